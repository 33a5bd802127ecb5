// Stand-in for afinal's request parameters (afinal's AjaxParams; the import's package was lost, so it
// lives in package unnamed): form fields and files for net.tsz.afinal.FinalHttp.
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

	final LinkedHashMap<String, String> urlParams = new LinkedHashMap<String, String>();
	final LinkedHashMap<String, File> fileParams = new LinkedHashMap<String, File>();

	public RequestParams() {
	}

	public RequestParams(String key, String value) {
		put(key, value);
	}

	public RequestParams(String key, long value) {
		put(key, String.valueOf(value));
	}

	/** 普通参数；key 或 value 为 null 时忽略 */
	public void put(String key, String value) {
		if (key != null && value != null)
			urlParams.put(key, value);
	}

	/** 上传的文件 */
	public void put(String key, File file) throws FileNotFoundException {
		if (key == null || file == null)
			return;
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		fileParams.put(key, file);
	}

	public Map<String, String> getUrlParams() {
		return urlParams;
	}

	public Map<String, File> getFileParams() {
		return fileParams;
	}

	/** 以 UTF-8 编码的 a=1&b=2 形式 */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : urlParams.entrySet()) {
			if (sb.length() > 0)
				sb.append('&');
			sb.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
		}
		return sb.toString();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return getParamString();
	}
}
