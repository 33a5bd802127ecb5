/*
 * Holds one hot-list entry. The JSON constructor reads the keys "id", "title" and "hot", and a
 * missing key gives an empty string or 0.
 */
package unnamed;

import org.json.JSONObject;

public class HotItem {

	private String itemId;
	private String title;
	private int hot;

	public HotItem() {

	}

	public HotItem(JSONObject jsonObject) {
		this.itemId = jsonObject.optString("id");
		this.title = jsonObject.optString("title");
		this.hot = jsonObject.optInt("hot");
	}

	public String getId() {
		return itemId;
	}

	public void setId(String id) {
		this.itemId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}
}
