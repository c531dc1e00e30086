/*
 * Dismisses the PermissionDialog it was built with when its button is clicked, and does nothing
 * else.
 */
package net.zaldetix.snwLibs;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private final PermissionDialog dialog;
	CancelClickListener( PermissionDialog d ) {
		dialog = d;
	}
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
