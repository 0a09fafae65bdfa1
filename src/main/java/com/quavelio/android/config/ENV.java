/*
 * Compile-time build flags and identifiers: the logging and release switches, the channel, the
 * version and the build number.
 */
package com.quavelio.android.config;

public class ENV {
	public final static boolean isLog = false;
	/**
	 * 是否是发布版本
	 */
	public final static boolean isRelease = true;
	/**
	 * 分发渠道
	 */
	public final static String CHANNEL_NO = "quavelio";
	public static final boolean isDev = false;
	public static final String version = "1.0.0";
	public static final String buildno = "1";
}
