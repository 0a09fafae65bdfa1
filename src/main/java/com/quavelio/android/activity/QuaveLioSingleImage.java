/*
 * Shows the first picture of a notice saved in the "notice" SharedPreferences in an image button.
 * btn00 passes both pictures and both texts to QuaveLioMdialogOne and then closes this screen.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;

import com.quavelio.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class QuaveLioSingleImage extends Activity {
	private ImageButton ib;
	private DisplayImageOptions options;
	private String picture2;
	private String picture1;
	private String content1;
	private String content2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.single_dialiog_main);
		ib=(ImageButton) findViewById(R.id.ib);
		// An empty URI or a failed load both fall back to the logo; images are cached on disk and
		// decoded as RGB_565, which uses half the memory of ARGB_8888.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(1))
				// 设置显示圆角图片
				.build();
		SharedPreferences sp1 = getSharedPreferences("notice",
				MODE_PRIVATE);
		// A missing key yields the text "null", not a Java null, so the image URI and the extras
		// passed on are always non-null strings.
		picture1=sp1.getString("picture1", "null");
		picture2=sp1.getString("picture2", "null");
		content1=sp1.getString("content1", "null");
		content2=sp1.getString("content2", "null");
		ImageLoader.getInstance().displayImage(picture1, ib, options);
	}

	/**
	 * Closes this screen after launching the next one, so pressing back in QuaveLioMdialogOne does
	 * not return here.
	 */
	public void btn00(View v) {
		Intent mIntent = new Intent();
		mIntent.setClass(this, QuaveLioMdialogOne.class);
		Bundle bundle = new Bundle();
		bundle.putString("picture1", picture1);
		bundle.putString("picture2", picture2);
		bundle.putString("content1", content1);
		bundle.putString("content2", content2);
		mIntent.putExtras(bundle);
		startActivity(mIntent);
		finish();
	}
	@Override
	public void startActivity(Intent i) {
		super.startActivity(i);
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_out);
	}
}
