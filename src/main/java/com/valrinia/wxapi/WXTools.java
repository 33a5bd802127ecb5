/*
 * Wraps the WeChat SDK to share text and web links. One lazily created IWXAPI is cached in a
 * static field and reused by every send method. Each method builds a WXMediaMessage, wraps it in a
 * SendMessageToWX.Req with a time-based transaction id, and picks the timeline or the chat scene
 * from the boolean flag. The path and resource-id sendUrl overloads turn their input into a Bitmap
 * and then call the Bitmap version, which attaches it as the thumbnail.
 */
package com.valrinia.wxapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.valrinia.R;
import com.valrinia.util.BitmapUtil;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.File;

public class WXTools {

	/**
	 * Created and registered on first use; later calls reuse it whatever Context they pass.
	 */
	private static IWXAPI api;

	/**
	 * WXAPI
	 * 
	 * @param context
	 * @return
	 */
	public static IWXAPI getApi(Context context) {
		if (api == null) {
			api = WXAPIFactory.createWXAPI(context,
					"YOUR_WX_APP_ID", true);
			api.registerApp("YOUR_WX_APP_ID");
		}

		return api;
	}

	/**
	 * 是否安装微信
	 * 
	 * @param context
	 * @return
	 */
	static public boolean checkWXInstall(Context context) {
		// getApi assigns the static field, so api is non-null by the time isWXAppInstalled is
		// called.
		if (api == null) {
			getApi(context);
		}

		return api.isWXAppInstalled();
	}

	/**
	 * 发送纯文字
	 * 
	 * @param context
	 * @return
	 */
	static public void SendText(String text, Context context,
			boolean ispengyouquan) {
		if (api == null) {
			getApi(context);
		}

		// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = text;

		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，title字段不起作用
		msg.description = text;

		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("text"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		// true selects WXSceneTimeline, false selects WXSceneSession (a single chat).
		req.scene = ispengyouquan ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;

		// 调用api接口发送数据到微信
		api.sendReq(req);

	}

	// 构造一个唯一标识
	private static String buildTransaction(final String type) {
		// The id is the type followed by the current time in milliseconds, so two requests of the
		// same type within one millisecond get the same id.
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
	}

	/**
	 * 发送链接
	 * 
	 * @param context
	 * @return
	 */
	static public void sendUrl(Bitmap image, String url, String title,
			String content, boolean ispengyouquan, Context context) {
		
		if (api == null) {
			getApi(context);
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		Bitmap thumb = image;
		msg.thumbData = Util.bmpToByteArray(thumb, true);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = ispengyouquan ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	
	/**
	 * 发送链接，无LOGO
	 * 
	 * @param context
	 * @return
	 */
	static public void sendUrlNoImage(String url, String title,
			String content, boolean ispengyouquan, Context context) {
		if (api == null) {
			getApi(context);
		}

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		// Same as the Bitmap sendUrl, but thumbData is never set, so the link is sent without a
		// thumbnail.
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = content;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = ispengyouquan ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	
	
	

	/**
	 * 发送链接，图片不存在或为空时使用默认图标
	 * 
	 * @param context
	 * @return
	 */
	static public void sendUrl(String imagePath, String url, String title,
			String content, boolean ispengyouquan, Context context) {
		File file = new File(imagePath);
		// A missing or zero-length file falls back to R.drawable.icon; otherwise the file is
		// decoded through BitmapUtil.getResizedBitmap with the argument 800.
		if (!file.exists() || file.length() == 0) {
			sendUrl(R.drawable.icon, url, title, content, ispengyouquan,
					context);
		} else {
			Bitmap image = BitmapUtil.getResizedBitmap(null, null,
					context, Uri.fromFile(file), 800, false);
			sendUrl(image, url, title, content, ispengyouquan, context);
		}

	}

	/**
	 * 发送链接
	 * 
	 * @param context
	 * @return
	 */
	static public void sendUrl(int imageResID, String url, String title,
			String content, boolean ispengyouquan, Context context) {
		// The resource is decoded into a Bitmap first, so it takes the same thumbnail path as a
		// file image.
		Bitmap image = BitmapFactory.decodeResource(context.getResources(),
				imageResID);
		sendUrl(image, url, title, content, ispengyouquan, context);
	}

}
