/*
 * Base for links to the portal. Construction schedules connect() through DelayedConnectRunnable on
 * a new thread, and subclasses implement connecting, sending and disconnecting.
 */
package net.dalrivik.snwComm;

import android.os.Handler;

public abstract class PortalConnector {
	protected snwCommActivity activity;
	protected Handler handler = new Handler();
	
	PortalConnector(snwCommActivity activity) {
		this.activity = activity;
		
		(new Thread(new DelayedConnectRunnable(this))).start();
	}
	
	public abstract CommResponse sendRequest();
	public abstract void disconnect();
	protected abstract void connect();
}
