/*
 * Opens a file on the granted removable-storage tree from a path written as "external:" followed
 * by slash-separated names, and returns its descriptor number as an int, or -1. The path is
 * resolved by listing each directory's children through the document provider and matching ids by
 * name, and the last match is opened read-only. Each opened ParcelFileDescriptor is kept in a map
 * keyed by its number, so closeFileDescriptor can later close and forget it. setContext and
 * ExternalStorageManager's activity must both be set first.
 */
package net.zaldetix.snwLibs;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.SparseArray;

import java.io.FileNotFoundException;
import java.util.Locale;

public class snwFile {
	private static SparseArray<ParcelFileDescriptor> descriptors = new SparseArray<ParcelFileDescriptor>();
	private static Context					context = null;
	private static int openDescriptor( String _path ) {
		int ret = -1;
		ParcelFileDescriptor descriptor = null;
		do {
			String lpath = _path.toLowerCase(Locale.ENGLISH);
			if( lpath.startsWith("external:") != true ) break;
			// The prefix check ignores case, and substring(9) drops the nine characters of
			// "external:", so "EXTERNAL:dir/a.txt" leaves "dir/a.txt".
			String path = _path.substring(9);
			Uri uri = ExternalStorageManager.getPermittedRootUri();
			String parent = DocumentsContract.getTreeDocumentId(uri);
			// walk the path one component at a time below the permitted tree
			while( true ) {
				ContentResolver cr = context.getContentResolver();
				Uri children = DocumentsContract.buildChildDocumentsUriUsingTree( uri, parent );
				// Splits off the first name: "dir/a.txt" gives ["dir", "a.txt"], while "a.txt"
				// gives a single element, which marks the last step.
				String[] pathes = path.split( "/", 2 );
				Cursor cs = cr.query( children, new String[] { DocumentsContract.Document.COLUMN_DOCUMENT_ID }, null, null, null );
				String docid = null;
				while( cs.moveToNext() ) {
					String childid = cs.getString(0);
					// A child's id ends with its name after the parent's "/" or, at the root, ":".
					if( childid.endsWith("/" + pathes[0]) || childid.endsWith(":" + pathes[0]) ) {
						docid = childid;
						break;
					}
				}
				cs.close();
				// When no child has that name, the walk ends and -1 is returned.
				if( docid == null ) break;
				if( pathes.length < 2 ) {
					Uri documentUri = DocumentsContract.buildDocumentUriUsingTree( uri, docid );
					try { 
						descriptor = context.getContentResolver().openFileDescriptor( documentUri, "r" );
					} catch( FileNotFoundException e ) {
					}
					if( descriptor != null ) {
						ret = descriptor.getFd();
						// Keeps the descriptor open and reachable by its number until
						// closeFileDescriptor is called.
						descriptors.put( ret, descriptor );
					}
					break;
				}
				// Descends one level, so the matched child becomes the parent that is listed next.
				path = pathes[1];
				parent = docid;
			}
		} while( false );
		return ret;
	}
	public static void setContext( Context _context ) {
		context = _context;
	}
	public static void closeFileDescriptor( int d ) {
		do {
			// Negative or unknown numbers are ignored, so a second close of the same number does
			// nothing.
			if( d < 0 || descriptors.get(d) == null ) break;
			ParcelFileDescriptor desc = descriptors.get(d);
			try { desc.close(); } catch( Throwable e ) { }
			descriptors.remove(d);
		} while( false );
	}
	public static int getNativeFileDescriptor( String path ) {
		int ret = -1;
		if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
			ret = openDescriptor(path);
		}
		return ret;
	}
}
