package net.dalrivik.game;

/**
 * Posted by ViewControl.setScalable so that layoutContent runs later from the handler's queue.
 */
final class LayoutRunnable implements Runnable {
	final ViewControl viewControl;

	LayoutRunnable(ViewControl host) {
		viewControl = host;
	}

	public final void run() {
		viewControl.layoutContent();
	}
}
