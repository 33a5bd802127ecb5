/*
 * Splash screen that rebuilds the stored user from the hdkg_usermsg preferences, registers it with
 * AppHelper and loads local settings. It then starts an app-parameter request and, after three
 * seconds, opens MainActivity and finishes. The request reports asynchronously through a
 * ResultListener, so it may complete before or after the timed switch. onDestroy cancels the
 * pending timed message.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evderen.tools.ResultListener;
import com.shop.service.HttpRequestClient;
import com.valrinia.R;
import com.valrinia.util.AppHelper;

import org.json.JSONObject;

import unnamed.ApiResult2;
import unnamed.AppConfig;
import unnamed.UserInfo;
import unnamed.PageTracker;
import unnamed.RequestParams;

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
        // Sex defaults to "3" when nothing is stored, and every other field defaults to empty
        // text.
        user.setSex(prefs.getString("sex120", "3")); 
        user.setPhone(prefs.getString("phone120", ""));
        user.setRealName(prefs.getString("realName120", ""));
        user.setAddress1(prefs.getString("address1120", ""));
        user.setAddress2(prefs.getString("address2120", ""));
        user.setQQ(prefs.getString("QQ120", ""));
        user.setAvatar(prefs.getString("avatar120", ""));
        user.setToken(prefs.getString("token120", ""));
        // The user is registered and the local data is read before the network request starts.
        AppHelper.AddUser(user);
        AppHelper.ReadFromLocal(this);
        AppHelper.getLocalAppParameter(this);
        getAPP_Parameter();
        
        // The delay of 3*1000 ms gives a three-second splash. 291 is just the message code shared
        // by delayHandler and onDestroy.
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
	
	/**
	 * 获取app参数（as HomeWebActivity.getAPP_Parameter）
	 */
	private void getAPP_Parameter() {
		new HttpRequestClient(this).JsonObject_Get(AppConfig.getJavaApiUrl(this) + "/version/init/const",
				new RequestParams("number", System.currentTimeMillis()), new ResultListener() {
					@Override
					public void onResult(ApiResult2 resultModel, String resultStr) {
						// With ret 0 and a JSON body, the parameters are written locally and then
						// set as AppHelper.appParameter. With ret 0 and no object, nothing
						// changes. Any other ret shows the server message.
						if (resultModel.getRet() == 0) {
							JSONObject jsonObject = (JSONObject) resultModel.getContents();
							if (jsonObject != null) {
								com.valrinia.model.AppParameter appParameter = new com.valrinia.model.AppParameter();
								appParameter.setApp_Parameter(jsonObject);
								AppHelper.write_APP_PARAMETER(appParameter, WelcomeFromWebActivity.this);
								AppHelper.appParameter = appParameter;
							}
						} else {
							AppHelper.MakeToast(WelcomeFromWebActivity.this, resultModel.getMsg());
						}
					}
				});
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
		// Removing the pending message means a splash closed early, for example by the back key,
		// does not open MainActivity afterwards.
		delayHandler.removeMessages(291);
		super.onDestroy();
	}
	
}
