/*
 * Stand-in for the expansion-file downloader library: names, paths and texts computed from their
 * arguments.
 */
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.util.Locale;

public class Helpers {
	public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
		return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
	}

	/** The shared storage's obb folder for the app. */
	public static String getSaveFilePath(Context c) {
		return Environment.getExternalStorageDirectory().getPath() + "/Android/obb/" + c.getPackageName();
	}

	/** "m:ss", or "h:mm:ss" from an hour on. */
	public static String getTimeRemaining(long durationInMilliseconds) {
		long s = durationInMilliseconds / 1000;
		if (s >= 3600) {
			return String.format(Locale.ENGLISH, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
		}
		return String.format(Locale.ENGLISH, "%d:%02d", s / 60, s % 60);
	}

	/** Bytes per millisecond as KB per second. */
	public static String getSpeedString(float bytesPerMillisecond) {
		return String.format(Locale.ENGLISH, "%.2f", bytesPerMillisecond * 1000 / 1024);
	}
}
