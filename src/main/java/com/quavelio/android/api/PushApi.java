/*
 * Keeps this device's push client id and a registered-with-server flag in a private preferences
 * file, and talks to the server and the push service about the device. The static helpers share
 * one lazily created SharedPreferences and one Editor, so every read and write goes to the same
 * file. The two registration calls run an AsyncTask that posts device details, including the
 * stored client id. They set the registered flag when the reply carries a device_token and report
 * back to returnResultListener on the main thread with the caller's requestCode. If no client id
 * has been saved first, an empty deviceToken is sent.
 */
package com.quavelio.android.api;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.quavelio.android.app.SecurityApp;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.PreferenceSetting;
import com.quavelio.android.net.HttpResultJson;
import com.quavelio.android.net.NetService;
import com.quavelio.android.util.DeviceUtil;
import com.quavelio.android.util.Utils;
import com.belvinia.gpns.PushApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class PushApi extends BaseApi {
	
	private static final String TAG = "PushApi";
	
	/**
	 * Keys inside the push preferences file, one per stored value.
	 */
	private static final String PRE_DEVICE_TOKEN="pre_device_token";
	private static final String PRE_UNREAD_PUSH_MSG_COUNT="pre_unread_push_msg_count";
	private static final String PRE_REGISTERED_DEVICE="pre_registered_device";
	
	/**
	 * Cached for the process lifetime once created; stays null until a usable Context is seen.
	 */
	private static SharedPreferences sharePrefs;
	private static Editor shareEditor;
	/**
	 * Returns the cached preferences, falling back to SecurityApp.appContext when the caller
	 * passes null; if that is also null, nothing is cached and null is returned, so the next call
	 * tries again.
	 */
	private static SharedPreferences getSharePrefs(Context context) {
		if (sharePrefs != null) {
			return sharePrefs;
		}
		if (context == null) {
			context = SecurityApp.appContext;
		}
		if (context != null) {
			sharePrefs = context.getSharedPreferences(
					"SHARED_PREFS_NAME_PUSH", Context.MODE_PRIVATE);
		}
		return sharePrefs;
	}

	/**
	 * One Editor is created on first use and reused by every writer; each setter commits straight
	 * after its put, so edits do not pile up between calls.
	 */
	private static Editor getShareEditor(Context context) {
		if (shareEditor != null) {
			return shareEditor;
		}
		shareEditor = getSharePrefs(context).edit();
		return shareEditor;
	}

	public PushApi(Context context) {
		super(context);
	}

	/**
	 * Stores the client id through the application context whatever the caller holds; commit
	 * writes synchronously on the calling thread.
	 */
	public static void saveDeviceCid(String str) {
		Editor editor = getShareEditor(SecurityApp.appContext);
		editor.putString(PRE_DEVICE_TOKEN, str);
		editor.commit();
	}
	
	/**
	 * Returns an empty string, not null, when no id has been saved.
	 */
	public static String getDeviceCid()
	{
		SharedPreferences pref_ua = getSharePrefs(SecurityApp.appContext);
		String token = pref_ua.getString(PRE_DEVICE_TOKEN, "");
		return token;		
	}
	
	public static boolean isRegisteredDevice(Context context)
	{
		SharedPreferences pre = getSharePrefs(context);
		// Defaults to false until a registration reply carrying device_token has been seen.
		return pre.getBoolean(PRE_REGISTERED_DEVICE, false);
	}
	
	public static void setIsRegisteredDevice(Context context, boolean flag)
	{
		Editor editor = getShareEditor(context);
		editor.putBoolean(PRE_REGISTERED_DEVICE, flag);
		editor.commit();
	}
	
	/**
	 * 停止推送
	 */
	public void endPush() {
		try {
			// The broadcast carries a PendingIntent that targets this app's own package under the
			// app extra, plus the stored client id; the local push service is stopped only after
			// the broadcast is sent.
			Intent it = new Intent("com.belvinia.gpns.android.intent.destory");
			it.putExtra("app", PendingIntent.getBroadcast(context, 0,
					new Intent().setPackage(context.getPackageName()),
					PendingIntent.FLAG_IMMUTABLE)); 
			it.putExtra("client_id", getDeviceCid());
			context.sendBroadcast(it);
			PushApp.stopPushService();
			
		} catch (Exception e) {
			// Any exception is printed and swallowed; if the broadcast throws, stopPushService is
			// skipped.
			e.printStackTrace();
		}
	}
	
	/**
	 * 向服务端发送一条请求，为该设备设置token及相关信息
	 */
	public void addDevice(final int requestCode) {
		AsyncTask<Object, Integer, ApiResult<String>> task = new AsyncTask<Object, Integer, ApiResult<String>>() {
			@Override
			protected ApiResult<String> doInBackground(Object... params) {
				ApiResult<String> apiResult = new ApiResult<String>();
				// Result code 2 marks failure until the post returns code 1; onPostExecute uses
				// only this code to pick the listener callback.
				apiResult.setResultCode(2);
				String url = UrlFactory.addDeviceInfoUrl();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				String token = PreferenceSetting.getAccessToken();
				// Without an access token the call fails with code -61439 and message not login,
				// and no request is sent.
				if (TextUtils.isEmpty(token)) {
					apiResult.setFailCode(-61439);
					apiResult.setFailMessage("not login");
					return apiResult;
				}
				nameValuePairs.add(new BasicNameValuePair("access_token", token));
				nameValuePairs
						.add(new BasicNameValuePair("platform", "Android"));
				// Brand and model are joined by two spaces, e.g. brand X and model Y become "X
				// Y".
				nameValuePairs
						.add(new BasicNameValuePair("model", DeviceUtil.getBrand()
								+ "  " + DeviceUtil.getModel()));
				nameValuePairs.add(new BasicNameValuePair("version", Utils.getVersionInfo())); // 这个是版本号
				nameValuePairs.add(new BasicNameValuePair("os", DeviceUtil
						.getSdk_int_str()));
				nameValuePairs.add(new BasicNameValuePair("osInfo", DeviceUtil.getOSInfo()));
				nameValuePairs.add(new BasicNameValuePair("language", DeviceUtil
						.getLanguage()));
				nameValuePairs.add(new BasicNameValuePair("tinezone", DeviceUtil
						.getTimeZone()));
				nameValuePairs.add(new BasicNameValuePair("imei", DeviceUtil.getDeviceID()));
				// An empty string is sent if no client id has been saved.
				nameValuePairs.add(new BasicNameValuePair("deviceToken",PushApi.getDeviceCid()));
				HttpResultJson result = NetService.httpPostReturnJson(context,url,nameValuePairs);
				if (result.getResultCode() == 1) {
					apiResult.setResultCode(1);
					JSONObject json = result.getJson();
					// The registered flag is set only when the reply has a non-null device_token;
					// a success without it leaves the flag as it was, and the token value itself
					// is not kept.
					if (json != null && !json.isNull("device_token")) {
						json.optString("device_token");
						setIsRegisteredDevice(context, true);
					}
				} else {
					apiResult.setFailCode(result.getFailCode());
					apiResult.setFailMessage(result.getFailMessage());
				}
				return apiResult;
			}
			@Override
			protected void onPostExecute(ApiResult<String> result) {
				// Runs on the main thread; with no listener set the result is dropped, and
				// requestCode is passed through untouched so one listener can tell calls apart.
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		};
		// The argument is ignored by doInBackground.
		task.execute("");
	}
	
	/**
	 * 向服务端发送一条请求，为该设备设置token及相关信息
	 */
	public void addPushDevice(final int requestCode) {
		AsyncTask<Object, Integer, ApiResult<String>> task = new AsyncTask<Object, Integer, ApiResult<String>>() {
			@Override
			protected ApiResult<String> doInBackground(Object... params) {
				// Same request and reply handling as addDevice but sent to a different URL and
				// without access_token, so it needs no login and never fails with not login.
				ApiResult<String> apiResult = new ApiResult<String>();
				apiResult.setResultCode(2);
				String url = UrlFactory.addPushDeviceUrl();
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs
						.add(new BasicNameValuePair("platform", "Android"));
				nameValuePairs
						.add(new BasicNameValuePair("model", DeviceUtil.getBrand()
								+ "  " + DeviceUtil.getModel()));
				nameValuePairs.add(new BasicNameValuePair("version", Utils.getVersionInfo())); // 这个是版本号
				nameValuePairs.add(new BasicNameValuePair("os", DeviceUtil
						.getSdk_int_str()));
				nameValuePairs.add(new BasicNameValuePair("osInfo", DeviceUtil.getOSInfo()));
				nameValuePairs.add(new BasicNameValuePair("language", DeviceUtil
						.getLanguage()));
				nameValuePairs.add(new BasicNameValuePair("tinezone", DeviceUtil
						.getTimeZone()));
				nameValuePairs.add(new BasicNameValuePair("imei", DeviceUtil.getDeviceID()));
				nameValuePairs.add(new BasicNameValuePair("deviceToken",PushApi.getDeviceCid()));
				HttpResultJson result = NetService.httpPostReturnJson(context,url,nameValuePairs);
				if (result.getResultCode() == 1) {
					apiResult.setResultCode(1);
					JSONObject json = result.getJson();
					if (json != null && !json.isNull("device_token")) {
						json.optString("device_token");
						setIsRegisteredDevice(context, true);
					}
				} else {
					apiResult.setFailCode(result.getFailCode());
					apiResult.setFailMessage(result.getFailMessage());
				}
				return apiResult;
			}
			@Override
			protected void onPostExecute(ApiResult<String> result) {
				if (returnResultListener != null) {
					if (result.getResultCode() == 1) {
						returnResultListener.onReturnSucceedResult(requestCode, result);
					} else {
						returnResultListener.onReturnFailResult(requestCode, result);
					}
				}
			}
		};
		task.execute("");
	}
}
