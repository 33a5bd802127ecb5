package com.valrinia.util.photo;

import android.graphics.Bitmap;

/**
 * 选中的一张照片：本地文件路径、显示用的位图，hasGet 表示缩略图已取得
 */
public class ImageItem {
	private String imagePath;
	private Bitmap bitmap;
	private boolean hasGet;

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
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
