/*
 * Shows a modal "No Internet" alert in the constructor's context. Each showDialog call builds and
 * shows a new dialog, so repeated calls stack several alerts.
 */
package com.calrovex.dainikaikya.sectionclass;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 
 * This class allows to create network dialog with given context.
 *
 */
public class NetworkDialog {

	Context context;

	public NetworkDialog(Context context) {
		super();
		this.context = context;
	}

	public void showDialog() {
		AlertDialog alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.setTitle("No Internet");
		alertDialog
				.setMessage("No Intenet Connection ! Please connect to Internet");
		alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// OK only closes the alert; nothing is retried afterwards.
				dialog.cancel();
			}
		});

		alertDialog.show();
	}

}
