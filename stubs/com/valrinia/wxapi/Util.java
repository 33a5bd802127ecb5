// Stand-in for the WeChat SDK sample's helper class (shipped with the WeChat SDK, which no registry
// serves; only WXTools uses it): turns a bitmap into PNG bytes for a share thumbnail.
package com.valrinia.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/**
	 * @param needRecycle 转换后是否回收该Bitmap
	 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		if (bmp == null)
			return null;
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle)
			bmp.recycle();
		return output.toByteArray();
	}
}
