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
 * text colour, the others show tint-coloured text on white. Only a horizontal group is styled.
 */
public class SegmentedGroup extends RadioGroup {

	/** #FF6600 */
	private static final int TINT_COLOR = 0xFFFF6600;
	private static final int CHECKED_TEXT_COLOR = Color.WHITE;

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
			background.addState(new int[] { android.R.attr.state_checked }, shape(radii, TINT_COLOR));
			background.addState(new int[] {}, shape(radii, Color.WHITE));
			button.setBackgroundDrawable(background);
			button.setButtonDrawable(new StateListDrawable());
			button.setTextColor(new ColorStateList(
					new int[][] { { android.R.attr.state_checked }, {} },
					new int[] { CHECKED_TEXT_COLOR, TINT_COLOR }));
			if (index > 0) {
				// Neighbouring outlines overlap, so the line between two buttons is not doubled.
				LayoutParams params = (LayoutParams) button.getLayoutParams();
				params.setMargins(-borderWidth, params.topMargin, params.rightMargin, params.bottomMargin);
				button.setLayoutParams(params);
			}
			index++;
		}
	}

	private GradientDrawable shape(float[] radii, int fill) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setCornerRadii(radii);
		drawable.setColor(fill);
		drawable.setStroke(borderWidth, TINT_COLOR);
		return drawable;
	}

	/** Corner radii (top-left, top-right, bottom-right, bottom-left pairs) of the index-th button. */
	private float[] radii(int index, int buttons) {
		float left = index == 0 ? cornerRadius : 0;
		float right = index == buttons - 1 ? cornerRadius : 0;
		return new float[] { left, left, right, right, right, right, left, left };
	}
}
