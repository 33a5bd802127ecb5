// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the base class of the first commit's EmailHandler and SmsShareHandler (which send real intents):
// the context, the share target, and the shared configuration that keeps and fires the share
// listeners (reached as listenerManager and as listeners).
package com.umeng.socialize.sso;

import android.content.Context;

import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.SnsPlatform;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

public abstract class PlatformHandler extends UMSsoHandler {

	protected Context context;
	protected SnsPlatform platform;
	protected SocializeConfig listenerManager = SocializeConfig.getSocializeConfig();
	protected SocializeConfig listeners = listenerManager;

	protected abstract SnsPlatform createNewPlatform();

	/** 分享面板列出的分享目标（名称和点击处理），第一次取时创建 */
	public SnsPlatform getPlatform() {
		if (platform == null)
			platform = createNewPlatform();
		return platform;
	}

	/** 分享到自定义平台 */
	protected void postShare(SnsPlatform customPlatform, ShareEntity entity, SnsPostListener listener) {
	}

	/** 分享到平台 */
	protected void shareToPlatform(SnsPlatform customPlatform, ShareEntity entity,
			SnsPostListener listener) {
	}

	/** 授权结果 */
	protected void onAuthResult(boolean isSuccess) {
	}

	/** 分享结果 */
	protected void onResult(boolean isSuccess) {
	}
}
