/*
 * Lists cash coupons requested with type 10 and cashCouponStatus 2 in a pull-to-refresh list, ten
 * per page. It also passes the unused and historical coupon counts to the host activity. onAttach
 * casts the activity to OnFragmentInteractionListener2. onCreateView inflates the layout, builds
 * the base URL, creates the request queue, loads page 1 and wires the refresh listener. Pull-down
 * reloads page 1 through getListData and setCouponData, which replace the rows. Pull-up raises
 * pageNumber and goes through getListMoreData and setCouponMoreData, which append them.
 * onDestroyView stops the queue and onDetach drops the listener.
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
import com.quavelio.android.adapter.CouponHistoryAdapter;
import com.quavelio.android.bean.Coupon;
import com.quavelio.android.bean.CouponPage;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;
import com.quavelio.android.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class HistoryCouponFragment extends QuaveLioFragmentv4 {
    /**
     * Argument keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Host activity, set in onAttach and cleared in onDetach. Both response handlers check it for
     * null before passing on the counts.
     */
    private OnFragmentInteractionListener2 mListener;
    private RelativeLayout null_rl;
    private TextView null_tv;
    private PullListView pullListView;
    private CouponHistoryAdapter couponAdapter;
    public HistoryCouponFragment() {
    }
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HistoryCouponFragment.
     */
    public static HistoryCouponFragment newInstance(String param1, String param2) {
        HistoryCouponFragment fragment = new HistoryCouponFragment();
        // The values travel in the arguments Bundle, and onCreate copies them into mParam1 and
        // mParam2 when arguments are present.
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
    
    private View view;
    private static final String TAG = "NoUsedCouponFragment";
    /**
     * Rows backing the adapter. A successful page-1 load replaces its content, and later pages
     * append to it.
     */
    private List<Coupon> list = new ArrayList<Coupon>();
    private String url;
    private RequestQueue requestQueue;
    /**
     * Counter for pull-up paging only. Page-1 loads send the literal 1 and pull-down just resets
     * this to 1.
     */
    private int pageNumber = 1;
    private XListView xlistview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_no_used_coupon, container,
				false);
		init();
		initlistenr();
		return view;
	}
	private void init() {
		pullListView = (PullListView) view.findViewById(R.id.pullListView);
		null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
		null_tv = (TextView) view.findViewById(R.id.null_tv);
		
        String token = Utils.getToken();
        // The URL ends with '&' so the loaders can append the page parameter directly. For
        // example, page 3 gives ...&pageSize=10&pageNumber=3.
        url = UrlFactory.getCouponUrl()+"?token=" + token+ "&type=10"  + "&cashCouponStatus=2"
                + "&pageSize=" + 10 + "&"; 
		
		// This one queue serves the view until onDestroyView stops it. It has to exist before the
		// first load below.
		requestQueue = Volley.newRequestQueue(getActivity());
		//获取数据填满listveiw
		getListData(url);

	}
    private void getListData(String url) {//填满listview
        // Always asks for page 1, whatever pageNumber holds.
        StringRequest stringRequestnGet = new StringRequest(url + "pageNumber=" + "1",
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
                // A failed page-1 load only prints the error, so the list keeps what it already
                // shows.
                System.out.println("Volley的error:"+error);
            }
        });
        requestQueue.add(stringRequestnGet);
    }
    private void getListMoreData(String url) {//拉动加载更多的数据
        // Records the page this request is for, so the error listener can tell whether pageNumber
        // has moved since.
        final int requestedPage = pageNumber;
        StringRequest stringRequestnGet = new StringRequest(url+"pageNumber="+pageNumber,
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
                System.out.println("Volley的error:"+error);
                // Step back so that the next pull-up asks for the failed page again.
                if (pageNumber == requestedPage) {
                    pageNumber = requestedPage - 1;
                }
            }
        });
        requestQueue.add(stringRequestnGet);
    
	}
    
    /**
     * 第一次加载之后的回调
     * @param json
     */
    protected void setCouponData(String json) {
        // message is read without a null check, so every response must carry it. Code 0 is the
        // only case that shows data; any other code shows the server's message as a toast.
        CouponPage couponPage = JSON.parseObject(json, CouponPage.class);
        int code=couponPage.message.code;
        String message=couponPage.message.message;
        if(code==0){//如果可以加载数据
            String numberOfUnusedCashCoupon = couponPage.numberOfUnusedCashCoupon;
            String numberOfHistoricalCashCoupon = couponPage.numberOfHistoricalCashCoupon;
            if(mListener!=null){
            // The counts reach the activity on every successful load, before the rows change.
            mListener.onFragmentInteraction(numberOfUnusedCashCoupon,numberOfHistoricalCashCoupon);
            }
          // Clearing before addAll makes a page-1 reload replace the rows rather than append to
          // them.
          list.clear();
            list.addAll(couponPage.couponList);
        if(list.size()==0){//数据大小为零的时候，页面显示“您还没现金券～~"
            null_rl.setVisibility(View.VISIBLE);
            null_tv.setText("您还没有现金券哦~  >.<");
        }else{
            null_rl.setVisibility(View.GONE);
        }
            // A new adapter is set on each successful page-1 load. setCouponMoreData later
            // notifies this same instance.
            couponAdapter = new CouponHistoryAdapter(getActivity(), list);
            pullListView.setAdapter(couponAdapter);
            couponAdapter.notifyDataSetChanged();
        }
        else{  
            Utils.showToast(getActivity(), message);
        }
    }
    /**
     * 上拉加载更多
     * @param json
     */
    protected void setCouponMoreData(String json) {
        CouponPage couponPage = JSON.parseObject(json, CouponPage.class);
        int code=couponPage.message.code;
        String message=couponPage.message.message;
        if(code==0){//如果可以加载数据
            String numberOfUnusedCashCoupon = couponPage.numberOfUnusedCashCoupon;
            String numberOfHistoricalCashCoupon = couponPage.numberOfHistoricalCashCoupon;
            if(mListener!=null){
            mListener.onFragmentInteraction(numberOfUnusedCashCoupon,numberOfHistoricalCashCoupon);
            }
            // Appended rows show through the existing adapter. The else branch runs only when no
            // page-1 load has succeeded yet.
            list.addAll(couponPage.couponList);
            if(couponAdapter!=null){
                couponAdapter.notifyDataSetChanged();
                }else{
                    couponAdapter = new CouponHistoryAdapter(getActivity(), list);
                    pullListView.setAdapter(couponAdapter);
                    couponAdapter.notifyDataSetChanged();  }
        }
        else{  
            // A page the server refuses is given back, so the next pull-up asks for it again. For
            // example, a refused page 2 leaves pageNumber at 1.
            pageNumber--;
            Utils.showToast(getActivity(), message);
        }
    }
	private void initlistenr(){
		pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {
			public void onRefresh(boolean pullDownRefresh) {
				if (pullDownRefresh) {
					pageNumber = 1;
	                getListData(url);
	                // The request completes asynchronously and neither response path calls
	                // onRefreshComplete, so the indicator is closed here right after the request
	                // is queued.
	                pullListView.onRefreshComplete();
				} else {
					// Example: after page 1, the first pull-up requests page 2 and the next one
					// page 3.
					pageNumber = pageNumber + 1;
					getListMoreData(url);
					pullListView.onRefreshComplete();
				}
			}
		});
	}

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach when the host activity does not implement the listener, so the
            // callbacks can use mListener without a cast.
            mListener = (OnFragmentInteractionListener2) activity;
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
        if (requestQueue != null) {
            // Stops the queue's dispatchers before the view goes away. init creates a new queue
            // when the view is created again.
            requestQueue.stop();
        }
        super.onDestroyView();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener2 {
    	// 可用与传值
        public void onFragmentInteraction(String Unused, String history );
    }

}
