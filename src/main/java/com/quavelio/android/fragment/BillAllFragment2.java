/*
 * Shows the full bill list in a pull-to-refresh list, fetched from the bill URL one page at a time
 * with Volley. onCreateView builds the view and queue, reads the token, wires the refresh listener
 * and asks for the first page. getDataByVolley builds a first-page request and a next-page request
 * on every call and enqueues one of them by tag. Both responses and the refresh listener share
 * linkedList, adapter and pageNumber: the first-page response installs a new adapter and click
 * handler over linkedList, while next-page responses append and notify. onDestroyView stops the
 * queue.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 账单的全部页面
 * 
 */
public class BillAllFragment2 extends QuaveLioFragment {
	/**
	 * Null until the first-page response arrives; each such response replaces it with a new
	 * adapter over linkedList.
	 */
	private BillAllAdapter adapter;
	/**
	 * Rows shown by the adapter: both responses append here and pull-down clears it.
	 */
	private LinkedList<BillList> linkedList;
	private PullListView pullListView;
	private Bundle arguments;
	private String id;
	/**
	 * Next page to ask for, advanced by every getDataByVolley call and reset to 1 on pull-down.
	 */
	private int pageNumber = 1;
	private int pageSize = 10;
	private RequestQueue requestQueue;
	private String token;
	private String stringRequestUrl;
	private String stringRequestAddUrl;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		linkedList = new LinkedList<BillList>();
		View view;
		view = inflater.inflate(R.layout.fragment_list, null);
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		// A new queue is made for each created view, and onDestroyView stops it.
		requestQueue = Volley.newRequestQueue(getActivity());
		initdata();
		initlistenr();
		getDataByVolley("1");
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		requestQueue.stop();
	}

	private void initlistenr() {
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean isTop) {

				// Clears the rows and rewinds to page 1 before requesting, so the first-page
				// response rebuilds the list from empty; the spinner is ended at once rather than
				// when the response comes.
				if (isTop) {// 下拉刷新
					linkedList.clear();
					pageNumber = 1;
					getDataByVolley("1");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				} else {// 上拉加载更多
					// Rows arrive later in the next-page response, which notifies the adapter
					// itself; this notify only repaints the rows already held.
					getDataByVolley("2");
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				}
			}
		});
	}

	private void initdata() {
		// Replaces the list made in onCreateView; the listener and callbacks read the field, so
		// they all use this one.
		linkedList = new LinkedList<BillList>();
		token = Utils.getToken();
	}

	private void getDataByVolley(final String tag) {
		// Both requests are built on each call: this URL uses the current pageNumber and the
		// next-page URL post-increments it, so the counter moves up by one whichever tag is sent.
		// Trace: first load asks page 1 and leaves 2; pull-up asks page 2 and leaves 3; pull-down
		// resets to 1, asks page 1 and leaves 2.
		StringRequest stringRequest = new StringRequest(
				UrlFactory.getBillUrl() + "?token=" + token + "&pageNumber="
						+ pageNumber + "&pageSize=" + pageSize,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String jsonRequest = json.trim();
						Log.i("@@@", json);
						try {
							JSONObject jsonObject = new JSONObject(jsonRequest);
							String loginUrl = UrlFactory.getBillUrl()
									+ "?token=" + token + "&pageNumber="
									+ pageNumber + "&pageSize=" + pageSize;
							// 账单列表
							String billList = jsonObject.getString("billList");
							// billList is read as a JSON string and parsed by JsonUtil; if the
							// field is missing, getString throws JSONException and this page is
							// dropped with only a stack trace.
							List<BillList> list = JsonUtil
									.getBillList(billList);
							linkedList.addAll(list);
							// Wraps the shared linkedList, so later appends show after a notify;
							// the item click handler below is set again on each first-page
							// response.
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
											// A tap that Utils reports as a fast repeat is
											// ignored.
											if (!Utils.isFastDoubleClick()) {
												// One is subtracted, so clicked position 1 reads
												// linkedList.get(0).
												BillList billList = linkedList
														.get(position - 1);
												Intent intent = new Intent(
														getActivity(),
														QuaveLioBillDetailsActivity.class);
												// Details open only when billDetails and
												// incomeOrExpenses are both non-null and non-empty;
												// otherwise the tap does nothing.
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
						+ pageNumber++ + "&pageSize=" + pageSize,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String json) {
						String jsonRequest = json.trim();
						Log.i("@@@", json);
						try {
							JSONObject jsonObject = new JSONObject(jsonRequest);
							//账单列表
							String billList = jsonObject.getString("billList");
							List<BillList> list = JsonUtil
									.getBillList(billList);
							// The current adapter wraps this same list, so the notify below is
							// enough to show the new rows.
							linkedList.addAll(list);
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
					public void onErrorResponse(VolleyError arg0) {
						// Undoes the post-increment so the next pull-up asks for the same page
						// again.
						pageNumber--;
					}
				});
		// Compares by reference, which matches because callers pass the literals "1" and "2" and
		// Java interns equal literals; any other tag enqueues nothing, though pageNumber has still
		// advanced.
		if ("1" == tag) {
			requestQueue.add(stringRequest);
		}
		if ("2" == tag) {
			requestQueue.add(stringRequestAdd);
		}
	}
}
