package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 我的代金券。
 */
public class WodeDaijinquanModel {
	private String shangpinID;
	private String startDate;
	private String endDate;
	private Bitmap bitmap;

	public WodeDaijinquanModel() {
	}

	public String getShangpinID() {
		return shangpinID;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
