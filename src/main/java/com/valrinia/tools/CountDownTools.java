/*
 * Runs a repeating countdown, first toward a start time and then toward an end time, both measured
 * from a server-supplied current time. The constructor turns the dates into remaining
 * milliseconds, records the phone clock and starts a Handler loop. Each tick subtracts the phone
 * time elapsed since construction and picks a state. It then splits the remainder into days,
 * hours, minutes and seconds and reports them to the listener.
 */
package com.valrinia.tools;

import android.os.Handler;

import java.util.Date;

public class CountDownTools {

	public static final int CountDownState_WaitToStart = 0;
	public static final int CountDownState_WaitToEnd = 1;
	public static final int CountDownState_Finish = 2;

	public interface OnCountDownListener {
		public void OnCountDown(int state, long Day, long Hour, long Min, long Second);
	}

	/**
	 * 定时器回调
	 */
	OnCountDownListener onCountDownListener;
	/**
	 * 定时器处理
	 */
	Handler mTimerHandler;
	/**
	 * 获取时间
	 */
	long getDataTime;
	/**
	 * 经过多少毫秒处理一次
	 */
	long delayMillis;
	/**
	 * 是否正在运行
	 */
	boolean running;
	/**
	 * 开始时间
	 */
	Date startDate;
	/**
	 * 结束时间
	 */
	Date endDate;
	/**
	 * 服务器当前时间
	 */
	Date serviceDate;
	/**
	 * 开始剩余多少毫秒启动时间
	 */
	long millisToStart;
	/**
	 * 结束剩余多少毫秒
	 */
	long millisToEnd;
	/**
	 * 现在毫秒
	 */
	long phoneNowTime;
	/**
	 * 天
	 */
	long day;
	/**
	 * 小时
	 */
	long hour;
	/**
	 * 分钟
	 */
	long min;
	/**
	 * 秒
	 */
	long second;

	public CountDownTools(Date StartDate, Date EndDate, Date ServiceDate,
			long DelayMillis, OnCountDownListener onCountDownListener) {
		// A Handler created without arguments uses the constructing thread's Looper, so construct
		// this on a thread that has one, such as the main thread.
		mTimerHandler = new Handler();
		delayMillis = 1000;
		this.startDate = StartDate;
		this.endDate = EndDate;
		this.serviceDate = ServiceDate;
		// Offsets come from server time, and later ticks subtract only elapsed phone-clock time,
		// so a wrong phone clock does not shift the countdown.
		this.millisToStart = startDate.getTime() - serviceDate.getTime();
		this.millisToEnd = endDate.getTime() - serviceDate.getTime();
		this.getDataTime = System.currentTimeMillis();
		this.onCountDownListener = onCountDownListener;
		this.delayMillis = DelayMillis;
		Start();
	}

	public void Stop() {
		// The running flag makes repeated Start or Stop calls harmless and keeps at most one tick
		// pending.
		if (running) {
			running = false;
			mTimerHandler.removeCallbacks(mTimerRunnable);
		}
	}

	public void Start() {
		if (!running) {
			mTimerHandler.postDelayed(mTimerRunnable, delayMillis);
			running = true;
		}
	}

	Runnable mTimerRunnable = new Runnable() {

		@Override
		public void run() {
			phoneNowTime = System.currentTimeMillis();
			int state = CountDownState_WaitToStart;
			long times = millisToStart - (phoneNowTime - getDataTime);
			// Within the last second before the start, it switches to counting down to the end.
			// Within the last second before the end, it reports Finish.
			if (times <= 1000) {
				times = millisToEnd - (phoneNowTime - getDataTime);
				state = CountDownState_WaitToEnd;
				if (times <= 1000) {
					state = CountDownState_Finish;
				}
			}
			goTime(times, state);
			// Reposts even after Finish, so the loop keeps running until Stop is called.
			mTimerHandler.postDelayed(mTimerRunnable, delayMillis);
		}
	};

	private void goTime(long times, int state) {
		if (state != CountDownState_Finish) {
			// Uses truncating division: 90061000 ms gives 1 day, 1 hour, 1 minute and 1 second.
			day = times / 1000 / 3600 / 24;
			hour = (times - day * 3600 * 24 * 1000) / 1000 / 3600;
			min = (times - (day * 3600 * 24 * 1000 + hour * 3600 * 1000)) / 1000 / 60;
			second = (times - (day * 3600 * 24 * 1000 + hour * 3600 * 1000 + min * 60 * 1000)) / 1000;
		} else {
			day = 0;
			hour = 0;
			min = 0;
			second = 0;
		}
		if (onCountDownListener != null) {
			onCountDownListener.OnCountDown(state, day, hour, min, second);
		}
	}

}
