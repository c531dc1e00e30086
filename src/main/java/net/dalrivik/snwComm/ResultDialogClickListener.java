/*
 * OK handler for snwComm's error dialog that removes dialog 2 and then runs
 * snwComm.onActivityResult.
 */
package net.dalrivik.snwComm;

import android.content.DialogInterface;

final class ResultDialogClickListener implements android.content.DialogInterface.OnClickListener {

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		snwComm.activity.removeDialog(2);
		snwComm.onActivityResult();
	}

}
