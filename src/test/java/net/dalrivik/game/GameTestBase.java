/*
 * Shared setup for the game's tests. Each test starts with the process-wide statics reset,
 * launches MainActivity through Start, and reads what the engine logged under tag ps0039 as plain
 * strings. launch first makes the portal action unbindable, while launched leaves whatever the
 * test installed. shownDialog and click act on the most recently created dialog.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.gp.ps0039.MainActivity;
import net.dalrivik.gp.ps0039.Start;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Runs the game as the start does, each test in a fresh process as on a device. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
	protected Application app;
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public final void freshProcess() {
		app = RuntimeEnvironment.getApplication();
		// A device's process, killed by onDestroy, takes these statics with it.
		RemotePortalService.portalBinder = null;
		Framework.currentDialog = -1;
		Framework.pendingDialog = -1;
		SdCardShadow.card = null;
		ShadowLog.clear();
	}

	/** Launches MainActivity on a device without the portal app. */
	protected MainActivity launch() {
		return launch(null);
	}

	protected MainActivity launch(Intent intent) {
		// Binds to the portal action then fail, so the game starts as it would without the portal.
		shadowOf(app).declareActionUnbindable(IPortalService.class.getName());
		return launched(intent);
	}

	/** Launches MainActivity as the start does, with whatever the test installed. */
	protected MainActivity launched(Intent intent) {
		// Start.launch already settles the looper, so the game is up when this returns.
		controller = Start.launch(intent);
		activity = controller.get();
		return activity;
	}

	protected static List<String> log() {
		List<String> lines = new ArrayList<String>();
		// Collected anew on each call, in log order, so later lines show up without any refresh.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ps0039")) {
			lines.add(item.msg);
		}
		return lines;
	}

	protected static void assertLogged(String line) {
		assertTrue(line + " not in " + log(), log().contains(line));
	}

	protected static AlertDialog shownDialog() {
		// The latest dialog created, which must still be showing; a test that needs an older
		// dialog keeps its own reference.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	/** Clicks a button of the dialog on top; the dialog hands the click on through the looper. */
	protected static void click(int which) {
		shownDialog().getButton(which).performClick();
		// Runs the click handler the dialog posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static CharSequence message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage();
	}
}
