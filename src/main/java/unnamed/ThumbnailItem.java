package unnamed;

import android.graphics.Bitmap;

/**
 * 攻略图片缩略图。
 */
public class ThumbnailItem {
	private Bitmap bitmap;

	public ThumbnailItem() {
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
