package com.quavelio.android.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.StationLettersList;

import java.util.LinkedList;

/**
 * Station letters (layout mail_item): title, send time and a read/unread mark; status "1" is read.
 * The adapter shown by the letter list is kept in {@link #instance}. When a letter is opened, the
 * letter screen calls {@code instance.read(status)} and then builds a second adapter with the
 * clicked list position, which gives that letter the status and refreshes the list on screen.
 */
public class MailAdapter extends BaseAdapter {

	/** Status of a letter that has been read. */
	private static final String READ = "1";

	private static final int COLOR_READ = Color.parseColor("#999999");
	private static final int COLOR_UNREAD_STATUS = Color.parseColor("#FF3B30");
	private static final int COLOR_UNREAD_TITLE = Color.parseColor("#333333");

	public static MailAdapter instance;

	public LinkedList<StationLettersList> datas;
	private LayoutInflater inflater;
	/** Status handed to the next letter opened (see the three-argument constructor). */
	private String status;

	public MailAdapter(Context context, LinkedList<StationLettersList> datas) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		instance = this;
	}

	/**
	 * Marks the letter opened at position with the status last given to {@link #read(String)}.
	 * position is the list's click position, which counts the list's refresh head, so the letter
	 * is datas[position - 1]. The shown adapter stays {@link #instance}.
	 */
	public MailAdapter(Context context, LinkedList<StationLettersList> datas, int position) {
		this.datas = datas;
		this.inflater = LayoutInflater.from(context);
		MailAdapter shown = instance;
		int index = position - 1;
		if (shown != null && shown.status != null && index >= 0 && index < datas.size()) {
			datas.get(index).setStatus(shown.status);
			shown.notifyDataSetChanged();
		}
	}

	/** Sets the status the next opened letter gets ("1": read). */
	public void read(String status) {
		this.status = status;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.mail_item, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.mail_title);
			holder.sendTime = (TextView) convertView.findViewById(R.id.mail_sendTime);
			holder.status = (TextView) convertView.findViewById(R.id.mail_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		StationLettersList letter = datas.get(position);
		holder.title.setText(letter.getTitle());
		holder.sendTime.setText(letter.getSendTime());
		if (READ.equals(letter.getStatus())) {
			holder.status.setText("已读");
			holder.status.setTextColor(COLOR_READ);
			holder.title.setTextColor(COLOR_READ);
		} else {
			holder.status.setText("未读");
			holder.status.setTextColor(COLOR_UNREAD_STATUS);
			holder.title.setTextColor(COLOR_UNREAD_TITLE);
		}
		return convertView;
	}

	static class ViewHolder {
		TextView title;
		TextView sendTime;
		TextView status;
	}
}
