package unnamed;

/**
 * 便民店铺（/shop/search/bycat 的一项，type 6）。与攻略/美食列表的店铺是同一份数据（ShopInfo），
 * 只是调用处把电话叫作 phone：这里的 phone 就是 ShopInfo 的 tel。
 */
public class StoreItem extends ShopInfo {

	public StoreItem() {
	}

	public String getPhone() {
		return getTel();
	}

	public void setPhone(String phone) {
		setTel(phone);
	}
}
