/*
 * When the dialog is cancelled, it ends the framework's dialog state and removes dialog 1 so it is
 * rebuilt next time.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class EndDialogOnCancelListener implements DialogInterface.OnCancelListener {

    EndDialogOnCancelListener(Framework framework)
    {
        this.framework = framework;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        Framework.EndDialog();
        framework.activity.removeDialog(1);
    }

    final Framework framework;
}
