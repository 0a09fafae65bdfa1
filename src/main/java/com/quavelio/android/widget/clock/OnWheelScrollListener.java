package com.quavelio.android.widget.clock;

/**
 * Wheel scrolled listener interface.
 * <p>It's called when wheel is started scrolling and finished scrolling.
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * <p>Note that in scrolling is flinging, scroll will continue after scrolling is finished
     * @param wheel the wheel view which scrolling was started
     */
    void onScrollingStarted(WheelView wheel);
    
    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view which scrolling was ended
     */
    void onScrollingFinished(WheelView wheel);
}
