package com.calrovex.dainikaikya.addmember;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * The app-wide memory cache of contact photos, keyed by photo id. It holds up to an eighth of the
 * heap, measured in bitmap bytes, and drops the least recently used photos beyond that.
 */
public enum ImageCache {
	INSTANCE;

	private final LruCache<String, Bitmap> memoryCache =
			new LruCache<String, Bitmap>((int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8)) {
				@Override
				protected int sizeOf(String key, Bitmap bitmap) {
					return bitmap.getByteCount();
				}
			};

	public Bitmap getBitmapFromMemCache(String key) {
		return key == null ? null : memoryCache.get(key);
	}

	public void addBitmapToCache(String key, Bitmap bitmap) {
		if (key != null && bitmap != null && memoryCache.get(key) == null) {
			memoryCache.put(key, bitmap);
		}
	}
}
