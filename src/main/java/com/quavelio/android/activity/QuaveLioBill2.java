/*
 * Shows the bill list screen with three tabs (all, income, spending); each tab swaps its own
 * fragment into the ll_fragment container and colours its text and indicator bar. Tapping "all"
 * while it is already selected fetches bill types with Volley and shows them in a grid; choosing a
 * type replaces the container with a fragment built from that type's id. The title_all_down flag
 * is shared by the tab handlers, the grid's item handler and initData, and decides whether a tap
 * on "all" opens the grid or resets to the unfiltered list. onCreate looks up the grid and calls
 * initView before initData and initListener, because both use those views.
 */
package com.quavelio.android.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

public class QuaveLioBill2 extends QuaveLioActivity {
  private LinearLayout back;
  private LinearLayout ll_titles;
  private TextView QuaveLioTitle_centerText;
  private TextView title_all;
  private TextView title_income;
  private TextView title_spending;
  private LinearLayout ll_tabs;
  private LinearLayout ll_lll;
  private RequestQueue requestQueue;
  private GridView gridView;
  private MyAdapter myAdapter;
  private BillPopwindowAdapter adapter;
  private String id;
  private ImageView iv_all;
  private ImageView iv_income;
  private ImageView iv_spending;
  /**
   * True when "all" is selected and the type grid is closed, so the next tap on "all" loads types
   * and opens the grid; false while the grid is open or while income or spending is selected.
   */
  private boolean title_all_down;
  private BillAllFragment billAllFragment;
  private BillIncomeFragment billIncomeFragment;
  private BillExpenditureFragment billExpenditureFragment;
  private BillAllFragment2 billAllFragment2;
  private View view_pop;
  private ImageView point;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bill_update2);
    // Looked up here rather than in initView; it must be set before initListener runs, because
    // every tab handler and the grid callback use it.
    gridView = (GridView) findViewById(R.id.gv_bill_all);
    initView();
    initData();
    initListener();
  }

  private void initListener() {
    // 监听标题栏返回键
    back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        finish();
      }
    });
    // 监听字体"全部",字体下面需要有选中条显示
    title_all.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        // Trace from the default state (true): the first tap loads types, shows the grid, sets
        // false and points the arrow up. A second tap takes the else branch, which hides the grid,
        // re-selects "all", loads the unfiltered list and sets true again. Coming from income or
        // spending (false), one tap takes the else branch, so it only selects "all" and does not
        // open the grid.
        if (title_all_down) {
          // Each opening sends a fresh request, so the grid's adapter is rebuilt from the latest
          // response. The grid becomes visible before that response arrives and shows its previous
          // adapter until then.
          String url = UrlFactory.getBillTypeUrl();
          getDataByVolley(url);
          gridView.setVisibility(View.VISIBLE);
          title_all_down = false;
          point.setImageResource(R.drawable.public_up_btn);
        } else {
          point.setImageResource(R.drawable.public_down_btn);
          gridView.setVisibility(View.GONE);
          iv_income.setBackgroundResource(R.color.transparency);
          title_income.setTextColor(getResources().getColor(R.color.black));
          iv_spending.setBackgroundResource(R.color.transparency);
          title_spending.setTextColor(getResources().getColor(R.color.black));
          iv_all.setBackgroundResource(R.color.login_color);
          title_all.setTextColor(getResources().getColor(R.color.login_color));
          // replace drops whatever the container holds, including a type-specific BillAllFragment,
          // so the list returns to all bills.
          FragmentTransaction ft = getFragmentManager().beginTransaction();
          ft.replace(R.id.ll_fragment, new BillAllFragment2());
          ft.commit();
          title_all_down = true;
        }
      }
    });
    // 监听字体"收入",字体下面需要有选中条显示
    title_income.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        gridView.setVisibility(View.GONE);
        point.setImageResource(R.drawable.public_down_btn);
        iv_spending.setBackgroundResource(R.color.transparency);
        title_spending.setTextColor(getResources().getColor(R.color.black));
        iv_all.setBackgroundResource(R.color.transparency);
        title_all.setTextColor(getResources().getColor(R.color.black));
        iv_income.setBackgroundResource(R.color.login_color);
        title_income.setTextColor(getResources().getColor(R.color.login_color));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.ll_fragment, new BillIncomeFragment());
        ft.commit();
        // Clearing the flag means the next tap on "all" only selects that tab rather than opening
        // the grid.
        title_all_down = false;
      }
    });
    // 监听字体"支出",字体下面需要有选中条显示
    title_spending.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        gridView.setVisibility(View.GONE);
        point.setImageResource(R.drawable.public_down_btn);
        iv_all.setBackgroundResource(R.color.transparency);
        title_all.setTextColor(getResources().getColor(R.color.black));
        iv_income.setBackgroundResource(R.color.transparency);
        title_income.setTextColor(getResources().getColor(R.color.black));
        iv_spending.setBackgroundResource(R.color.login_color);
        title_spending.setTextColor(getResources().getColor(R.color.login_color));
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.ll_fragment, new BillExpenditureFragment());
        ft.commit();
        title_all_down = false;
      }
    });
  }

  private void initData() {
    // 设置标题并默认显示全部账单
    QuaveLioTitle_centerText.setText("账单");
    FragmentTransaction ft = getFragmentManager().beginTransaction();
    // After recreation the fragment manager restores the last container fragment, so a new list is
    // added only when the container is empty; otherwise a second list would be stacked on the
    // restored one.
    android.app.Fragment current = getFragmentManager().findFragmentById(R.id.ll_fragment);
    if (current == null) {
      ft.add(R.id.ll_fragment, new BillAllFragment2());
    }
    ft.commit();
    // "All" starts selected, so the first tap on it opens the type grid; a restored income or
    // spending fragment keeps that tab's state.
    title_all_down = current == null || current instanceof BillAllFragment2
        || current instanceof BillAllFragment;
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The queue is created only on the first grid opening, so it is still null if the grid was
    // never opened.
    if (requestQueue != null) {
      requestQueue.stop();
    }
  }

  private void initView() {
    // 头部
    QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
    back = (LinearLayout) findViewById(R.id.back);
    // 标题栏中的字体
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

  /**
   * 使用Volley发送Get请求
   * 
   */
  private void getDataByVolley(String url) {
    // 得到RequestQueue对象
    if (requestQueue == null) {
      // Built once and reused for every later type request from this screen.
      requestQueue = Volley.newRequestQueue(this);
    }
    // 请求数据,传入地址
    StringRequest stringRequestnGet = new StringRequest(url, new Response.Listener<String>() {

      // Fields of the listener keep the last parsed response; billTypeList2 is read later by the
      // item click handler, so a clicked position indexes the same list the adapter shows.
      private JSONObject jsonObject;
      private List<BillTypeList> billTypeList2;
      private String billTypeList;

      @Override
      public void onResponse(String response) {
        // 去除首尾空白
        String json = response.trim();
        try {
          jsonObject = new JSONObject(json);
          // 1.拿到账单标签对应的信息
          billTypeList = jsonObject.getString("billTypeList");
          billTypeList2 = JsonUtil.getBillTypeList(billTypeList);
          // 2.创建GridView对应的适配器
          adapter = new BillPopwindowAdapter(getApplicationContext(), billTypeList2);
          gridView.setAdapter(adapter);

          // 监听GridView条目的点击,点击哪个,替换哪个的数据
          gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            private BillTypeList billTypeList3;

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
              if (Utils.isFastDoubleClick()) {
                return;
              }
              // Ignores clicks that arrive after the grid has already been hidden.
              if (gridView.getVisibility() == View.VISIBLE) {
                // Leaves "all" in the closed-grid state, so the next tap on "all" reopens the
                // grid.
                title_all_down = true;
                // 点击哪个就替换哪个的数据Fragment
                billTypeList3 = billTypeList2.get(position);
                id = billTypeList3.getId();
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // Example: if the item at position 2 has id "5", the container gets new
                // BillAllFragment("5") in place of the current list.
                ft.replace(R.id.ll_fragment, new BillAllFragment(id));
                ft.commit();
                gridView.setVisibility(View.GONE);
                point.setImageResource(R.drawable.public_down_btn);
              }
            }
          });

        } catch (JSONException e) {
          // On a parse failure the grid keeps its previous adapter and click listener.
          e.printStackTrace();
        }

        System.out.println("response:" + json);
      }
    }, new Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        // volley请求时的错误时运行该方法
        System.out.println("Volley的error:" + error);
      }
    });

    // 将信息放置在请求队列中
    requestQueue.add(stringRequestnGet);
  }
}
