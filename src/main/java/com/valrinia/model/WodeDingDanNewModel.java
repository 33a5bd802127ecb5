package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 我的订单行。
 */
public class WodeDingDanNewModel {

	private String orderId;
	private String username;
	private String tel;
	private String total;
	private String amount;
	private String createdate;
	private int status;
	private Bitmap bitmap;

	public String getOrderId() {
		return orderId;
	}

	public String getUsername() {
		return username;
	}

	public String getTel() {
		return tel;
	}

	public String getTotal() {
		return total;
	}

	public String getAmount() {
		return amount;
	}

	public String getCreatedate() {
		return createdate;
	}

	public int getStatus() {
		return status;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
