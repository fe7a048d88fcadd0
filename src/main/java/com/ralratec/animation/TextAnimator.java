/*
 * Cycles a text view through texts by elapsed time, setting the text only when the index changes.
 * Alpha rises from 0 to 1 over the first fadeMs of each period. start() shows the first text at
 * once and registers with the manager.
 */
package com.ralratec.animation;

import android.os.SystemClock;
import android.widget.TextView;

/**
 * Shows each text in turn for a period, looping; each new text fades in.
 */
public class TextAnimator implements AnimationManager.Animation {
	private final String[] mTexts;
	private final int mFadeMs;
	private final int mPeriodMs;
	private final TextView mView;
	private final AnimationManager mManager;
	private long mStartTime;
	/**
	 * -1 matches no index, so the first tick always sets the text.
	 */
	private int mShown = -1;

	public TextAnimator(String[] texts, int fadeMs, int periodMs, TextView view, AnimationManager manager) {
		mTexts = texts;
		mFadeMs = fadeMs;
		mPeriodMs = periodMs;
		mView = view;
		mManager = manager;
	}

	public void start() {
		mStartTime = SystemClock.uptimeMillis();
		tick(mStartTime);
		mManager.add(this);
	}

	public void stop() {
		mManager.remove(this);
	}

	@Override
	public void tick(long now) {
		long elapsed = now - mStartTime;
		// Example: period 2000, fade 500, three texts and 4250 ms elapsed give index 2 and alpha
		// 250 / 500 = 0.5. A zero periodMs or an empty array makes the division throw.
		int index = (int)(elapsed / mPeriodMs % mTexts.length);
		if (index != mShown) {
			mShown = index;
			mView.setText(mTexts[index]);
		}
		mView.setAlpha(Math.min(1f, (float)(elapsed % mPeriodMs) / mFadeMs));
	}
}
