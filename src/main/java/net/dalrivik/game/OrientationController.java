/*
 * Connects input to the framework: touches on the GL surface go through TouchForwarder, which
 * updates touching, and tilt readings go through RotationListener, which checks autoRotate.
 */
package net.dalrivik.game;

import android.view.OrientationEventListener;

public final class OrientationController
{
	
Framework framework;

private boolean enabled = false;

public OrientationEventListener orientationListener;

boolean touching = false;

boolean autoRotate = true;

/**
 * The framework's glSurface and activity must already be set, since both are used here.
 */
public OrientationController(Framework framework)
{
	this.framework = framework;
	
	this.framework.glSurface.setOnTouchListener(new TouchForwarder(this));
	
	this.orientationListener = new RotationListener(this, this.framework.activity);
}

public final void enable()
{
	this.enabled = true;
	// Orientation events only arrive after this call; construction alone does not start the
	// sensor.
	this.orientationListener.enable();
}

}
