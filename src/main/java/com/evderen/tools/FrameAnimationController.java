package com.evderen.tools;

import android.os.Handler;
import android.os.Looper;

/**
 * 帧动画调度：把一帧的 Runnable 安排在约 1/60 秒后在主线程运行（CheckSwitchButton 的滑动动画用它逐帧推进）。
 */
public class FrameAnimationController {
	/** 每帧间隔（毫秒），约每秒60帧 */
	public static final int ANIMATION_FRAME_DURATION = 1000 / 60;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private FrameAnimationController() {
	}

	public static void requestAnimationFrame(Runnable runnable) {
		handler.postDelayed(runnable, ANIMATION_FRAME_DURATION);
	}
}
