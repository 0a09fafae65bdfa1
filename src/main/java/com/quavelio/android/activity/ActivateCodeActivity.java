package com.quavelio.android.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

/**
 * 激活码, opened from the account screen. The app has no activation-code server call, so the
 * screen only shows its page.
 */
public class ActivateCodeActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_code);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		QuaveLioTitle_centerText.setText("激活码");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}
}
