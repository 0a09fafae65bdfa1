/*
 * Lists the user's paid-debt investments under a header of totals, with pull-to-refresh paging.
 * onCreateView inflates the list, adds the totals header, builds the page-1 URL in initdata and
 * queues the first request. getDataByVolley builds a first-page request and an append request on
 * every call, and its tag decides which one is queued. Pull-down clears linkedList and requests
 * page 1 again. Pull-up raises pageNumber, rebuilds stringRequestAddUrl for that page and requests
 * it. A first-page response fills the header, rebinds the adapter and installs the item click that
 * opens the detail screen.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioInvestDetailActivity;
import com.quavelio.android.adapter.PaiDebtAdapter;
import com.quavelio.android.bean.Investment;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class PaidDebtFragment extends QuaveLioFragmentv4 {
	
	/**
	 * Backs the adapter. Pull-down clears it and both request paths append to it.
	 */
	private LinkedList<InvestmentProject> linkedList;
	private String token;
	/**
	 * Investment type sent in every query; "3" is the value used for this screen's list.
	 */
	private String type ="3";
	private String stringRequestUrl;
	/**
	 * Used for the append URL. The first-page URL is built while this is still 1.
	 */
	private int pageNumber = 1;
	private String stringRequestAddUrl;
	private int pageSize = 10;
	private RequestQueue requestQueue;
	private PaiDebtAdapter adapter;
	private PullListView pullListView;
	private RelativeLayout null_rl;
	private TextView null_tv;

	private TextView accumulatedIncome;
	private TextView interestIncome;
	private TextView creditAssets;
	private TextView totalProfit;
	private TextView repaymentOfDebt;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
    	linkedList = new LinkedList<InvestmentProject>();
        View view = inflater.inflate(R.layout.fragment_list, null);
        
        pullListView = (PullListView) view.findViewById(R.id.pullListView);
        null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
		null_tv = (TextView) view.findViewById(R.id.null_tv);
		
		 View HeaderView = View.inflate(getActivity(), R.layout.investment_total, null);
		 initView(HeaderView);
		 // The header is added as non-selectable with no data, so it takes list positions but is
		 // not a clickable item.
		 pullListView.addHeaderView(HeaderView, null, false);
        
        initdata();	
        initlistenr();
        // Tag "1" queues the first-page request.
        getDataByVolley("1");
  		return view;
    }

    

	private void initView(View HeaderView) {
		accumulatedIncome = (TextView) HeaderView.findViewById(R.id.accumulatedIncome);
		interestIncome = (TextView) HeaderView.findViewById(R.id.interestIncome);
		creditAssets = (TextView) HeaderView.findViewById(R.id.creditAssets);
		totalProfit = (TextView) HeaderView.findViewById(R.id.totalProfit);
		repaymentOfDebt = (TextView) HeaderView.findViewById(R.id.repaymentOfDebt);
	}

	private void initlistenr() {
	   	
		/* 上提和下拉的监听器 */
	 	 pullListView.setonRefreshListener(new PullListView.OnRefreshListener() { 
            @Override  
            public void onRefresh(boolean ifTop) {
           	 // Clearing before the reload and notifying the adapter empties the rows on screen
           	 // until the page-1 response arrives.
           	 if (ifTop) {
           		 linkedList.clear();
       			 pageNumber=1;
       			 getDataByVolley("1");
       			 if(adapter!=null){
       				 adapter.notifyDataSetChanged();
       			 }
	        	 pullListView.onRefreshComplete();
           	 } else {
           		 pageNumber++;
           		// The append URL is rebuilt each time so it carries the new page number. For
           		// example, pageNumber 2 gives "...&type=3&pageNumber=2&pageSize=10".
           		stringRequestAddUrl = UrlFactory.getInvestmentUrl() + "?" + "token=" + token + "&"
           				+ "type=" + type + "&" + "pageNumber=" + pageNumber + "&" + "pageSize=" + pageSize;
           		getDataByVolley("2");
           		if(adapter!=null){
	     				 adapter.notifyDataSetChanged();
	     			 }
       			 pullListView.onRefreshComplete();
           	 }
            } 
        });
	}
	
	private void initdata() {
		linkedList = new LinkedList<InvestmentProject>();
		token = Utils.getToken();
		// Built once, with pageNumber at 1, so every tag-"1" request asks for page 1, for example
		// "...?token=" followed by the token, then "&type=3&pageNumber=1&pageSize=10".
		stringRequestUrl = UrlFactory.getInvestmentUrl() + "?" + "token=" + token + "&"
				+ "type=" + type + "&" + "pageNumber=" + pageNumber + "&" + "pageSize=" + pageSize;	
	}
	
	private void  getDataByVolley(final String tag) {
		 // The request queue is created on the first call and reused afterwards.
		 if (requestQueue == null) {
			 requestQueue = Volley.newRequestQueue(getActivity());
		 }
		 // First-page request: updates the header totals, appends the projects and binds a new
		 // adapter over linkedList.
		 StringRequest stringRequest = new StringRequest(stringRequestUrl,
				 new Response.Listener<String>() { 
				 @Override 
				 public void onResponse(String json) { 
					
					 String jsonRequest = json.trim();
					 Log.i("@@@", json);
					 Investment investment = JsonUtil.getInvestment(jsonRequest);
					 investmentTotal(investment);
					 String projectList = investment.getProjectList();
					 List<InvestmentProject> investmentProject = JsonUtil.getInvestmentProject(projectList);
					 linkedList.addAll(investmentProject);
					 adapter = new PaiDebtAdapter(getActivity(),linkedList);
					 pullListView.setAdapter(adapter);
					 // An empty or missing first page shows the "no investment projects" text and
					 // installs no item click listener.
					 if (investmentProject == null || investmentProject.size() == 0) {
						 null_tv.setText("暂无投资项目");
						 null_rl.setVisibility(View.VISIBLE);
					 } else {
						 null_rl.setVisibility(View.GONE);
						 pullListView.onRefreshComplete();
						 pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								private InvestmentProject investmentProject;
	
								@Override
								public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
									if (Utils.isFastDoubleClick()) {
										return;
									} else {				
										Intent intent = new Intent(getActivity(),
												QuaveLioInvestDetailActivity.class);
										// The click position is shifted down by two to index
										// linkedList; position 2 maps to the first project.
										investmentProject = linkedList.get(position-2);				  
										intent.putExtra("AmountOfMonthlyIncome",
												investmentProject.getAmountOfMonthlyIncome());
										intent.putExtra("AmountRecovered",
												investmentProject.getAmountRecovered());
										intent.putExtra("AmountToBeReceived",
												investmentProject.getAmountToBeReceived());
										intent.putExtra("BidAmount",
												investmentProject.getBidAmount());
										intent.putExtra("InvestId",
												investmentProject.getInvestId());
										intent.putExtra("id", investmentProject.getProjectId());
										intent.putExtra("TenderSchedule",
												investmentProject.getTenderSchedule());
										startActivity(intent);
									}
								}
							});
					 }
				 } 
				 
				 // Copies the response's summary figures into the header views. repaymentOfDebt is
				 // a long, so it is turned into text by appending "".
				 private void investmentTotal( Investment investment) {
					 String accumulatedIncome2 = investment.getAccumulatedIncome();
					 String creditAssets2 = investment.getCreditAssets();
					 long repaymentOfDebt2 = investment.getRepaymentOfDebt();
					 String interestIncome2 = investment.getInterestIncome();
					 String totalProfit2 = investment.getTotalProfit();
					 
					 accumulatedIncome.setText(accumulatedIncome2);
					 creditAssets.setText(creditAssets2);
					 repaymentOfDebt.setText(repaymentOfDebt2+"");
					 interestIncome.setText(interestIncome2);
					 totalProfit.setText(totalProfit2);
				}
				 }, 
				 new Response.ErrorListener() { 
					 @Override 
					 public void onErrorResponse(VolleyError error) { 
						
					 } 
					 });  
		 
		 // Append request: adds a non-null page to linkedList and refreshes the existing adapter,
		 // which keeps scroll position.
		 StringRequest stringRequestAdd = new StringRequest(stringRequestAddUrl,
				 new Response.Listener<String>() { 
				 @Override 
				 public void onResponse(String json) { 
					
					 String jsonRequest = json.trim();
					 Investment investment = JsonUtil.getInvestment(jsonRequest);
					 String projectList = investment.getProjectList();
					 List<InvestmentProject> investmentProject = JsonUtil.getInvestmentProject(projectList);
					 if (investmentProject != null) {
						 linkedList.addAll(investmentProject);
					 }
					 if(adapter!=null){
						 adapter.notifyDataSetChanged();
					 }
					 pullListView.onRefreshComplete();
				 } 
				 },
				 new Response.ErrorListener() { 
					 @Override 
					 public void onErrorResponse(VolleyError error) { 
						 // Undoes the pull-up increment so the next pull-up asks for the same page
						 // again.
						 pageNumber--;
						 } 
					 });  
		 
		// Both requests are built on every call, but only the one matching the tag is added to the
		// queue.
		if("1"==tag){
		 requestQueue.add(stringRequest);
		}
		if("2"==tag){
			 requestQueue.add(stringRequestAdd);
			}
		} 
}
