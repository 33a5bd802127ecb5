package com.evderen.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新容器：在布局里包住一个列表、ScrollView 或 WebView。
 * 内容已在顶部时向下拖动，会拉出顶部的提示头（箭头 + "下拉刷新"）；拉过头部高度后松手进入刷新状态，
 * 调用 RefreshListener.onRefresh(this)；数据加载完后调用方调用 finishRefresh() 收起头部。
 */
public class NLPullRefreshView extends LinearLayout {

	public interface RefreshListener {
		public void onRefresh(NLPullRefreshView view);
	}

	private static final int STATE_NORMAL = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	/** 拖动距离与头部移动距离之比，拉起来有阻尼感 */
	private static final float RATIO = 2f;

	private RefreshListener refreshListener;
	private LinearLayout headerView;
	private ImageView arrowView;
	private ProgressBar progressBar;
	private TextView hintView;
	private int headerHeight;
	private int state = STATE_NORMAL;
	private float lastY;
	private float downY;
	private int touchSlop;
	private boolean dragging;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable scrollRunnable;

	public NLPullRefreshView(Context context) {
		super(context);
		init(context);
	}

	public NLPullRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(LinearLayout.VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerHeight = dp(60);

		headerView = new LinearLayout(context);
		headerView.setOrientation(LinearLayout.HORIZONTAL);
		headerView.setGravity(Gravity.CENTER);

		arrowView = new ImageView(context);
		arrowView.setImageResource(android.R.drawable.arrow_down_float);
		headerView.addView(arrowView, new LinearLayout.LayoutParams(dp(24), dp(24)));

		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progressBar.setVisibility(View.GONE);
		headerView.addView(progressBar, new LinearLayout.LayoutParams(dp(24), dp(24)));

		hintView = new TextView(context);
		hintView.setTextColor(0xff666666);
		hintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		hintView.setText("下拉刷新");
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		hintParams.leftMargin = dp(10);
		headerView.addView(hintView, hintParams);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, headerHeight);
		lp.topMargin = -headerHeight;
		addView(headerView, 0, lp);
	}

	public void setRefreshListener(RefreshListener listener) {
		this.refreshListener = listener;
	}

	/** 刷新结束：收起头部，恢复"下拉刷新"状态 */
	public void finishRefresh() {
		setState(STATE_NORMAL);
		scrollHeaderTo(-headerHeight);
	}

	/** 被包住的内容视图（头部之后的第一个子视图） */
	private View getContentView() {
		return getChildCount() > 1 ? getChildAt(1) : null;
	}

	/** 内容是否已经滚到最顶端 */
	private boolean isContentAtTop() {
		View content = getContentView();
		if (content == null) {
			return true;
		}
		if (content instanceof AbsListView) {
			AbsListView list = (AbsListView) content;
			if (list.getChildCount() == 0) {
				return true;
			}
			return list.getFirstVisiblePosition() == 0
					&& list.getChildAt(0).getTop() >= list.getPaddingTop();
		}
		if (content.canScrollVertically(-1)) {
			return false;
		}
		return content.getScrollY() <= 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getRawY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - downY;
			if (state != STATE_REFRESHING && dy > touchSlop && isContentAtTop()) {
				dragging = true;
				lastY = ev.getRawY();
				return true;
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = ev.getRawY();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging || state == STATE_REFRESHING) {
				break;
			}
			float delta = (ev.getRawY() - lastY) / RATIO;
			lastY = ev.getRawY();
			int margin = (int) (getHeaderTopMargin() + delta);
			if (margin < -headerHeight) {
				margin = -headerHeight;
			}
			setHeaderTopMargin(margin);
			if (margin >= 0) {
				setState(STATE_RELEASE);
			} else if (margin > -headerHeight) {
				setState(STATE_PULL);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				dragging = false;
				if (state == STATE_RELEASE) {
					setState(STATE_REFRESHING);
					scrollHeaderTo(0);
					if (refreshListener != null) {
						refreshListener.onRefresh(this);
					}
				} else if (state != STATE_REFRESHING) {
					setState(STATE_NORMAL);
					scrollHeaderTo(-headerHeight);
				}
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	private void setState(int newState) {
		if (state == newState) {
			return;
		}
		int oldState = state;
		state = newState;
		switch (newState) {
		case STATE_NORMAL:
		case STATE_PULL:
			progressBar.setVisibility(View.GONE);
			arrowView.setVisibility(View.VISIBLE);
			hintView.setText("下拉刷新");
			if (oldState == STATE_RELEASE) {
				rotateArrow(180, 0);
			} else {
				arrowView.clearAnimation();
			}
			break;
		case STATE_RELEASE:
			hintView.setText("松开立即刷新");
			rotateArrow(0, 180);
			break;
		case STATE_REFRESHING:
			arrowView.clearAnimation();
			arrowView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			hintView.setText("正在刷新...");
			break;
		default:
			break;
		}
	}

	private void rotateArrow(float from, float to) {
		RotateAnimation animation = new RotateAnimation(from, to,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		arrowView.startAnimation(animation);
	}

	private int getHeaderTopMargin() {
		return ((LinearLayout.LayoutParams) headerView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int margin) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) headerView.getLayoutParams();
		lp.topMargin = margin;
		headerView.setLayoutParams(lp);
	}

	/** 头部平滑移动到给定的上边距 */
	private void scrollHeaderTo(final int target) {
		if (scrollRunnable != null) {
			handler.removeCallbacks(scrollRunnable);
		}
		scrollRunnable = new Runnable() {
			@Override
			public void run() {
				int current = getHeaderTopMargin();
				int diff = target - current;
				if (Math.abs(diff) <= 2) {
					setHeaderTopMargin(target);
					scrollRunnable = null;
					return;
				}
				setHeaderTopMargin(current + diff / 3);
				handler.postDelayed(this, 16);
			}
		};
		handler.post(scrollRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		if (scrollRunnable != null) {
			handler.removeCallbacks(scrollRunnable);
			scrollRunnable = null;
		}
		super.onDetachedFromWindow();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
