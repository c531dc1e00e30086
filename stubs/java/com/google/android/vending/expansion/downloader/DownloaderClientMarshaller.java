/*
 * Stand-in for the expansion-file downloader library: the client stub binds to the service and
 * delivers the service's reports to the client on the main thread.
 */
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

public class DownloaderClientMarshaller {
	public static final int MSG_ONDOWNLOADSTATE_CHANGED = 10;

	public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
		return new IStub() {
			private boolean bound;

			private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					// Only state reports reach the client; unlike the library's stub,
					// onDownloadProgress is never called.
					if (msg.what == MSG_ONDOWNLOADSTATE_CHANGED) {
						client.onDownloadStateChanged(msg.arg1);
					}
				}
			});

			private final ServiceConnection connection = new ServiceConnection() {
				@Override
				public void onServiceConnected(ComponentName name, IBinder service) {
					client.onServiceConnected(new Messenger(service));
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
				}
			};

			@Override
			public void connect(Context context) {
				if (!bound) {
					bound = context.bindService(new Intent(context, serviceClass), connection, Context.BIND_AUTO_CREATE);
				}
			}

			@Override
			public void disconnect(Context context) {
				if (bound) {
					context.unbindService(connection);
					bound = false;
				}
			}

			@Override
			public Messenger getMessenger() {
				return messenger;
			}
		};
	}
}
