/*
 * Shows the figures of one repayment that arrive as String extras. onCreate looks up the views,
 * fills them once from the starting intent, then wires two taps: back closes the screen, and the
 * detail row starts the project screen with the incoming extras passed on.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

/**
 * One investment awaiting repayment, opened from ReturnedMoneyFragment with the row's figures
 * (all Strings): BidAmount, AmountRecovered, AmountToBeReceived, AmountOfMonthlyIncome,
 * TenderSchedule, InvestId and the project id. "项目详情" opens the project with the same extras.
 */
public class QuaveLioMoneyDetailsActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private TextView bidAmount, amountRecovered, amountToBeReceived, amountOfMonthlyIncome, tenderSchedule;
	private View detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duomei_money_details_activity);
		// initView has to run before initData and initListener, because both use the view fields
		// it fills and would throw NullPointerException on fields still null.
		initView();
		initData();
		initListener();
	}

	private void initView() {
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		bidAmount = (TextView) findViewById(R.id.bidAmount);
		amountRecovered = (TextView) findViewById(R.id.amountRecovered);
		amountToBeReceived = (TextView) findViewById(R.id.amountToBeReceived);
		amountOfMonthlyIncome = (TextView) findViewById(R.id.amountOfMonthlyIncome);
		tenderSchedule = (TextView) findViewById(R.id.tenderSchedule);
		detail = findViewById(R.id.detail);
	}

	private void initData() {
		QuaveLioTitle_centerText.setText("回款详情");
		Intent intent = getIntent();
		bidAmount.setText(intent.getStringExtra("BidAmount"));
		amountRecovered.setText(intent.getStringExtra("AmountRecovered"));
		amountToBeReceived.setText(intent.getStringExtra("AmountToBeReceived"));
		amountOfMonthlyIncome.setText(intent.getStringExtra("AmountOfMonthlyIncome"));
		// The schedule arrives as a bare number and gets its percent sign here, e.g. "75" shows as
		// "75%"; the other four figures are shown exactly as received.
		tenderSchedule.setText(intent.getStringExtra("TenderSchedule") + "%");
	}

	private void initListener() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap is ignored while Utils.isFastDoubleClick returns true, so a quick second
				// tap does not close the screen twice.
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
		detail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					Intent intent = new Intent(QuaveLioMoneyDetailsActivity.this, QuaveLioInvestDetailActivity.class);
					// putExtras(Intent) copies every extra of the intent that started this screen,
					// so the project screen gets the project id and the figures without this code
					// naming each key.
					intent.putExtras(getIntent());
					startActivity(intent);
				}
			}
		});
	}
}
