package net.dalrivik.game;

import android.view.Window;

final class KeepScreenOnTask implements Runnable {

    KeepScreenOnTask(boolean flag)
    {
        keepOn = flag;
    }

    @Override
    public final void run()
    {
        Window window = Framework.instance.activity.getWindow();
        // 128 is FLAG_KEEP_SCREEN_ON; window flags must change on the UI thread.
        if(keepOn)
            window.addFlags(128);
        else
            window.clearFlags(128);
    }

    final boolean keepOn;
}
