/*
 * Shows a full-screen, swipeable set of images taken from the "imagesArray" extra, opening at
 * "imgPos". When a PostedNewsId extra is given, each entry is a file name joined onto a fixed
 * image host path; otherwise each entry is already a full URL. Each page loads its image through
 * Universal Image Loader. A page's save text loads the bitmap again into image_JustSaveGallery,
 * then writes that view's pixels as a JPEG under NewsApp/Images in external storage. If read and
 * write storage permission are missing, it asks for them first, and the activity's permission
 * callback saves through adapter.storeImageInSDCard once both are granted.
 */
package com.calrovex.dainikaikya;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.util.TouchImageView;
import com.calrovex.dainikaikya.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ActivityImageSlider extends AppCompatActivity {
	private ViewPager pager;
	private CirclePageIndicator indicator;
	private AdapterImageSlider adapter;
	String PostedNewsId = "";

	/*--------------------------------------------------Permission---------------------------------------------------------------*/
	private static final int PERMISSION_REQUEST_CODE = 200;
	/**
	 * True only when write and read storage are both granted.
	 */
	private boolean checkPermission() {
		int write = ContextCompat.checkSelfPermission(getApplicationContext(), WRITE_EXTERNAL_STORAGE);
		int read = ContextCompat.checkSelfPermission(getApplicationContext(), READ_EXTERNAL_STORAGE);
		return write == PackageManager.PERMISSION_GRANTED && read == PackageManager.PERMISSION_GRANTED;
	}
	private void requestPermission() {
		ActivityCompat.requestPermissions(this, new String[]{WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case PERMISSION_REQUEST_CODE:
				if (grantResults.length > 0) {
					boolean write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
					boolean read = grantResults[1] == PackageManager.PERMISSION_GRANTED;

					if (write && read) {
						adapter.storeImageInSDCard();
					} else {

					}
				}
				break;
		}
	}

	class AdapterImageSlider extends PagerAdapter implements ActivityCompat.OnRequestPermissionsResultCallback {
		TouchImageView imgDisplay;
		TextView txt_SaveImage;

		Activity activity;
		ArrayList<String> images;
		LayoutInflater inflater;

		ImageView image_JustSaveGallery;

		/**
		 * The list is used as given, both for the page count and for building each page's URL.
		 */
		public AdapterImageSlider(Activity activity, ArrayList<String> images) {
			this.activity = activity;
			this.images = images;
			inflater = LayoutInflater.from(this.activity);
			initLoader();
		}


		/*---------------------------------Set Image---------------------------------------------------------*/
		private DisplayImageOptions options;
		private ImageLoader imageLoader;

		private void initLoader() {
			// Shows a placeholder while loading, caches in memory and on disk, and applies EXIF
			// orientation. It decodes as RGB_565, 2 bytes per pixel against 4 for ARGB_8888.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true).cacheOnDisk(true)
					.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount() {
			return images.size();
		}


		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// attachToRoot is false because the view is added to the container explicitly further
			// down.
			View viewLayout = inflater.inflate(R.layout.child_image_slider, container, false);

			imgDisplay = (TouchImageView) viewLayout.findViewById(R.id.cis_ImageView);
			txt_SaveImage = (TextView) viewLayout.findViewById(R.id.txt_SaveImage);

			image_JustSaveGallery = (ImageView) viewLayout.findViewById(R.id.image_JustSaveGallery);

			ImageView btnClose = (ImageView) viewLayout.findViewById(R.id.cis_TV_Close);

			// Close on any page ends the whole activity.
			btnClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					activity.finish();
				}
			});

			System.out.println("Image url "+images.get(position).toString());

			if (images != null) {
				imageLoader = ImageLoader.getInstance();

				// With an id, the entry is a file name placed after the host path and the id, so
				// id "12" and entry "a.jpg" end in "/12/a.jpg".
				if (!PostedNewsId.equals("")) {
					String BigImageURL = "http://devcdn.newsportal.example/4444444444444444111/NewsImages/PostedNews/" + PostedNewsId + "/" + images.get(position).toString();
					imageLoader.displayImage(BigImageURL, imgDisplay, options);
				} else {
					imageLoader.displayImage(images.get(position), imgDisplay, options);
				}
			}

			container.addView(viewLayout);

			// Saving loads the image again instead of reading imgDisplay; the disk and memory
			// cache options let this second load reuse the first.
			txt_SaveImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					String BigImageURL = "";
					if (!PostedNewsId.equals("")) {
						BigImageURL = "http://devcdn.newsportal.example/4444444444444444111/NewsImages/PostedNews/" + PostedNewsId + "/" + images.get(position).toString();

					} else {
						BigImageURL = images.get(position);
					}
					imageLoader.loadImage(BigImageURL, null, options, new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// The bitmap goes into image_JustSaveGallery because
							// storeImageInSDCard reads that view's drawing cache.
							image_JustSaveGallery.setImageBitmap(loadedImage);

							String imagUrl = "";
							if (!PostedNewsId.equals("")) {
								imagUrl = "http://devcdn.newsportal.example/4444444444444444111/NewsImages/PostedNews/" + PostedNewsId + "/" + images.get(position).toString();
							} else {
								imagUrl = images.get(position).toString();
							}

							if (imagUrl != null && imagUrl.length() >= 9) {
								imagUrl.substring(imagUrl.length() - 5);
							}

							// When the request has to be made, the activity's permission handler
							// saves the image once both are granted.
							if (!checkPermission()) {
								requestPermission();
							} else {
								storeImageInSDCard();
							}
						}
					});
				}
			});
			// The returned view serves as the page key that isViewFromObject compares against.
			return viewLayout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Casting to LinearLayout requires child_image_slider to have a LinearLayout root.
			container.removeView((LinearLayout) object);
		}

		public void storeImageInSDCard() {
			// The name is the time to the second, in the form yyyyMMdd_HHmmss.jpg, so two saves
			// within the same second use the same name and the second overwrites the first.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String datetime = sdf.format(new Date());
			String file = datetime + ".jpg";

			// The saved pixels are those of image_JustSaveGallery as it is drawn, not the
			// downloaded bitmap itself.
			image_JustSaveGallery.buildDrawingCache();

			Bitmap bmap = image_JustSaveGallery.getDrawingCache();

			String Directory_Name = Environment.getExternalStorageDirectory() + "/NewsApp";

			String Directory_Name_Image = Directory_Name + "/Images/";
			File fileDir = new File(Directory_Name_Image);

			if (!fileDir.exists()) {
				// Creates NewsApp and Images together when missing. Its result is not checked, so
				// a failure shows up as FileNotFoundException when the file is opened.
				fileDir.mkdirs();
			}

			OutputStream fOutputStream = null;

			try {
				String path = fileDir.toString() + File.separator + file;
				fOutputStream = new FileOutputStream(path);
				BufferedOutputStream bos = new BufferedOutputStream(fOutputStream);
				// Quality 100 is the highest JPEG quality.
				bmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

				bos.flush();
				bos.close();
				Toast.makeText(activity, "Image saved successfully", Toast.LENGTH_SHORT).show();
			} catch (FileNotFoundException e) {
				// Both kinds of failure show the same toast.
				Toast.makeText(activity, "Unable to save image", Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				Toast.makeText(activity, "Unable to save image", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
			switch (requestCode) {
				case PERMISSION_REQUEST_CODE:
					if (grantResults.length > 0) {

						boolean write = grantResults[0] == PackageManager.PERMISSION_GRANTED;
						boolean read = grantResults[1] == PackageManager.PERMISSION_GRANTED;

						if (write && read) {
							storeImageInSDCard();
						} else {

						}
					}
					break;
			}
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// Identity check against the view that instantiateItem returned.
			return arg0 == arg1;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_slider);
		// A color with zero alpha gives the window a fully transparent background.
		Drawable color = new ColorDrawable(Color.parseColor("#00000000"));
		getWindow().setBackgroundDrawable(color);
		getSupportActionBar().hide();

		// PostedNewsId stays "" when the extra is absent, which selects full-URL mode.
		if (getIntent().getExtras() != null) {
			if (getIntent().getExtras().containsKey("PostedNewsId")) {
				PostedNewsId = getIntent().getStringExtra("PostedNewsId");
			}
		}

		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (CirclePageIndicator) findViewById(R.id.indicator);

		ArrayList<String> images = getIntent().getStringArrayListExtra("imagesArray");
		// Opens at the first image when imgPos is not given.
		int pos = getIntent().getIntExtra("imgPos", 0);

		// Without an image list no adapter is set and the pager stays empty.
		if (images != null) {
			adapter = new AdapterImageSlider(this, images);
			 pager.setAdapter(adapter);
			pager.setCurrentItem(pos);
			indicator.setViewPager(pager);
		}
	}
}
