/*
 * Sends a form as a GET query or a POST body over HttpURLConnection and returns the UTF-8 text of
 * a 200 answer; any other status or an I/O failure becomes a SageException. encode builds the form
 * string and read drains the answer stream. Both are package-level so QQDataRequest can reuse
 * them, and callers share one instance from getInstance.
 */
package com.rallemex.analyzer.http;

import com.rallemex.analyzer.util.SageException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a form to the server and returns the body of its answer.
 */
public class HttpUtility {

	private static final int TIMEOUT = 15000;
	private static HttpUtility instance;

	public static synchronized HttpUtility getInstance() {
		if (instance == null) {
			instance = new HttpUtility();
		}
		return instance;
	}

	public String executeNormalTask(HttpMethod method, String url, Map<String, String> params) throws SageException {
		HttpURLConnection conn = null;
		try {
			String form = encode(params);
			if (method == HttpMethod.Get && form.length() > 0) {
				url = url + (url.contains("?") ? "&" : "?") + form;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			if (method == HttpMethod.Post) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(form.getBytes("UTF-8"));
				out.close();
			}
			// Only 200 passes; any other code, 204 included, throws with the code in its message.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new SageException("服务器错误：" + conn.getResponseCode());
			}
			return read(conn.getInputStream(), "UTF-8");
		} catch (IOException e) {
			throw new SageException("网络连接失败，请检查网络");
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** the whole answer as text */
	static String read(InputStream in, String charset) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		// The loop ends when read returns -1 at the end of the stream.
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		return body.toString(charset);
	}

	/** the form's pairs; a missing value is left out */
	static String encode(Map<String, ?> params) throws IOException {
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, ?> e : params.entrySet()) {
			// Null values are dropped and pairs follow the map's iteration order, so a
			// LinkedHashMap {a=1, b=null, c="x y"} gives "a=1&c=x+y".
			if (e.getValue() == null) {
				continue;
			}
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
		}
		return form.toString();
	}
}
