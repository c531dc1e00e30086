/*
 * Ends the game through Framework.finish when the dialog is cancelled; the stored framework
 * reference is not used.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    FinishOnCancelListener(Framework framework)
    {
        this.framework = framework;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
        Framework.finish();
    }

    final Framework framework;
}
