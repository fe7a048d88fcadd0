/*
 * Opens the rating and unlock screens through engine commands and checks that their images,
 * scrolling and texts change as the emulated clock advances, and that their buttons close them. A
 * last test checks the tap indicator on the main activity. It must appear only when switched on
 * and be cleared only while the activity's clock runs.
 */
package com.ralratec.vh;

import static org.junit.Assert.*;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bigfishgames.shivervhgooglefull.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AnimationTest extends AppTest {
	private <T extends android.app.Activity> T open(String command, Class<T> screen) {
		// Drops the intent started at launch, so the next read is the one the command started.
		nextStarted();
		command(command, "");
		assertEquals(screen.getName(), nextStarted().getComponent().getClassName());
		// Robolectric only records started intents, so the screen is built here and taken through
		// create, start and resume.
		return Robolectric.buildActivity(screen).setup().get();
	}

	@Test
	public void ratingScreenAnimatesAndCloses() {
		RatingActivity screen = open("cm:RateGame", RatingActivity.class);
		ImageButton button = (ImageButton)screen.findViewById(R.id.rateButton);
		Drawable first = button.getDrawable();
		// idle advances the looper's clock, so the ticks the screen posted get to run.
		idle(400);
		assertNotSame(first, button.getDrawable());

		assertEquals(5, ((ViewGroup)screen.findViewById(R.id.ratingScrollContainer)).getChildCount());
		idle(2000);
		assertTrue(screen.findViewById(R.id.ratingScrollView).getScrollX() > 0);

		screen.findViewById(R.id.rateCancelButton).performClick();
		assertTrue(screen.isFinishing());
		assertTrue(log("bfg").contains("logRateMainMenuCanceled"));
	}

	@Test
	public void unlockScreenRotatesTextsAndCloses() {
		UnlockNowActivity screen = open("cm:Purchase", UnlockNowActivity.class);
		TextView bonus = (TextView)screen.findViewById(R.id.bonus_description_text);
		TextView review = (TextView)screen.findViewById(R.id.review_text);
		assertEquals(screen.getString(R.string.get_bonus_gameplay_01), bonus.getText().toString());
		// Times add up. The bonus text must have changed after 10100 ms, and the review text only
		// after 12400 ms in all.
		idle(10100);
		assertEquals(screen.getString(R.string.get_bonus_gameplay_02), bonus.getText().toString());
		assertEquals(screen.getString(R.string.review01), review.getText().toString());
		idle(2300);
		assertEquals(screen.getString(R.string.review02), review.getText().toString());

		screen.findViewById(R.id.notYetButton).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void tapIndicatorShowsOnlyWhenOnAndWhileClockRuns() {
		ViewGroup container = mActivity.mViewContainer;
		mActivity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// The one child is the GL view itself; with the indicator off, the tap adds nothing.
		assertEquals(1, container.getChildCount());

		command("cm:switchTapIndicated", "enable");
		mActivity.mView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		assertEquals(2, container.getChildCount());
		// nothing ticks while the activity's animation clock is stopped
		mController.pause();
		// 1000 ms is well past TapAnimation's 400 ms, yet no tick runs to remove the indicator.
		idle(1000);
		assertEquals(2, container.getChildCount());
		mController.resume();
		// Elapsed time includes the paused second, so the first tick after resume sees t well
		// above 1 and removes the indicator.
		idle(1000);
		assertEquals(1, container.getChildCount());
	}
}
