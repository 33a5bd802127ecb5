package com.valrinia.util;

import android.content.Context;

/**
 * 提交订单时的加载对话框，与GifProgressDialog同样的外观
 */
public class LoadingDialog extends GifProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
	}

	public static LoadingDialog createDialog(Context context) {
		return new LoadingDialog(context);
	}
}
