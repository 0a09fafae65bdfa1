/*
 * Shows the income bills in a pull-to-refresh list, paging through the bill URL with
 * incomeOrExpense=1 over Volley. onCreateView inflates the list, reads the token, wires the
 * refresh listener and loads the first page. getDataByVolley makes the queue on first use, builds
 * both a first-page request and a next-page request, and enqueues the one chosen by tag. Both
 * responses share linkedList: the first-page response installs a new adapter and row-click handler
 * over it, while a next-page response appends and notifies.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioBillDetailsActivity;
import com.quavelio.android.adapter.BillAllAdapter;
import com.quavelio.android.bean.BillList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账单的收入页面
 * 
 */
public class BillIncomeFragment extends QuaveLioFragment {

	/**
	 * Null until a first-page response creates it over linkedList; each later first-page response
	 * replaces it.
	 */
	private BillAllAdapter adapter;
	private LinkedList<BillList> linkedList;
	private PullListView pullListView;
	/**
	 * Incremented by every getDataByVolley call and put back to 1 on pull-down.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private RequestQueue requestQueue;
	private String token;
	private String stringRequestUrl;
	private String stringRequestAddUrl;
	/**
	 * Sent as the incomeOrExpense query parameter on both requests; this page sends 1.
	 */
	private int incomeOrExpense = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linkedList = new LinkedList<BillList>();
		View view;
		view = inflater.inflate(R.layout.fragment_list, null);
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		initdata();
		initlistenr();
		getDataByVolley("1");
		return view;
	}

	private void initlistenr() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {

				// The rows are cleared and the page rewound before the request, so the response
				// refills the list from empty; the spinner ends immediately, not when data
				// arrives.
				if (isTop) {// 下拉刷新
					linkedList.clear();
					pageNumber = 1;
					getDataByVolley("1");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				} else {// 上拉加载更多
					// The spinner ends later, in the next-page response or error listener.
					getDataByVolley("2");
					System.out.println("列表长度为:" +linkedList.size());
				}
			}
		});
	}

	private void initdata() {
		// Overwrites the list from onCreateView; the listener and callbacks read the field, so
		// they all see this one.
		linkedList = new LinkedList<BillList>();
		token = Utils.getToken();
	}

	private void getDataByVolley(final String tag) {
		// The queue is built on first use and reused for later calls.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		// Each call builds both requests: this one uses pageNumber as is and the next-page URL
		// post-increments it. Trace: first load asks page 1 and leaves 2; pull-up asks page 2 and
		// leaves 3; pull-down resets to 1, asks page 1 and leaves 2.
		StringRequest stringRequest = new StringRequest(
				UrlFactory.getBillUrl() + "?token=" + token + "&pageNumber="
						+ pageNumber + "&pageSize=" + pageSize
						+ "&incomeOrExpense=" + incomeOrExpense,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String jsonRequest = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(jsonRequest);
							// If billList is absent, getString throws JSONException and the page
							// is dropped with a stack trace.
							String billList = jsonObject.getString("billList");
							List<BillList> list = JsonUtil
									.getBillList(billList);
							linkedList.addAll(list);
							// A fresh adapter over the shared list; the click handler below is
							// attached again on each first-page response.
							adapter = new BillAllAdapter(getActivity(),
									linkedList);
							pullListView.setAdapter(adapter);
							pullListView.onRefreshComplete();
							// 查看详情
							pullListView
									.setOnItemClickListener(new AdapterView.OnItemClickListener() {

										@Override
										public void onItemClick(
												AdapterView<?> arg0, View arg1,
												int position, long arg3) {
											if (!Utils.isFastDoubleClick()) {
												// Clicked position 1 reads linkedList.get(0) because
												// one is subtracted.
												BillList billList = linkedList
														.get(position - 1);
												Intent intent = new Intent(
														getActivity(),
														QuaveLioBillDetailsActivity.class);
												// Details open only when billDetails and
												// incomeOrExpenses are both non-null and non-empty;
												// otherwise the tap is ignored.
												if (billList.getBillDetails() != null
														&& !billList
																.getBillDetails()
																.equals("")
														&& billList
																.getIncomeOrExpenses() != null
														&& !billList
																.getIncomeOrExpenses()
																.equals("")) {
													// 收支
													intent.putExtra(
															"incomeOrExpenses",
															billList.getIncomeOrExpenses());
													// 金额
													intent.putExtra(
															"transactionAmount",
															billList.getTransactionAmount());
													// 订单号
													intent.putExtra(
															"transactionNo",
															billList.getTransactionNo());
													// 账单明细
													intent.putExtra(
															"billDetails",
															billList.getBillDetails());
													// 类别
													intent.putExtra("billType",
															billList
																	.getBillType());
													startActivity(intent);
												}
											}
										}

									});
							System.out.println("全部账单jsonRequest:"+jsonRequest);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		StringRequest stringRequestAdd = new StringRequest(
				UrlFactory.getBillUrl() + "?token=" + token + "&pageNumber="
						+ pageNumber++ + "&pageSize=" + pageSize
						+ "&incomeOrExpense=" + incomeOrExpense,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String jsonRequest = json.trim();
						try {
							JSONObject jsonObject = new JSONObject(jsonRequest);
							String billList = jsonObject.getString("billList");
							List<BillList> list = JsonUtil
									.getBillList(billList);
							linkedList.addAll(list);
							// Null while no first-page response has come; that response's adapter
							// then shows these rows too.
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							}
							pullListView.onRefreshComplete();
							System.out.println("上拉加载jsonRequest:"+jsonRequest);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						// Puts the counter back and stops the spinner, so the next pull-up retries
						// the same page.
						pageNumber--;
						pullListView.onRefreshComplete();
					}
				});
		// Identity comparison matches because callers pass the literals "1" and "2", which Java
		// interns; any other tag enqueues nothing although pageNumber has advanced.
		if ("1" == tag) {
			requestQueue.add(stringRequest);
		}
		if ("2" == tag) {
			requestQueue.add(stringRequestAdd);
		}
	}
}
