/*
 * Maps raw device orientation in degrees to one of three view rotations (90, -90 or 0) and passes
 * it to the view control.
 */
package net.dalrivik.game;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

final class RotationListener extends OrientationEventListener {

	final OrientationController controller;
	
	RotationListener(OrientationController ctrl, Context context) {
		super(context, SensorManager.SENSOR_DELAY_UI);
		this.controller = ctrl;
	}

	public final void onOrientationChanged(int orientation) {
		
		// 自動回転が無効の場合
		if (!controller.autoRotate)
			return;
		// センサ不明時はなにもしない
		if (ORIENTATION_UNKNOWN == orientation)
			return;
		
		// On legacy Honeycomb the reading is shifted by -90 mod 360, e.g. 300 becomes 210.
		if (controller.framework.viewControl.isLegacyHoneycomb()) {
			orientation = (orientation + 270) % 360;		
		}
				
		int newRotate;
		// The bands are 40 to 60 degrees wide with gaps between them, so a reading such as 45 or
		// 200 returns early and the last rotation stays in place.
		if (250 <= orientation && orientation <= 290) {
			newRotate = 90;
		} else if (70 <= orientation && orientation <= 110) {
			newRotate = -90;
		} else if (330 <= orientation || orientation % 360 <= 30) {
			newRotate = 0;			
		} else {
			return;
		}
		controller.framework.viewControl.setOrientation(newRotate);

	}
	
}
