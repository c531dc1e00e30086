/*
 * Stand-in for the expansion-file downloader library's service. The expansion files would come
 * from a licence server, which can't be had: its stand-in (isLicensed) always refuses, so a started
 * download goes from STATE_FETCHING_URL to STATE_FAILED_UNLICENSED. Pause and continue pass
 * through STATE_PAUSED_BY_REQUEST. States go to the client registered through onClientUpdated.
 */
package com.google.android.vending.expansion.downloader.impl;

import static com.google.android.vending.expansion.downloader.IDownloaderClient.STATE_FAILED_UNLICENSED;
import static com.google.android.vending.expansion.downloader.IDownloaderClient.STATE_FETCHING_URL;
import static com.google.android.vending.expansion.downloader.IDownloaderClient.STATE_PAUSED_BY_REQUEST;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;

public abstract class DownloaderService extends Service {
	public static final int NO_DOWNLOAD_REQUIRED = 0;
	public static final int DOWNLOAD_REQUIRED = 2;
	public static final String EXTRA_PENDING_INTENT = "EPI";

	private Messenger client;
	private int state;
	private int flags;

	private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE:
				client = msg.replyTo;
				if (state != 0) {
					report(state);
				}
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_PAUSE:
				report(STATE_PAUSED_BY_REQUEST);
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE:
				if (state == STATE_PAUSED_BY_REQUEST) {
					download();
				}
				break;
			case DownloaderServiceMarshaller.MSG_REQUEST_FLAGS:
				// The flags are stored but change nothing here, unlike the library, where
				// FLAGS_DOWNLOAD_OVER_CELLULAR lets a download run over mobile data.
				flags = msg.arg1;
				break;
			}
		}
	});

	/**
	 * Starts the service when the app's main expansion file is not yet saved; answers whether a
	 * download is needed.
	 */
	public static int startDownloadServiceIfRequired(Context context, PendingIntent notificationClient,
			Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		// The library decides from its download database and can also answer LVL_CHECK_REQUIRED;
		// this stub only checks whether the main expansion file exists at the save path.
		int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		File file = new File(Helpers.getSaveFilePath(context), Helpers.getExpansionAPKFileName(context, true, versionCode));
		if (file.exists()) {
			return NO_DOWNLOAD_REQUIRED;
		}
		Intent intent = new Intent(context, serviceClass);
		intent.putExtra(EXTRA_PENDING_INTENT, notificationClient);
		context.startService(intent);
		return DOWNLOAD_REQUIRED;
	}

	/** The same, for an alarm's intent that carries the notification's PendingIntent. */
	public static int startDownloadServiceIfRequired(Context context, Intent intent, Class<?> serviceClass)
			throws PackageManager.NameNotFoundException {
		return startDownloadServiceIfRequired(context, (PendingIntent) intent.getParcelableExtra(EXTRA_PENDING_INTENT),
				serviceClass);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		download();
		return START_NOT_STICKY;
	}

	private void download() {
		report(STATE_FETCHING_URL);
		if (!isLicensed()) {
			report(STATE_FAILED_UNLICENSED);
		}
	}

	/** The licence server's stand-in: it always refuses. */
	private boolean isLicensed() {
		return false;
	}

	private void report(int newState) {
		state = newState;
		if (client != null) {
			try {
				client.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED, newState, 0));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
