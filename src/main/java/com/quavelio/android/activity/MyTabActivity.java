package com.quavelio.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.quavelio.android.R;

import java.util.List;

/**
 * Tab screen built from the list that the subclass returns. The layout passed to the
 * constructor must hold a TabHost @android:id/tabhost with a TabWidget @android:id/tabs and a
 * FrameLayout @android:id/tabcontent. Each tab shows R.layout.my_tab_indicator (icon and title),
 * the tab bar gets the given background colour, and the tab tags are "0", "1", ... in list order.
 */
public abstract class MyTabActivity extends TabActivity {
	private int layoutResId;
	private int bgColorResId;

	public MyTabActivity(int layoutResId, int bgColorResId) {
		this.layoutResId = layoutResId;
		this.bgColorResId = bgColorResId;
	}

	/**
	 * 各个tab的图标、标题和要打开的Activity，按显示顺序
	 */
	public abstract List<MyTab> getMyTabList();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layoutResId);
		TabHost tabHost = getTabHost();
		TabWidget tabWidget = getTabWidget();
		tabWidget.setBackgroundResource(bgColorResId);
		List<MyTab> myTabList = getMyTabList();
		for (int i = 0; i < myTabList.size(); i++) {
			MyTab myTab = myTabList.get(i);
			View indicator = getLayoutInflater().inflate(R.layout.my_tab_indicator, tabWidget, false);
			ImageView icon = (ImageView) indicator.findViewById(R.id.my_tab_icon);
			icon.setImageResource(myTab.getIcon());
			TextView title = (TextView) indicator.findViewById(R.id.my_tab_title);
			title.setText(myTab.getTitle());
			TabHost.TabSpec tabSpec = tabHost.newTabSpec(String.valueOf(i));
			tabSpec.setIndicator(indicator);
			tabSpec.setContent(new Intent(this, myTab.getActivityClass()));
			tabHost.addTab(tabSpec);
		}
	}
}
