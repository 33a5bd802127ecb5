package unnamed;

import android.graphics.Bitmap;

/**
 * 商品分类（/productcat/list 的一项）：id、上级分类 pid、名称、描述、图片。
 * 分类列表在 AppHelper.itemListsByKey 中按上级 id 缓存。
 */
public class ProductSummary {
	private String id;
	private String pid;
	private String name;
	private String description;
	private String imageUrl;
	private Bitmap bitmap;

	public ProductSummary() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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
