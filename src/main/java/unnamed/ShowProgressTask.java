/*
 * Runs on the UI thread to show the owner's progress dialog, creating it on first use and reusing
 * it afterwards. If show() throws, the owner's reference is cleared, so the next show builds a new
 * dialog.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * These are UI thread subclasses to assist in showing/hiding dialogs.
 */
class ShowProgressTask implements Runnable {
	final ProgressHelper owner;
	final boolean cancelable;
	final DialogInterface.OnCancelListener cancelListener;
	final CharSequence message;

	ShowProgressTask(ProgressHelper owner, boolean cancellable,
			DialogInterface.OnCancelListener cancelListener, CharSequence message) {
		this.owner = owner;
		this.cancelable = cancellable;
		this.cancelListener = cancelListener;
		this.message = message;
	}

	@Override
	public void run() {
		if (this.owner.progressDialog == null) {
			this.owner.progressDialog = new ProgressDialog(this.owner.activity);
		}
		// These settings are reapplied on every run because a reused dialog keeps the previous
		// call's values.
		this.owner.progressDialog.setCancelable(cancelable);
		this.owner.progressDialog.setOnCancelListener(cancelListener);
		this.owner.progressDialog.setMessage(message);
		try {
			this.owner.progressDialog.show();
		} catch (Exception e) {
			// 显示失败时丢弃该对话框
			this.owner.progressDialog = null;
		}
	}
}
