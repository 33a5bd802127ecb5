// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the message of a shake share.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

public class UMShareMsg {
	public String content;
	public String text;
	private UMediaObject media;

	public UMediaObject getMedia() {
		return media;
	}
}
