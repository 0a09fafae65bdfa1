/*
 * Shows one bill's details from string extras of the starting Intent: type, amount, transaction
 * number and details text. The "incomeOrExpenses" extra picks the layout. For "1" it shows the
 * type label on an alternate background with a "+" amount. Any other value shows a "-" amount and
 * leaves the type label as the layout defines it. initView runs before initData because initData
 * writes into the views it looks up.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

public class QuaveLioBillDetailsActivity extends QuaveLioActivity {
  private LinearLayout back;
  private TextView bill_type;
  private TextView transactionAmount;
  private TextView transactionNo;
  private TextView billDetails;
  private TextView QuaveLioTitle_centerText;
  private LinearLayout bill_type_background;

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.bill_details);
    initView();
    initData();
    initListener();
  }

  private void initListener() {
    back.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (Utils.isFastDoubleClick()) {
          return;
        }
        finish();
      }
    });
  }

  private void initData() {
    QuaveLioTitle_centerText.setText("账单详情");
    Intent intent = getIntent();
    // A string comparison: incomeOrExpenses "1" with transactionAmount "50.00" shows "+50.00",
    // while "2" or "01" shows "-50.00".
    if (intent.getStringExtra("incomeOrExpenses").equals("1")) {
      bill_type.setText(intent.getStringExtra("billType"));
      bill_type_background.setBackgroundResource(R.drawable.background2);
      transactionAmount.setText("+" + intent.getStringExtra("transactionAmount"));
      transactionNo.setText(intent.getStringExtra("transactionNo"));
      billDetails.setText(intent.getStringExtra("billDetails"));
    } else {
      transactionAmount.setText("-" + intent.getStringExtra("transactionAmount"));
      transactionNo.setText(intent.getStringExtra("transactionNo"));
      billDetails.setText(intent.getStringExtra("billDetails"));
    }
  }

  private void initView() {
    bill_type = (TextView) findViewById(R.id.bill_type);
    transactionAmount = (TextView) findViewById(R.id.transactionAmount);
    transactionNo = (TextView) findViewById(R.id.transactionNo);
    billDetails = (TextView) findViewById(R.id.billDetails);
    // 页面标题
    QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
    // 账本标签背景布局
    bill_type_background = (LinearLayout) findViewById(R.id.bill_type_background);
    // 返回键
    back = (LinearLayout) findViewById(R.id.back);
  }

}
