/*
 * Shows one news item on a pager page: title, date, HTML body, its first image with an image
 * count, like, dislike and comment counts, a font-size bar and an on-demand related-news list.
 * newInstance packs the item into the fragment arguments, and onCreateView reads it, binds views
 * through init, wires the listeners and fills the text and image. Network work runs in inner
 * AsyncTask classes whose onPostExecute writes back into this fragment's fields and views.
 * GetNewsLikeDataTask fills likeData, which the vote handlers later read to show the new count.
 * Shared preferences hold the chosen text size and a comma-terminated list of voted news ids, seen
 * by every page.
 */
package com.calrovex.dainikaikya.viewpager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityCommentsList;
import com.calrovex.dainikaikya.ActivityDetailNewsForLanding;
import com.calrovex.dainikaikya.ActivityImageSlider;
import com.calrovex.dainikaikya.ActivityVerifyMobileNumber;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.adapter.RelatedNewsAdapter;
import com.calrovex.dainikaikya.pojo.CommentLikeCount;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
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
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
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

@SuppressLint("NewApi")
public class NewDetailFragment extends Fragment{
	LinearLayout linearLayout;
	TextView tv_Title, tv_DateTime, tv_NewsDetails, tv_NoRelatedNewsFound, tv_ImageCount;
	ImageView img_NewsImage, img_Comments,img_LikeNews,img_DisLikeNews,img_CloseSeekBarView,img_FontSize;
	CustomProgress progress;
	CustomToast toast;
	/**
	 * The news shown on this page, read from the arguments in onCreateView and replaced by
	 * GetNewsDataTask just before it opens a tapped related item.
	 */
	NewsItem item = null;
	SharedPreferences appSharedPref;
	
	public static final String EXTRA_MESSAGE="EXTRA_MESSAGE";
	/**
	 * The same preference file stores the text size, the voted-id list and the "NightMode" flag,
	 * so a change made on one page reaches the next page that is created.
	 */
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	ImageLoaderConfiguration config;
	boolean isBlack = false; 
	WebView webView;
	LinearLayout Layout_WebView;
	/**
	 * Shared by every instance of this fragment; each newInstance call and each onCreateView
	 * replaces it, so all open pages use the most recently set context.
	 */
	private static Context mContext = null;
	TextView tv_seekSize,tv_LikeNewsCount,tv_DisLikeNewsCount,tv_CommentsCount;
	/**
	 * Starts as an empty list and is swapped for the item's image list unless the thumbnail URL
	 * contains "nothumb"; the whole list is handed to the image slider.
	 */
	ArrayList<String> imgPath = new ArrayList<String>();
	//to show fonts bar
	LinearLayout layoutSeekBar;
	SeekBar seekBar;
	/**
	 * Mirrors whether layoutSeekBar is shown; the font button toggles it and the close button
	 * clears it.
	 */
	boolean isSeekbarVisible=false;
	/**
	 * The four font values below set the seek bar range: a position p maps to min + p * step.
	 */
	int step = Constant.seekStep;
	int max = Constant.mazFont;
	int min= Constant.minFont;
	int defSize=Constant.defFont;
	//related news list
	TextView tv_RelatedNews;
	ArrayList<RelatedNews> relatedNewsArray;
	NonScrollListView listView_RelatedNews;
	LinearLayout layout_RelatedNews;
	ProgressBar pb,pb2;
	/**
	 * Comma-terminated ids this device has voted on, such as "12,45,"; loaded in init and extended
	 * by both vote handlers.
	 */
	String strLikeData="";
	boolean isLikeDisLikeClick=false;
	/**
	 * Server counts for this item; stays null until GetNewsLikeDataTask finishes and remains null
	 * when its response is empty.
	 */
	private CommentLikeCount likeData;
	/**
	 * Fallback bases for the shown count when likeData is null; they start at 0, so an early vote
	 * shows 1.
	 */
	int likeCount=0,dislikeCount=0,commentCount=0;
	
	public NewDetailFragment() {	
		//public default constructor 		
	}
	
	/**
	 * Stores the item under the "EXTRA_MESSAGE" key that onCreateView reads back, and replaces the
	 * shared static context with the caller's.
	 */
	public static final NewDetailFragment newInstance(NewsItem item, Context context){
		NewDetailFragment f = new NewDetailFragment();
		Bundle bundle = new Bundle(1);
		mContext=context;
		bundle.putSerializable("EXTRA_MESSAGE", item);
		f.setArguments(bundle);
		return f;
	}	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Requires arguments built by newInstance; a fragment made with the bare constructor has
		// no arguments to read here.
		item = (NewsItem)getArguments().getSerializable("EXTRA_MESSAGE");	
		View rootView = inflater.inflate(R.layout.activity_news_details,
				container, false);
			// Preferences and mContext must be set before init runs, because init builds the
			// progress and toast helpers from mContext and reads the saved font and votes.
			appSharedPref = getActivity().getSharedPreferences(MY_PREFS_NAME, Activity.MODE_PRIVATE);
			mContext = getActivity();
			
		init(rootView);
		// Builds the image options that the image block further down passes to displayImage, so it
		// has to run before that block.
		initLoader();
		
		img_Comments.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The comments screen gets the item id and the trimmed title.
				Intent intent = new Intent(getActivity(), ActivityCommentsList.class);
				intent.putExtra("NewsID",item.getNews_id());
				intent.putExtra("NewsTitle",item.getNews_title().trim());
				mContext.startActivity(intent);
			}
		});
		
		img_LikeNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only a stored "Login" value of exactly "Yes" allows voting; an empty or any
				// other value opens the mobile-number verification screen.
				SharedPreferences verificationSharePref = mContext.getSharedPreferences("verification", Activity.MODE_PRIVATE);
				String getLogin = verificationSharePref.getString("Login", "");
				if(getLogin!=null && !getLogin.equalsIgnoreCase("")){
					if(getLogin.equals("Yes")){
						NetworkManager net = new NetworkManager(mContext);
						if (net.isConnectedToInternet()) {
							isLikeDisLikeClick=true;
							// Both buttons are disabled and drawn pressed before the request, so
							// one view takes a single vote, like or dislike.
							img_LikeNews.setClickable(false);
							img_DisLikeNews.setClickable(false);
							img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
							img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null));
							
							System.out.println("LikeID "+strLikeData);
							// A comma is put in front so whole ids are matched: with "12,45," the
							// text becomes ",12,45,", which holds ",45," but not ",5,", so id 5
							// can still vote.
							if(!("," + strLikeData).contains("," + item.getNews_id() + ",")){
								strLikeData=strLikeData+item.getNews_id()+",";
								// Sends vote "1"; the counts on screen are raised at once and are
								// not rolled back if the request fails.
								new AddNewsRating("likenewsorcomment",item.getNews_id(),"1").execute();
								
								if(likeData!=null){
									// The shown count is the server count plus one: a server count
									// of 998 shows 999, and 999 or more shows "999+".
									likeCount =Integer.parseInt(likeData.getThumbsUpCount());
									SharedPreferences.Editor editor = appSharedPref.edit();
									// Saving the id means init disables both buttons for this item
									// on any page created later.
									editor.putString("strLikeData",strLikeData);
									editor.commit();
									if(likeCount<999){
										tv_LikeNewsCount.setText(""+(likeCount+1));
									}else{
										tv_LikeNewsCount.setText("999"+"+");
									}
								}else{
									// With no server data the field counter is the base, so this
									// shows 1 unless the counter was already raised.
									tv_LikeNewsCount.setText(""+(likeCount+1));
									SharedPreferences.Editor editor = appSharedPref.edit();
									editor.putString("strLikeData",strLikeData);
									editor.commit();
								}
								
							}else{
								// Reached when the id is already recorded, such as after a vote on
								// this item from another page.
								toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
							}
						} else {
							toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
						}

					}else{
						Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
						mContext.startActivity(intent);
					}
				}else{
					Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
					mContext.startActivity(intent);
				}

			}
		});
		
		// Works like the like handler but sends action "dislikenewsorcomment" with vote "0"; both
		// handlers share strLikeData, so either vote blocks the other.
		img_DisLikeNews.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences verificationSharePref = mContext.getSharedPreferences("verification", Activity.MODE_PRIVATE);
				String getLogin = verificationSharePref.getString("Login", "");
				if(getLogin!=null && !getLogin.equalsIgnoreCase("")){
					if(getLogin.equals("Yes")){
						NetworkManager net = new NetworkManager(mContext);
						if (net.isConnectedToInternet()) {
							isLikeDisLikeClick=true;
							img_LikeNews.setClickable(false);
							img_DisLikeNews.setClickable(false);
							img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
							img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null));
							
							System.out.println("LikeID "+strLikeData);
							if(!("," + strLikeData).contains("," + item.getNews_id() + ",")){
								strLikeData=strLikeData+item.getNews_id()+",";
								new AddNewsRating("dislikenewsorcomment",item.getNews_id(),"0").execute();
								
								if(likeData!=null){
									// Same plus-one display with the 999+ cap as the like handler,
									// using the dislike count.
									dislikeCount =Integer.parseInt(likeData.getThumbsDownCount());
									SharedPreferences.Editor editor = appSharedPref.edit();
									editor.putString("strLikeData",strLikeData);
									editor.commit();
									if(dislikeCount<999){
										tv_DisLikeNewsCount.setText(""+(dislikeCount+1));
									}else{
										tv_DisLikeNewsCount.setText("999"+"+");
									}
								}else{
									Log.e("Dislike", "No Like Data Found!!");
									tv_DisLikeNewsCount.setText(""+(dislikeCount+1));
									SharedPreferences.Editor editor = appSharedPref.edit();
									editor.putString("strLikeData",strLikeData);
									editor.commit();
								}
								
							}else{
								toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
							}
						} else {
							toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
						}
					}else{
						Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
						mContext.startActivity(intent);
					}
				}else{
					Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
					mContext.startActivity(intent);
				}
				 
			}
		});
		
		// The bar has one position per step: for example, with min 12, max 24 and step 2 the
		// maximum is 6, giving sizes 12, 14, up to 24.
		seekBar.setMax((max - min) / step);
		seekBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress,	boolean fromUser) {
				// Turns a bar position back into a size; position 3 in that example gives 12 + 3 *
				// 2 = 18.
				int newTextSize = min+(progress * step);
				tv_NewsDetails.setTextSize(newTextSize);
				// The title is always kept Constant.HeadFontAdd units larger than the body text.
				tv_Title.setTextSize(newTextSize+Constant.HeadFontAdd);
				tv_seekSize.setText(""+newTextSize);
				
				//seekbar changing action will be saved in preference here
				SharedPreferences.Editor editor = appSharedPref.edit();
				// The size is written on every change, and init reads it back when the next page
				// is created.
				editor.putInt(Constant.KEY_TextSize,newTextSize);
				editor.commit();
			}
		});
		
		img_CloseSeekBarView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				isSeekbarVisible=false;
				layoutSeekBar.setVisibility(View.GONE);
			}
		});
		img_FontSize.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One button both opens and closes the font bar, keeping isSeekbarVisible in step
				// with the layout.
				if (isSeekbarVisible) {
					isSeekbarVisible=false;
					layoutSeekBar.setVisibility(View.GONE);
				}else{
					isSeekbarVisible=true;
					layoutSeekBar.setVisibility(View.VISIBLE);
				}
			}
		});
		
		img_NewsImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slider receives every image path and starts at the first one; the pending
				// transition replaces the default animation that the flag turns off.
				Intent intent = new Intent(getActivity(), ActivityImageSlider.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
				intent.putStringArrayListExtra("imagesArray", imgPath);
				intent.putExtra("imgPos", 0);
				getActivity().startActivity(intent);
				getActivity().overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
			}
		});
		
		// Title and date are trimmed directly, so the item must carry both strings.
		tv_Title.setText(item.getNews_title().trim());
		tv_DateTime.setText(item.getNews_date().trim());
		// An exception while parsing the HTML body is printed and the body text stays as the
		// layout left it.
		try {
			tv_NewsDetails.setText(Html.fromHtml(item.getNews_detail().trim()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// With a "nothumb" thumbnail imgPath stays the empty list, whose size matches neither the
		// one-image nor the several-images case, so the image is hidden.
		if (!item.getNews_thum_url().contains("nothumb")) {
			imgPath =(ArrayList<String>) item.getNews_images();
		}
		
		if (imgPath != null) {
			if ((imgPath != null && imgPath.size() == 1)) {
				final String dImgPath1 = imgPath.get(0);
				// A single path is hidden when it is empty, a "nothumb" placeholder, a data URI or
				// one of the two video-page links; the count label is always hidden for one image.
				if (dImgPath1.equals("") || dImgPath1.contains("nothumb")
						|| dImgPath1.startsWith("data:")
						|| dImgPath1.startsWith("https://www.youtube.com")
						|| dImgPath1.contains("https://www.facebook.com/plugins/video.php?") ) {
					img_NewsImage.setVisibility(View.GONE);
					tv_ImageCount.setVisibility(View.GONE);
				} else {
					img_NewsImage.setVisibility(View.VISIBLE);
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(dImgPath1, img_NewsImage, options);
					tv_ImageCount.setVisibility(View.GONE);
				}
			} else {
				if (imgPath.equals("")) {
					img_NewsImage.setVisibility(View.GONE);
					tv_ImageCount.setVisibility(View.GONE);
				} else if (imgPath != null && imgPath.size() > 1) {
					final String dImgPath1 = imgPath.get(0);
					img_NewsImage.setVisibility(View.VISIBLE);
					tv_ImageCount.setVisibility(View.VISIBLE);
					tv_ImageCount.setText(String.valueOf(imgPath.size()));
					imageLoader = ImageLoader.getInstance();
					imageLoader.displayImage(dImgPath1, img_NewsImage, options);
				} else {
					img_NewsImage.setVisibility(View.GONE);
					tv_ImageCount.setVisibility(View.GONE);
				}
			}
		} else {
			img_NewsImage.setVisibility(View.GONE);
			tv_ImageCount.setVisibility(View.GONE);
		}
		
		// Each tap starts a new request and re-fills the list from that response.
		tv_RelatedNews.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				NetworkManager net = new NetworkManager(mContext);
				if (net.isConnectedToInternet()) {
					new GetRelatedNewsDataTask(item.getNews_id()).execute();
				}else{
					toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
				}
			}
		});
		
		// A tapped row loads the full item by its id; the progress shown here is cancelled in
		// GetNewsDataTask.onPostExecute.
		listView_RelatedNews.setOnItemClickListener(new OnItemClickListener() { 
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				NetworkManager net = new NetworkManager(getActivity());
				if(net.isConnectedToInternet()){
					progress.show();
					String newsID = relatedNewsArray.get(position).getNews_id();
					new GetNewsDataTask(newsID).execute();
				} else {
					toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
				}   
			}
		});
		
		return rootView;
	}
	/**
	 * Binds every view, applies the saved font size, marks an already-voted item, sets the colours
	 * and, when online, starts the count request.
	 */
	private void init(View v) {
		tv_Title = (TextView) v.findViewById(R.id.and_TV_Title);
		tv_DateTime = (TextView) v.findViewById(R.id.and_tvDate);
		tv_NewsDetails = (TextView) v.findViewById(R.id.and_TV_NewsDetail);		
		img_NewsImage = (ImageView) v.findViewById(R.id.and_Img_NewsImage);
		
		progress = new CustomProgress(mContext);
		toast = new CustomToast(mContext);
		linearLayout = (LinearLayout) v.findViewById(R.id.and_LinearLayout);
		webView = (WebView) v.findViewById(R.id.and_WebView);
		Layout_WebView = (LinearLayout) v.findViewById(R.id.and_Layout_WebView);
		tv_NoRelatedNewsFound=(TextView) v.findViewById(R.id.and_tv_NoRelatedNewsFound);
		tv_ImageCount = (TextView) v.findViewById(R.id.and_tv_ImgCount);
		img_Comments=(ImageView) v.findViewById(R.id.and_img_Comments);
		tv_ImageCount = (TextView) v.findViewById(R.id.and_tv_ImgCount);
		layoutSeekBar=(LinearLayout)v.findViewById(R.id.and_LayoutSeekBar);
		seekBar=(SeekBar)v.findViewById(R.id.and_seekBar);
		img_CloseSeekBarView=(ImageView)v.findViewById(R.id.and_img_CloseSeekView);
		img_LikeNews=(ImageView)v.findViewById(R.id.and_img_LikeNews);
		img_DisLikeNews=(ImageView)v.findViewById(R.id.and_img_DisLikeNews);
		tv_LikeNewsCount=(TextView)v.findViewById(R.id.and_tv_LikeNewsCount);
		tv_DisLikeNewsCount=(TextView)v.findViewById(R.id.and_tv_DisLikeNewsCount);
		tv_CommentsCount=(TextView)v.findViewById(R.id.and_tv_CommentsCount);
		img_FontSize=(ImageView)v.findViewById(R.id.and_img_FontSizer);
		tv_seekSize=(TextView)v.findViewById(R.id.and_tv_seekSize);
		tv_RelatedNews=(TextView)v.findViewById(R.id.and_tv_RelatedNews);
		tv_RelatedNews.setPaintFlags(tv_RelatedNews.getPaintFlags()| Paint.UNDERLINE_TEXT_FLAG);
		listView_RelatedNews = (NonScrollListView)v.findViewById(R.id.and_ListRelatedNews);
		relatedNewsArray = new ArrayList<RelatedNews>();	
		layout_RelatedNews=(LinearLayout)v.findViewById(R.id.and_LayoutRelatedNews);
		pb=(ProgressBar)v.findViewById(R.id.and_progressBar);
		pb2=(ProgressBar)v.findViewById(R.id.and_progressBar2);
		
		// Falls back to Constant.defFont when no size has been saved yet.
		int getFont=appSharedPref.getInt(Constant.KEY_TextSize,Constant.defFont);
		Log.d("FontSizeFrag", ""+getFont);
		tv_NewsDetails.setTextSize(getFont);
		tv_seekSize.setText(""+getFont);
		// Keeps the same Constant.HeadFontAdd title offset that the bar handler uses.
		tv_Title.setTextSize(getFont+Constant.HeadFontAdd);
		// Inverts the size formula: with min 12 and step 2, a saved 18 puts the bar at position 3,
		// and integer division rounds a size between steps down.
		seekBar.setProgress((getFont-min)/step);
		
		strLikeData=appSharedPref.getString("strLikeData", "");
		// Same comma-wrapped id match as the vote handlers, so an earlier vote leaves both buttons
		// pressed and disabled.
		if(("," + strLikeData).contains("," + item.getNews_id() + ",")){
			img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed, null));
			img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed, null));
			img_LikeNews.setClickable(false);
			img_DisLikeNews.setClickable(false);
		}
		
		isBlack=appSharedPref.getBoolean("NightMode", false); 
		
		//day-mode colours are always applied
			linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
			tv_Title.setTextColor(getResources().getColor(R.color.black));
			tv_NewsDetails.setTextColor(getResources().getColor(R.color.dark_gray));
	
			
		// Offline, no count request is made, so the counts keep their layout values and likeData
		// stays null.
		NetworkManager net = new NetworkManager(getActivity());
		if(net.isConnectedToInternet()) {
			try {
				Thread.sleep(300);
				new GetNewsLikeDataTask(item.getNews_id()).execute();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void advertisment() {
		webView.setWebViewClient(new MyBrowser());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadsImagesAutomatically(true);
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		webView.loadUrl(Constant.ADVERTISEMENT_URL);
		Layout_WebView.setVisibility(View.VISIBLE);
	}

	/**
	 * Returning true after loading the URL keeps every followed link inside the same WebView; the
	 * other two callbacks only hand on to the base class.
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
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}
	
	private void initLoader() {
		// Shows a placeholder while loading, caches in memory and on disk, follows EXIF
		// orientation and decodes to RGB_565, two bytes per pixel instead of four.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.gm_new_def)
				.cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	/**
	 * Posts VToken, NewsId and TopCount "1" as a form to BASE_URL + "GetRelatedNews" and fills the
	 * related-news list from the JSON array returned.
	 */
	protected class GetRelatedNewsDataTask extends AsyncTask<Void, Void, Void> {
		String resultString = "", newsID = "";
		public GetRelatedNewsDataTask(String newsID) {
			this.newsID=newsID;
		}
		
		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			nameValuePairs.add(new BasicNameValuePair("TopCount", "1"));

			try {
				// HttpClient
				HttpClient httpClient = new DefaultHttpClient();
				// HttpPost
				HttpPost httppost = new HttpPost(Constant.BASE_URL+ "GetRelatedNews");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Getting Json response from HTTP request
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)	{
					sb.append(line);			
				}
				is.close();
				// After an exception resultString stays "", so onPostExecute still runs its
				// parsing step.
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection "+e.toString());			
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultString != null) {
				Gson gson = new Gson();
				
				Type type = new TypeToken<ArrayList<RelatedNews>>() {
				}.getType();
				// Gson returns null for empty input, so a failed request falls into the branch
				// that shows "no related news found".
				relatedNewsArray = gson.fromJson(resultString, type);
				
				
				if(relatedNewsArray != null && relatedNewsArray.size() > 0) {
					// A new adapter each time replaces whatever list an earlier tap had shown.
					RelatedNewsAdapter adapter = new RelatedNewsAdapter(getActivity(), relatedNewsArray);
					listView_RelatedNews.setAdapter(adapter);
					adapter.notifyDataSetChanged();

					pb.setVisibility(View.GONE);
					layout_RelatedNews.setVisibility(View.VISIBLE);
					listView_RelatedNews.setFocusable(false);
					tv_NoRelatedNewsFound.setVisibility(View.GONE);
					listView_RelatedNews.setVisibility(View.VISIBLE);
				} else {
					toast.show(mContext.getResources().getString(R.string.No_related_news_found), Toast.LENGTH_LONG);
					pb.setVisibility(View.GONE);
					tv_NoRelatedNewsFound.setVisibility(View.VISIBLE);
					listView_RelatedNews.setVisibility(View.GONE);
					layout_RelatedNews.setVisibility(View.GONE);
				}
			}else{
				pb.setVisibility(View.GONE);
			}
		super.onPostExecute(result);
		}
	}
	
	/**
	 * Sends a like or dislike as a raw form body over HttpURLConnection to BASE_URL, with the
	 * blocking progress dialog shown from start to end.
	 */
	private class AddNewsRating extends AsyncTask<Void, Void, Void> {
		String getStatus, action, newsID="",vote="";
		JSONObject jsonObject,data = null;
		JSONArray jsonArray = null;
		String resultString = "";

		public AddNewsRating(String action, String newsID, String vote) {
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
			// Carries the action name, the fixed WSParam and device id, the news id as EntityId
			// and the vote as ThumbsUpType.
			String urlParameters = "Action=" + action + "&WSParam="
					+ Constant.WsParam + "&DeviceId=" + Constant.device_id
					+ "&EntityId=" + newsID + "&ThumbsUpType=" + vote;
			System.out.println("Action=Like or dislike news  urlParameters== Action=" + action
					+ "&EntityId=" + newsID + "&ThumbsUpType=" + vote);
			try {
				HttpURLConnection connection = (HttpURLConnection) (new URL(url)
						.openConnection());
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream dataOutputStream = new DataOutputStream(
						connection.getOutputStream());
				dataOutputStream.writeBytes(urlParameters);
				dataOutputStream.flush();
				dataOutputStream.close();

				// On any code other than 200 getStatus stays null and the response is not read.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					connection.disconnect();
					String response = sb.toString();
					System.out.println("Action=Like or dislike news Response== "+response+"");
					jsonObject = new JSONObject(response);
					getStatus = jsonObject.getString("status");
				} 		
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			// The status is only logged; the screen was already updated by the click handler
			// whatever the result.
			if ("true".equalsIgnoreCase(getStatus)) {
				System.out.println("---Submitted like dislike---");
			}
			super.onPostExecute(result);
		}
	}

	/**
	 * Fetches the like, dislike and comment counts of a particular news item
	 */
	protected class GetNewsLikeDataTask extends AsyncTask<Void, Void, Void> {
		String resultString = "",newsID="";
		public GetNewsLikeDataTask(String newsID) {
			this.newsID=newsID;
		}

		@Override
		protected void onPreExecute() {
			pb2.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Posts VToken and NewsId as a form to getNewsCommentAndLikeDisLikeCount and parses
			// the reply into a CommentLikeCount.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken",Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			try {
				String URL_GetNewsLikeData=Constant.BASE_URL + "getNewsCommentAndLikeDisLikeCount";
				System.out.println(URL_GetNewsLikeData);
				System.out.println("NewsId=" + newsID);
				// HttpClient
				HttpClient httpClient = new DefaultHttpClient();
				// HttpPost
				HttpPost httppost = new HttpPost(URL_GetNewsLikeData);
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Getting Json response from HTTP request
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line);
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
			pb2.setVisibility(View.GONE);
			if (resultString != null) {
				Gson gson = new Gson();
				Type type = new TypeToken<CommentLikeCount>() {}.getType();
				// Saving likeData here is what lets the vote handlers show server count plus one
				// instead of the fallback counter.
				likeData = gson.fromJson(resultString, type);
				
				// The runnable is queued on the bar's view and runs after the hide below; counts
				// of 999 or more show "999+", so 1500 shows "999+" and 998 shows "998".
				pb2.post(new Runnable() {
					@Override
					public void run() {			
						if(likeData!=null){
							// Result is compared without case, and the three counts must be
							// numeric strings for parseInt.
							if(likeData.getResult().equalsIgnoreCase("Success")){
								// These locals shadow the fields, so the fallback counters used by
								// the vote handlers are not changed here.
								int likeCount = Integer.parseInt(likeData.getThumbsUpCount());
								int dislikeCount = Integer.parseInt(likeData.getThumbsDownCount());
								int commentCount = Integer.parseInt(likeData.getComment_count());
								if(likeCount<999){
									tv_LikeNewsCount.setText(""+likeCount);
								}else{
									tv_LikeNewsCount.setText("999"+"+");
								}
								if(dislikeCount<999){
									tv_DisLikeNewsCount.setText(""+dislikeCount);
								}else{
									tv_DisLikeNewsCount.setText("999"+"+");
								}
								if(commentCount<999){
									tv_CommentsCount.setText(""+commentCount);
								}else{
									tv_CommentsCount.setText("999"+"+");
								}
								pb2.setVisibility(View.GONE);
							}else{
								Log.d("LikeCommentsResult", "No Result Found/ false");
							}
						}else{
							pb2.setVisibility(View.GONE);
						}
					}
				
				});
				pb2.setVisibility(View.GONE);
				
			}
			super.onPostExecute(result);
		}
	}
	
	/**
	 * Posts VToken and NewsId to BASE_URL + "GetNewsDetailsHTML" and opens the returned item in
	 * the landing detail activity; the caller shows the progress dialog before execute.
	 */
	protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {
		String newsID="",resultString="";
		public GetNewsDataTask(String newsID) {
			this.newsID=newsID;
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
			try {
				// HttpClient
				HttpClient httpClient = new DefaultHttpClient();
				// HttpPost
				HttpPost httppost = new HttpPost(Constant.BASE_URL+ "GetNewsDetailsHTML");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// Getting Json response from HTTP request
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null)	{
					sb.append(line);			
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection "+e.toString());			
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultString != null) {
				try {
					// Takes the "NewsData" object out of the response; if that fails, the whole
					// response is given to Gson unchanged.
					resultString = new JSONObject(resultString).getJSONObject("NewsData").toString();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				Gson gson = new Gson();
				
				Type type = new TypeToken<NewsItem>() {}.getType();
				NewsItem relatedNews = gson.fromJson(resultString, type);
				
				
				if(relatedNews != null) {
					try{
						progress.cancel();
						// From here item is the opened news, so handlers on this page that read
						// item use its id.
						item=relatedNews;
						Intent intent = new Intent(getActivity(),ActivityDetailNewsForLanding.class);
						intent.putExtra("NewsItem",item);
						getActivity().startActivity(intent);
					}catch(Throwable e){
						e.printStackTrace();
					}
				} else {
					// With nothing to open, the progress is dismissed and a no-result toast is
					// shown.
					progress.cancel();
					toast.show(getActivity().getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
				}
				super.onPostExecute(result);
			}
		}
	}
}
