package com.quavelio.android.net;

/**
 * 网络异常Code，定义为负数
 */
public class HttpFailCode {

	/**
	 * 0xffff0003
	 */
	public static final int CONNECT_TIME_OUT = -65533;

	/**
	 * 0xffff0004
	 */
	public static final int SOCKET_TIME_OUT = -65532;

	/**
	 * 0xffff0002
	 */
	public static final int NONETWORK = -65534;

	/**
	 * 0xffff0001
	 */
	public static final int UNDEFINED = -65535;
	
	/**
	 * 0xffff0006
	 */
	public static final int HTTP_404 = -65530;
	
	/**
	 * 0xffff0005
	 */
	public static final int SERVER_ERROR = -65531;
	
	/**
	 * 0xffff0007
	 */
	public static final int UN_KNOWN_HOST = -65529;

}
