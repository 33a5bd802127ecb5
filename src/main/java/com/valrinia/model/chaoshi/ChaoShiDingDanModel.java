package com.valrinia.model.chaoshi;

import android.content.Context;
import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 超市订单（/order/mine 的一项），键同 OrderSummary。
 */
public class ChaoShiDingDanModel {

	private String orderNumber;
	private String name;
	private String tel;
	private String totalCost;
	private String createdate;
	private String count;
	private String imageUrl;
	private int status;
	private Bitmap bitmap;

	public ChaoShiDingDanModel(JSONObject json, Context context) {
		super();
		this.orderNumber = json.optString("orderId");
		this.name = json.optString("name");
		this.tel = json.optString("tel");
		this.totalCost = json.optString("totalCost");
		this.createdate = json.optString("createdate");
		this.count = json.optString("count");
		this.imageUrl = json.optString("picture");
		this.status = json.optInt("status");
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getTotalCost() {
		return totalCost;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getCount() {
		return count;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public int getStatus() {
		return status;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
