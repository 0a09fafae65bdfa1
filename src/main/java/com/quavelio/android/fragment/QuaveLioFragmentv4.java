package com.quavelio.android.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.quavelio.android.util.Utils;

/**
 * Support-library counterpart of QuaveLioFragment. It adds typed read and write helpers for the
 * "QuaveLioUser" preferences file.
 */
public class QuaveLioFragmentv4 extends Fragment {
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
		// Milliseconds since the epoch, recorded on every pause.
		outTime = System.currentTimeMillis();
		Utils.setOutTime(getActivity(), outTime);
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 获取 SharedPreferences
	 * 
	 * @return
	 */
	public final SharedPreferences getSP() {
		// The fragment must be attached to an activity. Otherwise getActivity() returns null and
		// this call throws.
		return this.getActivity().getSharedPreferences("QuaveLioUser",
				Context.MODE_PRIVATE);
	}
	/**
	 * 保存String型值
	 * 
	 * @param key
	 * @param vlaue
	 */
	public final void saveData(String key, String vlaue) {
		// commit() writes synchronously on the calling thread. Each saveData call is a separate
		// edit and write.
		getSP().edit().putString(key, vlaue).commit();
	}

	/**
	 * 保存int型值
	 * 
	 * @param key
	 * @param vlaue
	 */
	public final void saveData(String key, int vlaue) {
		getSP().edit().putInt(key, vlaue).commit();
	}

	/**
	 * 保存boolean型值
	 * 
	 * @param key
	 * @param vlaue
	 */
	public final void saveData(String key, boolean vlaue) {
		getSP().edit().putBoolean(key, vlaue).commit();
	}

	/**
	 * 保存float型值
	 * 
	 * @param key
	 * @param vlaue
	 */
	public final void saveData(String key, float vlaue) {
		getSP().edit().putFloat(key, vlaue).commit();
	}

	/**
	 * 保存long型值
	 * 
	 * @param key
	 * @param vlaue
	 */
	public final void saveData(String key, long vlaue) {
		getSP().edit().putLong(key, vlaue).commit();
	}

	/**
	 * 获取 String 型值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 */
	public final String getSaveStringData(String key, String defValue) {
		// Returns defValue when the key is absent. A key stored under a different type makes the
		// typed getter throw ClassCastException.
		return getSP().getString(key, defValue);
	}

	/**
	 * 获取 int 型值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 */
	public final int getSaveIntData(String key, int defValue) {
		return getSP().getInt(key, defValue);
	}

	/**
	 * 获取 boolean 型值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 */
	public final boolean getSaveBooleanData(String key, boolean defValue) {
		return getSP().getBoolean(key, defValue);
	}

	/**
	 * 获取 float 型值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 */
	public final float getSaveFloatData(String key, float defValue) {
		return getSP().getFloat(key, defValue);
	}

	/**
	 * 获取 long 型值
	 * 
	 * @param key
	 * @param defValue
	 *            default value
	 * @return
	 */
	public final long getSaveLongData(String key, long defValue) {
		return getSP().getLong(key, defValue);
	}
}
