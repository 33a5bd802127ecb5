// Stand-in for the Umeng social SDK (sharing and third-party sign-in through outside servers and apps; no registry serves it):
// makes the progress dialog the share handlers show while an image loads.
package com.umeng.socialize.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {
	public static ProgressDialog createProgressDialog(Context context, String title, String message,
			boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		if (title != null)
			dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
