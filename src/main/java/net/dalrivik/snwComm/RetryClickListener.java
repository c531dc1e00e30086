/*
 * Retry button of error dialog 0. It connects first if no connector exists; otherwise it shows the
 * progress dialog again and resends.
 */
package net.dalrivik.snwComm;

import android.app.ProgressDialog;
import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	
	RetryClickListener(snwCommActivity activity) {
		this.activity = activity;
	}
	
	final snwCommActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (activity.connector == null) {
			// Nothing was sent yet: the spinner is made here, and onConnected starts the request.
			activity.progressDialog = ProgressDialog.show(activity, null, "通信中...", true, false);
			activity.connector = new PortalServiceConnector(activity);
		} else {
			activity.progressDialog.show();
			activity.startRequest();
		}
		// Removing dialog 0 makes a later showDialog(0) rebuild it from the current error code and
		// message.
		activity.removeDialog(0);
	}

}
