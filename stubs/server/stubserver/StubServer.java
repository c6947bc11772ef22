/*
 * Runs a loopback HttpServer whose one handler tries, in order, a stored upload matching the path,
 * a generated HTML page, the fixed banner PNG, and otherwise a JSON reply: status "00" with data,
 * or "01" with errorMsg and, when a Backend.Fail asks for relogin, sub_status "1008". Paths under
 * /stub/ go to the test hooks instead of Backend.call. The Backend built from seed.json is shared
 * by the pooled handler threads and the public test methods. Every reply, error replies included,
 * is sent as HTTP 200 with no-cache.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's backend, which can't be had (server.md §1, §2, §5). A plain HTTP server
 * on 127.0.0.1 that answers the app's /EboxCI calls of both request stacks from in-memory state
 * (starting data: seed.json on the class path) and serves the pages and uploaded images the
 * replies point at. The other side — an SMS arriving, a parcel put in a locker or picked up, a
 * bill issued, a reviewer deciding — is played by tests through the methods below or the /stub/
 * paths, which the app never calls.
 */
public final class StubServer {

	private static final byte[] BANNER = Base64.getDecoder().decode(
			"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

	private final HttpServer http;
	private final ExecutorService pool;
	private final Backend backend;

	private StubServer(int port) throws IOException {
		InputStream in = StubServer.class.getResourceAsStream("/seed.json");
		if (in == null) {
			throw new IllegalStateException("seed.json is not on the class path");
		}
		try (InputStream seed = in) {
			backend = new Backend(JSON.parseObject(new String(seed.readAllBytes(), StandardCharsets.UTF_8)));
		}
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		pool = Executors.newCachedThreadPool();
		http.setExecutor(pool);
		http.createContext("/", this::handle);
		backend.baseUrl = baseUrl();
	}

	/** Starts a server on port (0 = a free one). */
	public static StubServer start(int port) {
		try {
			StubServer s = new StubServer(port);
			s.http.start();
			return s;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return http.getAddress().getPort();
	}

	/** "http://127.0.0.1:PORT", what the app's base URL setting takes. */
	public String baseUrl() {
		return "http://127.0.0.1:" + port();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Port from -Dstub.port, else env STUB_PORT, else 8080; prints the base URL and runs until killed. */
	public static void main(String[] args) throws InterruptedException {
		String port = System.getProperty("stub.port", System.getenv("STUB_PORT"));
		StubServer s = start(port == null || port.isEmpty() ? 8080 : Integer.parseInt(port));
		System.out.println(s.baseUrl());
		new CountDownLatch(1).await();
	}

	// ---- the other side, for tests (each mirrored by a /stub/ path) ----

	/** The last code sent to phone by SMS, or null. */
	public String lastSmsCode(String phone) {
		return backend.lastSmsCode(phone);
	}

	/** Adds an account whose bound phone is the account itself. */
	public void addUser(String phone, String password) {
		backend.addUser(phone, password, null);
	}

	/** Adds an account with its own bound phone ("" = none bound yet). */
	public void addUser(String account, String password, String tel) {
		backend.addUser(account, password, tel);
	}

	/** The user as LOGIN would answer, plus password (MD5), id_number and imagepath; null if none. */
	public JSONObject user(String account) {
		return backend.user(account);
	}

	/** Puts a parcel into a locker for account and returns its expId. */
	public String putParcel(String account) {
		return putParcel(account, null);
	}

	/** Same, with TackExpress fields to set (expcode, checknumber, storedtime, timeouttime, ...). */
	public String putParcel(String account, Map<String, String> fields) {
		return backend.putParcel(account, fields).getString("expId");
	}

	/** A parcel's TackExpress fields, or null. */
	public JSONObject parcel(String expId) {
		return backend.parcel(expId);
	}

	/** Marks a parcel picked up now. */
	public void pickUpParcel(String expId) {
		backend.pickUp(expId, null);
	}

	/** Issues a bill for a household number at a pay unit; returns its contractNo. */
	public String issueBill(String payUnitId, String household, String balance) {
		return backend.issueBill(payUnitId, household, balance, null).getString("contractNo");
	}

	/** The reviewer passes ("1") or fails ("2") the certification account uploaded. */
	public void reviewCertification(String account, boolean pass) {
		backend.review(account, pass);
	}

	/** Every order getPayUrl recorded; each stays "unpaid". */
	public JSONArray orders() {
		return backend.list(backend.orders);
	}

	public JSONArray feedback() {
		return backend.list(backend.feedback);
	}

	public JSONArray boxApplications() {
		return backend.list(backend.boxes);
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			Req r = Req.read(ex);
			Req.Upload file = backend.upload(r.path);
			if (file != null) {
				send(ex, file.contentType, file.bytes);
			} else if (r.path.startsWith("/EboxCI/page/") || r.path.equals("/EboxCI/pay/page.do")) {
				send(ex, "text/html;charset=UTF-8", page(r).getBytes(StandardCharsets.UTF_8));
			} else if (r.path.equals("/EboxCI/static/banner.png")) {
				send(ex, "image/png", BANNER);
			} else {
				reply(ex, r);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			JSONObject o = new JSONObject(true);
			o.put("status", "01");
			o.put("errorMsg", "服务器繁忙，请稍后再试");
			send(ex, "application/json;charset=UTF-8", o.toJSONString().getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private void reply(HttpExchange ex, Req r) throws IOException {
		JSONObject o = new JSONObject(true);
		try {
			Object data = r.path.startsWith("/stub/") ? hook(r) : backend.call(r);
			o.put("status", "00");
			o.put("data", data);
		} catch (Backend.Fail f) {
			o.put("status", "01");
			o.put("errorMsg", f.getMessage());
			if (f.relogin) {
				o.put("sub_status", "1008");
			}
		}
		send(ex, "application/json;charset=UTF-8", JSON.toJSONString(o).getBytes(StandardCharsets.UTF_8));
	}

	/** The /stub/ paths: the same as the Java methods above. */
	private Object hook(Req r) {
		switch (r.path) {
		case "/stub/sms":
			String code = lastSmsCode(r.get("account"));
			if (code == null) {
				throw Backend.fail("没有发给该号码的短信");
			}
			JSONObject o = new JSONObject(true);
			o.put("account", r.get("account"));
			o.put("code", code);
			return o;
		case "/stub/adduser":
			backend.addUser(r.get("account"), r.get("password"), r.params.get("tel"));
			return user(r.get("account"));
		case "/stub/user":
			JSONObject u = user(r.get("account"));
			if (u == null) {
				throw Backend.fail("该账号未注册");
			}
			return u;
		case "/stub/parcel":
			if (r.get("expId") != null) {
				return backend.pickUp(r.get("expId"), r.get("receivetime"));
			}
			Map<String, String> fields = new LinkedHashMap<>(r.params);
			return backend.putParcel(r.get("account"), fields);
		case "/stub/bill":
			return backend.issueBill(r.get("payUnitId"), r.get("account"), r.get("balance"), r.get("payMentDay"));
		case "/stub/certify":
			backend.review(r.get("account"), "1".equals(r.get("pass")) || "true".equals(r.get("pass")));
			return user(r.get("account"));
		case "/stub/orders":
			return orders();
		case "/stub/feedback":
			return feedback();
		case "/stub/boxes":
			return boxApplications();
		default:
			throw Backend.fail("没有这个测试接口");
		}
	}

	/** The small pages the replies point at: luck draw, the two explanations and the fee pay page. */
	private String page(Req r) {
		String title;
		String body;
		switch (r.path) {
		case "/EboxCI/page/luckdraw.html":
			title = "幸运大转盘";
			body = "<p id=\"r\">每天都有机会赢积分</p><button id=\"go\" disabled onclick=\"draw()\">开始抽奖</button>"
					+ "<script>function runAndroidMethod(){document.getElementById('go').disabled=false;}"
					+ "function draw(){var p=[0,5,10,20],n=p[Math.floor(Math.random()*p.length)];"
					+ "document.getElementById('go').disabled=true;"
					+ "document.getElementById('r').innerText=n>0?'恭喜获得'+n+'积分':'谢谢参与';"
					+ "android.runAndroidMethod(String(n));}</script>";
			break;
		case "/EboxCI/page/upload.html":
			title = "上传说明";
			body = "<p>请上传本人手持身份证的清晰照片，姓名和身份证号须与证件一致，审核通过后即完成实名认证。</p>";
			break;
		case "/EboxCI/page/overtime.html":
			title = "超期计算规则";
			body = "<p>快递入柜后" + backend.seed.getJSONObject("parcel").getIntValue("keepHours")
					+ "小时内免费保管，超过时间未取件即为超期，请尽快凭取件码取件。</p>";
			break;
		case "/EboxCI/pay/page.do":
			JSONObject order = backend.order(r.get("orderNo"));
			title = "收银台";
			body = order == null ? "<p>订单不存在</p>"
					: "<p>订单号：" + order.getString("orderNo") + "</p><p>金额：" + order.getString("total_fee")
							+ "元</p><p>状态：待支付</p><p>这是测试收银台，不会完成支付。</p>";
			break;
		default:
			title = "页面不存在";
			body = "<p>页面不存在</p>";
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
				+ "<title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	private static void send(HttpExchange ex, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
