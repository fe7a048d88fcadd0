// Stand-in for the vendor SDK's utilities (not the vendor's code).
package com.bigfishgames.bfglib;

import android.app.Activity;

public class bfgUtils {
	public static String getAppDisplayName() {
		Activity activity = bfgManager.getActivity();
		return activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo()).toString();
	}
}
