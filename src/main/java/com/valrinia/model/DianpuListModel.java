package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 店铺商品列表项。
 */
public class DianpuListModel {

	private String title;
	private String price;
	private String discountPrice;
	private String type;
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public String getType() {
		return type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
