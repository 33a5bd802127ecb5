package com.valrinia.util.photo;

import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 拍照图片的保存：saveDir 下的 <name>.JPEG
 */
public class PhotoFileUtil {
	/** 保存目录（PhotoSetup.init 设为应用的图片目录） */
	public static String saveDir = "/sdcard/formats/";

	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(saveDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(saveDir, picName + ".JPEG");
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (Exception e) {
			Log.e("PhotoFileUtil", "saveBitmap " + picName + " : " + e);
		}
	}
}
