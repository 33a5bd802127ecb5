/*
 * Keeps a single draggable floating icon for an app, drawn by an ImageView that is added straight
 * to the activity's WindowManager. The caller must call init first, which stores the drawables and
 * vertical bounds and builds the view; show then places it from a height ratio saved in
 * SharedPreferences. Dragging moves it through moveTo. Releasing snaps it to the nearer screen
 * edge on a background thread and saves the edge and centre height. Every layout change is sent as
 * a Handler message that calls updateViewLayout. recycle removes the view and clears the singleton
 * so a later init starts over.
 */
package com.evderen.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 可拖拽悬浮按钮.
 * 
 */

public class FloatImageButton {
	public static final String TAG = "FloatImageButton";

	public static interface OnFloatButtonClickListener {
		public void onClick(View view);
	}

	/**
	 * One monitor guards creation of both the singleton and its window view.
	 */
	private static byte[] LOCK = new byte[0];
	private static FloatImageButton instance;

	private Activity activity;
	private Drawable normalDrawable;
	private Drawable pressDrawable;
	private float topBound;
	private float bottomBound;
	private OnFloatButtonClickListener clickListener;
	private FloatWindowView floatWindow;

	/**
	 * Double-checked creation: the unlocked null test skips locking once the object exists, and
	 * the second test inside the lock stops two threads that both saw null from building two
	 * instances.
	 */
	public static FloatImageButton getInstance() {
		if (instance == null) {
			synchronized (LOCK) {
				if (instance == null) {
					instance = new FloatImageButton();
				}
			}
		}
		return instance;
	}

	private FloatImageButton() {
	}

	/**
	 * 初始化悬浮按钮，创建前必须先调用此方法.
	 * 
	 * @param activity
	 *            Activity实例
	 * @param normal
	 *            正常状态按钮图标
	 * @param press
	 *            触摸时的按钮图标
	 * @param top
	 *            顶部距离
	 * @param bottom
	 *            底部距离
	 */
	public void init(Activity activity, Drawable normal, Drawable press, float top, float bottom) {
		this.activity = activity;
		this.normalDrawable = normal;
		this.pressDrawable = press;
		this.topBound = top;
		this.bottomBound = bottom;
		// The view is built only while none exists. Later calls replace the drawables, bounds and
		// activity field, but the view keeps the activity it was created with. With showlasttime
		// true it restores the saved edge, falling back to Right.
		if (floatWindow == null) {
			synchronized (LOCK) {
				if (floatWindow == null) {
					floatWindow = new FloatWindowView(this.activity, true,
							FloatImageButton.Side.Right, 1F);
				}
			}
		}
		floatWindow.setImageDrawable(normalDrawable);
	}

	/**
	 * 设置点击回调.
	 */
	public void setOnFloatButtonClickListener(OnFloatButtonClickListener listener) {
		this.clickListener = listener;
	}

	/**
	 * 隐藏悬浮按钮.
	 */
	public void hide() {
		if (floatWindow != null) {
			floatWindow.hide();
		}
	}

	/**
	 * 显示悬浮按钮.
	 */
	public void show() {
		if (floatWindow != null) {
			floatWindow.show();
		}
	}

	/**
	 * 销毁悬浮按钮，销毁后，再次调用init即可重新创建.
	 */
	public void recycle() {
		if (floatWindow != null) {
			floatWindow.recycle();
		}
		// Clearing instance too means the next getInstance returns a fresh object, so init and the
		// click listener must be set again.
		floatWindow = null;
		instance = null;
	}

	/**
	 * 当前是否显示悬浮按钮.
	 */
	public boolean isShowing() {
		return floatWindow != null ? floatWindow.isShowing() : false;
	}

	private enum Side {
		Left, Right;
	}

	// ////////////////////////// 内部类：FloatWindowView
	// ////////////////////////////////////
	private class FloatWindowView extends ImageView {
		private final static String TAG = "FloatWindow";
		private final static int MSG_UPDATE_LAYOUT = 0;
		private final static String KEY_ALIGN = "align";// 按钮停靠的方向
		private final static String KEY_POSITION = "position";// 按钮在屏幕中高度占总高度的百分比位置
		/**
		 * Measured in raw screen pixels, not scaled by density.
		 */
		private final static double DRAG_THRESHOLD = 9;// 判断拖拽的阈值
		/**
		 * Multiplied by the display density in snapToSide, so the pixel step grows on denser
		 * screens.
		 */
		private final static int STEP_DP = 20; // 每次按钮位置变化的delta值
		private final static int SIDE_MARGIN = 10;

		private Activity activity;
		private WindowManager.LayoutParams params;
		private WindowManager windowManager;
		private GestureDetector gestureDetector;
		private Side side;
		private Handler handler;

		/**
		 * Distance from the finger to the view's top-left corner, set on ACTION_DOWN, so a drag
		 * keeps the same grip point on the icon.
		 */
		private double touchOffsetX;
		private double touchOffsetY;
		private double downRawX;
		private double downRawY;
		private int screenHeight;
		private int screenWidth;
		private int stepPx;
		private float density;

		/**
		 * True while the snap thread runs; onTouchEvent drops every event until it clears.
		 */
		private boolean animating = false;
		private SharedPreferences prefs;

		public FloatWindowView(Activity activity, boolean showlasttime, Side align, float position) {
			super(activity);
			gestureDetector = new GestureDetector(this.activity,
					new GestureDetector.SimpleOnGestureListener() {
						// Fires only once the detector has ruled out a double tap, so drags and
						// double taps never reach the listener.
						@Override
						public boolean onSingleTapConfirmed(MotionEvent e) {
							if (FloatImageButton.this.clickListener != null) {
								FloatImageButton.this.clickListener.onClick(FloatWindowView.this);
							}
							return false;
						}
					});
			this.activity = activity;
			side = align;
			prefs = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE);

			// Only the edge is read back here; the height ratio is read later by show, which
			// defaults to 1 if nothing was saved.
			if (showlasttime) {
				boolean alignLeft = prefs.getBoolean(KEY_ALIGN, false);
				// 左右边界
				if (alignLeft) {
					// 左边界
					side = Side.Left;
				} else {
					// 右边界
					side = Side.Right;
				}
			} else {
				Editor sharedPreferencesEdit = activity.getSharedPreferences(TAG,
						Context.MODE_PRIVATE).edit();
				sharedPreferencesEdit.putFloat(KEY_POSITION, position);
				// True in KEY_ALIGN means the left edge, matching savePosition.
				if (align == Side.Right) {
					sharedPreferencesEdit.putBoolean(KEY_ALIGN, false);
				} else {
					sharedPreferencesEdit.putBoolean(KEY_ALIGN, true);
				}
				sharedPreferencesEdit.commit();
			}
			// initMetrics must run first because initLayoutParams uses windowManager.
			initMetrics();
			initLayoutParams();
		}

		private void initMetrics() {
			screenHeight = this.getResources().getDisplayMetrics().heightPixels;
			screenWidth = this.getResources().getDisplayMetrics().widthPixels;
			density = this.getResources().getDisplayMetrics().density;
			windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);
		}

		private void initLayoutParams() {
			params = new WindowManager.LayoutParams();
			params.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
			params.format = PixelFormat.RGBA_8888;
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			if (side == Side.Right) {
				params.gravity = Gravity.TOP | Gravity.RIGHT;
			} else {
				params.gravity = Gravity.TOP | Gravity.LEFT;
			}
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			// The view is attached hidden straight away, so show only has to position it and make
			// it visible. FLAG_NOT_FOCUSABLE leaves key input with the window underneath.
			this.setVisibility(View.GONE);
			windowManager.addView(this, params);
		}

		/**
		 * Clamps y into [topBound, screenHeight - bottomBound - iconHeight - statusBar]. With
		 * height 1920, bottom 100, icon 120 and status bar 60, the upper limit is 1640, so 1700
		 * becomes 1640. The upper clamp runs last, so it wins if the two limits cross.
		 */
		private void moveTo(double x, double y) {
			if (y < topBound) {
				y = topBound;
			}
			y = y > screenHeight - bottomBound - normalDrawable.getIntrinsicHeight()
					- getStatusBarHeight() ? screenHeight - bottomBound
					- normalDrawable.getIntrinsicHeight() - getStatusBarHeight() : y;
			params.x = (int) x;
			params.y = (int) y;
			handler.sendEmptyMessage(MSG_UPDATE_LAYOUT);
		}

		/**
		 * x counts from the edge named by the current gravity. Snapping to that same edge shrinks
		 * x to 0; snapping to the other edge grows x to screenWidth, then flips the gravity and
		 * resets x. At density 3 the step is 60, so x of 130 goes 70, 10, 0 in three updates about
		 * 10 ms apart.
		 */
		private void snapToSide(final Side side) {
			animating = true;
			stepPx = (int) (STEP_DP * density);
			final WindowManager.LayoutParams lp = params;
			new Thread() {
				@Override
				public void run() {
					if (FloatWindowView.this.side == side) {
						while (lp.x > 0) {
							lp.x -= stepPx;
							lp.x = lp.x <= 0 ? 0 : lp.x;
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(MSG_UPDATE_LAYOUT);
						}
					} else {
						while (lp.x < screenWidth) {
							lp.x += stepPx;
							lp.x = lp.x > screenWidth ? screenWidth : lp.x;
							try {
								sleep(10);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(MSG_UPDATE_LAYOUT);
						}
					}
					// Once the icon reaches the far edge, switching gravity and zeroing x keeps it
					// in place but anchors it to its new edge for later drags.
					FloatWindowView.this.side = side;
					if (FloatWindowView.this.side == Side.Left) {
						lp.gravity = Gravity.TOP | Gravity.LEFT;
					} else if (FloatWindowView.this.side == Side.Right) {
						lp.gravity = Gravity.TOP | Gravity.RIGHT;
					} else {
						lp.gravity = Gravity.TOP | Gravity.LEFT;
					}
					lp.x = 0;
					handler.sendEmptyMessage(MSG_UPDATE_LAYOUT);
					animating = false;
				}
			}.start();
		}

		private void savePosition(boolean align, float position) {
			// Stored as a fraction of screen height: a centre at 960 on a 1920-pixel screen saves
			// 0.5.
			float ratio = position / screenHeight * 1F;
			Editor sharedPreferencesEdit = activity.getSharedPreferences(TAG, Context.MODE_PRIVATE)
					.edit();
			sharedPreferencesEdit.putBoolean(KEY_ALIGN, align);
			sharedPreferencesEdit.putFloat(KEY_POSITION, ratio);
			sharedPreferencesEdit.commit();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			boolean handled = false;
			if (animating)
				return handled;

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				this.setImageDrawable(pressDrawable);
				int[] location = new int[2];
				this.getLocationOnScreen(location);
				// The status bar height is subtracted so vertical positions share the origin used
				// by savePosition.
				double x = location[0];
				double y = location[1] - getStatusBarHeight();

				downRawX = event.getRawX();
				downRawY = event.getRawY();
				touchOffsetX = downRawX - x;
				touchOffsetY = downRawY - y;
				break;
			case MotionEvent.ACTION_MOVE:
				double rawX = event.getRawX();
				double rawY = event.getRawY();
				// The anchor resets after each accepted move, so the icon only follows steps
				// longer than 9 pixels and jitter below that is ignored.
				double distanceSquared = Math.pow(downRawX - rawX, 2) + Math.pow(downRawY - rawY, 2);
				if (Math.sqrt(distanceSquared) > DRAG_THRESHOLD) {
					downRawX = rawX;
					downRawY = rawY;
					if (side == Side.Left) {
						moveTo(rawX - touchOffsetX, rawY - touchOffsetY);
					} else {
						moveTo(screenWidth - (rawX - touchOffsetX + this.getMeasuredWidth()),
								rawY - touchOffsetY);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				this.setImageDrawable(normalDrawable);
				if (!animating) {
					int[] position = new int[2];
					this.getLocationOnScreen(position);
					// Compares the view's horizontal centre with the screen's middle; a centre
					// exactly on the middle goes left.
					if (position[0] + this.getMeasuredWidth() / 2 <= screenWidth / 2) {
						/* 移动到左边 */
						snapToSide(Side.Left);
						savePosition(true,
								position[1] - getStatusBarHeight() + this.getMeasuredHeight() / 2F);
					} else {
						/* 移动到右边 */
						snapToSide(Side.Right);
						savePosition(false,
								position[1] - getStatusBarHeight() + this.getMeasuredHeight() / 2F);
					}
				}
				break;

			}
			// The detector sees every event, including drags, and its result is what this method
			// returns.
			handled = gestureDetector.onTouchEvent(event);
			return handled;
		}

		/**
		 * Uses the top of the decor view's visible display frame as the status bar height.
		 */
		private int getStatusBarHeight() {
			Rect frame = new Rect();
			this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			return frame.top;
		}

		/**
		 * Only hides the view; it stays attached to the window manager until recycle.
		 */
		public void hide() {
			if (isShowing() && windowManager != null && params != null) {
				setVisibility(View.GONE);
			}
		}

		public void show() {
			if (windowManager != null && params != null) {
				// The placement is posted to run on the view's message queue rather than
				// immediately.
				post(new Runnable() {
					@Override
					public void run() {
						// Defaults to 1 and clamps to [0,1]. The ratio scales the full height,
						// as stored on release, then centres the icon on that point.
						float position = prefs.getFloat(KEY_POSITION, 1F);
						if (position < 0) {
							position = 0F;
						}
						if (position > 1) {
							position = 1F;
						}
						// The icon is centred on the saved point: a ratio of 0.5 on 1920 pixels
						// with a 120-pixel icon gives y = 900. moveTo(0, …) puts it flush against
						// its current edge.
						float y = screenHeight * position - normalDrawable.getIntrinsicHeight() / 2F;
						moveTo(0, y);
						setVisibility(View.VISIBLE);
					}
				});
			}
		}

		/**
		 * Nulling params makes isShowing false and makes the handler skip any queued layout
		 * updates.
		 */
		public void recycle() {
			if (windowManager != null) {
				windowManager.removeView(this);
				params = null;
			}
		}

		public boolean isShowing() {
			return params != null && getVisibility() == View.VISIBLE;
		}

		{
			// Built in an instance initializer, so it exists before the constructor body runs. The
			// no-argument Handler binds to the constructing thread's looper, which lets the snap
			// thread ask for layout updates without touching the window itself.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_UPDATE_LAYOUT:
						if (params != null) {
							windowManager.updateViewLayout(FloatWindowView.this, params);
						}
						break;
					}
				}
			};
		}
	}
}
