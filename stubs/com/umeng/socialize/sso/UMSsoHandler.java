// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the base of the sign-in and share handlers.
package com.umeng.socialize.sso;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.controller.listener.SocializeListeners.UMAuthListener;

public abstract class UMSsoHandler {

	public abstract void authorize(Activity activity, UMAuthListener listener);

	/** 授权界面返回时调用 */
	public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);

	public abstract boolean isClientInstalled();

	public abstract boolean shareTo();

	public abstract int getRequstCode();
}
