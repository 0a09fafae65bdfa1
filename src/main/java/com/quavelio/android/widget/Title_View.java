/*
 * Inflates the title layout into this RelativeLayout and exposes its back icon, centre title and
 * right-hand text as public fields, with setters for visibility and text. initLayout has to run
 * after inflation because it looks the views up by id.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quavelio.android.R;

/**
 * 自定义Title栏
 * */
public class Title_View extends RelativeLayout {
	public ImageView QuaveLioTitle_back;//返回按钮
	public TextView QuaveLioTitle_centerText;// 中间标题
	public TextView LongdaiTitle_rightText;//右标题

	public Title_View(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.title, this, true);	
		initLayout();
	}

	public Title_View(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.title, this, true);
		initLayout();
	}
	public void initLayout(){
		QuaveLioTitle_back = (ImageView) findViewById(R.id.QuaveLioTitle_back);
		QuaveLioTitle_centerText = (TextView) findViewById(R.id.QuaveLioTitle_centerText);
		// The field named LongdaiTitle_rightText holds the view whose id is QuaveLioTitle_right.
		LongdaiTitle_rightText = (TextView) findViewById(R.id.QuaveLioTitle_right);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden back icon takes no room in the title bar.
	 */
	public void setBackIconVisible(boolean isVisible) {
		if (isVisible) {
			QuaveLioTitle_back.setVisibility(View.VISIBLE);
		} else {
			QuaveLioTitle_back.setVisibility(View.GONE);
		}
	}
	
	public void setTitleText(String content){
		QuaveLioTitle_centerText.setText(content);
	}
	
	public void setRightText(String content){
		LongdaiTitle_rightText.setText(content);
	}
}
