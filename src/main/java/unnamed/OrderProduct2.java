/*
 * Holds one product line of an order as parsed from the order JSON: its title, its quantity as
 * text and its unit price. Order2 creates one for each element of its prodlist array.
 */
package unnamed;

import org.json.JSONObject;

/**
 * 我的订单商品
 */
public class OrderProduct2
{
	private String productTitle;  //mingcheng
	private String specId;	 //guigeid
	private String specName; //guigemingcheng
	private String quantity; //shuliang
	private double unitPrice; //jiage

	public OrderProduct2()
	{

	}
	
	/**
	 * json 实体
	 * 
	 * @param json
	 */
	public OrderProduct2(JSONObject json)
	{
        this.productTitle = json.optString("productTitle");
        // The spec id and name are fixed here rather than read from the JSON, so every parsed line
        // carries the same spec.
        this.specId = "0";
        this.specName = "无";
        this.quantity = json.optString("quantity");
        // The unit price comes from the disPrice key; optDouble gives NaN when it is missing.
        this.unitPrice = json.optDouble("disPrice");
	}

	/**
	 * 获取名称
	 * @return
	 */
	public String getMingcheng()
	{
		return productTitle;
	}

	public void setMingcheng(String mingcheng)
	{
		this.productTitle = mingcheng;
	}

	/**
	 * 获取规格ID
	 * @return
	 */
	public String getGuigeid()
	{
		return specId;
	}

	public void setGuigeid(String guigeid)
	{
		this.specId = guigeid;
	}

	/**
	 * 获取规格名称
	 * @return
	 */
	public String getGuigemingcheng()
	{
		return specName;
	}

	public void setGuigemingcheng(String guigemingcheng)
	{
		this.specName = guigemingcheng;
	}

	/**
	 * 获取数量
	 * @return
	 */
	public String getShuliang()
	{
		return quantity;
	}

	public void setShuliang(String shuliang)
	{
		this.quantity = shuliang;
	}

	/**
	 * 获取价格
	 * @return
	 */
	public double getJiage()
	{
		return unitPrice;
	}

	public void setJiage(double jiage)
	{
		this.unitPrice = jiage;
	}
}
