/*
 * Shrinks a single-line TextView's text, one pixel at a time, from the size captured at
 * construction down to 8sp, until it fits the width inside the padding. It refits on every text
 * change and on every width change. Each refit starts again from the captured size, so shorter
 * text grows back.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that keeps its text on one line by shrinking the text size (down to 8sp) until the
 * text fits the width; it never grows past the size it was given in the layout.
 */
public class AutoResizeTextView extends TextView {

	private static final float MIN_TEXT_SIZE_SP = 8;

	private float maxTextSize;
	private final Paint testPaint = new Paint();

	public AutoResizeTextView(Context context) {
		super(context);
		init();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Read after super has applied the layout's textSize; it is never updated, so it stays the
		// upper bound.
		maxTextSize = getTextSize();
		setSingleLine(true);
	}

	private void refitText(String text, int textWidth) {
		// The width is 0 before layout; onSizeChanged refits once a real width arrives.
		if (textWidth <= 0) {
			return;
		}
		int available = textWidth - getPaddingLeft() - getPaddingRight();
		float minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		float size = maxTextSize;
		testPaint.set(getPaint());
		testPaint.setTextSize(size);
		// With a 40 px start and 200 px available, the size drops by 1 px until measureText fits
		// or the size reaches minSize.
		while (size > minSize && testPaint.measureText(text) > available) {
			size -= 1;
			testPaint.setTextSize(size);
		}
		// Stepping by whole pixels can go just below minSize, so the result is clamped to it.
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minSize));
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		refitText(text.toString(), getWidth());
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (w != oldw) {
			refitText(getText().toString(), w);
		}
	}
}
