// Stand-in for the shop's backend (not part of the app): order operations of backend.Backend (analysis, placing,
// lists, status changes with push messages, delivery, comments, after-sales).
// Order status: 0 waiting for payment, 1 not shipped, 2 cancel requested, 3 shipped, 4 done, 5 cancelled.
package backend;

import static backend.Backend.db;
import static backend.Backend.page;
import static backend.Routes.user;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;
import backend.Backend.Req;

final class Orders {
	/** prodList "prodId:count:specId:storeId;..." (or "prodId:count:0;" = default spec) -> priced items */
	static List<JSONObject> items(String prodList) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (String row : prodList.split(";")) {
			String[] f = row.trim().split(":");
			if (f.length < 2 || f[0].length() == 0) continue;
			JSONObject p = db.get("products", f[0]);
			if (p == null) throw new Fail(1, "商品不存在: " + f[0]);
			JSONObject s = null;
			if (f.length > 2) for (JSONObject x : Store.list(p.optJSONArray("specs"))) if (x.optString("specId").equals(f[2])) s = x;
			if (s == null) s = Routes.defSpec(p);
			int n = Routes.parseInt(f[1]);
			if (n < 1) throw new Fail(1, "商品数量不正确");
			out.add(new JSONObject().put("prodId", p.optString("prodId")).put("specId", s.optString("specId")).put("quantity", n)
					.put("storeId", f.length > 3 && !f[3].equals("null") ? f[3] : p.optString("storeId")).put("price", s.optDouble("price", 0))
					.put("title", p.optString("title")).put("specName", s.optString("specName")).put("pic", p.optString("pic")));
		}
		if (out.isEmpty()) throw new Fail(1, "请选择商品");
		return out;
	}

	static double round(double v) {
		return Math.round(v * 100) / 100.0;
	}

	static double sum(JSONArray items) {
		double c = 0;
		for (JSONObject it : Store.list(items)) c += it.optDouble("price") * it.optInt("quantity");
		return round(c);
	}

	static double deliveryCost(JSONObject shop, int way, double cost) throws Exception {
		if (way != 1) return 0;
		double free = shop.optDouble("freeDelivery", 0);
		return free > 0 && cost >= free ? 0 : shop.optDouble("deliveryFee", 0);
	}

	/** Analysis of one shop's part of a checkout: payment and delivery ways from the shop, usable coupons, coins allowed. */
	static Object analyze(Req q) throws Exception {
		JSONObject u = user(q);
		JSONObject shop = db.get("shops", q.need("shopId"));
		if (shop == null) throw new Fail(1, "店铺不存在");
		JSONArray items = new JSONArray(items(q.need("prodList")));
		String jjg = q.s("jjgInfo");
		if (jjg != null && jjg.contains(":")) {
			JSONObject j = db.get("jjgs", jjg.split(":")[0]);
			if (j != null && Store.eq(j, "shopId", shop.optString("shopId")) && sum(items) >= j.optDouble("asAmount", 0)) {
				JSONObject[] ps = Cart.spec(j.optString("specId"));
				items.put(new JSONObject().put("prodId", j.optString("prodId")).put("specId", j.optString("specId")).put("quantity", 1)
						.put("price", j.optDouble("jjgPrice", 0)).put("jjgId", j.optString("jjgId")).put("storeId", ps[0].optString("storeId"))
						.put("title", ps[0].optString("title")).put("specName", ps[1].optString("specName")).put("pic", ps[0].optString("pic")));
			}
		}
		double cost = sum(items);
		JSONArray payments = new JSONArray(), deliveries = new JSONArray(), coupons = new JSONArray();
		for (int i = 0; i < shop.optJSONArray("paySetting").length(); i++) {
			int w = shop.optJSONArray("paySetting").optInt(i);
			payments.put(new JSONObject().put("paymentWay", w).put("paymentName", w < Routes.PAYMENTS.length ? Routes.PAYMENTS[w] : "支付" + w));
		}
		for (int i = 0; i < shop.optJSONArray("deliverySetting").length(); i++) {
			int w = shop.optJSONArray("deliverySetting").optInt(i);
			deliveries.put(new JSONObject().put("deliveryWay", w).put("deliveryName", w < Routes.DELIVERIES.length ? Routes.DELIVERIES[w] : "配送" + w)
					.put("deliveryCost", deliveryCost(shop, w, cost))
					.put("deliveryDesc", w == 1 ? "满" + shop.optDouble("freeDelivery", 0) + "元免配送费" : "到店自提"));
		}
		for (JSONObject c : db.find("coupons", o -> Store.eq(o, "userId", u.optString("userId")) && Store.eq(o, "shopId", shop.optString("shopId"))
				&& o.optInt("status") == 0 && o.optDouble("asAmount", 0) <= cost && o.optString("endTime").compareTo(Store.now()) >= 0))
			coupons.put(Store.copy(c));
		int kgb = kgbAllowed(u, cost);
		JSONObject a = db.insert("analyses", new JSONObject().put("userId", u.optString("userId")).put("shopId", shop.optString("shopId"))
				.put("items", items).put("cost", cost).put("kgbAlloweds", kgb));
		return new JSONObject().put("analysisId", a.optString("analysisId")).put("cost", cost).put("payments", payments)
				.put("deliveries", deliveries).put("usefulCoupons", coupons).put("kgbInfo", new JSONObject().put("kgbAlloweds", kgb));
	}

	/** Coins (100 = 1 yuan) an order may use: the user's coins, up to a tenth of the goods' cost (one rule at checkout and placing). */
	static int kgbAllowed(JSONObject u, double cost) {
		return (int) Math.min(u.optInt("score"), Math.floor(cost * 10));
	}

	/** Creates one order from priced items: checks and takes stock, applies coupon and coins, pushes "new order" to the merchant. */
	static JSONObject create(JSONObject u, JSONObject shop, JSONArray items, JSONObject addr, int payWay, int delWay, String message,
			String couponId, int kgb) throws Exception {
		for (JSONObject it : Store.list(items)) {
			JSONObject[] ps = Cart.spec(it.optString("specId"));
			if (ps == null || ps[1].optInt("stock") < it.optInt("quantity")) throw new Fail(1, it.optString("title") + " 库存不足");
		}
		double cost = sum(items), dc = deliveryCost(shop, delWay, cost), off = 0;
		if (couponId != null) {
			JSONObject c = db.get("coupons", couponId);
			if (c == null || !Store.eq(c, "userId", u.optString("userId")) || c.optInt("status") != 0 || c.optDouble("asAmount", 0) > cost)
				throw new Fail(1, "优惠券不可用");
			c.put("status", 1).put("couponUsed", 1);
			off = c.optDouble("couponValue", 0);
		}
		kgb = Math.min(kgb, kgbAllowed(u, cost));
		u.put("score", u.optInt("score") - Math.max(0, kgb));
		JSONArray prodlist = new JSONArray();
		for (JSONObject it : Store.list(items)) {
			JSONObject[] ps = Cart.spec(it.optString("specId"));
			ps[1].put("stock", ps[1].optInt("stock") - it.optInt("quantity"));
			ps[0].put("sales", ps[0].optInt("sales") + it.optInt("quantity"));
			prodlist.put(new JSONObject().put("orderProdId", db.nextId("orderProds")).put("prodId", it.optString("prodId"))
					.put("specId", it.optString("specId")).put("specificationId", it.optString("specId")).put("productTitle", it.optString("title"))
					.put("specName", it.optString("specName")).put("disPrice", it.optDouble("price")).put("quantity", it.optInt("quantity"))
					.put("storeId", it.optString("storeId")).put("jjgId", it.optString("jjgId", "0")).put("commented", 0)
					.put("orderprodpic", new JSONObject().put("pic", it.optString("pic"))));
		}
		double total = round(Math.max(0, cost + dc - off - Math.max(0, kgb) / 100.0));
		int status = payWay == 2 && total > 0 ? 0 : 1;
		JSONObject o = db.insert("orders", new JSONObject().put("userId", u.optLong("userId")).put("shopId", shop.optLong("shopId"))
				.put("type", shop.optInt("market") == 1 ? 2 : 1).put("status", status).put("paymentWay", payWay)
				.put("paymentName", payWay < Routes.PAYMENTS.length ? Routes.PAYMENTS[payWay] : "").put("paymentStatus", 0)
				.put("deliveryWay", delWay).put("deliveryName", delWay < Routes.DELIVERIES.length ? Routes.DELIVERIES[delWay] : "")
				.put("deliveryCost", dc).put("cost", cost).put("couponOffset", off).put("kgbOffset", Math.max(0, kgb) / 100.0)
				.put("totalCost", total).put("message", message == null ? "" : message).put("hidden", 0)
				.put("receiveName", addr.optString("receiveName")).put("receivePhone", addr.optString("receivePhone"))
				.put("receiveAddr", addr.optString("receiveAddr")).put("addrId", addr.optString("addrId")).put("prodlist", prodlist));
		o.put("detailList", new JSONArray().put(new JSONObject().put("statusDesc", "订单已提交").put("createdate", o.optString("createdate"))));
		if (Backend.push != null && shop.optLong("userId") > 0) Backend.push.send(shop.optString("userId"), "1", "1", o.optString("orderId"));
		return o;
	}

	static JSONObject addrOf(JSONObject u, String addrId) throws Exception {
		JSONObject a = db.get("addresses", addrId);
		if (a == null || !Store.eq(a, "userId", u.optString("userId"))) throw new Fail(1, "请选择收货地址");
		return a;
	}

	/** /order/placing: orderInfos [{analysisId, message, deliveryWay, paymentWay, couponId?}], userId, addrId, isuseKgb. */
	static Object placing(Req q) throws Exception {
		JSONObject u = user(q);
		JSONObject addr = addrOf(u, q.need("addrId"));
		JSONArray infos = new JSONArray(q.need("orderInfos"));
		boolean useKgb = q.i("isuseKgb", 0) == 1;
		List<JSONObject[]> todo = new ArrayList<JSONObject[]>();
		for (JSONObject info : Store.list(infos)) {
			JSONObject a = db.get("analyses", info.optString("analysisId"));
			if (a == null || !Store.eq(a, "userId", u.optString("userId"))) throw new Fail(1, "订单信息已过期，请重新结算");
			todo.add(new JSONObject[] { info, a });
		}
		if (todo.isEmpty()) throw new Fail(1, "没有要提交的订单");
		String batch = "B" + System.currentTimeMillis();
		JSONArray detail = new JSONArray();
		double po = 0;
		for (JSONObject[] t : todo) {
			JSONObject shop = db.get("shops", t[1].optString("shopId"));
			JSONObject o = create(u, shop, t[1].optJSONArray("items"), addr, t[0].optInt("paymentWay", 1), t[0].optInt("deliveryWay", 1),
					t[0].optString("message"), t[0].has("couponId") ? t[0].optString("couponId") : null, useKgb ? t[1].optInt("kgbAlloweds") : 0);
			o.put("batchNum", batch);
			db.delete("analyses", Backend.field("analysisId", t[1].optString("analysisId")));
			if (o.optInt("status") == 0) po += o.optDouble("totalCost");
			detail.put(new JSONObject().put("orderId", o.optLong("orderId")).put("totalCost", o.optDouble("totalCost")).put("paymentName", o.optString("paymentName")));
		}
		return new JSONObject().put("batchInfo", new JSONObject().put("hasPO", po > 0 ? 1 : 0).put("poCost", round(po)).put("batchNum", batch))
				.put("batchDetail", detail);
	}

	/** /order/store (addrId) and /order/save (receiveName/Phone/Addr): one shop, cash on delivery, merchant delivers. */
	static Object store(Req q) throws Exception {
		JSONObject u = user(q);
		JSONObject shop = db.get("shops", q.need("shopId"));
		if (shop == null) throw new Fail(1, "店铺不存在");
		JSONObject addr = q.s("addrId") != null ? addrOf(u, q.s("addrId"))
				: new JSONObject().put("receiveName", q.need("receiveName")).put("receivePhone", q.need("receivePhone")).put("receiveAddr", q.need("receiveAddr"));
		JSONObject o = create(u, shop, new JSONArray(items(q.need("prodList"))), addr, 1, 1, q.s("message", ""), null, 0);
		return new JSONObject().put("orderId", o.optLong("orderId")).put("totalCost", o.optDouble("totalCost"));
	}

	static JSONObject order(Req q) throws Exception {
		JSONObject o = db.get("orders", q.need("orderId"));
		if (o == null) throw new Fail(1, "订单不存在");
		return o;
	}

	/** order with its shop and the alias names the screens read */
	static JSONObject full(JSONObject o) throws Exception {
		JSONObject c = Store.copy(o), shop = db.get("shops", o.optString("shopId"));
		if (shop != null) c.put("shop", new JSONObject().put("shopId", shop.optString("shopId")).put("name", shop.optString("name"))
				.put("tel", shop.optString("tel")).put("address", shop.optString("address")));
		JSONObject cu = db.get("users", o.optString("userId"));
		int count = 0;
		for (JSONObject p : Store.list(o.optJSONArray("prodlist"))) count += p.optInt("quantity");
		JSONObject first = o.optJSONArray("prodlist").optJSONObject(0);
		return c.put("createDate", o.optString("createdate")).put("theMessage", o.optString("message")).put("count", count)
				.put("name", shop == null ? "" : shop.optString("name")).put("tel", shop == null ? "" : shop.optString("tel"))
				.put("shopName", shop == null ? "" : shop.optString("name")).put("providerId", o.optString("shopId"))
				.put("consumerId", o.optString("userId")).put("consumerName", cu == null ? "" : cu.optString("name"))
				.put("picture", first == null ? "" : first.optJSONObject("orderprodpic").optString("pic"))
				.put("latestDelivery", Store.list(o.optJSONArray("detailList")).isEmpty() ? new JSONObject()
						: o.optJSONArray("detailList").optJSONObject(o.optJSONArray("detailList").length() - 1));
	}

	/** status filter as the customer's order screens name them: A = 1,2 (待发货), B = 3 (待收货), C = 0 (待付款), D = all; numbers as they are. */
	static Set<String> statuses(List<String> raw) {
		Set<String> out = new java.util.HashSet<String>();
		for (String s : raw) {
			if (s.equals("A")) out.addAll(java.util.Arrays.asList("1", "2"));
			else if (s.equals("B")) out.add("3");
			else if (s.equals("C")) out.add("0");
			else if (!s.equals("D")) out.add(s);
		}
		return out;
	}

	static Object ofCustomer(Req q) throws Exception {
		String uid = user(q).optString("userId");
		Set<String> st = statuses(q.all("status")), types = new java.util.HashSet<String>();
		for (String t : q.all("type")) for (String one : t.split(",")) if (!one.isEmpty()) types.add(one);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : Routes.reversed(db.find("orders", x -> Store.eq(x, "userId", uid) && x.optInt("hidden") == 0
				&& (st.isEmpty() || st.contains(x.optString("status"))) && (types.isEmpty() || types.contains(x.optString("type"))))))
			rows.add(full(o));
		return page(rows, q);
	}

	static Object ofProvider(Req q) throws Exception {
		String shopId = q.need("shopId");
		Set<String> st = statuses(q.all("status"));
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : Routes.reversed(db.find("orders", x -> Store.eq(x, "shopId", shopId) && (st.isEmpty() || st.contains(x.optString("status"))))))
			rows.add(full(o));
		return page(rows, q);
	}

	static Object counts(Req q) throws Exception {
		String uid = user(q).optString("userId");
		int[] n = new int[6];
		int noComment = 0;
		for (JSONObject o : db.find("orders", x -> Store.eq(x, "userId", uid) && x.optInt("hidden") == 0)) {
			n[Math.max(0, Math.min(5, o.optInt("status")))]++;
			if (o.optInt("status") == 4) for (JSONObject p : Store.list(o.optJSONArray("prodlist"))) if (p.optInt("commented") == 0) noComment++;
		}
		int merchantOpen = 0;
		for (JSONObject s : db.find("shops", Backend.field("userId", uid)))
			merchantOpen += db.find("orders", x -> Store.eq(x, "shopId", s.optString("shopId")) && (x.optInt("status") == 1 || x.optInt("status") == 2)).size();
		return new JSONObject().put("waitPay", n[0]).put("noSend1", n[1]).put("sended", n[3]).put("noComment", noComment)
				.put("noSend2", merchantOpen).put("count", n[0] + n[1] + n[2] + n[3]);
	}

	static void track(JSONObject o, int status, String desc) throws Exception {
		o.put("status", status);
		JSONArray d = o.optJSONArray("detailList");
		if (d == null) o.put("detailList", d = new JSONArray());
		d.put(new JSONObject().put("statusDesc", desc).put("createdate", Store.now()));
	}

	static void restock(JSONObject o) throws Exception {
		for (JSONObject p : Store.list(o.optJSONArray("prodlist"))) {
			JSONObject[] ps = Cart.spec(p.optString("specId"));
			if (ps != null) ps[1].put("stock", ps[1].optInt("stock") + p.optInt("quantity"));
		}
	}

	/** customer cancels: an open order (0 unpaid / 1 not shipped) becomes 2 (cancel requested); the merchant confirms with /order/invalid */
	static Object refuse(Req q) throws Exception {
		JSONObject o = order(q);
		if (q.s("userId") != null && !Store.eq(o, "userId", q.s("userId"))) throw new Fail(1, "不能取消他人的订单");
		if (o.optInt("status") > 1) throw new Fail(1, "订单当前状态不能取消");
		o.put("reasonId", q.s("reasonId", "")).put("reasonDesc", q.s("reasonDesc", ""));
		track(o, 2, "申请取消：" + q.s("reasonDesc", ""));
		return null;
	}

	static Object invalid(Req q) throws Exception {
		JSONObject o = order(q);
		if (o.optInt("status") >= 3) throw new Fail(1, "订单当前状态不能取消");
		restock(o);
		track(o, 5, "订单已取消");
		return null;
	}

	/** merchant ships: 1 -> 3, push "shipped" (ud 2) to the customer */
	static Object send(Req q) throws Exception {
		JSONObject o = order(q);
		if (q.s("shopId") != null && !Store.eq(o, "shopId", q.s("shopId"))) throw new Fail(1, "不是本店订单");
		if (o.optInt("status") != 1) throw new Fail(1, "订单当前状态不能发货");
		o.put("deliverySide", q.s("deliverySide", q.s("deliverType", "1"))).put("sendTime", Store.now())
				.put("deliverTime", q.i("deliverTime", 30)).put("startAddr", q.s("startAddr", ""));
		track(o, 3, "商家已发货");
		if (Backend.push != null) Backend.push.send(o.optString("userId"), "2", "1", o.optString("orderId"));
		return null;
	}

	/** customer receives: 3 -> 4, push "received" (ud 3) to the merchant */
	static Object receipt(Req q) throws Exception {
		JSONObject o = order(q);
		if (o.optInt("status") != 3) throw new Fail(1, "订单尚未发货");
		track(o, 4, "已确认收货");
		JSONObject shop = db.get("shops", o.optString("shopId"));
		if (Backend.push != null && shop != null && shop.optLong("userId") > 0) Backend.push.send(shop.optString("userId"), "3", "1", o.optString("orderId"));
		return null;
	}

	static Object distrib(Req q) throws Exception {
		JSONObject o = order(q);
		if (o.optInt("status") < 3 || o.optInt("status") == 5) throw new Fail(1, "订单尚未发货");
		JSONObject c = Store.copy(o);
		long elapsed = 0;
		java.util.Date sent = DataDates.parse(o.optString("sendTime", o.optString("createdate")));
		if (sent != null) elapsed = (System.currentTimeMillis() - sent.getTime()) / 1000;
		int total = o.optInt("deliverTime", 30) * 60; // seconds, as WuliuActivity counts down
		return c.put("deliverType", o.optInt("deliverySide", 1)).put("distribId", o.optString("orderId")).put("startTime", o.optString("sendTime", o.optString("createdate")))
				.put("deliverTime", total).put("remainTime", (int) Math.max(0, total - elapsed)).put("createTime", o.optString("createdate"));
	}

	static JSONObject orderLine(String orderProdId) throws Exception {
		for (JSONObject o : db.find("orders", null))
			for (JSONObject p : Store.list(o.optJSONArray("prodlist")))
				if (p.optString("orderProdId").equals(orderProdId)) return p.put("_orderId", o.optString("orderId"));
		return null;
	}

	static Object comment(Req q) throws Exception {
		JSONObject u = user(q);
		JSONObject line = orderLine(q.need("orderProdId"));
		if (line == null) throw new Fail(1, "订单商品不存在");
		JSONObject o = db.get("orders", line.remove("_orderId"));
		if (!Store.eq(o, "userId", u.optString("userId"))) throw new Fail(1, "不能评价他人的订单");
		if (o.optInt("status") != 4) throw new Fail(1, "确认收货后才能评价");
		if (line.optInt("commented") == 1) throw new Fail(1, "已经评价过了");
		line.put("commented", 1);
		return db.insert("prodComments", new JSONObject().put("orderProdId", line.optString("orderProdId")).put("prodId", line.optString("prodId"))
				.put("shopId", o.optString("shopId")).put("userId", u.optString("userId")).put("score", q.d("score", 5))
				.put("comment", q.s("comment", "")).put("content", q.s("comment", "")).put("specName", line.optString("specName")));
	}

	static Object commentList(Req q) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject c : Routes.reversed(db.find("prodComments", Backend.field("prodId", q.need("productId"))))) rows.add(Routes.withUser(Store.copy(c)));
		return new Backend.Reply(page(rows, q), new JSONObject().put("count", rows.size()));
	}

	static Object noComment(Req q) throws Exception {
		String uid = user(q).optString("userId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : Routes.reversed(db.find("orders", x -> Store.eq(x, "userId", uid) && x.optInt("status") == 4)))
			for (JSONObject p : Store.list(o.optJSONArray("prodlist")))
				if (p.optInt("commented") == 0)
					rows.add(Store.copy(p).put("orderId", o.optString("orderId")).put("prodName", p.optString("productTitle")).put("price", p.optDouble("disPrice"))
							.put("total", p.optInt("quantity")).put("pic", p.optJSONObject("orderprodpic").optString("pic"))
							.put("createdate", o.optString("createdate")));
		return page(rows, q);
	}

	/** /afters/list: the customer's received orders, each product with its after-sales request (aftersId, aftersStatus) if any */
	static Object receivedOrders(Req q) throws Exception {
		String uid = user(q).optString("userId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : Routes.reversed(db.find("orders", x -> Store.eq(x, "userId", uid) && x.optInt("status") == 4))) {
			JSONArray d = o.optJSONArray("detailList"), prods = new JSONArray();
			String received = d == null || d.length() == 0 ? o.optString("createdate") : d.optJSONObject(d.length() - 1).optString("createdate");
			for (JSONObject p : Store.list(o.optJSONArray("prodlist"))) {
				JSONObject row = Store.copy(p).put("pic", p.optJSONObject("orderprodpic").optString("pic")).put("receiptTime", received);
				for (JSONObject a : db.find("afters", Backend.field("orderProdId", p.optString("orderProdId"))))
					row.put("aftersId", a.optString("id")).put("aftersStatus", a.optInt("status")).put("aftersType", a.optString("type"))
							.put("aftersPics", a.optString("pics"));
				prods.put(row);
			}
			rows.add(new JSONObject().put("orderId", o.optString("orderId")).put("prodlist", prods));
		}
		return page(rows, q);
	}

	static Object afterSales(Req q) throws Exception {
		JSONObject u = user(q);
		JSONObject line = orderLine(q.need("orderProdId"));
		if (line == null) throw new Fail(1, "订单商品不存在");
		JSONObject o = db.get("orders", line.remove("_orderId"));
		if (!Store.eq(o, "userId", u.optString("userId"))) throw new Fail(1, "不是您的订单");
		int n = q.i("quantity", 1);
		if (n < 1 || n > line.optInt("quantity")) throw new Fail(1, "退换数量不正确");
		if (q.s("issues") == null) throw new Fail(1, "请填写问题描述");
		return db.insert("afters", new JSONObject().put("userId", u.optString("userId")).put("orderId", o.optString("orderId"))
				.put("orderProdId", line.optString("orderProdId")).put("prodId", line.optString("prodId")).put("prodName", line.optString("productTitle"))
				.put("specName", line.optString("specName")).put("price", line.optDouble("disPrice")).put("pic", line.optJSONObject("orderprodpic").optString("pic"))
				.put("quantity", n).put("type", q.s("type", "1")).put("pics", q.s("pics", "")).put("issues", q.s("issues")).put("status", 0));
	}

	/** date text "yyyy-MM-dd HH:mm:ss" */
	static final class DataDates {
		static java.util.Date parse(String s) {
			try {
				return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
			} catch (Exception e) {
				return null;
			}
		}
	}
}
