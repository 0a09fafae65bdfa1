/*
 * Feeds the names of a BillTypeList list into a grid, one TextView per cell. The cell's TextView
 * is stored as the view's tag, so a recycled cell skips the lookup.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.BillTypeList;

import java.util.List;

/**
 * Bill types in the grid of the bills screen's pop-up (layout grid_item): one cell per type name.
 */
public class BillPopwindowAdapter extends BaseAdapter {

	private List<BillTypeList> datas;
	private LayoutInflater inflater;

	public BillPopwindowAdapter(Context context, List<BillTypeList> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid rather than an exception.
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
		TextView name;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item, parent, false);
			name = (TextView) convertView.findViewById(R.id.bill_type_name);
			// The tag holds the TextView itself rather than a holder object; the cast on reuse
			// therefore depends on every cell being inflated from grid_item here.
			convertView.setTag(name);
		} else {
			name = (TextView) convertView.getTag();
		}
		name.setText(datas.get(position).getName());
		return convertView;
	}
}
