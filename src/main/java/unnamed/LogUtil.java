package unnamed;

import android.util.Log;

/**
 * 日志工具
 */
public class LogUtil {
	private static final String TAG = "valrinia";

	public static void error(String message) {
		Log.e(TAG, message);
	}

	public static void logException(Exception e) {
		Log.e(TAG, e == null ? "null" : e.toString(), e);
	}
}
