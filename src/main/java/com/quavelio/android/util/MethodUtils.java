/*
 * Turns a string map into JSON text and writes info logs, in debug mode only, under the tag
 * "MethodUtils".
 */
package com.quavelio.android.util;

import android.util.Log;

import java.util.Map;

import org.json.JSONObject;

public class MethodUtils {

	private static final String TAG = "MethodUtils";

	/**
	 * Map 转为 json 字符串
	 */
	public static String map2json(Map<String, String> map) {
		// A null map gives the empty object "{}" instead of an exception.
		if (map == null) {
			return "{}";
		}
		return new JSONObject(map).toString();
	}

	public static void myLog(String msg) {
		if (Constants.isDebug) {
			Log.i(TAG, msg);
		}
	}
}
