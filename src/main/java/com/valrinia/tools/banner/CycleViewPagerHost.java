package com.valrinia.tools.banner;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 在 support 库的 Fragment 布局里放置轮播图：support-v4 把布局中的 &lt;fragment&gt; 都当作自己的 Fragment，
 * 所以这个容器在布局展开时就交给 Activity 的（平台）FragmentManager 按 &lt;fragment&gt; 标签展开
 * android:name 指定的 CycleViewPager，id 与容器相同；调用方在同一个 onCreateView 里就能用
 * getFragmentManager().findFragmentById 取得它并设置数据
 */
public class CycleViewPagerHost extends FrameLayout {

	public CycleViewPagerHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		addView(((Activity) context).onCreateView(null, "fragment", context, attrs));
	}
}
