package com.valrinia.tools.banner;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在 support 库的 Fragment 布局里放置轮播图：support-v4 把布局中的 &lt;fragment&gt; 都当作自己的 Fragment，
 * 所以由这个容器在显示时把 CycleViewPager 加到 Activity 的 FragmentManager，id 与容器相同，
 * 调用方照常用 getFragmentManager().findFragmentById 取得它
 */
public class CycleViewPagerHost extends FrameLayout {

	public CycleViewPagerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		FragmentManager fm = ((Activity) getContext()).getFragmentManager();
		if (fm.findFragmentById(getId()) == null) {
			fm.beginTransaction().add(getId(), new CycleViewPager()).commitAllowingStateLoss();
			fm.executePendingTransactions();
		}
	}
}
