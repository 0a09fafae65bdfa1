/*
 * Base for framework-Fragment screens: on each pause it records the current time in milliseconds
 * and passes it to Utils.setOutTime with the hosting activity.
 */
package com.quavelio.android.fragment;

import android.app.Fragment;

import com.quavelio.android.util.Utils;

public class QuaveLioFragment extends Fragment{
	private long inTime;
	private long outTime;
	private static boolean appInBackground = true;
	public static boolean pullGesturePassword = false; // 是否出现手势解锁界面
	private static boolean onRestart = false; // 是否重新启动Activity
	public static boolean backAble = true;
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		outTime = System.currentTimeMillis();
		Utils.setOutTime(getActivity(), outTime);
	}
}
