package com.valrinia.dto.supplier;

import android.graphics.Bitmap;

/**
 * 商家的商品列表中的一件商品。
 */
public class GoodListModel {
	private String productId;
	private String title;
	private String discountPrice;
	private String imageUrl;
	private String specification;
	private int stock;
	private Bitmap bitmap;

	public GoodListModel() {
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getSpecification() {
		return specification;
	}

	public int getStock() {
		return stock;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
