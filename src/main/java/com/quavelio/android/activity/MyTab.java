package com.quavelio.android.activity;

/**
 * One tab of MyTabActivity: icon, title and the activity shown in the tab.
 */
public class MyTab {
	private int icon;
	private String title;
	private Class<?> activityClass;

	public MyTab(int icon, String title, Class<?> activityClass) {
		this.icon = icon;
		this.title = title;
		this.activityClass = activityClass;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public Class<?> getActivityClass() {
		return activityClass;
	}
}
