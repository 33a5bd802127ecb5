package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 我的收藏项。
 */
public class WodeShouCangModel {

	private String title;
	private String specification;
	private String discountPrice;
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public String getSpecification() {
		return specification;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
