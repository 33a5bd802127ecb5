package com.valrinia.model.chaoshi;

import org.json.JSONObject;

/**
 * 超市仓库（/shop/market/list 的一项）。
 */
public class CangKuModel {

	private String shopId;
	private String name;
	private double distance;

	public CangKuModel(JSONObject json) {
		super();
		this.shopId = json.optString("shopId");
		this.name = json.optString("name");
		this.distance = json.optDouble("distance", 0);
	}

	public String getShopId() {
		return shopId;
	}

	public String getName() {
		return name;
	}

	public double getDistance() {
		return distance;
	}

}
