package com.quavelio.android.flipview;

import android.graphics.Canvas;

/**
 * Over flip shown as the page turning a little past the first or last page, against a resistance
 * that grows the further it goes, up to a quarter turn. The returned total is added to the turn
 * that FlipView draws; on release FlipView animates back from there.
 */
public class RubberBandOverFlipper implements OverFlipper {

	private static final float MAX_OVER_FLIP_DISTANCE = FlipView.FLIP_DISTANCE_PER_PAGE / 4f;

	private float mTotalOverFlip;

	@Override
	public float calculate(float currentTotal, float overFlip, float releasedOverFlip) {
		float total = currentTotal;
		if (overFlip != 0) {
			// At rest the page follows the finger one to one; at the limit it no longer moves.
			float resistance = 1 - Math.min(1, Math.abs(total) / MAX_OVER_FLIP_DISTANCE);
			total += overFlip * resistance;
		}
		if (releasedOverFlip != 0) {
			float released = total + releasedOverFlip;
			// Releasing never crosses back over the first or last page.
			total = Math.signum(released) == Math.signum(total) ? released : 0;
		}
		if (Math.abs(total) > MAX_OVER_FLIP_DISTANCE) {
			total = Math.signum(total) * MAX_OVER_FLIP_DISTANCE;
		}
		mTotalOverFlip = total;
		return mTotalOverFlip;
	}

	@Override
	public void overFlipEnded() {
		mTotalOverFlip = 0;
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}

	@Override
	public boolean draw(Canvas canvas) {
		return false;
	}
}
