// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it):
// text content.
package com.tencent.mm.sdk.openapi;

public class WXTextObject implements WXMediaMessage.IMediaObject {
	public String text;
}
