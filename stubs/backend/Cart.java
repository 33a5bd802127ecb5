// Stand-in for the shop's backend (not part of the app): shopping-cart operations of backend.Backend.
// A cart line is {cartProdId, userId, prodId, specId, shopId, storeId, quantity, checked, jjgId (add-on offer, 0 = none)}.
package backend;

import static backend.Backend.db;
import static backend.Routes.user;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;
import backend.Backend.Req;

final class Cart {
	/** product and spec of a spec id, or null */
	static JSONObject[] spec(String specId) {
		for (JSONObject p : db.find("products", null))
			for (JSONObject s : Store.list(p.optJSONArray("specs")))
				if (s.optString("specId").equals(specId)) return new JSONObject[] { p, s };
		return null;
	}

	static double price(JSONObject line) {
		if (line.optInt("jjgId") > 0) return line.optDouble("price", 0);
		JSONObject[] ps = spec(line.optString("specId"));
		return ps == null ? 0 : ps[1].optDouble("price", 0);
	}

	static List<JSONObject> lines(String uid) {
		return db.find("cart", o -> Store.eq(o, "userId", uid));
	}

	/** total of the checked lines */
	static double cost(String uid) {
		double c = 0;
		for (JSONObject l : lines(uid)) if (l.optInt("checked") == 1) c += price(l) * l.optInt("quantity");
		return Math.round(c * 100) / 100.0;
	}

	static JSONObject costReply(String uid) throws Exception {
		return new JSONObject().put("cost", cost(uid)).put("quantity", quantity(uid));
	}

	static int quantity(String uid) {
		int n = 0;
		for (JSONObject l : lines(uid)) n += l.optInt("quantity");
		return n;
	}

	/** one cart line as the cart screens read it */
	static JSONObject line(JSONObject l) throws Exception {
		JSONObject[] ps = spec(l.optString("specId"));
		JSONObject o = Store.copy(l);
		o.put("price", price(l)).put("isChecked", l.optInt("checked")).put("check", l.optInt("checked") == 1);
		if (ps != null) o.put("title", ps[0].optString("title")).put("prodTitle", ps[0].optString("title")).put("prodName", ps[0].optString("title"))
				.put("pic", ps[0].optString("pic")).put("specName", ps[1].optString("specName")).put("stock", ps[1].optInt("stock"))
				.put("origPrice", ps[0].optDouble("origPrice", 0)).put("enabled", ps[0].optInt("enabled", 1));
		return o;
	}

	static Object add(Req q) throws Exception {
		String uid = user(q).optString("userId"), specId = q.need("specId");
		int n = Math.max(1, q.i("quantity", 1));
		JSONObject[] ps = spec(specId);
		if (ps == null || ps[0].optInt("enabled", 1) == 0) throw new Fail(1, "商品不存在或已下架");
		JSONObject l = db.first("cart", o -> Store.eq(o, "userId", uid) && Store.eq(o, "specId", specId) && o.optInt("jjgId") == 0);
		int want = n + (l == null ? 0 : l.optInt("quantity"));
		if (ps[1].optInt("stock") < want) throw new Fail(1, "库存不足");
		if (l == null) l = db.insert("cart", new JSONObject().put("userId", uid).put("specId", specId).put("prodId", ps[0].optString("prodId"))
				.put("shopId", ps[0].optString("shopId")).put("storeId", q.s("storeId", ps[0].optString("storeId"))).put("checked", 1).put("jjgId", 0));
		l.put("quantity", want);
		return costReply(uid).put("cartProdId", l.optString("cartProdId"));
	}

	/** add-on offer (加价购): one per shop, only when the shop's checked total reaches the offer's threshold */
	static Object addSpecial(Req q) throws Exception {
		String uid = user(q).optString("userId");
		JSONObject j = db.get("jjgs", q.need("jjgId"));
		if (j == null) throw new Fail(1, "活动不存在");
		if (shopCost(uid, j.optString("shopId")) < j.optDouble("asAmount", 0)) throw new Fail(1, "未达到加价购金额");
		db.delete("cart", o -> Store.eq(o, "userId", uid) && Store.eq(o, "shopId", j.optString("shopId")) && o.optInt("jjgId") > 0);
		JSONObject[] ps = spec(j.optString("specId"));
		db.insert("cart", new JSONObject().put("userId", uid).put("specId", j.optString("specId")).put("prodId", j.optString("prodId"))
				.put("shopId", j.optString("shopId")).put("storeId", ps == null ? "0" : ps[0].optString("storeId")).put("checked", 1)
				.put("quantity", 1).put("jjgId", j.optLong("jjgId")).put("price", j.optDouble("jjgPrice", 0)));
		return costReply(uid);
	}

	static double shopCost(String uid, String shopId) {
		double c = 0;
		for (JSONObject l : lines(uid))
			if (l.optInt("checked") == 1 && l.optInt("jjgId") == 0 && Store.eq(l, "shopId", shopId)) c += price(l) * l.optInt("quantity");
		return c;
	}

	static JSONArray jjgFor(String shopId, String uid) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject j : db.find("jjgs", o -> Store.eq(o, "shopId", shopId))) {
			JSONObject[] ps = spec(j.optString("specId"));
			if (ps == null) continue;
			JSONObject in = uid == null ? null : db.first("cart", o -> Store.eq(o, "userId", uid) && Store.eq(o, "jjgId", j.optString("jjgId")));
			a.put(new JSONObject().put("jjgId", j.optString("jjgId")).put("jjgPrice", j.optDouble("jjgPrice", 0)).put("asAmount", j.optDouble("asAmount", 0))
					.put("prodId", j.optString("prodId")).put("prodTitle", ps[0].optString("title")).put("specId", j.optString("specId"))
					.put("specName", ps[1].optString("specName")).put("pic", ps[0].optString("pic")).put("cartProdId", in == null ? "" : in.optString("cartProdId")));
		}
		return a;
	}

	/** cart grouped by shop: result{cost, quantity, shops[]{shopId, shopName, cost, cartProds[], noStock[], invalid[], promoCoupon, promoJjg, jjgProds[]}} */
	static Object details(Req q) throws Exception {
		String uid = user(q).optString("userId");
		Map<String, JSONObject> shops = new LinkedHashMap<String, JSONObject>();
		for (JSONObject l : lines(uid)) {
			String sid = l.optString("shopId");
			JSONObject s = shops.get(sid);
			if (s == null) {
				JSONObject shop = db.get("shops", sid);
				String promoCoupon = "";
				for (JSONObject c : db.find("coupons", o -> Store.eq(o, "userId", uid) && Store.eq(o, "shopId", sid) && o.optInt("status") == 0))
					promoCoupon = "满" + c.optDouble("asAmount") + "减" + c.optDouble("couponValue");
				String promoJjg = "";
				for (JSONObject j : db.find("jjgs", o -> Store.eq(o, "shopId", sid))) promoJjg = "满" + j.optDouble("asAmount") + "元可加价购";
				s = new JSONObject().put("shopId", sid).put("shopName", shop == null ? "" : shop.optString("name")).put("cartProds", new JSONArray())
						.put("noStock", new JSONArray()).put("invalid", new JSONArray()).put("promoCoupon", promoCoupon).put("promoJjg", promoJjg)
						.put("jjgProds", jjgFor(sid, uid)).put("deliveryFee", shop == null ? 0 : shop.optDouble("deliveryFee", 0))
						.put("freeDelivery", shop == null ? 0 : shop.optDouble("freeDelivery", 0));
				shops.put(sid, s);
			}
			JSONObject row = line(l);
			s.getJSONArray("cartProds").put(row);
			JSONObject[] ps = spec(l.optString("specId"));
			if (ps == null || ps[0].optInt("enabled", 1) == 0) s.getJSONArray("invalid").put(l.optString("cartProdId"));
			else if (ps[1].optInt("stock") < l.optInt("quantity"))
				s.getJSONArray("noStock").put(new JSONObject().put("prodId", l.optString("prodId")).put("specId", l.optString("specId")).put("stock", ps[1].optInt("stock")));
		}
		for (JSONObject s : shops.values()) s.put("cost", Math.round(shopCost(uid, s.optString("shopId")) * 100) / 100.0);
		return costReply(uid).put("shops", new JSONArray(shops.values()));
	}

	static Object jjgProds(Req q) throws Exception {
		return jjgFor(q.need("shopId"), q.s("userId"));
	}

	static JSONObject lineOf(Req q, String uid) throws Exception {
		String id = q.need("cartProdId");
		JSONObject l = db.first("cart", o -> Store.eq(o, "userId", uid) && Store.eq(o, "cartProdId", id));
		if (l == null) throw new Fail(1, "购物车中没有该商品");
		return l;
	}

	static Object modify(Req q) throws Exception {
		String uid = user(q).optString("userId");
		JSONObject l = lineOf(q, uid);
		int n = q.i("quantity", 0);
		if (n < 1) throw new Fail(1, "数量不能小于1");
		JSONObject[] ps = spec(l.optString("specId"));
		if (l.optInt("jjgId") > 0 && n > 1) throw new Fail(1, "加价购商品限购1件");
		if (ps != null && ps[1].optInt("stock") < n) throw new Fail(1, "库存不足");
		l.put("quantity", n);
		return costReply(uid).put("price", price(l));
	}

	static Object checked(Req q) throws Exception {
		String uid = user(q).optString("userId");
		JSONObject l = lineOf(q, uid);
		l.put("checked", l.optInt("checked") == 1 ? 0 : 1);
		return costReply(uid);
	}

	static Object checkedAll(Req q) throws Exception {
		String uid = user(q).optString("userId");
		int v = "1".equals(q.s("isChecked")) || "true".equalsIgnoreCase(q.s("isChecked")) ? 1 : 0;
		for (JSONObject l : lines(uid)) l.put("checked", v);
		return costReply(uid);
	}

	static Object del(Req q) throws Exception {
		String uid = user(q).optString("userId");
		Set<String> ids = Backend.set(q.all("cartProdIds"));
		ids.addAll(q.all("cartProdId"));
		db.delete("cart", o -> Store.eq(o, "userId", uid) && ids.contains(o.optString("cartProdId")));
		return costReply(uid);
	}

	/** prodList "prodId:count:specId:storeId;..." -> cost and the add-on offers it reaches */
	static Object analyze(Req q) throws Exception {
		String shopId = q.need("shopId");
		double cost = 0;
		for (JSONObject it : Orders.items(q.s("prodList", ""))) cost += it.optDouble("price") * it.optInt("quantity");
		JSONArray ok = new JSONArray();
		for (JSONObject j : Store.list(jjgFor(shopId, null))) if (cost >= j.optDouble("asAmount")) ok.put(j);
		return new JSONObject().put("cost", Math.round(cost * 100) / 100.0).put("jjgProds", ok);
	}
}
