package com.valrinia.util;

import android.content.Context;

/**
 * 带提示文字的加载对话框（招聘、地址等页面使用），与GifProgressDialog同样的外观，
 * 调用者先 setMessage 再 show。
 */
public class CustomProgressDialog extends GifProgressDialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		return new CustomProgressDialog(context);
	}
}
