/*
 * Shows the "see more" screen: its back button closes the screen, and its registration entry opens
 * QuaveLioRegisterActivity. The entry is hidden when the "login" flag in the private "loginstate"
 * preferences is true and shown otherwise; a missing flag counts as logged out.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;

public class HomeMoreActivity extends Activity {
	private TextView mMore;
	private ImageView QuaveLioTitle_back;
	private View regisRedBag;
	private boolean login_ok;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_more);
		initView();
		initEvent();
	}
	
	private void initEvent() {
		QuaveLioTitle_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		regisRedBag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(HomeMoreActivity.this, QuaveLioRegisterActivity.class);
				startActivity(intent);
			}
		});
	}

	private void initView() {
		mMore = (TextView)findViewById(R.id.moreTv);
		mMore.setText(getResources().getString(R.string.see_more_tv));
		QuaveLioTitle_back = (ImageView) findViewById(R.id.QuaveLioTitle_back);
		regisRedBag = findViewById(R.id.regis_redBag);
		
		// The flag is read only once in onCreate, so a login made elsewhere leaves the entry
		// visible until the activity is created again.
		login_ok = getSharedPreferences("loginstate", MODE_PRIVATE).getBoolean("login",false);
		if (login_ok == true) {
			regisRedBag.setVisibility(View.GONE);
		}else{
			regisRedBag.setVisibility(View.VISIBLE);
		}
	}

}
