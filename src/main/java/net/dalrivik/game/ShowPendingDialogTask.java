/*
 * Shows the dialog saved in pendingDialog, then resets it to -1 so it is shown only once.
 */
package net.dalrivik.game;

final class ShowPendingDialogTask implements Runnable {

    ShowPendingDialogTask()
    {
    }

    @Override
    public final void run()
    {
        Framework.instance.activity.showDialog(Framework.pendingDialog);
        Framework.pendingDialog = -1;
    }
}
