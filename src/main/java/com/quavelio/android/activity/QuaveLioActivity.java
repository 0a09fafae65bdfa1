package com.quavelio.android.activity;

import android.app.Activity;
import android.content.SharedPreferences;

import com.quavelio.android.util.Utils;

/**
 * Base of most screens. Each time the activity pauses, the pause time is passed to
 * Utils.setOutTime (read by the gesture lock). saveData and getSave*Data use the private
 * "QuaveLioUser" preferences file, the same file as QuaveLioFragmentv4.
 */
public class QuaveLioActivity extends Activity {
	public static boolean pullGesturePassword = false; // 是否出现手势解锁界面
	public static boolean backAble = true; // 是否可以按返回键离开

	@Override
	protected void onPause() {
		super.onPause();
		long outTime = System.currentTimeMillis();
		Utils.setOutTime(this, outTime);
	}

	/**
	 * 获取 SharedPreferences
	 */
	public final SharedPreferences getSP() {
		return getSharedPreferences("QuaveLioUser", MODE_PRIVATE);
	}

	/**
	 * 保存String型值
	 */
	public final void saveData(String key, String value) {
		getSP().edit().putString(key, value).commit();
	}

	/**
	 * 保存boolean型值
	 */
	public final void saveData(String key, boolean value) {
		getSP().edit().putBoolean(key, value).commit();
	}

	/**
	 * 获取 String 型值
	 */
	public final String getSaveStringData(String key, String defValue) {
		return getSP().getString(key, defValue);
	}

	/**
	 * 获取 boolean 型值
	 */
	public final boolean getSaveBooleanData(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}
}
