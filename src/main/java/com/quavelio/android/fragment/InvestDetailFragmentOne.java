/*
 * Fills an investment detail page from one InvestDetailInfo. onCreateView inflates the layout,
 * initView binds the views, and initData copies four text fields and the value-added image array
 * into them. setListener then wires the image grid and the scroll view; the order matters because
 * initData and setListener read fields that initView sets. Tapping a grid image sends every image
 * URL and name, the tapped position and the heading text to ShowBigImageActivity. Scroll moves
 * write the shared static Globle.isTop, so code outside this fragment can tell whether the page
 * sits at its top.
 */
package com.quavelio.android.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.ShowBigImageActivity;
import com.quavelio.android.adapter.GridViewDetailAdapter;
import com.quavelio.android.app.Globle;
import com.quavelio.android.bean.InvestDetailInfo;
import com.quavelio.android.view.MyGridView;

import java.util.ArrayList;

public class InvestDetailFragmentOne extends Fragment{

	/**
	 * Set only through the constructors and never saved to the argument Bundle, so the no-arg
	 * constructor leaves it null; that is also the constructor the framework uses when it
	 * re-creates a fragment.
	 */
	private InvestDetailInfo investDetailInfo;
	private TextView tv_xiangmu;
	private TextView tv_zijin;
	private TextView tv_huankuan;
	private TextView tv_zengzhi;
	private TextView tv_projectDescription;
	private TextView tv_useOfFunds;
	private TextView tv_sourceOfRepayment;
	private TextView tv_valueAddedServiceInfo;
	private View view;
	private MyGridView gv_vasi_img;
	private ScrollView sv_detail_one;
	private TextView tv_images;
	/**
	 * Compared in initData against two fixed strings to decide which optional sections show; null
	 * matches neither.
	 */
	private String tag;
	private LinearLayout ll_add_value;
	private LinearLayout ll_repay_source;
	public InvestDetailFragmentOne(InvestDetailInfo investDetailInfo) {
		super();
		this.investDetailInfo = investDetailInfo;
	}
	public InvestDetailFragmentOne() {
	}
	public InvestDetailFragmentOne(InvestDetailInfo info, String tag) {
		this.investDetailInfo = info;
		this.tag = tag;
	}
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With a null parent, the layout_ attributes on the layout's root are not applied; the
		// fragment manager attaches the returned view itself.
		view = inflater.inflate(R.layout.fragment_invest_detail_one, null);
		initView();
		initData();
		setListener();
		return view;
	}
	private void setListener() {
		gv_vasi_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShowBigImageActivity.class);
				// The array is read again at tap time, and position lines up with it only because
				// initData built the adapter from this same array.
				InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo
						.getValueAddedServiceImg();
				ArrayList<String> bigImage = new ArrayList<String>();
				ArrayList<String> bigImageName = new ArrayList<String>();
				for (int i = 0; i < tImgs.length; i++) {
					bigImage.add(tImgs[i].getUrl());
					String imgName = tImgs[i].getName();
					if (imgName != null && !imgName.trim().equals("")
							&& imgName.trim().equals("null")) {
					}
					// Every name is added, null included, so bigImageName keeps the same length
					// and order as bigImage; tapping the third image sends position 2 with both
					// full lists.
					bigImageName.add(tImgs[i].getName());
				}
				intent.putStringArrayListExtra("bigImage", bigImage);
				intent.putStringArrayListExtra("bigImageName",
						bigImageName);
				intent.putExtra("position", position);
				intent.putExtra("title", tv_images.getText().toString());
				startActivity(intent);
			}

		});
		// Returning false below leaves each touch to the ScrollView, so scrolling works as usual
		// and this listener only observes.
		sv_detail_one.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// isTop is recomputed only on ACTION_MOVE, so between gestures it keeps its
					// last value.
					if (v.getScrollY() <= 0) {// 判断滚动顶部
						Log.d("scroll view", "top");
						Globle.isTop = true;
					}else {
						Globle.isTop = false;
					}
					int contentHeight = sv_detail_one.getChildAt(0)
							.getMeasuredHeight();
					// Example: content 1200 px tall, view 800 px, scrollY 400 gives 1200 <= 1200,
					// so "bottom" is logged; nothing else happens at the bottom.
					if (contentHeight <= (v.getHeight() + v.getScrollY())) {
						// 判断滚动到底部
						Log.d("scroll view", "bottom");
					}
				// ACTION_MOVE has no break and falls into this case, which ends the switch.
				case MotionEvent.ACTION_UP: {
					break;
				}
				default:
					break;
				}
				return false;
			}

		});
	}
	private void initData() {
		// Any exception, such as from a null investDetailInfo, ends the fill at that step, leaves
		// later views as inflated and is logged. A null image array counts as no images.
		try {
			String projectDescription = investDetailInfo.getProjectDescription();
			isShow(projectDescription,tv_xiangmu);
			String useOfFunds = investDetailInfo.getUseOfFunds();
			isShow(useOfFunds,tv_zijin);
			String sourceOfRepayment = investDetailInfo.getSourceOfRepayment();
			isShow(sourceOfRepayment,tv_huankuan);
			String valueAddedServiceInfo = investDetailInfo
					.getValueAddedServiceInfo();
			isShow(valueAddedServiceInfo,tv_zengzhi);
			tv_valueAddedServiceInfo.setText(valueAddedServiceInfo);
			tv_projectDescription.setText(projectDescription);
			tv_useOfFunds.setText(useOfFunds);
			tv_sourceOfRepayment.setText(sourceOfRepayment);
			InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo.getValueAddedServiceImg();
			// A null or empty array hides the heading, but the grid still gets an adapter built
			// from the same array.
			if(tImgs!=null&&tImgs.length>0){
				tv_images.setVisibility(View.VISIBLE);
			}else {
				tv_images.setVisibility(View.GONE);
			}
			// Only an exact match of tag shows the value-added section; any other tag, or null,
			// hides it.
			if(tag!=null&&tag.equals("鸿利稳健")){
				ll_add_value.setVisibility(View.VISIBLE);
			}else {
				ll_add_value.setVisibility(View.GONE);
			}
			// The reverse rule for repayment source: an exact match hides the section, and every
			// other tag, including null, shows it.
			if(tag!=null&&tag.equals("安投速盈")){
				ll_repay_source.setVisibility(View.GONE);
			}else {
				ll_repay_source.setVisibility(View.VISIBLE);
			}
			GridViewDetailAdapter vasiAdapter = new GridViewDetailAdapter(
					getActivity(), tImgs);
			gv_vasi_img.setAdapter(vasiAdapter);
			vasiAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			Log.e("InvestDetailFragmentOne", "initData failed", e);
		}
	}
	/**
	 * Shows tv only for non-null, non-empty text: null and "" give GONE, while " " gives VISIBLE
	 * because nothing is trimmed.
	 */
	void isShow(String str,TextView tv){
		if(str!=null&&!str.equals("")){
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}
	/**
	 * Needs view to be inflated first; an id missing from the layout leaves its field null, and
	 * later calls on that field then fail.
	 */
	private void initView() {
		tv_xiangmu = (TextView) view.findViewById(R.id.tv_xiangmu);
		tv_zijin = (TextView) view.findViewById(R.id.tv_zijin);
		tv_huankuan = (TextView) view.findViewById(R.id.tv_huankuan);
		tv_zengzhi = (TextView) view.findViewById(R.id.tv_zengzhi);
		tv_images = (TextView) view.findViewById(R.id.tv_images);
		tv_projectDescription = (TextView) view.findViewById(R.id.projectDescription);
		tv_useOfFunds = (TextView) view.findViewById(R.id.useOfFunds);
		tv_sourceOfRepayment = (TextView) view.findViewById(R.id.sourceOfRepayment);
		tv_valueAddedServiceInfo = (TextView) view.findViewById(R.id.valueAddedServiceInfo);
		sv_detail_one = (ScrollView) view.findViewById(R.id.sv_detail_one);
		gv_vasi_img = (MyGridView) view.findViewById(R.id.gv_vasi_img);
		ll_add_value = (LinearLayout) view.findViewById(R.id.ll_add_value);
		ll_repay_source = (LinearLayout) view.findViewById(R.id.ll_repay_source);
		
	}
}
