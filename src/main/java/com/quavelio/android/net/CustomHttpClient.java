/*
 * Builds the client lazily on the first getInstance call and keeps it in a static field, so every
 * later call returns the same object. Requests use HTTP/1.1 with a UTF-8 content charset, and
 * connections are pooled across callers.
 */
package com.quavelio.android.net;

import com.quavelio.android.config.HttpClientConfig;

import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

/**
 * 全局共用的线程安全 HttpClient，超时时长取自 HttpClientConfig
 */
public class CustomHttpClient {

	private static HttpClient customHttpClient;

	private CustomHttpClient() {
	}

	/**
	 * The method is synchronized on the class, so two threads making the first call at the same
	 * time cannot both build a client.
	 */
	public static synchronized HttpClient getInstance() {
		if (customHttpClient == null) {
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);
			HttpConnectionParams.setConnectionTimeout(params,
					HttpClientConfig.HTTP_CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, HttpClientConfig.HTTP_SOCKET_TIMEOUT);

			SchemeRegistry schReg = new SchemeRegistry();
			// Plain sockets serve http on port 80, and the default SSL factory serves https on
			// 443. No other scheme is registered.
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			customHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return customHttpClient;
	}
}
