package net.dalrivik.game;

final class DismissDialogTask implements Runnable {

    DismissDialogTask(ShowMessageTask showmessagetask)
    {
        task = showmessagetask;
    }

    @Override
    public final void run()
    {
        // If the dialog already closed, there is nothing to restore, so the saved id is dropped.
        if(Framework.launchMode >= 0) {
            Framework.instance.activity.dismissDialog(Framework.launchMode);
        } else {
            Framework.pendingDialog = -1;
        }
    }

    final ShowMessageTask task;
}
