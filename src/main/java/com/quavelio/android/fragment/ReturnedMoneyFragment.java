/*
 * Shows the user's investment projects of query type "1" in a pull-to-refresh list, fetched page
 * by page from the investment URL with Volley, under a header of five totals. onCreateView builds
 * the views, reads the token and sends page 1. A pull-down clears the list and resends page 1, and
 * a pull-up asks for the next page and appends it. Every call to getDataByVolley builds both a
 * first-page request and an append request, advances the shared pageNumber, and lets the tag pick
 * which request is queued. A first-page response refills the header, binds a new adapter over
 * linkedList and sets the click handler that opens a project's detail screen.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioMoneyDetailsActivity;
import com.quavelio.android.adapter.ReturnedMoneyAdapter;
import com.quavelio.android.bean.Investment;
import com.quavelio.android.bean.InvestmentProject;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 项目中的已回款Fragment
 */
public class ReturnedMoneyFragment extends QuaveLioFragmentv4 {
    private PullListView pullListView;
    private RequestQueue requestQueue;
    private ReturnedMoneyAdapter adapter;
    private RelativeLayout null_rl;
    private TextView null_tv;
    /**
     * Backing list for the adapter: cleared on pull-down and appended to by both response
     * listeners, so its order is page order.
     */
    private LinkedList<InvestmentProject> linkedList;
    private String token;
    /**
     * Sent as the type query parameter of every request from this fragment.
     */
    private String type = "1";
    //当前被选中的页码
    private int pageNumber = 1;
    //当页面缺省时每一页的数据量
    private int pageSize = 10;

    /**
     * The five header TextViews are refilled only by first-page responses, never by load-more
     * responses.
     */
    private TextView accumulatedIncome;//累计收益
    private TextView interestIncome;//利息收益
    private TextView creditAssets;//待收金额(债权资产)
    private TextView totalProfit;//投资金额(总收益)
    private TextView repaymentOfDebt;//已回款
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        linkedList = new LinkedList<InvestmentProject>();
        View view = inflater.inflate(R.layout.fragment_list, null);
        pullListView = (PullListView) view.findViewById(R.id.pullListView);
        null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
        null_tv = (TextView) view.findViewById(R.id.null_tv);
        // The header holds the five totals; it is added below as non-selectable, so it is not
        // treated as a selectable item.
        View HeaderView = View.inflate(getActivity(), R.layout.investment_total, null);
        initView(HeaderView);
        //回到第一页
        pageNumber = 1;
        pullListView.addHeaderView(HeaderView,null,false);
        // Must run before the first request because it reads the token that goes into every URL.
        // It also replaces the list created above.
        initdata();
        initlistenr();
        //调用网络请求函数参数1为下拉刷新2为上拉加载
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
        pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh(boolean isTop) { // 监听的触发
                // Pull-down clears the list and rewinds to page 1 before queuing the first-page
                // request, so the new first page is not appended after stale rows.
                if (isTop) { //下拉刷新的触发
                    linkedList.clear();
                    pageNumber =1;
                    getDataByVolley("1");
                } else { //上拉加载正常触发
                    getDataByVolley("2");
                }
                //刷新界面
                if (adapter != null){
                    // Volley delivers responses later, so this redraw and the completion call
                    // below run before the new data arrives. After a pull-down the list shows
                    // empty until the response comes.
                    adapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
            }
        });
    }

    private void initdata() {
        linkedList = new LinkedList<InvestmentProject>();
        token = Utils.getToken();
    }

    /**
     * Volley获取数据私有方法
     */
    private void getDataByVolley(String tag) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        //创建StringRequest对象，用于下拉刷新
        StringRequest stringRequest = new StringRequest(UrlFactory.getInvestmentUrl()+"?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRequest) {
                // Surrounding whitespace is stripped before parsing.
                jsonRequest = jsonRequest.trim();
                System.out.println("ReturnedMoneyFragment-jsonRequest:"+jsonRequest);
                System.out.println("ReturnedMoneyFragment-UrlFactory.getInvestmentUrl():"+UrlFactory.getInvestmentUrl());
                Investment investment = JsonUtil.getInvestment(jsonRequest);
                // The header is refreshed from every first-page response, even one whose project
                // list is empty.
                investmentTotal(investment);
                String projectList = investment.getProjectList();
                List<InvestmentProject> investmentProject = JsonUtil.getInvestmentProject(projectList);
                // A new adapter is built over the same linkedList on each first-page response.
                // Later load-more responses then show up through notifyDataSetChanged on this
                // adapter.
                adapter = new ReturnedMoneyAdapter(getActivity(),linkedList);
                pullListView.setAdapter(adapter);
                // A null or empty project list leaves linkedList untouched, which after a
                // pull-down means empty, and shows the placeholder text instead.
                if (investmentProject==null||investmentProject.size()==0){
                    null_tv.setText("暂无投资项目");
                    null_rl.setVisibility(View.VISIBLE);
                }else {
                    null_rl.setVisibility(View.GONE);
                    linkedList.addAll(investmentProject);
                    pullListView.onRefreshComplete();
                    // The click handler is set again on each non-empty first page and reads from
                    // linkedList when tapped, so it sees rows appended later.
                    pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Holds the project of the most recent tap; it is reassigned on every
                        // accepted click.
                        private InvestmentProject InvestmentProject;

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Taps that Utils.isFastDoubleClick reports as a quick repeat are
                            // ignored, so one tap opens one detail screen.
                            if (!Utils.isFastDoubleClick()) {
                                Intent intent = new Intent(getActivity(), QuaveLioMoneyDetailsActivity.class);
                                /*listView有个headerView,所以此处存在2的误差*/
                                InvestmentProject = linkedList.get(position - 2);
                                // Worked example: a tap at list position 2 reads linkedList index
                                // 0. Seven fields of that project are passed under these keys,
                                // with the project id under "id".
                                intent.putExtra("AmountOfMonthlyIncome", InvestmentProject.getAmountOfMonthlyIncome());
                                intent.putExtra("AmountRecovered", InvestmentProject.getAmountRecovered());
                                intent.putExtra("AmountToBeReceived", InvestmentProject.getAmountToBeReceived());
                                intent.putExtra("BidAmount", InvestmentProject.getBidAmount());
                                intent.putExtra("InvestId", InvestmentProject.getInvestId());
                                intent.putExtra("id", InvestmentProject.getProjectId());
                                intent.putExtra("TenderSchedule", InvestmentProject.getTenderSchedule());
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
            //获取投资总额
            private void investmentTotal(Investment investment) {
                String accumulatedIncome1 = investment.getAccumulatedIncome();//累计收益
                String creditAssets1 = investment.getCreditAssets();//待收金额(债权资产)
                // Repayment arrives as a long while the other totals are strings, so it is turned
                // into text before setText.
                long repaymentOfDebt1 = investment.getRepaymentOfDebt();//已回款
                String interestIncome1 = investment.getInterestIncome();//利息收益
                String totalProfit1 = investment.getTotalProfit();//投资金额(总收益)
                accumulatedIncome.setText(accumulatedIncome1);
                creditAssets.setText(creditAssets1);
                repaymentOfDebt.setText(repaymentOfDebt1+"");
                interestIncome.setText(interestIncome1);
                totalProfit.setText(totalProfit1);
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Failures are only logged. The header and list keep what they had, and pageNumber
                // stays advanced by this call.
                System.out.println("EEElog:"+arg0.getMessage());
            }
        });
        // A 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits
        // 30 seconds.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        //创建StringRequest对象，用于上拉加载
        String url = UrlFactory.getInvestmentUrl()+"?token="+token+"&type="+type+"&pageNumber="+pageNumber+++"&pageSize="+pageSize;
        // The URL above reads pageNumber and then increments it. On create, page 1 is requested
        // and pageNumber becomes 2. A pull-up then queues this request with page 2 and leaves
        // pageNumber at 3.
        StringRequest stringRequestAdd = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRequest) {
                jsonRequest = jsonRequest.trim();
                Investment investment = JsonUtil.getInvestment(jsonRequest);
                String projectList = investment.getProjectList();
                List<InvestmentProject> InvestmentProject = JsonUtil.getInvestmentProject(projectList);
                //把新查到的数据追加到linkedList中
                if (InvestmentProject != null) {
                    linkedList.addAll(InvestmentProject);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                pullListView.onRefreshComplete();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                System.out.println("AAAlog:"+arg0.getMessage());
                // Rolls back this call's increment so the next pull-up asks for the same page
                // again. Example: a failed request for page 3 returns pageNumber to 3.
                pageNumber--;
            }
        });
        stringRequestAdd.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        // Tag "1" queues the first-page request and "2" the append request. Any other tag queues
        // nothing, though pageNumber has already been advanced.
        if ("1"==tag) {
            //添加到请求队列中
            requestQueue.add(stringRequest);
        }
        if ("2"==tag) {
            //添加到请求队列中
            requestQueue.add(stringRequestAdd);
        }

    }

}
