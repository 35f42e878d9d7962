/*
 * Shows one news section as a pull-to-refresh list of headlines, 100-character snippets and
 * thumbnails, and keeps a per-section copy in the local database. onCreate shows news handed over
 * through NewsDataHolder if there is any. Otherwise, when online, it either checks the server's
 * latest id list against the saved ids (GetLatesNewsIDListTask) or downloads the full list
 * (GetNewsTask). Downloaded data goes through compareNews and SaveNews into the database, and
 * getOldNews always builds the visible list by reading that database back. newsArrayList,
 * previewSavedIDList, dbHelper and the progress dialog are shared by all of these. The database is
 * opened and closed around each use.
 */
package com.calrovex.dainikaikya;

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
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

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
import com.calrovex.dainikaikya.util.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ActivitySectionDetailsNewsListWithDetails extends AppCompatActivity {

	/**
	 * Preference file shared with the other section screens; it holds the view-type choice and the
	 * night-mode flag read by the adapter.
	 */
	private final static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	SharedPreferences appSharedPref;
	private PullToRefreshListView listView;
	private TitleAdapter adapter;
	private NetworkManager network;
	CustomProgress progress;
	CustomToast toast;
	/**
	 * Section id from the launching intent; sent as the SID form field and used as the key for
	 * every database query.
	 */
	private String SID = "";
	private CharSequence titleText = "";
	/**
	 * List currently backing the screen. getOldNews and GetNewsTask reassign it to new instances,
	 * so an adapter keeps whichever instance it was built with.
	 */
	ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
	/**
	 * Last page parsed by LoadMoreNewsTask; it is copied into newsArrayList rather than shown
	 * directly.
	 */
	private ArrayList<NewsItem> tempArray;

	/**
	 * Latest id order returned by the preview endpoint; null when the response is empty or
	 * unparseable.
	 */
	ArrayList<Preview> previewIDList = new ArrayList<Preview>();
	/**
	 * Ids saved in the database for this section, in the order getNewsIdDateList returns them;
	 * compared index by index with previewIDList.
	 */
	ArrayList<Preview> previewSavedIDList = new ArrayList<Preview>();

	Set<String> idSet = new HashSet<String>();

	DataBaseHelper dbHelper;
	/**
	 * Set false when a fetch returns fewer than 10 items or an empty page.
	 */
	private boolean loadmore = true;
	/**
	 * Starts as the intent value but is overwritten in onCreate by the database's last news time
	 * for the section.
	 */
	private String lastNewsTimeStamp = "";
	/**
	 * Row restored by freeTheList when the list has more than 10 rows; the go-top button resets it
	 * to 0.
	 */
	private int curruntPos = 0;
	private int top = 0;
	/**
	 * When true, freeTheList ends the pull-to-refresh animation and clears the flag.
	 */
	boolean isPulled = false;
	private boolean isProcessRunning = false;
	ImageView imgGoTop;
	public boolean isRefreshList = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_section_detail_listview);
		this.getSupportActionBar().setHomeButtonEnabled(true);
		this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		// Network check, toast and progress helpers are created before any task starts, because
		// every task uses progress and toast.
		network = new NetworkManager(ActivitySectionDetailsNewsListWithDetails.this);
		toast = new CustomToast(ActivitySectionDetailsNewsListWithDetails.this);
		progress = new CustomProgress(ActivitySectionDetailsNewsListWithDetails.this);
		appSharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		listView = (PullToRefreshListView) this.findViewById(R.id.asdlv_ListView);
		imgGoTop = (ImageView) findViewById(R.id.asdlv_imgGoTop);

		Toast.makeText(this, "Come In ActivitySectionDetailsNewsListWithDetails", Toast.LENGTH_LONG).show();

		//From Section Details
		Intent intent = this.getIntent();
		// Section id and name come from the caller; the name becomes the action-bar title below.
		SID = intent.getStringExtra("SectionId");
		titleText = intent.getStringExtra("SectionName");
		lastNewsTimeStamp = intent.getStringExtra("lastNewsTimeStamp");
		// News passed from the previous screen through NewsDataHolder; if it is non-empty it is
		// shown at once and no network or database load is made.
		NewsDataHolder newsDataHolder = new NewsDataHolder();
		newsArrayList = newsDataHolder.getNewsData();

		this.getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + titleText + "</font>"));
		this.getSupportActionBar().show();

		// Reads the section's last timestamp and saved ids. If a read throws, the fields keep
		// their earlier values, for example an empty previewSavedIDList, which later routes
		// loading to a full fetch.
		try {
			dbHelper = new DataBaseHelper(ActivitySectionDetailsNewsListWithDetails.this);
			dbHelper.openDataBase();
			lastNewsTimeStamp = dbHelper.getNewsLastTime(SID.trim());
			previewSavedIDList = dbHelper.getNewsIdDateList(SID);
			dbHelper.close();
			System.out.println("LastNewsDateFound: " + lastNewsTimeStamp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A tap publishes the current list through NewsDataHolder and stores "Flip" as the
		// preferred view type.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				NewsDataHolder newsDataHolder = new NewsDataHolder();
				newsDataHolder.setNewsData(newsArrayList);

				System.out.println("Go to FlipSectionListClickActivity ");

				System.out.println("Go to FlipSectionListClickActivity News Details Text -->  " + newsArrayList.get(position).getNews_detail());
				SharedPreferences.Editor editor = appSharedPref.edit();
				editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
				editor.commit();
				System.out.println("Go to  FlipSectionListClickActivity");
				overridePendingTransition(R.anim.anim_nitin_right_in, R.anim.anim_nitin_right_out);
				System.out.println("Go to FlipSectionListClickActivity-->");

			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// Jumps to the first row and hides the button itself.
		imgGoTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				curruntPos = 0;
				listView.setSelection(curruntPos);
				imgGoTop.setVisibility(View.GONE);

			}
		});

		// Picks the data source. Holder data wins. If there is none and the device is online,
		// saved ids lead to an id comparison and no saved ids lead to a full download. If offline,
		// a toast is shown and saved rows are displayed when any exist.
		if (newsArrayList != null && newsArrayList.size() > 0) {
			adapter = new TitleAdapter(ActivitySectionDetailsNewsListWithDetails.this, newsArrayList, true);
			listView.setAdapter(adapter);
			listView.setSelection(curruntPos);
			listView.setEnabled(true);
		} else {
			// Call for NetWork
			if (network.isConnectedToInternet()) {
				progress.show();
				if (previewSavedIDList != null && previewSavedIDList.size() > 0) {
					new GetLatesNewsIDListTask(SID).execute();
				}
				else {
					new GetNewsTask(SID).execute();
				}
			} else {
				toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
				if (previewSavedIDList != null && previewSavedIDList.size() > 0)
				getOldNews();
			}
		}
		// Rebuilds the options menu so the section-details menu is inflated for this screen.
		invalidateOptionsMenu();
	}

	/**
	 * Runs after GetNewsTask has parsed a fresh list. It rereads the saved ids: if any exist, the
	 * preview comparison decides whether to reuse them; if none exist, SaveNews stores the fresh
	 * list and then reloads it through getOldNews.
	 */
	private void compareNews() {
		this.dbHelper.openDataBase();
		previewSavedIDList = dbHelper.getNewsIdDateList(SID);
		this.dbHelper.close();
		if (previewSavedIDList != null && previewSavedIDList.size() > 0) {

			System.out.println("Old News Found..Compare");
			// Waits 300 ms on the UI thread before starting the preview task.
			this.runOnUiThread(new Runnable() {

				public void run() {

					try {
						Thread.sleep(300);
						new GetLatesNewsIDListTask(SID).execute();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			});

		} else {
			System.out.println("No Old News Found..Compare");

			new SaveNews().execute();
		}
	}

	/**
	 * Replaces newsArrayList with the database rows for the section and attaches a new adapter
	 * with animation off. With no rows it only dismisses the progress dialog, and whatever adapter
	 * was set before stays.
	 */
	private void getOldNews() {
		ActivitySectionDetailsNewsListWithDetails.this.runOnUiThread(new Runnable() {

			public void run() {

				newsArrayList.clear();
				dbHelper.openDataBase();
				newsArrayList = dbHelper.getSavedNewsBySection(SID.trim());
				dbHelper.close();

				if (newsArrayList != null && newsArrayList.size() > 0) {
					adapter = new TitleAdapter(ActivitySectionDetailsNewsListWithDetails.this, newsArrayList, false);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					if (isProcessRunning) {
						isProcessRunning = false;
					}
					// Re-enables the list and closes any pull-to-refresh state once rows are in
					// place.
					freeTheList();
					if (progress.isShowing()) {
						progress.cancel();
					}
				} else {
					if (progress.isShowing()) {
						progress.cancel();

					}
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void freeTheList() {

		isProcessRunning = false;

		if (isPulled) {
			isPulled = false;
			listView.onRefreshComplete();
		}
		listView.setEnabled(true);
		if (newsArrayList.size() > 10) {
			listView.setSelection(curruntPos);
		}

	}

	/**
	 * -------------------------------------------------------------------------------- Adapters
	 * --------------------------------------------------------------------------------
	 */
	private class TitleAdapter extends BaseAdapter {

		private Context context = null;
		/**
		 * The list object passed in is kept, not copied, so addNewItems also grows the caller's
		 * list.
		 */
		private ArrayList<NewsItem> newsArray = null;
		private LayoutInflater inflator = null;
		private DisplayImageOptions options;
		private ImageLoader imageLoader;
		private boolean showAnimation = true;
		private boolean isBlack = false;

		public TitleAdapter(Context context, ArrayList<NewsItem> newsArray, boolean showAnimation) {
			this.context = context;
			this.newsArray = newsArray;
			this.inflator = LayoutInflater.from(context);

			this.showAnimation = showAnimation;
			this.showAnimation = false;

			// Night mode is read once per adapter; a changed setting takes effect only when a new
			// adapter is built.
			isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
			initLoader();
		}

		private void initLoader() {

			// Shows a placeholder while loading, caches in memory and on disk, and honours EXIF
			// rotation. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888.
			options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true).cacheOnDisk(true)
							.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		/**
		 * Appends to the shared list and refreshes through the activity's current adapter field.
		 */
		public void addNewItems(ArrayList<NewsItem> itemArray) {
			this.newsArray.addAll(itemArray);
			adapter.notifyDataSetChanged();
		}

		public int getCount() {
			return this.newsArray.size();
		}

		public Object getItem(int position) {

			return this.newsArray.get(position);
		}

		/**
		 * Rows have no stable id, so the position serves as the id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * View-holder pattern: a row is inflated and its child views are looked up only once, then
		 * recycled rows reuse the holder stored in the tag.
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {

			final ViewHolder holder;
			View vi = convertView;
			if (vi == null) {
				vi = inflator.inflate(R.layout.child_news_item, null);
				holder = new ViewHolder();

				holder.tv_Heading = (TextView) vi.findViewById(R.id.cni_tvHeading);
				holder.img_NewsImage = (ImageView) vi.findViewById(R.id.cni_imgThumb);
				holder.tv_NewsText = (TextView) vi.findViewById(R.id.cni_tvNewsDesc);

				holder.layoutVideo = (LinearLayout) vi.findViewById(R.id.cni_layout_Video);
				holder.img_VideoView = (ImageView) vi.findViewById(R.id.cni_imgVideo);

				holder.layoutParent = (LinearLayout) vi.findViewById(R.id.cni_LinearParent);

				vi.setTag(holder);
			} else {
				holder = (ViewHolder) vi.getTag();
			}

			/** Set Theme Color **/
			if (isBlack) {
				// Colors are set on every bind, so a recycled row always matches this adapter's
				// theme.
				holder.layoutParent.setBackgroundColor(context.getResources().getColor(R.color.black_LightDark));
				holder.tv_Heading.setTextColor(context.getResources().getColor(R.color.white));
				holder.tv_NewsText.setTextColor(context.getResources().getColor(R.color.white));
			} else {
				holder.layoutParent.setBackgroundColor(context.getResources().getColor(R.color.white));
				holder.tv_Heading.setTextColor(context.getResources().getColor(R.color.black));
				holder.tv_NewsText.setTextColor(context.getResources().getColor(R.color.dark_gray));

			}

			holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());

			// The snippet is the first 100 characters of the trimmed detail plus "...". A
			// 250-character detail gives 100 characters and "..."; a 40-character detail gives all
			// 40 and "..."; an empty detail shows an empty text with no ellipsis.
			String text = newsArray.get(position).getNews_detail().trim();
			String newsText = text.substring(0, Math.min(text.length(), 100));
			if (newsText.length() > 0) {
				newsText = newsText + "...";
				holder.tv_NewsText.setText(newsText);
			}

			holder.tv_NewsText.setText(newsText);

			// Language id "1" selects PROXIMANOVANORMAL for both texts; any other value selects
			// YASHOMUDRANORMALMARATHI.
			if (Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_Heading);
				FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_NewsText);
			} else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_Heading);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_NewsText);
			}

			ArrayList<String> imagePaths = new ArrayList<String>();

			// A thumbnail URL containing "nothumb" hides the image without looking at the image
			// list.
			if (newsArray.get(position).getNews_thum_url().contains("nothumb")) {
				holder.img_NewsImage.setVisibility(View.GONE);
			} else {
				// When the first image entry is empty and a thumbnail URL exists, the list is
				// reduced to that thumbnail so it becomes the image shown.
				imagePaths = (ArrayList<String>) newsArray.get(position).getNews_images();

				// Fall back to the thumbnail url when the first image is empty
				if (imagePaths.isEmpty() || imagePaths.get(0).equalsIgnoreCase("")) {
					if (!newsArray.get(position).getNews_thum_url().equalsIgnoreCase("")) {
						imagePaths.clear();
						imagePaths.add(0, newsArray.get(position).getNews_thum_url());

					}
				}

				if (imagePaths != null && imagePaths.size() > 0) {
					String newsImages = imagePaths.get(0);
					// No image is loaded for an empty entry, a "nothumb" marker, an inline data:
					// URI, or a YouTube or Facebook plugin URL; the image view is hidden instead.
					if (newsImages.equals("") || newsImages.contains("nothumb") || newsImages.startsWith("data:") || newsImages.startsWith("https://www.youtube.com")
									|| newsImages.contains("https://www.facebook.com/plugins/video.php?")) {
						holder.img_NewsImage.setVisibility(View.GONE);
					} else {
						holder.img_NewsImage.setVisibility(View.VISIBLE);

						// Requests the larger variant by renaming "Thumb" to "Mid", so
						// ".../aThumb.jpg" becomes ".../aMid.jpg".
						newsImages = newsImages.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");

						// The shared ImageLoader loads the image asynchronously into this row's
						// view using the cached display options.
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(newsImages, holder.img_NewsImage, options);
					}

				}
			}

			if (showAnimation) {
				Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up);
				animation.setDuration(Constant.NEWS_ANIMATION_TIME);
				vi.startAnimation(animation);
			}

			return vi;
		}

		@SuppressWarnings("unused")
		private class ViewHolder {

			LinearLayout layoutParent;
			TextView tv_Heading;
			ImageView img_NewsImage;
			TextView tv_NewsText;

			LinearLayout layoutVideo;
			ImageView img_VideoView;

		}
	}

	/**
	 * Writes newsArrayList to the database for the section off the UI thread, then reloads through
	 * getOldNews, so the screen always shows what was stored. Insert errors are only printed, and
	 * the reload still runs.
	 */
	class SaveNews extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {
			try {
				dbHelper.openDataBase();
				dbHelper.insertNews1(newsArrayList, SID.trim());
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
	 * ----------------------------------------------------------------------------------- AsyncClass
	 * -----------------------------------------------------------------------------------
	 */

	// Load More Task
	protected class LoadMoreNewsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays empty if the request fails, which Gson parses to null and which leads to the
		 * empty-page branch.
		 */
		String resultString = "";
		String sid = "";
		String timeStamp = "";

		public LoadMoreNewsTask(String sid, String timeStamp) {
			this.sid = sid;
			this.timeStamp = timeStamp;
		}

		@Override
		protected void onPreExecute() {
			// The dialog stays up until one of the result branches or freeTheList dismisses it.
			progress.show();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... arg0) {

			// POSTs VToken, SID and TimeStamp as form fields and joins the response lines without
			// separators into one JSON string.
			String url = Constant.BASE_URL + "GetSectionPageNewsLoadMore";
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("SID", sid));
			nameValuePairs.add(new BasicNameValuePair("TimeStamp", timeStamp));

			System.out.println("LoadMore: SID=" + sid + ", TimeStamp=" + timeStamp);

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					public void run() {
						freeTheList();
						progress.cancel();
					}
				});
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			// An empty body makes Gson return null, so no page was received and loading stops.
			if (resultString != null) {

				// parsing part
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<NewsItem>>() {
				}.getType();
				tempArray = new ArrayList<NewsItem>();
				tempArray = gson.fromJson(resultString, type);

				if (tempArray != null && tempArray.size() > 0) {

					runOnUiThread(new Runnable() {

						public void run() {

							try {
								Thread.sleep(300);
								// The page replaces the current list rather than extending it;
								// SaveNews then stores it and getOldNews redraws from the
								// database.
								newsArrayList.clear();
								newsArrayList.addAll(tempArray);

								if (tempArray.size() <= 0) {
									loadmore = false;
								}

								if (newsArrayList != null && newsArrayList.size() > 0) {
									System.out.println("Now Total Size news : " + newsArrayList.size());
									new SaveNews().execute();
								} else {

									loadmore = false;
									if (progress.isShowing()) {
										progress.cancel();
									}
									toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
									freeTheList();

								}

							} catch (InterruptedException e) {
								if (progress.isShowing()) {
									progress.cancel();
								}
								freeTheList();
								e.printStackTrace();
							}
						}
					});

				} else {

					// An empty or unparseable page marks the end of loading and releases the list.
					listView.setEnabled(true);
					loadmore = false;
					if (progress.isShowing()) {
						progress.cancel();
					}
					freeTheList();
				}
			} else {

				progress.cancel();
			}

			super.onPostExecute(result);
		}
	}

	/** AsyncTask For GetNews */
	private class GetNewsTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays empty on failure, which leads onPostExecute to the no-result toast.
		 */
		String resultString = "";
		String sid = "";

		public GetNewsTask(String sid) {
			this.sid = sid;
		}

		@Override
		protected void onPreExecute() {
			progress.show();

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// POSTs VToken and SID for the full section list and collects the JSON response into
			// one string.
			String url = Constant.BASE_URL + "getSectionNewsListWithAdvertorial";
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("SID", sid));

			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				resultString = sb.toString();
				System.out.println("Response Activity Section Details News List with details -->" + resultString.toString());

			} catch (Exception e) {
				runOnUiThread(new Runnable() {

					public void run() {
						freeTheList();
						progress.cancel();
					}
				});
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			// Dismissed here first; later steps show their own state.
			progress.cancel();

			// An empty body means the fetch failed or returned nothing, so only a toast is shown
			// and the list is left unchanged.
			if (resultString.length() > 0) {
				// Parsing
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<NewsItem>>() {
				}.getType();
				// Replaces the shown list with the parsed items. Fewer than 10 items, for example
				// 7, means there is no further page.
				newsArrayList = gson.fromJson(resultString, type);
				if (newsArrayList.size() < 10) {
					loadmore = false;
				}

				// Hands the fresh list to compareNews, which saves it or checks it against the
				// saved ids.
				ActivitySectionDetailsNewsListWithDetails.this.runOnUiThread(new Runnable() {

					public void run() {
						try {
							Thread.sleep(300);
							compareNews();

						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});

			} else {

				toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);

			}
			super.onPostExecute(result);
		}
	}

	/** AsyncTask For GetLatesNewsIDList */
	private class GetLatesNewsIDListTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Holds the preview response; with no onPreExecute, this task relies on the progress
		 * dialog that onCreate shows.
		 */
		String resultString = "";
		String sid = "";

		public GetLatesNewsIDListTask(String sid) {
			this.sid = sid;
		}

		@Override
		protected Void doInBackground(Void... params) {

			// POSTs VToken and SID to the preview endpoint, which returns the current id order for
			// the section.
			String url = Constant.BASE_URL + "getSectionNewsListWithAdvertorialPreview";
			final ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("SID", sid));
			System.out.println("getSectionNewsListWithAdvertorialPreview"+":"+ "Params");
			System.out.println("SID=" + sid);
			try {

				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				InputStream is = httpEntity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				resultString = sb.toString();

			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// A failed request leaves an empty string; Gson then yields null and the null check
			// below shows the saved rows instead.
			if (resultString != null) {

				Log.d("Response", resultString);
				// parsing part
				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<Preview>>() {
				}.getType();
				previewIDList = gson.fromJson(resultString, type);

				if (previewIDList != null) {

					ActivitySectionDetailsNewsListWithDetails.this.runOnUiThread(new Runnable() {

						public void run() {
							try {
								Thread.sleep(300);

							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							// Compare the latest id list with the saved one; any difference reloads the section
							boolean mismatch = false;
							// Compares the two lists position by position. The data counts as
							// changed if the latest list is longer than the saved one or any id
							// differs at the same index. Saved [a,b,c] against latest [a,x]
							// mismatches at index 1. Saved [a,b,c] against latest [a,b] matches,
							// so the saved rows are reused.
							for (int i = 0; i < previewIDList.size(); i++) {

								if (i >= previewSavedIDList.size()) {
									mismatch = true;
									System.out.println("Mismatch Found..getLatesNewsIDList");
									break;
								}
								if (!previewSavedIDList.get(i).getNews_id().equals(previewIDList.get(i).getNews_id())) {
									System.out.println(previewSavedIDList.get(i).getNews_id() + "!=" + previewIDList.get(i).getNews_id());
									mismatch = true;
									System.out.println("Mismatch Found..getLatesNewsIDList");
									break;
								}
								System.out.println(previewSavedIDList.get(i).getNews_id() + "=" + previewIDList.get(i).getNews_id());
							}
							// On a mismatch the section's rows are deleted first. GetNewsTask then
							// refetches, compareNews finds no saved ids, SaveNews stores the new
							// list, and getOldNews shows it.
							if (mismatch) {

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
								// The ids agree, so the saved rows are shown without downloading
								// the full list.
								try {
									Thread.sleep(200);
									getOldNews();
								} catch (InterruptedException e) {
									e.printStackTrace();
								}

							}

						}

					});
				} else {
					getOldNews();
				}
			}

		}

	}

	@Override
	public void onResume() {
		// Opens the database on every resume; the other methods open and close it around each use.
		this.dbHelper.openDataBase();
		System.out.println("-----In On Resume-----");
		super.onResume();
	}
	@Override
	public void onPause() {

		super.onPause();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_section_details, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every handled item; unmatched ids fall through to the default handling.
		super.onOptionsItemSelected(item);

		SharedPreferences.Editor editor = appSharedPref.edit();

		switch (item.getItemId()) {

			// Selecting the current view type does nothing.
			case R.id.action_subNewsDetail:

				break;

			// Switches to the flip view and remembers that choice in preferences.
			case R.id.action_subNewsFlipView:

				viewType(2);
				editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
				editor.commit();
				break;

			// Switches to the plain list view and remembers that choice in preferences.
			case R.id.action_subNewsList:

				viewType(1);
				editor.putString(Constant.KEY_VIEW_TYPE, "List");
				editor.commit();
				break;
			// Both the section item and the home arrow close this screen with a left-slide
			// transition.
			case R.id.action_NewsSection:

				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				break;
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				break;
			default:
				return super.onOptionsItemSelected(item);

		}
		return true;
	}

	// Function for View CHange
	private void viewType(int code) {
		// Publishes the current list through NewsDataHolder, then starts the list screen (1) or
		// the flip screen (2) at position 0 and finishes this one. Any other value only updates
		// the holder.
		NewsDataHolder newsDataHolder = new NewsDataHolder();
		newsDataHolder.setNewsData(newsArrayList);

		switch (code) {
			case 1:
				Intent list = new Intent(ActivitySectionDetailsNewsListWithDetails.this, ActivitySectionDetailsNewsList.class);
				list.putExtra("SectionId", SID);
				list.putExtra("SectionName", titleText);
				list.putExtra("position", 0);
				startActivity(list);
				finish();
				break;
			case 2:
				Intent flip = new Intent(ActivitySectionDetailsNewsListWithDetails.this, ActivitySectionDetailsNews.class);
				flip.putExtra("SectionId", SID);
				flip.putExtra("SectionName", titleText);
				flip.putExtra("position", 0);
				startActivity(flip);
				finish();
				break;
		}

	}

}
