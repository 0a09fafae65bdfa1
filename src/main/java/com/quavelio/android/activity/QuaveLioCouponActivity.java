/*
 * Shows the user's coupons in two pages, unused and history, held by a ViewPager. The two radio
 * buttons and the pager are kept in step in both directions: a tap moves the pager, and a swipe
 * checks the matching button. The fragments report their counts through onFragmentInteraction,
 * which rewrites both tab labels.
 */
package com.quavelio.android.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.adapter.MyAdapter;
import com.quavelio.android.fragment.HistoryCouponFragment;
import com.quavelio.android.fragment.NoUsedCouponFragment;
import com.quavelio.android.util.Utils;
import com.quavelio.android.view.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的优惠券（包括未使用与历史）
 */
public class QuaveLioCouponActivity extends FragmentActivity implements
        NoUsedCouponFragment.OnFragmentInteractionListener, HistoryCouponFragment.OnFragmentInteractionListener2,
		RadioGroup.OnCheckedChangeListener,View.OnClickListener{
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
    private List<Fragment> fragments;
    private RadioButton rb_one;
	private RadioButton rb_two;
	private ViewPager vp;
    private SegmentedGroup segmented;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView; window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//标题栏的隐藏
        setContentView(R.layout.activity_coupon);
        initView();//初始化视图
        initData();//初始化数据
        // Must follow initData, because the adapter needs the fragments list built there.
        setAdapter();//设置适配器
        setListener();//设置监听事件
    }
	
	

	@Override
	public void onClick(View view) {

	}

	/**
	 * The counts arrive as strings and are placed into the labels as they are, so "3" gives
	 * "未使用现金券 (3张)".
	 */
	@Override
	public void onFragmentInteraction(String unusedCashCoupon, String historyNum) {
		rb_one.setText("未使用现金券 (" + unusedCashCoupon + "张)");
		rb_two.setText("历史现金券 (" + historyNum + "张)");
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		switch (checkedId) {
			default:
				break;
		}
	}


	private void setListener() {
		segmented.setOnCheckedChangeListener(this);
		rb_one.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Page 0 is the unused-coupon fragment, matching the order in which initData adds
				// it.
				vp.setCurrentItem(0);
			}
		});

		rb_two.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				vp.setCurrentItem(1);
			}
		});
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageSelected(int position) {
				// Only positions 0 and 1 exist, so each page selection checks exactly one of the
				// two buttons.
				if (position == 0) {
					rb_one.setChecked(true);
				} else if (position == 1) {
					rb_two.setChecked(true);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fast repeat taps are ignored, so the screen is not finished twice.
				if (!Utils.isFastDoubleClick()) {
				    finish();
				}
			}	
		});
	}

	private void setAdapter() {
		// Page order follows the fragments list order.
		MyAdapter myAdapter = new MyAdapter(getSupportFragmentManager(),fragments);
		vp.setAdapter(myAdapter);
		myAdapter.notifyDataSetChanged();
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("优惠券");
		fragments = new ArrayList<>();
		// List order sets the page index: unused coupons at 0 (rb_one), history at 1 (rb_two).
		fragments.add(NoUsedCouponFragment.newInstance("",""));
		fragments.add(HistoryCouponFragment.newInstance("",""));
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		vp = (ViewPager) findViewById(R.id.vp);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		rb_one = (RadioButton) findViewById(R.id.rb_one);
		rb_two = (RadioButton) findViewById(R.id.rb_two);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
		// Checks the first button so the tab state matches the pager's starting page, 0.
		rb_one.setChecked(true);
	}
    
}
