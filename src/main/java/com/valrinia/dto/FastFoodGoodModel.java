package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 快餐商品（菜单中的一项）。
 */
public class FastFoodGoodModel {
	private String name;
	private String price;
	private Bitmap bitmap;

	public String getName() {
		return name;
	}

	public String getPrice() {
		return price;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
