package com.umeng.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Stand-in for the Umeng analytics SDK (not the real library): only keeps the channel name.
 */
public class AnalyticsConfig {
	private static String channel;

	/** The channel set with setChannel, else the manifest meta-data UMENG_CHANNEL, else "". */
	public static String getChannel(Context context) {
		if (channel != null) {
			return channel;
		}
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
				return String.valueOf(info.metaData.get("UMENG_CHANNEL"));
			}
		} catch (Exception e) {
		}
		return "";
	}

	public static void setChannel(String channel) {
		AnalyticsConfig.channel = channel;
	}
}
