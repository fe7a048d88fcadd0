package com.ralratec.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;

/**
 * The animation clock of one activity: while started, it ticks every registered animation on the
 * UI thread at a steady frame rate.
 */
public class AnimationManager {
	interface Animation {
		void tick(long now);
	}

	/**
	 * 33 ms gives about 30 ticks a second (1000 / 33 ≈ 30.3).
	 */
	static final int FRAME_MS = 33;

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private final ArrayList<Animation> mAnimations = new ArrayList<Animation>();
	private boolean mStarted = false;

	private final Runnable mTick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			// a copy, since an animation may take itself off while ticking
			for (Animation a : new ArrayList<Animation>(mAnimations))
				a.tick(now);
			// The next tick is posted only after this one has run, so the period is 33 ms plus the
			// ticking time, and a stop that removes this callback ends the loop.
			mHandler.postDelayed(this, FRAME_MS);
		}
	};

	void add(Animation animation) {
		mAnimations.add(animation);
	}

	void remove(Animation animation) {
		mAnimations.remove(animation);
	}

	public void start() {
		// Without this guard, a second start would post a second tick loop and double the rate.
		if (mStarted)
			return;
		mStarted = true;
		mHandler.postDelayed(mTick, FRAME_MS);
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mTick);
	}
}
