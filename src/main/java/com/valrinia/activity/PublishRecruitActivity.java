/*
 * A form for posting a recruitment ad. Tapping the submit view first checks that position, contact
 * name, phone and company are filled in. If a user id is stored, all eight fields go into a map
 * and commitRecruitNew is called on the shared executor while a progress dialog shows. The handler
 * then finishes the screen when ret is 0, or toasts the returned message. Without a user id the
 * login screen opens instead, and back or the top-left button just finishes.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import unnamed.ApiResult2;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class PublishRecruitActivity extends Activity{
	TextView publishRecruitComm;
	EditText position;
	EditText salery;
	EditText workReq;
	EditText manager;
	EditText managerPhone;
	EditText companyName;
	EditText companyPosition;
	EditText companyIntroduction;
	DataService dataService;
	/**
	 * The worker assigns resultModel before sending message 1, so the handler always reads the
	 * result of the latest submit.
	 */
	ApiResult2 resultModel;
	CustomProgressDialog customProgressDialog;
	Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A ret of 0 means the post succeeded and the form closes; any other value keeps
				// the form open and shows getMsg to the user.
				if(resultModel.getRet()==0){
					ComendTools.MakeToast(PublishRecruitActivity.this,"发布成功");
					PublishRecruitActivity.this.finish();
				}else
					ComendTools.MakeToast(PublishRecruitActivity.this,"发布失败："+resultModel.getMsg());
			default:
				break;
			}
			// The dialog is dismissed after either outcome, including when finish() was just
			// called.
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			return true;
		}

	});
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publishrecruit);
		 TextView tvTextView=(TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("发布招聘");
		tvTextView.setTextSize(15);
		tvTextView.setVisibility(TextView.VISIBLE);
		Button btn = (Button) findViewById(R.id.Button_top_left);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				returnMethod();
			}
		});
		publishRecruitComm=(TextView)findViewById(R.id.publishRecruitComm);
		position=(EditText)findViewById(R.id.position);
		salery=(EditText)findViewById(R.id.salery);
		workReq=(EditText)findViewById(R.id.workReq);
		manager=(EditText)findViewById(R.id.manager);
		managerPhone=(EditText)findViewById(R.id.managerPhone);
		companyName=(EditText)findViewById(R.id.companyName);
		companyPosition=(EditText)findViewById(R.id.companyPosition);
		companyIntroduction=(EditText)findViewById(R.id.companyIntroduction);
		dataService = new DataService(this);
		
		PublishRecruitClick clickListener=new PublishRecruitClick();
		publishRecruitComm.setOnClickListener(clickListener);
	}
	/**
	 * Returning true consumes the back key so the default handling does not also run; returnMethod
	 * finishes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnMethod();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	public void returnMethod() {
		finish();
	}
	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog.createDialog(this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}
	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	class PublishRecruitClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Only publishRecruitComm is handled; clicks from any other view id do nothing.
			switch(v.getId()){
			case R.id.publishRecruitComm:
				// Only exactly empty text is rejected, so a field holding only spaces passes.
				// Salary, requirements, address and introduction may be left blank.
				if(position.getText().toString().equals("")||
						managerPhone.getText().toString().equals("")||
						manager.getText().toString().equals("")||
						companyName.getText().toString().equals("")){
					ComendTools.MakeToast(PublishRecruitActivity.this, "职位名称，联系人，联系电话，公司不可为空");
					return;
				}
				String userId=ComendTools.getUserID(PublishRecruitActivity.this);
				// A null or empty id opens LoginActivity without finishing this form, so the typed
				// input stays and the user can submit again after logging in.
				if(userId!=null&&!"".equals(userId)){
					// These key names are what commitRecruitNew receives, so renaming a key
					// changes what is submitted. For example, the contact name goes under
					// "changer" and the phone under "tel".
					Map<String, String> requestParas = new HashMap<String, String>();
					requestParas.put("userId", userId);
					requestParas.put("position", position.getText().toString());
					requestParas.put("salary", salery.getText().toString());
					requestParas.put("cond", workReq.getText().toString());
					requestParas.put("changer", manager.getText().toString());
					requestParas.put("tel", managerPhone.getText().toString());
					requestParas.put("company", companyName.getText().toString());
					requestParas.put("addr", companyPosition.getText().toString());
					requestParas.put("desc", companyIntroduction.getText().toString());
					// The dialog is shown before the background call starts and is removed by the
					// handler when message 1 arrives.
					showProgressDialog("正在提交数据…");
					ComendTools.executorService.submit(new Runnable() {
						public void run() {
							// The network call runs off the main thread; only the handler message
							// brings the result back to the UI.
							resultModel = dataService.commitRecruitNew(requestParas);
							handler.sendEmptyMessage(1);
						}
					});
				}else{
					Intent intent1 = new Intent(PublishRecruitActivity.this, LoginActivity.class);
					startActivity(intent1);
				}
			}
		}
		
	}
}
