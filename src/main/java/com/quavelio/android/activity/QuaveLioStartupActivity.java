/*
 * Runs the splash screen. onCreate sets the analytics channel, enables push, registers a user
 * alias in the background, then issues two Volley requests on one queue: one for the background
 * picture and one for notice data saved to the "notice" preferences. Each outcome of the picture
 * request (loaded bitmap, blank URL, nonzero code, bad JSON, load failure, cancel or network
 * error) shows either the bitmap or the default logo and then calls startAsyncTask. That task
 * waits two seconds off the main thread, then posts to MyHandler, which calls leaveTheActivity to
 * open the next screen and finish. The rest of the class holds preference helpers, a device-info
 * builder and regex checks that only print their results.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.service.RedPackageService;
import com.quavelio.android.util.AutomaticRegxUtils;
import com.quavelio.android.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.lang.ref.WeakReference;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 欢迎启动界面
 *
 */
public class QuaveLioStartupActivity extends Activity {

	protected static final String TAG = QuaveLioStartupActivity.class.getSimpleName();

	/**
	 * Starts as true; addData replaces it with the stored "isFirst" flag, defaulting to true when
	 * the key is absent.
	 */
	private boolean isFirst = true;
	private SharedPreferences preferences;
	private DisplayImageOptions options;
	/**
	 * Created in initData; both startup requests go through it, and onDestroy stops it.
	 */
	private RequestQueue newRequestQueue;
	private ImageView iv_bg;
	private PushAgent mPushAgent;
	
	/**
	 * Holds only a weak reference to this activity, so a message that arrives after the activity
	 * is collected does nothing.
	 */
	private MyHandler handler = new MyHandler(this);
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 如果不是根目录，就结束就如，这个很重要
		boolean notRootAct = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
		// FLAG_ACTIVITY_BROUGHT_TO_FRONT is set when a launch only brings an existing task
		// forward, so finishing here avoids a second splash on top of the running app.
		if (notRootAct) {
			finish();
			return;
		} else {
			setContentView(R.layout.startup);
			iv_bg = (ImageView) findViewById(R.id.iv_bg);
			// The channel read from the analytics config is passed through Utils.getChannel and
			// set back before any analytics call below.
			String channel = AnalyticsConfig.getChannel(this); 
			String channel2 = Utils.getChannel(channel);
			 AnalyticsConfig.setChannel(channel2);
			mPushAgent = PushAgent.getInstance(this);
			mPushAgent.setMessageChannel("友盟");      //给你应用加渠道信息
			mPushAgent.enable();    //开启pushSDK 
			String device_token = UmengRegistrar.getRegistrationId(this);
			System.out.println("设备的device_token:"+device_token);
			String userId = Utils.getUserId();
		    // The alias is registered on a background thread because addAlias is a blocking call.
		    new AddAliasTask(userId).execute();
			MobclickAgent.updateOnlineConfig(QuaveLioStartupActivity.this);
			// initData must run before addData and the request below: it creates the queue and the
			// preferences both use, and it already queues the picture request.
			initData();
			addData();
			String mUrl = UrlFactory.getActiveDetailUrl()+"?token="+Utils.getToken();
			System.out.println("===========测试测试测试===============================");
			// Tag "1" queues only the notice request; the picture request was queued with tag "2"
			// inside initData.
			getDataByVolley(mUrl,"1");
			Intent redPge = new Intent(this, RedPackageService.class);
			startService(redPge);
		}

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The queue is null when onCreate finished early, because initData never ran.
		if (newRequestQueue != null) {
			newRequestQueue.stop();
		}
	}
	
	/**
	 * Delegates to password only.
	 */
	private void AutomaticRegx(){
		password();
				
	}

	private void password(){
		// The pattern is matched against the whole fixed sample string and the boolean is only
		// printed.
		final String		payUidPattern			= "^( !_)( !.* _$)[a-zA-Z0-9_]+$";
		String regex = payUidPattern;
		String str="user@mail.example";
		Pattern p = Pattern.compile(regex);                  //匹配的模式
		Matcher m = p.matcher(str);
		boolean b1 = m.matches();
		System.out.println(b1);
	}
	
	private void EmailRegx(){
		final String		F			= "@";
	
		// Builds the pattern piece by piece: a repeated letterAndNumAndUnderLine class, the "@"
		// separator, a repeated class widened by or(".") and or("-"), a literal ".", then a
		// repeated lowLetter class; the result is matched against the sample and printed.
		AutomaticRegxUtils r = new AutomaticRegxUtils();
		AutomaticRegxUtils before = new AutomaticRegxUtils(AutomaticRegxUtils.letterAndNumAndUnderLine);
		before.repeatOneOrMore();
		r.append(before);
		r.append(F);
		AutomaticRegxUtils after = new AutomaticRegxUtils(AutomaticRegxUtils.letterAndNumAndUnderLine);
		after.or(".");
		after.or("-");
		after.repeatOneOrMore();
		r.append(after);
		r.append(".");
		AutomaticRegxUtils last = new AutomaticRegxUtils(AutomaticRegxUtils.lowLetter);
		last.repeatOneOrMore();
		r.append(last);
		System.out.println(r);
		
		String regex = r.toString();
		String str="user@mail.example";
		Pattern p = Pattern.compile(regex);                  //匹配的模式
		Matcher m = p.matcher(str);
		boolean b1 = m.matches();
		System.out.println(b1);
	}
	
	private void printKeyValue(){
		// Walks the launch intent's extras; for every key whose value is the string "letter" it
		// opens QuaveLioMyAccountActivity, so two such keys open it twice.
		Bundle bun = getIntent().getExtras();  
        
        // 遍历推送带来的参数，值为 letter 时进入我的账户
        if(bun != null){  
              
               Set<String> keySet = bun.keySet();  
               for(String key:keySet){  
            	   // Bundle.getString yields null for values that are not strings, which the null
            	   // check below skips.
            	   String value = bun.getString(key);  
            	   System.out.println("获取key："+key+ "/n获取value："+value);  
                   //判断key中取出的值是不是letter如果是则
            	   if(value != null && value.equals("letter")){
            		   Intent intent = new Intent(this,QuaveLioMyAccountActivity.class);  
            		   startActivity(intent);
            	   }
                     
			              
		            }  
		        }  

	}
	
	
	/**
	 * Each call starts its own two-second wait and posts one message, so each call leads to one
	 * leaveTheActivity call if the activity is still referenced.
	 */
	private void startAsyncTask() {
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... params) {
				// Runs on the background thread; onPostExecute then runs on the main thread, where
				// the handler message is sent.
				SystemClock.sleep(2000);
				return null;
			}
			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);				
				handler.sendEmptyMessage(0);
			}

		}.execute();
	}

	/**
	 * 使用静态Handler 防止内存泄露
	 * 
	 * MyHandler 
	 *
	 */
	private static class MyHandler extends Handler {
		 private WeakReference<QuaveLioStartupActivity> mActivity;
		 
		 public MyHandler(QuaveLioStartupActivity activity) {
			 mActivity = new WeakReference<QuaveLioStartupActivity>(activity);
		}
		 
		    @Override
		    public void handleMessage(Message msg) {
		       // The message's what value is ignored; any message leaves the screen.
		       QuaveLioStartupActivity activity = mActivity.get();
		       if(activity!=null){
		    	   activity.leaveTheActivity();
		       }
		    }
		};
	
	/**
	 * Always opens QuaveLioWelcomeFirstActivity and finishes. The login value read here does not
	 * change the target.
	 */
	private void leaveTheActivity() {
		SharedPreferences loginstateSp = getSharedPreferences("loginstate",
				MODE_PRIVATE);
		boolean login = loginstateSp.getBoolean("login", false);
			Intent intent = new Intent(QuaveLioStartupActivity.this,
					QuaveLioWelcomeFirstActivity.class);
			QuaveLioStartupActivity.this.startActivity(intent);
			// Finishing after starting the next screen removes the splash from the back stack, so
			// Back does not return to it.
			QuaveLioStartupActivity.this.finish();
	}
	
	
	private void initData() {
		newRequestQueue = Volley.newRequestQueue(this);
		preferences = getSharedPreferences("isFirst", 0);
		// The logo stands in while loading, for an empty URI and on failure; RGB_565 stores 2
		// bytes per pixel instead of ARGB_8888's 4, halving bitmap memory.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.logo_n1)
		.showImageForEmptyUri(R.drawable.logo_n1)
		.showImageOnFail(R.drawable.logo_n1)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		
		String logoUrl = UrlFactory.getLogoUrl();
		// Tag "2" queues the picture request, whose callbacks drive the two-second timer.
		getDataByVolley(logoUrl,"2");
	}

	/**
	 * Both requests are built on every call but only the one chosen by tag is queued; any tag
	 * other than "1" or "2" queues neither.
	 */
	private void getDataByVolley(String url,final String tag) {
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						response = response.trim();
						Log.i("@@@", "----"+response);
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(response);
							// A missing "message" object or "code" throws JSONException and falls
							// to the default-logo branch below.
							JSONObject message = jsonObject.getJSONObject("message");
							int code = message.getInt("code");
							// Only code 0 loads the picture. A nonzero code or malformed JSON
							// shows the default logo and starts the timer.
							if (code == 0) {
								
								// org.json getString throws when the key is missing, so an absent
								// pictureURL also ends in the JSONException branch; a blank value
								// shows the logo here.
								String pictureURL = jsonObject.getString("pictureURL");
								if(pictureURL==null||pictureURL.trim().equals("")){
									iv_bg.setBackgroundResource(R.drawable.logo_n1);
									startAsyncTask();
								}else{
									try {
										 // loadImage returns at once and reports through the
										 // listener; exactly one of the failed, complete or
										 // cancelled callbacks starts the timer.
										 ImageLoader.getInstance().loadImage(pictureURL, options, new ImageLoadingListener() {
												
												@Override
												public void onLoadingStarted(String imageUri, View view) {
													
												}
												
												@Override
												public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
													iv_bg.setBackgroundResource(R.drawable.logo_n1);
													startAsyncTask();
													
												}
												
												@Override
												public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
														// A completed load shows the picture. The failed
														// and cancelled callbacks show the default logo;
														// every path starts the timer.
														iv_bg.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
														startAsyncTask();
												}
												
												@Override
												public void onLoadingCancelled(String imageUri, View view) {
													iv_bg.setBackgroundResource(R.drawable.logo_n1);
													startAsyncTask();
													
												}
											});
									} catch (Exception e) {
										// If loadImage itself throws, the logo is set as image
										// content instead of background and the timer still
										// starts.
										iv_bg.setImageResource(R.drawable.logo_n1);
										startAsyncTask();
									}
								}
								
							} else {
								iv_bg.setBackgroundResource(R.drawable.logo_n1);
								startAsyncTask();
							}
						} catch (JSONException e) {
							e.printStackTrace();
							iv_bg.setBackgroundResource(R.drawable.logo_n1);
							startAsyncTask();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The logo is shown, the calling thread blocks for one second, then the
						// timer starts; if the sleep is interrupted the timer never starts and the
						// splash stays.
						try {
							iv_bg.setBackgroundResource(R.drawable.logo_n1);
							Thread.sleep(1000);
							startAsyncTask();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
		
		// Stores picture1, picture2, content1 and content2 in the "notice" preferences; getString
		// throws on the first missing key, before the editor is opened, so a partial response
		// writes nothing.
		StringRequest stringRequestnGet7 = new StringRequest(url,
				new Response.Listener<String>() {
					private String picture1;
					private String picture2;
					private String content1;
					private String content2;
				@Override
				public void onResponse(String response) {
					response = response.trim();
					System.out.println("======首页测试而已,后需删除======================================="+response);
					JSONObject JSONObject = null;;
					
					if(response!=null){
					try {
						       JSONObject = new JSONObject(response);
					             picture1 = JSONObject.getString("picture1");
					             picture2 = JSONObject.getString("picture2");	
						
						     content1 = JSONObject.getString("content1");
							 content2 = JSONObject.getString("content2");
							 
							 System.out.println("==44444444444444444444444444444======="+picture1+"============================");
							//保存数据,要取到getsharepreferences对象，才能进行下面的操作
							 SharedPreferences sp = getSharedPreferences("notice",MODE_PRIVATE);
							 SharedPreferences.Editor edit = sp.edit();
							 edit.putString("picture1", picture1);
							 edit.putString("picture2", picture2);
							 edit.putString("content1", content1);
							 edit.putString("content2", content2);
							 edit.commit();		
							
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				}
			}, new Response.ErrorListener() {

				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("stringRequestnGet5的error:"+error);
				}
			});
		stringRequest.setRetryPolicy(new DefaultRetryPolicy());
		// Strings are compared by reference; both callers pass literals, which Java interns, so
		// "1" and "2" match their own literal.
		if("1"==tag){
			newRequestQueue.add(stringRequestnGet7);
		}
		if("2"==tag){
			newRequestQueue.add(stringRequest);
	
		}
	
	}

	private void addData() {
		isFirst = preferences.getBoolean("isFirst", true);
	}

	/**
	 * Returns JSON with "mac" and "device_id"; device_id falls back to the MAC when empty, then to
	 * ANDROID_ID, while "mac" always holds the raw MAC.
	 */
	public static String getDeviceInfo(Context context) {
		try {
			org.json.JSONObject json = new org.json.JSONObject();
			android.telephony.TelephonyManager tm = (android.telephony.TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);

			String device_id = tm.getDeviceId();

			android.net.wifi.WifiManager wifi = (android.net.wifi.WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);

			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);

			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}

			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(
						context.getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);
			}

			json.put("device_id", device_id);

			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Every save and read helper below goes through this "QuaveLioUser" preferences file.
	 */
	public final SharedPreferences getSP() {
		return getSharedPreferences("QuaveLioUser", MODE_PRIVATE);
	}

	/**
	 * commit writes synchronously and blocks until the value is stored, so a read right after sees
	 * it.
	 */
	public final void saveData(String key, String value) {
		getSP().edit().putString(key, value).commit();
	}

	public final void saveData(String key, int value) {
		getSP().edit().putInt(key, value).commit();
	}

	public final void saveData(String key, boolean value) {
		getSP().edit().putBoolean(key, value).commit();
	}

	public final void saveData(String key, float value) {
		getSP().edit().putFloat(key, value).commit();
	}

	public final void saveData(String key, long value) {
		getSP().edit().putLong(key, value).commit();
	}

	public final String getSaveStringData(String key, String defaultValue) {

		return getSP().getString(key, defaultValue);
	}

	public final int getSaveIntData(String key, int defaultValue) {
		return getSP().getInt(key, defaultValue);
	}

	public final boolean getSaveBooleanData(String key, boolean defaultValue) {
		return getSP().getBoolean(key, defaultValue);
	}

	public final float getSaveFloatData(String key, float defaultValue) {
		return getSP().getFloat(key, defaultValue);
	}

	/**
	 * Adds the user id as a push alias of type "letter"; any exception counts as failure, and only
	 * success is logged.
	 */
	class AddAliasTask extends AsyncTask<Void, Void, Boolean> {
		String alias;

		public AddAliasTask(String aliasString) {
			alias = aliasString;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			boolean b = false;
			try {
				b = mPushAgent.addAlias(alias, "letter");
			} catch (Exception e) {
				e.printStackTrace();
				b = false;
			}
			return b;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (Boolean.TRUE.equals(result)) {
				Log.i(TAG, "alias was set successfully.");
			}
		}
	}


}
