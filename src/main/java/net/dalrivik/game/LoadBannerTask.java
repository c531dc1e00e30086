/*
 * Calls the native banner-loading hook when run; the stored task reference is not used.
 */
package net.dalrivik.game;

final class LoadBannerTask implements Runnable {

    LoadBannerTask(SetSharedStringsTask task)
    {
        this.task = task;
    }

    @Override
    public final void run()
    {
        Framework.JNIonLoadBanner();
    }

    final SetSharedStringsTask task;
}
