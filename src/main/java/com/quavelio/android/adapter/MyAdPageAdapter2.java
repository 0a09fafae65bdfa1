/*
 * Builds each banner page on demand: instantiateItem inflates a fresh page, starts loading its
 * image, binds a tap handler to that position and adds the page to the container, while
 * destroyItem removes it again. The page view itself is the key object, so isViewFromObject
 * compares by identity. The two URL lists are read in step by index, but linkUrls may be null or
 * shorter than imageUrls.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.android.R;
import com.quavelio.android.activity.QuaveLioProtocol;
import com.quavelio.android.util.Utils;

import java.util.ArrayList;

/**
 * Pages of the home ad banner (layout pager_image_item): page i shows the image at imageUrls[i];
 * a tap opens linkUrls[i] in the in-app web page (QuaveLioProtocol) when the ad has a link.
 */
public class MyAdPageAdapter2 extends PagerAdapter {

	private Context context;
	private ArrayList<String> imageUrls;
	private ArrayList<String> linkUrls;

	public MyAdPageAdapter2(Context context, ArrayList<String> imageUrls, ArrayList<String> linkUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
		this.linkUrls = linkUrls;
	}

	@Override
	public int getCount() {
		// The page count follows imageUrls only; a null list gives an empty banner.
		return imageUrls == null ? 0 : imageUrls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View page = LayoutInflater.from(context).inflate(R.layout.pager_image_item, container, false);
		ImageView image = (ImageView) page.findViewById(R.id.pager_image);
		// The image loads asynchronously, so the page is shown before its picture arrives.
		ImageLoader.getInstance().displayImage(imageUrls.get(position), image);
		page.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A second tap within the fast-click window is dropped, so one tap opens one web
				// page.
				if (Utils.isFastDoubleClick()) {
					return;
				}
				// Guards the index: with 3 images and 2 links, page 2 gets null and its tap does
				// nothing; an empty link does the same.
				String link = linkUrls != null && position < linkUrls.size() ? linkUrls.get(position) : null;
				if (!TextUtils.isEmpty(link)) {
					Intent intent = new Intent(context, QuaveLioProtocol.class);
					intent.putExtra("URL1", link);
					context.startActivity(intent);
				}
			}
		});
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// object is the page that instantiateItem returned for this position.
		container.removeView((View) object);
	}
}
