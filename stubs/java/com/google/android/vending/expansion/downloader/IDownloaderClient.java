/*
 * Stand-in for the expansion-file downloader library: the client side that the service reports
 * to, and the states it reports.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * Only four of the library's download state codes are defined here.
 */
public interface IDownloaderClient {
	int STATE_FETCHING_URL = 2;
	int STATE_CONNECTING = 3;
	int STATE_PAUSED_BY_REQUEST = 7;
	int STATE_FAILED_UNLICENSED = 15;

	void onServiceConnected(Messenger messenger);

	void onDownloadStateChanged(int state);

	void onDownloadProgress(DownloadProgressInfo progress);
}
