/*
 * A static registry shared by the whole process. Activities are added to it elsewhere, and exit()
 * finishes every activity listed and then empties the list.
 */
package com.quavelio.android.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的Activity列表，exit()时全部关闭
 */
public class Const {

	public static List<Activity> activityList = new ArrayList<Activity>();

	/**
	 * 关闭列表中的所有Activity并清空列表
	 */
	public static void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
