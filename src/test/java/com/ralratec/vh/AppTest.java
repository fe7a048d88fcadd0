/*
 * Base for the shell tests. Before each test it builds VHActivity through create, start and
 * resume, and afterwards destroys it unless the test already did. Helpers read log lines by tag
 * from Robolectric's log, drive the paused main looper and read what the activity started.
 */
package com.ralratec.vh;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Starts VHActivity as the launcher does; reads what the engine stand-in and the SDK stand-in log. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	ActivityController<VHActivity> mController;
	VHActivity mActivity;

	@Before
	public void launch() {
		mController = Robolectric.buildActivity(VHActivity.class).setup();
		mActivity = mController.get();
	}

	@After
	public void close() {
		// Skips an activity that a test has already destroyed.
		if (!mActivity.isDestroyed())
			mController.destroy();
	}

	static List<String> log(String tag) {
		List<String> lines = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			lines.add(item.msg);
		return lines;
	}

	static List<String> engine() {
		return log("vh-engine");
	}

	static String last(List<String> lines) {
		// The list must be non-empty; an empty one throws IndexOutOfBoundsException.
		return lines.get(lines.size() - 1);
	}

	static String sent(String command) {
		// Example: sent("cm:pausemenu") gives "native_send_argo_command cm:pausemenu ". The
		// trailing space is part of the line that the equality checks compare.
		return "native_send_argo_command " + command + " ";
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void command(String id, String param) {
		VHActivity.onArgoCommand(id, param);
		// idle(0) runs what the command posted to the main looper without moving the clock.
		idle(0);
	}

	Intent nextStarted() {
		// Each call consumes one recorded intent and gives null once none is left.
		return shadowOf(mActivity).getNextStartedActivity();
	}
}
