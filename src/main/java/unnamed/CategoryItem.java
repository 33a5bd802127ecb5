package unnamed;

/**
 * /promote/pics 的一张推广图片（首页轮播、攻略列表顶部的分类图片）：
 * type 决定点击后的动作，content 为动作参数。
 */
public class CategoryItem {
	private int type;
	private String content;
	private String imageUri;
	private String categoryID;
	private android.graphics.drawable.BitmapDrawable bitmap;

	public CategoryItem() {
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImageUri() {
		return imageUri;
	}

	public void setImageUri(String imageUri) {
		this.imageUri = imageUri;
	}

	public String getCategoryID() {
		return categoryID;
	}

	public void setCategoryID(String categoryID) {
		this.categoryID = categoryID;
	}

	public android.graphics.drawable.BitmapDrawable getBitmap() {
		return bitmap;
	}

	public void setBitmap(android.graphics.drawable.BitmapDrawable bitmap) {
		this.bitmap = bitmap;
	}
}
