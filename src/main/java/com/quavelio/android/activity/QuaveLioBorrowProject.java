/*
 * Hosts three fragments in a ViewPager under a row of title TextViews and a matching row of
 * indicator images. Tapping a title moves the pager, and the page-change listener then recolors
 * the titles and indicators, using prePosition to reset the previous one. Index i must mean the
 * same page in fragments, the ll_titles children, tabs and tv_ids.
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
import com.quavelio.android.fragment.HavePaidOffFragment;
import com.quavelio.android.fragment.InThePaymentFragment;
import com.quavelio.android.fragment.ToApplyForFragment;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 借款项目
 */
public class QuaveLioBorrowProject extends FragmentActivity implements View.OnClickListener {

	private TextView QuaveLioTitle_centerText;
	private LinearLayout back;
	private LinearLayout ll_tabs, ll_titles;
	private TextView tv_headline;
	private TextView tv_encyclopaedic;
	private TextView tv_engage;
	private List<Fragment> fragments;
	private ViewPager vp;
	/**
	 * Order matches the order of pages in fragments; onClick turns a tapped view id into a page
	 * index by its position here.
	 */
	private int[] tv_ids = new int[] { R.id.tv_headline, R.id.tv_encyclopaedic, R.id.tv_engage };
	private List<ImageView> tabs;
	private ImageView iv_headline;
	private ImageView iv_encyclopaedic;
	private ImageView iv_engage;

	/** 记录上一个选中的位置 */
	private int prePosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, which runs inside super.onCreate's chain here only
		// afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.borrow_project);
		initView();
		initData();
		setAdapter();
		setListener();
	}

	private void setListener() {
		// Takes the child count from fragments.size(), so ll_titles must have at least as many
		// children as there are fragments.
		for (int i = 0; i < fragments.size(); i++) {
			ll_titles.getChildAt(i).setOnClickListener(this);
		}

		/** 页面切换的监听器 */
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				TextView tv = (TextView) ll_titles.getChildAt(position);
				tv.setTextColor(getResources().getColor(R.color.login_color));
				((TextView) ll_titles.getChildAt(prePosition)).setTextColor(Color.BLACK);

				tabs.get(position).setBackgroundResource(R.color.login_color);
				tabs.get(prePosition).setBackgroundResource(R.color.transparency);
				prePosition = position;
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
				// Ignores a second tap that Utils.isFastDoubleClick reports as too quick.
				if (!Utils.isFastDoubleClick()) {
					finish();
				}

			}
		});

	}

	private void setAdapter() {
		MyAdapter adapter = new MyAdapter(getSupportFragmentManager(), fragments);

		vp.setAdapter(adapter);
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("借款项目");
		// 准备数据
		fragments = new ArrayList<>();
		InThePaymentFragment inThePaymentFragment = new InThePaymentFragment();
		HavePaidOffFragment havePaidOffFragment = new HavePaidOffFragment();
		ToApplyForFragment toApplyForFragment = new ToApplyForFragment();
		// Insertion order sets the page order: index 0, 1 and 2 map to the first, second and third
		// title and indicator.
		fragments.add(inThePaymentFragment);
		fragments.add(havePaidOffFragment);
		fragments.add(toApplyForFragment);

	}

	private void initView() {
		ll_tabs = (LinearLayout) findViewById(R.id.ll_tabs);
		back = (LinearLayout) findViewById(R.id.back);
		ll_titles = (LinearLayout) findViewById(R.id.ll_titles);
		vp = (ViewPager) findViewById(R.id.vp);
		tv_headline = (TextView) findViewById(R.id.tv_headline);
		tv_encyclopaedic = (TextView) findViewById(R.id.tv_encyclopaedic);
		tv_engage = (TextView) findViewById(R.id.tv_engage);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		iv_headline = (ImageView) findViewById(R.id.iv_headline);
		iv_encyclopaedic = (ImageView) findViewById(R.id.iv_encyclopaedic);
		iv_engage = (ImageView) findViewById(R.id.iv_engage);
		// Indicators are added in the same order as the titles in tv_ids, so tabs.get(position)
		// matches the title at that position.
		tabs = new ArrayList<ImageView>();
		tabs.add(iv_headline);
		tabs.add(iv_encyclopaedic);
		tabs.add(iv_engage);

	}

	@Override
	public void onClick(View v) {
		// Checks every id without stopping, and a tapped id not in tv_ids leaves the pager
		// unchanged.
		for (int i = 0; i < tv_ids.length; i++) {
			if (tv_ids[i] == v.getId()) {
				vp.setCurrentItem(i);
			}
		}

	}

}
