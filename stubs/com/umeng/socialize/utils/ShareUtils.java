// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// puts images to share into the media store (and removes them again), reads the SIM state; share
// statistics are recorded nowhere.
package com.umeng.socialize.utils;

import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.socialize.media.UMediaObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

	private static final String TAG = "com.umeng.socialize";

	/** 邮件分享插入的图片 */
	public static final List<Uri> tempUris = new ArrayList<Uri>();
	/** 短信分享插入的图片 */
	public static final List<Uri> tempImageUris = new ArrayList<Uri>();

	/** 删除以前插入的图片并清空列表 */
	public static void deleteUriImage(Context context, List<Uri> uris) {
		for (Uri uri : new ArrayList<Uri>(uris)) {
			try {
				context.getContentResolver().delete(uri, null, null);
			} catch (Exception e) {
				Log.w(TAG, "cannot delete " + uri, e);
			}
		}
		uris.clear();
	}

	/** 把本地图片插入媒体库，返回它的Uri；路径为空或文件不存在时返回null */
	public static Uri insertImage(Context context, String path) {
		if (TextUtils.isEmpty(path) || !new File(path).isFile())
			return null;
		try {
			String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), path,
					new File(path).getName(), null);
			return url == null ? null : Uri.parse(url);
		} catch (Exception e) {
			Log.w(TAG, "cannot insert " + path, e);
			return null;
		}
	}

	/** [是否有可用SIM卡, 没有时的提示] */
	public static Object[] readSIMCard(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm == null)
			return new Object[] { Boolean.FALSE, "抱歉,您的手机没有SIM卡~" };
		int state = tm.getSimState();
		if (state == TelephonyManager.SIM_STATE_READY)
			return new Object[] { Boolean.TRUE, null };
		return new Object[] { Boolean.FALSE,
				state == TelephonyManager.SIM_STATE_ABSENT ? "抱歉,您的手机没有SIM卡~" : "抱歉,SIM卡不可用~" };
	}

	/** 分享统计：此替身不记录 */
	public static void sendAnalytic(Context context, String id, String content, UMediaObject media,
			String platform) {
	}
}
