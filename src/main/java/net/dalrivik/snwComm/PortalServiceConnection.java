/*
 * Receives bind callbacks for PortalServiceConnector. On connect it stores the service interface
 * in the connector's shared static field and tells the activity to start its request. On
 * disconnect it clears that field and finishes the activity.
 */
package net.dalrivik.snwComm;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import net.dalrivik.gp.portal.service.PortalServiceStub;

final class PortalServiceConnection implements ServiceConnection {
	
	PortalServiceConnection(PortalServiceConnector connector) {
		this.connector = connector;
	}
	
	final PortalServiceConnector connector;
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		PortalServiceConnector.service = PortalServiceStub.asInterface(service);
		connector.activity.onConnected();
	}
	
	@Override
	public final void onServiceDisconnected(ComponentName name) {
		PortalServiceConnector.service = null;
		connector.activity.finish();
	}

}
