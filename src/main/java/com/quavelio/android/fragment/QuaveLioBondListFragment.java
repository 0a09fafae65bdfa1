/*
 * Shows a paged list of bonds fetched with Volley, pageSize rows per page. onCreateView binds the
 * views, creates datas and the request queue, loads page 1 and then installs the listeners. A
 * pull-down clears datas and reloads page 1; a pull-up raises pageNumber and appends the next
 * page. Both requests feed setListData, which parses the JSON with fastjson, appends to datas, and
 * builds the adapter on page 1 or only notifies it after that. A row tap opens the detail screen
 * when logged in, otherwise the login screen; returning from detail reloads page 1 if the
 * "isRefresh" preference was set.
 */
package com.quavelio.android.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioBondDetailActivity;
import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.adapter.BondListAdapter;
import com.quavelio.android.bean.BondItem;
import com.quavelio.android.bean.BondItem.DebtList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.PullListView.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class QuaveLioBondListFragment extends QuaveLioFragmentv4 {

	private PullListView mPullListView;	
	private View view;
	private RequestQueue requestQueue;
	private BondListAdapter adapter;
	private List<DebtList> datas;
	private TextView tv_no;
	/**
	 * Page index starting at 1; a pull-up increments it before sending, and the error listener
	 * rolls it back.
	 */
	private int pageNumber=1;
	private int pageSize=10;
	@Override  
	public View onCreateView(LayoutInflater inflater, ViewGroup container,  
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.quavelio_product_one, null);
		initview();
		initdata();
		setListener();
		return view;
	}
	
	private void setListener() {       
		
		/**
		 * item点击
		 */
		mPullListView.setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Login state is read from the "loginstate" preferences file, not from the
				// "QuaveLioUser" file used by saveData and getSave*Data.
				SharedPreferences share = getActivity().getSharedPreferences("loginstate", Context.MODE_PRIVATE);
				boolean login_ok = share.getBoolean("login",false);
				if(login_ok){
					Log.i("position", "条目＝"+position);
					// The list position is one above the index into datas; tapping position 3
					// opens datas.get(2).
					DebtList item =datas.get(position-1);
					int bondId = item.id;
					Intent intent = new Intent(getActivity(),QuaveLioBondDetailActivity.class);
					intent.putExtra("bondId", bondId);
					// Request code 222 is not checked in onActivityResult; any return runs the
					// isRefresh check.
					startActivityForResult(intent, 222);
				}else{
					Intent intent = new Intent(getActivity(),QuaveLioLoginActivity.class);
					String fromMoney ="1";
					intent.putExtra("fromMoney",fromMoney);
					startActivity(intent);
					Toast.makeText(getActivity(), "请登录后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		/**
		 * 下拉/上拉 刷新数据
		 * 
		 */
		mPullListView.setonRefreshListener(new OnRefreshListener() {

			@Override
			public void onRefresh(boolean isTopHead) {
				if (isTopHead) {//头部下拉刷新
					// Cleared and notified before the request so old rows vanish at once;
					// setListData then rebuilds the adapter because pageNumber is 1.
					datas.clear();
					if (adapter !=null) {
						adapter.notifyDataSetChanged();
					}
					pageNumber=1;
					requestBondListDate();
				}else {//底部刷新
					// Incremented before the request so requestBondListMoreDate puts the new page
					// in its URL.
					pageNumber +=1;
					requestBondListMoreDate();
				}
			}
		});
	}
	
	/**
	 * 首次请求 并设置 adapter
	 * @param debtList 
	 */
	private void setAdapter(List<DebtList> debtList) {
		
		// A new adapter is built on each page-1 load over the same datas list, so later pages only
		// need notifyDataSetChanged.
		adapter = new BondListAdapter(getActivity(), debtList);
		mPullListView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	private void initdata() {
		datas = new ArrayList<BondItem.DebtList>();
		// initdata runs again from onActivityResult; the previous queue is stopped before a new
		// one replaces it.
		if (requestQueue != null) {
			requestQueue.stop();
		}
		requestQueue = Volley.newRequestQueue(getActivity());
		requestBondListDate();
	}
	
	/**
	 * 解析并设置 数据
	 * 
	 * @param json
	 */
	private void setListData(String json) {
		Log.i("bond:", json);
		// Closed before parsing, so the indicator also closes when code is non-zero.
		mPullListView.onRefreshComplete();
		BondItem bondItem = JSON.parseObject(json, BondItem.class);
		int code = bondItem.message.code;
		String message = bondItem.message.message;
		List<DebtList> debtList = bondItem.debtList;
		if (code == 0) {
			// A null debtList adds nothing; an empty page still reaches the adapter step.
			if (debtList != null && debtList.size() >= 0) {
				if (pageNumber == 1) {
					datas.addAll(debtList);
					setAdapter(datas);
				}else {
					datas.addAll(debtList);
					adapter.notifyDataSetChanged();
				}
			}
			// tv_no is shown only when datas holds no rows across all pages loaded.
			if (datas.size() == 0) {
				tv_no.setVisibility(View.VISIBLE);
			} else {
				tv_no.setVisibility(View.GONE);
			}
		}else {
			Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 首次请求网络数据
	 */
	private void requestBondListDate() {
		// Always requests page 1 whatever pageNumber holds; with pageSize 10 the query is
		// ?pageNumber=1&pageSize=10.
		String url = UrlFactory.getBondListUrl()+"?pageNumber=1"+"&pageSize="+pageSize;
		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {  
			@Override  
			public void onResponse(String response) {  
				String json = response.trim();
				setListData(json);
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {  
				System.out.println("Volley的error:"+error);
				mPullListView.onRefreshComplete();
			}  
		});  
		// 20000 ms timeout, one retry, backoff multiplier 1.0 so the retry keeps the same timeout.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(stringRequest);  
	}
	
	/**
	 * 刷新 请求数据
	 */
	private void requestBondListMoreDate() {
		String url = UrlFactory.getBondListUrl()+"?pageNumber="+pageNumber+"&pageSize="+pageSize;
		StringRequest stringRequest = new StringRequest(url, new Listener<String>() {  
			@Override  
			public void onResponse(String response) {  
				String json = response.trim();
				setListData(json);
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {  
				System.out.println("Volley的error:"+error);
				// Undoes the increment from onRefresh so the next pull-up asks for the same page:
				// pageNumber 3 failing returns to 2, and the next pull asks for 3 again.
				pageNumber -= 1;
				mPullListView.onRefreshComplete();
			}  
		});  
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(stringRequest);  
	}

	private void initview() {
		mPullListView = (PullListView) view.findViewById(R.id.list_main_1);
		tv_no = (TextView) view.findViewById(R.id.tv_no);
		tv_no.setVisibility(View.GONE);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isRefresh = getSaveBooleanData("isRefresh", false);
		if (isRefresh) {
			// The flag is cleared first so that one set value triggers only one reload.
			saveData("isRefresh", false);
			pageNumber = 1;
			initdata();
			// setListener replaces both listeners on the same list view.
			setListener();
		}
		
	}
}
