/*
 * Holds one row of an order list, parsed from JSON with opt methods, so missing keys give empty
 * strings or a status of 0. The constructor needs a Context only to format the creation time
 * through AppHelper.GetTime. It also passes the picture key through AppHelper.ToSmallImageStr to
 * get the image address. The bitmap is not in the JSON and is set separately.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.valrinia.util.AppHelper;

import org.json.JSONObject;

public class OrderSummary
{
	private String orderNumber;
	private String name;
	private String tel;
	/**
	 * Total and count stay text as received; nothing here converts them to numbers.
	 */
	private String totalCost;
	private int status;
	private String createDate;
	private String count;
	private String imageUrl;
	private Bitmap bitmap;

	public OrderSummary()
	{

	}

	public OrderSummary(JSONObject json, Context context)
	{
		this.orderNumber = json.optString("orderId");
		this.name = json.optString("name");
		this.tel = json.optString("tel");
		this.totalCost = json.optString("totalCost");
		this.createDate = AppHelper.GetTime(context,
				json.optString("createdate"), false);
		this.count = json.optString("count");
		this.imageUrl = AppHelper.ToSmallImageStr(json.optString("picture"));
		this.status = json.optInt("status");
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getTel()
	{
		return tel;
	}

	public void setTel(String tel)
	{
		this.tel = tel;
	}

	public String getTotalCost()
	{
		return totalCost;
	}

	public void setTotalCost(String totalCost)
	{
		this.totalCost = totalCost;
	}

	public int getStatus()
	{
		return status;
	}

	public void setStatus(int status)
	{
		this.status = status;
	}

	public String getCreatedate()
	{
		return createDate;
	}

	public void setCreatedate(String createdate)
	{
		this.createDate = createdate;
	}

	public String getCount()
	{
		return count;
	}

	public void setCount(String count)
	{
		this.count = count;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap()
	{
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap)
	{
		this.bitmap = bitmap;
	}

}
