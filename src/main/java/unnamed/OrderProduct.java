package unnamed;

/**
 * 订单中的一件商品：名称、规格、单价、数量、图片和仓库。
 */
public class OrderProduct {
	private String mingcheng;
	private String guigeid;
	private String guigemingcheng;
	private double jiage;
	private String shuliang;
	private String pic;
	private String storeId;

	public OrderProduct() {
	}

	public String getMingcheng() {
		return mingcheng;
	}

	public void setMingcheng(String mingcheng) {
		this.mingcheng = mingcheng;
	}

	public String getGuigeid() {
		return guigeid;
	}

	public void setGuigeid(String guigeid) {
		this.guigeid = guigeid;
	}

	public String getGuigemingcheng() {
		return guigemingcheng;
	}

	public void setGuigemingcheng(String guigemingcheng) {
		this.guigemingcheng = guigemingcheng;
	}

	public double getJiage() {
		return jiage;
	}

	public void setJiage(double jiage) {
		this.jiage = jiage;
	}

	public String getShuliang() {
		return shuliang;
	}

	public void setShuliang(String shuliang) {
		this.shuliang = shuliang;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getStoreId() {
		return storeId;
	}

	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}
}
