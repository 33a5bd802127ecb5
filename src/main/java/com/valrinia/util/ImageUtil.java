package com.valrinia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	private static String bascUrl = "http://images.app.example";

	public static Bitmap createBitmap(String imgFileHeadUrl) {

		URL myFileUrl = null;
		Bitmap bitmap = null;
		try {
			myFileUrl = new URL(com.valrinia.web.Setting.server("/image", bascUrl) + imgFileHeadUrl);
			HttpURLConnection conn = (HttpURLConnection) myFileUrl
					.openConnection();
			InputStream is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);

			conn.disconnect();
		} catch (Exception e) {
			e.getStackTrace();
		}
		return bitmap;
	}
}
