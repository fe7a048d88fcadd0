package com.ralratec.vh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launch() {
		VHActivity a = Robolectric.buildActivity(VHActivity.class).setup().get();
		assertSame(a.mViewContainer, a.mView.getParent());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(VHDownloaderActivity.class.getName(), next.getComponent().getClassName());
		for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("vh-engine")) System.out.println(i.msg);
	}
}
