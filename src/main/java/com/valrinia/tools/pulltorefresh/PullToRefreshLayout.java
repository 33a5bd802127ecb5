package com.valrinia.tools.pulltorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：包住一个实现 Pullable 的内容视图（如 PullableScrollView）。
 * 内容在顶端时下拉超过头部高度后松手，进入刷新状态并回调 OnRefreshListener.onRefresh；
 * 内容在底端时上拉超过尾部高度后松手，回调 onLoadMore。加载完成后调用方调用
 * refreshFinish / loadmoreFinish（SUCCEED 或 FAIL），提示片刻后收起。
 */
public class PullToRefreshLayout extends RelativeLayout {

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	public static final int SUCCEED = 0;
	public static final int FAIL = 1;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	private int state = INIT;
	private OnRefreshListener listener;

	private float lastY;
	/** 下拉距离（头部露出的高度） */
	private float pullDownY = 0;
	/** 上拉距离（尾部露出的高度） */
	private float pullUpY = 0;
	private float refreshDist;
	private float loadmoreDist;
	/** 手指移动距离与视图移动距离之比 */
	private float radio = 2;
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	private boolean touching;

	private View pullableView;
	private LinearLayout refreshView;
	private TextView refreshStateText;
	private ProgressBar refreshingView;
	private LinearLayout loadmoreView;
	private TextView loadStateText;
	private ProgressBar loadingView;
	private boolean viewsAdded;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable hideRunnable;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		refreshDist = dp(60);
		loadmoreDist = dp(60);

		refreshView = new LinearLayout(context);
		refreshView.setGravity(Gravity.CENTER);
		refreshingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		refreshingView.setVisibility(View.GONE);
		refreshView.addView(refreshingView);
		refreshStateText = makeText(context, "下拉刷新");
		refreshView.addView(refreshStateText);

		loadmoreView = new LinearLayout(context);
		loadmoreView.setGravity(Gravity.CENTER);
		loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		loadingView.setVisibility(View.GONE);
		loadmoreView.addView(loadingView);
		loadStateText = makeText(context, "上拉加载更多");
		loadmoreView.addView(loadStateText);
	}

	private TextView makeText(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(0xff666666);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tv.setPadding(dp(8), 0, 0, 0);
		return tv;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		ensureViews();
	}

	private void ensureViews() {
		if (viewsAdded) {
			return;
		}
		pullableView = null;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof Pullable) {
				pullableView = getChildAt(i);
				break;
			}
		}
		if (pullableView == null && getChildCount() > 0) {
			pullableView = getChildAt(0);
		}
		addView(refreshView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) refreshDist));
		addView(loadmoreView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) loadmoreDist));
		viewsAdded = true;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	/** 刷新结束；refreshResult 为 SUCCEED 或 FAIL */
	public void refreshFinish(int refreshResult) {
		refreshingView.setVisibility(View.GONE);
		refreshStateText.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finishLater();
	}

	/** 加载结束；refreshResult 为 SUCCEED 或 FAIL */
	public void loadmoreFinish(int refreshResult) {
		loadingView.setVisibility(View.GONE);
		loadStateText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finishLater();
	}

	private void finishLater() {
		if (pullDownY > 0 || pullUpY > 0) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					changeState(DONE);
					hide();
				}
			}, 1000);
		} else {
			changeState(DONE);
			hide();
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			refreshingView.setVisibility(View.GONE);
			refreshStateText.setText("下拉刷新");
			loadingView.setVisibility(View.GONE);
			loadStateText.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			refreshStateText.setText("释放立即刷新");
			break;
		case REFRESHING:
			refreshingView.setVisibility(View.VISIBLE);
			refreshStateText.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			loadStateText.setText("释放立即加载");
			break;
		case LOADING:
			loadingView.setVisibility(View.VISIBLE);
			loadStateText.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** 头部或尾部平滑收回到应停的位置 */
	private void hide() {
		if (hideRunnable != null) {
			handler.removeCallbacks(hideRunnable);
		}
		hideRunnable = new Runnable() {
			@Override
			public void run() {
				if (touching) {
					hideRunnable = null;
					return;
				}
				float downTarget = state == REFRESHING ? refreshDist : 0;
				float upTarget = state == LOADING ? loadmoreDist : 0;
				pullDownY = approach(pullDownY, downTarget);
				pullUpY = approach(pullUpY, upTarget);
				requestLayout();
				if (pullDownY == downTarget && pullUpY == upTarget) {
					if (state == DONE) {
						changeState(INIT);
					}
					hideRunnable = null;
					return;
				}
				handler.postDelayed(this, 10);
			}
		};
		handler.post(hideRunnable);
	}

	private float approach(float value, float target) {
		float diff = target - value;
		if (Math.abs(diff) < 2) {
			return target;
		}
		return value + diff / 4;
	}

	private boolean contentCanPullDown() {
		return !(pullableView instanceof Pullable) || ((Pullable) pullableView).canPullDown();
	}

	private boolean contentCanPullUp() {
		return pullableView instanceof Pullable && ((Pullable) pullableView).canPullUp();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			touching = true;
			canPullDown = true;
			canPullUp = true;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			// 多指时不再继续拉动
			canPullDown = false;
			canPullUp = false;
			lastY = ev.getY(ev.getActionMasked() == MotionEvent.ACTION_POINTER_UP
					&& ev.getActionIndex() == 0 ? 1 : 0);
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / radio;
			lastY = ev.getY();
			boolean pulling = false;
			if (pullDownY > 0 || (contentCanPullDown() && canPullDown && state != LOADING
					&& pullUpY == 0)) {
				pullDownY = Math.max(0, pullDownY + dy);
				if (pullDownY > getMeasuredHeight()) {
					pullDownY = getMeasuredHeight();
				}
				if (state == REFRESHING) {
					// 刷新中继续下拉不改变状态
				} else if (pullDownY >= refreshDist) {
					changeState(RELEASE_TO_REFRESH);
				} else if (state == RELEASE_TO_REFRESH) {
					changeState(INIT);
				}
				pulling = pullDownY > 0;
			} else if (pullUpY > 0 || (contentCanPullUp() && canPullUp && state != REFRESHING)) {
				pullUpY = Math.max(0, pullUpY - dy);
				if (pullUpY > getMeasuredHeight()) {
					pullUpY = getMeasuredHeight();
				}
				if (state == LOADING) {
					// 加载中继续上拉不改变状态
				} else if (pullUpY >= loadmoreDist) {
					changeState(RELEASE_TO_LOAD);
				} else if (state == RELEASE_TO_LOAD) {
					changeState(INIT);
				}
				pulling = pullUpY > 0;
			}
			if (pulling) {
				requestLayout();
				// 拉动时不让内容视图处理这次移动（避免同时滚动）
				ev.setAction(MotionEvent.ACTION_CANCEL);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touching = false;
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (listener != null) {
					listener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (listener != null) {
					listener.onLoadMore(this);
				}
			}
			hide();
			break;
		default:
			break;
		}
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (pullableView == null) {
			return;
		}
		int offset = (int) (pullDownY - pullUpY);
		int width = r - l;
		pullableView.layout(pullableView.getLeft(), offset,
				pullableView.getLeft() + pullableView.getMeasuredWidth(),
				offset + pullableView.getMeasuredHeight());
		refreshView.layout(0, offset - refreshView.getMeasuredHeight(), width, offset);
		int bottom = offset + pullableView.getMeasuredHeight();
		loadmoreView.layout(0, bottom, width, bottom + loadmoreView.getMeasuredHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private int dp(float value) {
		return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
	}
}
