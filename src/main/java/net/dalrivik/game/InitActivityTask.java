/*
 * Starts the expansion file download on the framework's activity when run.
 */
package net.dalrivik.game;

final class InitActivityTask implements Runnable {

    InitActivityTask()
    {
    }

    @Override
    public final void run()
    {
        Framework.instance.activity.startDownload();
    }
}
