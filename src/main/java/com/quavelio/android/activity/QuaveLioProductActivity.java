package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.fragment.QuaveLioBondListFragment;
import com.quavelio.android.fragment.QuaveLioMoneyListFragment;
import com.quavelio.android.util.Utils;

/**
 * Product list opened from the home cards. The "flag" extra picks the list: "money" the
 * fixed-term products (QuaveLioMoneyListFragment), "bond" the debt transfers
 * (QuaveLioBondListFragment).
 */
public class QuaveLioProductActivity extends FragmentActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private Fragment fragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_product);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);

		String flag = getIntent().getStringExtra("flag");
		if ("bond".equals(flag)) {
			QuaveLioTitle_centerText.setText("债权转让");
			fragment = new QuaveLioBondListFragment();
		} else {
			QuaveLioTitle_centerText.setText("定期理财");
			fragment = new QuaveLioMoneyListFragment();
		}
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragmentLayout, fragment).commit();
		} else {
			fragment = getSupportFragmentManager().findFragmentById(R.id.fragmentLayout);
		}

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
		// The lists open the detail screens with request code 222. A request a fragment made
		// comes back to that fragment through super; one made under this activity is handed on
		// here, so the list reloads when the detail screen saved "isRefresh".
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 222 && fragment != null) {
			fragment.onActivityResult(requestCode, resultCode, data);
		}
	}
}
