/*
 * Runs the portal service's bind step when posted to its handler.
 */
package net.dalrivik.game;

final class BindPortalTask implements Runnable {

    BindPortalTask(DelayedConnectTask task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.service.bind();
    }
    final DelayedConnectTask task;
}
