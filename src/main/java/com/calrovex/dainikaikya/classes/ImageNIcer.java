package com.calrovex.dainikaikya.classes;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Decodes image files at a reduced size, so a thumbnail does not load the full picture into
 * memory.
 */
public class ImageNIcer {

	/**
	 * Decodes the file at the largest power-of-two reduction that still leaves both sides at least
	 * reqWidth by reqHeight. Null when the file is not an image.
	 */
	public static Bitmap decodeSampledBitmapFromResource(String filePath, int reqWidth, int reqHeight) {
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
}
