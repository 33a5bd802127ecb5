package unnamed;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * JSON 转成简单的键值表（GoodsParams）：嵌套对象的字段用“父键.子键”表示（如 shop.tel），
 * 数组不展开。specificKeys 中列出的键，其值先交给 listener.OnDisplay 转换成显示文字。
 */
public class MapConverter {

	public static GoodsParams jsonToSimpleMap(JSONObject json, Map<String, Integer> specificKeys,
			SpecificValueListener listener) {
		GoodsParams params = new GoodsParams();
		if (json != null) {
			put(params, "", json, json, specificKeys, listener);
		}
		return params;
	}

	private static void put(GoodsParams params, String prefix, JSONObject object, JSONObject root,
			Map<String, Integer> specificKeys, SpecificValueListener listener) {
		Iterator<String> keys = object.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			String fullKey = prefix + key;
			JSONObject child = object.optJSONObject(key);
			if (child != null) {
				put(params, fullKey + ".", child, root, specificKeys, listener);
				continue;
			}
			String value = object.isNull(key) ? "" : object.optString(key);
			if (specificKeys != null && listener != null && specificKeys.containsKey(fullKey)) {
				value = listener.OnDisplay(specificKeys.get(fullKey), value, root);
			}
			params.put(fullKey, value);
		}
	}
}
