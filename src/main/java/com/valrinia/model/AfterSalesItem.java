package com.valrinia.model;

import org.json.JSONObject;

/**
 * 可申请退换货的一件商品（/afters/list 中订单 prodlist[] 的一项）。aftersId 非空表示已申请，
 * aftersStatus 为售后进度（0 待审核、6、12、18、24、20 依次为各处理阶段）。
 */
public class AfterSalesItem {

	private String orderId;
	private String orderProdId;
	private String title;
	private String pic;
	private String disPrice;
	private int quantity;
	private String date;
	private String aftersId;
	private int aftersStatus;

	public AfterSalesItem(JSONObject json, String orderId) {
		super();
		this.orderId = orderId;
		this.orderProdId = json.optString("orderProdId");
		this.title = json.optString("productTitle");
		this.pic = json.optString("pic");
		this.disPrice = json.optString("disPrice");
		this.quantity = json.optInt("quantity");
		// 收货时间
		this.date = json.optString("receiptTime");
		this.aftersId = json.optString("aftersId");
		this.aftersStatus = json.optInt("aftersStatus");
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderProdId() {
		return orderProdId;
	}

	public String getTitle() {
		return title;
	}

	public String getPic() {
		return pic;
	}

	public String getDisPrice() {
		return disPrice;
	}

	public int getQuantity() {
		return quantity;
	}

	public String getDate() {
		return date;
	}

	public String getAftersId() {
		return aftersId;
	}

	public int getAftersStatus() {
		return aftersStatus;
	}

}
