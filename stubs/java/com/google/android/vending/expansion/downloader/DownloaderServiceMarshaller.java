/*
 * Stand-in for the expansion-file downloader library: the proxy that sends a client's requests to
 * the service's Messenger.
 */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
	public static final int MSG_REQUEST_CLIENT_UPDATE = 1;
	public static final int MSG_REQUEST_PAUSE = 2;
	public static final int MSG_REQUEST_CONTINUE = 3;
	public static final int MSG_REQUEST_FLAGS = 4;

	public static IDownloaderService CreateProxy(final Messenger service) {
		return new IDownloaderService() {
			private void send(int what, int arg, Messenger replyTo) {
				Message msg = Message.obtain(null, what, arg, 0);
				msg.replyTo = replyTo;
				try {
					service.send(msg);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				// In this stub the client's Messenger goes in replyTo, while the library puts it
				// in a Bundle.
				send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
			}

			@Override
			public void requestPauseDownload() {
				send(MSG_REQUEST_PAUSE, 0, null);
			}

			@Override
			public void requestContinueDownload() {
				send(MSG_REQUEST_CONTINUE, 0, null);
			}

			@Override
			public void setDownloadFlags(int flags) {
				// In this stub the flags go in arg1, while the library puts them in a Bundle.
				send(MSG_REQUEST_FLAGS, flags, null);
			}
		};
	}
}
