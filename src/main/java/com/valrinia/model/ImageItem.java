package com.valrinia.model;

import android.graphics.Bitmap;

/**
 * 图片项：服务器地址或本地原图路径、位图，hasGet 表示已取得（已上传/已下载）。
 */
public class ImageItem {

	private String id;
	private String imageUrl;
	private String oldPath;
	private Bitmap bitmap;
	private boolean hasGet;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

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

	public boolean isHasGet() {
		return hasGet;
	}

	public void setHasGet(boolean hasGet) {
		this.hasGet = hasGet;
	}

}
