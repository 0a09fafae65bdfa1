/*
 * Shows a guarantee-agency detail page from one InvestDetailInfo: six text fields, each under a
 * heading that hides when its text is null or empty, plus a grid of guarantee images. onCreateView
 * inflates the layout, binds the views with initView, fills them with initData only when
 * investDetailInfo is non-null, and then wires the listeners. Tapping an image opens
 * ShowBigImageActivity with every image URL and name, the tapped position and the heading text as
 * its title. Moves inside the scroll view update the shared static Globle.isTop.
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.ShowBigImageActivity;
import com.quavelio.android.adapter.GridViewDetailAdapter;
import com.quavelio.android.app.Globle;
import com.quavelio.android.bean.InvestDetailInfo;
import com.quavelio.android.view.MyGridView;

import java.util.ArrayList;

public class InvestDetailFragmentThree extends Fragment {

	/**
	 * Null after the no-arg constructor, which the framework also uses on re-creation because the
	 * value is never stored in the arguments; onCreateView then skips initData.
	 */
	private InvestDetailInfo investDetailInfo;
	private TextView tv_danbaojigou;
	private TextView tv_fandanbao;
	private TextView tv_danbaojianjie;
	private TextView tv_fenxiankongzhi;
	private TextView tv_shesuxinxi;
	private TextView tv_danbaojigouyijian;
	private View view;
	private MyGridView gv_gac_img;
	/**
	 * Heading above the image grid; its current text is sent as the viewer's title.
	 */
	private TextView tv_danbao_images;

	private TextView tv_guaranteeAgencyInfo;
	private TextView tv_guaranteeAgencyBriefIntroduction;
	private TextView tv_guaranteeCounterGuaranteeInformation;
	private TextView tv_guaranteeRiskControlMeasures;
	private TextView tv_guaranteeLitigationInformation;
	private TextView tv_guaranteeAgencyComments;
	private ScrollView sv_detail_one;

	public InvestDetailFragmentThree(InvestDetailInfo investDetailInfo) {
		super();
		this.investDetailInfo = investDetailInfo;
	}

	public InvestDetailFragmentThree() {
		super();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_invest_detail_three, null);
		initView();
		// When initData is skipped, the grid gets no adapter and so has no items, which means the
		// click listener below never runs against a null investDetailInfo.
		if (investDetailInfo != null) {
			initData();
		}
		setListener();
		return view;
	}

	private void setListener() {
		gv_gac_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShowBigImageActivity.class);
				// The array is read at tap time, and position matches it because initData built
				// the adapter from this same array.
				InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo.getGuaranteeImg();
				ArrayList<String> bigImage = new ArrayList<String>();
				ArrayList<String> bigImageName = new ArrayList<String>();
				for (int i = 0; i < tImgs.length; i++) {
					bigImage.add(tImgs[i].getUrl());
					String imgName = tImgs[i].getName();
					if (imgName != null && !imgName.trim().equals("")
							&& imgName.trim().equals("null")) {
					}
					// Names are added even when null, keeping bigImageName aligned index for index
					// with bigImage.
					bigImageName.add(tImgs[i].getName());
				}
				intent.putStringArrayListExtra("bigImage", bigImage);
				intent.putStringArrayListExtra("bigImageName", bigImageName);
				intent.putExtra("position", position);
				intent.putExtra("title", tv_danbao_images.getText().toString());
				startActivity(intent);
			}

		});
		
		sv_detail_one.setOnTouchListener(new View.OnTouchListener() {
			
			// Returning false lets the ScrollView handle every event itself; this listener only
			// watches.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// isTop becomes true at scrollY 0 or below and is updated only on moves, so it
					// holds its last value between gestures.
					if (v.getScrollY() <= 0) {// 判断滚动顶部
						Log.d("scroll view", "top");
						Globle.isTop = true;
					}else {
						Globle.isTop = false;
					}
					int contentHeight = sv_detail_one.getChildAt(0)
							.getMeasuredHeight();
					// Example: content 2000 px, view 900 px, scrollY 1100 gives 2000 <= 2000, so
					// "bottom" is logged and nothing more.
					if (contentHeight <= (v.getHeight() + v.getScrollY())) {
						// 判断滚动到底部
						Log.d("scroll view", "bottom");
					}
				// ACTION_MOVE has no break and falls into this case, which only ends the switch.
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

	/**
	 * Nothing here catches exceptions. getGuaranteeImg() must return a non-null array because its
	 * length is read directly, and each heading's visibility is set before its body text.
	 */
	private void initData() {
		String guaranteeAgencyBriefIntroduction = investDetailInfo
				.getGuaranteeAgencyBriefIntroduction();
		isShow(guaranteeAgencyBriefIntroduction, tv_danbaojianjie);
		// setText(null) shows empty text, so a missing field leaves an empty body under a hidden
		// heading.
		tv_guaranteeAgencyBriefIntroduction
				.setText(guaranteeAgencyBriefIntroduction);
		String guaranteeCounterGuaranteeInformation = investDetailInfo
				.getGuaranteeCounterGuaranteeInformation();
		isShow(guaranteeCounterGuaranteeInformation, tv_fandanbao);
		tv_guaranteeCounterGuaranteeInformation
				.setText(guaranteeCounterGuaranteeInformation);
		String guaranteeLitigationInformation = investDetailInfo
				.getGuaranteeLitigationInformation();
		isShow(guaranteeLitigationInformation, tv_shesuxinxi);
		tv_guaranteeLitigationInformation
				.setText(guaranteeLitigationInformation);
		String guaranteeAgencyInfo = investDetailInfo.getGuaranteeAgencyInfo();
		isShow(guaranteeAgencyInfo, tv_danbaojigou);
		tv_guaranteeAgencyInfo.setText(guaranteeAgencyInfo);
		String guaranteeRiskControlMeasures = investDetailInfo
				.getGuaranteeRiskControlMeasures();
		isShow(guaranteeRiskControlMeasures, tv_fenxiankongzhi);
		tv_guaranteeRiskControlMeasures.setText(guaranteeRiskControlMeasures);
		String guaranteeAgencyComments = investDetailInfo
				.getGuaranteeAgencyComments();
		isShow(guaranteeAgencyComments, tv_danbaojigouyijian);
		tv_guaranteeAgencyComments.setText(guaranteeAgencyComments);
		InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo.getGuaranteeImg();
		// An empty array hides the heading, but the adapter is still set, which leaves an empty
		// grid.
		if(tImgs.length>0){
			tv_danbao_images.setVisibility(View.VISIBLE);
		}else {
			tv_danbao_images.setVisibility(View.GONE);
		}
		GridViewDetailAdapter adapter = new GridViewDetailAdapter(
				getActivity(), tImgs);
		gv_gac_img.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Example: null and "" give GONE, while " " gives VISIBLE because the text is not trimmed.
	 */
	void isShow(String str, TextView tv) {
		if (str != null && !str.equals("") ) {
			tv.setVisibility(View.VISIBLE);
		} else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Must run after view is inflated and before initData and setListener, both of which use these
	 * fields; an id missing from the layout leaves its field null.
	 */
	private void initView() {
		tv_danbaojigou = (TextView) view.findViewById(R.id.tv_danbaojigou);
		tv_danbaojianjie = (TextView) view.findViewById(R.id.tv_danbaojianjie);
		tv_fandanbao = (TextView) view.findViewById(R.id.tv_fandanbao);
		tv_fenxiankongzhi = (TextView) view.findViewById(R.id.tv_fenxiankongzhi);
		tv_shesuxinxi = (TextView) view.findViewById(R.id.tv_shesuxinxi);
		tv_danbaojigouyijian = (TextView) view
				.findViewById(R.id.tv_danbaojigouyijian);
		tv_danbao_images = (TextView) view.findViewById(R.id.tv_danbao_images);
		tv_guaranteeAgencyInfo = (TextView) view
				.findViewById(R.id.guaranteeAgencyInfo);
		tv_guaranteeAgencyBriefIntroduction = (TextView) view
				.findViewById(R.id.guaranteeAgencyBriefIntroduction);
		tv_guaranteeCounterGuaranteeInformation = (TextView) view
				.findViewById(R.id.guaranteeCounterGuaranteeInformation);
		tv_guaranteeRiskControlMeasures = (TextView) view
				.findViewById(R.id.guaranteeRiskControlMeasures);
		tv_guaranteeLitigationInformation = (TextView) view
				.findViewById(R.id.guaranteeLitigationInformation);
		tv_guaranteeAgencyComments = (TextView) view
				.findViewById(R.id.guaranteeAgencyComments);
		gv_gac_img = (MyGridView) view.findViewById(R.id.gv_gac_img);
		sv_detail_one = (ScrollView) view.findViewById(R.id.sv_detail_one);

	}

}
