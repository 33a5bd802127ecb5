package com.valrinia.tools.banner;

import android.app.Fragment;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图（放在布局的 &lt;fragment&gt; 里）：横向翻页显示一组图片，底部小圆点标出当前图片，
 * setWheel(true) 后每隔 setTime 毫秒自动翻到下一张，手指拖动时暂停。
 * setCycle(true) 时，调用方在首尾各多放一张图（最后一张的副本在最前，第一张的副本在最后），
 * 翻到副本时无动画地跳回对应的真实位置，形成无限循环；此时点击回调的位置比 BannerInfo 的下标大 1。
 */
public class CycleViewPager extends Fragment {

	/** 点击轮播图的回调 */
	public interface OnImageCycleViewListener {
		public void onImageClick(BannerInfo info, int position, View imageView);
	}

	/** 与 OnImageCycleViewListener 相同，首页使用这个名字 */
	public interface OnImageClickListener extends OnImageCycleViewListener {
	}

	private static final int WHEEL = 100; // 自动翻页
	private static final int WHEEL_WAIT = 101; // 等待下一次翻页

	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private final List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<BannerInfo> infos = new ArrayList<BannerInfo>();
	private final List<View> indicators = new ArrayList<View>();
	private OnImageCycleViewListener listener;
	private final BannerPagerAdapter adapter = new BannerPagerAdapter();

	private boolean isCycle = false;
	private boolean isWheel = false;
	private boolean isScrolling = false;
	private int time = 5000;
	private int currentPosition = 0;
	private long releaseTime = 0;
	private UiHandler handler;

	private final Runnable wheelRunnable = new Runnable() {
		@Override
		public void run() {
			if (getActivity() == null || viewPager == null) {
				return;
			}
			long now = System.currentTimeMillis();
			// 手指刚松开不久，等一个完整间隔再翻页
			if (isWheel && !isScrolling && now - releaseTime > time - 500) {
				handler.sendEmptyMessage(WHEEL);
			} else {
				handler.sendEmptyMessage(WHEEL_WAIT);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		viewPager = new ViewPager(getActivity());
		root.addView(viewPager, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		indicatorLayout = new LinearLayout(getActivity());
		indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		indicatorLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		int pad = dp(10);
		indicatorLayout.setPadding(pad, dp(6), pad, dp(6));
		root.addView(indicatorLayout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM));

		handler = new UiHandler(getActivity()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == WHEEL && imageViews.size() > 0) {
					if (!isScrolling) {
						// 循环模式下翻到末尾的副本后，停下时会跳回第一张真实图片
						int position = isCycle ? currentPosition + 1
								: (currentPosition + 1) % imageViews.size();
						if (position < imageViews.size()) {
							viewPager.setCurrentItem(position, true);
						}
					}
					releaseTime = System.currentTimeMillis();
					handler.removeCallbacks(wheelRunnable);
					handler.postDelayed(wheelRunnable, time);
				} else if (msg.what == WHEEL_WAIT && imageViews.size() > 0) {
					handler.removeCallbacks(wheelRunnable);
					handler.postDelayed(wheelRunnable, time);
				}
			}
		};

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				int max = imageViews.size() - 1;
				currentPosition = position;
				if (isCycle && max >= 2) {
					if (position == 0) {
						currentPosition = max - 1;
					} else if (position == max) {
						currentPosition = 1;
					}
				}
				setIndicator(currentPosition);
			}

			@Override
			public void onPageScrolled(int position, float offset, int offsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isScrolling = true;
					return;
				} else if (state == ViewPager.SCROLL_STATE_IDLE) {
					releaseTime = System.currentTimeMillis();
					// 停在首尾的副本上时跳到真实位置
					if (viewPager.getCurrentItem() != currentPosition) {
						viewPager.setCurrentItem(currentPosition, false);
					}
				}
				isScrolling = false;
			}
		});
		if (!imageViews.isEmpty()) {
			bind();
		}
		return root;
	}

	/**
	 * @param views 各页的图片视图（循环模式下首尾各多一张）
	 * @param list 每张真实图片的信息
	 * @param listener 点击回调，可为 null
	 */
	public void setData(List<ImageView> views, List<BannerInfo> list,
			OnImageCycleViewListener listener) {
		this.listener = listener;
		this.infos = list == null ? new ArrayList<BannerInfo>() : list;
		this.imageViews.clear();
		if (views != null) {
			this.imageViews.addAll(views);
		}
		if (viewPager != null) {
			bind();
		}
	}

	private void bind() {
		indicatorLayout.removeAllViews();
		indicators.clear();
		int count = isCycle ? imageViews.size() - 2 : imageViews.size();
		if (count < 0) {
			count = 0;
		}
		for (int i = 0; i < count; i++) {
			View dot = new View(getActivity());
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(7), dp(7));
			lp.leftMargin = lp.rightMargin = dp(3);
			indicatorLayout.addView(dot, lp);
			indicators.add(dot);
		}
		indicatorLayout.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		viewPager.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		currentPosition = isCycle && imageViews.size() > 2 ? 1 : 0;
		viewPager.setCurrentItem(currentPosition, false);
		setIndicator(currentPosition);
		if (isWheel) {
			startWheel();
		}
	}

	private void setIndicator(int position) {
		int selected = isCycle ? position - 1 : position;
		for (int i = 0; i < indicators.size(); i++) {
			GradientDrawable circle = new GradientDrawable();
			circle.setShape(GradientDrawable.OVAL);
			circle.setColor(i == selected ? 0xffffffff : 0x80ffffff);
			indicators.get(i).setBackgroundDrawable(circle);
		}
	}

	/** 是否循环（首尾各有一张副本） */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/** 是否自动翻页；循环模式下才有意义 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		if (isWheel) {
			isCycle = true;
			startWheel();
		} else if (handler != null) {
			handler.removeCallbacks(wheelRunnable);
		}
	}

	private void startWheel() {
		if (handler != null && imageViews.size() > 3) {
			handler.removeCallbacks(wheelRunnable);
			releaseTime = System.currentTimeMillis();
			handler.postDelayed(wheelRunnable, time);
		}
	}

	/** 自动翻页的间隔（毫秒） */
	public void setTime(int time) {
		this.time = time;
	}

	/** 小圆点居中显示（默认靠右） */
	public void setIndicatorCenter() {
		if (indicatorLayout != null) {
			indicatorLayout.setGravity(Gravity.CENTER);
		}
	}

	@Override
	public void onDestroyView() {
		if (handler != null) {
			handler.removeCallbacks(wheelRunnable);
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroyView();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}

	private class BannerPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView v = imageViews.get(position);
			if (v.getParent() instanceof ViewGroup) {
				((ViewGroup) v.getParent()).removeView(v);
			}
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (listener == null || infos.isEmpty()) {
						return;
					}
					int index = isCycle ? currentPosition - 1 : currentPosition;
					if (index < 0 || index >= infos.size()) {
						return;
					}
					listener.onImageClick(infos.get(index), currentPosition, view);
				}
			});
			container.addView(v);
			return v;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			return POSITION_NONE;
		}
	}
}
