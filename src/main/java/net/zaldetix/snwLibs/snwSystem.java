/*
 * Gathers memory figures for the device and for the current process, and passes them as six
 * strings to a native method. setContext allocates the shared arrays, so it must run before
 * GetMemoryInfo, and each call refills the same arrays.
 */
package net.zaldetix.snwLibs;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class snwSystem {
	static private int[]	pidArray = null;
	private static String[]	infoValues = null;
	private static Context	context = null;
	private snwSystem() { }
	public static void GetMemoryInfo() {
		if( context != null ) {
			ActivityManager am = ( ActivityManager )( context.getSystemService(Context.ACTIVITY_SERVICE) );
			ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
			am.getMemoryInfo(info);
			// Slots hold, in kilobytes: total memory from /proc/meminfo, available memory, the
			// low-memory threshold, then this process's Dalvik, native and other PSS.
			infoValues[0] = String.valueOf( readMemTotal() );
			infoValues[1] = String.valueOf( info.availMem / 1024 );
			infoValues[2] = String.valueOf( info.threshold / 1024 );
			pidArray[0] = android.os.Process.myPid();
			Debug.MemoryInfo[] dinfo = am.getProcessMemoryInfo( pidArray );
			infoValues[3] = String.valueOf( dinfo[0].dalvikPss );
			infoValues[4] = String.valueOf( dinfo[0].nativePss );
			infoValues[5] = String.valueOf( dinfo[0].otherPss  );
		}
		SetMemoryInfo(infoValues);
	}
	public static native void SetMemoryInfo( String[] v );
	private static long readMemTotal() {
		long ret = 0;
		RandomAccessFile reader = null;
		String line = null;
		// Matches lines such as "MemTotal:  3891204 kB" and captures the name and the number; 0 is
		// returned when no MemTotal line is found or reading fails.
		Pattern p = java.util.regex.Pattern.compile("([a-zA-Z]+):\\s*(\\d+)");
		try {
			reader = new RandomAccessFile( "/proc/meminfo", "r" );
			while( ( line = reader.readLine() ) != null ) {
				Matcher m = p.matcher(line);
				if( m.find() ) {
					String name = m.group(1);
					String value = m.group(2);
					if( name.equalsIgnoreCase( "MemTotal" ) ) {
						ret = java.lang.Long.parseLong( value );
						break;
					}
				}
			}
			reader.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}
		return ret;
	}
	public static void setContext( Context _context ) {
		// The arrays are reallocated only when the context changes, so repeated calls with the
		// same context keep them.
		if( context != _context ) {
			pidArray = new int[1];
			pidArray[0] = -1;
			infoValues = new String[6];
			context = _context;
		}
	}
}
