// Stand-in for the vendor SDK's rating (not the vendor's code): opens the app's store page and marks
// the current version rated; significant events are counted and logged.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class bfgRating {
	private static int ourSignificantEvents = 0;

	public static void mainMenuRateApp() {
		Activity activity = bfgManager.getActivity();
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
			Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
		bfgSettings.set("kbfgRatingRatedCurrentVersion", "true");
	}

	public static void userDidSignificantEvent(boolean significant) {
		ourSignificantEvents++;
		Log.d("bfg", "userDidSignificantEvent " + significant + ", events " + ourSignificantEvents);
	}
}
