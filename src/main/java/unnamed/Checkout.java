/*
 * Groups the cart items of one shop for checkout and works out the goods total and the delivery
 * fee actually charged. getPriceCount recomputes the total from the item list on every call, so
 * changes to the list or to an item's price or count show up at once. getDevlierFee uses that
 * total to waive the fee once a free-delivery threshold is reached.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/*
 * 单个店铺的结算实体
 */
public class Checkout
{
	private String providerId;// 店铺ID
	private String providerName;// 店铺名称
	private double deliveryFee;//配送费
	private String freeDelivery;
	private List<BuyCarModel> buyCarModels;// 商品列表
	/**
	 * Holds the last computed sum; read it through getPriceCount, which refreshes it first.
	 */
	private double priceCount;// 总价
	private CheckoutItemAdapter checkoutAdapter;
	private String remark;// 备注
	private boolean succeed = false;
	private String msg;

	public double getPriceCount()
	{
		updateTotalPrice();
		return priceCount;
	}

	public String getFreeDelivery() {
		return freeDelivery;
	}

	public void setFreeDelivery(String freeDelivery) {
		this.freeDelivery = freeDelivery;
	}

	public String getMsg()
	{
		return msg;
	}

	public void setMsg(String msg)
	{
		this.msg = msg;
	}

	public boolean isSucceed()
	{
		return succeed;
	}

	public void setSucceed(boolean succeed)
	{
		this.succeed = succeed;
	}

	public CheckoutItemAdapter getJieSuanShangPinAdapter()
	{
		return checkoutAdapter;
	}

	public void setJieSuanShangPinAdapter(CheckoutItemAdapter adapter)
	{
		checkoutAdapter = adapter;
	}

	public String getProviderId()
	{
		return providerId;
	}

	public void setProviderId(String providerId)
	{
		this.providerId = providerId;
	}

	public String getProviderName()
	{
		return providerName;
	}

	public void setProviderName(String providerName)
	{
		this.providerName = providerName;
	}

	/**
	 * Example with deliveryFee 5: freeDelivery "30" and a goods total of 32 gives 0, and a total
	 * of 20 gives 5. "0" gives 0 whatever the total, and an empty or unparsable freeDelivery gives
	 * 5. freeDelivery must be set before calling, because equals is called on it directly.
	 */
	public double getDevlierFee() {
		double actualDeliveryFee = 0;
		if(this.freeDelivery.equals("")){
			actualDeliveryFee = this.deliveryFee;
		}
		else {
			try{
				double mfree = Double.parseDouble(this.freeDelivery);
				if(mfree == 0){
					actualDeliveryFee = 0;
				}
				else{
					if(this.getPriceCount() >= mfree){
						actualDeliveryFee = 0;
					}
					else {
						actualDeliveryFee = this.deliveryFee;
					}
				}
			}
			catch (Exception ex)
			{
				actualDeliveryFee = this.deliveryFee;
			}
		}
		return actualDeliveryFee;
	}

	public void setDevlierFee(double devlierFee) {
		this.deliveryFee = devlierFee;
	}

	public String getRemark()
	{
		return remark;
	}

	public void setRemark(String remark)
	{
		this.remark = remark;
	}

	public List<BuyCarModel> getBuyCarModels()
	{
		// Created lazily, so the total and callers get an empty list instead of null, including
		// after setBuyCarModels(null).
		if(buyCarModels==null){
			buyCarModels=new ArrayList<BuyCarModel>();
		}
		return buyCarModels;
	}

	public void setBuyCarModels(List<BuyCarModel> buyCarModels)
	{
		this.buyCarModels = buyCarModels;
		updateTotalPrice();
	}

	private void updateTotalPrice()
	{
		// Example: items 3.5 x 2 and 1.0 x 4 give 11.0; an empty list gives 0.
		priceCount = 0;
		for (int i = 0; i < getBuyCarModels().size(); i++)
		{
			priceCount += getBuyCarModels().get(i).getPrice() * getBuyCarModels().get(i).getCount();
		}
	}
}
