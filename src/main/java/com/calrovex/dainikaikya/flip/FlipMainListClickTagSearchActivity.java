/*
 * Shows news items one per page in a flip reader, optionally narrowed to a tag. The list starts as
 * a copy of PassingNewsObjects.arrayListNewsStatic and grows page by page from the server.
 * onCreate copies that list, binds MyBaseAdapter to the FlipView and reads the start position and
 * tag from the intent. onResume then runs once: it flips to that position, fetches the first batch
 * when the list is empty, or calls getOldNews when offline. Flipping onto the last page runs
 * GetAllNewsLoadMore, which pads the new items with advertisement placeholders, appends them and
 * rebinds through getOldNews. Each page's buttons read and write SharedPreferences for votes,
 * bookmarks, night mode and text size, and AddNewsRating posts votes to the server.
 */
package com.calrovex.dainikaikya.flip;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityAddComment;
import com.calrovex.dainikaikya.ActivityCommentsList;
import com.calrovex.dainikaikya.ActivityImageSlider;
import com.calrovex.dainikaikya.ActivityVerifyMobileNumber;
import com.calrovex.dainikaikya.ActivityVideoView;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.RelatedNewsActivity;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.fragments.FlipMainInDetailFragment;
import com.calrovex.dainikaikya.fragments.FlipMainInListFragment;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.PassingNewsObjects;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;

public class FlipMainListClickTagSearchActivity extends AppCompatActivity {
	/**
	 * One news item per page. getOldNews gives it a new adapter each time the list changes, then
	 * flips back to CurruntPos.
	 */
	FlipView flip_view;
	/**
	 * The same list object the adapter reads, by reference. GetAllNewsLoadMore appends to it, so
	 * it is replaced only in onCreate, before the adapter is built.
	 */
	ArrayList<NewsItem> newsArrayList = new ArrayList<>();
	ImageView imgHome;
	/**
	 * Shared by every page. Opening the text-size bar on one page changes what the toggle buttons
	 * on all other pages do next.
	 */
	boolean isSeekbarVisible = false;
	/**
	 * Seek bar bounds: the bar has (max - min) / step positions, and position i stands for size
	 * min + i * step.
	 */
	int step = Constant.seekStep;
	int max = Constant.mazFont;
	int min = Constant.minFont;
	/**
	 * Each page bind resets this, and so does a vote click. While it is true, the like and dislike
	 * handlers do nothing.
	 */
	boolean isLikeDisLikeClick = false;
	private Context mContext = null;
	private CharSequence titleText = "Home";
	private boolean isPulled = false;
	/**
	 * Passed unchanged as the section id to the list and detail fragments that viewType builds.
	 */
	private String SID = "999";
	/**
	 * Sent as NewsDate in the load-more request. It is empty for a first fetch from an empty list;
	 * later it is set by the flip listener from the last news item held.
	 */
	private String lastNewsTimeStamp = "";
	private LayoutInflater mInflater = null;
	/**
	 * Mirrors KEY_NightMode. getView reads the preference again on every bind, so the stored value
	 * decides each page's colours.
	 */
	private boolean isBlack = false;
	/**
	 * Body text size passed to setTextSize, read from KEY_TextSize on every bind. Titles use this
	 * value plus Constant.HeadFontAdd.
	 */
	private int textSize = Constant.defFont;
	private SharedPreferences appSharedPref;
	/**
	 * Page shown after each rebuild. It starts as the intent's Position; before a load-more it
	 * becomes the last index, so the reader stays on the page they reached.
	 */
	private int CurruntPos = 0;
	/**
	 * Item count, placeholders included, as of the last rebuild. The flip listener compares it
	 * with the page index to spot the last page and with RecordPerSection to stop loading.
	 */
	private int dataSize = 0;
	private CustomToast toast = null;
	MyBaseAdapter adapter = null;
	private NetworkManager network;
	private CustomProgress progress;
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME; //SharePreference name
	/**
	 * Comma-terminated id lists from the preference keys strLikeData, disLikeData and Favorate.
	 * For example, voting on items 12 and 40 stores "12,40,".
	 */
	private String strLikeData = "";
	private String disLikeData = "";
	private String favorateData = "";
	/**
	 * Cleared when the list reaches RecordPerSection items, when the server returns nothing or an
	 * empty body, or when the items fail to parse. Once false, flipping never fetches again in
	 * this activity.
	 */
	private boolean isLoadMore = true;
	/**
	 * Empty means untagged load-more requests. Otherwise the tag is shown as the orange title and
	 * sent URI-encoded as TagName.
	 */
	String tagname = "";
	/**
	 * Set in onCreate and cleared by the first onResume, so the initial load runs once and not on
	 * every return to this screen.
	 */
	boolean isFirstTime = false;
	/**
	 * Database helper used for the bookmark list. The adapter constructor calls it directly, so it
	 * must be set before the adapter is created.
	 */
	private DataBaseHelper dbHelper = null;
	/**
	 * Banners created by page binds, destroyed together when the activity is destroyed.
	 */
	private final List<AdView> adViews = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_flipmainlistclick);
		isFirstTime = true;
		// Show the Up button in the action bar.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();
		mContext = this;
		System.out.println("Array Size --> newsArrayList "+PassingNewsObjects.arrayListNewsStatic.size());
		// The database is opened and closed once here. Any exception is only printed and onCreate
		// continues.
		try {
			dbHelper = new DataBaseHelper(mContext);
			dbHelper.openDataBase();
			dbHelper.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		flip_view = (FlipView) findViewById(R.id.flip_view);
		flip_view.setEnabled(true);
		// Must run before the adapter and the flip listener are set up, because they use toast,
		// progress, appSharedPref and network.
		init();

		// A new list, so appending loaded items never grows the static list the previous screen
		// handed over. A null static list leaves it empty, which makes onResume fetch the first
		// batch.
		newsArrayList = new ArrayList<NewsItem>();
		if (PassingNewsObjects.arrayListNewsStatic != null) {
			newsArrayList.addAll(PassingNewsObjects.arrayListNewsStatic);
		}
		adapter = new MyBaseAdapter(mContext, newsArrayList);
		AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 500);
		flip_view.setAdapter(adapter);
		dataSize = newsArrayList.size();
		// The requested page is not applied here. onResume or getOldNews flips to it after the
		// adapter has data, and it defaults to 0 when the extra is missing.
		CurruntPos = getIntent().getIntExtra("Position", 0);

		System.out.println("CurruntPos 4 = "+CurruntPos);
		// The title is set only when the intent carries extras: the orange tag name if "tagname"
		// is present, otherwise "Home".
		if (getIntent().getExtras()!=null){
			if (getIntent().getExtras().containsKey("tagname")){
				tagname = getIntent().getStringExtra("tagname");
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#fe6804'>" + tagname + "</font>"));
			}else {
				getSupportActionBar().setTitle(Html.fromHtml("<font color='#fe6804'>" + titleText + "</font>"));
			}
		}

		// Load-more fires only when the reader lands on the last page and the list holds fewer
		// than RecordPerSection items; reaching that cap clears isLoadMore for good. Offline, each
		// flip shows the no-network toast instead, as long as isLoadMore is still true.
		flip_view.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {

				if (isLoadMore) {
					if (network.isConnectedToInternet()) {
						if (dataSize < Constant.RecordPerSection) {
							if (dataSize - 1 == position) {
								System.out.println("CurruntPos 3 = " + CurruntPos);
								CurruntPos = newsArrayList.size() - 1;
								// Example with 10 items: flipping to position 9 sets CurruntPos to
								// 9. If item 9 is an advertisement placeholder, built only from
								// Constant.isAdevrtisemnet values, item 8 supplies the timestamp;
								// otherwise item 9 does.
								if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
									lastNewsTimeStamp = newsArrayList.get(position - 1).getTimestamp();
								} else {
									lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 1).getTimestamp();
								}
								new GetAllNewsLoadMore().execute();
							}
						} else {
							isLoadMore = false;
						}
					} else {
						toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
					}
				}

            }
        });

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Guarded by isFirstTime, so returning from a detail, comment or video screen neither
		// reloads nor repositions the pages.
		if (isFirstTime){
			isFirstTime = false;
			Handler handler = new Handler();
			progress.show();
			// The body runs 200 ms later on the main thread. Each branch must close the progress
			// dialog shown above: directly, through getOldNews, or through GetAllNewsLoadMore.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {

                    if (new NetworkManager(mContext).isConnectedToInternet()) {
                        // An empty list means nothing was handed over, so the first batch is
                        // requested with the still-empty lastNewsTimeStamp.
                        if (newsArrayList.size() <= 0) {
                            System.out.println("in !!!!  1");
                            GetAllNewsLoadMore getAllNewsLoadMore = new GetAllNewsLoadMore();
                            getAllNewsLoadMore.execute();
                        } else {
                            if (flip_view != null) {
                                System.out.println("in !!!!@  2");
                                System.out.println("@# newsArrayList size = " + newsArrayList.size() + " positio = " + CurruntPos);
                                // Jumps straight to the requested page. notifyDataSetChanged then
                                // rebinds pages so they pick up current preference values.
                                flip_view.flipTo(CurruntPos);
                                adapter.notifyDataSetChanged();
                                if (progress.isShowing()) {
                                    System.out.println("progress.cancel 99");
                                    progress.cancel();
                                }
                            }
                        }
                    } else {
                        System.out.println("in !!!!  3");
                        // Offline, getOldNews shows whatever list was handed over, or the
                        // no-result toast if that list is empty.
                        getOldNews();
                    }
				}
			}, 200);
		}

	}

	@Override
	protected void onDestroy() {
		for (AdView adView : adViews) {
			adView.destroy();
		}
		adViews.clear();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// overridePendingTransition must come right after finish, so the given animations replace
		// the default exit transition.
		overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home behaves like back. The list and detail choices swap a fragment into frame_container
		// through viewType. The flip choice only shows a toast, since this screen is already the
		// flip reader.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				break;
			case R.id.action_subNewsList:
				viewType(1);
				break;
			case R.id.action_subNewsFlipView:

				toast.show("FlipView Selected", Toast.LENGTH_LONG);
				break;
			case R.id.action_subNewsDetail:
				viewType(3);
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Stores the chosen layout under KEY_VIEW_TYPE and replaces frame_container with a list or
	 * detail fragment over the same newsArrayList and SID. Only types 1 and 3 act; any other value
	 * commits nothing. commit() writes the preference synchronously, before the fragment
	 * transaction is queued.
	 */
	private void viewType(int type) {
		SharedPreferences.Editor prefsEditor = appSharedPref.edit();
		switch (type) {
			case 1:
				prefsEditor.putString(Constant.KEY_VIEW_TYPE, "List");
				prefsEditor.commit();
				FlipMainInListFragment flipMainInListFragment = new FlipMainInListFragment(FlipMainListClickTagSearchActivity.this,newsArrayList, SID);
				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, flipMainInListFragment);
				fragmentTransaction.commit();
				break;
			case 3:
				prefsEditor.putString(Constant.KEY_VIEW_TYPE, "Detail");
				prefsEditor.commit();
				FlipMainInDetailFragment flipmaidetailfragment = new FlipMainInDetailFragment(mContext, newsArrayList, SID);
				fragmentManager = getSupportFragmentManager();
				fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container, flipmaidetailfragment, "Section");
				fragmentTransaction.commit();
				break;
		}
	}

	/**
	 * Sets up the helpers that later steps share. appSharedPref here is the same private
	 * preference file that every page bind and button handler reads.
	 */
	private void init() {
		toast = new CustomToast(mContext);
		progress = new CustomProgress(FlipMainListClickTagSearchActivity.this);
		appSharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
		isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
		imgHome = (ImageView)findViewById(R.id.ffm_imgGoTop);
		network = new NetworkManager(mContext);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		System.out.println("--onSaveInstanceState--saved data-----");
		// The bundle is emptied after the superclass fills it. A recreated activity therefore
		// restores no views or fragments and rebuilds from the static list in onCreate.
		outState.clear();
	}

	/**
	 * Builds one page per list item. Each call inflates a fresh layout and ignores convertView, so
	 * the only state shared between pages is the activity fields it reads and writes: the
	 * preference strings, isBlack, isSeekbarVisible and isLikeDisLikeClick. Items titled
	 * Constant.isAdevrtisemnet become a banner page; all others become a full news page with its
	 * own click handlers.
	 */
	@SuppressLint("NewApi")
	private class MyBaseAdapter extends BaseAdapter {

		private LayoutInflater inflater;

		private Context context;
		private DisplayImageOptions options;

		/**
		 * Holds the activity's list by reference, so items appended by GetAllNewsLoadMore are
		 * visible here as soon as the adapter is notified or rebuilt.
		 */
		private ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();

		/**
		 * Scratch values shared by all getView calls and click handlers. They only hold data for
		 * the page bound or clicked most recently.
		 */
		List<String> imgPathList = null;
		int likeCount = 0;
		int dislikeCount = 0;
		int commentCount = 0;
		private ImageLoader imageLoader;

		private MyBaseAdapter(Context context, ArrayList<NewsItem> arrayList) {
			this.inflater = LayoutInflater.from(context);
			this.context = context;
			this.newsArrayList = arrayList;
			// Thumbnails show gm_new_def while loading, are cached in memory and on disk, follow
			// EXIF orientation, and decode as RGB_565 at two bytes per pixel.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.gm_new_def)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
			// Runs on every adapter construction, including each rebuild in getOldNews. dbHelper
			// must already be set by onCreate, or this line throws.
			dbHelper.openDataBase();
			dbHelper.close();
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
			// The position itself is the id, so inserting items before a page changes that page's
			// id.
			return position;
		}

		@SuppressLint({"NewApi", "SetJavaScriptEnabled"})
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new holder and a fresh inflation on every call. Each page's listeners therefore
			// capture their own holder and final position, and views never move between pages.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.child_main_news_item_flip, null);
			holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.cmnif_LayoutNewsContener);
			holder.ll_ads = (LinearLayout) convertView.findViewById(R.id.ll_ads);
			// A banner page gets a new 300 x 250 AdView added to ll_ads on every bind. The layout
			// is freshly inflated, so ll_ads holds only this one banner.
			if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
				holder.parentLayout.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.VISIBLE);
				final AdView adView = new AdView(FlipMainListClickTagSearchActivity.this);
				adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				adView.setAdUnitId(getString(R.string.banner_home_footer));
				adView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
				AdSize adSize = new AdSize(300, 250);
				adView.setAdSize(adSize);
				holder.ll_ads.addView(adView);
				adViews.add(adView);
				final AdRequest adRequest = new AdRequest.Builder()
						.build();
				adView.loadAd(adRequest);
			} else {
				holder.ll_ads.setVisibility(View.GONE);
				holder.parentLayout.setVisibility(View.VISIBLE);
				holder.tvTitle = (TextView) convertView.findViewById(R.id.cmnif_TV_Title);
				holder.ffm_imgGoTop = (ImageView) convertView.findViewById(R.id.ffm_imgGoTop);
				holder.tvNewsData = (TextView) convertView.findViewById(R.id.cmnif_TV_NewsDetail);
				holder.img_NewsImage = (ImageView) convertView.findViewById(R.id.cmnif_Img_NewsImage);
				holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.cmnif_LayoutNewsContener);
				holder.multiImageLayout = ( RelativeLayout ) convertView.findViewById(R.id.cmnif_multiImageLayout);
				holder.imgComment = (ImageView) convertView.findViewById(R.id.cmnif_img_Comments);
				holder.fm_cmnt= (LinearLayout) convertView.findViewById(R.id.fm_cmnt);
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
				holder.layoutWebView = (LinearLayout) convertView.findViewById(R.id.cmnif_layout_WebVideo);
				holder.img_VideoView = (ImageView) convertView.findViewById(R.id.cmnif_imgVideo);
				holder.tv_ImageCount = (TextView) convertView.findViewById(R.id.cmnif_tv_ImgCount);
				holder.tv_ReadMore = (TextView) convertView.findViewById(R.id.cmnif_TV_NewsReadMore);
				holder.Image_Floating = (ImageView)convertView.findViewById(R.id.Image_Floating);

				// Load the thumbnail image
				String imagePath = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
				// The thumbnail URL is Constant.IMG_URL followed by the item's relative path. The
				// video and image-count branches below may hide this image or load it again.
				holder.img_NewsImage.setVisibility(View.VISIBLE);
				holder.tv_ImageCount.setVisibility(View.GONE);
				imageLoader = ImageLoader.getInstance();
				System.out.println("ForLoader: 2 flipmaininlistclickActivity position=" +position+imagePath);
				imageLoader.displayImage(imagePath, holder.img_NewsImage, options);


				// LangaugeId "1" selects FontsSet.PROXIMANOVANORMAL; every other id uses
				// FontsSet.YASHOMUDRANORMALMARATHI. The floating menu dialog below applies the
				// same choice to its labels.
				if (Constant.LangaugeId.equals("1")) {
					FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tvTitle);
					FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tvNewsData);
					FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_seekSize);
				} else {
					FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tvTitle);
					FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tvNewsData);
					FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_seekSize);
				}

				// Only pages after index 5 get a click handler on ffm_imgGoTop, which jumps back
				// to page 0. Earlier pages keep that view as the layout declares it.
				if (position > 5) {
					holder.ffm_imgGoTop.setVisibility(View.VISIBLE);
					holder.ffm_imgGoTop.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							flip_view.flipTo(0);
						}
					});

				}

				// Video items are matched case-insensitively against "True". The play button opens
				// ActivityVideoView with the first entry of getNews_images as the URL, so video
				// items need at least one entry there.
				if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
					System.out.println("@@@ 1 "+position);
					holder.img_NewsImage.setVisibility(View.GONE);
					holder.img_NewsImage.setVisibility(View.GONE);
					holder.tv_ImageCount.setVisibility(View.GONE);
					holder.layoutWebView.setVisibility(View.VISIBLE);
					holder.img_VideoView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							String url = newsArrayList.get(position).getNews_images().get(0);
							Intent in = new Intent(mContext, ActivityVideoView.class);
							in.putExtra("URL", url);
							in.putExtra("Title", newsArrayList.get(position).getNews_title());
							in.putExtra("NewsID", newsArrayList.get(position).getNews_id());
							startActivity(in);
						}
					});

					// With a real thumbnail the image shows behind the play button. An item marked
					// nothumb hides the image and resizes the play button instead.
					if (!newsArrayList.get(position).getNews_thum_url().contains("nothumb")) {
						System.out.println("@@@ 2 "+position);
						String imagePath1 = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
						holder.img_NewsImage.setVisibility(View.VISIBLE);
						holder.tv_ImageCount.setVisibility(View.GONE);
						imageLoader = ImageLoader.getInstance();
						System.out.println("ForLoader: 1flipmaininlistclickActivity position=" +position+imagePath1);
						imageLoader.displayImage(imagePath1, holder.img_NewsImage, options);
					} else {
						System.out.println("@@@ 3 "+position);
						holder.img_NewsImage.setVisibility(View.GONE);
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
						if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
							System.out.println("@@@ 4 "+position);
							// Without a thumbnail, the play button gets 150 px margins above and
							// 20 px on the other sides, and is then set to 150 x 150 px. The
							// height and width written afterwards replace the MATCH_PARENT values
							// in params.
							params.setMargins(20, 150, 20, 20);
							params.gravity = Gravity.CENTER_VERTICAL;
							params.gravity |= Gravity.CENTER_HORIZONTAL;
							holder.img_VideoView.setLayoutParams(params);
							holder.img_VideoView.getLayoutParams().height = 150;
							holder.img_VideoView.getLayoutParams().width = 150;
						} else {
							System.out.println("@@@ 5 "+position);
							params.setMargins(10, 20, 10, 10);
							params.gravity = Gravity.TOP;
							params.gravity = Gravity.RIGHT;
							holder.img_VideoView.setLayoutParams(params);
							holder.img_VideoView.getLayoutParams().height = 100;
							holder.img_VideoView.getLayoutParams().width = 100;
						}
						System.out.println("@@@ 6 "+position);
					}
					System.out.println("@@@ 7 "+position);
				} else {
					System.out.println("@@@ 8 "+position);
					holder.img_VideoView.setVisibility(View.GONE);
					holder.layoutWebView.setVisibility(View.GONE);
					if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb")){
						System.out.println("@@@ 9 "+position);
						imgPathList = newsArrayList.get(position).getNews_images();
						// A null or empty image list leaves the thumbnail loaded earlier visible.
						// One entry shows it unless that entry is unusable. Two or more show the
						// thumbnail with the number of images in tv_ImageCount, for example "3"
						// for three images.
						if(imgPathList!=null && imgPathList.size()>0){
							System.out.println("@@@ 10 "+position);
							if (imgPathList!=null && imgPathList.size()==1){
								System.out.println("@@@ 11 "+position);
								String imageData1 = imgPathList.get(0);
								// A single entry that is blank, marked nothumb, a data: URI, a
								// YouTube page or a Facebook video plugin link cannot be shown as
								// a picture, so the image and count are hidden.
								if (imageData1.equals("")
										|| imageData1.contains("nothumb")
										|| imageData1.startsWith("data:")	//data:image/jpg
										|| imageData1.startsWith("https://www.youtube.com")
										|| imageData1.contains("https://www.facebook.com/plugins/video.php?")) {
									System.out.println("@@@ 14 "+position);
									holder.img_NewsImage.setVisibility( View.GONE );
									holder.tv_ImageCount.setVisibility( View.GONE );
								}else{
									System.out.println("@@@ 12"+position);
									String imagePath1 = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
									holder.img_NewsImage.setVisibility( View.VISIBLE );
									holder.tv_ImageCount.setVisibility( View.GONE );
									imageLoader = ImageLoader.getInstance();
									System.out.println("ForLoader: 2 flipmaininlistclickActivity position=" +position+imagePath1);
									imageLoader.displayImage(imagePath1, holder.img_NewsImage, options);
									// The listener only logs each loading stage together with the
									// page position.
									imageLoader.setDefaultLoadingListener(new ImageLoadingListener() {
										@Override
										public void onLoadingStarted(String imageUri, View view) {
											System.out.println( "position=" +position+"onLoadingStarted");
										}

										@Override
										public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
											System.out.println( "position=" +position+"onLoadingFailed");
										}

										@Override
										public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
											System.out.println( "position=" +position+"onLoadingComplete");
										}

										@Override
										public void onLoadingCancelled(String imageUri, View view) {
											System.out.println( "position=" +position+"onLoadingCancelled");
										}
									});
								}
								System.out.println("@@@ 15 "+position);
							}else{
								if (!imgPathList.equals("")
										&& imgPathList!=null
										&& imgPathList.size()>1) {
									System.out.println("@@@ 16 "+position);
									String imageData = imgPathList.get(0);
									// Both views are hidden and then shown again. The end state is
									// the thumbnail with the entry count beside it, while
									// multiImageLayout stays hidden.
									String imagePath2 = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
									holder.img_NewsImage.setVisibility(View.GONE);
									holder.multiImageLayout.setVisibility(View.GONE);
									holder.tv_ImageCount.setVisibility( View.VISIBLE );
									holder.img_NewsImage.setVisibility(View.VISIBLE);
									holder.tv_ImageCount.setVisibility(View.VISIBLE);
									holder.tv_ImageCount.setText( String.valueOf( imgPathList.size() ) );
									imageLoader = ImageLoader.getInstance();
									System.out.println("ForLoader: 3 flipmaininlistclickActivity position=" +position+imagePath2);
									imageLoader.displayImage(imagePath2, holder.img_NewsImage, options);
								}else{
									System.out.println("@@@ 17 "+position);
									holder.img_NewsImage.setVisibility( View.GONE );
									holder.tv_ImageCount.setVisibility( View.GONE );
								}
							}
						}
					}else{
						// An item marked nothumb has no picture to show, so the image is hidden
						// even though it was loaded above.
						System.out.println("@@@ 18 "+position);
						holder.img_NewsImage.setVisibility( View.GONE );
					}
				}
				// The floating button opens an untitled dialog at the bottom right, 100 px above
				// the edge, with bookmark, text size, related news, night mode and share actions
				// for this page's item.
				holder.Image_Floating.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final Dialog dialog = new Dialog(MyBaseAdapter.this.context);
						dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
						dialog.setContentView(R.layout.dialog_context_menu);
						LinearLayout layout_FontSize = (LinearLayout)dialog.findViewById(R.id.layout_FontSize);
						LinearLayout layout_MarkAsFav = (LinearLayout)dialog.findViewById(R.id.layout_MarkAsFav);
						LinearLayout layout_RelatedNews = (LinearLayout)dialog.findViewById(R.id.layout_RelatedNews);
						LinearLayout layout_NightMode = (LinearLayout)dialog.findViewById(R.id.layout_NightMode);
						LinearLayout layout_Share = (LinearLayout)dialog.findViewById(R.id.layout_Share);
						final ImageView image_Fav = (ImageView)dialog.findViewById(R.id.image_Fav);
						final TextView txt_MarkAsFav = (TextView)dialog.findViewById(R.id.txt_MarkAsFav);
						final TextView txt_LableAdjustFont = (TextView)dialog.findViewById(R.id.txt_LableAdjustFont);
						TextView txt_LabelRelatedNews = (TextView)dialog.findViewById(R.id.txt_LabelRelatedNews);
						TextView txt_NightMode = (TextView)dialog.findViewById(R.id.txt_NightMode);
						TextView txt_LabelShare = (TextView)dialog.findViewById(R.id.txt_LabelShare);
						WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
						wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
						wmlp.x = 0;
						wmlp.y = 100;   //y position
						if (Constant.LangaugeId.equals("1")) {
							FontsSet.PROXIMANOVANORMAL.apply(context, txt_MarkAsFav);
							FontsSet.PROXIMANOVANORMAL.apply(context, txt_LableAdjustFont);
							FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelRelatedNews);
							FontsSet.PROXIMANOVANORMAL.apply(context, txt_NightMode);
							FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelShare);
						}else {
							FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_MarkAsFav);
							FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LableAdjustFont);
							FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelRelatedNews);
							FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_NightMode);
							FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelShare);
						}
						// The bookmark label comes from the Favorate preference string, matched on
						// the id followed by a comma. For example, id 40 matches "12,40," and
						// shows "Remove bookmark".
						appSharedPref = FlipMainListClickTagSearchActivity.this.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
						favorateData = appSharedPref.getString("Favorate","");
						if (favorateData!=null && favorateData.length()>0){
							System.out.println("@@ fav-- 1");
							String tempID = newsArrayList.get( position ).getNews_id()+",";
							String tempID1 = newsArrayList.get( position ).getNews_id()+",";
							System.out.println("currentID= "+tempID+
									"  @@favorateData="+favorateData);
							if (("," + favorateData).contains("," + tempID) || ("," + favorateData).contains("," + tempID1)){
								System.out.println("@@ fav-- 2");
								image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill, null));
								txt_MarkAsFav.setText("Remove bookmark");
							}else{
								System.out.println("@@ fav-- 3");
								image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
								txt_MarkAsFav.setText("Add bookmark");
							}
						}else{
							System.out.println("@@ fav-- 4");
							image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
							txt_MarkAsFav.setText("Add bookmark");
						}
						dialog.show();
						// The toggle decides from the database list, not the preference string. An
						// id missing from a non-empty list is added to both stores, and a present
						// one is removed from both. With a null or empty list the item is added,
						// and Favorate is overwritten with this id alone.
						layout_MarkAsFav.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
								System.out.println("@@ fav-- 5"
										+newsArrayList.get( position ).getNews_id());
								final String tempID = newsArrayList.get( position ).getNews_id();
								final NewsItem currentObj = newsArrayList.get(position);
								List<String> favList = dbHelper.getFavorateNewsIds();

								if (favList != null && favList.size()>0) {
									System.out.println("@@ fav-- 6");
									if (!favList.contains(currentObj.getNews_id())) {
										System.out.println("@@ fav-- 7");
										image_Fav.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star_fill, null));
										dbHelper.addFavorate(currentObj);
										toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);
										// Example: favorateData "12," plus id 40 gives "12,40,".
										String tempString = favorateData + newsArrayList.get(position).getNews_id() + ",";
										System.out.println("tempString11= " + tempString);
										SharedPreferences.Editor prefsEditor = appSharedPref.edit();
										prefsEditor.putString("Favorate", tempString);
										prefsEditor.commit();
									} else {
										System.out.println("@@ fav-- 8");
										// Example: removing id 40 from "12,40," leaves "12,".
										String tempString = ("," + favorateData).replace("," + newsArrayList.get(position).getNews_id() + ",", ",").substring(1);
										System.out.println("tempString12= " + tempString);
										SharedPreferences.Editor prefsEditor = appSharedPref.edit();
										prefsEditor.putString("Favorate", tempString);
										prefsEditor.commit();
										dbHelper.deleteFavorateNews(currentObj.getNews_id());
										image_Fav.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star, null));
										toast.show(getResources().getString(R.string.delete_favorate), Toast.LENGTH_LONG);
									}
								} else {
									System.out.println("@@ fav-- 9");
									String tempString = tempID + ",";
									System.out.println("tempString13= " + tempString);
									SharedPreferences.Editor prefsEditor = appSharedPref.edit();
									prefsEditor.putString("Favorate", tempString);
									prefsEditor.commit();
									image_Fav.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star_fill, null));
									dbHelper.addFavorate(currentObj);
									toast.show( getResources().getString( R.string.saved_favorate ), Toast.LENGTH_LONG );
								}
							}
						});
						// The shared text is the title, a dash and a newline, then URL_SHARE_NEWS
						// followed by the id. If the encoding step throws, content stays empty and
						// the chooser still opens.
						layout_Share.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
								String content = "";
								try {
									URLEncoder.encode(newsArrayList.get(position).getNews_title(), "UTF-8");
									String url = Constant.URL_SHARE_NEWS + newsArrayList.get(position).getNews_id();
									content = newsArrayList.get(position).getNews_title() + "- \n" + url;
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								Intent sharingIntent = new Intent(Intent.ACTION_SEND);
								sharingIntent.setType("text/plain");
								sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
								startActivity(Intent.createChooser(sharingIntent, "Share with"));
							}
						});
						// Toggles the text-size bar on this page only, through the shared
						// isSeekbarVisible flag.
						layout_FontSize.setOnClickListener(new View.OnClickListener() {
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
						// Related news opens only with a connection and passes this item's id.
						// Offline, the no-network toast is shown instead.
						layout_RelatedNews.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.cancel();
								if (new NetworkManager(mContext).isConnectedToInternet()) {
									Intent i = new Intent(mContext, RelatedNewsActivity.class);
									i.putExtra("NewsID",newsArrayList.get(position).getNews_id());
									startActivity(i);
								}else {
									toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
								}
							}
						});
						// Flips isBlack, stores it under KEY_NightMode and notifies the adapter.
						// getView reads the preference again on each bind, so the stored value
						// decides the colours every page ends up with.
						layout_NightMode.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
								if (isBlack) {
									holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
									holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
									holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
									isBlack = false;
									SharedPreferences.Editor prefsEditor = appSharedPref.edit();
									prefsEditor.putBoolean(Constant.KEY_NightMode, false);
									prefsEditor.commit();
									adapter.notifyDataSetChanged();
								} else {
									holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
									holder.tvTitle.setTextColor(getResources().getColor(R.color.blue));
									holder.tvNewsData.setTextColor(getResources().getColor(R.color.dark_gray));
									isBlack = true;
									SharedPreferences.Editor prefsEditor = appSharedPref.edit();
									prefsEditor.putBoolean(Constant.KEY_NightMode, true);
									prefsEditor.commit();
									adapter.notifyDataSetChanged();
								}
							}
						});
					}
				});



				// Vote, bookmark and night-mode state are read again on every bind. A change made
				// on one page therefore shows on other pages once they are rebound.
				holder.tv_ReadMore.setVisibility(View.GONE);
				strLikeData = appSharedPref.getString("strLikeData", "");
				disLikeData = appSharedPref.getString("disLikeData","");
				favorateData = appSharedPref.getString("Favorate","");
				isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

				// With no stored votes at all, both thumbs are active and counts are shown as
				// received, capped at "999+". For example, 1500 likes shows "999+" and 42 shows
				// "42".
				if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")){
					isLikeDisLikeClick = false;
					holder.img_Dislike.setAlpha(255);
					holder.img_Like.setAlpha(255);
					holder.img_Like.setClickable(true);
					holder.img_Dislike.setClickable(true);
					holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
					holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
					// Counts arrive as strings and must be numeric; parseInt throws
					// NumberFormatException otherwise. The same holds for the comment count below.
					likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
					dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
					if (likeCount > 999) {
						holder.tvLikeCount.setText("999+");
					} else {
						holder.tvLikeCount.setText(""+likeCount);
					}
					if (dislikeCount > 999) {
						holder.tvDislikeCount.setText("999+");
					} else {
						holder.tvDislikeCount.setText(""+dislikeCount);
					}
				}else {
					System.out.println("SavedLikeIDs: "+strLikeData);
					// A stored like dims and disables both thumbs, highlights the up thumb, and
					// shows the received like count plus one, so 42 becomes 43.
					if (("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
						isLikeDisLikeClick = true;
						holder.img_Dislike.setAlpha(100);
						holder.img_Like.setAlpha(100);
						holder.img_Like.setClickable(false);
						holder.img_Dislike.setClickable(false);
						holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
						holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
						int likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
						holder.tvLikeCount.setText("" + (likeCount + 1));
						int dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
						holder.tvDislikeCount.setText("" + (dislikeCount));
					} else if (("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
						// A stored dislike works the same way: the down thumb is highlighted and
						// the received dislike count is shown plus one.
						isLikeDisLikeClick = true;
						holder.img_Dislike.setAlpha(100);
						holder.img_Like.setAlpha(100);
						holder.img_Like.setClickable(false);
						holder.img_Dislike.setClickable(false);
						holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
						holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));
						int dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
						holder.tvDislikeCount.setText("" + (dislikeCount + 1));
						int likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
						holder.tvLikeCount.setText("" + (likeCount));
					} else {
						isLikeDisLikeClick = false;
						holder.img_Dislike.setAlpha(255);
						holder.img_Like.setAlpha(255);
						holder.img_Like.setClickable(true);
						holder.img_Dislike.setClickable(true);
						holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
						holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
						likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
						dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
						if (likeCount > 999) {
							holder.tvLikeCount.setText("999+");
						} else {
							holder.tvLikeCount.setText(""+likeCount);
						}
						if (dislikeCount > 999) {
							holder.tvDislikeCount.setText("999+");
						} else {
							holder.tvDislikeCount.setText(""+dislikeCount);
						}
					}
				}

				// Capped at "999+" above 999. A count of zero is hidden with INVISIBLE, so its
				// space stays and the icons do not shift.
				final int getcommentCount = Integer.parseInt(newsArrayList.get(position).getComment_count());
				if (getcommentCount > 999) {
					holder.tvCommentCount.setText("999+");
				} else {
					holder.tvCommentCount.setText(""+getcommentCount);
				}
				if (getcommentCount >0) {
					holder.tvCommentCount.setVisibility(View.VISIBLE);
				} else {
					holder.tvCommentCount.setVisibility(View.INVISIBLE);
				}
				// Night mode gives a dark background with white title and body. Day mode gives
				// white with a blue title and dark gray body.
				if (isBlack) {
					holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
					holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
					holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.white));
				} else {
					holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
					holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blue));
					holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
				}
				// Example with KEY_TextSize 18: the body uses 18, the size label reads "18", and
				// the title uses 18 + HeadFontAdd.
				textSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);
				holder.tvNewsData.setTextSize(textSize);
				holder.tv_seekSize.setText("" + textSize);
				holder.tvTitle.setTextSize(textSize + Constant.HeadFontAdd);
				holder.seekBar.setProgress( (textSize - min ) / step);
				holder.tvTitle.setText(newsArrayList.get(position).getNews_title().trim());
				// Line breaks are removed and "&nbsp" becomes a space before the text is cut. Items
				// with a thumbnail keep at most 400 characters, items marked nothumb keep at most
				// 500.
				String newsDetail = newsArrayList.get(position).getNewsDescription().trim().replaceAll("\n","").replace("&nbsp;", " ").replace("&nbsp", " ");
				if (!newsArrayList.get(position).getNews_thum_url().contains("nothumb")) {
					if (newsDetail.length()>400){
						holder.tvNewsData.setText(newsDetail.substring(0,400));
					}else{
						holder.tvNewsData.setText(newsDetail);
					}
				}else{
					if (newsDetail.length()>500){
						holder.tvNewsData.setText(newsDetail.substring(0,500));
					}else {
						holder.tvNewsData.setText(newsDetail);
					}
				}

				// Fit the number of shown lines to the height of the text view
				ViewTreeObserver vto = holder.tvNewsData.getViewTreeObserver();
				// After the first layout, the lines that fit are the view height divided by the
				// line height; for example, 600 px with 48 px lines gives 12. The listener removes
				// itself before setLines, so the new line count does not call it again.
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						float lineHeight = holder.tvNewsData.getLineHeight();
						float viewHeight = holder.tvNewsData.getHeight();
						int linesToShow = (int) (viewHeight/ lineHeight);
						holder.tvNewsData.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						if (holder.tvNewsData.getLineCount()!=linesToShow) {
							holder.tvNewsData.setLines(linesToShow);
						}
					}
				});

				// Opens the slider with a single image built from getThumb at index 0. Items
				// marked nothumb do nothing on click.
				holder.img_NewsImage.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ArrayList<String> imagePathList=new ArrayList<>();
						imagePathList.add( Constant.IMG_URL+newsArrayList.get(position).getThumb() );
						if(!newsArrayList.get(position).getNews_thum_url().contains("nothumb")){
							System.out.println("OnClick: "+imagePathList.get(0).toString());
							Intent intent = new Intent(FlipMainListClickTagSearchActivity.this,ActivityImageSlider.class);
							intent.addFlags( Intent.FLAG_ACTIVITY_NO_ANIMATION);
							intent.putStringArrayListExtra( "imagesArray", imagePathList);
							intent.putExtra( "imgPos", 0);
							startActivity( intent );
							overridePendingTransition( R.anim.push_up, R.anim.swipe_out);
						}
					}
				} );

				// Title and body clicks both open NewsDetailHtmlCssActivity with the whole
				// NewsItem, its title and its detail text. Both branches of the ReadMoreLink check
				// start the same screen the same way.
				holder.tvTitle.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
							NewsItem currentNews = newsArrayList.get(position);
							Intent in = new Intent(mContext, NewsDetailHtmlCssActivity.class);
							in.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
							in.putExtra("NewsItem", currentNews);
							in.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
							mContext.startActivity(in);
						} else {
							System.out.println("option== 2");
							NewsItem currentNews = newsArrayList.get(position);
							Intent in = new Intent(mContext, NewsDetailHtmlCssActivity.class);
							in.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
							in.putExtra("NewsItem", currentNews);
							in.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
							mContext.startActivity(in);
						}
					}
				});

				// Same target as the title click, so tapping anywhere in the text opens the detail
				// screen.
				holder.tvNewsData.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
							Intent in = new Intent(mContext, NewsDetailHtmlCssActivity.class);
							in.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
							in.putExtra("NewsItem", newsArrayList.get(position));
							in.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
							mContext.startActivity(in);
						} else {
							Intent in = new Intent(mContext, NewsDetailHtmlCssActivity.class);
							in.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title());
							in.putExtra("NewsItem", newsArrayList.get(position));
							in.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail());
							mContext.startActivity(in);
						}
					}
				});

				// Example with min 12, max 30 and step 2: the bar has (30 - 12) / 2 = 9 positions.
				holder.seekBar.setMax((max-min)/step);
				holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
						// With min 12 and step 2, position 3 gives 12 + 3 * 2 = 18. Each change is
						// committed at once, so other pages use that size when they next bind.
						int newTextSize = min+ (i*step);
						holder.tvNewsData.setTextSize(newTextSize);
						holder.tvTitle.setTextSize(newTextSize + Constant.HeadFontAdd);
						holder.tv_seekSize.setText(""+newTextSize);
						SharedPreferences.Editor prefsEditor = appSharedPref.edit();
						prefsEditor.putInt(Constant.KEY_TextSize, newTextSize);
						prefsEditor.commit();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}
				});

				// Closing hides the bar and rebinds the pages, so they read the size just
				// committed.
				holder.img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isSeekbarVisible = false;
						holder.layoutSeekBar.setVisibility(View.GONE);
						adapter.notifyDataSetChanged();
					}
				});

				// Same toggle as the dialog's font size action, for users who tap the sizer icon
				// directly.
				holder.imgTextSizer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (isSeekbarVisible) {
							isSeekbarVisible = false;
							holder.layoutSeekBar.setVisibility(View.GONE);
						} else {
							isSeekbarVisible = true;
							holder.layoutSeekBar.setVisibility(View.VISIBLE);
						}
					}
				});

				// Items with comments always open the comment list. With none, a "Login"
				// preference of "Yes" opens ActivityAddComment, and any other or missing value
				// first sends the user to mobile verification.
				holder.fm_cmnt.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int val=Integer.parseInt(newsArrayList.get(position).getComment_count());
						SharedPreferences verification = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
						String login = verification.getString("Login", "");
						if (val>0) {
							Intent i = new Intent( mContext, ActivityCommentsList.class );
							i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
							i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
							mContext.startActivity( i );
						} else if (login != null && !login.equalsIgnoreCase( "" )) {
							if (login.equals("Yes")) {
								if(val>0){
									Intent i = new Intent( mContext, ActivityCommentsList.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}else {
									Intent i = new Intent( mContext, ActivityAddComment.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}


							} else {
								Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
								mContext.startActivity( i );
							}
						} else {

							Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
							mContext.startActivity( i );
						}
					}
				} );

				// Same routing as fm_cmnt, so the count text is a second way into the comments.
				holder.tvCommentCount.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int val=Integer.parseInt(newsArrayList.get(position).getComment_count());
						SharedPreferences verification = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
						String login = verification.getString("Login", "");
						if (val>0) {
							Intent i = new Intent( mContext, ActivityCommentsList.class );
							i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
							i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
							mContext.startActivity( i );
						} else if (login != null && !login.equalsIgnoreCase( "" )) {
							if (login.equals("Yes")) {
								if(val>0){
									Intent i = new Intent( mContext, ActivityCommentsList.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}else {
									Intent i = new Intent( mContext, ActivityAddComment.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}


							} else {
								Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
								mContext.startActivity( i );
							}
						} else {

							Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
							mContext.startActivity( i );
						}
					}
				} );

				// Same routing as fm_cmnt, for the comment icon.
				holder.imgComment.setOnClickListener( new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int val=Integer.parseInt(newsArrayList.get(position).getComment_count());
						SharedPreferences verification = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
						String login = verification.getString("Login", "");
						if (val>0) {
							Intent i = new Intent( mContext, ActivityCommentsList.class );
							i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
							i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
							mContext.startActivity( i );
						} else if (login != null && !login.equalsIgnoreCase( "" )) {
							if (login.equals("Yes")) {
								if(val>0){
									Intent i = new Intent( mContext, ActivityCommentsList.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}else {
									Intent i = new Intent( mContext, ActivityAddComment.class );
									i.putExtra( "NewsID", newsArrayList.get( position ).getNews_id() );
									i.putExtra( "NewsTitle", newsArrayList.get( position ).getNews_title().trim() );
									mContext.startActivity( i );

								}


							} else {
								Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
								mContext.startActivity( i );
							}
						} else {

							Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
							mContext.startActivity( i );
						}
					}
				} );

				// A like needs login "Yes", no vote recorded for this page or in either stored
				// list, and a connection. It then disables both thumbs, appends the id to
				// strLikeData, shows the count plus one ("999+" above 999), and posts the vote
				// with ThumbsUpType "1". A user without login "Yes" goes to mobile verification.
				holder.img_Like.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences verification = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
						String login = verification.getString("Login", "");
						if (login != null && !login.equalsIgnoreCase("")) {
							if (login.equals("Yes")) {
								// When any vote for this item is already known, the click does
								// nothing: no toast and no request.
								strLikeData = appSharedPref.getString("strLikeData", "");
								disLikeData = appSharedPref.getString("disLikeData", "");
								if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",") && !("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
									NetworkManager network = new NetworkManager(mContext);
									if (network.isConnectedToInternet()) {
										isLikeDisLikeClick = true;
										holder.img_Dislike.setAlpha(100);
										holder.img_Like.setAlpha(100);
										holder.img_Like.setClickable(false);
										holder.img_Dislike.setClickable(false);
										holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
										holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
										System.out.println("LikeID "+strLikeData);
										String likeIDs = strLikeData + newsArrayList.get(position).getNews_id() + ",";
										if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
											likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
											SharedPreferences.Editor prefsEditor = appSharedPref.edit();
											prefsEditor.putString("strLikeData",likeIDs);
											prefsEditor.commit();
											if (likeCount>999){
												holder.tvLikeCount.setText("999+");
											}else {
												holder.tvLikeCount.setText(""+(likeCount + 1));
											}
											new AddNewsRating("likenewsorcomment",newsArrayList.get(position).getNews_id(),"1").execute();
										} else {
											toast.show(mContext.getResources().getString( R.string.like_dislike), Toast.LENGTH_LONG);
										}
									} else {
										toast.show(mContext.getResources().getString( R.string.No_Network), Toast.LENGTH_LONG);
									}
								}

							} else {
								Intent i = new Intent(mContext, ActivityVerifyMobileNumber.class);
								mContext.startActivity(i);
							}
						} else {
							Intent i = new Intent(mContext, ActivityVerifyMobileNumber.class);
							mContext.startActivity(i);
						}
					}
				});

				// Mirror of the like handler. The id goes into disLikeData, the dislike count is
				// shown plus one, and the vote is posted as dislikenewsorcomment with ThumbsUpType
				// "0".
				holder.img_Dislike.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SharedPreferences verification = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
						String login = verification.getString("Login", "");
						if (login != null && !login.equalsIgnoreCase("")) {
							if (login.equals("Yes")) {
								strLikeData = appSharedPref.getString("strLikeData", "");
								disLikeData = appSharedPref.getString("disLikeData", "");
								if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",") && !("," + strLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
									NetworkManager network = new NetworkManager(mContext);
									if (network.isConnectedToInternet()) {
										isLikeDisLikeClick = true;
										holder.img_Dislike.setAlpha(100);
										holder.img_Like.setAlpha(100);
										holder.img_Like.setClickable(false);
										holder.img_Dislike.setClickable(false);
										holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
										holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));

										System.out.println("disLikeData "+disLikeData);
										String dislikeIDs = disLikeData + newsArrayList.get(position).getNews_id() + ",";

										if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")){
											dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
											SharedPreferences.Editor prefsEditor = appSharedPref.edit();
											prefsEditor.putString("disLikeData",dislikeIDs);
											prefsEditor.commit();
											if (dislikeCount>999){
												holder.tvDislikeCount.setText("999+");
											}else {
												holder.tvDislikeCount.setText(""+(dislikeCount + 1));
											}
											new AddNewsRating("dislikenewsorcomment",newsArrayList.get(position).getNews_id(),"0").execute();
										} else {
											toast.show( mContext.getResources().getString( R.string.like_dislike ), Toast.LENGTH_LONG );
										}
									}else {
										toast.show( mContext.getResources().getString( R.string.No_Network ), Toast.LENGTH_LONG );
									}
								}

							} else {
								Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
								mContext.startActivity( i );
							}
						} else {
							Intent i = new Intent( mContext, ActivityVerifyMobileNumber.class );
							mContext.startActivity( i );
						}
					}
				});
			}
			return convertView;
		}

		/**
		 * View references for one page. A new holder is made on every bind and captured by that
		 * page's listeners.
		 */
		private class ViewHolder {
			ImageView imgTextSizer,img_VideoView,Image_Floating;
			TextView tvTitle, tvNewsData,tv_seekSize,tv_ImageCount,tv_ReadMore;
			LinearLayout parentLayout,fm_cmnt,layoutWebView,ll_ads;
			RelativeLayout multiImageLayout;
			ImageView img_NewsImage, img_CloseSeekBarView;
			SeekBar seekBar;
			ImageView img_Like, img_Dislike, img_Share, img_DayNight, img_Star, imgComment;
			TextView tvCommentCount, tvLikeCount, tvDislikeCount, tv_RelatedNews;
			LinearLayout layoutSeekBar;
			ImageView ffm_imgGoTop;

		}

    /**
     * WebViewClient that loads every followed link in the same WebView and shows a toast when a
     * page fails to load.
     */
    class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
    }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            toast.show("Problem occur while loading page", Toast.LENGTH_LONG );
            super.onReceivedError(view, errorCode, description, failingUrl) ;
        }
    }
	}

	/**
	 * Rebinds the flip view to the current newsArrayList: it updates dataSize, builds a new
	 * adapter, flips to CurruntPos and closes the progress dialog. An empty or null list shows the
	 * no-result toast instead. onResume calls it when offline, and GetAllNewsLoadMore calls it
	 * after appending.
	 */
	private void getOldNews() {
		System.out.println("CurruntPos 2 -InGetOldNews-----"+CurruntPos);

		try {
			Thread.sleep(500);
		} catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (newsArrayList != null
						&& newsArrayList.size()>0){
					String SectionViewType = appSharedPref.getString( Constant.KEY_VIEW_TYPE, "");
					System.out.println("SectionViewType "+SectionViewType);
					dataSize = newsArrayList.size();
					System.out.println("Now Total Size news : "+newsArrayList.size());
					// A fresh adapter over the grown list, followed by flipTo. After a load-more
					// triggered on page 9 of 10, the reader stays on page 9 with the new items
					// after it.
					adapter = new MyBaseAdapter(mContext, newsArrayList);
					flip_view.setAdapter(adapter);
					System.out.println("CurruntPos 1 = "+CurruntPos+"  size=="+dataSize);
					System.out.println("11 newsarraylist size= "+newsArrayList.size()+" adapterWrapper size="+adapter.getCount()+" CurruntPos="+CurruntPos);
					flip_view.flipTo(CurruntPos);
					adapter.notifyDataSetChanged();
					if (progress.isShowing()) {
						System.out.println("progress.cancel1");
						progress.cancel();
					}
				} else {
					if (progress.isShowing()) {
						System.out.println("progress.cancel 6");
						progress.cancel();
					}
					System.out.println("---NewsArrayList Null or Size 0---");
					toast.show(mContext.getResources().getString(R.string.No_result_found),Toast.LENGTH_LONG);
				}
			}
		});
	}

	/**
	 * Posts one like or dislike as a form body to BASE_URL and reads back a JSON status. The
	 * result is only logged: the page has already changed its counts and stored the id, so a
	 * failed request leaves the local vote in place.
	 */
	private class AddNewsRating extends AsyncTask<Void, Void, Void> {
		String urlParameters;
		JSONObject jsonObject,data=null;
		JSONArray jsonArray = null;
		String resultString = "";
		String action,newsID="",vote="";
		String getStatus;
		public AddNewsRating(String action,String newsID,String vote) {
			this.action = action;
			this.newsID = newsID;
			this.vote = vote;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = Constant.BASE_URL;
			// The form fields are joined without encoding. ThumbsUpType carries the vote that the
			// handlers pass in: "1" for like, "0" for dislike.
			urlParameters = "Action="+action+"&WSParam="+ Constant.WsParam+"&DeviceId="+ Constant.device_id+"&EntityId="+ newsID+"&ThumbsUpType="+ vote;
			System.out.println("Action=Like or dislike news  urlParameters== "+urlParameters);
			URL object;
			try {
				object = new URL(url);
				HttpURLConnection urlConnection = (HttpURLConnection) object.openConnection();
				urlConnection.setRequestMethod("POST");
				urlConnection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(urlConnection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				// Only a 200 response is read. Any other code, an IOException or a non-JSON body
				// leaves getStatus null, which onPostExecute treats as not submitted.
				if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = urlConnection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						total.append(line);
					}
					reader.close();
					resultString = total.toString();
					System.out.println("Action=Like or dislike news Response== "+resultString);

					jsonObject = new JSONObject(resultString);
					getStatus = jsonObject.getString("status");
				}
				urlConnection.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the dialog opened in onPreExecute, whatever the request's outcome.
			progress.cancel();
			if ("true".equalsIgnoreCase(getStatus)){
				System.out.println("---Submitted like dislike---");
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * Async task class to get json by making HTTP call
	 * */
	private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
		/**
		 * Raw response body. It stays empty when the request throws or returns a non-200 code, and
		 * onPostExecute treats that as no more news.
		 */
		String resultString = "";

		public GetAllNewsLoadMore() {

		}

		@Override
		protected void onPreExecute() {
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			String urlParameters="";
			// Without a tag, the request asks for the next untagged batch older than NewsDate.
			// With one, it sets isTagSearch=true and sends the tag through Uri.encode, so a space
			// goes out as %20.
			if (tagname.equalsIgnoreCase("")){
				urlParameters = "Action=loadmorenews"
						+ "&WSParam="+Constant.WsParam
						+ "&deviceid="+Constant.device_id
						+ "&LanguageId="+Constant.LangaugeId
						+ "&NewsDate="+lastNewsTimeStamp
						+ "&isTagSearch=false"
						+ "&TagName=";
			}else{
				urlParameters = "Action=loadmorenews"
						+ "&WSParam="+Constant.WsParam
						+ "&deviceid="+Constant.device_id
						+ "&LanguageId="+Constant.LangaugeId
						+ "&NewsDate="+lastNewsTimeStamp
						+ "&isTagSearch=true"
						+ "&TagName="+ Uri.encode(tagname);
			}
			System.out.println("urlParameters FlipMainInListClickActivity = " + urlParameters);
			URL object = null;
			try {
				object = new URL(Constant.BASE_URL);
				HttpURLConnection connect = (HttpURLConnection) object.openConnection();
				connect.setRequestMethod("POST");
				connect.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connect.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				// Only a 200 response is read. Otherwise resultString stays empty.
				if (connect.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream in = connect.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuilder total = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						total.append(line);
					}
					reader.close();
					resultString = total.toString();
					System.out.println(" ===" + resultString);
				}
				connect.disconnect();
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// The body must contain dtData.dtData as an array of news objects and ItemPerPage as a
			// numeric string. ItemPerPage is stored in Constant, where other code can read it.
			if (resultString.length() > 0) {
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<NewsItem>>() { }.getType();
				ArrayList<NewsItem> tempNewsArray = new ArrayList<NewsItem>();
				try {
					JSONObject jObj = new JSONObject(resultString);
					JSONArray dtDataArray = jObj.getJSONObject("dtData").getJSONArray("dtData");
					Constant.ItemPerPage = Integer.parseInt(jObj.getString("ItemPerPage"));
					tempNewsArray = gson.fromJson(String.valueOf(dtDataArray), type);
					if (tempNewsArray != null && tempNewsArray.size() > 0) {

						// A batch longer than ItemPerPage loses only its last item; for example,
						// 11 items with ItemPerPage 10 keeps the first 10.
						if (tempNewsArray.size() > Constant.ItemPerPage) {
							tempNewsArray.remove(tempNewsArray.size() - 1);
						}

						// Insert an advertisement placeholder after every No_Of_Data_Btwn_Ads items
						long no_of_total_ads = tempNewsArray.size() / Constant.No_Of_Data_Btwn_Ads;
						// Each insertion shifts later items. With No_Of_Data_Btwn_Ads 5 and 12
						// items, placeholders land at indices 5 and 10 and the batch grows to 14.
						// A placeholder never ends a batch, because the loop inserts only before
						// an existing item.
						for (int i = Constant.No_Of_Data_Btwn_Ads; i < tempNewsArray.size(); i = i + Constant.No_Of_Data_Btwn_Ads) {
							NewsItem newsItem = new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet);
							tempNewsArray.add(i, newsItem);
							System.out.println("no_of_total_ads="+no_of_total_ads+" pos= "+i+" ");
						}

						// Appended to the shared list. getOldNews then rebuilds the adapter,
						// restores CurruntPos and closes the progress dialog.
						newsArrayList.addAll(tempNewsArray);
						System.out.println("DataSize: "+tempNewsArray.size());
						getOldNews();
					} else {
						if (progress.isShowing()) {
							System.out.println("progress.cancel 2");
							progress.cancel();
						}
						// An empty batch ends loading for this activity, and the no-new-news toast
						// is shown.
						isLoadMore = false;
						System.out.println("isLoadMore:TempArray 0 :"+isLoadMore);
						toast.show( mContext.getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG );
					}
				} catch (JsonSyntaxException e) {
					if (progress.isShowing()) {
						System.out.println("progress.cancel 3");
						progress.cancel();
					}
					isLoadMore = false;
					e.printStackTrace();

				} catch (JSONException e1) {
					// A JSON structure error only closes the dialog. isLoadMore stays true, so the
					// next flip onto the last page tries again.
					if (progress.isShowing()) {
						System.out.println("progress.cancel 4");
						progress.cancel();
					}
					e1.printStackTrace();
				}
			} else {
				// An empty body also ends loading, closing the dialog and showing the no-new-news
				// toast.
				progress.cancel();
				isLoadMore = false;
				toast.show( getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
			}
			super.onPostExecute(result);
		}

	}
}
