/*
 * Consumes BACK key events on a dialog so BACK never closes it; other keys pass through.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * 标准dialog禁止使用BACK按键<br />
 */
final class BackKeyListener implements DialogInterface.OnKeyListener{

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
