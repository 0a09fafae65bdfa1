package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * Pages of one digit counter on the account screen: ten pages showing the digits 0 to 9, so
 * page n shows n and FlipView.smoothFlipTo(digit) turns the counter to that digit.
 */
public class FlipAdapter extends BaseAdapter {

	/**
	 * The account screen registers itself here and turns all its counters to the page given.
	 * The digit pages have no control that asks for a page, so nothing here calls it.
	 */
	public interface Callback {
		void onPageRequested(int page);
	}

	private static final int PAGE_COUNT = 10;

	private LayoutInflater inflater;

	public FlipAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	/** The account screen registers here; as nothing asks for a page (see {@link Callback}), it is not kept. */
	public void setCallback(Callback callback) {
	}

	@Override
	public int getCount() {
		return PAGE_COUNT;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_flip_page, parent, false);
			holder = new ViewHolder();
			holder.text = (TextView) convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.text.setText(String.valueOf(position));
		return convertView;
	}

	static class ViewHolder {
		TextView text;
	}
}
