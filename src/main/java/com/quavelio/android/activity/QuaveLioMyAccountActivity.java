/*
 * Shows the signed-in user's account screen. It fetches profile, security, earnings and share data
 * over Volley, fills the views, and makes current assets tick up once per second. onCreate binds
 * the views and queues the first requests. Each onResume rebuilds the token URLs, refetches, may
 * start the gesture-lock screen and may show a once-per-day share dialog. getDataByVolley picks
 * one of four response handlers by a tag string; those handlers write shared fields
 * (currentAssets, PrincipalSum, iEarningsYesterday, the share texts) that the ticker runnable, the
 * security-screen extras and the share dialog read later. The ticker shows the asset's last five
 * digits on five FlipViews, and a chosen share picture set goes to the social share SDK.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.FlipAdapter;
import com.quavelio.android.app.SecurityApp;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.flipview.FlipView;
import com.quavelio.android.flipview.OverFlipMode;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.StringUtils;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.CustomShareBoard;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the flip callbacks so that the five digit FlipViews and their adapters report page
 * requests, flips and over-flips back to this activity.
 */
public class QuaveLioMyAccountActivity extends QuaveLioActivity implements
		FlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener{
	private static final String TAG = "QuaveLioMyAccountActivity";
	/**
	 * Set to true in onResume just before it is tested, so the gesture-lock branch there never
	 * depends on an earlier value.
	 */
	private static boolean appInBackground = true;
	
	private View capital_management;
	private View bill;
	private View investment_project;
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private TextView mail;
	private TextView account_security;
	private Button logout;
	/**
	 * Logout confirmation; dialog() rebuilds it on every logout tap before alert.show() is called.
	 */
	private CustomDialog.Builder ibuilder;
	private CustomDialog alert;
	private View rl_my_coupon,fenxianganniu;
	private View actiCode;
	
	private LinearLayout my_ll;//账户总览
	/**
	 * Back-press state: currentTime holds the previous press time in milliseconds, and isPressed
	 * turns true once a second press within 5000 ms has called Const.exit().
	 */
	private boolean isPressed;
	private long currentTime;
	/**
	 * Loading dialog shown from onCreate; only request 2's listeners dismiss it, on success or on
	 * a network error.
	 */
	private Dialog dialog;

	private TextView nickname;
	private TextView serverTime;
	
	/**
	 * Endpoint URLs that carry the token as a query parameter. idUrl is set in initData, the
	 * information URLs and mliveDateUrl are rebuilt in each onResume, and liveDateUrl also carries
	 * currentAssets.
	 */
	private String idUrl ;
	private String informationUrl;//投资人信息
	private String mliveDateUrl;
	private String liveDateUrl;
	private String token;
	/**
	 * Current assets as a nine-decimal string, e.g. 100.000015855. Request 3 writes it, and
	 * runnable advances it each second and slices off its last five characters.
	 */
	private String currentAssets;
	/**
	 * Rounded to two decimals by request 3 and null until that reply arrives; it gates the daily
	 * share prompt in onResume and is passed to the ranking screen.
	 */
	private String iEarningsYesterday; // 昨日收益
	/**
	 * Request 2 fills these three flags, which are passed as extras to the security screen and are
	 * null until that reply.
	 */
	private String authentication_id;//认证信息
	private String emailVerification_id;//绑定邮箱
	private String bindBankCard_id;//绑定银行卡信息

	/**
	 * The rate arrives as a percentage, so calculateAsset also divides by 100; runnable adds this
	 * amount to currentAssets once per tick.
	 */
	private Double PrincipalSum ; //每秒利息：本金 × 年化率 ÷ 365 ÷ 24 ÷ 3600
	
	/**
	 * Resume timestamp in milliseconds, saved through Utils.setInTime on every onResume.
	 */
	private long inTime;

	private TextView TvCurrentAssets;
	private TextView TvEarningsYesterday;
	private TextView TvRanking;
	private ImageView ImgRanking;
	private LinearLayout ll_info;
	private View rankingLL;
	/**
	 * Ranking parsed by request 3. A value of 0 means no ranking and hides the ranking image; the
	 * value is sent to LiveRankingActivity.
	 */
	private int sRanking = 0;


	/**
	 * Ticker period in milliseconds, used both for the first post and for every repost of
	 * runnable.
	 */
	private int TIME = 1000;
	/**
	 * One Volley queue for the whole activity, created in onCreate and stopped in onDestroy.
	 */
	private RequestQueue requestQueue;
	/**
	 * Created while the activity is constructed on the main thread, so the views that runnable
	 * updates are touched on that thread.
	 */
	Handler handler = new Handler();

	/**
	 * Read from the loginstate preferences in onCreate, defaulting to false; the gesture-lock
	 * check in onResume runs only when it is true.
	 */
	private boolean login_ok;

	public static QuaveLioMyAccountActivity instance = null;
	private TextView TvPhoneNumber;
	
	/**
	 * The five FlipViews show the last five digits of currentAssets from left to right, and the
	 * page each one flips to equals its digit; each view has its own adapter.
	 */
	private FlipView mFlipView,mFlipView2,mFlipView3,mFlipView4,mFlipView5;
	private FlipAdapter mAdapter,mAdapter2,mAdapter3,mAdapter4,mAdapter5;
	
	private String information2Url;
	//小图
	protected String diaosiShareLogo;
	protected String gaofushuaiShareLogo;
	protected String zhengnengliangShareLogo;
	//标题
	protected String diaosiTitle;
	protected String gaofushuaiTitle;
	protected String zhengnengliangTitle;
	//大图
	private String diaosiBigPicture;
	private String gaofushuaiiBigPicture;
	private String zhengnengliangBigPicture;
	
	private TextView tv_title_one;
	private TextView tv_title_two;
	private TextView tv_title_three;
	private String diaosiDescription;
	private String gaofushuaiDescription;
	private String zhengnengliangDescription;
	private TextView tv_oone;
	private TextView tv_two;
	private TextView tv_three;
	
	
	/**
	 * Order matters here. initView binds views before initListener attaches handlers and before
	 * any reply can write to them, and initData sets token and idUrl before request 1 is queued.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_new);
		Const.activityList.add(this);
		instance = this;
		
		requestQueue = Volley.newRequestQueue(this);
		
		// The loading dialog is shown first and stays up until request 2 answers.
		initDialog(this);
		initView();
		initData();
		initListener();
		getDataByVolley(information2Url, "3");
	    getDataByVolley(idUrl, "1");
	    getDataByVolley(informationUrl, "2");
	    
		// The logout confirmation writes this login flag back to false.
		SharedPreferences share_settings = getSharedPreferences("loginstate",
				MODE_PRIVATE);
		login_ok = share_settings.getBoolean("login", false);
		// currentAssets cannot be set yet, because Volley delivers replies on the main thread,
		// which is still running onCreate; dialogShare rebuilds this URL with a newer value.
		liveDateUrl = UrlFactory.getLiveSharePicturesUrl() 
        		+ "?token=" + Utils.getToken() 
        		+ "&currentAssets=" + currentAssets;
		getDataByVolley(liveDateUrl, "4");
		System.out.println("===========================oncreat========================================================");
	}
	@Override
	protected void onStart() {
		super.onStart();
		System.out.println("===========================onstart========================================================");
	}
	@Override
	protected void onResume() {
		System.out.println("===========================onresume========================================================");
		// Rebuilt on every resume from the token read in initData. Requests 2 and 3 then refetch,
		// so balances, the unread count and the ticker base stay current after the user returns
		// from other screens.
		informationUrl = UrlFactory.getInformationUrl() + "?token=" + token;
		information2Url = UrlFactory.getInformation2Url() + "?token=" + token;
		mliveDateUrl = UrlFactory.getActiveDetailUrl() + 
				 "?token=" + token;
		 System.out.println("=============================="+mliveDateUrl+"================"+information2Url);
		 getDataByVolley(mliveDateUrl, "5");
		getDataByVolley(informationUrl, "2");
		getDataByVolley(information2Url, "3");
		Log.i("@", "onResume");
		// The resume time is stored through Utils; the comparison with Utils.getOutTime below is
		// only printed and does not affect any decision.
		inTime = System.currentTimeMillis();
		Utils.setInTime(QuaveLioMyAccountActivity.this, inTime);
		// Reset on each resume; it is set true only when the gesture-lock screen is started below.
		pullGesturePassword = false;	
		Log.i("#@@@", "QuaveLioMoneyActivity.over==" + QuaveLioMoneyActivity.over);
		// Gesture-lock path, for a logged-in user while SecurityApp.isGestureOff is false. When
		// isOpenLock is false and the flag stored under QuaveLioUser plus userId plus
		// GesturePasswordIsOpen is true, the lock screen starts and backAble is cleared. Either
		// way isGestureOff becomes true, so later resumes skip this block until other code clears
		// it.
		if (login_ok == true ) {
			if(!SecurityApp.isGestureOff)//手势密码未关闭
	        {
	        	if (QuaveLioGesturePassWordLoginActivity.isOpenLock == false)
	    		{
	 
	    			//从其他页面跳转过来
	    			QuaveLioGesturePassWordLoginActivity.isOpenLock = false;
	    			
	    			System.out.println("2、开关" + (inTime - Utils.getOutTime(QuaveLioMyAccountActivity.this) > 3000));
	    			//退出程序超过3秒
	    			System.out.println("inTime"+inTime);
	    			System.out.println("ouTime"+ Utils.getOutTime(QuaveLioMyAccountActivity.this));
	    			appInBackground = true;
	    			//是否还在后台
	    			if (appInBackground == true)
	    			{
	    				System.out.println("3、appInBackground为true");
	    				//手势密码可用
	    				String userId = Utils.getUserId();
	    				if(StringUtils.isNotNullOrEmpty(userId)) {
	    					System.out.println("4、userId不为空");
	    					SharedPreferences share = getSharedPreferences("GesturePasswordIsOpen", MODE_PRIVATE);
	    					boolean string = share.getBoolean("QuaveLioUser" + userId + "GesturePasswordIsOpen", false);
	    					if(string)
	    					{
	    						//该用户开启了手势密码
	    						System.out.println("5、获取了UserId");
	    						pullGesturePassword = true;
	    						backAble = false;
	    						Intent intent = new Intent();
	        					intent.setClass(getApplicationContext(), QuaveLioGesturePassWordLoginActivity.class);
	        					startActivity(intent);
	    					}
	    				}
	    			}
	    		}else{
	    			QuaveLioGesturePassWordLoginActivity.isOpenLock = false;
	    		}
	        	SecurityApp.isGestureOff = true;
	        }
		}
		
		// Daily share prompt, which needs isGestureOff, a yesterday's-earnings string that is not
		// 0.00, and isOpenLock true. The stored login time is compared with now by calendar date.
		// A stored time from yesterday differs, so now is stored and the dialog shown. A time from
		// earlier today shows nothing. With no stored time, now is stored and the dialog shown.
		if(SecurityApp.isGestureOff)
		{
			if (!"0.00".equals(iEarningsYesterday)
					&& iEarningsYesterday != null) {				
				if (QuaveLioGesturePassWordLoginActivity.isOpenLock) {
					long nowTime = System.currentTimeMillis();//获取当前时间戳
					String frontTime = Utils.getLoginTime();
					System.out.println("===============路过这里===================");
					if(frontTime!=null&&!frontTime.equals("")){
						String date = UrlFactory.TimeStamp2Date(nowTime, "yyyy-MM-dd");
						String date2 = UrlFactory.TimeStamp2Date(Long.parseLong(frontTime), "yyyy-MM-dd");
						System.out.println("===============路过这里2===================");
						if(!date.equals(date2)){
							Utils.setLoginTime(nowTime + "");
							dialogShare();
							System.out.println("===============路过这里3===================");
						}
					}else{
						Utils.setLoginTime(nowTime + "");
						dialogShare();
					}
				}
			}
		}
		// Refreshes the mail icon from the unread count that request 2 last stored, which may be
		// from an earlier reply because requests are asynchronous.
		isZhanNeiXin();
		super.onResume();
	}
	
	@Override
	protected void onRestart() {	
		System.out.println("===========================onrestart========================================================");
		super.onRestart();
		
	
	}
	@Override
	protected void onPause() {
		// Removes every pending post of runnable so the ticker stops while paused; the next
		// request 3 reply posts it again.
		handler.removeCallbacks(runnable);
		System.out.println("===========================onPause========================================================");		
		super.onPause();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Const.activityList.remove(this);
		// Cleared only while it still points to this activity, so destroying an older instance
		// does not null out a newer one.
		if (instance == this) {
			instance = null;
		}
		// Stops the queue's dispatchers so no further queued requests are processed after the
		// activity is gone.
		requestQueue.stop();
		super.onDestroy();
	}
	private void initData() {		
		QuaveLioTitle_centerText.setText("我的账户");
		back.setVisibility(View.GONE);

		// The token read here is embedded in every request URL built later, including the ones
		// rebuilt in onResume.
		token = Utils.getToken();
		idUrl = UrlFactory.getPersonalUrl() + "?token=" + token;
				
	}
	/**
	 * Builds the logout confirmation. Confirm writes login false through setMsgstate and again
	 * directly to loginstate, clears the saved phone and login password, then opens the tab
	 * activity and finishes this one. Cancel only closes the dialog.
	 */
	private void dialog() {
		ibuilder = new CustomDialog.Builder(QuaveLioMyAccountActivity.this);// 得到CustomDialog.Builder的对象
		ibuilder.setTitle("确认");
		// 设置显示的内容
		ibuilder.setMessage("您确定要退出当前账号吗？");
		// 设置确认按钮的消息
		ibuilder.setPositiveButton("确认",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// boolean1 is the field initialised to false, so this saves login=false
						// through SharePreferenceHelper.
						setMsgstate(boolean1);
						Utils.setPhone("");
						Utils.emptyLoginPassword();
						SharedPreferences share_settings = getSharedPreferences(
								"loginstate", MODE_PRIVATE);
						share_settings.edit().putBoolean("login", false)
								.commit();
						Intent intent = new Intent(
								QuaveLioMyAccountActivity.this,
								QuaveLioTabActivity.class);
						startActivity(intent);
						finish();
					}
				});
		ibuilder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		alert = ibuilder.create();
	}
	private void initListener() {
		// Each navigation tap goes through Utils.isFastDoubleClick, so a quick second tap does not
		// start the same screen twice; the ranking tap has no such filter.
		actiCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,ActivateCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		rankingLL.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Passes the ranking, yesterday's earnings and current assets as last received;
				// before request 3 answers these are 0 and null.
				Intent intent = new Intent(QuaveLioMyAccountActivity.this,LiveRankingActivity.class);
				intent.putExtra("ranking", sRanking);
				intent.putExtra("earningsYesterday", iEarningsYesterday);
				intent.putExtra("currentAssets", currentAssets);
				startActivity(intent);
			}
		});
		/**
		 *卡券页面
		 */
		rl_my_coupon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,QuaveLioCouponActivity.class);
					startActivity(intent);
				}
			}
		});
			
		/**
		 * 资金管理
		 */
		capital_management.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,QuaveLioCapitalManagement.class);
					startActivity(intent);
				}
			}
		});
		

		/**
		 * 账单
		 */
		bill.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,QuaveLioBill2.class);
					startActivity(intent);

				}
			}
		});
		/**
		 * 投资项目
		 */
		investment_project.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,QuaveLioInvestmentProject.class);
					startActivity(intent);
					
				}
			}
		});
		
		/**
		 * 站内信
		 */
		mail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this, QuaveLioMailActivity.class);
		        	startActivity(intent);
				}
			}
		});
		

		/**
		 * 账户安全
		 */
		account_security.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMyAccountActivity.this,QuaveLioSecurityActivity.class);
					// These extras come from request 2 and are null if it has not yet succeeded.
					intent.putExtra("authentication",authentication_id);
					intent.putExtra("emailVerification",emailVerification_id);
					intent.putExtra("bindBankCard",bindBankCard_id);
					startActivity(intent);
				}
			}
		});
		
		/**
		 * 退出
		 */
		logout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// dialog() creates the alert on each tap, so alert exists before show() is
					// called.
					dialog();
					alert.show();
				}
			}
		});
		
		fenxianganniu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					dialogShare();
				}
			}
		});
		
	}
	private void initView() {
		// The image options load share logos with the logo drawable for an empty URI or a failure,
		// cache on disk, and decode into RGB_565 bitmaps.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(18))
				.build();
		// Every view is bound here; initListener and the Volley listeners assume these fields are
		// non-null.
		mFlipView = (FlipView) findViewById(R.id.flip_view);
		mFlipView2 = (FlipView) findViewById(R.id.flip_view2);
		mFlipView3 = (FlipView) findViewById(R.id.flip_view3);
		mFlipView4 = (FlipView) findViewById(R.id.flip_view4);
		mFlipView5 = (FlipView) findViewById(R.id.flip_view5);
		ll_info = (LinearLayout)findViewById(R.id.ll_info);
		capital_management = findViewById(R.id.capital_management);
		nickname = (TextView) findViewById(R.id.nickname);
		serverTime = (TextView) findViewById(R.id.serverTime);
		TvPhoneNumber = (TextView) findViewById(R.id.phoneNumber);
		bill = findViewById(R.id.bill);
		my_ll = (LinearLayout) findViewById(R.id.my_ll);
		investment_project = findViewById(R.id.investment_project);
		mail = (TextView) findViewById(R.id.mail);
		QuaveLioTitle_centerText = (TextView)findViewById(R.id.QuaveLioTitle_centerText);
		account_security = (TextView) findViewById(R.id.account_security);
		
		logout = (Button) findViewById(R.id.logout);
		back = (LinearLayout) findViewById(R.id.back);
		rl_my_coupon = findViewById(R.id.rl_my_coupon);
		actiCode = findViewById(R.id.activateCode);
		View QuaveLioTitle_right = (View) findViewById(R.id.QuaveLioTitle_right);
		QuaveLioTitle_right.setVisibility(View.GONE);
		
		rankingLL=findViewById(R.id.rankingLL);
		TvCurrentAssets = (TextView) findViewById(R.id.currentAssets);
		TvEarningsYesterday = (TextView) findViewById(R.id.earningsYesterday);
		TvRanking = (TextView) findViewById(R.id.ranking);
		ImgRanking = (ImageView) findViewById(R.id.rankingImg);
		//分享按钮
		fenxianganniu = findViewById(R.id.fenxianganniu);
		 mAdapter = new FlipAdapter(this);
		 mAdapter2 = new FlipAdapter(this);
		 mAdapter3 = new FlipAdapter(this);
		 mAdapter4 = new FlipAdapter(this);
		 mAdapter5 = new FlipAdapter(this);
		 initFlipView(mFlipView, mAdapter);
		 initFlipView(mFlipView2, mAdapter2);
		 initFlipView(mFlipView3, mAdapter3);
		 initFlipView(mFlipView4, mAdapter4);
		 initFlipView(mFlipView5, mAdapter5);
	}
	private void initFlipView(FlipView flipView,FlipAdapter adapter){
		// The adapter's callback points back here, so onPageRequested flips all five views
		// together; each view also reports flips and over-flips to this activity.
		flipView.setAdapter(adapter);
		adapter.setCallback(this);

		flipView.setOnFlipListener(this);
		flipView.peakNext(true);
		flipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
		flipView.setOnOverFlipListener(this);
	}
	
	/**
	 * 修改sharepreference的值
	 */
	private void setMsgstate(Boolean boolean1) {
		// Saves the given value under the key login in the loginstate file through
		// SharePreferenceHelper; this is the same key the logout confirmation commits directly.
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
				QuaveLioMyAccountActivity.this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("login", boolean1);
		sharePreferenceHelper.saveSharePreference("loginstate", map);

	}
	/**
	 * Initialised to false and not changed in this class; the logout confirmation passes it to
	 * setMsgstate.
	 */
	Boolean boolean1 = false;

	/* 获取账户信息 */
    private void getDataByVolley(String url, String tag) {
		// All four requests are built on every call with the same URL, but only the one matching
		// tag is queued. Tag 1 reads the personal profile, 2 the account information, 3 the
		// earnings and assets, and 4 the share pictures and texts; any other tag queues nothing.
		// Volley runs listeners on the main thread, so they update views directly.
		StringRequest stringRequestnGet1 = new StringRequest(url,
			new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				String json = response.trim();
				if (null != json) {
					try {

						// Request 1: a missing nickname, fullName or idNo throws JSONException,
						// which is printed and leaves the nickname view unchanged.
						JSONObject jsonObject = new JSONObject(json);
						String nickname_id = jsonObject.getString("nickname");
						String fullName = jsonObject.getString("fullName");
						String idNo = jsonObject.getString("idNo");
						jsonObject.getString("phoneNumber");
						Utils.setFullName(fullName);
						Utils.setIdNo(idNo);
						nickname.setText(nickname_id);

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
			}
		});
		
		StringRequest stringRequestnGet2 = new StringRequest(url,
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Request 2 stores the security flags and balance through Utils, badges the
					// launcher icon with the unread count, then dismisses the loading dialog and
					// reveals my_ll. A missing key jumps to the catch before dismiss, so the
					// loading dialog stays up and my_ll stays hidden.
					String json = response.trim();
					System.out.println("QuaveLioMyAccountActivity-我的账户："+json);
					try {
						JSONObject jsonObject = new JSONObject(json);
						authentication_id = jsonObject.getString("authentication");//认证
						emailVerification_id = jsonObject.getString("emailVerification");//绑定邮箱
						bindBankCard_id = jsonObject.getString("bindBankCard");//绑定银行卡

						String usableCoupon = jsonObject.getString("usableCoupon").trim();
						Log.i(TAG, "未读消息数："+usableCoupon);
						
						int stationLettersUnreadCount_id = jsonObject.getInt("stationLettersUnreadCount");
						System.out.println("未读消息数："+stationLettersUnreadCount_id);
						
						//应用图标显示未读消息
						AppShortCutUtil.addNumShortCut(QuaveLioMyAccountActivity.this,
								QuaveLioMyAccountActivity.class, true, stationLettersUnreadCount_id + "", false);
						
						String availableBalance_id = jsonObject.getString("availableBalance");//可用余额
						DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
						Utils.setAvailableBalance(availableBalance_id);
						String nickname_id = jsonObject.getString("nickname");
						
						Utils.setAuthentication(authentication_id);
						Utils.setNickname(nickname_id);
					    Utils.setEmailVerification(emailVerification_id);
					    Utils.setBindBankCard(bindBankCard_id);
					    Utils.setStationLettersUnreadCount(stationLettersUnreadCount_id);
						dialog.dismiss();
						my_ll.setVisibility(View.VISIBLE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
				dialog.dismiss();
			}
		});
		StringRequest stringRequestnGet3 = new StringRequest(url,
				new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					// Request 3 fills earnings, ranking, the masked phone and the nickname,
					// computes the ticking asset base, and starts runnable.
					String json = response.trim();
					if (null != json) {
						try {
							JSONObject jsonObject = new JSONObject(json);
							String nickname_id = jsonObject.getString("nickname");
							if(nickname_id==null&&nickname_id.equals("")){
								nickname_id="";
							}
							String phoneNumber = jsonObject.getString("mobile");
						    // earningsYesterday is rounded to two decimals, e.g. 12.5 becomes
						    // 12.50; zero gives 0.00, which the share prompt in onResume treats as
						    // no earnings.
						    java.text.DecimalFormat df = new java.text.DecimalFormat("#0.00");
						    iEarningsYesterday = df.format(jsonObject.getDouble("earningsYesterday"));
						    System.out.println("=============有没有数据================"+iEarningsYesterday+"==========");
						    TvEarningsYesterday.setText(iEarningsYesterday);
						    if(!jsonObject.getString("ranking").equals("") && jsonObject.getString("ranking") != null) {
					    	// The ranking can arrive as a decimal string; removing .0 lets
					    	// parseInt read it, e.g. 3.0 becomes 3.
					    	sRanking = Integer.parseInt(jsonObject.getString("ranking").replace(".0", ""));
						    }
							
						    if (phoneNumber != null && !phoneNumber.equals("")) {
								// Masks the middle four digits. The first slice ends at length
								// minus (length minus 3), which is 3, so 12345678901 becomes
								// 123****8901. A number shorter than 7 characters makes substring
								// throw.
								String sPhone = phoneNumber.substring(0,phoneNumber.length()
												- phoneNumber.substring(3).length())
												+ "****" + phoneNumber.substring(7);
							    TvPhoneNumber.setText(sPhone);
						    }
						    
						    String sCurrentAssets = jsonObject.getString("currentAssets");
						    String sRate = jsonObject.getString("rate");
						    String sPrincipal = jsonObject.getString("principal");
						    
						    // With an empty principal, the ranking is forced to 0 and hidden; with
						    // a principal, a ranking of 0 still reads as no ranking.
						    if(!sPrincipal.equals("")) {
								if (sRanking == 0) {
									TvRanking.setText("没有排名");
									ImgRanking.setVisibility(View.GONE);
							    }
								else {
									TvRanking.setText(sRanking + "");
								}
						    }
						    else {
						    	TvRanking.setText("没有排名");
						    	sRanking = 0;
						    	ImgRanking.setVisibility(View.GONE);
						    }
						    
						    // The ticker base is the reported assets already advanced by one
						    // second's interest.
						    currentAssets = calculateAsset(sCurrentAssets, sRate, sPrincipal);
						    
						    if(!currentAssets.equals(""))
						    {

						    }
						    
						    // Starts the one-second ticker; this happens on every request 3 reply.
						    handler.postDelayed(runnable, TIME);
							Utils.setPhone(phoneNumber);
							Utils.setNickname(nickname_id);
							nickname.setText(nickname_id);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}

				private String calculateAsset(String sCurrentAssets,
						String sRate, String sPrincipal) {
					 // Parses the three strings, treating an empty one as 0, stores one second's
					 // interest in PrincipalSum, and returns assets plus that amount to nine
					 // decimals. Example: principal 10000 at rate 5 gives 10000/31536000*5/100 ≈
					 // 0.0000158549 per second, so current assets of 100 become 100.000015855.
					 Double dCurrentAssets = 0.0;
					 Double dRate = 0.0;
					 Double dPrincipal = 0.0;
					
					if(!sCurrentAssets.equals("") && sCurrentAssets != null)
					{
						dCurrentAssets = Double.parseDouble(sCurrentAssets);
					}
					
					if(!sRate.equals("") && sRate != null)
					{
						dRate = Double.parseDouble(sRate);
					}

					if(!sPrincipal.equals("") && sPrincipal != null)
					{
						dPrincipal = Double.parseDouble(sPrincipal);
					}
					
					// Nine decimals keep the last five characters all digits, which runnable
					// relies on when it feeds them to the FlipViews.
					DecimalFormat df = new DecimalFormat("#0.000000000");
					PrincipalSum = 1.00 * dPrincipal/365/24/3600*dRate/100;
					
					return df.format(1.00 * dCurrentAssets + PrincipalSum);
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					System.out.println("Volley的error:" + error);
				}
			});
		//获得分享图片和文案
		StringRequest stringRequestnGet4 = new StringRequest(
				url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Request 4 runs only when message.code is 0. It stores the three share
						// sets (logo, title, big picture, description) and fills the share
						// dialog's views. The gaofushuai set becomes the default bigPicture and
						// description.
						String json = response.trim();
						if (null != json) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								JSONObject messageObje = (JSONObject) jsonObject.get("message");
								int code = messageObje.getInt("code");
								if (code == 0) {
									jsonObject.getString("diaosiSmallPicture");
									jsonObject.getString("gaofushuaiSmallPicture");
									jsonObject.getString("zhengnengliangSmallPicture");
									diaosiShareLogo = jsonObject.getString("diaosiShareLogo");
									gaofushuaiShareLogo = jsonObject.getString("gaofushuaiShareLogo");
									zhengnengliangShareLogo = jsonObject.getString("zhengnengliangShareLogo");
									diaosiTitle = jsonObject.getString("diaosiTitle");
									gaofushuaiTitle = jsonObject.getString("gaofushuaiTitle");
									zhengnengliangTitle = jsonObject.getString("zhengnengliangTitle");
									diaosiBigPicture = jsonObject.getString("diaosiBigPicture");
									gaofushuaiiBigPicture = jsonObject.getString("gaofushuaiiBigPicture");
									zhengnengliangBigPicture = jsonObject.getString("zhengnengliangBigPicture");
									diaosiDescription = jsonObject.getString("diaosiDescription");
									gaofushuaiDescription = jsonObject.getString("gaofushuaiDescription");
									zhengnengliangDescription = jsonObject.getString("zhengnengliangDescription");
									bigPicture = gaofushuaiiBigPicture;
									description = gaofushuaiDescription;								
									
									// The image views exist only after dialogShare has built its
									// dialog, hence the null checks. Tile 1 shows the gaofushuai
									// set, tile 2 diaosi and tile 3 zhengnengliang, which matches
									// the click handlers in dialogShare.
									if (imgSmall01 != null) {
										ImageLoader.getInstance().displayImage(
												gaofushuaiShareLogo, imgSmall01, options);
									}
									if (imgSmall02 != null) {
										ImageLoader.getInstance().displayImage(
												diaosiShareLogo, imgSmall02, options);
									}
									if (imgSmall03 != null) {
										ImageLoader.getInstance().displayImage(
												zhengnengliangShareLogo, imgSmall03, options);
									}			
								
									if (!TextUtils.isEmpty(gaofushuaiTitle))
									{
										tv_title_one.setText(gaofushuaiTitle);
									}			
									if (!TextUtils.isEmpty(diaosiTitle))
									{
										tv_title_two.setText(diaosiTitle);
									}			
									if (!TextUtils.isEmpty(zhengnengliangTitle))
									{
										tv_title_three.setText(zhengnengliangTitle);
									}			
									if (!TextUtils.isEmpty(gaofushuaiDescription))
									{
										tv_oone.setText(gaofushuaiDescription);
									}
									if (!TextUtils.isEmpty(zhengnengliangDescription))
									{
										tv_three.setText(zhengnengliangDescription);
									}
									if (!TextUtils.isEmpty(diaosiDescription))
									{
										tv_two.setText(diaosiDescription);
									}
								
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						
					}
				});
		
		
		// Java interns string literals, and every caller here passes a literal tag, so these
		// identity comparisons match the intended request.
		if ("1" == tag) {
			requestQueue.add(stringRequestnGet1);
		}
		if ("2" == tag) {
			requestQueue.add(stringRequestnGet2);
		}
		if ("3" == tag) {
			requestQueue.add(stringRequestnGet3);
		}
		if ("4" == tag){
			requestQueue.add(stringRequestnGet4);
		}
		
	}

	/**
	 * 每秒刷新当前资产的翻页数字
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Each tick adds PrincipalSum to currentAssets, shows all but the last five characters
			// as text, flips each FlipView to one of the last five digits, then reposts itself.
			// Example: 100.000015855 shows 100.0000 and flips to 1, 5, 8, 5, 5. Both strings have
			// nine decimals, so the old length slices the new string correctly while the integer
			// part keeps its digit count. Any exception ends the loop because the repost is
			// skipped.
			try{
			if(!currentAssets.equals("") && currentAssets != null)
			{
		     String addCalu = addCalculateAsset(Double.parseDouble(currentAssets), PrincipalSum);
		     
		     String front = addCalu.substring(0, currentAssets.length()-5);
		     String back5 = addCalu.substring(currentAssets.length()-5, currentAssets.length());
		     TvCurrentAssets.setText(front);
		     String[] back5Arr = (" " + back5).split("(?!^)"); // [1]..[5]: split("") has no leading "" on Java 8+ / Android 10+
			 mFlipView.smoothFlipTo(Integer.parseInt(back5Arr[1]));
			 mFlipView2.smoothFlipTo(Integer.parseInt(back5Arr[2]));
			 mFlipView3.smoothFlipTo(Integer.parseInt(back5Arr[3]));
			 mFlipView4.smoothFlipTo(Integer.parseInt(back5Arr[4]));
			 mFlipView5.smoothFlipTo(Integer.parseInt(back5Arr[5]));
			 
			 currentAssets = addCalu;
			 handler.postDelayed(this, TIME);	     
			}
			}catch(Exception e){
				
			}
		}
	};

	public void initDialog(Context context) {
		// Shows the loading dialog straight away and keeps outside touches from closing it;
		// request 2's listeners dismiss it.
		dialog =  new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	
	@Override
	public void onBackPressed() {
		// The first press records the time and shows a short toast (duration 0 is LENGTH_SHORT); a
		// second press within 5000 ms calls Const.exit(). super is not called, so Back never
		// simply closes this screen, and once isPressed is true the toast no longer appears.
		long l = System.currentTimeMillis();
		if(l - currentTime < 5000) {  	
			Const.exit();
			isPressed = true;
		}
		currentTime = l;
		
		if(!isPressed) {	
			Toast.makeText(this, "再点一次返回键退出应用", 0).show();
		}	
	}
	@Override
	public void onPageRequested(int page) {
		// Adapter callback: a page request from any of the five views flips all five to that page.
		mFlipView.smoothFlipTo(page);
		mFlipView2.smoothFlipTo(page);
		mFlipView3.smoothFlipTo(page);
		mFlipView4.smoothFlipTo(page);
		mFlipView5.smoothFlipTo(page);
	}
	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
		// Logs each completed flip with its page position.
		Log.i("pageflip", "Page: " + position);
		if(position > mFlipView.getPageCount()-3) {
			mFlipView.getPageCount();
		}
	}
	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {
		Log.i("overflip", "overFlipDistance = " + overFlipDistance);
		
	}
	
	private String addCalculateAsset(Double sum, Double principalSum)
	{
	     // Uses the same nine-decimal format as calculateAsset, so the ticker string keeps a fixed
	     // number of decimals from tick to tick.
	     DecimalFormat df = new DecimalFormat("#0.000000000");
	     return df.format(sum + principalSum);
	}

	private void isZhanNeiXin()
	{
		// Picks the mail icon with a red dot when Utils holds a positive unread count, otherwise
		// the plain icon. setBounds is needed because setCompoundDrawables draws with the bounds
		// as given.
		int StationLettersUnreadCount = Utils.getStationLettersUnreadCount();
		
		if(StationLettersUnreadCount > 0)
		{
			if(mail != null)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.zhanneixinhongdian);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
				mail.setCompoundDrawables(null, drawable, null, null);
			}
		}else{
			if(mail != null)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.zhanneixin);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight()); 
				mail.setCompoundDrawables(null, drawable, null, null);
			}
		}
	}
	
	//分享部分
	Dialog dia;
	/**
	 * Share dialog views, rebound each time dialogShare builds a dialog and filled by request 4's
	 * reply.
	 */
	private ImageView imgSmall01;
	private ImageView imgSmall02;
	private ImageView imgSmall03;
	private DisplayImageOptions options;
	String shareTitle;
	String shareLogo;
	/**
	 * Starts as the gaofushuai set from request 4 and is overwritten by whichever tile is tapped
	 * before posting.
	 */
	String bigPicture;
	String description;
	
	/**
	 * 分享window框
	 */
	private void dialogShare(){
		// Builds a new share dialog on each call and binds its views into the fields that request
		// 4 writes. It then requeues request 4 so the reply fills them with current titles, logos
		// and descriptions. Tapping a tile copies that set into the share fields, opens the share
		// board and closes the dialog.
		dia = new Dialog(this,R.style.edit_AlertDialog_style);
		dia.setContentView(R.layout.activity_share_dialog);
		RelativeLayout rlImg01;
		RelativeLayout rlImg02;
		RelativeLayout rlImg03;
		//图片1
		rlImg01 = (RelativeLayout)mGetView(R.id.RLImg01);
		//图片2
		rlImg02 = (RelativeLayout)mGetView(R.id.RLImg02);
		//图片3
		rlImg03 = (RelativeLayout)mGetView(R.id.RLImg03);
		//图片映射控件
		imgSmall01 = (ImageView)mGetView(R.id.imgSmall01);
		imgSmall02 = (ImageView)mGetView(R.id.imgSmall02);
		imgSmall03 = (ImageView)mGetView(R.id.imgSmall03);
		//描述
		tv_oone = (TextView) mGetView(R.id.tv_oone);
		tv_two = (TextView) mGetView(R.id.tv_two);
		tv_three = (TextView) mGetView(R.id.tv_three);
		
		
		
		tv_title_one = (TextView) mGetView(R.id.tv_title_one);
		tv_title_two= (TextView) mGetView(R.id.tv_title_two);
		tv_title_three = (TextView) mGetView(R.id.tv_title_three);
		// Rebuilt here so the request carries the latest ticking currentAssets value.
		liveDateUrl = UrlFactory.getLiveSharePicturesUrl() 
        		+ "?token=" + Utils.getToken() 
        		+ "&currentAssets=" + currentAssets;
		getDataByVolley(liveDateUrl, "4");
		rlImg01.setOnClickListener(new View.OnClickListener() {		
			@Override
			public void onClick(View arg0) {
				bigPicture = gaofushuaiiBigPicture;
				description = gaofushuaiDescription;
				shareTitle = gaofushuaiTitle;
				shareLogo = gaofushuaiShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
				dia.dismiss();
			}
		});
		rlImg02.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dia.dismiss();
				bigPicture = diaosiBigPicture;
				description = diaosiDescription;
				shareTitle = diaosiTitle;
				shareLogo = diaosiShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
			}
		});
		rlImg03.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dia.dismiss();
				bigPicture = zhengnengliangBigPicture;
				description = zhengnengliangDescription;
				shareTitle = zhengnengliangTitle;
				shareLogo = zhengnengliangShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
			}
		});
		dia.show();
		dia.setCanceledOnTouchOutside(true);
	    // Shifts the shown dialog window 40 pixels along y from its gravity position and applies
	    // the change.
	    Window w = dia.getWindow();
	    WindowManager.LayoutParams lp = w.getAttributes();
	    lp.x = 0;
	    lp.y = 40;
	    dia.onWindowAttributesChanged(lp);
	}
	//自定义GetView
		private View mGetView(int id) {
			// Looks ids up inside the share dialog, so it works only after dia has its content
			// view set.
			View view = dia.findViewById(id);
			return view;
		}
		/**
		 * 友盟
		 */
		final UMSocialService mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		private String QQAppId = "YOUR_QQ_APP_ID";
		private String QQAppKey = "YOUR_QQ_APP_KEY";
		private String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
		private String WeiXinAppKey = "YOUR_WEIXIN_APP_KEY";
		private void postShare(String url,String content,String title,String logo) {
			// Every platform's content is configured before the custom share board appears at the
			// bottom of this window.
			configPlatforms(url,content,title,logo);
			CustomShareBoard shareBoard = new CustomShareBoard(this);
			shareBoard.showAtLocation(getWindow().getDecorView(),Gravity.BOTTOM, 0, 0);
		}
		private void configPlatforms(String bigUrl,String content,String title,String logo) {
			String Title = title;
			String message = content;
			String imageUrl = logo;
			UMImage umImage = new UMImage(this,imageUrl);
			// Uri.encode keeps : and / but escapes other reserved characters, so a ? or = inside
			// the picture address becomes %3F or %3D and stays within the bigPicture parameter.
			String url = QuaveLioConfig.getHttpsHost() +"/api/share/everyday?"+"bigPicture="+Uri.encode(bigUrl, ":/");
			addPlatform(message, umImage, Title, url);
		}
		private void addPlatform(String message,UMImage umImage , String title, String url) {
			// 新浪微博
			SinaShareContent sinaShareMedia = new SinaShareContent();
			sinaShareMedia.setShareContent(message + url);
			sinaShareMedia.setTitle(title);
			sinaShareMedia.setTargetUrl(url);
			sinaShareMedia.setShareMedia(umImage);
			mController.setShareMedia(sinaShareMedia);		
			// 朋友圈
			CircleShareContent circleMedia = new CircleShareContent();
			circleMedia.setShareContent(message);
			circleMedia.setTitle(title);
			circleMedia.setTargetUrl(url);
			circleMedia.setShareMedia(umImage);
			mController.setShareMedia(circleMedia);		
			// 微信
			WeiXinShareContent weixinContent = new WeiXinShareContent();
			weixinContent.setShareContent(message);
			weixinContent.setTitle(title);
			weixinContent.setTargetUrl(url);
			weixinContent.setShareMedia(umImage);
			mController.setShareMedia(weixinContent);		
			// 微信平台
			UMWXHandler wxHandler = new UMWXHandler(this, WeiXinAppId, WeiXinAppKey);
			wxHandler.addToSocialSDK();		
			// 支持微信朋友圈
			UMWXHandler wxCircleHandler = new UMWXHandler(this, WeiXinAppId, WeiXinAppKey);
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			// QQ空间
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(message);
			qzone.setTargetUrl(url);
			qzone.setTitle(title);
			qzone.setShareImage(umImage);
			mController.setShareMedia(qzone);				
			// QQ
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareContent(message);
			qqShareContent.setTitle(title);
			qqShareContent.setTargetUrl(url);
			qqShareContent.setShareImage(umImage);
			mController.setShareMedia(qqShareContent);		
			// 参数1为当前Activity， 参数2为开发者在QQ互联申请的APP ID，参数3为开发者在QQ互联申请的APP
			// kEY
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,QQAppId, QQAppKey);
			qZoneSsoHandler.addToSocialSDK();
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, QQAppId,QQAppKey);
			qqSsoHandler.addToSocialSDK();
		}
}
