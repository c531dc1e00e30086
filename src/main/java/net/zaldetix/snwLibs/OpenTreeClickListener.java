/*
 * Launches the system document-tree picker on ExternalStorageManager's activity with its request
 * code, so handleActivityResult can recognise the result, then dismisses the dialog.
 */
package net.zaldetix.snwLibs;

import android.content.Intent;
import android.view.View;

final class OpenTreeClickListener implements View.OnClickListener {
	private final PermissionDialog dialog;
	OpenTreeClickListener( PermissionDialog d ) {
		dialog = d;
	}
	@Override
	public final void onClick(View v) {
		Intent intent = new Intent( Intent.ACTION_OPEN_DOCUMENT_TREE );
		ExternalStorageManager.activity.startActivityForResult( intent, ExternalStorageManager.requestCode );
		dialog.dismiss();
	}
}
