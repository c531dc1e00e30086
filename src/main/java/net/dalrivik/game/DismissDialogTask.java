/*
 * Dismisses the dialog recorded as current. If none is showing, it clears pendingDialog to -1 so
 * no pending dialog is shown later.
 */
package net.dalrivik.game;

final class DismissDialogTask implements Runnable {

    DismissDialogTask(ShowMessageTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        if(Framework.currentDialog >= 0) {
            Framework.instance.activity.dismissDialog(Framework.currentDialog);
        } else {
            Framework.pendingDialog = -1;
        }
    }

    final ShowMessageTask task;
}
