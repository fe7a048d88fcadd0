package com.ralratec.animation;

import android.app.Activity;

/**
 * Base of the secondary screens: their animations run while the screen is in the foreground.
 */
public class SecondaryActivity extends Activity {
	protected final AnimationManager mAnimationManager = new AnimationManager();

	@Override
	protected void onResume() {
		super.onResume();
		// The clock runs only while in the foreground; a repeated start is ignored.
		mAnimationManager.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Animations freeze here and carry on from their start times after resume.
		mAnimationManager.stop();
	}
}
