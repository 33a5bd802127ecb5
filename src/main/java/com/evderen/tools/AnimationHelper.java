package com.evderen.tools;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * "加入购物车"飞入动画：把商品图从点击位置沿抛物线移到购物车按钮的位置。
 * 动画在盖在窗口最上层的一个透明层里播放，结束后该层被移除。
 */
public class AnimationHelper {

	/** 动画时长（毫秒） */
	private static final int DURATION = 800;

	public static void setAnim(View v, int[] start_location, Activity activity,
			int[] end_location) {
		setAnim(v, start_location, activity, end_location, null);
	}

	/**
	 * @param v 要移动的视图（还没有父视图的视图，或已在别处的视图会先从原父视图移除）
	 * @param start_location 起点在窗口中的 X、Y 坐标
	 * @param end_location 终点在窗口中的 X、Y 坐标
	 * @param listener 可为 null；动画开始、结束时回调
	 */
	public static void setAnim(final View v, int[] start_location,
			Activity activity, int[] end_location,
			final Animation.AnimationListener listener) {
		final ViewGroup animLayout = createAnimLayout(activity);
		if (animLayout == null) {
			return;
		}
		addViewToAnimLayout(animLayout, v, start_location);

		// X 方向匀速，Y 方向加速，合起来是一条抛物线
		int endX = end_location[0] - start_location[0];
		int endY = end_location[1] - start_location[1];
		TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setFillAfter(true);
		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(DURATION);
		set.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
				if (listener != null) {
					listener.onAnimationStart(animation);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				if (listener != null) {
					listener.onAnimationRepeat(animation);
				}
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				v.setVisibility(View.GONE);
				if (listener != null) {
					listener.onAnimationEnd(animation);
				}
				// 不能在动画回调里直接移除视图，放到下一轮消息中
				animLayout.post(new Runnable() {
					@Override
					public void run() {
						ViewGroup parent = (ViewGroup) animLayout.getParent();
						if (parent != null) {
							parent.removeView(animLayout);
						}
					}
				});
			}
		});
		v.startAnimation(set);
	}

	/** 在窗口最上层放一个全屏透明层 */
	private static ViewGroup createAnimLayout(Activity activity) {
		if (activity == null || activity.getWindow() == null) {
			return null;
		}
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		FrameLayout animLayout = new FrameLayout(activity);
		animLayout.setBackgroundColor(Color.TRANSPARENT);
		rootView.addView(animLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		return animLayout;
	}

	private static void addViewToAnimLayout(ViewGroup animLayout, View view,
			int[] location) {
		if (view.getParent() instanceof ViewGroup) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		lp.leftMargin = location[0];
		lp.topMargin = location[1];
		animLayout.addView(view, lp);
	}
}
