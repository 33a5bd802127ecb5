package com.evderen.tools;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 数字角标：贴在目标按钮（底部标签、购物车按钮等）上的小红圈文字。
 * 构造时把目标视图换成一个 FrameLayout（沿用目标的 LayoutParams），目标和角标都放进去，
 * 角标按 setBadgePosition 的位置对齐，初始隐藏，show()/hide() 显示或隐藏。
 *
 * 位置取值（setBadgePosition）：
 * 1 左上角，2 右上角，3 左下角，4 右下角，5 居中，
 * 7 顶部、中线偏右（底部标签图标的右上角），
 * 10 右侧垂直居中（整行按钮的右端，可用 setMargin 的右边距让开箭头），
 * 12 顶部水平居中（购物车按钮上方）。
 */
public class BadgeView extends TextView {

	public static final int POSITION_TOP_LEFT = 1;
	public static final int POSITION_TOP_RIGHT = 2;
	public static final int POSITION_BOTTOM_LEFT = 3;
	public static final int POSITION_BOTTOM_RIGHT = 4;
	public static final int POSITION_CENTER = 5;
	public static final int POSITION_TOP_RIGHT_OF_CENTER = 7;
	public static final int POSITION_RIGHT_CENTER = 10;
	public static final int POSITION_TOP_CENTER = 12;

	private static final int DEFAULT_MARGIN_DIP = 5;
	private static final int DEFAULT_PADDING_DIP = 5;
	private static final int DEFAULT_BADGE_COLOR = 0xffe4393c;

	private View target;
	private int badgePosition = POSITION_TOP_RIGHT;
	private int marginLeft, marginTop, marginRight, marginBottom;
	private boolean isShown;

	public BadgeView(Context context) {
		this(context, (AttributeSet) null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(null);
	}

	/**
	 * @param target 要贴角标的视图，须已在界面层级中（有父视图）
	 */
	public BadgeView(Context context, View target) {
		super(context);
		init(target);
	}

	private void init(View target) {
		this.target = target;
		int margin = dipToPixels(DEFAULT_MARGIN_DIP);
		marginLeft = marginTop = marginRight = marginBottom = margin;

		setTypeface(Typeface.DEFAULT_BOLD);
		int padding = dipToPixels(DEFAULT_PADDING_DIP);
		setPadding(padding, 0, padding, 0);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		setGravity(Gravity.CENTER);
		setSingleLine(true);
		setBackgroundDrawable(createDefaultBackground());

		if (target != null) {
			applyTo(target);
		} else {
			show();
		}
	}

	/** 把目标换成一个装着目标和角标的 FrameLayout */
	private void applyTo(View target) {
		ViewParent parent = target.getParent();
		isShown = false;
		setVisibility(View.GONE);
		if (!(parent instanceof ViewGroup)) {
			return;
		}
		ViewGroup group = (ViewGroup) parent;
		FrameLayout container = new FrameLayout(getContext());
		int index = group.indexOfChild(target);
		ViewGroup.LayoutParams lp = target.getLayoutParams();
		group.removeView(target);
		group.addView(container, index, lp);
		container.addView(target, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		// 目标的显示状态由容器继承
		container.setVisibility(target.getVisibility());
		applyLayoutParams();
	}

	private void applyLayoutParams() {
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		int offset = 0;
		switch (badgePosition) {
		case POSITION_TOP_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.TOP;
			lp.setMargins(marginLeft, marginTop, 0, 0);
			break;
		case POSITION_BOTTOM_LEFT:
			lp.gravity = Gravity.LEFT | Gravity.BOTTOM;
			lp.setMargins(marginLeft, 0, 0, marginBottom);
			break;
		case POSITION_BOTTOM_RIGHT:
			lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
			lp.setMargins(0, 0, marginRight, marginBottom);
			break;
		case POSITION_CENTER:
			lp.gravity = Gravity.CENTER;
			lp.setMargins(0, 0, 0, 0);
			break;
		case POSITION_TOP_RIGHT_OF_CENTER:
			// 标签图标一般居中，角标放在中线右边约一个图标半宽的位置
			offset = dipToPixels(12);
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			lp.setMargins(offset * 2, dipToPixels(2), 0, 0);
			break;
		case POSITION_RIGHT_CENTER:
			lp.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			lp.setMargins(0, 0, marginRight, 0);
			break;
		case POSITION_TOP_CENTER:
			lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
			lp.setMargins(0, marginTop, 0, 0);
			break;
		case POSITION_TOP_RIGHT:
		default:
			lp.gravity = Gravity.RIGHT | Gravity.TOP;
			lp.setMargins(0, marginTop, marginRight, 0);
			break;
		}
		setLayoutParams(lp);
	}

	/** 设置文字；两位以上的数字左右留出更多空白，保持圆角矩形的形状 */
	public void MySetText(String text) {
		setText(text);
		int padding = dipToPixels(text != null && text.length() > 1 ? 6 : 5);
		setPadding(padding, 0, padding, 0);
	}

	public void show() {
		if (!isShown) {
			setVisibility(View.VISIBLE);
			isShown = true;
		}
	}

	public void hide() {
		if (isShown) {
			setVisibility(View.GONE);
			isShown = false;
		}
	}

	public void setBadgePosition(int layoutPosition) {
		this.badgePosition = layoutPosition;
		if (getParent() instanceof FrameLayout) {
			applyLayoutParams();
		}
	}

	/** 角标与目标边缘的距离（像素） */
	public void setMargin(int left, int top, int right, int bottom) {
		this.marginLeft = left;
		this.marginTop = top;
		this.marginRight = right;
		this.marginBottom = bottom;
		if (getParent() instanceof FrameLayout) {
			applyLayoutParams();
		}
	}

	private ShapeDrawable createDefaultBackground() {
		int r = dipToPixels(8);
		float[] outerR = new float[] { r, r, r, r, r, r, r, r };
		ShapeDrawable drawable = new ShapeDrawable(new RoundRectShape(outerR, null, null));
		drawable.getPaint().setColor(DEFAULT_BADGE_COLOR);
		return drawable;
	}

	private int dipToPixels(int dip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip,
				getResources().getDisplayMetrics());
	}
}
