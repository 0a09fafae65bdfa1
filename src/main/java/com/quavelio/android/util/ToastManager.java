/*
 * Shows short toasts only while the given activity is in the foreground, or the app when no
 * activity is passed. A static map keeps one Toast per message text, so a repeated call shows the
 * same Toast again instead of stacking a new one.
 */
package com.quavelio.android.util;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.quavelio.android.app.SecurityApp;

import java.util.HashMap;

/**
 * Toast管理类，只在前台显示Toast，同一文字的Toast会复用，连续点两次不会出现两个Toast。
 */
public class ToastManager {
	
	/**
	 * Keyed by message text; no code here removes an entry, so each distinct text keeps its Toast
	 * for the life of the process.
	 */
	private static HashMap<String, Toast> toastMap = new HashMap<String, Toast>();

	public static void showToast(Activity activity, String msg) {
		if (activity != null && SecurityApp.isActivityOnForeground(activity)
				|| activity == null && SecurityApp.isAppOnForeground()) {
			if (toastMap.containsKey(msg)) {
				toastMap.get(msg).show();
			} else {
				Context ctx = (activity == null ? SecurityApp.appContext
						: activity.getApplicationContext());
				Toast toast = Toast.makeText(ctx, msg, Toast.LENGTH_SHORT);
				toastMap.put(msg, toast);
				toast.show();
				System.out.println("Toast:" + msg);
			}
		}
	}
	/**
	 * 用字符串资源显示Toast
	 * @param activity
	 * @param resID
	 */
	public static void showToast(Activity activity, int resID) {
		showToast(activity, activity.getString(resID));
	}
}
