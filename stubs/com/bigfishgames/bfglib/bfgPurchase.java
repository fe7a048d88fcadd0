// Stand-in for the vendor SDK's billing (not the vendor's code): it answers unpaid. Every purchase
// fails, and only a test's own setPurchased call makes isPurchased true.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.util.Log;

public class bfgPurchase {
	private static final bfgPurchase ourInstance = new bfgPurchase();
	private boolean mSetUp = false;
	private boolean mInUse = false;
	private boolean mPurchased = false;

	public static bfgPurchase sharedInstance() {
		return ourInstance;
	}

	public void setupService(Activity activity) {
		mSetUp = true;
	}

	public void startUsingService() {
		mInUse = mSetUp;
	}

	public void resumeUsingService() {
		mInUse = mSetUp;
	}

	public void stopUsingService() {
		mInUse = false;
	}

	public void cleanupService() {
		mSetUp = false;
		mInUse = false;
	}

	public boolean beginPurchase() {
		return mSetUp;
	}

	public void completePurchase(String productId) {
		Log.d("bfg", "completePurchase " + productId + ", in use " + mInUse + ": no store, unpaid");
		NSNotificationCenter.defaultCenter().postNotification("NOTIFICATION_PURCHASE_FAILED", productId);
	}

	public boolean isPurchased() {
		return mPurchased;
	}

	public void setPurchased(boolean purchased) {
		mPurchased = purchased;
	}
}
