/*
 * Shows the user's unused cash coupons as a paged, pull-to-refresh list. onCreateView finds the
 * views, builds a base coupon query and loads page 1 with Volley. Pull-down reloads page 1 and
 * replaces the list; pull-up asks for the next page and appends it. Each successful response also
 * passes the unused and historical coupon counts to the host activity, which onAttach requires to
 * implement OnFragmentInteractionListener. pageNumber is shared between the refresh listener and
 * the load-more callbacks, which lower it again when a page fails.
 */
package com.quavelio.android.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.CouponAdapter;
import com.quavelio.android.bean.Coupon;
import com.quavelio.android.bean.CouponPage;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;
import com.quavelio.android.view.XListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link NoUsedCouponFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link NoUsedCouponFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public class NoUsedCouponFragment extends QuaveLioFragmentv4 {

	private static final String TAG = "NoUsedCouponFragment";

	private View view;
	
    /**
     * The same list instance is passed to CouponAdapter, so clearing or appending here followed by
     * notifyDataSetChanged is how the screen changes.
     */
    private List<Coupon> list = new ArrayList<Coupon>();

	private PullListView pullListView;

	private RelativeLayout null_rl;

	private TextView null_tv;

	private CouponAdapter couponAdapter;

	/**
	 * Tracks the last page asked for by pull-up. The first-page request ignores it, and pull-down
	 * resets it to 1.
	 */
	private int pageNumber = 1;

	private RequestQueue requestQueue;

	/**
	 * Ends with "&" so that a "pageNumber=N" parameter can be appended directly.
	 */
	private String url;

	private XListView xlistview;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public NoUsedCouponFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment NoUsedCouponFragment.
     */
    public static NoUsedCouponFragment newInstance(String param1, String param2) {
        // The two strings go into the argument bundle under "param1" and "param2", and onCreate
        // reads them back into mParam1 and mParam2.
        NoUsedCouponFragment fragment = new NoUsedCouponFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_no_used_coupon, container,false);
		
	    // init has to run before initlistenr, because it assigns pullListView, which the listener
	    // registration dereferences.
	    init();
	    
	    initlistenr();

		return view;

    }

	private void init() {
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
		null_tv = (TextView) view.findViewById(R.id.null_tv);
		String token = Utils.getToken();
		 // Coupon type 10 and status 1 are fixed in the query, with 10 items per page, for example
		 // getCouponUrl() + "?token=" + token + "&type=10&cashCouponStatus=1&pageSize=10&".
		 url = UrlFactory.getCouponUrl() + "?" + "token=" + token + "&"
				+"type=10" + "&"+ "cashCouponStatus=1"+ "&" +  "pageSize=10&";
		// A new queue is created every time the view is built, and onDestroyView stops it.
		requestQueue = Volley.newRequestQueue(getActivity());
		getListData(url);
	}

	
	private void getListData(String url) {
		// Always fetches page 1 whatever pageNumber holds. It serves both the initial load and
		// pull-down.
		StringRequest stringRequestnGet = new StringRequest(url + "pageNumber=1",
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String json = response.trim();
						Log.i(TAG, json);
						setCouponData(json);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// A failed first page is only printed, so the list and the empty view keep
						// their previous state.
						System.out.println("Volley的error:" + error);
					}
				});
		requestQueue.add(stringRequestnGet);
	}
	
	private void getListMoreData(String url) {
		// With pageNumber 3 the request URL ends in "pageSize=10&pageNumber=3".
		StringRequest stringRequestnGet = new StringRequest(url + "pageNumber="+pageNumber,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						String json = response.trim();
						Log.i(TAG, json);
						setCouponMoreData(json);
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						// Undoes the increment made on pull-up, so the next pull-up retries the
						// same page. For example, page 2 fails, pageNumber returns to 1, and the
						// next pull-up asks for 2 again.
						pageNumber--;
						System.out.println("Volley的error:" + error);
					}
				});
		requestQueue.add(stringRequestnGet);
	}
	
	/**
	 * Parses a first-page response. The result replaces the list contents and is bound to a fresh
	 * adapter.
	 */
	protected void setCouponData(String json) {
		//fastjson解析数据
        CouponPage couponPage = JSON.parseObject(json,CouponPage.class);

		int code = couponPage.message.code;
		String message = couponPage.message.message;
		// A non-zero code shows the server's message and leaves the current list untouched.
		if (code != 0) {
			Utils.showToast(getActivity(), message);	
			return;
		}else {
			String numberOfUnusedCashCoupon = couponPage.numberOfUnusedCashCoupon;
			String numberOfHistoricalCashCoupon = couponPage.numberOfHistoricalCashCoupon;
			// The counts reach the host activity only while attached, because onDetach nulls the
			// listener.
			if (mListener != null) {
				mListener.onFragmentInteraction(numberOfUnusedCashCoupon,numberOfHistoricalCashCoupon);
			}
			// Clearing before adding makes a pull-down replace the old rows instead of duplicating
			// them.
			list.clear();
			list.addAll(couponPage.couponList);
			// An empty first page shows the placeholder layout instead of rows.
			if (list.size() == 0) {
				null_rl.setVisibility(View.VISIBLE);
				null_tv.setText("您还没有现金券哦~  >.<");
			} else {
				null_rl.setVisibility(View.GONE);
			}
			couponAdapter = new CouponAdapter(getActivity(), list);
			pullListView.setAdapter(couponAdapter);
			couponAdapter.notifyDataSetChanged();
		}
	}

	
	/**
	 * Parses a load-more response. Rows are appended to the existing list, and any failure code
	 * rolls pageNumber back.
	 */
	protected void setCouponMoreData(String json) {
		//fastjson解析数据
        CouponPage couponPage = JSON.parseObject(json,CouponPage.class);

		int code = couponPage.message.code;
		String message = couponPage.message.message;
		if (code != 0) {
			// The requested page was rejected, so the counter returns to the last page that
			// loaded.
			pageNumber--;
			Utils.showToast(getActivity(), message);	
			return;
		}else {
			String numberOfUnusedCashCoupon = couponPage.numberOfUnusedCashCoupon;
			String numberOfHistoricalCashCoupon = couponPage.numberOfHistoricalCashCoupon;
			if (mListener != null) {
				mListener.onFragmentInteraction(numberOfUnusedCashCoupon,numberOfHistoricalCashCoupon);
			}
			list.addAll(couponPage.couponList);  
            // The adapter normally already exists from the first page, so a data-change notice is
            // enough. Otherwise one is created over the list.
            if (couponAdapter!= null) {  
                couponAdapter.notifyDataSetChanged();  	
            }else {				
				try {
				 couponAdapter = new CouponAdapter(getActivity(), list);
				pullListView.setAdapter(couponAdapter);
				couponAdapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		}
	}


	private void  initlistenr(){
	 	 // ifTop is true for pull-down (reset to page 1) and false for pull-up (next page).
	 	 pullListView.setonRefreshListener(new PullListView.OnRefreshListener() { 
             @Override  
             public void onRefresh(boolean ifTop) {
            	 if (ifTop) {
        			 pageNumber=1;
		        	 getListData(url);
		        	 pullListView.onRefreshComplete();
            	 } else {
            		 pageNumber++;
            		 getListMoreData(url);
		        	 pullListView.onRefreshComplete();
            	 }
             } 
         });
	}

    /**
     * The host receives both coupon counts as the strings that came in the response.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(String numberOfUnusedCashCoupon,String numberOfHistoricalCashCoupon);
    }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        
        try {
            // A host activity that does not implement the interface fails here with a
            // ClassCastException naming it.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onDestroyView() {
        // Stops the queue created in init for this view; the next onCreateView builds a new one.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroyView();
    }

}
