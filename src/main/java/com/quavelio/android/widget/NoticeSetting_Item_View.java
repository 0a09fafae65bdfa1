/*
 * Shows one notification-setting row with a title and three toggles for message, email and sms. It
 * inflates notice_setting_list_item, and initLayout looks up the four views once; both
 * constructors call it after inflating. Get/set pairs read and write each toggle directly, and
 * getCheckBoxClickedString packs all three states into a short code.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quavelio.android.R;

public class NoticeSetting_Item_View extends RelativeLayout {

	private TextView notice_setting_title;
	private ToggleButton checkbox_message;
	private ToggleButton checkbox_email;
	private ToggleButton checkbox_sms;

	public NoticeSetting_Item_View(Context c) {

		super(c);
		LayoutInflater.from(c).inflate(R.layout.notice_setting_list_item, this,
				true);
		initLayout();

	}

	public NoticeSetting_Item_View(Context c, AttributeSet attrs) {

		super(c, attrs);
		LayoutInflater.from(c).inflate(R.layout.notice_setting_list_item, this,
				true);
		initLayout();
	}

	/**
	 * Must run after inflation, or every field stays null. Running it again only looks up the same
	 * views.
	 */
	public void initLayout() {
		notice_setting_title = (TextView) this
				.findViewById(R.id.notice_setting_title);
		checkbox_message = (ToggleButton) this
				.findViewById(R.id.checkbox_message);
		checkbox_email = (ToggleButton) this.findViewById(R.id.checkbox_email);
		checkbox_sms = (ToggleButton) this.findViewById(R.id.checkbox_sms);
	}

	public void setCheckbox_messageIsClick(boolean isClick) {
		checkbox_message.setChecked(isClick);
	}

	public boolean getCheckbox_messageIsClick() {
		return checkbox_message.isChecked();
	}

	public void setCheckbox_emailIsClick(boolean isClick) {
		checkbox_email.setChecked(isClick);
	}

	public boolean getCheckbox_emailIsClick() {
		return checkbox_email.isChecked();
	}

	public void setCheckbox_smsIsClick(boolean isClick) {
		checkbox_sms.setChecked(isClick);
	}

	public boolean getCheckbox_smsIsClick() {
		return checkbox_sms.isChecked();
	}

	public void setNotice_setting_titleText(String title) {
		notice_setting_title.setText(title);
	}

	public String getNotice_setting_titleText() {
		return notice_setting_title.getText().toString();
	}

	/**
	 * Produces exactly three characters, '2' for checked and '1' for unchecked, in the order
	 * email, message, sms. That order differs from the field order. For example, email on, message
	 * off and sms on give "212".
	 */
	public String getCheckBoxClickedString() {
		StringBuffer sb = new StringBuffer();
		if (this.getCheckbox_emailIsClick()) {
			sb.append("2");
		} else {
			sb.append("1");
		}
		if (this.getCheckbox_messageIsClick()) {
			sb.append("2");
		} else {
			sb.append("1");
		}
		if (this.getCheckbox_smsIsClick()) {
			sb.append("2");
		} else {
			sb.append("1");
		}
		return sb.toString();
	}

}
