/*
 * Replaces ActivityManager.getProcessMemoryInfo for the tests, so the engine's memory query gets
 * numbers.
 */
package net.dalrivik.game;

import android.app.ActivityManager;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

/**
 * Answers getProcessMemoryInfo as a device would, where Robolectric answers null: one entry per
 * pid, with the JVM's used heap as Dalvik PSS.
 */
@Implements(ActivityManager.class)
public class MemoryShadow extends ShadowActivityManager {
	@Implementation
	protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
		Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
		Runtime runtime = Runtime.getRuntime();
		for (int i = 0; i < pids.length; i++) {
			infos[i] = new Debug.MemoryInfo();
			// Used heap in bytes divided by 1024, so 64 MiB used gives 65536; every pid gets the
			// same value.
			infos[i].dalvikPss = (int) ((runtime.totalMemory() - runtime.freeMemory()) / 1024);
		}
		return infos;
	}
}
