// Stand-in for the shop's backend (not part of the app): the table of API paths -> operations of backend.Backend.
// Generic list/get/create/update/delete where a table does it; composite operations (login, cart, orders) below.
package backend;

import static backend.Backend.create;
import static backend.Backend.db;
import static backend.Backend.delete;
import static backend.Backend.distance;
import static backend.Backend.field;
import static backend.Backend.list;
import static backend.Backend.page;
import static backend.Backend.set;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import backend.Backend.Fail;
import backend.Backend.Op;
import backend.Backend.Reply;
import backend.Backend.Req;

final class Routes {
	static final String MARKET = "44065";
	static final String[] PAYMENTS = { "", "货到付款", "在线支付" };
	static final String[] DELIVERIES = { "", "商家配送", "到店自提" };

	static void register(Map<String, Op> r) throws Exception {
		// ---- users / auth / config
		r.put("auth/login", Routes::login);
		r.put("auth/login/giant", Routes::loginGiant);
		r.put("user/isregister", q -> {
			String tel = q.s("tel", "");
			if (!tel.matches("1\\d{10}")) throw new Fail(1, "手机号码格式不正确");
			if (userByTel(tel) != null) throw new Fail(2, "该手机号已注册");
			return null;
		});
		r.put("user/add", Routes::register);
		r.put("user/invitationstatus", q -> new JSONObject().put("varvalue", db.config.optInt("invitationStatus")));
		r.put("user/invitecode", q -> user(q).optString("inviteCode"));
		r.put("user/get", q -> userJson(user(q)));
		r.put("user/update", Routes::updateUser);
		r.put("user/type", q -> {
			JSONObject u = user(q);
			List<JSONObject> shops = db.find("shops", field("userId", u.optString("userId")));
			for (JSONObject s : shops) if (s.optInt("status") == 1) return null;
			if (!shops.isEmpty()) throw new Fail(2, "开店申请正在审核");
			throw new Fail(3, "不是商家");
		});
		r.put("user/quit", q -> {
			String uid = user(q).optString("userId"), did = q.s("did");
			db.delete("devices", o -> Store.eq(o, "userId", uid) && (did == null || Store.eq(o, "did", did)));
			user(q).remove("token");
			return null;
		});
		r.put("user/reset", q -> {
			String tel = q.s("tel", "");
			JSONObject u = userByTel(tel);
			if (u == null) throw new Fail(1, "该手机号未注册");
			JSONObject sent = db.first("sms", o -> Store.eq(o, "tel", tel) && o.has("captcha"));
			if (sent == null || !sent.optString("captcha").equals(q.s("captcha"))) throw new Fail(1, "验证码错误");
			sent.remove("captcha");
			String pwd = digits();
			u.put("pwd", Store.md5x2(pwd));
			sms(tel, "您的新密码是 " + pwd + "，请登录后修改。");
			return null;
		});
		r.put("sms/captcha", q -> {
			String tel = q.s("tel", "");
			if (!tel.matches("1\\d{10}")) throw new Fail(1, "手机号码格式不正确");
			db.delete("sms", o -> Store.eq(o, "tel", tel) && o.has("captcha"));
			String code = digits();
			sms(tel, "验证码 " + code + "，用于找回密码。").put("captcha", code);
			return null;
		});
		r.put("user/device/update", q -> {
			JSONObject u = user(q);
			db.delete("devices", field("did", q.s("did", "")));
			return db.insert("devices", new JSONObject().put("userId", u.optString("userId")).put("did", q.s("did", ""))
					.put("type", q.s("type", "1")).put("appver", q.s("appver", "")));
		});
		r.put("version/fresh", q -> {
			JSONObject v = Store.copy(db.config.optJSONObject("version"));
			if (v.optString("uri").startsWith("/")) v.put("uri", q.base + v.optString("uri"));
			return v;
		});
		r.put("version/init/const", q -> Store.copy(db.config.optJSONObject("const")));
		r.put("time/ts", q -> String.valueOf(System.currentTimeMillis()));
		r.put("city/list", list("cities", new String[0], new String[] { "name", "cityCode" }, false));
		r.put("city/locate", q -> {
			String info = q.s("locatedInfo", "");
			JSONObject c = db.first("cities", o -> info.contains(o.optString("name")) || info.toUpperCase().contains(o.optString("cityCode")));
			if (c == null) throw new Fail(1, "当前城市暂未开通");
			return Store.copy(c);
		});

		// ---- addresses
		r.put("addr/list", q -> {
			List<JSONObject> rows = db.find("addresses", field("userId", user(q).optString("userId")));
			rows.sort(Comparator.comparingInt(o -> -o.optInt("isDef")));
			return new JSONArray(rows);
		});
		r.put("addr/add", q -> {
			JSONObject u = user(q);
			JSONObject a = new JSONObject().put("userId", u.optString("userId")).put("receiveName", q.need("receiveName"))
					.put("receivePhone", q.need("receivePhone")).put("receiveAddr", q.need("receiveAddr")).put("isDef", q.i("isDef", 0));
			if (a.optInt("isDef") == 1 || db.find("addresses", field("userId", u.optString("userId"))).isEmpty()) defaultAddr(a);
			return db.insert("addresses", a);
		});
		r.put("addr/modify", q -> {
			JSONObject a = db.get("addresses", q.need("addrId"));
			if (a == null) throw new Fail(1, "地址不存在");
			for (String k : new String[] { "receiveName", "receivePhone", "receiveAddr" }) if (q.s(k) != null) a.put(k, q.s(k));
			if (q.i("isDef", 0) == 1) defaultAddr(a);
			else if (q.s("isDef") != null) a.put("isDef", 0);
			return null;
		});
		r.put("addr/del", delete("addresses", "addrId"));

		// ---- categories, tags, promotions, storehouses
		r.put("productcat/list", q -> {
			String flag = q.s("flag"), pid = q.s("catId", "0");
			// flag 0 (CategoryNewActivity, SelectCategoryActivity) asks for the goods tree
			if ("0".equals(flag)) flag = "2";
			final String f = flag;
			return page(db.find("categories", o -> (f == null || Store.eq(o, "flag", f)) && Store.eq(o, "pid", pid)), q);
		});
		r.put("category/list", q -> {
			String flag = q.s("flag", "2");
			JSONArray out = new JSONArray();
			for (JSONObject c : db.find("categories", o -> Store.eq(o, "flag", flag) && o.optInt("pid") == 0)) out.put(catTree(c));
			return out;
		});
		r.put("api/tag/list", list("tags", new String[0], null, false));
		r.put("tag/search", list("tags", new String[] { "type", "type" }, new String[] { "title" }, false));
		r.put("promote/pics", list("promos", new String[] { "cityCode", "cityCode", "thecat", "thecat" }, null, false));
		r.put("promote/func", list("funcs", new String[] { "cityCode", "cityCode", "ismain", "ismain" }, null, false));
		r.put("topic/getTopPic", q -> topics("top", q));
		r.put("topic/getHotPic", q -> topics("hot", q));
		r.put("storehouse/nearest", q -> new JSONArray(byDistance(db.find("storehouses", null), q)));

		// ---- products
		r.put("product/get", q -> productFull(q.need("productId")));
		r.put("product/list", q -> products(q, null));
		r.put("product/search", q -> products(q, null));
		r.put("product/ofshop/list", q -> products(q, null));
		r.put("product/ofmarket/list", q -> products(q, MARKET));
		r.put("product/ofmarket/search", q -> products(q, MARKET));
		r.put("product/selfrun/list", q -> products(q, MARKET));
		r.put("product/add", Routes::productAdd);
		r.put("product/edit", Routes::productEdit);
		r.put("product/del", delete("products", "productId"));

		// ---- shops
		r.put("shop/search", q -> shops(q, true));
		r.put("shop/search/nodis", q -> shops(q, false));
		r.put("shop/search/bycat", q -> shops(q, true));
		r.put("shop/all/search", q -> shops(q, true));
		r.put("shop/market/list", q -> page(byDistance(db.find("shops", o -> o.optInt("market") == 1 && o.optInt("status") == 1), q), q));
		r.put("shop/desc", q -> {
			JSONObject s = Backend.copyOrFail("shops", q.need("shopId"));
			List<JSONObject> ps = db.find("products", field("shopId", s.optString("shopId")));
			s.put("prodId", ps.isEmpty() ? "" : ps.get(0).optString("prodId"));
			s.put("cmtCount", db.find("prodComments", field("shopId", s.optString("shopId"))).size());
			return s;
		});
		r.put("shop/list", q -> page(db.find("shops", field("userId", user(q).optString("userId"))), q));
		r.put("shop/modify", q -> {
			JSONObject s = db.get("shops", q.need("shopId"));
			if (s == null) throw new Fail(1, "店铺不存在");
			String[] f = { "name", "name", "addr", "address", "startTime", "startTime", "endTime", "endTime", "remarks", "remarks" };
			for (int i = 0; i < f.length; i += 2) if (q.s(f[i]) != null) s.put(f[i + 1], q.s(f[i]));
			if (q.s("deliveryFee") != null) s.put("deliveryFee", q.d("deliveryFee", 0)).put("devlierFee", q.d("deliveryFee", 0));
			for (String k : new String[] { "paySetting", "deliverySetting" }) {
				if (q.s(k) == null) continue;
				JSONArray codes = new JSONArray();
				for (String c : q.all(k)) codes.put(Integer.parseInt(c));
				s.put(k, codes);
			}
			return null;
		});
		r.put("shop/req", q -> {
			JSONObject u = user(q);
			if (db.first("shops", field("userId", u.optString("userId"))) != null) throw new Fail(2, "已提交过开店申请");
			JSONObject s = new JSONObject().put("userId", u.optLong("userId")).put("tel", q.need("tel")).put("name", q.need("name"))
					.put("address", q.s("addr", "")).put("contact", q.s("contact", "")).put("catRange", q.s("catRange", ""))
					.put("lng", q.d("lng", 0)).put("lat", q.d("lat", 0)).put("pic", q.s("logo", "")).put("cityCode", q.s("cityCode", "HUADU"))
					.put("status", 0).put("market", 0).put("type", 2).put("isOnline", 0).put("deliveryFee", 0).put("freeDelivery", 0)
					.put("paySetting", new JSONArray().put(1)).put("deliverySetting", new JSONArray().put(1)).put("pics", new JSONArray())
					.put("createDate", Store.now());
			return db.insert("shops", s);
		});
		r.put("provider/category/get", q -> {
			Map<String, JSONObject> out = new LinkedHashMap<String, JSONObject>();
			for (JSONObject p : db.find("products", field("shopId", q.need("providerId")))) {
				JSONObject c = db.get("categories", p.optString("catId"));
				if (c != null) out.put(c.optString("id"), new JSONObject().put("categoryId", c.optString("id")).put("title", c.optString("name")));
			}
			return new JSONArray(out.values());
		});

		// ---- cart
		r.put("cart/add", Cart::add);
		r.put("cart/add/special", Cart::addSpecial);
		r.put("cart/details", Cart::details);
		r.put("cart/jjgprods", Cart::jjgProds);
		r.put("cart/modify", Cart::modify);
		r.put("cart/checked", Cart::checked);
		r.put("cart/checked/all", Cart::checkedAll);
		r.put("cart/del", Cart::del);
		r.put("cart/empty", q -> {
			String uid = user(q).optString("userId");
			db.delete("cart", field("userId", uid));
			return new JSONObject().put("cost", 0);
		});
		r.put("cart/quantity", q -> Cart.quantity(user(q).optString("userId")));
		r.put("cart/selfrun", q -> {
			JSONArray a = new JSONArray();
			String uid = user(q).optString("userId");
			for (JSONObject l : db.find("cart", o -> Store.eq(o, "userId", uid) && Store.eq(o, "shopId", MARKET)))
				a.put(Cart.line(l));
			return a;
		});
		r.put("cart/analyze", Cart::analyze);

		// ---- orders
		r.put("order/analyze", Orders::analyze);
		r.put("order/placing", Orders::placing);
		r.put("order/store", Orders::store);
		r.put("order/save", Orders::store);
		r.put("order/ofcustomer", Orders::ofCustomer);
		r.put("order/mine", Orders::ofCustomer);
		r.put("order/get", q -> Orders.full(Orders.order(q)));
		r.put("order/status/count", Orders::counts);
		r.put("order/refuse", Orders::refuse);
		r.put("order/receipt", Orders::receipt);
		r.put("order/hide", q -> {
			Orders.order(q).put("hidden", 1);
			return null;
		});
		r.put("order/send", Orders::send);
		r.put("order/invalid", Orders::invalid);
		r.put("order/distrib/get", Orders::distrib);
		r.put("order/comment", Orders::comment);
		r.put("order/commentList", Orders::commentList);
		r.put("order/product/nocmt", Orders::noComment);
		r.put("order/reply", q -> {
			JSONObject c = db.first("prodComments", field("orderProdId", q.need("orderProdId")));
			if (c == null) throw new Fail(1, "评价不存在");
			c.put("reply", q.need("reply"));
			return null;
		});
		r.put("order/ofprovider/mine", Orders::ofProvider);
		r.put("survey/reasons", list("reasons", new String[] { "type", "type" }, null, false));
		r.put("afters/list", Orders::receivedOrders);
		r.put("afters/req", Orders::afterSales);
		// payment stand-in: online payment is never available here
		r.put("weixinpay/askpay", q -> {
			throw new Fail(1, "在线支付暂不可用");
		});

		// ---- coupons, score, favourites, comments, praise, feedback
		r.put("promo/coupon/mine", q -> new JSONArray(db.find("coupons", field("userId", user(q).optString("userId")))));
		r.put("score/surplus", q -> new JSONObject().put("surplus", user(q).optInt("score")));
		r.put("score/sign", q -> {
			JSONObject u = user(q);
			String today = Store.now().substring(0, 10);
			if (today.equals(u.optString("lastSign"))) return new JSONObject().put("increment", 0).put("increasing", u.optInt("signDays"));
			String yesterday = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() - 86400000L));
			int days = yesterday.equals(u.optString("lastSign")) ? u.optInt("signDays") + 1 : 1;
			int inc = Math.min(5 * days, 50);
			u.put("lastSign", today).put("signDays", days).put("score", u.optInt("score") + inc);
			return new JSONObject().put("increment", inc).put("increasing", days);
		});
		r.put("score/share/wrap", q -> {
			int type = q.i("type", 0);
			String key = q.s("keyId", "");
			JSONObject p = type == 1 ? db.get("products", key) : null;
			return new JSONObject().put("title", p != null ? p.optString("title") : "快购")
					.put("subTitle", p != null ? p.optString("remarks") : type == 2 ? "注册快购，领取快购币" : "本地生活，一个就够")
					.put("pageurl", type == 1 ? q.base + "/admin/share/" + key + "?p=2" : q.base + "/admin/home/HUADU.html" + (type == 2 ? "?invite=" + key : ""));
		});
		r.put("storeUp/add", q -> {
			String uid = user(q).optString("userId"), pid = q.need("prodId");
			if (db.get("products", pid) == null) throw new Fail(1, "商品不存在");
			if (db.first("favourites", o -> Store.eq(o, "userId", uid) && Store.eq(o, "prodId", pid)) == null)
				db.insert("favourites", new JSONObject().put("userId", uid).put("prodId", pid));
			return null;
		});
		r.put("storeUp/del", q -> {
			String uid = user(q).optString("userId"), pid = q.need("prodId");
			db.delete("favourites", o -> Store.eq(o, "userId", uid) && Store.eq(o, "prodId", pid));
			return null;
		});
		r.put("storeUp/isexist", q -> {
			String uid = user(q).optString("userId"), pid = q.need("prodId");
			if (db.first("favourites", o -> Store.eq(o, "userId", uid) && Store.eq(o, "prodId", pid)) != null) throw new Fail(2, "已收藏");
			return null;
		});
		r.put("storeUp/list", q -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : reversed(db.find("favourites", field("userId", user(q).optString("userId"))))) {
				JSONObject p = db.get("products", f.optString("prodId"));
				if (p != null) rows.add(summary(p).put("storeUpId", f.optString("id")));
			}
			return page(rows, q);
		});
		r.put("comment/list", q -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : reversed(db.find("comments", o -> Store.eq(o, "objId", q.s("objId")) && Store.eq(o, "objType", q.s("objType")))))
				rows.add(withUser(Store.copy(c)));
			return page(rows, q);
		});
		r.put("comment/cmt", q -> {
			JSONObject u = user(q);
			JSONObject c = db.insert("comments", new JSONObject().put("userId", u.optString("userId")).put("objId", q.need("objId"))
					.put("objType", q.s("objType", "1")).put("content", q.need("content")));
			JSONObject info = "2".equals(q.s("objType")) ? db.get("infos", q.s("objId")) : null;
			if (info != null) info.put("cmtcount", info.optInt("cmtcount") + 1);
			return c;
		});
		r.put("praise/add", q -> {
			String uid = user(q).optString("userId"), id = q.need("objId"), t = q.s("objType", "1");
			if (db.first("praises", o -> Store.eq(o, "userId", uid) && Store.eq(o, "objId", id) && Store.eq(o, "objType", t)) != null)
				throw new Fail(2, "已经赞过了");
			db.insert("praises", new JSONObject().put("userId", uid).put("objId", id).put("objType", t));
			JSONObject info = "2".equals(t) ? db.get("infos", id) : null;
			if (info != null) info.put("praise", info.optInt("praise") + 1);
			return null;
		});
		r.put("consult/add", create("consults", "objId", "objId", "userId", "userId"));
		r.put("share/add", create("shares", "userId", "userId", "adId", "adId"));
		r.put("feedback/idea", q -> {
			if (q.s("ideaContent") == null) throw new Fail(1, "请填写反馈内容");
			return create("feedbacks", "userId", "userId", "contactWay", "contactWay", "ideaContent", "ideaContent").run(q);
		});

		// ---- local info posts
		r.put("localinfo/fresh", q -> page(infos(q), q));
		r.put("localinfo/infolist", q -> page(infos(q), q));
		r.put("localinfo/mine", q -> page(infos(q), q));
		r.put("localinfo/detail", q -> {
			JSONObject i = db.get("infos", q.need("infoId"));
			if (i == null) throw new Fail(1, "信息不存在");
			i.put("views", i.optInt("views") + 1);
			return info(i);
		});
		r.put("localinfo/add", q -> {
			JSONObject u = db.get("users", q.s("userid", q.s("userId")));
			if (u == null) throw new Fail(1, "请先登录");
			String pics = q.s("picStr", "");
			return db.insert("infos", new JSONObject().put("userId", u.optString("userId")).put("phone", q.s("phone", ""))
					.put("qq", q.s("qq", "")).put("infoCatId", q.need("infoCatId")).put("title", q.need("title"))
					.put("desc", q.s("desc", "")).put("picStr", pics).put("pic", pics.split(",")[0])
					.put("cityCode", q.s("cityCode", "HUADU")).put("cmtcount", 0).put("praise", 0).put("views", 0));
		});
		r.put("localinfo/del", q -> {
			String uid = user(q).optString("userId"), id = q.need("infoId");
			if (db.delete("infos", o -> Store.eq(o, "infoId", id) && Store.eq(o, "userId", uid)) == 0) throw new Fail(1, "信息不存在");
			return null;
		});

		// ---- talent market (the findjob/ paths that DataService calls)
		r.put("findjob/job/add", q -> {
			user(q);
			return db.insert("jobs", pick(q, "userId", "company", "position", "salary", "cond", "desc", "addr", "tel", "changer", "cityCode"));
		});
		r.put("findjob/vitae/add", q -> {
			user(q);
			return db.insert("vitaes", pick(q, "userId", "name", "gender", "agestr", "degree", "exp", "years", "salary", "title", "desc", "addr", "tel", "cityCode"));
		});
		for (final String t : new String[] { "job", "vitae" }) {
			final String table = t + "s", key = Store.idKey(table);
			final String[] kw = t.equals("job") ? new String[] { "company", "position", "desc", "addr" } : new String[] { "name", "title", "desc", "addr" };
			r.put("findjob/" + t + "/list", q -> page(jobRows(table, q.s("cityCode"), null, q.s("keyword"), kw), q));
			r.put("findjob/" + t + "/fresh", q -> page(jobRows(table, q.s("cityCode"), null, null, kw), q));
			r.put("findjob/" + t + "/mine", q -> page(jobRows(table, null, user(q).optString("userId"), null, kw), q));
			r.put("findjob/" + t + "/get", q -> {
				JSONObject o = Backend.copyOrFail(table, q.s("id", q.s(key)));
				return o.put("id", o.opt(key)).put("createTime", o.optString("createdate"));
			});
			r.put("findjob/" + t + "/del", q -> {
				String uid = user(q).optString("userId"), id = q.s("id", q.s(key));
				if (db.delete(table, o -> Store.eq(o, key, id) && Store.eq(o, "userId", uid)) == 0) throw new Fail(1, "记录不存在");
				return null;
			});
		}

		// ---- group-buy / activities
		r.put("actproduct/aboutme", q -> {
			Set<String> types = new java.util.HashSet<String>();
			for (String t : q.all("type")) types.addAll(java.util.Arrays.asList(t.split(","))); // "1,2,3"
			String code = q.s("code"), owner = q.s("providerId", ""); // the merchant's userId (QuanHaoChaXunListActivity)
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject j : reversed(db.find("joins", null))) {
				JSONObject a = db.get("actproducts", j.optString("activityId"));
				JSONObject shop = a == null ? null : db.get("shops", a.optString("providerId"));
				if (a == null || !Store.eq(a, "providerId", owner) && (shop == null || !Store.eq(shop, "userId", owner))) continue;
				if (!types.isEmpty() && !types.contains(a.optString("type"))) continue;
				if (code != null && !code.equals(j.optString("code"))) continue;
				rows.add(joined(j, a));
			}
			return page(rows, q);
		});
		r.put("actproduct/receipt", q -> {
			JSONObject j = db.get("joins", q.need("joinedId"));
			if (j == null) throw new Fail(1, "记录不存在");
			j.put("status", 4); // 4 = received, as CouponAdapter / ActivityAdapter show it
			return null;
		});
		for (String[] m : new String[][] { { "groupbuy", "1" }, { "seckill", "2" }, { "flashsale", "3" } }) {
			final String type = m[1];
			r.put("mongo/" + m[0] + "/list", q -> new Reply(page(db.find("actproducts", field("type", type)), q),
					new JSONObject().put("systime", Store.now())));
		}
		r.put("actproduct/get", q -> new Reply(Backend.copyOrFail("actproducts", q.need("id")), new JSONObject().put("systime", Store.now())));
		r.put("actproduct/join", q -> {
			JSONObject u = user(q), a = db.get("actproducts", q.need("activityId"));
			if (a == null) throw new Fail(1, "活动不存在");
			if (a.optInt("sold") >= a.optInt("count")) throw new Fail(1, "已抢光");
			a.put("sold", a.optInt("sold") + 1);
			return db.insert("joins", new JSONObject().put("activityId", a.optString("id")).put("userId", u.optString("userId"))
					.put("addr", q.s("addr", "")).put("tel", q.s("tel", "")).put("status", 0)
					.put("code", String.valueOf(100000 + (int) (Math.random() * 900000))));
		});
		r.put("actproduct/determine", q -> {
			JSONObject j = db.get("joins", q.need("joinedId"));
			if (j == null) throw new Fail(1, "记录不存在");
			j.put("tel", q.s("tel", j.optString("tel"))).put("addr", q.s("addr", j.optString("addr"))).put("status", 1);
			return null;
		});
		r.put("actproduct/mine", q -> {
			Set<String> types = set(q.all("type"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject j : reversed(db.find("joins", field("userId", user(q).optString("userId"))))) {
				JSONObject a = db.get("actproducts", j.optString("activityId"));
				if (a != null && (types.isEmpty() || types.contains(a.optString("type")))) rows.add(joined(j, a));
			}
			return page(rows, q);
		});

		// ---- courier (56)
		r.put("56/order/add", q -> {
			JSONObject u = user(q);
			JSONObject c = pick(q, "deliveryType", "senderName", "senderPhone", "senderAddr", "receiverName", "receiverPhone", "receiverAddr", "message");
			if (!c.has("receiverPhone") || (!"2".equals(c.optString("deliveryType")) && !c.has("senderPhone")))
				throw new Fail(1, "请填写完整的收寄件信息");
			c.put("userId", u.optString("userId")).put("hurryLevel", q.i("hurryLevel", 0)).put("deliveryStatus", 0);
			db.insert("couriers", c);
			c.put("detailList", new JSONArray().put(new JSONObject().put("statusDesc", "已下单，等待揽件").put("createdate", c.optString("createdate"))));
			return c;
		});
		r.put("56/order/detail", q -> {
			JSONObject o = Backend.copyOrFail("couriers", q.need("infoId"));
			return o.put("theMessage", o.optString("message"));
		});
		r.put("56/order/mine", q -> {
			String uid = user(q).optString("userId"), types = q.s("types", "A"), kw = q.s("keyword");
			return page(reversed(db.find("couriers", o -> Store.eq(o, "userId", uid)
					&& o.optInt("deliveryType") == (types.equals("B") ? 2 : 1)
					&& Backend.matches(o, kw, new String[] { "receiverName", "receiverPhone", "receiverAddr", "infoId" }))), q);
		});

		// ---- uploads (multipart: flag + photo)
		r.put("upload", Routes::upload);
	}

	// ================================================================== users

	/** Six random digits (a captcha, a new password). */
	static String digits() {
		return String.format("%06d", new java.util.Random().nextInt(1000000));
	}

	/** "Sends" an SMS the only way this server can: printed on its console and kept in the table sms. */
	static JSONObject sms(String tel, String text) throws Exception {
		System.out.println("SMS to " + tel + ": " + text);
		return db.insert("sms", new JSONObject().put("tel", tel).put("text", text));
	}

	static JSONObject userByTel(String tel) {
		return db.first("users", o -> Store.eq(o, "tel", tel));
	}

	/** The user named by userId (or loguserid); ret 1 when unknown. */
	static JSONObject user(Req q) throws Exception {
		String id = q.s("userId", q.s("userid", q.s("loguserid")));
		JSONObject u = id == null ? null : db.get("users", id);
		if (u == null) throw new Fail(1, "用户不存在，请先登录");
		return u;
	}

	static JSONObject userJson(JSONObject u) throws Exception {
		JSONObject o = Store.copy(u);
		o.remove("pwd");
		o.put("id", u.optString("userId")).put("username", u.optString("tel")).put("userName", u.optString("tel"))
				.put("phone", u.optString("tel")).put("QQ", u.optString("qq")).put("gender", u.optString("sex"))
				.put("address1", u.optString("address"));
		return o;
	}

	static Object login(Req q) throws Exception {
		String name = q.need("username");
		JSONObject u = db.first("users", o -> Store.eq(o, "tel", name) || Store.eq(o, "name", name));
		if (u == null || !Store.pwdMatches(u.optString("pwd"), q.s("password"))) throw new Fail(1, "用户名或密码错误");
		return signIn(u, q);
	}

	static JSONObject signIn(JSONObject u, Req q) throws Exception {
		u.put("token", UUID.randomUUID().toString().replace("-", ""));
		if (q.s("did") != null) {
			db.delete("devices", field("did", q.s("did")));
			db.insert("devices", new JSONObject().put("userId", u.optString("userId")).put("did", q.s("did")).put("type", q.s("dt", "1")));
		}
		return userJson(u);
	}

	static Object loginGiant(Req q) throws Exception {
		String no = q.need("uniqueNo");
		JSONObject u = db.first("users", field("uniqueNo", no));
		if (u == null) {
			u = db.insert("users", new JSONObject().put("uniqueNo", no).put("flag", q.s("flag", "")).put("tel", "")
					.put("name", q.s("nickname", "用户")).put("sex", q.s("gender", "1")).put("avatar", q.s("headimgurl", ""))
					.put("score", 0).put("supplier", -1));
			u.put("inviteCode", "KG" + String.format("%04d", u.optLong("userId")));
		}
		return signIn(u, q);
	}

	static Object register(Req q) throws Exception {
		String tel = q.need("tel"), pwd = q.need("pwd");
		if (!tel.matches("1\\d{10}")) throw new Fail(1, "手机号码格式不正确");
		if (userByTel(tel) != null) throw new Fail(2, "该手机号已注册");
		String invite = q.s("inviteCode");
		JSONObject inviter = invite == null ? null : db.first("users", field("inviteCode", invite));
		if (invite != null && inviter == null) throw new Fail(1, "邀请码不存在");
		JSONObject u = db.insert("users", new JSONObject().put("tel", tel).put("pwd", Store.md5x2(pwd)).put("name", tel)
				.put("realName", "").put("sex", "1").put("qq", "").put("avatar", "").put("address", "").put("address2", "")
				.put("score", 0).put("supplier", -1));
		u.put("inviteCode", "KG" + String.format("%04d", u.optLong("userId")));
		if (inviter != null) {
			inviter.put("score", inviter.optInt("score") + 100);
			u.put("invitedBy", inviter.optString("userId"));
		}
		return signIn(u, q);
	}

	static Object updateUser(Req q) throws Exception {
		JSONObject u = user(q);
		if (q.s("newpwd") != null) {
			if (!Store.pwdMatches(u.optString("pwd"), q.s("pwd"))) throw new Fail(1, "原密码错误");
			u.put("pwd", Store.md5x2(q.s("newpwd")));
			return null;
		}
		String[] f = { "avatar", "avatar", "addr", "address", "addr2", "address2", "name", "name", "gender", "sex", "qq", "qq", "realName", "realName" };
		for (int i = 0; i < f.length; i += 2) if (q.p.containsKey(f[i])) u.put(f[i + 1], q.s(f[i], ""));
		return null;
	}

	static void defaultAddr(JSONObject a) throws Exception {
		for (JSONObject o : db.find("addresses", field("userId", a.optString("userId")))) o.put("isDef", 0);
		a.put("isDef", 1);
	}

	/** Topics of a kind; an action that is a path on this server ("/admin/...") gets its base. */
	static JSONArray topics(String kind, Req q) throws Exception {
		JSONArray out = new JSONArray();
		for (JSONObject t : db.find("topics", field("kind", kind)))
			out.put(t.optString("action").startsWith("/") ? Store.copy(t).put("action", q.base + t.optString("action")) : t);
		return out;
	}

	// ================================================================== catalogue

	static JSONObject catTree(JSONObject c) throws Exception {
		JSONObject o = Store.copy(c);
		JSONArray kids = new JSONArray();
		for (JSONObject k : db.find("categories", field("pid", c.optString("id")))) kids.put(catTree(k));
		return o.put("catList", kids);
	}

	/** ids of catId and all its descendants */
	static Set<String> catIds(String catId) {
		Set<String> out = new java.util.HashSet<String>();
		List<String> todo = new ArrayList<String>();
		todo.add(catId);
		while (!todo.isEmpty()) {
			String id = todo.remove(0);
			if (out.add(id)) for (JSONObject k : db.find("categories", field("pid", id))) todo.add(k.optString("id"));
		}
		return out;
	}

	static JSONObject defSpec(JSONObject p) {
		List<JSONObject> specs = Store.list(p.optJSONArray("specs"));
		for (JSONObject s : specs) if (s.optInt("isDef") == 1) return s;
		return specs.isEmpty() ? new JSONObject() : specs.get(0);
	}

	static JSONObject shopOf(JSONObject p) {
		JSONObject s = db.get("shops", p.optString("shopId"));
		return s == null ? new JSONObject() : s;
	}

	/** List row of a product (the fields the list screens read). */
	static JSONObject summary(JSONObject p) throws Exception {
		JSONObject d = defSpec(p), s = shopOf(p);
		int stock = 0;
		for (JSONObject sp : Store.list(p.optJSONArray("specs"))) stock += sp.optInt("stock");
		return new JSONObject().put("prodId", p.optString("prodId")).put("productId", p.optString("prodId")).put("title", p.optString("title"))
				.put("pic", p.optString("pic")).put("disPrice", d.optDouble("price", 0)).put("origPrice", p.optDouble("origPrice", 0))
				.put("stock", stock).put("hot", p.optInt("hot")).put("sales", p.optInt("sales")).put("shopId", p.optString("shopId"))
				.put("shopName", s.optString("name")).put("catId", p.optString("catId")).put("specId", d.optString("specId"))
				.put("specName", d.optString("specName")).put("storeId", p.optString("storeId")).put("type", 0)
				.put("remarks", p.optString("remarks")).put("createdate", p.optString("createdate"));
	}

	static JSONObject productFull(String id) throws Exception {
		JSONObject p = db.get("products", id);
		if (p == null || p.optInt("enabled", 1) == 0) throw new Fail(1, "商品不存在或已下架");
		JSONObject o = Store.copy(p), s = shopOf(p);
		JSONObject d = defSpec(p);
		o.put("disPrice", d.optDouble("price", 0)).put("stock", d.optInt("stock")).put("currtime", Store.now())
				.put("count", db.find("prodComments", field("prodId", p.optString("prodId"))).size())
				.put("category", p.optString("catId")).put("tel", s.optString("tel")).put("shopName", s.optString("name"));
		if (s.length() > 0) o.put("shop", Store.copy(s).put("devlierFee", s.optDouble("deliveryFee", 0)));
		return o;
	}

	/** Product lists: shop, category (with sub-categories), tag, keyword, store, city filters; field 1 sales / 2 price / 3 newest, rule 1 asc / 2 desc. */
	static Object products(Req q, String defaultShop) throws Exception {
		String shopId = q.s("shopId", defaultShop), tagId = q.s("tagId"), kw = q.s("keyword"), store = q.s("storeId");
		String city = defaultShop == null ? q.s("cityCode") : null;
		Set<String> cats = q.s("catId") == null || q.s("catId").equals("0") ? null : catIds(q.s("catId"));
		JSONObject tag = tagId == null ? null : db.get("tags", tagId);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject p : db.find("products", o -> o.optInt("enabled", 1) == 1)) {
			if (shopId != null && !Store.eq(p, "shopId", shopId)) continue;
			if (cats != null && !cats.contains(p.optString("catId"))) continue;
			if (tagId != null && !Store.eq(p, "tagId", tagId) && (tag == null || !p.optString("title").contains(tag.optString("title")))) continue;
			if (kw != null && !p.optString("title").contains(kw) && !p.optString("remarks").contains(kw)) continue;
			if (store != null && p.optInt("storeId") != 0 && !Store.eq(p, "storeId", store)) continue;
			if (city != null && p.has("cityCode") && !Store.eq(p, "cityCode", city)) continue;
			rows.add(summary(p));
		}
		int field = q.i("field", 0), rule = q.i("rule", 2);
		String key = field == 1 ? "sales" : field == 2 ? "disPrice" : field == 3 ? "createdate" : null;
		if (key != null) {
			Comparator<JSONObject> c = Store.by(key);
			rows.sort(rule == 1 ? c : c.reversed());
		}
		return page(rows, q);
	}

	/** specStr rows "isDef:name:price:stock;" (add) or "specId:name:price:stock:isDef;" (edit, specId 0/empty = new) */
	static void applySpecs(JSONObject p, String specStr, boolean edit) throws Exception {
		JSONArray specs = p.optJSONArray("specs");
		if (specs == null) p.put("specs", specs = new JSONArray());
		for (String row : specStr.split(";")) {
			String[] f = row.split(":");
			if (f.length < 4) continue;
			JSONObject s = null;
			if (edit) for (JSONObject x : Store.list(specs)) if (x.optString("specId").equals(f[0])) s = x;
			if (s == null) {
				s = new JSONObject().put("specId", db.nextId("specs"));
				specs.put(s);
			}
			int isDef = edit ? (f.length > 4 ? parseInt(f[4]) : s.optInt("isDef")) : parseInt(f[0]);
			s.put("specName", f[1]).put("price", Double.parseDouble(f[2])).put("stock", parseInt(f[3])).put("isDef", isDef);
		}
		boolean hasDef = false;
		for (JSONObject s : Store.list(specs)) hasDef |= s.optInt("isDef") == 1;
		if (!hasDef && specs.length() > 0) specs.optJSONObject(0).put("isDef", 1);
	}

	static int parseInt(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	static void addPics(JSONObject p, String photos) throws Exception {
		JSONArray pics = p.optJSONArray("pics");
		if (pics == null) p.put("pics", pics = new JSONArray());
		if (photos != null) for (String ph : photos.split(",")) if (ph.trim().length() > 0)
			pics.put(new JSONObject().put("picId", db.nextId("pics")).put("pic", ph.trim()));
		p.put("pic", pics.length() > 0 ? pics.optJSONObject(0).optString("pic") : "");
	}

	static Object productAdd(Req q) throws Exception {
		JSONObject shop = db.get("shops", q.need("shopId"));
		if (shop == null) throw new Fail(1, "店铺不存在");
		if (q.s("specStr") == null) throw new Fail(1, "请填写规格");
		JSONObject p = new JSONObject().put("shopId", shop.optLong("shopId")).put("catId", q.s("catId", "0")).put("title", q.need("title"))
				.put("remarks", q.s("remarks", "")).put("specification", "").put("hot", 0).put("sales", 0).put("enabled", 1)
				.put("storeId", 0).put("cityCode", shop.optString("cityCode")).put("deliverArea", shop.optString("area"))
				.put("picandtextDetail", "<p>" + q.s("remarks", "") + "</p>");
		applySpecs(p, q.s("specStr"), false);
		addPics(p, q.s("photos"));
		p.put("origPrice", defSpec(p).optDouble("price", 0));
		return db.insert("products", p);
	}

	static Object productEdit(Req q) throws Exception {
		JSONObject p = db.get("products", q.need("productId"));
		if (p == null) throw new Fail(1, "商品不存在");
		if (q.s("catId") != null) p.put("catId", q.s("catId"));
		if (q.s("title") != null) p.put("title", q.s("title"));
		if (q.s("remarks") != null) p.put("remarks", q.s("remarks"));
		Set<String> delSpecs = set(q.all("specIds")), delPics = set(q.all("picIds"));
		JSONArray specs = new JSONArray(), pics = new JSONArray();
		for (JSONObject s : Store.list(p.optJSONArray("specs"))) if (!delSpecs.contains(s.optString("specId"))) specs.put(s);
		for (JSONObject s : Store.list(p.optJSONArray("pics"))) if (!delPics.contains(s.optString("picId"))) pics.put(s);
		p.put("specs", specs).put("pics", pics);
		if (q.s("specStr") != null) applySpecs(p, q.s("specStr"), true);
		addPics(p, q.s("photos"));
		return null;
	}

	// ================================================================== shops

	static List<JSONObject> byDistance(List<JSONObject> rows, Req q) throws Exception {
		List<JSONObject> out = new ArrayList<JSONObject>();
		double lat = q.d("lat", Double.NaN), lng = q.d("lng", Double.NaN);
		for (JSONObject o : rows) {
			JSONObject c = Store.copy(o);
			if (!Double.isNaN(lat) && !Double.isNaN(lng) && (lat != 0 || lng != 0))
				c.put("distance", distance(lat, lng, o.optDouble("lat", 0), o.optDouble("lng", 0)));
			else c.put("distance", 0);
			out.add(c);
		}
		out.sort(Store.by("distance"));
		return out;
	}

	static Object shops(Req q, boolean sortByDistance) throws Exception {
		String type = q.s("type"), tag = q.s("tagId"), cat = q.s("catId"), kw = q.s("keyword"), city = q.s("cityCode");
		List<JSONObject> rows = db.find("shops", o -> o.optInt("status") == 1
				&& (type == null || Store.eq(o, "type", type)) && (tag == null || tag.equals("0") || Store.eq(o, "tagId", tag))
				&& (cat == null || catIds(cat).contains(o.optString("catId"))) && (city == null || Store.eq(o, "cityCode", city))
				&& Backend.matches(o, kw, new String[] { "name", "address", "remarks" }));
		rows = sortByDistance ? byDistance(rows, q) : new ArrayList<JSONObject>(rows);
		return page(rows, q);
	}

	// ================================================================== info posts, jobs

	static List<JSONObject> infos(Req q) throws Exception {
		String city = q.path.endsWith("mine") ? null : q.s("cityCode"), cat = q.s("catId"), kw = q.s("keyword");
		String uid = q.path.endsWith("mine") ? user(q).optString("userId") : null;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject i : reversed(db.find("infos", o -> (city == null || Store.eq(o, "cityCode", city)) && (cat == null || Store.eq(o, "infoCatId", cat))
				&& (uid == null || Store.eq(o, "userId", uid)) && Backend.matches(o, kw, new String[] { "title", "desc" }))))
			rows.add(info(i));
		return rows;
	}

	static JSONObject info(JSONObject i) throws Exception {
		JSONObject o = withUser(Store.copy(i));
		JSONArray pics = new JSONArray();
		for (String p : i.optString("picStr").split(",")) if (p.trim().length() > 0) pics.put(new JSONObject().put("pic", p.trim()));
		JSONObject c = db.get("categories", i.optString("infoCatId"));
		return o.put("pics", pics).put("catName", c == null ? "" : c.optString("name")).put("catname", c == null ? "" : c.optString("name"))
				.put("likecount", i.optInt("praise"));
	}

	static List<JSONObject> jobRows(String table, String city, String uid, String kw, String[] kwFields) throws Exception {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject o : reversed(db.find(table, x -> (city == null || Store.eq(x, "cityCode", city)) && (uid == null || Store.eq(x, "userId", uid))
				&& Backend.matches(x, kw, kwFields))))
			rows.add(Store.copy(o).put("id", o.opt(Store.idKey(table))).put("createTime", o.optString("createdate")));
		return rows;
	}

	static JSONObject pick(Req q, String... keys) throws Exception {
		JSONObject o = new JSONObject();
		for (String k : keys) if (q.s(k) != null) o.put(k, q.s(k));
		return o;
	}

	static JSONObject withUser(JSONObject o) throws Exception {
		JSONObject u = db.get("users", o.optString("userId"));
		if (u != null) o.put("user", new JSONObject().put("userId", u.optString("userId")).put("name", u.optString("name"))
				.put("username", u.optString("tel")).put("avatar", u.optString("avatar")));
		return o;
	}

	static JSONObject joined(JSONObject j, JSONObject a) throws Exception {
		return Store.copy(j).put("activity", Store.copy(a)).put("title", a.optString("title")).put("name", a.optString("title")).put("pic", a.optString("pic"))
				.put("price", a.optDouble("price", 0)).put("type", a.optInt("type"));
	}

	static List<JSONObject> reversed(List<JSONObject> l) {
		Collections.reverse(l);
		return l;
	}

	// ================================================================== uploads

	static Object upload(Req q) throws Exception {
		byte[] data = null;
		String name = null;
		for (String k : new String[] { "photo", "data", "file" })
			if (data == null && q.files.containsKey(k)) {
				data = q.files.get(k);
				name = q.fileNames.get(k);
			}
		if (data == null && !q.files.isEmpty()) {
			String k = q.files.keySet().iterator().next();
			data = q.files.get(k);
			name = q.fileNames.get(k);
		}
		if (data == null || data.length == 0) throw new Fail(1, "没有收到图片");
		String ext = name != null && name.lastIndexOf('.') > 0 ? name.substring(name.lastIndexOf('.')).toLowerCase() : ".jpg";
		if (!ext.matches("\\.[a-z0-9]{1,5}")) ext = ".jpg";
		String dir = new String[] { "misc", "product", "misc", "shop", "avatar", "info", "misc", "misc", "misc", "misc", "afters" }[Math.max(0, Math.min(10, q.i("flag", 0)))];
		// "u" keeps an upload's name apart from the seed's pictures (upload/<dir>/<n>.jpg)
		String path = "upload/" + dir + "/u" + db.nextId("uploads") + ext;
		Backend.images.put(path, data);
		return path;
	}

	// ================================================================== reverse geocoder (Baidu /geocoder/v2/ form)

	/** location=lat,lng -> {status, result{location, formatted_address, pois[{name, addr, distance}]}}: the shops, nearest first. */
	static String geocoder(Req q) throws Exception {
		String[] ll = q.s("location", "").split(",");
		double lat, lng;
		try {
			lat = Double.parseDouble(ll[0].trim());
			lng = Double.parseDouble(ll[1].trim());
		} catch (Exception e) {
			return new JSONObject().put("status", 2).put("message", "Parameter Invalid").toString();
		}
		List<JSONObject> shops = db.find("shops", o -> o.has("lat") && o.has("lng"));
		shops.sort(Comparator.comparingDouble(o -> distance(lat, lng, o.optDouble("lat"), o.optDouble("lng"))));
		JSONArray pois = new JSONArray();
		for (JSONObject s : shops)
			pois.put(new JSONObject().put("name", s.optString("name")).put("addr", s.optString("address"))
					.put("distance", String.valueOf(distance(lat, lng, s.optDouble("lat"), s.optDouble("lng")))));
		JSONObject result = new JSONObject().put("location", new JSONObject().put("lat", lat).put("lng", lng))
				.put("formatted_address", shops.isEmpty() ? "" : shops.get(0).optString("address")).put("pois", pois);
		return new JSONObject().put("status", 0).put("result", result).toString();
	}
}
