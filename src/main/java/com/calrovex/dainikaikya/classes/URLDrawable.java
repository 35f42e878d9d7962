package com.calrovex.dainikaikya.classes;

import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A placeholder handed to Html text at once; it draws nothing until the downloaded image is put in
 * drawable, and then draws that.
 */
public class URLDrawable extends BitmapDrawable {

	public Drawable drawable;

	@Override
	public void draw(Canvas canvas) {
		if (drawable != null) {
			drawable.draw(canvas);
		}
	}
}
