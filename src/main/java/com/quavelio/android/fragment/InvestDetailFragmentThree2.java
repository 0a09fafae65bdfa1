/*
 * Shows a risk-control page from one InvestDetailInfo: a text block under a heading that hides
 * when the text is null or empty, and a grid of risk-control images. onCreateView inflates the
 * layout and then runs initView, initData and setListener in that order, since the later two use
 * the views that initView finds. Tapping an image opens ShowBigImageActivity with every image URL
 * and name, the tapped position and the heading text. Scroll moves in the page update the shared
 * static Globle.isTop.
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
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.ShowBigImageActivity;
import com.quavelio.android.adapter.GridViewDetailAdapter;
import com.quavelio.android.app.Globle;
import com.quavelio.android.bean.InvestDetailInfo;

import java.util.ArrayList;

/**
 * 风控措施
 *
 */
public class InvestDetailFragmentThree2 extends Fragment{

	/**
	 * Kept only in this field, not in the argument Bundle, so a framework re-creation through the
	 * no-arg constructor also leaves it null.
	 */
	private InvestDetailInfo investDetailInfo;
	private TextView tv_fengkong_images;
	/**
	 * A plain GridView here, so the cast in initView needs the layout element to be a GridView or
	 * a subclass of it.
	 */
	private GridView gv_rci_img;
	private TextView tv_riskControlInfo;
	private TextView tv_fengkongcuoshi;
	private View view;
	private ScrollView sv_detail_one;
	public InvestDetailFragmentThree2(InvestDetailInfo investDetailInfo) {
		super();
		this.investDetailInfo = investDetailInfo;
	}
	
	/**
	 * Leaves investDetailInfo null; initData then leaves the views unfilled and the grid without
	 * an adapter.
	 */
	public InvestDetailFragmentThree2() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_invest_detail_three2, null);
		initView();
		// If investDetailInfo is null, the grid is left without an adapter and has no items to
		// tap, so the click handler never reads the null field.
		initData();
		setListener();
		return view;
	}
	private void setListener() {
		gv_rci_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),
						ShowBigImageActivity.class);
				// The array is read again at tap time, and position indexes into it because
				// initData built the adapter from this same array.
				InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo
						.getRiskControlImg();
				ArrayList<String> bigImage = new ArrayList<String>();
				ArrayList<String> bigImageName = new ArrayList<String>();
				for (int i = 0; i < tImgs.length; i++) {
					bigImage.add(tImgs[i].getUrl());
					String imgName = tImgs[i].getName();
					if (imgName != null && !imgName.trim().equals("")
							&& imgName.trim().equals("null")) {
					}
					// Every name is added, null included, so both lists keep the same length and
					// order.
					bigImageName.add(tImgs[i].getName());
				}
				// All three detail fragments in this package pass the same four extra keys to
				// ShowBigImageActivity.
				intent.putStringArrayListExtra("bigImage", bigImage);
				intent.putStringArrayListExtra("bigImageName",
						bigImageName);
				intent.putExtra("position", position);
				intent.putExtra("title", tv_fengkong_images.getText().toString());
				startActivity(intent);
			}

		});
		
		sv_detail_one.setOnTouchListener(new View.OnTouchListener() {

			// Returning false leaves scrolling to the ScrollView; this listener only observes the
			// gesture.
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					if (v.getScrollY() <= 0) {// 判断滚动顶部
						Log.d("scroll view", "top");
						Globle.isTop = true;
					}else {
						Globle.isTop = false;
					}
					int contentHeight = sv_detail_one.getChildAt(0)
							.getMeasuredHeight();
					// Example: content 1500 px, view 1000 px, scrollY 500 gives 1500 <= 1500, so
					// "bottom" is logged and nothing else happens.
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
	/**
	 * Returns early when investDetailInfo is null; getRiskControlImg() must be non-null, and
	 * nothing here catches an exception.
	 */
	private void initData() {
		if (investDetailInfo == null) {
			return;
		}
		String str = investDetailInfo.getRiskControlInfo();
		isShow(str,tv_fengkongcuoshi);
		tv_riskControlInfo.setText(str);
		InvestDetailInfo.TEnterpriseImg[] tImgs = investDetailInfo.getRiskControlImg();
		// An empty array hides the heading yet still gets an adapter, so the grid is simply empty.
		if(tImgs.length>0){
			tv_fengkong_images.setVisibility(View.VISIBLE);
		}else {
			tv_fengkong_images.setVisibility(View.GONE);
		}
		GridViewDetailAdapter vasiAdapter = new GridViewDetailAdapter(
				getActivity(), tImgs);
		gv_rci_img.setAdapter(vasiAdapter);
		vasiAdapter.notifyDataSetChanged();
	}
	/**
	 * Example: null and "" give GONE, while " " gives VISIBLE because the text is not trimmed.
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
	 * initData or setListener then fails on it.
	 */
	private void initView() {
		tv_fengkong_images = (TextView) view.findViewById(R.id.tv_fengkong_images);
		tv_fengkongcuoshi = (TextView) view.findViewById(R.id.tv_fengkongcuoshi);
		tv_riskControlInfo = (TextView) view.findViewById(R.id.riskControlInfo);
		gv_rci_img = (GridView) view.findViewById(R.id.gv_rci_img);
		sv_detail_one = (ScrollView) view.findViewById(R.id.sv_detail_one);
		
	}
}
