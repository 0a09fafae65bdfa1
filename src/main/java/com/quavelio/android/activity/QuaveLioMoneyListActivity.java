package com.quavelio.android.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * 项目列表: the "项目列表" row of the home screen opens the whole product list here. It is
 * QuaveLioProductActivity without a "flag" extra (the fixed-term list), under its own title.
 */
public class QuaveLioMoneyListActivity extends QuaveLioProductActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.QuaveLioTitle_centerText)).setText("项目列表");
	}
}
