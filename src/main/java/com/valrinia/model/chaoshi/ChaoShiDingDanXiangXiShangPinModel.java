/*
 * Holds one product line of an order: title, quantity as text and discounted price read from JSON,
 * with the spec id and spec name set to constants instead of being read.
 */
package com.valrinia.model.chaoshi;

import org.json.JSONObject;

public class ChaoShiDingDanXiangXiShangPinModel {

	private String mingcheng;
	private String guigeid;
	private String guigemingcheng;
	private String shuliang;
	private double jiage;

	public ChaoShiDingDanXiangXiShangPinModel() {

	}

	public ChaoShiDingDanXiangXiShangPinModel(JSONObject res) {
		mingcheng = res.optString("productTitle");
		// Every parsed item gets spec id "0" and the fixed spec name below, whatever the JSON
		// holds.
		guigeid = "0";
		guigemingcheng = "无";
		// Quantity stays a string; an absent key gives an empty string.
		shuliang = res.optString("quantity");
		// Price comes from disPrice; optDouble gives NaN when it is absent.
		jiage = res.optDouble("disPrice");
	}

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getGuigeid() {
		return guigeid;
	}

	public void setGuigeid(String guigeid) {
		this.guigeid = guigeid;
	}

	public String getGuigemingcheng() {
		return guigemingcheng;
	}

	public void setGuigemingcheng(String guigemingcheng) {
		this.guigemingcheng = guigemingcheng;
	}

	public String getShuliang() {
		return shuliang;
	}

	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}

	public double getJiage() {
		return jiage;
	}

	public void setJiage(double jiage) {
		this.jiage = jiage;
	}

}
