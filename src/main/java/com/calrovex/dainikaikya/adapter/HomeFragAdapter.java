/*
 * Binds news items to list rows showing a trimmed headline, a description cut to 100 characters
 * plus an ellipsis, an optional video button and an optional image. getView reuses rows through a
 * ViewHolder in the view tag. For video items the button opens ActivityVideoView with the first
 * entry of the item's image list as its URL; for other items the button and its layout are hidden.
 * The image is the first entry of that list, rewritten from its Thumb variant to Mid and loaded
 * through the shared ImageLoader using the options from initLoader.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovex.dainikaikya.ActivityVideoView;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class HomeFragAdapter extends BaseAdapter {

	// ------------------ IMAGE LOADER INITIALISATION ------------------------

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	// ------------------------------------------------------------------------

	private Context context = null;
	private ArrayList<NewsItem> newsArray = null;
	private LayoutInflater inflator = null;

	/**
	 * Set once by the constructor; false suppresses the push-up animation in getView.
	 */
	private boolean showAnimation = true;

	public HomeFragAdapter(Context context, ArrayList<NewsItem> newsArray, boolean showAnimation) {
		this.context = context;
		this.newsArray = newsArray;
		inflator = LayoutInflater.from(context);
		this.showAnimation = showAnimation;
		initLoader();
	}

	private void initLoader() {
		// Built once and shared by every row: a placeholder drawable while loading, memory and
		// disk caching, EXIF orientation handling, and RGB_565 bitmaps at two bytes per pixel.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return newsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return newsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// ----------------------- View HOLDER PATTERN for better RAM
		if (view == null) {
			view = inflator.inflate(R.layout.child_news_item, null);
			holder.tv_Heading = (TextView) view.findViewById(R.id.cni_tvHeading);
			holder.img_NewsImage = (ImageView) view.findViewById(R.id.cni_imgThumb);
			holder.tv_NewsText = (TextView) view.findViewById(R.id.cni_tvNewsDesc);
			holder.layoutVideo = (LinearLayout) view.findViewById(R.id.cni_layout_Video);
			holder.img_VideoView = (ImageView) view.findViewById(R.id.cni_imgVideo);
			view.setTag(holder);
		}

		else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());
		String desc = newsArray.get(position).getNews_detail().trim();
		// Math.min keeps substring in range, so a 40-character description stays whole and a
		// 250-character one is cut to 100; either way "..." is appended.
		desc = desc.substring(0, Math.min(desc.length(), 100));
		desc += "...";
		holder.tv_NewsText.setText(desc);

		// The flag arrives as text and is compared ignoring case, so "True" and "true" both count
		// as video; every other value hides both video views, which also resets a recycled row
		// that showed them before.
		if (newsArray.get(position).getIsVideoNews().equalsIgnoreCase("True")) {

			holder.layoutVideo.setVisibility(View.VISIBLE);
			holder.img_VideoView.setVisibility(View.VISIBLE);
			// The listener captures the final position, and a new one replaces the old on each
			// bind, so a recycled row always opens the item it currently shows.
			holder.img_VideoView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clickedView) {
					String url = newsArray.get(position).getNews_images().get(0);
					final Intent intent = new Intent(context, ActivityVideoView.class);
					intent.putExtra("URL", url);
					intent.putExtra("Title", newsArray.get(position).getNews_title());
					context.startActivity(intent);
				}
			});
		} else {
			holder.img_VideoView.setVisibility(View.GONE);
			holder.layoutVideo.setVisibility(View.GONE);
		}

		// Starting with an empty list means a thumbnail URL containing "nothumb" reaches the
		// size-zero branch and hides the image; the null check covers an item whose image list is
		// null.
		ArrayList<String> thumbList = new ArrayList<String>();
		if (!newsArray.get(position).getNews_thum_url().contains("nothumb")) {
			thumbList = (ArrayList<String>) newsArray.get(position).getNews_images();
		}
		String imageUrl = "";
		if (thumbList != null) {
			if (thumbList.size() > 0) {
				imageUrl = thumbList.get(0);
				// Empty URLs, "nothumb" markers, inline data: URIs and video-player page addresses
				// are never handed to the image loader; the image view is hidden instead.
				if (imageUrl.equals("") || imageUrl.contains("nothumb") || imageUrl.startsWith("data:") || imageUrl.startsWith("https://www.youtube.com") || imageUrl.contains("https://www.facebook.com/plugins/video.php?")) {
					holder.img_NewsImage.setVisibility(View.GONE);
				} else {
					holder.img_NewsImage.setVisibility(View.VISIBLE);
					// Every "Thumb" in the URL becomes "Mid", e.g. "newsThumb.jpeg" turns into
					// "newsMid.jpeg", so the row loads the mid-size image rather than the
					// thumbnail.
					String largeImageUrl = imageUrl.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");
					// getInstance returns the library's singleton, which must already be
					// initialised with a configuration before displayImage is called.
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(largeImageUrl, holder.img_NewsImage, options);

				}
			} else {
				holder.img_NewsImage.setVisibility(View.GONE);
			}
		} else
			holder.img_NewsImage.setVisibility(View.GONE);

		// While the flag is true the animation starts on every bind, so rows animate again
		// whenever they scroll back into view.
		if (showAnimation) {
			Animation anim = AnimationUtils.loadAnimation(context, R.anim.push_up);
			anim.setDuration(Constant.NEWS_ANIMATION_TIME);
			view.startAnimation(anim);
		}
		return view;
	}

	private class ViewHolder {
		TextView tv_Heading, tv_NewsText;
		ImageView img_NewsImage, img_VideoView;
		LinearLayout layoutVideo;
	}
}
