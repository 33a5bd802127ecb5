package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 便民店铺。
 */
public class PeopleHandyListModel {
	private String id;
	private String name;
	private String address;
	private String phone;
	private String distance;
	private Bitmap bitmap;

	public PeopleHandyListModel() {
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getDistance() {
		return distance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
