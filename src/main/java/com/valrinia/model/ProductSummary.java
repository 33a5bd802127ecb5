package com.valrinia.model;

import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 收藏的商品（/storeUp/list 的一项）。
 */
public class ProductSummary {

	private String id;
	private String title;
	private String specification;
	private String discountPrice;
	private String imageUrl;
	private Bitmap bitmap;

	public ProductSummary(JSONObject json) {
		super();
		this.id = json.optString("prodId");
		this.title = json.optString("title");
		this.specification = json.optString("specification");
		this.discountPrice = json.optString("disPrice");
		// relative path; DataService.GetBitmapByUri_XQ adds the image base
		this.imageUrl = json.optString("pic");
	}

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getSpecification() {
		return specification;
	}

	public String getDiscountPrice() {
		return discountPrice;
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
