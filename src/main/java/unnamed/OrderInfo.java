package unnamed;

/**
 * 商家订单列表的一行（与 com.valrinia.dto.supplier.OrderListModel 相同的字段）。
 */
public class OrderInfo extends com.valrinia.dto.supplier.OrderListModel {

}
