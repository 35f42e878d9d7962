package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The strip of photos taken for a classified: each row is a square thumbnail of one photo with a
 * remove mark in its corner. Removing a photo takes it out of the given list itself, so it is not
 * uploaded, and hides the strip once no photo is left.
 */
public class CameraAdapter extends BaseAdapter {

	private final Context context;
	private final ArrayList<Base64ForCamera> photos;
	private final int thumbSize;

	/**
	 * uploaded is accepted for the caller's sake; the strip shows only the photos in photos.
	 */
	public CameraAdapter(Context context, ArrayList<Base64ForCamera> photos, ArrayList<BeforeImageUpload> uploaded) {
		this.context = context;
		this.photos = photos;
		this.thumbSize = (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		FrameLayout row;
		ImageView thumb;
		TextView remove;
		if (convertView instanceof FrameLayout && convertView.getTag() instanceof ImageView) {
			row = (FrameLayout) convertView;
			thumb = (ImageView) row.getTag();
			remove = (TextView) row.getChildAt(1);
		} else {
			row = new FrameLayout(context);
			row.setLayoutParams(new ViewGroup.LayoutParams(thumbSize, thumbSize));
			int margin = thumbSize / 20;
			row.setPadding(margin, margin, margin, margin);
			thumb = new ImageView(context);
			thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
			row.addView(thumb, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
			remove = new TextView(context);
			remove.setText("\u2715");
			remove.setTextColor(Color.WHITE);
			remove.setBackgroundColor(0x99000000);
			remove.setGravity(Gravity.CENTER);
			int markSize = thumbSize / 4;
			row.addView(remove, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.END));
			row.setTag(thumb);
		}
		thumb.setImageBitmap(decodeThumbnail(photos.get(position).getBytes()));
		remove.setContentDescription("Remove photo " + (position + 1));
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				photos.remove(position);
				notifyDataSetChanged();
				if (photos.isEmpty() && parent != null) {
					parent.setVisibility(View.GONE);
				}
			}
		});
		return row;
	}

	/** Decodes the JPEG at the largest power-of-two reduction that keeps it at least thumbnail size. */
	private Bitmap decodeThumbnail(byte[] jpeg) {
		if (jpeg == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= thumbSize && options.outHeight / (sample * 2) >= thumbSize) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, options);
	}
}
