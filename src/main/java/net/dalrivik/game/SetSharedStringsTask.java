package net.dalrivik.game;

final class SetSharedStringsTask implements Runnable {

    SetSharedStringsTask(String as[], String s)
    {
        strings = as;
        key = s;
    }

    @Override
    public final void run()
    {
        // Every string goes to Framework under the same key, in array order.
        for(int i = 0; i < strings.length; i++)
            Framework.downloadFile(Framework.instance, key, strings[i]);

        // Posted only after all strings are handed over, so the banner sees the full set.
        Framework.instance.mainHandler.post(new LoadBannerTask(this));
    }

    final String key;
    final String strings[];
}
