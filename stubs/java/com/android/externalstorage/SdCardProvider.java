/*
 * Stand-in for the device's SD card as Android's external-storage documents provider
 * (com.android.externalstorage.documents) shows it: a small provider over a folder, answering the
 * document and child-document queries and the file opens of tree URIs. Document ids are
 * "<volume id>:<path below the folder>", the card's root being "<volume id>:".
 */
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;

public class SdCardProvider extends ContentProvider {
	public static final String AUTHORITY = "com.android.externalstorage.documents";
	private static final String[] DOCUMENT_COLUMNS = { Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
			Document.COLUMN_MIME_TYPE, Document.COLUMN_SIZE };

	private final String volumeId;
	private final File folder;

	public SdCardProvider(String volumeId, File folder) {
		this.volumeId = volumeId;
		this.folder = folder;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** The file of a document id on this card, or null for another volume's. */
	private File file(String documentId) {
		return documentId.startsWith(volumeId + ":") ? new File(folder, documentId.substring(volumeId.length() + 1)) : null;
	}

	private static void addRow(MatrixCursor cursor, String[] columns, String documentId, File file) {
		Object[] row = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			switch (columns[i]) {
			case Document.COLUMN_DOCUMENT_ID:
				row[i] = documentId;
				break;
			case Document.COLUMN_DISPLAY_NAME:
				row[i] = file.getName();
				break;
			case Document.COLUMN_MIME_TYPE:
				// Every file is typed application/octet-stream here, unlike the platform's
				// provider, which derives a file's MIME type from its extension.
				row[i] = file.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
				break;
			case Document.COLUMN_SIZE:
				row[i] = file.length();
				break;
			}
		}
		cursor.addRow(row);
	}

	/** A document, or with a trailing "children" segment its children; null when it is not there. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String documentId = DocumentsContract.getDocumentId(uri);
		File file = file(documentId);
		if (file == null || !file.exists()) {
			return null;
		}
		String[] columns = projection != null ? projection : DOCUMENT_COLUMNS;
		MatrixCursor cursor = new MatrixCursor(columns);
		if ("children".equals(uri.getLastPathSegment())) {
			String prefix = documentId.endsWith(":") ? documentId : documentId + "/";
			File[] children = file.listFiles();
			for (int i = 0; children != null && i < children.length; i++) {
				addRow(cursor, columns, prefix + children[i].getName(), children[i]);
			}
		} else {
			addRow(cursor, columns, documentId, file);
		}
		return cursor;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = file(DocumentsContract.getDocumentId(uri));
		if (file == null) {
			throw new FileNotFoundException(uri.toString());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		// Gives null here, unlike a platform documents provider, which answers the document's MIME
		// type.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
