// Stand-in for the expansion file downloader library's client entry (not the library's code): starts
// the download service when the app's main expansion file is missing.
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.io.File;

public class DownloaderClientMarshaller {
	public static void startDownloadServiceIfRequired(Context context, Intent notificationClient, Class<?> serviceClass)
		throws PackageManager.NameNotFoundException
	{
		String packageName = context.getPackageName();
		int versionCode = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
		File main = new File(context.getObbDir(), "main." + versionCode + "." + packageName + ".obb");
		if (!main.isFile())
			context.startService(new Intent(context, serviceClass));
	}
}
