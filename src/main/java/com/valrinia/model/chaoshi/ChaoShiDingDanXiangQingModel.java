/*
 * Builds an order's details from one JSON object. Shop address, name and phone come from the
 * nested shop object. Receiver, order id, message, delivery cost, creation time, total and status
 * come from the top level. Each prodlist entry becomes one ChaoShiDingDanXiangXiShangPinModel. The
 * rest of the class is plain getters and setters, and nothing is recalculated after construction.
 */
package com.valrinia.model.chaoshi;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChaoShiDingDanXiangQingModel {

	/**
	 * Fields ending in _c come from the receive* keys; the fields ending in _s below come from the
	 * nested shop object.
	 */
	private String dizhi_c;
	private String xingming_c;
	private String dianhua_c;

	private String dizhi_s;
	private String xingming_s;
	private String dianhua_s;
	private String dianpu;
	private String yunfei;
	private String dingdanhao;
	private String dingdanid;
	private String shijian;
	private double zongjia;
	private String liuyan;
	private int chuli;

	/**
	 * Stays null when prodlist is absent or empty, so readers get null rather than an empty list.
	 */
	private List<ChaoShiDingDanXiangXiShangPinModel> shangpings;

	public ChaoShiDingDanXiangQingModel() {

	}

	public ChaoShiDingDanXiangQingModel(JSONObject res) {

		// If shop is absent, optJSONObject returns null and the first optString throws. The catch
		// swallows this, leaving all four shop fields null while the rest of the object still
		// loads.
		try {
			JSONObject shop = res.optJSONObject("shop");
			dizhi_s = shop.optString("address");
			xingming_s = shop.optString("name");
			dianhua_s = shop.optString("tel");
			// dianpu and xingming_s both take the shop's name.
			dianpu = shop.optString("name");
		} catch (Exception e) {
		}

		dizhi_c = res.optString("receiveAddr");
		xingming_c = res.optString("receiveName");
		dianhua_c = res.optString("receivePhone");
		dingdanid = res.optString("orderId");
		liuyan = res.optString("message");

		yunfei = res.optString("deliveryCost");
		// dingdanhao and dingdanid both hold orderId.
		dingdanhao = res.optString("orderId");
		shijian = res.optString("createDate");
		// optDouble yields NaN, not 0, when totalCost is absent or not numeric.
		zongjia = res.optDouble("totalCost");

		// optInt yields 0 when status is absent.
		chuli = res.optInt("status");

		JSONArray prodlist = res.optJSONArray("prodlist");
		if (prodlist != null && prodlist.length() > 0) {
			shangpings = new ArrayList<ChaoShiDingDanXiangXiShangPinModel>();
			for (int i = 0; i < prodlist.length(); i++) {
				// Entries are parsed in array order, so the list keeps the response's item order.
				ChaoShiDingDanXiangXiShangPinModel shangping = new ChaoShiDingDanXiangXiShangPinModel(
						prodlist.optJSONObject(i));
				shangpings.add(shangping);
			}

		}

	}

	public int getChuli() {
		return chuli;
	}

	public void setChuli(int chuli) {
		this.chuli = chuli;
	}

	public List<ChaoShiDingDanXiangXiShangPinModel> getShangpings() {
		return shangpings;
	}

	public void setShangpings(
			List<ChaoShiDingDanXiangXiShangPinModel> shangpings) {
		this.shangpings = shangpings;
	}

	public String getDizhi_c() {
		return dizhi_c;
	}

	public void setDizhi_c(String dizhi_c) {
		this.dizhi_c = dizhi_c;
	}

	public String getXingming_c() {
		return xingming_c;
	}

	public void setXingming_c(String xingming_c) {
		this.xingming_c = xingming_c;
	}

	public String getDianhua_c() {
		return dianhua_c;
	}

	public void setDianhua_c(String dianhua_c) {
		this.dianhua_c = dianhua_c;
	}

	public String getDizhi_s() {
		return dizhi_s;
	}

	public void setDizhi_s(String dizhi_s) {
		this.dizhi_s = dizhi_s;
	}

	public String getXingming_s() {
		return xingming_s;
	}

	public void setXingming_s(String xingming_s) {
		this.xingming_s = xingming_s;
	}

	public String getDianhua_s() {
		return dianhua_s;
	}

	public void setDianhua_s(String dianhua_s) {
		this.dianhua_s = dianhua_s;
	}

	public String getDianpu() {
		return dianpu;
	}

	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}

	public String getYunfei() {
		return yunfei;
	}

	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}

	public String getDingdanhao() {
		return dingdanhao;
	}

	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

	public double getZongjia() {
		return zongjia;
	}

	public void setZongjia(double zongjia) {
		this.zongjia = zongjia;
	}

	public String getLiuyan() {
		return liuyan;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}

	public String getDingdanid() {
		return dingdanid;
	}

	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}

}
