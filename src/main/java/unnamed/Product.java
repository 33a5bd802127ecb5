/*
 * Holds one catalog product parsed from JSON, plus UI state (select and bitmap) that the JSON does
 * not supply. ShoppingCart.toBuyCarModel turns it into a cart line, taking disPrice as the unit
 * price and shopId as the provider. RemoveFromBuyCar matches cart lines to it by getId.
 */
package unnamed;

import android.graphics.Bitmap;

import com.valrinia.util.AppHelper;

import org.json.JSONObject;

public class Product
{
	private String id;
	private String title;
	private String imageUrl;
	private String hot;
	/**
	 * Stock is kept as text; nothing here parses it.
	 */
	private String stock;
	private String shopId;
	private String catId;
	private double disPrice;
	private double origPrice;

	private boolean select;
	public boolean isSelect()
	{
		return select;
	}

	public void setSelect(boolean select)
	{
		this.select = select;
	}

	private Bitmap bitmap;

	public Product()
	{

	}

	public Product(JSONObject json)
	{
		// The id comes from the prodId key; optString turns any missing string key into an empty
		// string.
		this.id = json.optString("prodId");
		this.stock = json.optString("stock");
		this.title = json.optString("title");
		this.hot = json.optString("hot");
		this.shopId = json.optString("shopId");
		this.catId = json.optString("catId");
		// The pic value goes through AppHelper.ToSmallImageStr before it is stored.
		this.imageUrl = AppHelper.ToSmallImageStr(json.optString("pic"));
		this.origPrice = json.optDouble("origPrice");
		// optDouble turns a missing or non-numeric price into NaN, and a NaN disPrice carries into
		// cart totals.
		this.disPrice = json.optDouble("disPrice");

	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getStock()
	{
		return stock;
	}

	public void setStock(String stock)
	{
		this.stock = stock;
	}

	public String getTitle()
	{
		return title;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public String getHot()
	{
		return hot;
	}

	public void setHot(String hot)
	{
		this.hot = hot;
	}

	public String getShopId()
	{
		return shopId;
	}

	public void setShopId(String shopId)
	{
		this.shopId = shopId;
	}

	public String getCatId()
	{
		return catId;
	}

	public void setCatId(String catId)
	{
		this.catId = catId;
	}

	public String getImageUrl()
	{
		return imageUrl;
	}

	public void setImageUrl(String imageUrl)
	{
		this.imageUrl = imageUrl;
	}

	public double getOrigPrice()
	{
		return origPrice;
	}

	public void setOrigPrice(double origPrice)
	{
		this.origPrice = origPrice;
	}

	public double getDisPrice()
	{
		return disPrice;
	}

	public void setDisPrice(double disPrice)
	{
		this.disPrice = disPrice;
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
