/*
 * Receives the portal's reply to a sent message and posts it to the owning service's handler,
 * where a PortalResponseHandler checks it.
 */
package net.dalrivik.game;

import net.dalrivik.gp.portal.service.CallbackClientStub;
import net.dalrivik.gp.portal.service.IResponse;

final class PortalSendCallback extends CallbackClientStub {

    PortalSendCallback(RemotePortalService remotePortalService)
    {
        owner = remotePortalService;
    }

    @Override
    public final void returnOnSend(IResponse iresponse)
    {
        owner.handler.post(new PortalResponseHandler(this, iresponse));
    }

    final RemotePortalService owner;
}
