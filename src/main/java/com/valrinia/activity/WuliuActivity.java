/*
 * Shows the delivery details of one order and counts down its remaining delivery time. onCreate
 * binds the views and calls GetModels, which loads the record on AppHelper.threadPool and posts
 * message 1 on success or 2 when nothing came back. Message 1 fills the text views and calls
 * Daojishi, which draws the first value and schedules countdownTask on the Timer. Each tick
 * recomputes the remaining seconds from the wall clock and posts message 3 for the handler to
 * redraw on the main thread. onDestroy stops the timer and drops queued messages.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.DeliveryInfo;
import unnamed.PageTracker;

public class WuliuActivity extends Activity{
	
	TextView statusView,waybillNumberView,countdownView,deliveryModeView,titleView;
	ProgressBar countdownProgress;
	Button backButton;
	DataService wuliuService;
	DeliveryInfo wuliuModel;
	Timer timer;
	String orderId;
	/**
	 * startTime is when the countdown began; each tick derives remainingSeconds from it instead of
	 * subtracting one, so a late tick doesn't shift the shown time.
	 */
	long now,startTime,remainingSeconds;
	long hours,minutes,seconds;
	private GifProgressDialog loadingDialog = null;
	/**
	 * Built with no Looper argument during construction on the main thread, so every case here
	 * updates views on that thread.
	 */
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				statusView.setText(wuliuModel.getWuliuxiangqing());
				waybillNumberView.setText(wuliuModel.getYundanhaoma());
				switch(wuliuModel.getPeisongfangshi()){
				case 0:deliveryModeView.setText("商家配送");break;
				case 1:deliveryModeView.setText("物流配送");break;
				default:break;
				}
				Daojishi();
				break;
			case 2:
				AppHelper.MakeToast(WuliuActivity.this, "没有找到您的订单信息，请稍后再试");
				finish();
				break;
			case 3:
				// At zero or below, the display is pinned to 0 and the task is cancelled so no
				// further ticks arrive.
				if(remainingSeconds <= 0){
					hours = minutes = seconds = 0;
					countdownView.setText(hours + "小时" + minutes + "分" + seconds + "秒");
					countdownProgress.setProgress(0);
					countdownTask.cancel();
				}else{
					// Example: 3725 s gives hours 1, minutes (3725 - 3600) / 60 = 2, seconds 125 -
					// 120 = 5, shown as 1小时2分5秒.
					hours = remainingSeconds / 3600;
					minutes = (remainingSeconds - hours * 3600) / 60;
					seconds = remainingSeconds - hours * 3600 - minutes * 60;
					countdownView.setText(hours + "小时" + minutes + "分" + seconds + "秒");
					countdownProgress.setProgress((int) remainingSeconds);
				}
				break;
			}
			// Runs after every message, ticks included; once the field is null this is a no-op.
			if (loadingDialog != null){
		         loadingDialog.dismiss();
		         loadingDialog = null;
		     }
			super.handleMessage(msg);
		}
		
	};
	
	TimerTask countdownTask = new TimerTask(){

		@Override
		public void run() {
			now = System.currentTimeMillis();
			// Example: a model value of 600 with 90500 ms elapsed gives 600 - 90 = 510 seconds.
			remainingSeconds = wuliuModel.getShengyushijian() - ((now - startTime) / 1000);
			handler.sendEmptyMessage(3);
		}
		
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wuliu);
		wuliuService = new DataService(this);
		orderId = getIntent().getStringExtra("dingdanid");
		
		backButton = (Button) findViewById(R.id.Button_top_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("物流详情");
		countdownView = (TextView) findViewById(R.id.TextView_daodashijian);
		deliveryModeView = (TextView) findViewById(R.id.TextView_peisongfangshi);
		statusView = (TextView) findViewById(R.id.TextView_wuliustatus);
		waybillNumberView = (TextView) findViewById(R.id.TextView_yundanhaoma);
		countdownProgress = (ProgressBar) findViewById(R.id.ProgressBar_daodashijian);
		timer = new Timer();
		GetModels();
	}
	
	public void Daojishi(){
		remainingSeconds = wuliuModel.getShengyushijian();
		// The timer is null after onDestroy, so a late load does not schedule on a cancelled
		// timer.
		if(remainingSeconds > 0 && timer != null){
			hours = remainingSeconds / 3600;
			minutes = (remainingSeconds - hours * 3600) / 60;
			seconds = remainingSeconds - hours * 3600 - minutes * 60;
			countdownView.setText(hours + "小时" + minutes + "分" + seconds + "秒");
			// The bar's maximum is the model's getDeliverTime value and its progress the remaining
			// seconds, so it empties as time runs out.
			countdownProgress.setMax(wuliuModel.getDeliverTime());
			countdownProgress.setProgress((int) remainingSeconds);
			startTime = System.currentTimeMillis();
			// First tick one second from now, then once a second on the Timer's own thread.
			timer.schedule(countdownTask, 1000,1000);
		}else{
			hours = minutes = seconds = 0;
			countdownView.setText(hours + "小时" + minutes + "分" + seconds + "秒");
		}
	}
	
	public void GetModels(){
		AppHelper.threadPool.submit(new Runnable(){

			@Override
			public void run() {
				wuliuModel = wuliuService.getWuliuDetail(orderId);
				if(wuliuModel != null){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
			}
			
		});
		// The dialog is created after the task is queued, but message 1 or 2 can't be handled
		// until this main-thread call returns, so the handler finds it set.
		showLoading("正在加载...");
	}
	
	private void showLoading(String content) {
	     loadingDialog = GifProgressDialog.createDialog(this);
	     loadingDialog.show();
	}


	@Override
	protected void onResume() {
		PageTracker.onResume(this);
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		PageTracker.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Stopping the timer ends the ticks; clearing the handler keeps queued messages from
		// touching views after destruction.
		timer.cancel();
		timer = null;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

}
