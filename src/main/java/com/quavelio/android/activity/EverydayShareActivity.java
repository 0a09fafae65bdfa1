/*
 * Shows three small share pictures loaded from the server and, when one of the three frames is
 * tapped, opens a share board whose platform contents carry that frame's title, description, logo
 * and a link built from its big picture URL. getDataByVolley fills the per-frame fields from a
 * JSON response. Each click listener copies one frame's set into bigPicture, description,
 * shareTitle and shareLogo and passes it to postShare. postShare sets every platform's content on
 * mController through configPlatforms and addPlatform, then shows CustomShareBoard. Until a
 * response with code 0 arrives, the per-frame fields are null, and a tap passes those nulls on.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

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

import org.json.JSONException;
import org.json.JSONObject;

public class EverydayShareActivity extends Activity {

	private RequestQueue requestQueue;
	
	private ImageView imgSmall01, imgSmall02,imgSmall03;
	
	private DisplayImageOptions options;
	private Bitmap bitLogo;
	
	/**
	 * addPlatform sets each platform's share content on this controller before postShare opens the
	 * share board.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 该类是为了判断Acitvity是否存在的标识
	 */
	public static EverydayShareActivity instance = null;

	/**
	 * QQAppId and QQAppKey go to both QQ handlers in addPlatform; the WeiXin pair goes to both
	 * UMWXHandler instances.
	 */
	private String QQAppId = "YOUR_QQ_APP_ID";
	private String QQAppKey = "YOUR_QQ_APP_KEY";
	private String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
	private String WeiXinAppKey = "YOUR_WEIXIN_APP_KEY";
	
	/**
	 * These fields change only when a response's message.code is 0. Each group of four (big
	 * picture, description, title, share logo) belongs to one frame: gaofushuai to RLImg01, diaosi
	 * to RLImg02, zhengnengliang to RLImg03.
	 */
	private String zhengnengliangBigPicture;
	private String gaofushuaiiBigPicture;
	private String diaosiBigPicture;
	
	private String zhengnengliangDescription;
	private String gaofushuaiDescription;
	private String diaosiDescription;
	
	protected String zhengnengliangTitle;
	protected String gaofushuaiTitle;
	protected String diaosiTitle;
	
	protected String zhengnengliangShareLogo;
	protected String gaofushuaiShareLogo;
	protected String diaosiShareLogo;
	
	/**
	 * Holds the selection being shared; each frame's click listener overwrites it, and a
	 * successful load presets bigPicture and description to the first frame's values.
	 */
	String bigPicture;
	String shareTitle;
	String description;
	String shareLogo;
	
	Dialog dia;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_new);
		// A new creation overwrites the static reference, and this class never resets it.
		instance = this;
		initView();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs after onCreate, so a first launch requests the data twice (initView
		// sends the other request), and every return to the foreground fetches it again. The extra
		// is appended unencoded, so a missing currentAssets becomes the text "null".
		String liveDateUrl = UrlFactory.getLiveSharePicturesUrl() + "?token="
				+ Utils.getToken()
				+ "&currentAssets="
				+ getIntent().getStringExtra("currentAssets");
		getDataByVolley(liveDateUrl);
	}

	private void initView() {
		requestQueue = Volley.newRequestQueue(this);
		
		// An empty or failed small-picture URL shows R.drawable.logo. Images are cached on disk
		// and decoded as RGB_565, with a 300 ms fade-in.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();

		imgSmall01 = (ImageView) findViewById(R.id.imgSmall01);
		imgSmall02 = (ImageView)findViewById(R.id.imgSmall02);
		imgSmall03 = (ImageView)findViewById(R.id.imgSmall03);
		
		String liveDateUrl = UrlFactory.getLiveSharePicturesUrl() + "?token="
				+ Utils.getToken()
				+ "&currentAssets="
				+ getIntent().getStringExtra("currentAssets");
		getDataByVolley(liveDateUrl);

		FrameLayout rlImg01 =(FrameLayout) findViewById(R.id.RLImg01);
		FrameLayout rlImg02 =(FrameLayout) findViewById(R.id.RLImg02);
		FrameLayout rlImg03 =(FrameLayout) findViewById(R.id.RLImg03);
		
		rlImg01.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the first frame ignores rapid repeat taps through Utils.isFastDoubleClick;
				// the other two frames post every tap.
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					// The field read here is gaofushuaiiBigPicture, filled from the JSON key of
					// the same spelling.
					bigPicture = gaofushuaiiBigPicture;
					description = gaofushuaiDescription;
					shareTitle = gaofushuaiTitle;
					shareLogo = gaofushuaiShareLogo;
					postShare(bigPicture, description, shareTitle, shareLogo);
				}
			}
		});
		rlImg02.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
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
				bigPicture = zhengnengliangBigPicture;
				description = zhengnengliangDescription;
				shareTitle = zhengnengliangTitle;
				shareLogo = zhengnengliangShareLogo;
				postShare(bigPicture, description, shareTitle, shareLogo);
			}
		});
	}

	private void getDataByVolley(String liveDateUrl) {
		StringRequest stringRequestnGet = new StringRequest(liveDateUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						response = response.trim();
						if (response != null) {
							try {
								JSONObject jsonObject = new JSONObject(response);
								// The status code is under the "message" object, but all picture
								// data is read from the top level of the same response. A missing
								// key throws JSONException, which is only printed. Fields assigned
								// earlier in that pass keep their new values, and the rest keep
								// their old ones.
								JSONObject jsonObject1 = (JSONObject) jsonObject
										.get("message");
								int cord = jsonObject1.getInt("code");
								if (cord == 0) {
									String diaosiSmallPicture = jsonObject.getString("diaosiSmallPicture");
									String gaofushuaiSmallPicture = jsonObject.getString("gaofushuaiSmallPicture");
									String zhengnengliangSmallPicture = jsonObject.getString("zhengnengliangSmallPicture");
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
									
									// Presets the selection to the first frame after a successful
									// load; shareTitle and shareLogo are not preset here.
									bigPicture = gaofushuaiiBigPicture;
									description = gaofushuaiDescription;
									
									// Each small picture goes to the frame whose click shares the
									// matching set.
									if(imgSmall01 !=null){
										ImageLoader.getInstance().displayImage(gaofushuaiSmallPicture, imgSmall01, options);	
									}
									
									if(imgSmall02 !=null){
										ImageLoader.getInstance().displayImage(diaosiSmallPicture, imgSmall02, options);	
									}
									if(imgSmall03 !=null){
										ImageLoader.getInstance().displayImage(zhengnengliangSmallPicture, imgSmall03, options);	
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				}, new Response.ErrorListener() {
					// A network failure does nothing, so the images and fields keep whatever the
					// last successful load set.
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		requestQueue.add(stringRequestnGet);
	}

	private Bitmap getImageVolley(String liveDateUrl) {
		ImageRequest imageRequest = new ImageRequest(liveDateUrl,
				new Response.Listener<Bitmap>() {
					@Override
					public void onResponse(Bitmap response) {
						bitLogo = response;
					}
				}, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		requestQueue.add(imageRequest);
		return bitLogo;
	}
	
	/**
	 * 调用自带分享
	 * */
	private void postShare(String url,String content,String title,String logo) {
		// Content is set on the controller first, and the board is created only after that.
		configPlatforms(url,content,title,logo);
		CustomShareBoard shareBoard = new CustomShareBoard(
				EverydayShareActivity.this);
		shareBoard.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
	
	/**
	 * 配置分享平台参数
	 * */
	private void configPlatforms(String bigUrl,String content,String title,String logo) {
		String Title = title ;
    	String message = content;
    	String imgUrl = logo;
    	// The logo URL, not the big picture, becomes the image attached to every platform's
    	// content.
    	UMImage umImage = new UMImage(EverydayShareActivity.this, imgUrl);
    	// The share link is posted publicly, so it carries only the big picture URL, never the
    	// user's token; the URL keeps its ":" and "/" but its own query characters are encoded.
    	String url = QuaveLioConfig.getHttpsHost() + "/api/share/everyday" + "?bigPicture="
				+android.net.Uri.encode(bigUrl, ":/") ;		
    	addPlatform(message, umImage, Title, url);
	}
	
	private void addPlatform(String message,UMImage umImage,String title,String url){
		// 设置新浪微博分享参数
		SinaShareContent sinaShareMedia = new SinaShareContent();
		// Sina is the only platform whose text includes the link, appended directly after the
		// message with no separator.
		sinaShareMedia.setShareContent(message + url);
		sinaShareMedia.setTitle(title);
		sinaShareMedia.setTargetUrl(url);
		sinaShareMedia.setShareMedia(umImage);
		mController.setShareMedia(sinaShareMedia);

		// 设置微信朋友圈分享参数
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(message);
		circleMedia.setTitle(title);
		circleMedia.setTargetUrl(url);
		circleMedia.setShareMedia(umImage);
		mController.setShareMedia(circleMedia);

		// 设置微信好友分享内容
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(message);
		// 设置分享标题
		weixinContent.setTitle(title);
		// 设置分享内容跳转URL
		weixinContent.setTargetUrl(url);
		// 设置分享图片
		weixinContent.setShareMedia(umImage);
		mController.setShareMedia(weixinContent);

		// Both handlers use the same WeiXin credentials; setToCircle(true) turns the second one
		// into the circle handler, so friend and circle sharing are registered separately. Both
		// handlers are created and added again on every share tap.
		UMWXHandler wxHandler = new UMWXHandler(EverydayShareActivity.this,
				WeiXinAppId, WeiXinAppKey);
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(
				EverydayShareActivity.this, WeiXinAppId, WeiXinAppKey);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// 设置QQ空间分享内容
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(message);
		qzone.setTargetUrl(url);
		qzone.setTitle(title);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);

		// 设置QQ
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(message);
		qqShareContent.setTitle(title);
		qqShareContent.setTargetUrl(url);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);

		// QZone and QQ each get their own SSO handler with the same QQ credentials, created again
		// on every tap.
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(
				EverydayShareActivity.this, QQAppId, QQAppKey);
		qZoneSsoHandler.addToSocialSDK();

		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
				EverydayShareActivity.this, QQAppId, QQAppKey);
		qqSsoHandler.addToSocialSDK();
	}
}
