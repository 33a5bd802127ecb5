// Stand-in for the shop's backend (not part of the app): the in-memory JSON store behind backend.Backend.
// Every table is a list of JSON objects loaded from seed.json; ids come from a per-table sequence.
package backend;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

public final class Store {
	/** table -> the field holding its id */
	static final Map<String, String> ID_KEYS = new HashMap<String, String>();
	static {
		String[] pairs = { "users", "userId", "cities", "id", "addresses", "addrId", "categories", "id", "tags", "id",
				"promos", "id", "funcs", "id", "topics", "topicId", "storehouses", "storeId", "shops", "shopId",
				"products", "prodId", "coupons", "couponId", "jjgs", "jjgId", "reasons", "reasonId", "orders", "orderId",
				"comments", "cmtId", "prodComments", "id", "favourites", "id", "cart", "cartProdId", "analyses", "analysisId",
				"afters", "id", "praises", "id", "consults", "id", "feedbacks", "id", "shares", "id", "devices", "id",
				"infos", "infoId", "jobs", "jobId", "vitaes", "vitaeId", "couriers", "infoId", "actproducts", "id", "joins", "joinedId",
				"specs", "specId", "orderProds", "orderProdId", "pics", "picId" };
		for (int i = 0; i < pairs.length; i += 2)
			ID_KEYS.put(pairs[i], pairs[i + 1]);
	}

	final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	final Map<String, Long> seq = new HashMap<String, Long>();
	JSONObject config = new JSONObject();

	Store(JSONObject seed) throws Exception {
		Iterator<String> keys = seed.keys();
		while (keys.hasNext()) {
			String k = keys.next();
			JSONArray a = seed.optJSONArray(k);
			if (a == null) continue;
			List<JSONObject> rows = table(k);
			for (int i = 0; i < a.length(); i++) {
				JSONObject o = a.optJSONObject(i);
				if (o != null) rows.add(o);
			}
		}
		if (seed.optJSONObject("config") != null) config = seed.optJSONObject("config");
		for (Map.Entry<String, List<JSONObject>> e : tables.entrySet())
			for (JSONObject o : e.getValue()) bump(e.getKey(), o.optLong(idKey(e.getKey())));
		// nested ids (specs, product pictures, order lines) share their own sequences
		for (JSONObject p : table("products")) {
			for (JSONObject s : list(p.optJSONArray("specs"))) bump("specs", s.optLong("specId"));
			for (JSONObject s : list(p.optJSONArray("pics"))) bump("pics", s.optLong("picId"));
		}
		for (JSONObject o : table("orders"))
			for (JSONObject s : list(o.optJSONArray("prodlist"))) bump("orderProds", s.optLong("orderProdId"));
		for (JSONObject u : table("users")) {
			// the server keeps only md5(md5(pwd)), the form the client sends (Md5Util.Md5_32x2)
			if (u.has("password")) {
				u.put("pwd", md5x2(u.optString("password")));
				u.remove("password");
			}
		}
	}

	static String idKey(String table) {
		String k = ID_KEYS.get(table);
		return k == null ? "id" : k;
	}

	synchronized List<JSONObject> table(String name) {
		List<JSONObject> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<JSONObject>();
			tables.put(name, t);
		}
		return t;
	}

	private void bump(String table, long id) {
		Long cur = seq.get(table);
		if (cur == null || id >= cur) seq.put(table, id + 1);
	}

	synchronized long nextId(String table) {
		Long cur = seq.get(table);
		long id = cur == null ? 1 : cur;
		seq.put(table, id + 1);
		return id;
	}

	/** Row of table whose id field equals id (compared as text). */
	synchronized JSONObject get(String table, Object id) {
		if (id == null) return null;
		String key = idKey(table), s = String.valueOf(id);
		for (JSONObject o : table(table))
			if (s.equals(o.optString(key))) return o;
		return null;
	}

	synchronized List<JSONObject> find(String table, Predicate<JSONObject> p) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject o : table(table))
			if (p == null || p.test(o)) out.add(o);
		return out;
	}

	synchronized JSONObject first(String table, Predicate<JSONObject> p) {
		for (JSONObject o : table(table))
			if (p.test(o)) return o;
		return null;
	}

	/** Adds o with a fresh id (and createdate when absent); returns o. */
	synchronized JSONObject insert(String table, JSONObject o) throws Exception {
		String key = idKey(table);
		if (o.optLong(key) == 0) o.put(key, nextId(table));
		else bump(table, o.optLong(key));
		if (!o.has("createdate")) o.put("createdate", now());
		table(table).add(o);
		return o;
	}

	synchronized int delete(String table, Predicate<JSONObject> p) {
		int n = 0;
		for (Iterator<JSONObject> it = table(table).iterator(); it.hasNext();)
			if (p.test(it.next())) {
				it.remove();
				n++;
			}
		return n;
	}

	// ---- helpers shared with Backend ----

	static List<JSONObject> list(JSONArray a) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		if (a != null) for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i) != null) out.add(a.optJSONObject(i));
		return out;
	}

	static JSONObject copy(JSONObject o) {
		try {
			return new JSONObject(o.toString());
		} catch (org.json.JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static boolean eq(JSONObject o, String field, String value) {
		return value != null && value.equals(o.optString(field));
	}

	/** Order for a client sort: numeric when both values are numbers, text otherwise. */
	static Comparator<JSONObject> by(final String field) {
		return new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				double x = a.optDouble(field, Double.NaN), y = b.optDouble(field, Double.NaN);
				if (!Double.isNaN(x) && !Double.isNaN(y)) return Double.compare(x, y);
				return a.optString(field).compareTo(b.optString(field));
			}
		};
	}

	static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : d) sb.append(String.format("%02x", b & 0xff));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String md5x2(String s) {
		return md5(md5(s));
	}

	/** True when sent is the password itself, its md5 or its md5(md5()) (the stored form). */
	static boolean pwdMatches(String stored, String sent) {
		if (stored == null || sent == null || sent.length() == 0) return false;
		return stored.equalsIgnoreCase(sent) || stored.equalsIgnoreCase(md5(sent.toLowerCase()))
				|| stored.equalsIgnoreCase(md5(sent)) || stored.equalsIgnoreCase(md5x2(sent));
	}
}
