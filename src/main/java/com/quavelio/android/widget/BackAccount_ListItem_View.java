/*
 * Builds a list row that inflates back_account_list_item into itself and exposes three text fields
 * for an adapter to fill: a date, a number and an amount. Both constructors inflate the layout and
 * then call initLayout. initData and the colour setters therefore work only after construction has
 * found the views.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

public class BackAccount_ListItem_View extends RelativeLayout {
	public Context context;
	//日期
	public TextView debt_time;
	
	//债权编号
	public TextView debt_id;
	
	//收款金额
	public TextView income_account;

	public BackAccount_ListItem_View(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.back_account_list_item, this, true);
		initLayout();
	}

	public BackAccount_ListItem_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.back_account_list_item, this, true);
		initLayout();
	}

	/**
	 * Looks up the three TextViews in the inflated layout; if an id is missing from
	 * back_account_list_item, findViewById returns null and the field stays null.
	 */
	public void initLayout(){
		debt_id = (TextView) findViewById(R.id.debt_id);
		debt_time = (TextView) findViewById(R.id.debt_time);
		income_account = (TextView) findViewById(R.id.income_account);

	}

	
	/**
	 * 填充数据
	 * 
	 */
	public void initData(String debt_time_Text,String debt_id_Text,String income_account_Text){
		// The parameters come in time, id, amount order, unlike the order the fields are set here.
		debt_id.setText(debt_id_Text);
		debt_time.setText(debt_time_Text);
		income_account.setText(income_account_Text);
	}
	
	public void setDebt_idTextColor(int debt_idColor){
		debt_id.setTextColor(debt_idColor);
	}
	
	public void setDebt_timeTextColor(int debt_timeColor){
		debt_time.setTextColor(debt_timeColor);
	}
	public void setIncome_accountTextColor(int income_accountColor){
		income_account.setTextColor(income_accountColor);
	}

}
