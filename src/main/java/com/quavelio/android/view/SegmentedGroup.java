package com.quavelio.android.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * RadioGroup drawn as a segmented control: its RadioButtons sit side by side in one rounded,
 * outlined bar; the checked one is filled with the tint colour and shows its text in the checked
 * text colour, the others show tint-coloured text on white.
 */
public class SegmentedGroup extends RadioGroup {

	private int tintColor = Color.parseColor("#FF6600");
	private int checkedTextColor = Color.WHITE;
	private float cornerRadius;
	private int borderWidth;

	public SegmentedGroup(Context context) {
		super(context);
		init(context);
	}

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		cornerRadius = 5 * density;
		borderWidth = Math.round(1 * density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	/** Styles every RadioButton child by its place in the bar (first, middle or last). */
	public void updateBackground() {
		int count = getChildCount();
		int index = 0;
		int buttons = 0;
		for (int i = 0; i < count; i++) {
			if (getChildAt(i) instanceof RadioButton && getChildAt(i).getVisibility() != View.GONE) {
				buttons++;
			}
		}
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton) || child.getVisibility() == View.GONE) {
				continue;
			}
			RadioButton button = (RadioButton) child;
			float[] radii = radii(index, buttons);
			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked }, shape(radii, tintColor));
			background.addState(new int[] {}, shape(radii, Color.WHITE));
			button.setBackgroundDrawable(background);
			button.setButtonDrawable(new StateListDrawable());
			button.setTextColor(new ColorStateList(
					new int[][] { { android.R.attr.state_checked }, {} },
					new int[] { checkedTextColor, tintColor }));
			if (index > 0) {
				// Neighbouring outlines overlap, so the line between two buttons is not doubled.
				LayoutParams params = (LayoutParams) button.getLayoutParams();
				if (getOrientation() == VERTICAL) {
					params.setMargins(params.leftMargin, -borderWidth, params.rightMargin, params.bottomMargin);
				} else {
					params.setMargins(-borderWidth, params.topMargin, params.rightMargin, params.bottomMargin);
				}
				button.setLayoutParams(params);
			}
			index++;
		}
	}

	private GradientDrawable shape(float[] radii, int fill) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fill);
		drawable.setStroke(borderWidth, tintColor);
		return drawable;
	}

	/** Corner radii (top-left, top-right, bottom-right, bottom-left pairs) of the index-th button. */
	private float[] radii(int index, int buttons) {
		float r = cornerRadius;
		boolean first = index == 0;
		boolean last = index == buttons - 1;
		float left = first ? r : 0;
		float right = last ? r : 0;
		if (getOrientation() == VERTICAL) {
			float top = first ? r : 0;
			float bottom = last ? r : 0;
			return new float[] { top, top, top, top, bottom, bottom, bottom, bottom };
		}
		return new float[] { left, left, right, right, right, right, left, left };
	}
}
