package com.valrinia.util;

import android.content.Context;

/**
 * 输入评论、留言用的对话框：与Liwanlu_TextboxDialog是同一个对话框（标题、输入框、确定和取消），
 * 通过 InputDialog.Builder 创建。
 */
public class InputDialog {

	private InputDialog() {
	}

	public static class Builder extends Liwanlu_TextboxDialog.Builder {
		public Builder(Context context) {
			super(context);
		}
	}
}
