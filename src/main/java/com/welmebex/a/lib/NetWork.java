/*
 * Reads the MAC address of the current Wi-Fi connection through the application context's
 * WifiManager, returning an empty string when there is no connection info.
 */
package com.welmebex.a.lib;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetWork {

	/**
	 * WiFi网卡的MAC地址
	 */
	public static String getMacAddr(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		return info == null ? "" : info.getMacAddress();
	}
}
