/*
 * Hosts the main tab bar with four screens: money, messages, my account and about us. initTabitem
 * fills mItems, and initTabSpec then builds one tab per item with the item's icon as the indicator
 * and its intent as the content. The tab id is the item's position, which lets the change listener
 * hide the unread dot kept for tab 1. The activity is added to Const.activityList in onCreate and
 * removed in onDestroy, which also dismisses any open version dialog.
 */
package com.quavelio.android.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Const;

import java.util.ArrayList;
import java.util.List;

import com.quavelio.android.bean.Version;
import com.quavelio.android.widget.LongdaiAlertDialog;

public class QuaveLioMainActivity_UN extends TabHostActivity {

	/**
	 * 日志标签
	 */
	private static final String TAG = "MainActivity";
	
	/**
	 * Tab order source: getTabItemCount, getTabItemIntent and setTabItemTextView all read this
	 * list, so initTabitem must have run before initTabSpec.
	 */
	List<TabItem> mItems;
	/**
	 * 获取最新版本指令
	 */
	public static final int GETVERSION = 4;

	/**
	 * 消息tab
	 */
	TabItem msg;

	/**
	 * 显示未读消息——小圆点
	 */
	private ImageView point;

	/**
	 * 版本更新升级提示对话框
	 */
	private LongdaiAlertDialog mUpdateAlertDialog;

	/**
	 * 版本更新Dialog升级对话框为自己自定义的Dialog布局
	 */
	private AlertDialog dialog;


	/**
	 * 初始化tabItem
	 */
	@Override
	protected void initTabitem() {

		// Each tab's intent is the screen setContent shows for it. setTabItemTextView reads just the
		// icon, so the labels here are all the same.
		TabItem money = new TabItem(R.drawable.fotune_bg, new Intent(this, QuaveLioMoneyActivity.class), "首页");
		TabItem my = new TabItem(R.drawable.account_bg, new Intent(this, QuaveLioMyAccountActivity.class), "首页");
		msg = new TabItem(R.drawable.message_bg, new Intent(this, QuaveLioAnnouncementActivity.class), "首页");
		TabItem setting = new TabItem(R.drawable.more_bg, new Intent(this, QuaveLioAboutUsActivity.class), "首页");
		
		mItems = new ArrayList<TabItem>();
		
		
		// The add order sets the positions: money 0, msg 1, my 2, setting 3, so position 1 and tab
		// id "1" are the message tab.
		mItems.add(money);
		mItems.add(msg);
		mItems.add(my);
		mItems.add(setting);

		// 0xFFFFFFFF is opaque white in ARGB.
		getTabWidget().setBackgroundColor(0xFFFFFFFF);
		
	}

	/**
	 * 初始化tabspec
	 */
	@Override
	protected void initTabSpec() {
		super.initTabSpec();
		Log.i(TAG, "initTabSpec");
		// 增加tabspec
		int count = getTabItemCount();
		for (int i = 0; i < count; i++) {
			// tabwidget中每个tab显示的view
			View tabItem = getLayoutInflater().inflate( R.layout.ui_tabhost_item, null);
			
			ImageView tvTabItem = (ImageView) tabItem.findViewById(R.id.tab_itme_txt);
			
			setTabItemTextView(tvTabItem, i);
			// Only the message tab's dot view is kept, so point stays null while fewer than two
			// tabs are built.
			if (i == 1) {
				point = (ImageView) tabItem.findViewById(R.id.point);
			}

			// 构造tabspec
			String tabItemId = getTabItemId(i);
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tabItemId);
			tabSpec.setIndicator(tabItem);
			tabSpec.setContent(getTabItemIntent(i));
			// 把tabspec加入tabhost
			mTabHost.addTab(tabSpec);
		}
		
		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

			@Override
			public void onTabChanged(String tabId) {
				// Opening the message tab hides its unread dot; the null check covers a dot view
				// that was never found.
				if (tabId.equals("1") && point != null)
					point.setVisibility(View.GONE);
			}
		});
	}


	/**
	 * 第一次启动页面刷新
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(TAG, "---------this is MainAcitvity--------");
		//加入Activity到栈中
		Const.activityList.add(this);
		// Opens on the money tab, position 0.
		setCurrentTab(0);
	}




	@Override
	protected void setTabItemTextView(ImageView imageView, int position) {
		imageView.setBackgroundResource(mItems.get(position).getIcon());

	}
	
	@Override
	protected void setPointViewVisible(ImageView imageView, boolean isVisible) {
		if (isVisible)
			imageView.setVisibility(View.VISIBLE);
		else
			imageView.setVisibility(View.GONE);
	}

	@Override
	protected String getTabItemId(int position) {
		// Position as a decimal string, e.g. 1 becomes "1", the id onTabChanged compares against.
		return String.valueOf(position);
	}

	@Override
	protected Intent getTabItemIntent(int position) {
		return mItems.get(position).getIntent();
	}



	@Override
	protected int getTabItemCount() {
		return mItems.size();
	}

	/**
	 * 版本更新
	 */
	private void initVersionDialog(Version serverVersion) {
	
		LayoutInflater layoutInflater = LayoutInflater.from(QuaveLioMainActivity_UN.this);
		// The custom version_dialog layout is the dialog's whole view; the dialog is kept in the
		// field so onDestroy can dismiss it.
		View viewDialog = layoutInflater.inflate(R.layout.version_dialog, null);
		
		TextView contentText = (TextView) viewDialog.findViewById(R.id.content);
		Button button = (Button) viewDialog.findViewById(R.id.update_now);
		try {
			AlertDialog.Builder build = new AlertDialog.Builder(QuaveLioMainActivity_UN.this);
			build.setView(viewDialog);
			dialog = build.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
	}


	/**
	 * 关闭对话框，把当前Activity移出栈中
	 */
	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the activity that owns its window.
		if (dialog != null) {
			dialog.dismiss();
		}
		//从栈中移除Activity
		Const.activityList.remove(this);
		super.onDestroy();
	}

}
