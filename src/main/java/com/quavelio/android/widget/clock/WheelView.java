package com.quavelio.android.widget.clock;

import android.content.Context;
import android.view.View;

/**
 * The wheel view that {@link OnWheelChangedListener} and {@link OnWheelScrollListener} are told about.
 * Nothing in the app creates one; it stands here only as the type those listeners name.
 */
public class WheelView extends View {

	public WheelView(Context context) {
		super(context);
	}
}
