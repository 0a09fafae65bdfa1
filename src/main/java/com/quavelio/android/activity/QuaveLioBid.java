/*
 * Shows a paged list of bid records loaded from the URL in the launching Intent, above a header
 * with the bid count and amount taken from Intent extras. onCreate wires views, reads the extras
 * and listeners, then requests page 1. A pull-down clears the shared linkedList and reloads page 1
 * through getDataByVolley, which builds a new BidAdapter. A pull-up advances pageNumber and
 * appends through getDataByMoreVolley, which rolls the page back on error. The request queue is
 * created by whichever load runs first and is stopped in onDestroy.
 */
package com.quavelio.android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.BidAdapter;
import com.quavelio.android.bean.BidList;
import com.quavelio.android.bean.BidListRecords;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

// 投标记录
public class QuaveLioBid extends QuaveLioActivity {
	/**
	 * One-based page counter. A load-more raises it before its request, and the load-more error
	 * handler lowers it again, so a failed page 3 leaves it at 2 and the next pull-up asks for
	 * page 3 again.
	 */
	private int pageNumber = 1;
	private int pageSize = 20;
	/**
	 * Base URL from the "bidurl" extra; each request appends page parameters with "&", e.g. page 2
	 * becomes url + "&pageNumber=2&pageSize=20".
	 */
	private String url;
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText, numberOfBids, trueAmount,
			tv_no;
	private LinearLayout linealayout;
	private Dialog dialog;
	/**
	 * Backing list handed to every BidAdapter; responses append to it and a pull-down clears it.
	 */
	private LinkedList<BidListRecords> linkedList;
	private PullListView pullListView;
	private RequestQueue requestQueue;
	private BidAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrower_de);
		// The progress dialog opens before any request is made and is dismissed when a
		// response or an error arrives.
		initDialog(this);
		initview();
		initdata();
		initlistener();
		// 下拉刷新
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh(boolean onDirection) {
				// The true branch restarts from page 1 on an emptied list; the false branch
				// requests the following page and appends.
				if (onDirection) {
					linkedList.clear();
					pageNumber = 1;
					getDataByVolley(url + "&pageNumber=" + pageNumber
							+ "&pageSize=" + pageSize);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				} else {
					pageNumber = pageNumber + 1;
					getDataByMoreVolley(url + "&pageNumber=" + pageNumber
							+ "&pageSize=" + pageSize);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					pullListView.onRefreshComplete();
				}
			}
		});
		// Needs url, so initdata must already have run.
		pageNumber = 1;
		getDataByVolley(url + "&pageNumber=" + pageNumber + "&pageSize="
				+ pageSize);
	}

	@Override
	protected void onDestroy() {
		// Null when no load was ever started.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		super.onDestroy();
	}

	private void initlistener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});

	}

	private void initdata() {
		linkedList = new LinkedList<>();
		QuaveLioTitle_centerText.setText("投标记录");
		Intent intent = getIntent();
		url = intent.getStringExtra("bidurl");
		// Missing extras default to 0, so the header shows "0" and "0.0" (double 0 concatenated
		// with "").
		long numberOfBids_text = intent.getLongExtra("numberOfBidss", 0);
		double trueAmount_text = intent.getDoubleExtra("trueAmount", 0);
		int Status = intent.getIntExtra("Status", 0);
		tv_no.setVisibility(View.GONE);
		// Status 2 shows tv_no instead of the content before any data arrives; no other status
		// value is checked.
		if (Status == 2) {
			linealayout.setVisibility(View.GONE);
			tv_no.setVisibility(View.VISIBLE);
		}
		trueAmount.setText(trueAmount_text + "");
		numberOfBids.setText(numberOfBids_text + "");
	}

	private void initview() {
		pullListView = (PullListView) findViewById(R.id.list_bid);
		linealayout = (LinearLayout) findViewById(R.id.linealayout);
		back = (LinearLayout) findViewById(R.id.back);
		numberOfBids = (TextView) findViewById(R.id.numberOfBids);
		trueAmount = (TextView) findViewById(R.id.trueAmount);
		tv_no = (TextView) findViewById(R.id.tv_no);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
	}

	/**
	 * Loads a page for the first load and for pull-down refresh; a non-empty result is appended to
	 * linkedList and a new adapter is set on the list.
	 */
	private void getDataByVolley(String url) {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						BidList bidlist = JsonUtil.getBidList(response);
						String bidRecords = bidlist.getBidRecords();
						List<BidListRecords> bidListRecords = JsonUtil
								.getBidListRecords(bidRecords);
						// A null parse result is handled as an empty page.
						if (bidListRecords == null) {
							bidListRecords = new LinkedList<BidListRecords>();
						}
						// An empty page here swaps the content area for tv_no.
						if (bidListRecords.size() == 0) {
							linealayout.setVisibility(View.GONE);
							tv_no.setVisibility(View.VISIBLE);
						} else {
							tv_no.setVisibility(View.GONE);
							linkedList.addAll(bidListRecords);
							adapter = new BidAdapter(QuaveLioBid.this, linkedList);
							pullListView.setAdapter(adapter);
							pullListView.onRefreshComplete();
						}
						dialog.dismiss();
						linealayout.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						dialog.dismiss();
						Toast.makeText(QuaveLioBid.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(stringRequest);
	}
	
	/**
	 * Loads a later page and appends it, reusing the current adapter with notifyDataSetChanged and
	 * building one only when none exists yet.
	 */
	private void getDataByMoreVolley(String url) {
		if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
		StringRequest stringRequest = new StringRequest(url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						BidList bidlist = JsonUtil.getBidList(response);
						String bidRecords = bidlist.getBidRecords();
						List<BidListRecords> bidListRecords = JsonUtil
								.getBidListRecords(bidRecords);
						if (bidListRecords == null) {
							bidListRecords = new LinkedList<BidListRecords>();
						}
						// An empty later page shows tv_no only when no earlier records are
						// in the list.
						if (bidListRecords.size() == 0 && linkedList.isEmpty()) {
							linealayout.setVisibility(View.GONE);
							tv_no.setVisibility(View.VISIBLE);
						} else {
							tv_no.setVisibility(View.GONE);
							linkedList.addAll(bidListRecords);
							if (adapter != null) {
								adapter.notifyDataSetChanged();
							} else {
								adapter = new BidAdapter(QuaveLioBid.this, linkedList);
								pullListView.setAdapter(adapter);
							}
							pullListView.onRefreshComplete();
						}
						dialog.dismiss();
						linealayout.setVisibility(View.VISIBLE);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the increment made before this request so the same page is
						// requested on the next pull-up.
						pageNumber = pageNumber - 1;
						dialog.dismiss();
						Toast.makeText(QuaveLioBid.this, "加载失败", Toast.LENGTH_SHORT).show();
					}
				});
		requestQueue.add(stringRequest);
	}

	/**
	 * 显示进度条
	 */
	public void initDialog(Context context) {
		// Kept in a field so the response and error handlers of both loaders can dismiss it; shown
		// at once, before the first request.
		dialog = new Dialog(context, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
}
