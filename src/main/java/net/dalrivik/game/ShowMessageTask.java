/*
 * Shows a message in the startup dialog and hides the download dialog. If a managed dialog is
 * open, its id goes to pendingDialog and a DismissDialogTask is posted to close it after this
 * task.
 */
package net.dalrivik.game;

final class ShowMessageTask implements Runnable {

    ShowMessageTask(String message)
    {
        this.message = message;
    }

    @Override
    public final void run()
    {
        if(Framework.currentDialog >= 0)
        {
            Framework.pendingDialog = Framework.currentDialog;
            Framework.instance.mainHandler.post(new DismissDialogTask(this));
        }
        Framework.instance.startupDialog.setMessage(message);
        Framework.instance.startupDialog.show();
        Framework.instance.downloadDialog.dismiss();
    }

    final String message;
}
