/*
 * Builds the main tab screen and checks for a newer app version. onCreate sends a one-off version
 * request, adds the activity to Const.activityList, selects the account tab when the intent asks
 * for tab 1, and opens RedPacketActivity for "red" intents. getMyTabList assembles four tabs whose
 * icons and account target depend on stored login, version and unread-letter state. The version
 * response compares the server version with the installed versionName and stores the outcome in
 * updateV, while the tab icons read the stored "version" preference instead.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TabHost;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioTabActivity extends MyTabActivity {
	public static QuaveLioTabActivity instance = null;
	private boolean login;// 登陆状态
	private boolean updata;// 是否更新版本
	private int StationLettersUnreadCount;// 站内信是否未读的数量
	private ArrayList<MyTab> myTabList;
	/**
	 * 判断是否版本更新
	 */
	private boolean updateV;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    String platform = "android";
		String  url= UrlFactory.getVersionUrl() +"?platform="+ platform;
		// The request is sent before any tab setup; its response arrives later and only sets
		// updateV.
		getDataByVolley(url);
		Const.activityList.add(this);
		TabHost tabHost = getTabHost();
		// Defaults to 0; only 1 selects the account tab, any other value leaves the tab host as
		// set up.
		int iCurrentTab = getIntent().getIntExtra("CurrentTab", 0);
		if (iCurrentTab == 1) {// 如果传过来的是1，让tabHost 显示成我的帐户界面
			tabHost.setCurrentTab(iCurrentTab);
		}

		// The null check runs first, so isEmpty and equals are never called on a missing extra.
		if (getIntent().getStringExtra("activityType") != null
				&& !getIntent().getStringExtra("activityType").isEmpty()
				&& getIntent().getStringExtra("activityType").equals("red")) {
			String sendId = getIntent().getStringExtra("sendId");
			Intent redIntent = new Intent(QuaveLioTabActivity.this,
					RedPacketActivity.class);
			// FLAG_ACTIVITY_NEW_TASK makes the red-packet screen start as a new task, carrying
			// sendId, tagF 1 and this class name as tiaozhuan.
			redIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			redIntent.putExtra("sendId", sendId);
			redIntent.putExtra("tagF",1);
			redIntent.putExtra("tiaozhuan", "QuaveLioTabActivity");
			startActivity(redIntent);
		}
	}

	public QuaveLioTabActivity() {
		super(R.layout.tab, R.color.white);
	}

	@Override
	public List<MyTab> getMyTabList() {
		// Tabs are added at indexes 0 to 3 in that order, which matches plain appending; the list
		// is rebuilt on each call.
		myTabList = new ArrayList<MyTab>();
		// 首页
		myTabList.add(0, new MyTab(R.drawable.fotune_bg1,
				getString(R.string.tab_String_1),
				QuaveLioMoneyActivity.class));

		StationLettersUnreadCount = Utils.getStationLettersUnreadCount();
		getApplicationContext();
		SharedPreferences versionSp = getSharedPreferences("version",
				MODE_PRIVATE);
		// A stored true picks the dotted "more" icon; a missing key counts as false.
		updata = versionSp.getBoolean("version", false);
		getApplicationContext();
		SharedPreferences loginstateSp = getSharedPreferences("loginstate",
				MODE_PRIVATE);
		login = loginstateSp.getBoolean("login", false);
		// 我的账户
		if (login) {
			// While logged in, unread letters switch only the account icon. The target stays
			// QuaveLioMyAccountActivity.
			if (StationLettersUnreadCount > 0) {
				myTabList.add(1, new MyTab(R.drawable.account_bg2,
						getString(R.string.tab_String_2),
						QuaveLioMyAccountActivity.class));
			} else {
				myTabList.add(1, new MyTab(R.drawable.account_bg1,
						getString(R.string.tab_String_2),
						QuaveLioMyAccountActivity.class));
			}

		} else {
			// Logged out, the account tab opens QuaveLioLoginActivity.
			myTabList.add(1, new MyTab(R.drawable.account_bg1,
					getString(R.string.tab_String_2),
					QuaveLioLoginActivity.class));
		}
		// 消息,现在是公告的位置
		myTabList.add(2, new MyTab(R.drawable.message_bg1,
				getString(R.string.tab_String_3),
				QuaveLioAnnouncementActivity.class));
		// 更多
		if (updata) {
			myTabList.add(3, new MyTab(R.drawable.more_bg_point,
					getString(R.string.tab_String_4),
					QuaveLioAboutUsActivity.class));
		} else {
			myTabList.add(3, new MyTab(R.drawable.more_bg1,
					getString(R.string.tab_String_4),
					QuaveLioAboutUsActivity.class));
		}
		return myTabList;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Falls back to the can_not_find_version_name string when the package info cannot be read.
	 */
	public String getVersion() {
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			String version = info.versionName;
			return version;
		} catch (Exception e) {
			e.printStackTrace();
			return this.getString(R.string.can_not_find_version_name);
		}
	}
	
	private void getDataByVolley(String url){
		// A new queue is created per call and stopped in both listeners after its single response.
		final RequestQueue requestQueue = Volley.newRequestQueue(QuaveLioTabActivity.this);
		StringRequest stringRequestnGet = new StringRequest(url, 
				new Response.Listener<String>() {
					private JSONObject jsonObject;
					private String version_json;
					@Override
					public void onResponse(String response) {
						response = response.trim();
						try {
							jsonObject = new JSONObject(response);
							// A missing "version" key throws and leaves updateV unchanged, as does
							// an empty value.
							version_json = jsonObject.getString("version");
							System.out.println("version_json:"+version_json);
							if(version_json != null && !version_json.equals("")){
								// Versions are compared part by part as numbers, so "1.10" is
								// counted as newer than "1.9".
								int version = Utils.compareVersion(version_json, getVersion());
								String  ss = "1.0";
								int bbb = ss.compareTo("1.0");
								// A positive compareVersion result sets updateV; zero or negative
								// clears it.
								if(version>0){
									updateV = true;
								}else{
									updateV = false;
								}
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					System.out.println("response:"+response);	
					requestQueue.stop();
					
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					
						System.out.println("Volley的error:"+error);
						requestQueue.stop();
					}
				});
		requestQueue.add(stringRequestnGet);
		
		
	}
	
}
