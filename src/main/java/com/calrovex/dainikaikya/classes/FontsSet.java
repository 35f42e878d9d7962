package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The app's fonts. Each constant loads its file from assets/fonts/ (the constant's name in lower
 * case, ".ttf") once, on first use, and reuses that Typeface afterwards. The Latin pair is used for
 * English, the Marathi pair for every other language.
 */
public enum FontsSet {
	PROXIMANOVANORMAL,
	YASHOMUDRANORMALMARATHI,
	PROXIMANOVABOLD,
	YASHOMUDRABOLDMARATHI;

	private Typeface typeface;

	/**
	 * Loaded through the application's assets, so the cached Typeface does not hold on to the
	 * activity that first asked for it. A missing font file throws.
	 */
	private synchronized Typeface getTypeface(Context context) {
		if (typeface == null) {
			typeface = Typeface.createFromAsset(context.getApplicationContext().getAssets(),
					"fonts/" + name().toLowerCase(java.util.Locale.ROOT) + ".ttf");
		}
		return typeface;
	}

	public void apply(Context context, TextView textView) {
		textView.setTypeface(getTypeface(context));
	}

	public void applyForButton(Context context, Button button) {
		button.setTypeface(getTypeface(context));
	}

	public void applyForEditText(Context context, EditText editText) {
		editText.setTypeface(getTypeface(context));
	}
}
