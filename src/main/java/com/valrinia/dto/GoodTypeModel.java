package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 商品分类：名称、描述、图片。
 */
public class GoodTypeModel {
	private String name;
	private String description;
	private String imageUrl;
	private Bitmap bitmap;

	public GoodTypeModel() {
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
