// Stand-in for the vendor SDK's manager (not the vendor's code). It keeps the activity for the other
// stand-ins; the ad service only records whether ads show; the vendor's own pages are only logged.
package com.bigfishgames.bfglib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

public class bfgManager {
	private static final bfgManager ourInstance = new bfgManager();
	private static Activity ourActivity = null;
	private boolean mAdsShown = false;

	public static bfgManager sharedInstance() {
		return ourInstance;
	}

	static Activity getActivity() {
		return ourActivity;
	}

	public static void initializeWithActivity(Activity activity, Bundle savedInstanceState) {
		ourActivity = activity;
		Log.d("bfg", "initializeWithActivity " + activity.getClass().getName());
	}

	public static void activityCreated(Activity activity) {
		Log.d("bfg", "activityCreated " + activity.getClass().getName());
	}

	public static void pause(Class<?> c) {
		Log.d("bfg", "pause " + c.getName());
	}

	public static void resume(Class<?> c) {
		Log.d("bfg", "resume " + c.getName());
	}

	public static void destroy() {
		Log.d("bfg", "destroy");
	}

	public static void startAds(int origin) {
		Log.d("bfg", "startAds " + origin);
	}

	public static void stopAds() {
		Log.d("bfg", "stopAds");
	}

	public void showAds() {
		mAdsShown = true;
		Log.d("bfg", "showAds");
	}

	public void hideAds() {
		mAdsShown = false;
		Log.d("bfg", "hideAds");
	}

	public boolean adsShown() {
		return mAdsShown;
	}

	public void showWebBrowser(String url) {
		ourActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void showMoreGames() {
		Log.d("bfg", "showMoreGames");
	}

	public void showSupport() {
		Log.d("bfg", "showSupport");
	}

	public void showPrivacy() {
		Log.d("bfg", "showPrivacy");
	}

	public void showTerms() {
		Log.d("bfg", "showTerms");
	}
}
