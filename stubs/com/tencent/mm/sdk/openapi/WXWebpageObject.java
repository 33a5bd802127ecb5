// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it):
// web page content.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
