/*
 * Hands out ready-made ImageViews by position: instantiateItem adds the list's view to the pager
 * and returns that view as its key, and destroyItem removes it, so the same view is added again
 * when its page comes back.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Pages of the old welcome guide: one prepared ImageView per page.
 */
public class MyPageAdapter extends PagerAdapter {

	private ArrayList<ImageView> views;

	/**
	 * The context is not kept; only the view list is used.
	 */
	public MyPageAdapter(Context context, ArrayList<ImageView> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
