package com.valrinia.model.chaoshi;

import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 超市商品（/product/ofmarket/list 的一项）。
 */
public class ChaoShiShangPinModel {

	private String id;
	private String shopId;
	private String title;
	private double disPrice;
	private String imageUrl;
	private boolean select;
	private Bitmap bitmap;

	public ChaoShiShangPinModel(JSONObject json) {
		super();
		this.id = json.optString("prodId");
		this.shopId = json.optString("shopId");
		this.title = json.optString("title");
		this.disPrice = json.optDouble("disPrice", 0);
		this.imageUrl = json.optString("pic");
	}

	public String getId() {
		return id;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getTitle() {
		return title;
	}

	public double getDisPrice() {
		return disPrice;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public boolean isSelect() {
		return select;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
