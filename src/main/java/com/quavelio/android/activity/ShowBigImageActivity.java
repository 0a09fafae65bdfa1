/*
 * Pages through a list of image URLs in a ViewPager, one zoomable GestureImageView per page,
 * loaded by Universal Image Loader. onCreate reads the extras, builds display options shared by
 * all pages, attaches the adapter and a page listener, and then jumps to the requested page.
 * showInfo keeps the caption and the counter in step with the selected page. The adapter and
 * showInfo both read bigImage, which is why a missing extra is replaced by an empty list.
 */
package com.quavelio.android.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.polites.android.GestureImageView;
import com.quavelio.android.R;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;

/**
 * Full-size pictures of a project detail page, one page each, to zoom and pan. Extras: bigImage
 * (the URLs), bigImageName (a name per URL, may be null), position (the page to open), title.
 */
public class ShowBigImageActivity extends QuaveLioActivity {
	private LinearLayout back;
	private TextView QuaveLioTitle_centerText;
	private ViewPager vp_show_bigImage;
	private TextView tv_imageName;
	private TextView tv_image_info;
	private ArrayList<String> bigImage;
	/**
	 * May be null or shorter than bigImage; showInfo checks both before reading a name.
	 */
	private ArrayList<String> bigImageName;
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_show);
		back = (LinearLayout) findViewById(R.id.back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		vp_show_bigImage = (ViewPager) findViewById(R.id.vp_show_bigImage);
		tv_imageName = (TextView) findViewById(R.id.tv_imageName);
		tv_image_info = (TextView) findViewById(R.id.tv_image_info);

		Intent intent = getIntent();
		bigImage = intent.getStringArrayListExtra("bigImage");
		bigImageName = intent.getStringArrayListExtra("bigImageName");
		// After this bigImage is never null, so getCount and showInfo can call size() without a
		// check; with no URLs the pager simply has zero pages.
		if (bigImage == null) {
			bigImage = new ArrayList<String>();
		}
		int position = intent.getIntExtra("position", 0);
		QuaveLioTitle_centerText.setText(intent.getStringExtra("title"));

		// One options object serves every page: a null URL or a failed load shows the logo,
		// downloads are cached on disk, and RGB_565 uses two bytes per pixel instead of
		// ARGB_8888's four, halving memory for large pictures.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.logo)
				.showImageOnFail(R.drawable.logo)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		vp_show_bigImage.setAdapter(new ImagePagerAdapter());
		vp_show_bigImage.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showInfo(position);
			}
		});
		vp_show_bigImage.setCurrentItem(position);
		// Called directly so the caption and counter are set for the opening page without relying
		// on the pager to report a page change.
		showInfo(position);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!Utils.isFastDoubleClick()) {
					finish();
				}
			}
		});
	}

	/** Name of the picture (nothing for a null or "null" name) and "n/total". */
	private void showInfo(int position) {
		// A name is read only when the list exists and has an entry at this index, e.g. three URLs
		// with two names leaves the third caption empty.
		String name = bigImageName != null && position < bigImageName.size() ? bigImageName.get(position) : null;
		tv_imageName.setText(name == null || name.trim().equals("null") ? "" : name);
		// Positions count from zero, so index 2 of 5 URLs shows "3/5"; with no URLs the counter
		// stays blank.
		tv_image_info.setText(bigImage.isEmpty() ? "" : (position + 1) + "/" + bigImage.size());
	}

	/**
	 * Builds page views on demand; the pager keeps only the pages near the current one and calls
	 * destroyItem for the rest.
	 */
	class ImagePagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return bigImage.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key object for each page is the view itself, because instantiateItem returns the
			// view it added.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			GestureImageView imageView = new GestureImageView(ShowBigImageActivity.this);
			// A tap on the picture closes the viewer.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			// The page must be added to the container here; the pager only receives the returned
			// key and does not add the view itself.
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			ImageLoader.getInstance().displayImage(bigImage.get(position), imageView, options);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes a page the pager has released, so views scrolled far away do not pile up in
			// the container.
			container.removeView((View) object);
		}
	}
}
