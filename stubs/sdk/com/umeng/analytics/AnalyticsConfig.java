package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics SDK (not the real library): only keeps the channel name.
 */
public class AnalyticsConfig {
	private static String channel;

	/** The channel set with setChannel, else "". */
	public static String getChannel(Context context) {
		return channel != null ? channel : "";
	}

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
