/*
 * Collects a resume form and submits it on a background thread. onCreate binds the fields and
 * builds three dropdown popups for education, experience and expected salary. It routes taps on
 * the sex icons, the dropdown rows and the submit view to one PublishResumeClick listener.
 * Submitting checks the required fields, fills requestParas, shows a progress dialog and runs
 * dataService.commitResumeNew on ComendTools.executorService; the worker stores the reply in
 * resultModel and posts message 1 to handler. The handler toasts the outcome, closes the screen on
 * success and dismisses the dialog.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrinia.R;
import unnamed.ApiResult2;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PublishResumeActivity extends Activity {
	/**
	 * Written by the worker thread and read by handler; the worker sends message 1 only after
	 * assigning it.
	 */
	ApiResult2 resultModel;
	TextView publishResume_;
	EditText realName;
	EditText publishResume_title;
	EditText phone;
	EditText age;
	EditText nowHome;
	EditText workePosition;
	EditText workeTime;
	EditText owerComment;
	EditText publishResume_worke_;
	TextView education;
	TextView experience;
	View educationPopupView;
	View experiencePopupView;
	CustomProgressDialog customProgressDialog;
	DataService dataService;
	/**
	 * Rebuilt on each submit; the worker runnable reads it through this field, not through a local
	 * copy.
	 */
	Map<String, String> requestParas;
	TextView hopemany;
	View hopemanyPopupView;
	ImageView sex_man;
	ImageView sex_wman;
	/**
	 * Stays null until a sex icon is tapped; "1" marks male, "0" female, and null or empty blocks
	 * submission.
	 */
	String sex;
	RelativeLayout education_select;
	RelativeLayout experience_select;
	RelativeLayout hopemany_select;
	/**
	 * Each popup is created once in onCreate, focusable, with a fixed width of 230 pixels, and all
	 * three share one background drawable.
	 */
	PopupWindow popupWindow1;
	PopupWindow popupWindow2;
	PopupWindow popupWindow3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pulishresume);
		TextView tvTextView = (TextView) this.findViewById(R.id.TextView_top);
		tvTextView.setText("发布简历");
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

		//初始化popupwindow
		LayoutInflater inflater = getLayoutInflater(); 
		educationPopupView = (LinearLayout) inflater.inflate(R.layout.edcationlever, null);
		popupWindow1 = new PopupWindow(educationPopupView,
				230,LayoutParams.WRAP_CONTENT, true);  
		// setOutsideTouchable together with the background drawable set below lets a tap outside
		// the popup close it.
		popupWindow1.setOutsideTouchable(true);  
		Drawable drawable = getResources().getDrawable(R.drawable.native_typemsg);
		popupWindow1.setBackgroundDrawable(drawable );
		
		experiencePopupView = (LinearLayout) inflater.inflate(R.layout.express, null);
		popupWindow2 = new PopupWindow(experiencePopupView,
				230,LayoutParams.WRAP_CONTENT, true);  
		popupWindow2.setOutsideTouchable(true);  
		popupWindow2.setBackgroundDrawable(drawable );
		
		hopemanyPopupView = (LinearLayout) inflater.inflate(R.layout.hopesalery, null);
		popupWindow3= new PopupWindow(hopemanyPopupView,
				230,LayoutParams.WRAP_CONTENT, true);  
		popupWindow3.setOutsideTouchable(true); 
		popupWindow3.setBackgroundDrawable(drawable );
		
		sex_man = (ImageView) this.findViewById(R.id.publishResume_sexman);
		sex_wman = (ImageView) this.findViewById(R.id.publishResume_sexwman);
		education_select = (RelativeLayout) this.findViewById(R.id.publishResume_edcationdown);
		experience_select = (RelativeLayout) this.findViewById(R.id.workexpense);
		hopemany_select = (RelativeLayout) this.findViewById(R.id.hopemany_selectDown);
		
		realName = (EditText) this.findViewById(R.id.publishResume_realName);
		phone = (EditText) this.findViewById(R.id.publishResume_phone);
		age = (EditText) this.findViewById(R.id.publishResume_age);
		nowHome = (EditText) this.findViewById(R.id.publishResume_nowHome);
		owerComment = (EditText) this
				.findViewById(R.id.publishResume_owercomments);
		publishResume_worke_ = (EditText) this.findViewById(R.id.publishResume_worke_);
		publishResume_title=(EditText) this
				.findViewById(R.id.publishResume_title);
		education = (TextView) this.findViewById(R.id.publishResume_edcation);
		experience = (TextView) this.findViewById(R.id.expreion);
		hopemany=(TextView) this.findViewById(R.id.hopemany);
		publishResume_ = (TextView) this.findViewById(R.id.publishRecruitComm);
		dataService = new DataService(PublishResumeActivity.this);

		// One listener instance serves six views and picks its action by the tapped view's id.
		PublishResumeClick clickListener = new PublishResumeClick();
		sex_man.setOnClickListener(clickListener);
		sex_wman.setOnClickListener(clickListener);
		publishResume_.setOnClickListener(clickListener);
		education_select.setOnClickListener(clickListener);
		experience_select.setOnClickListener(clickListener);
		hopemany_select.setOnClickListener(clickListener);
	}
	public void returnMethod(){
		finish();	
	}
	/**
	 * Back finishes the screen and consumes the event; other keys go to the default handling.
	 */
	public boolean onKeyDown(int keyCode,KeyEvent event){		
		if(keyCode==KeyEvent.KEYCODE_BACK){
				returnMethod();				
				return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	class PublishResumeClick implements OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.publishResume_sexman:
				sex_man.setImageResource(R.drawable.choice_selected);
				sex_wman.setImageResource(R.drawable.choice_normal);
				sex = "1";
				break;
			case R.id.publishResume_sexwman:
				sex_wman.setImageResource(R.drawable.choice_selected);
				sex_man.setImageResource(R.drawable.choice_normal);
				sex = "0";
				break;
			case R.id.publishRecruitComm:
				
			// Title, phone, name, age and sex are required; address, comments, work text and the
			// three dropdown values are sent as they stand, even if never filled or chosen.
			if (publishResume_title.getText().toString().equals("") || phone.getText().toString().equals("")
					|| realName.getText().toString().equals("") || 
					age.getText().toString().equals("") || sex == null || sex.equals("")) {
					ComendTools.MakeToast(PublishResumeActivity.this , "标题，姓名，年龄，性别，手机号码不可为空");
				} else {
					String userId = ComendTools.getUserID(PublishResumeActivity.this);
					// Without a stored user id the tap ends here with no toast and no dialog.
					if(userId==null||"".equals(userId))return;
					requestParas = new HashMap<String, String>();
					//1 is male, 0 is female
					requestParas.put("userId",  userId);
					requestParas.put("title", publishResume_title.getText()
							.toString());
					requestParas.put("name",
							realName.getText().toString());
					requestParas.put("agestr", age.getText()
							.toString());
					requestParas.put("tel",
							phone.getText().toString());
					requestParas.put("gender", sex);
					requestParas
							.put("degree", education.getText().toString());
					requestParas.put("addr",
							nowHome.getText().toString());
					requestParas.put("years", experience.getText()
							.toString());
					requestParas.put("salary", hopemany.getText()
							.toString());

					requestParas.put("desc", owerComment.getText()
							.toString());

					requestParas.put("exp", publishResume_worke_
							.getText().toString());
					
					// Shown before the worker starts so that handler has a dialog to dismiss when
					// message 1 arrives.
					showProgressDialog("正在提交数据…");
					ComendTools.executorService.submit(new Runnable() {
						@Override
						public void run() {
							// Runs off the UI thread; the result reaches the UI only through
							// resultModel and the what=1 message.
							resultModel = dataService
									.commitResumeNew(requestParas);
							handler.sendEmptyMessage(1);
						}
					});
				}
				break;
			case R.id.publishResume_edcationdown:
				//点击后弹出窗口
				popupWindow1.showAsDropDown(education_select, 0, 0);
				// Every tap on the row reopens the popup and sets a listener again on each child,
				// replacing the earlier one; each child is cast to TextView, so every child of
				// this list must be a TextView.
				LinearLayout ll1 = (LinearLayout) educationPopupView.findViewById(R.id.edcation_ll);
				for(int i=0; i<ll1.getChildCount(); i++){
					View view = ll1.getChildAt(i);
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView vTextView =(TextView) v;
							education.setText(vTextView.getText().toString());
							popupWindow1.dismiss();
						}
					});
				}
				
				break;
			case R.id.workexpense:
				//点击后弹出窗口
				popupWindow2.showAsDropDown(experience_select, 0, 0);
				// Same flow as the education case, but it fills experience and closes
				// popupWindow2.
				LinearLayout ll2 = (LinearLayout) experiencePopupView.findViewById(R.id.exprenice_ll);
				for(int i=0; i<ll2.getChildCount(); i++){
					View view = ll2.getChildAt(i);
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView vTextView =(TextView) v;
							experience.setText(vTextView.getText().toString());
							popupWindow2.dismiss();
						}
					});
				}
				break;
			case R.id.hopemany_selectDown:
				//点击后弹出窗口
				popupWindow3.showAsDropDown(hopemany_select, 0, 0);
				// Same flow again, filling hopemany and closing popupWindow3.
				LinearLayout ll3 = (LinearLayout) hopemanyPopupView.findViewById(R.id.hopesalery_ll);
				for(int i=0; i<ll3.getChildCount(); i++){
					View view = ll3.getChildAt(i);
					view.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							TextView vTextView =(TextView) v;
							hopemany.setText(vTextView.getText().toString());
							popupWindow3.dismiss();
						}
					});
				}
				break;	
			}
		}

	}
	
	/**
	 * Built during construction on the main thread, so its callback runs on the UI thread, where
	 * the views may be changed.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A ret of 0 counts as success and finishes the screen; any other value shows the
				// server's message and keeps the form open.
				if (resultModel.getRet() == 0) {
					ComendTools.MakeToast(PublishResumeActivity.this, "发布成功");
					finish();
				} else {
					ComendTools.MakeToast(PublishResumeActivity.this, "发布失败："
							+ resultModel.getMsg());
				}
				break;
			}
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				// Cleared so the next submit creates a new dialog and a later message does not
				// dismiss an old one.
				customProgressDialog = null;
			}
			return true;
		}
	});
	private void showProgressDialog(String string) {
		customProgressDialog = CustomProgressDialog
				.createDialog(PublishResumeActivity.this);
		customProgressDialog.setMessage(string);
		customProgressDialog.show();
	}
	
	@Override
	protected void onResume() {
		// Analytics session start, paired with the onPause call below.
		MobclickAgent.onResume(this);
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
