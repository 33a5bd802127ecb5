/*
 * Holds one shopping-cart line: the product, its shop, unit price, quantity and the shop's
 * delivery terms. ShoppingCart.toBuyCarModel fills it from a Product. ShoppingCart's getters
 * recompute the two display flags each time they return a list, so a value set by hand on showShop
 * or orderShowShop lasts only until the next such call. Price times count is what
 * ShoppingCart.getShopCount sums per shop.
 */
package unnamed;

import android.graphics.Bitmap;

/*
 * 购物车单个实体
 */
public class BuyCarModel
{
	private String providerId;// 店铺ID
	private String providerName;// 店铺名称

	private String productId;// 商品ID
	private String imageUrl;// 商品图片地址
	private String title;// 商品名称
	/**
	 * Unit price; toBuyCarModel copies it from the product's disPrice, and line totals multiply it
	 * by count.
	 */
	private double price;// 商品价格
	private int count;// 商品数量
	private boolean select;// 商品选中状态
	/**
	 * Recomputed by ShoppingCart.getBuyCarModels: true only for the first item of each run of
	 * equal providerId after sorting.
	 */
	private boolean showShop = false;// 是否显示店铺
	
	private double deliveryFee;//配送费
	
	/**
	 * Kept as text exactly as given to toBuyCarModel; this class never parses it.
	 */
	private String freeDelivery;
	
	public double getDeliveryFee() {
		return deliveryFee;
	}

	public void setDeliveryFee(double deliveryFee) {
		this.deliveryFee = deliveryFee;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	private Bitmap bitmap;// 商品图片
	/**
	 * Counterpart of showShop for the submit-order list, recomputed the same way by
	 * ShoppingCart.getOrderBuyCarModels.
	 */
	private boolean orderShowShop=false;//订单是否显示店铺名称

	public boolean isOrderShowShop() {
		return orderShowShop;
	}

	public void setOrderShowShop(boolean orderShowShop) {
		this.orderShowShop = orderShowShop;
	}

	public boolean isShowShop() {
		return showShop;
	}

	public void setShowShop(boolean showShop) {
		this.showShop = showShop;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getProviderName() {
		return providerName;
	}

	public void setProviderName(String providerName) {
		this.providerName = providerName;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	private String specId;// 规格ID
	private String specName;// 规格名称

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	/**
	 * Same value as getDeliveryFee (the shop's delivery fee), under the name the saved cart uses.
	 */
	public double getDevlierFee() {
		return deliveryFee;
	}

	/**
	 * Writes the same deliveryFee field as setDeliveryFee, so the two setters are interchangeable.
	 */
	public void setDevlierFee(double devlierFee) {
		this.deliveryFee = devlierFee;
	}
}
