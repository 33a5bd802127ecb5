/*
 * Collects a login name and password, shakes any empty input instead of sending, and otherwise
 * runs the login request on AppHelper's thread pool. The worker stores the response in apiResult
 * and posts message 1 to handler, which runs on the main thread and reads that shared field. On a
 * zero return code it saves the user's profile fields to the private preferences file, finishes
 * the screen, may start the socket service and sends a broadcast. A progress dialog opened right
 * after the task is submitted is closed by handler whatever the outcome.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.shop.service.SocketServer;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;
import com.valrinia.util.AnimUtils;

import unnamed.ApiResult2;
import unnamed.PageTracker;
import unnamed.UserInfo;

/**
 * <p>
 * 用户登录交互控制,用户登录的入口，所有的用户登录功能都在该类定义
 *
 */
public class LoginActivity extends Activity {

	DataService serverApi;
	UserInfo currentUser;

	// 用户登录需要提交的参数以及是否激活标志
	String userName;
	String password;
	// 参数是否合法的标志
	boolean nameValid;
	boolean passwordValid;

	// 登录时要用到的一些控件
	Button loginButton;
	Button secondaryButton;
	EditText loginNameEdit;
	EditText passwordEdit;

	Button topLeftButton;
	TextView titleText;

	TextView forgotPasswordText;
	TextView agreementText;

	/**
	 * Set by showProgress and cleared by handler after dismissal, so a later message finds null
	 * and does not dismiss the same dialog again.
	 */
	private GifProgressDialog loadingDialog = null;

	/**
	 * Written by the worker thread in Login and read by handler after message 1; it is the only
	 * path by which the login response reaches the UI.
	 */
	ApiResult2 apiResult;
	SharedPreferences pref;
	/**
	 * Obtained once in onCreate and reused for every successful login.
	 */
	SharedPreferences.Editor editor;
	String deviceId;

	// 登录线程执行后向Handler发送消息，此处处理登录结果
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// A zero return code with non-null contents is the only success path; any other
				// code, or null contents, ends in a toast of the server message.
				if (apiResult.getRet() == 0) {
					currentUser = (UserInfo) apiResult.getContents();
					if (currentUser != null) {
						// The password is read from the field again when the reply is handled, not
						// taken from the value that was submitted.
						currentUser.setPassword(passwordEdit.getText()
								.toString());
						AppHelper.AddUser(currentUser);
						editor.putString("userName120", currentUser.getName());
						// The profile goes into the preferences file opened in onCreate, and any
						// stored password key is removed rather than written. commit writes
						// synchronously, so the values are stored before the screen finishes and
						// before CheckLogin runs.
						editor.remove("password120");
						editor.putString("sex120", currentUser.getSex());
						editor.putString("phone120", currentUser.getPhone());
						editor.putString("id120", currentUser.getUserId());
						editor.putString("realName120",
								currentUser.getRealName());
						editor.putString("address1120",
								currentUser.getAddress1());
						editor.putString("address2120",
								currentUser.getAddress2());
						editor.putString("QQ120", currentUser.getQQ());
						editor.putString("avatar120", currentUser.getAvatar());
						editor.putString("token120", currentUser.getToken());
						editor.commit();
						LoginActivity.this.finish();
						// The socket service is started only when AppHelper reports a logged-in
						// state, and that check runs after the commit above.
						if(true==AppHelper.CheckLogin(LoginActivity.this)){
							 Intent gintent = new Intent(LoginActivity.this,
									 SocketServer.class); 
									startService(gintent);
						}
						// Receivers registered for this action are told that the login finished;
						// the extra's value is passed unchanged.
						Intent registeredIntent = new Intent();
						registeredIntent
								.setAction("com.valrinia.catogry.BRODCAST_ART_LIST");
						registeredIntent.putExtra("witch", 10);
						sendBroadcast(registeredIntent);
					} else {
						// UserInfo结果为NULL，登陆操作结果提示
						AppHelper.MakeToast(LoginActivity.this,
								apiResult.getMsg());

					}
				} else {

					// 登录失败，登陆操作结果提示

					AppHelper.MakeToast(LoginActivity.this, apiResult.getMsg());
				}
				break;
			}
			// Runs after every message, success or failure, because Login always opens the dialog
			// when it submits the request.
			if (loadingDialog != null) {
				loadingDialog.dismiss();
				loadingDialog = null;
			}
			return true;
		}
	});

	/**
	 * 登录时的控件的初始化，以及一些必要的控件构造等
	 */
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.login);

		loginButton = (Button) findViewById(R.id.login);
		loginNameEdit = (EditText) findViewById(R.id.loginNameText);
		passwordEdit = (EditText) findViewById(R.id.loginPwdText);
		serverApi = new DataService(this);
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Activity.TELEPHONY_SERVICE);// 取得相关系统服务
		// Read once here and sent with every login request.
		deviceId = telephonyManager.getDeviceId();
		pref = getSharedPreferences("hdkg_usermsg", Activity.MODE_PRIVATE);
		editor = pref.edit();

		loginButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				userName = loginNameEdit.getText().toString();

				password = passwordEdit.getText().toString().toString();

				AnimUtils animUtils = AnimUtils.getInstance();

				// Empty fields are queued on the shared AnimUtils instance. If either field was
				// queued the animation plays and no request is sent; for example, a filled name
				// with an empty password queues only the password field.
				if ("".equals(userName))
					animUtils.addView(loginNameEdit);

				if ("".equals(password))
					animUtils.addView(passwordEdit);
				if (animUtils.getSize() > 0) {
					animUtils.startAnim(LoginActivity.this, 20);
				} else {
					Login(userName, password);
				}

			}
		});

		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setPadding(20, 10, 20, 10);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setText("取消");
		topLeftButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LoginActivity.this.finish();
			}
		});

		titleText = (TextView) findViewById(R.id.TextView_top);
		titleText.setText("登录");

		forgotPasswordText = (TextView) findViewById(R.id.TextView_wangjimima);
		agreementText = (TextView) findViewById(R.id.TextView_fuwuxieyi);
		forgotPasswordText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(LoginActivity.this,
						FindPasswordActivity.class);
				startActivity(intent);
			}
		});
		forgotPasswordText.getPaint().setFlags(forgotPasswordText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		agreementText.getPaint().setFlags(agreementText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
		agreementText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intenxieyit = new Intent(LoginActivity.this,
						RegistActivity1.class);
				startActivity(intenxieyit);
			}
		});
	}

	// 登录方法：userName/password,通过线程池提交做异步登录-并向Handler投递消息
	public void Login(final String username, final String password) {
		// The network call runs off the main thread and then posts message 1, leaving all handling
		// of the result to handler.
		AppHelper.threadPool.submit(new Runnable() {

			@Override
			public void run() {

				apiResult = serverApi.Login(username, password, deviceId);
				handler.sendEmptyMessage(1);
			}
		});
		// The dialog is shown after the task is submitted, so the request may already be running
		// while it opens on the main thread.
		showProgress("正在登录...");
	}

	// 加载提示框
	private void showProgress(String content) {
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
}
