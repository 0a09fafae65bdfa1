/*
 * Wraps a header area, a ListView and a back-to-top button, all inflated from one layout. The
 * button starts hidden. A scroll listener shows it once the list holds at least ten items and
 * hides it below that, and a click jumps the list to its first row. addHeadView replaces the
 * header content with a single view.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quavelio.android.R;

public class BackToTopListView extends AbsoluteLayout {
	private LinearLayout headView;
	private ListView listView;
	private Button back_to_top;
	public boolean isRun = true;

	public BackToTopListView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.backtotoppulllist, this, true);
		initLayout();
	}

	public BackToTopListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.backtotoppulllist, this, true);
		initLayout();
	}

	public void initLayout() {
		headView = (LinearLayout) findViewById(R.id.headview);
		listView = (ListView) findViewById(R.id.listview);
		back_to_top = (Button) findViewById(R.id.back_to_top);
		back_to_top.setVisibility(View.GONE);
	
		back_to_top.setOnClickListener(new OnClickListener() {
		
			@Override
			public void onClick(View v) {

				// Jumps only when an adapter is set; setSelection(0) moves to row 0 at once,
				// without smooth scrolling.
				if(listView.getAdapter() != null){
					listView.setSelection(0);
				}
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
				// Visibility depends on the item count, not on the scroll position: with 10 items
				// the button stays shown even at the top, and with 9 it is hidden.
				if(totalItemCount >= 10){
					if(!back_to_top.isShown())
						back_to_top.setVisibility(View.VISIBLE);
				}else{
					if(back_to_top.isShown())
						back_to_top.setVisibility(View.GONE);
				}
			}
		});

	}

	public void addHeadView(View v) {
		if(v != null && headView != null){
			// Clearing first keeps at most one header view; a null v leaves the current header in
			// place.
			headView.removeAllViews();
		    headView.addView(v);
		}
	}

	public void clearHeadView(){
		if(headView != null)
		  headView.removeAllViews();
	}
	
	public LinearLayout getHeadView(){
		return headView;
	}
	
	public ListView getList() {
		return listView;
	}
	
	public Button getback() {
		return back_to_top;
	}
}
