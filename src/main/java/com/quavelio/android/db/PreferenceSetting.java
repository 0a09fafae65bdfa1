/*
 * Reads and writes string settings in one private SharedPreferences file through static helpers:
 * the access token, the device id, the read-news ids, the guide-shown flags and arbitrary keys.
 * Every helper goes through cached SharedPreferences and Editor instances, built lazily from
 * SecurityApp.appContext. Each setter commits synchronously before it returns. Getters return an
 * empty string when a key is absent.
 */
package com.quavelio.android.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavelio.android.app.SecurityApp;

/**
 * 封装偏好设置操作类：SharedPreferences
 */
public class PreferenceSetting {
	/** 现金 、收益、投资总、冻结*/
	public static final String SHOW_MONEY_GUIDS = "Show_Money_guids";
	/** 净值*/
	public static final String SHOW_ACCOUNT_MANAGER_GUIDS = "Show_Account_Manager_guids";
	/** “我的”页面引导 */
	public static final String SHOW_MYLD_GUIDS = "Show_Myld_guids";
	/** 用户系列操作偏好设置名称 */
	public static final String SHARED_PREFS_NAME_USER = "shared_prefs_name_user";
	/** 已读新闻偏好设置键 */
	public static final String READED_NEWS = "read_news";
	/** 点击引导一次即展示，用户不再重复显示 */
	public static final String SHOW_GUIDS = "Show_guids";

	/** SharedPreferences对象 */
	private static SharedPreferences sharePrefs;
	/** SharedPreferences的Editor对象 */
	private static SharedPreferences.Editor shareEditor;

	/**
	 * 保存用户静态数据
	 */
	public static void saveStaticData(String pKey, String pVal) {
		// The editor is shared by all setters, so pending edits from any helper are committed
		// together.
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(pKey, pVal);
		editor.commit();
	}

	/**
	 * 取得用户静态数据
	 */
	public static String getStaticData(String pKey) {
		// An absent key yields "" rather than null, so a stored empty string cannot be told apart
		// from a missing key.
		return getSharePrefs(SecurityApp.appContext)
				.getString(pKey, "");
	}

	// ================================================================================
	// Access Token

	private static final String PRE_ACCESS_TOKEN = "sharefile";
	/**
	 * Key under which setDeviceId stores the id, in the same preferences file as the token.
	 */
	private static final String DEVICE_ID = "deviceid";

	/**
	 * 保存Access Token
	 */
	public static void saveAccessToken(String value) {
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(PRE_ACCESS_TOKEN, value);
		editor.commit();
	}

	/**
	 * 取得Access Token
	 */
	public static String getAccessToken() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(PRE_ACCESS_TOKEN, "");
	}

	// ================================================================================
	// NEWS

	/** 设置用户新闻已读ID字符串 */
	public static void setREADED_NEWS(String readedNews) {
		// Stores the whole string as given, replacing any earlier value; no merging with
		// previously read ids happens here.
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(READED_NEWS, readedNews);
		editor.commit();
	}

	/** 取得用户新闻已读ID字符串 */
	public static String getREADED_NEWS() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(READED_NEWS, "");
	}

	// ================================================================================
	// 引导页

	/**
	 * 点击引导一次即展示，用户不再重复显示
	 */
	public static void setSHOW_GUIDS(String readedNews) {
		// Each guide setter stores its argument under its own key, so the shown state of each
		// guide is tracked on its own.
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(SHOW_GUIDS, readedNews);
		editor.commit();
	}
	public static String getDSHOW_GUIDS() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(SHOW_GUIDS, "");
	}
	
	/**
	 * 现金 、收益、投资总、冻结
	 */
	public static void setSHOW_MONEY_GUIDS(String readedNews) {
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(SHOW_MONEY_GUIDS, readedNews);
		editor.commit();
	}
	public static String getDSHOW_MONEY_GUIDS() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(SHOW_MONEY_GUIDS, "");
	}
	
	/**
	 * “我的”页面引导
	 */
	public static void setSHOW_MYLD_GUIDS(String readedNews) {
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(SHOW_MYLD_GUIDS, readedNews);
		editor.commit();
	}
	public static String getDSHOW_MYLD_GUIDS() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(SHOW_MYLD_GUIDS, "");
	}
	
	/**
	 * 账户管理,净值
	 */
	public static void setSHOW_ACCOUNT_MANAGER_GUIDS(String readedNews) {
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(SHOW_ACCOUNT_MANAGER_GUIDS, readedNews);
		editor.commit();
	}
	
	public static String getDSHOW_ACCOUNT_MANAGER_GUIDS() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(SHOW_ACCOUNT_MANAGER_GUIDS, "");
	}
	
	/**
	 * Persists the device id it is given; nothing here generates one.
	 */
	public static void setDeviceId(String deviceid) {
		SharedPreferences.Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(DEVICE_ID, deviceid);
		editor.commit();
	}
	public static String getDeviceId() {
		return getSharePrefs(SecurityApp.appContext)
				.getString(DEVICE_ID, "");
	}

	/**
	 * 取得SharedPreferences对象
	 */
	private static SharedPreferences getSharePrefs(Context context) {
		// After the first successful lookup the instance is reused and the context argument is
		// ignored.
		if (sharePrefs != null) {
			return sharePrefs;
		}
		// A null argument falls back to SecurityApp.appContext. If that is also null, null is
		// returned, and the caller's getString or edit call then throws.
		context = context == null ? SecurityApp.appContext : context;
		if (context != null) {
			sharePrefs = context.getSharedPreferences(
					SHARED_PREFS_NAME_USER, Context.MODE_PRIVATE);
		}
		return sharePrefs;
	}

	/**
	 * 获取SharedPreference的Editor对象
	 */
	private static SharedPreferences.Editor getShareEditor(Context context) {
		if (shareEditor != null) {
			return shareEditor;
		}
		// Built from getSharePrefs, so the editor always writes to the same cached preferences
		// file.
		shareEditor = getSharePrefs(context).edit();
		return shareEditor;
	}
}
