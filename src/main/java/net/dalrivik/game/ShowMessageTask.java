package net.dalrivik.game;

final class ShowMessageTask implements Runnable {

    ShowMessageTask(String s)
    {
        message = s;
    }

    @Override
    public final void run()
    {
        // If a dialog is up, remember its id and dismiss it once this message is shown.
        if(Framework.launchMode >= 0)
        {
            Framework.pendingDialog = Framework.launchMode;
            Framework.instance.mainHandler.post(new DismissDialogTask(this));
        }
        Framework.instance.startupDialog.setMessage(message);
        Framework.instance.startupDialog.show();
        Framework.instance.downloadDialog.dismiss();
    }

    final String message;
}
