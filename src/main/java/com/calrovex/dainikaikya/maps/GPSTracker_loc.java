package com.calrovex.dainikaikya.maps;

import android.content.Context;

/**
 * GPSTracker under the name the drag-marker screen uses, where the "is a fix possible" test is
 * called canGetLocation.
 */
public class GPSTracker_loc extends GPSTracker {

	public GPSTracker_loc(Context context) {
		super(context);
	}

	public boolean canGetLocation() {
		return getIsGPSTrackingEnabled();
	}
}
