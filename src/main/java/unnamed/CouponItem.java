package unnamed;

import android.graphics.Bitmap;

/**
 * 代金券（也是“我的代金券”列表的一项）。
 */
public class CouponItem {
	private String shangpinID;
	private String startDate;
	private String endDate;
	private Bitmap bitmap;

	public CouponItem() {
	}

	public String getShangpinID() {
		return shangpinID;
	}

	public String getStartDate() {
		return startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
