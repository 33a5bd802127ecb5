package unnamed;

import org.json.JSONObject;

/**
 * 待评价的订单商品（字段与 com.valrinia.dto.DaiPingJiaModel 相同，由同一 JSON 构造）。
 */
public class OrderItem extends com.valrinia.dto.DaiPingJiaModel {

	public OrderItem() {
	}

	/**
	 * Reads orderProdId, prodName, specName, total, price and prodId, as DaiPingJiaModel does.
	 */
	public OrderItem(JSONObject json) {
		super(json);
	}
}
