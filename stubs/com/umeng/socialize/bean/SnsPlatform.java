// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// a share target as a share panel lists it.
package com.umeng.socialize.bean;

import com.umeng.socialize.controller.listener.SocializeListeners.OnSnsPlatformClickListener;

public class SnsPlatform {
	public final String keyword;
	public final String iconUrl;
	public final int icon;
	public String displayName;
	public OnSnsPlatformClickListener clickListener;

	public SnsPlatform(String keyword, String iconUrl, int icon) {
		this.keyword = keyword;
		this.iconUrl = iconUrl;
		this.icon = icon;
	}
}
