package com.evderen.tools;

import com.valrinia.tools.CountDownTools;

import java.util.Date;

/**
 * 活动倒计时：setTime 给出活动开始、结束时间和服务器当前时间，start() 后每隔 interval 毫秒
 * 通过 listener 报告状态（0 未开始、1 进行中、2 已结束）和剩余的天、时、分、秒。
 * 计时本身由 CountDownTools 完成；stop() 停止报告。
 */
public class DateCountDown {

	public interface TimeTickListener {
		public void OnCountDown(int state, long day, long hour, long min, long second);
	}

	/** 每次计时回调；可在 start() 之前或之后替换 */
	public TimeTickListener listener;

	private Date startTime;
	private Date endTime;
	private Date serverTime;
	private long interval = 1000;
	private CountDownTools countDownTools;

	public DateCountDown() {
	}

	public void setTime(Date startTime, Date endTime, Date serverTime, long interval) {
		this.startTime = startTime;
		this.endTime = endTime;
		this.serverTime = serverTime;
		this.interval = interval;
	}

	/** 按最近一次 setTime 的时间重新开始计时；时间不全时不计时 */
	public void start() {
		stop();
		if (startTime == null || endTime == null || serverTime == null) {
			return;
		}
		countDownTools = new CountDownTools(startTime, endTime, serverTime, interval,
				new CountDownTools.OnCountDownListener() {
					@Override
					public void OnCountDown(int state, long day, long hour, long min,
							long second) {
						if (listener != null) {
							listener.OnCountDown(state, day, hour, min, second);
						}
					}
				});
	}

	public void stop() {
		if (countDownTools != null) {
			countDownTools.Stop();
			countDownTools = null;
		}
	}
}
