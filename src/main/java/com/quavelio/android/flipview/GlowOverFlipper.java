package com.quavelio.android.flipview;

import android.graphics.Canvas;
import android.widget.EdgeEffect;

/**
 * Over flip shown as the platform's edge glow at the first or last page. The pages themselves do
 * not move past the end, so the contribution it returns is always 0.
 */
public class GlowOverFlipper implements OverFlipper {

	private final FlipView mFlipView;
	private final EdgeEffect mStartEdge;
	private final EdgeEffect mEndEdge;
	private float mTotalOverFlip;

	public GlowOverFlipper(FlipView flipView) {
		mFlipView = flipView;
		mStartEdge = new EdgeEffect(flipView.getContext());
		mEndEdge = new EdgeEffect(flipView.getContext());
	}

	@Override
	public float calculate(float currentTotal, float overFlip, float releasedOverFlip) {
		mTotalOverFlip = currentTotal + overFlip + releasedOverFlip;
		if (overFlip != 0) {
			// Flip distance back to the share of the view the finger travelled.
			float pull = Math.abs(overFlip) / FlipView.FLIP_DISTANCE_PER_PAGE;
			if (mFlipView.getHeight() > 0) {
				if (mTotalOverFlip < 0) {
					mStartEdge.onPull(pull);
				} else {
					mEndEdge.onPull(pull);
				}
			}
			mFlipView.invalidate();
		}
		return 0;
	}

	@Override
	public void overFlipEnded() {
		mTotalOverFlip = 0;
		mStartEdge.onRelease();
		mEndEdge.onRelease();
		mFlipView.invalidate();
	}

	@Override
	public float getTotalOverFlip() {
		return mTotalOverFlip;
	}

	@Override
	public boolean draw(Canvas canvas) {
		int width = mFlipView.getWidth();
		int height = mFlipView.getHeight();
		boolean more = false;
		if (!mStartEdge.isFinished()) {
			canvas.save();
			mStartEdge.setSize(width, height);
			more |= mStartEdge.draw(canvas);
			canvas.restore();
		}
		if (!mEndEdge.isFinished()) {
			canvas.save();
			canvas.rotate(180, width / 2f, height / 2f);
			mEndEdge.setSize(width, height);
			more |= mEndEdge.draw(canvas);
			canvas.restore();
		}
		return more;
	}
}
