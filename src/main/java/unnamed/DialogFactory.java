/*
 * Builds, shows and returns a two-button confirm dialog that touching outside it or pressing BACK
 * cannot close, so the caller can dismiss it later. Which side each button lands on depends on a
 * platform version check made once, when the class loads.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;

public class DialogFactory {
	
	/**
	 * On API 11 and above, the left text and listener go into the negative slot and the right ones
	 * into the positive slot; below that, the assignment is the reverse.
	 */
	private static boolean isHoneycomb = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

	/**
	 * 显示confirm样式的dailog
	 * 
	 * @see Dialog
	 * @return 以便在必要时调用Dialog.dismiss();
	 */
	public static Dialog showConfirmDialog(Context context, String title, String message, String leftValue, DialogInterface.OnClickListener leftClickListener, String rightValue, DialogInterface.OnClickListener rightClickListener) {
		AlertDialog.Builder builder = buildDialogBuilder(context, title, leftValue, leftClickListener, rightValue, rightClickListener);

		builder.setTitle(title);
		builder.setMessage(message);

		Dialog dialog = builder.create();
		// 避免在Dialog之外点击时, 消失该Dialog.
		dialog.setCanceledOnTouchOutside(false);
		// With BACK consumed and outside touches ignored, only a button or dismiss() on the
		// returned dialog closes it.
		dialog.setOnKeyListener(new BackKeyListener());
		dialog.show();

		return dialog;
	}
	
	/**
	 * 构建dialog.Builder. 文字为空或监听为null的按钮不添加
	 */
	private static AlertDialog.Builder buildDialogBuilder(Context context, String title, String leftValue, DialogInterface.OnClickListener leftClickListener, String rightValue, DialogInterface
			.OnClickListener rightClickListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if(isHoneycomb) {	// 3.0及以上版本的左右位置相反
			// A button is added only when its text is non-empty and its listener is non-null. For
			// example, a null leftClickListener yields a dialog showing only the right button.
			if(!TextUtils.isEmpty(rightValue) && rightClickListener != null) {
				builder.setPositiveButton(rightValue, rightClickListener);
			}

			if(!TextUtils.isEmpty(leftValue) && leftClickListener != null) {
				builder.setNegativeButton(leftValue, leftClickListener);
			}
		} else {
			if(!TextUtils.isEmpty(leftValue) && leftClickListener != null) {
				builder.setPositiveButton(leftValue, leftClickListener);
			}

			if (!TextUtils.isEmpty(rightValue) && rightClickListener != null) {
				builder.setNegativeButton(rightValue, rightClickListener);
			}
		}
		return builder;
	}
	
}
