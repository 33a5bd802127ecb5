// Stand-in for the WeChat SDK (the WeChat app, not installed here; no registry serves it).
// The connection it makes answers: WeChat is not installed (isWXAppInstalled false) and no request is
// sent (sendReq false).
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return false;
			}

			@Override
			public boolean isWXAppInstalled() {
				return false;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				return false;
			}
		};
	}
}
