/*
 * Shows the portal error dialog, id 2, on the service's activity.
 */
package net.dalrivik.game;

final class ShowErrorDialogTask implements Runnable {

    ShowErrorDialogTask(RemotePortalService remotePortalService) {
        this.owner = remotePortalService;
    }

    @Override
    public final void run() {
        owner.activity.showDialog(2);
    }

    final RemotePortalService owner;
}
