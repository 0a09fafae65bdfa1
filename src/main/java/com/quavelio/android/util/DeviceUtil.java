/*
 * Static helpers that read display, telephony, activity-manager and build details. Only
 * getDeviceID keeps state, storing its answer through PreferenceSetting.
 */
package com.quavelio.android.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.quavelio.android.app.SecurityApp;
import com.quavelio.android.db.PreferenceSetting;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 设备信息
 */
public class DeviceUtil {

	/**
	 * dip 转换为像素
	 */
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for positive values: 11 dip at
		// density 1.5 gives 16.5 + 0.5 = 17.
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * 按屏幕宽度（像素）取列表文字大小（sp）
	 */
	public static int adjustFontSize(int screenWidth) {
		// Widths are checked in ascending order, so 720 px gives 13 and anything wider than 1080
		// gives 15.
		if (screenWidth <= 320) {
			return 11;
		} else if (screenWidth <= 480) {
			return 12;
		} else if (screenWidth <= 720) {
			return 13;
		} else if (screenWidth <= 1080) {
			return 14;
		}
		return 15;
	}

	/**
	 * 设备号：IMEI，取不到时用 ANDROID_ID；第一次取到后保存在 PreferenceSetting 中
	 */
	public static String getDeviceID() {
		String deviceId = PreferenceSetting.getDeviceId();
		// A stored id skips both system lookups.
		if (!TextUtils.isEmpty(deviceId)) {
			return deviceId;
		}
		Context context = SecurityApp.getAppContext();
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceId = tm.getDeviceId();
		} catch (Exception e) {
			// Any failure of the telephony lookup falls through to ANDROID_ID.
			deviceId = null;
		}
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}
		if (TextUtils.isEmpty(deviceId)) {
			// An empty result is not stored, so the next call tries both lookups again.
			return "";
		}
		PreferenceSetting.setDeviceId(deviceId);
		return deviceId;
	}

	/**
	 * 本应用是否有任务（Activity栈）还在运行
	 */
	public static boolean isRunning(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at up to 100 running tasks and matches on the package of each task's base
		// activity.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		String packageName = context.getPackageName();
		for (ActivityManager.RunningTaskInfo info : tasks) {
			if (info.baseActivity != null
					&& packageName.equals(info.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	public static String getBrand() {
		return Build.BRAND;
	}

	public static String getModel() {
		return Build.MODEL;
	}

	public static String getSdk_int_str() {
		return String.valueOf(Build.VERSION.SDK_INT);
	}

	public static String getOSInfo() {
		return Build.VERSION.RELEASE;
	}

	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String getTimeZone() {
		return TimeZone.getDefault().getID();
	}
}
