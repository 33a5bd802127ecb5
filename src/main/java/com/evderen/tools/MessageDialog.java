package com.evderen.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、消息和"确定"/"取消"两个按钮，通过 Builder 创建。
 * 按钮点击时把对话框本身和 BUTTON_POSITIVE / BUTTON_NEGATIVE 交给监听器，由监听器决定是否关闭；
 * 没有监听器的按钮点击后直接关闭对话框。没有设置文字的按钮不显示。
 */
public class MessageDialog extends Dialog {

	public MessageDialog(Context context) {
		super(context);
	}

	public MessageDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText,
				DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText,
				DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * 每次调用都新建一个对话框，界面在代码里搭建：标题、消息、底部按钮行。
		 */
		public MessageDialog create() {
			final MessageDialog dialog = new MessageDialog(context);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable bg = new GradientDrawable();
			bg.setColor(Color.WHITE);
			bg.setCornerRadius(dp(6));
			layout.setBackgroundDrawable(bg);
			layout.setMinimumWidth(dp(280));

			if (title != null) {
				TextView titleView = new TextView(context);
				titleView.setText(title);
				titleView.setTextColor(0xff333333);
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
				titleView.setTypeface(Typeface.DEFAULT_BOLD);
				titleView.setGravity(Gravity.CENTER);
				titleView.setPadding(dp(16), dp(14), dp(16), dp(6));
				layout.addView(titleView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			TextView messageView = new TextView(context);
			messageView.setText(message == null ? "" : message);
			messageView.setTextColor(0xff666666);
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			messageView.setGravity(Gravity.CENTER);
			messageView.setPadding(dp(16), dp(10), dp(16), dp(16));
			layout.addView(messageView, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));

			if (positiveButtonText != null || negativeButtonText != null) {
				View line = new View(context);
				line.setBackgroundColor(0xffdddddd);
				layout.addView(line, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 1));

				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				if (positiveButtonText != null) {
					buttons.addView(
							makeButton(dialog, positiveButtonText,
									positiveButtonClickListener,
									DialogInterface.BUTTON_POSITIVE, 0xffe4393c),
							new LinearLayout.LayoutParams(0, dp(46), 1));
				}
				if (positiveButtonText != null && negativeButtonText != null) {
					View divider = new View(context);
					divider.setBackgroundColor(0xffdddddd);
					buttons.addView(divider, new LinearLayout.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
				if (negativeButtonText != null) {
					buttons.addView(
							makeButton(dialog, negativeButtonText,
									negativeButtonClickListener,
									DialogInterface.BUTTON_NEGATIVE, 0xff666666),
							new LinearLayout.LayoutParams(0, dp(46), 1));
				}
				layout.addView(buttons, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			dialog.setContentView(layout);
			if (dialog.getWindow() != null) {
				dialog.getWindow().setBackgroundDrawable(
						new ColorDrawable(Color.TRANSPARENT));
			}
			return dialog;
		}

		private Button makeButton(final MessageDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which,
				int color) {
			Button button = new Button(context);
			button.setText(text);
			button.setTextColor(color);
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
			return button;
		}

		private int dp(float value) {
			return (int) (value
					* context.getResources().getDisplayMetrics().density + 0.5f);
		}
	}
}
