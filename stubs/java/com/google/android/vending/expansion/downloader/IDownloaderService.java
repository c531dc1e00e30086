/*
 * Stand-in for the expansion-file downloader library: the requests a client sends to the service.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

public interface IDownloaderService {
	void onClientUpdated(Messenger clientMessenger);

	/** Pauses the download. */
	void b();

	/** Continues a paused download. */
	void c();

	void setDownloadFlags(int flags);
}
