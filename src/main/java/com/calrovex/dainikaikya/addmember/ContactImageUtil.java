package com.calrovex.dainikaikya.addmember;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a contact's photo from the contacts provider.
 */
public class ContactImageUtil {

	/**
	 * photoId is either the contact's photo data-row id (PHOTO_ID) or a photo Uri (PHOTO_URI or
	 * PHOTO_THUMBNAIL_URI). The photo is decoded at the smallest power-of-two reduction that keeps
	 * it at least sizePx on each side. Null when there is no such photo or it cannot be read.
	 */
	public static Bitmap loadContactPhotoThumbnail(Context context, String photoId, int sizePx) {
		if (photoId == null || photoId.length() == 0) {
			return null;
		}
		byte[] data = null;
		try {
			if (photoId.matches("\\d+")) {
				Uri uri = ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, Long.parseLong(photoId));
				try (Cursor cursor = context.getContentResolver().query(uri,
						new String[]{ContactsContract.CommonDataKinds.Photo.PHOTO}, null, null, null)) {
					if (cursor != null && cursor.moveToFirst()) {
						data = cursor.getBlob(0);
					}
				}
			} else {
				try (InputStream in = context.getContentResolver().openInputStream(Uri.parse(photoId))) {
					if (in != null) {
						ByteArrayOutputStream out = new ByteArrayOutputStream();
						byte[] buffer = new byte[4096];
						int read;
						while ((read = in.read(buffer)) != -1) {
							out.write(buffer, 0, read);
						}
						data = out.toByteArray();
					}
				}
			}
		} catch (IOException | RuntimeException e) {
			return null;
		}
		if (data == null || data.length == 0) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, options);
		int sample = 1;
		while (sizePx > 0 && options.outWidth / (sample * 2) >= sizePx && options.outHeight / (sample * 2) >= sizePx) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
