package unnamed;

import android.graphics.Bitmap;
import org.json.JSONObject;

/**
 * 本地信息分类（/productcat/list flag=3 的一项）。
 */
public class BrandItem {
	private String id;
	private String name;
	private String imageUrl;
	private Bitmap bitmap;

	public BrandItem() {
	}

	/**
	 * Reads the category keys id, name and picture. The bitmap is attached later.
	 */
	public BrandItem(JSONObject json) {
		id = json.optString("id");
		name = json.optString("name");
		imageUrl = json.optString("picture");
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
