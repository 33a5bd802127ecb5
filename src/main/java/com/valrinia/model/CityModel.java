package com.valrinia.model;

import org.json.JSONObject;

/**
 * 城市（/city/list、/city/locate）。
 */
public class CityModel {

	private String cityCode;
	private String cityName;
	private String shortCode;

	public CityModel(JSONObject json) {
		super();
		this.cityCode = json.optString("cityCode");
		this.cityName = json.optString("cityName");
		// 首字母，用于分组
		this.shortCode = json.optString("shortCode");
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public String getShortCode() {
		return shortCode;
	}

}
