/*
 * Shows a single picture and text passed in through the "picture2" and "content2" extras, with the
 * image loaded by Universal Image Loader. If the URI is empty or loading fails, the logo is shown
 * instead. btn_iv_two then opens QuaveLioDoubleImage and closes this screen.
 */
package com.quavelio.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class QuaveLioMdialogTwo extends Activity {

	private TextView dia_content_two;
	private ImageView dia_iv_two;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mdialog_two);
		
		dia_content_two = (TextView) findViewById(R.id.dia_content_two);
		dia_iv_two = (ImageView) findViewById(R.id.dia_iv_two);
		
		/**Universal Image Loader 图片显示配置*/
		options = new DisplayImageOptions.Builder()
		// 设置图片Uri为空的时候显示的图片
		.showImageForEmptyUri(R.drawable.logo)
		// 设置图片加载失败的时候显示的图片
		.showImageOnFail(R.drawable.logo)
		// 加载前重置View，下载的图片缓存在SD卡中
		.resetViewBeforeLoading(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.RGB_565)
		// 考虑JPEG图像EXIF参数（旋转，翻转）
		.considerExifParams(true)
		// 设置显示动画
		.displayer(new FadeInBitmapDisplayer(300))
		.displayer(new RoundedBitmapDisplayer(1))// 圆角显示

		.build();
		
		Intent intent = getIntent();
		// The starting intent must carry extras; without any, bundle is null and the next line
		// throws.
		Bundle bundle = intent.getExtras();
		String picture2 = bundle.getString("picture2");
		String content2 = bundle.getString("content2");
		// Loads in the background, showing the logo if picture2 is empty or the download fails.
		ImageLoader.getInstance().displayImage(picture2, dia_iv_two, options);
		dia_content_two.setText(content2);
		
	}
	/**
	 * 跳转另一个Activity
	 * @param v 被点击的View
	 */
	public void btn_iv_two(View v){
		Intent i = new Intent(this, QuaveLioDoubleImage.class);
		startActivity(i);
		// Finishing here means Back from QuaveLioDoubleImage skips this screen.
		finish();
	}

}
