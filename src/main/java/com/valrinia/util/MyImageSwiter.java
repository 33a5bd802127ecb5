package com.valrinia.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewSwitcher;

import java.util.List;

/**
 * 首页顶部的轮播图：一次显示一张图片，底部一排圆点指示当前是第几张。
 * Init 放入第一批图片，UpdateBitmaps 只替换图片（下载完一张换一张），Go 滚到下一张（由定时器调用），
 * 左右滑动切换，点击时把当前序号交给 OnItemClickListener。
 */
public class MyImageSwiter extends FrameLayout implements ViewSwitcher.ViewFactory {

	/** 点击某张图片时回调，index 是图片在列表中的序号 */
	public interface OnItemClickListener {
		void OnItemClick(int index);
	}

	/** 当前显示的图片；在 Init 之前为 null，调用者据此决定调用 Init 还是 UpdateBitmaps */
	public List<BitmapDrawable> homeImageModels;

	private ImageSwitcher imageSwitcher;
	private LinearLayout indicatorLayout;
	private int currentIndex = 0;
	private OnItemClickListener onItemClickListener;
	private GestureDetector gestureDetector;

	private static final int DOT_COLOR_SELECTED = 0xFFFF6600;
	private static final int DOT_COLOR_NORMAL = 0x99FFFFFF;

	public MyImageSwiter(Context context) {
		super(context);
		initViews(context);
	}

	public MyImageSwiter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		imageSwitcher = new ImageSwitcher(context);
		imageSwitcher.setFactory(this);
		addView(imageSwitcher, new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		lp.bottomMargin = dip(6);
		addView(indicatorLayout, lp);

		gestureDetector = new GestureDetector(context,
				new GestureDetector.SimpleOnGestureListener() {
					@Override
					public boolean onDown(MotionEvent e) {
						return true;
					}

					@Override
					public boolean onSingleTapUp(MotionEvent e) {
						if (onItemClickListener != null && getCount() > 0) {
							onItemClickListener.OnItemClick(currentIndex);
						}
						return true;
					}

					@Override
					public boolean onFling(MotionEvent e1, MotionEvent e2,
							float velocityX, float velocityY) {
						if (e1 == null || e2 == null)
							return false;
						float dx = e2.getX() - e1.getX();
						if (Math.abs(dx) < dip(30) || Math.abs(dx) < Math.abs(e2.getY() - e1.getY()))
							return false;
						if (dx < 0) {
							Go();
						} else {
							Back();
						}
						return true;
					}
				});
	}

	@Override
	public View makeView() {
		ImageView imageView = new ImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setLayoutParams(new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return imageView;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		return true;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	/**
	 * 第一次放入图片：从第一张开始显示，并按图片数建立圆点
	 */
	public void Init(List<BitmapDrawable> drawables) {
		homeImageModels = drawables;
		currentIndex = 0;
		buildIndicators();
		imageSwitcher.setInAnimation(null);
		imageSwitcher.setOutAnimation(null);
		showCurrent();
	}

	/**
	 * 替换图片而不回到第一张；张数变化时重建圆点
	 */
	public void UpdateBitmaps(List<BitmapDrawable> drawables) {
		int oldCount = getCount();
		homeImageModels = drawables;
		if (currentIndex >= getCount())
			currentIndex = 0;
		if (oldCount != getCount())
			buildIndicators();
		imageSwitcher.setInAnimation(null);
		imageSwitcher.setOutAnimation(null);
		showCurrent();
	}

	/**
	 * 滚动到下一张，最后一张之后回到第一张
	 */
	public void Go() {
		if (getCount() <= 1)
			return;
		currentIndex = (currentIndex + 1) % getCount();
		setSlideAnimations(true);
		showCurrent();
	}

	/** 滚回上一张 */
	private void Back() {
		if (getCount() <= 1)
			return;
		currentIndex = (currentIndex - 1 + getCount()) % getCount();
		setSlideAnimations(false);
		showCurrent();
	}

	private int getCount() {
		return homeImageModels == null ? 0 : homeImageModels.size();
	}

	private void showCurrent() {
		if (getCount() == 0) {
			imageSwitcher.setImageDrawable(null);
			return;
		}
		// 还没下载好的图片为 null，先显示空白
		imageSwitcher.setImageDrawable(homeImageModels.get(currentIndex));
		for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
			GradientDrawable dot = (GradientDrawable) indicatorLayout.getChildAt(i).getBackground();
			dot.setColor(i == currentIndex ? DOT_COLOR_SELECTED : DOT_COLOR_NORMAL);
		}
	}

	private void buildIndicators() {
		indicatorLayout.removeAllViews();
		int count = getCount();
		if (count <= 1)
			return;
		for (int i = 0; i < count; i++) {
			View dotView = new View(getContext());
			GradientDrawable dot = new GradientDrawable();
			dot.setShape(GradientDrawable.OVAL);
			dot.setColor(DOT_COLOR_NORMAL);
			dotView.setBackgroundDrawable(dot);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dip(7), dip(7));
			lp.leftMargin = dip(3);
			lp.rightMargin = dip(3);
			indicatorLayout.addView(dotView, lp);
		}
	}

	private void setSlideAnimations(boolean forward) {
		Animation in = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, forward ? 1f : -1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		Animation out = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, forward ? -1f : 1f,
				Animation.RELATIVE_TO_PARENT, 0f,
				Animation.RELATIVE_TO_PARENT, 0f);
		in.setDuration(400);
		out.setDuration(400);
		imageSwitcher.setInAnimation(in);
		imageSwitcher.setOutAnimation(out);
	}

	private int dip(int value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
