package unnamed;

import android.graphics.Bitmap;

/**
 * 便民分类（id、名称、图片）。
 */
public class CategoryBrief {
	private String id;
	private String name;
	private String imageUrl;
	private Bitmap bitmap;

	public CategoryBrief() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
