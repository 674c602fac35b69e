package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server, run in-process by the tests and the start on 127.0.0.1; the JVM's
 * http.proxyHost and http.proxyPort point every address the app names at it, so it answers
 * absolute-form request lines as a proxy would. Paths holding "/api/" are the JSON API that
 * LoadDataManager calls (login, points, spending, statistics, phone codes, pay orders, the latest
 * version); every other
 * path is a file of its folder, served whole or from a "Range: bytes=N-" offset. Phone codes are a
 * stand-in for the SMS service: the code is made here and printed, not sent. Pay orders are a
 * billing stand-in: an order is made, and it always stays unpaid.
 */
public class StubServer {

	private final HttpServer http;
	private final File root;
	private final Map<String, String> passwords = new ConcurrentHashMap<>();
	private final Map<String, Integer> points = new ConcurrentHashMap<>();
	private final Map<String, Integer> stats = new ConcurrentHashMap<>();
	private final Map<String, String> phones = new ConcurrentHashMap<>();
	private final Map<String, String> phoneCodes = new ConcurrentHashMap<>();
	private final Random random = new Random();
	private volatile String latestVersion = "{\"code\":0,\"versionCode\":0}";

	public StubServer(File root) throws IOException {
		this.root = root;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(Executors.newCachedThreadPool());
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	public int port() {
		return http.getAddress().getPort();
	}

	public File root() {
		return root;
	}

	public void addAccount(String username, String password, int accountPoints) {
		passwords.put(username, password);
		points.put(username, accountPoints);
	}

	public int points(String username) {
		return points.get(username);
	}

	/** How many downloads the app has reported under this statistics name. */
	public int stat(String name) {
		return stats.getOrDefault(name, 0);
	}

	/** Publishes a version of the app, its APK at this path of the folder. */
	public void publishVersion(int versionCode, String versionName, String apkPath) {
		latestVersion = "{\"code\":0,\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionName
				+ "\",\"url\":\"" + apkPath + "\"}";
	}

	/** The last code made for this phone number, as the SMS would have carried it. */
	public String phoneCode(String phone) {
		return phoneCodes.get(phone);
	}

	private void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		int api = path.indexOf("/api/");
		if (api != -1) {
			answer(exchange, 200, api(path.substring(api + 5), query(exchange.getRequestURI().getRawQuery()))
					.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
		} else {
			serveFile(exchange, new File(root, path));
		}
	}

	private String api(String name, Map<String, String> q) {
		String user = q.get("username");
		switch (name) {
		case "login":
			if (user == null || !q.getOrDefault("password", "").equals(passwords.get(user))) {
				return "{\"code\":1,\"msg\":\"用户名或密码错误\"}";
			}
			return "{\"code\":0,\"username\":\"" + user + "\",\"points\":" + points.get(user)
					+ ",\"phone\":\"" + phones.getOrDefault(user, "") + "\"}";
		case "points":
			if (!points.containsKey(user)) {
				return "{\"code\":1}";
			}
			return "{\"code\":0,\"countPoints\":" + points.get(user) + "}";
		case "spend":
			int spend = Integer.parseInt(q.get("points"));
			if (!points.containsKey(user) || points.get(user) < spend) {
				return "{\"code\":2,\"msg\":\"积分不足\"}";
			}
			return "{\"code\":0,\"countPoints\":" + points.merge(user, -spend, Integer::sum) + "}";
		case "tongji":
			stats.merge(q.get("name"), Integer.parseInt(q.get("count")), Integer::sum);
			return "{\"code\":0}";
		case "phonecode":
			String code = String.format("%06d", random.nextInt(1000000));
			phoneCodes.put(q.get("phone"), code);
			System.out.println("StubServer: phone code for " + q.get("phone") + " is " + code);
			return "{\"code\":0}";
		case "verifyphone":
			if (!q.get("code").equals(phoneCodes.get(q.get("phone"))) || !points.containsKey(user)) {
				return "{\"code\":1,\"msg\":\"验证码不正确\"}";
			}
			phones.put(user, q.get("phone"));
			return "{\"code\":0}";
		case "payorder":
			return "{\"code\":0,\"orderNumber\":\"" + System.nanoTime() + "\",\"partnerId\":\"stub\",\"prepayId\":\"wx"
					+ random.nextInt(Integer.MAX_VALUE) + "\",\"nonceStr\":\"" + Integer.toHexString(random.nextInt())
					+ "\",\"timeStamp\":\"" + System.currentTimeMillis() / 1000 + "\",\"sign\":\"stub\"}";
		case "version":
			return latestVersion;
		case "payresult":
			return "{\"code\":0,\"paid\":false}";
		default:
			return "{\"code\":404}";
		}
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return q;
	}

	private void serveFile(HttpExchange exchange, File file) throws IOException {
		if (!file.isFile()) {
			answer(exchange, 404, new byte[0], "text/plain");
			return;
		}
		long from = 0;
		String range = exchange.getRequestHeaders().getFirst("Range");
		if (range != null && range.startsWith("bytes=")) {
			from = Long.parseLong(range.substring(6, range.indexOf('-')));
		}
		byte[] body;
		try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
			body = new byte[(int) Math.max(0, in.length() - from)];
			in.seek(Math.min(from, in.length()));
			in.readFully(body);
		}
		answer(exchange, range == null ? 200 : 206, body, "application/octet-stream");
	}

	private static void answer(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
