/*
 * Checks the expansion-file flow. The downloader activity starts VHDownloaderService only while no
 * main expansion file is present, and finishes either way. The alarm receiver starts the service,
 * and the service stops itself when started.
 */
package com.ralratec.vh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

public class DownloaderTest extends AppTest {
	private Intent nextService() {
		// Reads and consumes the next service start recorded on the application.
		return shadowOf((Application)mActivity.getApplicationContext()).getNextStartedService();
	}

	@Test
	public void downloaderStartsServiceOnlyWithoutExpansionFile() throws Exception {
		// the device's shared storage, which holds the obb folder
		ShadowEnvironment.addExternalDir("sdcard");
		// This is the downloader intent VHActivity started at launch, reused so the downloader
		// gets the same intent both times.
		Intent launch = nextStarted();
		VHDownloaderActivity downloader = Robolectric.buildActivity(VHDownloaderActivity.class, launch).create().get();
		assertEquals(VHDownloaderService.class.getName(), nextService().getComponent().getClassName());
		assertTrue(downloader.isFinishing());

		// The file follows the expansion-file pattern main.<number>.<package>.obb inside the app's
		// obb folder.
		File main = new File(mActivity.getObbDir(), "main.1." + mActivity.getPackageName() + ".obb");
		// The obb folder may not exist yet in the test file system.
		main.getParentFile().mkdirs();
		assertTrue(main.createNewFile());
		downloader = Robolectric.buildActivity(VHDownloaderActivity.class, launch).create().get();
		// With the file present, no service is started.
		assertNull(nextService());
		assertTrue(downloader.isFinishing());
	}

	@Test
	public void alarmRestartsService() {
		// as the alarm delivers it
		new VHAlarmReceiver().onReceive(mActivity.getApplicationContext(), new Intent(mActivity, VHAlarmReceiver.class));
		assertEquals(VHDownloaderService.class.getName(), nextService().getComponent().getClassName());
	}

	@Test
	public void serviceIsRefusedAndStops() {
		// startCommand(0, 1) delivers one start with no flags and start id 1.
		VHDownloaderService service = Robolectric.buildService(VHDownloaderService.class).create().startCommand(0, 1).get();
		assertTrue(shadowOf(service).isStoppedBySelf());
	}
}
