/*
 * Lists related news with a headline, a date and an optional thumbnail. The constructor builds one
 * DisplayImageOptions set. getView reuses a recycled row when one is given and binds the title and
 * date from the RelatedNews at that position. It then hands the thumbnail URL to the Universal
 * Image Loader singleton, or hides the image view when there is no thumbnail.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class RelatedNewsWithImageAdapter extends BaseAdapter{
	
	private Context context;
	private LayoutInflater inflator;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;
	private ArrayList<RelatedNews> relatedNewsArray;
	
	public RelatedNewsWithImageAdapter(Context context, ArrayList<RelatedNews> alRelatedNews){
		this.context = context;
		this.relatedNewsArray = alRelatedNews;
		inflator = LayoutInflater.from(this.context);
		initLoader();
	}
	
	private void initLoader(){
		// Shows gm_new_def while loading, caches each image in memory and on disk, and follows the
		// EXIF orientation. It decodes as RGB_565, which uses two bytes per pixel instead of the
		// four of ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gm_new_def)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public int getCount() {
		return relatedNewsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return relatedNewsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder vh = new ViewHolder();
		if(convertView == null){
			convertView = inflator.inflate(R.layout.child_related_news_with_image, null);
		}
		
		// No holder is stored as the tag, so the three child views are looked up again on every
		// call, whether the row is new or recycled.
		vh.tv_Heading = (TextView) convertView.findViewById(R.id.crnwi_tvHeading);
		vh.tv_DateStamp = (TextView) convertView.findViewById(R.id.crnwi_tvDate);
		vh.img_Thumb = (ImageView) convertView.findViewById(R.id.crnwi_imgThumb);
		
		vh.tv_Heading.setText(relatedNewsArray.get(position).getNews_title());
		vh.tv_DateStamp.setText(relatedNewsArray.get(position).getNews_date());
		
		// A thumbnail value of "nothumb" in any letter case, or an empty one, means no image. For
		// example, "nothumb" hides the view, while "a.jpg" loads Constant.IMG_URL + "a.jpg".
		if(!(relatedNewsArray.get(position).getNews_thum_url().equalsIgnoreCase("nothumb")) && !(relatedNewsArray.get(position).getNews_thum_url().equalsIgnoreCase(""))){
			String ImagePath = Constant.IMG_URL + relatedNewsArray.get(position).getNews_thum_url();
			vh.img_Thumb.setVisibility(View.VISIBLE);
			imageLoader = ImageLoader.getInstance();
	        imageLoader.displayImage(ImagePath, vh.img_Thumb, options);
		}else{
			// GONE rather than INVISIBLE lets the row close up the image space. Visibility is set
			// in both branches because a recycled row may still be in the other state.
			vh.img_Thumb.setVisibility(View.GONE);
		}

		return convertView;
	}

	private class ViewHolder{
		TextView tv_Heading, tv_DateStamp;
		ImageView img_Thumb;
	}
}
