/*
 * Shows the repayment plan of one investment. On creation it binds the views, builds a GET URL
 * from the stored token and the "investId" and "isDebt" intent extras, and sends it through a
 * Volley queue. The response's "repaymentPlanList" field becomes a list that feeds the list view's
 * adapter, and a failed request shows a toast. The request creates the queue, and the queue is
 * stopped when the activity is destroyed.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.RepaymentPlanAdapter;
import com.quavelio.android.bean.RepaymentPlanList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioRepaymentPlanActivity extends QuaveLioActivity{

	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private ListView ListView;

	private RepaymentPlanAdapter adapter;

	private String token;
	private RequestQueue requestQueue;
	private String stringRequestUrl;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repayment_plan);
		// initView must run first, because initData writes the title and the response callback
		// uses the list view.
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		// The queue exists only after getDataByVolley has run, so the check covers a screen
		// destroyed before any request was made.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap that comes too soon after the first, as judged by
				// Utils.isFastDoubleClick, is ignored.
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
				
			}
		});
		
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("还款计划");
		//获取用户token
		token = Utils.getToken();
		String investId = getIntent().getStringExtra("investId");
		String isDebt = getIntent().getStringExtra("isDebt");
		// Example: investId "12" and isDebt "0" give <investment
		// url>/12/repayment/plan?token=<token>&isDebt=0. A missing extra is concatenated as the
		// text "null".
		stringRequestUrl = UrlFactory.getInvestmentUrl()+"/"+investId+"/repayment/plan?token="+token+"&isDebt="+isDebt;
		getDataByVolley(stringRequestUrl);
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		ListView = (ListView) findViewById(R.id.ListView);
	}

	/***
	 * 使用volley框架进行get请求，并根据回调数据进行代码操作
	 */
	private void getDataByVolley(String url) {
		// Each call builds a new queue. The request is sent to the stringRequestUrl field, which
		// initData sets just before this call.
		requestQueue = Volley.newRequestQueue(this);
		final StringRequest stringRequest = new StringRequest(stringRequestUrl, new Response.Listener<String>() {

			private List<RepaymentPlanList> repaymentPlans;
			private String repaymentPlanList;
			private JSONObject jsonObject;

			@Override
			public void onResponse(String json) {
				String jsonRequest = json.trim();
				try {
					jsonObject = new JSONObject(jsonRequest);
					// The list is read out as a string and parsed again by JsonUtil. A missing key
					// throws JSONException, which is caught below and leaves the list without an
					// adapter.
					repaymentPlanList = jsonObject.getString("repaymentPlanList");
					repaymentPlans = JsonUtil.getRepaymentPlanList(repaymentPlanList);
					// Each successful response replaces any earlier adapter.
					adapter = new RepaymentPlanAdapter(getApplicationContext(), repaymentPlans);
					ListView.setAdapter(adapter);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// Failures are printed and shown briefly; the screen stays empty with no retry.
				System.out.println("Error:" + error);
				Toast.makeText(QuaveLioRepaymentPlanActivity.this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}

		});
		requestQueue.add(stringRequest);
	}

	

}
