// Stand-in for the shopping guide's XML API, serving the made-up data file beside it (data.txt); not the real service.
package shopapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Answers the app's /api/*.php requests on 127.0.0.1:80 for both www.shopguide.example and
 * www.shop-api.example (the Host header is ignored), and serves /pics/NAME.png.
 */
public class ShopApiServer implements HttpHandler {
	public static final String PIC_URL = "http://www.shop-api.example/pics/";
	/** System property set once a server runs in this JVM (shared by all class loaders). */
	public static final String STARTED = "shopapi.started";
	/** System property naming a path (such as /api/news.php) whose next request fails with 503. */
	public static final String FAIL_ONCE = "shopapi.failonce";

	private final File dir;
	private final Map<String, List<Map<String, String>>> tables;

	ShopApiServer(File dir) throws IOException {
		this.dir = dir;
		this.tables = load(new File(dir, "data.txt"));
		// goods and news are kept newest first; every list answer keeps this order
		sortDesc(table("goods"), "gaddtime", "gid");
		sortDesc(table("news"), "ndate", "nid");
	}

	/**
	 * Starts the server once per JVM; returns at once if one is already there (also when port 80
	 * is taken, which is taken to be a server started by another class loader or process).
	 */
	public static synchronized void start() {
		if (System.getProperty(STARTED) != null)
			return;
		File dir = new File(System.getProperty("shopapi.dir", "stubs/shopapi"));
		final HttpServer server;
		try {
			ShopApiServer handler = new ShopApiServer(dir);
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			} catch (BindException e) {
				System.setProperty(STARTED, "elsewhere");
				return;
			}
			server.createContext("/", handler);
		} catch (IOException e) {
			throw new RuntimeException("shopapi: cannot start with data in " + dir.getAbsolutePath(), e);
		}
		server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "shopapi");
				t.setDaemon(true);
				return t;
			}
		}));
		// the dispatcher thread takes its daemon flag from the thread that starts it
		Thread starter = new Thread(new Runnable() {
			public void run() {
				server.start();
			}
		});
		starter.setDaemon(true);
		starter.start();
		try {
			starter.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		System.setProperty(STARTED, "yes");
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("shopapi on 127.0.0.1:80, data from "
				+ System.getProperty("shopapi.dir", "stubs/shopapi"));
		while (true)
			Thread.sleep(60000);
	}

	// ---- data file ----

	static Map<String, List<Map<String, String>>> load(File f) throws IOException {
		Map<String, List<Map<String, String>>> res = new HashMap<String, List<Map<String, String>>>();
		BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));
		try {
			List<Map<String, String>> rows = null;
			String[] header = null;
			String line;
			while ((line = in.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				if (line.startsWith("[")) {
					rows = new ArrayList<Map<String, String>>();
					res.put(line.substring(1, line.indexOf(']')), rows);
					header = null;
				} else if (header == null) {
					header = line.split("\t");
				} else {
					String[] v = line.split("\t", -1);
					Map<String, String> row = new HashMap<String, String>();
					for (int i = 0; i < header.length; i++) {
						String s = i < v.length ? v[i].trim() : "";
						row.put(header[i].trim(), s.equals("-") ? "" : s);
					}
					rows.add(row);
				}
			}
		} finally {
			in.close();
		}
		return res;
	}

	private List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		return t != null ? t : new ArrayList<Map<String, String>>();
	}

	private Map<String, String> find(String table, String key, String value) {
		for (Map<String, String> r : table(table))
			if (r.get(key).equals(value))
				return r;
		return null;
	}

	private static void sortDesc(List<Map<String, String>> rows, final String key, final String key2) {
		Collections.sort(rows, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				int c = b.get(key).compareTo(a.get(key));
				return c != 0 ? c : Integer.parseInt(b.get(key2)) - Integer.parseInt(a.get(key2));
			}
		});
	}

	private static List<String> list(String s) {
		List<String> res = new ArrayList<String>();
		for (String p : s.split(","))
			if (p.trim().length() > 0)
				res.add(p.trim());
		return res;
	}

	private static String pic(String name) {
		return name.length() == 0 ? "" : PIC_URL + name + ".png";
	}

	private static String firstPic(String pics) {
		List<String> l = list(pics);
		return l.isEmpty() ? "" : pic(l.get(0));
	}

	// ---- HTTP ----

	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> q = query(ex.getRequestURI().getRawQuery());
			if (path.equals(System.getProperty(FAIL_ONCE)) && System.clearProperty(FAIL_ONCE) != null) {
				send(ex, 503, "text/plain; charset=utf-8", "unavailable\n".getBytes("UTF-8"));
				return;
			}
			if (path.startsWith("/pics/") && path.matches("/pics/[A-Za-z0-9_-]+\\.png")) {
				File f = new File(dir, path.substring(1));
				if (f.isFile()) {
					send(ex, 200, "image/png", Files.readAllBytes(f.toPath()));
					return;
				}
			} else if (path.startsWith("/api/")) {
				StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<result>\n");
				if (api(path.substring(5), q, sb)) {
					sb.append("</result>\n");
					send(ex, 200, "text/xml; charset=utf-8", sb.toString().getBytes("UTF-8"));
					return;
				}
			}
			send(ex, 404, "text/plain; charset=utf-8", "not found\n".getBytes("UTF-8"));
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain; charset=utf-8", ("error: " + e + "\n").getBytes("UTF-8"));
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private static Map<String, String> query(String raw) throws IOException {
		Map<String, String> res = new HashMap<String, String>();
		if (raw == null)
			return res;
		for (String p : raw.split("&")) {
			int i = p.indexOf('=');
			String k = i < 0 ? p : p.substring(0, i);
			String v = i < 0 ? "" : p.substring(i + 1);
			try {
				res.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			} catch (IllegalArgumentException e) {
				res.put(k, v);
			}
		}
		return res;
	}

	private static int num(Map<String, String> q, String key, int def) {
		try {
			return Integer.parseInt(q.get(key).trim());
		} catch (RuntimeException e) {
			return def;
		}
	}

	private static String str(Map<String, String> q, String key) {
		String s = q.get(key);
		return s != null ? s : "";
	}

	/** Writes the answer for one API name into sb; false when the name is unknown. */
	private boolean api(String name, Map<String, String> q, StringBuilder sb) {
		if (name.equals("news.php")) {
			List<Map<String, String>> news = table("news");
			int n = Math.min(num(q, "nums", news.size()), news.size());
			for (int i = 0; i < n; i++)
				newsRow(sb, news.get(i));
		} else if (name.equals("getnewgoods.php")) {
			List<Map<String, String>> hits = goodsWhere("gkid", str(q, "kid"));
			for (int i = 0; i < hits.size() && i < 10; i++)
				goodsRow(sb, hits.get(i));
		} else if (name.equals("getbycate.php")) {
			page(sb, q, goodsWhere("gkid", str(q, "kid")));
		} else if (name.equals("getbybrand.php")) {
			page(sb, q, goodsWhere("gbid", str(q, "id")));
		} else if (name.equals("searchgoods.php")) {
			page(sb, q, goodsWhere("text", str(q, "q")));
		} else if (name.equals("goodsinfo.php")) {
			goodsInfo(sb, find("goods", "gid", str(q, "id")));
		} else if (name.equals("brandlist.php")) {
			brandList(sb);
		} else if (name.equals("citylist.php")) {
			List<String> seen = new ArrayList<String>();
			for (Map<String, String> z : table("stores")) {
				if (!seen.contains(z.get("city"))) {
					seen.add(z.get("city"));
					sb.append("<row>");
					el(sb, "cityname", z.get("city"));
					sb.append("</row>\n");
				}
			}
		} else if (name.equals("store.php")) {
			stores(sb, str(q, "cityname"), str(q, "bid"), str(q, "keyword"));
		} else if (name.equals("category.php")) {
			for (Map<String, String> k : table("kinds")) {
				sb.append("<row>");
				el(sb, "kid", k.get("kid"));
				el(sb, "kname", k.get("kname"));
				el(sb, "kpic", pic(k.get("kpic")));
				sb.append("</row>\n");
			}
		} else if (name.equals("getbrandinfo.php")) {
			Map<String, String> b = find("brands", "id", str(q, "id"));
			if (b != null) {
				sb.append("<brand>");
				el(sb, "id", b.get("id"));
				el(sb, "name", b.get("name"));
				el(sb, "intro", b.get("intro"));
				el(sb, "pic", pic(b.get("pic")));
				sb.append("</brand>\n");
			}
		} else {
			return false;
		}
		return true;
	}

	/** Goods (newest first) whose kind is v ("gkid"), brand is v ("gbid"), or whose name or brand name contains v ("text"). */
	private List<Map<String, String>> goodsWhere(String what, String v) {
		List<Map<String, String>> res = new ArrayList<Map<String, String>>();
		String lv = v.toLowerCase(Locale.ROOT);
		for (Map<String, String> g : table("goods")) {
			boolean ok;
			if (what.equals("gkid"))
				ok = g.get("kid").equals(v);
			else if (what.equals("gbid"))
				ok = g.get("bid").equals(v);
			else
				ok = g.get("gname").toLowerCase(Locale.ROOT).contains(lv)
						|| brandName(g).toLowerCase(Locale.ROOT).contains(lv);
			if (ok)
				res.add(g);
		}
		return res;
	}

	/** The nums goods ending before position start (start defaults to nums; no nums: all). */
	private void page(StringBuilder sb, Map<String, String> q, List<Map<String, String>> hits) {
		int n = num(q, "nums", hits.size());
		int end = num(q, "start", n);
		for (int i = Math.max(0, end - n); i < end && i < hits.size(); i++)
			goodsRow(sb, hits.get(i));
	}

	private String brandName(Map<String, String> g) {
		Map<String, String> b = find("brands", "id", g.get("bid"));
		return b != null ? b.get("name") : "";
	}

	private void goodsRow(StringBuilder sb, Map<String, String> g) {
		sb.append("<row>");
		el(sb, "gid", g.get("gid"));
		el(sb, "kid", g.get("kid"));
		el(sb, "gbrandname", brandName(g));
		el(sb, "gname", g.get("gname"));
		el(sb, "gprice", g.get("gprice"));
		el(sb, "gpic", firstPic(g.get("pics")));
		sb.append("</row>\n");
	}

	private void goodsInfo(StringBuilder sb, Map<String, String> g) {
		if (g == null)
			return;
		sb.append("<goods>");
		el(sb, "gid", g.get("gid"));
		el(sb, "gname", g.get("gname"));
		el(sb, "gprice", g.get("gprice"));
		el(sb, "gcid", g.get("kid"));
		el(sb, "gbid", g.get("bid"));
		el(sb, "gpic", firstPic(g.get("pics")));
		el(sb, "gbrandname", brandName(g));
		sb.append("<gpiclist>");
		for (String p : list(g.get("pics")))
			el(sb, "gpics", pic(p));
		sb.append("</gpiclist>");
		el(sb, "gdescr", g.get("gdescr"));
		el(sb, "gaddtime", g.get("gaddtime"));
		sb.append("</goods>\n");
		for (String s : list(g.get("sellers"))) {
			String[] sp = s.split(":");
			Map<String, String> shop = find("shops", "sid", sp[0]);
			if (shop == null)
				continue;
			sb.append("<seller>");
			el(sb, "sname", shop.get("sname"));
			el(sb, "sprice", sp.length > 1 ? sp[1] : g.get("gprice"));
			el(sb, "sim", shop.get("sim"));
			el(sb, "surl", shop.get("surl"));
			sb.append("</seller>\n");
		}
	}

	private void newsRow(StringBuilder sb, Map<String, String> n) {
		sb.append("<row>");
		el(sb, "nid", n.get("nid"));
		el(sb, "ntitle", n.get("ntitle"));
		el(sb, "npic", firstPic(n.get("pics")));
		sb.append("<npiclist>");
		for (String p : list(n.get("pics")))
			el(sb, "npics", pic(p));
		sb.append("</npiclist>");
		el(sb, "ncontent", n.get("ncontent"));
		el(sb, "ncomefrom", n.get("ncomefrom"));
		el(sb, "ndate", n.get("ndate"));
		sb.append("</row>\n");
	}

	private void brandList(StringBuilder sb) {
		Map<String, List<Map<String, String>>> byLetter = new TreeMap<String, List<Map<String, String>>>();
		List<Map<String, String>> brands = new ArrayList<Map<String, String>>(table("brands"));
		Collections.sort(brands, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return a.get("name").compareToIgnoreCase(b.get("name"));
			}
		});
		for (Map<String, String> b : brands) {
			String letter = b.get("name").substring(0, 1).toUpperCase(Locale.ROOT);
			if (!byLetter.containsKey(letter))
				byLetter.put(letter, new ArrayList<Map<String, String>>());
			byLetter.get(letter).add(b);
		}
		for (Map.Entry<String, List<Map<String, String>>> e : byLetter.entrySet()) {
			sb.append("<rows prefix=\"").append(esc(e.getKey())).append("\">\n");
			for (Map<String, String> b : e.getValue()) {
				sb.append("<row>");
				el(sb, "id", b.get("id"));
				el(sb, "name", b.get("name"));
				el(sb, "pic", pic(b.get("pic")));
				el(sb, "intros", b.get("intro"));
				sb.append("</row>\n");
			}
			sb.append("</rows>\n");
		}
	}

	private void stores(StringBuilder sb, String city, String bid, String keyword) {
		String kw = keyword.toLowerCase(Locale.ROOT);
		for (Map<String, String> z : table("stores")) {
			if (!z.get("city").equals(city) || !list(z.get("brands")).contains(bid))
				continue;
			if (kw.length() > 0 && !z.get("zname").toLowerCase(Locale.ROOT).contains(kw)
					&& !z.get("zaddress").toLowerCase(Locale.ROOT).contains(kw))
				continue;
			sb.append("<row>");
			el(sb, "zid", z.get("zid"));
			el(sb, "zname", z.get("zname"));
			el(sb, "zaddress", z.get("zaddress"));
			el(sb, "ztel", z.get("ztel"));
			el(sb, "latlng", z.get("latlng"));
			sb.append("</row>\n");
		}
	}

	// ---- XML ----

	private static void el(StringBuilder sb, String name, String text) {
		sb.append('<').append(name).append('>').append(esc(text)).append("</").append(name).append('>');
	}

	static String esc(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '&')
				sb.append("&amp;");
			else if (c == '<')
				sb.append("&lt;");
			else if (c == '>')
				sb.append("&gt;");
			else if (c == '"')
				sb.append("&quot;");
			else if (c < 0x20 && c != '\t' && c != '\n' && c != '\r')
				continue; // not allowed in XML 1.0
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
