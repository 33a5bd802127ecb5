// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it).
// No third-party platform can be reached: a sign-in (doOauthVerify) reports onStart and then onError,
// a user-info request reports onStart and then onComplete with status NOT_AUTHORIZED and no data,
// both on the main thread.
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;
import com.umeng.socialize.controller.listener.SocializeListeners.UMDataListener;

import unnamed.SocializeException;

public class UMSocialService {

	/** 未授权时 getPlatformInfo 回调的状态码 */
	public static final int NOT_AUTHORIZED = -101;

	private final String descriptor;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	UMSocialService(String descriptor) {
		this.descriptor = descriptor;
	}

	public SocializeConfig getConfig() {
		return SocializeConfig.getSocializeConfig();
	}

	public void doOauthVerify(Context context, final SHARE_MEDIA platform,
			final UMAuthListener listener) {
		if (listener == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart(platform);
				listener.onError(new SocializeException(platform + " 授权不可用"), platform);
			}
		});
	}

	public void getPlatformInfo(Context context, SHARE_MEDIA platform,
			final UMDataListener listener) {
		if (listener == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.onStart();
				listener.onComplete(NOT_AUTHORIZED, null);
			}
		});
	}
}
