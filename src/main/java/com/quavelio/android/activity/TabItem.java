package com.quavelio.android.activity;

import android.content.Intent;

/**
 * One tab of TabHostActivity: icon and content intent. The title given is not shown.
 */
public class TabItem {
	private int icon;
	private Intent intent;

	public TabItem(int icon, Intent intent, String title) {
		this.icon = icon;
		this.intent = intent;
	}

	public int getIcon() {
		return icon;
	}

	public Intent getIntent() {
		return intent;
	}
}
