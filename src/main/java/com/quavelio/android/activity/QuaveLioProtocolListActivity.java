/*
 * Presents two protocol rows that both open QuaveLioContract, forwarding ids this screen received
 * as "investId" and "projectId" intent extras. initView must run first because initData and
 * initListener use the views it finds. initData copies the ids into fields, and the click
 * listeners read those fields later, at tap time.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * 购买协议
 */
public class QuaveLioProtocolListActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private LinearLayout ll_protocol_one,ll_protocol_two;
	private Intent intent;
	private String projectId;
	private String investId;
	private String transferor;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 setContentView(R.layout.bond_protocol);
		 initView();
		 initData();
		 initListener();
	}
	
	/**
	 * 初始化数据和传入值
	 */
	private void initData(){
		QuaveLioTitle_centerText.setText("协议");
		intent = getIntent();
		// getStringExtra returns null for a missing key, so a missing id is stored as null and
		// forwarded as a null extra.
		investId = intent.getStringExtra("investId");
		projectId = intent.getStringExtra("projectId");
		
	}
	
	/**
	 * 初始化控件事件
	 */
	private void initListener(){
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Closes on every tap, without the fast-double-click check used on the other
				// screens.
				finish();
			}
		});
		//借款合同执行
		ll_protocol_one.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The borrowing-contract row forwards both investId and projectId to
				// QuaveLioContract.
				Intent pintent = new Intent(QuaveLioProtocolListActivity.this, QuaveLioContract.class);
				pintent.putExtra("investId", investId);
				pintent.putExtra("projectId", projectId);
				startActivity(pintent);
				
			}
		});
		
		//债权转让执行
		ll_protocol_two.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The only difference from the row above is that no projectId extra is sent here,
				// just investId.
				Intent pintent = new Intent(QuaveLioProtocolListActivity.this, QuaveLioContract.class);
				pintent.putExtra("investId", investId);
				startActivity(pintent);
				
			
			}
		});
		
		
	}
	
	/**
	 * 初始化控件
	 */
	private void initView(){
		
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		ll_protocol_one = (LinearLayout) findViewById(R.id.ll_protocol_one);
		ll_protocol_two = (LinearLayout) findViewById(R.id.ll_protocol_two);

	}

}
