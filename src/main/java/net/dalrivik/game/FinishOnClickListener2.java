/*
 * Dialog button handler that ends the game by calling the static Framework.finish on any button
 * click.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class FinishOnClickListener2 implements DialogInterface.OnClickListener {

	final Framework framework;
	
	FinishOnClickListener2(Framework fw) {
		this.framework = fw;
	}

	public final void onClick(DialogInterface dialog, int which) {		
		Framework.finish();
	}
	
}
