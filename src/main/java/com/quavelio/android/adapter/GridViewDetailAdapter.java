/*
 * Shows a project's images in a grid, one cell per entry of a TEnterpriseImg array, with the image
 * loaded from its URL and its name underneath. Recycled cells keep their two views in a ViewHolder
 * on the tag, so only the text and the image request change when a cell is rebound.
 */
package com.quavelio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quavelio.android.R;
import com.quavelio.android.bean.InvestDetailInfo;

/**
 * Image grid of a product detail tab (layout grid_item_image): each cell shows one image of the
 * project (loaded from its url) with its name underneath.
 */
public class GridViewDetailAdapter extends BaseAdapter {

	private InvestDetailInfo.TEnterpriseImg[] imgs;
	private LayoutInflater inflater;

	public GridViewDetailAdapter(Context context, InvestDetailInfo.TEnterpriseImg[] imgs) {
		this.imgs = imgs;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty grid; any other array gives exactly one cell per element.
		return imgs == null ? 0 : imgs.length;
	}

	@Override
	public Object getItem(int position) {
		return imgs[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.grid_item_image, parent, false);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.grid_image);
			holder.name = (TextView) convertView.findViewById(R.id.grid_image_name);
			// The holder is stored on the tag so a reused cell skips findViewById for both views.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		InvestDetailInfo.TEnterpriseImg img = imgs[position];
		holder.name.setText(img.getName());
		// No options are passed, so the loader's default display options apply here, not the logo
		// placeholder that the full-size viewer sets.
		ImageLoader.getInstance().displayImage(img.getUrl(), holder.image);
		return convertView;
	}

	static class ViewHolder {
		ImageView image;
		TextView name;
	}
}
