/*
 * Stand-in for the expansion-file downloader library: the client's end of the connection.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

public interface IStub {
	void connect(Context context);

	void disconnect(Context context);

	Messenger getMessenger();
}
