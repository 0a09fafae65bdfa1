/*
 * Shows the expenditure bills in a pull-to-refresh list, paging through the bill URL with
 * incomeOrExpense=2 over Volley. onCreateView inflates the list, reads the token, wires the
 * refresh listener and loads the first page. getDataByVolley creates the queue on first use,
 * builds a first-page request and a next-page request, and enqueues one by tag. The first-page
 * response installs a new adapter and row-click handler over the shared linkedList, while
 * next-page responses append to it and notify. onDestroy stops the queue and clears the field.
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
 * 账单的支出页面
 * 
 */
public class BillExpenditureFragment extends QuaveLioFragment {
	/**
	 * Remains null until the first page arrives; each first-page response swaps in a fresh adapter
	 * over linkedList.
	 */
	private BillAllAdapter adapter;
	private LinkedList<BillList> linkedList;
	private PullListView pullListView;
	/**
	 * Advanced once by every getDataByVolley call and reset to 1 when the user pulls down.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private RequestQueue requestQueue;
	private String token;
	private String stringRequestUrl;
	private String stringRequestAddUrl;
	/**
	 * Sent as the incomeOrExpense query parameter on both requests; this page sends 2.
	 */
	private int incomeOrExpense = 2;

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

				// Empties the rows and rewinds to page 1 before requesting, so the response
				// refills from scratch; the spinner is closed at once instead of when the response
				// lands.
				if (isTop) {// 下拉刷新
					linkedList.clear();
					pageNumber = 1;
					getDataByVolley("1");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				} else {// 上拉加载更多
					// Unlike pull-down, the spinner here closes only in the next-page response or
					// error listener.
					getDataByVolley("2");
					System.out.println("列表长度为:" + linkedList.size());
				}
			}
		});
	}

	private void initdata() {
		// Takes the place of the list created in onCreateView; every callback reads the field, so
		// all of them share this one.
		linkedList = new LinkedList<BillList>();
		token = Utils.getToken();
	}

	private void getDataByVolley(final String tag) {
		// Built lazily and reused across calls until onDestroy stops it and sets it back to null.
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(getActivity());
		}
		// Each call builds both requests: this one keeps the current pageNumber and the next-page
		// URL post-increments it. Trace: first load asks page 1 and leaves 2; pull-up asks page 2
		// and leaves 3; pull-down resets to 1, asks page 1 and leaves 2.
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
							// A missing billList field makes getString throw JSONException, so the
							// page is dropped after a stack trace.
							String billList = jsonObject.getString("billList");
							List<BillList> list = JsonUtil
									.getBillList(billList);
							linkedList.addAll(list);
							// The adapter wraps the shared list, and the click handler below is
							// registered again with each first-page response.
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
											// A tap that Utils flags as a fast repeat is ignored.
											if (!Utils.isFastDoubleClick()) {
												// Position 1 maps to linkedList.get(0) because of
												// the minus one.
												BillList billList = linkedList
														.get(position - 1);
												Intent intent = new Intent(
														getActivity(),
														QuaveLioBillDetailsActivity.class);
												// Both billDetails and incomeOrExpenses must be
												// non-null and non-empty for the detail screen to
												// open; otherwise nothing happens.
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
						// Rewinds the counter and ends the spinner so another pull-up requests the
						// same page.
						pageNumber--;
						pullListView.onRefreshComplete();
					}
				});
		// Reference comparison works because callers pass the literals "1" and "2" and equal
		// literals are interned; any other tag enqueues nothing after pageNumber has moved.
		if ("1" == tag) {
			requestQueue.add(stringRequest);
		}
		if ("2" == tag) {
			requestQueue.add(stringRequestAdd);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Nulling the queue lets a later getDataByVolley call build a new one.
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}
}
