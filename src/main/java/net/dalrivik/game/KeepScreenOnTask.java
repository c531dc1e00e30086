/*
 * Adds or removes the keep-screen-on window flag on the framework's activity. The choice is
 * captured when the task is built and applied only when the task runs.
 */
package net.dalrivik.game;

import android.view.Window;
import android.view.WindowManager;

final class KeepScreenOnTask implements Runnable {

    KeepScreenOnTask(boolean keepOn)
    {
        this.keepOn = keepOn;
    }

    @Override
    public final void run()
    {
        Window window = Framework.instance.activity.getWindow();
        // Window flags must change on the UI thread.
        if(keepOn)
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        else
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    final boolean keepOn;
}
