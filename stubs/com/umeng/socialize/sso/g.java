// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the (obfuscated) QQ sign-in handler; see h.
package com.umeng.socialize.sso;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class g extends h {
	final String appId;
	final String appKey;

	public g(Activity activity, String appId, String appKey) {
		super(SHARE_MEDIA.QQ, 5658);
		this.appId = appId;
		this.appKey = appKey;
	}
}
