package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.valrinia.R;
import com.valrinia.util.AppHelper;

import unnamed.UserInfo;
import unnamed.PageTracker;

public class WelcomeFromWebActivity extends Activity {
	SharedPreferences prefs;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome);
		
		prefs = getSharedPreferences("hdkg_usermsg", 0);
		
		UserInfo user = new UserInfo();
        user.setName(prefs.getString("userName120", ""));
        user.setPassword(prefs.getString("password120", ""));
        user.setUserId(prefs.getString("id120", ""));
        user.setSex(prefs.getString("sex120", "3")); 
        user.setPhone(prefs.getString("phone120", ""));
        user.setRealName(prefs.getString("realName120", ""));
        user.setAddress1(prefs.getString("address1120", ""));
        user.setAddress2(prefs.getString("address2120", ""));
        user.setQQ(prefs.getString("QQ120", ""));
        user.setAvatar(prefs.getString("avatar120", ""));
        user.setToken(prefs.getString("token120", ""));
        AppHelper.AddUser(user);
        AppHelper.ReadFromLocal(this);
        AppHelper.getLocalAppParameter(this);
        
        delayHandler.sendEmptyMessageDelayed(291, 3*1000);
	}
	
	private Handler delayHandler = new Handler(new Handler.Callback() {
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 291:
				Intent intent = new Intent(WelcomeFromWebActivity.this, MainActivity.class);
				startActivity(intent);
				finish();
				break;
			default:
				break;
			}
			return true;
		}
	});
	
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
	
}
