/*
 * Shows yesterday's earnings ranking and lets the user share one of three picture cards to social
 * platforms. onCreate binds views, wires clicks, then reads the user's rank and earnings from the
 * launching Intent and fetches the ranking list through one Volley queue. The list rows, plus a
 * highlighted row for the user when ranked beyond the top ten, feed an inline BaseAdapter. The
 * share button opens a dialog that fires a second request for three share sets and fills the
 * dialog's tiles. Choosing a tile copies that set into shared fields and hands it to the Umeng
 * share service, which is configured per platform before the share board opens.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 昨日收益排行榜
 */
public class LiveRankingActivity extends Activity {

	// 排行榜
	private ListView listview;
	/**
	 * Backing list for the adapter; rows are appended by the ranking response and never cleared,
	 * so the ranking request is fired once, from initData.
	 */
	private List<RankingModel> rmList;
	private BaseAdapter adapter;
	/**
	 * The user's rank from the "ranking" extra; 0, the default when the extra is absent, is shown
	 * as having no rank.
	 */
	private int sRankingNum;
	private String iEYNum;
	/**
	 * Reused for both requests: the ranking URL in initData, then replaced by the share-pictures
	 * URL in dialogShare.
	 */
	private String liveDateUrl;
	/**
	 * Created in initView and stopped in onDestroy; every request in this class goes through it.
	 */
	private RequestQueue requestQueue;
	/**
	 * Dialog tiles, null until dialogShare has run; the share-pictures listener checks them before
	 * loading images.
	 */
	private ImageView imgSmall01, imgSmall02, imgSmall03;
	protected String zhengnengliangShareLogo;
	protected String diaosiShareLogo;
	protected String gaofushuaiShareLogo;
	protected String zhengnengliangTitle;
	protected String diaosiTitle;
	protected String gaofushuaiTitle;
	private String diaosiBigPicture;
	private String gaofushuaiiBigPicture;
	private String zhengnengliangBigPicture;
	private String diaosiDescription;
	private String gaofushuaiDescription;
	private String zhengnengliangDescription;
	private TextView tv_title_one;
	private TextView tv_title_two;
	private TextView tv_title_three;
	private TextView tv_oone;
	private TextView tv_two;
	private TextView tv_three;
	private DisplayImageOptions options;
	private TextView TvRankingNum;// 获奖排名
	private TextView TvEarningsYesterday; // 获得奖励
	private TextView tvZanwutouzi; // 暂无投资记录
	private View upBtn, shareBtn;

	/**
	 * The call order matters: initEvent attaches listeners to views that initView looks up, and
	 * initData writes to those views and enqueues a request on the queue that initView creates.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_date_ranking);
		initView();
		initEvent();
		initData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue's dispatch threads.
		requestQueue.stop();
	}

	private void initEvent() {
		// 返回
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 跳转到LiveDateActivity
		upBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LiveRankingActivity.this,
						LiveDateActivity.class);
				startActivity(intent);
			}
		});

		// 分享
		shareBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Utils.isFastDoubleClick filters rapid repeat taps, so one tap opens one dialog.
				if (!Utils.isFastDoubleClick()) {
					dialogShare();
				}
			}
		});
		shareImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
				}
			}
		});

	}

	private void initData() {
		Intent intent = getIntent();
		// A missing extra yields 0, which takes the "no rank" branch below.
		sRankingNum = intent.getIntExtra("ranking", 0);
		iEYNum = intent.getStringExtra("earningsYesterday");
		if (sRankingNum != 0) {
			TvRankingNum.setText(sRankingNum + "");
		} else {
			TvRankingNum.setText("没有排名");
		}
		TvEarningsYesterday.setText(iEYNum);
		liveDateUrl = UrlFactory.getLiveRankingUrl() + "?token="
				+ Utils.getToken();
		// Tag 1 selects the ranking-list request in getDataByVolley.
		getDataByVolley(liveDateUrl, 1);
	}

	private void initView() {
		requestQueue = Volley.newRequestQueue(this);
		// Rounded, fading placeholders for the three share logos in the dialog; the logo drawable
		// stands in for empty or failed URLs.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(18)).build();

		upBtn = findViewById(R.id.btnUpRanking);
		shareBtn = findViewById(R.id.btnShareRanking);
		View QuaveLioTitle_Set = findViewById(R.id.QuaveLioTitle_Set);
		TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		TextView titleTv = (TextView) findViewById(R.id.QuaveLioTitle_right);
		shareImg = (ImageView) findViewById(R.id.QuaveLioTitle_right_fenxiang);
		back = findViewById(R.id.QuaveLioTitle_back);
		shareImg.setVisibility(View.GONE);
		titleTv.setVisibility(View.GONE);
		QuaveLioTitle_Set.setVisibility(View.GONE);
		QuaveLioTitle_centerText.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setText("美秒昨日收益排行");
		TvRankingNum = (TextView) findViewById(R.id.TvRankingNum);
		TvEarningsYesterday = (TextView) findViewById(R.id.TvEarningsYesterday);
		tvZanwutouzi = (TextView) findViewById(R.id.tvZanwutouzi);
		rmList = new ArrayList<RankingModel>();
		listview = (ListView) findViewById(R.id.listview);
		// Rows come straight from rmList by position, so notifyDataSetChanged after the list grows
		// is enough to refresh the screen.
		adapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				ViewHolder holder;
				// Inflates item_live_ranking only when no recycled row is offered, then keeps its
				// views in a ViewHolder tag so later calls skip findViewById.
				if (convertView == null) {
					holder = new ViewHolder();
					convertView = LayoutInflater.from(
							LiveRankingActivity.this).inflate(
							R.layout.item_live_ranking, null);
					holder.idTv = (TextView) convertView.findViewById(R.id.idTv);
					holder.nameTv = (TextView) convertView
							.findViewById(R.id.nameTv);
					holder.stateTv = (TextView) convertView
							.findViewById(R.id.stateTv);
					holder.relaLayout = (RelativeLayout) convertView
							.findViewById(R.id.relativeLayout);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}
				holder.idTv.setText(rmList.get(position).getId());
				holder.nameTv.setText(rmList.get(position).getName());
				holder.stateTv.setText(rmList.get(position).getState());
				// Only the user's own appended row carries a colour string; list rows are built
				// with an empty one.
				if (rmList.get(position).getMyColor() != "") {
					holder.relaLayout.setBackgroundColor(Color
							.parseColor(rmList.get(position).getMyColor()));
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return rmList.get(position);
			}

			@Override
			public int getCount() {
				return rmList.size();
			}
		};

		listview.setAdapter(adapter);
	}

	/**
	 * Platform content must be configured before the board opens, because the board shares
	 * whatever mController holds at that time.
	 */
	private void postShare(String url, String content, String title, String logo) {

		configPlatforms(url, content, title, logo);

		CustomShareBoard shareBoard = new CustomShareBoard(this);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM,
				0, 0);
	}

	private void configPlatforms(String bigUrl, String content, String title,
			String logo) {
		String Title = title;
		String message = content;// 分享内容

		UMImage umImage = new UMImage(LiveRankingActivity.this, logo);

		String url = QuaveLioConfig.getHttpsHost()
				+ "/api/share/everyday?bigPicture=" + Uri.encode(bigUrl, ":/");
		addPlatform(message, umImage, Title, url);
	}

	// 设置平台
	private void addPlatform(String message, UMImage umImage, String title,
			String url) {

		// Only this platform gets the link appended to the text itself; the others receive the
		// message and the link as separate fields.
		SinaShareContent sinaShareMedia = new SinaShareContent();
		sinaShareMedia.setShareContent(message + url);
		sinaShareMedia.setTitle(title);
		sinaShareMedia.setTargetUrl(url);
		sinaShareMedia.setShareMedia(umImage);
		mController.setShareMedia(sinaShareMedia);

		// 支持微信朋友圈
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(message);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareMedia(umImage);
		mController.setShareMedia(circleMedia);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		// 设置分享文字
		weixinContent.setShareContent(message);
		// 设置title
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(url);
		// 设置分享图片
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(LiveRankingActivity.this,
				WeiXinAppId, WeiXinAppKey);
		wxHandler.addToSocialSDK();
		// 添加微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(LiveRankingActivity.this,
				WeiXinAppId, WeiXinAppKey);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(message);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);

		// qq好友分享内容
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(message);
		qqShareContent.setTitle(title);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);

		// 添加QZone平台
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				LiveRankingActivity.this, QQAppId, QQAppKey);
		qZoneSsoHandler.addToSocialSDK();
		// 添加QQ平台
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				LiveRankingActivity.this, QQAppId, QQAppKey);
		qqSsoHandler.addToSocialSDK();

	}
	
	/**
	 * The share set chosen last; written by the tile click handlers, and bigPicture and
	 * description are also written with a default set when share data arrives.
	 */
	String bigPicture;
	String shareLogo;
	String description;
	String shareTitle;

	// 初始化数据
	private void getDataByVolley(String url, int tag) {
		StringRequest stringRequestnGet1 = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String json = response.trim();
						if (json != null) {
							try {
								JSONObject jsonObject = new JSONObject(json);
								JSONArray investArray = jsonObject
										.getJSONArray("rankingList");

								// Rank labels come from array position, so the first entry shows
								// "1", the second "2", and so on.
								if (investArray.length() != 0) {
									for (int i = 0; i < investArray.length(); i++) {
										RankingModel model = new RankingModel();
										JSONObject itemJson = (JSONObject) investArray
												.get(i);
										model.setId((i + 1) + "");
										model.setName(itemJson
												.getString("nickname"));
										model.setState(itemJson
												.getString("earningsYesterday"));
										model.setMyColor("");
										rmList.add(model);
									}

								} else {
									listview.setVisibility(View.GONE);
									tvZanwutouzi.setVisibility(View.VISIBLE);
								}
								// Appends the user as an extra highlighted row when the rank lies
								// past ten and the list has at least ten entries; for rank 25 with
								// ten entries, an eleventh row shows "25", the masked nickname and
								// the earnings from the Intent. A rank of 7 adds no row.
								if (sRankingNum > 10 && investArray.length()>=10) {

									RankingModel model = new RankingModel();
									model.setId(sRankingNum + "");
									model.setName(addNameStar(Utils
											.getNickname()));
									model.setState(iEYNum + "");
									model.setMyColor("#7fdafe");
									rmList.add(model);
								}

								adapter.notifyDataSetChanged();
							} catch (JSONException e) {
								e.printStackTrace();
								// If parsing failed before any row was added, the empty-state text
								// is shown; rows added before the failure stay visible.
								if (rmList.isEmpty()) {
									listview.setVisibility(View.GONE);
									tvZanwutouzi.setVisibility(View.VISIBLE);
								}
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
						String json = response.trim();
						if (json != null) {
							try {
								JSONObject jsonObject = new JSONObject(json);

								// Fields are read only when message.code is 0; any other code
								// leaves the dialog tiles as they are.
								if (((JSONObject) jsonObject.get("message"))
										.getInt("code") == 0) {
									// The values are discarded, but getString throws if a key is
									// missing, which skips everything below via the catch.
									jsonObject.getString("diaosiSmallPicture");
									jsonObject.getString("gaofushuaiSmallPicture");
									jsonObject.getString("zhengnengliangSmallPicture");
									// 分享图标
									diaosiShareLogo = jsonObject
											.getString("diaosiShareLogo");
									gaofushuaiShareLogo = jsonObject
											.getString("gaofushuaiShareLogo");
									zhengnengliangShareLogo = jsonObject
											.getString("zhengnengliangShareLogo");
									// 分享标题
									diaosiTitle = jsonObject
											.getString("diaosiTitle");
									gaofushuaiTitle = jsonObject
											.getString("gaofushuaiTitle");
									zhengnengliangTitle = jsonObject
											.getString("zhengnengliangTitle");
									// 分享大图片
									diaosiBigPicture = jsonObject
											.getString("diaosiBigPicture");
									gaofushuaiiBigPicture = jsonObject
											.getString("gaofushuaiiBigPicture");
									zhengnengliangBigPicture = jsonObject
											.getString("zhengnengliangBigPicture");

									// 描述
									diaosiDescription = jsonObject
											.getString("diaosiDescription");
									gaofushuaiDescription = jsonObject
											.getString("gaofushuaiDescription");
									zhengnengliangDescription = jsonObject
											.getString("zhengnengliangDescription");
									// Defaults to the first tile's set until the user picks one.
									bigPicture = gaofushuaiiBigPicture;
									description = gaofushuaiDescription;
									// 设置缩放图片
									if (imgSmall01 != null) {
										ImageLoader.getInstance().displayImage(
												gaofushuaiShareLogo,
												imgSmall01, options);
									}
									if (imgSmall02 != null) {
										ImageLoader.getInstance().displayImage(
												diaosiShareLogo, imgSmall02,
												options);
									}
									if (imgSmall03 != null) {
										ImageLoader.getInstance().displayImage(
												zhengnengliangShareLogo,
												imgSmall03, options);
									}
									if (!TextUtils.isEmpty(gaofushuaiTitle)) {
										tv_title_one.setText(gaofushuaiTitle);
									}
									if (!TextUtils.isEmpty(diaosiTitle)) {
										tv_title_two.setText(diaosiTitle);
									}
									if (!TextUtils
											.isEmpty(zhengnengliangTitle)) {
										tv_title_three
												.setText(zhengnengliangTitle);
									}
									if (!TextUtils
											.isEmpty(gaofushuaiDescription)) {
										tv_oone.setText(gaofushuaiDescription);
									}
									if (!TextUtils
											.isEmpty(zhengnengliangDescription)) {
										tv_three.setText(zhengnengliangDescription);
									}
									if (!TextUtils.isEmpty(diaosiDescription)) {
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
						// The dialog is dismissed on a network error so the user is not left with
						// empty tiles.
						if (dia != null && dia.isShowing()) {
							dia.dismiss();
						}
						Toast.makeText(LiveRankingActivity.this, "网络异常，请稍后重试",
								Toast.LENGTH_SHORT).show();
					}
				});
		switch (tag) {
		case 1:
			requestQueue.add(stringRequestnGet1);
			break;
		case 2:
			requestQueue.add(stringRequestnGet2);
			break;

		default:
			break;
		}
	}

	// 分享对话框
	Dialog dia;

	/**
	 * Builds a fresh dialog on each call, rebinds the tile fields to its views, and requests the
	 * share sets, which fill those views when the response arrives.
	 */
	private void dialogShare() {
		dia = new Dialog(this, R.style.edit_AlertDialog_style);
		dia.setContentView(R.layout.activity_share_dialog);
		// mGetView searches the dialog, so the dialog must already be created and have its content
		// set.
		RelativeLayout rlImg01 = (RelativeLayout) mGetView(R.id.RLImg01);
		RelativeLayout rlImg02 = (RelativeLayout) mGetView(R.id.RLImg02);
		RelativeLayout rlImg03 = (RelativeLayout) mGetView(R.id.RLImg03);
		imgSmall01 = (ImageView) mGetView(R.id.imgSmall01);
		imgSmall02 = (ImageView) mGetView(R.id.imgSmall02);
		imgSmall03 = (ImageView) mGetView(R.id.imgSmall03);
		tv_oone = (TextView) mGetView(R.id.tv_oone);
		tv_two = (TextView) mGetView(R.id.tv_two);
		tv_three = (TextView) mGetView(R.id.tv_three);
		tv_title_one = (TextView) mGetView(R.id.tv_title_one);
		tv_title_two = (TextView) mGetView(R.id.tv_title_two);
		tv_title_three = (TextView) mGetView(R.id.tv_title_three);
		// The currentAssets extra is passed through as-is to the share-pictures request.
		liveDateUrl = UrlFactory.getLiveSharePicturesUrl() + "?token="
				+ Utils.getToken() + "&currentAssets="
				+ this.getIntent().getStringExtra("currentAssets");
		getDataByVolley(liveDateUrl, 2);
		rlImg01.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				bigPicture = gaofushuaiiBigPicture;
				description = gaofushuaiDescription;
				shareTitle = gaofushuaiTitle;
				shareLogo = gaofushuaiShareLogo;
				// Passes the chosen set into postShare, so the platforms get the tile the user
				// tapped.
				postShare(bigPicture, description, shareTitle, shareLogo);
				dia.dismiss();
				
			}
		});
		rlImg02.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
				bigPicture = diaosiBigPicture ;
				description = diaosiDescription;
				shareTitle = diaosiTitle; 
				shareLogo = diaosiShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
			}
		});
		rlImg03.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dia.dismiss();
				bigPicture = zhengnengliangBigPicture ;
				description = zhengnengliangDescription;
				shareTitle = zhengnengliangTitle; 
				shareLogo = zhengnengliangShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
			}
		});
		dia.show();
		dia.setCanceledOnTouchOutside(true);
		Window window = dia.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		// Offsets the dialog 40 pixels vertically from its gravity position;
		// onWindowAttributesChanged applies the change after show.
		params.x = 0;
		params.y = 40;
		dia.onWindowAttributesChanged(params);
	}

	private View mGetView(int id) {
		return dia.findViewById(id);
	}

	protected Bitmap bitLogo;

	/**
	 * Caches a row's child views so recycled rows are rebound without repeated lookups.
	 */
	private class ViewHolder {
		TextView idTv;
		TextView nameTv;
		TextView stateTv;
		RelativeLayout relaLayout;
	}

	/**
	 * One ranking row: id is the rank label as text, state the earnings text, and myColor a
	 * "#rrggbb" background or an empty string for the default.
	 */
	private class RankingModel {
		private String myColor;
		private String id;
		private String name;
		private String state;

		public String getMyColor() {
			return myColor;
		}

		public void setMyColor(String myColor) {
			this.myColor = myColor;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getState() {
			return state;
		}

		public void setState(String state) {
			this.state = state;
		}
	}

	/**
	 * Enqueues the fetch and returns bitLogo as it stands at call time; the listener writes the
	 * decoded bitmap into bitLogo only when the response arrives later.
	 */
	private Bitmap getImageVolley(String liveDateUrl) {
		ImageRequest imageRequest = new ImageRequest(liveDateUrl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						bitLogo = response; // 保存获取到的图片
					}
				}, 0, // 最大宽度，如果为0的话，就采用原始大小
				0, // 最大高度，如果为0的话，就采用原始大小
				Bitmap.Config.RGB_565, // 图片的颜色属性
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(imageRequest);
		return bitLogo;
	}

	/**
	 * Keeps the first character and masks the second and third; for example "Alice" becomes
	 * "A**ce", "Bob" becomes "B**", "Al" becomes "A*", one character is kept and an empty name
	 * gives "". The name must be non-null since length() is called.
	 */
	private String addNameStar(String name) {
		String addStar = "";
		if (name.length() == 1) {
			addStar = name;
		} else if (name.length() == 2) {
			addStar = name.substring(0, 1) + "*";

		} else if (name.length() == 3) {
			addStar = name.substring(0, 1) + "**";
		} else if (name.length() > 3) {

			addStar = name.substring(0, 1) + "**"
					+ name.substring(3, name.length());
		}

		return addStar;
	}

	// 各个平台的配置
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	/**
	 * Credentials passed to the QQ and QZone SSO handlers in addPlatform.
	 */
	private String QQAppId = "YOUR_QQ_APP_ID";
	private String QQAppKey = "YOUR_QQ_APP_KEY";
	/**
	 * Credentials passed to both WeChat handlers in addPlatform.
	 */
	private String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
	private String WeiXinAppKey = "YOUR_WEIXIN_APP_KEY";
	private ImageView shareImg;
	private View back;
}
