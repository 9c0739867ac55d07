/*
 * Stand-in for the app's backend and update server: a small JDK HttpServer on 127.0.0.1 (free
 * port) that works on an in-memory copy of data.json (beside this class), fresh for each start():
 * driver logins and tokens, the request signature ("未登录" when it fails), orders and their steps,
 * photos, notices and read flags, company info, feedback, the law / about / notice pages, and the
 * latest version of each package for the update query with a download file.
 * Replies: {"status":"1" or "0","msg":...,"data":...}.
 */
package com.calrenor.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrenor.driver.util.ConstUtil;
import com.qihoo.updatesdk.lib.UpdateHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class StubServer {

	private static final int PAGE_SIZE = 10;

	private final JSONObject data;
	/** Served images by path ("/upload/<name>.jpg"). */
	private final Map<String, byte[]> images = new ConcurrentHashMap<String, byte[]>();
	private HttpServer server;
	private ExecutorService executor;
	private int photoSeq;

	private StubServer() throws Exception {
		try (InputStream in = StubServer.class.getResourceAsStream("/com/calrenor/stub/data.json")) {
			data = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
		// The data file names the bill-of-lading and earlier photos; each gets a made-up picture.
		for (Object o : data.getJSONArray("orders")) {
			JSONObject order = (JSONObject) o;
			placeholder(order.getString("lading_img"));
			placeholder(order.getString("lading_img_back"));
			for (Object p : order.getJSONArray("photos"))
				placeholder(((JSONObject) p).getString("img"));
		}
	}

	public static StubServer start() {
		try {
			StubServer s = new StubServer();
			s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			s.executor = Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "stub-server");
				t.setDaemon(true);
				return t;
			});
			s.server.setExecutor(s.executor);
			s.server.createContext("/", s::handle);
			s.server.start();
			return s;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The live in-memory data (tests may read or change it). */
	public JSONObject data() {
		return data;
	}

	public void pointApp() {
		ConstUtil.BASE_URL = baseUrl() + "api.php/";
		ConstUtil.BASE_WEB_URL = "http://127.0.0.1:" + server.getAddress().getPort();
		UpdateHelper.UPDATE_URL = baseUrl() + "update/query";
	}

	public void stop() {
		server.stop(0);
		executor.shutdownNow();
	}

	public static void main(String[] args) throws Exception {
		StubServer s = start();
		System.out.println("Stub server: " + s.baseUrl());
		for (Object o : s.data.getJSONArray("drivers")) {
			JSONObject d = (JSONObject) o;
			System.out.println("Login: " + d.getString("mobile") + " / " + d.getString("passwd") + "  (" + d.getString("driver_name") + ")");
		}
		Thread.currentThread().join();
	}

	private void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			Map<String, String> p = form(ex.getRequestURI().getRawQuery());
			if ("POST".equals(ex.getRequestMethod()))
				p.putAll(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			if (path.startsWith("/upload/") && images.containsKey(path)) {
				send(ex, 200, "image/jpeg", images.get(path));
			} else if (path.startsWith("/page/")) {
				String html;
				synchronized (data) {
					html = page(path.substring(6).replace(".html", ""));
				}
				send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? new byte[0] : html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/download/")) {
				JSONObject app = appByFile(path.substring(10));
				if (app == null)
					send(ex, 404, "text/plain", new byte[0]);
				else
					send(ex, 200, "application/vnd.android.package-archive", apk(app));
			} else {
				JSONObject reply;
				synchronized (data) {
					reply = path.equals("/update/query") ? update(p) : path.startsWith("/api.php/") ? api(path.substring(9), p) : null;
				}
				if (reply == null)
					reply = reply("0", "接口不存在", "");
				send(ex, 200, "application/json; charset=utf-8", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
			}
		}
	}

	private JSONObject api(String name, Map<String, String> p) throws Exception {
		if (name.equals("Index/driverLogin"))
			return login(p);
		if (name.equals("Index/law"))
			return pageUrl("law_" + p.get("type"));
		if (!name.startsWith("Driver/") && !name.startsWith("User/"))
			return null;
		JSONObject driver = signedDriver(p);
		if (driver == null)
			return reply("0", "未登录", "");
		String id = driver.getString("driver_id");
		switch (name) {
		case "Driver/receivedOrders":
			return orders(id, p);
		case "Driver/ordersDetails":
			return detail(id, p);
		case "Driver/receivedCard":
			return step(id, p, 2);
		case "Driver/loading":
			return step(id, p, 3);
		case "Driver/unLoading":
			return step(id, p, 4);
		case "Driver/containerRetunrn":
			return step(id, p, 5);
		case "Driver/brokenPhoto":
			return brokenPhoto(id, p);
		case "Driver/message":
			return messages(id, p);
		case "Driver/messageDetails":
			return messageDetails(id, p);
		case "Driver/companyInfo":
			return reply("1", "获取成功", data.getJSONObject("company"));
		case "Driver/feedBack":
			return feedBack(id, p);
		case "User/aboutUs":
			return pageUrl("about");
		default:
			return null;
		}
	}

	private JSONObject login(Map<String, String> p) {
		for (Object o : data.getJSONArray("drivers")) {
			JSONObject d = (JSONObject) o;
			if (d.getString("mobile").equals(p.get("mobile")) && d.getString("passwd").equals(p.get("passwd"))) {
				d.put("token", UUID.randomUUID().toString().replace("-", ""));
				return reply("1", "登录成功", pick(d, "driver_id", "driver_name", "token", "operator_name", "operator_id"));
			}
		}
		return reply("0", "手机号或密码错误", "");
	}

	/** The driver whose token signs this call: md5("driver_id:<id>time_stamp:<ts>token:<token>"). */
	private JSONObject signedDriver(Map<String, String> p) throws Exception {
		String sign = p.get("token");
		if (sign == null)
			return null;
		for (Object o : data.getJSONArray("drivers")) {
			JSONObject d = (JSONObject) o;
			String id = d.getString("driver_id");
			if (d.getString("token").isEmpty() || (p.containsKey("driver_id") && !id.equals(p.get("driver_id"))))
				continue;
			String plain = "driver_id:" + id + "time_stamp:" + p.get("time_stamp") + "token:" + d.getString("token");
			if (sign.equals(md5(plain.getBytes(StandardCharsets.UTF_8))))
				return d;
		}
		return null;
	}

	/** The driver's orders of one tab, 10 a page: type 1 = status 1-2, 2 = status 3-5, 3 = status 6-8. */
	private JSONObject orders(String driverId, Map<String, String> p) {
		int type = num(p.get("type"), 1), low = type == 1 ? 1 : type == 2 ? 3 : 6, high = type == 1 ? 2 : type == 2 ? 5 : 8;
		return pageOf("orders", driverId, num(p.get("page"), 1), o -> num(o.getString("order_status"), 0) >= low && num(o.getString("order_status"), 0) <= high,
				"order_id", "order_status", "order_type", "appointment_time", "start_address", "end_address");
	}

	private JSONObject detail(String driverId, Map<String, String> p) {
		JSONObject order = find("orders", "order_id", p.get("order_id"), driverId);
		if (order == null)
			return reply("0", "订单不存在", "");
		JSONObject r = new JSONObject(true);
		r.putAll(order);
		r.remove("photos");
		r.remove("steps");
		r.put("data", order.getJSONArray("photos"));
		return reply("1", "获取成功", r);
	}

	/** One order step, allowed only from its own status: 2 pick up card/box, 3 load, 4 unload, 5 return. */
	private JSONObject step(String driverId, Map<String, String> p, int from) {
		JSONObject order = find("orders", "order_id", p.get("order_id"), driverId);
		if (order == null)
			return reply("0", "订单不存在", "");
		boolean inbound = "1".equals(order.getString("order_type"));
		String[] names = { inbound ? "提车" : "提箱", "装货", "拆货", inbound ? "还箱" : "进港" };
		if (num(order.getString("order_status"), 0) != from)
			return reply("0", "订单当前状态不能" + names[from - 2], "");
		order.put("order_status", String.valueOf(from + 1));
		JSONObject log = pick(p, "address", "loc_x", "loc_y");
		log.put("status", String.valueOf(from + 1));
		log.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		order.getJSONArray("steps").add(log);
		if (from == 2 && !inbound && p.get("box_img") != null)
			addPhoto(order, "3", p.get("box_img"), false);
		// receivedCard's msg is shown by the handler; the other steps toast the msg themselves.
		return reply("1", from == 2 ? names[0] + "成功" : "操作成功，" + names[from - 2] + "完成", "");
	}

	private JSONObject brokenPhoto(String driverId, Map<String, String> p) {
		JSONObject order = find("orders", "order_id", p.get("order_id"), driverId);
		int type = num(p.get("type"), 0);
		if (order == null)
			return reply("0", "订单不存在", "");
		if (type < 3 || type > 6)
			return reply("0", "照片类型不正确", "");
		if (p.get("box_img") == null || p.get("box_img").isEmpty())
			return reply("0", "请选择照片", "");
		addPhoto(order, String.valueOf(type), p.get("box_img"), true);
		return reply("1", "操作成功，照片已上传", "");
	}

	private JSONObject messages(String driverId, Map<String, String> p) {
		return pageOf("messages", driverId, num(p.get("page"), 1), m -> true, "message_id", "title", "create_time", "status");
	}

	private JSONObject messageDetails(String driverId, Map<String, String> p) {
		JSONObject m = find("messages", "message_id", p.get("message_id"), driverId);
		if (m == null)
			return reply("0", "公告不存在", "");
		m.put("status", "2");
		return reply("1", "获取成功", baseUrl() + "page/notice_" + m.getString("message_id") + ".html");
	}

	private JSONObject feedBack(String driverId, Map<String, String> p) {
		if (p.get("content") == null || p.get("content").trim().isEmpty())
			return reply("0", "请输入反馈内容", "");
		JSONObject f = pick(p, "content", "operator_id", "add_time");
		f.put("driver_id", driverId);
		data.getJSONArray("feedbacks").add(f);
		return reply("1", "操作成功", "");
	}

	private JSONObject pageUrl(String key) {
		if (!data.getJSONObject("pages").containsKey(key))
			return reply("0", "暂无该内容", "");
		return reply("1", "获取成功", baseUrl() + "page/" + key + ".html");
	}

	/** The update query: ?pkg=<package>&vc=<installed version code>. */
	private JSONObject update(Map<String, String> p) throws Exception {
		JSONObject app = null;
		for (Object o : data.getJSONArray("apps"))
			if (((JSONObject) o).getString("package_name").equals(p.get("pkg")))
				app = (JSONObject) o;
		if (app == null)
			return reply("0", "没有该应用", "");
		byte[] apk = apk(app);
		JSONObject r = pick(app, "id", "apkid", "name", "package_name", "version_name", "version_code");
		r.put("new_version", app.getIntValue("version_code") > num(p.get("vc"), 0));
		r.put("update_txt", app.getString("update_txt"));
		r.put("down_url", baseUrl() + "download/" + apkName(app));
		r.put("apk_md5", md5(apk));
		r.put("size", apk.length);
		return reply("1", "获取成功", r);
	}

	private String page(String key) {
		JSONObject pg = data.getJSONObject("pages").getJSONObject(key);
		if (key.startsWith("notice_")) {
			for (Object o : data.getJSONArray("messages"))
				if (((JSONObject) o).getString("message_id").equals(key.substring(7)))
					pg = (JSONObject) o;
		}
		if (pg == null)
			return null;
		String time = pg.containsKey("create_time") ? "<p style=\"color:#999\">" + pg.getString("create_time") + "</p>" : "";
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + pg.getString("title") + "</title></head><body><h3>" + pg.getString("title") + "</h3>" + time
				+ "<p>" + pg.getString("content") + "</p></body></html>";
	}

	/** One page (10 rows) of the driver's rows of a list that pass the filter, with the given keys. */
	private JSONObject pageOf(String list, String driverId, int page, Predicate<JSONObject> filter, String... keys) {
		JSONArray rows = new JSONArray();
		int n = 0;
		for (Object o : data.getJSONArray(list)) {
			JSONObject row = (JSONObject) o;
			if (row.getString("driver_id").equals(driverId) && filter.test(row) && n++ >= (page - 1) * PAGE_SIZE && rows.size() < PAGE_SIZE)
				rows.add(pick(row, keys));
		}
		return reply("1", "获取成功", rows);
	}

	/** The row of a list in the data whose key has the value and which belongs to the driver. */
	private JSONObject find(String list, String key, String value, String driverId) {
		for (Object o : data.getJSONArray(list))
			if (((JSONObject) o).getString(key).equals(value) && ((JSONObject) o).getString("driver_id").equals(driverId))
				return (JSONObject) o;
		return null;
	}

	/** Stores a Base64 JPEG under /upload/ and lists it in the order's photos (replacing one of the same kind if asked). */
	private void addPhoto(JSONObject order, String status, String base64, boolean replace) {
		String path = "/upload/photo_" + order.getString("order_id") + "_" + status + "_" + (++photoSeq) + ".jpg";
		images.put(path, Base64.getMimeDecoder().decode(base64));
		JSONArray photos = order.getJSONArray("photos");
		if (replace)
			photos.removeIf(o -> status.equals(((JSONObject) o).getString("status")));
		JSONObject photo = new JSONObject(true);
		photo.put("status", status);
		photo.put("img", path);
		photos.add(photo);
	}

	/** A plain made-up picture (a container side in a colour from the name) for a path the data file names. */
	private void placeholder(String path) throws Exception {
		if (path == null || path.isEmpty())
			return;
		BufferedImage img = new BufferedImage(240, 180, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0xE0E0E0));
		g.fillRect(0, 0, 240, 180);
		g.setColor(Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.5f, 0.7f));
		g.fillRect(20, 30, 200, 120);
		g.setColor(Color.DARK_GRAY);
		for (int x = 30; x < 220; x += 12)
			g.drawLine(x, 34, x, 146);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		images.put(path, out.toByteArray());
	}

	private String apkName(JSONObject app) {
		return app.getString("package_name") + "-" + app.getString("version_name") + ".apk";
	}

	private JSONObject appByFile(String file) {
		synchronized (data) {
			for (Object o : data.getJSONArray("apps"))
				if (apkName((JSONObject) o).equals(file))
					return (JSONObject) o;
		}
		return null;
	}

	/** The download file's bytes, the same each time for one package and version. */
	private static byte[] apk(JSONObject app) {
		// A real download is an APK, which is a ZIP archive. These are seeded random bytes with
		// only the ZIP signature in front, so they do not form a readable archive.
		byte[] b = new byte[256 * 1024];
		new Random((app.getString("package_name") + app.getString("version_code")).hashCode()).nextBytes(b);
		b[0] = 'P';
		b[1] = 'K';
		return b;
	}

	private static JSONObject pick(Map<String, ?> from, String... keys) {
		JSONObject r = new JSONObject(true);
		for (String k : keys)
			r.put(k, from.get(k));
		return r;
	}

	private static JSONObject reply(String status, String msg, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		r.put("msg", msg);
		r.put("data", data);
		return r;
	}

	private static Map<String, String> form(String s) throws Exception {
		Map<String, String> m = new HashMap<String, String>();
		if (s != null && !s.isEmpty())
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = i < 0 ? pair : pair.substring(0, i);
				m.put(URLDecoder.decode(k, "UTF-8"), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		return m;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	private static String md5(byte[] b) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(b))
			sb.append(String.format("%02x", x));
		return sb.toString();
	}

	private static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
