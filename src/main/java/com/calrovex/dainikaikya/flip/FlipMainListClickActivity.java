/*
 * Shows news stories as flippable pages, one story or ad banner per page, with reading tools,
 * voting, comments, bookmarks and sharing on each page. onCreate copies the list held in
 * PassingNewsObjects into an adapter, and the first onResume then does one of three things: it
 * fetches stories when the list is empty, shows the page from the "Position" extra, or, when
 * offline, rebuilds the list from the local database. Flipping to the last page starts
 * GetAllNewsLoadMore, which posts to Constant.BASE_URL and passes the parsed items to SaveNews for
 * storage. SaveNews then calls getOldNews, which reloads the whole list from the database, inserts
 * ad placeholders and builds a new adapter. Votes, bookmarks, night mode and text size live in the
 * shared preferences named by Constant.APP_PREF_NAME, and every getView call reads them again.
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

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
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

/**
 * The fields below are shared by the lifecycle methods, the adapter's click listeners and the
 * AsyncTask callbacks, which all run on the main thread. Only the doInBackground bodies run
 * elsewhere. Of those, SaveNews uses the shared dbHelper, and the two network tasks use only their
 * own fields and the Constant values.
 */
public class FlipMainListClickActivity extends AppCompatActivity {
    FlipView flip_view;
    ImageView imgHome;
    /**
     * Holds the stories plus ad placeholder items. getOldNews points this field at a new list from
     * the database. Each MyBaseAdapter keeps the list it was built with, so a reload has to create
     * a new adapter; calling notifyDataSetChanged on the old one would not show the new list.
     */
    ArrayList<NewsItem> newsArrayList = new ArrayList<>();
    boolean isSeekbarVisible = false;
    /**
     * step, max and min define the text-size seek bar. It gets (max - min) / step positions, and
     * position p maps to a size of min + p * step points.
     */
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;
    /**
     * One activity-wide flag rather than one per page. Each getView sets it from the vote state of
     * the story it binds, and a successful vote click sets it to true. At any click it therefore
     * holds the value left by the most recent bind or vote.
     */
    boolean isLikeDisLikeClick = false;
    private Context mContext = null;
    private CharSequence titleText = "Home";
    private boolean isPulled = false;
    private DataBaseHelper dbHelper = null;
    /**
     * Passed unchanged to the list and detail fragments in viewType; nothing else in this class
     * reads it.
     */
    private String SID = "999";
    /**
     * Sent as NewsDate in the load-more request. The flip listener fills it from the last real
     * story before each fetch. It stays empty for the fetch onResume starts when no stories were
     * passed in.
     */
    private String lastNewsTimeStamp = "";
    private LayoutInflater mInflater = null;
    /**
     * Night-mode flag. init reads it from KEY_NightMode, and every getView reads it again, so a
     * change saved on one page shows on all pages after the next rebind.
     */
    private boolean isBlack = false;
    private SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    private int textSize = Constant.defFont;
    /**
     * Page index to show after the list is rebuilt. It starts as the "Position" extra. Just before
     * a load-more it is moved to the last index, so when getOldNews builds the new adapter the
     * reader lands back on the page where the fetch began.
     */
    private int CurruntPos = 0;
    /**
     * Item count that the flip listener compares with Constant.RecordPerSection and with the
     * flipped position. onCreate sets it from the passed list without ads; getOldNews sets it
     * again after inserting ad placeholders.
     */
    private int dataSize = 0;
    private MyBaseAdapter adapter = null;
    private final ArrayList<AdView> adViews = new ArrayList<>();
    /**
     * strLikeData, disLikeData and favorateData are comma-terminated news ID lists read from the
     * "strLikeData", "disLikeData" and "Favorate" preferences. An ID counts as present when the
     * list contains the ID followed by a comma: for example, "12,45," holds 45.
     */
    private String strLikeData = "";
    private String disLikeData = "";
    private String favorateData = "";
    private CustomProgress progress;
    private NetworkManager network;
    /**
     * Cleared when the server returns no items, when the response fails Gson parsing, when the
     * response is empty, or when dataSize has reached RecordPerSection. Once it is false, no later
     * flip starts a fetch for this activity instance.
     */
    private boolean isLoadMore = true;
    private CustomToast toast;
    String tagname = "";
    /**
     * Set in onCreate and cleared by the first onResume. The initial load therefore runs once per
     * creation, not each time the user comes back from the comment, detail or video screens this
     * activity opens.
     */
    boolean isFirstTime = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flipmainlistclick);
        isFirstTime = true;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        mContext = FlipMainListClickActivity.this;
        System.out.println("Array Size --> newsArrayList " + PassingNewsObjects.arrayListNewsStatic.size());
        flip_view = (FlipView) findViewById(R.id.flip_view);
        flip_view.setEnabled(true);
        // init has to run before the adapter is created below, because the MyBaseAdapter
        // constructor calls dbHelper. It also has to run before any flip, because the flip
        // listener uses network and toast, which init creates.
        init();
        //---Set Array for Flipview---
        newsArrayList = new ArrayList<>();
        // The items go into a new list, so when getOldNews calls clear() it empties this copy and
        // not PassingNewsObjects.arrayListNewsStatic.
        if (PassingNewsObjects.arrayListNewsStatic != null) {
            newsArrayList.addAll(PassingNewsObjects.arrayListNewsStatic);
        }
        adapter = new MyBaseAdapter(mContext, newsArrayList);
        flip_view.setAdapter(adapter);
        dataSize = newsArrayList.size();
        // Only stored here. flipTo runs in onResume after its 200 ms delay, when the adapter is
        // already attached.
        CurruntPos = getIntent().getIntExtra("Position", 0);
        System.out.println("CurruntPos 4 = " + CurruntPos);
        // Title order: the "tagname" extra if present, otherwise "Home"; then
        // "tagNameToForActionbarTitle", checked last, overrides either. With no extras at all none
        // of these calls runs. Html.fromHtml with a font tag is what colours the title white.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("tagname")) {
                tagname = getIntent().getStringExtra("tagname");
                // Changing ActionBar title
                getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>" + tagname + "</font>"));

            } else {
                getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>" + titleText + "</font>"));
            }
            if (getIntent().getExtras().containsKey("tagNameToForActionbarTitle")) {
                String tagNameToForActionbarTitle = getIntent().getStringExtra("tagNameToForActionbarTitle");
                getSupportActionBar().setTitle(Html.fromHtml("<font color='" + "#ffffff" + "'>" + tagNameToForActionbarTitle + "</font>"));
            }
        }
        // Load-more trigger. Example: with dataSize 20 and RecordPerSection above 20, flipping to
        // position 19 starts a fetch, while flips to earlier pages do nothing. When dataSize is at
        // or above RecordPerSection, the first flip while online clears isLoadMore for good. When
        // offline, every flip shows the No_Network toast.
        flip_view.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                if (isLoadMore) {
                    if (network.isConnectedToInternet()) {
                        if (dataSize < Constant.RecordPerSection) {
                            if (dataSize - 1 == position) {
                                System.out.println("CurruntPos 3 = " + CurruntPos);
                                // Moves the return page to the last index, so that once SaveNews
                                // and getOldNews rebuild the adapter, the view reopens where the
                                // reader was and the new stories follow it.
                                CurruntPos = newsArrayList.size() - 1;
                                // If the last page is an ad placeholder, the timestamp is taken
                                // from the story just before it. Otherwise it comes from the
                                // list's final item.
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
                        toast.show(mContext.getResources().getString(R.string.No_Network), 1);
                    }
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirstTime) {
            isFirstTime = false;
            Handler handler = new Handler();
            // The progress dialog is shown before the runnable is posted, so it stays visible
            // through the 200 ms delay and the load that follows. Each branch of the runnable, or
            // the tasks it starts, cancels the dialog.
            progress.show();
            handler.postDelayed(new Runnable() {
                public void run() {
                    NetworkManager network = new NetworkManager(mContext);
                    if (network.isConnectedToInternet()) {
                        // No stories were passed in, so a fetch runs with an empty
                        // lastNewsTimeStamp. Because the list is empty, GetAllNewsLoadMore passes
                        // isFirstCall true to SaveNews.
                        if (newsArrayList.size() <= 0) {
                            System.out.println("in !!!!  1");
                            new GetAllNewsLoadMore().execute();
                        } else if (flip_view != null) {
                            System.out.println("in !!!!@  2");
                            System.out.println("@# newsArrayList size = " + newsArrayList.size() + " positio = " + CurruntPos);
                            // The flip comes first so the requested page is current, then
                            // notifyDataSetChanged rebinds the pages. Here the progress dialog is
                            // closed directly, because no task runs on this path.
                            flip_view.flipTo(CurruntPos);
                            adapter.notifyDataSetChanged();
                            if (progress.isShowing()) {
                                System.out.println("progress.cancel 99");
                                progress.cancel();
                            }
                        }
                    } else {
                        System.out.println("in !!!!  3");
                        // When offline, the pages are rebuilt from the stories kept in the
                        // database, replacing whatever list was passed in.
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
        ImageLoader.getInstance().setDefaultLoadingListener(null);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The overridePendingTransition call
        // after it replaces the default exit animation with the left slide used by the home
        // button.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes with the same slide as Back. The list and detail items switch the
        // view through viewType. The flip item only shows a toast, because this screen is already
        // the flip view.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            case R.id.action_subNewsList:
                viewType(1);
                break;
            case R.id.action_subNewsFlipView:
                toast.show("FlipView Selected", 1);
                break;
            case R.id.action_subNewsDetail:
                viewType(3);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    private void viewType(int id) {
        // Saves the chosen view type under KEY_VIEW_TYPE with commit, which writes synchronously,
        // and then puts the matching fragment into frame_container with the current list and SID.
        // Any id other than 1 or 3 changes nothing.
        SharedPreferences.Editor editor = appSharedPref.edit();
        switch (id) {
            case 1:
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();
                FlipMainInListFragment flipListFrag = new FlipMainInListFragment(this, newsArrayList, SID);
                FragmentTransaction transaction1 = getSupportFragmentManager().beginTransaction();
                transaction1.replace(R.id.frame_container, flipListFrag);
                transaction1.commit();
                break;

            case 3:
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragment flipDetailFrag = new FlipMainInDetailFragment(mContext, newsArrayList, SID);
                FragmentTransaction transaction3 = getSupportFragmentManager().beginTransaction();
                transaction3.replace(R.id.frame_container, flipDetailFrag, "Section");
                transaction3.commit();
                break;
            default:
                break;
        }
    }

    /*
    * Sets up the helpers, preferences and the database
    * */

    private void init() {
        toast = new CustomToast(mContext);
        progress = new CustomProgress(FlipMainListClickActivity.this);
        // The preferences opened here are the same file that the adapter reads and writes for
        // votes, bookmarks, night mode and text size.
        appSharedPref = getSharedPreferences(MY_PREFS_NAME, mContext.MODE_PRIVATE);
        isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
        //---Image Views
        imgHome = (ImageView) findViewById(R.id.ffm_imgGoTop);
        network = new NetworkManager(mContext);
        // Opens and closes the database once at startup. A failure is only printed, so execution
        // continues and the next dbHelper call runs against the same helper.
        try {
            dbHelper = new DataBaseHelper(mContext);
            dbHelper.openDataBase();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        System.out.println("--onSaveInstanceState--saved data-----");
        // Drop the saved state so nothing is restored on recreation
        savedInstanceState.clear();
    }

    /**
     * Rebuilds the pages from the database. It is called from onResume when offline and from
     * SaveNews.onPostExecute after a fetch. It waits 500 ms on the calling thread and then runs
     * the rebuild through runOnUiThread. Both callers are already on the main thread, so the
     * rebuild runs straight away once the wait ends.
     */
    private void getOldNews() {
        System.out.println("CurruntPos 2 -InGetOldNews-----" + CurruntPos);
        try {
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // clear() also empties the list the current adapter is showing, because the
                // adapter keeps the reference it was given. The field is then pointed at the list
                // the database returns.
                newsArrayList.clear();
                dbHelper.openDataBase();
                newsArrayList = dbHelper.getMainPageNewsList();
                dbHelper.close();
                if (newsArrayList != null && newsArrayList.size() > 0) {
                    String viewType = appSharedPref.getString(Constant.KEY_VIEW_TYPE, "");
                    System.out.println("SectionViewType " + viewType);
                    // Inserts a placeholder at index i and moves forward pos indices in the list,
                    // which grows with each insert. Example with pos 3 and 7 stories: an ad goes
                    // in at 3 (size 8), then at 6 (size 9), and the loop stops at 9. The pages are
                    // then three stories, an ad, two stories, an ad, two stories. A pos of 0
                    // inserts nothing.
                    int pos = Constant.No_Of_Data_Btwn_Ads;
                    if (pos != 0) {
                        //---Insert an ad placeholder after every pos items
                        for (int i = pos; i < newsArrayList.size(); i = i + pos) {
                            newsArrayList.add(i, new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet));
                            System.out.println(" pos= " + i + " ");
                        }
                    }
                    // This count includes the ad placeholders, so the flip listener's last-page
                    // test matches the adapter's real last index.
                    dataSize = newsArrayList.size();
                    System.out.println("Now Total Size news : " + newsArrayList.size());
                    // A new adapter is needed because the field now refers to a different list
                    // object than the one the old adapter holds.
                    adapter = new MyBaseAdapter(mContext, newsArrayList);
                    flip_view.setAdapter(adapter);
                    System.out.println("CurruntPos 1 = " + CurruntPos + "  size==" + dataSize);
                    System.out.println("11 newsarraylist size= " + newsArrayList.size() + " adapterWrapper size=" + adapter.getCount() + " CurruntPos=" + CurruntPos);
                    flip_view.flipTo(CurruntPos);
                    adapter.notifyDataSetChanged();
                    if (progress.isShowing()) {
                        System.out.println("progress.cancel1");
                        progress.cancel();
                    }
                } else {
                    // When the database has nothing, the dialog closes and a No_result_found toast
                    // appears. The flip view keeps its old adapter, whose list was emptied by the
                    // clear() above.
                    if (progress.isShowing()) {
                        System.out.println("progress.cancel 6");
                        progress.cancel();
                    }
                    System.out.println("---NewsArrayList Null or Size 0---");
                    toast.show(mContext.getResources().getString(R.string.No_result_found), 1);
                }
            }
        });
    }

    /**
     * A new holder is made on every getView call and captured by that page's listeners. Each
     * listener therefore changes only the widgets of the page it was attached to. It is never
     * stored with setTag.
     */
    private class ViewHolder {
        public LinearLayout parentLayout;
        public TextView tvTitle, tv_RelatedNews, tv_seekSize, tv_ImageCount, tvNewsData, tvCommentCount, tvLikeCount, tvDislikeCount, tv_ReadMore;
        public ImageView img_NewsImage, imgTextSizer, imgComment, img_Like, img_Dislike,
                img_Share, img_DayNight, img_Star, img_VideoView, ffm_imgGoTop;
        public LinearLayout layoutWebView, ll_ads, fm_cmnt;
        public SeekBar seekBar;
        public LinearLayout layoutSeekBar;
        public ImageView img_CloseSeekBarView, Image_Floating;
        public RelativeLayout multiImageLayout;
    }

    /*
    * Custom Adapter Class
    * */
    private class MyBaseAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private DisplayImageOptions options;
        /**
         * Shadows the activity's field of the same name. Inside the adapter and all its listeners,
         * newsArrayList means the list given to the constructor.
         */
        private ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
        private ImageLoader imageLoader;
        /**
         * imgPathList and the three counts are scratch values that each bind overwrites; they do
         * not keep anything for a particular page.
         */
        List<String> imgPathList = null;
        int likeCount = 0,
                dislikeCount = 0,
                commentCount = 0;

        private MyBaseAdapter(final Context context, ArrayList<NewsItem> newsArrayList) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            this.newsArrayList = newsArrayList;

            // One set of options for every image on these pages: a placeholder while loading,
            // memory and disk caching, EXIF rotation, and RGB_565 decoding, which uses 2 bytes per
            // pixel instead of the 4 used by ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // dbHelper must already exist when an adapter is built, which is why onCreate calls
            // init first.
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
            // Positions double as ids, so an id only identifies a page within the current adapter.
            return position;
        }

        @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            // convertView is ignored and a new layout is inflated on every call. No widgets or
            // listeners carry over between pages.
            convertView = inflater.inflate(R.layout.child_main_news_item_flip, null);
            //---Linear Layout parent
            holder.parentLayout = (LinearLayout) convertView
                    .findViewById(R.id.cmnif_LayoutNewsContener);
            holder.ll_ads = (LinearLayout) convertView
                    .findViewById(R.id.ll_ads);
            // An ad placeholder is recognised by a title equal to Constant.isAdevrtisemnet,
            // ignoring case. It hides the story container and adds a new full-banner AdView to
            // ll_ads, so every rebind of this page sends a new ad request. Only parentLayout and
            // ll_ads are looked up on this path; the method returns without touching any other
            // holder field.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                holder.parentLayout.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);

                AdView mAdView = new AdView(FlipMainListClickActivity.this);
                mAdView.setAdUnitId(getString(R.string.banner_home_footer));
                mAdView.setAdSize(AdSize.FULL_BANNER);
                holder.ll_ads.addView(mAdView);
                adViews.add(mAdView);
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                // Start loading the ad in the background.
                mAdView.loadAd(adRequest);
            } else {
                holder.ll_ads.setVisibility(View.GONE);
                holder.parentLayout.setVisibility(View.VISIBLE);

                //----Text Views---_
                holder.tvTitle = (TextView) convertView
                        .findViewById(R.id.cmnif_TV_Title);
                holder.ffm_imgGoTop = (ImageView) convertView
                        .findViewById(R.id.ffm_imgGoTop);
                holder.tvNewsData = (TextView) convertView
                        .findViewById(R.id.cmnif_TV_NewsDetail);
                holder.img_NewsImage = (ImageView) convertView
                        .findViewById(R.id.cmnif_Img_NewsImage);
                holder.parentLayout = (LinearLayout) convertView
                        .findViewById(R.id.cmnif_LayoutNewsContener);
                holder.multiImageLayout = (RelativeLayout) convertView
                        .findViewById(R.id.cmnif_multiImageLayout);
                holder.imgComment = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_Comments);
                holder.fm_cmnt = (LinearLayout) convertView
                        .findViewById(R.id.fm_cmnt);
                //---Image View
                holder.imgTextSizer = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_FontSizer);
                holder.img_Like = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_LikeNews);
                holder.img_Dislike = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_DisLikeNews);
                holder.img_Share = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_Share);
                holder.img_DayNight = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_DayNight);
                //---Count Layout----
                holder.img_Star = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_Star);
                holder.tvCommentCount = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_CommentsCount);
                holder.tvLikeCount = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_LikeNewsCount);
                holder.tvDislikeCount = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_DisLikeNewsCount);
                holder.tv_RelatedNews = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_RelatedNews);
                holder.layoutSeekBar = (LinearLayout) convertView
                        .findViewById(R.id.cmnif_LayoutSeekBar);
                holder.seekBar = (SeekBar) convertView.findViewById(R.id.cmnif_seekBar);
                holder.img_CloseSeekBarView = (ImageView) convertView
                        .findViewById(R.id.cmnif_img_CloseSeekView);
                holder.tv_seekSize = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_seekSize);
                holder.layoutWebView = (LinearLayout) convertView
                        .findViewById(R.id.cmnif_layout_WebVideo);
                holder.img_VideoView = (ImageView) convertView
                        .findViewById(R.id.cmnif_imgVideo);
                holder.tv_ImageCount = (TextView) convertView
                        .findViewById(R.id.cmnif_tv_ImgCount);
                holder.tv_ReadMore = (TextView) convertView
                        .findViewById(R.id.cmnif_TV_NewsReadMore);
                holder.Image_Floating = (ImageView) convertView
                        .findViewById(R.id.Image_Floating);

                //---Call on Single Imageview---
                String newsTitleImage = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
                // The story thumbnail is loaded up front for every story. The video and image
                // branches below either hide this view or load the thumbnail again.
                holder.img_NewsImage.setVisibility(View.VISIBLE);
                holder.tv_ImageCount.setVisibility(View.GONE);
                imageLoader = ImageLoader.getInstance();
                System.out.println("ForLoader: 2 flipmaininlistclickActivity position=" + position + newsTitleImage);
                imageLoader.displayImage(newsTitleImage, holder.img_NewsImage, options);
                //---Language Based Fonts---
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.apply(mContext,
                            holder.tvTitle);
                    FontsSet.PROXIMANOVANORMAL.apply(mContext,
                            holder.tvNewsData);
                    FontsSet.PROXIMANOVANORMAL.apply(mContext,
                            holder.tv_seekSize);
                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext,
                            holder.tvTitle);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext,
                            holder.tvNewsData);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext,
                            holder.tv_seekSize);
                }
                // The go-to-top button is wired only from index 6, the seventh page, onward.
                // Pressing it flips straight to page 0.
                if (position > 5) {
                    holder.ffm_imgGoTop.setVisibility(View.VISIBLE);
                    holder.ffm_imgGoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flip_view.flipTo(0);
                        }
                    });
                }
                //---Check For Video
                if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
                    System.out.println("@@@ 1 " + position);
                    holder.img_NewsImage.setVisibility(View.GONE);

                    holder.img_NewsImage.setVisibility(View.GONE);
                    holder.tv_ImageCount.setVisibility(View.GONE);
                    holder.layoutWebView.setVisibility(View.VISIBLE);
                    holder.img_VideoView
                            .setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // The video screen receives the first entry of getNews_images
                                    // as its URL, along with the story's title and id.
                                    String url = newsArrayList.get(position)
                                            .getNews_images().get(0);
                                    Intent intent = new Intent(mContext,
                                            ActivityVideoView.class);
                                    intent.putExtra("URL", url);
                                    intent.putExtra("Title",
                                            newsArrayList.get(position).getNews_title());
                                    intent.putExtra("NewsID",
                                            newsArrayList.get(position)
                                                    .getNews_id());
                                    startActivity(intent);
                                }
                            });
                    // When the thumbnail URL does not contain "nothumb", the thumbnail is loaded.
                    // Otherwise the image is hidden and the play button is resized. The height and
                    // width set after setLayoutParams replace MATCH_PARENT, so the button ends up
                    // 150 by 150 pixels with a 150-pixel top margin.
                    if (!newsArrayList.get(position).getNews_thum_url()
                            .contains("nothumb")) {
                        System.out.println("@@@ 2 " + position);
                        //---Call on Single Imageview---
                        String videoThumbImage = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
                        holder.img_NewsImage.setVisibility(View.VISIBLE);
                        holder.tv_ImageCount.setVisibility(View.GONE);
                        imageLoader = ImageLoader.getInstance();
                        System.out.println("ForLoader: 1flipmaininlistclickActivity position=" + position + videoThumbImage);
                        imageLoader.displayImage(videoThumbImage, holder.img_NewsImage, options);
                    } else {
                        System.out.println("@@@ 3 " + position);
                        holder.img_NewsImage.setVisibility(View.GONE);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);
                        if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
                            System.out.println("@@@ 4 " + position);
                            int pading_L = 20, pading_T = 150, pading_R = 20, pading_B = 20;
                            params.setMargins(pading_L, pading_T, pading_R, pading_B);
                            params.gravity = Gravity.CENTER_VERTICAL;
                            params.gravity = Gravity.CENTER_HORIZONTAL;
                            holder.img_VideoView.setLayoutParams(params);
                            holder.img_VideoView.getLayoutParams().height = 150;
                            holder.img_VideoView.getLayoutParams().width = 150;
                        } else {
                            System.out.println("@@@ 5 " + position);
                            int pading_L = 10, pading_T = 20, pading_R = 10, pading_B = 10;
                            params.setMargins(pading_L, pading_T, pading_R, pading_B);
                            params.gravity = Gravity.TOP;
                            params.gravity = Gravity.RIGHT;
                            holder.img_VideoView.setLayoutParams(params);
                            holder.img_VideoView.getLayoutParams().height = 100;
                            holder.img_VideoView.getLayoutParams().width = 100;
                        }
                        System.out.println("@@@ 6 " + position);
                    }
                    System.out.println("@@@ 7 " + position);
                } else {
                    //---Check For Images
                    System.out.println("@@@ 8 " + position);
                    holder.img_VideoView.setVisibility(View.GONE);
                    holder.layoutWebView.setVisibility(View.GONE);
                    // Same "nothumb" test as for video. A story without a thumbnail hides its
                    // image and shows no image count.
                    if (!newsArrayList.get(position).getNews_thum_url()
                            .contains("nothumb")) {
                        System.out.println("@@@ 9 " + position);
                        //---Count Images
                        imgPathList = newsArrayList.get(position)
                                .getNews_images();
                        if (imgPathList != null && imgPathList.size() > 0) {
                            System.out.println("@@@ 10 " + position);
                            //---Check If Only 1 Image is there then set Imageview---
                            if (imgPathList != null && imgPathList.size() == 1) {
                                System.out.println("@@@ 11 " + position);
                                String url0 = imgPathList.get(0);
                                // A single URL that is empty, contains "nothumb", is a data: URI,
                                // or starts with one of the listed video-site embed prefixes is
                                // not shown as a picture. The image and the count badge are both
                                // hidden.
                                if (url0.equals("")
                                        || url0.contains("nothumb")
                                        || url0.startsWith("data:")
                                        || url0.startsWith("https://www.youtube.com")
                                        || url0.contains("https://www.facebook.com/plugins/video.php?")) {
                                    System.out.println("@@@ 14 " + position);
                                    holder.img_NewsImage
                                            .setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                } else {
                                    System.out.println("@@@ 12" + position);
                                    //---Call on Single Imageview---
                                    String singleImage = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
                                    // The image shown is the story's thumbnail URL, not url0. url0
                                    // only decides whether anything is shown.
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                    imageLoader = ImageLoader.getInstance();
                                    System.out.println("ForLoader: 2 flipmaininlistclickActivity position=" + position + singleImage);
                                    imageLoader.displayImage(singleImage, holder.img_NewsImage, options);
                                    // The listener is set as the default on the shared ImageLoader
                                    // instance. It therefore applies to every later displayImage
                                    // call that has no listener of its own, not only this one, and
                                    // each bind replaces it. All it does is log.
                                    imageLoader.setDefaultLoadingListener(new ImageLoadingListener() {
                                        @Override
                                        public void onLoadingStarted(String s, View view) {
                                            System.out.println("position=" + position + "onLoadingStarted");
                                        }

                                        @Override
                                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                                            System.out.println("position=" + position + "onLoadingFailed");
                                        }

                                        @Override
                                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                            System.out.println("position=" + position + "onLoadingComplete");
                                        }

                                        @Override
                                        public void onLoadingCancelled(String s, View view) {
                                            System.out.println("position=" + position + "onLoadingCancelled");
                                        }
                                    });

                                    System.out.println("@@@ 13 " + position);
                                }
                                System.out.println("@@@ 15 " + position);
                            } else if (imgPathList != null
                                    && imgPathList.size() > 1) {
                                if (!imgPathList.equals("")) {
                                    System.out.println("@@@ 16 " + position);
                                    String url0 = imgPathList.get(0);
                                    String multiImage = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                    holder.multiImageLayout.setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.VISIBLE);
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);
                                    holder.tv_ImageCount.setVisibility(View.VISIBLE);
                                    // The badge shows the number of image entries; for example,
                                    // four entries show "4". The view itself shows the thumbnail.
                                    holder.tv_ImageCount.setText(String
                                            .valueOf(imgPathList.size()));
                                    //---Call on Single Imageview---
                                    imageLoader = ImageLoader.getInstance();
                                    System.out.println("ForLoader: 3 flipmaininlistclickActivity position=" + position + multiImage);
                                    imageLoader.displayImage(multiImage, holder.img_NewsImage, options);
                                } else {
                                    System.out.println("@@@ 17 " + position);
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    } else {
                        System.out.println("@@@ 18 " + position);
                        holder.img_NewsImage.setVisibility(View.GONE);
                    }
                }
                // The floating button opens a small menu dialog for this page: bookmark, share,
                // text size, related news and night mode. Each option closes the dialog before it
                // acts.
                holder.Image_Floating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_context_menu);

                        LinearLayout layout_FontSize = (LinearLayout) dialog
                                .findViewById(R.id.layout_FontSize);
                        LinearLayout layout_MarkAsFav = (LinearLayout) dialog
                                .findViewById(R.id.layout_MarkAsFav);
                        LinearLayout layout_RelatedNews = (LinearLayout) dialog
                                .findViewById(R.id.layout_RelatedNews);
                        LinearLayout layout_NightMode = (LinearLayout) dialog
                                .findViewById(R.id.layout_NightMode);
                        LinearLayout layout_Share = (LinearLayout) dialog
                                .findViewById(R.id.layout_Share);
                        final ImageView image_Fav = (ImageView) dialog
                                .findViewById(R.id.image_Fav);

                        TextView txt_MarkAsFav = (TextView) dialog
                                .findViewById(R.id.txt_MarkAsFav);
                        TextView txt_LableAdjustFont = (TextView) dialog
                                .findViewById(R.id.txt_LableAdjustFont);
                        TextView txt_LabelRelatedNews = (TextView) dialog
                                .findViewById(R.id.txt_LabelRelatedNews);
                        TextView txt_NightMode = (TextView) dialog
                                .findViewById(R.id.txt_NightMode);
                        TextView txt_LabelShare = (TextView) dialog
                                .findViewById(R.id.txt_LabelShare);

                        WindowManager.LayoutParams wmlp = dialog.getWindow()
                                .getAttributes();
                        // With BOTTOM gravity, y is the offset from the bottom edge, so the menu
                        // appears at the right edge, 100 pixels above the bottom.
                        wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        wmlp.x = 0; // x position
                        wmlp.y = 100; // y position

                        //---Language Based Fonts---
                        if (Constant.LangaugeId.equals("1")) {
                            FontsSet.PROXIMANOVANORMAL.apply(context,
                                    txt_MarkAsFav);
                            FontsSet.PROXIMANOVANORMAL.apply(context,
                                    txt_LableAdjustFont);
                            FontsSet.PROXIMANOVANORMAL.apply(context,
                                    txt_LabelRelatedNews);
                            FontsSet.PROXIMANOVANORMAL.apply(context,
                                    txt_NightMode);
                            FontsSet.PROXIMANOVANORMAL.apply(context,
                                    txt_LabelShare);
                        } else {
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context,
                                    txt_MarkAsFav);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context,
                                    txt_LableAdjustFont);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context,
                                    txt_LabelRelatedNews);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context,
                                    txt_NightMode);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context,
                                    txt_LabelShare);
                        }

                        // The bookmark list is read again each time the dialog opens, so the label
                        // reflects bookmarks made on other pages since the last bind.
                        appSharedPref = getSharedPreferences(
                                MY_PREFS_NAME, mContext.MODE_PRIVATE);
                        favorateData = appSharedPref.getString("Favorate", "");
                        if (favorateData != null && favorateData.length() > 0) {
                            System.out.println("@@ fav-- 1");
                            //---Check If item is already in Favorate data
                            String currentID = newsArrayList.get(position)
                                    .getNews_id() + ",";
                            String checkID = newsArrayList.get(position)
                                    .getNews_id() + ",";
                            System.out.println("currentID= " + currentID
                                    + "  @@favorateData=" + favorateData);
                            // The label is only a hint based on the preference list. The
                            // add-or-remove decision in the click below comes from the database's
                            // favourite IDs.
                            if (("," + favorateData).contains("," + currentID)
                                    || ("," + favorateData).contains("," + checkID)) {
                                System.out.println("@@ fav-- 2");
                                image_Fav
                                        .setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill, null));
                                txt_MarkAsFav.setText("Remove bookmark");
                            } else {
                                System.out.println("@@ fav-- 3");
                                image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                                txt_MarkAsFav.setText("Add bookmark");
                            }
                        } else {
                            System.out.println("@@ fav-- 4");
                            image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                            txt_MarkAsFav.setText("Add bookmark");
                        }

                        dialog.show();
                        //---Mark as Favorate---
                        layout_MarkAsFav.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Toggles the bookmark. If the database list lacks this ID, the
                                // story is added to the database and "id," is appended to the
                                // preference. If the list has the ID, both the database row and
                                // the preference entry are removed. If the database has no
                                // favourites at all, the item is added.
                                dialog.cancel();
                                System.out.println("@@ fav-- 5" + newsArrayList.get(position).getNews_id());
                                String tempString = newsArrayList.get(
                                        position).getNews_id();
                                NewsItem item12 = newsArrayList.get(position);
                                List<String> favIDs = dbHelper
                                        .getFavorateNewsIds();
                                if (favIDs != null && favIDs.size() > 0) {
                                    System.out.println("@@ fav-- 6");
                                    if (!favIDs.contains(item12
                                            .getNews_id())) {
                                        System.out.println("@@ fav-- 7");
                                        image_Fav
                                                .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star_fill, null));
                                        dbHelper.addFavorate(item12);
                                        toast.show(getResources()
                                                .getString(
                                                        R.string.saved_favorate),
                                                1);
                                        // The appended value starts from favorateData as read when
                                        // the dialog opened. Example: "12," plus ID 45 gives
                                        // "12,45,".
                                        String tempString11 = favorateData
                                                + newsArrayList
                                                .get(position)
                                                .getNews_id()
                                                + ",";
                                        System.out.println("tempString11= "
                                                + tempString11);
                                        SharedPreferences.Editor editor1 = appSharedPref
                                                .edit();
                                        editor1.putString("Favorate",
                                                tempString11);
                                        editor1.commit();
                                    } else {
                                        System.out.println("@@ fav-- 8");
                                        // Removes "id," wherever it occurs. Example: removing 45
                                        // from "12,45," gives "12,".
                                        String tempString12 = ("," + favorateData)
                                                .replace("," + newsArrayList.get(
                                                        position)
                                                        .getNews_id()
                                                        + ",", ",").substring(1);
                                        System.out.println("tempString12= "
                                                + tempString12);
                                        SharedPreferences.Editor editor = appSharedPref
                                                .edit();
                                        editor.putString("Favorate",
                                                tempString12);
                                        editor.commit();
                                        dbHelper.deleteFavorateNews(item12
                                                .getNews_id());
                                        image_Fav
                                                .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star, null));
                                        toast.show(getResources()
                                                        .getString(
                                                                R.string.delete_favorate),
                                                1);
                                    }
                                } else {
                                    System.out.println("@@ fav-- 9");
                                    // With no favourites in the database, the preference is
                                    // rewritten to hold only this story's ID and a comma,
                                    // replacing any earlier contents.
                                    String tempString13 = tempString + ",";
                                    System.out.println("tempString13= "
                                            + tempString13);
                                    SharedPreferences.Editor editor12 = appSharedPref
                                            .edit();
                                    editor12.putString("Favorate",
                                            tempString13);
                                    editor12.commit();
                                    image_Fav
                                            .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.star_fill, null));
                                    dbHelper.addFavorate(item12);
                                    toast.show(getResources()
                                                    .getString(
                                                            R.string.saved_favorate),
                                            1);
                                }
                            }
                        });
                        //---- Share News Link----
                        layout_Share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.cancel();
                                // The shared text is the title, "- ", a newline, and
                                // Constant.URL_SHARE_NEWS followed by the news id. s stays empty
                                // only if the encoding call throws, and in that case an empty text
                                // is shared.
                                String s = "";
                                try {
                                    URLEncoder.encode(newsArrayList.get(position).getNews_title(), "UTF-8");
                                    s = newsArrayList.get(position).getNews_title() + "- " + "\n" + Constant.URL_SHARE_NEWS + newsArrayList.get(position).getNews_id();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                Intent sendIntent = new Intent();
                                sendIntent.setAction(Intent.ACTION_SEND);
                                sendIntent.setType("text/plain");
                                sendIntent.putExtra(Intent.EXTRA_TEXT, s);
                                startActivity(Intent.createChooser(sendIntent, "Share with"));
                            }
                        });

                        layout_FontSize.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                                // Shows or hides the seek bar of this page only. The visible flag
                                // is shared by all pages, though, so a toggle on one page reads
                                // the state another page left.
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

                        layout_RelatedNews.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                                NetworkManager network = new NetworkManager(mContext);
                                // Related news needs a connection. When offline, only a toast
                                // appears and the current page stays.
                                if (network.isConnectedToInternet()) {
                                    Intent intent = new Intent(mContext, RelatedNewsActivity.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                                    startActivity(intent);
                                } else {
                                    toast.show(getResources().getString(R.string.No_Network), 1);
                                }
                            }
                        });

                        layout_NightMode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                dialog.dismiss();
                                // The colours set here are replaced almost at once.
                                // notifyDataSetChanged re-runs getView, which reads KEY_NightMode
                                // again, so every page is redrawn in the colours of the newly
                                // saved mode (dark when true, white when false).
                                if (isBlack) {
                                    holder.parentLayout
                                            .setBackgroundColor(getResources()
                                                    .getColor(
                                                            R.color.black_LightDark));
                                    holder.tvTitle.setTextColor(getResources()
                                            .getColor(R.color.white));
                                    holder.tvNewsData
                                            .setTextColor(getResources()
                                                    .getColor(R.color.white));

                                    isBlack = false;
                                    SharedPreferences.Editor e = appSharedPref
                                            .edit();
                                    e.putBoolean(Constant.KEY_NightMode, false);
                                    e.commit();

                                    adapter.notifyDataSetChanged();

                                } else {

                                    holder.parentLayout
                                            .setBackgroundColor(getResources()
                                                    .getColor(R.color.white));
                                    holder.tvTitle.setTextColor(getResources()
                                            .getColor(R.color.black));
                                    holder.tvNewsData
                                            .setTextColor(getResources()
                                                    .getColor(
                                                            R.color.dark_gray));
                                    isBlack = true;

                                    SharedPreferences.Editor e = appSharedPref
                                            .edit();
                                    e.putBoolean(Constant.KEY_NightMode, true);
                                    e.commit();

                                    adapter.notifyDataSetChanged();

                                }

                            }
                        });
                    }
                });
                // The "read more" text is always hidden. A tap on the title or body opens the full
                // story instead.
                holder.tv_ReadMore.setVisibility(View.GONE);
                //---Get Like Dislike Strings
                strLikeData = appSharedPref.getString("strLikeData", "");
                disLikeData = appSharedPref.getString("disLikeData", "");
                favorateData = appSharedPref.getString("Favorate",
                        "");
                isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
                // With both vote lists empty, no story has a vote yet. Both buttons are fully
                // opaque (alpha 255) and clickable, and the server counts are shown as they are.
                if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
                    isLikeDisLikeClick = false;
                    holder.img_Dislike.setAlpha(255);
                    holder.img_Like.setAlpha(255);
                    holder.img_Like.setClickable(true);
                    holder.img_Dislike.setClickable(true);

                    holder.img_Like
                            .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                    holder.img_Dislike
                            .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                    likeCount = Integer.parseInt(newsArrayList.get(position)
                            .getThumbsUpCount());
                    dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());

                    // Counts above 999 are capped for display. For example, 1500 shows as "999+"
                    // and 42 shows as "42".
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
                } else {
                    System.out.println("SavedLikeIDs: " + strLikeData);
                    //---Check If item is already in LikeData
                    String currentID = newsArrayList.get(position)
                            .getNews_id() + ",";
                    // A liked story dims both buttons to alpha 100 of 255, makes them unclickable,
                    // shows the orange thumbs-up, and shows the stored like count plus one. For
                    // example, a stored "41" displays 42.
                    if (("," + strLikeData).contains("," + currentID)) {
                        isLikeDisLikeClick = true;
                        holder.img_Dislike.setAlpha(100);
                        holder.img_Like.setAlpha(100);
                        holder.img_Like.setClickable(false);
                        holder.img_Dislike.setClickable(false);
                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                        int CurrentCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                        holder.tvLikeCount.setText("" + (CurrentCount + 1));
                        int CurrentDisLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                        holder.tvDislikeCount.setText("" + CurrentDisLikeCount);
                    }
                    //---Check If item is already in Dislike Data

                    else if (("," + disLikeData).contains("," + newsArrayList.get(position).getNews_id() + ",")) {
                        // A disliked story gets the same treatment, mirrored: the orange
                        // thumbs-down and the stored dislike count plus one. The like count is
                        // shown as stored.
                        isLikeDisLikeClick = true;
                        holder.img_Dislike.setAlpha(100);
                        holder.img_Like.setAlpha(100);
                        holder.img_Like.setClickable(false);
                        holder.img_Dislike.setClickable(false);
                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));

                        int CurrentDisLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                        holder.tvDislikeCount.setText("" + (CurrentDisLikeCount + 1));

                        int CurrentCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                        holder.tvLikeCount.setText("" + CurrentCount);
                    } else {
                        // Other stories have been voted on but not this one, so the buttons stay
                        // active and the counts are shown as stored, with the 999+ cap.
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
                            holder.tvLikeCount.setText("" + likeCount);
                        }
                        if (dislikeCount > 999) {
                            holder.tvDislikeCount.setText("999+");
                        } else {
                            holder.tvDislikeCount.setText("" + dislikeCount);
                        }
                    }

                }
                // The comment count uses the same 999+ cap. INVISIBLE rather than GONE hides a
                // zero count but keeps its space in the layout.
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

                //---Parent Layout Background
                if (isBlack) {
                    // Colours follow isBlack as just read from preferences. Dark mode uses a dark
                    // background with white text; otherwise a white background with a black title
                    // and dark-grey body.
                    holder.parentLayout.setBackgroundColor(getResources()
                            .getColor(R.color.black_LightDark));
                    holder.tvTitle.setTextColor(mContext.getResources()
                            .getColor(R.color.white));
                    holder.tvNewsData.setTextColor(mContext.getResources()
                            .getColor(R.color.white));

                } else {
                    holder.parentLayout.setBackgroundColor(getResources()
                            .getColor(R.color.white));
                    holder.tvTitle.setTextColor(mContext.getResources()
                            .getColor(R.color.black));
                    holder.tvNewsData.setTextColor(mContext.getResources()
                            .getColor(R.color.dark_gray));

                }
                // The saved size sets the body size, the label, and a title HeadFontAdd points
                // larger. The seek bar's starting progress is textSize - min.
                textSize = appSharedPref.getInt(Constant.KEY_TextSize,
                        Constant.defFont);
                //---Set Text Size
                holder.tvNewsData.setTextSize(textSize);
                holder.tv_seekSize.setText("" + textSize);
                holder.tvTitle.setTextSize(textSize + Constant.HeadFontAdd);
                holder.seekBar.setProgress((textSize - min) / step);

                holder.tvTitle.setText(newsArrayList.get(position)
                        .getNews_title().trim());

                // Newlines are removed and "&nbsp" is replaced by a space. The body is cut to 400
                // characters when the story has a thumbnail and to 500 without one. For example, a
                // 650-character body with a thumbnail shows its first 400 characters.
                String data = newsArrayList.get(position).getNewsDescription().trim().replaceAll("\n", "").replace("&nbsp;", " ").replace("&nbsp", " ");
                if (!newsArrayList.get(position).getNews_thum_url().contains("nothumb")) {
                    if (data.length() > 400) {
                        holder.tvNewsData.setText(data.substring(0, 400));
                    } else {
                        holder.tvNewsData.setText(data);
                    }
                } else {
                    if (data.length() > 500) {
                        holder.tvNewsData.setText(data.substring(0, 500));
                    } else {
                        holder.tvNewsData.setText(data);
                    }
                }
                ViewTreeObserver vto = holder.tvNewsData
                        .getViewTreeObserver();
                // Once layout has run, the body is fitted to whole lines. Example: height 300 and
                // line height 40 give (int) 7.5 = 7, so setLines(7) is applied unless the text
                // already has 7 lines. The listener removes itself first, so it runs once per
                // bind.
                vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        TextView tv = holder.tvNewsData;
                        float lineHeight = tv.getLineHeight();
                        int lines = (int) (tv.getHeight() / lineHeight);
                        tv.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        if (tv.getLineCount() != lines) {
                            holder.tvNewsData.setLines(lines);
                        }
                    }
                });
                //---Image View Clicked
                holder.img_NewsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //---Image Array
                        ArrayList<String> array = new ArrayList<String>();
                        // The slider receives a single image: Constant.IMG_URL plus getThumb,
                        // opened at index 0. It only opens for stories whose thumbnail URL does
                        // not contain "nothumb".
                        array.add(Constant.IMG_URL + newsArrayList.get(position).getThumb());
                        //---Check for only image not youtube or other video
                        if (!newsArrayList.get(position).getNews_thum_url()
                                .contains("nothumb")) {
                            //---Call on Single Imageview---
                            System.out.println("OnClick: " + array.get(0).toString());
                            Intent i2 = new Intent(FlipMainListClickActivity.this, ActivityImageSlider.class);
                            i2.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            i2.putStringArrayListExtra("imagesArray", array);
                            i2.putExtra("imgPos", 0);
                            startActivity(i2);
                            overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
                        }
                    }
                });

                holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
                            NewsItem item = newsArrayList.get(position);
                            // Both branches open NewsDetailHtmlCssActivity with the title, the
                            // whole NewsItem and the detail text, whatever the read-more link
                            // holds.
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title()).putExtra("NewsItem", item).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail()));
                        } else {
                            System.out.println("option== 2");
                            NewsItem item = newsArrayList.get(position);
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title()).putExtra("NewsItem", item).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail()));
                        }
                    }
                });
                holder.tvNewsData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
                            // Tapping the body opens the same detail screen with the same extras
                            // as tapping the title.
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail()));
                        } else {
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail()));
                        }
                    }
                });
                //---Set max and Min b/w SeekBar
                holder.seekBar.setMax((max - min) / step);
                // Every change updates this page's body, title and label at once and commits the
                // size, so pages bound later use it too.
                holder.seekBar
                        .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                            int progressChanged = 0;

                            public void onProgressChanged(SeekBar seekBar,
                                                          int progress, boolean fromUser) {
                                // Maps bar position to points. For example, with min 12 and step
                                // 2, position 3 gives 12 + 3 * 2 = 18 for the body and 18 +
                                // HeadFontAdd for the title.
                                progressChanged = min + (progress * step);
                                //---Set Text Size
                                holder.tvNewsData.setTextSize(progressChanged);
                                holder.tvTitle
                                        .setTextSize(progressChanged
                                                + Constant.HeadFontAdd);
                                holder.tv_seekSize.setText("" + progressChanged);
                                //---Save in Shared Pref
                                SharedPreferences.Editor e = appSharedPref
                                        .edit();
                                // commit writes synchronously on every step of the drag, not only
                                // when the drag ends, so the last position the bar reached is
                                // always what is saved.
                                e.putInt(Constant.KEY_TextSize, progressChanged);
                                e.commit();
                            }

                            public void onStartTrackingTouch(SeekBar seekBar) {
                            }

                            public void onStopTrackingTouch(SeekBar seekBar) {
                            }
                        });
                //---Close Seekbar View
                holder.img_CloseSeekBarView
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                isSeekbarVisible = false;
                                holder.layoutSeekBar.setVisibility(View.GONE);
                                // Closing the bar rebinds every page, so all pages pick up the
                                // size saved while dragging.
                                adapter.notifyDataSetChanged();
                            }
                        });
                //---Open Seekbar in Viewer
                holder.imgTextSizer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The text-size icon does the same toggle as the menu's font-size option.
                        if (isSeekbarVisible) {
                            isSeekbarVisible = false;
                            holder.layoutSeekBar.setVisibility(View.GONE);
                        } else {
                            isSeekbarVisible = true;
                            holder.layoutSeekBar.setVisibility(View.VISIBLE);
                        }

                    }
                });
                // Routing for a comment tap. If comments exist, the comment list opens for anyone.
                // If there are none, a user whose "Login" value in the "verification" preferences
                // is "Yes" goes to the add-comment screen. An empty or any other value sends the
                // user to mobile-number verification.
                holder.fm_cmnt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //---Check comment count
                        int commentCount = Integer.parseInt(newsArrayList
                                .get(position).getComment_count());
                        String LoginStatus = mContext
                                .getSharedPreferences("verification",
                                        mContext.MODE_PRIVATE).getString(
                                        "Login", "");
                        //---Go For Comment List If count is Zero or Not

                        if (commentCount > 0) {
                            Intent intent = new Intent(mContext,
                                    ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(
                                    position).getNews_id());
                            intent.putExtra("NewsTitle", newsArrayList.get(
                                    position).getNews_title().trim());
                            mContext.startActivity(intent);
                        } else {
                            //---Check Empty Login String
                            if (LoginStatus != null
                                    && !LoginStatus.equalsIgnoreCase("")) {
                                //---check If Already Login
                                if (LoginStatus.equals("Yes")) {
                                    //---Go For Comment List If count is Zero or Not
                                    if (commentCount > 0) {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityCommentsList.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title().trim());
                                        mContext.startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityAddComment.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title()
                                                .trim());
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(
                                            mContext,
                                            ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);

                                }
                            } else {
                                //---Show Login Screen
                                Intent intent = new Intent(mContext,
                                        ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);

                            }
                        }
                    }
                });
                // Tapping the count runs the same routing as tapping the comment area.
                holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //---Check comment count
                        int commentCount = Integer.parseInt(newsArrayList
                                .get(position).getComment_count());
                        String LoginStatus = mContext
                                .getSharedPreferences("verification",
                                        mContext.MODE_PRIVATE).getString(
                                        "Login", "");
                        //---Go For Comment List If count is Zero or Not

                        if (commentCount > 0) {
                            Intent intent = new Intent(mContext,
                                    ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(
                                    position).getNews_id());
                            intent.putExtra("NewsTitle", newsArrayList.get(
                                    position).getNews_title().trim());
                            mContext.startActivity(intent);
                        } else {
                            //---Check Empty Login String
                            if (LoginStatus != null
                                    && !LoginStatus.equalsIgnoreCase("")) {
                                //---check If Already Login
                                if (LoginStatus.equals("Yes")) {
                                    //---Go For Comment List If count is Zero or Not
                                    if (commentCount > 0) {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityCommentsList.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title().trim());
                                        mContext.startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityAddComment.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title()
                                                .trim());
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(
                                            mContext,
                                            ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);

                                }
                            } else {
                                //---Show Login Screen
                                Intent intent = new Intent(mContext,
                                        ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);

                            }
                        }
                    }
                });
                // Tapping the comment icon runs the same routing as well.
                holder.imgComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        //---Check comment count
                        int commentCount = Integer.parseInt(newsArrayList
                                .get(position).getComment_count());
                        String LoginStatus = mContext
                                .getSharedPreferences("verification",
                                        mContext.MODE_PRIVATE).getString(
                                        "Login", "");
                        //---Go For Comment List If count is Zero or Not

                        if (commentCount > 0) {
                            Intent intent = new Intent(mContext,
                                    ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(
                                    position).getNews_id());
                            intent.putExtra("NewsTitle", newsArrayList.get(
                                    position).getNews_title().trim());
                            mContext.startActivity(intent);
                        } else {
                            //---Check Empty Login String
                            if (LoginStatus != null
                                    && !LoginStatus.equalsIgnoreCase("")) {
                                //---check If Already Login
                                if (LoginStatus.equals("Yes")) {
                                    //---Go For Comment List If count is Zero or Not
                                    if (commentCount > 0) {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityCommentsList.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title().trim());
                                        mContext.startActivity(intent);

                                    } else {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityAddComment.class);
                                        intent.putExtra("NewsID", newsArrayList
                                                .get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList
                                                .get(position).getNews_title()
                                                .trim());
                                        mContext.startActivity(intent);
                                    }
                                } else {
                                    Intent intent = new Intent(
                                            mContext,
                                            ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);

                                }
                            } else {
                                //---Show Login Screen
                                Intent intent = new Intent(mContext,
                                        ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);

                            }
                        }
                    }
                });
                //---Like Button
                holder.img_Like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //---Check Login
                        String LoginStatus = mContext
                                .getSharedPreferences("verification",
                                        mContext.MODE_PRIVATE).getString(
                                        "Login", "");
                        // A like needs three things. The "verification" preference "Login" must
                        // equal "Yes", otherwise the verification screen opens. No vote may be
                        // recorded for this story in either list, otherwise nothing happens. And
                        // there must be a connection, otherwise a No_Network toast appears.
                        if (LoginStatus != null
                                && !LoginStatus.equalsIgnoreCase("")) {
                            //---check If Already Login
                            if (LoginStatus.equals("Yes")) {
                                //---Check If Like Button Click is Enable Or Not
                                if (!("," + strLikeData).contains("," + newsArrayList
                                        .get(position).getNews_id()
                                        + ",")
                                        && !("," + disLikeData)
                                        .contains("," + newsArrayList
                                                .get(position)
                                                .getNews_id()
                                                + ",")) {
                                    NetworkManager network = new NetworkManager(mContext);
                                    if (network.isConnectedToInternet()) {

                                        // The buttons are locked before the request is sent, so a
                                        // second tap on this page cannot send a second vote.
                                        isLikeDisLikeClick = true;
                                        holder.img_Dislike.setAlpha(100);
                                        holder.img_Like.setAlpha(100);
                                        holder.img_Like.setClickable(false);
                                        holder.img_Dislike.setClickable(false);

                                        holder.img_Like
                                                .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                                        holder.img_Dislike
                                                .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                                                                R.drawable.thumbs_down,
                                                                null));

                                        System.out.println("LikeID " + strLikeData);
                                        // The new like list is the current list plus "id,". For
                                        // example, "12," becomes "12,45," when story 45 is liked.
                                        // It is committed before the request, so the vote stays
                                        // recorded locally even if the server call fails.
                                        String tempString = strLikeData
                                                + newsArrayList.get(position).getNews_id()
                                                + ",";
                                        //---Check If item is already in LikeData
                                        if (!("," + strLikeData).contains("," + newsArrayList.get(position)
                                                .getNews_id() + ",")) {
                                            likeCount = Integer
                                                    .parseInt(newsArrayList.get(
                                                            position)
                                                            .getThumbsUpCount());
                                            //---Save in SharPref-------
                                            SharedPreferences.Editor e = appSharedPref.edit();
                                            e.putString("strLikeData", tempString);
                                            e.commit();
                                            strLikeData = tempString;

                                            // The displayed count goes up by one unless the stored
                                            // count is above 999. Then AddNewsRating sends
                                            // "likenewsorcomment" with vote "1" for this story.
                                            if (likeCount > 999) {
                                                holder.tvLikeCount.setText("999+");
                                            } else {
                                                holder.tvLikeCount.setText("" + (likeCount + 1));
                                            }
                                            //---Add Like Dislike News---
                                            new AddNewsRating("likenewsorcomment", newsArrayList
                                                    .get(position).getNews_id(), "1")
                                                    .execute();
                                        } else {
                                            toast.show(
                                                    mContext.getResources()
                                                            .getString(
                                                                    R.string.like_dislike),
                                                    1);
                                        }

                                    } else {
                                        toast.show(mContext.getResources().getString(
                                                R.string.No_Network), 1);
                                    }
                                }
                            } else {
                                Intent intent = new Intent(
                                        mContext,
                                        ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);

                            }
                        } else {
                            //---Show Login Screen
                            Intent intent = new Intent(mContext,
                                    ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);

                        }
                    }
                });
                //---Dislike Button
                holder.img_Dislike
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //---Check Login
                                String LoginStatus = mContext
                                        .getSharedPreferences(
                                                "verification",
                                                mContext.MODE_PRIVATE)
                                        .getString("Login", "");
                                // A dislike follows the same checks as a like: a verified login,
                                // no earlier vote in either list, and a working connection.
                                if (LoginStatus != null
                                        && !LoginStatus
                                        .equalsIgnoreCase("")) {
                                    //---check If Already Login
                                    if (LoginStatus.equals("Yes")) {
                                        //---Check If Like Button Click is Enable Or Not
                                        if (!("," + disLikeData)
                                                .contains("," + newsArrayList
                                                        .get(position)
                                                        .getNews_id()
                                                        + ",")
                                                && !("," + strLikeData)
                                                .contains("," + newsArrayList
                                                        .get(position)
                                                        .getNews_id()
                                                        + ",")) {
                                            NetworkManager network = new NetworkManager(mContext);
                                            if (network.isConnectedToInternet()) {

                                                // The buttons lock here in the same way as for a
                                                // like, but with the orange thumbs-down.
                                                isLikeDisLikeClick = true;
                                                holder.img_Dislike.setAlpha(100);
                                                holder.img_Like.setAlpha(100);
                                                holder.img_Like.setClickable(false);
                                                holder.img_Dislike.setClickable(false);

                                                holder.img_Like
                                                        .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                                                holder.img_Dislike
                                                        .setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));

                                                System.out.println("disLikeData " + disLikeData);
                                                // "id," is appended to the dislike list and
                                                // committed before the request, in the same way as
                                                // the like list.
                                                String tempString = disLikeData
                                                        + newsArrayList
                                                        .get(position)
                                                        .getNews_id()
                                                        + ",";
                                                //---Check If item is already in DislikeData
                                                if (!("," + disLikeData)
                                                        .contains("," + newsArrayList
                                                                .get(position)
                                                                .getNews_id()
                                                                + ",")) {
                                                    dislikeCount = Integer
                                                            .parseInt(newsArrayList
                                                                    .get(position)
                                                                    .getThumbsDownCount());
                                                    //---Save in SharPref-------
                                                    SharedPreferences.Editor e = appSharedPref
                                                            .edit();
                                                    e.putString("disLikeData",
                                                            tempString);
                                                    e.commit();
                                                    disLikeData = tempString;

                                                    // The dislike count goes up by one on screen unless
                                                    // it is above 999. The request then sends
                                                    // "dislikenewsorcomment" with vote "0".
                                                    if (dislikeCount > 999) {
                                                        holder.tvDislikeCount.setText("999+");
                                                    } else {
                                                        holder.tvDislikeCount
                                                                .setText(""
                                                                        + (dislikeCount + 1));
                                                    }
                                                    new AddNewsRating("dislikenewsorcomment",
                                                            newsArrayList.get(position)
                                                                    .getNews_id(), "0")
                                                            .execute();
                                                } else {
                                                    toast.show(
                                                            mContext.getResources()
                                                                    .getString(
                                                                            R.string.like_dislike),
                                                            1);
                                                }

                                            } else {
                                                toast.show(
                                                        mContext.getResources()
                                                                .getString(
                                                                        R.string.No_Network),
                                                        1);
                                            }
                                        }
                                    } else {
                                        Intent intent = new Intent(
                                                mContext,
                                                ActivityVerifyMobileNumber.class);
                                        mContext.startActivity(intent);

                                    }
                                } else {
                                    Intent intent = new Intent(
                                            mContext,
                                            ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);
                                }

                            }

                        });
            }
            return convertView;
        }

        /**
         * A WebViewClient that keeps clicked links inside the same WebView by loading them itself
         * and returning true. Load errors show a toast, then the default handling runs.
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
                toast.show("Problem occur while loading page", 1);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /*
        * Add like and Dislike News
        * */

        private class AddNewsRating extends AsyncTask<Void, Void, Void> {
            /**
             * Holds the request arguments and the parsed reply. getStatus stays null when the
             * reply is not HTTP 200 or cannot be parsed.
             */
            JSONObject jsonObject;
            JSONObject data = null;
            JSONArray jsonArray = null;
            String resultString = "";
            String getStatus;
            String newsID = "";
            String vote = "";
            String action;

            public AddNewsRating(String action, String newsID, String vote) {
                this.action = action;
                this.newsID = newsID;
                this.vote = vote;
            }

            @Override
            protected void onPreExecute() {
                // The shared progress dialog stays up while the vote is sent, and onPostExecute
                // cancels it whatever the outcome.
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String url = Constant.BASE_URL;
                // The form body names the action, the service parameter, the device id, the news
                // id as EntityId, and the vote ("1" for like, "0" for dislike).
                String urlParameters = "Action=" + action + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&EntityId=" + newsID + "&ThumbsUpType=" + vote;
                System.out.println("Action=Like or dislike news  urlParameters== " + urlParameters);
                try {
                    URL url1 = new URL(url);
                    HttpURLConnection connection = (HttpURLConnection) url1
                            .openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(
                            connection.getOutputStream());
                    // writeBytes keeps only the low 8 bits of each char, so the body is sent as
                    // single-byte text.
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();

                    int responseCode = connection.getResponseCode();
                    // The body is read only on HTTP 200. Any other code leaves resultString empty
                    // and getStatus null.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream connectionInput = connection
                                .getInputStream();
                        BufferedReader reader = new BufferedReader(
                                new InputStreamReader(connectionInput));
                        StringBuilder total = new StringBuilder();
                        String line;
                        while ((line = reader.readLine()) != null) {
                            total.append(line);
                        }
                        reader.close();
                        resultString = total.toString();
                        System.out.println("Action=Like or dislike news Response== " + resultString);
                        jsonObject = new JSONObject(resultString);
                        getStatus = jsonObject.getString("status");

                    }
                    connection.disconnect();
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
                // Comparing against the literal "true" copes with a null getStatus. Either way,
                // the locally saved vote and the displayed count stay as they are.
                if ("true".equalsIgnoreCase(getStatus)) {
                    System.out.println("---Submitted like dislike---");
                }
                super.onPostExecute(result);
            }

        }
    }

    /**
     * Posts a load-more request for stories after lastNewsTimeStamp, optionally filtered by tag. A
     * non-empty result goes to SaveNews; an empty or failed one shows a toast and usually stops
     * further loads.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
        public GetAllNewsLoadMore() {
        }

        String resultString = "";

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String urlParameters;
            // An empty tagname sends isTagSearch=false with an empty TagName. Otherwise the tag is
            // sent URI-encoded, which keeps the body in plain ASCII for writeBytes.
            if (tagname.equalsIgnoreCase(""))
                urlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam + "&deviceid=" + Constant.device_id + "&LanguageId=" + Constant.LangaugeId + "&NewsDate=" + lastNewsTimeStamp + "&isTagSearch=false&TagName=";
            else
                urlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam + "&deviceid=" + Constant.device_id + "&LanguageId=" + Constant.LangaugeId + "&NewsDate=" + lastNewsTimeStamp + "&isTagSearch=true&TagName=" + Uri.encode(tagname);
            System.out.println("urlParameters FlipMainInListClickActivity = " + urlParameters);
            try {

                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream connectionInput = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(connectionInput));
                    StringBuilder total = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        total.append(line);
                    }
                    resultString = total.toString();
                    System.out.println(" ===" + resultString);
                    reader.close();
                }
                connection.disconnect();

            } catch (Exception e) {
                // Any failure is only logged. resultString stays empty, so onPostExecute takes its
                // no-news branch, which also clears isLoadMore.
                Log.e("HTTP",
                        "Error in http connection " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Parsing runs on the main thread. Gson turns the inner array into NewsItem objects.
            if (resultString.length() > 0) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewsItem>>() {
                }.getType();

                ArrayList<NewsItem> TempNewItems = new ArrayList<>();

                try {
                    JSONObject myjson = null;
                    myjson = new JSONObject(resultString);
                    // The items sit two levels deep: a "dtData" object holding a "dtData" array.
                    // "ItemPerPage" sits at the top level.
                    JSONObject jsn = myjson.getJSONObject("dtData");
                    JSONArray data = jsn.getJSONArray("dtData");
                    String Page = myjson.getString("ItemPerPage");
                    // The page size is kept in the static Constant.ItemPerPage, where other code
                    // reading that field will see the latest value.
                    Constant.ItemPerPage = Integer.parseInt(Page);
                    TempNewItems = (ArrayList<NewsItem>) gson.fromJson(String.valueOf(data), listType);

                    if (TempNewItems != null && TempNewItems.size() > 0) {
                        // At most one surplus item is dropped. For example, with ItemPerPage 10,
                        // 11 items become 10, while 12 items become 11.
                        if (TempNewItems.size() > Constant.ItemPerPage) {
                            TempNewItems.remove(TempNewItems.size() - 1);
                        }
                        System.out.println("DataSize: " + TempNewItems.size());
                        // isFirstCall is true only when the activity has no stories yet, which
                        // lets SaveNews replace stored stories instead of appending to them.
                        if (newsArrayList.size() == 0) {
                            new SaveNews(TempNewItems, true).execute();
                        } else {
                            new SaveNews(TempNewItems, false).execute();
                        }

                    } else {
                        if (progress.isShowing()) {
                            System.out.println("progress.cancel 2");
                            progress.cancel();
                        }
                        // When the server has no more stories, further loads stop for this
                        // activity and a toast says so.
                        isLoadMore = false;
                        System.out.println("isLoadMore:TempArray 0 :" + isLoadMore);
                        toast.show(mContext.getResources().getString(R.string.No_new_NewsFound), 1);
                    }
                } catch (JsonSyntaxException e) {
                    // A response Gson cannot map stops further loads.
                    if (progress.isShowing()) {
                        System.out.println("progress.cancel 3");
                        progress.cancel();
                    }
                    isLoadMore = false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    // Malformed JSON only closes the dialog. isLoadMore stays true, so the next
                    // flip to the last page tries again.
                    if (progress.isShowing()) {
                        System.out.println("progress.cancel 4");
                        progress.cancel();
                    }
                    e.printStackTrace();
                }
            } else {
                // An empty body, whether from a non-200 reply or an exception, closes the dialog
                // and stops further loads.
                progress.cancel();
                isLoadMore = false;
                toast.show(getResources().getString(R.string.No_new_NewsFound), 1);
            }
            super.onPostExecute(result);
        }

    }

    /**
     * Writes fetched stories to the database on a worker thread, then calls getOldNews so the
     * pages are rebuilt from what was stored.
     */
    class SaveNews extends AsyncTask<Void, Void, Void> {
        ArrayList<NewsItem> newsList;
        boolean isFirstCall;

        public SaveNews(ArrayList<NewsItem> TempNewItems, boolean isFirstCall) {
            this.newsList = TempNewItems;
            this.isFirstCall = isFirstCall;
        }

        @Override
        protected void onPreExecute() {
            // The dialog is usually already showing from GetAllNewsLoadMore, and it is only shown
            // if not.
            if (!progress.isShowing()) {
                progress.show();
            }
            System.out.println("In Save News @@ pre execute " + newsList.size());
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                dbHelper.openDataBase();
                System.out.println("In Save News @@ " + newsList.size());
                // First fetch: if the first stored ID matches the first fetched ID, the stored
                // stories are kept. If it differs, they are deleted and replaced with the fetched
                // ones. If nothing is stored yet, the fetched stories are inserted.
                if (isFirstCall) {
                    List<String> savedNewsIDList = new ArrayList<String>();
                    savedNewsIDList = dbHelper.getSavedNewsIDListMain();
                    if (savedNewsIDList != null && savedNewsIDList.size() > 0) {
                        if (savedNewsIDList.get(0).equalsIgnoreCase(newsList.get(0).getNews_id())) {
                            System.out.println("~~~~Saved ID Matches:~~~~" + savedNewsIDList.get(0) + "==" + newsList.get(0).getNews_id() + "  In Save News size= " + newsList.size());
                        } else {
                            System.out.println("In Save News size else isFirstCall = " + newsList.size());
                            dbHelper.deleteMainPageNews();
                            dbHelper.insertMainPageNews(newsList);
                        }
                    } else {
                        System.out.println("In Save News size id does not matches isFirstCall = " + newsList.size());
                        dbHelper.insertMainPageNews(newsList);
                    }
                } else {
                    System.out.println("In Save News isFirstCall not = " + newsList.size());
                    // A load-more adds the new stories to the stored ones, and getOldNews then
                    // reads the full set back.
                    dbHelper.insertMainPageNews(newsList);
                }
                dbHelper.close();

            } catch (Exception e) {
                // On a database error, the dialog is cancelled and the error printed.
                // onPostExecute still runs getOldNews, which shows whatever the database holds.
                if (progress.isShowing()) {
                    System.out.println("progress.cancel 5");
                    progress.cancel();
                }
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            System.out.println("onPostExecute--------SaveNews----- 22");
            // The rebuild reads everything back from the database rather than appending the
            // fetched items to the current list, so ad placeholders are inserted again over the
            // full set.
            getOldNews();
            super.onPostExecute(result);
        }
    }
}
