/*
 * Stand-in for the app's backend server (not available here): a small in-memory HTTP server on
 * 127.0.0.1 that answers the paths under /guide/index.php/Mobile/ that the app calls, with JSON
 * computed from its state (users by mobile, SMS codes, sessions, guide applications, demands and
 * orders, comments, coupons, wallets and withdrawals, banners, scenic spots, guide positions). It
 * also serves the pictures it hands out (uploads and seed pictures) under /guide/.
 *
 * Every reply is HTTP 200; a refusal is a JSON status other than "1" with a message in mess. The
 * 4-digit SMS code is random and goes to the outbox, as an SMS gateway would deliver it. An order
 * is paid only when the payment provider calls the notify URL that Person/pay hands out.
 * The app reaches it through the JVM proxy settings http.proxyHost/http.proxyPort.
 */
package backend;

import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public class GuideServer {
	/** The host the app's code names; pictures the server hands out use it too. */
	public static final String HOST = "http://203.0.113.10";
	private static final String API = "/guide/index.php/Mobile/";
	public static final String NOTIFY_URL = HOST + API + "Pay/notify";

	private final Gson gson = new Gson();
	private final SecureRandom random = new SecureRandom();
	private final HttpServer server;

	// ---- state ----
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, String> codes = new HashMap<String, String>();
	private final List<String[]> outbox = new ArrayList<String[]>();
	private final Map<String, User> sessions = new HashMap<String, User>();
	private final List<Demand> demands = new ArrayList<Demand>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private int nextUserId = 1;
	private int nextDemandId = 1;
	private int nextFileId = 1;

	// ---- seed data ----
	/** Scenic spots: id, name, service time ("H.D" hours), guide fee, ticket, derate (fen). */
	private static final String[][] SCENIC = {
			{ "1", "故宫", "3.0", "15000", "6000", "1000" },
			{ "2", "天坛", "2.0", "9900", "3400", "0" },
			{ "3", "颐和园", "3.5", "15000", "3000", "1000" },
			{ "4", "八达岭长城", "4.0", "19900", "4000", "2000" },
			{ "5", "圆明园", "2.5", "9900", "0", "0" },
			{ "6", "北海公园", "1.5", "6900", "1000", "0" } };
	/** Banners: picture name, link ("" for none). */
	private static final String[][] BANNERS = {
			{ "banner1.png", HOST + "/guide/page/welcome.html" },
			{ "banner2.png", HOST + "/guide/page/guide.html" },
			{ "banner3.png", "" } };
	/** Coupons every new user gets: worth (fen), start, end, is_lose (1 = expired). */
	private static final Object[][] COUPONS = {
			{ 1000, "2026-01-01", "2027-12-31", 0 },
			{ 500, "2025-01-01", "2025-12-31", 1 } };

	static class User {
		int id;
		String mobile, nickname, gender = "保密", sign = "", address = "", avatar = "";
		String real_name = "", city = "", id_card_front = "", id_card_back = "", card_photo = "";
		String is_pass = "未申请";
		Double longitude, latitude;
		int grade = 5;
		String alipay_no = "", alipay_name = "";
		int money, withdraw;
		boolean pending;
		final List<String> advices = new ArrayList<String>();
		final List<Map<String, Object>> coupons = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> comments = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> income = new ArrayList<Map<String, Object>>();
		final List<Map<String, Object>> cash = new ArrayList<Map<String, Object>>();
	}

	static class Demand {
		int id;
		String demand_no, destination, trip_start, trip_end, type, order_time;
		String remarks = "", guide_remarks = "", content = "", comment_time = "", out_trade_no = "";
		int peoples, price, status, is_ready, is_comment, score;
		User tourist, guide;
		boolean hiddenForTourist, hiddenForGuide;
	}

	public GuideServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		for (int i = 0; i < BANNERS.length; i++) {
			files.put(BANNERS[i][0], png(0xFFFF8F00 - i * 0x00202000));
		}
		for (String[] s : SCENIC) {
			files.put("scenic" + s[0] + ".png", png(0xFF43A047 + Integer.parseInt(s[0]) * 0x10));
		}
		files.put("portrait.png", png(0xFF78909C));
	}

	public GuideServer start() {
		server.start();
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** The SMS codes sent so far, oldest first, as {mobile, code}. */
	public synchronized List<String[]> getOutbox() {
		return new ArrayList<String[]>(outbox);
	}

	/** The last code sent to this mobile, or null. */
	public synchronized String lastCode(String mobile) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(mobile)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	public static void main(String[] args) throws IOException {
		GuideServer s = new GuideServer().start();
		System.out.println("GuideServer on 127.0.0.1:" + s.getPort());
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			byte[] body = readAll(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> p = new HashMap<String, String>();
			Map<String, byte[]> f = new HashMap<String, byte[]>();
			String query = ex.getRequestURI().getRawQuery();
			if (query != null) {
				parseForm(query, p);
			}
			if (type != null && type.startsWith("multipart/form-data")) {
				parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, f);
			} else if (body.length > 0) {
				parseForm(new String(body, StandardCharsets.UTF_8), p);
			}
			Object reply;
			synchronized (this) {
				if (path.startsWith(API)) {
					reply = api(path.substring(API.length()), p, f);
				} else if (path.startsWith("/guide/page/") || path.startsWith("/guide/download/")) {
					reply = "<html><body><h1>道说</h1><p>" + path.substring(path.lastIndexOf('/') + 1) + "</p></body></html>";
				} else if (path.startsWith("/guide/files/") && files.containsKey(path.substring(13))) {
					send(ex, "image/png", files.get(path.substring(13)));
					return;
				} else {
					send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
			}
			if (reply instanceof String) {
				send(ex, "text/html; charset=utf-8", ((String) reply).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			send(ex, "application/json; charset=utf-8",
					gson.toJson(fail("服务器错误")).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, String type, byte[] data) throws IOException {
		send(ex, 200, type, data);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		OutputStream out = ex.getResponseBody();
		out.write(data);
		out.close();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		for (int n; (n = in.read(b)) > 0;) {
			buf.write(b, 0, n);
		}
		return buf.toByteArray();
	}

	private static void parseForm(String s, Map<String, String> p) {
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			if (i > 0) {
				p.put(decode(pair.substring(0, i)), decode(pair.substring(i + 1)));
			}
		}
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> f) {
		String text = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		for (String part : text.split(java.util.regex.Pattern.quote(delim))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			String content = part.substring(headerEnd + 4);
			if (content.endsWith("\r\n")) {
				content = content.substring(0, content.length() - 2);
			}
			java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] data = content.getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				f.put(name.group(1), data);
			} else {
				p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
			}
		}
	}

	// ---- replies ----

	private static Map<String, Object> ok(String mess) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", "1");
		m.put("mess", mess);
		return m;
	}

	private static Map<String, Object> fail(String mess) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", "0");
		m.put("mess", mess);
		return m;
	}

	private static boolean empty(String s) {
		return s == null || s.trim().isEmpty() || s.equals("null");
	}

	private static String now() {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
		return f.format(new Date());
	}

	private static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private String store(byte[] data, String name) {
		String key = "u" + (nextFileId++) + "_" + name;
		files.put(key, data);
		return HOST + "/guide/files/" + key;
	}

	private Object api(String path, Map<String, String> p, Map<String, byte[]> f) {
		User me = sessions.get(p.get("session_id"));
		switch (path) {
		case "Message/getCode":
			return getCode(p.get("mobile"));
		case "Member/fastLogin":
			return fastLogin(p.get("mobile"), p.get("mobile_code"));
		case "Banner/getBanner":
			return banners(toInt(String.valueOf(p.get("count")), BANNERS.length));
		case "Index/search":
			return search(p);
		case "Index/qrcode":
			return qrcode(p.get("platform"), p.get("project"));
		case "Person/scenic":
			return scenic();
		case "Pay/notify":
			return notifyPaid(p.get("out_trade_no"));
		default:
			break;
		}
		if (me == null) {
			return fail("请重新登录");
		}
		if (path.startsWith("Person/")) {
			return person(path.substring(7), me, p, f);
		}
		if (path.startsWith("Ciceroni/")) {
			return ciceroni(path.substring(9), me, p, f);
		}
		if (path.equals("Member/logout")) {
			sessions.values().removeIf(u -> u == me);
			return ok("退出成功");
		}
		return fail("未知接口");
	}

	// ---- account ----

	private Object getCode(String mobile) {
		if (mobile == null || !mobile.matches("^1[0-9]{10}$")) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%04d", random.nextInt(10000));
		codes.put(mobile, code);
		outbox.add(new String[] { mobile, code });
		System.out.println("[SMS to " + mobile + "] 您的道说激活码是 " + code);
		return ok("验证码已发送");
	}

	private Object fastLogin(String mobile, String code) {
		if (mobile == null || code == null || !code.equals(codes.get(mobile))) {
			return fail("验证码错误");
		}
		codes.remove(mobile);
		User u = users.get(mobile);
		if (u == null) {
			u = new User();
			u.id = nextUserId++;
			u.mobile = mobile;
			u.nickname = "游客" + mobile.substring(7);
			for (Object[] c : COUPONS) {
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("worth", c[0]);
				m.put("start_time", c[1]);
				m.put("end_time", c[2]);
				m.put("is_lose", c[3]);
				u.coupons.add(m);
			}
			users.put(mobile, u);
		}
		String session = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
		sessions.put(session, u);
		Map<String, Object> r = ok("登录成功");
		r.put("session_id", session);
		return r;
	}

	private Object banners(int count) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (int i = 0; i < BANNERS.length && i < count; i++) {
			Map<String, Object> b = new LinkedHashMap<String, Object>();
			b.put("banner", HOST + "/guide/files/" + BANNERS[i][0]);
			b.put("url", BANNERS[i][1]);
			list.add(b);
		}
		Map<String, Object> r = ok("获取成功");
		r.put("banners", list);
		return r;
	}

	private Object qrcode(String platform, String project) {
		if (empty(platform) || empty(project)) {
			return fail("缺少平台或项目");
		}
		String link = HOST + "/guide/download/" + platform + "?project=" + URLEncoder.encode(project, StandardCharsets.UTF_8);
		try {
			BitMatrix m = new QRCodeWriter().encode(link, BarcodeFormat.QR_CODE, 200, 200);
			int[] argb = new int[m.getWidth() * m.getHeight()];
			for (int y = 0; y < m.getHeight(); y++) {
				for (int x = 0; x < m.getWidth(); x++) {
					argb[y * m.getWidth() + x] = m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF;
				}
			}
			String key = "qrcode_" + platform + ".png";
			files.put(key, png(argb, m.getWidth(), m.getHeight()));
			Map<String, Object> r = ok("获取成功");
			r.put("image", HOST + "/guide/files/" + key);
			return r;
		} catch (Exception e) {
			return fail("二维码生成失败");
		}
	}

	private Map<String, Object> memberInfo(User u) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("avatar", u.avatar);
		m.put("mobile", u.mobile);
		m.put("is_pass", u.is_pass);
		m.put("nickname", u.nickname);
		m.put("gender", u.gender);
		m.put("sign", u.sign);
		m.put("address", u.address);
		return m;
	}

	// ---- tourist ----

	private Object scenic() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (String[] s : SCENIC) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("scenic_id", s[0]);
			m.put("name", s[1]);
			m.put("image", HOST + "/guide/files/scenic" + s[0] + ".png");
			list.add(m);
		}
		Map<String, Object> r = ok("获取成功");
		r.put("datalist", list);
		return r;
	}

	private Object person(String action, User me, Map<String, String> p, Map<String, byte[]> f) {
		switch (action) {
		case "getInfo": {
			Map<String, Object> r = ok("获取成功");
			r.put("member_info", memberInfo(me));
			return r;
		}
		case "updInfo":
			if (!empty(p.get("nickname"))) {
				me.nickname = p.get("nickname").trim();
			}
			if (!empty(p.get("gender"))) {
				me.gender = p.get("gender");
			}
			if (!empty(p.get("sign"))) {
				me.sign = p.get("sign");
			}
			if (!empty(p.get("address"))) {
				me.address = p.get("address");
			}
			return ok("修改成功");
		case "updAvatar":
			if (!f.containsKey("avatar")) {
				return fail("请选择头像");
			}
			me.avatar = store(f.get("avatar"), "avatar.jpg");
			return ok("头像上传成功");
		case "addAdvice":
			if (empty(p.get("advice"))) {
				return fail("建议内容不能为空");
			}
			me.advices.add(p.get("advice"));
			return ok("提交成功");
		case "getPrice":
			return price(p.get("scenic_id"));
		case "demand":
			return publish(me, p);
		case "orderList":
			return touristList(me, p.get("condition"));
		case "delOrder": {
			Demand d = find(p.get("demand_id"));
			if (d == null || d.tourist != me) {
				return fail("订单不存在");
			}
			if (d.status == 2 || d.status == 3) {
				return fail("订单已付款，不能删除");
			}
			if (d.status == 4) {
				d.hiddenForTourist = true;
			} else {
				demands.remove(d);
			}
			return ok("删除成功");
		}
		case "cancelOrder":
			for (String id : String.valueOf(p.get("demand_id")).split(",")) {
				Demand d = find(id);
				if (d != null && d.tourist == me && d.status == 4) {
					d.hiddenForTourist = true;
				}
			}
			return ok("删除成功");
		case "orderDetail": {
			Demand d = find(p.get("demand_id"));
			if (d == null || d.tourist != me) {
				return fail("订单不存在");
			}
			// The breakdown of the spot the demand was published for, as getPrice quotes it.
			String[] spot = { "", d.destination, "", String.valueOf(d.price), "0", "0" };
			for (String[] s : SCENIC) {
				if (s[1].equals(d.destination)) {
					spot = s;
				}
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("real_name", d.guide == null ? "" : d.guide.real_name);
			o.put("avatar", d.guide == null ? "" : avatarOf(d.guide));
			o.put("demand_id", String.valueOf(d.id));
			o.put("demand_no", d.demand_no);
			o.put("trip_start", d.trip_start);
			o.put("trip_end", d.trip_end);
			o.put("destination", d.destination);
			o.put("peoples", String.valueOf(d.peoples));
			o.put("remarks", d.remarks);
			o.put("grade", d.guide == null ? 5 : d.guide.grade);
			o.put("price", spot[3]);
			o.put("preference", spot[5]);
			o.put("ticket", spot[4]);
			o.put("total_fee", String.valueOf(d.price));
			Map<String, Object> r = ok("获取成功");
			r.put("order_info", o);
			return r;
		}
		case "pay":
			return pay(me, p);
		case "demandDetail": {
			Demand d = find(p.get("demand_id"));
			if (d == null || d.tourist != me) {
				return fail("订单不存在");
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("score", d.score);
			o.put("avatar", d.guide == null ? "" : avatarOf(d.guide));
			o.put("demand_no", d.demand_no);
			o.put("is_comment", d.is_comment);
			o.put("price", String.valueOf(d.price));
			o.put("trip_start", d.trip_start);
			o.put("remarks", d.remarks);
			o.put("peoples", String.valueOf(d.peoples));
			o.put("real_name", d.guide == null ? "" : d.guide.real_name);
			o.put("order_time", d.order_time);
			o.put("demand_id", String.valueOf(d.id));
			o.put("trip_end", d.trip_end);
			o.put("destination", d.destination);
			Map<String, Object> r = ok("获取成功");
			r.put("demand_info", o);
			return r;
		}
		case "maluation":
			return comment(me, p);
		case "ticket": {
			Map<String, Object> r = ok("获取成功");
			r.put("ticket_info", me.coupons);
			return r;
		}
		default:
			return fail("未知接口");
		}
	}

	private Object price(String scenicId) {
		for (String[] s : SCENIC) {
			if (s[0].equals(scenicId)) {
				int fee = Integer.parseInt(s[3]);
				int ticket = Integer.parseInt(s[4]);
				int derate = Integer.parseInt(s[5]);
				Map<String, Object> info = new LinkedHashMap<String, Object>();
				info.put("name", s[1]);
				info.put("time", s[2]);
				info.put("ticket", ticket == 0 ? "0" : String.valueOf(ticket));
				info.put("derate", fen(derate));
				info.put("total", fen(fee + ticket));
				info.put("price", fen(fee + ticket - derate));
				Map<String, Object> r = ok("获取成功");
				r.put("info", info);
				return r;
			}
		}
		return fail("景区不存在");
	}

	/** A fen amount with at least three digits, so that cutting the last two leaves the yuan. */
	private static String fen(int v) {
		return v < 100 ? String.format("%03d", v) : String.valueOf(v);
	}

	private Object publish(User me, Map<String, String> p) {
		int peoples = toInt(String.valueOf(p.get("peoples")), 0);
		int price = toInt(String.valueOf(p.get("price")), -1);
		if (empty(p.get("destination")) || empty(p.get("trip_start")) || empty(p.get("trip_end"))) {
			return fail("需求信息不完整");
		}
		if (peoples < 1) {
			return fail("人数不能小于1");
		}
		if (price < 0) {
			return fail("价格不正确");
		}
		Demand d = new Demand();
		d.id = nextDemandId++;
		d.demand_no = String.format("DS%08d", d.id);
		d.tourist = me;
		d.destination = p.get("destination");
		d.trip_start = p.get("trip_start");
		d.trip_end = p.get("trip_end");
		d.type = p.get("type");
		d.peoples = peoples;
		d.price = price;
		d.order_time = now();
		demands.add(d);
		Map<String, Object> r = ok("发布成功");
		r.put("number", 1);
		return r;
	}

	private Demand find(String id) {
		for (Demand d : demands) {
			if (String.valueOf(d.id).equals(id)) {
				return d;
			}
		}
		return null;
	}

	private String avatarOf(User u) {
		return empty(u.avatar) ? HOST + "/guide/files/portrait.png" : u.avatar;
	}

	private Object touristList(User me, String condition) {
		boolean history = "5".equals(condition);
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Demand d : demands) {
			if (d.tourist != me || d.hiddenForTourist || (d.status == 4) != history) {
				continue;
			}
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("real_name", d.guide == null ? "" : d.guide.real_name);
			m.put("mobile", d.guide == null ? "" : d.guide.mobile);
			m.put("trip_start", d.trip_start);
			m.put("trip_end", d.trip_end);
			m.put("demand_id", String.valueOf(d.id));
			m.put("grade", String.valueOf(d.guide == null ? 5 : d.guide.grade));
			m.put("is_complete", d.status == 4 ? "1" : "0");
			m.put("status", d.status);
			m.put("is_ready", d.is_ready);
			m.put("peoples", d.peoples);
			m.put("order_time", d.order_time);
			m.put("price", String.valueOf(d.price));
			m.put("destination", d.destination);
			m.put("avatar", d.guide == null ? "" : avatarOf(d.guide));
			m.put("remarks", d.remarks);
			list.add(m);
		}
		Map<String, Object> r = ok(list.isEmpty() ? "没有订单" : "获取成功");
		r.put("datalist", list);
		return r;
	}

	private Object pay(User me, Map<String, String> p) {
		Demand d = find(p.get("demand_id"));
		boolean weixin = "weixin".equals(p.get("pay_mode"));
		if (d == null || d.tourist != me || d.status != 1) {
			return weixin ? fail("订单不可支付") : "<html><body><p>订单不可支付</p></body></html>";
		}
		d.out_trade_no = d.demand_no + "-" + System.currentTimeMillis();
		if (weixin) {
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("total_fee", String.valueOf(d.price));
			info.put("spbill_create_ip", "127.0.0.1");
			info.put("out_trade_no", d.out_trade_no);
			info.put("notify_url", NOTIFY_URL);
			info.put("body", "道说-" + d.destination);
			Map<String, Object> r = ok("下单成功");
			r.put("pay_info", info);
			return r;
		}
		return "<html><body><h2>支付宝支付</h2><p>订单号：" + d.demand_no + "</p><p>金额：" + (d.price / 100.0)
				+ "元</p><p>商户订单号：" + d.out_trade_no + "</p><p>请在支付宝中完成支付</p></body></html>";
	}

	private Object notifyPaid(String outTradeNo) {
		for (Demand d : demands) {
			if (!empty(outTradeNo) && outTradeNo.equals(d.out_trade_no) && d.status == 1) {
				d.status = 2;
				return ok("success");
			}
		}
		return fail("订单不存在或已支付");
	}

	private Object comment(User me, Map<String, String> p) {
		Demand d = find(p.get("demand_id"));
		int score = toInt(String.valueOf(p.get("score")), 0);
		if (d == null || d.tourist != me) {
			return fail("订单不存在");
		}
		if (d.status != 3) {
			return fail(d.is_comment == 1 ? "已评价" : "服务尚未开始，不能评价");
		}
		if (score < 1 || score > 5) {
			return fail("请选择评分");
		}
		d.score = score;
		d.content = empty(p.get("content")) ? "" : p.get("content");
		d.comment_time = now();
		d.is_comment = 1;
		d.status = 4;
		Map<String, Object> c = new LinkedHashMap<String, Object>();
		c.put("score", String.valueOf(score));
		c.put("nickname", me.nickname);
		c.put("avatar", avatarOf(me));
		c.put("content", d.content);
		c.put("time", d.comment_time);
		d.guide.comments.add(0, c);
		int sum = 0;
		for (Map<String, Object> x : d.guide.comments) {
			sum += Integer.parseInt((String) x.get("score"));
		}
		d.guide.grade = Math.max(1, Math.round((float) sum / d.guide.comments.size()));
		d.guide.money += d.price;
		Map<String, Object> in = new LinkedHashMap<String, Object>();
		in.put("avatar", avatarOf(me));
		in.put("rebate", d.price);
		in.put("destination", d.destination);
		in.put("real_name", me.nickname);
		in.put("money", d.price);
		in.put("time", d.comment_time);
		d.guide.income.add(0, in);
		return ok("评论成功");
	}

	// ---- guide ----

	private Object search(Map<String, String> p) {
		final double lon, lat;
		try {
			lon = Double.parseDouble(p.get("longitude"));
			lat = Double.parseDouble(p.get("latitude"));
		} catch (Exception e) {
			return fail("位置不正确");
		}
		int num = toInt(String.valueOf(p.get("num")), 20);
		List<User> guides = new ArrayList<User>();
		for (User u : users.values()) {
			if ("通过".equals(u.is_pass) && u.latitude != null) {
				guides.add(u);
			}
		}
		Collections.sort(guides, Comparator.comparingDouble(u -> distance(lat, lon, u.latitude, u.longitude)));
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (User u : guides.subList(0, Math.min(num, guides.size()))) {
			Map<String, Object> m = new LinkedHashMap<String, Object>();
			m.put("longitude", u.longitude);
			m.put("latitude", u.latitude);
			m.put("avatar", avatarOf(u));
			m.put("grade", u.grade);
			m.put("real_name", u.real_name);
			list.add(m);
		}
		Map<String, Object> r = ok(list.isEmpty() ? "附近暂无导游" : "附近有" + list.size() + "位导游");
		r.put("datalist", list);
		return r;
	}

	/** Great-circle distance in metres. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private Object ciceroni(String action, User me, Map<String, String> p, Map<String, byte[]> f) {
		switch (action) {
		case "updPoint":
			try {
				me.longitude = Double.parseDouble(p.get("longitude"));
				me.latitude = Double.parseDouble(p.get("latitude"));
			} catch (Exception e) {
				return fail("位置不正确");
			}
			return ok("位置已更新");
		case "getInfo": {
			Map<String, Object> g = new LinkedHashMap<String, Object>();
			g.put("id_card_front", me.id_card_front);
			g.put("id_card_back", me.id_card_back);
			g.put("card_photo", me.card_photo);
			g.put("is_guide", empty(me.card_photo) ? "0" : "1");
			g.put("real_name", me.real_name);
			g.put("city", me.city);
			g.put("is_really", empty(me.id_card_front) || empty(me.id_card_back) ? "0" : "1");
			g.put("is_pass", me.is_pass);
			Map<String, Object> r = ok("获取成功");
			r.put("guide_info", g);
			return r;
		}
		case "apply":
			return apply(me, p, f);
		case "wallet": {
			Map<String, Object> w = new LinkedHashMap<String, Object>();
			w.put("is_able", me.pending ? 0 : 1);
			w.put("has_alipay", empty(me.alipay_no) ? 0 : 1);
			w.put("money", me.money);
			w.put("withdraw", me.withdraw);
			Map<String, Object> r = ok("获取成功");
			r.put("wallet_info", w);
			return r;
		}
		case "income": {
			Map<String, Object> r = ok("获取成功");
			r.put("datalist", me.income);
			return r;
		}
		case "alipayDetail": {
			if (empty(me.alipay_no)) {
				return fail("未绑定支付宝账户");
			}
			Map<String, Object> info = new LinkedHashMap<String, Object>();
			info.put("alipay_name", me.alipay_name);
			info.put("alipay_no", me.alipay_no);
			Map<String, Object> r = ok("获取成功");
			r.put("info", info);
			return r;
		}
		case "updAlipayNo":
			if (empty(p.get("alipay_no")) || empty(p.get("alipay_name"))) {
				return fail("请填写支付宝账号和姓名");
			}
			me.alipay_no = p.get("alipay_no").trim();
			me.alipay_name = p.get("alipay_name").trim();
			return ok("保存成功");
		case "cash": {
			int money = toInt(String.valueOf(p.get("money")), -1);
			if (empty(me.alipay_no)) {
				return fail("请先绑定支付宝账户");
			}
			if (me.pending) {
				return fail("已有提现申请在处理中");
			}
			if (money <= 0) {
				return fail("提现金额必须大于0");
			}
			if (money > me.money) {
				return fail("提现金额不可大于可提金额");
			}
			me.money -= money;
			me.withdraw += money;
			me.pending = true;
			Map<String, Object> c = new LinkedHashMap<String, Object>();
			c.put("money", money);
			c.put("status", 0);
			c.put("time", now());
			me.cash.add(0, c);
			return ok("提现申请已提交");
		}
		case "cashRecord": {
			Map<String, Object> r = ok("获取成功");
			r.put("datalist", me.cash);
			return r;
		}
		case "comments": {
			Map<String, Object> r = ok(me.comments.isEmpty() ? "暂无评论" : "获取成功");
			r.put("datalist", me.comments);
			return r;
		}
		default:
			return guideOrders(action, me, p);
		}
	}

	private Object apply(User me, Map<String, String> p, Map<String, byte[]> f) {
		boolean change = false;
		if (!empty(p.get("real_name"))) {
			me.real_name = p.get("real_name").trim();
			change = true;
		}
		if (!empty(p.get("city"))) {
			me.city = p.get("city").trim();
			change = true;
		}
		if (f.containsKey("id_card_front")) {
			me.id_card_front = store(f.get("id_card_front"), "front.jpg");
			change = true;
		}
		if (f.containsKey("id_card_back")) {
			me.id_card_back = store(f.get("id_card_back"), "back.jpg");
			change = true;
		}
		if (f.containsKey("card_photo")) {
			me.card_photo = store(f.get("card_photo"), "guidecard.jpg");
			change = true;
		}
		if (change) {
			return ok("保存成功");
		}
		List<String> missing = new ArrayList<String>();
		if (empty(me.real_name)) {
			missing.add("姓名");
		}
		if (empty(me.city)) {
			missing.add("服务城市");
		}
		if (empty(me.id_card_front) || empty(me.id_card_back)) {
			missing.add("身份证照片");
		}
		if (empty(me.card_photo)) {
			missing.add("导游证照片");
		}
		if (!missing.isEmpty()) {
			return fail("请先完善：" + String.join("、", missing));
		}
		me.is_pass = "通过";
		return ok("申请已通过");
	}

	private Object guideOrders(String action, User me, Map<String, String> p) {
		boolean approved = "通过".equals(me.is_pass);
		switch (action) {
		case "top": {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Demand d : demands) {
				if (d.status == 0 && d.guide == null) {
					Map<String, Object> m = new LinkedHashMap<String, Object>();
					m.put("trip_start", d.trip_start);
					m.put("remarks", d.remarks);
					m.put("grade", "5");
					m.put("destination", d.destination);
					m.put("price", String.valueOf(d.price));
					m.put("peoples", d.peoples);
					m.put("demand_id", String.valueOf(d.id));
					m.put("trip_end", d.trip_end);
					list.add(m);
				}
			}
			Map<String, Object> r = ok(list.isEmpty() ? "暂无需求" : "获取成功");
			r.put("datalist", list);
			return r;
		}
		case "rob": {
			Demand d = find(p.get("demand_id"));
			if (!approved) {
				return fail("您还不是认证导游");
			}
			if (d == null || d.status != 0 || d.guide != null) {
				return fail("该需求已被抢或已取消");
			}
			if (d.tourist == me) {
				return fail("不能抢自己发布的需求");
			}
			d.guide = me;
			d.status = 1;
			return ok("抢单成功");
		}
		case "orderList": {
			boolean history = "1".equals(p.get("condition"));
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Demand d : demands) {
				if (d.guide != me || d.hiddenForGuide || (d.status == 4) != history) {
					continue;
				}
				Map<String, Object> m = new LinkedHashMap<String, Object>();
				m.put("demand_id", String.valueOf(d.id));
				m.put("order_time", d.order_time);
				m.put("is_complete", d.status == 4 ? "1" : "0");
				m.put("trip_end", d.trip_end);
				m.put("price", String.valueOf(d.price));
				m.put("mobile", d.tourist.mobile);
				m.put("destination", d.destination);
				m.put("avatar", avatarOf(d.tourist));
				m.put("nickname", d.tourist.nickname);
				m.put("status", d.status);
				m.put("trip_start", d.trip_start);
				list.add(m);
			}
			Map<String, Object> r = ok(list.isEmpty() ? "没有订单" : "获取成功");
			r.put("datalist", list);
			return r;
		}
		case "orderDetail": {
			Demand d = find(p.get("demand_id"));
			if (d == null || d.guide != me) {
				return fail("订单不存在");
			}
			Map<String, Object> o = new LinkedHashMap<String, Object>();
			o.put("trip_end", d.trip_end);
			o.put("destination", d.destination);
			o.put("is_ready", d.is_ready);
			o.put("guide_remarks", d.guide_remarks);
			o.put("status", d.status);
			o.put("is_complete", d.status == 4 ? "1" : "0");
			o.put("grade", me.grade);
			o.put("peoples", d.peoples);
			o.put("price", String.valueOf(d.price));
			o.put("demand_id", String.valueOf(d.id));
			o.put("remarks", d.remarks);
			o.put("trip_start", d.trip_start);
			Map<String, Object> r = ok("获取成功");
			r.put("order_info", o);
			return r;
		}
		case "updOrder": {
			Demand d = find(p.get("demand_id"));
			if (d == null || d.guide != me) {
				return fail("订单不存在");
			}
			if (!empty(p.get("guide_remarks"))) {
				d.guide_remarks = p.get("guide_remarks").trim();
			}
			if (p.containsKey("is_ready")) {
				int ready = toInt(p.get("is_ready"), -1);
				if (d.status < 2) {
					return fail("订单尚未付款");
				}
				if (d.status > 3 || ready != d.is_ready + 1 || ready > 2) {
					return fail("订单状态不正确");
				}
				d.is_ready = ready;
				if (ready == 2) {
					d.status = 3;
				}
			}
			Map<String, Object> r = ok("更新成功");
			r.put("price", String.valueOf(d.price));
			r.put("remarks", d.remarks);
			r.put("grade", String.valueOf(me.grade));
			r.put("guide_remarks", d.guide_remarks);
			return r;
		}
		case "cancelOrder": {
			String[] ids = String.valueOf(p.get("demand_id")).split(",");
			for (String id : ids) {
				Demand d = find(id);
				if (d == null || d.guide != me) {
					return code(0, "订单不存在");
				}
				if (d.status == 4) {
					d.hiddenForGuide = true;
				} else if (d.status < 2) {
					d.guide = null;
					d.status = 0;
				} else {
					return code(0, "订单已付款，不能取消");
				}
			}
			return code(1, ids.length > 1 ? "删除成功" : "操作成功");
		}
		default:
			return fail("未知接口");
		}
	}

	/** A reply with a numeric status, which both the Retrofit (int) and the xUtils (String) callers read. */
	private static Map<String, Object> code(int status, String mess) {
		Map<String, Object> m = new LinkedHashMap<String, Object>();
		m.put("status", status);
		m.put("mess", mess);
		return m;
	}

	// ---- pictures ----

	private static byte[] png(int argb) {
		int[] px = new int[32 * 32];
		java.util.Arrays.fill(px, argb);
		return png(px, 32, 32);
	}

	private static byte[] png(int[] argb, int w, int h) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < h; y++) {
				raw.write(0);
				for (int x = 0; x < w; x++) {
					int c = argb[y * w + x];
					raw.write(c >> 16 & 0xff);
					raw.write(c >> 8 & 0xff);
					raw.write(c & 0xff);
				}
			}
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			DeflaterOutputStream deflater = new DeflaterOutputStream(compressed, new Deflater(9));
			deflater.write(raw.toByteArray());
			deflater.close();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
			ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
			writeInt(ihdr, w);
			writeInt(ihdr, h);
			ihdr.write(new byte[] { 8, 2, 0, 0, 0 });
			chunk(out, "IHDR", ihdr.toByteArray());
			chunk(out, "IDAT", compressed.toByteArray());
			chunk(out, "IEND", new byte[0]);
			return out.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		writeInt(out, data.length);
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16 & 0xff);
		out.write(v >>> 8 & 0xff);
		out.write(v & 0xff);
	}
}
