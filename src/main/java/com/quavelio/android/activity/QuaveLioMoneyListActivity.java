package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.fragment.QuaveLioMoneyListFragment;
import com.quavelio.android.util.Utils;

/**
 * 项目列表: the "项目列表" row of the home screen opens the whole product list here.
 */
public class QuaveLioMoneyListActivity extends FragmentActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private QuaveLioMoneyListFragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quavelio_money_activity_list);
		// The list fragment keeps the screen that hosts it.
		QuaveLioMoneyListFragment.instance = this;
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_centerText.setText("项目列表");

		fragment = new QuaveLioMoneyListFragment();
		getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commit();

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Same hand-on as QuaveLioProductActivity: the list reloads after the detail screen (222).
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 222 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
