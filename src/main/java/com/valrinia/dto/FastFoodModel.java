package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 快餐店铺。
 */
public class FastFoodModel {
	private String name;
	private String address;
	private String distance;
	private Bitmap bitmap;

	public FastFoodModel() {
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
