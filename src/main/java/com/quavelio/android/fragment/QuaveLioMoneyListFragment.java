/*
 * Shows a paged product list loaded with Volley into linkedList. onCreateView creates the request
 * queue, binds the list view and loads page 1 through getDataByVolley. That method builds a new
 * adapter sized to the screen width and installs the row-click handler. A pull-down clears the
 * list, resets page to 2 and reloads page 1; a pull-up calls getDataVolley2, which appends the
 * page named by page and advances it. A row tap, when logged in, opens the invest-detail screen
 * with the row's fields as extras, otherwise the login screen. Returning from detail reloads page
 * 1 if the "isRefresh" preference is set, and onDestroyView stops the queue.
 */
package com.quavelio.android.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioInvestDetailActivity;
import com.quavelio.android.activity.QuaveLioLoginActivity;
import com.quavelio.android.activity.QuaveLioMoneyListActivity;
import com.quavelio.android.adapter.QuaveLioMoneyListAdapter;
import com.quavelio.android.bean.MoneyList;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.PullListView.OnRefreshListener;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class QuaveLioMoneyListFragment extends QuaveLioFragmentv4 {
	private PullListView pullListView;
	private View view;
	private RequestQueue requestQueue;
	private LinkedList<MoneyListProductList> linkedList;
	private QuaveLioMoneyListAdapter adapter;
	private Dialog dialog;
	/**
	 * Number of the next page a pull-up fetches; page 1 always comes from getDataByVolley, so
	 * every reload resets this to 2.
	 */
	private int page=2;
	public static QuaveLioMoneyListActivity instance = null;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.quavelio_product_one, null);
		// Each view gets its own queue, created before the first request and stopped in
		// onDestroyView.
		requestQueue = Volley.newRequestQueue(getActivity());
		initview();
		initdata();
		initlistenr();
		getDataByVolley("1");
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	private void initlistenr() {
		pullListView.setonRefreshListener(new OnRefreshListener(){
			@Override
			public void onRefresh(boolean isTopHead) {
				if (isTopHead) {
					// Cleared before the reload so page 1 is not appended after the old rows;
					// getDataByVolley appends into this same list.
					linkedList.clear();
					page = 2;
					getDataByVolley("1");
					// Runs right after the request is queued, before any response, so the emptied
					// list shows at once.
					if (adapter !=null) {
						adapter.notifyDataSetChanged();
					}
				}else {
					// The notify below runs before the response arrives; the response listener
					// notifies again after appending.
					getDataVolley2();
					if (adapter !=null) {
						adapter.notifyDataSetChanged();
					}
				}
			}
			
		});
	}

	private void initdata() {
		linkedList = new LinkedList<MoneyListProductList>();
	}

	private void initview() {
		pullListView = (PullListView) view.findViewById(R.id.list_main_1);
	}
    private void getDataVolley2() {
    	// The URL uses the current value and page moves on only when the response arrives. The
    	// first pull-up requests page 2 and leaves page at 3 once that page is loaded.
    	String url = UrlFactory.getProductUrl()+"?pageNumber="+page;
		StringRequest stringRequestadd = new StringRequest(url, new Listener<String>() {  
			@Override  
			public void onResponse(String json) {
				// Parsing takes two steps through JsonUtil: the product list is first read as a
				// string field, then parsed into items.
				MoneyList moneyList = JsonUtil.getMoneyList(json);
				String productList = moneyList.getProductList();
				List<MoneyListProductList> moneyListProductList = JsonUtil.getMoneyListProductList(productList);
				linkedList.addAll(moneyListProductList);
				// Advanced only on success, so after a failed pull-up the next one asks for the
				// same page.
				page++;
				if (adapter !=null) {
					adapter.notifyDataSetChanged();
				}
				pullListView.onRefreshComplete();
			}
			
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {
				pullListView.onRefreshComplete();
			}  
		});  
		stringRequestadd.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		requestQueue.add(stringRequestadd);
	
	}
   
	/**
	 * The URL always names page 1, whatever tag holds.
	 */
	private void getDataByVolley(String tag) {
		String url = UrlFactory.getProductUrl()+"?pageNumber="+1;
		 StringRequest stringRequest = new StringRequest(url,new Listener<String> (){  
			@Override  
			public void onResponse(String json) {  
				MoneyList moneyList = JsonUtil.getMoneyList(json);
				String productList = moneyList.getProductList();
				List<MoneyListProductList> moneyListProductList = JsonUtil.getMoneyListProductList(productList);
				// Skipped when the fragment has no activity, since the screen width and the
				// adapter both need it.
				if (linkedList != null && getActivity() != null) {
					WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
					int width = wm.getDefaultDisplay().getWidth();
					linkedList.addAll(moneyListProductList);
					// A new adapter is built over the same linkedList on each page-1 load;
					// pull-ups then only need notifyDataSetChanged.
					adapter = new QuaveLioMoneyListAdapter(getActivity(), linkedList, width);
					pullListView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					pullListView.onRefreshComplete();
					// Installed again on every page-1 load; each call replaces the previous
					// listener.
					pullListView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long itemId) {
							// Taps for which Utils.isFastDoubleClick returns true are ignored.
							if (!Utils.isFastDoubleClick()) {
								SharedPreferences share = getActivity().getSharedPreferences("loginstate", Context.MODE_PRIVATE);
								boolean login_ok = share.getBoolean("login",false);
								if(login_ok){
									// The dialog is shown here and dismissed before the activity
									// starts, all within the same click.
									initDialog(getActivity());
									// The list position is one above the index into linkedList;
									// position 1 maps to linkedList.get(0).
									MoneyListProductList moneyListProductList2 = linkedList.get(position-1);
									Intent intent = new Intent(getActivity(), QuaveLioInvestDetailActivity.class);
									String borrowTitle = moneyListProductList2.getBorrowTitle();
									String guaranteeCompanyName = moneyListProductList2.getGuaranteeCompanyName();
									int numberOfBids = moneyListProductList2.getNumberOfBids();
									String paymentWay = moneyListProductList2.getPaymentWay();
									Double annualRate =moneyListProductList2.getAnnualRate();
									int deadline = moneyListProductList2.getDeadline();
									long borrowAmount = moneyListProductList2.getBorrowAmount();
									String supportWay = moneyListProductList2.getSupportWay();
									String id = moneyListProductList2.getId();
									long remainingAmount = moneyListProductList2.getRemainingAmount();
									// The amount already raised: borrowAmount 100000 and
									// remainingAmount 25000 give sumAmount 75000.
									long sumAmount=borrowAmount-remainingAmount;
									int borrowStatus = moneyListProductList2.getBorrowStatus();
									String panicBuyingTime = moneyListProductList2.getPanicBuyingTime();
									intent.putExtra("sumAmount",sumAmount);
									intent.putExtra("panicBuyingTime",panicBuyingTime);
									intent.putExtra("borrowStatus",borrowStatus);
									intent.putExtra("id",id);
									intent.putExtra("remainingAmount",remainingAmount);
									// Appending "" turns each value into a String, and a null
									// becomes the text "null".
									intent.putExtra("borrowTitle",borrowTitle+"");
									intent.putExtra("guaranteeCompanyName",guaranteeCompanyName+"");
									intent.putExtra("numberOfBids",numberOfBids+"");
									intent.putExtra("paymentWay",paymentWay+"");
									intent.putExtra("annualRate",annualRate+"");
									intent.putExtra("deadline",deadline+"");
									// borrowAmount, sumAmount and remainingAmount go as long
									// extras and borrowStatus as an int; the other extras are
									// strings.
									intent.putExtra("borrowAmount",borrowAmount);
									intent.putExtra("supportWay",supportWay+"");
									dialog.dismiss();
									// Request code 222 is not checked; onActivityResult reacts
									// only to the isRefresh preference.
									startActivityForResult(intent, 222);
									
								}else{
									Intent intent = new Intent(getActivity(),QuaveLioLoginActivity.class);
									String fromMoney ="1";
									intent.putExtra("fromMoney",fromMoney);
									startActivity(intent);
									Toast.makeText(getActivity(), "请登录后再试", Toast.LENGTH_SHORT).show();
								}
							}
						}
						
					});
				}
			}  
		}, new Response.ErrorListener() {  
			@Override  
			public void onErrorResponse(VolleyError error) {
				// On failure linkedList stays as it was (empty after a pull-down), and only the
				// indicator closes.
				pullListView.onRefreshComplete();
			}  
		});  
		 stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 1, 1.0f));
		 requestQueue.add(stringRequest);  
	}
	
	public void initDialog(Context context) {
		// Each call builds a new Dialog and replaces the field; the click handler dismisses it.
		dialog = new Dialog(context,R.style.MyDialog);
		dialog.setContentView(R.layout.dialog);
		dialog.show();
		dialog.setCanceledOnTouchOutside(false);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		boolean isRefresh = getSaveBooleanData("isRefresh", false);
		if (isRefresh) {
			saveData("isRefresh", false);
			// Same reset as a pull-down: clear the list, restart pull-ups at page 2 and reload
			// page 1.
			linkedList.clear();
			page = 2;
			getDataByVolley("1");
			if (adapter !=null) {
				adapter.notifyDataSetChanged();
			}
		}
		
	}
}
