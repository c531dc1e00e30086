/*
 * Handles the download dialog's cancel button: it pauses the download through the current
 * Framework's activity, then reports state -1 to native code.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class CancelDownloadListener implements DialogInterface.OnClickListener {
	final Framework framework;

	CancelDownloadListener(Framework host) {
		framework = host;
	}

	public final void onClick(DialogInterface dialog, int which) {
		Framework.instance.activity.setDownloadPaused(true);
		Framework.JNIonDownloadStateChanged(-1);
	}
}
