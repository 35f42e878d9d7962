/*
 * Like CustomProgress, wraps a LoadingProgress that back press cannot close. Here cancel()
 * dismisses at once on the calling thread instead of after a delay.
 */
package com.calrovex.dainikaikya.util;

import android.content.Context;

import com.calrovex.dainikaikya.classes.LoadingProgress;

public class CustomProgressWithoutDelay {
	private Context mContext = null;
	LoadingProgress progressDialog ;
	public CustomProgressWithoutDelay(Context context){
		mContext = context;
		progressDialog = new LoadingProgress(mContext);
	}
	
	public void show(){
		// With cancelable set to false, only cancel() removes the dialog.
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
	
	public void cancel() {
		
			if (progressDialog != null) {

				progressDialog.dismiss();
			}
		
	}
	
	public boolean isShowing(){
		return progressDialog.isShowing();
	}
}
