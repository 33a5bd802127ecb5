package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 攻略中的店铺。
 */
public class GoneLueModels {
	private String name;
	private String providerName;
	private String address;
	private String distance;
	private Bitmap bitmap;

	public GoneLueModels() {
	}

	public String getName() {
		return name;
	}

	public String getProviderName() {
		return providerName;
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
