/*
 * Tells the framework to turn the current dialog type's option off, then removes dialog 1 so it is
 * rebuilt on its next showing.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class DisableDialogOnClickListener implements DialogInterface.OnClickListener {

    DisableDialogOnClickListener(Framework framework)
    {
        this.framework = framework;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Framework.appSetDialogonClick(framework.dialogType, false);
        framework.activity.removeDialog(1);
    }

    final Framework framework;
}
