// Stand-in backend of the app (not the real server): serves the app's requests from data held in memory.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The stand-in backend: a JDK HttpServer over tables of rows (maps of strings) seeded from
 * stubs/server/seed.json, plus generated houses, customers and their records (Seed).
 * Seeded accounts (the seed stores MD5 of the passwords): 1001 / 1q2w3e4r (张伟),
 * 1002 / 1q2w3e4r (李娜), 1003 / 2w3e4r5t (王强, another shop), 1005 / 1q2w3e4r (陈静, no handset
 * bound yet: 隐号拨打 offers 添加). SMS login: the phone of an
 * account, with the code the server logged for it (table "smscodes").
 * Requests are GET query strings or POST form bodies; the request-signing "key" is not checked.
 */
public class Backend {

	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

	/** One request: its path, the part after a prefix route, and its parameters. */
	static class Req {
		String path, tail = "", base;
		Map<String, String> p = new HashMap<String, String>();

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return Integer.parseInt(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	interface Route {
		Object serve(Req r) throws Exception;
	}

	private HttpServer http;
	private final Map<String, Route> routes = new HashMap<String, Route>();
	final Map<String, List<Map<String, Object>>> db = new LinkedHashMap<String, List<Map<String, Object>>>();
	Map<String, Object> dicts = new LinkedHashMap<String, Object>();
	Map<String, Object> app = new LinkedHashMap<String, Object>();

	public static Backend start(int port) throws IOException {
		Backend b = new Backend();
		b.load(System.getProperty("cmls.server.seed", "stubs/server/seed.json"));
		Api.register(b);
		Ashx.register(b);
		b.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		b.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				b.handle(ex);
			}
		});
		b.http.setExecutor(Executors.newFixedThreadPool(4));
		b.http.start();
		return b;
	}

	public int getPort() {
		return http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("cmls.server.port", 8080);
		Backend b = start(port);
		System.out.println("Backend at http://127.0.0.1:" + b.getPort() + "/");
	}

	/** Back to the seed, so that each test starts from the same data. */
	public synchronized void reset() throws IOException {
		db.clear();
		dicts.clear();
		load(System.getProperty("cmls.server.seed", "stubs/server/seed.json"));
	}

	/** A copy of the rows of one table, for tests to check what the server holds. */
	public synchronized List<Map<String, Object>> rows(String table) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : t(table)) {
			out.add(new LinkedHashMap<String, Object>(row));
		}
		return out;
	}

	void route(String path, Route r) {
		routes.put(path.toLowerCase(Locale.ROOT), r);
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		Req r = new Req();
		String path = ex.getRequestURI().getPath();
		r.path = path.startsWith("/") ? path.substring(1) : path;
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/";
		parse(ex.getRequestURI().getRawQuery(), r.p);
		byte[] body = readAll(ex.getRequestBody());
		if (body.length > 0) {
			parse(new String(body, StandardCharsets.UTF_8), r.p);
		}
		Route route = routes.get(r.path.toLowerCase(Locale.ROOT));
		if (route == null) {
			for (Map.Entry<String, Route> e : routes.entrySet()) {
				if (e.getKey().endsWith("/") && r.path.toLowerCase(Locale.ROOT).startsWith(e.getKey())) {
					route = e.getValue();
					r.tail = r.path.substring(e.getKey().length());
				}
			}
		}
		Object out;
		int status = 200;
		try {
			if (route == null) {
				status = 404;
				out = "not found: " + r.path;
			} else {
				synchronized (this) {
					out = route.serve(r);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			out = fail("105");
		}
		byte[] bytes;
		String type;
		if (out instanceof byte[]) {
			bytes = (byte[]) out;
			type = r.path.endsWith(".jpg") ? "image/jpeg" : "image/png";
		} else if (out instanceof String) {
			bytes = ((String) out).getBytes(StandardCharsets.UTF_8);
			type = "text/html; charset=utf-8";
		} else {
			bytes = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
			type = "application/json; charset=utf-8";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		OutputStream os = ex.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private static void parse(String q, Map<String, String> into) {
		if (q == null || q.isEmpty()) {
			return;
		}
		for (String pair : q.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(decode(k), decode(v));
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	/** A plain solid-colour image, its colour picked by n. */
	static byte[] image(int n, String format) throws IOException {
		Color[] colors = {new Color(0x4A90D9), new Color(0x7CB342), new Color(0xF5A623), new Color(0xD0021B),
				new Color(0x9013FE), new Color(0x50E3C2)};
		BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
		int rgb = colors[Math.abs(n) % colors.length].getRGB();
		for (int y = 0; y < img.getHeight(); y++) {
			for (int x = 0; x < img.getWidth(); x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, format, out);
		return out.toByteArray();
	}

	// ---------------------------------------------------------------- envelopes

	/** The OA envelope of a success. */
	static Map<String, Object> ok(Object value) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "1");
		m.put("errorstr", "");
		m.put("value", value == null ? "" : value);
		return m;
	}

	/** The OA envelope of a failure: errorstr is a code the app translates, or a text it shows. */
	static Map<String, Object> fail(String errorstr) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("result", "0");
		m.put("errorstr", errorstr);
		m.put("value", "");
		return m;
	}

	/** One page (1-based) of rows with the four paging fields, as numeric strings. */
	static Map<String, Object> page(List<Map<String, Object>> rows, int page, int size) {
		if (size <= 0) {
			size = 10;
		}
		page = Math.max(page, 1);
		int total = rows.size();
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("page", String.valueOf(page));
		v.put("totalpage", String.valueOf((total + size - 1) / size));
		v.put("pagesize", String.valueOf(size));
		v.put("totalsize", String.valueOf(total));
		v.put("list", new ArrayList<Map<String, Object>>(rows.subList(Math.min(total, (page - 1) * size),
				Math.min(total, page * size))));
		return v;
	}

	static Map<String, Object> list(List<?> rows) {
		Map<String, Object> v = new LinkedHashMap<String, Object>();
		v.put("list", rows);
		return v;
	}

	/** The envelope of the Method-style handlers (JsonResponse and its subclasses). */
	static Map<String, Object> done(Object data) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("opNum", "1");
		m.put("opMess", "");
		m.put("memo", "");
		if (data != null) {
			m.put("data", data);
		}
		return m;
	}

	static Map<String, Object> notDone(String memo) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("opNum", "0");
		m.put("opMess", "");
		m.put("memo", memo);
		return m;
	}

	static Map<String, Object> gpage(List<Map<String, Object>> rows, int index, int size) {
		if (size <= 0) {
			size = 10;
		}
		index = Math.max(index, 1);
		int total = rows.size();
		Map<String, Object> m = done(new ArrayList<Map<String, Object>>(
				rows.subList(Math.min(total, (index - 1) * size), Math.min(total, index * size))));
		m.put("pageIndex", index);
		m.put("pageSize", size);
		m.put("pageMax", (total + size - 1) / size);
		m.put("totalNum", total);
		return m;
	}

	// ---------------------------------------------------------------- tables

	List<Map<String, Object>> t(String table) {
		List<Map<String, Object>> rows = db.get(table);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			db.put(table, rows);
		}
		return rows;
	}

	Map<String, Object> find(String table, String key, String value) {
		for (Map<String, Object> row : t(table)) {
			if (value.equals(str(row.get(key)))) {
				return row;
			}
		}
		return null;
	}

	List<Map<String, Object>> where(String table, String key, String value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : t(table)) {
			if (value.equals(str(row.get(key)))) {
				out.add(row);
			}
		}
		return out;
	}

	/** Appends a row, giving it the next numeric id under idKey. */
	Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
		long max = 0;
		for (Map<String, Object> r : t(table)) {
			max = Math.max(max, (long) num(r.get(idKey)));
		}
		row.put(idKey, String.valueOf(max + 1));
		t(table).add(row);
		return row;
	}

	/** A row from key/value pairs. */
	static Map<String, Object> row(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (int i = 0; i + 1 < kv.length; i += 2) {
			m.put((String) kv[i], kv[i + 1] == null ? "" : String.valueOf(kv[i + 1]));
		}
		return m;
	}

	/** A row holding only the given keys of another (missing ones as ""). */
	static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			m.put(k, str(from.get(k)));
		}
		return m;
	}

	static String str(Object o) {
		return o == null ? "" : String.valueOf(o);
	}

	static double num(Object o) {
		try {
			return Double.parseDouble(str(o).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static void sort(List<Map<String, Object>> rows, final String key, final boolean numeric, final boolean desc) {
		Collections.sort(rows, new Comparator<Map<String, Object>>() {
			public int compare(Map<String, Object> a, Map<String, Object> b) {
				int c = numeric ? Double.compare(num(a.get(key)), num(b.get(key)))
						: str(a.get(key)).compareTo(str(b.get(key)));
				return desc ? -c : c;
			}
		});
	}

	/** The user a request names with usersid (or the first of the other keys given). */
	Map<String, Object> user(Req r, String... keys) {
		String id = r.s("usersid");
		for (int i = 0; id.isEmpty() && i < keys.length; i++) {
			id = r.s(keys[i]);
		}
		return find("users", "usersid", id);
	}

	/** The company a request names, or the first one when it names none. */
	String company(String id) {
		return id.isEmpty() || find("company", "id", id) == null ? str(t("company").get(0).get("id")) : id;
	}

	// ---------------------------------------------------------------- dates

	static String fmt(Calendar c, String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	static String now() {
		return fmt(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
	}

	/** A date daysAgo days before today at the given hour, as "yyyy-MM-dd HH:mm:ss". */
	static String daysAgo(int days, int hour) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, -days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, (days * 7) % 60);
		c.set(Calendar.SECOND, 0);
		if (c.after(Calendar.getInstance())) {
			c = Calendar.getInstance();
			c.add(Calendar.MINUTE, -30 - hour);
		}
		return fmt(c, "yyyy-MM-dd HH:mm:ss");
	}

	/** The digits of a date, for comparing "2015-03-01 10:00" with "20150301". */
	static String day(Object date) {
		String d = str(date).replaceAll("[^0-9]", "");
		return d.length() >= 8 ? d.substring(0, 8) : d;
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	// ---------------------------------------------------------------- seed

	@SuppressWarnings("unchecked")
	private void load(String file) throws IOException {
		Map<String, Object> seed;
		Reader in = new InputStreamReader(Files.newInputStream(Paths.get(file)), StandardCharsets.UTF_8);
		try {
			seed = GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
			}.getType());
		} finally {
			in.close();
		}
		for (Map.Entry<String, Object> e : seed.entrySet()) {
			if ("dicts".equals(e.getKey())) {
				for (Map.Entry<String, Object> d : ((Map<String, Object>) e.getValue()).entrySet()) {
					List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
					for (Object pair : (List<Object>) d.getValue()) {
						List<Object> p = (List<Object>) pair;
						items.add(row("id", plain(p.get(0)), "name", plain(p.get(1))));
					}
					dicts.put(d.getKey(), items);
				}
			} else if ("app".equals(e.getKey())) {
				app = (Map<String, Object>) e.getValue();
			} else if (e.getValue() instanceof List) {
				for (Object o : (List<Object>) e.getValue()) {
					Map<String, Object> row = new LinkedHashMap<String, Object>();
					for (Map.Entry<String, Object> f : ((Map<String, Object>) o).entrySet()) {
						row.put(f.getKey(), plain(f.getValue()));
					}
					t(e.getKey()).add(row);
				}
			}
		}
		Seed.generate(this);
	}

	/** Gson reads JSON numbers as doubles: 3.0 is kept as "3". */
	private static String plain(Object o) {
		if (o instanceof Double && ((Double) o) == Math.rint((Double) o)) {
			return String.valueOf(((Double) o).longValue());
		}
		return str(o);
	}
}
