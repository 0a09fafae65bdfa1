/*
 * Loads a province list from the province URL into a ListView; tapping a row stores that
 * province's name through Utils.setProvinceName and lets the adapter mark the row. The static
 * instance field exposes the live activity to other classes and is cleared when this activity is
 * destroyed.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.ProvinceAdapter2;
import com.quavelio.android.bean.ProvinceList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioCityActivity extends QuaveLioActivity {

	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;

	/**
	 * Set in onCreate and reset in onDestroy only while it still refers to this activity.
	 */
	public static QuaveLioCityActivity instance = null;
	private String url = UrlFactory.getProvinceUrl();
	private ListView listview;
	private RequestQueue requestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.city);
		instance = this;
		initView();
		initData();
		initListener();
		// Runs after initView, because the response handler writes into listview.
		getDataByVolley(url);
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
				    finish();
				}
			}
		});
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("选择开户行");
	}

	private void initView() {
		// 显示地址列表
		listview = (ListView) findViewById(R.id.listview);
		// 返回
		back = (LinearLayout) findViewById(R.id.back);

		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}

	private void getDataByVolley(final String url) {
		// The queue is created here rather than in onCreate, which is why onDestroy checks it for
		// null.
		requestQueue = Volley.newRequestQueue(this);

		StringRequest stringRequestMessage = new StringRequest(Request.Method.GET, // method
				url, new Response.Listener<String>() {
					private ProvinceAdapter2 adapter;
					private List<ProvinceList> provinceList2;

					@Override
					public void onResponse(String response) {
						String trim = response.trim();
						try {
							JSONObject jsonObject = new JSONObject(trim);
							// The response must be a JSON object with a "provinceList" key. If the
							// key is missing, a JSONException is caught below and the list stays
							// empty.
							String string = jsonObject.getString("provinceList");
							provinceList2 = JsonUtil.getProvinceList(string);
							adapter = new ProvinceAdapter2(
									getApplicationContext(), provinceList2);
							listview.setAdapter(adapter);

							// The click listener is attached only once data has arrived, so
							// position indexes provinceList2 directly.
							listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								private String provinceName;

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// Rapid repeat taps are ignored, so a double tap cannot store
									// a name twice.
									if (!Utils.isFastDoubleClick()) {
										provinceName = provinceList2
												.get(position).getProvinceName();
										Utils.setProvinceName(provinceName);
										adapter.changeImageVisable(view,
												position);
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		requestQueue.add(stringRequestMessage);
	}

	@Override
	protected void onDestroy() {
		if (requestQueue != null) {
			requestQueue.stop();
		}
		// Clears the static reference only if it still points here, so a newer instance is not
		// lost.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
