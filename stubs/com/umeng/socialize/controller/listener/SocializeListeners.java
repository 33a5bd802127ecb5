// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the listener interfaces.
package com.umeng.socialize.controller.listener;

import android.content.Context;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.ShareEntity;
import com.umeng.socialize.bean.ShareMedia;

import java.util.Map;

import unnamed.SocializeException;

public class SocializeListeners {

	/** 分享面板上点了某个分享目标 */
	public interface OnSnsPlatformClickListener {
		void onClick(Context context, ShareEntity entity, SnsPostListener listener);
	}

	/** 分享开始和结束 */
	public interface SnsPostListener {
		void onStart();

		void onComplete(ShareMedia platform, int status, ShareEntity entity);
	}

	/** 第三方授权 */
	public interface UMAuthListener {
		void onStart(SHARE_MEDIA platform);

		void onComplete(Bundle value, SHARE_MEDIA platform);

		void onError(SocializeException e, SHARE_MEDIA platform);

		void onCancel(SHARE_MEDIA platform);
	}

	/** 获取第三方用户信息 */
	public interface UMDataListener {
		void onStart();

		void onComplete(int status, Map<String, Object> info);
	}
}
