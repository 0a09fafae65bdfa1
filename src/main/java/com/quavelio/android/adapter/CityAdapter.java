/*
 * Lists the names of a province's cities, one TextView row per CityList entry. The row's TextView
 * is kept as its tag, so recycled rows are rebound without a lookup.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.CityList;

import java.util.List;

/**
 * Cities of one province (layout city_item), shown under the province's row in the city picker.
 */
public class CityAdapter extends BaseAdapter {

	private List<CityList> datas;
	private LayoutInflater inflater;

	public CityAdapter(Context context, List<CityList> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list, for example a province with no city data, shows no rows instead of
		// throwing.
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
		TextView city;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.city_item, parent, false);
			city = (TextView) convertView.findViewById(R.id.city_name);
			// The tag is the TextView itself, so the cast on reuse holds only for rows inflated
			// from city_item here.
			convertView.setTag(city);
		} else {
			city = (TextView) convertView.getTag();
		}
		city.setText(datas.get(position).getCityName());
		return convertView;
	}
}
