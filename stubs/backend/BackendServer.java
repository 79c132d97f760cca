// Stand-in for the app's backend server: the /carwash/ endpoints of api.example:8080, state in memory, seeded from data.json.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
	private static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

	private final Object lock = new Object();
	private final Random random = new SecureRandom();
	private final ExecutorService pool = Executors.newFixedThreadPool(4);
	private final HttpServer server;
	private final JSONArray stores, areas, denominations, products;
	private final JSONObject app;
	private final List<JSONObject> users = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Map<String, String> codes = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final List<JSONObject> cars = new ArrayList<>();
	private final Map<String, Map<String, String>> carPics = new HashMap<>();
	private final Map<String, List<JSONObject>> beautyOrders = new HashMap<>();
	private final List<String> messages = new ArrayList<>();
	private final String privateKey;
	private final byte[] apk = new byte[200 * 1024];
	private int seq = 1;

	private BackendServer(int port) throws IOException {
		File data = new File(System.getProperty("backend.data", "stubs/backend/data.json")).getAbsoluteFile();
		JSONObject d = JSON.parseObject(new String(Files.readAllBytes(data.toPath()), UTF_8));
		stores = d.getJSONArray("stores");
		areas = d.getJSONArray("areas");
		denominations = d.getJSONArray("denominations");
		products = d.getJSONArray("products");
		app = d.getJSONObject("app");
		for (Object o : d.getJSONArray("users")) {
			JSONObject u = (JSONObject) o;
			dated(u.getJSONArray("purchases"), "expenseTime");
			dated(u.getJSONArray("recharges"), "chargeTime");
			users.add(u);
		}
		File[] logos = new File(data.getParentFile(), "files").listFiles();
		if (logos != null)
			for (File f : logos) files.put(f.getName(), Files.readAllBytes(f.toPath()));
		try {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			privateKey = Base64.getEncoder().encodeToString(g.generateKeyPair().getPrivate().getEncoded());
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + i / 1024);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this);
		server.setExecutor(pool);
		server.start();
	}

	public static BackendServer start(int port) throws IOException {
		return new BackendServer(port);
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public String lastSmsCode(String mobile) {
		synchronized (lock) {
			return codes.get(mobile);
		}
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		start(port);
		System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/carwash/");
	}

	/** Turns {daysAgo, time} into a "yyyy-MM-dd HH:mm" field counted back from today. */
	private static void dated(JSONArray records, String key) {
		for (Object o : records) {
			JSONObject r = (JSONObject) o;
			LocalDateTime now = LocalDateTime.now();
			LocalDateTime t = now.toLocalDate().minusDays(r.getIntValue("daysAgo")).atTime(LocalTime.parse(r.getString("time")));
			if (t.isAfter(now)) t = now; // a record of today never lies in the future
			r.remove("daysAgo");
			r.remove("time");
			r.put(key, t.format(MINUTE));
		}
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String host = ex.getRequestHeaders().getFirst("Host");
			if (host == null) host = "127.0.0.1:" + server.getAddress().getPort();
			String type = "application/json;charset=UTF-8";
			byte[] body = null;
			if (path.startsWith("/carwash/files/") || path.startsWith("/carwash/download/")) {
				String name = path.substring(path.lastIndexOf('/') + 1);
				synchronized (lock) {
					body = path.startsWith("/carwash/files/") ? files.get(name) : name.equals(app.getString("file")) ? apk : null;
				}
				type = name.endsWith(".png") ? "image/png" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
						: name.matches(".*\\.jpe?g") ? "image/jpeg" : "application/octet-stream";
			} else if (path.startsWith("/carwash/")) {
				Req r = new Req(ex, host);
				JSONObject reply;
				synchronized (lock) {
					try {
						reply = route(path.substring("/carwash/".length()), r);
					} catch (RuntimeException e) {
						e.printStackTrace();
						reply = fail("服务器错误");
					}
				}
				if (reply != null) body = JSON.toJSONString(reply, SerializerFeature.WriteMapNullValue).getBytes(UTF_8);
			}
			int status = 200;
			if (body == null) {
				status = 404;
				type = "text/plain;charset=UTF-8";
				body = "Not Found".getBytes(UTF_8);
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			ex.getResponseBody().write(body);
		} finally {
			ex.close();
		}
	}

	private JSONObject route(String path, Req r) {
		JSONObject u = find(users, "uid", r.get("uid"));
		switch (path) {
		case "agency/login.do": {
			JSONObject m = byMobile(r.get("mobile"));
			if (m == null) return fail("该手机号未注册");
			if (!m.getString("password").equals(r.get("password"))) return fail("密码错误");
			return ok("登录成功", userJson(m, r.host));
		}
		case "agency/queryUserInfo.do": {
			if (u == null) return fail("用户不存在");
			JSONObject j = userJson(u, r.host);
			j.put("totalFee", num(u.getDoubleValue("balance")));
			return ok("查询成功", j);
		}
		case "agency/sendCode.do": {
			String mobile = r.get("mobile");
			if (mobile.isEmpty()) return fail("请输入手机号");
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(mobile, code);
			System.out.println("[SMS] " + mobile + ": " + code);
			return ok("验证码已发送", null);
		}
		case "common/verifySmsc.do":
			return r.get("smsCaptcha").equals(codes.get(r.get("mobile"))) ? ok("验证成功", null) : fail("验证码错误");
		case "storeAgency/create.do": {
			for (String k : new String[] {"username", "mobile", "password", "city", "areaId"})
				if (r.get(k).isEmpty()) return fail("请填写完整的注册信息");
			if (byMobile(r.get("mobile")) != null) return fail("该手机号已注册");
			long uid = 10000;
			for (JSONObject x : users) uid = Math.max(uid, Long.parseLong(x.getString("uid")));
			JSONObject n = new JSONObject();
			for (String k : new String[] {"username", "mobile", "password", "city", "areaId"}) n.put(k, r.get(k));
			n.put("uid", String.valueOf(uid + 1));
			n.put("photo", "");
			n.put("balance", 0);
			n.put("integral", "0");
			n.put("sex", "");
			n.put("purchases", new JSONArray());
			n.put("recharges", new JSONArray());
			users.add(n);
			return ok("注册成功", userJson(n, r.host));
		}
		case "agency/changePassword.do": {
			JSONObject m = byMobile(r.get("mobile"));
			String id = r.get("identifying");
			if (m == null) return fail("该手机号未注册");
			if (!id.equals("2") && !id.equals("3")) return fail("参数错误");
			if (id.equals("3") && !m.getString("password").equals(r.get("oldPwd"))) return fail("旧密码错误");
			if (r.get("newPwd").isEmpty()) return fail("新密码不能为空");
			m.put("password", r.get("newPwd"));
			return ok("密码修改成功", null);
		}
		case "storeAgency/update.do": {
			if (u == null) return fail("用户不存在");
			if (!r.get("username").isEmpty()) u.put("username", r.get("username"));
			if (!r.get("city").isEmpty()) u.put("city", r.get("city"));
			Part logo = r.files.get("logo");
			if (logo != null && logo.data.length > 0) u.put("photo", keep("photo" + u.getString("uid"), logo));
			return ok("保存成功", userJson(u, r.host));
		}
		case "common/areaList.do":
		case "common/province.do": {
			String parent = path.equals("common/province.do") || r.get("parentId").equals("null") ? "" : r.get("parentId");
			List<Object> l = new ArrayList<>();
			for (Object o : areas)
				if (parent.equals(String.valueOf(((JSONObject) o).getOrDefault("parentId", "")))) l.add(o);
			return reply(1, "查询成功", l, l.size());
		}
		case "storeAgency/index.do": {
			Double lat = dbl(r.get("alt")), lng = dbl(r.get("lgt"));
			if (lat == null || lng == null) return fail("缺少位置信息");
			List<JSONObject> l = new ArrayList<>();
			for (Object o : stores) {
				JSONObject s = (JSONObject) o;
				l.add(store(s, r.host, num(km(lat, lng, s.getDoubleValue("alt"), s.getDoubleValue("lgt")))));
			}
			l.sort(Comparator.comparingDouble(s -> s.getDoubleValue("distance")));
			return page(l, r);
		}
		case "storeAgency/detail.do": {
			JSONObject s = find(stores, "storeid", r.get("storeid"));
			return s == null ? fail("店铺不存在") : ok("查询成功", store(s, r.host, ""));
		}
		case "orderAgency/list.do":
		case "orderAgency/listRecharge.do": {
			if (u == null) return fail("用户不存在");
			boolean buys = path.equals("orderAgency/list.do");
			List<JSONObject> l = new ArrayList<>();
			for (Object o : u.getJSONArray(buys ? "purchases" : "recharges")) l.add(0, (JSONObject) o);
			String key = buys ? "expenseTime" : "chargeTime";
			l.sort(Comparator.comparing((JSONObject x) -> x.getString(key)).reversed());
			return page(l, r);
		}
		case "orderAgency/allTrade.do": {
			if (u == null) return fail("用户不存在");
			LocalDate b = date(r.get("beginTime")), e = date(r.get("endTime"));
			if (b == null || e == null || b.isAfter(e)) return fail("日期不正确");
			JSONObject j = new JSONObject(true);
			j.put("allTotalMoney", num(sum(u.getJSONArray("recharges"), "chargeTime", "chargeFee", b, e)));
			j.put("allExpend", num(sum(u.getJSONArray("purchases"), "expenseTime", "payFee", b, e)));
			return ok("查询成功", j);
		}
		case "common/voucher.do": {
			if (u == null) return fail("用户不存在");
			Double fee = dbl(r.get("totalFee"));
			String method = r.get("payMethodId");
			if (fee == null || fee <= 0) return fail("充值金额不正确");
			if (!method.equals("1") && !method.equals("2")) return fail("不支持的支付方式");
			String orderId = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", seq++);
			JSONObject order = new JSONObject();
			order.put("uid", u.getString("uid"));
			order.put("fee", Math.round(fee * 100) / 100.0);
			orders.put(orderId, order);
			JSONObject j = new JSONObject(true);
			if (method.equals("1")) {
				j.put("orderId", orderId);
				j.put("subject", "洗车账户充值");
				j.put("body", "账户充值" + num(fee) + "元");
				j.put("total_fee", String.format("%.2f", fee));
				j.put("notify_url", "http://" + r.host + "/carwash/common/addAccountStream.do");
				j.put("partner", "2088000000000000");
				j.put("seller_id", "pay@carwash.example");
				j.put("private_key_path", privateKey);
				JSONObject d = new JSONObject();
				d.put("payInfo", j);
				return ok("下单成功", d);
			}
			j.put("appid", "wx0000000000000000");
			j.put("noncestr", String.format("%032x", new BigInteger(128, random)));
			j.put("package", "Sign=WXPay");
			j.put("partnerid", "1900000000");
			j.put("prepayid", "wx" + orderId);
			j.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
			StringBuilder s = new StringBuilder();
			for (String k : j.keySet()) s.append(s.length() > 0 ? "&" : "").append(k).append('=').append(j.get(k));
			j.put("sign", md5(s.toString()));
			return ok("下单成功", j);
		}
		case "common/addAccountStream.do": {
			JSONObject order = orders.get(r.get("out_trade_no"));
			if (order == null) return fail("订单不存在");
			if (!r.get("status").equals("9000")) return ok("支付未完成，订单已记为未支付", null);
			if (order.getBooleanValue("paid")) return fail("订单已处理");
			order.put("paid", true);
			JSONObject owner = find(users, "uid", order.getString("uid"));
			double fee = order.getDoubleValue("fee");
			owner.put("balance", Math.round((owner.getDoubleValue("balance") + fee) * 100) / 100.0);
			JSONObject rec = new JSONObject(true);
			rec.put("chargeFee", num(fee));
			rec.put("chargeTime", LocalDateTime.now().format(MINUTE));
			owner.getJSONArray("recharges").add(rec);
			return ok("充值成功", null);
		}
		case "common/ucookb.do": {
			if (u == null) return fail("用户不存在");
			JSONObject j = new JSONObject();
			j.put("totalFee", num(u.getDoubleValue("balance")));
			return ok("查询成功", j);
		}
		case "common/denominationList.do":
			return reply(1, "查询成功", denominations, denominations.size());
		case "app/updateApp.do": {
			if (compare(app.getString("version"), r.get("version")) <= 0) return fail("当前已是最新版本");
			JSONObject j = new JSONObject(true);
			j.put("version", app.getString("version"));
			j.put("remark", app.getString("remark"));
			j.put("url", "http://" + r.host + "/carwash/download/" + app.getString("file"));
			return ok("发现新版本", j);
		}
		case "common/messageBoard.do": {
			if (r.get("message").isEmpty()) return fail("留言内容不能为空");
			messages.add(r.get("uid") + ": " + r.get("message"));
			return ok("留言成功", null);
		}
		case "car/queryCarInfo.do": {
			List<JSONObject> l = new ArrayList<>();
			for (JSONObject c : cars)
				if (c.getString("client_id").equals(r.get("client_id"))
						&& (r.get("car_number").isEmpty() || c.getString("car_number").equals(r.get("car_number")))) l.add(c);
			return reply(1, "查询成功", l, l.size());
		}
		case "car/addCarInfo.do": {
			String plate = r.get("car_number");
			if (r.get("client_id").isEmpty()) return fail("请先登录");
			if (plate.isEmpty()) return fail("请输入车牌号");
			if (find(cars, "car_number", plate) != null) return fail("该车牌已添加");
			JSONObject c = new JSONObject(true);
			c.put("id", cars.size() + 1);
			c.put("client_id", r.get("client_id"));
			c.put("car_number", plate);
			c.put("car_hand_name", r.get("car_hand_name"));
			c.put("add_car_time", LocalDateTime.now().format(MINUTE));
			c.put("insurance_status", 0);
			cars.add(c);
			return ok("添加成功", c);
		}
		case "car/uploadCarPic.do": {
			JSONObject c = find(cars, "car_number", r.get("car_number"));
			Part img = r.files.get("img");
			if (c == null) return fail("车辆不存在");
			if (img == null || img.data.length == 0) return fail("请选择图片");
			String name = keep("car" + c.getIntValue("id") + "-" + r.get("type"), img);
			carPics.computeIfAbsent(c.getString("car_number"), k -> new HashMap<>()).put(r.get("type"), name);
			return ok("上传成功", url(r.host, name));
		}
		case "car/queryProductList.do":
			return reply(1, "查询成功", products, products.size());
		case "car/orderBeauty.do": {
			if (u == null) return fail("请先登录");
			JSONObject p = find(products, "id", r.get("product_id")), s = find(stores, "storeid", r.get("storeid"));
			if (p == null) return fail("产品不存在");
			if (s == null) return fail("店铺不存在");
			JSONObject o = new JSONObject(true);
			o.put("id", String.valueOf(seq++));
			o.put("productName", p.getString("product_name"));
			o.put("productFee", p.get("product_fee"));
			o.put("storeName", s.getString("name"));
			o.put("orderTime", LocalDateTime.now().format(MINUTE));
			o.put("status", "已预约");
			beautyOrders.computeIfAbsent(u.getString("uid"), k -> new ArrayList<>()).add(0, o);
			return ok("预约成功", o);
		}
		case "car/queryBeautyOrder.do": {
			if (u == null) return fail("请先登录");
			List<JSONObject> l = beautyOrders.getOrDefault(u.getString("uid"), new ArrayList<>());
			return reply(1, "查询成功", l, l.size());
		}
		default:
			return null;
		}
	}

	private JSONObject byMobile(String mobile) {
		return find(users, "mobile", mobile);
	}

	private static JSONObject find(List<?> list, String key, String value) {
		for (Object o : list)
			if (value.equals(((JSONObject) o).getString(key))) return (JSONObject) o;
		return null;
	}

	private JSONObject userJson(JSONObject u, String host) {
		JSONObject j = new JSONObject(true);
		for (String k : new String[] {"uid", "username", "mobile", "city", "areaId"}) j.put(k, u.getString(k));
		j.put("photo", url(host, u.getString("photo")));
		j.put("menoy", String.valueOf(num(u.getDoubleValue("balance"))));
		j.put("integral", u.getString("integral"));
		j.put("sex", u.getString("sex"));
		return j;
	}

	private JSONObject store(JSONObject s, String host, Object distance) {
		JSONObject j = new JSONObject(true);
		j.putAll(s);
		j.put("logo", url(host, s.getString("logo")));
		j.put("distance", distance);
		return j;
	}

	/** Stores an upload under a fresh name and returns that name. */
	private String keep(String prefix, Part p) {
		Matcher m = Pattern.compile("\\.([A-Za-z0-9]{1,5})$").matcher(p.filename);
		String name = prefix + "-" + (seq++) + "." + (m.find() ? m.group(1).toLowerCase() : "jpg");
		files.put(name, p.data);
		return name;
	}

	private static String url(String host, String name) {
		return name == null || name.isEmpty() ? "" : "http://" + host + "/carwash/files/" + name;
	}

	private static JSONObject reply(int code, String msg, Object data, Integer total) {
		JSONObject j = new JSONObject(true);
		j.put("code", code);
		j.put("msg", msg);
		j.put("data", data);
		if (total != null) j.put("total", total);
		return j;
	}

	private static JSONObject ok(String msg, Object data) {
		return reply(1, msg, data, null);
	}

	private static JSONObject fail(String msg) {
		return reply(0, msg, null, null);
	}

	/** The page asked for (1-based page, pagesize), or everything when they are not given. */
	private static JSONObject page(List<JSONObject> all, Req r) {
		Double page = dbl(r.get("page")), size = dbl(r.get("pagesize"));
		List<JSONObject> l = all;
		if (page != null && size != null && page >= 1 && size >= 1) {
			int from = (int) Math.min(all.size(), (page.intValue() - 1L) * size.intValue());
			l = all.subList(from, (int) Math.min(all.size(), (long) from + size.intValue()));
		}
		return reply(1, "查询成功", new ArrayList<>(l), all.size());
	}

	private static double sum(JSONArray records, String timeKey, String feeKey, LocalDate from, LocalDate to) {
		double total = 0;
		for (Object o : records) {
			JSONObject r = (JSONObject) o;
			LocalDate day = LocalDate.parse(r.getString(timeKey).substring(0, 10));
			if (!day.isBefore(from) && !day.isAfter(to)) total += r.getDoubleValue(feeKey);
		}
		return total;
	}

	/** A money or distance value rounded to 2 decimals, whole values without ".0". */
	private static Number num(double d) {
		double v = Math.round(d * 100) / 100.0;
		return v == Math.rint(v) ? (Number) (long) v : (Number) v;
	}

	private static Double dbl(String s) {
		try {
			double d = Double.parseDouble(s);
			return Double.isFinite(d) ? d : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static LocalDate date(String s) {
		try {
			return LocalDate.parse(s, DateTimeFormatter.ofPattern("yyyy/M/d"));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double km(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static int compare(String a, String b) {
		String[] x = a.split("\\."), y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int c = Long.compare(part(x, i), part(y, i));
			if (c != 0) return c;
		}
		return 0;
	}

	private static long part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Long.parseLong(digits.length() > 9 ? digits.substring(0, 9) : digits);
	}

	private static String md5(String s) {
		try {
			return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		}
	}

	private static final class Part {
		final String filename;
		final byte[] data;

		Part(String filename, byte[] data) {
			this.filename = filename;
			this.data = data;
		}
	}

	/** A request's parameters: query string plus a urlencoded or multipart body. */
	private static final class Req {
		final Map<String, String> params = new HashMap<>();
		final Map<String, Part> files = new HashMap<>();
		final String host;

		Req(HttpExchange ex, String host) throws IOException {
			this.host = host;
			form(ex.getRequestURI().getRawQuery());
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
			if (type != null && type.toLowerCase().startsWith("multipart/") && m.find()) multipart(body, m.group(1));
			else form(new String(body, UTF_8));
		}

		String get(String key) {
			String v = params.get(key);
			return v == null ? "" : v.trim();
		}

		private void form(String s) {
			if (s == null || s.isEmpty()) return;
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), UTF_8), URLDecoder.decode(pair.substring(i + 1), UTF_8));
			}
		}

		private void multipart(byte[] b, String boundary) {
			byte[] delim = ("--" + boundary).getBytes(ISO_8859_1);
			int p = indexOf(b, delim, 0);
			while (p >= 0 && p + delim.length + 2 <= b.length && b[p + delim.length] != '-') {
				int start = p + delim.length + 2;
				int headEnd = indexOf(b, "\r\n\r\n".getBytes(ISO_8859_1), start);
				int next = headEnd < 0 ? -1 : indexOf(b, delim, headEnd + 4);
				if (next < 0) return;
				String head = new String(b, start, headEnd - start, UTF_8);
				byte[] data = java.util.Arrays.copyOfRange(b, headEnd + 4, Math.max(headEnd + 4, next - 2));
				String name = attr(head, "name"), filename = attr(head, "filename");
				if (name != null) {
					if (filename != null) files.put(name, new Part(filename, data));
					else params.put(name, new String(data, UTF_8));
				}
				p = next;
			}
		}

		private static String attr(String head, String key) {
			Matcher m = Pattern.compile(";\\s*" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] b, byte[] pat, int from) {
			outer:
			for (int i = from; i <= b.length - pat.length; i++) {
				for (int j = 0; j < pat.length; j++)
					if (b[i + j] != pat[j]) continue outer;
				return i;
			}
			return -1;
		}
	}
}
