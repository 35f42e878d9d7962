/*
 * Wraps a LoadingProgress dialog that back press cannot dismiss. cancel() closes it 800 ms later,
 * so a show() inside that window is still closed by the pending dismiss.
 */
package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.os.Handler;

import com.calrovex.dainikaikya.classes.LoadingProgress;

public class CustomProgress {
	private Context mContext = null;
	LoadingProgress progressDialog ;
	public CustomProgress(Context context) {
		mContext = context;
		progressDialog = new LoadingProgress(mContext);
	}

	public void show() {
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void cancel() {
		
		
		// new Handler() binds to the calling thread's Looper, so cancel must run on a thread that
		// has one, normally the UI thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
		  @Override
		  public void run() {
			 
			  if (progressDialog != null) {

				  progressDialog.dismiss();
			  }
		  }
		}, 800);
		
		
		
	}

	public boolean isShowing() {
		return progressDialog.isShowing();
	}
}
