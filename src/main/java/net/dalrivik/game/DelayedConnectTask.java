/*
 * Posts a BindPortalTask to the service's handler with a 10 ms delay, so the bind runs on the
 * handler's thread.
 */
package net.dalrivik.game;

final class DelayedConnectTask implements Runnable {

    DelayedConnectTask(snwPortalService portalService) {
        this.service = portalService;
    }

    @Override
    public final void run() {
        service.handler.postDelayed(new BindPortalTask(this), 10L);
    }

    final snwPortalService service;
}
