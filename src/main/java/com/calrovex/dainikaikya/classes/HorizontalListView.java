package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The horizontal list under the name the business screens import; the widget itself is
 * horizontallistview.HorizontalListView.
 */
public class HorizontalListView extends com.calrovex.dainikaikya.horizontallistview.HorizontalListView {

	public HorizontalListView(Context context) {
		super(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
