/*
 * Checks VHActivity's shell around the engine, whose native calls show as lines under the
 * vh-engine log tag. It covers the views and folders set up at launch, lifecycle calls and the
 * headset receiver, the back key and exit menu, and the widescreen bars. It also covers touch and
 * key input, the first rendered frame, the soft keyboard, and copying assets into the data folder.
 */
package com.ralratec.vh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.shivervhgooglefull.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

public class ShellTest extends AppTest {
	@Test
	public void launchSetsUpViewsEngineAndDownloader() {
		assertSame(mActivity.mViewContainer, mActivity.mView.getParent());
		assertNotNull(mActivity.findViewById(R.id.isplash));
		assertNotNull(mActivity.findViewById(R.id.openRateThis));
		String data = mActivity.getFilesDir().getAbsolutePath() + "/data/";
		// The same data folder, with a trailing slash, is passed as both folders.
		assertTrue(engine().contains("native_set_folders " + data + " " + data));
		// Launch also starts the downloader activity, which other tests drain before reading their
		// own intents.
		assertEquals(VHDownloaderActivity.class.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void lifecycleReachesEngineAndHeadsetReceiver() {
		mController.pause();
		assertEquals("native_pause", last(engine()));
		mController.resume();
		assertEquals("native_resume", last(engine()));

		mActivity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		idle(0);
		// Each received broadcast adds one line under that tag. The count must stay 1 after pause
		// and stop, so by then the receiver gets nothing.
		assertEquals(1, log("VH Activity").size());
		mController.pause().stop();
		mActivity.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG));
		idle(0);
		assertEquals(1, log("VH Activity").size());

		// Set so that the purchase notification below would be forwarded if the observer were
		// still registered. An uninitialised game drops it anyway, as VendorTest shows.
		mActivity.m_gameInitialized = true;
		mController.destroy();
		// idle(0) runs posted work before native_quit is checked.
		idle(0);
		assertEquals("native_quit", last(engine()));
		NSNotificationCenter.defaultCenter().postNotification("NOTIFICATION_PURCHASE_SUCCEEDED", null);
		assertFalse(engine().contains(sent("cm:GamePurchased")));
	}

	@Test
	public void backAndExit() {
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// In game, back opens the pause menu.
		assertEquals(sent("cm:pausemenu"), last(engine()));

		command("ev:MainMenuEnter", "");
		command("cm:ToSubmenu", "");
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(sent("cm:closesubmenu"), last(engine()));
		// In a submenu, back closes the submenu and the activity stays.
		assertFalse(mActivity.isFinishing());

		command("cm:ToMainmenu", "");
		mActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// From the main menu, back finishes the activity, and native_quit follows once the looper
		// runs.
		assertTrue(mActivity.isFinishing());
		idle(0);
		assertEquals("native_quit", last(engine()));
	}

	@Test
	public void exitMenuItem() {
		RoboMenu menu = new RoboMenu();
		mActivity.onCreateOptionsMenu(menu);
		// The first options item is exit.
		assertTrue(mActivity.onOptionsItemSelected(menu.getItem(0)));
		assertTrue(mActivity.isFinishing());
		idle(0);
		assertEquals("native_quit", last(engine()));
	}

	@Test
	@Config(qualifiers = "w1280dp-h720dp")
	public void widescreenSwitchKeepsFourToThree() {
		View main = mActivity.findViewById(R.id.main_view);
		// At Robolectric's default mdpi density, 1280 by 720 dp is the same number of pixels.
		assertEquals(1280, main.getWidth());
		assertEquals(720, main.getHeight());
		ImageView left = (ImageView)mActivity.findViewById(R.id.imageViewLeft);

		command("cm:switchWidescreen", "");
		// Keeping 4:3 at 720 high gives 960 wide, leaving (1280 - 960) / 2 = 160 for each side
		// bar. Enabling widescreen removes the bars.
		assertEquals(160, left.getLayoutParams().width);
		assertEquals(960, mActivity.mViewContainer.getLayoutParams().width);

		command("cm:switchWidescreen", "enable");
		assertEquals(0, left.getLayoutParams().width);
		assertEquals(1280, mActivity.mViewContainer.getLayoutParams().width);
	}

	@Test
	public void inputReachesEngine() {
		VH3DView view = mActivity.mView;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 200, 0));
		// The touch line carries three values for the pointer and three -1 values where a second
		// pointer would go.
		assertTrue(engine().contains("native_touch 100 200 55 -1 -1 -1"));

		MotionEvent.PointerProperties[] ids = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		ids[0].id = 0;
		ids[1].id = 1;
		MotionEvent.PointerCoords[] at = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		at[0].x = 110; at[0].y = 210; at[1].x = 300; at[1].y = 310;
		// The long form of obtain builds one move event with two pointers, ids 0 and 1, at the
		// coordinates above.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
		// Both pointers appear in one line, first pointer then second.
		assertTrue(engine().contains("native_move 110 210 55 300 310 56"));
		// the second pointer begins a pinch zoom
		assertTrue(engine().contains("native_send_argo_zoom_command cm:level.zoom-b  0"));

		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 120, 220, 0));
		assertTrue(engine().contains("native_untouch 120 220 55 -1 -1 -1"));

		// onKey is called directly, as the view's key listener would be.
		view.onKey(view, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
		view.onKey(view, KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
		assertTrue(engine().contains("native_key_down " + KeyEvent.KEYCODE_A));
		assertEquals("native_key_up " + KeyEvent.KEYCODE_A, last(engine()));
	}

	@Test
	public void frameRendersAndMarksGameInitialized() {
		// The renderer is read from GLSurfaceView's private field, since that class offers no
		// getter for it.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(mActivity.mView, "mRenderer");
		assertFalse(mActivity.m_gameInitialized);
		// This is called without a GL object. The first frame both renders and marks the game
		// initialized.
		renderer.onDrawFrame(null);
		assertEquals("native_gl_render", last(engine()));
		assertTrue(mActivity.m_gameInitialized);
	}

	@Test
	public void softKeyboardShownAndHidden() {
		// The constructor records this instance as the one detachFromViewGroup removes. Adding it
		// to the container lets the detach be seen.
		KeyboardSimulatorEditText simulator = new KeyboardSimulatorEditText(mActivity);
		mActivity.mViewContainer.addView(simulator);
		InputMethodManager manager = (InputMethodManager)mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);

		VH3DView.showKeyboard();
		idle(0);
		// Showing the keyboard detaches the simulator and shows soft input.
		assertNull(simulator.getParent());
		assertTrue(shadowOf(manager).isSoftInputVisible());

		VH3DView.hideKeyboard();
		idle(0);
		assertFalse(shadowOf(manager).isSoftInputVisible());
	}

	@Test
	public void assetCopiedOnceAndMissingOneNotWritten() throws Exception {
		File root = new File(mActivity.getFilesDir(), "data");
		// the same call as VHActivity's, with the assets' top folder as root
		VFS.init(mActivity, root.getAbsolutePath() + "/", "");
		File copy = new File(root, "Rating/Pict_001.png");

		VFS.processPath("Rating/Pict_001.png");
		// The first call copies the asset, so the copy is non-empty.
		assertTrue(copy.length() > 0);
		Files.write(copy.toPath(), new byte[] { 1 });
		VFS.processPath("Rating/Pict_001.png");
		// After the copy is overwritten with one byte, a second call leaves it as it is: an
		// existing file is not copied again.
		assertEquals(1, copy.length());

		VFS.processPath("none.bin");
		// An asset that does not exist leaves no file behind.
		assertFalse(new File(root, "none.bin").exists());
	}
}
