package com.valrinia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.valrinia.R;

/**
 * 模态的“加载中”对话框：屏幕中间一个转圈和一行提示文字，返回键和点击外面都不关闭，
 * 由调用者在请求结束后 dismiss。
 */
public class GifProgressDialog extends Dialog {

	/** 创建对话框的Context，一般是Activity */
	private Context owner;

	public GifProgressDialog(Context context) {
		this(context, R.style.CustomProgressDialog);
	}

	public GifProgressDialog(Context context, int theme) {
		super(context, theme);
		this.owner = context;
		setContentView(R.layout.customprogressdialog);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public static GifProgressDialog createDialog(Context context) {
		return new GifProgressDialog(context);
	}

	/**
	 * 设置提示文字；为空时隐藏文字行
	 */
	public void setMessage(String message) {
		TextView msgView = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (msgView == null)
			return;
		if (message == null || message.length() == 0) {
			msgView.setVisibility(View.GONE);
		} else {
			msgView.setText(message);
			msgView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 所在的Activity已经结束时不再显示，避免窗口泄漏
	 */
	@Override
	public void show() {
		if (owner instanceof Activity && ((Activity) owner).isFinishing())
			return;
		super.show();
	}

	/**
	 * 未显示或窗口已经不在时调用也不会出错
	 */
	@Override
	public void dismiss() {
		if (!isShowing())
			return;
		try {
			super.dismiss();
		} catch (IllegalArgumentException e) {
			// 窗口已随Activity销毁
		}
	}
}
