/*
 * Lays out the game surface as a 480 by 762 area centred in the view, scaled by the smaller of the
 * width and height ratios, or drawn at its own size when scaling is off and the screen is large
 * enough. Screen size and top offset are captured on the first layout pass only, and that pass
 * also enables the orientation controller. Orientation requests switch the window between normal
 * and fullscreen. In any non-zero orientation the content is moved down by the captured top
 * offset.
 */
package net.dalrivik.game;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewControl extends ViewGroup {

	private View contentView;

	/**
	 * Orientation currently applied; 0 means the window is not fullscreen.
	 */
	private int orientation = 0;

	private int requestedOrientation = 0;

	/**
	 * Deadline by which a second, identical setOrientation call must arrive to confirm
	 * requestedOrientation.
	 */
	private long flagsExpireTime = 0;

	private boolean scalable = true;

	private OrientationController controller;

	private Framework framework;

	private int screenWidth = 0;

	private int screenHeight = 0;

	private Activity activity;

	private Rect contentRect = new Rect();

	/**
	 * Stays -1 until the first onLayout stores the view's top here, which also marks the one-time
	 * setup as done.
	 */
	private int topOffset = -1;

	private boolean legacyHoneycomb = false;

	private Handler handler = new Handler();

	public ViewControl(Framework host) {
		super(host.activity);

		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		framework = host;
		contentView = framework.glSurface;
		activity = framework.activity;
		controller = framework.orientationController;

		addView(contentView, params);
	}

	/**
	 * Example: setOrientation(1) at 0 ms only records the request. Another setOrientation(1) at
	 * 500 ms applies it, if it differs from the current orientation and native code agrees. A
	 * repeat after 1000 ms has no effect until a different value has been requested first.
	 */
	public final void setOrientation(int orientation) {
		if (requestedOrientation != orientation) {
			requestedOrientation = orientation;
			// 同じ向きが1秒以内に再度要求された場合のみ切り替える
			flagsExpireTime = System.currentTimeMillis() + 1000;
			return;
		}
		if (this.orientation != orientation
				&& flagsExpireTime >= System.currentTimeMillis()
				&& Framework.shouldChangeOrientation(orientation)) {
			switch (orientation) {
			case 0:
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			default:
				activity.getWindow().addFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				break;
			}
			this.orientation = orientation;
		}
	}

	public final void setScalable(boolean flag) {
		if (scalable != flag) {
			scalable = flag;
			updateContentRect();
			// The layout is posted to the handler created with this view rather than run here.
			handler.post(new LayoutRunnable(this));
		}
	}

	final void layoutContent() {
		if (orientation == 0) {
			contentView.layout(contentRect.left, contentRect.top,
					contentRect.right, contentRect.bottom);
		} else {
			contentView.layout(contentRect.left, contentRect.top
					+ topOffset, contentRect.right,
					contentRect.bottom + topOffset);
		}
	}

	private void updateContentRect() {
		final float dw;
		final float dh;

		// Example: a 720 by 1280 screen gives d = min(1.5, 1.68) = 1.5, so the content is 720 by
		// 1143 with top 69 and bottom 1212. With scaling off on that screen, d is 1 and a 480 by
		// 762 area is centred; on a smaller screen it still scales down.
		if (!scalable && screenWidth >= 480 && screenHeight >= 762) {
			dw = 1;
			dh = 1;
		} else {
			dw = (float) screenWidth / 480;
			dh = (float) screenHeight / 762;
		}

		float d = Math.min(dw, dh);
		int cw = (int) (480 * d);
		int ch = (int) (762 * d);
		int cxCenter = (screenWidth / 2);
		int cyCenter = (screenHeight / 2);

		contentRect.left = cxCenter - (cw / 2);
		contentRect.right = contentRect.left + cw;
		contentRect.top = cyCenter - (ch / 2);
		contentRect.bottom = contentRect.top + ch;
	}

	public final boolean isLegacyHoneycomb() {
		return legacyHoneycomb;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (topOffset < 0) {
			topOffset = top;
			screenWidth = right - left;
			screenHeight = bottom - top;

			updateContentRect();
			controller.enable();

			int apiLevel = Build.VERSION.SDK_INT;
			// legacyHoneycomb marks API levels 11 through 13.
			if (apiLevel >= Build.VERSION_CODES.HONEYCOMB && apiLevel <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				legacyHoneycomb = true;
			}
		}

		layoutContent();
	}

	public ViewControl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ViewControl(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
