/*
 * Base for tab screens: onCreate loads the tab host layout, caches the inflater, tab host and tab
 * widget, then calls the two empty hooks initTabitem and initTabSpec, in that order, for
 * subclasses to build their tabs. Subclasses must supply the tab count, id, intent, icon setter
 * and dot visibility setter. The helpers count, select or focus tabs by index.
 */
package com.quavelio.android.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;

import com.quavelio.android.R;

public abstract class TabHostActivity extends TabActivity
{
	private static final String TAG = "TabHostActivity";

	protected LayoutInflater mLayoutflater;
	protected TabHost mTabHost;
	protected TabWidget mTabWidget;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_tabhost);

		mLayoutflater = getLayoutInflater();
		mTabHost = getTabHost();
		mTabWidget = getTabWidget();

		// The hooks run after the three fields above are assigned, so overrides may use them.
		initTabitem();
		initTabSpec();
	}

	protected void initTabitem() {

	}

	protected void initTabSpec() {
	}

	protected int getTabCount() {
		return mTabHost.getTabWidget().getTabCount();
	}

	protected void setCurrentTab(int index) {
		mTabHost.setCurrentTab(index);
	}

	protected void focusCurrentTab(int index) {
		mTabWidget.focusCurrentTab(index);
	}

	protected abstract int getTabItemCount();
	protected abstract String getTabItemId(int position);
	protected abstract Intent getTabItemIntent(int position);
	protected abstract void setTabItemTextView(ImageView view, int position);
	protected abstract void setPointViewVisible(ImageView view, boolean visible);
}
