/*
 * Resets the shared download dialog to a determinate bar from 0 to max with a fixed message and
 * shows it. The dialog cannot be cancelled, and the framework's cancel button is disabled.
 */
package net.dalrivik.game;

import android.app.ProgressDialog;

final class ShowProgressTask implements Runnable {

    ShowProgressTask(int max)
    {
        this.max = max;
    }

    @Override
    public final void run()
    {
        ProgressDialog dialog = Framework.instance.downloadDialog;
        dialog.setMessage("\u691C\u8A3C\u4E2D...");
        dialog.setProgress(0);
        dialog.setMax(max);
        dialog.setCancelable(false);
        dialog.setIndeterminate(false);
        dialog.show();
        Framework.instance.setCancelButtonEnabled(false);
    }

    final int max;
}
