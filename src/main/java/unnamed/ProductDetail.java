package unnamed;

import java.util.List;

/**
 * 攻略详情（店铺/商品）：名称、地址、电话、介绍和图片。
 */
public class ProductDetail {
	private String id;
	private String prodId;
	private String name;
	private String address;
	private String phone;
	private String description;
	private List<com.valrinia.model.ImageItem> images;

	public ProductDetail() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<com.valrinia.model.ImageItem> getImages() {
		return images;
	}

	public void setImages(List<com.valrinia.model.ImageItem> images) {
		this.images = images;
	}
}
