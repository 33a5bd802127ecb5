/*
 * Lets the user edit their real name, sex and QQ number and save them to the server. onCreate
 * fills the fields from AppHelper.GetUserInfo, and the sex field is changed only through the
 * showSex chooser, which updates the shared sex field. Submit runs DataService.UpdateUserInfo on
 * AppHelper.threadPool, stores the reply in lastResult and posts message 1. The handler then
 * dismisses the loading dialog and, on ret 0, copies the values into userInfo and the preferences
 * before returning result 1.
 */
package com.valrinia.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;
import com.valrinia.util.GifProgressDialog;

import unnamed.ApiResult2;
import unnamed.PageTracker;
import unnamed.UserInfo;

public class XiuGaiXinXiActivity extends Activity {
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	TextView titleView;
	Button topLeftButton;

	DataService userService;
	EditText nameEdit, sexEdit, qqEdit;
	Button submitButton;
	ApiResult2 lastResult;
	UserInfo userInfo;
	GifProgressDialog loadingDialog;
	/**
	 * -1 until onCreate parses the stored value; afterwards 1 and 0 are the two choices the dialog
	 * can set.
	 */
	int sex = -1;

	/**
	 * Created when the activity is built, so messages run on the main thread, where touching views
	 * and dialogs is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingDialog.dismiss();
				// lastResult is written by the background task before it sends message 1, so it is
				// set by the time this runs.
				if (lastResult.getRet() == 0) {
					AppHelper.MakeToast(XiuGaiXinXiActivity.this, "修改成功");
					userInfo.setRealName(nameEdit.getText().toString());
					userInfo.setSex(sex + "");
					userInfo.setQQ(qqEdit.getText().toString());
					// Persists the saved values under the same preference keys, and commit writes
					// them synchronously before the helper refresh below reads user info again.
					prefsEditor.putString("sex120", userInfo.getSex());
					prefsEditor.putString("realName120", userInfo.getRealName());
					prefsEditor.putString("QQ120", userInfo.getQQ());
					prefsEditor.commit();

					AppHelper.refUserInfo(XiuGaiXinXiActivity.this);
					// Result code 1 tells the starting activity that the profile changed.
					setResult(1);
					finish();
				} else {
					AppHelper.MakeToast(XiuGaiXinXiActivity.this,
							lastResult.getMsg());
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiugaixinxi);
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences("hdkg_usermsg", 0);
		prefsEditor = prefs.edit();
		topLeftButton = (Button) findViewById(R.id.Button_top_left);
		topLeftButton.setVisibility(View.VISIBLE);
		topLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		titleView = (TextView) findViewById(R.id.TextView_top);
		titleView.setText("修改资料");

		userService = new DataService(this);
		nameEdit = (EditText) findViewById(R.id.EditText_name);
		sexEdit = (EditText) findViewById(R.id.EditText_sex);
		qqEdit = (EditText) findViewById(R.id.EditText_qq);
		userInfo = AppHelper.GetUserInfo(this);
		nameEdit.setText(userInfo.getRealName());
		qqEdit.setText(userInfo.getQQ());
		// Stored sex 0 shows the first label, 1 the second, and any other number the third.
		sex = Integer.parseInt(userInfo.getSex());
		sexEdit.setText(sex == 0 ? "女" : (sex == 1 ? "男" : "未知"));
		submitButton = (Button) findViewById(R.id.Button_submit);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only the name is required; an empty QQ is still submitted.
				if (!nameEdit.getText().toString().equals(""))
					Submit();
				else
					AppHelper.MakeToast(XiuGaiXinXiActivity.this, "姓名不可为空");
			}
		});

		// Not focusable, so tapping opens the chooser instead of the keyboard.
		sexEdit.setFocusable(false);
		sexEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				showSex();
			}
		});
	}

	public void showSex() {
		new AlertDialog.Builder(this).setTitle("")
				.setItems(new String[] { "男", "女" }, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the item index: index 0 sets sex 1 and index 1 sets sex 0,
						// matching the mapping in onCreate.
						switch (which) {
						case 0:
							sex = 1;
							sexEdit.setText("男");
							break;
						case 1:
							sex = 0;
							sexEdit.setText("女");
							break;
						default:
						}

					}
				}).show();
	}

	public void Submit() {
		AppHelper.threadPool.submit(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread, sending the user id, name, sex as text, QQ and fixed
				// values for the remaining arguments.
				lastResult = userService.UpdateUserInfo(userInfo.getUserId(),
						nameEdit.getText().toString(), sex + "", qqEdit
								.getText().toString(), "", false, false, null,
						null);
				handler.sendEmptyMessage(1);
			}
		});
		// The dialog is created here and dismissed by the handler when message 1 arrives.
		showLoading("正在提交...");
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
}
