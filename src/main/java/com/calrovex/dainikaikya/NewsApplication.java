/*
 * The application object. It configures the shared ImageLoader once, before any screen or the
 * widget displays an image through ImageLoader.getInstance().
 */
package com.calrovex.dainikaikya;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class NewsApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
