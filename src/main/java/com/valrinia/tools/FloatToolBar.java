/*
 * Keeps one draggable image button floating over an activity in its own window, and snaps it to
 * the left or right edge when it is released. The singleton owns one inner FloatWindow, which init
 * creates. show, hide, isShowing and recycle only forward to that window and do nothing while it
 * is absent, so init must run first. The window reads its edge and vertical fraction from a
 * private preferences file, saves them again after each drag, and passes single taps to the
 * registered click listener. Position changes are written into the window's layout params and
 * pushed to the window manager through a handler, including from the snapping thread.
 */
package com.valrinia.tools;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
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
 * 浮动按钮
 * 单例使用
 *
 */
public class FloatToolBar {
	public static final String TAG = "FloatImageButton";
	private static FloatToolBar instance; 
	/**
	 * An empty array used only as a monitor, both for creating the singleton and for creating its
	 * window.
	 */
	private static byte[]lock=new byte[0];
	private Activity mActivity;

	private Drawable mNormalDrawable;
	private Drawable mPressDrawable;
	private FloatWindow mFloatButton;	
	
	/**
	 * Pixel margins that setPosition uses to keep the button away from the top and bottom of the
	 * screen.
	 */
	private float mTop,mBottom;
	private OnFloatButtonClickListener mListener;
	//设计成单例类，保证只有一个按钮自始至终驻于内存
	private FloatToolBar(){}
	public static FloatToolBar getInstance(){
		// 只有第一次才彻底执行这里的代码
		if(instance == null) {
			// 所有线程在这里排队
			synchronized(lock) {
				// 第一个线程隔过上一个if，走到这里，
				// 用完以后排在后面的线程只能从上一个if外等待，
				// 但无法隔过它，所以保证了new代码只执行了一次
				if(instance == null) {
					instance=new FloatToolBar();
				}
			}
		}
		return instance;
	}
	
	private enum FloatToolBarAlign{Left, Right};
	
	/**
	 * init may be called again: later calls replace the drawables and margins but keep the
	 * existing window and the activity it was built with. The normal drawable is shown at once.
	 */
	public void init(Activity activity,  Drawable normalDrawable,
                     Drawable pressDrawable, float top, float bottom) {
		this.mActivity=activity;
		this.mNormalDrawable = normalDrawable;
		this.mPressDrawable = pressDrawable;
		this.mTop = top;
		this.mBottom = bottom;
		
		if(mFloatButton == null){
			synchronized (lock) {
				if(mFloatButton == null){
					// Passing true makes the window use the side saved in preferences instead of
					// Right. Right is still used when nothing has been saved, and the 1.0f
					// fraction is not stored on this path.
					mFloatButton=new FloatWindow(mActivity, true, FloatToolBarAlign.Right, 1.0f);
				}
			}	
		}
		mFloatButton.setImageDrawable(this.mNormalDrawable);
		
	}
	
	/**
	 * 设置浮动按钮监听器
	 * */
	public void setOnFloatButtonClickListener(OnFloatButtonClickListener listener) {
		this.mListener = listener;
	}
	
	/**
	 * 隐藏
	 * */
	public void hide(){
		if(mFloatButton != null)
			mFloatButton.hide();
	}
	
	/**
	 * 显示
	 * */
	public void show(){
		if(mFloatButton != null)
			mFloatButton.show();
	}
	
	/**
	 * 回收
	 * */
	public void recycle(){
		if(mFloatButton != null)
			mFloatButton.recycle();
		mFloatButton=null;
		// Clearing the singleton makes the next getInstance return a fresh object with no window,
		// so init has to run again.
		instance = null;
	}
	
	
	public boolean isShowing(){
		return mFloatButton != null ? mFloatButton.isShowing() : false;
	}
	
	private class FloatWindow extends ImageView{
		private static final String PREFS_FILE="FloatWindow";
		private static final String ALIGN="align";
		private static final String POSITION="position";
		private static final int UPDATEVIEW_TYPE_BUTTON=0;
		
		
		private WindowManager.LayoutParams buttonWmParams;
		private WindowManager mWindowManager;		
		private double touchX,touchY;
		private double startX,startY;
		private int screenHeight,screenWidth,speed;
		private float density;
		private FloatToolBarAlign align;
		
		private boolean isMoving=false;
		private SharedPreferences mSharedPreferences;
		private GestureDetector detector;
		private static final double DISTANCE = 9;//拖动时触发重新定位的最小移动距离
		private static final int SPEED = 20;//贴边动画每步移动距离(dp)
		private static final int TIME = 10;//贴边动画每步间隔(ms)
		private Activity activity;
		
		/** 自定义UI界面线程控制Handler **/
		private Handler handler = new Handler(){
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case UPDATEVIEW_TYPE_BUTTON:
					// recycle sets the params to null while update messages may still be queued,
					// so a late message is ignored instead of re-laying out a removed view.
					if(buttonWmParams != null)
						mWindowManager.updateViewLayout(FloatWindow.this, buttonWmParams);
					break;
				default:
					break;
				}
			};
		};
		
		/**
		 * Screen size and density are read once, in pixels, at construction.
		 */
		private void initVariables(){
			this.screenHeight=getResources().getDisplayMetrics().heightPixels;
			this.screenWidth=getResources().getDisplayMetrics().widthPixels;
			this.density=getResources().getDisplayMetrics().density;
			mWindowManager = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		}
		
		private void initButtonWindow(){
			buttonWmParams = new WindowManager.LayoutParams();
			

			//设置类型  
			buttonWmParams.type = WindowManager.LayoutParams.LAST_APPLICATION_WINDOW;
			//设置图片格式
			buttonWmParams.format = 1;
			//设置对外区域点触
			buttonWmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			
			//设置右上角或左上角区域显示
			if(align == FloatToolBarAlign.Right){
				buttonWmParams.gravity = Gravity.RIGHT|Gravity.TOP;	
			}else{
				buttonWmParams.gravity = Gravity.LEFT|Gravity.TOP;	
			}
			
			//设置高宽 使得其为图片大小
			buttonWmParams.width=WindowManager.LayoutParams.WRAP_CONTENT;
			buttonWmParams.height=WindowManager.LayoutParams.WRAP_CONTENT;
			
			//添加到窗口
			setVisibility(GONE);
			mWindowManager.addView(this, buttonWmParams);			
		}
		
		public FloatWindow(Activity activity , boolean lastTime, FloatToolBarAlign side, float position){
			super(activity);
			detector = new GestureDetector(this.activity, new GestureDetector.SimpleOnGestureListener(){
				@Override
	            public boolean onSingleTapConfirmed(MotionEvent e) {
	                if(mListener != null){
	                	mListener.onClick(FloatWindow.this);
	                }
	                return false;
	            }
			});
			this.activity=activity;
			this.align=side;
			this.mSharedPreferences=activity.getSharedPreferences(PREFS_FILE, Activity.MODE_PRIVATE);
			
			if(lastTime){//读取上次存储的属性值
				boolean isLeft=mSharedPreferences.getBoolean(ALIGN, false);
				if(isLeft){//收缩在左边
					this.align = FloatToolBarAlign.Left;
				}else{//收缩在右边
					this.align = FloatToolBarAlign.Right;
				}
			}else{//存储属性值
				SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_FILE, Activity.MODE_PRIVATE).edit();
				editor.putFloat(POSITION, position);
				if(side == FloatToolBarAlign.Right)
					editor.putBoolean(ALIGN, false);
				else
					editor.putBoolean(ALIGN, true);
				editor.commit();
			}
			
			initVariables();
			initButtonWindow();
		}
		
		/**
		 * 设置浮动位置
		 * */
		private void setPosition(double tempX, double tempY){
			
			
			// The vertical position is clamped between the margins. With a 1920 px screen, mBottom
			// 100, a 120 px drawable and a 60 px status bar, any y above 1640 becomes 1640.
			if(tempY < mTop){//顶部偏移
				tempY = mTop;
			}
			
			if(tempY > (screenHeight - mBottom - mNormalDrawable.getIntrinsicHeight() - getStatusBarHeight())){//底部偏移
				tempY = screenHeight - mBottom - mNormalDrawable.getIntrinsicHeight() - getStatusBarHeight();
			}
			
			// x counts from whichever edge the gravity names and is not clamped here.
			buttonWmParams.x = (int) tempX;
			buttonWmParams.y = (int) tempY;
			handler.sendEmptyMessage(UPDATEVIEW_TYPE_BUTTON);		
		}
		/**
		 * Animates x toward the chosen edge on a worker thread, moving speed = 20 * density px
		 * every 10 ms. At density 3 that is 60 px per step, so an offset of 300 reaches 0 in 5
		 * steps. For the opposite side the offset grows until it reaches screenWidth.
		 */
		private void alongSides(final FloatToolBarAlign side){
			isMoving = true;
			speed=(int)(SPEED*density);
			final WindowManager.LayoutParams params = buttonWmParams;
			new Thread(){
				public void run() {
					
					if(align == side){
						while(params.x > 0){
							params.x = params.x - speed;
							params.x = params.x <=0 ? 0 : params.x;
							try {
								sleep(TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(UPDATEVIEW_TYPE_BUTTON);
						}
					}
					else{
						while(params.x < screenWidth){
							params.x = params.x + speed;
							params.x = params.x > screenWidth ? screenWidth : params.x;
							try {
								sleep(TIME);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							handler.sendEmptyMessage(UPDATEVIEW_TYPE_BUTTON);
						}
					}
					
					// Once the button has crossed the screen, the gravity flips to the new edge
					// and x becomes 0 there, so later drags measure from that edge. isMoving is
					// cleared only after this final update is queued.
					align = side;
					if(align == FloatToolBarAlign.Left){
						params.gravity = Gravity.LEFT|Gravity.TOP;
					}else if(align == FloatToolBarAlign.Right){
						params.gravity = Gravity.RIGHT|Gravity.TOP;
					}else{
						params.gravity = Gravity.LEFT|Gravity.TOP;
					}
					params.x=0;
					handler.sendEmptyMessage(UPDATEVIEW_TYPE_BUTTON);
					isMoving = false;
				};
			}.start();
		}
		
		private void savePosition(boolean left, float top){
			// The stored value is a fraction of the screen height: a center at 960 on a 1920 px
			// screen is saved as 0.5, and show turns it back into pixels.
			top = top/screenHeight*(1.0f);
			SharedPreferences.Editor editor = activity.getSharedPreferences(PREFS_FILE, Activity.MODE_PRIVATE).edit();
			editor.putBoolean(ALIGN, left);
			editor.putFloat(POSITION, top);
			editor.commit();
		}
		
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			// While the snap animation runs, every event is dropped, including those for the
			// gesture detector, so no tap fires mid-snap.
			if(isMoving)
				return false;
			
			switch(event.getAction()){
				case MotionEvent.ACTION_DOWN:{
					this.setImageDrawable(mPressDrawable);
					int[] location=new int[2];
					this.getLocationOnScreen(location);
					
					// startX and startY keep the finger's offset inside the button, so dragging
					// keeps that same grip point under the finger.
					double buttonX=location[0];
					double buttonY=location[1] - getStatusBarHeight();
					
					touchX=event.getRawX();
					touchY=event.getRawY();
					
					startX=touchX-buttonX;
					startY=touchY-buttonY;
					break;
				}case MotionEvent.ACTION_MOVE:{
					double currentX=event.getRawX();
					double currentY=event.getRawY();
					
					double tem = Math.pow(touchX-currentX, 2) + Math.pow(touchY-currentY, 2);
					double distance = Math.sqrt(tem);
					
					// The button moves only after the finger has traveled more than DISTANCE px
					// from the last accepted point, so small jitter during a tap does not move it.
					if(distance > DISTANCE){
						touchX = currentX;
						touchY = currentY;
						if(align == FloatToolBarAlign.Left){
							setPosition(currentX - startX, currentY - startY);
						}else{
							// For a right-anchored button, x is the gap to the right edge. With
							// screenWidth 1080, currentX 900, startX 30 and width 120, the left
							// edge is 870 and x = 1080 - 990 = 90.
							setPosition(screenWidth - (currentX - startX + getMeasuredWidth()), currentY - startY);
						}
					}
					break;
				}case MotionEvent.ACTION_UP:{
					this.setImageDrawable(mNormalDrawable);
					
					if(!isMoving){
						int[] location=new int[2];
						this.getLocationOnScreen(location);//屏幕 状态栏+标题栏
						// The side is chosen by the button's center. With screenWidth 1080, left
						// 400 and width 120, the center is 460, which is at most 540, so the
						// button snaps left.
						if(location[0]+(this.getMeasuredWidth() / 2) <= screenWidth/2){
							alongSides(FloatToolBarAlign.Left);
							this.savePosition(true, (location[1]-this.getStatusBarHeight() + this.getMeasuredHeight()/2.0f));
						}
						else{
							alongSides(FloatToolBarAlign.Right);
							this.savePosition(false, (location[1]-this.getStatusBarHeight() + this.getMeasuredHeight()/2.0f));
						}
					}
					break;
				}
				default:{break;}
			}
			
			// Every accepted event also reaches the detector, so a confirmed single tap calls the
			// listener. The detector's result is what this method returns.
			return detector.onTouchEvent(event);
		}
		
		/**
		 * The top of the activity's visible display frame is used as the status bar height.
		 */
		private int getStatusBarHeight(){
			Rect frame=new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusbarHeight=frame.top;
			return statusbarHeight;
		}
		
		public void hide(){
			if(isShowing() && mWindowManager != null && buttonWmParams != null) {
				setVisibility(View.GONE);
			}
		}
		
		public void show(){
			if(mWindowManager != null && buttonWmParams != null){
				// Posting runs the placement on the view's UI thread.
				post(new Runnable() {
					public void run() {
						// The default of 1 puts an unsaved button at the bottom, where setPosition
						// then clamps it above the bottom margin.
						float activePosPercent=mSharedPreferences.getFloat(POSITION, 1);
						
						if(activePosPercent < 0f)
							activePosPercent=0f;
						if(activePosPercent > 1f)
							activePosPercent=1f;
						
						// The fraction scales the full height, as savePosition stores it: screen
						// 1920 and 0.5 give 960. Minus half of a 120 px drawable, that is 900.
						float activePosPixel=screenHeight*activePosPercent;
						float activePosOffset=activePosPixel-(mNormalDrawable.getIntrinsicHeight()/2.0f);
						setPosition(0, activePosOffset);
						setVisibility(VISIBLE);
					}
				});				
			}
		}
		
		public void recycle(){
			if(mWindowManager != null){
				// Setting the params to null afterwards makes isShowing false and turns hide, show
				// and queued updates into no-ops.
				mWindowManager.removeView(this);
				buttonWmParams=null;
			}
		}
		
		public boolean isShowing(){
			return buttonWmParams != null && getVisibility() == VISIBLE;
		}
		
		
	}
	
	public interface OnFloatButtonClickListener{
		void onClick(View view);
	}
}
