package unnamed;

/**
 * 物流信息：配送方式、运单号、物流详情，以及送达剩余时间。
 */
public class DeliveryInfo {
	private int peisongfangshi;
	private String yundanhaoma;
	private String wuliuxiangqing;
	private String createTime;
	private String startTime;
	private int deliverTime;
	private int shengyushijian;

	public DeliveryInfo() {
	}

	public int getPeisongfangshi() {
		return peisongfangshi;
	}

	public void setPeisongfangshi(int peisongfangshi) {
		this.peisongfangshi = peisongfangshi;
	}

	public String getYundanhaoma() {
		return yundanhaoma;
	}

	public void setYundanhaoma(String yundanhaoma) {
		this.yundanhaoma = yundanhaoma;
	}

	public String getWuliuxiangqing() {
		return wuliuxiangqing;
	}

	public void setWuliuxiangqing(String wuliuxiangqing) {
		this.wuliuxiangqing = wuliuxiangqing;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public int getDeliverTime() {
		return deliverTime;
	}

	public void setDeliverTime(int deliverTime) {
		this.deliverTime = deliverTime;
	}

	public int getShengyushijian() {
		return shengyushijian;
	}

	public void setShengyushijian(int shengyushijian) {
		this.shengyushijian = shengyushijian;
	}
}
