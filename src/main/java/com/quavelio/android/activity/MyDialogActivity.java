/*
 * Shows a dialog-style screen whose title and message come from the starting Intent's "extra" and
 * "text" strings. The "isRunning" extra picks which of two button rows is visible. The confirm
 * buttons only close the screen; the cancel button starts the app's own launch activity in a new
 * task and then closes. onCreate must look up the views first, because initData and setListener
 * both use them.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;

public class MyDialogActivity extends Activity {

	private Button confirm_btn;
	private String isNewVersion;
	private Button cancel_btn;
	private Button confirm_btn2;
	private Button neutral_btn;
	private String packageName;
	private boolean isRunning;
	private TextView tv_title;
	private TextView tv_message;
	private LinearLayout single_line;
	private LinearLayout ll_one;
	private LinearLayout ll_two;
	private int messageType;
	private LinearLayout second_line;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog);
		// Kept for the cancel button, which asks for this package's launch intent.
		packageName = getPackageName();
		Log.i("&&&", "MyDialogActivity");
		initView();
		initData();
		setListener();
	}

	private void initData() {

		Intent intent = getIntent();
		intent.getStringExtra("custom");
		String text = intent.getStringExtra("text");
		intent.getStringExtra("ticker");
		intent.getStringExtra("title");
		intent.getStringExtra("alias");
		String extra = intent.getStringExtra("extra");
		isRunning = intent.getBooleanExtra("isRunning", false);

		// The title shows the "extra" value, not the "title" extra. A missing extra gives null,
		// which TextView shows as empty text.
		tv_title.setText(extra);
		tv_message.setText(text);

		// isRunning defaults to false, so ll_two is shown unless the sender sets the extra to
		// true.
		if (isRunning) {
			ll_two.setVisibility(View.GONE);
			ll_one.setVisibility(View.VISIBLE);
		} else {
			ll_two.setVisibility(View.VISIBLE);
			ll_one.setVisibility(View.GONE);
		}
	}

	private void initView() {

		confirm_btn = (Button) findViewById(R.id.confirm_btn);
		confirm_btn2 = (Button) findViewById(R.id.confirm_btn2);
		cancel_btn = (Button) findViewById(R.id.cancel_btn);

		tv_title = (TextView) findViewById(R.id.title);
		tv_message = (TextView) findViewById(R.id.message);
		single_line = (LinearLayout) findViewById(R.id.single_line);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
	}

	private void setListener() {
		confirm_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent main = getPackageManager().getLaunchIntentForPackage(
						packageName);
				// setFlags replaces any flags already on the launch intent with
				// FLAG_ACTIVITY_NEW_TASK before the activity is started.
				main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(main);
				finish();
			}
		});
	}

}
