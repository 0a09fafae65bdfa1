/*
 * Shows a result screen whose name text comes from the stateName extra and whose prize image
 * appears only when the shuangdanActivityResult extra equals "2". initView hides the set button,
 * centre text and right text of the shared title bar. initEvent wires the back view to close the
 * screen, the OK button to open LiveDateActivity and close this one, and a tap on the image to
 * swap its drawable.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;

public class StateActivity extends Activity {
	private View back;
	private View btnOk;
	private ImageView imgJiangPin;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_state);
		initView();
		initEvent();
	}

	private void initEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				StateActivity.this.finish();
			}
		});
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(StateActivity.this,LiveDateActivity.class);
				startActivity(intent);
				// Finishing after starting LiveDateActivity removes this screen from the back
				// stack, so Back from there does not return here.
				StateActivity.this.finish();
			}
		});
		imgJiangPin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the drawable changes; further taps set the same image again.
				imgJiangPin.setImageDrawable(getResources().getDrawable(R.drawable.jiangpin02));
			}
		});
	}

	private void initView() {
		View QuaveLioTitle_Set = findViewById(R.id.QuaveLioTitle_Set);
		TextView QuaveLioTitle_centerText = (TextView)findViewById(R.id.QuaveLioTitle_centerText);
		TextView titleTv = (TextView)findViewById(R.id.QuaveLioTitle_right);
		back = findViewById(R.id.QuaveLioTitle_back);
		btnOk = findViewById(R.id.button_ok);
		imgJiangPin = (ImageView) findViewById(R.id.imgJiangpin);
		
		titleTv.setVisibility(View.GONE);
		QuaveLioTitle_Set.setVisibility(View.GONE);
		QuaveLioTitle_centerText.setVisibility(View.GONE);
		TextView investName = (TextView) findViewById(R.id.stateName);
		String sStateName = this.getIntent().getStringExtra("stateName");
		// A missing or empty extra leaves the layout's own text in place.
		if (null != sStateName && !sStateName.equals("")) {
			investName.setText(sStateName);
		}
		String sar = this.getIntent().getStringExtra("shuangdanActivityResult");
		// Any other value, or none, leaves the image at its layout visibility.
		if (null != sar && !sar.equals("")) {
			if (sar.equals("2")) {
				imgJiangPin.setVisibility(View.VISIBLE);
			}
		}
	}
	
}
