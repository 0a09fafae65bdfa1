/*
 * Loads paged bills from the bill URL into a pull-to-refresh list and opens a detail screen for a
 * tapped bill. onCreateView restores the bill type id from the arguments, creates a fresh Volley
 * queue, builds the first-page URL and the refresh listener, and queues the first page. Pulling
 * down clears the rows and reloads the first-page URL, while pulling up queues a next-page request
 * whose page number getDataByVolley takes from pageNumber and increments on every call. First-page
 * responses that parse rebuild the adapter and install the click handler; next-page responses
 * append rows and refresh the current adapter.
 */
package com.quavelio.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioBillDetailsActivity;
import com.quavelio.android.adapter.BillAllAdapter;
import com.quavelio.android.bean.BillList;
import com.quavelio.android.config.UrlFactory;
import com.quavelio.android.util.JsonUtil;
import com.quavelio.android.util.PullListView;
import com.quavelio.android.util.Utils;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bills of one billType, taken from the id given to the constructor. The id is also kept in the
 * arguments, so a fragment recreated through the no-argument constructor asks for the same type.
 */
public class BillAllFragment extends QuaveLioFragment {
    private RequestQueue requestQueue;
    /**
     * Page the next pull-up will ask for; getDataByVolley's post-increment advances it on every
     * call, in either mode.
     */
    private int pageNumber = 1;
    private int pageSize = 10;
    private BillAllAdapter adapter;
    private LinkedList<BillList> linkedList;
    private String token;
    private String stringRequestUrl;
    private PullListView pullListView;
    /**
     * Sent as billType; null if the no-argument constructor ran and no arguments were set.
     */
    private String id;

    public BillAllFragment() {

    }

    public BillAllFragment(String id) {
        this.id = id;
        Bundle args = new Bundle();
        args.putString("id", id);
        setArguments(args);
    }

    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        if (getArguments() != null) {
            id = getArguments().getString("id");
        }
        linkedList = new LinkedList<BillList>();
        View view = inflater.inflate(R.layout.fragment_list, null);
        pullListView = (PullListView) view.findViewById(R.id.pullListView);
        // A new queue on every view creation, used by every request this view sends.
        requestQueue = Volley.newRequestQueue(getActivity());
        initdata();//初始化网络数据

        initlistenr();//下拉刷新和上拉加载的监听
        // Queues page 1, since pageNumber is still 1 when initdata builds the URL; this call's
        // post-increment then leaves pageNumber at 2.
        getDataByVolley(stringRequestUrl, "1");
        return view;
    }

    private void initlistenr() {
        pullListView.setonRefreshListener(new PullListView.OnRefreshListener() {

            @Override
            public void onRefresh(boolean isTop) {
                if (isTop) {
                    // Pull-down: clear rows and reset to page 1; getDataByVolley then leaves
                    // pageNumber at 2, so the next pull-up asks for page 2.
                    linkedList.clear();
                    pageNumber = 1;
                    getDataByVolley(stringRequestUrl, "1");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    pullListView.onRefreshComplete();
                } else {
                    // In mode "2" the passed URL is not used; the next-page URL is built inside
                    // getDataByVolley.
                    getDataByVolley(stringRequestUrl, "2");
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Ends the refresh indicator without waiting for the response.
                    pullListView.onRefreshComplete();
                }
            }
        });
    }

    private void initdata() {

        linkedList = new LinkedList<BillList>();
        token = Utils.getToken();

        // Built with the current pageNumber and reused for every pull-down; on first creation that
        // is page 1.
        stringRequestUrl = UrlFactory.getBillUrl() + "?token=" + token + "&pageNumber=" + pageNumber + "&pageSize=" + pageSize + "&billType=" + id;

    }

    /**
     * Builds both requests on every call but queues one: "1" queues asUrl and "2" the next-page
     * request. Modes are compared with ==, so only the literals "1" and "2" passed by the callers
     * match.
     */
    private void getDataByVolley(String asUrl, String string) {
        StringRequest stringRequest = new StringRequest(asUrl,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // 打印解析JSON获取的结果
                        String jsonRequest = response.trim();

                        Log.i("@@@", response);
                        try {
                            JSONObject jsonObjec = new JSONObject(jsonRequest);
                            // A response without a billList field throws JSONException, which is
                            // caught and printed, leaving rows and adapter as they were.
                            String string = jsonObjec.getString("billList");
                            List<BillList> billList = JsonUtil.getBillList(string);
                            linkedList.addAll(billList);

                            // A fresh adapter on each first-page response keeps the adapter field
                            // on the list's current adapter.
                            adapter = new BillAllAdapter(getActivity(), linkedList);
                            pullListView.setAdapter(adapter);

                            pullListView.onRefreshComplete();
                            pullListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    if (!Utils.isFastDoubleClick()) {
                                        // One row before the data is subtracted, so position 1
                                        // maps to the first bill at index 0.
                                        BillList billList = linkedList.get(position - 1);
                                        Intent intent = new Intent(getActivity(), QuaveLioBillDetailsActivity.class);
                                        // The detail screen opens only when billDetails and
                                        // incomeOrExpenses are both non-null and non-empty;
                                        // otherwise the tap does nothing.
                                        if (billList.getBillDetails() != null && !billList.getBillDetails().equals("") && billList.getIncomeOrExpenses() != null && !billList.getIncomeOrExpenses().equals("")) {
                                            intent.putExtra("incomeOrExpenses", billList.getIncomeOrExpenses());
                                            intent.putExtra("transactionAmount", billList.getTransactionAmount());
                                            intent.putExtra("transactionNo", billList.getTransactionNo());
                                            intent.putExtra("billDetails", billList.getBillDetails());
                                            intent.putExtra("billType", billList.getBillType());
                                            startActivity(intent);
                                        }
                                    }
                                }
                            });

                            System.out.println("全部账单" + "jsonRequest:" + jsonRequest);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

            }
        });

        // pageNumber++ is evaluated when this request is built, on every call: a pull-up with
        // pageNumber 2 asks for page 2 and leaves 3, whether or not this request is queued or
        // succeeds.
        StringRequest stringRequestAdd = new StringRequest(UrlFactory.getBillUrl() + "?token=" + token + "&pageNumber=" + pageNumber++ + "&pageSize=" + pageSize + "&billType=" + id,
                new Response.Listener<String>() {
                    public void onResponse(String response) {
                        // 打印解析JSON获取的结果
                        String jsonRequest = response.trim();
                        Log.i("@@@", response);
                        try {
                            JSONObject jsonObjec = new JSONObject(jsonRequest);
                            String string = jsonObjec.getString("billList");
                            List<BillList> billList = JsonUtil.getBillList(string);
                            linkedList.addAll(billList);
                            // Null while no first-page response has come; that response's adapter
                            // then shows these rows too.
                            if (adapter != null) {
                                adapter.notifyDataSetChanged();
                            }
                            // Ends the refresh indicator again once the appended rows are in.
                            pullListView.onRefreshComplete();

                            System.out.println("上拉加载" + "jsonRequest:" + jsonRequest);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {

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
