package com.valrinia.tools.banner;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在主线程处理消息的 Handler（后台线程取完数据后 sendEmptyMessage 通知界面更新）。
 * 只弱引用所属页面；页面已关闭（finishing）或已被回收时，消息被丢弃，不再去更新已经不在的界面。
 */
public class UiHandler extends Handler {

	private final WeakReference<Context> contextRef;

	public UiHandler(Context context) {
		super(Looper.getMainLooper());
		this.contextRef = new WeakReference<Context>(context);
	}

	@Override
	public void dispatchMessage(Message msg) {
		Context context = contextRef.get();
		if (context == null) {
			return;
		}
		if (context instanceof Activity && ((Activity) context).isFinishing()) {
			return;
		}
		super.dispatchMessage(msg);
	}
}
