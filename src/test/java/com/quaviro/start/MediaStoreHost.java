package com.quaviro.start;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * Android's MediaStore as far as the app uses it: files by their path (_data), the file scan that a
 * camera request's file Uri goes through, and a file's content through its Uri. HostPackageManager
 * makes it the phone's for the start and every test; Robolectric's own (turned off in pom.xml)
 * takes no path and has no scan.
 */
public class MediaStoreHost extends ContentProvider {
	private final List<ContentValues> rows = new ArrayList<ContentValues>();

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A row for the file at _data, or for a new file of the name given on the card (a ring tone). */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		ContentValues row = new ContentValues(values);
		if (!row.containsKey(MediaStore.MediaColumns.DATA)) {
			row.put(MediaStore.MediaColumns.DATA, new File(Environment.getExternalStorageDirectory(),
					values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)).getPath());
		}
		rows.add(row);
		return ContentUris.withAppendedId(uri, rows.size());
	}

	/** MediaStore.scanFile: the file at the path gets a picture's row. */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DATA, arg);
		Bundle out = new Bundle();
		out.putParcelable(Intent.EXTRA_STREAM, insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values));
		return out;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		for (int i = 0; i < rows.size() && !uri.getPath().contains("thumbnails"); i++) {
			File file = new File(rows.get(i).getAsString(MediaStore.MediaColumns.DATA));
			Object[] row = new Object[projection.length];
			for (int c = 0; c < row.length; c++) {
				String column = projection[c];
				row[c] = column.equals(MediaStore.Images.Media._ID) ? String.valueOf(i + 1)
						: column.equals(MediaStore.Images.Media.DATA) ? file.getPath()
						: column.equals(MediaStore.Images.Media.BUCKET_ID) ? String.valueOf(file.getParent().hashCode())
						: file.getParentFile().getName();
			}
			if (!uri.getLastPathSegment().matches("\\d+") || uri.getLastPathSegment().equals(String.valueOf(i + 1))) {
				cursor.addRow(row);
			}
		}
		return cursor;
	}

	/** The file of the row, opened as asked (a camera writes the picture through it). */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(row(uri).getAsString(MediaStore.MediaColumns.DATA));
		file.getParentFile().mkdirs();
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		String type = row(uri).getAsString(MediaStore.MediaColumns.MIME_TYPE);
		return type != null ? type : "image/png";
	}

	private ContentValues row(Uri uri) {
		return rows.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}
}
