package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 活动参加记录的一行：我参加的活动（WoDeHuoDongAdapter），
 * 也是商家活动里的一个参加者（ShangJiaHuoDongAdapter）。
 */
public class WodeHuoDongModel {

	private String name;
	private String code;
	private String tel;
	private String addr;
	private String createdate;
	private int status;
	private int type;
	private Bitmap bitmap;

	public String getName() {
		return name;
	}

	public String getCode() {
		return code;
	}

	public String getTel() {
		return tel;
	}

	public String getAddr() {
		return addr;
	}

	public String getCreatedate() {
		return createdate;
	}

	public int getStatus() {
		return status;
	}

	public int getType() {
		return type;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
