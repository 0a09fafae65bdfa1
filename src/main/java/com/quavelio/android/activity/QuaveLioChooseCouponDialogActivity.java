/*
 * Shows a paged, pull-to-refresh list of cash coupons for the investment amount and deadline
 * passed in the Intent, lets the user pick one, and reports the choice to the caller through
 * result codes. initData builds the base query URL once. getDataList and getDataMoreList append a
 * page number and pass the response to setCouponData or setCouponMoreData, which add to the shared
 * datas list. itemPosition and preItemView track the selection across clicks and loads, while
 * GlobalParam.couponId and preCoupon carry the chosen coupon beyond this screen.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.ProjectCouponAdapter;
import com.quavelio.android.app.GlobalParam;
import com.quavelio.android.bean.Coupon;
import com.quavelio.android.bean.CouponPage;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class QuaveLioChooseCouponDialogActivity extends QuaveLioActivity
		implements PullListView.OnRefreshListener {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private PullListView pullListView;
	private TextView tv_quxiao;
	private TextView tv_queding;
	private RequestQueue requestQueue;
	private String url;
	private int pageNumber = 1;
	private List<Coupon> datas = new ArrayList<Coupon>();
	private ProjectCouponAdapter couponAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_choose_coupon);
		// The queue is bound to the application context and is stopped in onDestroy.
		requestQueue = Volley.newRequestQueue(getApplicationContext());
		initView();
		initData();
		initListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the queue halts its dispatchers, so requests still queued are not processed
		// after the activity closes.
		requestQueue.stop();
	}

	private void initData() {
		// Starts with the first coupon selected; setCouponData may replace this with a matched
		// index or reset it to -1.
		itemPosition = 0;
		QuaveLioTitle_centerText.setText("选择现金券");
		back.setVisibility(View.INVISIBLE);
		Intent intent = getIntent();
		String investAmount = intent.getStringExtra("investAmount");
		String deadline = intent.getStringExtra("deadline");

		String token = Utils.getToken();
		// The trailing "&" lets the page requests append "pageNumber=N" directly, giving for
		// example "...&pageSize=10&pageNumber=2".
		url = UrlFactory.getCashCouponListUrl() + "?token=" + token
				+ "&investAmount=" + investAmount + "&deadline=" + deadline
				+ "&pageSize=10&";
		getDataList();
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tv_queding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 优惠券
				if (itemPosition == -1 || itemPosition >= datas.size()) {
					setResult(777);
					finish();
				} else {
					Coupon coupon = datas.get(itemPosition);
					Intent intent = new Intent();
					intent.putExtra("coupon", coupon);
					setResult(888, intent);
					finish();

				}
			}
		});

		tv_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 不使用优惠券
				GlobalParam.couponId = GlobalParam.couponPreId;
				setResult(666);
				finish();
			}
		});

		// 刷新的监听
		pullListView.setonRefreshListener(this);

		// 设置点击ListView的item事件
		pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List positions run one ahead of datas indexes, so row 1 maps to datas[0]; the
				// same offset is used for every lookup below.
				boolean isUsed = datas.get(position - 1).isUsed == 1 ? true
						: false;
				// Coupons with isUsed == 1 cannot be picked, and clicking one changes nothing.
				if (!isUsed) {
					GlobalParam.preCoupon = datas.get(position - 1);
					GlobalParam.couponId = datas.get(position - 1).couponId;
					couponAdapter.notifyDataSetChanged();
					// 如果preItemView为空
					if (preItemView == null) {
						// On the first pick there is no previous row to clear, so only the tapped
						// row's icon is marked.
						ImageView iv_choose_item = (ImageView) view
								.findViewById(R.id.iv_choose_item);
						iv_choose_item
								.setImageResource(R.drawable.coupon_choosed);
					} else {
						// 如果这次点击的不是上一次点击过的view
						if (view != preItemView) {
							ImageView iv_choose_item = (ImageView) preItemView
									.findViewById(R.id.iv_choose_item);
							iv_choose_item
									.setImageResource(R.drawable.coupon_un_choose);

							ImageView iv_choose_item2 = (ImageView) view
									.findViewById(R.id.iv_choose_item);
							iv_choose_item2
									.setImageResource(R.drawable.coupon_choosed);
						}
					}
					// Remembers this row so the next pick can unmark it; itemPosition becomes the
					// datas index used by the confirm button.
					preItemView = view;
					if (view != null) {
						itemPosition = position - 1;
					} else {
						itemPosition = -1;
					}

				}
			}
		});

	}

	private void initView() {
		// 返回
		back = (LinearLayout) findViewById(R.id.back);
		// 标题
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		// 不使用优惠券
		tv_quxiao = (TextView) findViewById(R.id.tv_quxiao);
		// 确定
		tv_queding = (TextView) findViewById(R.id.tv_queding);

		pullListView = (PullListView) findViewById(R.id.pullListView);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.null_rl);
		TextView view = (TextView) findViewById(R.id.null_tv);

	}

	/**
	 * Holds the row view that was marked last, or null before the first pick.
	 */
	private View preItemView = null;// 用于记录上次点击的view是谁
	/**
	 * The initial -1 is replaced by 0 in initData.
	 */
	private int itemPosition = -1;// 用于记录选中的优惠券位置，-1表示未选中

	/**
	 * Parses one page, appends it to datas, and chooses itemPosition. With no earlier choice
	 * (couponPreId == -1), couponId defaults to the first coupon. Otherwise the index of the
	 * coupon whose id equals couponId is used, and if several match, the last one wins. A new
	 * adapter is created for every response.
	 */
	protected void setCouponData(String response) {

		CouponPage couponPage = JSON.parseObject(response, CouponPage.class);

		int code = couponPage.message.code;
		String message = couponPage.message.message;
		if (code == 0) {
			datas.addAll(couponPage.couponList);

			if (GlobalParam.couponPreId == -1) {
				if (!datas.isEmpty()) {
					GlobalParam.couponId = datas.get(0).couponId;
				}
			} else {
				for (int i = 0; i < datas.size(); i++) {
					if (datas.get(i).couponId == GlobalParam.couponId) {
						itemPosition = i;
					}
				}
			}

			// This overrides any match above: if the first coupon has isUsed == 1, nothing is
			// selected, even when a match was found at index 3.
			if (datas.isEmpty() || datas.get(0).isUsed == 1) {
				itemPosition = -1;
			}

			couponAdapter = new ProjectCouponAdapter(this, datas);
			pullListView.setAdapter(couponAdapter);
			couponAdapter.notifyDataSetChanged();
		} else {
			Utils.showToast(this, message);
		}
	}

	/**
	 * Handles a later page. The whole accumulated list is rescanned, so a match found on an
	 * earlier page is kept unless a later one also matches. The existing adapter is reused when
	 * there is one.
	 */
	protected void setCouponMoreData(String response) {

		CouponPage couponPage = JSON.parseObject(response, CouponPage.class);

		int code = couponPage.message.code;
		String message = couponPage.message.message;
		if (code == 0) {
			datas.addAll(couponPage.couponList);

			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).couponId == GlobalParam.couponId) {
					itemPosition = i;
				}
			}

			if (couponAdapter != null) {
				couponAdapter.notifyDataSetChanged();
			} else {
				couponAdapter = new ProjectCouponAdapter(this, datas);
				pullListView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
			}
		} else {
			Utils.showToast(this, message);
		}
	}

	private void getDataList() {
		StringRequest stringRequestnGet = new StringRequest(url
				+ "pageNumber=" + pageNumber,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String trim = response.trim();
						// The refresh indicator is stopped on both the success and error paths.
						pullListView.onRefreshComplete();

						setCouponData(trim);
						System.out.println("response:" + trim);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						pullListView.onRefreshComplete();
					}
				});
		requestQueue.add(stringRequestnGet);
	}

	private void getDataMoreList() {
		StringRequest stringRequestnGet = new StringRequest(url
				+ "pageNumber=" + pageNumber,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						String trim = response.trim();
						pullListView.onRefreshComplete();
						System.out.println("response:" + trim);
						setCouponMoreData(trim);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("Volley的error:" + error);
						// Rolls back the increment made in onRefresh, so the next pull-up asks for
						// the same page again. For example, if page 2 fails, the counter returns
						// to 1 and the next pull requests page 2.
						pageNumber--;
						pullListView.onRefreshComplete();
					}
				});
		requestQueue.add(stringRequestnGet);
	}

	@Override
	public void onRefresh(boolean isTop) {
		// Pulling at the top clears the list and reloads page 1. Pulling at the bottom requests
		// the next page and appends it.
		if (isTop) {
			datas.clear();
			if (couponAdapter != null) {
				// The adapter is told about the cleared list before reloading, so it does not show
				// stale rows.
				couponAdapter.notifyDataSetChanged();
			}
			pageNumber = 1;
			getDataList();
		} else {
			pageNumber++;
			getDataMoreList();
		}
	}
}
