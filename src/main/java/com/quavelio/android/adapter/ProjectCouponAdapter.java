/*
 * getView recycles rows through Holder and rebuilds every field from the coupon at that position,
 * so each branch sets its text or visibility and nothing from an earlier row survives. The
 * selection state is not stored here: the mark compares each couponId with the static
 * GlobalParam.couponId, so after the caller changes that value, notifyDataSetChanged redraws the
 * marks.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.app.GlobalParam;
import com.quavelio.android.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Coupons offered when paying for a project (layout xlist_coupon_choose_item). Each row shows the
 * amount, expiry date and limits like CouponAdapter, plus the choice mark iv_choose_item: chosen
 * for the coupon whose id is GlobalParam.couponId. Used coupons are greyed and never marked.
 */
public class ProjectCouponAdapter extends BaseAdapter {

	private static final int COLOR_USED = Color.parseColor("#999999");
	private static final int COLOR_AMOUNT = Color.parseColor("#FF6600");

	private List<Coupon> datas;
	private LayoutInflater inflater;
	/**
	 * One formatter per adapter, shared by all rows it draws.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

	public ProjectCouponAdapter(Context context, List<Coupon> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.xlist_coupon_choose_item, parent, false);
			h = new Holder();
			h.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			h.tv_effectEndAt = (TextView) convertView.findViewById(R.id.tv_effectEndAt);
			h.tv_investAmountLimit = (TextView) convertView.findViewById(R.id.tv_investAmountLimit);
			h.tv_investAmountLimit2 = (TextView) convertView.findViewById(R.id.tv_investAmountLimit2);
			h.iv_choose_item = (ImageView) convertView.findViewById(R.id.iv_choose_item);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		Coupon coupon = datas.get(position);
		// Only isUsed 1 counts as used; any other value is treated as available.
		boolean used = coupon.isUsed == 1;
		// The amount is shown as plain text with no formatting or unit.
		h.tv_amount.setText(coupon.amount + "");
		h.tv_amount.setTextColor(used ? COLOR_USED : COLOR_AMOUNT);
		if (coupon.effectEndAt != null) {
			// effectEndAt is taken as epoch milliseconds and formatted in the device's default
			// time zone.
			String effectEndAt = dateFormat.format(new Date(coupon.effectEndAt));
			h.tv_effectEndAt.setText("有效期至：" + effectEndAt);
		} else {
			// Cleared so a recycled row does not keep another coupon's expiry date.
			h.tv_effectEndAt.setText("");
		}
		int investAmountLimit = coupon.investAmountLimit;
		String investTermLimit = coupon.investTermLimit == null ? "" : coupon.investTermLimit.trim();
		// Zero means no amount limit and hides the text; 500 gives 满500元可用.
		h.tv_investAmountLimit.setText(investAmountLimit != 0 ? "满" + investAmountLimit + "元可用" : "");
		// A null or blank term hides the text; 6 gives 仅限投资6个月的融资项目.
		h.tv_investAmountLimit2.setText(!investTermLimit.equals("") ? "仅限投资" + investTermLimit + "个月的融资项目" : "");

		if (used) {
			// INVISIBLE rather than GONE keeps the mark's space, so used rows stay aligned with
			// the others.
			h.iv_choose_item.setVisibility(View.INVISIBLE);
		} else {
			h.iv_choose_item.setVisibility(View.VISIBLE);
			// Only the coupon whose id equals GlobalParam.couponId shows the chosen image.
			h.iv_choose_item.setImageResource(coupon.couponId == GlobalParam.couponId
					? R.drawable.coupon_choosed : R.drawable.coupon_un_choose);
		}
		return convertView;
	}

	private class Holder {
		TextView tv_amount;
		TextView tv_effectEndAt;
		TextView tv_investAmountLimit;
		TextView tv_investAmountLimit2;
		ImageView iv_choose_item;
	}
}
