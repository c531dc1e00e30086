/*
 * Runs the game against the portal service set up by Start.installPortal, keeping the returned
 * Portal to script its answers and read the messages it received. It covers the start checks that
 * depend on the portal, shared values passed through the bound service, and snwComm's asynchronous
 * and synchronous sends with their error dialogs.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.dalrivik.gp.portal.PortalService;
import net.dalrivik.gp.ps0039.Start;
import net.dalrivik.snwComm.snwComm;
import net.dalrivik.snwComm.snwCommActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The game with the portal app's stand-in installed. */
public class PortalTest extends GameTestBase {
	private PortalService.Portal portal;

	private void launchWithPortal() {
		portal = Start.installPortal();
		launched(null);
	}

	@Test
	public void portalStartLoadsTheGameAndFullScaleDecidesScaling() {
		RuntimeEnvironment.setQualifiers("w600dp-h1000dp");
		portal = Start.installPortal();
		// Set before launching, since the game reads it while starting; on this large screen the
		// surface then stays 480 wide.
		portal.setSharedBoolean("full_scale", true);
		launched(null);
		assertLogged("JNIonCreate(net.dalrivik.gp.ps0039, null)");
		assertLogged("SetonServiceConnected()");
		assertLogged("snwCommSetToken(" + new String(portal.getToken()) + ")");
		assertEquals(480, Framework.instance.glSurface.getWidth());
		assertEquals("", Framework.getExternalStoragePath());
	}

	@Test
	public void sdCardDataWithoutSdCardShowsDialogThree() {
		portal = Start.installPortal();
		portal.setGameTransactionId("t-1");
		// Data marked as kept on the SD card, while SdCardShadow has no card set.
		portal.setSharedInt("data_external_ps0039", 2);
		launched(null);
		assertFalse(log().toString().contains("JNIonCreate"));
		AlertDialog dialog = shownDialog();
		assertTrue(message(dialog).toString().contains("SD"));
		click(DialogInterface.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void portalWithAnotherSignatureIsRefused() {
		Start.installPortal();
		PackageManager pm = app.getPackageManager();
		// Different signatures on the game and the portal must make the launch throw
		// SecurityException before the engine is created.
		shadowOf(pm).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[] { new Signature("0a") };
		shadowOf(pm).getInternalMutablePackageInfo(Start.PORTAL).signatures = new Signature[] { new Signature("0b") };
		assertThrows(SecurityException.class, () -> launched(null));
		assertFalse(log().toString().contains("JNIonCreate"));
	}

	@Test
	public void sharedDataCrossesTheBinder() {
		launchWithPortal();
		// The binder the game holds is not the Portal object, so these calls go through the binder
		// interface.
		assertFalse(RemotePortalService.portalBinder instanceof PortalService.Portal);
		snwPortalService.setSharedBoolean("b", true);
		snwPortalService.setSharedInt("i", 7);
		snwPortalService.setSharedLong("l", 1L << 40);
		snwPortalService.setSharedString("s", "text");
		snwPortalService.setGameTransactionId("t-2");
		assertTrue(snwPortalService.getSharedBoolean("b"));
		assertEquals(7, snwPortalService.getSharedInt("i"));
		assertEquals(1L << 40, snwPortalService.getSharedLong("l"));
		// A string set by the game is read back on the portal side.
		assertEquals("text", portal.getSharedString("s", null));
		assertEquals("t-2", snwPortalService.getGameTransactionId());
		assertTrue(snwPortalService.isConnected());
		// With no binder the getters fall back to false, 0, 0 and null.
		RemotePortalService.portalBinder = null;
		assertFalse(snwPortalService.getSharedBoolean("b"));
		assertEquals(0, snwPortalService.getSharedInt("i"));
		assertEquals(0L, snwPortalService.getSharedLong("l"));
		assertNull(snwPortalService.getGameTransactionId());
	}

	@Test
	public void asyncMessageErrorShowsDialogTwoAndHandsOffToThePortal() {
		launchWithPortal();
		// Status 3 for the next message; the status, the message and true are passed on to
		// snwCommCheckResponse.
		portal.setNextStatus(3);
		snwComm.sendASync(1, "need login".getBytes());
		Start.settle();
		assertLogged("snwCommCheckResponse(3, need login, true)");
		AlertDialog dialog = shownDialog();
		assertEquals("need login", message(dialog).toString());
		// Set before the click, so the positive button opens the portal's LoginActivity with
		// app_id 39 and finishes the game.
		snwComm.setErrorMessage(3, "need login", "LoginActivity");
		click(DialogInterface.BUTTON_POSITIVE);
		Intent handOff = shadowOf(activity).getNextStartedActivity();
		assertEquals("net.dalrivik.gp.portal.activity.LoginActivity", handOff.getComponent().getClassName());
		assertEquals(39, handOff.getIntExtra("app_id", 0));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void asyncMessageWithoutDataShowsDialogTwo() {
		launchWithPortal();
		snwComm.setErrorMessage(3, "no data", null);
		// A null payload sends nothing to the portal and shows the error text set for status 3.
		snwComm.sendASync(1, null);
		Start.settle();
		assertEquals("no data", message(shownDialog()).toString());
		assertTrue(portal.getMessages().isEmpty());
	}

	private ActivityController<snwCommActivity> sendSync(byte[] request) {
		snwComm.sendSync(9, request);
		// Robolectric only records the request, so the test builds snwCommActivity from the
		// recorded intent itself.
		Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
		ActivityController<snwCommActivity> comm = Robolectric.buildActivity(snwCommActivity.class, intent).setup();
		Start.settle();
		return comm;
	}

	@Test
	public void syncMessageEndsWithItsResult() {
		launchWithPortal();
		snwCommActivity comm = sendSync("ok".getBytes()).get();
		assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());
		assertTrue(comm.isFinishing());
		assertArrayEquals("ok".getBytes(), portal.getMessages().get(0));
	}

	@Test
	public void syncMessageErrorsOfferRetryCancelOrOk() {
		launchWithPortal();
		// Status 1 offers only retry, with the negative button hidden; retrying resends, so the
		// portal then holds two messages.
		portal.setNextStatus(1);
		snwCommActivity comm = sendSync("retry".getBytes()).get();
		assertEquals(View.GONE, shownDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		click(DialogInterface.BUTTON_POSITIVE);
		Start.settle();
		assertEquals(2, portal.getMessages().size());
		assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());

		// Status 2 lets the user cancel, which ends with RESULT_CANCELED.
		portal.setNextStatus(2);
		comm = sendSync("cancel".getBytes()).get();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(comm).getResultCode());
		assertTrue(comm.isFinishing());

		portal.setNextStatus(3);
		comm = sendSync("ok".getBytes()).get();
		assertEquals("ok", message(shownDialog()).toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());
	}

	@Test
	public void syncMessageWithoutRequestShowsDialogZeroAtOnce() {
		launchWithPortal();
		snwComm.setErrorMessage(3, "no request", null);
		// Clears earlier dialogs so shownDialog sees only the one this send opens.
		ShadowDialog.reset();
		sendSync(null);
		assertEquals("no request", message(shownDialog()).toString());
		assertTrue(portal.getMessages().isEmpty());

		// With error 1 set for a null request, the positive button sends one message to the portal
		// and ends with RESULT_OK.
		snwComm.setErrorMessage(1, "try again", null);
		snwCommActivity comm = sendSync(null).get();
		click(DialogInterface.BUTTON_POSITIVE);
		Start.settle();
		assertEquals(1, portal.getMessages().size());
		assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());
	}

	@Test
	public void needPortalScreenSendsToTheStore() {
		// Loads the native library NeedPortalActivity uses.
		System.loadLibrary("ps0039");
		NeedPortalActivity need = Robolectric.buildActivity(NeedPortalActivity.class).setup().get();
		ViewGroup content = need.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof LinearLayout);
		click(DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(need).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The positive button opens the store page for the portal package and finishes the
		// activity.
		assertEquals("market://details?id=net.dalrivik.gp.portal", store.getDataString());
		assertTrue(need.isFinishing());
		// Results are passed on to the engine; RESULT_OK is -1.
		need.onActivityResult(4, Activity.RESULT_OK, null);
		assertLogged("NeedPortalActivity.JNIonActivityResult(4, -1, null)");
	}
}
