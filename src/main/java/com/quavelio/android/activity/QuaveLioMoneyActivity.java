/*
 * Shows the investment home screen: a paged list of loan products under an auto-rotating banner,
 * plus background checks for updates, unread messages and a daily notice. onCreate fires Volley
 * requests through getDataByVolley, which builds every request but enqueues only the one matching
 * its tag. The "6" response saves the annual-income figure and then queues "1", so the product
 * adapter is always built with that figure. The banner response fills two parallel lists that
 * flushAD turns into pager pages and indicator dots, and start() schedules a Timer whose ticks
 * reach the UI thread through handler. Accepting an update runs notification(), then downloads the
 * APK on a worker thread, reporting through handler2 and installing only if its signature matches
 * this app's.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.QuaveLioMoneyAdapter;
import com.quavelio.android.adapter.MyAdPageAdapter;
import com.quavelio.android.adapter.MyAdPageAdapter2;
import com.quavelio.android.bean.Banner;
import com.quavelio.android.bean.ImgList;
import com.quavelio.android.bean.MoneyList;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.util.Const;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.MyViewPager;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要理财界面
 */
public class QuaveLioMoneyActivity extends QuaveLioActivity {
	/**
	 * Points at the most recently created instance of this screen, giving other classes static
	 * access to it; onDestroy does not clear it.
	 */
	public static QuaveLioMoneyActivity instance = null;
	/**
	 * Becomes true once initdata has run and false again in onDestroy, so other code can tell
	 * whether this screen is live.
	 */
	public static boolean over = false;

	private TextView QuaveLioTitle_centerText;
	private TextView TvPersonInfo, regisRedbag;// 会员中心、注册红包
	private View QuaveLioTitle_Set;
	private ImageView QuaveLioTitle_back;
	private PullListView pullListView;
	private TextView QuaveLioTitle_back_textview;

	private TextView QuaveLioTitle_right;

	private QuaveLioMoneyAdapter adapter;

	private String token;
	private String version;

	private LinkedList<MoneyListProductList> linkedList;

	private RequestQueue requestQueue;
	/**
	 * Next page number for getDataVolley2, which uses it and then increments it; it starts at 2
	 * because getDataByVolley always fetches page 1, and a pull-to-refresh resets it to 2.
	 */
	private int page = 2;
	private MyAdPageAdapter adPageAdapter;
	private MyViewPager advp;

	/**
	 * Banner image sources, kept index-aligned with arrayListURL because the banner response
	 * appends to both lists in the same loop.
	 */
	private ArrayList<String> arrayList;
	private ArrayList<String> arrayListURL;
	private int cnt;
	private int count;
	private int width;
	private boolean login_ok;
	private boolean flg;
	private String mliveDateUrl;
	/**
	 * Index of the indicator dot currently drawn as selected, so the page listener can reset it
	 * when another page is selected.
	 */
	private int prePosition = 0;
	private LinearLayout point;
	/**
	 * Banner page the auto-rotation last moved to; only handler advances it.
	 */
	private int current = 0;// 当前第几页
	private Timer timer = new Timer();
	/**
	 * Created on the UI thread, so timer ticks posted from the Timer thread change the pager on
	 * the UI thread. arg1 carries the banner count; with 3 banners current goes 1, 2, then reaches
	 * 3, equals the count and wraps to page 0.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 更新界面
			Log.i("@@@", "循环");
			int cnt = msg.arg1;
			current++;
			if (current == cnt) {
				advp.setCurrentItem(0);
				current = 0;
			} else {
				advp.setCurrentItem(current);
			}
		}
	};
	/**
	 * Set once a second back press comes within 5 seconds; after that onBackPressed no longer
	 * shows the exit hint.
	 */
	private boolean isPressed;
	private long currentTime;
	/**
	 * manager and mBuilder are created by notification() and reused by handler2 to update the same
	 * notification, id 0, when the download finishes.
	 */
	private NotificationManager manager;
	private NotificationCompat.Builder mBuilder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.quavelio_money_activity);
		// A single queue serves every request that getDataByVolley sends from this screen.
		requestQueue = Volley.newRequestQueue(this);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, passed to the product adapter when it is built.
		width = wm.getDefaultDisplay().getWidth();
		// Runs before the views are set up; it may launch the notice screen on top of this one.
		isFirstLoginDialog();
		instance = this;
		Const.activityList.add(this);

		arrayList = new ArrayList<String>();
		arrayListURL = new ArrayList<String>();
		initview();
		initdata();
		initlistenr();
		// Starts the annual-income request; its response queues the product-list request "1".
		getDataByVolley("6");
		getDataByVolley("5");
		// The banner header is inflated and its pager and dot row are bound before the banner
		// request "3" is queued, because flushAD writes into advp and point.
		View AdView = View.inflate(this.getApplicationContext(),
				R.layout.head, null);
		advp = (MyViewPager) AdView.findViewById(R.id.head_ad_vp);
		lm_ll = (LinearLayout) findViewById(R.id.lm_ll);
		point = (LinearLayout) AdView.findViewById(R.id.head_ad_ll_points);

		setAdListener();

		// Added before any response calls setAdapter, since ListView on older platform versions
		// accepts header views only before an adapter is set.
		pullListView.addHeaderView(AdView);
		// 开启轮询广告
		getDataByVolley("3");

		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 判断当前是否是当天第一次登陆
	 */
	public void isFirstLoginDialog() {
		// Compares the calendar day of now with the day of the stored timestamp rather than their
		// distance; a stored 23:59 and a current 00:01 count as different days. The stored time is
		// rewritten only when a new day starts, so it keeps the first open of each day.
		long nowTime2 = System.currentTimeMillis();
		String frontTime2 = Utils.getLoginTime2();
		if (frontTime2 == null || frontTime2.equals("")) {
			// 第一次登陆
			Utils.setLoginTime2(nowTime2 + "");
			mDialogActivity();

		} else {
			String date = UrlFactory.TimeStamp2Date(nowTime2, "yyyy-MM-dd");
			String date2 = UrlFactory.TimeStamp2Date(Long.parseLong(frontTime2),
					"yyyy-MM-dd");
			if (!date.equals(date2)) {
				// 不是同一天，即当天第一次登陆
				Utils.setLoginTime2(nowTime2 + "");
				mDialogActivity();
			}
		}
	}

	/**
	 * 有活动图片时打开活动公告页
	 */
	public void mDialogActivity() {
		// Reads the notice pictures and texts that the "7" response saved in the "notice"
		// preferences. The screen opens only when at least one picture is non-empty; with both
		// empty, the intent is built but not started.
		SharedPreferences sp1 = getSharedPreferences("notice", Context.MODE_PRIVATE);
		String picture1 = sp1.getString("picture1", "");
		String picture2 = sp1.getString("picture2","");
		String content1 = sp1.getString("content1", "");
		String content2 =sp1.getString("content2", "");
		System.out.println("=====有没有数据有没有数据有没有数据有没有数据=======" + picture1+"===="+picture2 + "================");
		Intent mIntent = new Intent();
		mIntent.setClass(this, QuaveLioDoubleImage.class);
		Bundle bundle = new Bundle();
		bundle.putString("picture1",picture1);
		bundle.putString("picture2",picture2);
		bundle.putString("content1",content1);
		bundle.putString("content2",content2);
		mIntent.putExtras(bundle);
		if (!picture1.equals("") || !picture2.equals("")) {
			startActivity(mIntent);
		}
	}

	private void setAdListener() {
		// Keeps the indicator dots in step with the pager: the newly selected dot gets the
		// current-page image and the previously selected one is reset.
		advp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				ImageView nextIv = (ImageView) point.getChildAt(position);
				ImageView preIv = (ImageView) point.getChildAt(prePosition);
				nextIv.setImageResource(R.drawable.page_now);
				preIv.setImageResource(R.drawable.page);

				prePosition = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private void initlistenr() {
		// Uses the login flag read once in initview, so a login made after this screen was created
		// is not seen here; the item click handler rereads the preference instead.
		TvPersonInfo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {

				// 判断用户是否登录，如果已登录查看用户信息，否则登录
				if (login_ok) {
					Intent intent = new Intent(QuaveLioMoneyActivity.this,
							QuaveLioTabActivity.class);

					// Tab index 1 of the tab activity is opened for logged-in users.
					intent.putExtra("CurrentTab", 1);
					startActivity(intent);
				} else {
					Intent intent = new Intent(QuaveLioMoneyActivity.this,
							QuaveLioLoginActivity.class);
					startActivity(intent);

				}

			}
		});
		regisRedbag.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent intent = new Intent(QuaveLioMoneyActivity.this,
						QuaveLioRegisterActivity.class);
				startActivity(intent);

			}
		});
		// A pull at the top clears the list and re-runs the chain from the annual-income request,
		// which adds page 1 again and builds a fresh adapter. A pull from the bottom loads nothing
		// and only ends the refresh animation.
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

			@Override
			public void onRefresh(boolean istop) {
				if (istop) {
					// 在这里http获取数据
					linkedList.clear();
					page = 2;
					getDataByVolley("6");
					if (adapter != null) {
						// Redraws the now-empty list right away, before the new data arrives.
						adapter.notifyDataSetChanged();
					}
				} else {
					pullListView.onRefreshComplete();
				}

			}
		});
	}

	/**
	 * Loads the next product page into the existing list: it replaces requestQueue with a new
	 * queue, sends page and then increments it, so successive calls fetch pages 2, 3 and so on.
	 * Failures are ignored, which leaves the refresh indicator running.
	 */
	void getDataVolley2() {

		requestQueue = Volley.newRequestQueue(QuaveLioMoneyActivity.this);
		StringRequest stringRequestadd = new StringRequest(UrlFactory
				.getProductUrl() + "?pageNumber=" + page++,
				new Response.Listener<String>() {
					public void onResponse(String arg0) {
						MoneyList moneyList = JsonUtil.getMoneyList(arg0);
						String productList = moneyList.getProductList();
						List<MoneyListProductList> list = JsonUtil
								.getMoneyListProductList(productList);
						// Appends to the same list the adapter already holds, so
						// notifyDataSetChanged is enough to show the new rows.
						linkedList.addAll(list);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						pullListView.onRefreshComplete();
					}
				},

				new Response.ErrorListener() {

					public void onErrorResponse(VolleyError arg0) {

					}

				});

		requestQueue.add(stringRequestadd);
	}

	private void initdata() {
		// The token is read once here and used in the personal-info request URL.
		token = Utils.getToken();
		linkedList = new LinkedList<MoneyListProductList>();
		version = getVersion();
		// The update check needs version, so version is read just above.
		getDataByVolley("4");
		over = true;

	}

	/**
	 * 获取当前客户端版本信息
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

	private void initview() {
		TvPersonInfo = (TextView) findViewById(R.id.tvPersonInfo);
		regisRedbag = (TextView) findViewById(R.id.regis_redBag);

		// 获取登录状态
		SharedPreferences sharePreferences = getSharedPreferences("loginstate",
				Context.MODE_PRIVATE);
		login_ok = sharePreferences.getBoolean("login", false);
		if (login_ok) {

			regisRedbag.setVisibility(View.GONE);
		} else {
			regisRedbag.setVisibility(View.VISIBLE);
		}

		pullListView = (PullListView) findViewById(R.id.list_main_1);

	}

	/**
	 * Builds six requests on each call but enqueues at most the one whose tag matches. Tags are
	 * compared with ==, which matches here only because every caller passes a string literal and
	 * Java interns literals. Volley calls each listener on the main thread.
	 */
	private void getDataByVolley(final String tag) {
		// 第一步 创建一个请求的内容
		StringRequest stringRequest = new StringRequest(UrlFactory
				.getProductIndexUrl() + "?pageNumber=1",
				new Response.Listener<String>() {
					// Handles page 1 of the product list: appends its items and builds a new
					// adapter with sAnnualIncome, which the "6" response sets before it queues
					// this request. Any exception during parsing ends the refresh and shows a
					// load-failure toast.
					public void onResponse(String arg0) {

						String string = arg0.trim();

						Log.i("@@@", string);
						try {
							MoneyList moneyList = JsonUtil.getMoneyList(string);
							String productList = moneyList.getProductList();
							List<MoneyListProductList> list = JsonUtil
									.getMoneyListProductList(productList);

							// linkedList is created in initdata, which runs before any request is
							// sent.
							if (linkedList != null) {
								linkedList.addAll(list);
								adapter = new QuaveLioMoneyAdapter(
										getApplicationContext(), linkedList,
										width, sAnnualIncome);

								// 设置适配器
								pullListView.setAdapter(adapter);
								pullListView.onRefreshComplete();
								pullListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {

											@Override
											public void onItemClick(
													AdapterView<?> arg0, View view,
													int arg2, long arg3) {
												if (Utils.isFastDoubleClick()) {
													// 如果双击的话，不做任何动作
												} else {
													// The login state is reread at click time, so a
													// login made in another screen since creation is
													// seen here.
													SharedPreferences sharePreferences = getSharedPreferences(
															"loginstate",
															Context.MODE_PRIVATE);

													boolean login_ok = sharePreferences
															.getBoolean(
																	"login",
																	false);
													TextView tv = (TextView) view
															.findViewById(R.id.tv_product_list_one);
													// A row whose label shows the project-list caption
													// opens the full product list instead of a product
													// detail.
													if (tv != null
															&& tv.getText()
																	.toString()
																	.equals("项目列表")) {
														Intent intent = new Intent(
																QuaveLioMoneyActivity.this,
																QuaveLioMoneyListActivity.class);
														startActivity(intent);
													} else {
														if (login_ok) {
															// Shows the loading dialog; it is dismissed just
															// before the detail screen starts.
															initDialog(QuaveLioMoneyActivity.this);
															// Row positions are shifted by 2 to skip the list's
															// leading rows, including the banner header, so
															// position 2 maps to linkedList.get(0).
															MoneyListProductList mPrductList = linkedList
																	.get(arg2 - 2);

															Intent intent = new Intent(
																	QuaveLioMoneyActivity.this,
																	QuaveLioInvestDetailActivity.class);

															String borrowTitle = mPrductList
																	.getBorrowTitle();
															String guaranteeCompanyName = mPrductList
																	.getGuaranteeCompanyName();
															int numberOfBids = mPrductList
																	.getNumberOfBids();
															String paymentWay = mPrductList
																	.getPaymentWay();
															Double annualRate = mPrductList
																	.getAnnualRate();
															int deadline = mPrductList
																	.getDeadline();
															long borrowAmount = mPrductList
																	.getBorrowAmount();
															String supportWay = mPrductList
																	.getSupportWay();
															String id = mPrductList
																	.getId();
															long remainingAmount = mPrductList
																	.getRemainingAmount();
															// 已投金额 = 标的总额 - 剩余金额
															long sumAmount = borrowAmount
																	- remainingAmount;
															int borrowStatus = mPrductList
																	.getBorrowStatus();
															String panicBuyingTime = mPrductList
																	.getPanicBuyingTime();
															intent.putExtra(
																	"sumAmount",
																	sumAmount);
															intent.putExtra(
																	"panicBuyingTime",
																	panicBuyingTime);
															intent.putExtra(
																	"borrowStatus",
																	borrowStatus);
															intent.putExtra(
																	"id",
																	id);
															intent.putExtra(
																	"remainingAmount",
																	remainingAmount);

															// String fields and numbers that get + "" are passed
															// as strings, so a null title becomes the text
															// "null"; sumAmount, remainingAmount and
															// borrowAmount go as longs and borrowStatus as an
															// int.
															intent.putExtra(
																	"borrowTitle",
																	borrowTitle
																			+ "");
															intent.putExtra(
																	"guaranteeCompanyName",
																	guaranteeCompanyName
																			+ "");
															intent.putExtra(
																	"numberOfBids",
																	numberOfBids
																			+ "");
															intent.putExtra(
																	"paymentWay",
																	paymentWay
																			+ "");
															intent.putExtra(
																	"annualRate",
																	annualRate
																			+ "");
															intent.putExtra(
																	"deadline",
																	deadline
																			+ "");
															intent.putExtra(
																	"borrowAmount",
																	borrowAmount);
															intent.putExtra(
																	"supportWay",
																	supportWay
																			+ "");
															dialog.dismiss();
															startActivity(intent);

														} else {

															Intent intent = new Intent(
																	QuaveLioMoneyActivity.this,
																	QuaveLioLoginActivity.class);
															String fromMoney = "1";
															// Tells the login screen that the request came from
															// this screen.
															intent.putExtra(
																	"fromMoney",
																	fromMoney);

															startActivity(intent);
															Toast.makeText(
																	QuaveLioMoneyActivity.this,
																	"请登录后再试",
																	Toast.LENGTH_SHORT)
																	.show();
														}
													}
												}

											}

										});
							}
						} catch (Exception e) {
							pullListView.onRefreshComplete();
							Toast.makeText(QuaveLioMoneyActivity.this, "数据加载失败",
									Toast.LENGTH_SHORT).show();
						}

					}
				},

				new Response.ErrorListener() {

					public void onErrorResponse(VolleyError arg0) {
						pullListView.onRefreshComplete();
					}

				});

		StringRequest stringRequestad = new StringRequest(UrlFactory
				.getBannerUrl(), new Response.Listener<String>() {
			// Appends every banner image source and link to the two parallel lists, then rebuilds
			// the pager; a parse failure is swallowed and leaves the banner unchanged. The lists
			// are never cleared, so a second banner response would add to the earlier entries.
			public void onResponse(String arg0) {
				try {
					Banner banner = JsonUtil.getBanner(arg0);
					String imgList = banner.getImgList();
					List<ImgList> list = JsonUtil.getImgList(imgList);
					for (ImgList imgItem : list) {
						String imgSrc = imgItem.getImgSrc();
						String linkURL = imgItem.getLinkURL();
						arrayList.add(imgSrc);
						arrayListURL.add(linkURL);
					}
					flushAD(arrayList, arrayListURL);

				} catch (Exception e) {
				}
			}
		},

		new Response.ErrorListener() {

			public void onErrorResponse(VolleyError arg0) {

			}

		});

		// 检测升级(接口)
		StringRequest stringRequestnUpdata = new StringRequest(
				UrlFactory.getVersionUrl() + "?platform=android",
				new Response.Listener<String>() {
					private JSONObject jsonObject;
					private String updateCategory_json;

					private String version_json;

					public void onResponse(String arg0) {
						// Compares the server version with the installed versionName. A newer
						// server version stores true in the update flag and shows the dialog:
						// category "1" is forced and "2" is optional, and any other category
						// stores the flag but shows no dialog. An equal or older version stores
						// false, and an empty version stores nothing.
						String string = arg0.trim();
						System.out.println("获取版本信息：" + string);

						try {
							jsonObject = new JSONObject(string);
							version_json = jsonObject.getString("version");
							String apkFilePath = jsonObject
									.getString("apkFilePath");
							String updateDescription = jsonObject
									.getString("updateDescription");
							updateCategory_json = jsonObject
									.getString("updateCategory");

							if (version_json != null
									&& !version_json.equals("")) {

								if (Utils.compareVersion(version_json, version) > 0) {
									// 说明服务端的版本号大于本地的版本号，需要升级了
									setMsgstate(true);
									if (updateCategory_json.equals("1")) {
										// 强制升级
										initUpdateDialog(apkFilePath,
												updateDescription, "1");
									} else if (updateCategory_json.equals("2")) {
										// 不是强制升级
										initUpdateDialog(apkFilePath,
												updateDescription, "2");
									}
								} else
									setMsgstate(false);

							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);

					}

				});
		// 获取个人信息时需要:token
		StringRequest stringRequestnGet2 = new StringRequest(UrlFactory
				.getInformationUrl()
				+ "?token="
				+ token, new Response.Listener<String>() {
			// Saves the available balance and records whether the unread station-letter count is
			// non-zero; a missing field throws JSONException, and then nothing is saved.
			public void onResponse(String arg0) {
				String string = arg0.trim();
				System.out.println("获取认证的数据：" + string);
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(string);
					int unreadCount = jsonObject
							.getInt("stationLettersUnreadCount");
					String availableBalance = jsonObject
							.getString("availableBalance");
					Utils.setAvailableBalance(availableBalance);
					if (unreadCount != 0) {
						setMsgnumber(true); // 未读信息
					} else {
						setMsgnumber(false);// 没有未读信息
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);

			}

		});

		StringRequest stringRequestnGet3 = new StringRequest(UrlFactory
				.getLiveDateUrl(), new Response.Listener<String>() {
			// Saves the annual-income text the product adapter needs, then queues the product-list
			// request. If parsing fails, the product list is not requested.
			public void onResponse(String arg0) {
				String string = arg0.trim();
				if (string != null) {

					try {
						JSONObject jsonObject = new JSONObject(string);
						sAnnualIncome = jsonObject.getString("annualIncome");
						getDataByVolley("1");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println("Volley的error:" + error);
			}
		});

		StringRequest stringRequestnGet7 = new StringRequest(UrlFactory
				.getActiveDetailUrl()
				+ "?token="
				+ Utils.getToken(), new Response.Listener<String>() {
			// Saves the notice pictures and texts in the "notice" preferences; mDialogActivity
			// reads them the next time a new day's first open is detected.
			public void onResponse(String arg0) {
				String string = arg0.trim();
				System.out
						.println("======测试而已,后需删除======================================="
								+ string);
				if (string != null) {

					try {
						JSONObject jsonObject = new JSONObject(string);
						String picture1 = jsonObject.getString("picture1");
						String picture2 = jsonObject.getString("picture2");
						String content1 = jsonObject.getString("content1");
						String content2 = jsonObject.getString("content2");
						SharedPreferences sp = getSharedPreferences("notice", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("picture1", picture1);
						edit.putString("picture2", picture2);
						edit.putString("content1",content1);
						edit.putString("content2", content2);
						edit.commit();
						System.out
						.println("====测试而已,后需删除==================================="
								+ picture1);
						System.out
						.println("====测试而已,后需删除==================================="
								+ picture2);
						System.out
						.println("====测试而已,后需删除==================================="
								+ content1);
						System.out
						.println("====测试而已,后需删除==================================="
								+ content2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}
		}, new Response.ErrorListener() {
			public void onErrorResponse(VolleyError error) {
				System.out.println("stringRequestnGet5的error:" + error);
			}
		});

		if ("1" == tag) {
			// 最后，将请求放到队列
			requestQueue.add(stringRequest);
		}
		if ("3" == tag) {
			// 最后，将请求放到队列
			requestQueue.add(stringRequestad);
		}
		if ("4" == tag) {
			// 将请求放到队列
			requestQueue.add(stringRequestnUpdata);
		}
		if ("5" == tag) {
			// 将请求放到队列
			requestQueue.add(stringRequestnGet2);
		}
		if ("6" == tag) {
			// 将请求放到队列
			requestQueue.add(stringRequestnGet3);
		}
		if ("7" == tag) {
			// 将请求放到队列
			requestQueue.add(stringRequestnGet7);
		}
	}

	/**
	 * Rebuilds the dot row with one dot per banner image, each 20 px from its left neighbour, and
	 * marks the first as current. It then sets a new pager adapter, returns to page 0 and starts
	 * rotation. With an empty or null list, nothing changes and no timer starts.
	 */
	protected void flushAD(ArrayList<String> arrayList,
			ArrayList<String> arrayListURL) {
		if (arrayList != null && arrayList.size() > 0) {
			point.removeAllViews();
			for (int i = 0; i < arrayList.size(); i++) {
				ImageView point_iv = new ImageView(getApplicationContext());
				point_iv.setImageResource(R.drawable.page);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);

				// 设置小圆点的左边距
				params.leftMargin = 20;

				point_iv.setLayoutParams(params);
				point.addView(point_iv);
				ImageView point_iv1 = (ImageView) point.getChildAt(0);
				point_iv1.setImageResource(R.drawable.page_now);
			}

			MyAdPageAdapter2 adapter = new MyAdPageAdapter2(this, arrayList,
					arrayListURL);
			advp.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			advp.setCurrentItem(0);
			start();
		}
	}

	// 开启轮询广告的timer
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			Message message = new Message();

			// The count comes from arrayListURL, which always has the same size as arrayList.
			message.arg1 = arrayListURL.size();
			message.what = 1;
			handler.sendMessage(message);
		}
	};

	/**
	 * Timer task scheduled by start(); it is cancelled and cleared in restart().
	 */
	private TimerTask task;

	private LinearLayout lm_ll;

	private String sAnnualIncome;

	private UpdateManager mUpdateManager;
	private CustomUpdateDialog.Builder customUpdateDialog;
	private CustomUpdateDialog create;

	private Dialog dialog;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		restart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		stop();

	}

	/**
	 * A cancelled java.util.Timer cannot schedule again, so both timer and task are nulled and
	 * start() creates fresh ones. The flags are reset so start() takes the scheduling branch.
	 */
	private void restart() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		if (task != null) {
			task.cancel();
			task = null;
		}
		isStop = false;
		isGOing = false;

		start();
	}

	private void stop() {
		// Flips isStop rather than setting it, so onStop mutes the rotation; onRestart then clears
		// the flag again through restart().
		isStop = !isStop;
	}

	/**
	 * isStop silences ticks without cancelling the timer; isGOing records that a task is already
	 * scheduled, so start() does not schedule it twice.
	 */
	boolean isStop = false;
	boolean isGOing = false;

	/**
	 * If a task is already running, it only unmutes the ticks. Otherwise it schedules a tick 3
	 * seconds from now and every 3 seconds after that, creating the timer or task if either was
	 * cleared.
	 */
	private void start() {

		if (isGOing) {
			isStop = false;
		} else {

			if (timer == null) {
				timer = new Timer();
			}

			if (task == null) {
				task = new TimerTask() {
					public void run() {

						if (!isStop) {
							Message message = new Message();
							message.arg1 = arrayListURL.size();
							message.what = 1;
							handler.sendMessage(message);
						}

					}
				};
			}

			if (timer != null && task != null) {
				timer.schedule(task, 3000, 3000);
			}
			isGOing = true;
		}
	}

	/**
	 * Receives download events from the worker thread: 111 shows a failure toast and 222 carries a
	 * percentage. At 100, the notification built in notification() is updated to complete, with a
	 * tap-to-install intent only when the file's signature matches. The toast duration 1 equals
	 * Toast.LENGTH_LONG.
	 */
	Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 111:
				Toast.makeText(getApplicationContext(), "下载新版本失败", 1).show();
				break;
			case 222:
				int progress = msg.arg1;
				Log.i("aaa", "progress=" + progress);
				// customUpdateDialog is the builder from initUpdateDialog, which always runs
				// before a download can start.
				customUpdateDialog.getPBar().setProgress(progress);
				if (progress == 100) {
					customUpdateDialog.setProgress(0);
					try {
						// Reads the same app-private path that getFileFromServer writes.
						File apkFile = new File(getFilesDir(), "updata.apk");
						if (isSignedLikeThisApp(apkFile)) {
							Intent resultIntent = new Intent();
							resultIntent.setAction(Intent.ACTION_VIEW);
							resultIntent.setDataAndType(Uri.fromFile(apkFile),
									"application/vnd.android.package-archive");
							resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							PendingIntent resultPendingIntent = PendingIntent
									.getActivity(QuaveLioMoneyActivity.this, 0,
											resultIntent,
											PendingIntent.FLAG_UPDATE_CURRENT);
							mBuilder.setContentIntent(resultPendingIntent);
						}
						mBuilder.setProgress(100, 100, false);
						mBuilder.setContentText("下载完成");
						manager.notify(0, mBuilder.build());
						Toast.makeText(getApplicationContext(), "下载成功", 1).show();
					} catch (Exception e) {
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 菊花加载框
	 **/
	public void initDialog(Context context) {
		// Uses the field dialog so that the item click handler can dismiss it.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);

		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		// Two presses less than 5000 ms apart exit through Const.exit(). For example, a press at
		// t=0 shows the hint and a press at t=3000 exits, while a press at t=6000 only shows the
		// hint again.
		long time = System.currentTimeMillis();
		if (time - currentTime < 5000) {
			Const.exit();
			isPressed = true;
		}
		currentTime = time;
		if (!isPressed) {
			Toast.makeText(this, "再点一次返回键退出应用", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 设置版本更新状态
	 */
	private void setMsgstate(Boolean updata) {
		// Stores whether a newer version exists as a one-entry map under the preference name
		// "version", key "version".
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
				QuaveLioMoneyActivity.this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("version", updata);
		sharePreferenceHelper.saveSharePreference("version", map);
	}

	/**
	 * 设置是否有未读信息
	 */
	private void setMsgnumber(Boolean updata) {
		// Stores whether unread letters exist as a one-entry map under the preference name
		// "Msgnumber", key "mail".
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
				QuaveLioMoneyActivity.this);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("mail", updata);
		sharePreferenceHelper.saveSharePreference("Msgnumber", map);
	}

	@Override
	protected void onDestroy() {
		// Stops the Timer and drops pending rotation messages so no tick touches the pager after
		// the screen is destroyed.
		over = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/****
	 * updateApkDialog
	 */

	@SuppressWarnings("deprecation")
	void initUpdateDialog(final String url, String updateDescription,
			final String status) {
		// The dialog cannot be cancelled. For status "1" the only button starts the download and
		// leaves the dialog open, so the user cannot continue without updating. For "2" both
		// buttons dismiss it. Each button that downloads calls notification() first, because
		// handler2 needs mBuilder when progress reaches 100.
		customUpdateDialog = new CustomUpdateDialog.Builder(this);
		customUpdateDialog.setTitle("发现新应用");
		customUpdateDialog.setMessage(updateDescription);
		if (status.equals("1")) {
			customUpdateDialog.setPositiveButton("立即更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							notification();
							downLoadApk(url);
						}
					});
		} else if (status.equals("2")) {
			customUpdateDialog.setPositiveButton("立即更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							notification();
							downLoadApk(url);
							create.dismiss();
						}
					});
			customUpdateDialog.setNegativeButton("暂不更新",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							create.dismiss();
						}

					});
		}
		create = customUpdateDialog.create();
		create.setCancelable(false);
		create.show();
	}

	private File file;

	/**
	 * Downloads path into app-private storage while sending a 222 message after every chunk of up
	 * to 1024 bytes. It returns null without downloading when external storage is not mounted, and
	 * the connection is disconnected on every path.
	 */
	public File getFileFromServer(String path) throws Exception {
		// 如果相等的话就 说明SDCard 已经挂载 并且是可用的
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// 获取到这个文件的地址
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// 设置网络请求超时时间5秒
			conn.setConnectTimeout(5000);
			InputStream in = null;
			FileOutputStream out = null;
			try {
				int all = conn.getContentLength();

				in = conn.getInputStream();

				// App-private storage, so no other app can swap the file between the signature
				// check and the install; the installer is only let read it.
				File file = new File(getFilesDir(), "updata.apk");
				out = new FileOutputStream(file);
				file.setReadable(true, false);
				BufferedInputStream bis = new BufferedInputStream(in);
				byte[] buffer = new byte[1024];
				int len;
				int total = 0;
				while ((len = bis.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					total += len;
					Message msg = handler2.obtainMessage();
					msg.what = 222;
					// Multiplies as long so that large files cannot overflow int: a
					// 30,000,000-byte total times 100 exceeds the int range. With 2,000,000 bytes
					// expected and 500,000 read, the result is 25.
					int progress = all > 0 ? (int) (total * 100L / all) : 0;
					msg.arg1 = progress;
					handler2.sendMessage(msg);
				}
				// With no content length, every chunk reports 0, so this one extra 100 message
				// lets handler2 finish the notification.
				if (all <= 0) {
					Message msg = handler2.obtainMessage();
					msg.what = 222;
					msg.arg1 = 100;
					handler2.sendMessage(msg);
				}
				out.close();
				bis.close();
				in.close();
				return file;
			} finally {
				try {
					if (out != null) {
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
				} finally {
					conn.disconnect();
				}
			}
		}

		return null;
	}

	/**
	 * Runs the download on a new thread, since network I/O is not allowed on the main thread. Any
	 * exception, including a failed download, posts 111.
	 */
	protected void downLoadApk(final String url) {
		new Thread() {
			@Override
			public void run() {
				try {
					file = getFileFromServer(url);
					// 休眠1秒
					sleep(1000);
					// Receives null when external storage was not mounted, in which case
					// installApk reports failure.
					installApk(file);
				} catch (Exception e) {
					Message msg = new Message();
					msg.what = 111;
					handler2.sendMessage(msg);
					e.printStackTrace();
				}
			};
		}.start();
	}

	/**
	 * Runs on the download thread. It deletes a file that fails the signature check and posts 111,
	 * and otherwise starts the package installer on the file.
	 */
	protected void installApk(File file) {
		try {
			if (file == null || !isSignedLikeThisApp(file)) {
				if (file != null) {
					file.delete();
				}
				handler2.sendEmptyMessage(111);
				return;
			}
			// 通过Intent安装APK文件
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file),
					"application/vnd.android.package-archive");
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			handler2.sendEmptyMessage(111);
		}

	}

	/**
	 * True only when the archive parses, has at least one signature, declares this app's package
	 * name and has signature arrays equal, element by element and in order, to the installed
	 * app's. Any exception gives false.
	 */
	private boolean isSignedLikeThisApp(File apk) {
		try {
			PackageManager pm = getPackageManager();
			PackageInfo archive = pm.getPackageArchiveInfo(
					apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			PackageInfo installed = pm.getPackageInfo(getPackageName(),
					PackageManager.GET_SIGNATURES);
			return archive != null && archive.signatures != null
					&& archive.signatures.length > 0
					&& getPackageName().equals(archive.packageName)
					&& Arrays.equals(archive.signatures, installed.signatures);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Posts notification id 0 with an indeterminate progress bar, then posts it again with the
	 * large icon and auto-cancel added. handler2 later replaces the same id with the finished
	 * state.
	 */
	private void notification() {
		manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		Bitmap btm = BitmapFactory.decodeResource(getResources(), R.drawable.logo_app);
		mBuilder = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.logo_app)
				.setContentTitle("多美贷").setContentText("正在下载多美贷新版本...");
		mBuilder.setTicker("正在下载多美贷新版本...");
		mBuilder.setNumber(1);
		mBuilder.setProgress(100, 0, true);
		manager.notify(0, mBuilder.build());
		mBuilder.setLargeIcon(btm);
		mBuilder.setAutoCancel(true);
		manager.notify(0, mBuilder.build());

	}

}
