/*
 * Shows news stories one per page in a FlipView, and keeps a local database copy so the same pages
 * can be rebuilt when offline. GetAllNewsLoadMore posts a request to Constant.BASE_URL and parses
 * the JSON reply with Gson. SaveNews then writes the stories to the database through
 * DataBaseHelper, and getOldNews reads them back, inserts advertisement placeholder rows and binds
 * MyBaseAdapter. Depending on the saved view type, getOldNews may instead swap in the list or
 * detail fragment. When there is no connection, onCreateView goes straight to getOldNews. The
 * fragment's methods and inner classes share newsArrayList, CurruntPos, dataSize, isLoadMore and
 * several SharedPreferences entries that record likes, dislikes, bookmarks, text size and night
 * mode.
 */
package com.calrovex.dainikaikya.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityAddComment;
import com.calrovex.dainikaikya.ActivityCommentsList;
import com.calrovex.dainikaikya.ActivityExploreLocal;
import com.calrovex.dainikaikya.ActivityTags;
import com.calrovex.dainikaikya.ActivityVerifyMobileNumber;
import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.RelatedNewsWithImageActivity;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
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
 * Every constructor takes a Context and sometimes data, and none of them takes no arguments. The
 * annotation silences the lint check on fragment constructors. Each page comes from MyBaseAdapter,
 * and each network call runs in an AsyncTask inner class that reads and writes this fragment's
 * fields.
 */
@SuppressLint("ValidFragment")
public class FlipMainFragment extends Fragment {

    /**
     * The Context handed in by the constructor, not getActivity(). It is used for toasts, the
     * progress dialog, network checks, the database helper and most intents, so it must be set
     * before onCreateView runs.
     */
    private Context mContext = null;
    /**
     * The paging view that MyBaseAdapter is bound to. Flip events on it drive load-more requests,
     * and it is set by init.
     */
    FlipView flipViewController;
    ImageView imgHome;
    private NetworkManager network;
    private CharSequence titleText = "";

    private CustomProgress progress;
    private CustomToast toast;
    private boolean isPulled = false;
    /**
     * The single list every page reads by position. Besides real stories it can hold placeholder
     * rows whose title equals Constant.isAdevrtisemnet, and getView renders those as banner ads.
     * getOldNews replaces this reference wholesale with the rows read from the database.
     */
    ArrayList<NewsItem> newsArrayList = new ArrayList<>();
    private DataBaseHelper dbHelper = null;
    /**
     * Section id passed on to the list and detail fragments when viewType swaps them in.
     */
    private String SID = "999";
    /**
     * Timestamp of the last real story, sent as NewsDate so the server returns the next batch. It
     * is empty on the very first request.
     */
    private String lastNewsTimeStamp = "";
    private LayoutInflater mInflater = null;

    /**
     * Mirrors the KEY_NightMode preference. init seeds it, every getView call reloads it from
     * preferences, and onResume compares it with the stored value to detect a change made
     * elsewhere.
     */
    private boolean  isBlack = false;


    /**
     * One flag for all pages. Opening the size bar on one page and then toggling on another page
     * flips the same value.
     */
    boolean isSeekbarVisible=false;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    public SharedPreferences appSharedPref;
    /**
     * Text size in the units passed to TextView.setTextSize. It runs from min to max in increments
     * of step, and the seek bar works in step counts above min.
     */
    private int textSize = Constant.defFont;
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;
    int defSize=Constant.defFont;

    boolean isMarkFavorate=false;

    /**
     * The page index to flip to after the adapter is rebound. It comes from the constructor, or
     * from the flip listener just before a load-more request.
     */
    private int CurruntPos = 0;
    /**
     * Row count including advertisement placeholders. The flip listener compares it with
     * Constant.RecordPerSection to decide whether more can be fetched.
     */
    private int dataSize = 0;
    private MyBaseAdapter adapter=null;
    boolean isLikeDisLikeClick = false;

    /**
     * The three strings below hold comma-terminated id lists in preferences, such as "12,45,".
     * Membership is tested as ("," + list).contains("," + id + ","), so with that list the id "2"
     * does not match inside "12". Only the exact id surrounded by commas counts.
     */
    private String strLikeData = "";
    private String disLikeData = "";
    private String favorateData = "";

    /**
     * Once false it stays false for this fragment. It is cleared when a fetch returns nothing,
     * when the reply cannot be parsed by Gson, or when dataSize reaches Constant.RecordPerSection,
     * and after that flipping to the end no longer requests more.
     */
    private boolean isLoadMore = true;

    /**
     * Set to a page index whenever a story detail is opened from that page, and -1 otherwise.
     * onResume uses it to rebuild the pages and return to that page if night mode changed while
     * the detail screen was showing.
     */
    int current_position_if_nightmode_changes=-1;

    public FlipMainFragment(Context context, CharSequence text) {
        mContext = context;
        this.titleText = text;
    }

    public FlipMainFragment(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later clear() calls in getOldNews
     * empty the caller's list too. dataSize is taken now so the load-more check starts from the
     * supplied row count.
     */
    public FlipMainFragment(Context context, ArrayList<NewsItem> newsList, int CurruntPos) {
        mContext = context;
        newsArrayList = newsList;
        this.CurruntPos = CurruntPos;
        dataSize = newsArrayList.size();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_flip_main, container, false);
        setHasOptionsMenu(true);
        // init must run first. It creates appSharedPref, flipViewController, network and dbHelper,
        // and the next lines and the MyBaseAdapter constructor all use them.
        init(rootView);

        current_position_if_nightmode_changes=-1;

        adapter = new MyBaseAdapter(mContext);
        // The adapter is bound at once only when a view type is saved and it is neither list nor
        // detail, in practice "Flip". For "", "List" or "Detail", binding or a fragment swap waits
        // for getOldNews.
        String SectionViewType = appSharedPref.getString(Constant.KEY_VIEW_TYPE, "");
        System.out.println("SectionViewType " + SectionViewType);

        if (!SectionViewType.equals("") && !SectionViewType.equalsIgnoreCase("list") && !SectionViewType.equalsIgnoreCase("detail")) {
            flipViewController.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Requests the next batch when the user lands on the last page. For example, with 12 rows
        // and RecordPerSection above 12, flipping to position 11 sends the timestamp of row 11, or
        // of row 10 when row 11 is an ad placeholder. When dataSize is already at or above
        // RecordPerSection, loading is switched off for good.
        flipViewController.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {

                System.out.println("isLoadMore:Flip:" + isLoadMore);
                if (isLoadMore && network.isConnectedToInternet()) {
                    if (dataSize < Constant.RecordPerSection) {

                        if (dataSize - 1 == position) {
                            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                                //**get the listPosition-1 because if last is ads then take last time-stamp with preLast**//
                                lastNewsTimeStamp = newsArrayList.get(position - 1).getTimestamp();
                            } else {
                                lastNewsTimeStamp = newsArrayList.get(position).getTimestamp();
                            }
                            // Remembers the last index so that, after SaveNews and getOldNews
                            // rebind a fresh adapter, flipTo returns the reader to the page they
                            // were on instead of page 0.
                            CurruntPos = newsArrayList.size() - 1;
                            new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
                        }
                    } else {
                        isLoadMore = false;
                    }
                }
            }
        });

        // With a connection, either the first batch is fetched or the list from the constructor is
        // shown. Without one, the pages come only from the stored database copy.
        if (new NetworkManager(mContext).isConnectedToInternet()) {

            // An empty list means nothing has been shown yet, so the request goes out with the
            // empty timestamp and asks for the newest stories.
            if (newsArrayList.size() <= 0) {
                new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
            } else {
                System.out.println("---- in on create -----");
                if (flipViewController != null) {
                    // This adapter is bound to flipViewController, and the pager opens on the page
                    // passed in through the constructor.
                    adapter = new MyBaseAdapter(mContext);
                    flipViewController.setAdapter(adapter);
                    flipViewController.flipTo(CurruntPos);
                }
            }
        } else {
            // Offline path: the stored stories are read from the database, ad rows are only added
            // when online, and the saved view type picks the screen.
            getOldNews();
        }

        return rootView;
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // The menu is inflated before the superclass call, and then the language item is forced
        // visible whatever the menu resource says.
        inflater.inflate(R.menu.menu_sectionchange, menu);
        super.onCreateOptionsMenu(menu, inflater);
        menu.findItem(R.id.action_ChangeLanguage).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            case R.id.action_ChangeLanguage:
                Intent i = new Intent(getActivity(), ActivityExploreLocal.class);
                startActivity(i);
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;

            case R.id.action_NewsSection:
                // The tab index is reset to 0 before the tags screen opens, so the drawer activity
                // starts on its first tab when the user comes back.
                NavigationDrawerActivity.curruntTab = 0;
                startActivity(new Intent(getActivity(), ActivityTags.class));
                return true;

            case R.id.action_home:

                // Home starts the drawer activity fresh and finishes the host, so the back button
                // does not return to this page.
                Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;

            // These items are consumed with no action; the flip view they stand for is already
            // showing.
            case R.id.action_NewsList:
                return true;

            case R.id.action_Menu:
                return true;

            case R.id.action_subNewsFlipView:
                return true;

            case R.id.action_subNewsList:
                viewType(1);
                return true;

            // Unlike the list item, this case breaks out and returns the superclass result instead
            // of returning true.
            case R.id.action_subNewsDetail:
                viewType(3);
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The stored string is what onCreateView and getOldNews read on the next start, so the chosen
     * layout persists. commitAllowingStateLoss does not throw when the activity's state is already
     * saved, and this method can run from a posted callback after a network task has finished.
     */
    private void viewType(int view_type) {
        SharedPreferences.Editor editor = appSharedPref.edit();
        switch (view_type) {
            case 1:
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();
                // The list fragment gets the same list object, including any advertisement
                // placeholder rows.
                FlipMainInListFragment fragment = new FlipMainInListFragment(getActivity(), newsArrayList, SID);
                FragmentTransaction ft1 = getFragmentManager().beginTransaction();
                ft1.replace(R.id.frame_container, fragment);
                ft1.commitAllowingStateLoss();
                break;

            case 3:
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragment fragment3 = new FlipMainInDetailFragment(mContext, newsArrayList, SID);
                FragmentTransaction ft3 = getFragmentManager().beginTransaction();
                ft3.replace(R.id.frame_container, fragment3, "Section");
                ft3.commitAllowingStateLoss();
                break;
        }

    }

    /**
     * Catches a night-mode change made while a detail screen was open. For example, if the user
     * opened page 7 and toggled the theme there, the preference no longer matches isBlack, so
     * every page is rebuilt and the view flips back to page 7. Nothing happens when no detail was
     * opened, because the position is still -1.
     */
    @Override
    public void onResume() {

        boolean isnightModeCurrunt=appSharedPref.getBoolean(Constant.KEY_NightMode,false);

        if(isBlack!= isnightModeCurrunt && current_position_if_nightmode_changes!=-1){
            adapter.notifyDataSetChanged();
            flipViewController.flipTo(current_position_if_nightmode_changes);
        }
        super.onResume();
    }

    // adapter
    private class MyBaseAdapter extends BaseAdapter {

      /**
       * Builds one page per row of newsArrayList. Ad rows get a new banner, and story rows get
       * text, image, counts and a full set of click handlers that read and write the fragment's
       * fields and preferences.
       */
      private Context context;
      private LayoutInflater inflater;

      private DisplayImageOptions options;
      private ImageLoader imageLoader;

      /**
       * These fields are shared by every position and overwritten on each getView call, so they
       * only hold the values of the page built most recently.
       */
      List<String> imgPathList = null;
      int likeCount = 0;
      int dislikeCount = 0;
      int commentCount = 0;

      private MyBaseAdapter(Context ctx) {
            inflater = LayoutInflater.from(ctx);
            context = ctx;
            // Shows a placeholder drawable while loading and caches in memory and on disk. RGB_565
            // stores two bytes per pixel instead of the four of ARGB_8888, which halves bitmap
            // memory.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

            // Relies on init having created dbHelper, because constructing the adapter touches the
            // database straight away.
            dbHelper.openDataBase();
            dbHelper.close();

        }

        @Override
        public int getCount() {
            // Counts advertisement placeholders as pages too, so page indexes include them.
            return newsArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row index doubles as the id, which is also what FlipView reports to
            // onFlippedToPage.
            return position;
        }


        @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder holder;
            convertView = inflater.inflate(R.layout.child_main_news_item_flip, null);
            holder = new ViewHolder();

            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.cmnif_LayoutNewsContener);
            holder.ll_ads = (LinearLayout) convertView.findViewById(R.id.ll_ads);
            // Placeholder rows carry Constant.isAdevrtisemnet as their title; that is the only
            // test that separates an ad page from a story.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {

                holder.parentLayout.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);

                FragmentActivity activity=getActivity();

                // A new AdView is created and loaded each time an ad page is built. It uses the
                // 300×250 size and the unit id from the banner_home_footer string resource.
                AdView mAdView = new AdView(activity);
                mAdView.setAdUnitId(getString(R.string.banner_home_footer));
                mAdView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                mAdView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
                mAdView.setAdSize(new AdSize(300, 250));

                holder.ll_ads.addView(mAdView);
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);

            } else {

                holder.ll_ads.setVisibility(View.GONE);
                holder.parentLayout.setVisibility(View.VISIBLE);

                holder.tvTitle = (TextView) convertView.findViewById(R.id.cmnif_TV_Title);
                holder.ffm_imgGoTop=(ImageView)convertView.findViewById(R.id.ffm_imgGoTop);

                holder.tvNewsData = (TextView) convertView.findViewById(R.id.cmnif_TV_NewsDetail);
                holder.img_NewsImage = (ImageView) convertView.findViewById(R.id.cmnif_Img_NewsImage);
                holder.multiImageLayout=(RelativeLayout)convertView.findViewById(R.id.cmnif_multiImageLayout);
                holder.imgComment = (ImageView) convertView.findViewById(R.id.cmnif_img_Comments);
                holder.imgTextSizer = (ImageView) convertView.findViewById(R.id.cmnif_img_FontSizer);
                holder.img_Like= (ImageView) convertView.findViewById(R.id.cmnif_img_LikeNews);
                holder.img_Dislike= (ImageView) convertView.findViewById(R.id.cmnif_img_DisLikeNews);
                holder.img_Share= (ImageView) convertView.findViewById(R.id.cmnif_img_Share);
                holder.img_DayNight= (ImageView) convertView.findViewById(R.id.cmnif_img_DayNight);
                holder.img_Star= (ImageView) convertView.findViewById(R.id.cmnif_img_Star);

                holder.tvCommentCount= (TextView) convertView.findViewById(R.id.cmnif_tv_CommentsCount);
                holder.tvLikeCount= (TextView) convertView.findViewById(R.id.cmnif_tv_LikeNewsCount);
                holder.tvDislikeCount= (TextView) convertView.findViewById(R.id.cmnif_tv_DisLikeNewsCount);
                holder.tv_RelatedNews= (TextView) convertView.findViewById(R.id.cmnif_tv_RelatedNews);

                holder.layoutSeekBar=(LinearLayout) convertView.findViewById(R.id.cmnif_LayoutSeekBar);
                holder.seekBar=(SeekBar) convertView.findViewById(R.id.cmnif_seekBar);
                holder.img_CloseSeekBarView=(ImageView)convertView.findViewById(R.id.cmnif_img_CloseSeekView);
                holder.tv_seekSize=(TextView)convertView.findViewById(R.id.cmnif_tv_seekSize);

                holder.layoutWebView=(LinearLayout)convertView.findViewById(R.id.cmnif_layout_WebVideo);
                holder.img_VideoView=(ImageView)convertView.findViewById(R.id.cmnif_imgVideo);

                holder.tv_ImageCount=(TextView) convertView.findViewById(R.id.cmnif_tv_ImgCount);
                holder.tv_ReadMore = (TextView) convertView.findViewById(R.id.cmnif_TV_NewsReadMore);

                holder.Image_Floating=(ImageView)convertView.findViewById(R.id.Image_Floating);

                // Read from preferences on every call, so a size chosen on one page shows on the
                // others once they are rebuilt.
                textSize=appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);

                holder.tvNewsData.setTextSize(textSize);
                holder.tv_seekSize.setText(textSize+"");
                // Titles stay HeadFontAdd units larger than body text at every size.
                holder.tvTitle.setTextSize(textSize+Constant.HeadFontAdd);

                // The seek bar counts steps above min, so the saved size maps back to progress.
                // With min 12, step 2 and size 16, for example, progress is 2, because
                // onProgressChanged computes min + progress * step.
                holder.seekBar.setProgress((textSize-min)/step);

                //Set Text
                holder.tvTitle.setText(newsArrayList.get(position).getNewsTitle().trim());

                String str_newsDesc = newsArrayList.get(position).getNewsDescription().trim();
                // Removing newlines lets the preview flow as a single paragraph. "&nbsp" is
                // replaced by a space before the text is shown.
                str_newsDesc=str_newsDesc.replaceAll("\n","").replace("&nbsp;", " ").replace("&nbsp", " ");
                // The list thumbnail is loaded first; the image branches below may hide it or load
                // a mid-size image over it.
                String str_ImgPath = Constant.IMG_URL + newsArrayList.get(position).getNews_thum_url();
                holder.img_NewsImage.setVisibility(View.VISIBLE);
                holder.tv_ImageCount.setVisibility(View.GONE);

                imageLoader = ImageLoader.getInstance();
                System.out.println("ForLoader: 2 flipmaininlistclickActivity position="+position+str_ImgPath);
                imageLoader.displayImage(str_ImgPath, holder.img_NewsImage, options);


                // Stories with a thumbnail get up to 400 characters and stories marked "nothumb"
                // get up to 500, as they have no image. A 650-character description with "nothumb"
                // is cut to its first 500 characters.
                if(!newsArrayList.get(position).getThumb().contains("nothumb")) {
                    if (str_newsDesc.length() > 400) {
                        String newDesc = str_newsDesc.substring(0, 400);
                        holder.tvNewsData.setText(newDesc);
                    } else {
                        holder.tvNewsData.setText(str_newsDesc);
                    }
                }else{
                    if (str_newsDesc.length() > 500) {
                        String newDesc = str_newsDesc.substring(0, 500);
                        holder.tvNewsData.setText(newDesc);
                    } else {
                        holder.tvNewsData.setText(str_newsDesc);
                    }
                }

                //textView Lines max
                holder.tvNewsData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        float lineHeight = holder.tvNewsData.getLineHeight();//get height for one line
                        int visibleTextViewHeight = holder.tvNewsData.getHeight();//get height of textView
                        int lines = (int) (visibleTextViewHeight / lineHeight);//visible lines = visibleTextViewHeight/lineHeight
                        holder.tvNewsData.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        if (holder.tvNewsData.getLineCount() != lines) {
                        holder.tvNewsData.setLines(lines);//set max lines =lines
                        }

                        holder.tvNewsData.setVisibility(View.VISIBLE);
                    }
                });

                // The go-to-top button appears from the seventh page on, index 6 and up, and flips
                // straight back to the first page.
                if(position >5){
                    holder.ffm_imgGoTop.setVisibility(View.VISIBLE);
                    holder.ffm_imgGoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            flipViewController.startLayoutAnimation();
                            flipViewController.flipTo(0);
                        }
                    });
                }



                holder.img_VideoView.setVisibility(View.GONE);
                holder.layoutWebView.setVisibility(View.GONE);

                // The thumb field picks the image path. An empty value hides the image, "nothumb"
                // hides it and positions the video icon, and anything else defers to the
                // news_images list.
                if (newsArrayList.get(position).getThumb().equalsIgnoreCase("")) {
                    holder.img_NewsImage.setVisibility(View.GONE);

                } else if (newsArrayList.get(position).getThumb().contains("nothumb")) {
                    holder.img_NewsImage.setVisibility(View.GONE);

                    LinearLayout.LayoutParams lp =new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    // Video stories get their video icon centered in a wrap-width, full-height
                    // slot.
                    if (newsArrayList.get(position).getIsVideoNews().equalsIgnoreCase("True")) {
                        lp.gravity =Gravity.CENTER;
                        holder.img_VideoView.setLayoutParams(lp);
                    } else {
                        lp.gravity =Gravity.TOP;
                        lp.gravity =Gravity.RIGHT;
                        holder.img_VideoView.setLayoutParams(lp);
                    }


                } else {
                    imgPathList = newsArrayList.get(position).getNews_images();
                    if (imgPathList != null && imgPathList.size() > 0) {
                        if (imgPathList != null && imgPathList.size() == 1) {
                            String imgPath = imgPathList.get(0);

                            // A lone image is not loaded when it is empty, marked "nothumb", an
                            // inline data URI, or a YouTube or Facebook video address; the image
                            // and the count are both hidden.
                            if (imgPath.equals("") || imgPath.contains("nothumb") || imgPath.startsWith("data:") || imgPath.startsWith("https://www.youtube.com") || imgPath.contains("https://www.facebook.com/plugins/video.php?")) {

                                holder.img_NewsImage.setVisibility(View.GONE);
                                holder.tv_ImageCount.setVisibility(View.GONE);

                            } else {
                                // Asks for the mid-size file instead of the thumbnail, so
                                // "abcThumb.jpeg" becomes "abcMid.jpeg" before Constant.IMG_URL is
                                // prefixed.
                                imgPath = imgPath.replace("Thumb", "Mid");
                                imgPath = imgPath.replace("Thumb.jpeg", "Mid.jpeg");
                                imgPath = imgPath.replace("Thumb.png", "Mid.png");

                                str_ImgPath = Constant.IMG_URL + imgPath;
                                holder.img_NewsImage.setVisibility(View.VISIBLE);
                                holder.tv_ImageCount.setVisibility(View.GONE);
                                imageLoader = ImageLoader.getInstance();
                                System.out.println("ForLoader: "+str_ImgPath);
                                imageLoader.displayImage(str_ImgPath, holder.img_NewsImage, options);

                                System.out.println("in img loader 3");


                               // This sets the loader-wide default listener on the ImageLoader
                               // singleton rather than a listener for this one image. Its
                               // callbacks only print to standard output.
                               imageLoader.setDefaultLoadingListener(new ImageLoadingListener() {
                                    @Override
                                    public void onLoadingStarted(String imageUri, View view) {
                                        System.out.println("img loaded 4");

                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, final FailReason failReason) {
                                        System.out.println("img loaded 3");


                                    }

                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, final Bitmap loadedImage) {
                                        System.out.println("img loaded 1");
                                    }

                                    @Override
                                    public void onLoadingCancelled(String imageUri, View view) {
                                        System.out.println("img loaded 2");

                                    }
                                });

                            }

                        } else if (imgPathList != null && imgPathList.size() > 1) {

                            if (!imgPathList.equals("")) {

                                // With several images only the first is shown, at mid size, and
                                // the count label shows how many there are, for example "3" for
                                // three paths.
                                String imgPath = imgPathList.get(0);
                                imgPath = imgPath.replace("Thumb", "Mid");
                                imgPath = imgPath.replace("Thumb.jpeg", "Mid.jpeg");
                                imgPath = imgPath.replace("Thumb.png", "Mid.png");

                                str_ImgPath = Constant.IMG_URL + imgPath;

                                holder.img_NewsImage.setVisibility(View.GONE);
                                holder.multiImageLayout.setVisibility(View.GONE);
                                holder.tv_ImageCount.setVisibility(View.VISIBLE);

                                holder.img_NewsImage.setVisibility(View.VISIBLE);
                                holder.tv_ImageCount.setVisibility(View.VISIBLE);
                                holder.tv_ImageCount.setText(String.valueOf(imgPathList.size()));
                                imageLoader = ImageLoader.getInstance();
                                imageLoader.displayImage(str_ImgPath, holder.img_NewsImage, options);

                                System.out.println("in img loader 4");


                            }else {
                                holder.img_NewsImage.setVisibility(View.GONE);
                                holder.tv_ImageCount.setVisibility(View.GONE);
                            }
                        }
                    }
                }

             //floating button
               holder.Image_Floating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                         final Dialog dialog = new Dialog(context);
                         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                         dialog.setContentView(R.layout.dialog_context_menu);

                        LinearLayout layout_FontSize=(LinearLayout) dialog.findViewById(R.id.layout_FontSize);
                        LinearLayout layout_MarkAsFav=(LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
                        LinearLayout layout_RelatedNews=(LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
                        LinearLayout layout_NightMode=(LinearLayout) dialog.findViewById(R.id.layout_NightMode);
                        LinearLayout layout_Share=(LinearLayout) dialog.findViewById(R.id.layout_Share);

                        ImageView image_Fav=(ImageView) dialog.findViewById(R.id.image_Fav);

                        TextView txt_MarkAsFav=(TextView) dialog.findViewById(R.id.txt_MarkAsFav);
                        TextView txt_LableAdjustFont=(TextView) dialog.findViewById(R.id.txt_LableAdjustFont);
                        TextView txt_LabelRelatedNews=(TextView) dialog.findViewById(R.id.txt_LabelRelatedNews);
                        TextView txt_NightMode=(TextView) dialog.findViewById(R.id.txt_NightMode);
                        TextView txt_LabelShare=(TextView) dialog.findViewById(R.id.txt_LabelShare);

                        // Anchors the dialog to the bottom-right corner with a vertical offset of
                        // 100 px from the bottom edge.
                        Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();
                        wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        wlp.x=0;
                        wlp.y=100;

                        // Language id "1" uses the PROXIMANOVANORMAL font, and every other id uses
                        // YASHOMUDRANORMALMARATHI. The same rule is applied to the page text
                        // further down.
                        if (Constant.LangaugeId.equals("1")) {
                            FontsSet.PROXIMANOVANORMAL.apply(context, txt_MarkAsFav);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txt_LableAdjustFont);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelRelatedNews);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txt_NightMode);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txt_LabelShare);
                        } else {
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_MarkAsFav);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LableAdjustFont);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelRelatedNews);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_NightMode);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txt_LabelShare);
                        }

                        //for favorate
                        favorateData = appSharedPref.getString("Favorate", "");
                        if (favorateData != null && favorateData.length() > 0) {
                            System.out.println("favorate@@@  1");

                            String favData = newsArrayList.get(position).getNewsId()+ ",";
                            if (("," + favorateData).contains("," + favData)) {
                                image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill, null));
                                System.out.println("favorate@@@  2");
                                txt_MarkAsFav.setText("Remove bookmark");
                            } else {
                                image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                                System.out.println("favorate@@@  3");
                                txt_MarkAsFav.setText("Add bookmark");
                            }
                        }
                        else{//for first time when there is no data
                            System.out.println("favorate@@@ 4");
                            txt_MarkAsFav.setText("Add bookmark");
                            image_Fav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                        }


                        dialog.show();


                        // The database list decides between adding and removing, and the
                        // preference string is updated to match. For example, removing id 12 from
                        // "12,45," turns ",12,45," into ",45," and then, after dropping the
                        // leading comma, into "45,".
                        layout_MarkAsFav.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();

                                NewsItem item = newsArrayList.get(position);
                                List<String> list = dbHelper.getFavorateNewsIds();
                                // When the database holds no bookmarks, the preference is
                                // rewritten to this id alone, so any stale entries in the string
                                // are dropped.
                                if (list != null && list.size() > 0) {
                                    System.out.println("favorate@@@  5");
                                    if (!list.contains(item.getNewsId())) {
                                        System.out.println("favorate@@@  6");

                                        dbHelper.addFavorate(item);
                                        toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);

                                        // Builds on the string read when the dialog opened, so the
                                        // new id is appended after the existing ones.
                                        String newFavorateData = favorateData + newsArrayList.get(position).getNewsId()+ ",";
                                        SharedPreferences.Editor editor = appSharedPref.edit();
                                        editor.putString("Favorate", newFavorateData);
                                        editor.commit();

                                    } else {
                                        System.out.println("favorate@@@  7");

                                        String newFavorateData = ("," + favorateData).replace("," + newsArrayList.get(position).getNewsId() + ",", ",").substring(1);
                                        SharedPreferences.Editor editor = appSharedPref.edit();
                                        editor.putString("Favorate", newFavorateData);
                                        editor.commit();

                                        dbHelper.deleteFavorateNews(item.getNewsId());
                                        toast.show(getResources().getString(R.string.delete_favorate), Toast.LENGTH_LONG);
                                    }

                                }
                                else{

                                    System.out.println("favorate@@@  8");
                                    String newFavorateData=newsArrayList.get(position).getNewsId()+ ",";
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("Favorate", newFavorateData);
                                    editor.commit();

                                    dbHelper.addFavorate(item);
                                    toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);

                                }


                            }
                        });

                        layout_Share.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                String share = "";
                                try {
                                    share = URLEncoder.encode(newsArrayList.get(position).getNewsTitle(), "UTF-8");
                                    share = newsArrayList.get(position).getNewsTitle() + "- \n" + Constant.URL_SHARE_NEWS + newsArrayList.get(position).getNewsId();

                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }

                                // The shared text is the title, a line break and
                                // Constant.URL_SHARE_NEWS followed by the story id. The chooser
                                // lets the user pick the app that receives it.
                                final Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                                shareIntent.setType("text/plain");
                                shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                                startActivity(Intent.createChooser(shareIntent, "Share with"));

                            }
                        });

                        // Does the same toggle as the size icon on the page, flipping the shared
                        // isSeekbarVisible flag and showing or hiding this page's bar.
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

                        // Related news needs a connection; offline only a toast is shown.
                        layout_RelatedNews.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();

                                if (new NetworkManager(mContext).isConnectedToInternet()) {
                                    Intent intent = new Intent(mContext, RelatedNewsWithImageActivity.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                                    startActivity(intent);
                                } else {
                                    toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                                }
                            }
                        });
                        // Flips isBlack, stores the opposite night-mode value and calls
                        // notifyDataSetChanged. Every page is then rebuilt, and getView reads the
                        // stored value back to choose colors, so the colors set on this holder are
                        // replaced by that rebuild.
                        layout_NightMode.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                System.out.println("isBlack on click = " + isBlack);

                                if (isBlack) {

                                    holder.parentLayout.setBackgroundColor((getResources().getColor(R.color.black_LightDark)));
                                    holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
                                    holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
                                    isBlack = false;
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putBoolean(Constant.KEY_NightMode, false);
                                    editor.commit();
                                    adapter.notifyDataSetChanged();
                                } else {

                                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black));
                                    holder.tvNewsData.setTextColor(getResources().getColor(R.color.dark_gray));
                                    isBlack = true;
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putBoolean(Constant.KEY_NightMode, true);
                                    editor.commit();
                                    adapter.notifyDataSetChanged();

                                }
                            }
                        });



                    }
                });

                // readmore
                holder.tv_ReadMore.setVisibility(View.GONE);
                if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
                    holder.tv_ReadMore.setVisibility(View.GONE);

                    holder.tv_ReadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The position is recorded before the detail screen opens, so onResume
                            // can return here if the theme changes meanwhile.
                            current_position_if_nightmode_changes=position;

                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).
                                    putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).
                                    putExtra("NewsItem", newsArrayList.get(position)).
                                    putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));

                        }
                    });
                } else{
                    holder.tv_ReadMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            current_position_if_nightmode_changes=position;

                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).
                                    putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).
                                    putExtra("NewsItem", newsArrayList.get(position)).
                                    putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));

                        }
                    });
                }
                //get Like Dislike ID from preference
                strLikeData = appSharedPref.getString("strLikeData", "");
                disLikeData = appSharedPref.getString("disLikeData", "");
                favorateData = appSharedPref.getString("Favorate", "");

                // getView overwrites the field from preferences, so the stored value, not the
                // in-memory flag, decides the colors below.
                isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
                // With no votes stored at all, both buttons stay active and the raw counts are
                // shown, capped as "999+" above 999.
                if(strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {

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
                }else {
                    System.out.println("SavedLikeIDs: " + strLikeData);
                    // The count in the list came with the story and does not include the local
                    // vote, so one is added. For example, "41" is shown as 42 with the like button
                    // highlighted and both buttons disabled.
                    if (("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {
                        isLikeDisLikeClick = true;
                        holder.img_Dislike.setAlpha(100);
                        holder.img_Like.setAlpha(100);
                        holder.img_Like.setClickable(false);
                        holder.img_Dislike.setClickable(false);

                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                        int likeValue = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                        likeValue = likeValue + 1;
                        holder.tvLikeCount.setText("" + likeValue);

                        int disLikeValue = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                        holder.tvDislikeCount.setText("" + disLikeValue);

                    } else if (("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {

                        isLikeDisLikeClick = true;

                        holder.img_Dislike.setAlpha(100);
                        holder.img_Like.setAlpha(100);
                        holder.img_Like.setClickable(false);
                        holder.img_Dislike.setClickable(false);

                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));
                        int disLikeValue = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                        disLikeValue = disLikeValue + 1;
                        holder.tvDislikeCount.setText("" + disLikeValue);

                        int likeValue = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                        holder.tvLikeCount.setText("" + likeValue);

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
                            holder.tvLikeCount.setText("" + likeCount);
                        }

                        if (dislikeCount > 999) {
                            holder.tvDislikeCount.setText("999+");
                        } else {
                            holder.tvDislikeCount.setText("" + dislikeCount);
                        }
                    }
                }

                //comments count
                int commentCount = Integer.parseInt(newsArrayList.get(position).getCommentsCount());
                if (commentCount > 999) {
                    holder.tvCommentCount.setText("999+");
                } else {
                    holder.tvCommentCount.setText("" + commentCount);
                }

                // INVISIBLE keeps the label's space in the layout when there are no comments, so
                // the icons do not shift between pages.
                if (commentCount > 0) {
                    holder.tvCommentCount.setVisibility(View.VISIBLE);
                } else {
                    holder.tvCommentCount.setVisibility(View.INVISIBLE);
                }


                // Dark background with white text in night mode, otherwise white background with
                // black title and dark gray body.
                if (isBlack) {

                    holder.parentLayout.setBackgroundColor((getResources().getColor(R.color.black_LightDark)));
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
                    holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    holder.tvTitle.setTextColor(getResources().getColor(R.color.black));
                    holder.tvNewsData.setTextColor(getResources().getColor(R.color.dark_gray));
                }


                //set font
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvTitle);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvNewsData);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvCommentCount);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvLikeCount);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tvDislikeCount);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_RelatedNews);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_seekSize);
                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_ImageCount);

                    FontsSet.PROXIMANOVANORMAL.apply(context, holder.tv_ReadMore);

                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvTitle);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvNewsData);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvCommentCount);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvLikeCount);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tvDislikeCount);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_RelatedNews);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_seekSize);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_ImageCount);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.tv_ReadMore);

                }


                // This tap and the description and title taps all open the same detail screen.
                // Putting the NewsItem itself into the intent requires NewsItem to be Serializable
                // or Parcelable.
                holder.img_NewsImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        current_position_if_nightmode_changes=position;

                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).
                                putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).
                                putExtra("NewsItem", newsArrayList.get(position)).
                                putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                    }
                });


                holder.tvNewsData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        current_position_if_nightmode_changes=position;

                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).
                                putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).
                                putExtra("NewsItem", newsArrayList.get(position)).
                                putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                    }
                });

                holder.tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        current_position_if_nightmode_changes=position;

                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).
                                putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).
                                putExtra("NewsItem", newsArrayList.get(position)).
                                putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                    }
                });


                //for seekBar
                holder.seekBar.setMax((max-min)/step);
                // The listener is attached after setProgress, so restoring the saved position does
                // not fire onProgressChanged and rewrite the preference.
                holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                                // Each move applies the size to this page at once and saves it, so
                                // other pages pick it up when they are rebuilt.
                                int setSize=min+(progress*step);

                                    holder.tvNewsData.setTextSize(setSize);
                                    holder.tvTitle.setTextSize(Constant.HeadFontAdd + setSize);
                                    holder.tv_seekSize.setText("" + setSize);

                                    SharedPreferences.Editor editor = appSharedPref.edit();//save sizeNumber
                                    editor.putInt(Constant.KEY_TextSize, setSize);
                                    editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                holder.img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isSeekbarVisible=false;
                        holder.layoutSeekBar.setVisibility(View.GONE);
                        // Rebuilding every page pushes the newly saved size to pages that were
                        // built before the change.
                        adapter.notifyDataSetChanged();
                    }
                });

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

                // With comments present, the list opens for anyone. Otherwise the "Login" value in
                // the "verification" preferences gates the screen: empty sends the user to mobile
                // verification, "Yes" opens the add-comment screen, and any other value goes to
                // verification too.
                holder.tvCommentCount.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int commentCount = Integer.parseInt(newsArrayList.get(position).getCommentsCount());
                        String isLogin = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE).getString("Login", "");
                        if (commentCount > 0) {

                            Intent intent = new Intent(mContext, ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                            intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                            startActivity(intent);

                        } else {

                            if (isLogin == null || isLogin.equalsIgnoreCase("")) {
                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                startActivity(intent);
                            } else {
                                if (isLogin.equals("Yes")) {

                                    if (commentCount > 0) {

                                        Intent intent = new Intent(mContext, ActivityCommentsList.class);
                                        intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(mContext, ActivityAddComment.class);
                                        intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                                        startActivity(intent);
                                    }

                                } else {

                                    Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                });

                // Same routing as the count label, so tapping the icon or the number leads to the
                // same screen.
                holder.imgComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int commentCount = Integer.parseInt(newsArrayList.get(position).getCommentsCount());
                        String isLogin = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE).getString("Login", "");
                        if (commentCount > 0) {

                            Intent intent = new Intent(mContext, ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                            intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                            startActivity(intent);

                        } else {

                            if (isLogin == null || isLogin.equalsIgnoreCase("")) {
                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                startActivity(intent);
                            } else {
                                if (isLogin.equals("Yes")) {

                                    if (commentCount > 0) {

                                        Intent intent = new Intent(mContext, ActivityCommentsList.class);
                                        intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                                        startActivity(intent);
                                    } else {

                                        Intent intent = new Intent(mContext, ActivityAddComment.class);
                                        intent.putExtra("NewsID", newsArrayList.get(position).getNews_id());
                                        intent.putExtra("NewsTitle", newsArrayList.get(position).getNews_title());
                                        startActivity(intent);
                                    }

                                } else {

                                    Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                    mContext.startActivity(intent);
                                }
                            }
                        }
                    }
                });

                // Only a "Yes" login may vote; an empty or other value goes to mobile verification
                // instead.
                holder.img_Like.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String isLogin = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE).getString("Login", "");
                        if (isLogin == null || isLogin.equalsIgnoreCase("")) {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        } else {
                            if (isLogin.equals("Yes")) {

                                // A vote is accepted only once per story. Both stored id strings
                                // must show no prior vote, and the request is sent only while
                                // online.
                                strLikeData = appSharedPref.getString("strLikeData", "");
                                disLikeData = appSharedPref.getString("disLikeData", "");
                                if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",") && !("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {

                                    if (new NetworkManager(mContext).isConnectedToInternet()) {

                                        // Both buttons are dimmed and made unclickable right away,
                                        // so a second tap cannot send another vote before the page
                                        // is rebuilt.
                                        isLikeDisLikeClick = true;
                                        holder.img_Dislike.setAlpha(100);
                                        holder.img_Like.setAlpha(100);
                                        holder.img_Like.setClickable(false);
                                        holder.img_Dislike.setClickable(false);

                                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                                        System.out.println("LikeID " + strLikeData);

                                        // The id is appended to the like list and committed before
                                        // the request runs. onPostExecute only logs the status, so
                                        // the story stays marked as liked locally whatever the
                                        // server returns.
                                        String strLikeID = strLikeData + newsArrayList.get(position).getNewsId()+ ",";
                                        if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {
                                            likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                                            SharedPreferences.Editor editor = appSharedPref.edit();
                                            editor.putString("strLikeData", strLikeID);
                                            editor.commit();

                                            if (likeCount > 999) {
                                                holder.tvLikeCount.setText("999+");
                                            } else {
                                                // A count above 999 stays "999+". Otherwise the
                                                // shown number is the stored count plus this vote,
                                                // so 41 becomes 42.
                                                holder.tvLikeCount.setText("" + (likeCount+1));

                                            }
                                            // Action "likenewsorcomment" with vote "1" records a
                                            // like; the dislike handler sends
                                            // "dislikenewsorcomment" with "0".
                                            new AddNewsRating("likenewsorcomment", newsArrayList.get(position).getNewsId(), "1").execute();
                                        } else {
                                            toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                                    }
                                }

                            } else {

                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

                // Mirrors the like handler. It uses the same login gate and once-only check,
                // appends to the dislike list and shows the stored count plus one.
                holder.img_Dislike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String isLogin = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE).getString("Login", "");
                        if (isLogin == null || isLogin.equalsIgnoreCase("")) {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        } else {
                            if (isLogin.equals("Yes")) {

                                strLikeData = appSharedPref.getString("strLikeData", "");
                                disLikeData = appSharedPref.getString("disLikeData", "");
                                if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",") && !("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {

                                    if (new NetworkManager(mContext).isConnectedToInternet()) {

                                        isLikeDisLikeClick = true;
                                        holder.img_Dislike.setAlpha(100);
                                        holder.img_Like.setAlpha(100);
                                        holder.img_Like.setClickable(false);
                                        holder.img_Dislike.setClickable(false);

                                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));

                                        System.out.println("disLikeData " + disLikeData);
                                        String strDisLikeID = disLikeData + newsArrayList.get(position).getNewsId()+ ",";

                                        if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {
                                            dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                                            SharedPreferences.Editor editor = appSharedPref.edit();
                                            editor.putString("disLikeData", strDisLikeID);
                                            editor.commit();

                                            if (dislikeCount > 999) {
                                                holder.tvDislikeCount.setText("999+");
                                            } else {
                                                holder.tvDislikeCount.setText("" + (dislikeCount+1));

                                            }
                                            new AddNewsRating("dislikenewsorcomment", newsArrayList.get(position).getNewsId(), "0").execute();
                                        } else {
                                            toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast.show(mContext.getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                                    }
                                }

                            } else {

                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }
                        }
                    }
                });

            }

            return convertView;
        }


        /**
         * Keeps every clicked link inside the same WebView by loading it there and returning true,
         * and shows a toast when a page fails to load.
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
                toast.show("Problem occur while loading page", Toast.LENGTH_LONG);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Posts one like or dislike to Constant.BASE_URL while the progress dialog is shown. The
         * reply's "status" field is read but only logged.
         */
        private class AddNewsRating extends AsyncTask<Void, Void, Void> {
            JSONObject data = null;
            JSONArray jsonArray = null;
            String resultString = "";
            String newsID = "";
            String Vote = "";
            String Action = "", getStatus;
            JSONObject jsonObject;

            public AddNewsRating(String Action, String NewsID, String Vote) {
                this.Action = Action;
                this.newsID = NewsID;
                this.Vote = Vote;
            }

            @Override
            protected void onPreExecute() {
                progress.show();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {
                // Form-encoded body built by string concatenation with the device id, the story id
                // as EntityId and the vote as ThumbsUpType. The values are written as they are,
                // without URL encoding.
                String param = "Action=" + Action + "&WSParam=" + Constant.WsParam + "&DeviceId=" +
                        Constant.device_id + "&EntityId=" + newsID + "&ThumbsUpType=" + Vote;

                String url = Constant.BASE_URL;
                System.out.println("Action=Like or dislike news  urlParameters== " + param);
                HttpURLConnection conn = null;
                try {
                    URL obj = new URL(url);
                    conn = (HttpURLConnection) obj.openConnection();
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(param);
                    wr.flush();
                    wr.close();
                    int responseCode = conn.getResponseCode();

                    // Only an HTTP 200 reply is read. Any other code, an IOException or a
                    // JSONException leaves getStatus null, and "true".equalsIgnoreCase(null) is
                    // false, so nothing is logged as submitted.
                    if (responseCode == HttpURLConnection.HTTP_OK) { // 200
                        StringBuilder sb = new StringBuilder();
                        InputStream input = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(input));

                        String line;
                        while ((line = bufferedReader.readLine()) != null) {
                            sb.append(line);
                        }
                        bufferedReader.close();
                        String response = sb.toString();
                        System.out.println("Action=Like or dislike news Response== " + response);
                        jsonObject = new JSONObject(response);
                        getStatus = jsonObject.getString("status");

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progress.cancel();
                if ("true".equalsIgnoreCase(getStatus)) {
                    System.out.println("---Submitted like dislike---");
                }
                super.onPostExecute(result);
            }
        }
    }

    /**
     * A plain bag of view references that getView fills fresh for each page; it is never reused
     * between pages.
     */
    private class ViewHolder{
        LinearLayout parentLayout;
        LinearLayout ll_ads;
        LinearLayout layoutWebView;

        ImageView Image_Floating;
        ImageView ffm_imgGoTop;
        TextView tvTitle;
        TextView tvNewsData;
        ImageView img_Like;
        ImageView img_Dislike;
        ImageView imgTextSizer;
        ImageView img_CloseSeekBarView;
        ImageView img_NewsImage;
        ImageView imgComment;
        ImageView img_Share;
        ImageView img_VideoView;
        ImageView img_DayNight;
        ImageView img_Star;

        TextView tvCommentCount;
        TextView tvLikeCount;
        TextView tvDislikeCount;
        TextView tv_seekSize;
        TextView tv_RelatedNews;
        TextView tv_ImageCount;
        TextView tv_ReadMore;

        LinearLayout layoutSeekBar;
        SeekBar seekBar;
        RelativeLayout multiImageLayout;
    }
    // adapter ends

    private void init(View view) {

        // Creates the helpers every other method uses. The call order in onCreateView depends on
        // this running before the adapter is made.
        toast = new CustomToast(mContext);
        progress = new CustomProgress(mContext);

        appSharedPref = getActivity().getSharedPreferences(MY_PREFS_NAME, mContext.MODE_PRIVATE);
        // Seeds the night-mode flag from preferences so onResume has a baseline to compare with.
        isBlack=appSharedPref.getBoolean(Constant.KEY_NightMode, false);

        flipViewController=(FlipView) view.findViewById(R.id.flip_view);

        imgHome = (ImageView) view.findViewById(R.id.ffm_imgGoTop);
        network = new NetworkManager(mContext);

        // Opens and closes the database once to make sure it can be opened. An exception is only
        // logged.
        try {
            dbHelper = new DataBaseHelper(mContext);
            dbHelper.openDataBase();
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the pages from the database copy, so the display always reflects what SaveNews
     * stored rather than the raw network reply. It then binds the adapter or swaps fragments
     * according to the saved view type.
     */
    private void getOldNews() {
        System.out.println("--------InGetOldNews-----"+CurruntPos);
        // wait briefly so the news can be loaded first

        try{
            // Sleeps the calling thread for half a second. That thread is the main thread when
            // called from onCreateView or from SaveNews.onPostExecute.
            Thread.sleep(500);
        }catch(Exception e){
            e.printStackTrace();
        }

        // Requires the fragment to still have an activity, because getActivity() is dereferenced
        // here.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {

                // clear() empties the list object held at this moment, which after the third
                // constructor is the caller's own list. The field is then pointed at the list read
                // from the database.
                newsArrayList.clear();
                dbHelper.openDataBase();
                newsArrayList = dbHelper.getMainPageNewsList();
                dbHelper.close();

                if (newsArrayList != null && newsArrayList.size() > 0) {

                    // The loop below inserts placeholder advertisement rows into the list so that
                    // one sits after every No_Of_Data_Btwn_Ads stories. With 10 stored stories and
                    // a gap of 4, rows go in at index 4 and then index 9, giving 12 rows in all.
                    // Each insert shifts the later stories one place to the right, so the next
                    // insert point counts the placeholder already added.
                    int no_array_size = newsArrayList.size();
                    // Placeholders are added only when there are more stories than the gap, the
                    // gap is not zero and the device is online; offline pages show stories only.
                    if(no_array_size > Constant.No_Of_Data_Btwn_Ads) {
                    int count1 =  Constant.No_Of_Data_Btwn_Ads;
                        if (count1 != 0) {
                        System.out.println("no_array_size before while ="+no_array_size);
                        if(network.isConnectedToInternet()) {
                        while (count1 < no_array_size) {
                            newsArrayList.add(count1, new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet));
                            count1 = count1 + Constant.No_Of_Data_Btwn_Ads + 1;
                            no_array_size = newsArrayList.size();
                            System.out.println("value of i =" + count1);
                        }
                    }
                        }
                        System.out.println("no_array_size after while=" + newsArrayList.size());
                    }

                    // "Flip" rebinds this fragment's pager. "List" swaps in the list fragment, and
                    // both "Detail" and an empty value swap in the detail fragment, so the detail
                    // layout is the default.
                    String SectionViewType = appSharedPref.getString(Constant.KEY_VIEW_TYPE, "");
                    System.out.println("SectionViewType " + SectionViewType);
                    if (SectionViewType.equalsIgnoreCase("Flip")) {

                        // Counts the ad rows too, so the flip listener's last-page test matches
                        // the adapter's page count.
                        dataSize = newsArrayList.size();
                        System.out.println("Now Total Size news : " + newsArrayList.size());

                        if (flipViewController != null) {

                            // post defers binding to the view's message queue, after the current
                            // layout work, and then a fresh adapter is bound and flipped to
                            // CurruntPos.
                            flipViewController.post(new Runnable() {
                            @Override
                            public void run() {

                                adapter = new MyBaseAdapter(mContext);

                                flipViewController.setAdapter(adapter);
                                adapter.notifyDataSetChanged();

                                flipViewController.clearFocus();
                                System.out.println("New Position to SetSelection: " + CurruntPos);
                                flipViewController.flipTo(CurruntPos);

                                //progressbar dismiss if condition becuase if both
                                //getOldNews and onPostExecute(Save News) are same than
                                // progressbar comming continuously so from this if condition
                                //we cancel this problem
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {

                                        if (progress.isShowing()) {
                                            progress.cancel();
                                        }
                                    }
                                }, 200);

                                }

                            });
                        }

                    } else if (SectionViewType.equalsIgnoreCase("List")) {

                        if (progress.isShowing()) {
                            progress.cancel();
                        }
                        viewType(1);

                    } else if (SectionViewType.equalsIgnoreCase("Detail") || SectionViewType.equalsIgnoreCase("")) {

                        if (progress.isShowing()) {
                            progress.cancel();
                        }
                        viewType(3);

                    }

                } else {

                    if (progress.isShowing()) {
                        progress.cancel();
                    }
                    System.out.println("---NewsArrayList Null or Size 0---");
                    toast.show(mContext.getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Writes a fetched batch to the database and then hands off to getOldNews, which rebuilds the
     * pages from the stored copy and closes the progress dialog.
     */
    class SaveNews extends AsyncTask<Void, Void, Void> {
        boolean isFirstCall = false;
        ArrayList<NewsItem> newsList;

        public SaveNews(ArrayList<NewsItem> newsList, boolean isFirstCall) {
            this.newsList = newsList;
            this.isFirstCall = isFirstCall;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                dbHelper.openDataBase();
                System.out.println("@@@@In Save News "+newsList.size());
                // On a first call, the stored table is replaced only when its first id differs
                // from the first fetched id. For example, a stored first id of "900" against a
                // fetched "905" deletes the old rows and inserts the new batch, while "905"
                // against "905" keeps the table as it is.
                if (isFirstCall) {

                    System.out.println("@@@@In Save News first call"+newsList.size());

                    List<String> existing_savedIDList = new ArrayList<>();
                    existing_savedIDList = dbHelper.getSavedNewsIDListMain();

                    if (existing_savedIDList != null && existing_savedIDList.size() > 0) {
                        String First_Existing_SavedID = existing_savedIDList.get(0);
                        String First_FetchedID = newsList.get(0).getNewsId();

                        if(First_Existing_SavedID.equalsIgnoreCase(First_FetchedID)){
                            System.out.println("~~~~Saved ID Matches:~~~~"+First_Existing_SavedID+"=="+First_FetchedID);
                        }else{
                            dbHelper.deleteMainPageNews();
                            dbHelper.insertMainPageNews(newsList);
                        }
                    } else {

                            dbHelper.insertMainPageNews(newsList);
                    }

                } else {

                    // A load-more batch is inserted after the rows already stored, extending the
                    // list that getOldNews reads.
                    System.out.println("@@@@In Save News first call no old news"+newsList.size());

                        dbHelper.insertMainPageNews(newsList);

                }
                dbHelper.close();
            } catch (Exception e) {
                if (progress.isShowing()) {
                    progress.cancel();
                }
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            System.out.println("onPostExecute--------SaveNews----- 55");
            // If the fragment has been detached meanwhile, only the dialog is closed and the pages
            // are not rebuilt.
            if (!isAdded()) {
                progress.cancel();
                return;
            }
            getOldNews();
            // progress cancel will occur from getOldNews()
              super.onPostExecute(result);
        }
    }

    /**
     * Fetches stories older than the given timestamp, or the newest when it is empty. On success
     * it passes them to SaveNews, and on empty or unreadable replies it switches off further
     * loading.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {

        String resultString = "";
        String timeStamp = "";

        public GetAllNewsLoadMore(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
            System.out.println("pre execute GetAllNewsLoadMore");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // NewsDate carries the timestamp that pages through older stories, and the tag search
            // fields are sent empty.
            String urlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam + "&deviceid=" + Constant.device_id + "&LanguageId=" + Constant.LangaugeId
                    + "&NewsDate=" + timeStamp + "&isTagSearch=false&TagName=";
            System.out.println("urlParameters= FlipMainFragment" + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.BASE_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream localDataOutputStream = new DataOutputStream(conn.getOutputStream());
                try {
                    localDataOutputStream.writeBytes(urlParameters);
                    localDataOutputStream.flush();
                } finally {
                    localDataOutputStream.close();
                }

                int responseCode = conn.getResponseCode();
                // Only an HTTP 200 body is kept. Any other code or a caught exception leaves
                // resultString empty, which the empty branch of onPostExecute treats as no new
                // news and which stops further loading.
                if (responseCode == HttpURLConnection.HTTP_OK) { // 200

                    InputStream inputstream = conn.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(inputstream));

                    StringBuilder buffer = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        buffer.append(line);
                    }
                    in.close();
                    resultString = buffer.toString();
                    System.out.println(" === flip main fragment" + resultString);
                }
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (!isAdded()) {
                progress.cancel();
                return;
            }

            if (resultString.length() > 0) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewsItem>>() {
                }.getType();
                ArrayList<NewsItem> indexList = new ArrayList<>();
                try {
                    JSONObject jsonObject1 = new JSONObject(resultString);
                    // The reply is an object with a "dtData" object that itself holds the "dtData"
                    // story array, plus "ItemPerPage" and "AndroidAdSlotAfterNewsCount" as numeric
                    // strings.
                    JSONObject jsonData = jsonObject1.getJSONObject("dtData");
                    JSONArray jsonArray = jsonData.getJSONArray("dtData");
                    String ItemPerPage = jsonObject1.getString("ItemPerPage");
                    String Ads = jsonObject1.getString("AndroidAdSlotAfterNewsCount");

                    // These statics are shared app-wide, so the server's ad gap and page size
                    // apply from here on. The gap is also saved in the "verification" preferences.
                    Constant.No_Of_Data_Btwn_Ads = Integer.parseInt(Ads);
                    Constant.ItemPerPage = Integer.parseInt(ItemPerPage);

                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("verification", Context.MODE_PRIVATE).edit();
                    editor.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
                    editor.commit();

                    indexList = gson.fromJson(String.valueOf(jsonArray), listType);

                    if (indexList != null && indexList.size() > 0) {
                        //for next time and itemPerPage updation
                        if (indexList.size() > Constant.ItemPerPage) {
                            indexList.remove(indexList.size() - 1);
                        }

                        System.out.println("DataSize: "+indexList.size());

                        // An empty list marks the first load, which lets SaveNews compare the
                        // batch with the stored table instead of appending.
                        if(newsArrayList.size()==0) {
                            new SaveNews(indexList, true).execute();
                        }else{
                            new SaveNews(indexList, false).execute();
                        }
                    }else{
                        progress.cancel();
                        isLoadMore=false;
                        System.out.println("isLoadMore:TempArray 0 :" + isLoadMore);
                        toast.show(mContext.getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
                    }

                } catch (JsonSyntaxException e) {
                    progress.cancel();
                    isLoadMore=false;
                    e.printStackTrace();
                } catch (JSONException e) {
                    progress.cancel();
                    e.printStackTrace();
                }

            } else {
                progress.cancel();
                isLoadMore=false;
                toast.show(getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
            }

            super.onPostExecute(result);
        }
    }

}
