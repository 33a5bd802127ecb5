// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it):
// a request to the WeChat app.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
	/** 请求的唯一标识 */
	public String transaction;
}
