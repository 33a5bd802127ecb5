// Stand-in for the WeChat pay helper (billing through the WeChat app, which is not installed; no
// registry serves the SDK). No payment is ever made: sendPayReq answers "not paid" through the
// cashier's own result method, KGCashier.get(false, ...), on the main thread.
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valrinia.activity.KGCashier;

import org.json.JSONObject;

public class WxPayHelper {

	/** 发起支付的收银台，支付结果交给它 */
	public static KGCashier cashier;

	/**
	 * @param payParams 服务器给的微信支付参数
	 */
	public static void sendPayReq(JSONObject payParams) {
		final KGCashier target = cashier;
		if (target == null)
			return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				target.get(false, target);
			}
		});
	}
}
