package unnamed;

import android.graphics.Bitmap;

/**
 * 附近的快餐店（快餐店铺列表的一项）。
 */
public class ShopLocation {
	private String name;
	private String address;
	private String distance;
	private Bitmap bitmap;

	public ShopLocation() {
	}

	public String getName() {
		return name;
	}

	public String getAddress() {
		return address;
	}

	public String getDistance() {
		return distance;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
