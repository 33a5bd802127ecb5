package unnamed;

import org.json.JSONObject;

/**
 * 把JSON里具有特定意义的值转换成显示用的文字（如状态码转中文、价格加“￥”、图片路径补全地址）。
 * 哪些键需要转换由一个 Map&lt;String,Integer&gt; 给出，其中的整数就是传给 OnDisplay 的 type，
 * 调用者按 type 分支处理。
 */
public interface SpecificValueListener {

	/**
	 * @param type 该键在 Map 中对应的整数
	 * @param value 该键在JSON中的原始值（字符串形式，缺少时为 ""）
	 * @param json 该值所在的整个JSON对象
	 * @return 要显示的文字
	 */
	String OnDisplay(int type, String value, JSONObject json);
}
