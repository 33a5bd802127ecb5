package com.valrinia.model;

import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 店铺商品（/product/ofshop/list 的一项）。
 */
public class ProductSummaryModel {

	private String productId;
	private String title;
	private String price;
	private String discountPrice;
	private String type;
	private String imageUrl;
	private Bitmap bitmap;

	public ProductSummaryModel(JSONObject json) {
		super();
		this.productId = json.optString("prodId");
		this.title = json.optString("title");
		this.price = json.optString("origPrice");
		this.discountPrice = json.optString("disPrice");
		this.type = json.optString("type");
		// relative path; DataService.GetBitmapByUri adds the image base
		this.imageUrl = json.optString("pic");
	}

	public String getProductId() {
		return productId;
	}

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

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
