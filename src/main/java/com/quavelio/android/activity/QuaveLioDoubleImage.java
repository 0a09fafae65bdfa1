/*
 * Shows a pushed notice of one or two images with texts in a dialog-styled activity. onCreate
 * reads the image URLs and texts from the "notice" preferences, loads the images through the
 * shared ImageLoader, and hides the second panel when the second URL is empty. initView then
 * attaches the listeners. A tap on mBoss closes the activity. Taps on each image switch between an
 * expanded state, where that image's text panel slides and the other image fades and shrinks, and
 * the collapsed state. i and j hold each image's state, and x marks the single-image case.
 */
package com.quavelio.android.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quavelio.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @Description: 消息推送 图片推送
 */
public class QuaveLioDoubleImage extends Activity {

	private RelativeLayout mBoss, mMk, mMk1;
	private LinearLayout mWen1, mWen2;
	private ImageView mTu1, mTu2;
	/**
	 * x is set to 1 in onCreate when picture2 is empty. The mTu1 handler then moves mBoss by
	 * dp_115 instead of dp_60.
	 */
	int x = 0, y = 1;// 只设置一张图片x为1，两张图片x为0
	private String picture1, picture2, content1, content2;
	private TextView mgbb, mGcc;
	/**
	 * These are pixel sizes from dip2px, computed once in onCreate before any listener can run, so
	 * every slide distance matches the screen density.
	 */
	private int dp_60, dp_270, dp_160, dp_180, dp_115;
	private ScrollView mSv;
	private DisplayImageOptions options;
	/**
	 * i and j are the toggles for mTu1 and mTu2: 0 means collapsed and 1 means expanded. k is read
	 * in mTu1's handler; while it is 0, collapsing makes mTu2 visible.
	 */
	int i = 0, j = 0, k = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_my);
		// Touches outside the window bounds close the activity.
		setFinishOnTouchOutside(true);

		dp_60 = dip2px(this, 60);
		dp_270 = dip2px(this, 270);
		dp_160 = dip2px(this, 160);
		dp_180 = dip2px(this, 180);
		dp_115 = dip2px(this, 115);

		mBoss = (RelativeLayout) findViewById(R.id.rl_boss);
		mWen1 = (LinearLayout) findViewById(R.id.ll_wen1);
		mWen2 = (LinearLayout) findViewById(R.id.ll_wen2);
		mTu1 = (ImageView) findViewById(R.id.iv_tu1);
		mTu2 = (ImageView) findViewById(R.id.iv_tu2);

		mMk = (RelativeLayout) findViewById(R.id.rl_mk);
		mMk1 = (RelativeLayout) findViewById(R.id.rl_mk1);

		mgbb = (TextView) findViewById(R.id.tv_gbb);
		mGcc = (TextView) findViewById(R.id.tv_gcc);

		mSv = (ScrollView) findViewById(R.id.av_sv);
		// Both images use these options. An empty URI or a failed load shows the logo, the view is
		// cleared before each load, and the bitmap is decoded as RGB_565 and scaled exactly to the
		// view.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.displayer(new RoundedBitmapDisplayer(1)).build();

		// Mode 0 is private mode. Keys missing from the file return the four-letter string "null".
		// That value is not empty, so the second panel stays visible when the key is missing.
		SharedPreferences sp = getSharedPreferences("notice", 0);
		picture1 = sp.getString("picture1", "null");
		picture2 = sp.getString("picture2", "null");
		content1 = sp.getString("content1", "null");
		content2 = sp.getString("content2", "null");
		System.out.println("=======11111111111111111111111111111111111========" + picture1
				+ "==" + picture2 + "======" + content1 + "======================");
		// An empty picture2 selects the single-image layout: x becomes 1 and mMk1 leaves the
		// layout.
		if (picture2.equals("") || picture2.equals(null)) {
			x = 1;
			mMk1.setVisibility(View.GONE);

		}

		ImageLoader.getInstance().displayImage(picture1, mTu1, options);
		// In the single-image case picture2 is empty, so showImageForEmptyUri puts the logo in
		// mTu2.
		ImageLoader.getInstance().displayImage(picture2, mTu2, options);
		mgbb.setText(content1);
		mGcc.setText(content2);

		// The listeners are attached after the views and x are set, because the handlers read
		// both.
		initView();
	}

	public void initView() {
		mBoss.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});

		mTu1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (i) {
				// Expanding raises mMk so it draws above its siblings. It also makes mWen1 opaque
				// and mWen2 transparent within 20 ms.
				case 0:
					mMk.bringToFront();
					ObjectAnimator oa13 = ObjectAnimator.ofFloat(
							QuaveLioDoubleImage.this.mWen1, "alpha", 1f);
					oa13.setDuration(20);
					oa13.start();
					ObjectAnimator oa = ObjectAnimator.ofFloat(mTu2, "alpha",
							0.6f, 0.0f);
					oa.setDuration(150);

					ObjectAnimator oa1 = ObjectAnimator.ofFloat(mTu2, "scaleX",
							1.0f, 0.7f);

					ObjectAnimator oa2 = ObjectAnimator.ofFloat(mTu2, "scaleY",
							1.0f, 0.7f);
					oa2.setDuration(200);
					oa1.setDuration(200);

					AnimatorSet animatorSet = new AnimatorSet();// 组合动画
					animatorSet.playTogether(oa, oa1, oa2); // 设置动画
					animatorSet.start();

					ObjectAnimator oa16 = ObjectAnimator.ofFloat(mWen2,
							"alpha", 0.0f);
					oa16.setDuration(20);
					oa16.start();

					// At density 2, the single-image case lifts mBoss by 230 px (dp_115) and the
					// two-image case by 120 px (dp_60). Case 1 takes the same branch, so mBoss
					// returns to 0.
					if (x == 1) {
						ObjectAnimator oa3 = ObjectAnimator.ofFloat(mBoss,
								"translationY", 0.0f, -dp_115);
						oa3.setDuration(250);
						oa3.start();
					} else {
						ObjectAnimator oa3 = ObjectAnimator.ofFloat(mBoss,
								"translationY", 0.0f, -dp_60);
						oa3.setDuration(250);
						oa3.start();
					}

					ObjectAnimator oa4 = ObjectAnimator.ofFloat(mWen1,
							"translationY", 0.0f, dp_270);
					oa4.setDuration(300);
					oa4.start();

					i = 1;
					break;
				// Collapsing moves mWen1 back from dp_270 to 0 and mBoss back to 0. mTu2 fades in
				// from alpha 0 and grows from scale 0.5 to full size.
				case 1:
					if (k == 0) {
						mTu2.setVisibility(View.VISIBLE);
					}
					ObjectAnimator oa5 = ObjectAnimator.ofFloat(mWen1,
							"translationY", dp_270, 0.0f);
					oa5.setDuration(300);
					oa5.start();

					if (x == 1) {
						ObjectAnimator oa6 = ObjectAnimator.ofFloat(mBoss,
								"translationY", -dp_115, 0.0f);
						oa6.setDuration(250);
						oa6.start();
					} else {
						ObjectAnimator oa6 = ObjectAnimator.ofFloat(mBoss,
								"translationY", -dp_60, 0.0f);
						oa6.setDuration(250);
						oa6.start();
					}
					ObjectAnimator oa7 = ObjectAnimator.ofFloat(mTu2, "alpha",
							0.0f, 1.0f);
					oa7.setDuration(300);

					ObjectAnimator oa8 = ObjectAnimator.ofFloat(mTu2, "scaleX",
							0.5f, 1.0f);
					oa8.setDuration(300);
					ObjectAnimator oa9 = ObjectAnimator.ofFloat(mTu2, "scaleY",
							0.5f, 1.0f);
					oa9.setDuration(300);

					AnimatorSet animatorSet1 = new AnimatorSet();// 组合动画
					animatorSet1.playTogether(oa7, oa8, oa9); // 设置动画
					animatorSet1.start();
					// Resetting i makes the next tap expand again.
					i = 0;
					break;
				}

			}

		});
		mTu2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				switch (j) {
				case 0:
					mMk1.bringToFront();
					// mTu1 ignores taps while mTu2 is expanded, so mTu1's toggle cannot start in
					// the middle of this state. Case 1 turns clicks back on.
					mTu1.setClickable(false);
					ObjectAnimator oa18 = ObjectAnimator.ofFloat(mWen2,
							"alpha", 1f);
					oa18.setDuration(20);
					oa18.start();

					ObjectAnimator oa13 = ObjectAnimator.ofFloat(
							QuaveLioDoubleImage.this.mWen1, "alpha", 0.0f);
					oa13.setDuration(20);
					oa13.start();

					ObjectAnimator oa = ObjectAnimator.ofFloat(mTu1, "alpha",
							0.9f, 0.0f);
					oa.setDuration(250);

					ObjectAnimator oa1 = ObjectAnimator.ofFloat(mTu1, "scaleX",
							1.0f, 0.7f);
					oa1.setDuration(250);
					ObjectAnimator oa5 = ObjectAnimator.ofFloat(mTu1, "scaleY",
							1.0f, 0.7f);
					oa5.setDuration(250);

					AnimatorSet animatorSet = new AnimatorSet();// 组合动画
					animatorSet.playTogether(oa, oa1, oa5); // 设置动画
					animatorSet.start();

					// mMk1 slides up by dp_270 while performAnimate grows mSv to dp_180 and mWen2
					// slides down by dp_160. All three last 330 ms, so they finish together.
					ObjectAnimator oa9 = ObjectAnimator.ofFloat(mMk1,
							"translationY", 0.0f, -dp_270);
					oa9.setDuration(330);
					oa9.start();

					performAnimate();
					ObjectAnimator oa3 = ObjectAnimator.ofFloat(mWen2,
							"translationY", 0.0f, dp_160);
					oa3.setDuration(330);
					oa3.start();

					j = 1;
					break;
				// Collapsing reverses the three moves over 370 ms. The height change in
				// performAnimate2 stays at 330 ms. mTu1 fades back in from scale 0.5.
				case 1:
					mTu1.setClickable(true);
					ObjectAnimator oa10 = ObjectAnimator.ofFloat(mMk1,
							"translationY", -dp_270, 0.0f);
					oa10.setDuration(370);
					oa10.start();

					performAnimate2();

					ObjectAnimator oa11 = ObjectAnimator.ofFloat(mWen2,
							"translationY", dp_160, 0.0f);
					oa11.setDuration(370);
					oa11.start();

					ObjectAnimator oa00 = ObjectAnimator.ofFloat(mTu1, "alpha",
							0.0f, 1.0f);
					oa00.setDuration(250);

					ObjectAnimator oa12 = ObjectAnimator.ofFloat(mTu1, "scaleX",
							0.5f, 1.0f);
					oa12.setDuration(250);
					ObjectAnimator oa15 = ObjectAnimator.ofFloat(mTu1, "scaleY",
							0.5f, 1.0f);
					oa15.setDuration(250);

					AnimatorSet animatorSet2 = new AnimatorSet();// 组合动画
					animatorSet2.playTogether(oa00, oa12, oa15); // 设置动画
					animatorSet2.start();
					j = 0;
					break;
				}
			}
		});

	}

	/**
	 * Animates mSv's layout height to dp_180. Because ObjectAnimator gets only an end value, it
	 * reads the start value through ViewWrapper.getHeight.
	 */
	private void performAnimate() {
		ViewWrapper wrapper = new ViewWrapper(mSv);
		int end_height = dp_180;
		ObjectAnimator anim = ObjectAnimator.ofInt(wrapper, "height", end_height);
		anim.setDuration(330).start();
	}

	/**
	 * Shrinks mSv's layout height to 0 px, in the same way as performAnimate.
	 */
	private void performAnimate2() {
		ViewWrapper wrapper = new ViewWrapper(mSv);
		int end_height = 0;
		ObjectAnimator anim = ObjectAnimator.ofInt(wrapper, "height", end_height);
		anim.setDuration(330).start();
	}

	/**
	 * Exposes the layout-params height as an int property named "height", so ObjectAnimator can
	 * find getHeight and setHeight by reflection. View's own getHeight returns the measured height
	 * and has no setter.
	 */
	private static class ViewWrapper {

		private View mTarget;

		public ViewWrapper(View target) {
			mTarget = target;
		}

		public int getHeight() {
			return mTarget.getLayoutParams().height;
		}

		public void setHeight(int height) {
			// Changing the params alone does not redo layout. requestLayout makes each animated
			// value take effect.
			mTarget.getLayoutParams().height = height;
			mTarget.requestLayout();
		}
	}

	/**
	 * Converts dp to px and rounds to the nearest pixel. At density 1.5, 115 dp gives 172.5 + 0.5
	 * = 173. At density 2.0, 60 dp gives 120.5, which the cast truncates to 120.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

}
