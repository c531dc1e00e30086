/*
 * Connects to the portal service by binding to it, then sends the shared request through the bound
 * interface.
 */
package net.dalrivik.snwComm;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.gp.portal.service.IResponse;

public final class PortalServiceConnector extends PortalConnector {

	PortalServiceConnector(snwCommActivity activity) {
		super(activity);
	}

	/**
	 * Static, so PortalServiceConnection sets it and sendRequest reads it; it stays null until the
	 * bind completes.
	 */
	static IPortalService service = null;
	private ServiceConnection connection =  new PortalServiceConnection(this);
	
	@Override
	protected final void connect() {
		Intent i = new Intent(IPortalService.class.getName());
		i.setPackage("net.dalrivik.gp.portal");
		activity.bindService(i, connection, Context.BIND_AUTO_CREATE);
	}
	
	@Override
	public final void disconnect() {
		activity.unbindService(connection);
	}
	
	@Override
	public final CommResponse sendRequest() {
		// Runs on the fetcher thread. A RemoteException yields null, which ResponseFetcher treats
		// as a cancelled result.
		try {
			IResponse r = service.send(snwComm.request);
			return new CommResponse(this, r.getStatus(), r.getData());
		} catch (RemoteException e) {
			e.printStackTrace();
			return null;
		}
	}
	
}
