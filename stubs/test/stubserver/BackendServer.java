/*
 * Stand-in for the app's outside server: the backend (UrlParams.IP and the other ":92" hosts of
 * com.telnefen.qiuheti.service.*). Written from the app's own service classes (the request names
 * the screens send, the JSON keys the services read), it runs on this machine and is reached
 * through the JVM proxy properties (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it
 * dispatches on the URL path only.
 * State (users, images, pats, praises, comments) is kept in memory.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class BackendServer {
	public static final String IMAGE_BASE = "http://server.example:92/images/";
	static final String[] HALVES = { "a", "b" };
	static final String[] COORDS = { "labelorginx", "labelorginy", "locationorginx",
			"locationorginy", "photoorginx", "photoorginy" };
	public final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	public final Map<String, byte[]> images = new LinkedHashMap<String, byte[]>();
	/** image id -> userid, time, location of the half it was taken for. */
	public final Map<String, Map<String, String>> imageInfo = new LinkedHashMap<String, Map<String, String>>();
	public final List<Map<String, Object>> pats = new ArrayList<Map<String, Object>>();
	public final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	/** Every request: its form and query values plus "_path". */
	public final List<Map<String, String>> received = new ArrayList<Map<String, String>>();

	private HttpServer http;
	private ExecutorService pool;
	private int seq;
	private long lastTime;

	/**
	 * Starts on the port, or on a free one when it is taken (several builds on one machine), and
	 * points this JVM's proxy settings at the port it got.
	 */
	public static BackendServer start(int port) {
		BackendServer s = new BackendServer();
		try {
			try {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (java.net.BindException e) {
				s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on " + port, e);
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(s.port()));
		s.pool = Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "BackendServer");
				t.setDaemon(true);
				return t;
			}
		});
		s.http.setExecutor(s.pool);
		final BackendServer self = s;
		s.http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				self.handle(ex);
			}
		});
		s.http.start();
		return s;
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	// ---- state, also for tests ----

	public synchronized Map<String, String> user(String token) {
		Map<String, String> u = users.get(token);
		if (u == null) {
			u = new LinkedHashMap<String, String>();
			String id = String.valueOf(++seq);
			u.put("token", token);
			u.put("userid", id);
			u.put("username", "");
			u.put("nickname", "游客" + id);
			u.put("photo", "");
			u.put("istourists", "1");
			u.put("pushalias", "qht" + id);
			users.put(token, u);
		}
		return u;
	}

	public synchronized Map<String, String> userById(String userid) {
		for (Map<String, String> u : users.values()) {
			if (u.get("userid").equals(userid)) return u;
		}
		return null;
	}

	/** Registers the user of the token under the name (istourists "0"). */
	public synchronized Map<String, String> createUser(String token, String username) {
		Map<String, String> u = user(token);
		u.put("username", username);
		u.put("nickname", username);
		u.put("istourists", "0");
		return u;
	}

	public synchronized String addImage(byte[] jpeg) {
		return addImage(jpeg, "", "");
	}

	public synchronized String addImage(byte[] jpeg, String userid, String location) {
		String id = String.valueOf(++seq);
		images.put(id, jpeg);
		Map<String, String> info = new LinkedHashMap<String, String>();
		info.put("userid", nz(userid));
		info.put("time", String.valueOf(now()));
		info.put("location", nz(location));
		imageInfo.put(id, info);
		return id;
	}

	public synchronized Map<String, Object> pat(String patid) {
		for (Map<String, Object> p : pats) {
			if (p.get("patid").equals(patid)) return p;
		}
		return null;
	}

	/** A pat whose halves are new images by the users of aToken and bToken (bJpeg null: no b half). */
	public synchronized Map<String, Object> addPat(String aToken, byte[] aJpeg, String aTitle,
			String bToken, byte[] bJpeg, String bTitle, String location) {
		Map<String, String> f = new LinkedHashMap<String, String>();
		f.put("token", aToken);
		f.put("aimage", aJpeg == null ? "-1" : addImage(aJpeg, user(aToken).get("userid"), location));
		f.put("bimage", bJpeg == null ? "-1" : addImage(bJpeg, user(bToken).get("userid"), location));
		f.put("isimga", "0");
		f.put("isimgb", "0");
		f.put("atitle", aTitle);
		f.put("btitle", bTitle);
		f.put("location", location);
		return createPat(f);
	}

	/** Stores a pat from the form /version2/createPat receives; IllegalArgumentException on bad data. */
	public synchronized Map<String, Object> createPat(Map<String, String> f) {
		Map<String, String> u = user(nz(f.get("token")));
		Map<String, Object> p = new LinkedHashMap<String, Object>();
		for (String h : HALVES) {
			String img = nz(f.get(h + "image")).trim();
			String id;
			if (img.isEmpty() || img.equals("-1")) {
				id = "-1";
			} else if (!"1".equals(f.get("isimg" + h)) && images.containsKey(img)) {
				id = img;
			} else if ("0".equals(f.get("isimg" + h))) {
				throw new IllegalArgumentException("图片不存在");
			} else {
				byte[] jpeg = decodeImage(img);
				if (jpeg == null) throw new IllegalArgumentException("图片数据无效");
				id = addImage(jpeg, u.get("userid"), nz(f.get("location")));
			}
			Map<String, String> info = imageInfo.get(id);
			p.put("pat" + h + "imgid", id);
			p.put(h + "userid", info == null ? "" : info.get("userid"));
			p.put(h + "imgtime", info == null ? "-1" : info.get("time"));
			p.put(h + "location", info == null ? "" : info.get("location"));
			p.put(h + "angle", String.valueOf((int) num(f.get(h + "angle"), 0)));
			p.put(h + "lable", nz(f.get(h + "title")));
			for (String c : COORDS) {
				p.put(h + c, String.valueOf(num(f.get(h + c), 0)));
			}
		}
		if ("-1".equals(p.get("pataimgid")) && "-1".equals(p.get("patbimgid")))
			throw new IllegalArgumentException("没有图片");
		p.put("patid", String.valueOf(++seq));
		p.put("patcreatetime", String.valueOf(now()));
		p.put("code", nz(f.get("code")));
		p.put("longitude", nz(f.get("longitude")));
		p.put("latitude", nz(f.get("latitude")));
		p.put("location", nz(f.get("location")));
		p.put("praise", new LinkedHashSet<String>());
		p.put("comments", new ArrayList<Map<String, String>>());
		pats.add(p);
		return p;
	}

	/** Adds a comment by the token's user; null when the text is empty or the pat unknown. */
	@SuppressWarnings("unchecked")
	public synchronized Map<String, String> addComment(String patid, String token, String text) {
		Map<String, Object> p = pat(nz(patid));
		if (p == null || nz(text).trim().isEmpty()) return null;
		Map<String, String> c = new LinkedHashMap<String, String>();
		c.put("id", String.valueOf(++seq));
		c.put("patid", patid);
		c.put("userid", user(nz(token)).get("userid"));
		c.put("text", text);
		c.put("time", String.valueOf(now()));
		comments.add(c);
		((List<Map<String, String>>) p.get("comments")).add(c);
		return c;
	}

	/** Flips the praise of the token's user; returns the new state, null for an unknown pat. */
	@SuppressWarnings("unchecked")
	public synchronized Boolean praise(String patid, String token) {
		Map<String, Object> p = pat(nz(patid));
		if (p == null) return null;
		Set<String> set = (Set<String>) p.get("praise");
		String uid = user(nz(token)).get("userid");
		if (set.remove(uid)) return Boolean.FALSE;
		set.add(uid);
		return Boolean.TRUE;
	}

	public synchronized List<Map<String, Object>> pats() {
		return new ArrayList<Map<String, Object>>(pats);
	}

	public synchronized List<Map<String, String>> comments() {
		return new ArrayList<Map<String, String>>(comments);
	}

	/** The requests received whose path ends with the given text (e.g. "createPat"). */
	public synchronized List<Map<String, String>> requests(String pathEnd) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> r : received) {
			if (r.get("_path").endsWith(pathEnd)) out.add(r);
		}
		return out;
	}

	public synchronized void clear() {
		users.clear();
		images.clear();
		imageInfo.clear();
		pats.clear();
		comments.clear();
		received.clear();
	}

	// ---- HTTP ----

	void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			path = path == null ? "/" : path.replaceAll("/+", "/");
			if (path.startsWith("/images/")) {
				String id = path.substring(8).replaceAll("\\.jpg$", "");
				byte[] img;
				synchronized (this) {
					img = images.get(id);
				}
				send(ex, img == null ? 404 : 200, img == null ? "image/jpeg" : "image/jpeg",
						img == null ? new byte[0] : img);
				return;
			}
			Map<String, String> f = new LinkedHashMap<String, String>();
			String q = ex.getRequestURI().getRawQuery();
			if (q != null) parseForm(latin1ToUtf8(q), f);
			parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8), f);
			String param = f.get("param");
			if (param != null && param.startsWith("?")) parseForm(param.substring(1), f);
			String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.html$", "");
			String out;
			synchronized (this) {
				Map<String, String> r = new LinkedHashMap<String, String>(f);
				r.put("_path", path.replaceAll("\\.html$", ""));
				received.add(r);
				out = dispatch(name, f);
			}
			if (out == null) out = fail("404", "没有这个接口");
			send(ex, 200, "application/json; charset=utf-8", out.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "application/json; charset=utf-8",
					fail("500", String.valueOf(e)).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			OutputStream o = ex.getResponseBody();
			o.write(body);
			o.close();
		}
	}

	String dispatch(String name, Map<String, String> f) {
		String token = nz(f.get("token"));
		switch (name) {
		case "initusername": {
			String n = first(f, "name", "username").trim();
			if (n.isEmpty()) return fail("10001", "用户名不能为空");
			return nameTaken(n, null) ? fail("10004", "该用户名已存在") : ok(obj());
		}
		case "registeruser1": {
			String n = nz(f.get("username")).trim();
			if (token.isEmpty()) return fail("10001", "token不能为空");
			if (n.isEmpty()) return fail("10001", "用户名不能为空");
			if (nameTaken(n, token)) return fail("10004", "该用户名已存在");
			Map<String, String> u = user(token);
			String photo = nz(f.get("photo"));
			if (!photo.isEmpty()) {
				byte[] jpeg = decodeImage(photo);
				if (jpeg == null) return fail("10005", "头像数据无效");
				u.put("photo", IMAGE_BASE + addImage(jpeg, u.get("userid"), "") + ".jpg");
			}
			createUser(token, n);
			return ok(obj("pushalias", u.get("pushalias"), "userid", u.get("userid"), "username",
					n, "usernikename", n, "istourists", "0", "photo", u.get("photo"), "token", token));
		}
		case "initUser": {
			if (token.isEmpty()) return fail("10001", "token不能为空");
			Map<String, String> u = user(token);
			return ok(obj("istourists", u.get("istourists"), "pushalias", u.get("pushalias"),
					"userid", u.get("userid"), "token", token, "photo", u.get("photo"),
					"usernikename", u.get("nickname"), "username", u.get("username")));
		}
		case "PatsPage":
			return ok(page(feed(f, user(token)), f, user(token)));
		case "PatsPageByLable": {
			String type = nz(f.get("type")), ch = nz(f.get("chooice")).trim();
			String key = "0".equals(type) ? "userid" : "1".equals(type) ? "location" : "lable";
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : newest()) {
				if (ch.equals(nz((String) p.get("a" + key)).trim())
						|| ch.equals(nz((String) p.get("b" + key)).trim())) list.add(p);
			}
			return ok(page(list, f, user(token)));
		}
		case "patsById": {
			Map<String, Object> p = pat(nz(f.get("patid")));
			return p == null ? fail("10006", "该拍拍不存在") : ok(view(p, user(token)));
		}
		case "praise": {
			Boolean on = praise(f.get("patid"), token);
			if (on == null) return fail("10006", "该拍拍不存在");
			return ok(obj("zanstate", on ? 1 : 0, "zannum", ((Set<?>) pat(f.get("patid")).get("praise")).size()));
		}
		case "createPat":
			try {
				return ok(obj("patid", createPat(f).get("patid")));
			} catch (IllegalArgumentException e) {
				return fail("10007", e.getMessage());
			}
		case "pageComment":
			return comments(f);
		case "addCommecnt": {
			if (nz(f.get("context")).trim().isEmpty()) return fail("10001", "评论内容不能为空");
			Map<String, String> c = addComment(f.get("aboutPats"), token, f.get("context"));
			return c == null ? fail("10006", "该拍拍不存在") : ok(obj("commId", c.get("id")));
		}
		default:
			return null;
		}
	}

	boolean nameTaken(String name, String exceptToken) {
		for (Map<String, String> u : users.values()) {
			if (name.equals(u.get("username")) && !u.get("token").equals(exceptToken)) return true;
		}
		return false;
	}

	List<Map<String, Object>> newest() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>(pats);
		Collections.sort(list, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> x, Map<String, Object> y) {
				return Long.compare(time(y), time(x));
			}
		});
		return list;
	}

	List<Map<String, Object>> feed(Map<String, String> f, Map<String, String> viewer) {
		String type = nz(f.get("type"));
		List<Map<String, Object>> list = newest();
		if ("1".equals(type)) {
			List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
			for (Map<String, Object> p : list) {
				if (viewer.get("userid").equals(p.get("auserid")) || viewer.get("userid").equals(p.get("buserid")))
					mine.add(p);
			}
			return mine;
		}
		if ("3".equals(type)) {
			Collections.sort(list, new Comparator<Map<String, Object>>() {
				public int compare(Map<String, Object> x, Map<String, Object> y) {
					return Integer.compare(((Set<?>) y.get("praise")).size(), ((Set<?>) x.get("praise")).size());
				}
			});
		} else if ("4".equals(type)) {
			final double[] here = coords(f.get("longitude"), f.get("latitude"));
			if (here != null) {
				Collections.sort(list, new Comparator<Map<String, Object>>() {
					public int compare(Map<String, Object> x, Map<String, Object> y) {
						return Double.compare(distance(here, x), distance(here, y));
					}
				});
			}
		}
		return list;
	}

	static double distance(double[] here, Map<String, Object> p) {
		double[] c = coords((String) p.get("longitude"), (String) p.get("latitude"));
		if (c == null) return Double.MAX_VALUE;
		double dx = (c[0] - here[0]) * Math.cos(Math.toRadians(here[1])), dy = c[1] - here[1];
		return dx * dx + dy * dy;
	}

	static double[] coords(String lng, String lat) {
		try {
			double x = Double.parseDouble(lng.trim()), y = Double.parseDouble(lat.trim());
			return (x == -1 && y == -1) || Math.abs(x) > 180 || Math.abs(y) > 90 ? null : new double[] { x, y };
		} catch (Exception e) {
			return null;
		}
	}

	Map<String, Object> page(List<Map<String, Object>> list, Map<String, String> f, Map<String, String> viewer) {
		long before = (long) num(f.get("patcreatetime"), Long.MAX_VALUE);
		List<Map<String, Object>> kept = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> p : list) {
			if (time(p) <= before) kept.add(p);
		}
		int limit = Math.max(1, (int) num(f.get("pageLimit"), 20));
		int from = (Math.max(1, (int) num(f.get("currentPage"), 1)) - 1) * limit;
		List<Object> out = new ArrayList<Object>();
		for (int i = from; i < kept.size() && i < from + limit; i++) {
			out.add(view(kept.get(i), viewer));
		}
		return obj("count", kept.size(), "pats", out);
	}

	/** The pat as the feed services read it, for the viewer. */
	Map<String, Object> view(Map<String, Object> p, Map<String, String> viewer) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		for (Map.Entry<String, Object> e : p.entrySet()) {
			if (e.getValue() instanceof String) v.put(e.getKey(), e.getValue());
		}
		for (String h : HALVES) {
			String img = (String) p.get("pat" + h + "imgid");
			Map<String, String> u = userById((String) p.get(h + "userid"));
			v.put(h + "image", "-1".equals(img) ? "" : IMAGE_BASE + img + ".jpg");
			v.put(h + "username", u == null ? "" : u.get("username"));
			v.put(h + "usernikename", u == null ? "" : u.get("nickname"));
			v.put(h + "headphoto", u == null ? "" : u.get("photo"));
			v.put(h + "loctation", p.get(h + "location"));
		}
		Set<?> praise = (Set<?>) p.get("praise");
		v.put("zanstate", praise.contains(viewer.get("userid")) ? 1 : 0);
		v.put("zannum", praise.size());
		v.put("commCount", String.valueOf(((List<?>) p.get("comments")).size()));
		return v;
	}

	@SuppressWarnings("unchecked")
	String comments(Map<String, String> f) {
		Map<String, Object> p = pat(nz(f.get("patid")));
		if (p == null) return fail("10006", "该拍拍不存在");
		List<Map<String, String>> all = new ArrayList<Map<String, String>>((List<Map<String, String>>) p.get("comments"));
		Collections.reverse(all);
		int limit = Math.max(1, (int) num(f.get("pageLimit"), 10));
		int from = (Math.max(1, (int) num(f.get("currentPage"), 1)) - 1) * limit;
		List<Object> out = new ArrayList<Object>();
		for (int i = from; i < all.size() && i < from + limit; i++) {
			Map<String, String> c = all.get(i);
			Map<String, String> u = userById(c.get("userid"));
			out.add(obj("commId", c.get("id"), "commContext", c.get("text"), "commUserName",
					u == null ? "" : u.get("nickname"), "commUserHeadPhoto", u == null ? "" : u.get("photo"),
					"commAboutUserName", "", "commCreateTime", Long.parseLong(c.get("time")), "commIsDelete", "0"));
		}
		return ok(obj("count", all.size(), "comments", out));
	}

	// ---- helpers ----

	long now() {
		lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
		return lastTime;
	}

	static long time(Map<String, Object> p) {
		return Long.parseLong((String) p.get("patcreatetime"));
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	static String first(Map<String, String> f, String... keys) {
		for (String k : keys) {
			if (f.get(k) != null && !f.get(k).isEmpty()) return f.get(k);
		}
		return "";
	}

	static double num(String s, double dflt) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return dflt;
		}
	}

	/** Base64 JPEG bytes (basic or MIME, '+' possibly turned into ' ', URL-safe alphabet too); null if not a JPEG. */
	static byte[] decodeImage(String s) {
		try {
			byte[] b = Base64.getMimeDecoder().decode(s.replace(' ', '+').replace('-', '+').replace('_', '/'));
			return b.length > 2 && (b[0] & 0xff) == 0xFF && (b[1] & 0xff) == 0xD8 ? b : null;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	static String latin1ToUtf8(String s) {
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) > 0x7f) return new String(s.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
		}
		return s;
	}

	static void parseForm(String s, Map<String, String> out) {
		if (s == null || s.isEmpty()) return;
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) b.write(buf, 0, n);
		return b.toByteArray();
	}

	/** A JSON object of the pairs; a null value leaves its key out. */
	static Map<String, Object> obj(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) m.put((String) kv[i], kv[i + 1]);
		return m;
	}

	static String ok(Object data) {
		return json(obj("statusCode", "1", "mess", "成功", "data", data));
	}

	static String fail(String code, String mess) {
		return json(obj("statusCode", code, "mess", mess, "data", obj()));
	}

	static String json(Object o) {
		StringBuilder sb = new StringBuilder();
		json(sb, o);
		return sb.toString();
	}

	static void json(StringBuilder sb, Object o) {
		if (o == null) {
			sb.append("null");
		} else if (o instanceof Map) {
			sb.append('{');
			boolean firstKey = true;
			for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
				if (!firstKey) sb.append(',');
				firstKey = false;
				json(sb, String.valueOf(e.getKey()));
				sb.append(':');
				json(sb, e.getValue());
			}
			sb.append('}');
		} else if (o instanceof Collection) {
			sb.append('[');
			boolean firstItem = true;
			for (Object x : (Collection<?>) o) {
				if (!firstItem) sb.append(',');
				firstItem = false;
				json(sb, x);
			}
			sb.append(']');
		} else if (o instanceof Number || o instanceof Boolean) {
			sb.append(o);
		} else {
			String s = o.toString();
			sb.append('"');
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '"' || c == '\\') sb.append('\\').append(c);
				else if (c == '\n') sb.append("\\n");
				else if (c == '\r') sb.append("\\r");
				else if (c == '\t') sb.append("\\t");
				else if (c < 0x20 || c == 0x2028 || c == 0x2029) sb.append(String.format("\\u%04x", (int) c));
				else sb.append(c);
			}
			sb.append('"');
		}
	}
}
