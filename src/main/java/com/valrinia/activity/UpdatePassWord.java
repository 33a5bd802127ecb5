/*
 * Lets the signed-in user change their password. commitPassword checks the three entries on the
 * main thread, then a pooled worker thread calls apiService.xiugaimima and posts message 1 to
 * handler. The worker and handler share the response field, so the worker assigns it before
 * sending the message. On a zero ret, handler copies the new password into userInfo and into the
 * "password" entry of the hdkg_usermsg preferences, then closes the screen. The loading dialog
 * opened before the request is dismissed whatever the outcome.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.UserInfo;
import unnamed.ApiResult2;
import unnamed.PageTracker;

public class UpdatePassWord extends Activity {
	EditText oldPswEdit;
	EditText newPswEdit;
	EditText surePwdEdit;
	Button commitButton;
	String oldPassword;//旧密码
	String newPassword;//新密码
	String confirmPassword;//确认密码
	GifProgressDialog loadingDialog;
	DataService apiService;
	UserInfo userInfo;
	/**
	 * Written on the worker thread before message 1 is sent, and read only inside handler.
	 */
	ApiResult2 response;
	SharedPreferences prefs;
	/**
	 * Created once in onCreate and reused for every successful change.
	 */
	SharedPreferences.Editor prefsEditor;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaimima);
		oldPswEdit = (EditText) findViewById(R.id.oldpswNameText);
		newPswEdit = (EditText) findViewById(R.id.newpswText);
		surePwdEdit = (EditText) findViewById(R.id.surePwdText);
		commitButton = (Button) findViewById(R.id.pswcommit);
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("hdkg_usermsg", 0);
		prefsEditor = prefs.edit();
		apiService = new DataService(this);
		// Cached user from AppHelper: its id goes into the request, and its password is
		// overwritten after success.
		userInfo = AppHelper.GetUserInfo(this);
		
		TextView tvTextView = (TextView) findViewById(R.id.TextView_top);
		tvTextView.setText("修改密码");
		tvTextView.setVisibility(View.VISIBLE);
		Button returnButton = (Button) findViewById(R.id.Button_top_left);
		returnButton.setVisibility(View.VISIBLE);
		returnButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnMethod();
			}
		});
		
		// 修改密码按钮
		commitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				commitPassword();
			}
		});
		
		
	}
	//响应返回键
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back is consumed and routed to returnMethod, so the hardware key and the title-bar
			// button both just finish the screen.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				returnMethod();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
		public void returnMethod(){
			this.finish();
		}
	
private void commitPassword(){
	oldPassword = oldPswEdit.getText().toString();
	newPassword = newPswEdit.getText().toString();
	confirmPassword = surePwdEdit.getText().toString();
	
	// Checks run in order: an empty field, then a mismatch, then length, and only input that
	// passes all three reaches the network. For example, "abc" in both new fields fails only the
	// length check and shows the 6-15 message.
	if (oldPassword.equals("") || newPassword.equals("")
			|| confirmPassword.equals("")) {
		AppHelper.MakeToast(UpdatePassWord.this, "请输入完整信息");
	} else {
		if (!newPassword.equals(confirmPassword)) {
			AppHelper.MakeToast(UpdatePassWord.this, "两次新密码不一致");
		} else {
			// Both bounds are inclusive: 6 and 15 characters pass, while 5 and 16 do not.
			if (newPassword.length() >= 6 && newPassword.length() <= 15) {
				showLoadingDialog("正在加载数据");
				AppHelper.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						response = apiService.xiugaimima(userInfo.getUserId(),
								                                oldPswEdit.getText()
								                                .toString(), newPswEdit.getText()
								                                .toString());
						// Message 1 returns control to the main thread, where handler inspects
						// response.
						handler.sendEmptyMessage(1);
					}
				});	
			}else{
				AppHelper.MakeToast(UpdatePassWord.this, "请输入6-15位的密码");
			}
		}
	}

}
Handler handler = new Handler(new Handler.Callback() {
	
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			// Ret 0 takes the success path; any other value shows the app-wide network error text
			// rather than a server message.
			if (response.getRet() == 0) {
					//修改本地数据
					userInfo.setPassword(newPswEdit.getText().toString());
					// After commit, only the new value is stored under "password". commit writes
					// synchronously on the main thread.
					prefsEditor.remove("password");
					prefsEditor.putString("password", newPswEdit.getText().toString());
					prefsEditor.commit();
					AppHelper.MakeToast(UpdatePassWord.this, "修改成功");
					UpdatePassWord.this.finish();
					
			} else {
				AppHelper.MakeToast(UpdatePassWord.this, AppHelper.appParameter.getNetworkConnectionError());
			}
			break;
		default:
			break;
		}
		// Runs after any message, so the dialog closes on both success and failure. Nulling the
		// field prevents a second dismiss.
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		return true;
	}
});

private void showLoadingDialog(String content) {
	// A new dialog is created on each call and stored so handler can dismiss it.
	loadingDialog = GifProgressDialog.createDialog(this);
	loadingDialog.show();
}

@Override
protected void onResume() {
	// Page tracking brackets the visible lifetime: it is called before super in onResume and after
	// super in onPause.
	PageTracker.onResume(this);
	super.onResume();
}

@Override
public void onPause() {
	super.onPause();
	PageTracker.onPause(this);
}
}
