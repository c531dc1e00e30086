/*
 * Stand-in for the expansion-file downloader library (not to be had under these names): the
 * client side that the service reports to.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderClient {
	void onServiceConnected(Messenger messenger);

	void onDownloadStateChanged(int state);

	void onDownloadProgress(DownloadProgressInfo progress);
}
