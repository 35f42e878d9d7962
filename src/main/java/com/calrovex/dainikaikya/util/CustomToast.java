/*
 * Shows a toast whose view is inflated from custom_toast, with the message placed in tv_Toast. The
 * length code chooses a long or short duration.
 */
package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovex.dainikaikya.R;

/**
 * This class allows to display toast message in different length.
 *
 */

public class CustomToast {
	Context con = null;

	public CustomToast(Context context) {
		con = context;
	}

	public void show(String message, int toastlength) {

		// A new Toast and view are built on each call, so rapid calls queue separate toasts.
		Toast toast = new Toast(con);

		View layout = LayoutInflater.from(con).inflate(
				R.layout.custom_toast, null);

		TextView tv = (TextView) layout.findViewById(R.id.tv_Toast);
		tv.setText(message);
		toast.setView(layout);
		// A code of 2 gives LENGTH_LONG and 1 gives LENGTH_SHORT. Any other value leaves the
		// Toast's default duration unchanged.
		if(toastlength==2){
		toast.setDuration(Toast.LENGTH_LONG);
		}
		else if(toastlength==1){
		toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();

	}
}
