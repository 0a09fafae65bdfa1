/*
 * Fetches a bank list from the server and lets the user pick one bank. onCreate creates a Volley
 * queue, binds the views, sets the title and back button, then sends one request to
 * UrlFactory.getBankUrl(). The response's "bankList" field is parsed into BankList items and shown
 * through a BankListAdapter that shares this activity's queue. Tapping a row stores that bank's
 * id, image URL and full name through Utils setters and then closes the screen; no result intent
 * is set.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.BankListAdapter;
import com.quavelio.android.bean.BankList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioBankListActivity extends QuaveLioActivity{
	private RequestQueue requestQueue;
	private ListView listview;
	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	private BankListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_list);
		requestQueue = Volley.newRequestQueue(this);
		initView();
		initData();
		initListener();
		// This runs last because the response handler writes into listview, which initView must
		// already have bound.
		getDataByVolley();
	}
	@Override
	protected void onDestroy() {
		// Stops the queue's dispatchers, including for the queue handed to the adapter, so
		// requests not yet dispatched are not processed after the screen closes.
		requestQueue.stop();
		super.onDestroy();
	}
	private void initView() {
		listview = (ListView) findViewById(R.id.listview);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}
	private void initData() {
		QuaveLioTitle_centerText.setText("选择银行卡");
	}
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When Utils.isFastDoubleClick() returns true, the tap is dropped instead of
				// closing the screen.
				if(Utils.isFastDoubleClick()){
					return;
				}
				finish();
			}
		});
	}
	private void getDataByVolley() {
		StringRequest stringrequest = new StringRequest(UrlFactory.getBankUrl(), new Response.Listener<String>() {
					private JSONObject jsonObject;
					private String bankListJson;
					private List<BankList> bankItems;
			@Override
			public void onResponse(String response) {
				try {
					jsonObject = new JSONObject(response);
					// If the body is not JSON or has no "bankList" key, the JSONException leaves
					// the list without an adapter.
					bankListJson = jsonObject.getString("bankList");
					bankItems = JsonUtil.getBankList(bankListJson);
					adapter = new BankListAdapter(QuaveLioBankListActivity.this.getApplicationContext(), bankItems, requestQueue);
					listview.setAdapter(adapter);
					listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						private BankList bankItem;
						private String bankId;
						private String bankImageURL;
						private String bankFullName;
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							if(Utils.isFastDoubleClick()){
								return;
							}
							// position indexes bankItems directly, which holds because the adapter
							// was built from this same list.
							bankItem = bankItems.get(position);
							bankId = bankItem.getBankId();
							bankFullName = bankItem.getBankFullName();
							bankImageURL = bankItem.getBankImageURL();
							Utils.setBankId(bankId);
							Utils.setBankImageURL(bankImageURL);
							Utils.setBankFullName(bankFullName);
							finish();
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
		requestQueue.add(stringrequest);
	}

}
