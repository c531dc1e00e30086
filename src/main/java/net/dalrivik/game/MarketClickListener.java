/*
 * Dialog button handler that sends the user to the store page for the portal package, then removes
 * dialog 0 and closes the calling activity.
 */
package net.dalrivik.game;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class MarketClickListener implements DialogInterface.OnClickListener {

	final NeedPortalActivity activity;
	
	MarketClickListener(NeedPortalActivity activity) {
		this.activity = activity;
	}
	
	public void onClick(DialogInterface dialog, int which) {
		Uri uri = Uri.parse("market://details?id=net.dalrivik.gp.portal");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// If no app handles market links, the exception is swallowed so the dialog is still
		// removed and the activity still finishes.
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
		}
		activity.removeDialog(0);
		activity.finish();
	}
	
}
