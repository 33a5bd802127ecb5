package com.valrinia.model;

import org.json.JSONObject;

/**
 * 活动商品详情（/actproduct/get 的 result），systime 为服务器时间。
 */
public class ActivityProductDetail {

	private String id;
	private String title;
	private String startDate;
	private String endDate;
	private String systime;

	public ActivityProductDetail(JSONObject json) {
		super();
		this.id = json.optString("id");
		this.title = json.optString("title");
		this.startDate = json.optString("startTime");
		this.endDate = json.optString("endTime");
	}

	public void setSystime(String systime) {
		this.systime = systime;
	}

}
