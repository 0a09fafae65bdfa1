/*
 * Connection and socket read timeout values for HTTP clients.
 */
package com.quavelio.android.config;

public class HttpClientConfig {

	public static final int HTTP_CONNECTION_TIMEOUT = 10000;// 连接超时时长
	public static final int HTTP_SOCKET_TIMEOUT = 20000;// socket读取超时时长

}
