// Stand-in for the shop's backend (not part of the app): a small HTTP server on loopback that answers the app's
// API (<server>/Api4J/...), image (<server>/image/...), upload (<server>/kgfile/api/pic/upload) and web-page
// (<server>/admin/..., <server>/WebApp/shop/<id>) addresses from an in-memory store loaded from seed.json, plus
// the push server (PushServer). Replies use the envelope the client parses: {"ret":0,"msg":"","result":...}.
// Start: java -cp <classes>:<android-all.jar> backend.Backend [apiPort [pushPort]]  or  Backend.start(0, 0) in a test.
package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class Backend {
	static HttpServer http;
	static PushServer push;
	static Store db;
	/** uploaded images: relative path -> bytes */
	static final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	static final Map<String, Op> routes = new HashMap<String, Op>();

	interface Op {
		Object run(Req q) throws Exception;
	}

	/** A reply with a non-zero ret (validation failure, not found, special codes). */
	static final class Fail extends RuntimeException {
		final int ret;

		Fail(int ret, String msg) {
			super(msg);
			this.ret = ret;
		}
	}

	/** A successful reply that also carries top-level siblings of result (count, systime). */
	static final class Reply {
		final Object result;
		final JSONObject extra;

		Reply(Object result, JSONObject extra) {
			this.result = result;
			this.extra = extra;
		}
	}

	/** One request: merged query + form/multipart parameters (repeated keys kept). */
	static final class Req {
		String path, base;
		final Map<String, List<String>> p = new LinkedHashMap<String, List<String>>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		final Map<String, String> fileNames = new HashMap<String, String>();

		void add(String k, String v) {
			List<String> l = p.get(k);
			if (l == null) p.put(k, l = new ArrayList<String>());
			l.add(v);
		}

		/** first value, null when absent, empty or the text "null" */
		String s(String k) {
			List<String> l = p.get(k);
			if (l == null || l.isEmpty()) return null;
			String v = l.get(0);
			return v == null || v.trim().length() == 0 || v.equals("null") ? null : v.trim();
		}

		String s(String k, String def) {
			String v = s(k);
			return v == null ? def : v;
		}

		String need(String k) {
			String v = s(k);
			if (v == null) throw new Fail(1, "缺少参数 " + k);
			return v;
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		double d(String k, double def) {
			try {
				return Double.parseDouble(s(k));
			} catch (Exception e) {
				return def;
			}
		}

		List<String> all(String k) {
			List<String> out = new ArrayList<String>();
			List<String> l = p.get(k);
			if (l != null) for (String v : l) for (String x : v.split(",")) if (x.trim().length() > 0) out.add(x.trim());
			return out;
		}
	}

	// ------------------------------------------------------------------ start / stop

	/** Starts both servers on 127.0.0.1 (0 = any free port), sets valrinia.server / valrinia.push, returns {api, push} ports. */
	public static synchronized int[] start(int apiPort, int pushPort) throws IOException {
		if (http != null) stop();
		try {
			db = new Store(loadSeed());
			if (routes.isEmpty()) Routes.register(routes);
		} catch (IOException e) {
			throw e;
		} catch (Exception e) {
			throw new IOException("seed.json: " + e, e);
		}
		images.clear();
		push = new PushServer(pushPort);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 50);
		http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				Backend.handle(ex);
			}
		});
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "backend-http");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		int[] ports = { http.getAddress().getPort(), push.port() };
		System.setProperty("valrinia.server", "http://127.0.0.1:" + ports[0]);
		System.setProperty("valrinia.push", "127.0.0.1:" + ports[1]);
		return ports;
	}

	public static synchronized void stop() {
		if (http != null) http.stop(0);
		if (push != null) push.stop();
		http = null;
		push = null;
	}

	public static void main(String[] args) throws IOException {
		int api = args.length > 0 ? Integer.parseInt(args[0]) : portOf(System.getProperty("valrinia.server"), 18080);
		int pp = args.length > 1 ? Integer.parseInt(args[1]) : portOf(System.getProperty("valrinia.push"), 18081);
		int[] ports = start(api, pp);
		System.out.println("backend stand-in: api http://127.0.0.1:" + ports[0] + "/Api4J/  push 127.0.0.1:" + ports[1]);
	}

	static int portOf(String setting, int def) {
		if (setting == null) return def;
		try {
			String s = setting.replaceAll("/+$", "");
			return Integer.parseInt(s.substring(s.lastIndexOf(':') + 1));
		} catch (Exception e) {
			return def;
		}
	}

	/** seed.json: -Dvalrinia.seed, then the class path (backend/seed.json), then stubs/backend/seed.json above the working dir. */
	static JSONObject loadSeed() throws Exception {
		String prop = System.getProperty("valrinia.seed");
		if (prop != null) return new JSONObject(new String(Files.readAllBytes(new File(prop).toPath()), "UTF-8"));
		InputStream in = Backend.class.getResourceAsStream("seed.json");
		if (in != null) try {
			return new JSONObject(new String(readAll(in), "UTF-8"));
		} finally {
			in.close();
		}
		for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
			for (String rel : new String[] { "stubs/backend/seed.json", "main/stubs/backend/seed.json" }) {
				File f = new File(dir, rel);
				if (f.isFile()) return new JSONObject(new String(Files.readAllBytes(f.toPath()), "UTF-8"));
			}
		}
		throw new IOException("seed.json not found (set -Dvalrinia.seed=<path>)");
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
		return out.toByteArray();
	}

	// ------------------------------------------------------------------ dispatch

	static void handle(HttpExchange ex) throws IOException {
		String path;
		byte[] body;
		String type = "application/json;charset=UTF-8";
		int status = 200;
		try {
			path = URLDecoder.decode(ex.getRequestURI().getRawPath(), "UTF-8").replaceAll("/{2,}", "/");
			String host = ex.getRequestHeaders().getFirst("Host");
			String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
			if (path.startsWith("/Api4J/") || path.startsWith("/kgfile/")) {
				Req q = parse(ex);
				q.base = base;
				q.path = path.startsWith("/Api4J/") ? path.substring("/Api4J/".length()).replaceAll("/$", "") : "upload";
				body = api(q).getBytes("UTF-8");
			} else if (path.startsWith("/image/")) {
				body = image(path.substring("/image/".length()));
				type = path.toLowerCase().endsWith(".jpg") || path.toLowerCase().endsWith(".jpeg") ? "image/jpeg" : "image/png";
				if (body == null) {
					body = new byte[0];
					status = 404;
				}
				byte[] own = images.get(path.substring("/image/".length()));
				if (own == null && body.length > 0) type = "image/png";
			} else if (path.startsWith("/geocoder/")) {
				Req q = parse(ex);
				synchronized (db) {
					body = Routes.geocoder(q).getBytes("UTF-8");
				}
			} else if (path.startsWith("/admin/") || path.startsWith("/WebApp/")) {
				Req q = parse(ex);
				q.base = base;
				body = Pages.page(path, q).getBytes("UTF-8");
				type = "text/html;charset=UTF-8";
			} else {
				body = "not found".getBytes("UTF-8");
				type = "text/plain";
				status = 404;
			}
		} catch (Exception e) {
			body = ("error: " + e).getBytes("UTF-8");
			type = "text/plain";
			status = 500;
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Runs the route for q.path and wraps its answer in the envelope. */
	static String api(Req q) throws Exception {
		JSONObject env = new JSONObject();
		Op op = routes.get(q.path);
		try {
			if (op == null) throw new Fail(404, "接口不存在: " + q.path);
			Object r;
			synchronized (db) {
				r = op.run(q);
			}
			env.put("ret", 0);
			env.put("msg", "操作成功");
			if (r instanceof Reply) {
				Reply rp = (Reply) r;
				for (java.util.Iterator<String> it = rp.extra.keys(); it.hasNext();) {
					String k = it.next();
					env.put(k, rp.extra.get(k));
				}
				r = rp.result;
			}
			env.put("result", r == null ? JSONObject.NULL : r);
		} catch (Fail f) {
			env.put("ret", f.ret);
			env.put("msg", f.getMessage());
		} catch (Exception e) {
			env.put("ret", 1);
			env.put("msg", "服务器错误: " + e);
		}
		return env.toString();
	}

	static Req parse(HttpExchange ex) throws IOException {
		Req q = new Req();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) form(q, query);
		byte[] body = readAll(ex.getRequestBody());
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		if (body.length > 0) {
			if (ct != null && ct.toLowerCase().startsWith("multipart/")) multipart(q, body, ct);
			else form(q, new String(body, "UTF-8"));
		}
		return q;
	}

	static void form(Req q, String s) throws IOException {
		for (String pair : s.split("&")) {
			if (pair.length() == 0) continue;
			int eq = pair.indexOf('=');
			String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
			String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
			q.add(k, v);
		}
	}

	/** multipart/form-data: text parts become parameters, file parts go to q.files (by part name). */
	static void multipart(Req q, byte[] body, String ct) throws IOException {
		String b = null;
		for (String part : ct.split(";")) {
			part = part.trim();
			if (part.startsWith("boundary=")) b = part.substring(9).replace("\"", "");
		}
		if (b == null) return;
		byte[] delim = ("--" + b).getBytes("ISO-8859-1");
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
			start += 2; // CRLF
			int next = indexOf(body, delim, start);
			if (next < 0) break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
			if (headEnd < 0 || headEnd > next) break;
			String head = new String(body, start, headEnd - start, "UTF-8");
			int dataStart = headEnd + 4, dataEnd = next - 2;
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = attr(head, "name"), file = attr(head, "filename");
			if (name != null) {
				if (file != null) {
					q.files.put(name, data);
					q.fileNames.put(name, file);
				} else q.add(name, new String(data, "UTF-8"));
			}
			pos = next;
		}
	}

	static String attr(String head, String key) {
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	static int indexOf(byte[] a, byte[] b, int from) {
		outer: for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}

	// ------------------------------------------------------------------ images

	static final byte[] PNG = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

	/**
	 * Bytes for an image path: an uploaded file, its thumbnail (name_s.ext = same bytes), or for the seed's
	 * pictures a generated placeholder (a small coloured PNG). Paths that are not pictures answer 404.
	 */
	static byte[] image(String path) {
		byte[] b = images.get(path);
		if (b == null) b = images.get(path.replaceFirst("_s(\\.[A-Za-z0-9]+)$", "$1"));
		if (b != null) return b;
		if (!path.matches("(?i).*\\.(png|jpe?g|gif|bmp|webp)$")) return null;
		try {
			System.setProperty("java.awt.headless", "true");
			java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB);
			int rgb = 0x808080 | (path.hashCode() & 0x7f7f7f);
			for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			javax.imageio.ImageIO.write(img, "png", out);
			return out.toByteArray();
		} catch (Throwable t) {
			return PNG;
		}
	}

	// ------------------------------------------------------------------ generic operations (used by Routes)

	/** Page of rows by curpage (1-based) and pagesize (default 10); rows are copied so callers may decorate them. */
	static JSONArray page(List<JSONObject> rows, Req q) {
		int size = Math.max(1, q.i("pagesize", 10)), cur = Math.max(1, q.i("curpage", 1));
		JSONArray a = new JSONArray();
		for (int i = (cur - 1) * size; i < rows.size() && i < cur * size; i++) a.put(rows.get(i));
		return a;
	}

	/** Generic list: equality filters param->field (only params present), keyword over fields, newest first when asked. */
	static Op list(final String table, final String[] filters, final String[] keywordFields, final boolean newestFirst) {
		return q -> {
			List<JSONObject> rows = db.find(table, o -> {
				for (int i = 0; i < filters.length; i += 2) {
					String v = q.s(filters[i]);
					if (v != null && !Store.eq(o, filters[i + 1], v)) return false;
				}
				return matches(o, q.s("keyword"), keywordFields);
			});
			if (newestFirst) Collections.reverse(rows);
			return page(rows, q);
		};
	}

	static boolean matches(JSONObject o, String keyword, String[] fields) {
		if (keyword == null || fields == null) return true;
		for (String f : fields) if (o.optString(f).contains(keyword)) return true;
		return false;
	}

	static JSONObject copyOrFail(String table, String id) throws Exception {
		JSONObject o = db.get(table, id);
		if (o == null) throw new Fail(1, "记录不存在");
		return Store.copy(o);
	}

	/** Generic create: copies the listed params (param->field) into a new row. */
	static Op create(final String table, final String... fields) {
		return q -> {
			JSONObject o = new JSONObject();
			for (int i = 0; i < fields.length; i += 2) if (q.s(fields[i]) != null) o.put(fields[i + 1], q.s(fields[i]));
			return db.insert(table, o);
		};
	}

	/** Generic delete by id; ret 1 when nothing matched. */
	static Op delete(final String table, final String idParam) {
		return q -> {
			final String id = q.need(idParam);
			if (db.delete(table, o -> Store.eq(o, Store.idKey(table), id)) == 0) throw new Fail(1, "记录不存在");
			return null;
		};
	}

	static Predicate<JSONObject> field(final String f, final String v) {
		return o -> Store.eq(o, f, v);
	}

	/** Whole metres between two points, as the app's lists read a distance. */
	static long distance(double lat1, double lng1, double lat2, double lng2) {
		double r = 6371.0, dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return Math.round(2 * r * Math.asin(Math.sqrt(a)) * 1000);
	}

	static Set<String> set(List<String> l) {
		return new HashSet<String>(l);
	}
}
