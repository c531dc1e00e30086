package net.dalrivik.game;

final class SetSharedStringsTask implements Runnable {

    SetSharedStringsTask(String files[], String baseUrl)
    {
        this.files = files;
        this.baseUrl = baseUrl;
    }

    @Override
    public final void run()
    {
        // Each file is fetched from the same base URL, in array order.
        for(int i = 0; i < files.length; i++)
            Framework.downloadFile(Framework.instance, baseUrl, files[i]);

        // Posted only after all files are fetched, so the banner sees the full set.
        Framework.instance.mainHandler.post(new LoadBannerTask(this));
    }

    final String baseUrl;
    final String files[];
}
