package com.valrinia.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.valrinia.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class AnimUtils {
	private Context context;
	private int count = 0;
	/**
	 * One shared instance and view list. getInstance clears the list, so views must be added after
	 * each getInstance.
	 */
	private static AnimUtils animUtils = new AnimUtils();
	private static List<View> views = new ArrayList<View>();

	private AnimUtils() {
		super();
	}

	/**
	 * 功能:实例化方法
	 */
	public static AnimUtils getInstance() {
		views.clear();
		return animUtils;
	}

	/**
	 * 功能:把控件添加到类里
	 * 
	 * @param view 要动画的控件
	 */
	public AnimUtils addView(View view) {
		views.add(view);
		return this;
	}

	/**
	 * 功能:获取要动画的控件个数
	 * 
	 * @return 控件个数
	 */
	public int getSize() {
		return views.size();
	}

	/**
	 * 功能:开始动画
	 * 
	 * @param context 上下文
	 * @param num 次数
	 */
	public void startAnim(Context context, final int num) {
		this.context = context;
		Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			private int count = 0;

			@Override
			public void run() {
				// Ticks every 20 ms. For num 4, the ticks send 111, 110, 111, 110; the fifth tick
				// resets count and stops. Each run keeps its own count.
				if (count++ < num) {
					if (count % 2 == 0) {
						handler.sendEmptyMessage(110);
					} else {
						handler.sendEmptyMessage(111);
					}
				} else {
					count = 0;
					timer.cancel();
				}
			}
		}, 0, 20);

	}

	// 此Handler用来接收线程发送过来的信息
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg.what == 110) {
				for (View view : views) {
					view.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.edit_left));
				}
				return true;
			} else if (msg.what == 111) {
				for (View view : views) {
					view.startAnimation(AnimationUtils.loadAnimation(context,
							R.anim.edit_right));
				}
			}
			return true;
		}
	});
}
