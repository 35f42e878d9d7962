/*
 * Shows the news of one section as a page-flipping reader. onCreate starts from the list held in
 * NewsDataHolder. If that list is empty, it checks the server's preview list against the database
 * (GetLatesNewsIDListTask), fetches the full list (GetNewsTask), or reads the database when
 * offline (getOldNews). A fetched list is written to the database by SaveNews, and getOldNews then
 * reloads it and builds a new MyBaseAdapter, so fetched pages reach the pager through the
 * database. Reaching the last page starts LoadMoreNewsTask. Likes, dislikes, bookmarks, night mode
 * and text size are kept in SharedPreferences, and each page bind reads them again.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsDataHolder;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.Preview;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.PassingNewsObjects;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

import se.emilsjolander.flipview.FlipView;

/**
 * State here is shared between the UI thread, two plain background threads started in onCreate,
 * and AsyncTask callbacks. Several fields are reassigned by more than one of these paths.
 */
public class ActivitySectionDetailsNews extends AppCompatActivity{

	/**
	 * The home arrow closes the screen with a slide-out animation. Every other item falls through
	 * to the superclass result.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		SharedPreferences.Editor editPrefs = appSharedPref.edit();
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.anim_nitin_left_in,R.anim.anim_nitin_left_out);
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	/**
	 * Backing list for the pager. The adapter reads this field directly on every call, so
	 * reassigning it changes what the current adapter shows. onCreate, GetNewsTask and getOldNews
	 * replace it, while LoadMoreNewsTask empties and refills the same object.
	 */
	ArrayList<NewsItem> newsArrayList= new ArrayList<>();
	/*Structure for database prevoiew */
	ArrayList<Preview> previewIDList=new ArrayList<>();
	/**
	 * Id and last-updated pairs already stored in the database for this section.
	 * GetLatesNewsIDListTask compares them, index by index, with the server's preview list.
	 */
	ArrayList<Preview> previewSavedIDList=new ArrayList<>();

	FlipView flipViewController;
	Set<String> idSet = new HashSet<String>();


	boolean flag_loading=false;
	boolean isSeekbarVisible = false;
	/**
	 * These values map the seek bar to a font size as min + progress * step, and the bar's maximum
	 * is (max - min) / step. For example, if min were 12 and step 2, progress 3 would give 18.
	 */
	int step = Constant.seekStep;
	int max = Constant.mazFont;
	int min = Constant.minFont;
	int defSize = Constant.defFont;
	boolean isMarkFavorate = false;
	boolean isLikeDisLikeClick = false;
	/**
	 * Scratch values that every page bind and every vote click overwrite. They hold only the
	 * numbers from the last item handled, not a per-page record.
	 */
	int likeCount = 0, dislikeCount =0 , commentCount = 0;
	String strLikeData="";
	CustomProgress progress;
	CustomToast toast;
	private NetworkManager network;
	/**
	 * Section id from the intent. It keys every request and every database query for this screen,
	 * and some of those calls trim it first.
	 */
	private String SID="";
	private CharSequence titleText="";
	/**
	 * Gate for fetching further pages. It starts true and turns false once a load-more request
	 * returns no items or no results, which stops later flips from asking again.
	 */
	private boolean loadmore=true;
	/**
	 * Starts from the intent, is overwritten by the database thread in onCreate, and on reaching
	 * the last page is replaced by that item's timestamp before it is sent to the server.
	 */
	private String lastNewsTimeStamp="";
	DataBaseHelper dbHelper;
	SharedPreferences appSharedPref;
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	private boolean isBlack = false;
	private int textSize=16;
	/**
	 * Page that the pager flips to after each new adapter is set. It comes from the intent's
	 * "position" extra and is moved to the last index before a load-more request.
	 */
	private int CurruntPos=0;
	/**
	 * Size of the list at the moment an adapter was last built. The flip listener fires load-more
	 * only when the page reached equals dataSize - 1.
	 */
	private int dataSize=0;
	MyBaseAdapter flipAdapter;
	
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_flip_main);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The action bar gets a back arrow, a fixed background colour and a custom up indicator
		// before anything loads.
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		network=new NetworkManager(this);
		toast = new CustomToast(this);
		progress = new CustomProgress(this);
		// Night mode is read once here. getView reads the same key again on every bind, so later
		// changes still reach the pages.
		appSharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		isBlack=appSharedPref.getBoolean(Constant.KEY_NightMode,false);

		flipViewController=(FlipView)findViewById(R.id.flip_view);
		Intent intent = getIntent();
		// The section id, the name and the starting timestamp all come from the launching intent.
		// Without "SectionId", the trim calls on SID would fail.
		SID=intent.getStringExtra("SectionId");
		titleText=intent.getStringExtra("SectionName");
		lastNewsTimeStamp=intent.getStringExtra("lastNewsTimeStamp");



		// Reads the list held by NewsDataHolder. It may be null or empty, and that decides between
		// the direct display and the fetch paths below.
		final NewsDataHolder newsHolderObj=new NewsDataHolder();
		newsArrayList=newsHolderObj.getNewsData();
		CurruntPos =getIntent().getIntExtra("position",0);


		// The title is wrapped in an HTML font tag so that the action bar draws it in white.
		getSupportActionBar().setTitle(Html.fromHtml( "<font color='#ffffff'>"+titleText+"</font>"));
		getSupportActionBar().show();

		try {

			// The database is opened on the UI thread before the two threads start, because both
			// threads query through dbHelper. Neither thread is joined, so lastNewsTimeStamp and
			// previewSavedIDList change whenever each query finishes.
			dbHelper = new DataBaseHelper(this);
			dbHelper.openDataBase();

			// Get last timestamp news data from DataBase
			new Thread(new Runnable() {
				public void run() {
					lastNewsTimeStamp=dbHelper.getNewsLastTime(SID.trim());
				}
			}).start();

			// Loads the id and date pairs saved for this section. The fetch choice below reads
			// previewSavedIDList, and that field is refreshed again inside compareNews.
			new Thread(new Runnable() {
				public void run() {
					previewSavedIDList=dbHelper.getNewsIdDateList(SID);

				}
			}).start();

			System.out.println("LastNewsDateFound: "+lastNewsTimeStamp);

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Load-more fires only when more is allowed, the device is online, and the page reached is
		// the last one. For example, with dataSize 20, flipping to position 19 sets CurruntPos to
		// 19 and requests the news older than item 19's timestamp.
		flipViewController.setOnFlipListener(new FlipView.OnFlipListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onFlippedToPage(FlipView v, int position, long id) {
				System.out.println("@@@@@@ "+position+" DataSize: "+dataSize);

				if (loadmore) {
					if (network.isConnectedToInternet()) {
						if ((dataSize - 1 == position) ) {
							CurruntPos=newsArrayList.size()-1;
							lastNewsTimeStamp = newsArrayList.get(position).getTimestamp();
							new LoadMoreNewsTask(SID, lastNewsTimeStamp).execute();
						}
					}
				}
			}
		});
		// A handed-over list is shown at once, with no network or database step. dataSize is taken
		// from it so that the load-more check has a baseline.
		if (newsArrayList != null && newsArrayList.size() > 0) {
			dataSize = newsArrayList.size();
			if (flipViewController != null) {
				adapter=new MyBaseAdapter(ActivitySectionDetailsNews.this);
				flipViewController.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				flipViewController.clearFocus();
				// flipTo is posted so that it runs after the pager has laid out its new adapter.
				// Calling it right away could act on a view with no pages yet.
				flipViewController.post(new Runnable() {
					public void run() {
						System.out.println("New Position to SetSelection: "+CurruntPos);
						flipViewController.flipTo(CurruntPos);
					}
				});
			}
		} else {

			// With no list to show, an online device with saved rows checks for changes first, and
			// an online device with no saved rows fetches everything. When offline, a toast is
			// shown and the database copy is loaded.
			if (network.isConnectedToInternet()) {
				if (previewSavedIDList!=null && previewSavedIDList.size()>0){
					new GetLatesNewsIDListTask(SID).execute();
				}else {
					new GetNewsTask(SID).execute();
				}

			} else {
				toast.show(getResources().getString(R.string.No_Network),1);
				if (previewSavedIDList!=null || previewSavedIDList.size()>0){
				getOldNews();
				}
			}
		}
	}




	/**
	 * Current pager adapter. getOldNews replaces it, and click handlers call notifyDataSetChanged
	 * on it to rebind every page.
	 */
	private MyBaseAdapter adapter=null;
	/**
	 * Switches to another layout of the same section. Value 1 opens the plain list and value 3
	 * opens the list with details, both at position zero, and both finish this screen. Other
	 * values only store the list in NewsDataHolder.
	 */
	private void viewType(int i){
		/**set the news data in the object*/
		NewsDataHolder newsHolderObj = new NewsDataHolder();
		newsHolderObj.setNewsData(newsArrayList);

		Intent intent;
		switch (i) {
		case 1:
			/**clear the news array to get new data*/
			if (PassingNewsObjects.arrayListNewsStatic != null) {
				// Empties the list held by the static field before the field is pointed at this
				// screen's list.
				PassingNewsObjects.arrayListNewsStatic.clear();
			}
			PassingNewsObjects.arrayListNewsStatic = newsArrayList;

			intent = new Intent(this, ActivitySectionDetailsNewsList.class);
			intent.putExtra("SectionId", SID);
			intent.putExtra("SectionName", titleText);
			/**position zero for list*/
			intent.putExtra("position", 0);
			startActivity(intent);
			finish();
			break;

		case 3:
			intent = new Intent(this, ActivitySectionDetailsNewsListWithDetails.class);
			intent.putExtra("SectionId", SID);
			intent.putExtra("SectionName", titleText);
			/**position zero for list*/
			intent.putExtra("position", 0);
			startActivity(intent);
			finish();
			break;

		}

	}


	/**
	 * Plain bag of view references for one page. A new one is built on every bind and is never
	 * stored on the view, so every lookup runs each time.
	 */
	@SuppressLint("NewApi")
	private class ViewHolder{
		TextView tvNewsData, tvTitle, tvCommentCount, tvLikeCount,
				tvDislikeCount, tv_RelatedNews, tv_seekSize, tv_ImageCount,tv_ReadMore;
		ImageView img_NewsImage, img_DayNight,img_Star, img_Like,img_VideoView, img_Dislike,imgComment, imgTextSizer, img_Share,img_CloseSeekBarView,Image_Floating;
		LinearLayout parentLayout, layoutSeekBar,layoutWebView;
		RelativeLayout multiImageLayout;
		SeekBar seekBar;


		private ViewHolder(){

		}

	}



	/**
	 * Page adapter for the FlipView. It has no list of its own and reads the outer newsArrayList
	 * on each call, so count and items follow whatever that field holds right now.
	 */
	private class MyBaseAdapter extends BaseAdapter {
		private Context context;
		private LayoutInflater inflater;
		private  DisplayImageOptions options;

		@SuppressLint("NewApi")
		private MyBaseAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(this.context);
			// Pages share one set of image options: a placeholder while loading, memory and disk
			// caching, EXIF orientation, and RGB_565 decoding, which uses two bytes per pixel
			// instead of four.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gm_new_def) // resource or drawable
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}


		@Override
		public int getCount() {
			return newsArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so ids do not follow an item when the list is replaced.
			return position;
		}

		/**
		 * imgPathList is set to the item's own image list, not a copy, so the clear and add below
		 * change that item's stored list.
		 */
		List<String> imgPathList=null;
		ImageLoader imageLoader;
		/**
		 * Builds one full page: image or video area, title, shortened text, vote and comment
		 * counts, colours and font size, plus every click handler. Everything is set again on each
		 * bind, so a recycled view keeps nothing from the item it showed before.
		 */
		@SuppressLint("NewApi")
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder = new ViewHolder();

			// A recycled view is reused as it is. All views are still looked up and all listeners
			// are replaced below.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.child_main_news_item_flip,null);
			}
			holder.tvTitle = (TextView) convertView.findViewById(R.id.cmnif_TV_Title);
			holder.tvNewsData = (TextView) convertView.findViewById(R.id.cmnif_TV_NewsDetail);
			holder.img_NewsImage = (ImageView) convertView.findViewById(R.id.cmnif_Img_NewsImage);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.cmnif_LayoutNewsContener);
			holder.multiImageLayout = (RelativeLayout) convertView.findViewById(R.id.cmnif_multiImageLayout);
			holder.imgComment = (ImageView) convertView.findViewById(R.id.cmnif_img_Comments);
			holder.imgTextSizer = (ImageView) convertView.findViewById(R.id.cmnif_img_FontSizer);
			holder.img_Like = (ImageView) convertView.findViewById(R.id.cmnif_img_LikeNews);
			holder.img_Dislike = (ImageView) convertView.findViewById(R.id.cmnif_img_DisLikeNews);
			holder.img_Share = (ImageView) convertView.findViewById(R.id.cmnif_img_Share);
			holder.img_DayNight = (ImageView) convertView.findViewById(R.id.cmnif_img_DayNight);
			holder.img_Star = (ImageView) convertView.findViewById(R.id.cmnif_img_Star);
			holder.tvCommentCount = (TextView) convertView.findViewById(R.id.cmnif_tv_CommentsCount);
			holder.tvLikeCount = (TextView) convertView.findViewById(R.id.cmnif_tv_LikeNewsCount);
			holder.tvDislikeCount = (TextView) convertView.findViewById(R.id.cmnif_tv_DisLikeNewsCount);
			holder.tv_RelatedNews = (TextView) convertView.findViewById(R.id.cmnif_tv_RelatedNews);
			holder.layoutSeekBar = (LinearLayout) convertView.findViewById(R.id.cmnif_LayoutSeekBar);
			holder.seekBar = (SeekBar) convertView.findViewById(R.id.cmnif_seekBar);
			holder.img_CloseSeekBarView = (ImageView) convertView.findViewById(R.id.cmnif_img_CloseSeekView);
			holder.tv_seekSize = (TextView) convertView.findViewById(R.id.cmnif_tv_seekSize);
			holder.img_VideoView=(ImageView)convertView.findViewById(R.id.cmnif_imgVideo);
			holder.tv_ImageCount= (TextView) convertView.findViewById(R.id.cmnif_tv_ImgCount);
			holder.layoutWebView=(LinearLayout)convertView.findViewById(R.id.cmnif_layout_WebVideo);
			holder.tv_ReadMore=(TextView)convertView.findViewById(R.id.cmnif_TV_NewsReadMore);
			holder.Image_Floating=(ImageView)convertView.findViewById(R.id.Image_Floating);

			// Language id "1" uses one typeface for the title, the body and the size label, and
			// any other id uses the other typeface.
			if(Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvTitle);
				FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvNewsData);
				FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_seekSize);
			}
			else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvTitle);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvNewsData);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_seekSize);
			}

			// The video flag is a string compared case-insensitively with "True". Video items show
			// the play icon and the web-video area.
			if(newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True"))
			{
				holder.layoutWebView.setVisibility(View.VISIBLE);
				holder.img_VideoView.setVisibility(View.VISIBLE);
				// The player receives the first entry of the item's image list as its URL, so a
				// video item must carry at least one entry there.
				holder.img_VideoView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String URL=newsArrayList.get(position).getNews_images().get(0);
						Intent i = new Intent(ActivitySectionDetailsNews.this, ActivityVideoView.class);
						i.putExtra("URL", URL);
						i.putExtra("Title", newsArrayList.get(position).getNews_title());
						i.putExtra("NewsID", newsArrayList.get(position).getNews_id());
						startActivity(i);
					}
				});

				// A thumbnail URL containing "nothumb" marks an item with no picture. Only other
				// items go on to choose an image.
				if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb"))
				{
					imgPathList = newsArrayList.get(position).getNews_images();
					// When the first image entry is empty but a thumbnail URL exists, the list is
					// reduced to that thumbnail. The item's image list must not be empty, or
					// get(0) throws.
					if (imgPathList.get(0).equalsIgnoreCase("")
							&& !newsArrayList.get(position).getNews_thum_url().equalsIgnoreCase("")) {
						imgPathList.clear();
						imgPathList.add(0, newsArrayList.get(position).getNews_thum_url());
					}

					if (imgPathList != null && imgPathList.size() > 0) {
				/* Setting Video Image */
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.MATCH_PARENT);

						if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
							params.setMargins(10, 20, 10, 10);
							params.gravity = Gravity.TOP;
							params.gravity = Gravity.RIGHT;
							holder.img_VideoView.setLayoutParams(params);
							holder.img_VideoView.getLayoutParams().height = 100;
							holder.img_VideoView.getLayoutParams().width = 100;
						} else {
							params.setMargins(20, 150, 20, 20);
							params.gravity = Gravity.CENTER_VERTICAL;
							params.gravity = Gravity.CENTER_HORIZONTAL;
							holder.img_VideoView.setLayoutParams(params);
							holder.img_VideoView.getLayoutParams().height = 150;
							holder.img_VideoView.getLayoutParams().width = 150;
						}
						// A single image is shown only if it is non-empty and is not a "nothumb",
						// data: URI, YouTube or Facebook video link. Anything else hides the image
						// views.
						if (imgPathList != null && imgPathList.size() == 1) {
							String currentImgURL = imgPathList.get(0);
							boolean flag = currentImgURL.equals("");

							if(!flag && !currentImgURL.contains("nothumb")&&!currentImgURL.startsWith("data:")
									&& !currentImgURL.startsWith("https://www.youtube.com")&& !currentImgURL.contains("https://www.facebook.com/plugins/video.php?")) {
								// Switches to the larger rendition by text replacement. For
								// example, ".../p12Thumb.jpeg" becomes ".../p12Mid.jpeg".
								currentImgURL = currentImgURL.replace("Thumb","Mid").replace("Thumb.jpeg","Mid.jpeg").replace("Thumb.png","Mid.png");
								holder.img_NewsImage.setVisibility(View.VISIBLE);
								holder.tv_ImageCount.setVisibility(View.GONE);
								imageLoader = ImageLoader.getInstance();
								System.out.println("ForLoader: " + currentImgURL);
								imageLoader.displayImage(currentImgURL, holder.img_NewsImage, options);
							} else {
								holder.img_NewsImage.setVisibility(View.GONE);
								holder.multiImageLayout.setVisibility(View.GONE);
								holder.tv_ImageCount.setVisibility(View.GONE);
							}
						} else if (!imgPathList.equals("") && imgPathList != null && imgPathList.size() > 1) {
							String imgURL = imgPathList.get(0);
							holder.img_NewsImage.setVisibility(View.GONE);
							holder.multiImageLayout.setVisibility(View.GONE);
							holder.tv_ImageCount.setVisibility(View.VISIBLE);
					/* Setting Image */
							holder.img_NewsImage.setVisibility(View.VISIBLE);
							holder.tv_ImageCount.setVisibility(View.VISIBLE);
							holder.tv_ImageCount.setText(String.valueOf(imgPathList.size()));
							imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(imgURL, holder.img_NewsImage, options);

						} else {
							holder.img_NewsImage.setVisibility(View.GONE);
							holder.multiImageLayout.setVisibility(View.GONE);
							holder.tv_ImageCount.setVisibility(View.GONE);
						}

					}

				}
				else
				{
					// With no picture, the image area is hidden and the play icon is resized and
					// placed by the layout parameters below.
					holder.img_NewsImage.setVisibility(View.GONE);
					holder.multiImageLayout.setVisibility(View.GONE);
					holder.tv_ImageCount.setVisibility(View.GONE);


					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
							LinearLayout.LayoutParams.MATCH_PARENT);

					if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True"))
					{

						params.setMargins(20, 150, 20, 20);
						params.gravity = Gravity.CENTER_VERTICAL;
						params.gravity = Gravity.CENTER_HORIZONTAL;
						holder.img_VideoView.setLayoutParams(params);
						holder.img_VideoView.getLayoutParams().height = 150;
						holder.img_VideoView.getLayoutParams().width = 150;

					}
					else {
						params.setMargins(10, 20, 10, 10);
						params.gravity = Gravity.TOP;
						params.gravity = Gravity.RIGHT;
						holder.img_VideoView.setLayoutParams(params);
						holder.img_VideoView.getLayoutParams().height = 100;
						holder.img_VideoView.getLayoutParams().width = 100;
					}
				}
			}
			else
			{
				// Non-video items hide the play icon and the web area, then choose their image by
				// the same rules as the video branch.
				holder.img_VideoView.setVisibility(View.GONE);
				holder.layoutWebView.setVisibility(View.GONE);

				if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb"))
				{
					imgPathList = newsArrayList.get(position).getNews_images();
					if (imgPathList.get(0).equalsIgnoreCase("")
							&& !newsArrayList.get(position).getNews_thum_url().equalsIgnoreCase("")) {
						imgPathList.clear();
						imgPathList.add(0, newsArrayList.get(position).getNews_thum_url());
					}

					if (imgPathList != null && imgPathList.size() > 0) {

				/* Setting Image */

						if (imgPathList != null && imgPathList.size() == 1) {
							String currentImgURL = imgPathList.get(0);
							boolean flag = currentImgURL.equals("");
							if(!flag && !currentImgURL.contains("nothumb")&&!currentImgURL.startsWith("data:")
									&& !currentImgURL.startsWith("https://www.youtube.com")&& !currentImgURL.contains("https://www.facebook.com/plugins/video.php?")) {
								currentImgURL = currentImgURL.replace("Thumb","Mid").replace("Thumb.jpeg","Mid.jpeg").replace("Thumb.png","Mid.png");
								holder.img_NewsImage.setVisibility(View.VISIBLE);
								holder.tv_ImageCount.setVisibility(View.GONE);
								imageLoader = ImageLoader.getInstance();
								System.out.println("ForLoader: " + currentImgURL);
								imageLoader.displayImage(currentImgURL, holder.img_NewsImage, options);
							} else {
								holder.img_NewsImage.setVisibility(View.GONE);
								holder.multiImageLayout.setVisibility(View.GONE);
								holder.tv_ImageCount.setVisibility(View.GONE);
							}
						} else if (!imgPathList.equals("") && imgPathList != null && imgPathList.size() > 1) {
							String imgURL = imgPathList.get(0);
							holder.img_NewsImage.setVisibility(View.GONE);
							holder.multiImageLayout.setVisibility(View.GONE);
							holder.tv_ImageCount.setVisibility(View.VISIBLE);
					/* Setting Image */
							holder.img_NewsImage.setVisibility(View.VISIBLE);
							holder.tv_ImageCount.setVisibility(View.VISIBLE);
							holder.tv_ImageCount.setText(String.valueOf(imgPathList.size()));
							imageLoader = ImageLoader.getInstance();
							imageLoader.displayImage(imgURL, holder.img_NewsImage, options);
						} else {
							holder.img_NewsImage.setVisibility(View.GONE);
							holder.multiImageLayout.setVisibility(View.GONE);
							holder.tv_ImageCount.setVisibility(View.GONE);
						}

					}
				}

				else {
					holder.img_NewsImage.setVisibility(View.GONE);
					holder.multiImageLayout.setVisibility(View.GONE);
					holder.tv_ImageCount.setVisibility(View.GONE);
				}
			}
			// The floating button opens a small dialog of page actions: bookmark, share, font
			// size, related news and night mode. Each action closes the dialog first.
			holder.Image_Floating.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					final Dialog dialog = new Dialog(context);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_context_menu);

					LinearLayout layout_FontSize = (LinearLayout) dialog.findViewById(R.id.layout_FontSize);
					LinearLayout layout_MarkAsFav = (LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
					LinearLayout layout_RelatedNews = (LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
					LinearLayout layout_NightMode = (LinearLayout) dialog.findViewById(R.id.layout_NightMode);
					LinearLayout layout_Share = (LinearLayout) dialog.findViewById(R.id.layout_Share);

					final ImageView image_Fav = (ImageView) dialog.findViewById(R.id.image_Fav);

					final TextView txt_MarkAsFav = (TextView) dialog.findViewById(R.id.txt_MarkAsFav);
					final TextView txt_LableAdjustFont = (TextView) dialog.findViewById(R.id.txt_LableAdjustFont);
					final TextView txt_LabelRelatedNews = (TextView) dialog.findViewById(R.id.txt_LabelRelatedNews);
					final TextView txt_NightMode = (TextView) dialog.findViewById(R.id.txt_NightMode);
					final TextView txt_LabelShare = (TextView) dialog.findViewById(R.id.txt_LabelShare);

					// The dialog is pinned to the bottom-right corner, 100 pixels up from the
					// bottom edge.
					WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
					wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
					wmlp.x = 0;   //x position
					wmlp.y = 100;   //y position

					if(Constant.LangaugeId.equals("1")) {
						FontsSet.PROXIMANOVANORMAL.apply(context, txt_MarkAsFav);
						FontsSet.PROXIMANOVANORMAL.apply(context, txt_LableAdjustFont);
						FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelRelatedNews);
						FontsSet.PROXIMANOVANORMAL.apply(context, txt_NightMode);
						FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelShare);
					}
					else {
						FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_MarkAsFav);
						FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LableAdjustFont);
						FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelRelatedNews);
						FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_NightMode);
						FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelShare);
					}

					// Bookmarks are also kept in preferences as ids each followed by a comma.
					// Adding a comma in front of both sides makes the match exact: for "12,40,",
					// id 4 tests ",12,40," against ",4," and does not match.
					favorateData = appSharedPref.getString("Favorate", "");

					if (favorateData != null && favorateData.length() > 0) {
						String a = newsArrayList.get(position).getNews_id() + ",";
						if (("," + favorateData).contains("," + a)) {
							image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.star_fill,null));
							txt_MarkAsFav.setText("Remove bookmark");
						} else {
							image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.star,null));
							txt_MarkAsFav.setText("Add bookmark");

						}
					} else {
						txt_MarkAsFav.setText("Add bookmark");
						image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.star,null));
					}
					dialog.show();
					// The database's bookmark list decides whether this is an add or a remove. The
					// preference string is updated next to it so that the dialog label and the
					// star stay in step.
					layout_MarkAsFav.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							NewsItem newsItem = newsArrayList.get(position);
							List<String> favorateNewsIds = dbHelper.getFavorateNewsIds();
							if (favorateNewsIds != null && favorateNewsIds.size() > 0) {
								if (!favorateNewsIds.contains(newsItem.getNews_id())) {
									holder.img_Star.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill,null));
									dbHelper.addFavorate(newsItem);
									toast.show(getResources().getString(R.string.saved_favorate),1);
									String str = favorateData + newsArrayList.get(position).getNews_id() + ",";
									SharedPreferences.Editor editPrefs = appSharedPref.edit();
									editPrefs.putString("Favorate", str);
									editPrefs.commit();
								} else {
									// Removal takes the id out of the comma list. For example,
									// "12,40,55," less 40 becomes ",12,40,55,", then ",12,55,",
									// then "12,55,".
									String str = ("," + favorateData).replace("," + newsArrayList.get(position).getNews_id() + ",", ",").substring(1);
									SharedPreferences.Editor editPrefs = appSharedPref.edit();
									editPrefs.putString("Favorate", str);
									editPrefs.commit();
									dbHelper.deleteFavorateNews(newsItem.getNews_id());
									holder.img_Star.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star,null));
									toast.show(getResources().getString(R.string.delete_favorate),1);
								}
							} else {
								// When the database holds no bookmarks, the preference string is
								// reset to just this id, dropping any entries left over in it.
								String str = newsArrayList.get(position).getNews_id() + ",";
								SharedPreferences.Editor editPrefs = appSharedPref.edit();
								editPrefs.putString("Favorate", str);
								editPrefs.commit();
								holder.img_Star.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill,null));
								dbHelper.addFavorate(newsItem);
								toast.show(getResources().getString(R.string.saved_favorate),1);
							}
						}
					});
					layout_Share.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							String encoded = "";
							try {
								encoded = URLEncoder.encode(newsArrayList.get(position).getNews_title(), "UTF-8");
								// The shared text is the plain title, a dash, a line break, then
								// the share URL followed by the news id. The encoded title is
								// replaced before it is used.
								encoded = newsArrayList.get(position).getNews_title() + "- " + "\n" + Constant.URL_SHARE_NEWS + newsArrayList.get(position).getNews_id();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("text/plain");
							sendIntent.putExtra(Intent.EXTRA_TEXT, encoded);
							startActivity(Intent.createChooser(sendIntent, "Share with"));
						}
					});
					// The seek bar flag is one field for the whole screen, while the bar it shows
					// or hides belongs to this page only.
					layout_FontSize.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							if (isSeekbarVisible) {
								isSeekbarVisible = false;
								holder.layoutSeekBar.setVisibility(View.GONE);
							} else {
								isSeekbarVisible = true;
								holder.layoutSeekBar.setVisibility(View.VISIBLE);
							}
						}
					});
					// Related news opens only when online. Otherwise the no-network toast is
					// shown.
					layout_RelatedNews.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
							if(new NetworkManager(context).isConnectedToInternet()) {
								Intent intent = new Intent(context, RelatedNewsActivity.class);
								intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
								startActivity(intent);
							}
							else {
								toast.show(getResources().getString(R.string.No_Network),1);

							}
						}
					});


					// Flips the night mode flag and saves it, then rebinds all pages. The rebind
					// reads the saved flag, so the colours that end up on screen come from
					// getView, not from the lines set here.
					layout_NightMode.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (isBlack) {
								holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
								holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
								holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
								isBlack = false;
								SharedPreferences.Editor editPrefs = appSharedPref.edit();
								editPrefs.putBoolean(Constant.KEY_NightMode, false);
								editPrefs.commit();
								adapter.notifyDataSetChanged();
							} else {
								holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
								holder.tvTitle.setTextColor(getResources().getColor(R.color.blue));
								holder.tvNewsData.setTextColor(getResources().getColor(R.color.dark_gray));
								isBlack = true;
								SharedPreferences.Editor editPrefs = appSharedPref.edit();
								editPrefs.putBoolean(Constant.KEY_NightMode, true);
								editPrefs.commit();
								adapter.notifyDataSetChanged();
							}
						}
					});
				}
			});

				// The read-more label stays hidden in both cases. Its handler opens the external
				// link in the in-app web view, or the detail screen when there is no link.
				holder.tv_ReadMore.setVisibility(View.GONE);
				if(!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")){
					holder.tv_ReadMore.setVisibility(View.GONE);
					holder.tv_ReadMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(network.isConnectedToInternet()) {
								String url = newsArrayList.get(position).getReadMoreLink();
								Intent intent = new Intent(context, ActivityWebView.class);
								intent.putExtra("URL", url);
								intent.putExtra("ActionName", "Read more");
								startActivity(intent);
							}
							else {
								toast.show(getString(R.string.No_Network),1);
							}
						}
					});

				}else {
					holder.tv_ReadMore.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(ActivitySectionDetailsNews.this, NewsDetailHtmlCssActivity.class);
							intent.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
							intent.putExtra("NewsItem", newsArrayList.get(position));
							intent.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
							startActivity(intent);
						}
					});

				}


			/* Stored like Dislike Data */
			strLikeData = appSharedPref.getString("strLikeData", "");
			// Votes, bookmarks and night mode are read from preferences on every bind, so a vote
			// cast on one page shows on all pages after the next rebind.
			disLikeData = appSharedPref.getString("disLikeData", "");
			favorateData = appSharedPref.getString("Favorate", "");
			isBlack=appSharedPref.getBoolean(Constant.KEY_NightMode,false);

			// With no stored votes at all, both buttons are enabled and show the item's counts,
			// capped for display. For example, 1500 is shown as "999+".
			if(strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase(""))
			{
				isLikeDisLikeClick = false;
				holder.img_Dislike.setAlpha(255);
				holder.img_Like.setAlpha(255);
				holder.img_Like.setClickable(true);
				holder.img_Dislike.setClickable(true);
				holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up,null));
				holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down,null));
				likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
				dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
				System.out.println("--FlipHomeFrag--- "+likeCount+dislikeCount+commentCount);
				if (likeCount > 999) {
					holder.tvLikeCount.setText("999+");
				} else {
					holder.tvLikeCount.setText("" + likeCount);
				}

				if (dislikeCount > 999) {
					holder.tvDislikeCount.setText("999+");
				} else {
					holder.tvDislikeCount.setText("" + dislikeCount);
				}

			}
			else
			{
				System.out.println("SavedLikeIDs: "+strLikeData);
				// An id in the liked list locks both buttons and shows the stored like count plus
				// one for the local vote. This path does not cap the display.
				if(("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ","))
				{
					isLikeDisLikeClick = true;
					holder.img_Dislike.setAlpha(100);
					holder.img_Like.setAlpha(100);
					holder.img_Like.setClickable(false);
					holder.img_Dislike.setClickable(false);
					holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up_pressed_orange,null));
					holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down,null));

					int likes = Integer.parseInt(newsArrayList.get(
							position).getThumbsUpCount());
					int incValue = likes + 1;
					holder.tvLikeCount.setText("" + incValue);

					int dislike = Integer.parseInt(newsArrayList.get(
							position).getThumbsDownCount());
					holder.tvDislikeCount.setText("" + dislike);
				}
				else if(("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ","))
				{
					// The disliked case mirrors the liked one: both buttons locked and the dislike
					// count shown plus one.
					isLikeDisLikeClick = true;
					holder.img_Dislike.setAlpha(100);
					holder.img_Like.setAlpha(100);
					holder.img_Like.setClickable(false);
					holder.img_Dislike.setClickable(false);
					holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up,null));
					holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down_pressed_orange,null));

					int dislike = Integer.parseInt(newsArrayList.get(
							position).getThumbsDownCount());
					int incValue = dislike + 1;
					holder.tvDislikeCount.setText("" + incValue);

					int likes = Integer.parseInt(newsArrayList.get(
							position).getThumbsUpCount());
					holder.tvLikeCount.setText("" + likes);
				}
				else
				{
					isLikeDisLikeClick = false;
					holder.img_Dislike.setAlpha(255);
					holder.img_Like.setAlpha(255);
					holder.img_Like.setClickable(true);
					holder.img_Dislike.setClickable(true);
					holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up,null));
					holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down,null));


					// The item has no vote of its own: both buttons enabled and the counts shown
					// with the same 999+ cap. Each count string must parse as an integer, or the
					// bind throws.
					likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
					dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
					System.out.println("--FlipHomeFrag--- "+likeCount+dislikeCount+commentCount);

					if (likeCount > 999) {
						holder.tvLikeCount.setText("999+");
					} else {
						holder.tvLikeCount.setText("" + likeCount);
					}

					if (dislikeCount > 999) {
						holder.tvDislikeCount.setText("999+");
					} else {
						holder.tvDislikeCount.setText("" + dislikeCount);
					}

				}

			}
			// The comment count is capped the same way. A count of zero is hidden with INVISIBLE,
			// which keeps its space in the row.
			commentCount = Integer.parseInt(newsArrayList.get(position).getComment_count());
			if (commentCount > 999) {
				holder.tvCommentCount.setText("999+");
			} else {

				holder.tvCommentCount.setText("" + commentCount);
			}


			if (commentCount > 0) {
				holder.tvCommentCount.setVisibility(View.VISIBLE);
			} else {
				holder.tvCommentCount.setVisibility(View.INVISIBLE);
			}


			/* Setting Night Mode */
			if (isBlack) {
				// Colours for both modes come from this bind alone, which is why toggling night
				// mode only needs a rebind.
				holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.black_LightDark));
				holder.tvTitle.setTextColor(context.getResources().getColor(R.color.white));
				holder.tvNewsData.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.parentLayout.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tvTitle.setTextColor(context.getResources().getColor(R.color.blue));
				holder.tvNewsData.setTextColor(context.getResources().getColor(R.color.dark_gray));

			}

			// The saved size applies to the body, and the title gets a fixed extra amount. For
			// example, with min 12 and step 2, a saved 18 puts the bar at progress 3.
			textSize = appSharedPref.getInt(Constant.KEY_TextSize, defSize);
			holder.tvNewsData.setTextSize(textSize);
			holder.tv_seekSize.setText(""+textSize);
			holder.tvTitle.setTextSize(textSize+Constant.HeadFontAdd);

			holder.seekBar.setProgress((textSize - min) / step);

			holder.tvTitle.setText(newsArrayList.get(position).getNews_title().trim());

			// Newlines are removed and both spellings of the non-breaking-space entity become
			// spaces before the text is cut.
			String text = newsArrayList.get(position).getNews_short_description().trim().replaceAll("\n","");
			text=text.replace("&nbsp;", " ").replace("&nbsp", " ");

			// Pages with a picture keep at most 400 characters of description, and pages without
			// one keep at most 500.
			if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb")){
				if(text.length()>400){
					holder.tvNewsData.setText(text.substring(0,400));
				}
				else {
					holder.tvNewsData.setText(text);
				}
			}
			else {
				if(text.length()>500){
					holder.tvNewsData.setText(text.substring(0,500));
				}
				else {
					holder.tvNewsData.setText(text);
				}
			}
			// Limit the text to the number of lines that fit in the view
			holder.tvNewsData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				// Runs once after layout and trims the body to the lines that fit. For example, a
				// 600-pixel view with 45-pixel lines gives 13 lines.
				@Override
				public void onGlobalLayout() {

					float lineHeight = holder.tvNewsData.getLineHeight();
					int visibleLines = (int) (holder.tvNewsData.getHeight() / lineHeight);

					// The listener removes itself before changing the line count, so the relayout
					// that setLines causes does not call it again.
					holder.tvNewsData.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if (holder.tvNewsData.getLineCount() != visibleLines)
						holder.tvNewsData.setLines(visibleLines);
				}
			});


			// Tapping the picture opens the slider with one image, built from the image base URL
			// and the item's thumb field. Items marked "nothumb" do nothing on tap.
			holder.img_NewsImage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ArrayList<String> imagesArray=new ArrayList<>();
					imagesArray.add(Constant.IMG_URL+newsArrayList.get(position).getThumb());
					if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb")) {
						System.out.println("OnClick: " + imagesArray.get(0).toString());
						Intent i = new Intent(ActivitySectionDetailsNews.this, ActivityImageSlider.class);
						i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
						i.putStringArrayListExtra("imagesArray", imagesArray);
						i.putExtra("imgPos", 0);
						startActivity(i);
						overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
					}
				}
			});

			// Title and body taps behave the same: an external link opens in the web view, and
			// without one the detail screen gets the title, the whole item and the full text.
			holder.tvTitle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = newsArrayList.get(position).getReadMoreLink();
					if(!url.equalsIgnoreCase("")){
						Intent intent = new Intent(ActivitySectionDetailsNews.this, ActivityWebView.class);
						intent.putExtra("URL", url);
						intent.putExtra("ActionName", "Read more");
						startActivity(intent);
					}
					else {
						NewsItem newsItem = newsArrayList.get(position);
						Intent intent = new Intent(ActivitySectionDetailsNews.this, NewsDetailHtmlCssActivity.class);
						intent.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
						intent.putExtra("NewsItem", newsItem);
						intent.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
						startActivity(intent);
					}
				}
			});

			holder.tvNewsData.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					String url = newsArrayList.get(position).getReadMoreLink();
					if(!url.equalsIgnoreCase("")){
						Intent intent = new Intent(ActivitySectionDetailsNews.this, ActivityWebView.class);
						intent.putExtra("URL", url);
						intent.putExtra("ActionName", "Read more");
						startActivity(intent);
					}
					else {
						NewsItem newsItem = newsArrayList.get(position);
						Intent intent = new Intent(ActivitySectionDetailsNews.this, NewsDetailHtmlCssActivity.class);
						intent.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
						intent.putExtra("NewsItem", newsItem);
						intent.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
						startActivity(intent);
					}
				}
			});


			int maxSize=newsArrayList.size();
			// The bar's maximum matches the size mapping, so its last step equals max when (max -
			// min) divides evenly by step.
			holder.seekBar.setMax((max - min) / step);
			holder.seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

					int val = 0;
					// Every step is applied to this page and saved at once. Other pages pick up
					// the new size on their next bind.
					val = min + progress * step;
					holder.tvNewsData.setTextSize(val);
					holder.tvTitle.setTextSize(val+Constant.HeadFontAdd);
					// Update the text
					holder.tv_seekSize.setText("" + val);

					SharedPreferences.Editor editPrefs = appSharedPref.edit();
					editPrefs.putInt(Constant.KEY_TextSize, val);
					editPrefs.commit();
				}
			});

			holder.img_CloseSeekBarView
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							isSeekbarVisible = false;
							holder.layoutSeekBar
									.setVisibility(View.GONE);
							// Closing the bar clears the shared flag and rebinds, so every page
							// redraws with its bar hidden.
							adapter.notifyDataSetChanged();
						}
					});

			holder.imgTextSizer.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isSeekbarVisible) {
						isSeekbarVisible = false;
						holder.layoutSeekBar
								.setVisibility(View.GONE);
					} else {
						isSeekbarVisible = true;
						holder.layoutSeekBar
								.setVisibility(View.VISIBLE);
					}
				}
			});



			// Comments need a network connection and a "Login" value of "Yes" in the
			// "verification" preferences. Otherwise the user is sent to number verification.
			holder.imgComment.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {

					if (network.isConnectedToInternet()) {
						int cmmtCount = Integer.parseInt(newsArrayList.get(
								position).getComment_count());
						SharedPreferences sharedpreferences = getSharedPreferences(
								"verification", Context.MODE_PRIVATE);
						String login = sharedpreferences
								.getString("Login", "");
						if (login != null
								&& !login.equalsIgnoreCase("")) {
							if (login.equals("Yes")) {

								// With existing comments the list screen opens; with none the add
								// screen opens directly.
								if (cmmtCount > 0) {

									Intent i = new Intent(
											ActivitySectionDetailsNews.this,
											ActivityCommentsList.class);
									i.putExtra("NewsID", newsArrayList.get(position).getNewsId());
									i.putExtra("NewsTitle",
											newsArrayList.get(position).getNewsTitle());
									startActivity(i);
								} else {

									Intent i = new Intent(
											ActivitySectionDetailsNews.this,
											ActivityAddComment.class);
									i.putExtra("NewsID", newsArrayList.get(position).getNewsId());
									i.putExtra("NewsTitle",
											newsArrayList.get(position).getNewsTitle());
									startActivity(i);
								}
							} else {
								Intent i = new Intent(
										ActivitySectionDetailsNews.this,
										ActivityVerifyMobileNumber.class);
								startActivity(i);

							}
						} else {
							Intent i = new Intent(
									ActivitySectionDetailsNews.this,
									ActivityVerifyMobileNumber.class);
							startActivity(i);

						}


					} else {
						toast.show(getResources().getString(R.string.No_Network),1);
					}
				}
			});

			/* Like dislike click */
			holder.img_Like.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// One vote is allowed per news item. Both buttons lock, and the news id is
					// appended to the liked list before the request is sent.
					strLikeData = appSharedPref.getString("strLikeData", "");
					disLikeData = appSharedPref.getString("disLikeData", "");
					// A like is ignored when the item is already in the disliked list or the liked
					// list. Only an online device gets past these checks.
					if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
						if (!strLikeData.contains(newsArrayList.get(position)
								.getNews_id() + ",")) {
							if (network.isConnectedToInternet()) {
								isLikeDisLikeClick = true;
								holder.img_Dislike.setAlpha(100);
								holder.img_Like.setAlpha(100);
								holder.img_Like.setClickable(false);
								holder.img_Dislike.setClickable(false);
								holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up_pressed_orange,null));
								holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down,null));

								System.out.println("LikeID "+strLikeData);
								// The new liked list is the old one with this id and a comma
								// appended. It is built before the check below and saved only when
								// the check passes.
								String strId = strLikeData
										+ newsArrayList.get(
										position).getNews_id() + ",";
								/* Already Present News ID */
								if (!strLikeData.contains(newsArrayList.get(
										position).getNews_id() + ",")) {

									likeCount = Integer.parseInt(newsArrayList.get(
											position).getThumbsUpCount());
                                    /* Store liked IDs in preferences */
									SharedPreferences.Editor editPrefs = appSharedPref.edit();
									editPrefs.putString("strLikeData", strId);
									editPrefs.commit();
									// The shown count goes up by one unless the stored count is
									// already above 999, in which case "999+" is shown.
									if (likeCount > 999) {
										holder.tvLikeCount.setText("999+");
									} else {
										int increseLikeCount = likeCount + 1;
										holder.tvLikeCount.setText("" + increseLikeCount);
									}

									// The vote is sent with IsThumbsUp "True". The local record is
									// already saved, whatever the request's outcome.
									new AddNewsRating(newsArrayList.get(position).getNews_id(), "True").execute();

								} else {
									toast.show(getResources().getString(R.string.like_dislike),1);
								}
							} else {
								toast.show(getResources().getString(R.string.No_Network),1);
							}
						}
					}
				}
			});

			holder.img_Dislike.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					strLikeData = appSharedPref.getString("strLikeData", "");
					disLikeData = appSharedPref.getString("disLikeData", "");
					// A dislike mirrors the like flow with the lists swapped: blocked when already
					// liked or disliked, saved locally, then sent with IsThumbsUp "false".
					if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
						if (!disLikeData.contains(newsArrayList.get(position)
								.getNews_id() + ",")) {
							if (network.isConnectedToInternet()) {
								isLikeDisLikeClick = true;
								holder.img_Dislike.setAlpha(100);
								holder.img_Like.setAlpha(100);
								holder.img_Like.setClickable(false);
								holder.img_Dislike.setClickable(false);

								holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_up,null));
								holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(getResources(),R.drawable.thumbs_down_pressed_orange,null));

								System.out.println("disLikeData "+disLikeData);
								String strId = disLikeData + newsArrayList.get(position).getNews_id() + ",";
								/* Already Present News ID */
								if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
									dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                                    /* Store disliked IDs in preferences */
									SharedPreferences.Editor editPrefs = appSharedPref.edit();
									editPrefs.putString("disLikeData", strId);
									editPrefs.commit();

									if (dislikeCount > 999) {
										holder.tvDislikeCount.setText("999+");
									} else {
										int increseDisLikeCount = dislikeCount + 1;
										holder.tvDislikeCount.setText("" + (increseDisLikeCount));
									}

									new AddNewsRating(
											newsArrayList.get(position).getNews_id(),"false").execute();
								} else {
									toast.show(getResources().getString(R.string.like_dislike),1);
								}
							} else {
								toast.show(getResources().getString(R.string.No_Network),1);
							}
						}
					}
				}
			});




			return convertView;
		}
		/**
		 * Posts one vote to the AddNewsRating endpoint while the progress dialog is shown. The
		 * reply is only logged, and a failed request is logged and otherwise ignored.
		 */
		private	class AddNewsRating extends AsyncTask<Void, Void, Void>
		{

			String resultString = "";
			String newsID = "";
			String vote = "";
			public AddNewsRating(String newsID,String vote) {
				this.newsID=newsID;
				this.vote=vote;
			}

			@Override
			protected void onPreExecute() {
				progress.show();
				super.onPreExecute();
			}

			@Override
			protected Void doInBackground(Void... params) {

				ArrayList<NameValuePair> nameValuePairs;
				InputStream is = null;

				nameValuePairs = new ArrayList<NameValuePair>();

				// The form carries the app token, the news id and the vote flag, URL-encoded as
				// the POST body.
				nameValuePairs.add(new BasicNameValuePair("VToken",Constant.vToken));
				nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
				nameValuePairs.add(new BasicNameValuePair("IsThumbsUp", vote));

				try {

					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(Constant.BASE_URL+"AddNewsRating");

					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();

					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					is.close();

					resultString = sb.toString();
					System.out.println("GetNewsTask "+resultString);

					return null;
				}
				catch (Exception e) {
					Log.e("HTTP", "Error in http connection "+e.toString());
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				// The progress dialog closes whether or not the request succeeded.
				progress.cancel();
				if(resultString != null)
				{
					System.out.println("---Submitted like dislike---");
				}
				super.onPostExecute(result);
			}

		}

	}



	/**
	 * Writes the current newsArrayList into the database under the trimmed section id, closes it,
	 * and then reloads the section through getOldNews. The reload waits for onPostExecute, so the
	 * insert has finished before the pager is rebuilt from the database.
	 */
	class SaveNews extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {

				dbHelper.openDataBase();
				dbHelper.insertNews1(newsArrayList,SID.trim());
				dbHelper.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			getOldNews();
			super.onPostExecute(result);
		}
	}
	/**
	 * Holds the page parsed by LoadMoreNewsTask until the UI runnable copies it into
	 * newsArrayList.
	 */
	private ArrayList<NewsItem> tempArray;

	/**
	 * Fetches the full section list. On a non-empty reply it replaces newsArrayList with the
	 * parsed items and hands on to compareNews, which decides how they are stored.
	 */
	private class GetNewsTask extends AsyncTask<Void, Void,Void> {

		String  sid="";
		String resultString = "";
		public GetNewsTask(String sid){
			this.sid = sid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(progress!=null) {
				progress.show();
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs;
			InputStream is = null;

			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken",Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("SID", sid));

			HttpClient httpclient = new DefaultHttpClient();
			try {

				HttpPost httppost = new HttpPost(Constant.BASE_URL+"getSectionNewsListWithAdvertorial");

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();

				resultString = sb.toString();
				System.out.println(resultString);
				return null;
			}
			catch (Exception e) {
				Log.e("HTTP", "Error in http connection "+e.toString());
			}
			finally {
				// The stream is closed and the connection manager shut down on every path,
				// including after an early return or a failure.
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				httpclient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			// An empty reply, including one after a failed request, skips parsing and leaves the
			// current list in place.
			if(resultString.length()>0)
			{

				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<NewsItem>>()
				{}.getType();
				newsArrayList = gson.fromJson(resultString, type);


				// onPostExecute already runs on the UI thread, so this runnable runs at once,
				// after a 300 ms pause.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(300);
							compareNews();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});

			}
			super.onPostExecute(result);

		}

	}

	/**
	 * Reads the saved preview pairs again on the calling thread. With saved rows it starts the
	 * server comparison, which may delete them and fetch again. With none it saves newsArrayList
	 * straight away.
	 */
	private void compareNews(){
		dbHelper.openDataBase();
		previewSavedIDList=dbHelper.getNewsIdDateList(SID);
		dbHelper.close();
		if (previewSavedIDList!=null && previewSavedIDList.size()>0){
			System.out.println("Old News Found..Compare");

			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(300);
						new GetLatesNewsIDListTask(SID).execute();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

		}else{
			System.out.println("No Old News Found..Compare");
			new SaveNews().execute();
		}
	}
	/**
	 * Replaces the list with this section's database rows and rebuilds the pager. On success it
	 * records "Flip" as the view type and resets dataSize. On no rows it closes the progress
	 * dialog and shows the no-result toast.
	 */
	private void getOldNews(){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (newsArrayList != null) {
					// The old list object is emptied before the field is pointed at the database
					// result.
					newsArrayList.clear();
				}
				dbHelper.openDataBase();
				newsArrayList = dbHelper.getSavedNewsBySection(SID.trim());
				dbHelper.close();
				if (newsArrayList != null && newsArrayList.size() > 0) {

					SharedPreferences.Editor editPrefs = appSharedPref.edit();
					editPrefs.putString(Constant.KEY_VIEW_TYPE, "Flip");
					editPrefs.commit();

					// dataSize drives the load-more trigger. It is set here and when data is handed
					// over, so it follows what was last loaded.
					dataSize = newsArrayList.size();
					System.out.println("Now Total Size news : "+newsArrayList.size());

					// A new adapter is built instead of notifying the old one, and the page is
					// restored with a posted flipTo to CurruntPos.
					if (flipViewController != null) {
						adapter=new MyBaseAdapter(ActivitySectionDetailsNews.this);
						flipViewController.setAdapter(adapter);
						adapter.notifyDataSetChanged();
						flipViewController.clearFocus();
						flipViewController.post(new Runnable() {
							public void run() {
								System.out.println("New Position to SetSelection: "+CurruntPos);
								flipViewController.flipTo(CurruntPos);
							}
						});
					}

					if (progress.isShowing())
						progress.cancel();
				}else{
					if (progress.isShowing())
						progress.cancel();
					toast.show(getResources().getString(R.string.No_result_found), 1);
				}
			}
		});
	}

	/**
	 * Fetches the server's id and date pairs for the section and decides between the saved copy
	 * and a fresh download.
	 */
	private class GetLatesNewsIDListTask extends AsyncTask<Void, Void, Void> {
		String sid = "";
		String resultString = "";

		public GetLatesNewsIDListTask(String sid) {
			this.sid = sid;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs;
			InputStream is = null;
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			// Only the token and the section id are sent. The reply is expected to be a JSON array
			// of Preview objects.
			nameValuePairs.add(new BasicNameValuePair("SID", sid));
			System.out.println("getSectionNewsListWithAdvertorialPreview:Params");
			System.out.println(nameValuePairs.toString());
			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(Constant.BASE_URL+ "getSectionNewsListWithAdvertorialPreview");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				resultString = sb.toString();
			} catch (Exception e) {
				progress.cancel();
				Log.e("HTTP", "Error in http connection " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			progress.cancel();
			// resultString starts as an empty string and is never set to null, so the null check
			// passes even after a failed request.
			if (resultString != null) {
				Log.d("Response", resultString);

				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Preview>>() {}.getType();
				previewIDList = gson.fromJson(resultString, type);

				if (previewIDList != null) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							// A change is found when the server has more entries than were saved,
							// or when any index differs in id or last-updated date. Extra saved
							// entries beyond the server's count are not checked. For example,
							// saved A,B,C against server A,B is unchanged, but server A,D is
							// changed at index 1.
							boolean mismatchFound = previewIDList.size() > previewSavedIDList.size();

							for (int i = 0; !mismatchFound && i < previewIDList.size(); i++) {
								if (!previewSavedIDList.get(i).getNews_id().equals(previewIDList.get(i).getNews_id())) {
									mismatchFound = true;
									System.out.println(previewSavedIDList.get(i).getNews_id() + "!=" + previewIDList.get(i).getNews_id());
									System.out.println("Mismatch Found..getLatesNewsIDList");
									break;
								}else if(!previewSavedIDList.get(i).getLastUpdatedDate().equals(previewIDList.get(i).getLastUpdatedDate())){
									mismatchFound = true;
									System.out.println(previewSavedIDList.get(i).getNews_id() + "=" + previewIDList.get(i).getNews_id()+" LastTime "+previewSavedIDList.get(i).getLastUpdatedDate() + "!=" + previewIDList.get(i).getLastUpdatedDate());

									break;
								} else {
									System.out.println(previewSavedIDList.get(i).getNews_id() + "=" + previewIDList.get(i).getNews_id()+" LastTime "+previewSavedIDList.get(i).getLastUpdatedDate() + "=" + previewIDList.get(i).getLastUpdatedDate());

								}
							}
							// On a change, this section's rows are deleted and the full list is
							// fetched again. Otherwise the saved rows are shown without
							// downloading.
							if (mismatchFound) {
								dbHelper.openDataBase();
								dbHelper.deleteNewsBySection(SID);
								dbHelper.close();
								try {
									Thread.sleep(200);
									new GetNewsTask(SID).execute();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}


							} else {
								try {
									Thread.sleep(200);
									getOldNews();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}
						}
					});
				}
			}

		}
	}

	/**
	 * Requests the news older than a timestamp for the section. A non-empty page goes through
	 * SaveNews and the database reload. An empty page stops further requests and shows the
	 * no-new-news toast.
	 */
	protected class LoadMoreNewsTask extends AsyncTask<Void, Void, Void> {
		String resultString = "";
		String sid="",timeStamp="";


		public LoadMoreNewsTask(String sid,String timeStamp) {
		this.sid=sid;
		this.timeStamp=timeStamp;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs;
			InputStream is = null;
			nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("SID", sid));
			// The timestamp is the one taken from the item on the last page when load-more fired.
			nameValuePairs.add(new BasicNameValuePair("TimeStamp", timeStamp));
			System.out.println("LoadMore: "+nameValuePairs.toString());

			try {

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(Constant.BASE_URL +"GetSectionPageNewsLoadMore");

				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();

				resultString = sb.toString();
				System.out.println("Response GetSectionPageNewsLoadMore --> " + resultString);

				return null;
			} catch (Exception e) {
				// A null result marks a failed request, unlike an empty reply. onPostExecute then
				// only closes the progress dialog.
				resultString = null;
				Log.e("HTTP", "Error in http connection " + e.toString());
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultString != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<NewsItem>>() {
				}.getType();
				tempArray = new ArrayList<NewsItem>();
				tempArray = gson.fromJson(resultString, type);

				if(tempArray!=null && tempArray.size()>0){

					runOnUiThread(new Runnable() {
						@Override
						public void run() {

							try {
								Thread.sleep(300);
								// The list object shared with the adapter is emptied and refilled
								// with just the fetched page. The database reload that follows
								// decides what the pager finally shows.
								newsArrayList.clear();
								newsArrayList.addAll(tempArray);

								if (tempArray.size() <= 0) {
									loadmore = false;
								}

								if (newsArrayList != null && newsArrayList.size() > 0) {

									System.out.println("Now Total Size news : "+newsArrayList.size());

									// Saving reloads the section from the database and rebuilds
									// the adapter, which resets dataSize for the next load-more
									// check.
									new SaveNews().execute();
									if (progress.isShowing()) {
										progress.cancel();
									}
								} else {
									loadmore = false;
									if (progress.isShowing()) {
										progress.cancel();
									}
									toast.show(
											getResources().getString(
													R.string.No_result_found),1);
								}
							} catch (InterruptedException e) {
								if (progress.isShowing()) {
									progress.cancel();
								}
								e.printStackTrace();
							}
						}
					});

				}else {
					// An empty or unparsable page turns off load-more for the rest of this
					// screen's life.
					loadmore = false;
					if (progress.isShowing()) {
						progress.cancel();
					}
					toast.show(
							getResources().getString(
									R.string.No_new_NewsFound), 1);
				}

			}
			else {
				progress.cancel();
			}
			super.onPostExecute(result);
		}
	}
	/*
	 * On paused Activity
	 */
	@Override
	public void onPause() {
		super.onPause();

	}

	/*
	 * On Resume Activity
	 */

	@Override
	public void onResume() {
		// The database is reopened on every resume, because several paths close it after their
		// queries.
		dbHelper.openDataBase();
		System.out.println("-----In On Resume-----");
		super.onResume();
	}

	/**
	 * Comma-terminated id lists mirrored from preferences. Binds and click handlers read them
	 * again before each use.
	 */
	private String  disLikeData = "";
	private String favorateData = "";
	
}
