/*
 * Wraps the photoview_item layout as a single view: each constructor inflates it, adds it to fill
 * this LinearLayout and caches its child views, after which callers fill the bottom image, read
 * the top one, set a name and toggle a loading overlay. The two constructors run the same steps,
 * so a change to one has to be made in the other too. The overridden click setter passes one
 * listener on to the inner views instead of keeping it on this layout.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;
import com.polites.android.GestureImageView;

public class PhotoViewItem extends LinearLayout{
	
	private FrameLayout photoview_all;
	private LinearLayout mBarView;
	/**
	 * Shared by both constructors so the inflated layout fills this view in both directions.
	 */
	private LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	private LayoutInflater mInflater;
	
	private RelativeLayout photo_loading;
	private TextView LabiTitle_TextView_text;
	private TextView photoname;
	
	private GestureImageView underImage,topImage;

	public PhotoViewItem(Context context) {
		super(context);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent, so the root's own layout attributes are dropped and the lp
		// given to addView decides its size.
		mBarView = (LinearLayout) mInflater.inflate(R.layout.photoview_item, null);
		addView(mBarView, lp);
		
		photoview_all = (FrameLayout) mBarView.findViewById(R.id.photoview_all);
		underImage = (GestureImageView) mBarView.findViewById(R.id.bitmap_bottom);
		topImage = (GestureImageView) mBarView.findViewById(R.id.bitmap_top);
		
		photo_loading = (RelativeLayout) mBarView.findViewById(R.id.photo_loading);
		photoname = (TextView) mBarView.findViewById(R.id.photoname);
		// Searches this view rather than mBarView; it still finds the title because addView above
		// has already made mBarView a child, so these lookups must stay after it.
		LabiTitle_TextView_text = (TextView) findViewById(R.id.LabiTitle_TextView_text);
	}
	
	public PhotoViewItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mBarView = (LinearLayout) mInflater.inflate(R.layout.photoview_item, null);
		addView(mBarView, lp);
		
		photoview_all = (FrameLayout) mBarView.findViewById(R.id.photoview_all);
		underImage = (GestureImageView) mBarView.findViewById(R.id.bitmap_bottom);
		topImage = (GestureImageView) mBarView.findViewById(R.id.bitmap_top);
		
		photo_loading = (RelativeLayout) mBarView.findViewById(R.id.photo_loading);
		photoname = (TextView) mBarView.findViewById(R.id.photoname);
		LabiTitle_TextView_text = (TextView) findViewById(R.id.LabiTitle_TextView_text);
	}
	
	/**
	 * The three setters only fill the bottom image; the top image is reached through getTopImage
	 * and filled by the caller.
	 */
	public void setUnderImage(int bit){
		underImage.setImageResource(bit);
	}
	
	public void setUnderImage(Bitmap bit){
		underImage.setImageBitmap(bit);
	}
	
	public void setUnderImage(Drawable drawable){
		underImage.setImageDrawable(drawable);
	}
	
	public ImageView getTopImage(){
		return topImage;
	}
	
	public ImageView getBottomImage(){
		return underImage;
	}

	public void loading() {
		photo_loading.setVisibility(View.VISIBLE);
	}

	public void setShowName(String str) {
		LabiTitle_TextView_text.setText(str);
		photoname.setText(str);
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden overlay takes no room in the layout.
	 */
	public void loadover() {
		photo_loading.setVisibility(View.GONE);
	}

	/**
	 * Registers l on four inner views and, since super is not called, not on this layout itself; a
	 * tap reaches l only when one of those views receives it.
	 */
	@Override
	public void setOnClickListener(View.OnClickListener l) {
		photoview_all.setOnClickListener(l);
		underImage.setOnClickListener(l);
		topImage.setOnClickListener(l);
		photo_loading.setOnClickListener(l);
	}
}
