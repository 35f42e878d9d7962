package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes image files at a reduced size, so a thumbnail does not load the full picture into
 * memory.
 */
public class ImageNIcer {

	/**
	 * Decodes the file at the largest power-of-two reduction that still leaves both sides at least
	 * reqWidth by reqHeight. Null when the file is not an image.
	 */
	public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		int inSampleSize = 1;
		if (options.outHeight > reqHeight || options.outWidth > reqWidth) {
			int halfHeight = options.outHeight / 2;
			int halfWidth = options.outWidth / 2;
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * The picked image as JPEG bytes, scaled down to at most maxSide pixels a side. If it cannot be
	 * decoded, its bytes are sent as they are; null when nothing can be read.
	 */
	public static byte[] readImage(Context context, Uri uri, int maxSide) {
		byte[] raw;
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			if (in == null) {
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			raw = out.toByteArray();
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			return null;
		}
		if (raw.length == 0) {
			return null;
		}
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(raw, 0, raw.length, bounds);
		int sample = 1;
		while (bounds.outWidth / (sample * 2) >= maxSide || bounds.outHeight / (sample * 2) >= maxSide) {
			sample *= 2;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeByteArray(raw, 0, raw.length, options);
		if (bitmap == null) {
			return raw;
		}
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSide) {
			float scale = (float) maxSide / longer;
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		}
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg) || jpeg.size() == 0) {
			return raw;
		}
		return jpeg.toByteArray();
	}
}
