// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// fetches a shared image from its URL into a local cache file (named by getFileName) so the handlers
// can attach it.
package com.umeng.socialize.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageUtils {

	private static final String TAG = "com.umeng.socialize";

	/** 网络图片下载到本地缓存文件（已存在则不再下载）后解码；失败时返回null */
	public static Bitmap getBitmapFromFile(String url) {
		if (url == null)
			return null;
		File file = new File(getFileName(url));
		if (!file.isFile() && (url.startsWith("http://") || url.startsWith("https://"))) {
			HttpURLConnection conn = null;
			File tmp = new File(file.getPath() + ".tmp");
			try {
				file.getParentFile().mkdirs();
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(15000);
				conn.setReadTimeout(30000);
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(tmp);
				try {
					byte[] buf = new byte[8192];
					int n;
					while ((n = in.read(buf)) != -1)
						out.write(buf, 0, n);
				} finally {
					out.close();
					in.close();
				}
				tmp.renameTo(file);
			} catch (Exception e) {
				tmp.delete();
				Log.w(TAG, "image download failed: " + url, e);
			} finally {
				if (conn != null)
					conn.disconnect();
			}
		}
		return file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : null;
	}

	/** 图片URL对应的本地缓存文件路径 */
	public static String getFileName(String url) {
		File dir = new File(System.getProperty("java.io.tmpdir"), "umeng_share_images");
		return new File(dir, Integer.toHexString(url == null ? 0 : url.hashCode()) + ".png").getPath();
	}
}
