/*
 * Shows the user's investment projects in a pull-to-refresh list, with a header of investment
 * totals above them. onCreateView builds the views, the first-page URL and the refresh listener,
 * then queues the first page. getDataByVolley queues either that first-page request or a next-page
 * request through one shared Volley queue. Pulling down clears linkedList and reloads the first
 * page, while pulling up raises pageNumber and appends the next page. The first-page response
 * fills the header, rebuilds the adapter over linkedList and installs the item click that opens
 * the project's detail screen; next-page responses only append rows and refresh the existing
 * adapter.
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
import com.quavelio.android.adapter.BidFragmentAdapter;
import com.quavelio.android.bean.Investment;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

public class BidFragment extends QuaveLioFragmentv4 {
    private RequestQueue requestQueue;
    private String stringRequestAddUrl;
    /**
     * Page last asked for by a pull-up; a pull-down resets it to 1 and a failed next-page request
     * takes it back by one.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private BidFragmentAdapter adapter;
    /**
     * Rows shared by every adapter this fragment creates; responses append to it and a pull-down
     * clears it.
     */
    private LinkedList<InvestmentProject> linkedList;
    private String type = "2";
    private String token;
    private String stringRequestUrl;
    private PullListView pullListView;
    private TextView accumulatedIncome;
    private TextView interestIncome;
    private TextView creditAssets;
    private TextView totalProfit;
    private TextView repaymentOfDebt;
    private TextView null_tv;
    private RelativeLayout null_rl;

    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 提供投资列表的视图
        linkedList = new LinkedList<InvestmentProject>();
        View view = inflater.inflate(R.layout.fragment_list, null);
        pullListView = (PullListView) view.findViewById(R.id.pullListView);
        null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
        null_tv = (TextView) view.findViewById(R.id.null_tv);
        // Totals header, added with isSelectable false so it is not a selectable list item; it is
        // one of the two rows subtracted from click positions.
        View HeaderView = View.inflate(getActivity(), R.layout.investment_total, null);
        initView(HeaderView);
        pullListView.addHeaderView(HeaderView,null,false);
        initdata();
        initlistenr();
        // The request runs asynchronously, so on first creation the adapter is still null here and
        // the response builds it.
        getDataByVolley("1"); 
        if(adapter!=null){
        	adapter.notifyDataSetChanged();	
        }   
        return view;  
    }

    private void initView(View headerView) {
    	accumulatedIncome = (TextView)headerView.findViewById(R.id.accumulatedIncome);
		interestIncome = (TextView)headerView.findViewById(R.id.interestIncome);
		creditAssets = (TextView)headerView.findViewById(R.id.creditAssets);
		totalProfit = (TextView)headerView.findViewById(R.id.totalProfit);
		repaymentOfDebt = (TextView)headerView.findViewById(R.id.repaymentOfDebt);
	}

	private void initlistenr() {
        pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh(boolean isTop) {
                //不是顶部  listview自动加载  监听
                if (isTop) {
                    // Pull-down: drop the shown rows and start again from page 1; stringRequestUrl
                    // keeps the page number it was built with in initdata, which is 1 on first
                    // creation.
                    linkedList.clear();
                    pageNumber = 1;
                    getDataByVolley("1");
                    // Redraws the cleared list at once, before the reload answers.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the refresh indicator without waiting for the response.
                    pullListView.onRefreshComplete();
                } else {
                    // Pull-up: the URL must be rebuilt after the increment because getDataByVolley
                    // reads stringRequestAddUrl; after the first page, pageNumber becomes 2 and
                    // the URL asks for pageNumber=2&pageSize=10.
                    pageNumber += 1;
                    stringRequestAddUrl = UrlFactory.getInvestmentUrl() + "?token=" + token + "&type=" + type + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;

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
        linkedList = new LinkedList<InvestmentProject>();
        token = Utils.getToken();
        //投资列表的url
        stringRequestUrl = UrlFactory.getInvestmentUrl() + "?token=" + token + "&type=" + type + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize;
    }

    /**
     * Mode "1" queues the first-page request on stringRequestUrl and mode "2" the next-page
     * request on stringRequestAddUrl; both are built on every call. The mode is compared with ==,
     * which matches the interned literals "1" and "2" the callers pass, so a string with the same
     * text built at runtime would queue nothing.
     */
    private void getDataByVolley(String string) {
        // The queue is created on the first call and reused afterwards.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        StringRequest stringRequest = new StringRequest(stringRequestUrl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // 打印解析JSON获取的结果
                    	String jsonRequest = response.trim();
                    	Log.i("@@@", "222" + jsonRequest);
                    	// The totals header is filled from this same response before its project
                    	// list is read.
                    	Investment investment = JsonUtil.getInvestment(jsonRequest);
                    	//调用投资
                    	investmentTotal(investment);
                    	String string = investment.getProjectList();
                        List<InvestmentProject> investmentProject = JsonUtil.getInvestmentProject(string);
                        linkedList.addAll(investmentProject);
                       
               
                        // Each first-page response replaces any earlier adapter with a new one
                        // over the shared linkedList, so the field always points at the adapter
                        // the list shows.
                        adapter = new BidFragmentAdapter(getActivity(), linkedList);
                        pullListView.setAdapter(adapter);
                                               
                        // The empty message is shown here and hidden again when a page has
                        // projects.
                        if(investmentProject==null||investmentProject.size()==0){
							null_tv.setText("暂无投资项目");
							null_rl.setVisibility(View.VISIBLE);
						}else{
							null_rl.setVisibility(View.GONE);
                                              
						// The refresh end and the click listener are both set only when the page
						// has projects.
						pullListView.onRefreshComplete();  
                        
                      pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					private InvestmentProject investmentProject2;

				@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// When Utils.isFastDoubleClick returns true the tap is dropped.
							if (!Utils.isFastDoubleClick()) {
								Intent intent = new Intent(getActivity(), QuaveLioInvestDetailActivity.class);
								// Click positions count header rows; two are subtracted, one being
								// the totals header, so the first project at position 2 reads
								// linkedList index 0.
								investmentProject2 = linkedList.get(position - 2);
								intent.putExtra("AmountOfMonthlyIncome", investmentProject2.getAmountOfMonthlyIncome());
								intent.putExtra("AmountRecovered", investmentProject2.getAmountRecovered());
								intent.putExtra("AmountToBeReceived", investmentProject2.getAmountToBeReceived());
								intent.putExtra("BidAmount", investmentProject2.getBidAmount());
								intent.putExtra("InvestId", investmentProject2.getInvestId());
								intent.putExtra("id", investmentProject2.getProjectId());
								intent.putExtra("TenderSchedule", investmentProject2.getTenderSchedule());
								startActivity(intent);
							}
						}
					});
                        }
                    }
                    //总投资代码块
                    private void investmentTotal(Investment investment) {
                    	// Copies the response's five totals into the header views; the debt
                    	// repayment is a long and is turned into text by string concatenation.
                    	String accumulatedIncome2 = investment.getAccumulatedIncome();// 累计收益
                    	String creditAssets2 = investment.getCreditAssets(); // 债权资产
                    	long repaymentOfDebt2 = investment.getRepaymentOfDebt(); // 债权回款
                    	String interestIncome2 = investment.getInterestIncome(); // 应收利息
                    	String totalProfit2 = investment.getTotalProfit(); // 累计总收益
                    	accumulatedIncome.setText(accumulatedIncome2);
                    	creditAssets.setText(creditAssets2);
                    	repaymentOfDebt.setText(repaymentOfDebt2+"");
                    	interestIncome.setText(interestIncome2);
                    	totalProfit.setText(totalProfit2);
					}
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        
        // On the first call stringRequestAddUrl has not been built yet, but this request is queued
        // only in mode "2", after a pull-up has set the URL.
        StringRequest stringRequestAdd = new StringRequest(stringRequestAddUrl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                    	String jsonRequest = response.trim();
                        Investment investment = JsonUtil.getInvestment(jsonRequest);
                        String string = investment.getProjectList();
                        List<InvestmentProject> investmentProject = JsonUtil.getInvestmentProject(string);
                        // A null page is skipped, leaving the rows unchanged.
                        if (investmentProject != null) {
                            linkedList.addAll(investmentProject);
                        }
                        // Stays null until a first-page response arrives; the appended rows then
                        // appear when that response builds its adapter.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        pullListView.onRefreshComplete();
                    }
                }, new Response.ErrorListener() {
                    public void onErrorResponse(VolleyError error) {
                        // Undoes the pull-up's increment so the next pull-up asks for the same
                        // page: a failed request for page 3 leaves pageNumber at 2, and the next
                        // pull-up asks for 3 again.
                        pageNumber -= 1;
                    	
                    }
                });        
        
        if ("1" == string) {
            requestQueue.add(stringRequest);
        }
        if ("2" == string) {
            requestQueue.add(stringRequestAdd);
        }

    }

}
