package net.dalrivik.game;

/**
 * Tells native code to load the banner, from a posted task.
 */
final class LoadBannerTask implements Runnable {

    LoadBannerTask(SetSharedStringsTask setsharedstringstask)
    {
        task = setsharedstringstask;
    }

    @Override
    public final void run()
    {
        Framework.JNIonLoadBanner();
    }

    final SetSharedStringsTask task;
}
