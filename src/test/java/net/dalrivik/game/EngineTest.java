/*
 * Checks the calls passing in both directions between the Java side and the engine. These cover
 * lifecycle and new intents, game dialogs, activity launches held until the next frame, banner
 * downloads, textures and renderer callbacks, and device services such as memory, vibration and
 * window flags. Each test launches the game through GameTestBase and compares the lines the engine
 * side logged with their expected text.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import net.dalrivik.gp.ps0039.Start;
import net.zaldetix.snwLibs.snwSystem;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The engine's calls into the game, and the game's into the engine. */
public class EngineTest extends GameTestBase {
	@Test
	public void lifecycleReachesTheEngine() {
		// Installs the portal and uses launched rather than launch, so the portal bind succeeds
		// and destroy has a connection to unbind.
		Start.installPortal();
		launched(null);
		controller.pause().resume();
		assertLogged("JNIonPause()");
		// One resume comes from launching and one from the resume after pause.
		assertEquals(2, Collections.frequency(log(), "JNIonResume()"));
		controller.newIntent(new Intent().putExtra("stage", 3));
		assertLogged("JNIonNewIntent([stage=3])");
		// An init_flag extra asks for a restart under the app's package instead of being passed on
		// as a new intent.
		controller.newIntent(new Intent().putExtra("init_flag", true));
		assertLogged("JNIrequestRestart(net.dalrivik.gp.ps0039, [init_flag=true])");
		assertFalse(log().contains("JNIonNewIntent([init_flag=true])"));
		controller.destroy();
		assertLogged("JNIonDestroy()");
		// Destroy unbinds the single portal connection.
		assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
	}

	@Test
	public void gameDialogAnswersTheEngine() {
		launch();
		// Dialog id 4 with both buttons; the id comes back with true for positive and false for
		// negative.
		Framework.appSetDialog(4, "Save?", "Yes", "No", true);
		Start.settle();
		AlertDialog dialog = shownDialog();
		assertEquals("Save?", message(dialog).toString());
		assertEquals("No", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		click(DialogInterface.BUTTON_POSITIVE);
		assertLogged("appSetDialogonClick(4, true)");
		Framework.appSetDialog(5, "Quit?", "Yes", "No", true);
		Start.settle();
		click(DialogInterface.BUTTON_NEGATIVE);
		assertLogged("appSetDialogonClick(5, false)");

		// An empty negative label; a key other than back must still be consumed by the dialog.
		Framework.appSetDialog(6, "Wait", "OK", "", true);
		Start.settle();
		dialog = shownDialog();
		assertTrue(dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
		// The progress dialog replaces the game dialog, and JNIrestoreDialog shows the same dialog
		// object again.
		Framework.JNIshowProgress("Loading");
		Start.settle();
		assertTrue(Framework.instance.startupDialog.isShowing());
		assertFalse(dialog.isShowing());
		Framework.JNIrestoreDialog();
		Start.settle();
		assertTrue(dialog.isShowing());
		Framework.JNIhideProgress();
		assertFalse(Framework.instance.startupDialog.isShowing());
		// Back, sent as a down then an up, closes the dialog with EndDialog and reports no button
		// for id 6.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Start.settle();
		assertLogged("EndDialog()");
		assertFalse(log().toString().contains("appSetDialogonClick(6"));
	}

	@Test
	public void launchesWaitForTheNextFrame() {
		launch();
		// A renderer built by hand; onDrawFrame with a null GL is enough to run the queued
		// launches.
		GLRenderer renderer = new GLRenderer(Framework.instance);
		ShadowActivity shadow = shadowOf(activity);
		Framework.startActivityForResult(new Intent("pick"), 7);
		Framework.StartBrowser("http://127.0.0.1/help", false);
		// Nothing starts until a frame is drawn.
		assertNull(shadow.peekNextStartedActivity());
		renderer.onDrawFrame(null);
		assertEquals("http://127.0.0.1/help", shadow.getNextStartedActivity().getDataString());
		// With false the browser call leaves the activity running; startActivity with true
		// finishes it after the frame.
		assertFalse(activity.isFinishing());
		Framework.startActivityForResult(new Intent("pick"), 7);
		renderer.onDrawFrame(null);
		assertEquals(7, shadow.getNextStartedActivityForResult().requestCode);
		Framework.startActivity(new Intent("next"), true);
		renderer.onDrawFrame(null);
		assertEquals("next", shadow.getNextStartedActivity().getAction());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void bannerFilesAreFetchedIntoTheAppsFiles() throws Exception {
		// Port 0 takes a free port; each registered path answers 200 with its own name as the
		// body, and other paths such as gone.png get the server's not-found answer.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		for (String name : new String[] { "a.png", "b.png" }) {
			server.createContext("/banner/" + name, exchange -> {
				byte[] body = name.getBytes();
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			});
		}
		server.start();
		try {
			launch();
			String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/banner/";
			Framework.JNIloadBanner(base, new String[] { "a.png", "gone.png", "b.png" });
			// Each settle is about 200 ms of wall time, so the loop waits up to about 10 s for the
			// background fetch to log its end.
			for (int i = 0; i < 50 && !log().contains("JNIonLoadBanner()"); i++) {
				Start.settle();
			}
		} finally {
			// Stopped in finally so a failed wait does not leave the port open.
			server.stop(0);
		}
		assertLogged("JNIonLoadBanner()");
		assertTrue(Framework.instance.startupDialog.isShowing());
		assertArrayEquals("a.png".getBytes(), Files.readAllBytes(new File(activity.getFilesDir(), "a.png").toPath()));
		assertArrayEquals("b.png".getBytes(), Files.readAllBytes(new File(activity.getFilesDir(), "b.png").toPath()));
		// A failed fetch must leave no file behind.
		assertFalse(new File(activity.getFilesDir(), "gone.png").exists());
	}

	@Test
	public void texturesAndRendererCallbacksReachTheEngine() throws Exception {
		launch();
		List<Object> bound = new ArrayList<Object>();
		// A GL proxy that returns null for every call and records the texture name passed to
		// glBindTexture, its second argument.
		GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
				(proxy, method, args) -> {
					if (method.getName().equals("glBindTexture")) {
						bound.add(args[1]);
					}
					return null;
				});
		GLRenderer renderer = new GLRenderer(Framework.instance);
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 762);
		renderer.onDrawFrame(gl);
		assertTrue(log().containsAll(List.of("JNIonSurfaceCreated()", "JNIonSurfaceChanged(480, 762)", "JNIonDrawFrame()")));
		try (OutputStream out = activity.openFileOutput("tex.png", Context.MODE_PRIVATE)) {
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		assertTrue(GLRenderer.JNIGPloadImageToTexture(3, "tex.png"));
		// A missing file returns false, but its texture is still bound, as the list 3, 5, 9 shows.
		assertFalse(GLRenderer.JNIGPloadImageToTexture(5, "none.png"));
		GLRenderer.JNIdrawTextToTexture(9, "Score 1200");
		assertEquals(List.of(3, 5, 9), bound);
		String text = log().get(log().size() - 1);
		// The last log line has the form JNIreturnText(width, texture).
		String[] widths = text.substring("JNIreturnText(".length(), text.length() - 1).split(", ");
		int width = Integer.parseInt(widths[0]);
		int texture = Integer.parseInt(widths[1]);
		// The texture size must be the smallest power of two not below the text width: a width of
		// 70 needs 128, since 64 is too small.
		assertTrue(text, width > 0 && Integer.bitCount(texture) == 1 && texture >= width && texture / 2 < width);
	}

	@Test
	public void systemCallsReachTheDevice() throws Exception {
		launch(new Intent().putExtra("tutorial", true));
		assertTrue(Framework.getBooleanExtra("tutorial", false));
		snwSystem.GetMemoryInfo();
		String memTotal;
		// The first /proc/meminfo line is MemTotal, and its digits must be the first value the
		// engine gets.
		try (RandomAccessFile meminfo = new RandomAccessFile("/proc/meminfo", "r")) {
			memTotal = meminfo.readLine().replaceAll("\\D", "");
		}
		String line = log().get(log().size() - 1);
		assertTrue(line, line.startsWith("SetMemoryInfo([" + memTotal + ", "));
		// Dropping the closing bracket and parenthesis and splitting gives six values, the first
		// still carrying its prefix.
		String[] values = line.substring(0, line.length() - 2).split(", ");
		assertEquals(6, values.length);
		assertTrue(line, Integer.parseInt(values[3]) > 0);

		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		Framework.Vibration(120);
		assertEquals(120, shadowOf(vibrator).getMilliseconds());
		// The pattern 0, 50, 20 with repeat index 1 must reach the vibrator unchanged.
		Framework.Vibration(new long[] { 0, 50, 20 }, 1);
		assertArrayEquals(new long[] { 0, 50, 20 }, shadowOf(vibrator).getPattern());
		Framework.VibrationCancel();
		assertTrue(shadowOf(vibrator).isCancelled());

		Framework.JNIsetScreenLock(true);
		Start.settle();
		assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, keepScreenOn());
		Framework.JNIsetScreenLock(false);
		Start.settle();
		assertEquals(0, keepScreenOn());
		assertTrue(Framework.JNIsetPreserveEGLContextOnPause());
		assertTrue(Framework.instance.glSurface.getPreserveEGLContextOnPause());
		// Relaunching after destroy makes a new GL surface, which must also get the preserve
		// setting.
		controller.destroy();
		launch();
		assertTrue(Framework.JNIsetPreserveEGLContextOnPause());
		assertTrue(Framework.instance.glSurface.getPreserveEGLContextOnPause());

		// launch made the portal action unbindable but installed nothing, so the portal counts as
		// absent until installPortal.
		assertFalse(Framework.isPortalInstalled());
		Start.installPortal();
		assertTrue(Framework.isPortalInstalled());
	}

	private int keepScreenOn() {
		return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
	}
}
