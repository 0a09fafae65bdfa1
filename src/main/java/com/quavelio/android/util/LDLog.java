/*
 * Each method checks Constants.isDebug at the moment it is called, so changing that flag takes
 * effect for the next log call.
 */
package com.quavelio.android.util;

import android.util.Log;

/**
 * 日志输出，只在 Constants.isDebug 为 true 时打印
 */
public class LDLog {

	public static void d(String tag, String msg) {
		if (Constants.isDebug) {
			Log.d(tag, msg);
		}
	}

	public static void e(String tag, String msg) {
		if (Constants.isDebug) {
			Log.e(tag, msg);
		}
	}

	/**
	 * Logs the throwable's toString as the message, followed by its stack trace.
	 */
	public static void e(String tag, Throwable e) {
		if (Constants.isDebug) {
			Log.e(tag, e.toString(), e);
		}
	}
}
