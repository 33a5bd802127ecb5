/*
 * Plain holder for a shop's id, name, city and an integer status. It does no parsing or checking,
 * and status defaults to 0 until it is set.
 */
package unnamed;

public class ShopSummary {
	
    private String shopId;

    private String name;

    private int status;

    private String city;

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
