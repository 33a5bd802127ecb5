/*
 * Picks an image directory and writes bitmaps into it as PNG or JPEG files. The directory is on
 * mounted external storage, or else in the app's internal files directory. saveMyBitmap and
 * saveMyBitmapForUpload both get the target path from getSDPath and differ only in compression
 * quality. deleteFile is a static recursive remover that does not use the context field.
 */
package com.valrinia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SDCardTools {

	/**
	 * Used only by getSDPath's internal-storage fallback.
	 */
	Context context;

	public SDCardTools(Context context) {
		super();
		this.context = context;
	}

	// SD卡是否存在
	private boolean checkSDCard() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}

	/**
	 * @return 图片保存目录路径（无SD卡时使用应用内部目录）
	 */
	public String getSDPath() throws IOException {
		File imageDir;
		String path;

		boolean sdCardExist = checkSDCard();
		if (sdCardExist) {
			imageDir = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + "/.HdkgImagesNew/");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/.HdkgImagesNew/";
		} else {
			imageDir = new File(context.getApplicationContext().getFilesDir()
					.getAbsolutePath() + "/.HdkgImagesNew/");
			if (!imageDir.exists()) {
				imageDir.mkdirs();
			}
			path = context.getApplicationContext().getFilesDir()
					.getAbsolutePath() + "/.HdkgImagesNew/";
		}

		// The path always ends with "/.HdkgImagesNew/", so callers append only a file name, e.g.
		// "a.png" gives ".../.HdkgImagesNew/a.png".
		return path;
	}

	public static void deleteFile(String path) {
		File file = new File(path);
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				// Children are deleted depth-first so the directory is empty by the time the
				// delete below runs, since File.delete does not remove a non-empty directory.
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					deleteFile(files[i].getAbsolutePath()); // 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		}
	}

	public void saveMyBitmap(Bitmap mBitmap, String bitmapName) {
		try {
			File f = new File(this.getSDPath() + bitmapName);
			f.createNewFile();
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			// The type is the text after the last dot: "cat.png" gives "png" and a PNG file, while
			// "cat.PNG" or "cat.jpg" is written as JPEG; PNG ignores the quality value.
			String type = bitmapName.substring(bitmapName.lastIndexOf(".") + 1);
			if (type.equals("png")) {
				mBitmap.compress(Bitmap.CompressFormat.PNG, 80, fOut);
			} else {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 80, fOut);
			}

			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void saveMyBitmapForUpload(Bitmap mBitmap, String bitmapName) {
		try {
			File f = new File(this.getSDPath() + bitmapName);
			f.createNewFile();
			FileOutputStream fOut = null;
			fOut = new FileOutputStream(f);
			String type = bitmapName.substring(bitmapName.lastIndexOf(".") + 1);
			if (type.equals("png")) {
				// Same flow as saveMyBitmap, but with quality 60 instead of 80, which makes JPEG
				// output smaller for upload.
				mBitmap.compress(Bitmap.CompressFormat.PNG, 60, fOut);
			} else {
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fOut);
			}
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
