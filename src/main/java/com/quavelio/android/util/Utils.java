/*
 * Keeps the logged-in user's session values, the selected bank, province and city, and per-user
 * gesture-lock state in two private SharedPreferences files, read and written through short static
 * getters and setters. It also offers small helpers for the UI and the device: click debouncing,
 * toasts, version comparison, the app version name, the channel name, a two-byte reader, storage
 * and network checks, and relative time labels. Session accessors without a Context go through the
 * application context. All writes use commit.
 */
package com.quavelio.android.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.Toast;

import com.quavelio.android.app.SecurityApp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 登录用户的会话数据和常用工具。
 * 会话数据保存在私有偏好设置 "sharefile" 中，键名与字段同名（如 "token"、"userId"、
 * "availableBalance"，QuaveLioRechargeCMBActivity 直接读这些键）。
 * 手势密码按用户保存在 "GesturePasswordIsOpen" 中，键为 "QuaveLioUser" + userId + 项目名
 * （QuaveLioMyAccountActivity 直接读 "QuaveLioUser" + userId + "GesturePasswordIsOpen"）。
 */
public class Utils {

	/**
	 * Two separate files: session values live in SHARE_FILE and gesture-lock state in
	 * GESTURE_FILE, so clearing one file leaves the other intact.
	 */
	private static final String SHARE_FILE = "sharefile";
	private static final String GESTURE_FILE = "GesturePasswordIsOpen";

	/** 两次点击的最小间隔(毫秒) */
	private static final long FAST_CLICK_TIME = 500;
	/**
	 * Time of the last accepted click, shared by every caller of isFastDoubleClick across the
	 * whole app.
	 */
	private static long lastClickTime;

	private static SharedPreferences getSP(Context context) {
		return context.getSharedPreferences(SHARE_FILE, Context.MODE_PRIVATE);
	}

	/**
	 * Uses the application context, so session getters need no caller Context and read the same
	 * file as getSP(context).
	 */
	private static SharedPreferences getSP() {
		return getSP(SecurityApp.getAppContext());
	}

	private static String getString(String key) {
		// A missing key reads as "" rather than null.
		return getSP().getString(key, "");
	}

	private static void setString(String key, String value) {
		// commit writes the change to storage before it returns, on the calling thread.
		getSP().edit().putString(key, value).commit();
	}

	// ------------------------------- 用户信息 -------------------------------

	public static String getToken() {
		return getString("token");
	}

	public static void setToken(String token) {
		setString("token", token);
	}

	public static String getUserId() {
		return getString("userId");
	}

	public static void setUserId(String userId) {
		setString("userId", userId);
	}

	public static String getPhone() {
		return getString("phone");
	}

	public static void setPhone(String phone) {
		setString("phone", phone);
	}

	/**
	 * 与 setPhone 是同一个值
	 */
	public static void setUserPhone(String phone) {
		setPhone(phone);
	}

	public static void setLoginPassword(String loginPassword) {
		setString("loginPassword", loginPassword);
	}

	public static void emptyLoginPassword() {
		setString("loginPassword", "");
	}

	public static String getFullName() {
		return getString("fullName");
	}

	public static void setFullName(String fullName) {
		setString("fullName", fullName);
	}

	public static void setIdNo(String idNo) {
		setString("idNo", idNo);
	}

	public static String getNickname() {
		return getString("nickname");
	}

	public static void setNickname(String nickname) {
		setString("nickname", nickname);
	}

	/**
	 * 实名认证状态，"1" 为已认证
	 */
	public static String getAuthentication() {
		return getString("authentication");
	}

	public static void setAuthentication(String authentication) {
		setString("authentication", authentication);
	}

	public static void setEmailVerification(String emailVerification) {
		setString("emailVerification", emailVerification);
	}

	/**
	 * 是否绑定银行卡，"1" 为已绑定
	 */
	public static String getBindBankCard() {
		return getString("bindBankCard");
	}

	public static void setBindBankCard(String bindBankCard) {
		setString("bindBankCard", bindBankCard);
	}

	/**
	 * 可用余额，调用者按数字解析，未保存时为 "0"
	 */
	public static String getAvailableBalance() {
		// Reads the key directly because getString defaults to "", which would not parse as a
		// number; an unsaved balance reads as "0".
		return getSP().getString("availableBalance", "0");
	}

	public static void setAvailableBalance(String availableBalance) {
		setString("availableBalance", availableBalance);
	}

	/**
	 * 返利余额，调用者按数字解析，未保存时为 "0"
	 */
	public static String getReturnBalance() {
		return getSP().getString("returnBalance", "0");
	}

	public static void setReturnBalance(String returnBalance) {
		setString("returnBalance", returnBalance);
	}

	public static int getStationLettersUnreadCount() {
		// This key is written only with putInt; getInt on a value stored as a string throws
		// ClassCastException.
		return getSP().getInt("stationLettersUnreadCount", 0);
	}

	public static void setStationLettersUnreadCount(int count) {
		getSP().edit().putInt("stationLettersUnreadCount", count).commit();
	}

	public static String getLoginTime() {
		return getString("loginTime");
	}

	public static void setLoginTime(String loginTime) {
		setString("loginTime", loginTime);
	}

	public static String getLoginTime2() {
		return getString("loginTime2");
	}

	public static void setLoginTime2(String loginTime2) {
		setString("loginTime2", loginTime2);
	}

	public static String getNewsTimeToken() {
		return getString("newsTimeToken");
	}

	public static void setNewsTimeToken(String newsTimeToken) {
		setString("newsTimeToken", newsTimeToken);
	}

	// ------------------------------- 绑卡时选择的银行、省、市 -------------------------------

	public static String getBankId() {
		return getString("bankId");
	}

	public static void setBankId(String bankId) {
		setString("bankId", bankId);
	}

	public static String getBankFullName() {
		return getString("bankFullName");
	}

	public static void setBankFullName(String bankFullName) {
		setString("bankFullName", bankFullName);
	}

	public static String getBankImageURL() {
		return getString("bankImageURL");
	}

	public static void setBankImageURL(String bankImageURL) {
		setString("bankImageURL", bankImageURL);
	}

	public static String getProvinceName() {
		return getString("provinceName");
	}

	public static void setProvinceName(String provinceName) {
		setString("provinceName", provinceName);
	}

	public static String getCityName() {
		return getString("cityName");
	}

	public static void setCityName(String cityName) {
		setString("cityName", cityName);
	}

	// ------------------------------- 按传入的 Context 保存的数据 -------------------------------

	public static void setUserInfo(Context context, String userInfo) {
		// Writes to the same "sharefile" as the session fields, reached through the given Context.
		getSP(context).edit().putString("userInfo", userInfo).commit();
	}

	public static void setUserAmount(Context context, String userAmount) {
		getSP(context).edit().putString("userAmount", userAmount).commit();
	}

	/**
	 * 借款列表第一页的缓存
	 */
	public static void setBorrowList(Context context, String borrowList) {
		getSP(context).edit().putString("borrowList", borrowList).commit();
	}

	public static String getRedPackageTimeList(Context context) {
		return getSP(context).getString("redPackageTimeList", "");
	}

	public static void setRedPackageTimeList(Context context, String timeList) {
		getSP(context).edit().putString("redPackageTimeList", timeList).commit();
	}

	/**
	 * 进入前台的时间(毫秒)
	 */
	public static void setInTime(Context context, long inTime) {
		getSP(context).edit().putLong("inTime", inTime).commit();
	}

	/**
	 * 最近一次离开页面的时间(毫秒)，手势密码锁据此判断离开了多久
	 */
	public static void setOutTime(Context context, long outTime) {
		getSP(context).edit().putLong("outTime", outTime).commit();
	}

	public static long getOutTime(Context context) {
		// Returns 0 until setOutTime has been called.
		return getSP(context).getLong("outTime", 0);
	}

	// ------------------------------- 手势密码（按用户） -------------------------------

	private static SharedPreferences getGestureSP(Context context) {
		return context.getSharedPreferences(GESTURE_FILE, Context.MODE_PRIVATE);
	}

	public static void setGesturePasswordIsOpen(String userId, Context context, boolean isOpen) {
		// For userId "42" the key is "QuaveLioUser42GesturePasswordIsOpen"; each user's flag,
		// password and error count sit under their own keys in GESTURE_FILE.
		getGestureSP(context).edit()
				.putBoolean("QuaveLioUser" + userId + "GesturePasswordIsOpen", isOpen).commit();
	}

	/**
	 * 保存用户的手势密码，"" 表示清除
	 */
	public static void resetPassWord(String userId, Context context, String password) {
		getGestureSP(context).edit()
				.putString("QuaveLioUser" + userId + "GesturePassword", password).commit();
	}

	public static String getPassword(String userId, Context context) {
		// Returns "" both when nothing was saved and after resetPassWord stored "".
		return getGestureSP(context).getString("QuaveLioUser" + userId + "GesturePassword", "");
	}

	/**
	 * 手势密码输错的次数
	 */
	public static int getErrorCount(String userId, Context context) {
		// Returns 0 until setErrorCount stores a value for this user.
		return getGestureSP(context).getInt("QuaveLioUser" + userId + "ErrorCount", 0);
	}

	public static void setErrorCount(String userId, Context context, int errorCount) {
		getGestureSP(context).edit()
				.putInt("QuaveLioUser" + userId + "ErrorCount", errorCount).commit();
	}

	// ------------------------------- 工具 -------------------------------

	/**
	 * 距上次点击不到 FAST_CLICK_TIME 毫秒时返回 true，调用者应忽略这次点击
	 */
	public static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		long timeD = time - lastClickTime;
		// A gap of zero or less, meaning the same millisecond or a clock that moved back, does not
		// count as fast.
		if (0 < timeD && timeD < FAST_CLICK_TIME) {
			return true;
		}
		// Only accepted clicks move lastClickTime. With clicks at 0, 300 and 600 ms, the click at
		// 300 is rejected and the one at 600 is accepted, because 600 − 0 ≥ 500.
		lastClickTime = time;
		return false;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Compares two version names part by part as numbers, so "1.10" is newer than "1.9"; a missing
	 * part counts as 0. When a part is not a number the two names are compared as text.
	 */
	public static int compareVersion(String a, String b) {
		// Splits on a literal dot: "1.10" gives [1, 10] and "1.9" gives [1, 9], and 10 > 9 returns
		// 1.
		String[] x = a.trim().split("\\.");
		String[] y = b.trim().split("\\.");
		try {
			for (int i = 0; i < Math.max(x.length, y.length); i++) {
				// A missing part counts as 0, so "1.0" and "1" compare equal. An empty part such
				// as in "1..2" makes parseInt throw.
				int p = i < x.length ? Integer.parseInt(x[i].trim()) : 0;
				int q = i < y.length ? Integer.parseInt(y[i].trim()) : 0;
				if (p != q) return p < q ? -1 : 1;
			}
			return 0;
		} catch (NumberFormatException e) {
			// The text fallback compares character by character, so its sign can differ from a
			// numeric comparison.
			return a.compareTo(b);
		}
	}

	/**
	 * 应用的版本名，取不到时为 ""
	 */
	public static String getVersionInfo() {
		try {
			Context context = SecurityApp.getAppContext();
			// Looks up this app's own package; any failure, including a missing package, lands in
			// the catch and returns "".
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 渠道名，没有时用默认渠道 "sampleapp"
	 */
	public static String getChannel(String channel) {
		// TextUtils.isEmpty treats null and "" alike.
		if (TextUtils.isEmpty(channel)) {
			return "sampleapp";
		}
		return channel;
	}

	/**
	 * 前两个字节按大端组成的数，gzip 数据的开头 0x1f 0x8b 得到 8075
	 */
	public static int byteToShort(byte[] b) {
		// A byte such as 0x8b is negative in Java; without & 0xff it would sign-extend and set
		// every high bit. The array needs at least two bytes, or this throws
		// ArrayIndexOutOfBoundsException.
		return ((b[0] & 0xff) << 8) | (b[1] & 0xff);
	}

	public static boolean isSDCardEnable() {
		// Only a read-write mount counts; MEDIA_MOUNTED_READ_ONLY returns false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo returns null when no network is active.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * 把时间（毫秒数或 "yyyy-MM-dd HH:mm:ss"）转为 "刚刚"、"5分钟前"、"3小时前"、"2天前"，
	 * 一周以前的显示日期 "yyyy-MM-dd"；无法识别时原样返回
	 */
	public static String convertTime3(String time) {
		if (TextUtils.isEmpty(time)) {
			return "";
		}
		long millis;
		try {
			// An all-digit string is read as epoch milliseconds; one too long for a long throws
			// NumberFormatException and is returned unchanged.
			if (TextUtils.isDigitsOnly(time)) {
				millis = Long.parseLong(time);
			} else {
				millis = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
			}
		} catch (NumberFormatException e) {
			return time;
		} catch (ParseException e) {
			return time;
		}
		// Difference in whole seconds; a time in the future gives a negative value and shows as
		// "刚刚".
		long diff = (System.currentTimeMillis() - millis) / 1000;
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 60 * 60) {
			// Integer division: 150 s gives "2分钟前", and 7,200 s falls into the next branch as
			// "2小时前".
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 60 * 60) {
			return diff / (60 * 60) + "小时前";
		} else if (diff < 7 * 24 * 60 * 60) {
			return diff / (24 * 60 * 60) + "天前";
		}
		// Seven days or more shows the date, formatted in the device's default time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis));
	}
}
