package unnamed;

import java.util.LinkedHashMap;

/**
 * 一行列表数据：JSON 对象的字段名到文字值的映射（键按放入的顺序保存）。
 * 列表界面用 getValue 读取字段，用 put 在本地改写字段（例如支付后的 payState）。
 */
public class GoodsParams extends LinkedHashMap<String, String> {
	private static final long serialVersionUID = 1L;

	public GoodsParams() {
	}

	/**
	 * Returns the text stored under key, or "" when the key is absent or holds null, the way
	 * JSONObject.optString reads a missing field.
	 */
	public String getValue(String key) {
		String value = get(key);
		return value == null ? "" : value;
	}
}
