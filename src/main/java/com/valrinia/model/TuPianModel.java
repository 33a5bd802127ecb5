package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 图片（本地路径、上传后的地址、位图）。
 */
public class TuPianModel {

	private String imageUrl;
	private String oldPath;
	private Bitmap bitmap;

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getOldPath() {
		return oldPath;
	}

	public void setOldPath(String oldPath) {
		this.oldPath = oldPath;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

}
