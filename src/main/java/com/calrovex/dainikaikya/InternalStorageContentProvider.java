package com.calrovex.dainikaikya;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Lets a camera app write the photo into this app's private files when there is no external
 * storage: every Uri of this provider opens files/temp_photo.jpg, read or write as asked. Its
 * manifest entry must use AUTHORITY and be exported to, or grant Uri permission to, the camera.
 */
public class InternalStorageContentProvider extends ContentProvider {

	public static final String AUTHORITY = "com.calrovex.dainikaikya.internalstorage";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);
	public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		File file = new File(getContext().getFilesDir(), TEMP_PHOTO_FILE_NAME);
		try {
			file.createNewFile();
		} catch (IOException e) {
			throw new FileNotFoundException(e.getMessage());
		}
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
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
