package com.valrinia.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView（或另一个列表的行）里的ListView：测量时按AT_MOST给出最大高度，
 * 使列表把所有行都展开显示，由外层负责滚动。
 */
public class UnGListView extends ListView {

	public UnGListView(Context context) {
		super(context);
	}

	public UnGListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UnGListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
