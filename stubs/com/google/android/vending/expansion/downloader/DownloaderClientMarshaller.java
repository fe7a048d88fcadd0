// Stand-in for the expansion file downloader library's client entry (not the library's code): starts
// the download service when the app's main expansion file is missing.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {
	/**
	 * Ignores notificationClient and returns no code, unlike the library.
	 */
	public static void startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
		throws PackageManager.NameNotFoundException
	{
		String packageName = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		// no obb folder means no shared storage, so no file either
		File obb = context.getObbDir();
		if (obb == null || !new File(obb, "main." + versionCode + "." + packageName + ".obb").isFile())
			context.startService(new Intent(context, serviceClass));
	}
}
