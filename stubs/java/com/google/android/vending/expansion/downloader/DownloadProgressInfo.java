/*
 * Stand-in for the expansion-file downloader library: one progress report.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
	/** Total bytes. */
	public long a;
	/** Bytes so far. */
	public long b;
	/** Milliseconds left. */
	public long c;
	/** Speed in bytes per millisecond. */
	public float d;

	public DownloadProgressInfo(long total, long soFar, long timeLeft, float speed) {
		a = total;
		b = soFar;
		c = timeLeft;
		d = speed;
	}
}
