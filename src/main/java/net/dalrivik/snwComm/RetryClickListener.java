package net.dalrivik.snwComm;

import android.content.DialogInterface;

final class RetryClickListener implements android.content.DialogInterface.OnClickListener {
	
	RetryClickListener(snwCommActivity a) {
		activity = a;
	}
	
	final snwCommActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Shows the spinner and fetches again; dialog 0 is removed so it rebuilds with new text.
		activity.progressDialog.show();
		activity.startRequest();
		activity.removeDialog(0);
	}

}
