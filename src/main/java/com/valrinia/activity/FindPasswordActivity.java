package com.valrinia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.valrinia.R;
import com.valrinia.activity.simple.SimpleTopActivity;
import com.shop.service.DataService;
import com.valrinia.util.AppHelper;

import unnamed.ApiResult2;

/**
 * 找回密码：输入注册的手机号，获取短信验证码（/sms/captcha），再用手机号和验证码重置密码（/user/reset），
 * 服务器把新密码发到该手机上。
 */
public class FindPasswordActivity extends SimpleTopActivity {

	EditText phoneEdit;
	EditText captchaEdit;
	Button getCaptchaButton;
	Button resetButton;
	DataService apiService;
	ApiResult2 captchaResult;
	ApiResult2 resetResult;

	/** 获取验证码后按钮倒计时的秒数 */
	int countDown;

	/** 界面已销毁后不再开始倒计时 */
	boolean destroyed;

	/**
	 * 1 验证码请求返回，2 重置请求返回，3 倒计时走一秒
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				HidePress();
				if (captchaResult.getRet() == 0) {
					MakeToast("验证码已发送，请注意查收短信");
					countDown = 60;
					getCaptchaButton.setEnabled(false);
					if (!destroyed)
						sendEmptyMessage(3);
				} else {
					MakeToast(failMessage(captchaResult, "获取验证码失败"));
				}
				break;
			case 2:
				HidePress();
				if (resetResult.getRet() == 0) {
					MakeToast(resetResult.getMsg() == null || resetResult.getMsg().equals("")
							? "密码已重置，新密码已发送到您的手机" : resetResult.getMsg());
					finish();
				} else {
					MakeToast(failMessage(resetResult, "重置密码失败"));
				}
				break;
			case 3:
				if (countDown > 0) {
					getCaptchaButton.setText(countDown + "秒后重新获取");
					countDown--;
					sendEmptyMessageDelayed(3, 1000);
				} else {
					getCaptchaButton.setText("获取验证码");
					getCaptchaButton.setEnabled(true);
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		showBackButton();
		setTitle("找回密码");
		apiService = new DataService(this);

		phoneEdit = (EditText) findViewById(R.id.EditText_phone);
		captchaEdit = (EditText) findViewById(R.id.EditText_yanzhengma);
		getCaptchaButton = (Button) findViewById(R.id.Button_get_yanzhengma);
		resetButton = (Button) findViewById(R.id.Button_find_pwd);

		getCaptchaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tel = phoneEdit.getText().toString().trim();
				if (!checkPhone(tel))
					return;
				AppHelper.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						captchaResult = apiService.GetYanZhengMa(tel);
						handler.sendEmptyMessage(1);
					}
				});
				ShowPress("正在获取验证码...");
			}
		});
		resetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final String tel = phoneEdit.getText().toString().trim();
				final String code = captchaEdit.getText().toString().trim();
				if (!checkPhone(tel))
					return;
				if (code.equals("")) {
					MakeToast("请输入验证码");
					return;
				}
				AppHelper.threadPool.submit(new Runnable() {
					@Override
					public void run() {
						resetResult = apiService.RetSetPassword(tel, code);
						handler.sendEmptyMessage(2);
					}
				});
				ShowPress("正在提交...");
			}
		});
	}

	/** 手机号为11位数字 */
	private boolean checkPhone(String tel) {
		if (!tel.matches("\\d{11}")) {
			MakeToast("请输入正确的手机号码");
			return false;
		}
		return true;
	}

	private static String failMessage(ApiResult2 result, String fallback) {
		String msg = result.getMsg();
		return msg == null || msg.equals("") ? fallback : fallback + "：" + msg;
	}

	@Override
	protected void onDestroy() {
		destroyed = true;
		handler.removeMessages(3);
		super.onDestroy();
	}
}
