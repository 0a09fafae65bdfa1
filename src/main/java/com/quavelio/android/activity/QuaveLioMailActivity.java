/*
 * Shows the user's station letters in a pull-to-refresh list, loaded page by page from a Volley
 * GET on the letters URL with token, pageNumber and pageSize in the query. getDataByVolley builds
 * three requests and enqueues just one, picked by a mode string: "1" replaces the whole list and
 * rebuilds the adapter and item click handler, "2" appends the next page, and "3" POSTs token and
 * id to the letter's read URL. Pulling at the top and returning to this screen (onRestart) both
 * reset to page 1, while pulling at the bottom asks for pageNumber + 1. Tapping a letter marks it
 * read on the server and opens the details screen with its content, sendTime and title as extras.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.MailAdapter;
import com.quavelio.android.bean.StationLettersList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 站内信
 */
public class QuaveLioMailActivity extends QuaveLioActivity {

	private LinearLayout back;
	private PullListView pullListView;

	private LinkedList<StationLettersList> linkedList;
	private MailAdapter adapter;
	private RequestQueue requestQueue;

	/**
	 * Read once in initData; every request URL and the mark-read POST body reuse this value.
	 */
	private String token;
	/**
	 * Current page, starting at 1; top refresh resets it and a failed mode-"2" request steps it
	 * back.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;

	private TextView QuaveLioTitle_centerText;
	private String mailUrl;
	/**
	 * Id of the last tapped letter, read by the POST's getParams when the mark-read body is built.
	 */
	private String id;

	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity.
	 */
	public static QuaveLioMailActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.mail);
		// initView must come first, because initData and initListener use the views it looks up,
		// and mailUrl must exist before the first load.
		initView();
		initData();
		initListener();
		getDataByVolley(mailUrl, "1");

	}

	private void initData() {
		linkedList = new LinkedList<StationLettersList>();
		token = Utils.getToken();
		QuaveLioTitle_centerText.setText("站内信");
		// Built once with page 1, e.g. token "abc" gives
		// lettersUrl?token=abc&pageNumber=1&pageSize=10, so top refreshes can reuse it after
		// pageNumber is reset.
		mailUrl = UrlFactory.getLettersUrl() + "?" + "token=" + token
				+ "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
	}

	private void initListener() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {
				if (isTop) {
					// The list is emptied before the reply arrives, so the view shows nothing
					// until the mode-"1" response fills it again.
					linkedList.clear();
					pageNumber = 1;
					getDataByVolley(mailUrl, "1");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					// This runs right after the request is queued, not when it answers; the
					// success handler calls it again.
					pullListView.onRefreshComplete();
				} else {
					// Advanced before the request, e.g. after two bottom pulls page 3 is
					// requested. It is rolled back if the request fails.
					pageNumber++;
					// Rebuilt from the advanced page each time, e.g. pageNumber 2 gives
					// ...&pageNumber=2&pageSize=10.
					String mailUrlAdd2 = UrlFactory.getLettersUrl() + "?" + "token=" + token
							+ "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
					getDataByVolley(mailUrlAdd2, "2");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				} else {
					QuaveLioMailActivity.this.finish();
				}
			}
		});
	}

	private void initView() {
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		pullListView = (PullListView) findViewById(R.id.pullListView);
		back = (LinearLayout) findViewById(R.id.back);
	}

	@Override
	protected void onRestart() {
		// Reloads page 1 whenever the activity comes back to the front, such as after the details
		// screen closes.
		refresh();
		super.onRestart();
	}

	/**
	 * 详情页返回主界面进行数据更新
	 */
	public void refresh() {
		linkedList.clear();
		pageNumber = 1;
		getDataByVolley(mailUrl, "1");
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		pullListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			// Stops the queue's dispatchers so no further request is sent once the screen is gone.
			requestQueue.stop();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/**
	 * get、post请求
	 */
	private void getDataByVolley(String url, String s) {
		// The queue is created on the first call and reused, including for the mark-read request.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(QuaveLioMailActivity.this);
		}
		// get请求
		StringRequest stringRequestnGet1 = new StringRequest(url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String s = response.trim();
						try {
							JSONObject object = new JSONObject(s);
							String stationLettersList = object
									.getString("stationLettersList");
							List<StationLettersList> parseGetData = JsonUtil
									.getStationLettersList(stationLettersList);
							linkedList.clear();
							linkedList.addAll(parseGetData);
							// Every mode-"1" reply makes a new adapter over the same linkedList
							// and attaches a new item click listener.
							adapter = new MailAdapter(QuaveLioMailActivity.this, linkedList);
							pullListView.setAdapter(adapter);
							pullListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(
												AdapterView<?> parent,
												View view, int position,
												long id) {
											if (Utils.isFastDoubleClick()) {
												return;
											}
											Intent intent = new Intent(
													QuaveLioMailActivity.this,
													QuaveLioMailDetailsActivity.class);
											// The click position is one higher than the list
											// index, so position 1 maps to linkedList index 0.
											StationLettersList m = linkedList
													.get(position - 1);
											String content = m.getContent();
											String sendTime = m.getSendTime();
											String title = m.getTitle();
											intent.putExtra("content", content);
											intent.putExtra("sendTime",
													sendTime);
											intent.putExtra("title", title);

											// 根据id更改已读状态
											QuaveLioMailActivity.this.id = m.getId();
											// For id "42" this gives lettersUrl + "/42/read".
											String mailUrlItem = UrlFactory.getLettersUrl() + "/"+ QuaveLioMailActivity.this.id + "/" + "read";
											getDataByVolley(mailUrlItem, "3");

											MailAdapter.instance.read("1");
											MailAdapter mailAdapter = new MailAdapter(QuaveLioMailActivity.this,
															MailAdapter.instance.datas,
															position);
											//对已读/未读按钮进行状态更改
											mailAdapter
													.notifyDataSetInvalidated();
											// The details screen is started after the read request
											// is queued, so the two run independently.
											startActivityForResult(intent, 123);
										}
									});

							pullListView.onRefreshComplete();

						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("response:" + s);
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
						String s = response.trim();
						try {
							JSONObject object = new JSONObject(s);
							String stationLettersList = object
									.getString("stationLettersList");
							List<StationLettersList> parseGetData = JsonUtil
									.getStationLettersList(stationLettersList);
							// Appends to what is already shown, so page 2 adds up to pageSize more
							// rows after the first ten.
							linkedList.addAll(parseGetData);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							pullListView.onRefreshComplete();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Rolls back the earlier advance, e.g. a failed page 3 returns pageNumber
						// to 2, so the next bottom pull asks for page 3 again.
						pageNumber--;
						System.out.println("Volley的error:" + error);
					}
				});

		// post请求
		StringRequest stringRequestnPost = new StringRequest(
				Request.Method.POST, url, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String s = response.trim();
						System.out.println("Volley的response:" + s);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("id", id);
				return map;
			}
		};

		// Only the request matching the mode goes on the queue; the other two are built and
		// dropped.
		if ("1" == s) {
			requestQueue.add(stringRequestnGet1);
		}
		if ("2" == s) {
			requestQueue.add(stringRequestnGet2);
		}
		if ("3" == s) {
			requestQueue.add(stringRequestnPost);
		}
	}
}
