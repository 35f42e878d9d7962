package com.calrovex.dainikaikya.volley;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The one Volley request queue of the app, created on first use with the application context so
 * that no activity is kept alive by it.
 */
public class VolleySingelton {

	private static VolleySingelton instance;
	private final RequestQueue requestQueue;

	private VolleySingelton(Context context) {
		requestQueue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized VolleySingelton getInstance(Context context) {
		if (instance == null) {
			instance = new VolleySingelton(context);
		}
		return instance;
	}

	public RequestQueue getRequestQueue() {
		return requestQueue;
	}
}
