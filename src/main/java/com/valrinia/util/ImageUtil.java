/*
 * Downloads an image over HTTP and decodes it into a Bitmap; the base address comes from
 * Setting.server, so setting the valrinia.server system property replaces the built-in image host.
 */
package com.valrinia.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtil {

	private static String bascUrl = "http://images.app.example";

	public static Bitmap createBitmap(String imgFileHeadUrl) {

		URL myFileUrl = null;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			// The argument is appended to the base as-is, and any exception is only printed,
			// leaving bitmap null, so callers must handle a null result.
			myFileUrl = new URL(com.valrinia.web.Setting.server("/image", bascUrl) + imgFileHeadUrl);
			conn = (HttpURLConnection) myFileUrl
					.openConnection();
			is = conn.getInputStream();

			bitmap = BitmapFactory.decodeStream(is);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}
}
