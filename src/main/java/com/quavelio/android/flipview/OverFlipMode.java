package com.quavelio.android.flipview;

/**
 * {@link OverFlipper} modes for FlipView.
 */
public enum OverFlipMode {

    /**
     * <p>
     * Overflip mode that responds to user interaction with a glow effect.
     * </p>
     */
    GLOW,


    /**
     * <p>
     * Overflip mode that responds to user interaction with elastic effect.
     * </p>
     */
    RUBBER_BAND
}
