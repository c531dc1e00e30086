/*
 * Ends the game through Framework.finish when a dialog button is clicked; the stored framework
 * reference is not used.
 */
package net.dalrivik.game;

import android.content.DialogInterface;

final class FinishOnButtonListener implements DialogInterface.OnClickListener {

    FinishOnButtonListener(Framework framework)
    {
        this.framework = framework;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        Framework.finish();
    }

    final Framework framework;
}
