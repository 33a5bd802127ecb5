package com.valrinia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

/**
 * 图片缩放：按最长边不超过 maxSize 读取图片（文件路径、字节数组或 Uri 三选一，按此顺序取第一个非空的），
 * square 为 true 时再从中间裁成正方形。读取失败返回 null。
 */
public class BitmapUtil {

	public static Bitmap getResizedBitmap(String path, byte[] data, Context context, Uri uri, int maxSize,
			boolean square) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			decode(path, data, context, uri, options);
			if (options.outWidth <= 0 || options.outHeight <= 0) {
				return null;
			}
			// 先按 2 的幂缩小读入，再精确缩放
			int longest = Math.max(options.outWidth, options.outHeight);
			int sample = 1;
			if (maxSize > 0) {
				while (longest / (sample * 2) >= maxSize) {
					sample *= 2;
				}
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
			Bitmap bitmap = decode(path, data, context, uri, options);
			if (bitmap == null) {
				return null;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (square && width != height) {
				int side = Math.min(width, height);
				Bitmap cropped = Bitmap.createBitmap(bitmap, (width - side) / 2, (height - side) / 2, side, side);
				if (cropped != bitmap) {
					bitmap.recycle();
				}
				bitmap = cropped;
				width = height = side;
			}
			longest = Math.max(width, height);
			if (maxSize > 0 && longest > maxSize) {
				float scale = (float) maxSize / longest;
				int newWidth = Math.max(1, Math.round(width * scale));
				int newHeight = Math.max(1, Math.round(height * scale));
				Bitmap scaled = Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, true);
				if (scaled != bitmap) {
					bitmap.recycle();
				}
				bitmap = scaled;
			}
			return bitmap;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	private static Bitmap decode(String path, byte[] data, Context context, Uri uri, BitmapFactory.Options options)
			throws Exception {
		if (path != null && !path.equals("")) {
			return BitmapFactory.decodeFile(path, options);
		}
		if (data != null) {
			return BitmapFactory.decodeByteArray(data, 0, data.length, options);
		}
		if (uri != null) {
			InputStream in;
			if ("file".equals(uri.getScheme())) {
				in = new java.io.FileInputStream(uri.getPath());
			} else {
				in = context.getContentResolver().openInputStream(uri);
			}
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		}
		return null;
	}
}
