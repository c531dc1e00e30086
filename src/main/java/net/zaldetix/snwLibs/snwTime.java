/*
 * Returns time since boot in milliseconds, or in nanoseconds; before API 17 the nanosecond value
 * falls back to System.nanoTime, a different clock.
 */
package net.zaldetix.snwLibs;

public class snwTime {
	public static long GetElapsedRealtime() {
		return android.os.SystemClock.elapsedRealtime();
	}
	public static long GetElapsedRealtimeNanos() {
		long ret = 0;
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
			ret = android.os.SystemClock.elapsedRealtimeNanos();
		} else {
			ret = System.nanoTime();
		}
		return ret;
	}
}
