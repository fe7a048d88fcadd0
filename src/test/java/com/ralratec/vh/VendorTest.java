package com.ralratec.vh;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.bigfishgames.bfglib.NSNotificationCenter;
import com.bigfishgames.bfglib.bfgManager;
import com.bigfishgames.bfglib.bfgPurchase;
import com.bigfishgames.shivervhgooglefull.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class VendorTest extends AppTest {
	private boolean shown(int id) {
		// Only VISIBLE counts as shown; GONE and INVISIBLE both count as hidden.
		return mActivity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private void assertMenuShown(boolean shown) {
		assertEquals(shown, shown(R.id.isplash));
		assertEquals(shown, shown(R.id.openRateThis));
		assertEquals(shown, bfgManager.sharedInstance().adsShown());
	}

	private static void post(String name) {
		NSNotificationCenter.defaultCenter().postNotification(name, null);
		// Gives work that observers post to the main looper, even with a short delay, time to run.
		idle(200);
	}

	private static String dialogMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void menuCommandsShowAndHideLinksAndAds() {
		command("ev:MainMenuEnter", "");
		assertMenuShown(true);
		// Entering a submenu hides the links and ads; returning to the main menu shows them again.
		command("cm:ToSubmenu", "");
		assertMenuShown(false);
		command("cm:ToMainmenu", "");
		assertMenuShown(true);
		command("ev:MainMenuLeave", "");
		assertMenuShown(false);
	}

	@Test
	public void tellAFriendAndUrl() {
		// Drops the downloader intent started at launch.
		nextStarted();
		command("cm:TellAFriend", "");
		// The started intent carries the mail intent under EXTRA_INTENT, as a chooser does.
		Intent mail = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("Check out VH for your device.", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text must end with the store details link for this package.
		assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + mActivity.getPackageName()));

		command("cm:GotoUrl", "https://example.org/help");
		Intent page = nextStarted();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("https://example.org/help", page.getDataString());
	}

	@Test
	public void purchaseNotifications() {
		post("NOTIFICATION_PURCHASE_SUCCEEDED");
		// Before the game is initialized, a successful purchase is not forwarded.
		assertFalse(engine().contains(sent("cm:GamePurchased")));

		mActivity.m_gameInitialized = true;
		post("NOTIFICATION_PURCHASE_SUCCEEDED");
		assertEquals(sent("cm:GamePurchased"), last(engine()));
		assertTrue(log("bfg").contains("logPurchaseSuccessful"));

		int sentSoFar = engine().size();
		post("NOTIFICATION_RESTORE_SUCCEEDED");
		assertEquals(sentSoFar, engine().size());
		bfgPurchase.sharedInstance().setPurchased(true);
		try {
			post("NOTIFICATION_RESTORE_SUCCEEDED");
			assertEquals(sent("cm:GamePurchased"), last(engine()));
		} finally {
			bfgPurchase.sharedInstance().setPurchased(false);
		}

		post("NOTIFICATION_PURCHASE_FAILED");
		// A failed purchase shows a dialog with this message.
		assertEquals("Could not purchase", dialogMessage());

		post("BFGPROMODASHBOARD_NOTIFICATION_MAINMENU");
		assertEquals(sent("cm:gotomainmenu"), last(engine()));
	}

	@Test
	public void commandsDroppedAfterExit() {
		VHActivity.onArgoCommand("cm:ToSubmenu", "");
		mActivity.onApplicationExit();
		idle(200);
		VHActivity.onArgoCommand("cm:ToSubmenu", "");
		idle(0);
		// The flag must be false after both commands: the one sent before exit with no idle in
		// between, and the one sent after.
		assertFalse(mActivity.mIsInsideSubmenu);
	}

	@Test
	public void newsletterLinkHiddenOnceSent() {
		mActivity.findViewById(R.id.isplash).performClick();
		AlertDialog dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		mController.pause().resume();
		// Links are checked after a pause and resume. With the address field left empty, the
		// newsletter link stays.
		assertTrue(shown(R.id.isplash));

		mActivity.findViewById(R.id.isplash).performClick();
		dialog = (AlertDialog)ShadowAlertDialog.getLatestAlertDialog();
		((EditText)shadowOf(dialog).getView()).setText("player@example.org");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(0);
		mController.pause().resume();
		// With an address entered, the link is hidden.
		assertFalse(shown(R.id.isplash));
	}

	@Test
	public void rateLinkHiddenAfterRating() {
		nextStarted();
		mActivity.findViewById(R.id.openRateThis).performClick();
		Intent rating = nextStarted();
		RatingActivity screen = Robolectric.buildActivity(RatingActivity.class, rating).setup().get();
		screen.findViewById(R.id.rateButton).performClick();
		assertTrue(screen.isFinishing());
		// Rating opens the store page for this package, and the rate link hides afterwards.
		assertEquals("https://play.google.com/store/apps/details?id=" + mActivity.getPackageName(), nextStarted().getDataString());
		mController.pause().resume();
		assertFalse(shown(R.id.openRateThis));
	}

	@Test
	public void unlockEndsInFailedPurchase() {
		UnlockNowActivity screen = Robolectric.buildActivity(UnlockNowActivity.class).setup().get();
		screen.findViewById(R.id.unlockNowButton).performClick();
		assertTrue(screen.isFinishing());
		// The purchase attempt must be logged as an event line followed by an opening brace.
		assertTrue(log("bfg").toString().contains("logEvent purchase_attempted {"));
		idle(200);
		assertEquals("Could not purchase", dialogMessage());
	}

	@Test
	public void unlockClosesWhenNoPurchaseCanBegin() {
		mActivity.onApplicationExit();
		UnlockNowActivity screen = Robolectric.buildActivity(UnlockNowActivity.class).create().get();
		// After exit, the screen finishes during create and its unlock button is never found.
		assertTrue(screen.isFinishing());
		assertNull(screen.findViewById(R.id.unlockNowButton));
	}
}
