/*
 * Feedback form that sends a contact value and a suggestion text to the server. The click handler
 * fills contactWay and ideaContent, with an empty contact becoming "0" and empty content blocked
 * by a toast. Submit then issues a GET to /feedback/idea with userId, contactWay and ideaContent
 * through HttpRequestClient. The ResultListener hides the loading dialog and finishes the activity
 * when ret is 0.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.HttpRequestClient;
import com.evderen.tools.ResultListener;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.PageTracker;
import unnamed.RequestParams;

public class YongHuFanKuiActivity extends Activity {
	TextView  titleView;
	Button topLeftButton;
	Button submitButton;
	EditText qqEdit,contentEdit;
	GifProgressDialog loadingDialog=null;
	/**
	 * Set by the submit click handler just before Submit reads them into the request.
	 */
	String contactWay=null;
	String ideaContent=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.yonghu_fankui);
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		titleView = (TextView) findViewById(R.id.TextView_top);
        submitButton  = (Button) findViewById(R.id.submit);
        qqEdit        = (EditText) findViewById(R.id.qq_number);
        contentEdit   = (EditText) findViewById(R.id.content);
        topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			 contactWay   = qqEdit.getText().toString();
			 if(contactWay==null||contactWay.equals("")){//是否填写联系方式
				 // An empty contact is sent as "0", so the parameter always carries a value.
				 contactWay="0";
			 }
			 ideaContent  = contentEdit.getText().toString();
			 if(ideaContent==null||ideaContent.equals("")){//是否填写内容
				 AppHelper.MakeToast(YongHuFanKuiActivity.this, "请写下您对星光商城的建议");
			 }else{
				 Submit();
			 }
			}
		});
		titleView.setText("我要吐槽");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onResume() {
	PageTracker.onResume(this);
	super.onResume();
	}
	@Override
	protected void onPause() {
	  PageTracker.onPause(this);
	 super.onPause();
}
	private void showLoading(String content) {
			loadingDialog = GifProgressDialog.createDialog(this);
			loadingDialog.show();
	}

	/**
	 * Clearing the field makes a second call do nothing.
	 */
	public void HidePress(){
		if(loadingDialog!=null){
			loadingDialog.dismiss();
			loadingDialog=null;
		}
	}

	public void Submit() {
		RequestParams params = new RequestParams("userId", AppHelper.getUserID(this));
		params.put("contactWay", contactWay);
		params.put("ideaContent", ideaContent);
		HttpRequestClient request = new HttpRequestClient(this);
		// The URL is the Java API base from AppConfig plus the feedback path.
		request.JsonObject_Get(AppConfig.getJavaApiUrl(this)+"/feedback/idea", params,new ResultListener() {
			@Override
			public void onResult(ApiResult2 resultModel, String resultStr) {
				// The dialog is hidden before the result is checked, so it closes on both success
				// and failure.
				HidePress();
				if(resultModel.getRet()==0){
					AppHelper.MakeToast(YongHuFanKuiActivity.this, "提交成功，感谢您宝贵的建议");
					YongHuFanKuiActivity.this.finish();
				}else{
					AppHelper.MakeToast(YongHuFanKuiActivity.this, resultModel.getMsg());
				}
			}
		});
		// The request is started before the dialog is shown; the callback above dismisses it.
		showLoading("提交中");
	}
}
