package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same field as CustomAutoCompleteTextView, under the name the business form and the city box
 * use.
 */
public class NiceAutoCompleteTextView extends CustomAutoCompleteTextView {

	public NiceAutoCompleteTextView(Context context) {
		super(context);
	}

	public NiceAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
