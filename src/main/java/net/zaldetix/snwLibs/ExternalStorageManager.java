/*
 * Tracks the activity through which access to a removable storage volume is requested, and
 * persists the document-tree URIs the user has granted. A caller sets the activity, then the tree
 * picker is launched with requestCode (OpenTreeClickListener does this) and the result is
 * forwarded to handleActivityResult. That method takes persistable permission for a volume-root
 * pick and merges its URI into a comma-joined SharedPreferences list, or else shows a
 * PermissionDialog offering to pick again. getPermittedRootUri later reads the list back. All
 * state is static, so one activity is served at a time.
 */
package net.zaldetix.snwLibs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class ExternalStorageManager {
	static Activity			activity = null;
	/**
	 * Request code passed to the tree picker and matched in handleActivityResult; 1<<15 is 32768.
	 */
	static int				requestCode = 1<<15;
	private static ExternalStorageListener listener = null;
	public static void clearActivity() { activity = null; }
	/**
	 * Also resets requestCode and listener, so it has to run before a picker is launched or a
	 * result is handled.
	 */
	public static void setActivity( Activity a ) { activity = a; requestCode = 1<<15; listener = null; }
	private static void savePermittedUris( List<String> list ) {
		String v = "";
		for( String s : list ) v += s + ",";
		// Drops the trailing comma, so ["a","b"] is stored as "a,b"; the only caller passes at
		// least one element, because an empty list would give an end index of -1.
		v = v.substring( 0, v.length() - 1 );
		SharedPreferences pref = activity.getSharedPreferences("ExternalStrageInfo", Context.MODE_PRIVATE);
		SharedPreferences.Editor e = pref.edit();
		e.putString("PermittedUriArray", v );
		e.commit();
	}
	public static boolean handleActivityResult( int _requestCode, int resultCode, Intent resultData ) {
		boolean ret = false;
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && activity != null && _requestCode == requestCode ) {
			if( resultCode == Activity.RESULT_OK ) {
				do {
					Uri uri = resultData.getData();
					String text = Uri.decode(uri.toString());
					// A tree on the primary volume is refused, which leaves ret false and leads to
					// the retry dialog.
					if( text.contains("primary:") ) break;
					text = uri.getLastPathSegment();
					// accepted only when the segment ends right after its first colon (a volume root)
					if( text != text.substring(0,text.indexOf(":")+1) ) break;
					ret = true;
				} while( false );
				if( ret == true ) {
					Uri u = resultData.getData();
					activity.getContentResolver().takePersistableUriPermission( u, ( Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION ) );
					List<String> list = loadPermittedUris();
					if( list == null ) { list = new ArrayList<String>(); }
					list.add( resultData.getData().toString() );
					// Passing the list through a HashSet drops a URI granted twice, and the saved
					// order becomes the set's iteration order.
					Set<String> set = new HashSet<String>(list);
					list = new ArrayList<String>(set);
					savePermittedUris(list);
				} else {
					// Offers a new pick: OK reopens the picker with the same request code, and
					// Cancel only closes the dialog.
					PermissionDialog dlg = new PermissionDialog( "ディレクトリ選択エラー", "選択されたディレクトリがSDカードのルートディレクトリではありません。再度選択しますか？" );
					dlg.setPositiveListener( new OpenTreeClickListener(dlg) );
					dlg.setNegativeListener( new CancelClickListener(dlg) );
					dlg.show( activity.getFragmentManager(), "snwExternalStorageManager" );
				}
			}
			// Any result with this request code counts as handled, even a cancelled or refused
			// pick; false means the result was not one this class asked for.
			ret = true;
		}
		return ret;
	}
	public static boolean isSecondaryStorageAvailable() {
		boolean ret = false;
		do {
			// getExternalFilesDirs needs KitKat; index 1 is the first secondary volume and is null
			// while it is unmounted.
			if( android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.KITKAT || activity == null ) break;
			File[] dirs = activity.getExternalFilesDirs(null);
			if( dirs.length < 2 || dirs[1] == null ) break;
			if( dirs[1].getAbsolutePath().length() <= 0 ) break;
			ret = true;
		} while( false );
		return ret;
	}
	/**
	 * Returns the first saved tree whose child listing yields a cursor; it returns null before
	 * Lollipop, without an activity, when nothing is saved, or when no tree answers.
	 */
	public static Uri getPermittedRootUri() {
		Uri ret = null;
		if( android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP && activity != null ) {
			List<String> list = loadPermittedUris();
			if( list != null ) {
				for( String s : list ) {
					Uri uri = Uri.parse(s); 
					Uri children = DocumentsContract.buildChildDocumentsUriUsingTree( uri, DocumentsContract.getTreeDocumentId(uri) );
					// A null cursor marks that tree as unusable, and the loop moves on to the next
					// saved URI.
					Cursor cs = activity.getContentResolver().query( children, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null );
					if( cs != null ) {
						cs.close();
						ret = uri;
						break;
					} else {
						continue;
					}
				}
			}
		}
		return ret;
	}
	private static List<String> loadPermittedUris() {
		List<String> ret = null;
		SharedPreferences pref = activity.getSharedPreferences("ExternalStrageInfo", Context.MODE_PRIVATE);
		String v = pref.getString("PermittedUriArray", "");
		if( v != null && v.length() > 0 ) {
			// Splitting on commas undoes savePermittedUris; a missing or empty entry gives null
			// rather than an empty list.
			ret = new ArrayList<String>(Arrays.asList(v.split(",")));
		}
		return ret;
	}
}
