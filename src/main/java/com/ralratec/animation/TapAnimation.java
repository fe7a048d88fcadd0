/*
 * Shows a SIZE-pixel indicator image centred on a touch point and grows and fades it over
 * DURATION_MS of manager ticks. start() adds the view and registers with the manager, and the last
 * tick removes both.
 */
package com.ralratec.animation;

import android.content.Context;
import android.os.SystemClock;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

/**
 * A short grow-and-fade indicator at a touch point, removed once it has played.
 */
public class TapAnimation implements AnimationManager.Animation {
	static final int DURATION_MS = 400;
	static final int SIZE = 64;

	private final AbsoluteLayout mContainer;
	private final AnimationManager mManager;
	private final ImageView mImage;
	private long mStartTime;

	public TapAnimation(int x, int y, AbsoluteLayout container, AnimationManager manager, Context context) {
		mContainer = container;
		mManager = manager;
		mImage = new ImageView(context);
		mImage.setImageBitmap(ButtonAnimator.loadBitmap(context.getAssets(), "tap_indicator.png"));
		// Offsetting by half the size centres the square on the point: a tap at (100, 200) gives a
		// box at (68, 168).
		mImage.setLayoutParams(new AbsoluteLayout.LayoutParams(SIZE, SIZE, x - SIZE / 2, y - SIZE / 2));
	}

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		mContainer.addView(mImage);
		mManager.add(this);
	}

	@Override
	public void tick(long now) {
		// Example: 200 ms elapsed gives t = 0.5, so scale 1.5 and alpha 0.5.
		float t = (float)(now - mStartTime) / DURATION_MS;
		if (t >= 1f) {
			mContainer.removeView(mImage);
			mManager.remove(this);
			return;
		}
		mImage.setScaleX(1f + t);
		mImage.setScaleY(1f + t);
		mImage.setAlpha(1f - t);
	}
}
