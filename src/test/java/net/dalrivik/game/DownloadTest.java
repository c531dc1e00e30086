/*
 * Drives the expansion-file download through the real downloader service inside Robolectric.
 * startDownload launches the game, creates the service, routes binds to it and asks the engine
 * side to begin. Because Robolectric only records startService, runStartedService takes the
 * recorded intent and calls onStartCommand itself. The assertions follow the state codes the
 * engine is told about, in the order they were logged.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import java.io.File;
import java.util.Collections;

import net.dalrivik.gp.ps0039.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

/** The expansion-file download through the downloader's stand-in. */
public class DownloadTest extends GameTestBase {
	/**
	 * Created by startDownload; runStartedService needs it, so it must run after startDownload.
	 */
	private ServiceController<snwDownloaderService> service;

	/** Launches the game and hands the download service's binder to binds, as Android would. */
	private ProgressDialog startDownload() {
		launch();
		service = Robolectric.buildService(snwDownloaderService.class).create();
		Intent bind = new Intent(app, snwDownloaderService.class);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, snwDownloaderService.class), service.get().onBind(bind));
		Framework.JNIGPinitializeDownload();
		// Lets the dialog appear and the start result be logged.
		Start.settle();
		return Framework.instance.downloadDialog;
	}

	private void runStartedService() {
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(snwDownloaderService.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1 stand for the service's first start.
		service.get().onStartCommand(started, 0, 1);
		Start.settle();
	}

	private static int count(String line) {
		return Collections.frequency(log(), line);
	}

	@Test
	public void downloadRunsThroughTheServiceAndItsDialog() {
		ProgressDialog dialog = startDownload();
		assertTrue(dialog.isShowing());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
		assertLogged("JNIonDownloadStartResult(2)");
		runStartedService();
		int started = log().indexOf("JNIonDownloadStartResult(2)");
		// The service's first state must directly follow the start result, with state 15 right
		// after it.
		assertEquals(started + 1, log().indexOf("JNIonDownloadStateChanged(2)"));
		assertEquals(started + 2, log().indexOf("JNIonDownloadStateChanged(15)"));
		assertEquals("URL\u53D6\u5F97\u4E2D...", message(dialog).toString());
		assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());

		// The arguments are total, progress, time remaining in ms and speed; here only the total
		// is checked, and it becomes the bar's max.
		activity.onDownloadProgress(new DownloadProgressInfo(1000, 100, 0, 0));
		assertEquals(1000, dialog.getMax());
		activity.onDownloadProgress(new DownloadProgressInfo(1000, 500, 3725000, 2.048f));
		assertEquals(500, dialog.getProgress());
		// 3725000 ms is 1 h 2 min 5 s, which gives 1:02:05; the speed 2.048 times 1000 divided by
		// 1024 gives 2.00 KB/s.
		assertTrue(message(dialog).toString().endsWith(":1:02:05  2.00KB/s"));

		// Cancelling reports state 7 and then -1; resuming must reach state 15 a second time, with
		// the dialog still up.
		click(DialogInterface.BUTTON_NEGATIVE);
		assertLogged("JNIonDownloadStateChanged(7)");
		assertLogged("JNIonDownloadStateChanged(-1)");
		Framework.JNIGPresumeDownload();
		Start.settle();
		assertEquals(2, count("JNIonDownloadStateChanged(15)"));
		assertTrue(dialog.isShowing());

		// Stopping twice must record a single stop, so the second call does nothing.
		Framework.JNIGPstopDownloadService();
		Framework.JNIGPstopDownloadService();
		assertEquals(snwDownloaderService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertNull(shadowOf(app).getNextStoppedService());
	}

	@Test
	public void savedExpansionFileNeedsNoDownload() throws Exception {
		// Creates an empty main expansion file for version 1 where the downloader looks, so the
		// start result is 0 instead of 2.
		File file = new File(Helpers.getSaveFilePath(app), Helpers.getExpansionAPKFileName(app, true, 1));
		file.getParentFile().mkdirs();
		assertTrue(file.createNewFile());
		startDownload();
		assertLogged("JNIonDownloadStartResult(0)");
	}

	@Test
	public void alarmRestartsTheServiceWhileTheFileIsMissing() {
		// With no expansion file present, the alarm receiver must start the download service.
		app.sendBroadcast(new Intent(app, snwAlarmReceiver.class));
		Start.settle();
		assertEquals(snwDownloaderService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void crcDialogShowsTheVerifyingBar() {
		launch();
		Framework.JNIGPsetupCRCdialog(64);
		Start.settle();
		ProgressDialog dialog = Framework.instance.downloadDialog;
		assertTrue(dialog.isShowing());
		assertEquals(64, dialog.getMax());
		// Verification shows a bar up to the given count and a fixed message, with cancel
		// disabled.
		assertEquals("\u691C\u8A3C\u4E2D...", message(dialog).toString());
		assertFalse(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled());
	}
}
