package com.valrinia.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import unnamed.ImageBaseUtils;

/**
 * 登录页“忘记密码”和“服务协议”两个链接的入口：extra "type" 为 "1" 时打开找回密码页，
 * 其它（"2" 或没有）打开用户协议网页（与注册页的协议链接相同）。本页不显示界面，转到目标页后结束。
 */
public class RegistActivity1 extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent target;
		if ("1".equals(getIntent().getStringExtra("type"))) {
			target = new Intent(this, FindPasswordActivity.class);
		} else {
			target = new Intent(this, bowserActivity.class);
			target.putExtra("url", ImageBaseUtils.getWebRootUrl() + "ct.html?showBottom=1&id="
					+ System.currentTimeMillis());
			target.putExtra("title", "用户协议");
		}
		startActivity(target);
		finish();
	}
}
