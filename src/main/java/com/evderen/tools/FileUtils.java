package com.evderen.tools;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 缓存清理工具（设置页"清除缓存"使用）。
 */
public class FileUtils {

	/**
	 * 清除外部缓存目录 /sdcard/Android/data/<包名>/cache 下的内容（SD卡已挂载时）。
	 */
	public static void cleanExternalCache(Context context) {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			File dir = context.getExternalCacheDir();
			if (dir != null) {
				deleteFolderFile(dir.getAbsolutePath(), false);
			}
		}
	}

	/**
	 * 删除目录下的所有文件和子目录；deleteThisPath 为 true 时连同该路径本身一起删除。
	 * filePath 为文件时直接删除（deleteThisPath 为 true 时）。
	 */
	public static void deleteFolderFile(String filePath, boolean deleteThisPath) {
		if (filePath == null || filePath.length() == 0) {
			return;
		}
		File file = new File(filePath);
		if (!file.exists()) {
			return;
		}
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File child : files) {
					deleteFolderFile(child.getAbsolutePath(), true);
				}
			}
		}
		if (deleteThisPath) {
			file.delete();
		}
	}
}
