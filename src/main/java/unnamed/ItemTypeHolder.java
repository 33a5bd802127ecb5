package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述 JsonListAdapter 一行里的每个控件如何显示：JSON中的哪个键、显示在哪个控件上、以什么方式显示，
 * 以及可选的点击回调和按某个键的值决定的可见性。
 * 同一个键可以放多次（例如一次显示文字，一次按条件隐藏），按放入的顺序依次处理。
 */
public class ItemTypeHolder {

	/** 把值作为文字显示在 TextView（或 Button）上 */
	public static final int TYPE_TEXT = 0;
	/** 把值作为图片地址加载到 ImageView 上 */
	public static final int TYPE_IMAGE = 2;
	/** 按钮：不改文字，有回调时点击调用，按条件显示或隐藏 */
	public static final int TYPE_BUTTON = 4;
	/** 可点击的控件：不改内容，点击时调用回调 */
	public static final int TYPE_CLICK = 5;
	/** 只按条件显示或隐藏，不改内容 */
	public static final int TYPE_VISIBILITY = 6;

	/**
	 * 一个控件的显示方式
	 */
	public static class Item {
		/** JSON中的键，可用“a.b”表示嵌套对象里的键 */
		public String key;
		public int viewId;
		public int type;
		public DisplayCallback callback;
		/** 决定可见性的键，为 null 时不改可见性 */
		public String conditionKey;
		public String conditionValue;
		/** conditionKey 的值等于 conditionValue 时的可见性 */
		public int visibilityIfEqual;
		/** conditionKey 的值不等于 conditionValue 时的可见性 */
		public int visibilityOtherwise;

		public boolean hasCondition() {
			return conditionKey != null;
		}
	}

	private List<Item> items = new ArrayList<Item>();

	public void put(String key, int viewId, int type) {
		put(key, viewId, type, null, null, null, 0, 0);
	}

	public void put(String key, int viewId, int type, DisplayCallback callback) {
		put(key, viewId, type, callback, null, null, 0, 0);
	}

	/**
	 * 例如 put("stock", R.id.wuhuo, 6, "stock", "0", View.VISIBLE, View.GONE)：
	 * 库存为 "0" 时显示“无货”，否则隐藏
	 */
	public void put(String key, int viewId, int type, String conditionKey,
			String conditionValue, int visibilityIfEqual, int visibilityOtherwise) {
		put(key, viewId, type, null, conditionKey, conditionValue,
				visibilityIfEqual, visibilityOtherwise);
	}

	public void put(String key, int viewId, int type, DisplayCallback callback,
			String conditionKey, String conditionValue, int visibilityIfEqual,
			int visibilityOtherwise) {
		Item item = new Item();
		item.key = key;
		item.viewId = viewId;
		item.type = type;
		item.callback = callback;
		item.conditionKey = conditionKey;
		item.conditionValue = conditionValue;
		item.visibilityIfEqual = visibilityIfEqual;
		item.visibilityOtherwise = visibilityOtherwise;
		items.add(item);
	}

	public List<Item> getItems() {
		return items;
	}
}
