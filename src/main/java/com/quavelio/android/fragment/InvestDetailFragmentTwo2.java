/*
 * Shows an organization introduction and a grid of organization images from an InvestDetailInfo
 * passed to the constructor. onCreateView inflates the layout, binds the views, fills them and
 * attaches the listeners, in that order. initData runs unconditionally, but any exception inside
 * it is caught, so with no info the views keep their layout defaults. A grid tap opens
 * ShowBigImageActivity with every image URL and name, the tapped index and the heading as title;
 * scroll drags update the shared Globle.isTop flag.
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

public class InvestDetailFragmentTwo2 extends Fragment {

	private View view;
	private TextView tv_organizationIntroduction;

	private TextView tv_xiangfuan_images;

	private TextView tv_jigoujianjie;

	private GridView gv_oi_img;

	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	private InvestDetailInfo investDetailInfo;

	private ScrollView sv_detail_one;

	public InvestDetailFragmentTwo2(InvestDetailInfo investDetailInfo) {
		super();
		this.investDetailInfo = investDetailInfo;
	}

	public InvestDetailFragmentTwo2() {
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_invest_detail_two2, null,
				false);

		initView();
		// Runs even when investDetailInfo is null; the try inside initData catches the resulting
		// exception.
		initData();
		setListener();
		return view;
	}

	private void setListener() {
		gv_oi_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent intent = new Intent(getActivity(),
						ShowBigImageActivity.class);

				// The organization images are the same array initData gave the adapter, so
				// position indexes both lists built below.
				InvestDetailInfo.TEnterpriseImg[] enterpriseImgs = investDetailInfo
						.getOrganizationImg();

				ArrayList<String> bigImage = new ArrayList<String>();
				ArrayList<String> bigImageName = new ArrayList<String>();
				for (int i = 0; i < enterpriseImgs.length; i++) {
					bigImage.add(enterpriseImgs[i].getUrl());
					String name = enterpriseImgs[i].getName();
					if (name == null || name.trim().equals("")
							|| name.trim().equals("null")) {
					}
					// Names go in unchanged, null included, so both lists keep the same length.
					bigImageName.add(enterpriseImgs[i].getName());
				}
				intent.putStringArrayListExtra("bigImage", bigImage);
				intent.putStringArrayListExtra("bigImageName", bigImageName);
				intent.putExtra("position", position);
				intent.putExtra("title", tv_xiangfuan_images.getText()
						.toString());
				startActivity(intent);

			}
		});

		// scrollview的滑动事件
		sv_detail_one.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// Marks the top on a move at offset 0 or less and clears the flag on any move
					// below it.
					if (v.getScrollY() <= 0) {

						Log.d("scroll view", "top");
						Globle.isTop = true;
					} else {
						Globle.isTop = false;
					}
					// True when the content height is no more than the visible height plus the
					// offset, meaning the view is scrolled to its end.
					if ((sv_detail_one.getChildAt(0).getMeasuredHeight()) <= (v
							.getHeight() + v.getScrollY())) {
						Log.d("scroll view", "bottom");
					}
					break;
				default:
					break;
				}
				// Not consuming the event lets the ScrollView keep scrolling.
				return false;
			}

		});
	}

	private void initData() {
		
		// Any exception here, such as from a null info or a null image array, stops the filling at
		// that point and is discarded; views already set keep their new values.
		try{

		String organizationIntroduction = investDetailInfo
				.getOrganizationIntroduction();

		// The introduction heading is hidden when the text is null or empty.
		isShow(organizationIntroduction, tv_jigoujianjie);
		tv_organizationIntroduction.setText(organizationIntroduction);

		InvestDetailInfo.TEnterpriseImg[] organizationImg = investDetailInfo
				.getOrganizationImg();

		// The images heading appears only when at least one organization image exists.
		if (organizationImg.length > 0) {
			tv_xiangfuan_images.setVisibility(View.VISIBLE);
		} else {
			tv_xiangfuan_images.setVisibility(View.GONE);
		}
		GridViewDetailAdapter gridViewDetailAdapter2 = new GridViewDetailAdapter(
				getActivity(), organizationImg);
		gv_oi_img.setAdapter(gridViewDetailAdapter2);

		gridViewDetailAdapter2.notifyDataSetChanged();
		}catch(Exception e){}
	}

	/**
	 * Hides tv for null or "" and shows it otherwise.
	 */
	void isShow(String str, TextView tv) {
		if (str == null || str.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		tv_xiangfuan_images = (TextView) view
				.findViewById(R.id.tv_xiangfuan_images);

		tv_jigoujianjie = (TextView) view.findViewById(R.id.tv_jigoujianjie);
		tv_organizationIntroduction = (TextView) view
				.findViewById(R.id.organizationIntroduction);

		gv_oi_img = (GridView) view.findViewById(R.id.gv_oi_img);
		sv_detail_one = (ScrollView) view.findViewById(R.id.sv_detail_one);
	}

}
