// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it):
// the shared message: title, description, thumbnail and its content object.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** 消息内容（文字、网页……） */
	public interface IMediaObject {
	}

	public String title;
	public String description;
	public byte[] thumbData;
	public IMediaObject mediaObject;

	public WXMediaMessage() {
	}

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
