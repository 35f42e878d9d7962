/*
 * Shows one news story, opened by the id in the launching intent, and lets the reader rate,
 * bookmark, share and restyle it. onCreate starts GetNewsDetails, binds views in init and wires
 * every click handler. When the response arrives, setDataToView fills the title, date, provider,
 * shortened HTML body and lead image, and setData sets the like and dislike buttons and then
 * starts GetNewsLikeDataTask for fresh counts. Likes, dislikes and bookmarks are kept as
 * comma-terminated id strings in shared preferences, and bookmarks also go to DataBaseHelper.
 * Choosing a related story runs GetNewsDataTask, which replaces item and currentNewsId and redraws
 * through the same two methods.
 */
package com.calrovex.dainikaikya;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.RelatedNewsAdapter;
import com.calrovex.dainikaikya.pojo.CommentLikeCount;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.view.NonScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNotificationDetailViewDisplay extends BaseActivity{

	private static int currentPage;
	ProgressBar pb;

	/**
	 * Name of the preference file that onCreate opens in private mode; it holds night mode, text
	 * size and the like, dislike and bookmark id strings.
	 */
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	SharedPreferences appSharedPref;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ImageLoaderConfiguration config;
	private NetworkManager network;

	TextView tv_ActionTitle, tv_Title, tv_DateTime, tv_ProviderName, tv_NewsDetails, tv_FavorateLike, tv_ImageCount; 
	TextView tv_NoRelatedNewsFound;
	TextView tv_seekSize;
	ImageView img_NewsImage, img_Share, img_FontSize, img_Favorate, img_dayNight, img_comments, image_Comment, Image_Floating;
	CustomProgress progress;
	CustomToast toast;
	LinearLayout layoutSeekBar;
	NonScrollListView listView_RelatedNews;
	ArrayList<RelatedNews> relatedNewsArray;
	LinearLayout layout_RelatedNews;

	WebView webView;
	ImageView img_CloseSeekBarView, img_LikeNews, img_DisLikeNews;
	SeekBar seekBar;

	/**
	 * Night-mode flag, loaded in init and flipped by the dialog's night-mode entry; it decides
	 * which colour set the next toggle applies.
	 */
	boolean isBlack = false;

	LinearLayout linearLayout, Layout_WebView;

	/**
	 * Story on screen; null until a details response parses. The floating menu returns early while
	 * it is null, and the other handlers read it directly.
	 */
	NewsItem item = null;

	/**
	 * Image URLs passed whole to the slider; setDataToView replaces it with the item's images when
	 * the thumbnail URL lacks "nothumb".
	 */
	ArrayList<String> imgPath = new ArrayList<String>();
	/**
	 * Tracks whether the font-size panel is showing, so the dialog entry can toggle it and the
	 * close icon can reset it.
	 */
	boolean isSeekbarVisible = false;

	/**
	 * The slider maps progress p to size min + p * step; with min 12, step 2 and max 30 that gives
	 * progress 0 to 9 and sizes 12 to 30.
	 */
	int step  = Constant.seekStep;
	int max   = Constant.mazFont;
	int min   = Constant.minFont;
	int defSize = Constant.defFont;

	/**
	 * Comma-terminated ids of liked stories, for example "7,15,", loaded in init from the
	 * "strLikeData" preference.
	 */
	String strLikeData = "";
	boolean isLikeDisLikeClick = false;
	TextView tv_LikeNewsCount, tv_DisLikeNewsCount, tv_CommentsCount;
	/**
	 * Counts shown beside the buttons; commentCount also decides whether the comment icon opens
	 * the list or the add-comment screen.
	 */
	int likeCount = 0, dislikeCount = 0, commentCount = 0;

	/**
	 * Id sent to the count request; taken from the intent and replaced when a related story loads.
	 */
	String currentNewsId;
	/**
	 * Same comma-terminated format as strLikeData, for bookmarks ("Favorate") and dislikes
	 * ("disLikeData").
	 */
	private String favorateData = "", disLikeData = "";
	TextView tv_RelatedNews;

	DataBaseHelper dbHelper;
	/**
	 * Parsed count response from GetNewsLikeDataTask; null when the response is empty.
	 */
	CommentLikeCount likeData;

	/**
	 * Dialog shown only for the first load; GetNewsDetails cancels it on each branch of
	 * onPostExecute.
	 */
	private CustomProgress progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_news_for_landing);
		
		// A custom action bar view carries the title text and the back image.
		LayoutInflater mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View actionBarView = mInflater.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) actionBarView.findViewById(R.id.tv_ActionBarTitle);
        ImageView backButton  =(ImageView)actionBarView.findViewById(R.id.image_Back);
        getSupportActionBar().setCustomView(actionBarView, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        tv_ActionTitle.setText(getResources().getString(R.string.news_details));
		
        
		// Get the news id from the intent
		Intent intent = getIntent();
		// Both reads take the same extra; newsId feeds the first fetch and currentNewsId later
		// feeds the count fetch.
		String newsId = intent.getStringExtra("NewsId");
		currentNewsId = intent.getStringExtra("NewsId");
			
		progressDialog = new CustomProgress(this);
		progressDialog.show();
		// The task starts before init binds any views. Its onPostExecute is posted to the main
		// thread, which is busy in onCreate, so the views exist before results are drawn.
		new GetNewsDetails(newsId).execute();
		
		
		 // Must be assigned before init, which reads night mode, text size and the three id
		 // strings from it.
		 appSharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		 
		
		 // init binds views and applies stored preferences; initLoader builds the image options
		 // that setDataToView and the pager adapter use.
		 init();
			initLoader();
			
			
		   // Back reloads the device id from the "verification" preferences into
		   // Constant.device_id, which AddNewsRating sends, then opens the drawer screen on the
		   // main news category and clears the activities above it.
		   backButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					SharedPreferences	sharedPreferences = getSharedPreferences("verification", Context.MODE_PRIVATE);
					Constant.device_id = sharedPreferences.getString("device_id", "");
					Intent i = new Intent(ActivityNotificationDetailViewDisplay.this,NavigationDrawerActivity.class);
					i.putExtra("CategoryName",getResources().getString(R.string.main_news));
					i.putExtra("CatID","28");
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);

				}
			});
		   
		   
		   // The floating button opens a small menu dialog for bookmark, share, font size, related
		   // news and night mode.
		   Image_Floating.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					// Taps before the details load are ignored, since each menu action reads item.
					if (item == null) {
						return;
					}
					final Dialog dialog = new Dialog(ActivityNotificationDetailViewDisplay.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.dialog_context_menu);

					LinearLayout layout_FontSize = (LinearLayout) dialog.findViewById(R.id.layout_FontSize);
					LinearLayout layout_MarkAsFav = (LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
					LinearLayout layout_Related = (LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
					LinearLayout layout_NightMode = (LinearLayout) dialog.findViewById(R.id.layout_NightMode);
					LinearLayout layout_Share = (LinearLayout) dialog.findViewById(R.id.layout_Share);

					final ImageView image_Fav = (ImageView) dialog.findViewById(R.id.image_Fav);
					TextView txt_markasfav = (TextView) dialog.findViewById(R.id.txt_MarkAsFav);

					// The window attributes are changed in place before show(), pinning the dialog
					// to the bottom-right corner and lifting it 100 from the bottom edge.
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					params.gravity = Gravity.BOTTOM|Gravity.RIGHT;
					params.x = 0;
					params.y = 100;

					// The bookmark string is reread on each open, so the label reflects the latest
					// toggle.
					favorateData = appSharedPref.getString("Favorate", "");
					if(favorateData != null && favorateData.length()>0){
						// A leading comma turns "7,15," into ",7,15,", and searching ",5," then
						// finds no match, so id 5 is not confused with 15.
						if(("," + favorateData).contains("," + item.getNews_id() + ",")){
							image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
							txt_markasfav.setText("Remove bookmark");
						} else {
							image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));	
							txt_markasfav.setText("Add bookmark");
						}
					} else {
						txt_markasfav.setText("Add bookmark");
						image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));	
					}

					dialog.show();

					// Whether to add or remove is decided by the database id list; the preference
					// string is updated alongside it.
					layout_MarkAsFav.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();

							List<String> faveArray = dbHelper.getFavorateNewsIds();
							// With no bookmarks in the database the third branch runs and the
							// preference string becomes this id alone.
							if(faveArray != null && faveArray.size() > 0){
								if(!faveArray.contains(item.getNews_id())){
									image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
									dbHelper.addFavorate(item);
									toast.show(getResources().getString(R.string.saved_favorate), 1);


									// Appends to the string read when the dialog opened, for
									// example "7," plus 15 gives "7,15,".
									String strFav = favorateData + item.getNews_id() + ",";
									SharedPreferences.Editor editor = appSharedPref.edit();
									editor.putString("Favorate", strFav);
									editor.commit();

								} else {
									// Removal example: "7,15," becomes ",7,15,", then replacing
									// ",15," with "," gives ",7,", and dropping the first
									// character gives "7,".
									String strFav = ("," + favorateData).replace("," + item.getNews_id() + ",", ",").substring(1);

									SharedPreferences.Editor editor = appSharedPref.edit();
									editor.putString("Favorate", strFav);
									editor.commit();

									// The database row goes too, so the next toggle sees the story
									// as not bookmarked.
									dbHelper.deleteFavorateNews(item.getNews_id());
									image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));
									toast.show(getResources().getString(R.string.delete_favorate), 1);
								}
							} else {

								// Overwrites the preference with just this id, which matches the
								// empty database list.
								String strFav = item.getNews_id() + ",";
								SharedPreferences.Editor editor = appSharedPref.edit();
								editor.putString("Favorate", strFav);
								editor.commit();

								image_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
								dbHelper.addFavorate(item);
								toast.show(getResources().getString(R.string.saved_favorate), 1);

							}
						}
					});

					layout_Share.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							// UTF-8 is always supported, so the catch is not expected to run; if
							// it did, the shared text would stay empty.
							String encodedTitle = "", dynamicSharedString = "";

							try {
								encodedTitle = URLEncoder.encode(item.getNews_title(), "UTF-8");
								// The shared text is the title, "- ", a newline, then the share
								// URL with the story id appended.
								dynamicSharedString = item.getNews_title() + "- \n"+Constant.URL_SHARE_NEWS+item.getNews_id();
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
							Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
							sharingIntent.setType("text/plain");
							// text to share with the chosen application
							sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT,dynamicSharedString);
							startActivity(Intent.createChooser(sharingIntent, "Share with"));

						}
					});


					// The menu entry toggles the slider panel; the close icon on the panel only
					// hides it.
					layout_FontSize.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							if (isSeekbarVisible) {
								isSeekbarVisible = false;
								layoutSeekBar.setVisibility(View.GONE);
							} else {
								isSeekbarVisible = true;
								layoutSeekBar.setVisibility(View.VISIBLE);
							}
						}
					});

					// Related news needs a connection; offline, only a toast is shown.
					layout_Related.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.cancel();
							if (network.isConnectedToInternet()) {
								new GetRelatedNewsDataTask(item.getNews_id()).execute();
							} else{
								toast.show(getResources().getString(R.string.No_Network), 1);
							}
						}
					});

					// Switches colours between the two schemes, including the like and dislike
					// counters, and stores the new state so init restores it.
					layout_NightMode.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();
							if (isBlack) {
								isBlack = false;
								linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
								tv_Title.setTextColor(getResources().getColor(R.color.black));
								tv_LikeNewsCount.setTextColor(getResources().getColor(R.color.black));
								tv_DisLikeNewsCount.setTextColor(getResources().getColor(R.color.black));
								tv_NewsDetails.setTextColor(getResources().getColor(R.color.dark_gray));
								SharedPreferences.Editor editor = appSharedPref.edit();
								editor.putBoolean(Constant.KEY_NightMode, false);
								editor.commit();

							} else {
								isBlack = true;
								linearLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
								tv_Title.setTextColor(getResources().getColor(R.color.white));

								tv_NewsDetails.setTextColor(getResources().getColor(R.color.white));
								tv_LikeNewsCount.setTextColor(getResources().getColor(R.color.white));
								tv_DisLikeNewsCount.setTextColor(getResources().getColor(R.color.white));

								SharedPreferences.Editor editor = appSharedPref.edit();
								editor.putBoolean(Constant.KEY_NightMode, true);
								editor.commit();

							}
						}
					});


				}
			});

		   
		   
		   // commentCount stays 0 until GetNewsLikeDataTask succeeds, so before that this icon
		   // opens the add-comment screen.
		   image_Comment.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(commentCount>0){
						Intent i = new Intent(ActivityNotificationDetailViewDisplay.this, ActivityCommentsList.class);
						i.putExtra("NewsID",item.getNews_id());
						i.putExtra("NewsTitle",item.getNews_title());
						startActivity(i);
					} else {
						Intent i = new Intent(ActivityNotificationDetailViewDisplay.this, ActivityAddComment.class);
						i.putExtra("NewsID",item.getNews_id());
						i.putExtra("NewsTitle",item.getNews_title());
						startActivity(i);
					}
				}
			});
		   
		   // Both buttons are locked and shown pressed before the duplicate check runs, so a tap
		   // on an already-rated story also leaves them locked.
		   img_LikeNews.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(network.isConnectedToInternet()){
						isLikeDisLikeClick = true;
						img_LikeNews.setClickable(false);
						img_DisLikeNews.setClickable(false);
						img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
						img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null)); 
						
						System.out.println("LikeID "+strLikeData);
						// Builds the new stored string from the copy loaded in init.
						String strLID = strLikeData + item.getNews_id() + ",";
						if (!("," + strLikeData).contains("," + item.getNews_id() + ",")) {
							// The base is the item's count, which GetNewsLikeDataTask may have
							// refreshed; parseInt throws on non-numeric text.
							likeCount = Integer.parseInt(item.getThumbsUpCount());
							SharedPreferences.Editor editor = appSharedPref.edit();
							editor.putString("strLikeData", strLID);
							editor.commit();
							// Above 999 the label shows "999+"; otherwise it shows the base plus
							// one, so 41 becomes "42" without waiting for the server.
							if(likeCount > 999){
								tv_LikeNewsCount.setText("999+");
							} else {
								tv_LikeNewsCount.setText(""+(likeCount + 1));
							} 
							
						
							// Sends vote "1" with the like action for this story.
							new AddNewsRating("likenewsorcomment", item.getNews_id(), "1").execute();
							
						} else {
							// Story id already present in the liked string: only a toast is shown.
							toast.show(getResources().getString(R.string.like_dislike), 1);
						}
					} else {
						toast.show(getResources().getString(R.string.No_Network), 1);
					}
				}
			});

		   // Mirrors the like handler using the dislike string and count, and sends vote "0" with
		   // the dislike action.
		   img_DisLikeNews.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if(network.isConnectedToInternet()){
						isLikeDisLikeClick = true;
						img_LikeNews.setClickable(false);
						img_DisLikeNews.setClickable(false);
						img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
						img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null)); 
                          
				        System.out.println("disLikeData "+disLikeData);
						String strLID = disLikeData + item.getNews_id() + ",";
						
						// Same leading-comma membership test as for likes, against disLikeData.
						if (!("," + disLikeData).contains("," + item.getNews_id() + ",")) {
							dislikeCount = Integer.parseInt(item.getThumbsDownCount());
							SharedPreferences.Editor editor = appSharedPref.edit();
							editor.putString("disLikeData", strLID);
							editor.commit();
							if(dislikeCount > 999){
								tv_DisLikeNewsCount.setText("999+");
							} else {
								tv_DisLikeNewsCount.setText(""+(dislikeCount + 1));
							} 
							
							new AddNewsRating("dislikenewsorcomment", item.getNews_id(), "0").execute();
							
						} else {
							toast.show(getResources().getString(R.string.like_dislike), 1);
						}
					} else {
						toast.show(getResources().getString(R.string.No_Network), 1);
					}
				}
			});
		   	
		   
		   	// Number of slider steps; (max - min) / step, so 30, 12 and 2 give a top progress of
		   	// 9.
		   	seekBar.setMax((max - min) / step);
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Progress 3 with min 12 and step 2 gives 18; the title gets
					// Constant.HeadFontAdd more. Each change is saved under KEY_TextSize for init
					// to restore.
					int value = min + (progress * step);
					tv_NewsDetails.setTextSize(value);
					tv_Title.setTextSize(value + Constant.HeadFontAdd);
					tv_seekSize.setText(""+value);

					SharedPreferences.Editor editor = appSharedPref.edit();
					editor.putInt(Constant.KEY_TextSize, value);
					editor.commit();
				}
			});
			
   
			// Opens the slider on every image URL starting at position 0, with a push-up animation
			// instead of the default one.
			img_NewsImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {

					Intent i = new Intent(ActivityNotificationDetailViewDisplay.this, ActivityImageSlider.class);
					i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					i.putStringArrayListExtra("imagesArray", imgPath);
					i.putExtra("imgPos", 0);
					startActivity(i);
					overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
				
				}
			});

			tv_NewsDetails.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An empty read-more link makes the tap do nothing; otherwise the link opens
					// in ActivityWebView.
					String url = item.getReadMoreLink();
					if(!(url.equalsIgnoreCase(""))){
						Intent i = new Intent(ActivityNotificationDetailViewDisplay.this, ActivityWebView.class);
						i.putExtra("URL", url);
						i.putExtra("ActionName","Read more");
						startActivity(i);
					}
				}
			});
			
			// Resets the flag as well, so the next menu tap shows the panel again.
			img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					isSeekbarVisible = false;
					layoutSeekBar.setVisibility(View.GONE);
				}
			});
			
			// The title is trimmed before it is passed to the list screen.
			img_comments.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent i = new Intent(ActivityNotificationDetailViewDisplay.this, ActivityCommentsList.class);
					i.putExtra("NewsID",item.getNews_id());
					i.putExtra("NewsTitle",item.getNews_title().trim());
					startActivity(i);
				}
			});
			
			
			listView_RelatedNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					if(network.isConnectedToInternet()){
						progress.show();
						// The id is read before the list is cleared, since clearing makes position
						// invalid; the panel is hidden and GetNewsDataTask redraws with the chosen
						// story.
						String NewsID = relatedNewsArray.get(position).getNews_id();
						relatedNewsArray.clear();
						layout_RelatedNews.setVisibility(View.GONE);
						new GetNewsDataTask(NewsID).execute();
					} else {
						toast.show(getResources().getString(R.string.No_Network), 1);
					}
				}
			});
			
			
	}

	/**
	 * Fills the text and image views from item; it does nothing while item is null.
	 */
	private void setDataToView() {
		
		if(item != null){
			
			tv_Title.setText(item.getNews_title().trim());
			tv_DateTime.setText(item.getNews_date().trim());
			tv_ProviderName.setText(item.getNewsProvider());
			
			// Errors from a missing or bad body are printed and the rest of the view is still
			// filled.
			try {
				String strDesc = item.getNews_detail();
				
				// Bodies up to 500 characters are shown whole and longer ones are cut to 500.
				if (strDesc.length() <= 500) {
					tv_NewsDetails.setText(Html.fromHtml(strDesc));
				} else if (strDesc.length() > 500) {
					tv_NewsDetails.setText(Html.fromHtml(strDesc.substring(0, 500)));
				} 
			} catch (Exception e) {
				e.printStackTrace();
			}
			

			// The cast needs getNews_images to return an ArrayList.
			if (!item.getNews_thum_url().contains("nothumb")) {
				imgPath = (ArrayList<String>) item.getNews_images();
			}

			if(imgPath != null && !imgPath.isEmpty()){
				String strUrl = imgPath.get(0);

				// A single image is shown only if its URL is non-empty, has no "nothumb", and is
				// not a data URI, a YouTube page or a Facebook video plugin link.
				if (imgPath != null && imgPath.size() == 1){

					if (!strUrl.equals("") && !strUrl.contains("nothumb") && !strUrl.startsWith("data:") && !strUrl.startsWith("https://www.youtube.com") && !strUrl.contains("https://www.facebook.com/plugins/video.php?")) {
						// use the medium-size image instead of the thumbnail
						strUrl = strUrl.replace("Thumb", "Mid");
						strUrl = strUrl.replace("Thumb.jpeg", "Mid.jpeg");
						strUrl = strUrl.replace("Thumb.png", "Mid.png");

						// For one image the count badge stays hidden.
						img_NewsImage.setVisibility(View.VISIBLE);
						imageLoader = ImageLoader.getInstance();
						imageLoader.displayImage(strUrl, img_NewsImage, options);
						tv_ImageCount.setVisibility(View.GONE);	
					} else {
						img_NewsImage.setVisibility(View.GONE);
						tv_ImageCount.setVisibility(View.GONE);
					}

				} else if (!imgPath.equals("") && imgPath != null && imgPath.size() > 1) {
					img_NewsImage.setVisibility(View.VISIBLE);
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(strUrl, img_NewsImage, options);

					tv_ImageCount.setVisibility(View.VISIBLE);
					tv_ImageCount.setText(String.valueOf(imgPath.size()));

				} else {
					img_NewsImage.setVisibility(View.GONE);
					tv_ImageCount.setVisibility(View.GONE);
				}
			} else {
				img_NewsImage.setVisibility(View.GONE);
				tv_ImageCount.setVisibility(View.GONE);
			}

			float density = getResources().getDisplayMetrics().density;
		}
	}

	/**
	 * Binds views and helpers and applies stored preferences, so it must run after appSharedPref
	 * is assigned.
	 */
	private void init() {

		network = new NetworkManager(this);
		tv_Title = (TextView) findViewById(R.id.adnl_TV_Title);
		tv_DateTime = (TextView) findViewById(R.id.adnl_tvDate);
		tv_NewsDetails = (TextView) findViewById(R.id.adnl_TV_NewsDetail);
		img_NewsImage = (ImageView) findViewById(R.id.andl_Img_NewsImage);
		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		linearLayout = (LinearLayout) findViewById(R.id.adnl_LinearLayout);
		webView = (WebView) findViewById(R.id.adnl_WebView);
		Layout_WebView = (LinearLayout) findViewById(R.id.adnl_Layout_WebView);
		tv_FavorateLike = (TextView) findViewById(R.id.adnl_TV_FavorateLike);
		tv_NoRelatedNewsFound = (TextView) findViewById(R.id.adnl_tv_NoRelatedNewsFound);
		tv_ImageCount = (TextView) findViewById(R.id.and_tv_ImgCount);
		layoutSeekBar = (LinearLayout) findViewById(R.id.adnl_LayoutSeekBar);
		seekBar = (SeekBar) findViewById(R.id.adnl_seekBar);
		tv_seekSize = (TextView) findViewById(R.id.and_tv_seekSize);
		img_CloseSeekBarView = (ImageView) findViewById(R.id.adnl_img_CloseSeekView);
		img_LikeNews = (ImageView) findViewById(R.id.adnl_img_LikeNews);
		img_DisLikeNews = (ImageView) findViewById(R.id.adnl_img_DisLikeNews);
		tv_LikeNewsCount = (TextView) findViewById(R.id.adnl_tv_LikeNewsCount);
		tv_DisLikeNewsCount = (TextView) findViewById(R.id.adnl_tv_DisLikeNewsCount);
		tv_CommentsCount = (TextView) findViewById(R.id.adnl_tv_CommentsCount);
		listView_RelatedNews = (NonScrollListView) findViewById(R.id.adnl_ListRelatedNews);
		relatedNewsArray = new ArrayList<RelatedNews>();
		layout_RelatedNews = (LinearLayout) findViewById(R.id.adnl_LayoutRelatedNews);
		pb = (ProgressBar) findViewById(R.id.adnl_progressBar);

		tv_RelatedNews = (TextView) findViewById(R.id.adnl_tv_RelatedNewsText);
		// Adds the underline flag to the existing paint flags instead of replacing them.
		tv_RelatedNews.setPaintFlags(tv_RelatedNews.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		img_Share = (ImageView) findViewById(R.id.adnl_img_Share);
		img_dayNight = (ImageView) findViewById(R.id.adnl_img_DayNight);
		img_comments = (ImageView) findViewById(R.id.adnl_img_Comments);
		img_Favorate = (ImageView) findViewById(R.id.adnl_img_Star);
		img_FontSize = (ImageView) findViewById(R.id.adnl_img_FontSizer);
		image_Comment=(ImageView)findViewById(R.id.image_CommentTest);
		Image_Floating = (ImageView) findViewById(R.id.Image_Floating);
		
		tv_ProviderName = (TextView) findViewById(R.id.adnl_TV_ProviderName);
		
		
		// Counts show 0 until setData or the count task fills them.
		tv_LikeNewsCount.setText("" + likeCount);
		tv_DisLikeNewsCount.setText("" + dislikeCount);

		// On first run commentCount is still 0, so the comment badge starts hidden.
		if (commentCount > 0) {
			tv_CommentsCount.setVisibility(View.VISIBLE);
			tv_CommentsCount.setText("" + commentCount);
		} else {
			tv_CommentsCount.setVisibility(View.GONE);
		}

		// dbHelper is assigned before createDataBase runs, so an IOException there is printed and
		// the helper stays set.
		try {
			dbHelper = new DataBaseHelper(ActivityNotificationDetailViewDisplay.this);
			dbHelper.createDataBase();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// Restores the scheme chosen last time; only the background, title and body are recoloured
		// here.
		isBlack = appSharedPref.getBoolean("NightMode", false);
		if (isBlack) {
			linearLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
			tv_Title.setTextColor(getResources().getColor(R.color.white));
			tv_NewsDetails.setTextColor(getResources().getColor(R.color.white));
		} else {
			linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
			tv_Title.setTextColor(getResources().getColor(R.color.black));
			tv_NewsDetails.setTextColor(getResources().getColor(R.color.dark_gray));
		} 

		// Falls back to Constant.defFont when no size is stored.
		int textSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);
		tv_NewsDetails.setTextSize(textSize);
		tv_seekSize.setText(""+textSize);
		tv_Title.setTextSize(textSize + Constant.HeadFontAdd);
		// The stored size is written back as its offset from min divided by step, the slider's
		// mapping.
		seekBar.setProgress((textSize - min) / step);
		// These copies are what setData and the like, dislike and bookmark handlers read.
		strLikeData = appSharedPref.getString("strLikeData", "");
		favorateData = appSharedPref.getString("Favorate", "");
		disLikeData = appSharedPref.getString("disLikeData", "");
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar up arrow behaves like the back key.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * IMAGE LOADER INITIALIZATION
	 */
	private void initLoader() {
		// Shows a placeholder while loading, caches in memory and on disk, honours EXIF
		// orientation and decodes as RGB_565, which takes 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true).cacheOnDisk(true)
		.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
	
	@Override
	public void onBackPressed (){

		// When this screen is the only one in its task, the drawer activity is launched first so
		// back does not leave the app; super then finishes this screen.
		if(isTaskRoot())
		{
			Intent intent=new Intent(ActivityNotificationDetailViewDisplay.this,NavigationDrawerActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

			startActivity(intent);
		}
		super.onBackPressed();

	}

	/**
	 * Sets the button states and counts from item and the stored id strings, then fetches live
	 * counts.
	 */
	private void setData() {

		// Nothing rated yet: buttons enabled with plain icons and raw counts.
		if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
			img_LikeNews.setClickable(true);
			img_DisLikeNews.setClickable(true);

			img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
			img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));

			// parseInt throws on non-numeric counts; both callers wrap setData in a Throwable
			// catch.
			likeCount = Integer.parseInt(item.getThumbsUpCount());
			dislikeCount = Integer.parseInt(item.getThumbsDownCount());

			// The cap is inclusive of 999: 1000 shows "999+" and 999 shows "999".
			if (likeCount > 999) {
				tv_LikeNewsCount.setText("999+");
			} else {
				tv_LikeNewsCount.setText("" + likeCount);
			}
			if (dislikeCount > 999) {
				tv_DisLikeNewsCount.setText("999+");
			} else {
				tv_DisLikeNewsCount.setText("" + dislikeCount);
			}

		} else {

			System.out.println("SavedLikeIDs: " + strLikeData);

			// Liked earlier: both buttons are locked and the like count is shown as the server
			// value plus one, so 41 shows "42".
			if (("," + strLikeData).contains("," + item.getNews_id() + ",")) {
				img_LikeNews.setClickable(false);
				img_DisLikeNews.setClickable(false);
				img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
				img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null));

				int lc = Integer.parseInt(item.getThumbsUpCount());
				tv_LikeNewsCount.setText("" + (lc + 1));

				int DlC = Integer.parseInt(item.getThumbsDownCount());
				tv_DisLikeNewsCount.setText("" + DlC);

			} else if (("," + disLikeData).contains("," + item.getNews_id() + ",")) {
				img_LikeNews.setClickable(false);
				img_DisLikeNews.setClickable(false);

				img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
				img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null));

				int DlC = Integer.parseInt(item.getThumbsDownCount());
				tv_DisLikeNewsCount.setText("" + (DlC + 1));

				int lc = Integer.parseInt(item.getThumbsUpCount());
				tv_LikeNewsCount.setText("" + lc);

			} else {
				img_LikeNews.setClickable(true);
				img_DisLikeNews.setClickable(true);

				img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
				img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));

				likeCount = Integer.parseInt(item.getThumbsUpCount());
				dislikeCount = Integer.parseInt(item.getThumbsDownCount());

				if (likeCount > 999) {
					tv_LikeNewsCount.setText("999+");
				} else {
					tv_LikeNewsCount.setText("" + likeCount);
				}
				if (dislikeCount > 999) {
					tv_DisLikeNewsCount.setText("999+");
				} else {
					tv_DisLikeNewsCount.setText("" + dislikeCount);
				}
			}
		}

		// Online, the thread sleeps 300 ms and then starts the count fetch; offline, the current
		// fields are written as they stand.
		if (network.isConnectedToInternet()) {
			try {
				Thread.sleep(300);
				new GetNewsLikeDataTask(currentNewsId).execute();
			} catch (Throwable e) {
				e.printStackTrace();
			}

		}else {
			tv_LikeNewsCount.setText("" + likeCount);
			tv_DisLikeNewsCount.setText("" + dislikeCount);
			tv_CommentsCount.setText("" + commentCount);
		}
	}

	/**
	 * Getting News Details
	 */
	protected class GetNewsDetails extends AsyncTask<Void, Void, Void> {
		
		/**
		 * Id of the story to fetch; resultString stays "" when the request fails.
		 */
		String newsID = "";

		String resultString = "";
		public GetNewsDetails(String newsID) {
			super();
			this.newsID = newsID;
			
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posted as a form with the token and the story id.
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			try {
				HttpClient httpclient = new DefaultHttpClient();
				
				HttpPost httppost = new HttpPost(Constant.GMAppServiceUrl+"GetNewsDetailsHTML");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				// readLine drops line breaks, which JSON parsing tolerates between tokens.
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line );
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				// Cancelling here makes a failed request end the first-load dialog.
				progressDialog.cancel();
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			String jsonString = "";
			if (resultString != null) {


				try {
					
					// An empty or bad response throws JSONException here, leaving jsonString "",
					// so Gson returns null and the item-null branch closes the dialog.
					JSONObject jObject = new JSONObject(resultString);
					JSONObject newsData = jObject.getJSONObject("NewsData");

					if (newsData != null) {
						jsonString = newsData.toString();
					} else {
						System.out.print("null NewsData found of Notification");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				Type type = new TypeToken<NewsItem>(){}.getType();
				// Replaces item only with what this response parsed.
				item = gson.fromJson(jsonString, type);

				if (item != null) {
					try {
						// setDataToView runs first, then setData, which reads the counts and
						// starts the count fetch.
						setDataToView( );
						setData();

						item.getComment_count();

						progressDialog.cancel();

					} catch (Throwable e) {
						e.printStackTrace();
						progressDialog.cancel();

					}
				} else {
					progressDialog.cancel();

				}

			} else {
				progressDialog.cancel();
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Keeps link navigation inside the WebView
	 */
	class MyBrowser extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			// Returning true after loadUrl keeps each followed link inside this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) 
		{ 
			super.onPageFinished(view, url);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * ImagePagerAdapter  Setting the View for the viewPager
	 */
	class ImagePagerAdapter extends PagerAdapter {

		/**
		 * URLs shown one per page.
		 */
		private List<String> imgPathList;
		private Context mContext;

		public ImagePagerAdapter(Context _context, List<String> imgPathList){
			this.mContext = _context;
			this.imgPathList = imgPathList;
		}

		@Override
		public int getCount() {
			return imgPathList.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {

			LayoutInflater inflater = LayoutInflater.from(mContext);
			// Inflated without attaching, then added by hand so the same view can be returned as
			// the page key.
			View layout = inflater.inflate(R.layout.image_pager_item, container, false);

			ImageView img_Pager =  (ImageView) layout.findViewById(R.id.img_pager_item);

			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imgPathList.get(position), img_Pager, options);

			container.addView(layout);
			return layout;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast needs image_pager_item's root to be a LinearLayout, or it throws
			// ClassCastException.
			container.removeView((LinearLayout) object);			
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page key is the view itself.
			return view == object;
		}
	}


	// Posts a like or dislike for the news item
	private class AddNewsRating extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject;
		JSONObject data = null;
		JSONArray jsonArray = null;
		String resultString = "";
		/**
		 * action and vote come from the handlers: "likenewsorcomment" with "1", or
		 * "dislikenewsorcomment" with "0".
		 */
		String newsID = "", vote = "", action;
		String getStatus;

		public AddNewsRating(String action, String newsId, String vote) {
			this.action = action;
			this.newsID = newsId;
			this.vote = vote;
		}

		@Override
		protected void onPreExecute() {
			// The progress is shown while the vote is sent and closed in onPostExecute.
			progress.show();
			super.onPreExecute();
		}

		protected Void doInBackground(Void... params) {

			String url = Constant.BASE_URL;
			
			// Example body:
			// "Action=likenewsorcomment&WSParam=...&DeviceId=...&EntityId=15&ThumbsUpType=1".
			String urlParameters = "Action="+action+"&WSParam="+Constant.WsParam+"&DeviceId="+Constant.device_id+"&EntityId="+newsID+"&ThumbsUpType="+vote;
			
			System.out.println("Action=Like or dislike news  urlParameters== "+urlParameters);
			
			HttpURLConnection connection = null;
			try {
				 connection = (HttpURLConnection) new URL(url).openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				int responseCode = connection.getResponseCode();
				// Only a 200 response is read; any other code leaves getStatus null.
				if(responseCode == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();

					String response = sb.toString();
					System.out.println("Action=Like or dislike news Response== "+response);

					jsonObject = new JSONObject(response);
					getStatus = jsonObject.getString("status");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The connection is released on success and on each caught error.
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();

			// The literal is the receiver, so a null status is safe; the result is only logged,
			// since the count was already updated locally.
			if("true".equalsIgnoreCase(getStatus)){
				System.out.println("---Submitted like dislike---");
			} 
			super.onPostExecute(result);
		}
	}

	/**
	 * AsyncTask for RetrieveLikeAndDislike
	 * 
	 */
	protected class GetNewsLikeDataTask extends AsyncTask<Void, Void, Void> {
		String resultString = "";
		String newsID = "";
		public GetNewsLikeDataTask(String newsID) {
			super();
			this.newsID = newsID;
		}

		@Override
		protected void onPreExecute() {
			// The inline spinner shows while counts load; onPostExecute hides it.
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			try {
				// Posted as a form with the token and the story id.
				String url = Constant.GMAppServiceUrl+"getNewsCommentAndLikeDisLikeCount";
				System.out.println("URL: "+url);
				System.out.println("Param: NewsId="+newsID);
				
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(url);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line );
				}
				is.close();
				resultString = sb.toString();
				System.out.println("Like And Dislike Count Response --> "+resultString);
			} catch (Exception e) {
				// On a network error the item's counts are reset to "0" on the UI thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						item.setThumbsUpCount("0");
						item.setThumbsDownCount("0");
						item.setComment_count("0");
					}
				});
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Gson returns null for an empty response, which sends the block to the branch that
			// zeroes the counts.
			if (resultString != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<CommentLikeCount>(){}.getType();
				likeData = gson.fromJson(resultString, type);

				runOnUiThread(new Runnable() {					
					@Override
					public void run() {

						if(likeData != null){
							// Only a result of "Success" (any case) updates anything; otherwise
							// the labels keep their values.
							if (likeData.getResult().equalsIgnoreCase("Success")) {

								int lCount = Integer.parseInt(likeData.getThumbsUpCount());
								int dLCount = Integer.parseInt(likeData.getThumbsDownCount());
								int cCount = Integer.parseInt(likeData.getComment_count());

								// Written back to item so later like and dislike taps start from
								// fresh counts.
								item.setThumbsUpCount(""+lCount);
								item.setThumbsDownCount(""+dLCount);
								// The comment count is stored from cCount just parsed.
								item.setComment_count(""+cCount);
								// Drives whether the comment icon opens the list or the
								// add-comment screen.
								commentCount = cCount;

								// Here the cap starts at 999: 998 shows "998" and 999 shows
								// "999+".
								if (lCount< 999) {
									tv_LikeNewsCount.setText(""+lCount);
								} else {
									tv_LikeNewsCount.setText("999+");
								}
								if (dLCount < 999) {
									tv_DisLikeNewsCount.setText(""+dLCount);
								} else {
									tv_DisLikeNewsCount.setText("999+");
								}
								if (cCount< 999) {
									tv_CommentsCount.setText(""+cCount);
								} else {
									tv_CommentsCount.setText("999+");
								}


								pb.setVisibility(View.GONE);
							} else {
								Log.d("LikeCommentsResult", "No Result Found/ false");
							}
						} else {
							item.setThumbsUpCount("0");
							item.setThumbsDownCount("0");
							item.setComment_count("0");
							pb.setVisibility(View.GONE);
						}
					}
				});
				// runOnUiThread runs the block at once because this method is already on the main
				// thread, so this line always follows it.
				pb.setVisibility(View.GONE);
			}

			super.onPostExecute(result);
		}
	}

	/**
	 * AsyncTask For Getting Related News List
	 */
	protected class GetRelatedNewsDataTask extends AsyncTask<Void, Void, Void> {
		String resultString = "";
		String newsID = "";

		public GetRelatedNewsDataTask(String newsID) {
			super();
			this.newsID = newsID;
		}

		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			// Requests related stories for this id with TopCount "1".
			nameValuePairs.add(new BasicNameValuePair("TopCount", "1"));

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(Constant.BASE_URL+"GetRelatedNews");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line );
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			if (resultString != null) {


				Gson gson = new Gson();
				Type type = new TypeToken<ArrayList<RelatedNews>>(){}.getType();
				// Replaces the list the click listener reads; an empty response yields null.
				relatedNewsArray = gson.fromJson(resultString, type);

				// A non-empty list gets a new adapter and the panel is shown.
				if (relatedNewsArray != null && relatedNewsArray.size() > 0) {
					RelatedNewsAdapter adapter = new RelatedNewsAdapter(ActivityNotificationDetailViewDisplay.this, relatedNewsArray);
					listView_RelatedNews.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					pb.setVisibility(View.GONE);
					layout_RelatedNews.setVisibility(View.VISIBLE);
					listView_RelatedNews.setFocusable(false);
					tv_NoRelatedNewsFound.setVisibility(View.GONE);
					listView_RelatedNews.setVisibility(View.VISIBLE);

				} else {
					// No results: a toast, and the panel and list are hidden.
					toast.show(getResources().getString(R.string.No_related_news_found), 1);
					pb.setVisibility(View.GONE);
					tv_NoRelatedNewsFound.setVisibility(View.VISIBLE);
					listView_RelatedNews.setVisibility(View.GONE);
					layout_RelatedNews.setVisibility(View.GONE);
				}
			}  else {
				pb.setVisibility(View.GONE);
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * AsyncTask for Getting the News Details DATA
	 */
	protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Id of the related story chosen; resultString stays "" when the request fails.
		 */
		String newsID = "";
		String resultString = "";
		public GetNewsDataTask(String newsID) {
			super();
			this.newsID = newsID;
		}

		@Override
		protected Void doInBackground(Void... params) {
			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));

			try {
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(Constant.BASE_URL+"GetNewsDetailsHTML");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line );
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			String jsonString = "";
			if (resultString != null) {
				try {
					JSONObject jObject = new JSONObject(resultString);
					// An empty response throws here, leaving jsonString "", so Gson gives null and
					// the no-result toast appears.
					JSONObject newsData = jObject.getJSONObject("NewsData");
					jsonString = newsData.toString();

				} catch (JSONException e) {
					e.printStackTrace();
				}
				Gson gson = new Gson();
				Type type = new TypeToken<NewsItem>(){}.getType();
				NewsItem item2 = gson.fromJson(jsonString, type);

				if (item2 != null) {
					try {
						// The progress from the related-news click is closed, then item and
						// currentNewsId are switched so the count fetch uses the new story.
						progress.cancel();
						item = item2;
						currentNewsId = item2.getNews_id();
						setDataToView();
						setData();

					} catch (Throwable e) {
						e.printStackTrace();
					}
				} else {
					// A missing story closes the progress and shows a no-result toast.
					progress.cancel();
					toast.show(getResources().getString(R.string.No_result_found), 1);
				}
			} else {
				progress.cancel();
			}
			super.onPostExecute(result);
		}
	}

}
