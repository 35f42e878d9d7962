package com.calrovex.dainikaikya.classes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A borderless dialog holding only a spinning progress indicator, over a dimmed screen. Shown and
 * dismissed through util.CustomProgress.
 */
public class LoadingProgress extends Dialog {

	public LoadingProgress(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(new ProgressBar(context));
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}
	}
}
