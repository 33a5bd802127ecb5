package com.valrinia.dto;

import android.graphics.Bitmap;

/**
 * 本地信息类别。
 */
public class MessageType {
	private String name;
	private Bitmap bitmap;

	public MessageType() {
	}

	public String getName() {
		return name;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
