/*
 * Links binding to the portal service with RemotePortalService. On connect it checks package
 * signatures, stores the binder in the shared static field and runs onBound. On disconnect it
 * clears the binder and ends the game.
 */
package net.dalrivik.game;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

final class PortalServiceConnection implements ServiceConnection {

    PortalServiceConnection(RemotePortalService remotePortalService) {
        this.owner = remotePortalService;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder)
    {
        // Only accept a portal service signed with the same key as this app
        if(owner.activity.getPackageManager().checkSignatures(owner.activity.getPackageName(), "net.dalrivik.gp.portal") < 0)
            throw new SecurityException();
        // Clearing connecting before onBound lets a later retryConnect take the bound path instead
        // of starting a new bind.
        owner.connecting = false;
        RemotePortalService.portalBinder = net.dalrivik.gp.portal.service.PortalServiceStub.asInterface(iBinder);
        owner.onBound();
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName)
    {
    	// The binder is cleared before finishing, so later shared-value calls act as if
    	// disconnected.
    	RemotePortalService.portalBinder = null;
        Framework.finish();
    }

    final RemotePortalService owner;
}
