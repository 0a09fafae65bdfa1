/*
 * Holds logging switches, server address constants and push settings, and picks the active API
 * host from the mutable ServerHostType. getHost maps each of the three type names to its host
 * constant and stores the result in the static host field. getLogDir creates the log folder under
 * CacheConfig's root.
 */
package com.quavelio.android.config;

import java.io.File;

public class Config {
	public static final boolean PRINT_TO_FILE = false;// 是否输出到文件
	public static final boolean PRINT_TO_SYSTEM = false;// 是否输出到系统内输出

	/** 系统标准输出配置等级 */
	public final static int LEVEL_PRINT_TO_SYSTEM = 2;

	/** 文件输出配置等级 */
	public final static int LEVEL_PRINT_TO_FILE = 6;

	/** 分发渠道名称 */
	public final static String CHANNEL_NAME = "channel";
	/**
	 * Each name pairs with the host constant that getHost returns for it, e.g. Type_dohkoHost
	 * gives dohkoHost.
	 */
	public final static String Type_debugHost = "debugHost";
	public final static String Type_dohkoHost = "dohkoHost";
	public final static String Type_realHost = "realHost";
	/**
	 * 正式服务器
	 */
	public static final String realHost = "http://api.lendsite.example";
	/**
	 * 开发服务器
	 */
	public static final String dohkoHost = "http://dohko.api.lendsite.example";
	/**
	 * 开发服务器web
	 */
	public static final String dohkoWWWHost = "http://dohko.www.lendsite.example";
	/**
	 * 调试服务器
	 */
	public static final String debugHost = "http://10.10.0.90:8080";
	/**
	 * 帮助中心
	 */
	public final static String helpHost = "http://m.lendsite.example";
	/**
	 * gozap用户授权验证
	 */
	public static final String apiBelvinia = "https://api.lendsite.example/xauth/access_token";

	/** 当前服务器地址 */
	public static String host;
	/** 当前服务器类型 */
	public static String ServerHostType = Type_realHost;

	/** 输出日志文件名字 */
	public final static String LOG_FILENAME = "log";
	/**
	 * 日志文件最大值
	 */
	public final static int MAX_LOG_SIZE = 307200; // 日志文件最大值

	/** 输出日志文件路径 */
	private static final String LOG_DIR = CacheConfig.getRootDir() + "log/";

	/** 推送APPID */
	public static final String PUSH_APP_ID = "00000000000000000000000000";
	public static final String SHARED_PREFS_NAME_PUSH = "SHARED_PREFS_NAME_PUSH";

	public static String getLogDir() {
		File file = new File(LOG_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		return file.getAbsolutePath() + "/";
	}

	public static String getHost() {
		// If ServerHostType matches none of the three names, host keeps whatever it held before,
		// which is null if it was never set.
		if (ServerHostType.equals(Type_debugHost)) {
			host = debugHost;
		} else if (ServerHostType.equals(Type_dohkoHost)) {
			host = dohkoHost;
		} else if (ServerHostType.equals(Type_realHost)) {
			host = realHost;
		}
		return host;
	}
}
