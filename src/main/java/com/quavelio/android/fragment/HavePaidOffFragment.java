/*
 * Loads loan projects of type 2 from the loan endpoint in pages of ten and shows them in a
 * pull-to-refresh list. A header row above the list holds the accumulated total. onCreateView
 * builds the page-1 URL, wires the refresh listener and sends the first request. Pulling down
 * clears the list and reloads page 1, while pulling up raises pageNumber and requests the next
 * page. getDataByVolley builds both a page-1 and a next-page request on each call but sends only
 * the one its tag selects. Page-1 responses set the header total, install a new adapter and a
 * row-click handler; next-page responses only append rows.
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
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioInvestDetailActivity;
import com.quavelio.android.adapter.HavePaidOffAdapter;
import com.quavelio.android.bean.InThePayment;
import com.quavelio.android.bean.InThePaymentProjectList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 借款详情-已还清
 */
public class HavePaidOffFragment extends QuaveLioFragmentv4 {
	private PullListView pullListView;
	private RelativeLayout null_rl;
	/**
	 * Rows shown by the adapter. Page-1 responses only add to it and pull-down clears it first, so
	 * it holds page 1 followed by every appended page.
	 */
	private LinkedList<InThePaymentProjectList> list ;
	private TextView cumulativeLoan,null_tv;
	/**
	 * Url is fixed in initData while pageNumber is 1 and serves every page-1 load. AddUrl is
	 * rebuilt before each pull-up from the current pageNumber.
	 */
	private String Url,token,AddUrl;
	private String type="2";
	private HavePaidOffAdapter adapter;
	/**
	 * Page last requested. A pull-up raises it before its request, and a failed next-page request
	 * lowers it again.
	 */
	private int pageNumber = 1; 
	private int pageSize = 10; 
	private RequestQueue requestQueue;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		list = new LinkedList<InThePaymentProjectList>();
		View view = inflater.inflate(R.layout.fragment_list, null);
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
		null_tv = (TextView) view.findViewById(R.id.null_tv);
		View HeaderView = View.inflate(getActivity(), R.layout.borrow_have_paid_off_total, null);
		initView(HeaderView);
		// The header is added before any adapter is set and is passed as not selectable, so it
		// sits above the data rows.
		pullListView.addHeaderView(HeaderView, null, false);
		
		// initData must run before the first load because it sets the token and the Url that
		// getDataByVolley sends.
		initData();
		initListener();
		getDataByVolley("1");
		
		return view;
	}

	private void initView(View HeaderView){
		cumulativeLoan = (TextView) HeaderView.findViewById(R.id.cumulativeLoan);
	}
	private void initListener() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
		public void onRefresh(boolean pullDownRefresh) {
			if (pullDownRefresh){
				// Clearing here lets the page-1 response, which only adds rows, replace the old
				// content.
				list.clear();
				pageNumber = 1;
				getDataByVolley("1");
                // Volley delivers the response later on the main thread, so this notify and
                // onRefreshComplete run before new rows arrive. The response listener refreshes
                // the list again.
                if (adapter != null) {
                	adapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
			}else{
				pageNumber ++;
				// Example: after page 1, the first pull-up sets pageNumber to 2 and the URL ends
				// with pageNumber=2&pageSize=10.
				AddUrl = UrlFactory.getLoanUrl() + "?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
				getDataByVolley("2");
                if (adapter != null) {
                	adapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
			}
			}
		});
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		list = new LinkedList<InThePaymentProjectList>();
		token = Utils.getToken();
		Url = UrlFactory.getLoanUrl() + "?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
	}
		private void getDataByVolley(String tag) {
			// The request queue is created on the first call and reused afterwards.
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(getActivity());
			}
			StringRequest stringRequest = new StringRequest(Url,new Response.Listener<String>() {
				@Override
				public void onResponse(String result) {
					String jsonRequest = result.trim();//去空格
					InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
					// The header total is updated only from page-1 responses.
					cumulativeLoan.setText(inThePayment.getAccumulatedIncome());
					String projectList = inThePayment.getProjectList();
					List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
					if (!inThePaymentProjectList.isEmpty()) {
						null_rl.setVisibility(View.GONE);
						list.addAll(inThePaymentProjectList);
						// Each non-empty page-1 response sets a new adapter over the shared list
						// and registers the click listener again.
						adapter = new HavePaidOffAdapter(getActivity(),list);
						pullListView.setAdapter(adapter);
						pullListView.onRefreshComplete();
						pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							private InThePaymentProjectList inThePaymentProjectList2;
							public void onItemClick(AdapterView<?> arg0,
									View arg1, int position, long arg3) {
								if (!Utils.isFastDoubleClick()) {
									Intent intent = new Intent(getActivity(),QuaveLioInvestDetailActivity.class);
									 // position is shifted by two before indexing list, so the
									 // first data row must sit at list position 2. The totals
									 // header added in onCreateView is one of the rows ahead of
									 // it.
									 inThePaymentProjectList2 = list.get(position-2);
									intent.putExtra("id", inThePaymentProjectList2.getProjectId());
					            	startActivity(intent);
								}
								
							}
						});
					} else {
						// An empty first page shows the empty view over the list, which can still
						// be pulled to refresh.
						null_tv.setText("暂无已还清的项目");
						null_rl.setVisibility(View.VISIBLE);
					}
			}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError arg0) {
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
					}
				}
			});
			
			StringRequest stringRequestAdd = new StringRequest(AddUrl, new Response.Listener<String>(){
				@Override
				public void onResponse(String result) {
					String jsonRequest = result.trim();//去空格
					InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
					String projectList = inThePayment.getProjectList();
					List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
					// Next-page rows are only appended. The header total and the empty view are
					// left as they are.
					list.addAll(inThePaymentProjectList);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				}
				}, new Response.ErrorListener(){
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Gives back the page the pull-up took, so the next pull-up asks for it
						// again. For example, a failed page 3 leaves pageNumber at 2.
						pageNumber--;
						pullListView.onRefreshComplete();
						if (getActivity() != null) {
							Toast.makeText(getActivity(), "加载失败", Toast.LENGTH_SHORT).show();
						}
					}
			});
			// The tag picks which request is sent: "1" sends the page-1 load and "2" the next
			// page. Any other value sends nothing.
			if ("1"==tag) {
				requestQueue.add(stringRequest);
			}
			if ("2"==tag) {
				requestQueue.add(stringRequestAdd);
			}
		}
}
