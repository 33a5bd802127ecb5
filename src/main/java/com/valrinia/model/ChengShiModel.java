package com.valrinia.model;

/**
 * 城市列表项。
 */
public class ChengShiModel {

	private String cityName;
	private String shortCode;

	public String getCityName() {
		return cityName;
	}

	public String getShortCode() {
		return shortCode;
	}

}
