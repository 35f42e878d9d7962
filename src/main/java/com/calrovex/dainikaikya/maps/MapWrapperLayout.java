package com.calrovex.dainikaikya.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;

/**
 * The layout around the map fragment. It keeps the map and the pixel height between a marker's
 * anchor and the bottom of its info window, which buttons inside an info window
 * (OnInfoWindowElemTouchListener) need to be placed against.
 */
public class MapWrapperLayout extends RelativeLayout {

	private GoogleMap map;
	private int bottomOffsetPixels;

	public MapWrapperLayout(Context context) {
		super(context);
	}

	public MapWrapperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * map may still be null when the map has not been delivered yet.
	 */
	public void init(GoogleMap map, int bottomOffsetPixels) {
		this.map = map;
		this.bottomOffsetPixels = bottomOffsetPixels;
	}
}
