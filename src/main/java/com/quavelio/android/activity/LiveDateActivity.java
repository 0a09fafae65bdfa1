/*
 * Shows one investment product: it fetches the product's figures from the server with Volley,
 * fills the header text views, and keeps the raw strings so they can be passed to the invest,
 * extract and history screens. onCreate shows a loading dialog, then finds views, reads the saved
 * login flag and creates the request queue before sending the request, opens the first tab and
 * wires the listeners. The response handler or onLoadFailed closes that dialog. Three tab
 * fragments are created lazily and then hidden or shown rather than replaced. A share button fills
 * per-platform share content before opening a share board. onRestart reads the login flag again
 * and sends the request again.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.fragment.LiveDateDetailsFragment;
import com.quavelio.android.fragment.LiveDateIntroFragment;
import com.quavelio.android.fragment.LiveDateIssueFragment;
import com.quavelio.android.util.Utils;
import com.quavelio.android.widget.CustomShareBoard;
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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Points to the current instance through the static field instance, which onCreate sets.
 */
public class LiveDateActivity extends FragmentActivity {

	/**
	 * 视图
	 */
	private View back;
	/**
	 * The String fields hold the last values read from the server and are empty until the first
	 * response arrives, so a button tapped before then passes null extras.
	 */
	private ImageView shareImg;
	private View addHistory;
	// 加入次数
	private TextView joinTheNumber;
	// 加入次数
	private String sJoinTheNumber;
	// 累计加入
	private TextView accJoinMoney;
	private TextView earnForUsers;
	private TextView todayRemainingMentionCredits;
	protected String todayRema;
	private TextView annualIncome;
	private TextView productName;
	private String sAnnualIncome;
	private String sProductName;
	private TextView TvFromInvestmentAmount;
	private String sFromInvestmentAmount;
	private Button extrctBtn;
	private Button investBtn;
	protected String loanAgreementURL;
	private boolean login_ok;
	/**
	 * Fragment
	 */
	private Fragment introFrag;
	private Fragment detailsFrag;
	private Fragment issueFrag;

	/**
	 * RadioButton
	 */
	private RadioGroup liveRadioGroup;
	private RadioButton liveRadioBtnItem01;
	private RadioButton liveRadioBtnItem02;
	private RadioButton liveRadioBtnItem03;

	/**
	 * 变量
	 */
	public static LiveDateActivity instance = null;
	/**
	 * QQ and WeChat app credentials, handed to the SSO handlers built in addPlatform.
	 */
	private String QQAppId = "YOUR_QQ_APP_ID";
	private String QQAppKey = "YOUR_QQ_APP_KEY";
	private String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
	private String WeiXinAppKey = "YOUR_WEIXIN_APP_KEY";
	/**
	 * Share service looked up under the key "com.umeng.share"; addPlatform sets each platform's
	 * content on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	private RequestQueue requestQueue;
	// 美秒接口
	private String liveDateUrl;
	/**
	 * Loading dialog created and shown by initDialog before any view lookup, so it is on screen
	 * for the whole first request.
	 */
	private Dialog dialog;
	/**
	 * Product id from the last response; an empty server value is stored as "0". Sent as the "id"
	 * extra to the invest and extract screens.
	 */
	private String id;

	/**
	 * Order matters: initView must create requestQueue before initData adds a request to it.
	 * setSelect(0) needs the radio buttons that initView finds. initEvent's listeners read fields
	 * that the response fills in later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_date);
		instance = this;
		initDialog(this);
		initView();
		initData();
		setSelect(0);
		initEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Runs when returning from the invest, extract, history or login screens, so the login
		// state is read again and the figures are fetched again.
		login_ok = getSharedPreferences("loginstate", Context.MODE_PRIVATE).getBoolean("login", false);
		initData();
	}

	@Override
	protected void onDestroy() {
		// Stops the queue's worker threads so no response callback touches this activity's views
		// after it is destroyed.
		requestQueue.stop();
		super.onDestroy();
	}

	/**
	 * Each call builds the URL again and sends a new request. It is used both at creation and on
	 * every restart.
	 */
	private void initData() {
		liveDateUrl = UrlFactory.getLiveDateUrl();
		getDataByVolley(liveDateUrl);
	}

	private void initView() {
		// Created here rather than in initData, so the single queue is reused by every later
		// refresh.
		requestQueue = Volley.newRequestQueue(LiveDateActivity.this);
		addHistory = findViewById(R.id.addHistory);
		SharedPreferences sp = getSharedPreferences("loginstate", Context.MODE_PRIVATE);
		// Read when the activity is created, and again in onRestart.
		login_ok = sp.getBoolean("login", false);
		TvFromInvestmentAmount = (TextView) findViewById(R.id.fromInvestmentAmount);
		liveRadioGroup = (RadioGroup) findViewById(R.id.liveRadioGroup);
		liveRadioBtnItem01 = (RadioButton) findViewById(R.id.liveRadioBtnItem01);
		liveRadioBtnItem02 = (RadioButton) findViewById(R.id.liveRadioBtnItem02);
		liveRadioBtnItem03 = (RadioButton) findViewById(R.id.liveRadioBtnItem03);
		View QuaveLioTitle_Set = findViewById(R.id.QuaveLioTitle_Set);
		TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		TextView titleTv = (TextView) findViewById(R.id.QuaveLioTitle_right);
		shareImg = (ImageView) findViewById(R.id.QuaveLioTitle_right_fenxiang);
		back = (View) findViewById(R.id.QuaveLioTitle_back);
		// The shared title bar is switched to show a centre title and a share icon in place of the
		// right-hand text.
		titleTv.setVisibility(View.GONE);
		shareImg.setVisibility(View.VISIBLE);
		QuaveLioTitle_Set.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setText("美秒计划");
		extrctBtn = (Button) findViewById(R.id.btnLiveExtract);
		investBtn = (Button) findViewById(R.id.btnLiveInvest);
		annualIncome = (TextView) findViewById(R.id.annualIncome);
		joinTheNumber = (TextView) findViewById(R.id.joinTheNumber);
		earnForUsers = (TextView) findViewById(R.id.earnForUsers);
		todayRemainingMentionCredits = (TextView) findViewById(R.id.todayRemainingMentionCredits);
		productName = (TextView) findViewById(R.id.productName);
		accJoinMoney = (TextView) findViewById(R.id.accumulateJoinMoney);
	}

	private void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View paramView) {
				finish();
			}
		});
		addHistory.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View paramView) {
				// Passes the join count from the most recent response; it is null if no response
				// has arrived yet.
				Intent intent = new Intent(LiveDateActivity.this, LiveInvestHistoryActivity.class);
				intent.putExtra("JoinTheNumber", sJoinTheNumber);
				startActivity(intent);
			}
		});
		liveRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Maps each radio button to a tab index for setSelect; any other id changes
				// nothing.
				switch (checkedId) {
				case R.id.liveRadioBtnItem01:
					setSelect(0);
					break;
				case R.id.liveRadioBtnItem02:
					setSelect(1);
					break;
				case R.id.liveRadioBtnItem03:
					setSelect(2);
					break;
				default:
					break;
				}
			}
		});
		shareImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Ignores a tap that Utils.isFastDoubleClick judges to follow too soon after the
				// last, so a quick double tap does not open two share boards.
				if (!Utils.isFastDoubleClick()) {
					postShare();
				}
			}
		});
		extrctBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the flag read at creation or the last restart, so a login done elsewhere
				// takes effect only after this screen restarts.
				if (login_ok) {
					Intent intent = new Intent(LiveDateActivity.this, LiveExtrctActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("loanAgreementURL", loanAgreementURL);
					intent.putExtra("productName", sProductName);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LiveDateActivity.this, QuaveLioLoginActivity.class);
					startActivity(intent);
				}
			}
		});
		investBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (login_ok) {
					Intent intent = new Intent(LiveDateActivity.this, LiveInvestActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("annualIncome", sAnnualIncome);
					intent.putExtra("productName", sProductName);
					intent.putExtra("fromInvestmentAmount", sFromInvestmentAmount);
					intent.putExtra("loanAgreementURL", loanAgreementURL);
					startActivity(intent);
				} else {
					Intent intent = new Intent(LiveDateActivity.this, QuaveLioLoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Content and handlers are set up again on every tap, before the board is shown at the bottom
	 * of the window.
	 */
	private void postShare() {
		configPlatforms();
		CustomShareBoard shareBoard = new CustomShareBoard(LiveDateActivity.this);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 根据不同的平台设置不同的分享内容</br>
	 */
	private void configPlatforms() {
		// Every platform gets this title, message, logo image and link to the share page on the
		// HTTPS host.
		String Title = "美秒计划";
		String message = "告诉你荷包增长的秘密，快来看吧！";
		UMImage umImage = new UMImage(LiveDateActivity.this, R.drawable.logo);
		String url = QuaveLioConfig.getHttpsHost() + "/api/share/current";
		addPlatform(message, umImage, Title, url);
	}

	private void addPlatform(String message, UMImage umImage, String title, String url) {
		// 新浪微博
		SinaShareContent sinaShareMedia = new SinaShareContent();
		// Weibo is the only platform whose text has the URL appended to it; the others carry the
		// link only as the target URL.
		sinaShareMedia.setShareContent(message + url);
		sinaShareMedia.setTitle(title);
		sinaShareMedia.setTargetUrl(url);
		sinaShareMedia.setShareMedia(umImage);
		mController.setShareMedia(sinaShareMedia);

		// 微信朋友圈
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

		// 微信及微信朋友圈
		UMWXHandler wxHandler = new UMWXHandler(LiveDateActivity.this, WeiXinAppId, WeiXinAppKey);
		wxHandler.addToSocialSDK();
		UMWXHandler wxCircleHandler = new UMWXHandler(LiveDateActivity.this, WeiXinAppId, WeiXinAppKey);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// qq空间
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(message);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);

		// qq
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(message);
		qqShareContent.setTitle(title);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);

		// qq空间
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(LiveDateActivity.this, QQAppId, QQAppKey);
		qZoneSsoHandler.addToSocialSDK();

		// qq
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LiveDateActivity.this, QQAppId, QQAppKey);
		qqSsoHandler.addToSocialSDK();
	}

	// 切换显示的标签页
	private void setSelect(int i) {
		// Each call opens one transaction that hides every existing tab, then adds or shows the
		// chosen one and commits.
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// Also resets all three buttons to the unselected colour and background, so only the
		// chosen tab's button is restyled below.
		hideFragment(ft);
		switch (i) {
		case 0:
			// A fragment is created and added only on its first selection; later selections just
			// show it, so its views and state are kept.
			if (introFrag == null) {
				introFrag = new LiveDateIntroFragment();
				ft.add(R.id.fragmentLayout, introFrag);
			} else {
				ft.show(introFrag);
			}
			liveRadioBtnItem01.setTextColor(Color.WHITE);
			liveRadioBtnItem01.setBackgroundResource(R.drawable.tab_color_selector02);
			break;
		case 1:
			if (detailsFrag == null) {
				detailsFrag = new LiveDateDetailsFragment();
				ft.add(R.id.fragmentLayout, detailsFrag);
			} else {
				ft.show(detailsFrag);
			}
			liveRadioBtnItem02.setTextColor(Color.WHITE);
			liveRadioBtnItem02.setBackgroundResource(R.drawable.tab_color_selector02);
			break;
		case 2:
			if (issueFrag == null) {
				issueFrag = new LiveDateIssueFragment();
				ft.add(R.id.fragmentLayout, issueFrag);
			} else {
				ft.show(issueFrag);
			}
			liveRadioBtnItem03.setTextColor(Color.WHITE);
			liveRadioBtnItem03.setBackgroundResource(R.drawable.tab_color_selector02);
			break;
		}
		// An index other than 0 to 2 still commits, leaving every tab hidden.
		ft.commit();
	}

	/**
	 * Skips fragments that have not been created yet, so it is valid before any tab has been
	 * opened.
	 */
	private void hideFragment(FragmentTransaction transaction) {
		if (introFrag != null) {
			transaction.hide(introFrag);
		}

		if (detailsFrag != null) {
			transaction.hide(detailsFrag);
		}

		if (issueFrag != null) {
			transaction.hide(issueFrag);
		}

		int color = getResources().getColor(R.color.huoqibao_lan_zi);
		liveRadioBtnItem01.setTextColor(color);
		liveRadioBtnItem02.setTextColor(color);
		liveRadioBtnItem03.setTextColor(color);
		liveRadioBtnItem01.setBackgroundResource(R.drawable.tab_color_selector);
		liveRadioBtnItem02.setBackgroundResource(R.drawable.tab_color_selector);
		liveRadioBtnItem03.setBackgroundResource(R.drawable.tab_color_selector);
	}

	// 从服务器获得数据
	private void getDataByVolley(String url) {
		// A StringRequest built with only a URL sends a GET. Its listeners run on the main thread,
		// so they can update views directly.
		StringRequest stringRequestnGet1 = new StringRequest(url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				JSONObject jsonObject = null;
				// getString throws JSONException when a key is missing. That exception and a
				// NumberFormatException are both sent to onLoadFailed, and fields already set
				// above keep their new values.
				String json = response.trim();
				if (json != null) {
					try {
						jsonObject = new JSONObject(json);
						// An empty id becomes "0" so that the extras sent to the invest and
						// extract screens are never blank.
						if (jsonObject.getString("id").equals("") || jsonObject.getString("id") == null) {
							id = "0";
						} else {
							id = jsonObject.getString("id");
						}
						sAnnualIncome = jsonObject.getString("annualIncome");
						annualIncome.setText(sAnnualIncome);
						sJoinTheNumber = jsonObject.getString("joinTheNumber");
						joinTheNumber.setText(sJoinTheNumber);
						String sCumulativeAmountAdded = jsonObject.getString("cumulativeAmountAdded");
						if (!sCumulativeAmountAdded.equals("")) {
							// The accumulated amount is formatted only when it is not empty, so an
							// empty value leaves the old text. By contrast, an empty earnForUsers
							// makes parseDouble throw, and the whole load is reported as failed.
							String backOne = formatTosepara(Double.parseDouble(sCumulativeAmountAdded));
							accJoinMoney.setText(backOne);
						}
						String backTwo = formatTosepara(Double.parseDouble(jsonObject.getString("earnForUsers")));
						earnForUsers.setText(backTwo);
						todayRema = jsonObject.getString("todayRemainingMentionCredits");
						// The exact string "0.00" is shown unformatted. Any other value goes
						// through formatTosepara, for example "12345.6" becomes "12,345.60".
						if (todayRema.equals("0.00")) {
							todayRemainingMentionCredits.setText(todayRema);
						} else {
							String backThree = formatTosepara(Double.parseDouble(todayRema));
							todayRemainingMentionCredits.setText(backThree);
						}
						sProductName = jsonObject.getString("productName");
						productName.setText(sProductName);
						sFromInvestmentAmount = jsonObject.getString("fromInvestmentAmount");
						TvFromInvestmentAmount.setText(sFromInvestmentAmount);
						String used = jsonObject.getString("used");
						// The padding is read before the background changes and applied again
						// afterwards, so the button keeps its vertical spacing whichever drawable
						// it gets.
						int paddingBottom = investBtn.getPaddingBottom();
						// 如果used为0，使按钮显示灰色
						if (used.equals("0")) {
							investBtn.setEnabled(false);
							investBtn.setClickable(false);
							investBtn.setBackground(getResources().getDrawable(R.drawable.login_grey_bar));
							investBtn.setPadding(0, paddingBottom, 0, paddingBottom);
						} else {
							investBtn.setEnabled(true);
							investBtn.setClickable(true);
							investBtn.setBackground(getResources().getDrawable(R.drawable.login_bar));
							investBtn.setPadding(0, paddingBottom, 0, paddingBottom);
						}
						// A logged-out user always gets clickable buttons, even when "used" is
						// "0", so that a tap leads to the login screen.
						if (!login_ok) {
							extrctBtn.setEnabled(true);
							extrctBtn.setClickable(true);
							investBtn.setEnabled(true);
							investBtn.setClickable(true);
						}
						loanAgreementURL = jsonObject.getString("loanAgreementURL");
						// The loading dialog shown in onCreate is closed here after every field
						// above has been read, or in onLoadFailed if reading or the request
						// fails. It cannot be dismissed by touching outside it.
						if (dialog != null) {
							dialog.dismiss();
						}
					} catch (JSONException e) {
						e.printStackTrace();
						onLoadFailed();
					} catch (NumberFormatException e) {
						e.printStackTrace();
						onLoadFailed();
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Network and HTTP errors are printed to standard output before the shared failure
				// handling runs.
				System.out.println("Volley的error:" + error);
				onLoadFailed();
			}
		});
		requestQueue.add(stringRequestnGet1);
	}

	/**
	 * Closes the loading dialog and shows a retry toast. Nothing retries automatically; the next
	 * fetch happens only on restart.
	 */
	private void onLoadFailed() {
		if (dialog != null) {
			dialog.dismiss();
		}
		Toast.makeText(LiveDateActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/** 添加千分符 */
	public static String formatTosepara(Double data) {
		// Uses grouping separators and exactly two decimals with at least one integer digit, for
		// example 0.5 becomes "0.50" and 1234567 becomes "1,234,567.00". Symbols follow the
		// default locale.
		DecimalFormat df = new DecimalFormat("#,##0.00");
		return df.format(data);
	}

	/**
	 * Called with the activity as the context. The dialog is stored in the dialog field so that
	 * the response handler and onLoadFailed can dismiss it.
	 */
	public void initDialog(Context context) {
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
}
