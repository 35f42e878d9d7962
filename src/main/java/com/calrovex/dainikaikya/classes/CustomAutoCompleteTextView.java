package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;
import android.widget.Filterable;
import android.widget.ListAdapter;

/**
 * An AutoCompleteTextView for suggestions that arrive from the network after the user typed: when
 * a new adapter is set while the field has focus and enough text, the current text is filtered
 * against it at once, so the dropdown opens without waiting for another key press.
 */
public class CustomAutoCompleteTextView extends AutoCompleteTextView {

	public CustomAutoCompleteTextView(Context context) {
		super(context);
	}

	public CustomAutoCompleteTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public <T extends ListAdapter & Filterable> void setAdapter(T adapter) {
		super.setAdapter(adapter);
		if (adapter != null && hasFocus() && enoughToFilter()) {
			performFiltering(getText(), 0);
		}
	}
}
