package unnamed;

import android.graphics.Bitmap;

/**
 * 附近的快餐店。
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
