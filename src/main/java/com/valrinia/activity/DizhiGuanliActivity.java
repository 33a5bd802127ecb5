package com.valrinia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;
import com.valrinia.dto.User;
import unnamed.ApiResult2;
import com.shop.service.DataService;
import com.valrinia.util.ComendTools;
import com.valrinia.util.CustomProgressDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Edits two delivery addresses and marks one as the default. On a successful save it returns
 * result code 1. It loads the current addresses from the server on open.
 */
public class DizhiGuanliActivity extends Activity {
	EditText ETDizhi1;
	EditText ETDizhi2;

	CheckBox CBDizhi1;
	CheckBox CBDizhi2;
	Button btnBack;
	TextView textViewTop;
	DataService dataService;
	ApiResult2 resultModel;
	CustomProgressDialog customProgressDialog;
	User user;
	Button btnSubmit;
	SharedPreferences sp;
	SharedPreferences.Editor spE;
	int sex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dizhiguanli);
		sp = getSharedPreferences("hdkg_usermsg", Context.MODE_PRIVATE);
		spE = sp.edit();
		btnBack = (Button) findViewById(R.id.Button_top_left);
		btnBack.setVisibility(Button.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		textViewTop = (TextView) findViewById(R.id.TextView_top);
		textViewTop.setText("管理收货地址");
		dataService = new DataService(this);
		ETDizhi1 = (EditText) findViewById(R.id.EditText_dizhi1);
		ETDizhi2 = (EditText) findViewById(R.id.EditText_dizhi2);
		CBDizhi1 = (CheckBox) findViewById(R.id.CheckBox_dizhi1);
		CBDizhi2 = (CheckBox) findViewById(R.id.CheckBox_dizhi2);
		// These two listeners keep at most one box checked. Both can still be unchecked, which is
		// why the submit button checks for that.
		CBDizhi1
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							CBDizhi2.setChecked(false);
						}
					}
				});
		CBDizhi2
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							CBDizhi1.setChecked(false);
						}
					}
				});
		user = ComendTools.GetUserInfo(this);
		btnSubmit = (Button) findViewById(R.id.Button_submit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only address one is required. Address two may be left empty unless it is
				// marked as default, and is sent as typed.
				if (!ETDizhi1.getText().toString().equals("")) {
					if (!(CBDizhi1.isChecked() || CBDizhi2.isChecked())) {
						ComendTools.MakeToast(DizhiGuanliActivity.this,
								"必须选择一个默认地址");
					} else if (CBDizhi2.isChecked()
							&& ETDizhi2.getText().toString().equals("")) {
						ComendTools.MakeToast(DizhiGuanliActivity.this,
								"默认地址不可为空");
					} else {
						Submit();
					}
				} else {
					ComendTools.MakeToast(DizhiGuanliActivity.this, "地址一不可为空");
				}
			}
		});
		GetAddress();
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * The chosen default is written as "address1" to the user object and to "hdkg_usermsg" before
	 * the server call. Those local values therefore change even if the update then fails.
	 */
	public void Submit() {
		if (CBDizhi1.isChecked()) {
			user.setAddress1(ETDizhi1.getText().toString());
			spE.putString("address1", user.getAddress1());
			spE.commit();
		} else if (CBDizhi2.isChecked()) {
			user.setAddress1(ETDizhi2.getText().toString());
			spE.putString("address1", user.getAddress1());
			spE.commit();
		}
		// The worker thread stores resultModel and then posts message 1. The handler reads the
		// result on the main thread after that message arrives.
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				// The server always gets both text fields in field order, whichever box is marked
				// as default.
				resultModel = dataService.UpdateUserInfo(user.getUserId(),
						null, null, null, null, false, true,
						ETDizhi1.getText().toString(), ETDizhi2.getText()
								.toString());
				handler.sendEmptyMessage(1);
			}
		});
		showProgressDialog("正在提交...");
	}

	public void GetAddress() {
		ComendTools.executorService.submit(new Runnable() {

			@Override
			public void run() {
				resultModel = dataService.GetMyAddress(user.getUserId());

				handler.sendEmptyMessage(2);
			}
		});
		showProgressDialog("正在加载...");
	}

	/**
	 * Message 1 is the update result and message 2 is the load result. The progress dialog is
	 * dismissed after either one.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (resultModel.getRet() == 0) {
					ComendTools.MakeToast(DizhiGuanliActivity.this, "修改成功");
					setResult(1);
					finish();
				} else {
					ComendTools.MakeToast(DizhiGuanliActivity.this,
							resultModel.getMsg());
				}
				break;
			case 2:
				if (resultModel.getRet() == 0) {
					// Expects contents to be a list with at least two entries. Index 0 fills
					// address one and index 1 fills address two.
					ETDizhi1.setText((CharSequence) ((List<?>) resultModel.getContents()).get(0));
					ETDizhi2.setText((CharSequence) ((List<?>) resultModel.getContents()).get(1));
				} else {
					ComendTools.MakeToast(DizhiGuanliActivity.this,
							resultModel.getMsg());
				}
				break;
			}
			if (customProgressDialog != null) {
				customProgressDialog.dismiss();
				customProgressDialog = null;
			}
			super.handleMessage(msg);
		}
	};

	private void showProgressDialog(String content) {
		customProgressDialog = CustomProgressDialog
				.createDialog(DizhiGuanliActivity.this);
		customProgressDialog.setMessage(content);
		customProgressDialog.show();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

}
