package unnamed;

/**
 * 各状态的订单数量（/order/status/count）。
 */
public class OrderStatusCount {
	private int weichuli;
	private int weichuli_sp;
	private int weipingjia;
	private int yifahuo;
	private int waitPay;
	private int count;

	public OrderStatusCount() {
	}

	public int getWeichuli() {
		return weichuli;
	}

	public void setWeichuli(int weichuli) {
		this.weichuli = weichuli;
	}

	public int getWeichuli_sp() {
		return weichuli_sp;
	}

	public void setWeichuli_sp(int weichuli_sp) {
		this.weichuli_sp = weichuli_sp;
	}

	public int getWeipingjia() {
		return weipingjia;
	}

	public void setWeipingjia(int weipingjia) {
		this.weipingjia = weipingjia;
	}

	public int getYifahuo() {
		return yifahuo;
	}

	public void setYifahuo(int yifahuo) {
		this.yifahuo = yifahuo;
	}

	public int getWaitPay() {
		return waitPay;
	}

	public void setWaitPay(int waitPay) {
		this.waitPay = waitPay;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
