/*
 * Shows enterprise background, business scope and operating-state text, plus a grid of enterprise
 * images, all taken from an InvestDetailInfo passed to the constructor. onCreateView inflates the
 * layout, binds the views in initView, fills them in initData only when the info is present, and
 * then attaches the listeners. Tapping a grid image opens ShowBigImageActivity with every image
 * URL and name and the tapped index. Dragging the scroll view updates the shared Globle.isTop
 * flag.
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
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.activity.ShowBigImageActivity;
import com.quavelio.android.adapter.GridViewDetailAdapter;
import com.quavelio.android.app.Globle;
import com.quavelio.android.bean.InvestDetailInfo;
import com.quavelio.android.view.MyGridView;

import java.util.ArrayList;

public class InvestDetailFragmentTwo extends Fragment {

	/**
	 * Inflated root; initView looks up every child view from it, so it must be assigned before
	 * initView runs.
	 */
	private View view;
	private TextView tv_enterpriseBackground;
	private TextView tv_enterpriseBusinessScope;
	private TextView tv_enterpriseStateOfOperation;
	private TextView tv_qiyexianghuan_iamges;
	private TextView tv_qiye;
	private TextView tv_jingyingfanwei;
	private TextView tv_jingyingzhuangkuang;

	private MyGridView gv_enterprise_img;
	/**
	 * Source of the text and images that initData shows, and of the image list the click handler
	 * builds on each tap.
	 */
	private InvestDetailInfo investDetailInfo;
	private ScrollView sv_detail_one;

	/**
	 * investDetailInfo should be non-null before onCreateView runs, because initData runs only
	 * when it is set.
	 */
	public InvestDetailFragmentTwo(InvestDetailInfo investDetailInfo) {
		super();

		this.investDetailInfo = investDetailInfo;
	}

	/**
	 * investDetailInfo stays null with this constructor; unless it is assigned before
	 * onCreateView runs, the details are left empty.
	 */
	public InvestDetailFragmentTwo() {
		super();

	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with no parent, so the root's layout attributes are not resolved against
		// container; the lint suppression above covers this call.
		view = inflater.inflate(R.layout.fragment_invest_detail_two, null,
				false);

		initView();

		// Skipping initData leaves the text views with their layout defaults and the grid with no
		// adapter, so there are no image items to click.
		if (investDetailInfo != null) {
			initData();
		}

		setListener();

		return view;
	}

	private void setListener() {

		gv_enterprise_img
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 点击图片跳转到图片放大界面
						Intent intent = new Intent(getActivity(),
								ShowBigImageActivity.class);

						// Built from the same array the adapter was given, so position indexes
						// both lists; for example, tapping the third image sends position 2 along
						// with all the URLs.
						InvestDetailInfo.TEnterpriseImg[] enterpriseImgs = investDetailInfo
								.getEnterpriseImg();

						ArrayList<String> bigImage = new ArrayList<String>();
						ArrayList<String> bigImageName = new ArrayList<String>();

						for (int i = 0; i < enterpriseImgs.length; i++) {

							bigImage.add(enterpriseImgs[i].getUrl());
							String name = enterpriseImgs[i].getName();

							if (name == null || name.trim().equals("")
									|| name.trim().equals("null")) {
							}
							// Names are added unchanged, including null, so the name list stays
							// the same length as the URL list.
							bigImageName.add(enterpriseImgs[i].getName());

						}

						intent.putStringArrayListExtra("bigImage", bigImage);

						intent.putStringArrayListExtra("bigImageName",
								bigImageName);
						intent.putExtra("position", position);

						// The heading text above the grid becomes the title of the big-image
						// screen.
						intent.putExtra("title", tv_qiyexianghuan_iamges
								.getText().toString());
						startActivity(intent);

					}
				});

		// scrollview的滑动事件
		sv_detail_one.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:
					// A move at scroll offset 0 or less sets the flag and any move below the top
					// clears it, so the flag reflects only the latest move event.
					if (v.getScrollY() <= 0) {

						Log.d("scroll view", "top");
						Globle.isTop = true;
					} else {
						Globle.isTop = false;
					}
					// The bottom is reached when the content height fits within the visible height
					// plus the offset; for example, content 1200, view 800 and offset 400 give
					// 1200 <= 1200, so "bottom" is logged.
					if ((sv_detail_one.getChildAt(0).getMeasuredHeight()) <= (v
							.getHeight() + v.getScrollY())) {
						Log.d("scroll view", "bottom");
					}
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the ScrollView still scrolls.
				return false;
			}

		});
	}

	private void initData() {

		String enterpriseBackground = investDetailInfo
				.getEnterpriseBackground();
		String enterpriseBusinessScope = investDetailInfo
				.getEnterpriseBusinessScope();
		String enterpriseStateOfOperation = investDetailInfo
				.getEnterpriseStateOfOperation();

		// Each section heading is hidden when its text is null or empty, so an empty section shows
		// no title.
		isShow(enterpriseBackground, tv_qiye);
		isShow(enterpriseBusinessScope, tv_jingyingfanwei);
		isShow(enterpriseStateOfOperation, tv_jingyingzhuangkuang);

		InvestDetailInfo.TEnterpriseImg[] enterpriseImg = investDetailInfo.getEnterpriseImg();

		// The images heading is shown only when there is at least one image.
		if (enterpriseImg.length > 0) {
			tv_qiyexianghuan_iamges.setVisibility(View.VISIBLE);
		} else {
			tv_qiyexianghuan_iamges.setVisibility(View.GONE);
		}

		tv_enterpriseBackground.setText(enterpriseBackground);
		tv_enterpriseBusinessScope.setText(enterpriseBusinessScope);
		tv_enterpriseStateOfOperation.setText(enterpriseStateOfOperation);

		GridViewDetailAdapter gridViewDetailAdapter = new GridViewDetailAdapter(
				getActivity(), enterpriseImg);
		gv_enterprise_img.setAdapter(gridViewDetailAdapter);

		gridViewDetailAdapter.notifyDataSetChanged();

	}

	/**
	 * Hides tv when str is null or "" and shows it otherwise; whitespace-only text counts as
	 * present.
	 */
	void isShow(String str, TextView tv) {
		if (str == null || str.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
		}
	}

	private void initView() {
		tv_qiye = (TextView) view.findViewById(R.id.tv_qiye);
		tv_jingyingfanwei = (TextView) view.findViewById(R.id.tv_jingyingfanwei);
		tv_jingyingzhuangkuang = (TextView) view
				.findViewById(R.id.tv_jingyingzhuangkuang);
		tv_qiyexianghuan_iamges = (TextView) view
				.findViewById(R.id.tv_qiyexianghuan_iamges);
		tv_enterpriseBackground = (TextView) view
				.findViewById(R.id.enterpriseBackground);
		tv_enterpriseBusinessScope = (TextView) view
				.findViewById(R.id.enterpriseBusinessScope);
		tv_enterpriseStateOfOperation = (TextView) view
				.findViewById(R.id.enterpriseStateOfOperation);
		gv_enterprise_img = (MyGridView) view
				.findViewById(R.id.gv_enterprise_img);
		sv_detail_one = (ScrollView) view.findViewById(R.id.sv_detail_one);
	}

	/**
	 * Sets the grid height to the sum of every item's natural height plus the vertical spacing
	 * between items. For example, 3 items of 100px with 10px spacing give 300 + 10*2 = 320. Each
	 * item is counted as its own row, so the column count does not enter the sum.
	 */
	public void setGridViewHeightBasedOnChildren(GridView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null) {

			int totalHeight = 0;
			int len = listAdapter.getCount();
			for (int i = 0; i < len; i++) {
				View listItem = listAdapter.getView(i, null, listView);
				// Measure specs of 0 are UNSPECIFIED, so each item reports its natural height with
				// no constraint.
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight
					+ listView.getVerticalSpacing()
					* (listAdapter.getCount() - 1);

			listView.setLayoutParams(params);
		} else {
			return;
		}
	}

}
