/*
 * Shows the user's investments as three swipeable fragment pages (returned money, bidding, paid
 * debt) under a row of title tabs, each with an underline image. onCreate must run initView,
 * initData, setAdapter and setListener in that order, because the adapter and the per-tab click
 * listeners both depend on the fragment list. Tapping a title moves the pager, and the pager's
 * page-change callback recolours the selected title and underline, tracking the old selection in
 * prePosition.
 */
package com.quavelio.android.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.adapter.MyAdapter;
import com.quavelio.android.fragment.BidFragment;
import com.quavelio.android.fragment.PaidDebtFragment;
import com.quavelio.android.fragment.ReturnedMoneyFragment;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 投资项目
 */
public class QuaveLioInvestmentProject extends FragmentActivity implements View.OnClickListener{

	private LinearLayout ll_tabs;
	private LinearLayout back;
	//三个textView
	private TextView tv_headline,tv_encyclopaedic,tv_engage;
	private TextView QuaveLioTitle_centerText;
	private ViewPager vp;
	private List<Fragment> fragments;

	/**
	 * Title ids in page order; onClick uses the index of the matching id as the page to show.
	 */
	private int[] tv_ids ={R.id.tv_headline,R.id.tv_encyclopaedic,R.id.tv_engage};
	
	private LinearLayout ll_titles;
	private ImageView iv_headline,iv_encyclopaedic,iv_engage;
	
	/**
	 * Underline images in the same order as the title tabs and fragments.
	 */
	private List<ImageView> tabs;
	
	//之前选中的位置
	private int prePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.investment_project);

		initView();
		initData();
		setAdapter();
		setListener();
	}

	private void setListener() {
		//设置监听
		for(int i=0; i<fragments.size(); i++){
			// Assumes the children of ll_titles are the title views in page order, one per
			// fragment.
			View titleView = ll_titles.getChildAt(i);
			titleView.setOnClickListener(this);
		}
		
		
		// Example: moving from page 0 to page 2 colours title 2 and underline 2, turns title 0
		// black, clears underline 0, and sets prePosition to 2.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				//点击之后tab改变颜色
				TextView curTv= (TextView) ll_titles.getChildAt(position);//当前选中的
				curTv.setTextColor(getResources().getColor(R.color.login_color));
				//之前选中的
				TextView preTv= (TextView) ll_titles.getChildAt(prePosition);
				preTv.setTextColor(Color.BLACK);
				
				//改变tab下面的线
				tabs.get(position).setBackgroundResource(R.color.login_color);
				tabs.get(prePosition).setBackgroundResource(R.color.transparency);

				prePosition=position;
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 防止多次点击
				if(!Utils.isFastDoubleClick()){
				   finish();
				}
			}
		});

	}

	/**
	 * 设置适配器
	 */
	private void setAdapter() {
		//适配器
		MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(), fragments);
		// MyAdapter receives the fragment list built in initData, so initData must run first.
		vp.setAdapter(myAdapter);

		myAdapter.notifyDataSetChanged();
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("投资项目");
		fragments = new ArrayList<Fragment>();

		ReturnedMoneyFragment returnedMoneyFragment = new ReturnedMoneyFragment();
		BidFragment bidFragment = new BidFragment();
		PaidDebtFragment paidDebtFragment = new PaidDebtFragment();
		
		
		// The order here is the page order, and it must match tv_ids and the tab underlines.
		fragments.add(returnedMoneyFragment);//先待回款
		fragments.add(bidFragment);//再投标中
		fragments.add(paidDebtFragment);//最后以还

	}

	private void initView() {
		ll_tabs=(LinearLayout)findViewById(R.id.ll_tabs);
		back=(LinearLayout)findViewById(R.id.back);//返回键
		
		ll_titles = (LinearLayout) findViewById(R.id.ll_titles);

		vp = (ViewPager) findViewById(R.id.vp);

		tv_headline = (TextView) findViewById(R.id.tv_headline);
		tv_encyclopaedic = (TextView) findViewById(R.id.tv_encyclopaedic);
		tv_engage = (TextView) findViewById(R.id.tv_engage);

		QuaveLioTitle_centerText=(TextView)findViewById(R.id.QuaveLioTitle_centerText);

		iv_headline=(ImageView)findViewById(R.id.iv_headline);
		iv_encyclopaedic=(ImageView)findViewById(R.id.iv_encyclopaedic);
		iv_engage=(ImageView)findViewById(R.id.iv_engage);

		//线集合
		tabs = new ArrayList<>();
		tabs.add(iv_headline);
		tabs.add(iv_encyclopaedic);
		tabs.add(iv_engage);
	}
	//点击事件
	@Override
	public void onClick(View v) {
		//根据点击的view的id判断当前点击的是哪个标签
		for(int i=0; i<tv_ids.length; i++){
			// Only moves the pager; the colour change is left to onPageSelected.
			if(tv_ids[i]==v.getId()){
				vp.setCurrentItem(i);
			}
		}
	}
}
