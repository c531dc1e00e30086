/*
 * Restarts the expansion download service when its alarm broadcast arrives, passing the received
 * intent on. If the app's own package cannot be found, it only prints the stack trace.
 */
package net.dalrivik.game;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

public class snwAlarmReceiver extends BroadcastReceiver
{

    public snwAlarmReceiver()
    {
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            DownloaderService.startDownloadServiceIfRequired(context, intent, snwDownloaderService.class);
        }
        catch(PackageManager.NameNotFoundException namenotfoundexception)
        {
            namenotfoundexception.printStackTrace();
        }
    }
}
