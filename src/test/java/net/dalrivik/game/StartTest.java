/*
 * Launches the game without the portal and checks two things: the engine is created with the GL
 * surface first inside the ViewControl, and enabled USB debugging stops loading behind a dialog
 * that finishes the activity.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends GameTestBase {
	@Test
	public void startsWithoutPortal() {
		launch();
		assertLogged("JNIonCreate(net.dalrivik.gp.ps0039, null)");
		ViewGroup content = activity.findViewById(android.R.id.content);
		ViewControl viewControl = (ViewControl) content.getChildAt(0);
		assertSame(Framework.instance.glSurface, viewControl.getChildAt(0));
	}

	@Test
	public void usbDebuggingKeepsTheGameFromLoading() {
		// An ADB_ENABLED value of 1 means USB debugging is on.
		Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ADB_ENABLED, 1);
		launch();
		assertFalse(log().toString().contains("JNIonCreate"));
		AlertDialog dialog = shownDialog();
		assertTrue(message(dialog).toString().contains("USB"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}
}
