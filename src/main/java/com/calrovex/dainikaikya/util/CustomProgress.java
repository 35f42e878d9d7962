/*
 * Wraps a LoadingProgress dialog that back press cannot dismiss. cancel() closes it 800 ms later,
 * and a show() inside that window drops the pending dismiss.
 */
package com.calrovex.dainikaikya.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;

import com.calrovex.dainikaikya.classes.LoadingProgress;

public class CustomProgress {
	private Context mContext = null;
	LoadingProgress progressDialog ;
	private Handler mHandler = null;
	private Runnable mPendingDismiss = null;
	public CustomProgress(Context context) {
		mContext = context;
		progressDialog = new LoadingProgress(mContext);
	}

	private void removePendingDismiss() {
		if (mHandler != null && mPendingDismiss != null) {
			mHandler.removeCallbacks(mPendingDismiss);
		}
		mPendingDismiss = null;
	}

	public void show() {
		removePendingDismiss();
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	public void cancel() {
		
		
		// new Handler() binds to the calling thread's Looper, so cancel must run on a thread that
		// has one, normally the UI thread.
		removePendingDismiss();
		mHandler = new Handler();
		mPendingDismiss = new Runnable() {
		  @Override
		  public void run() {
			  mPendingDismiss = null;
			 
			  if (progressDialog != null && progressDialog.isShowing()
					  && !(mContext instanceof Activity && ((Activity) mContext).isDestroyed())) {

				  progressDialog.dismiss();
			  }
		  }
		};
		mHandler.postDelayed(mPendingDismiss, 800);
		
		
		
	}

	public boolean isShowing() {
		return progressDialog.isShowing();
	}
}
