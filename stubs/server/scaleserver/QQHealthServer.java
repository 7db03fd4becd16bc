/*
 * Stand-in for QQ Health's weight report (https://openmobile.qq.com/v3/health/report_weight),
 * Tencent's service, which can't be had here. It answers as that API does: ret 0 for a full
 * report with a valid token, which it keeps; 100014 for an expired token, 100016 for a missing
 * or unknown one, -10004 for a missing parameter. A setting points the name at this machine
 * (127.0.0.1 openmobile.qq.com in /etc/hosts), and the JVM is told to trust its certificate
 * (target/tls.jks, made by the build). It answers on the TLS listener of the app's server
 * replacement, which holds this machine's port 443.
 */
package scaleserver;

import com.sun.net.httpserver.HttpsServer;

import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class QQHealthServer {

	private static final String[] REQUIRED = { "oauth_consumer_key", "openid", "time", "weight", "fat_per", "bmi" };

	/** the reports accepted, each its parameters */
	public final List<Map<String, String>> reports = new ArrayList<>();
	private final Set<String> expired = new HashSet<>();

	/** the token expires: reports with it are refused from now on */
	public synchronized void expire(String token) {
		expired.add(token);
	}

	/** answers the reports on the TLS listener that the server replacement runs */
	public QQHealthServer on(HttpsServer https) {
		https.createContext("/v3/health/report_weight", ex -> {
			Map<String, String> p = new HashMap<>();
			for (String kv : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
				int i = kv.indexOf('=');
				if (i > 0) {
					p.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8),
							URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
			byte[] out = ("{\"ret\":" + report(p) + ",\"msg\":\"\"}").getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream o = ex.getResponseBody()) {
				o.write(out);
			}
		});
		return this;
	}

	private synchronized int report(Map<String, String> p) {
		String token = p.get("access_token");
		if (token == null || token.isEmpty()) {
			return 100016;
		}
		if (expired.contains(token)) {
			return 100014;
		}
		for (String key : REQUIRED) {
			if (p.get(key) == null || p.get(key).isEmpty()) {
				return -10004;
			}
		}
		reports.add(p);
		return 0;
	}
}
