package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 信息列表项。
 */
public class XinXiListModel {

	private String title;
	private String createdate;
	private Bitmap bitmap;

	public String getTitle() {
		return title;
	}

	public String getCreatedate() {
		return createdate;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
