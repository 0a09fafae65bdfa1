/*
 * Shows a notice list row with a title, time and content. It inflates notice_list_item, keeps the
 * three TextViews, and fills them from plain strings or from a Notice. When filled from a Notice,
 * the content color reflects the mail status, and setGray and setblue_color3 let callers change
 * that color later.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.bean.Notice;
import com.quavelio.android.util.Utils;

public class Notice_ListItem_View extends RelativeLayout {
	private TextView notice_title;
	private TextView notice_time;
	private TextView notice_content;

	public Notice_ListItem_View(Context c) {

		super(c);
		LayoutInflater.from(c).inflate(R.layout.notice_list_item, this, true);
		initLayout();
	}

	public Notice_ListItem_View(Context c, AttributeSet attrs) {

		super(c, attrs);
		LayoutInflater.from(c).inflate(R.layout.notice_list_item, this, true);
		initLayout();
	}

	private void initLayout() {
		notice_title = (TextView) this.findViewById(R.id.notice_title);
		notice_time = (TextView) this.findViewById(R.id.notice_time);
		notice_content = (TextView) this.findViewById(R.id.notice_content);
	}

	/**
	 * Arguments arrive as title, content, time. Unlike the Notice overload, this leaves the
	 * content color as it was.
	 */
	public void initData(String notice_title_Text, String notice_content_Text,
			String notice_time_Text) {
		notice_title.setText(notice_title_Text);
		notice_content.setText(notice_content_Text);
		notice_time.setText(notice_time_Text);
	}

	public void initData(Notice notice) {
		notice_title.setText(notice.getMailTitle());
		notice_content.setText(notice.getMailContent());
		// The shown time is whatever Utils.convertTime3 makes of the send time.
		String timeAgo = Utils.convertTime3(notice.getSendTime());
		notice_time.setText(timeAgo);
		// Status 3 gives gray and every other value gives blue. The color is set on both branches,
		// so a row filled again never keeps the previous notice's color.
		if (notice.getMailStatus() == 3) {
			notice_content.setTextColor(getResources().getColor(R.color.gray));
		}else{
			notice_content.setTextColor(getResources().getColor(R.color.word_blue_color3));
		}
	}

	public void setGray() {
		notice_content.setTextColor(getResources().getColor(R.color.gray));
	}

	public void setblue_color3() {
		notice_content.setTextColor(getResources().getColor(R.color.word_blue_color3));
	}
}
