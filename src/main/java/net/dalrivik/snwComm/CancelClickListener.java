/*
 * Handles the negative button of error dialog 0 by reporting a cancelled result, removing dialog
 * 0, clearing the shared error state and closing the activity.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class CancelClickListener implements android.content.DialogInterface.OnClickListener {
	
	CancelClickListener(snwCommActivity activity) {
		this.activity = activity;
	}
	
	final snwCommActivity activity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_CANCELED, new Intent());
		activity.removeDialog(0);
		snwComm.clearError();
		activity.finish();
	}

}
