package com.valrinia.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.valrinia.util.AppHelper;

import unnamed.AppConfig;
import unnamed.OrderProduct;
import unnamed.OrderProductAdapter;

/**
 * 我的订单（/order/ofcustomer 的一项）：店铺、实付款、状态、商品与最新物流。
 * adapter 为列表行缓存的商品子适配器。
 */
public class OrderModel {
	private String orderId;
	// 下单批次号（同一次提交的订单共用）
	private String batchNum;
	// 店铺名
	private String username;
	// 店铺电话
	private String tel;
	// 实付款
	private String amount;
	private int status;
	private int paymentStatus;
	private int paymentWay;
	private List<OrderProduct> shangPinModels;
	private Logistics wuliumodel;
	private OrderProductAdapter adapter;

	/**
	 * Product pictures become absolute thumbnail URLs (image base + "_s" name), as in
	 * DataService's order detail. The product list and the logistics entry are never null.
	 */
	public OrderModel(JSONObject json, Context context) {
		super();
		this.orderId = json.optString("orderId");
		this.batchNum = json.optString("batchNum");
		this.amount = json.optString("totalCost");
		this.status = json.optInt("status");
		this.paymentStatus = json.optInt("paymentStatus");
		this.paymentWay = json.optInt("paymentWay");
		JSONObject shop = json.optJSONObject("shop");
		if (shop != null) {
			this.username = shop.optString("name");
			this.tel = shop.optString("tel");
		} else {
			this.username = "";
			this.tel = "";
		}
		this.shangPinModels = new ArrayList<OrderProduct>();
		JSONArray prods = json.optJSONArray("prodlist");
		if (prods != null) {
			for (int i = 0; i < prods.length(); i++) {
				JSONObject prod = prods.optJSONObject(i);
				if (prod == null) {
					continue;
				}
				OrderProduct product = new OrderProduct();
				product.setGuigeid(prod.optString("specificationId"));
				product.setGuigemingcheng(prod.optString("specName"));
				product.setJiage(prod.optDouble("disPrice"));
				product.setMingcheng(prod.optString("productTitle"));
				product.setShuliang(prod.optString("quantity"));
				product.setStoreId(prod.optString("storeId"));
				JSONObject pic = prod.optJSONObject("orderprodpic");
				if (pic != null) {
					product.setPic(AppConfig.getImageBaseUri(context)
							+ AppHelper.ToSmallImageStr(pic.optString("pic")));
				}
				this.shangPinModels.add(product);
			}
		}
		// 最新一条物流记录：latestDelivery{statusDesc, createdate}
		JSONObject distrib = json.optJSONObject("latestDelivery");
		if (distrib != null) {
			this.wuliumodel = new Logistics(distrib.optString("statusDesc"),
					distrib.optString("createdate"));
		} else {
			this.wuliumodel = new Logistics("", "");
		}
	}

	public String getOrderId() {
		return orderId;
	}

	public String getBatchNum() {
		return batchNum;
	}

	public String getUsername() {
		return username;
	}

	public String getTel() {
		return tel;
	}

	public String getAmount() {
		return amount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public int getPaymentWay() {
		return paymentWay;
	}

	public List<OrderProduct> getShangPinModels() {
		return shangPinModels;
	}

	public Logistics getWuliumodel() {
		return wuliumodel;
	}

	public OrderProductAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(OrderProductAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 物流状态与时间。
	 */
	public static class Logistics {
		private String status;
		private String time;

		public Logistics(String status, String time) {
			super();
			this.status = status;
			this.time = time;
		}

		public String getStatus() {
			return status;
		}

		public String getTime() {
			return time;
		}
	}
}
