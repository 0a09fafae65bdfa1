/*
 * Supplies a single fixed row of product entry points: the adapter always reports one item, and
 * getView inflates a new layout on each call and wires four click targets to start activities. Two
 * targets open the same product screen with an intent extra "flag" set to "money" or "bond". The
 * other two open HomeMoreActivity and LiveDateActivity.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioProductActivity;
import com.quavelio.android.activity.HomeMoreActivity;
import com.quavelio.android.activity.LiveDateActivity;
import com.quavelio.android.bean.MoneyListProductList;
import com.quavelio.android.db.SharePreferenceHelper;
import com.quavelio.android.widget.RoundProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuaveLioMoneyAdapter extends BaseAdapter {

	/**
	 * Used both to inflate the row and to start every activity from the click listeners.
	 */
	private Context mContext;
	private List<MoneyListProductList> datas;
	private View product_huoqibao;
	private View rl_product_list_one;
	private View rl_product_list_two;
	private View seeMore;
	private RoundProgressBar mRoundProgressBar ;
	private double remainingAmount;
	private int progress = 0;
	private int width;
	private String annualIncome ;//年化收益
	private List<MoneyListProductList> newDatas = new ArrayList<MoneyListProductList>();

	public QuaveLioMoneyAdapter(Context context,
			List<MoneyListProductList> datas, int width, String annualIncome) {
		this.width = width ;
		this.annualIncome = annualIncome ;
		// Appends a null element to the caller's own list, because the reference is stored rather
		// than copied, so the caller sees that list grow by one.
		datas.add(null);
		this.mContext = context;
		this.datas = datas;
	}

	@Override
	public int getCount() {

		// Always exactly one row, whatever the list holds, so getItem and getItemId return only
		// placeholders.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused: each call inflates a fresh layout and overwrites the view
		// fields with its children, so those fields refer only to the most recent row.
		View view = LayoutInflater.from(mContext).inflate(R.layout.product_detail_one_item,
						null);

		rl_product_list_one = view.findViewById(R.id.rl_product_list_one);
		rl_product_list_two = view.findViewById(R.id.rl_product_list_two);
		product_huoqibao = view.findViewById(R.id.product_huoqibao);
		seeMore = view.findViewById(R.id.seeMore);
		seeMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext,HomeMoreActivity.class) ;
				// Starting an activity from a Context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK. Setting it here lets any kind of context be passed in.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});


		//---活期包---
		product_huoqibao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext,LiveDateActivity.class) ;
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				mContext.startActivity(intent);
			}
		});


		rl_product_list_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, QuaveLioProductActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The "flag" extra is the only difference between this target and the next one,
				// which passes "bond".
				intent.putExtra("flag", "money");
				mContext.startActivity(intent);
			}
		});

		rl_product_list_two.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, QuaveLioProductActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra("flag", "bond");
				mContext.startActivity(intent);
			}
		});



		return view;
	}



	/**
	 * Saves num under the key "progress" through SharePreferenceHelper with the name "loginstate",
	 * building a new helper on each call.
	 */
	private void setMsgstate(int num) {
		SharePreferenceHelper sharePreferenceHelper = new SharePreferenceHelper(
				mContext); // 保存数据
		Map<String, Object> map = new HashMap<String, Object>(); // 保存数据
		map.put("progress", num);
		sharePreferenceHelper.saveSharePreference("loginstate",
				map);
	}
}
