// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the (obfuscated) base of the sign-in handlers d, g and unnamed.WeixinHandler. No platform app or
// server is reachable: isClientInstalled is false and authorize reports onError.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

import unnamed.SocializeException;

public abstract class h extends UMSsoHandler {

	private final SHARE_MEDIA media;
	private final int requestCode;

	protected h(SHARE_MEDIA media, int requestCode) {
		this.media = media;
		this.requestCode = requestCode;
	}

	/** 登记到分享SDK，按请求码可由 getSsoHandler 找到 */
	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().setSsoHandler(this);
	}

	@Override
	public void authorize(Activity activity, UMAuthListener listener) {
		if (listener != null) {
			listener.onStart(media);
			listener.onError(new SocializeException(media + " 客户端不可用"), media);
		}
	}

	@Override
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public boolean isClientInstalled() {
		return false;
	}

	@Override
	public boolean shareTo() {
		return false;
	}

	@Override
	public int getRequstCode() {
		return requestCode;
	}
}
