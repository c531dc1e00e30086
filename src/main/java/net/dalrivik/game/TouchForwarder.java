/*
 * Scales touches on the view to a fixed logical screen, attaches an action code, and hands both to
 * Framework.onTouchEvent.
 */
package net.dalrivik.game;

import android.view.MotionEvent;
import android.view.View;

final class TouchForwarder implements View.OnTouchListener
{
	final OrientationController controller;
	
	TouchForwarder(OrientationController ctrl)
	{
		this.controller = ctrl;
	}
	
	public boolean onTouch(View v, MotionEvent event)
	{
		// scale to a 480x762 logical screen
		int x = (int) (480.0F * event.getX() / v.getWidth());
		// For example, on a 960 by 1524 view a touch at (480, 762) becomes (240, 381).
		int y = (int) (762.0F * event.getY() / v.getHeight());
		int action;
		
		// action codes passed on: 513 down, 514 up, 512 move
		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				controller.touching = true;
				action = 513;
				break;
			case MotionEvent.ACTION_UP:
				action = 514;
				controller.touching = false;
				break;				
			case MotionEvent.ACTION_MOVE:
				// Moves are forwarded only between a down and an up; a stray move is consumed and
				// dropped.
				if (controller.touching)
					action = 512;
				else
					return true;
				break;
			default:
				// Any other action, such as cancel, is passed on with code 0.
				action = 0;
				break;
		}
		
		Framework.onTouchEvent(action, x, y);
		// Returning true on every event keeps the rest of the gesture coming to this listener.
		return true;		
	}
	
}
