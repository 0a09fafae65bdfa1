/*
 * Shows a paged list of investment records fetched over HTTP and lets the user share a fixed link
 * through the Umeng social SDK. Setup runs initView, then initData, then initEvent. The first page
 * is fetched once on start and again on a pull from the top. Pulls from the bottom append later
 * pages, tracked by the page counter. Both loaders parse the JSON array "investmentRecords" into
 * display-ready row models held in imList, which the anonymous adapter reads directly, and each
 * loader notifies the adapter from its response callback.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.config.QuaveLioConfig;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.PullListView;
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
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveInvestHistoryActivity extends Activity {

	private View back;
	private PullListView listview;
    private RequestQueue requestQueue;
	/**
	 * These are header views looked up in the activity layout; the rows use their own views with
	 * the same ids, found inside each inflated item layout.
	 */
	private TextView investTime,investor,investAmount;
	private TextView joinTheNumber;
	/**
	 * This is the one backing list for the adapter: a refresh from the top clears it, and both
	 * loaders append to it from their Volley callbacks.
	 */
	private ArrayList<inverstModel> imList;
	private BaseAdapter adapter;
	/**
	 * This single social service collects the share content and platform handlers each time the
	 * share board is opened.
	 */
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");
	private String QQAppId = "YOUR_QQ_APP_ID";
	private String QQAppKey = "YOUR_QQ_APP_KEY";
	private String WeiXinAppId = "YOUR_WEIXIN_APP_ID";
	private String WeiXinAppKey = "YOUR_WEIXIN_APP_KEY";
	private ImageView shareImg;
	/**
	 * This empty-state view is shown instead of the list only when the first page comes back with
	 * zero records.
	 */
	private TextView tvZanwutouzi;
	private String liveDateUrl;
	// 第1页在初始化时已加载，加载更多从第2页开始
	 private int page = 2;
	
	 
	 @Override
    protected void onCreate(Bundle savedInstanceState)
    {
		 
        // initView must run before initData, because initData writes to joinTheNumber and sends
        // through requestQueue, which initView creates.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_history);
        initView();
        initData();
        initEvent();
    } 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue when the activity is destroyed keeps pending responses from reaching
		// its views afterwards.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

    /*添加事件监听*/
	private void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		/*分享点击*/
		shareImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rapid repeat taps are ignored, so one tap opens one share board.
				if (!Utils.isFastDoubleClick()) {
					postShare();
				}
			}
		});
		
		listview.setonRefreshListener(new PullListView.OnRefreshListener() {
			
			@Override
			public void onRefresh(boolean isTop) {
				// A pull from the top reloads from scratch; a pull from the bottom appends the
				// next page.
				if(isTop){
				    imList.clear();
				    // getDataByVolley always asks for page 1, so the next load-more must ask for
				    // page 2.
				    page = 2;
				    getDataByVolley();
		    		// This notify only shows the cleared list; the new rows arrive later in the
		    		// response callback, which notifies again.
		    		if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
		    		listview.onRefreshComplete();	
				}else{
					getDataByVolley1();
		    		if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
		    		listview.onRefreshComplete();
				}	
			}
		});
		
	}

	/*加载控件*/
	private void initView() {
		// The request queue is created here so it exists before initData sends the first request.
		requestQueue = Volley.newRequestQueue(this);
		tvZanwutouzi = (TextView) findViewById(R.id.tvZanwutouzi);
		View QuaveLioTitle_Set = findViewById(R.id.QuaveLioTitle_Set);
		TextView QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		TextView titleTv = (TextView) findViewById(R.id.QuaveLioTitle_right);
		shareImg = (ImageView) findViewById(R.id.QuaveLioTitle_right_fenxiang);
		back = findViewById(R.id.QuaveLioTitle_back);
		titleTv.setVisibility(View.GONE); 
		// The share icon starts hidden, and its click listener is attached in initEvent.
		shareImg.setVisibility(View.GONE);
		QuaveLioTitle_Set.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setVisibility(View.VISIBLE);
		QuaveLioTitle_centerText.setText("美秒计划加入记录");
		listview = (PullListView) findViewById(R.id.listview);
		investTime = (TextView) findViewById(R.id.investTime);
		investor = (TextView) findViewById(R.id.investor);
		investAmount = (TextView) findViewById(R.id.investAmount);
		joinTheNumber = (TextView) findViewById(R.id.joinTheNumber);
        imList = new ArrayList<inverstModel>();
        // The adapter keeps no copy of the data, so every count and row is read from imList at the
        // moment it is asked for.
        adapter = new BaseAdapter() {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder holder;
                // A recycled row already carries its ViewHolder in its tag, so findViewById runs
                // only when a row is first inflated.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = LayoutInflater.from(LiveInvestHistoryActivity.this).
                            inflate(R.layout.item_add_history, null);
                    holder.investTime = (TextView) convertView.findViewById(R.id.investTime);
                    holder.investor = (TextView) convertView.findViewById(R.id.investor);
                    holder.investAmount = (TextView) convertView.findViewById(R.id.investAmount);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                holder.investTime.setText(imList.get(position).getInvestTime());
                holder.investor.setText(imList.get(position).getInvestor());
                holder.investAmount.setText(imList.get(position).getInvestAmount());
                return convertView;
            }

            @Override
            public long getItemId(int position) {
                // Ids are plain positions, so they change when the list is cleared and reloaded.
                return position;
            }

            @Override
            public Object getItem(int position) {
                return imList.get(position);
            }

            @Override
            public int getCount() {
                return imList.size();
            }
        };
        listview.setAdapter(adapter);
	}

	// 分享
	private void postShare() {
		// Share content and handlers are rebuilt on every tap before the board is shown.
		configPlatforms();
		CustomShareBoard shareBoard = new CustomShareBoard(this);
		// The board is anchored at the bottom of the window's decor view with no offset.
		shareBoard.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	// 分享自定义
	private void configPlatforms() {
		String Title = "美秒计划";
		String message = "告诉你荷包增长的秘密，快来看吧！";

		UMImage umImage = new UMImage(LiveInvestHistoryActivity.this, R.drawable.logo);
		// Every platform links to the same path under the HTTPS host from the config class.
		String targetUrl = QuaveLioConfig.getHttpsHost() + "/api/share/current";

		addPlatform(message, umImage, Title, targetUrl);
	}

	/**
	 * 设置各平台分享内容并注册平台
	 */
	private void addPlatform(String message, UMImage umImage, String Title,
			String targetUrl) {

		/**
		 * 微博
		 */
		SinaShareContent sinaShareMedia = new SinaShareContent();
		// Only the Sina text has the link appended to the message; the other platforms carry the
		// link only in their target URL.
		sinaShareMedia.setShareContent(message + targetUrl);
		sinaShareMedia.setTitle(Title);
		sinaShareMedia.setTargetUrl(targetUrl);
		sinaShareMedia.setShareMedia(umImage);
		mController.setShareMedia(sinaShareMedia);

		/**
		 * 微信朋友圈:
		 */
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(message);
		circleMedia.setTitle(Title);
		circleMedia.setTargetUrl(targetUrl);
		circleMedia.setShareMedia(umImage);

		// Each content type is passed to the same controller, which holds one content object per
		// platform type.
		mController.setShareMedia(circleMedia);
		
		/**
		 *  微信 
		 * */

		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(message);
		weixinContent.setTitle(Title);
		weixinContent.setTargetUrl(targetUrl);
		weixinContent.setShareMedia(umImage);

		mController.setShareMedia(weixinContent);

		String appId = WeiXinAppId;
		String appSecret = WeiXinAppKey;

		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(this, appId, appSecret);
		// Two WeChat handlers use the same credentials; the second, marked setToCircle, registers
		// the moments target separately from chat sharing.
		wxHandler.addToSocialSDK();

		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(this, appId, appSecret);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
		

		/**
		 * QQ空间
		 */
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(message);
		qzone.setTargetUrl(targetUrl);
		qzone.setTitle(Title);
		qzone.setShareImage(umImage);
		mController.setShareMedia(qzone);
		/**
		 * 设置qq分享内容
		 * */
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(message);
		qqShareContent.setTitle(Title);
		qqShareContent.setTargetUrl(targetUrl);
		qqShareContent.setShareImage(umImage);
		mController.setShareMedia(qqShareContent);
		String qqAppId = QQAppId;
		String qqAppKey = QQAppKey;
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this,
				qqAppId, qqAppKey);
		// The QZone and QQ handlers share one QQ app id and key.
		qZoneSsoHandler.addToSocialSDK();
		
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, qqAppId,
				qqAppKey);
		qqSsoHandler.addToSocialSDK();
		

	}

	/*绘制数据*/
	private void initData() {
		
		// If the starting intent has no "JoinTheNumber" extra, or it is empty, the count view
		// keeps the text from its layout.
		final String str = getIntent().getStringExtra("JoinTheNumber");
		 if(str!=null && !str.equals("")){
			 joinTheNumber.setText(str);
		 }
		 getDataByVolley();
	}
	 private void getDataByVolley() {
		 
	  		// This loader always asks for page 1 with 10 records and is the only path that
	  		// switches between the list and the empty-state view.
	  		final String urls = UrlFactory.getLiveInvestHistoryUrl()+"?pageSize=10&pageNumber=1";
	  
	        StringRequest stringRequestnGet1 = new StringRequest(urls, new com.android.volley.Response.Listener<String>() {

	            @Override
	            public void onResponse(String s) {
	            	// Surrounding whitespace is trimmed before the body is parsed as a JSON
	            	// object.
	            	String str = s.trim();
	               if (str != null) {
	        		
	                    try {
	                    	JSONArray array;
							JSONObject response = new JSONObject(str);
							array = response.getJSONArray("investmentRecords");
							
							// A zero-length array hides the list and shows the empty-state text;
							// any other length does the reverse before rows are appended.
							if(array.length() ==0){
								listview.setVisibility(View.GONE);
								tvZanwutouzi.setVisibility(View.VISIBLE);
							}else{
								
								listview.setVisibility(View.VISIBLE);
								tvZanwutouzi.setVisibility(View.GONE);
							
								for(int i=0;i<array.length();i++){
									inverstModel model = new inverstModel(); 
									JSONObject json = (JSONObject) array.get(i);
									
									// investTime must be a numeric timestamp; it is turned into a
									// string such as "yyyy-MM-dd HH:mm:ss" for display.
									String date = UrlFactory.TimeStamp2Date(json.getLong("investTime"), 
											"yyyy-MM-dd HH:mm:ss" ); 
										model.setInvestTime(date);
 										model.setInvestor(json.getString("investor"));
 										// The pattern gives grouping and exactly two decimals:
 										// 1234567.5 becomes "1,234,567.50", and 0.5 becomes "0.50"
 										// because the zero before the point is required.
 										DecimalFormat df = new DecimalFormat("###,###,##0.00");
 										// The amount is read as a string and parsed; a non-numeric
 										// value throws NumberFormatException, which the
 										// JSONException handler below does not catch.
 										double fInvestA = Double.parseDouble(json.getString("investAmount"));
 										model.setInvestAmount(df.format(fInvestA));

 										imList.add(model);
 										
								}
								// The adapter is notified once, after all rows of the page have
								// been appended.
								adapter.notifyDataSetChanged();
							}
							
						} catch (JSONException e) {
							// A missing or mistyped field ends parsing at that record, and the
							// error is only logged.
							e.printStackTrace();
						}
	               }
	            	
	            	
	            }
	            },
	      
	        
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError volleyError) {
	                      // A network or HTTP error is only printed, so the list and its
	                      // visibility stay as they were.
	                      System.out.println("Volley的error:"+volleyError);
	                    }
	                });
	        
	        // Volley runs the request in the background and delivers the response or error on the
	        // main thread, where the callbacks touch views safely.
	        requestQueue.add(stringRequestnGet1);
	    }
	 
	    /**
	     * The holder caches a row's three text views so recycled rows can be filled without new
	     * lookups.
	     */
	    private class ViewHolder{
	    	TextView investTime;
	    	TextView investor;
	    	TextView investAmount;
	    }
	    
	    /**
	     * The model stores only formatted strings, so the adapter sets them on its text views
	     * unchanged.
	     */
	    private class inverstModel{
	    	
	    	private String investTime;
	    	private String investor;
	    	private String investAmount;
			
	    	
	    	public String getInvestTime() {
				return investTime;
			}
			public void setInvestTime(String investTime) {
				this.investTime = investTime;
			}
			public String getInvestor() {
				return investor;
			}
			public void setInvestor(String investor) {
				this.investor = investor;
			}
			public String getInvestAmount() {
				return investAmount;
			}
			public void setInvestAmount(String investAmount) {
				this.investAmount = investAmount;
			}
	    }
	    /**
	     * Unlike the first-page loader, this one never toggles the empty-state view, so an empty
	     * later page leaves the list visible as it is.
	     */
	    private void getDataByVolley1() {
			 
	  		// The current page is sent, and the counter advances only after a response has been
	  		// parsed, so a failed page is requested again by the next load-more.
	  		final String urls = UrlFactory.getLiveInvestHistoryUrl()+"?pageSize=10&pageNumber="+page;
	  
	        StringRequest stringRequestnGet1 = new StringRequest(urls, new com.android.volley.Response.Listener<String>() {

	            @Override
	            public void onResponse(String s) {
	            	String str = s.trim();
	               if (str != null) {
	        		
	                    try {
	                    	JSONArray array;
							JSONObject response = new JSONObject(str);
							array = response.getJSONArray("investmentRecords");
										
							for(int i=0;i<array.length();i++){
									inverstModel model = new inverstModel(); 
									JSONObject json = (JSONObject) array.get(i);
									
									String date = UrlFactory.TimeStamp2Date(json.getLong("investTime"), 
											"yyyy-MM-dd HH:mm:ss" ); 
										model.setInvestTime(date);
 										model.setInvestor(json.getString("investor"));
 										// Load-more pages format the amount like the first page,
 										// with two decimals and grouping.
 										DecimalFormat df = new DecimalFormat("###,###,##0.00");
 										double fInvestA = Double.parseDouble(json.getString("investAmount"));
 										model.setInvestAmount(df.format(fInvestA));

 										imList.add(model);
 										
								}
							// For example, with page at 2 the request asks for pageNumber=2 and
							// this raises page to 3, even when the returned array was empty.
							page++;
							adapter.notifyDataSetChanged();
							
							} catch (JSONException e) {
							e.printStackTrace();
						}
	               }
	            	
	            	
	            }
	            },
	      
	        
	                new Response.ErrorListener() {
	                    @Override
	                    public void onErrorResponse(VolleyError volleyError) {
	                      // On failure the page counter stays put, and the list is left unchanged.
	                      System.out.println("Volley的error:"+volleyError);
	                    }
	                });
	        
	        requestQueue.add(stringRequestnGet1);
	    }
}
