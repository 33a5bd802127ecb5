// Stand-in for afinal's request callback (afinal's AjaxCallBack; the import's package was lost, so it
// lives in package unnamed): net.tsz.afinal.FinalHttp calls these on the main thread.
package unnamed;

public abstract class HttpCallback<T> {

	/** 请求开始 */
	public void onStart() {
	}

	/** 请求成功，t 为响应内容 */
	public void onSuccess(T t) {
	}

	/**
	 * 请求失败
	 * @param t       异常
	 * @param errorNo HTTP状态码，未得到响应时为0
	 * @param strMsg  错误信息
	 */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
