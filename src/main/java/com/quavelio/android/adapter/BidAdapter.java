/*
 * Binds a LinkedList of BidListRecords to list rows, reusing recycled rows through a ViewHolder so
 * each row's three TextViews are looked up only once. The adapter keeps the caller's list by
 * reference, so records the caller adds show up after notifyDataSetChanged.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.BidListRecords;

import java.util.LinkedList;

/**
 * Bid records of a product (layout bid_item): investor, amount and time of each bid.
 */
public class BidAdapter extends BaseAdapter {

	private LinkedList<BidListRecords> datas;
	private LayoutInflater inflater;

	public BidAdapter(Context context, LinkedList<BidListRecords> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty list rather than a NullPointerException.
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.bid_item, parent, false);
			holder = new ViewHolder();
			holder.biddor = (TextView) convertView.findViewById(R.id.biddor);
			holder.bidAmount = (TextView) convertView.findViewById(R.id.bid_amount);
			holder.bidTime = (TextView) convertView.findViewById(R.id.bid_time);
			// The holder is stored on the row's tag so that a recycled row skips findViewById.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// LinkedList.get walks the list from its nearer end, so each bind costs time in proportion
		// to how far the index is from either end.
		BidListRecords record = datas.get(position);
		holder.biddor.setText(record.getInvestor());
		holder.bidAmount.setText(record.getInvestAmount());
		holder.bidTime.setText(record.getInvestTime());
		return convertView;
	}

	static class ViewHolder {
		TextView biddor;
		TextView bidAmount;
		TextView bidTime;
	}
}
