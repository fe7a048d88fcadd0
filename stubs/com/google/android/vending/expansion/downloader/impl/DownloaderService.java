// Stand-in for the expansion file downloader library's service (not the library's code). Once
// started it asks the licence check with the app's key and salt; the licence server's stand-in
// always refuses, so the service downloads nothing and stops itself.
package com.google.android.vending.expansion.downloader.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public abstract class DownloaderService extends Service {
	public abstract String getPublicKey();

	public abstract byte[] getSALT();

	public abstract String getAlarmReceiverClassName();

	// Licence server stand-in: there is no server here, so every check is refused.
	private boolean checkLicence(String publicKey, byte[] salt) {
		return false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (!checkLicence(getPublicKey(), getSALT())) {
			Log.w("DownloaderService", "licence check refused: nothing downloaded, alarms to "
				+ getAlarmReceiverClassName() + " not set");
			stopSelf();
		}
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
