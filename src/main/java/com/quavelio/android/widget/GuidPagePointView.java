/*
 * Shows a row of page-indicator marks under a button inflated from the guiditempoint layout.
 * setPointView rebuilds the pointPanel row with one dash TextView per page: the current page is
 * white and every other page is gray. Callers reach the button through getButton. The row does not
 * track paging on its own, so callers must call setPointView again whenever the page or the page
 * count changes.
 */
package com.quavelio.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavelio.android.R;

public class GuidPagePointView extends LinearLayout {
    private LinearLayout pointPanel;
    private Button pointButton;
    public GuidPagePointView(Context context) {
        super(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.guiditempoint, this, true);
        pointPanel = (LinearLayout) view.findViewById(R.id.pointPanel);
        pointButton = (Button) view.findViewById(R.id.pointButton);
    }

    public GuidPagePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.guiditempoint, this, true);
        pointPanel = (LinearLayout) view.findViewById(R.id.pointPanel);
        pointButton = (Button) view.findViewById(R.id.pointButton);
    }
    
    public Button getButton() {
        return pointButton;
    }

    public void setPointView(int allPoint, int curPoint) {
        // Clearing first keeps the mark count equal to allPoint across repeated calls. For
        // example, setPointView(3, 1) gives gray, white, gray. A curPoint outside 0..allPoint-1
        // leaves every mark gray, and an allPoint of zero or less leaves the row empty.
        pointPanel.removeAllViews();
        for (int i=0; i<allPoint; i++) {
            if (i == curPoint ) {
                pointPanel.addView(View1());
            } else {
                pointPanel.addView(View2());
            }
        }
    }
    
    /**
     * Builds the highlighted mark. Each call returns a new TextView because a view can belong to
     * only one parent.
     */
    public View View1() {
        TextView textView1 = new TextView(getContext());
        textView1.setText("-");
        textView1.setTextSize(30.0f);
        textView1.setPadding(10, 10, 10, 10);
        textView1.setTextColor(getResources().getColor(R.color.white));
        return textView1;
    }
    
    /**
     * Builds the non-current mark, the same as View1 except for the gray color.
     */
    public View View2() {
        TextView textView1 = new TextView(getContext());
        textView1.setText("-");
        textView1.setTextSize(30.0f);
        textView1.setPadding(10, 10, 10, 10);
        textView1.setTextColor(getResources().getColor(R.color.gray));
        return textView1;
    }
}
