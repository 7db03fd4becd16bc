/*
 * Encodes the form in the caller's charset and reads the answer in the same charset. For status
 * 400 and up it reads the error stream, so the server's own error text comes back. An I/O failure
 * is returned as JSON instead of thrown, for example {"ret":-1,"msg":"SocketTimeoutException"}.
 */
package com.rallemex.analyzer.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Posts a form to QQ's open API and returns its answer; a failed request answers with ret -1.
 */
public class QQDataRequest {

	public String submitPostData(String url, Map<String, Object> params, String encode) {
		try {
			byte[] form = HttpUtility.encode(params).getBytes(encode);
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
			OutputStream out = conn.getOutputStream();
			out.write(form);
			out.close();
			InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			// getErrorStream can be null when there is no error body, and the answer is then an
			// empty string.
			String answer = in == null ? "" : HttpUtility.read(in, encode);
			conn.disconnect();
			return answer;
		} catch (IOException e) {
			return "{\"ret\":-1,\"msg\":\"" + e.getClass().getSimpleName() + "\"}";
		}
	}
}
