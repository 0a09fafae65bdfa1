/*
 * Bill screen with three tabs, all, income and spending, each swapping a fresh fragment into
 * ll_fragment, plus a full-screen popup grid of bill types fetched from the server. title_all_down
 * records whether an "all" fragment is current: tapping the all tab then opens the popup and
 * fetches the types, otherwise it switches to the all tab. Picking a type replaces the fragment
 * with BillAllFragment for that type id and closes the popup. The popup's dismiss listener and the
 * item handler set the arrow icon back to its up state.
 */
package com.quavelio.android.activity;

import android.app.FragmentTransaction;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.BillPopwindowAdapter;
import com.quavelio.android.adapter.MyAdapter;
import com.quavelio.android.bean.BillTypeList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.fragment.BillAllFragment;
import com.quavelio.android.fragment.BillAllFragment2;
import com.quavelio.android.fragment.BillExpenditureFragment;
import com.quavelio.android.fragment.BillIncomeFragment;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 我的账单
 */
public class QuaveLioBill extends QuaveLioActivity {
	private LinearLayout back;// 返回按钮
	private TextView QuaveLioTitle_centerText, title_all, title_income;// 标题，全部,收入
	private LinearLayout ll_tabs, ll_lll;// LinearLayout,
	private ImageView iv_all, iv_income;// 标题下面浅黑色词框
	private PopupWindow popupWindow;// 弹出框
	private MyAdapter myAdapter;// popupwindow里面Item
	private GridView gridView;// popupwbidow里面布局上的GridView
	/**
	 * True while an "all" fragment is shown; decides whether the next tap on title_all opens the
	 * type popup or switches tabs.
	 */
	private boolean title_all_down; // 全部标题的时候
	private BillAllFragment billAllFragment;// 全部fragment
	private BillExpenditureFragment billExpenditureFragment;// 支出Fragment
	private BillAllFragment2 billAllFragment2;// 账单Fragment2
	private BillIncomeFragment billIncomeFragment;// 收入Fragment
	private LinearLayout ll_titles;
	/**
	 * Type id last picked in the popup.
	 */
	private String id;
	private ImageView iv_spending;
	private TextView title_spending;
	private View view_pop;
	/**
	 * Created on the first popup opening, so it stays null if the popup is never shown.
	 */
	private RequestQueue requestQueue;
	/**
	 * Anchor view passed to showAtLocation.
	 */
	private View parent;
	/**
	 * Arrow icon: down while the popup is open, up after it closes.
	 */
	private ImageView point;
	private BillPopwindowAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bill_updata);
		// Popup content is inflated with no parent; its grid stays empty until a bill-type
		// response arrives.
		View contentView = getLayoutInflater()
				.inflate(R.layout.popwindow, null);
		gridView = (GridView) contentView.findViewById(R.id.gridView);
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setFocusable(true);// 允许点击外部失去焦点
		// 添加弹出、弹入的动画
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 为了点击屏幕其他位置后窗口自动消失
		popupWindow.setAnimationStyle(R.style.AnimBottom);
		// ARGB colour with alpha 0xB0 (176 of 255) over black; this replaces the BitmapDrawable
		// set above, and a non-null background is still what lets outside touches close the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(dw);
		// Runs however the popup closes, whether by an outside tap, back or an item pick, so the
		// arrow always returns to its up state.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				point.setImageResource(R.drawable.public_up_btn);
			}
		});

		parent = findViewById(R.id.bill);
		initView();
		// initData writes to views, so initView must run first.
		initData();
		initListener();
	}

	/**
	 * 设置监听
	 */
	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {// 点击返回按钮

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
		// 全部按钮监听
		title_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// A repeat tap on the already active all tab opens the type picker instead of
					// reloading the tab.
					if (title_all_down) {
								// 显示popupwindow
								point.setImageResource(R.drawable.public_down_btn);
								// Each opening fetches the types again; the popup is shown at once
								// and the grid fills when the response arrives.
								String url = UrlFactory.getBillTypeUrl();
								getDataByVolley(url);								
								// Placed at the top of the window, shifted 360 px down.
								popupWindow.showAtLocation(parent, Gravity.TOP, 0,
										360);

					} else {
						// 看到全部Fragment
						iv_income.setBackgroundResource(R.color.transparency);
						title_income.setTextColor(getResources().getColor(
								R.color.black));
						iv_spending.setBackgroundResource(R.color.transparency);
						title_spending.setTextColor(getResources().getColor(
								R.color.black));
						iv_all.setBackgroundResource(R.color.login_color);
						title_all.setTextColor(getResources().getColor(
								R.color.login_color));
						FragmentTransaction ft = getFragmentManager()
								.beginTransaction();
						ft.replace(R.id.ll_fragment, new BillAllFragment2());
						ft.commit();

						// After switching to all, the next tap on title_all opens the picker.
						title_all_down = true;
					}
				}
			}
		});
		// 收入按钮监听
		title_income.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					// 更改字体颜色
					iv_spending.setBackgroundResource(R.color.transparency);
					title_spending.setTextColor(getResources().getColor(
							R.color.black));
					iv_all.setBackgroundResource(R.color.transparency);
					title_all.setTextColor(getResources().getColor(R.color.black));
					iv_income.setBackgroundResource(R.color.login_color);
					title_income.setTextColor(getResources().getColor(
							R.color.login_color));
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.replace(R.id.ll_fragment, new BillIncomeFragment());
					ft.commit();

					// Cleared so the next tap on title_all switches back to the all tab.
					title_all_down = false;
				}
			}
		});
		// 支出按钮监听
		title_spending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					iv_all.setBackgroundResource(R.color.transparency);
					title_all.setTextColor(getResources().getColor(R.color.black));
					iv_income.setBackgroundResource(R.color.transparency);
					title_income.setTextColor(getResources().getColor(
							R.color.black));
					iv_spending.setBackgroundResource(R.color.login_color);
					title_spending.setTextColor(getResources().getColor(
							R.color.login_color));
					FragmentTransaction ft = getFragmentManager()
							.beginTransaction();
					ft.replace(R.id.ll_fragment, new BillExpenditureFragment());
					ft.commit();
					title_all_down = false;
				}

			}
		});
	}

	/**
	 * 设置数据源
	 */
	private void initData() {
		QuaveLioTitle_centerText.setText("账单");
		// After the activity is recreated the FragmentManager restores the previous fragment, so
		// one is added only when the container is empty, avoiding two stacked fragments.
		android.app.Fragment current = getFragmentManager().findFragmentById(R.id.ll_fragment);
		if (current == null) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.add(R.id.ll_fragment, new BillAllFragment2());
			ft.commit();
		}
		// Derived from the current fragment: a restored BillIncomeFragment gives false, so the
		// first tap on all switches tabs. When nothing was restored, current is still null,
		// because the add above commits later, and the flag is true.
		title_all_down = current == null || current instanceof BillAllFragment2
				|| current instanceof BillAllFragment;
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		back = (LinearLayout) findViewById(R.id.back);
		ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
		title_all = (TextView) findViewById(R.id.title_all);
		title_income = (TextView) findViewById(R.id.title_income);
		title_spending = (TextView) findViewById(R.id.title_spending);
		ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
		ll_lll = (LinearLayout) findViewById(R.id.ll_lll);
		iv_all = (ImageView) findViewById(R.id.iv_all);
		iv_income = (ImageView) findViewById(R.id.iv_income);
		iv_spending = (ImageView) findViewById(R.id.iv_spending);
		view_pop = findViewById(R.id.view_pop);
		point = (ImageView) findViewById(R.id.point);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	private void getDataByVolley(String url) {
		if (requestQueue == null) {
			requestQueue = Volley.newRequestQueue(this);
		}
		// Expects a JSON object with a "billTypeList" field.
		StringRequest stringRequestnGet = new StringRequest(url,
				new Response.Listener<String>() {			
					@Override
					public void onResponse(String response) {
						// The body is trimmed before parsing.
						String json = response.trim();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							// getString returns the field as text, including the JSON form of an
							// array, which JsonUtil then parses.
							String billTypeList = jsonObject.getString("billTypeList");
							// Final so the item listener can index it; the adapter and the
							// listener are replaced on every response, so clicks always refer to
							// the latest list.
							final List<BillTypeList> billTypeList2 = JsonUtil.getBillTypeList(billTypeList);
							adapter = new BillPopwindowAdapter(getApplicationContext(), billTypeList2);
							gridView.setAdapter(adapter);
							gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {


								@Override
								public void onItemClick(AdapterView<?> adapterView,
										View itemView, int position, long rowId) {
									if (!Utils.isFastDoubleClick()) {
										// Clicks that arrive after the popup has closed are
										// ignored.
										if (popupWindow.isShowing()) {
											BillTypeList billTypeList3 = billTypeList2.get(position);
											id = billTypeList3.getId();											
											FragmentTransaction ft = getFragmentManager().beginTransaction();
											// title_all_down stays true here, so the next tap on
											// all opens the picker again.
											ft.replace(R.id.ll_fragment, new BillAllFragment(id));
											ft.commit();
											popupWindow.dismiss();
											point.setImageResource(R.drawable.public_up_btn);
										}
									}
								}
							});
						} catch (JSONException e) {
							e.printStackTrace();
						}
						System.out.println("response:" + json);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Errors are only logged; the popup stays open with whatever the grid
						// already held.
						System.out.println("Volley的error:" + error);
					}
				});
		requestQueue.add(stringRequestnGet);
	}

}
