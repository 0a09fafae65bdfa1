/*
 * Lists the user's entries of query type "3" from the loan URL in a pull-to-refresh list, ten per
 * page, fetched with Volley. onCreateView reads the token and builds the page-1 URL through
 * initData, then sends it. A pull-down clears the list and resends that same URL, and a pull-up
 * builds AddUrl for the next page and sends it. getDataByVolley builds a first-page request and an
 * append request for the given URL, and the tag decides which one is queued. Both error paths
 * close the refresh indicator and show a toast while attached, and onDestroy stops the shared
 * queue.
 */
package com.quavelio.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.adapter.ToApplyForAdapter;
import com.quavelio.android.bean.InThePayment;
import com.quavelio.android.bean.InThePaymentProjectList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 项目中的申请中Fragment
 */
public class ToApplyForFragment extends QuaveLioFragmentv4 {
    private PullListView pullListView;
    private RequestQueue requestQueue;
    private ToApplyForAdapter adapter;
    private RelativeLayout null_rl;
    private TextView null_tv;
    private LinkedList<InThePaymentProjectList> linkedList;
    private String token;
    private String type = "3";
    /**
     * Built once in initData while pageNumber is 1, then reused on every pull-down, so it always
     * asks for page 1 with the token read at creation.
     */
    private String Url;
    /**
     * Rebuilt on every pull-up from the current pageNumber.
     */
    private String AddUrl;
    //当前被选中的页码
    private int pageNumber = 1;
    //当页面缺省时每一页的数据量
    private int pageSize = 10;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        linkedList = new LinkedList<InThePaymentProjectList>();
        View view = inflater.inflate(R.layout.fragment_list, null);
        pullListView = (PullListView) view.findViewById(R.id.pullListView);
        null_rl = (RelativeLayout) view.findViewById(R.id.null_rl);
        null_tv = (TextView) view.findViewById(R.id.null_tv);

        // Must run before the first request, since it sets the token and Url passed just below.
        initData();
        initListener();

        //调用网络请求函数
        getDataByVolley(Url,"1");
        return view;
    }


    private void initListener() {
        pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh(boolean isTop) { // 监听的触发
                if (isTop) { //下拉刷新的触发
                    // The list is cleared and pageNumber rewound so the resent first page replaces
                    // the old rows instead of following them.
                    linkedList.clear();
                    pageNumber =1;
                    getDataByVolley(Url,"1");
                    //刷新界面
                    if (adapter != null){
                        // Volley answers later, so this redraw shows the cleared list until the
                        // response arrives.
                        adapter.notifyDataSetChanged();
                    }
                    pullListView.onRefreshComplete();
                } else { //上拉加载正常触发
                    // Incremented before AddUrl is built, so the first load-more sends page 2 and
                    // the next sends page 3. A failed request rolls it back.
                    pageNumber++;
                    AddUrl = UrlFactory.getLoanUrl()+"?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
                    getDataByVolley(AddUrl,"2");
                    //刷新界面
                    if (adapter != null){
                        adapter.notifyDataSetChanged();
                    }
                    pullListView.onRefreshComplete();
                }
            }
        });
    }
    private void initData() {
        linkedList = new LinkedList<InThePaymentProjectList>();
        token = Utils.getToken();
        // pageNumber is still 1 here, which fixes this URL to the first page.
        Url = UrlFactory.getLoanUrl()+"?token="+token+"&type="+type+"&pageNumber="+pageNumber+"&pageSize="+pageSize;
    }
    /**
     * Volley获取数据私有方法
     */
    private void getDataByVolley(String url,String tag) {
        if (requestQueue == null){
            requestQueue = Volley.newRequestQueue(getActivity());
        }
        //创建StringRequest对象，用于下拉刷新
        StringRequest stringRequest = new StringRequest(url,new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRequest) {
                jsonRequest = jsonRequest.trim();
                InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
                String projectList = inThePayment.getProjectList();
                List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
                // On an empty first page the list view stays visible so it can still be pulled,
                // and the placeholder is shown.
                if (inThePaymentProjectList.size() == 0){
                    pullListView.setVisibility(View.VISIBLE);
                    null_tv.setText("暂无申请中的项目");
                    null_rl.setVisibility(View.VISIBLE);
                }else {
                    // Each non-empty first page appends to linkedList and binds a new adapter over
                    // it. Later load-more responses then reach the screen through
                    // notifyDataSetChanged.
                    null_rl.setVisibility(View.GONE);
                    linkedList.addAll(inThePaymentProjectList);
                    adapter = new ToApplyForAdapter(getActivity(),linkedList);
                    pullListView.setAdapter(adapter);
                    pullListView.onRefreshComplete();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // The refresh indicator is closed on failure too. The toast is skipped once the
                // fragment is detached, because getActivity then returns null.
                pullListView.onRefreshComplete();
                if (getActivity() != null){
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //创建StringRequest对象，用于上拉加载
        StringRequest stringRequestAdd = new StringRequest(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String jsonRequest) {
                jsonRequest = jsonRequest.trim();
                InThePayment inThePayment = JsonUtil.getInThePayment(jsonRequest);
                String projectList = inThePayment.getProjectList();
                List<InThePaymentProjectList> inThePaymentProjectList = JsonUtil.getInThePaymentProjectList(projectList);
                //把新查到的数据追加到linkedList中
                linkedList.addAll(inThePaymentProjectList);
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                pullListView.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Rolls back the increment made before AddUrl but never below 1. Example: a failed
                // request for page 2 returns pageNumber to 1, so the next pull-up asks for page 2
                // again.
                if (pageNumber > 1){
                    pageNumber--;
                }
                pullListView.onRefreshComplete();
                if (getActivity() != null){
                    Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Tag "1" queues the first-page request and "2" the append request. Both are built with
        // the same url on each call.
        if ("1"==tag){
            //添加到请求队列中
            requestQueue.add(stringRequest);
        }

        if ("2"==tag){
            //添加到请求队列中
            requestQueue.add(stringRequestAdd);
        }

    }

    @Override
    public void onDestroy() {
        // The queue is stopped so it dispatches no further requests. Nulling it makes a later
        // getDataByVolley create a fresh queue; this runs before super.onDestroy.
        if (requestQueue != null){
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }
}
