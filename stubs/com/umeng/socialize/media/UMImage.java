// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// a shared image, given by URL or by a local file.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class UMImage implements UMediaObject {
	private String url;
	private String cachePath;

	/** 资源图片：写成缓存目录里的PNG文件；写不成时没有本地文件 */
	public UMImage(Context context, int resId) {
		File file = new File(context.getCacheDir(), "umeng_share_" + Integer.toHexString(resId) + ".png");
		try {
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resId);
			if (bitmap != null) {
				FileOutputStream out = new FileOutputStream(file);
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				cachePath = file.getPath();
			}
		} catch (Exception e) {
			Log.w("com.umeng.socialize", "cannot write image " + resId, e);
		}
	}

	/** 是否是网络图片 */
	public boolean isUrlMedia() {
		return url != null;
	}

	public String toUrl() {
		return url;
	}

	/** 本地图片文件路径 */
	public String getImageCachePath() {
		return cachePath;
	}
}
