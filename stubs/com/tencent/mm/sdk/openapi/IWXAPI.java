// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it):
// the connection to the WeChat app.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
