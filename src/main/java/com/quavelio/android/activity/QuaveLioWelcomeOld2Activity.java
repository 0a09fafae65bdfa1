/*
 * Shows an older image guide: one ImageView per drawable in images is paged in a ViewPager through
 * MyPageAdapter. The ll bar, holding the register, login and enter actions, is visible only while
 * the fourth page is selected. Those actions get their click listeners only when that page is
 * selected, not in onCreate. Before each image is used, its bounds are read to work out a sample
 * size.
 */
package com.quavelio.android.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.quavelio.android.adapter.MyPageAdapter;

import java.util.ArrayList;

public class QuaveLioWelcomeOld2Activity extends QuaveLioActivity {
	private ViewPager vp;
	/**
	 * Pages follow this array order, so the fourth entry is the page that shows the action bar.
	 */
	private int[] images = { R.drawable.welcome_n1, R.drawable.welcome_n3,
			R.drawable.welcome_n2, R.drawable.welcome_n4, };
	private LinearLayout button_1;
	private LinearLayout button_2;
	private TextView come_in;
	private LinearLayout ll;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_userguide_viewpager);
		button_1 = (LinearLayout)findViewById(R.id.button_1);
		button_2 = (LinearLayout)findViewById(R.id.button_2);
		ll = (LinearLayout)findViewById(R.id.ll);
		come_in = (TextView)findViewById(R.id.come_in);
		
		vp = (ViewPager)findViewById(R.id.userguide_viewpager);
		ArrayList<ImageView> myViewPage = new ArrayList<ImageView>();
		for (int i = 0; i < images.length; i++) {
			ImageView iv = new ImageView(this);
			BitmapFactory.Options opts = new BitmapFactory.Options();//创建一个bitmap的参数对象
			
			// With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
			// does not build the pixel data.
			opts.inJustDecodeBounds = true;
			
			BitmapFactory.decodeResource(this.getResources(), images[i], opts);//这个bitmap中加入了上面的配置对象
			
			//下面就是缩放
			
			int imageHeight = opts.outHeight;
			int imageWidth = opts.outWidth;
			WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
			final int windowHeight = wm.getDefaultDisplay().getHeight();
			final int windowWidth = wm.getDefaultDisplay().getWidth();
			
			
			// Integer division picks the larger ratio, but only when the two ratios differ and the
			// smaller is at least 1. Example on a 1080x1920 screen: a 3240x3840 image gives scaleX
			// 3 and scaleY 2, so scale is 3. A 2160x3840 image gives 2 and 2, so scale stays 1.
			int scaleX = imageWidth/windowWidth;
			int scaleY = imageHeight/windowHeight;
			int scale = 1;
			if(scaleX>scaleY&&scaleY>=1){
				scale = scaleX;
			}
			if(scaleX<scaleY&&scaleX>=1){
				scale = scaleY;
			}
			
			opts.inJustDecodeBounds = false;//从新开启，回来
			opts.inSampleSize = scale;
			BitmapFactory.decodeResource(this.getResources(), images[i], opts);
			
			
    		iv.setBackgroundResource(images[i]);
			// The tag stores the page index of each view.
			iv.setTag(i);
			myViewPage.add(iv);
			
		}
		vp.setAdapter(new MyPageAdapter(this, myViewPage));
		
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			
			

			@Override
			public void onPageSelected(int position) {
				
					// Index 3 is the fourth page; on any other page the bar is set to GONE so it
					// takes no space.
					if (position == 3) {
						ll.setVisibility(View.VISIBLE);
						// New listeners replace the old ones each time this page is selected
						// again.
						button_1.setOnClickListener(new View.OnClickListener(){

							@Override
							public void onClick(View v) {
								
									
									Intent intent = new Intent(QuaveLioWelcomeOld2Activity.this, QuaveLioRegisterActivity.class);
									startActivity(intent);
								
								
							}
						});
						
						button_2.setOnClickListener(new View.OnClickListener(){

							

							@Override
							public void onClick(View v) {
								
								
									
									Intent intent = new Intent(QuaveLioWelcomeOld2Activity.this, QuaveLioLoginActivity.class);
									startActivity(intent);
								
								
							}
						});
						come_in.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								
									Intent intent = new Intent(QuaveLioWelcomeOld2Activity.this, QuaveLioTabActivity.class);
									startActivity(intent);
									// Finishing here keeps Back on the tab screen from returning
									// to the guide.
									finish();
								
							}
						});
					} else {
						ll.setVisibility(View.GONE);
					}
				
				
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
				
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
}
