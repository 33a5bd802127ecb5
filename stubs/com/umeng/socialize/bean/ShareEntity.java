// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// what is being shared: text, media (general or per target), share type.
package com.umeng.socialize.bean;

import com.umeng.socialize.media.UMediaObject;

import java.util.EnumMap;
import java.util.Map;

public class ShareEntity {
	public String shareId;
	public String targetUrl;
	private String shareContent;
	private UMediaObject media;
	private final Map<ShareMedia, UMediaObject> targetMedia = new EnumMap<ShareMedia, UMediaObject>(
			ShareMedia.class);
	private final UMShareMsg shareMsg = new UMShareMsg();
	private ShareType shareType = ShareType.NORMAL;

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public UMediaObject getMedia() {
		return media;
	}

	public void setMedia(UMediaObject media) {
		this.media = media;
	}

	/** 设置某个分享目标专用的内容 */
	public void setMedia(ShareMedia target, UMediaObject media) {
		targetMedia.put(target, media);
	}

	/** 某个分享目标专用的内容，没有时为null */
	public UMediaObject getMedia(ShareMedia target) {
		return targetMedia.get(target);
	}

	public UMShareMsg getShareMsg() {
		return shareMsg;
	}

	public ShareType getShareType() {
		return shareType;
	}

	public void setShareType(ShareType shareType) {
		this.shareType = shareType;
	}
}
