package com.quavelio.android.activity;

import android.content.Intent;

/**
 * One tab of TabHostActivity: icon, content intent and title.
 */
public class TabItem {
	private int icon;
	private Intent intent;
	private String title;

	public TabItem(int icon, Intent intent, String title) {
		this.icon = icon;
		this.intent = intent;
		this.title = title;
	}

	public int getIcon() {
		return icon;
	}

	public Intent getIntent() {
		return intent;
	}
}
