package com.evderen.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareMedia;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.SmsShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.SmsShareHandler;

/**
 * 分享：把标题、文字（带链接）和图标交给友盟分享，列出邮件、短信让用户选，
 * 选中后由对应的处理器（EmailHandler、SmsShareHandler）发出邮件或短信。
 */
public class ShareHelper {

	/**
	 * @param activity 发起分享的页面
	 * @param title 分享标题（邮件主题）
	 * @param url 分享的页面地址
	 * @param content 分享的文字（调用方已把链接拼在后面）
	 * @param iconRes 分享图标（随邮件发送）
	 * @param type 0 分享应用/邀请码，1 分享商品
	 * @param id 商品ID（type 为 1 时），可为 null
	 * @param label 分享的内容名称，如"商品"、"APP"、"邀请码"，用于选择框标题
	 */
	public static void sharp(final Activity activity, String title, String url,
			String content, int iconRes, int type, String id, String label) {
		if (activity == null) {
			return;
		}
		String text = content == null ? "" : content;
		if (url != null && !text.contains(url)) {
			text = text + url;
		}
		UMImage icon = new UMImage(activity, iconRes);

		final ShareEntity entity = new ShareEntity();
		entity.targetUrl = url;
		entity.shareId = type == 1 ? id : null;
		entity.setShareContent(text);
		entity.setMedia(icon);
		MailShareContent mail = new MailShareContent();
		mail.setTitle(title);
		mail.setShareContent(text);
		mail.setShareImage(icon);
		entity.setMedia(ShareMedia.EMAIL, mail);
		SmsShareContent sms = new SmsShareContent();
		sms.setShareContent(text);
		entity.setMedia(ShareMedia.SMS, sms);

		final SnsPlatform[] platforms = { new EmailHandler().getPlatform(),
				new SmsShareHandler().getPlatform() };
		String[] names = new String[platforms.length];
		for (int i = 0; i < platforms.length; i++) {
			names[i] = platforms[i].displayName;
		}
		new AlertDialog.Builder(activity)
				.setTitle("分享" + (label == null ? "" : label))
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						platforms[which].clickListener.onClick(activity, entity, null);
					}
				}).show();
	}
}
