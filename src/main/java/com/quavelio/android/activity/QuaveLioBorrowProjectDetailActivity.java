/*
 * Shows a paged list of repayment detail records for one loan project under a header that holds
 * the project name. onCreate inflates the header, binds the views, then builds the page-1 URL from
 * the loan base URL, the "projectId" intent extra and the token, and queues it. Each response
 * parses the "repaymentDetailsList" string into beans, appends them to the shared linkedList and
 * sets a new adapter over it. Pulling at the top clears the list and reloads page 1. Pulling at
 * the bottom increments pageNumber and requests the next page.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.BorrowProjectDetailAdapter;
import com.quavelio.android.bean.RepaymentDetailsList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class QuaveLioBorrowProjectDetailActivity extends QuaveLioActivity {
	/**
	 * Holds every record loaded so far, across pages; each response appends to it and a new
	 * adapter is built over it.
	 */
	private LinkedList<RepaymentDetailsList> linkedList;
	private PullListView pullListView;
	private BorrowProjectDetailAdapter adapter;
	/**
	 * Set to the latest created instance in onCreate and cleared in onDestroy.
	 */
	public static QuaveLioBorrowProjectDetailActivity instance = null;
	//标题栏
	private TextView QuaveLioTitle_centerText;
	 private  LinearLayout back;
	//------------------项目总详情-----------------------
	private TextView project_name;
	/**
	 * Set once in initData; the bottom-pull URL reuses these two values with a new page number.
	 */
	private String token;
	private String projectId;
	/**
	 * Starts at 1, goes back to 1 on a top pull and is incremented before each bottom pull, so two
	 * bottom pulls in a row request pages 2 and 3.
	 */
	private int pageNumber=1;
	private int pageSize=10;
	/**
	 * Built once in initData while pageNumber is 1 and never rebuilt, so a top pull that reuses it
	 * always asks for page 1.
	 */
	private String url;
	//-------volley请求队列初始化工作-------
	private RequestQueue requestQueue;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_project_detail);
		instance = this;
		pullListView = (PullListView) findViewById(R.id.pullListView);
		View HeaderView = View.inflate(this, R.layout.borrow_project_detail_total, null);
		//项目名称
		project_name = (TextView) HeaderView.findViewById(R.id.project_name);
		// The header goes in here, before any response has set an adapter on the list.
		pullListView.addHeaderView(HeaderView);
		// initView must run before initListener because it binds back; initData creates linkedList
		// before any refresh callback can clear it.
		initView();
		initData();
		initListener();
	}
	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatchers, so requests still queued are not sent after the
		// activity is gone.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		// Only clears the static reference if it still points here, so a newer instance created
		// before this one is destroyed keeps its reference.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}
	/**
	 * Writes into the header's project_name view, which is bound in onCreate, so this works only
	 * after onCreate has run.
	 */
	public void setproject(String favorableRate ){
		project_name.setText(favorableRate);
	}
	private void initData() {
		linkedList = new LinkedList<RepaymentDetailsList>();
		token = Utils.getToken();
		projectId = getIntent().getStringExtra("projectId");
		url = new StringBuilder(String.valueOf(UrlFactory.getLoanUrl()))
				.append("/").append(projectId)
				.append("/repayment/detail").append("?token=").append(token)
				.append("&pageNumber=").append(pageNumber)
				.append("&pageSize=").append(pageSize).toString();
		getDataByVolley(url, "1");
	}


	private void initListener() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
            @Override
            public void onRefresh(boolean isTop) {
                if(isTop){
                	// The list is cleared and the adapter notified before the new page arrives, so
                	// the list shows empty until the response sets a fresh adapter.
                	linkedList.clear();
                	pageNumber=1;
    				getDataByVolley(url,"1");
                    // adapter stays null until the first successful response, so a top pull before
                    // then only clears the list.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Called as soon as the request is queued, not when data arrives.
                    pullListView.onRefreshComplete();
                }else{
                	// The page number moves forward even if the request later fails, so the next
                	// bottom pull asks for the page after it.
                	++pageNumber;
    				String addurl = new StringBuilder(
    						String.valueOf(UrlFactory.getLoanUrl()))
    						.append("/").append(projectId)
    						.append("/repayment/detail").append("?token=")
    						.append(token).append("&pageNumber=").append(pageNumber)
    						.append("&pageSize=").append(pageSize).toString();
    				getDataByVolley(addurl, "2");
                    adapter.notifyDataSetChanged();
                    pullListView.onRefreshComplete();
                }
            }
        });
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
	
	private void initView() {
		back=(LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}
	
	private void getDataByVolley(String url,String tag){
		//--------Volley实现请求的方式----------
		if (requestQueue == null) {
			requestQueue =Volley.newRequestQueue(QuaveLioBorrowProjectDetailActivity.this);
		}
		// Listener for tag "1": like tag "2", it appends to linkedList; a top pull relies on the
		// clear made before the request.
		StringRequest stringRequest=new StringRequest(url, new Response.Listener<String>() {
			
			private JSONObject jsonObject;
			private List<RepaymentDetailsList> repaymentDetailsList2;

			@Override
			public void onResponse(String json) {
				//---Volley的方式来实现-----
				String jsonRequest=json.trim();
				try{
					jsonObject=new JSONObject(jsonRequest);
					String repaymentDetailsList = jsonObject.getString("repaymentDetailsList");
					repaymentDetailsList2 = JsonUtil.getRepaymentDetailsList(repaymentDetailsList);
					// addAll appends, so with no clear before it, repeated page-1 loads would show
					// the same records twice.
					linkedList.addAll(repaymentDetailsList2);
					adapter = new BorrowProjectDetailAdapter(QuaveLioBorrowProjectDetailActivity.this, linkedList);
					pullListView.setAdapter(adapter);
				}catch(JSONException e){
					// A parse failure leaves the list and the adapter as they were.
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			// Network errors are dropped, and the list keeps whatever it showed before.
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// The tag "2" listener appends the page and attaches a fresh adapter over the whole list.
		StringRequest stringRequestAdd=new StringRequest(url, new Response.Listener<String>() {
			private JSONObject jsonObject;
			private List<RepaymentDetailsList> repaymentDetailsList2;

			@Override
			public void onResponse(String json) {
				//---Volley的方式来实现-----
				String jsonRequest=json.trim();
				try{
					jsonObject=new JSONObject(jsonRequest);
					//查看次借款产品下的记录
					String repaymentDetailsList= jsonObject.getString("repaymentDetailsList");
					repaymentDetailsList2 = JsonUtil.getRepaymentDetailsList(repaymentDetailsList);
					linkedList.addAll(repaymentDetailsList2);
					adapter = new BorrowProjectDetailAdapter(QuaveLioBorrowProjectDetailActivity.this, linkedList);
					pullListView.setAdapter(adapter);
					// Ends the refresh state a second time, now after the page has been attached.
					pullListView.onRefreshComplete();
				}catch(JSONException e){
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
		// Only the request matching the tag is queued; the other one is built and then discarded.
		if("1"==(tag)){
			requestQueue.add(stringRequest);
		}
		if("2"==(tag)){
			requestQueue.add(stringRequestAdd);
		}
	}
}
