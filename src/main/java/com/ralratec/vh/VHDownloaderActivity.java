/*
 * Asks the expansion-file downloader library to start VHDownloaderService when it finds that
 * necessary, passing on the launching intent. The activity then finishes whatever the outcome.
 */
package com.ralratec.vh;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;

/**
 * Launches the expansion file downloader, then closes.
 */
public class VHDownloaderActivity extends Activity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try
        {
            DownloaderClientMarshaller.startDownloadServiceIfRequired(this, getIntent(), VHDownloaderService.class);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            // A missing package name is only printed; finish() below still runs.
            e.printStackTrace();
        }
        finish();
    }
}
