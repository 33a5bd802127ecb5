// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// the shared configuration: mail subject, SIM check, toasts, the registered share listeners (fired by
// the handlers) and the sign-in handlers by request code.
package com.umeng.socialize.bean;

import android.util.SparseArray;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;
import com.umeng.socialize.sso.h;

import java.util.ArrayList;
import java.util.List;

public class SocializeConfig {

	private static final SocializeConfig instance = new SocializeConfig();
	private static ShareMedia selectedPlatform;

	private final List<SnsPostListener> postListeners = new ArrayList<SnsPostListener>();
	private final SparseArray<h> ssoHandlers = new SparseArray<h>();
	private String mailSubject = "分享";
	private boolean checkSIM = true;
	private boolean showToast = true;

	private SocializeConfig() {
	}

	public static SocializeConfig getSocializeConfig() {
		return instance;
	}

	/** 记下当前选中的分享目标 */
	public static void setSelectedPlatfrom(ShareMedia platform) {
		selectedPlatform = platform;
	}

	public String getMailSubject() {
		return mailSubject;
	}

	/** 短信分享前是否检查SIM卡 */
	public boolean isCheckSIM() {
		return checkSIM;
	}

	public boolean isShowToast() {
		return showToast;
	}

	public synchronized void registerListener(SnsPostListener listener) {
		if (listener != null && !postListeners.contains(listener))
			postListeners.add(listener);
	}

	public synchronized void fireAllListenersOnStart(Class<? extends SnsPostListener> type) {
		for (SnsPostListener listener : new ArrayList<SnsPostListener>(postListeners)) {
			if (type.isInstance(listener))
				listener.onStart();
		}
	}

	/** 通知分享结束，通知后这些监听不再保留 */
	public synchronized void fireAllListenersOnComplete(Class<? extends SnsPostListener> type,
			ShareMedia platform, int status, ShareEntity entity) {
		List<SnsPostListener> fired = new ArrayList<SnsPostListener>();
		for (SnsPostListener listener : new ArrayList<SnsPostListener>(postListeners)) {
			if (type.isInstance(listener)) {
				listener.onComplete(platform, status, entity);
				fired.add(listener);
			}
		}
		postListeners.removeAll(fired);
	}

	/** 登记授权处理器，按它的请求码查找 */
	public synchronized void setSsoHandler(h handler) {
		if (handler != null)
			ssoHandlers.put(handler.getRequstCode(), handler);
	}

	public synchronized h getSsoHandler(int requestCode) {
		return ssoHandlers.get(requestCode);
	}
}
