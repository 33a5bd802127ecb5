package com.valrinia.model;

import android.content.Context;
import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 本地信息列表项（/localinfo/infolist 的一项）。
 */
public class InfoItem {

	private String infoId;
	private String title;
	private String createdate;
	private String imageUrl;
	private Bitmap bitmap;

	public InfoItem(JSONObject json, Context context) {
		super();
		this.infoId = json.optString("infoId");
		this.title = json.optString("title");
		this.createdate = json.optString("createdate");
		// relative path; DataService.GetBitmapByUri adds the image base
		this.imageUrl = json.optString("pic");
	}

	public String getInfoId() {
		return infoId;
	}

	public String getTitle() {
		return title;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
