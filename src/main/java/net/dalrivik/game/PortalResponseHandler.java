/*
 * Checks a portal reply on the handler's thread. Status and data go to snwComm.checkResponse, and
 * a nonzero result shows dialog 2. A RemoteException while reading the reply counts as 0, so no
 * dialog appears.
 */
package net.dalrivik.game;

import android.os.RemoteException;

import net.dalrivik.gp.portal.service.IResponse;
import net.dalrivik.snwComm.snwComm;

final class PortalResponseHandler implements Runnable {

    PortalResponseHandler(PortalSendCallback portalSendCallback, IResponse iresponse)
    {
        this.owner = portalSendCallback;
        this.response = iresponse;
    }

    @Override
    public final void run()
    {
        int result;
        try
        {
            result = snwComm.checkResponse(response.getStatus(), response.getData(), true);
        }
        catch(RemoteException remoteexception)
        {
            // A failed remote read is treated like an accepted reply rather than an error.
            result = 0;
        }
        if(result != 0) {
            owner.owner.activity.showDialog(2);
        }
    }

    final PortalSendCallback owner;
    final IResponse response;
}
