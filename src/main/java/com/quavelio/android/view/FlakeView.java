package com.quavelio.android.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.ArrayList;
import java.util.Random;

/**
 * Welcome-page effect: little red envelopes and gold coins falling and turning from the top of the
 * view to the bottom, where each starts again from the top. addFlakes adds more of them;
 * pause and resume stop and restart the fall together with the hosting page.
 */
public class FlakeView extends View {

	/** #FFC926 */
	private static final int COIN_COLOR = 0xFFFFC926;
	/** #E8382C */
	private static final int ENVELOPE_COLOR = 0xFFE8382C;

	private static class Flake {
		float x;
		float y;
		float rotation;
		/** Pixels per second. */
		float speed;
		/** Degrees per second. */
		float rotationSpeed;
		float size;
		boolean coin;
	}

	private final ArrayList<Flake> flakes = new ArrayList<Flake>();
	private final Random random = new Random();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();
	private final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
	private long prevTime;
	private final float density;

	public FlakeView(Context context) {
		super(context);
		density = context.getResources().getDisplayMetrics().density;
		animator.setRepeatCount(ValueAnimator.INFINITE);
		animator.setDuration(3000);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				long now = System.currentTimeMillis();
				float secs = (now - prevTime) / 1000f;
				prevTime = now;
				fall(secs);
				invalidate();
			}
		});
	}

	/** Adds quantity flakes at random places above and inside the top of the view. */
	public void addFlakes(int quantity) {
		for (int i = 0; i < quantity; i++) {
			flakes.add(newFlake(true));
		}
		invalidate();
	}

	private Flake newFlake(boolean anywhere) {
		Flake f = new Flake();
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
		f.size = (16 + random.nextInt(16)) * density;
		f.x = random.nextFloat() * (width - f.size);
		f.y = anywhere ? -f.size - random.nextFloat() * height / 2 : -f.size;
		f.rotation = random.nextFloat() * 360;
		f.speed = (60 + random.nextInt(120)) * density;
		f.rotationSpeed = random.nextFloat() * 90 - 45;
		f.coin = random.nextBoolean();
		return f;
	}

	private void fall(float secs) {
		int height = getHeight();
		for (int i = 0; i < flakes.size(); i++) {
			Flake f = flakes.get(i);
			f.y += f.speed * secs;
			f.rotation += f.rotationSpeed * secs;
			if (height > 0 && f.y > height) {
				flakes.set(i, newFlake(false));
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Flake f : flakes) {
			float half = f.size / 2;
			canvas.save();
			canvas.translate(f.x + half, f.y + half);
			canvas.rotate(f.rotation);
			if (f.coin) {
				paint.setColor(COIN_COLOR);
				canvas.drawCircle(0, 0, half, paint);
			} else {
				paint.setColor(ENVELOPE_COLOR);
				rect.set(-half * 0.7f, -half, half * 0.7f, half);
				canvas.drawRect(rect, paint);
			}
			canvas.restore();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		resume();
	}

	@Override
	protected void onDetachedFromWindow() {
		pause();
		super.onDetachedFromWindow();
	}

	/** Stops the fall; the flakes stay where they are. */
	public void pause() {
		animator.cancel();
	}

	/** Restarts the fall from where it stopped. */
	public void resume() {
		if (!animator.isStarted()) {
			prevTime = System.currentTimeMillis();
			animator.start();
		}
	}
}
