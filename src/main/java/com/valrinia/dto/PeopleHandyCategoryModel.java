package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 便民分类。
 */
public class PeopleHandyCategoryModel {
	private String name;
	private Bitmap bitmap;

	public PeopleHandyCategoryModel() {
	}

	public String getName() {
		return name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
