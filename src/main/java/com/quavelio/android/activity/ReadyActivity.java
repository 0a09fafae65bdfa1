/*
 * Entry screen with three buttons: login opens QuaveLioLoginActivity, register opens
 * QuaveLioRegisterActivity, and looklookBtn opens QuaveLioTabActivity. initView must run before
 * initEvent, since the listeners are attached to the views it looks up. No handler finishes this
 * activity, so Back returns here.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quavelio.android.R;

public class ReadyActivity extends Activity{
	private View loginBtn;
	private View regisBtn;
	private View lookBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.ready);
		initView();
		initEvent();
	}

	private void initEvent() {
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(ReadyActivity.this,QuaveLioLoginActivity.class);
				startActivity(intent);
			}
		});
		regisBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent1 = new Intent(ReadyActivity.this,QuaveLioRegisterActivity.class);
				startActivity(intent1);
			}
		});
		lookBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent2 = new Intent(ReadyActivity.this,QuaveLioTabActivity.class);
				startActivity(intent2);
			}
		});
	}

	private void initView() {
		loginBtn = findViewById(R.id.loginBtn);
		regisBtn = findViewById(R.id.regisBtn);
		lookBtn = findViewById(R.id.looklookBtn);
	}
	
}
