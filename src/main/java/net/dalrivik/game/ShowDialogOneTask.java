/*
 * Shows managed dialog 1 on the framework's activity.
 */
package net.dalrivik.game;

final class ShowDialogOneTask implements Runnable {

    ShowDialogOneTask()
    {
    }

    @Override
    public final void run()
    {
        Framework.instance.activity.showDialog(1);
    }
}
