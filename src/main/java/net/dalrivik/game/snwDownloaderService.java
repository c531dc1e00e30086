package net.dalrivik.game;

import com.google.android.vending.expansion.downloader.impl.DownloaderService;

/**
 * The game's expansion-file download service. It holds no licence key.
 */
public class snwDownloaderService extends DownloaderService
{
}
