package com.quavelio.android.flipview;

/**
 * Factory for {@link OverFlipper}s
 */
public class OverFlipperFactory {
    /**
     * Create an {@link OverFlipper} for flipping.
     *
     * @param flipView
     * @param mode
     * @return the {@link OverFlipper} instance, or {@code null} for an unknown mode.
     */
    static OverFlipper create(FlipView flipView, OverFlipMode mode) {
        // Stays null if no case matches. GLOW alone is given the view; RUBBER_BAND is built
        // without it.
        OverFlipper overFlipper = null;
        // A null mode throws NullPointerException here rather than returning null.
        switch (mode) {
            case GLOW:
                overFlipper = new GlowOverFlipper(flipView);
                break;
            case RUBBER_BAND:
                overFlipper = new RubberBandOverFlipper();
                break;
        }
        return overFlipper;
    }
}
