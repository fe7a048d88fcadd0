/*
 * Starts VHDownloaderService when an alarm broadcast arrives, if the library reports that the
 * expansion download is still needed. A NameNotFoundException is only printed, and nothing else
 * happens.
 */
package com.ralratec.vh;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

public class VHAlarmReceiver extends BroadcastReceiver
{
    @Override 
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(context, intent, VHDownloaderService.class);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }
}
