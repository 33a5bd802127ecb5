package unnamed;

import java.util.List;

/**
 * 我的订单（订单详情与商家订单管理使用）。
 * chuli 为订单处理状态，status 为列表中显示的状态。
 */
public class Order {
	private String dingdanid;
	private String dingdanhao;
	private String shijian;
	private String dianpu;
	private String shopId;
	private String xingming_s;
	private String dianhua_s;
	private String dizhi_s;
	private String xingming_c;
	private String dianhua_c;
	private String dizhi_c;
	private String yunfei;
	private double zongjia;
	private String liuyan;
	private int chuli;
	private int deliveryWay;
	private int paymentWay;
	private int paymentStatus;
	private List<OrderProduct> shangpings;

	public Order() {
	}

	public String getDingdanid() {
		return dingdanid;
	}

	public void setDingdanid(String dingdanid) {
		this.dingdanid = dingdanid;
	}

	public String getDingdanhao() {
		return dingdanhao;
	}

	public void setDingdanhao(String dingdanhao) {
		this.dingdanhao = dingdanhao;
	}

	public String getShijian() {
		return shijian;
	}

	public void setShijian(String shijian) {
		this.shijian = shijian;
	}

	public String getDianpu() {
		return dianpu;
	}

	public void setDianpu(String dianpu) {
		this.dianpu = dianpu;
	}

	public String getShopId() {
		return shopId;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public String getXingming_s() {
		return xingming_s;
	}

	public void setXingming_s(String xingming_s) {
		this.xingming_s = xingming_s;
	}

	public String getDianhua_s() {
		return dianhua_s;
	}

	public void setDianhua_s(String dianhua_s) {
		this.dianhua_s = dianhua_s;
	}

	public String getDizhi_s() {
		return dizhi_s;
	}

	public void setDizhi_s(String dizhi_s) {
		this.dizhi_s = dizhi_s;
	}

	public String getXingming_c() {
		return xingming_c;
	}

	public void setXingming_c(String xingming_c) {
		this.xingming_c = xingming_c;
	}

	public String getDianhua_c() {
		return dianhua_c;
	}

	public void setDianhua_c(String dianhua_c) {
		this.dianhua_c = dianhua_c;
	}

	public String getDizhi_c() {
		return dizhi_c;
	}

	public void setDizhi_c(String dizhi_c) {
		this.dizhi_c = dizhi_c;
	}

	public String getYunfei() {
		return yunfei;
	}

	public void setYunfei(String yunfei) {
		this.yunfei = yunfei;
	}

	public double getZongjia() {
		return zongjia;
	}

	public void setZongjia(double zongjia) {
		this.zongjia = zongjia;
	}

	public String getLiuyan() {
		return liuyan;
	}

	public void setLiuyan(String liuyan) {
		this.liuyan = liuyan;
	}

	public int getChuli() {
		return chuli;
	}

	public void setChuli(int chuli) {
		this.chuli = chuli;
	}

	public int getDeliveryWay() {
		return deliveryWay;
	}

	public void setDeliveryWay(int deliveryWay) {
		this.deliveryWay = deliveryWay;
	}

	public int getPaymentWay() {
		return paymentWay;
	}

	public void setPaymentWay(int paymentWay) {
		this.paymentWay = paymentWay;
	}

	public int getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(int paymentStatus) {
		this.paymentStatus = paymentStatus;
	}

	public List<OrderProduct> getShangpings() {
		return shangpings;
	}

	public void setShangpings(List<OrderProduct> shangpings) {
		this.shangpings = shangpings;
	}
}
