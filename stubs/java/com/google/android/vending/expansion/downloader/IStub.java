/*
 * Stand-in for the expansion-file downloader library: the client's end of the connection.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	/** Connects to the service. */
	void a(Context context);

	/** Disconnects from the service. */
	void b(Context context);

	Messenger getMessenger();
}
