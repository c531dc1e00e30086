/*
 * Handles the OK button that error dialog 0 shows for error code 3 by reporting a successful
 * result, removing dialog 0 and closing the activity.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class OkClickListener implements android.content.DialogInterface.OnClickListener {

	OkClickListener(snwCommActivity activity) {
		this.activity = activity;
	}
	
	final snwCommActivity activity;
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.setResult(Activity.RESULT_OK, new Intent());
		activity.removeDialog(0);
		activity.finish();
	}

}
