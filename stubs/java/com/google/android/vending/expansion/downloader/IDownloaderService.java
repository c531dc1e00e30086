/*
 * Stand-in for the expansion-file downloader library: the requests a client sends to the service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The library's interface also has requestAbortDownload and requestDownloadStatus.
 */
public interface IDownloaderService {
	int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

	void onClientUpdated(Messenger clientMessenger);

	void requestPauseDownload();

	void requestContinueDownload();

	void setDownloadFlags(int flags);
}
