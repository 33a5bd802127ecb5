package com.evderen.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.widget.Toast;

/**
 * 分享：把标题、链接和文字交给系统的分享选择框（短信、邮件及手机上其他能接收文字的应用）。
 * 友盟社会化分享 SDK 不在构建里，这里直接用 Android 的 ACTION_SEND 完成同样的事。
 */
public class ShareHelper {

	/**
	 * @param activity 发起分享的页面
	 * @param title 分享标题（邮件主题）
	 * @param url 分享的页面地址
	 * @param content 分享的文字（调用方已把链接拼在后面）
	 * @param iconRes 分享图标（系统分享只发文字，不使用）
	 * @param type 0 分享应用/邀请码，1 分享商品
	 * @param id 商品ID（type 为 1 时），可为 null
	 * @param label 分享的内容名称，如"商品"、"APP"、"邀请码"，用于选择框标题
	 */
	public static void sharp(Activity activity, String title, String url,
			String content, int iconRes, int type, String id, String label) {
		if (activity == null) {
			return;
		}
		String text = content;
		if (text == null || text.length() == 0) {
			text = url == null ? "" : url;
		} else if (url != null && url.length() > 0 && !text.contains(url)) {
			text = text + url;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title == null ? "" : title);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		if (type == 1 && id != null) {
			intent.putExtra("id", id);
		}
		String chooserTitle = "分享" + (label == null ? "" : label);
		try {
			activity.startActivity(Intent.createChooser(intent, chooserTitle));
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
