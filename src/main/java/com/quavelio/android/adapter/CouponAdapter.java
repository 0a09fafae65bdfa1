/*
 * Shows Coupon beans as xlist_coupon_item rows through a holder cached in each row's tag. Each row
 * shows the face amount, an expiry date formatted as yyyy-MM-dd, and up to two usage-limit lines
 * built from the minimum investment amount and the allowed investment term.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.Coupon;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CouponAdapter extends BaseAdapter {

	private List<Coupon> datas;
	private LayoutInflater mInflater;

	public CouponAdapter(Context mContext, List<Coupon> datas) {
		this.mInflater = LayoutInflater.from(mContext);
		this.datas = datas;
	}

	@Override
	public int getCount() {
		// The list given to the constructor must be non-null, since its size is read with no
		// check.
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the row ID, so IDs stay stable only while the list does not
		// change.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder h = null;
		if (convertView == null) {
			h = new Holder();
			convertView = mInflater.inflate(R.layout.xlist_coupon_item, null);
			h.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
			h.tv_effectEndAt = (TextView) convertView.findViewById(R.id.tv_effectEndAt);
			h.tv_investAmountLimit = (TextView) convertView.findViewById(R.id.tv_investAmountLimit);
			h.tv_investAmountLimit2 = (TextView) convertView.findViewById(R.id.tv_investAmountLimit2);
			convertView.setTag(h);
		} else {
			h = (Holder) convertView.getTag();
		}

		Coupon coupon = datas.get(position);
		h.tv_amount.setText(coupon.amount + "");
		// A new formatter is built on every bind and uses the device's default time zone, so the
		// same effectEndAt instant can show a different day on devices in other zones.
		SimpleDateFormat sdformat = new SimpleDateFormat("yyyy-MM-dd");
		String EffectEndAt = sdformat.format(new Date(coupon.effectEndAt));
		h.tv_effectEndAt.setText("有效期至：" + EffectEndAt);
		int investAmountLimit = coupon.investAmountLimit;
		String investTermLimit = coupon.investTermLimit;

		// The four branches cover every combination of a zero or non-zero amount limit and an
		// empty or non-empty term, so both limit lines are rewritten on each bind and recycled
		// rows keep no stale text. For example, a limit of 100 with term "6" shows "满100元可用" and
		// "仅限投资6个月的融资项目". investTermLimit must be non-null because trim() is called on it.
		if (investAmountLimit != 0 && !investTermLimit.trim().equals("")) {
			h.tv_investAmountLimit.setText("满" + investAmountLimit + "元可用");
			h.tv_investAmountLimit2.setText("仅限投资" + investTermLimit + "个月的融资项目");
		} else if (investAmountLimit != 0 && investTermLimit.trim().equals("")) {
			h.tv_investAmountLimit.setText("满" + investAmountLimit + "元可用");
			h.tv_investAmountLimit2.setText("");
		} else if (investAmountLimit == 0 && !investTermLimit.trim().equals("")) {
			h.tv_investAmountLimit.setText("");
			h.tv_investAmountLimit2.setText("仅限投资" + investTermLimit + "个月的融资项目");
		} else if (investAmountLimit == 0 && investTermLimit.trim().equals("")) {
			h.tv_investAmountLimit.setText("");
			h.tv_investAmountLimit2.setText("");
		}

		return convertView;
	}

	private class Holder {
		public TextView tv_amount;
		public TextView tv_effectEndAt;
		public TextView tv_investAmountLimit;
		public TextView tv_investAmountLimit2;
	}

}
