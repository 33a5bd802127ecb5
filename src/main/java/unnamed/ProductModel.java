package unnamed;

import android.graphics.Bitmap;
import java.util.List;

/**
 * 快餐店铺（含菜单 models 与热卖 hostSaleModels）或其中的一道菜。
 */
public class ProductModel {
	private String id;
	private String name;
	private String price;
	private String phone;
	private String imageUrl;
	private Bitmap bitmap;
	private boolean hotSale;
	private List<ProductModel> models;
	private List<ProductModel> hostSaleModels;

	public ProductModel() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public boolean isHotSale() {
		return hotSale;
	}

	public void setHotSale(boolean hotSale) {
		this.hotSale = hotSale;
	}

	public List<ProductModel> getModels() {
		return models;
	}

	public void setModels(List<ProductModel> models) {
		this.models = models;
	}

	public List<ProductModel> getHostSaleModels() {
		return hostSaleModels;
	}

	public void setHostSaleModels(List<ProductModel> hostSaleModels) {
		this.hostSaleModels = hostSaleModels;
	}
}
