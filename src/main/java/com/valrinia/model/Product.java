package com.valrinia.model;

import java.util.List;

/**
 * 商品详情：标题、价格、规格（guigeModels）、图片（tuPianModels）和商家（supplierModel）。
 */
public class Product {
	private String productId;
	private String providerId;
	private String title;
	private String description;
	private String category;
	private String specification;
	private double price;
	private double discountPrice;
	private int sellCount;
	private String stock;
	private String count;
	private String deliverArea;
	private String enabled;
	private String tel;
	private java.util.Date currtime;
	private List<SpecDetail> guigeModels;
	private List<ImageItem> tuPianModels;
	private Supplier supplierModel;

	public Product() {
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProviderId() {
		return providerId;
	}

	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(double discountPrice) {
		this.discountPrice = discountPrice;
	}

	public int getSellCount() {
		return sellCount;
	}

	public void setSellCount(int sellCount) {
		this.sellCount = sellCount;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public void setDeliverArea(String deliverArea) {
		this.deliverArea = deliverArea;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public java.util.Date getCurrtime() {
		return currtime;
	}

	public void setCurrtime(java.util.Date currtime) {
		this.currtime = currtime;
	}

	public List<SpecDetail> getGuigeModels() {
		return guigeModels;
	}

	public void setGuigeModels(List<SpecDetail> guigeModels) {
		this.guigeModels = guigeModels;
	}

	public List<ImageItem> getTuPianModels() {
		return tuPianModels;
	}

	public void setTuPianModels(List<ImageItem> tuPianModels) {
		this.tuPianModels = tuPianModels;
	}

	public Supplier getSupplierModel() {
		return supplierModel;
	}

	public void setSupplierModel(Supplier supplierModel) {
		this.supplierModel = supplierModel;
	}
}
