// Stand-in for the shop's backend (not part of the app): the plain HTML pages the app opens in WebViews
// (<server>/admin/...: home, supermarket home, about/help/agreement, courier agreement, product share page,
// system notice; <server>/WebApp/shop/<id>), built from the store, with the kgapp:// links that UrlRouter routes.
package backend;

import static backend.Backend.db;

import java.util.List;

import org.json.JSONObject;

import backend.Backend.Req;

final class Pages {
	static String page(String path, Req q) throws Exception {
		String p = path.replaceFirst("^/admin/", "").replaceFirst("\\.html?$", "");
		String name = p.substring(p.lastIndexOf('/') + 1);
		if (path.startsWith("/WebApp/shop/")) return shop(name);
		if (p.startsWith("share/") || p.startsWith("product/")) return product(name);
		if (p.startsWith("sys/") || p.startsWith("notice/")) return html("系统通知", "<p>系统通知 #" + esc(name) + "</p>");
		if (p.startsWith("chaoshi") || p.startsWith("market")) return market(q);
		if (p.startsWith("home") || db.first("cities", Backend.field("cityCode", name)) != null) return home(name, q);
		if (p.contains("about")) return html("关于我们", "<p>快购：本地生活服务平台（本机测试服务）。</p>");
		if (p.contains("help")) return html("帮助", "<p>选购商品加入购物车，结算时选择地址、支付与配送方式即可下单。</p>");
		if (p.contains("kd") || p.contains("56") || p.contains("courier")) return html("快递服务协议", "<p>寄件人须如实填写物品信息，禁寄物品不予揽收。</p>");
		if (p.contains("agreement") || p.contains("contract") || p.equals("ct")) return html("用户协议", "<p>使用本服务即表示同意本协议。</p>");
		if (p.contains("gold") || p.contains("kgb")) {
			JSONObject u = db.get("users", q.s("uuid"));
			return html("快购币", "<p>当前快购币：" + (u == null ? 0 : u.optInt("score")) + "（100 快购币 = 1 元）</p>");
		}
		return html(name, "<p>" + esc(name) + "</p>");
	}

	static String home(String city, Req q) throws Exception {
		StringBuilder b = new StringBuilder("<ul>");
		b.append(link("kgapp://app/chaoshi", "超市")).append(link("kgapp://app/waimai", "外卖美食")).append(link("kgapp://app/bianmin", "便民服务"))
				.append(link("kgapp://app/tcxx", "本地信息")).append(link("kgapp://app/56", "快递")).append(link("kgapp://app/category", "商品分类"))
				.append(link("kgapp://app/tocart", "购物车")).append(link("kgapp://app/chi?title=吃", "吃")).append(link("kgapp://app/zhu?title=住", "住"))
				.append(link("kgapp://app/wan?title=玩", "玩")).append(link("kgapp://app/yu?title=娱", "娱")).append("</ul><h3>超市分类</h3><ul>");
		for (JSONObject c : db.find("categories", o -> o.optInt("flag") == 2 && o.optInt("pid") == 0))
			b.append(link("kgapp://app/chaoshi?catId=" + c.optString("id") + "&title=" + c.optString("name"), c.optString("name")));
		b.append("</ul><h3>热门商品</h3><ul>");
		for (JSONObject p : db.find("products", o -> o.optInt("hot") == 1 && o.optInt("enabled", 1) == 1))
			b.append(link("kgapp://app/product?id=" + p.optString("prodId"), p.optString("title") + " ￥" + Routes.defSpec(p).optDouble("price")));
		b.append("</ul><h3>附近商家</h3><ul>");
		for (JSONObject s : db.find("shops", o -> o.optInt("status") == 1 && o.optInt("market") == 0 && (city == null || Store.eq(o, "cityCode", city)))) {
			String args = "?id=" + s.optString("shopId") + "&title=" + s.optString("name");
			b.append(link("kgapp://app/shop" + args, s.optString("name"))).append(link("kgapp://app/shopproduct" + args, s.optString("name") + " 全部商品"));
			if (s.optInt("isOnline") == 1) b.append(link("kgapp://app/waimai" + args + "&isOnline=1", s.optString("name") + " 外卖"));
		}
		return html("首页", b.append("</ul>").toString());
	}

	static String market(Req q) throws Exception {
		StringBuilder b = new StringBuilder("<ul>");
		for (JSONObject c : db.find("categories", o -> o.optInt("flag") == 2 && o.optInt("pid") == 0))
			b.append(link("kgapp://app/chaoshi?catId=" + c.optString("id") + "&title=" + c.optString("name"), c.optString("name")));
		b.append("</ul><h3>超市商品</h3><ul>");
		List<JSONObject> ps = db.find("products", o -> Store.eq(o, "shopId", Routes.MARKET) && o.optInt("enabled", 1) == 1);
		for (JSONObject p : ps) {
			JSONObject s = Routes.defSpec(p);
			b.append("<li>").append(esc(p.optString("title"))).append(" ￥").append(s.optDouble("price")).append(" ")
					.append("<a href=\"kgapp://app/cart?specId=" + s.optString("specId") + "&count=1&picUrl=" + p.optString("pic") + "\">加入购物车</a> ")
					.append("<a href=\"kgapp://app/product?id=" + p.optString("prodId") + "\">详情</a></li>");
		}
		return html("超市", b.append("</ul>").append(link("kgapp://app/tocart", "去购物车")).toString());
	}

	static String product(String id) throws Exception {
		JSONObject p = db.get("products", id);
		if (p == null) return html("商品", "<p>商品不存在</p>");
		JSONObject s = Routes.defSpec(p);
		return html(p.optString("title"), "<p>￥" + s.optDouble("price") + "（原价 ￥" + p.optDouble("origPrice") + "）</p>" + p.optString("picandtextDetail")
				+ "<p><a href=\"kgapp://app/cart?specId=" + s.optString("specId") + "&count=1\">加入购物车</a></p>");
	}

	static String shop(String id) throws Exception {
		JSONObject s = db.get("shops", id);
		if (s == null) return html("店铺", "<p>店铺不存在</p>");
		StringBuilder b = new StringBuilder("<p>" + esc(s.optString("address")) + "</p><p>" + esc(s.optString("remarks")) + "</p><ul>")
				.append(link("tel:" + s.optString("tel"), "电话 " + s.optString("tel")))
				.append(link("baidumap://map/geocoder?location=" + s.optString("lat") + "," + s.optString("lng"), "去这里"));
		for (JSONObject p : db.find("products", Backend.field("shopId", id)))
			b.append(link("kgapp://app/product?id=" + p.optString("prodId"), p.optString("title") + " ￥" + Routes.defSpec(p).optDouble("price")));
		return html(s.optString("name"), b.append("</ul>").append(link("kgapp://app/shopproduct?id=" + id + "&title=" + s.optString("name"), "全部商品")).toString());
	}

	static String link(String href, String text) {
		return "<li><a href=\"" + href.replace("&", "&amp;") + "\">" + esc(text) + "</a></li>";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>" + esc(title)
				+ "</title></head><body><h2>" + esc(title) + "</h2>" + body + "</body></html>";
	}
}
