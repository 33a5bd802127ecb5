package com.valrinia.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.valrinia.R;

/**
 * 带一个输入框的对话框（留言、购买数量）。通过Builder设置标题、初始文字、输入类型和两个按钮；
 * 按钮点击后由各自的监听器决定是否关闭对话框，输入的内容用Builder.GetText()取得。
 */
public class Liwanlu_TextboxDialog extends Dialog {

	public Liwanlu_TextboxDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String text;
		/** 0 表示使用布局里默认的输入类型 */
		private int inputType;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private EditText contentEdit;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		/**
		 * 设置输入框的初始文字
		 */
		public void SetText(String text) {
			this.text = text;
			if (contentEdit != null) {
				contentEdit.setText(text);
			}
		}

		/**
		 * 设置输入框的输入类型，如 InputType.TYPE_CLASS_NUMBER
		 */
		public void SetInoutType(int inputType) {
			this.inputType = inputType;
			if (contentEdit != null) {
				contentEdit.setInputType(inputType);
			}
		}

		/**
		 * 输入框当前的文字（去掉首尾空白），对话框还未创建时返回初始文字
		 */
		public String GetText() {
			if (contentEdit != null) {
				return contentEdit.getText().toString().trim();
			}
			return text == null ? "" : text;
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

		public Liwanlu_TextboxDialog create() {
			final Liwanlu_TextboxDialog dialog = new Liwanlu_TextboxDialog(context,
					R.style.liwanlu_Dialog);
			View layout = View.inflate(context, R.layout.my_textbox_layout, null);
			dialog.setContentView(layout);

			((TextView) layout.findViewById(R.id.title)).setText(title);
			contentEdit = (EditText) layout.findViewById(R.id.EditText_mytextbox_content);
			if (inputType != 0) {
				contentEdit.setInputType(inputType);
			}
			if (text != null) {
				contentEdit.setText(text);
				// 光标放在文字末尾，方便修改
				contentEdit.setSelection(contentEdit.getText().length());
			}

			setupButton(dialog, (Button) layout.findViewById(R.id.positiveButton),
					positiveButtonText, positiveButtonClickListener,
					DialogInterface.BUTTON_POSITIVE);
			setupButton(dialog, (Button) layout.findViewById(R.id.negativeButton),
					negativeButtonText, negativeButtonClickListener,
					DialogInterface.BUTTON_NEGATIVE);
			return dialog;
		}

		/**
		 * 没有设置文字的按钮隐藏；有文字而没有监听器的按钮只关闭对话框
		 */
		private void setupButton(final Dialog dialog, Button button, String label,
				final DialogInterface.OnClickListener listener, final int which) {
			if (label == null) {
				button.setVisibility(View.GONE);
				return;
			}
			button.setText(label);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					} else {
						dialog.dismiss();
					}
				}
			});
		}
	}
}
