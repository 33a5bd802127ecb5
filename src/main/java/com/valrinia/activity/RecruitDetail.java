/*
 * Shows one job posting fetched by id and lets the user call its phone number. onCreate reads
 * "rId1" and "isFlag" from the intent and wires the call view. onResume starts a load on
 * ComendTools.executorService only while nothing is loaded or loading. The worker stores the
 * result in recurit and posts 273 on success or 256 on null to handler, which fills the text views
 * or toasts, then dismisses the progress dialog. The back key and the top-left button both go
 * through returnMethod, which either finishes or sends a broadcast with a "witch" code.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valrinia.R;
import com.valrinia.dto.Recurit;
import com.shop.service.DataService;
import com.valrinia.tools.PhoneTools;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

public class RecruitDetail extends Activity {
	String recruitId;
	TextView recruitdetail_title;
	TextView recruitdetail_time;
	TextView recruitdetail_companyname;
	TextView recruitdetail_toke;
	TextView recruitdetail_companypostion;
	TextView recruitdetail_introduction;
	TextView recruitdetail_yaoqiu;
	TextView recruitdetail_connect;
	/**
	 * Read from the intent, default false; it decides which branch returnMethod takes.
	 */
	boolean isFlag;
	ImageView recruitdetail_return;
	Recurit recurit;
	DataService dataService;
	CustomProgressDialog customProgressDialog;
	PhoneTools phoneTools;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruitdetail);
		TextView tvTextView = (TextView) this.findViewById(R.id.TextView_top);
		tvTextView.setText("详情");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(View.VISIBLE);
		Button btn = (Button) findViewById(R.id.Button_top_left);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMethod();
			}
		});

		recruitdetail_title = (TextView) findViewById(R.id.recruitdetail_title);
		recruitdetail_time = (TextView) findViewById(R.id.recruitdetail_time);
		recruitdetail_companyname = (TextView) findViewById(R.id.recruitdetail_companyname);
		recruitdetail_toke = (TextView) findViewById(R.id.recruitdetail_toke);
		recruitdetail_companypostion = (TextView) findViewById(R.id.recruitdetail_companypostion);
		recruitdetail_introduction = (TextView) findViewById(R.id.recruitdetail_introduction);
		recruitdetail_yaoqiu = (TextView) findViewById(R.id.recruitdetail_yaoqiu);
		recruitdetail_connect = (TextView) findViewById(R.id.recruitdetail_connect);
		// The id is passed unchanged to getRecuritDetail on every load.
		recruitId = getIntent().getStringExtra("rId1");
		isFlag=getIntent().getBooleanExtra("isFlag", false);
		goonclick();
		// Created after goonclick, which is fine because the click handler only reads these fields
		// at tap time.
		dataService = new DataService(RecruitDetail.this);
		phoneTools = new PhoneTools(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loads only while nothing is held and no load is running. After a success, returning to the
		// screen does not reload. After a failure, recurit stays null and the next onResume tries again.
		if (recurit == null && customProgressDialog == null)
			getRecruitDetail();
		MobclickAgent.onResume(this);
	}
	/**
	 * Back always goes through returnMethod and is consumed; other keys go to the default
	 * handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){		
		if(keyCode==KeyEvent.KEYCODE_BACK){
				returnMethod();				
		}
		return keyCode==KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}
	public void returnMethod(){
	// isFlag true broadcasts witch 16; otherwise "frommy" true finishes, and false broadcasts
	// witch 18. Only the frommy branch calls finish here.
	if (isFlag) {
			Intent intent = new Intent();
			intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
			intent.putExtra("witch", 16);
			sendBroadcast(intent);
		}else{
			boolean fromMy=getIntent().getBooleanExtra("frommy", false);
			if(fromMy){ finish();}
			else{
		Intent intent = new Intent();
		intent.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
		intent.putExtra("witch", 18);
		sendBroadcast(intent);
			}
		}
	}
	private void getRecruitDetail() {
		showProgressDialog("正在提交数据…");
		ComendTools.executorService.submit(new Runnable() {
			@Override
			public void run() {
				// Assigned before the message is sent, so the handler sees the value when 273
				// arrives.
				recurit = dataService.getRecuritDetail(recruitId);
				if (recurit != null)
					handler.sendEmptyMessage(273);
				else
					handler.sendEmptyMessage(256);
			}
		});
	}

	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 256:
				Toast.makeText(RecruitDetail.this, "获取数据失败", 1000).show();
				break;
			case 273:
				// The connect view is not filled here; its tap reads the phone number from recurit
				// at that moment.
				recruitdetail_title.setText(recurit.getWorkePosition());
				recruitdetail_time.setText(recurit.getCreateTime());
				recruitdetail_companyname.setText(recurit.getCompanyName());
				recruitdetail_toke.setText(recurit.getTreatment());
				recruitdetail_companypostion.setText(recurit.getWorkeAddress());
				recruitdetail_introduction.setText(recurit
						.getCompanyIntroduce());
				recruitdetail_yaoqiu.setText(recurit.getWorkeRequest());
				break;

			}
			// Cleared so the onResume guard can start a new load after a failure.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}
	});

	private void goonclick() {
		recruitdetail_connect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps before a successful load do nothing.
				if (recurit != null) {
					// A null or empty number shows a toast instead of dialing.
					if (recurit.getTelephone() != null
							&& !"".equals(recurit.getTelephone()))
						phoneTools.Call(recurit.getTelephone(), false, "", 2);
					else
						ComendTools
								.MakeToast(RecruitDetail.this, "获取电话号码失败，请联系示例商城客服");
				}
			}
		});
	}

	private void showProgressDialog(String string) {
		customProgressDialog = CustomProgressDialog
				.createDialog(RecruitDetail.this);
		customProgressDialog.setMessage(string);
		customProgressDialog.show();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
