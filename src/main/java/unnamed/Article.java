package unnamed;

import org.json.JSONObject;

/**
 * 商品列表中的一件商品（字段与 com.valrinia.dto.ArticleList 相同，由同一 JSON 构造）。
 */
public class Article extends com.valrinia.dto.ArticleList {

	public Article() {
	}

	/**
	 * Reads prodId, title, disPrice, shopName, pic and type, as ArticleList does.
	 */
	public Article(JSONObject json) {
		super(json);
	}
}
