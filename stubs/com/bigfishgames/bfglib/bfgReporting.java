// Stand-in for the vendor SDK's event analytics (not the vendor's code): one log line an event.
package com.bigfishgames.bfglib;

import android.util.Log;

import java.util.Hashtable;

public class bfgReporting {
	private static final bfgReporting ourInstance = new bfgReporting();

	public static bfgReporting sharedInstance() {
		return ourInstance;
	}

	public void logEvent(String name, Hashtable<String, String> values) {
		Log.d("bfg", "logEvent " + name + " " + values);
	}
}
