/*
 * Resets the tracked dialog id to -1 when a dialog closes, so the message and dismiss tasks see
 * that no dialog is showing.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class ResetDialogIdOnDismissListener implements DialogInterface.OnDismissListener {

    ResetDialogIdOnDismissListener(Framework framework)
    {
        this.framework = framework;
    }

    @Override
    public final void onDismiss(DialogInterface dialog)
    {
        Framework.currentDialog = -1;
    }

    final Framework framework;
}
