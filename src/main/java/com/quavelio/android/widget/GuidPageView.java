/*
 * Inflates the guiditem1 layout for one guide page and keeps its single image view. The setters
 * replace that view's picture or its background, each acting on the same ImageView.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quavelio.android.R;

public class GuidPageView extends LinearLayout {
	private ImageView midV;

	public GuidPageView(Context context) {
		super(context);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.guiditem1, this, true);
		midV = (ImageView) view.findViewById(R.id.pageviewimg);

	}

	public GuidPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		final LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View view = inflater.inflate(R.layout.guiditem1, this, true);
		midV = (ImageView) view.findViewById(R.id.pageviewimg);

	}

	/**
	 * Sets the image from a resource id directly. setMidImg reaches the same result through a
	 * drawable looked up first.
	 */
	public void setPageView(int midimg, String topText, String topIndex) {
		this.midV.setImageResource(midimg);
	}

	/**
	 * Resolves the drawable through this view's resources before handing it to the ImageView.
	 */
	public void setMidImg(int imgId) {
		midV.setImageDrawable(this.getResources().getDrawable(imgId));
	}

	/**
	 * Changes only the background behind the image and leaves the image source in place.
	 */
	public void setBackgroundImg(int backgroudId) {
		midV.setBackgroundResource(backgroudId);
	}

}
