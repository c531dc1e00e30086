/*
 * Stand-in for the expansion-file downloader library: one progress report.
 */
package com.google.android.vending.expansion.downloader;

public class DownloadProgressInfo {
	/** Total bytes. */
	public long mOverallTotal;
	/** Bytes so far. */
	public long mOverallProgress;
	/** Milliseconds left. */
	public long mTimeRemaining;
	/** Speed in bytes per millisecond. */
	public float mCurrentSpeed;

	public DownloadProgressInfo(long total, long soFar, long timeLeft, float speed) {
		mOverallTotal = total;
		mOverallProgress = soFar;
		mTimeRemaining = timeLeft;
		mCurrentSpeed = speed;
	}
}
