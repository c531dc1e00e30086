/*
 * Drives rendering through native code: surface events and each frame are forwarded to native
 * methods, and after every frame an intent queued by Framework is launched. Static helpers let
 * native code upload a file image or a line of text into a GL texture. They use the GL handle
 * captured in onSurfaceCreated and the Framework given to the latest renderer.
 */
package net.dalrivik.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.FileInputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {

	/**
	 * Null until the first surface is created, and JNIGPloadImageToTexture returns false while it
	 * is.
	 */
	private static GL10 gl = null;
	private static Framework framework;
	private static Paint paint = new Paint();
	private static int textSize = 27;
	private static int textureHeight = 32;

	public static native void JNIreturnText(int textWidth, int textureWidth);

	public static native void JNIonDrawFrame();

	public static native void JNIonSurfaceCreated();

	public static native void JNIonSurfaceDestroyed();

	public static native void JNIonSurfaceChanged(int width, int height);

	public static void onSurfaceDestroyed() {
		JNIonSurfaceDestroyed();
	}

	public static boolean JNIGPloadImageToTexture(int textureId, String path) {
		boolean result = false;
		if (gl != null) {
			// The texture is bound first so the upload below targets textureId; any failure after
			// this returns false and leaves the binding in place.
			gl.glBindTexture(GL10.GL_TEXTURE_2D, textureId);

			FileInputStream fis = null;
			try {
				fis = framework.activity.openFileInput(path);
			} catch (Exception e) {
				return result;
			}

			Bitmap bmp = BitmapFactory.decodeStream(fis);

			try {
				fis.close();
			} catch (Exception e) {
				return result;
			}

			if (bmp == null) {
				return result;
			}

			GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
			bmp.recycle();

			result = true;
		}
		return result;
	}

	public static void JNIdrawTextToTexture(int textureID, String text) {
		Paint.FontMetrics metrics = paint.getFontMetrics();
		int textWidth = (int) paint.measureText(text);
		// Drawing at y equal to minus the ascent puts the tallest glyphs at the top edge of the
		// fixed 32-pixel-tall bitmap.
		int baseline = -(int) metrics.ascent;

		// The width is the smallest power of two, starting at 2, that fits the text: a 100-pixel
		// string goes 2, 4, ..., 128.
		int textureWidth = 2;
		while (textWidth > textureWidth) {
			textureWidth <<= 1;
		}
		Bitmap bitmap = Bitmap.createBitmap(textureWidth, textureHeight,
				Bitmap.Config.ARGB_4444);
		bitmap.eraseColor(Color.TRANSPARENT);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawText(text, 0, baseline, paint);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, textureID);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		bitmap.recycle();
		// Both widths are returned, so native code knows how much of the texture the text covers.
		JNIreturnText(textWidth, textureWidth);
	}

	/**
	 * paint and framework are static, so each new renderer resets the shared text style and
	 * replaces the Framework the helpers use.
	 */
	public GLRenderer(Framework fw) {
		framework = fw;
		paint.setTextSize(textSize);
		paint.setColor(Color.WHITE);
	}

	@Override
	public void onSurfaceCreated(GL10 gl10, EGLConfig config) {
		gl = gl10;
		JNIonSurfaceCreated();
	}

	@Override
	public void onSurfaceChanged(GL10 gl10, int width, int height) {
		JNIonSurfaceChanged(width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl10) {
		JNIonDrawFrame();
		// Queued intents are launched after the native frame, on the renderer's thread.
		if (Framework.hasPendingIntent()) {
			Framework.launchPendingIntent();
		}
	}
}
