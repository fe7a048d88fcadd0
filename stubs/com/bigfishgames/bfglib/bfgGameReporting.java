// Stand-in for the vendor SDK's game analytics (not the vendor's code): one log line an event.
package com.bigfishgames.bfglib;

import android.util.Log;

public class bfgGameReporting {
	private static final bfgGameReporting ourInstance = new bfgGameReporting();

	public static bfgGameReporting sharedInstance() {
		return ourInstance;
	}

	public void logOptionsShown() {
		Log.d("bfg", "logOptionsShown");
	}

	public void logMainMenuShown() {
		Log.d("bfg", "logMainMenuShown");
	}

	public void logPurchaseSuccessful() {
		Log.d("bfg", "logPurchaseSuccessful");
	}

	public void logRateMainMenuCanceled() {
		Log.d("bfg", "logRateMainMenuCanceled");
	}
}
