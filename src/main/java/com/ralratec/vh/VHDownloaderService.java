package com.ralratec.vh;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The download service takes its licensing key, salt and alarm receiver from the overrides below.
 */
public class VHDownloaderService extends DownloaderService
{
    public static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
    // You must use the public key belonging to your publisher account
    public static final byte[] SALT = new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20 };
    // Used by the preference obfuscater

    @Override
    public String getPublicKey()
    {
        return BASE64_PUBLIC_KEY;
    }

    @Override
    public byte[] getSALT()
    {
        return SALT;
    }

    @Override
    public String getAlarmReceiverClassName()
    {
        // The downloader schedules its alarms to this receiver, which then restarts this same
        // service.
        return VHAlarmReceiver.class.getName();
    }
}
