package com.quavelio.android.flipview;

import android.graphics.Canvas;

/**
 * Creator of OverFlip effects.
 */
public interface OverFlipper {
    /**
     * Calculate the overflip progress.
     *
     * @param currentTotal total overflip so far.
     * @param overFlip     overflip contribution measured in this delta.
     * @param releasedOverFlip overflip released by the user.
     * @return the total overflip contribution.
     */
    float calculate(float currentTotal, float overFlip,float releasedOverFlip);

    /**
     * Overflip ended.
     */
    void overFlipEnded();

    /**
     * Get the total overflip.
     *
     * @return the total overflip.
     */
    float getTotalOverFlip();

    /**
     * Draw the overflip effects.
     *
     * @param canvas
     * @return {@code true} if the overflip should be drawn above the view data
     */
    boolean draw(Canvas canvas);
}
