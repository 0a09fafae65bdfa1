/*
 * Shows a welcome screen with three tappable areas: two open the registration and login screens on
 * top of this one, and the third opens the tab screen and closes this one. onCreate inflates the
 * layout, then looks up the views, then attaches the click listeners. Every click handler does
 * nothing when Utils.isFastDoubleClick() returns true.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

public class QuaveLioWelcome5Activity extends QuaveLioActivity {
	private LinearLayout button_1;
	private LinearLayout button_2;
	private TextView come_in;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_in_app);
		
		// initView must run before initListener, because the listeners are attached to the fields
		// that initView fills from the layout.
		initView();
		initData();
		initListener();
	}

	private void initData() {

		
	}

	private void initListener() {
		button_1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
					if(!Utils.isFastDoubleClick()){
						// This screen is not finished here, so leaving registration with Back
						// returns to this welcome screen.
						Intent intent = new Intent(QuaveLioWelcome5Activity.this, QuaveLioRegisterActivity.class);
						startActivity(intent);
					}
				
				
			}
		});
		
		button_2.setOnClickListener(new View.OnClickListener(){

			

			@Override
			public void onClick(View v) {
				
					if(!Utils.isFastDoubleClick()){
						Intent intent = new Intent(QuaveLioWelcome5Activity.this, QuaveLioLoginActivity.class);
						// The same "fromWelcome" extra is set by QuaveLioWelcomeFirstActivity
						// when it opens the login screen.
						intent.putExtra("fromWelcome", true);
						startActivity(intent);
					}
				
				
			}
		});
		come_in.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!Utils.isFastDoubleClick()){
				Intent intent = new Intent(QuaveLioWelcome5Activity.this, QuaveLioTabActivity.class);
				startActivity(intent);
				// finish() removes this screen from the back stack, so Back from the tab screen
				// does not return here.
				finish();
				}
			}
		});
		
	}

	private void initView() {
		button_1 = (LinearLayout)findViewById(R.id.button_1);
		button_2 = (LinearLayout)findViewById(R.id.button_2);
		come_in = (TextView)findViewById(R.id.come_in);
		
	}
	

}
