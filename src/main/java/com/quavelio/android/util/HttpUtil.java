/*
 * Both request methods open a connection with the timeouts from HttpClientConfig, read the whole
 * body through readResponse, and disconnect in a finally block. encodeParams does the form
 * encoding both for the POST body and for appendQueryParams.
 */
package com.quavelio.android.util;

import com.quavelio.android.config.HttpClientConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 简单的 HTTP 请求（HttpURLConnection），返回响应体文字；非200状态抛出异常
 */
public class HttpUtil {

	/**
	 * POST 表单
	 */
	public static String postForm(String url, Map<String, String> params) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			// The body is written before readResponse asks for the status, because getResponseCode
			// is what sends the request and waits for the reply.
			byte[] body = encodeParams(params).getBytes("UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * GET 请求
	 */
	public static String get(String url) throws Exception {
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			return readResponse(conn);
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 把参数拼接到 url 后面，例如 "u" 加 {a=1} 得到 "u?a=1"；没有参数时 url 不变
	 */
	public static String appendQueryParams(String url, Map<String, String> params) {
		if (params == null || params.isEmpty()) {
			return url;
		}
		// A url that already has a query gets "&" instead: "u?x=1" with {a=b c} becomes
		// "u?x=1&a=b+c".
		return url + (url.contains("?") ? "&" : "?") + encodeParams(params);
	}

	private static HttpURLConnection open(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(HttpClientConfig.HTTP_CONNECTION_TIMEOUT);
		conn.setReadTimeout(HttpClientConfig.HTTP_SOCKET_TIMEOUT);
		return conn;
	}

	private static String encodeParams(Map<String, String> params) {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			// Pairs follow the map's iteration order. A null value becomes an empty one, giving
			// "a=", and spaces become "+", as form encoding requires.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append("&");
				}
				String value = entry.getValue() == null ? "" : entry.getValue();
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(value, "UTF-8"));
			}
		} catch (java.io.UnsupportedEncodingException e) {
			// Java always supports UTF-8, so this wrapping only satisfies the checked exception.
			throw new RuntimeException(e);
		}
		return sb.toString();
	}

	private static String readResponse(HttpURLConnection conn) throws Exception {
		int code = conn.getResponseCode();
		// Any status other than 200, including other 2xx codes, is thrown as an exception carrying
		// the code.
		if (code != HttpURLConnection.HTTP_OK) {
			throw new Exception("http status " + code);
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len;
		while ((len = in.read(buffer)) != -1) {
			os.write(buffer, 0, len);
		}
		in.close();
		// The body is decoded as UTF-8 whatever charset the response declares.
		return new String(os.toByteArray(), "UTF-8");
	}
}
