/*
 * Checks touch and key input, the GL view's layout and rotation, each against the engine's logged
 * calls or the window flags.
 */
package net.dalrivik.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.util.Arrays;

import net.dalrivik.gp.ps0039.Start;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Input, layout and rotation. */
public class InputTest extends GameTestBase {
	private static void touch(View view, int action, float x, float y) {
		// A single-pointer event at the given view coordinates, dispatched straight to the view.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	@Test
	public void touchesAreScaledAndKeysReachTheMenu() {
		launch();
		View gl = Framework.instance.glSurface;
		float x = gl.getWidth() / 2f;
		float y = gl.getHeight() / 4f;
		touch(gl, MotionEvent.ACTION_MOVE, x, y);
		touch(gl, MotionEvent.ACTION_DOWN, x, y);
		touch(gl, MotionEvent.ACTION_MOVE, 0, gl.getHeight());
		touch(gl, MotionEvent.ACTION_UP, gl.getWidth(), 0);
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH)));
		// Touches are scaled to a 480 by 762 space. Half the width becomes 240, a quarter of the
		// height becomes 190 (762 / 4 = 190.5, truncated), and the corners (0, height) and (width,
		// 0) become (0, 762) and (480, 0). Only the last five log lines are checked.
		assertEquals(Arrays.asList("JNIonTouchEvent(513, 240, 190)", "JNIonTouchEvent(512, 0, 762)",
				"JNIonTouchEvent(514, 480, 0)", "JNIonCallMenu(false)", "JNIonCallMenu(true)"),
				log().subList(log().size() - 5, log().size()));
	}

	@Test
	public void glViewSitsInTheCentredFrameAndOneToOneWhenNotScalable() {
		// A screen larger than 480 by 762, so the scaled and unscaled sizes differ.
		RuntimeEnvironment.setQualifiers("w600dp-h1000dp");
		launch();
		View gl = Framework.instance.glSurface;
		View frame = (View) gl.getParent();
		// Scaled, the view keeps the 762 to 480 ratio, fills one dimension of its frame and is
		// centred within one pixel.
		assertEquals(762f / 480f, (float) gl.getHeight() / gl.getWidth(), 0.01f);
		assertTrue(gl.getHeight() == frame.getHeight() || gl.getWidth() == frame.getWidth());
		assertEquals(frame.getWidth() - gl.getRight(), gl.getLeft(), 1);
		assertEquals(frame.getHeight() - gl.getBottom(), gl.getTop(), 1);
		Framework.setScaleable(false);
		Start.settle();
		// Unscaled, it is exactly 480 by 762 and centred horizontally.
		assertEquals(480, gl.getWidth());
		assertEquals(762, gl.getHeight());
		assertEquals((frame.getWidth() - 480) / 2, gl.getLeft());
	}

	@Test
	public void rotationAskedTwiceWithinASecondReachesTheEngine() {
		launch();
		RotationListener listener = (RotationListener) Framework.instance.orientationController.orientationListener;
		// One reading changes nothing. A second reading near 270 reports orientation 90 and turns
		// fullscreen on, and two readings near 0 report 0 and turn it off.
		listener.onOrientationChanged(270);
		assertEquals(0, fullscreen());
		listener.onOrientationChanged(280);
		assertLogged("JNIshouldChangeOrientation(90)");
		assertEquals(WindowManager.LayoutParams.FLAG_FULLSCREEN, fullscreen());
		listener.onOrientationChanged(0);
		listener.onOrientationChanged(10);
		assertLogged("JNIshouldChangeOrientation(0)");
		assertEquals(0, fullscreen());
		int lines = log().size();
		// Two readings of 45 add no log line.
		listener.onOrientationChanged(45);
		listener.onOrientationChanged(45);
		assertEquals(lines, log().size());
	}

	private int fullscreen() {
		return activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN;
	}
}
