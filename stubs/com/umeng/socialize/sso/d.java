// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the (obfuscated) Sina Weibo sign-in handler; see h.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class d extends h {
	public d() {
		super(SHARE_MEDIA.SINA, 5650);
	}
}
