// Stand-in for the Alipay payment SDK helper (billing through an outside payment service; no registry
// serves it). No payment is ever made: every pay() answers "not paid" (succeed = false, result code
// "4000") through the caller's PayResultListener on the main thread.
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AlipayHelper {

	/** 支付结果回调 */
	public interface PayResultListener {
		/**
		 * @param succeed 是否支付成功
		 * @param result  结果码
		 * @param msg     给用户看的说明
		 */
		void OnResult(boolean succeed, String result, String msg);
	}

	/** 支付未完成的结果码 */
	public static final String RESULT_FAILED = "4000";

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AlipayHelper(Activity activity) {
	}

	public void pay(String outTradeNo, String body, String subject, String price,
			final PayResultListener listener) {
		if (listener == null)
			return;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				listener.OnResult(false, RESULT_FAILED, "支付失败：支付宝支付不可用");
			}
		});
	}
}
