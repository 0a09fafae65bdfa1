/*
 * Loads loan projects of type 1 from the loan endpoint in pages of ten into a pull-to-refresh
 * list. Its header shows the values from getNearlySevenDaysRepayment and getAccumulatedIncome.
 * onCreateView builds the page-1 URL and sends it. Pulling down reloads Url, and pulling up raises
 * pageNumber and requests AddUrl. getDataByVolley takes a URL and a tag, builds a page-1 and a
 * next-page request for that URL and sends only the one the tag selects. Page-1 responses clear
 * the list, refill it and set a new adapter, while next-page responses append. The queue lives
 * until onDestroyView stops and drops it.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioInvestDetailActivity;
import com.quavelio.android.adapter.InThePaymentAdapter;
import com.quavelio.android.bean.InThePayment;
import com.quavelio.android.bean.InThePaymentProjectList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 借款详情-还款中
 */
public class InThePaymentFragment extends QuaveLioFragmentv4 {
	private PullListView pullListView;
	private RelativeLayout null_rl;
	/**
	 * Rows shown by the adapter. Page-1 responses clear and refill it, and next pages append to
	 * it.
	 */
	private LinkedList<InThePaymentProjectList> list ;
	private InThePaymentAdapter adapter;
	private String Url,token,AddUrl;//Url 首次加载及下拉刷新的url，AddUrl为上拉加载更多的url
	private String type="1";
	private TextView nearlySevenDaysRepayment,cumulativeLoan,null_tv;
	/**
	 * Page last requested. It is raised before a pull-up request and lowered again if that request
	 * fails.
	 */
	private int pageNumber = 1; 
	private int pageSize = 10; 
	private RequestQueue requestQueue;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = new LinkedList<InThePaymentProjectList>();
		View view = inflater.inflate(R.layout.fragment_list,null);
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
		null_tv = (TextView) view.findViewById(R.id.null_tv);
		
		View HeaderView = View.inflate(getActivity(), R.layout.borrow_payment_total, null);
		
		initView(HeaderView);
		pullListView.addHeaderView(HeaderView, null, false);
		
		initData();
		initListener();
		getDataByVolley(Url,"1");
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Nulling the queue after stopping it lets getDataByVolley create a fresh one if the view
		// is built again.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	private void initView(View HeaderView) {
		nearlySevenDaysRepayment = (TextView) HeaderView.findViewById(R.id.nearlySevenDaysRepayment);
		cumulativeLoan = (TextView) HeaderView.findViewById(R.id.cumulativeLoan);
	}
	
private void initListener() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
		public void onRefresh(boolean pullDownRefresh) {
			if (pullDownRefresh){
				// The list is cleared when page 1 arrives so that it replaces the current rows
				// instead of being appended.
				pageNumber = 1;
				// Url still carries pageNumber=1 from initData, so resetting the counter here only
				// restarts the paging for later pull-ups.
				getDataByVolley(Url,"1");
                // The response arrives later on the main thread, so this notify and
                // onRefreshComplete run before the new rows exist. The response listener updates
                // the list itself.
                if(adapter!=null){
                	adapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
				}else{
					pageNumber ++;
					// Example: after page 1, the first pull-up sets pageNumber to 2 and the URL
					// ends with pageNumber=2&pageSize=10.
					AddUrl = UrlFactory.getLoanUrl() + "?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
					getDataByVolley(AddUrl,"2");
	                 if(adapter!=null){
	                	 	adapter.notifyDataSetChanged();
		                }
	                 pullListView.onRefreshComplete();
					}
				} 
			} );
	}

/**
 * 初始化数据
 */
private void initData() {
	list = new LinkedList<InThePaymentProjectList>();
	token = Utils.getToken();
	Url = UrlFactory.getLoanUrl() + "?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
}
		private void getDataByVolley(String url,String tag) {
			// The request queue is created on the first call and reused.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(getActivity());
			}
			StringRequest stringRequest = new StringRequest(url, new Response.Listener<String>() {
		@Override
		public void onResponse(String result) {
		String jsonRequest = result.trim();//去空格	
		InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
		nearlySevenDaysRepayment.setText(inThePayment.getNearlySevenDaysRepayment());
		cumulativeLoan.setText(inThePayment.getAccumulatedIncome());
		String projectList = inThePayment.getProjectList();
		List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
		// The list is cleared before the emptiness check, so an empty page 1 also removes rows
		// shown earlier.
		list.clear();
		if (!(inThePaymentProjectList.size() == 0)) {
			null_rl.setVisibility(View.GONE);
			list.addAll(inThePaymentProjectList);
			adapter = new InThePaymentAdapter(getActivity(),list);
			pullListView.setAdapter(adapter);
			pullListView.onRefreshComplete();
			pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				private InThePaymentProjectList inThePaymentProjectList2;
				public void onItemClick(AdapterView<?> arg0,
					View arg1, int position, long arg3) {
					if (!Utils.isFastDoubleClick()) {
						Intent intent = new Intent(getActivity(),QuaveLioInvestDetailActivity.class);
						 // position is shifted by two before indexing list, so the first data row
						 // must sit at list position 2. The header added in onCreateView is one of
						 // the rows ahead of it.
						 inThePaymentProjectList2 = list.get(position-2);
						intent.putExtra("id", inThePaymentProjectList2.getProjectId());
						startActivity(intent);
						}		
					}
				});
		} else {
			// An empty first page shows the empty view over the emptied list, which can still be
			// pulled to refresh.
			if (adapter != null) {
				// Lets the existing adapter drop the rows cleared above.
				adapter.notifyDataSetChanged();
			}
			null_tv.setText("暂无还款中的项目");
			null_rl.setVisibility(View.VISIBLE);
			}
		}
			}, new Response.ErrorListener() {
				// A failed page-1 load is ignored, and the rows and header stay as they were.
				@Override
				public void onErrorResponse(VolleyError arg0) {
				}
			});
			// Built for the same url as the page-1 request, so only the tag decides which listener
			// handles the reply.
			StringRequest  stringRequestAdd = new StringRequest(url, new Response.Listener<String>(){
				@Override
				public void onResponse(String result) {
					String jsonRequest = result.trim();//去空格
					InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
					String projectList = inThePayment.getProjectList();
					List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
					// Next-page rows are only appended. The header totals keep the values from the
					// first page.
					list.addAll(inThePaymentProjectList);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Gives back the page a failed pull-up took. For example, a failed page 3
						// leaves pageNumber at 2.
						pageNumber--;
					}
			});
			// "1" sends the page-1 request and "2" the next-page one. Any other tag sends nothing.
			if ("1"==tag) {
				requestQueue.add(stringRequest);
			}
			if ("2"==tag) {
				requestQueue.add(stringRequestAdd);
			}

		}

}
