/*
 * Packs the count, the app's package name and the given class name into one badge-update broadcast
 * and sends it to any launcher that listens for that action.
 */
package com.quavelio.android.activity;

import android.content.Context;
import android.content.Intent;

/**
 * 应用图标上的未读数角标
 */
public class AppShortCutUtil {

	/**
	 * 通过支持角标的桌面的 BADGE_COUNT_UPDATE 广播设置角标数字；isShowNum 为 false 或 num
	 * 不是数字时清除角标。isStroke（数字描边）只对自绘图标有意义，这里不用。
	 */
	public static void addNumShortCut(Context context, Class<?> clazz, boolean isShowNum,
			String num, boolean isStroke) {
		int count = 0;
		if (isShowNum) {
			try {
				// Integer.parseInt also throws for null and for text such as "99+" or "3.0", so
				// all of these end here as 0.
				count = Integer.parseInt(num);
			} catch (NumberFormatException e) {
				count = 0;
			}
		}
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", count);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", clazz.getName());
		context.sendBroadcast(intent);
	}
}
