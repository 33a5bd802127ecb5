package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * All dialog work is posted to the activity's UI thread, so these methods may be called from any
 * thread. One dialog per helper is reused.
 */
public class ProgressHelper {
	/** Defines the current progress dialog. */
	ProgressDialog progressDialog;
	// UI组件
	Activity activity;

	public ProgressHelper(Activity activity)
	{
		this.activity = activity;
	}

	/**
	 * Returns whether the progress dialog is currently showing.
	 */
	public boolean isProgressShowing() {
		return (this.progressDialog != null && this.progressDialog
				.isShowing());
	}

	/** Shows a standard "Loading..." dialog */
	public void showLoading() {
		this.showMessage("正在加载");
	}

	/** Shows a simple message dialog. */
	public void showMessage(String message) {
		this.showProgress(message, false, null);
	}

	/** Shows the progress dialog. */
	public void showProgress(CharSequence message, boolean cancellable,
			DialogInterface.OnCancelListener cancelListener) {
		// Calling this again while showing updates the same dialog's message and cancel settings
		// instead of opening a second one.
		ShowProgressTask task = new ShowProgressTask(this, cancellable,
				cancelListener, message);
		this.activity.runOnUiThread(task);
	}

	/** Hides the progress dialog. */
	public void dismissProgress() {
		DismissProgressTask task = new DismissProgressTask(this);
		this.activity.runOnUiThread(task);
	}
}
