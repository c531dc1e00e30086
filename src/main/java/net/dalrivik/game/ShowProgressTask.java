package net.dalrivik.game;

import android.app.ProgressDialog;

/**
 * Resets the download dialog to a non-cancelable bar from 0 to max and disables its cancel button.
 */
final class ShowProgressTask implements Runnable {

    ShowProgressTask(int i)
    {
        max = i;
    }

    @Override
    public final void run()
    {
        ProgressDialog progressdialog = Framework.instance.downloadDialog;
        progressdialog.setMessage("\u691C\u8A3C\u4E2D...");
        progressdialog.setProgress(0);
        progressdialog.setMax(max);
        progressdialog.setCancelable(false);
        progressdialog.setIndeterminate(false);
        progressdialog.show();
        Framework.instance.setCancelButtonEnabled(false);
    }

    final int max;
}
