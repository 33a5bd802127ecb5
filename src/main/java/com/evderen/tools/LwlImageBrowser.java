package com.evderen.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.valrinia.model.ImageItem;
import com.valrinia.util.AppHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 详情页顶部的图片浏览器：左右滑动翻看一组图片，底部的小圆点标出当前是第几张。
 * init() 给出图片列表（每项的位图可以稍后才下载好），位图到了之后调用 NotifyDataSetChange() 刷新显示；
 * 还没有位图的图片显示默认图。
 */
public class LwlImageBrowser extends FrameLayout {

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private List<ImageItem> items = new ArrayList<ImageItem>();
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private final List<View> dots = new ArrayList<View>();
	private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
	private final PagerAdapter pagerAdapter = new ImagePagerAdapter();

	public LwlImageBrowser(Context context) {
		super(context);
		initViews(context);
	}

	public LwlImageBrowser(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	private void initViews(Context context) {
		viewPager = new ViewPager(context);
		addView(viewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		indicatorLayout = new LinearLayout(context);
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.CENTER);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM);
		lp.bottomMargin = dp(8);
		addView(indicatorLayout, lp);

		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectDot(position);
			}
		});
	}

	/**
	 * 设置要浏览的图片，回到第一张。
	 */
	public void init(List<ImageItem> list, ImageView.ScaleType scaleType) {
		this.items = list == null ? new ArrayList<ImageItem>() : list;
		if (scaleType != null) {
			this.scaleType = scaleType;
		}
		imageViews.clear();
		dots.clear();
		indicatorLayout.removeAllViews();
		for (int i = 0; i < items.size(); i++) {
			ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(this.scaleType);
			imageViews.add(imageView);

			View dot = new View(getContext());
			LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(dp(7), dp(7));
			dotParams.leftMargin = dotParams.rightMargin = dp(3);
			indicatorLayout.addView(dot, dotParams);
			dots.add(dot);
		}
		// 只有一张图时不显示圆点
		indicatorLayout.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setCurrentItem(0);
		selectDot(0);
		NotifyDataSetChange();
	}

	/**
	 * 图片列表中的位图有变化（下载完成或被释放）时刷新显示。
	 */
	public void NotifyDataSetChange() {
		for (int i = 0; i < imageViews.size() && i < items.size(); i++) {
			Bitmap bitmap = items.get(i).getBitmap();
			if (bitmap == null || bitmap.isRecycled()) {
				bitmap = AppHelper.getDefaultImage(getContext());
			}
			imageViews.get(i).setImageBitmap(bitmap);
		}
		pagerAdapter.notifyDataSetChanged();
	}

	private void selectDot(int position) {
		for (int i = 0; i < dots.size(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == position ? 0xffe4393c : 0xffcccccc);
			dots.get(i).setBackgroundDrawable(circle);
		}
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class ImagePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView imageView = imageViews.get(position);
			if (imageView.getParent() instanceof ViewGroup) {
				((ViewGroup) imageView.getParent()).removeView(imageView);
			}
			container.addView(imageView, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 图片列表整体替换时让 ViewPager 重建页面
			int index = imageViews.indexOf(object);
			return index >= 0 ? index : POSITION_NONE;
		}
	}
}
