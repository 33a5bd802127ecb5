// Stand-in for afinal's download callback (afinal's AjaxCallBack with progress; the import's package
// was lost, so it lives in package unnamed): net.tsz.afinal.FinalHttp.download reports progress here.
package unnamed;

public abstract class ProgressCallback<T> extends HttpCallback<T> {

	/**
	 * 下载进度
	 * @param count   总字节数（未知时为-1）
	 * @param current 已下载字节数
	 */
	public void onLoading(long count, long current) {
	}
}
