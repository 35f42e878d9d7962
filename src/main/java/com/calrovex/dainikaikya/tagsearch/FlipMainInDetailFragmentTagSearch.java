/*
 * Shows news items that match a tag search as a pull-to-refresh list with inline banner ads, and
 * loads more pages from the server. The fragment reads the tag name and a location flag from its
 * host NavigationDrawerActivityTagSearch and wraps the shared newsArrayList in TitleAdapter. It
 * starts GetAllNewsLoadMore in two ways: a pull sends an empty timestamp and replaces the list,
 * and reaching the bottom sends the last real item's timestamp and appends. The isProcessRunning
 * flag is shared by the listeners and both AsyncTasks, and while it is set no second load or
 * detail-screen launch can start. Menu items switch to sibling list or flip fragments and save the
 * choice in shared preferences.
 */
package com.calrovex.dainikaikya.tagsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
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

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityExploreLocal;
import com.calrovex.dainikaikya.ActivitySelectLocation;
import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlipMainInDetailFragmentTagSearch extends Fragment{

    private Context mContext;
    SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    NavigationDrawerActivityTagSearch navigationDrawerActivityTagSearchObj;
    TextView tv_ActionTitle;
    ImageView imgGoTop;
    /**
     * Set by the refresh listener so onPostExecute knows to replace the list instead of appending;
     * it is cleared once a pulled response is handled.
     */
    boolean isPulled = false;
    NetworkManager network;
    CustomToast toast;
    CustomProgress progress;
    TitleAdapter adapter;
    /**
     * TitleAdapter gets this same list object, so clearing or adding to it here and then calling
     * notifyDataSetChanged is how new rows appear. Advertisement placeholders are stored in it
     * alongside real news.
     */
    ArrayList<NewsItem> newsArrayList = null;
    String SID = "";
    /**
     * Timestamp of the last real, non-ad item, sent as NewsDate so the server returns the page
     * after it; an empty value asks for the newest news.
     */
    String lastNewsTimeStamp = "";
    /**
     * Size of the list when a load-more started; after appending, the list is scrolled to this
     * index so the view stays near where the user was. The go-top button sets it to 1.
     */
    private int currentItemPos = 0;
    /**
     * True while a GetAllNewsLoadMore or SaveNews task runs; scroll loading, refresh and item
     * clicks all do nothing while it is set.
     */
    private boolean isProcessRunning = false;
    /**
     * Becomes false when a page comes back shorter than ItemPerPage or empty. After that,
     * scrolling to the bottom no longer requests more.
     */
    private boolean loadmore = true;
    PullToRefreshListView listView ;

    /**
     * Filled from the host activity in onCreateView and sent URL-encoded as TagName; the value
     * "following" switches isTagSearch to false.
     */
    String tagNameTosearch = "";
    /**
     * Copied from the host activity; only the string "true" (any case) makes the request carry the
     * selected location ids.
     */
    String append_loaction_data = "";
    public FlipMainInDetailFragmentTagSearch() {

    }

    /**
     * Keeps the caller's context, list and section id, and opens the app preferences at once, so
     * the context must not be null. When the system recreates the fragment through the empty
     * constructor these fields stay unset, and init falls back to getActivity() for the context and
     * its preferences, with an empty list.
     */
    @SuppressLint("ValidFragment")
    public FlipMainInDetailFragmentTagSearch(Context mContext, ArrayList<NewsItem> newsArrayList, String SectionID) {

        this.mContext= mContext;
        this.newsArrayList=newsArrayList;
        this.SID = SectionID;
        appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_main_news_in_list, container, false);
        // init must run before the listeners below are attached, because it finds listView and
        // imgGoTop and builds the network and progress helpers they use.
        init(view);
        setHasOptionsMenu(true);
        // The cast requires the host to be NavigationDrawerActivityTagSearch; any other host
        // throws ClassCastException here.
        navigationDrawerActivityTagSearchObj = (NavigationDrawerActivityTagSearch)getActivity();
        tagNameTosearch = navigationDrawerActivityTagSearchObj.tagNameTosearch;
        append_loaction_data = navigationDrawerActivityTagSearchObj.append_loaction_data;
        // With no items the adapter is not created here, so the list shows nothing until a pull
        // brings news.
        if (newsArrayList != null && newsArrayList.size()>0) {
            adapter = new TitleAdapter(mContext,newsArrayList,true);
            AdSize adSize = new AdSize(AdSize.FULL_WIDTH, 250);
            listView.setAdapter(adapter);

            adapter.notifyDataSetChanged();
            // A first page shorter than a full page means the server has nothing older, so
            // bottom-scroll loading is off from the start. Example: ItemPerPage 10 with 7 items
            // gives loadmore false.
            if (newsArrayList.size()< Constant.ItemPerPage) {
                loadmore = false;
            }
        }

        // The outer listener installs the inner one and hands it the first tap, so that tap opens
        // the details too.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        System.out.println("adapter size ==="+parent.getCount()+"arraylistcout="+newsArrayList.size());
                        // Taps are ignored while a load runs. The position indexes newsArrayList
                        // directly, so an ad placeholder row is passed to the detail screen like
                        // any news item.
                        if (!isProcessRunning) {
                            // Opens the detail screen with the tapped item's title, the whole
                            // NewsItem and its description as extras, then plays the right-slide
                            // transition.
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class)
                                    .putExtra("ANR_NewsTitle",newsArrayList.get(position).getNewsTitle())
                                    .putExtra("NewsItem",newsArrayList.get(position))
                                    .putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                            getActivity().overridePendingTransition(R.anim.anim_nitin_right_in, R.anim.anim_nitin_right_out);
                        }
                    }
                });
                listView.getOnItemClickListener().onItemClick(parent, view, position, id);
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull while a load is running, or without a connection, only closes the refresh
                // header so the spinner does not stay on screen.
                if (!isProcessRunning) {
                    if (network.isConnectedToInternet()) {
                        // Marks the load as a pull so onPostExecute replaces the list, and
                        // disables the list until the task finishes; the empty timestamp asks for
                        // the newest page.
                        isPulled = true;
                        listView.setEnabled(false);

                        new GetAllNewsLoadMore("").execute();
                    } else {
                        listView.onRefreshComplete();
                    }
                } else {
                    listView.onRefreshComplete();
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //checking if scroll has been reached to last item
                int lastVisiblePosition = firstVisibleItem + visibleItemCount;

                // The go-top button appears once at least five rows have been scrolled into view,
                // and hides again near the top.
                if (lastVisiblePosition >= 5) {
                    imgGoTop.setVisibility(View.VISIBLE);
                } else {
                    imgGoTop.setVisibility(View.GONE);
                }

                System.out.println("OnScroll " + isProcessRunning);
                if (network.isConnectedToInternet()) {    // internet is there
                    if (!isProcessRunning) {
                        // onScroll fires many times. A request is sent only when the bottom is
                        // reached on a non-empty list with a connection and no load running. Once
                        // isProcessRunning goes true in onPreExecute, further calls stop here.
                        if (lastVisiblePosition == totalItemCount) {
                            // currentItemPos records the list size, ads included, before the new
                            // page is added, so the view can return there afterwards.
                            if (totalItemCount != 0) {
                                //setting scroll position
                                currentItemPos = newsArrayList.size();
                                System.out.println("CurrentPos: in Scroll: " + currentItemPos);

                                // Stops requesting once the list holds TOTAL_NEWS_COUNT entries,
                                // counting ad placeholders because they are part of the size.
                                if (currentItemPos < Constant.TOTAL_NEWS_COUNT) {
                                    // An empty list has no last timestamp, so the request goes out
                                    // with an empty NewsDate.
                                    if ((newsArrayList.size()-1) == -1) {
                                        lastNewsTimeStamp = "";
                                    } else {
                                        // When the last row is an ad placeholder, the timestamp of
                                        // the row before it is used instead. Example: rows ending
                                        // news(t1), ad give t1.
                                        if (newsArrayList.get(newsArrayList.size()-1).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)){
                                            lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 2).getTimestamp();
                                        }else {
                                            lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 1).getTimestamp();
                                        }
                                    }


                                    // Disables the list until the task's onPostExecute re-enables
                                    // it.
                                    if (loadmore) {
                                        System.out.println("load more timr stamp "+"= "+lastNewsTimeStamp + " news title= "+newsArrayList.get(newsArrayList.size()-1).getNews_title());
                                        listView.setEnabled(false);
                                        GetAllNewsLoadMore getAllNewsLoadMore = new GetAllNewsLoadMore(lastNewsTimeStamp);
                                        getAllNewsLoadMore.execute();
                                    }
                                }
                            }
                        }
                    }
                }
            }

        });

        imgGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to position 1 and hides the button until scrolling shows it again.
                currentItemPos = 1;
                listView.setSelection(currentItemPos);
                imgGoTop.setVisibility(View.GONE);
            }
        });

        return view;
    }

    /**
     * Builds the toast, progress and network helpers from mContext, taking the host activity when
     * the constructor supplied no context. It then finds the list and go-top views in the inflated
     * layout.
     */
    private void init(View v) {
        if (mContext == null) {
            mContext = getActivity();
            appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            newsArrayList = new ArrayList<NewsItem>();
        }
        toast = new CustomToast(mContext);
        progress = new CustomProgress(mContext);
        network = new NetworkManager(mContext);
        listView = (PullToRefreshListView) v.findViewById(R.id.amnil_ListView);
        imgGoTop = (ImageView) v.findViewById(R.id.amnil_imgGoTop);
    }





    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Clears items added by the activity or other fragments before inflating the section menu.
        // It then hides the section picker and shows the home action.
        menu.clear();
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.menu_sectionchange, menu);
        menu.findItem(R.id.action_NewsSection).setVisible(false);
        menu.findItem(R.id.action_home).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled id returns true and the rest go to the superclass; action_subNewsDetail is
        // consumed with no action.
        int id = item.getItemId();

        switch (id){
            case R.id.action_subNewsList:
                viewType(1);
                break;
            case R.id.action_subNewsFlipView:
                viewType(2);
                break;
            case R.id.action_subNewsDetail:
                break;
            case R.id.action_NewsList:
                Toast.makeText(getActivity(), "action_NewsList", Toast.LENGTH_SHORT).show();

                // Replaces the container with a new instance of this same fragment, built on the
                // current list and section id.
                FlipMainInDetailFragmentTagSearch mainNewsInListFragment = new FlipMainInDetailFragmentTagSearch(getActivity(),newsArrayList,SID);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, mainNewsInListFragment);
                fragmentTransaction.commit();
                break;

            case R.id.action_home:

                // CLEAR_TOP returns to an existing NavigationDrawerActivity if one is in the task,
                // and finishing this activity removes the tag search screen.
                startActivity(new Intent(getActivity(),NavigationDrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                getActivity().finish();
                getActivity().overridePendingTransition( R.anim.anim_nitin_left_in,R.anim.anim_nitin_left_out);

                break;
            case R.id.action_ChangeLanguage:
                // Opens ActivityExploreLocal on top of this screen without finishing it.
                startActivity(new Intent(getActivity(),ActivityExploreLocal.class));
                getActivity().overridePendingTransition( R.anim.anim_nitin_left_in,R.anim.anim_nitin_left_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Saves the chosen layout under KEY_VIEW_TYPE (1 List, 2 Flip, 3 Detail) with a synchronous
     * commit, then swaps the frame_container content for the matching fragment. The same
     * newsArrayList is handed over, so loaded items carry across; any other value does nothing.
     */
    private void viewType(int i) {

        SharedPreferences.Editor editor = appSharedPref.edit();
        switch (i){
            case 1:
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();
                FlipMainInListFragmentTagsearch mainNewsInListFragment = new FlipMainInListFragmentTagsearch(getActivity(),newsArrayList,SID);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, mainNewsInListFragment);
                fragmentTransaction.commit();

                break;
            case 2:
                editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
                editor.commit();

                // The flip fragment receives 0 as its third argument instead of the section id.
                FlipMainFragmentTagSearch flipMainFragment = new FlipMainFragmentTagSearch(getActivity(),newsArrayList,0);
                FragmentManager fragmentManager2 = getFragmentManager();
                FragmentTransaction fragmentTransaction2 = fragmentManager2.beginTransaction();
                fragmentTransaction2.replace(R.id.frame_container, flipMainFragment);
                fragmentTransaction2.commit();

                break;
            case 3:
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragmentTagSearch flipDetailFragment = new FlipMainInDetailFragmentTagSearch(mContext,newsArrayList,SID);
                FragmentManager fragmentManager3 = getFragmentManager();
                FragmentTransaction fragmentTransaction3 = fragmentManager3.beginTransaction();
                // Only this replacement is tagged "Section", so only it can be found later by that
                // tag.
                fragmentTransaction3.replace(R.id.frame_container, flipDetailFragment, "Section");
                fragmentTransaction3.commit();
                break;
        }
    }

    /**
     * Adapter over the shared list; a row is a banner ad when its title equals
     * Constant.isAdevrtisemnet, and a news item otherwise.
     */
    private class TitleAdapter extends BaseAdapter
    {
        private Context context = null;
        private ArrayList<NewsItem> newsArray = null;
        private LayoutInflater inflator = null;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        private boolean showAnimation = true;
        private boolean isBlack=false;


        public TitleAdapter(Context context, ArrayList<NewsItem> newsArray,boolean showAnimation) {

            this.context = context;
            this.newsArray = newsArray;
            inflator = LayoutInflater.from(context);
            this.showAnimation = showAnimation;
            // The argument is overwritten at once, so showAnimation is always false.
            this.showAnimation = false;
            isBlack=appSharedPref.getBoolean(Constant.KEY_NightMode,false);


            initLoader();
        }

        /**
         * Image options show a placeholder drawable while loading, cache in memory and on disk,
         * and honour EXIF orientation. They decode to RGB_565, which uses two bytes per pixel
         * instead of four.
         */
        private void initLoader() {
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
        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is never reused, so each call
            // builds a fresh holder and, for ad rows, a fresh AdView.
            ViewHolder holder = new ViewHolder();

            convertView = inflator.inflate(R.layout.child_news_item, null);
            holder.layoutParent = (LinearLayout) convertView.findViewById(R.id.cni_LinearParent);
            holder.ll_ads = (LinearLayout) convertView.findViewById(R.id.ll_ads);


            // Advertisement rows hide the news layout and show the ad container; the check reads
            // newsArrayList, the same list this adapter was given in onCreateView.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)){
                System.out.println("position having ad= "+position);
                holder.layoutParent.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);

                // Builds a 300x250 banner with the footer ad unit, adds it to the ad container and
                // starts loading it. Because the row is new each time, every display of an ad row
                // sends a new ad request.
                AdView adView = new AdView(getActivity());
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(layoutParams);
                adView.setAdUnitId(getString(R.string.banner_home_footer));
                adView.setForegroundGravity(Gravity.CENTER);
                AdSize adSize = new AdSize(300, 250);
                adView.setAdSize(adSize);

                holder.ll_ads.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }else {

                // News rows show the content layout, apply the font and colours, then fill the
                // text and image.
                holder.ll_ads.setVisibility(View.GONE);
                holder.layoutParent.setVisibility(View.VISIBLE);


            holder.tv_Heading              = (TextView) convertView.findViewById(R.id.cni_tvHeading);
            holder.img_NewsImage           = (ImageView) convertView.findViewById(R.id.cni_imgThumb);
            holder.tv_NewsText             = (TextView) convertView.findViewById(R.id.cni_tvNewsDesc);
            holder.layoutVideo             = (LinearLayout) convertView.findViewById(R.id.cni_layout_Video);
            holder.img_VideoView           = (ImageView) convertView.findViewById(R.id.cni_imgVideo);
            holder.layoutParent = (LinearLayout) convertView.findViewById(R.id.cni_LinearParent);


                // Language id "1" uses PROXIMANOVANORMAL; every other language id uses
                // YASHOMUDRANORMALMARATHI.
                if (Constant.LangaugeId.equals("1")) {

                    FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_Heading);
                    FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_NewsText);



                } else {

                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_Heading);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_NewsText);
                }

                // Background and text colours are set to white, blue and dark gray on every row.
                holder.layoutParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.blue));
                holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.dark_gray));



            // Title and description are trimmed before display; a null title or description throws
            // here.
            holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());
            String textToShow = newsArray.get(position).getNewsDescription().trim();

                // The image is hidden when the item's thumb is empty. When its thumb url contains
                // "nothumb", the image view is left as inflated. Otherwise the image is the first
                // entry of news_images, or the thumb prefixed by IMG_URL when that list is null.
                holder.tv_NewsText.setText(textToShow);
            //for image
                if (newsArray.get(position).getThumb().equalsIgnoreCase("")) {
                    holder.img_NewsImage.setVisibility(View.GONE);
                } else {
                    ArrayList<String> strings = new ArrayList<>();
                    String thumbName;
                    if (!(newsArray.get(position).getNews_thum_url().contains("nothumb"))) {
                        strings = (ArrayList<String>) newsArray.get(position).getNews_images();

                        if (strings == null) {

                            thumbName = Constant.IMG_URL + newsArray.get(position).getThumb();
                            // An empty url, one marked nothumb, an inline data: url, or a YouTube
                            // or Facebook video link is not loaded, and the image is hidden.
                            if (thumbName.equals("") || thumbName.contains("nothumb") || thumbName.startsWith("data:") || thumbName.startsWith("https://www.youtube.com") || thumbName.contains("https://www.facebook.com/plugins/video.php?")) {

                                holder.img_NewsImage.setVisibility(View.GONE);

                            } else {
                                Log.d("ImagePathInDetailNews: ", thumbName);
                                // Turns the thumbnail name into the mid-size variant by swapping
                                // "Thumb" for "Mid"; for example, a name ending in newsThumb.jpg
                                // becomes newsMid.jpg.
                                thumbName = thumbName.replace("Thumb","Mid");
                                thumbName = thumbName.replace("Thumb.jpeg","Mid.jpeg");
                                thumbName = thumbName.replace("Thumb.png","Mid.png");
                                holder.img_NewsImage.setVisibility(View.VISIBLE);

                                imageLoader = ImageLoader.getInstance();
                                imageLoader.displayImage(thumbName, holder.img_NewsImage, options);
                            }
                        } else{



                            // When the first image entry is empty but the item has a thumb url,
                            // the list is reset to hold that single url.
                            if (!strings.isEmpty() && strings.get(0).equalsIgnoreCase("") && !newsArrayList.get(position).getNews_thum_url().equalsIgnoreCase("")) {
                                strings.clear();
                                strings.add(0, newsArrayList.get(position).getNews_thum_url());
                            }
                            String temp = "";
                            // An empty list hides the image.
                            if (strings != null && strings.size() > 0) {
                                String thumb = strings.get(0);
                                if (thumb.equals("") || thumb.contains("nothumb") || thumb.startsWith("data:") || thumb.startsWith("https://www.youtube.com") || thumb.contains("https://www.facebook.com/plugins/video.php?")) {
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                } else {
                                    thumb = thumb.replace("Thumb","Mid");
                                    thumb = thumb.replace("Thumb.jpeg","Mid.jpeg");
                                    thumb = thumb.replace("Thumb.png","Mid.png");

                                    // IMG_URL is prefixed only after the Thumb-to-Mid rename, so
                                    // the rename acts on the entry as stored.
                                    temp = Constant.IMG_URL + thumb;
                                    Log.d("ImagePathInDetailNews: ",strings.toString());
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);

                                    imageLoader = ImageLoader.getInstance();
                                    imageLoader.displayImage(temp, holder.img_NewsImage, options);
                                }
                            } else {
                                holder.img_NewsImage.setVisibility(View.GONE);
                            }
                        }
                    }
                }

            //for animation
            if (showAnimation) {
                // Reached only when showAnimation is true, which the constructor never allows.
                Animation animation = AnimationUtils.loadAnimation(context, R.anim.push_up);
                animation.setDuration(Constant.NEWS_ANIMATION_TIME);
                convertView.startAnimation(animation);

            }
        }

            return convertView;



    }


        /**
         * Holds the row's views; a new one is made on each getView call because rows are not
         * recycled.
         */
        private class ViewHolder {

            TextView tv_Heading;
            ImageView img_NewsImage;
            TextView tv_NewsText;
            LinearLayout layoutVideo;
            ImageView img_VideoView;
            LinearLayout layoutParent;
            LinearLayout ll_ads ;
        }}


    /**
     * Ends the pull-to-refresh animation and re-enables the list; the load task's error path calls
     * it.
     */
    private void freeTheList() {

        listView.onRefreshComplete();
        listView.setEnabled(true);
    }


    /**
     * Sets isProcessRunning around an empty background step and closes the progress dialog when
     * done.
     */
    class SaveNews extends AsyncTask<Void, Void, Void>
    {
        private boolean flagMismatch = false;

        public SaveNews(boolean flagMismatch) {
            this.flagMismatch = flagMismatch;
        }
        @Override
        protected void onPreExecute() {
            isProcessRunning = true;

            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {


            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            isProcessRunning = false;

            if (progress.isShowing()) {
                progress.cancel();
            }
            System.out.println("onPostExecute--------SaveNews 1111 -----");
            super.onPostExecute(result);
        }

    }

    /**
     * Posts a loadmorenews request for the tag and turns the JSON reply into NewsItems. It then
     * replaces the list (pull) or appends to it (scroll). The timeStamp passed in becomes
     * NewsDate: empty for a refresh, the last real item's timestamp for paging.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void>
    {
        String resultString = "";
        String timeStamp = "";
        String istagsearch ="true";

        public GetAllNewsLoadMore(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread as soon as execute() is called, so the flag is set before the
            // next onScroll callback can start another load.
            isProcessRunning = true;
            progress.show();
            super.onPreExecute();
            // The tag "following" is sent as a non-tag search.
            if(tagNameTosearch.toString().equalsIgnoreCase("following")){
                istagsearch = "false";
            }
            System.out.println("pre execute GetAllNewsLoadMore");
            // Empty location ids in ActivitySelectLocation are rewritten to "0" in place. This
            // changes those static fields for the whole app, and lets doInBackground test for "0"
            // alone. selected_area_id is not defaulted here.
            if(ActivitySelectLocation.selected_state_id.equalsIgnoreCase("")){
                ActivitySelectLocation.selected_state_id = "0";
            }if(ActivitySelectLocation.selected_city_id.equalsIgnoreCase("")){
                ActivitySelectLocation.selected_city_id = "0";
            }

            if(ActivitySelectLocation.selected_address_id.equalsIgnoreCase("")){
                ActivitySelectLocation.selected_address_id = "0";
            }

            if(ActivitySelectLocation.selected_district_id.equalsIgnoreCase("")){
                ActivitySelectLocation.selected_district_id = "0";
            }

            if(ActivitySelectLocation.selected_taluka_id.equalsIgnoreCase("")){
                ActivitySelectLocation.selected_taluka_id = "0";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String urlParameters ="";


            // With every location id at "0" the request carries only the tag parameters. Otherwise
            // location ids are added only when append_loaction_data is "true"; the other branch
            // builds the same tag-only string.
            if(ActivitySelectLocation.selected_city_id.equals("0") && ActivitySelectLocation.selected_address_id.equals("0") &&
                    ActivitySelectLocation.selected_area_id.equals("0") && ActivitySelectLocation.selected_state_id.equals("0")
                    && ActivitySelectLocation.selected_district_id.equals("0")&& ActivitySelectLocation.selected_taluka_id.equals("0")){
                urlParameters   = "Action=loadmorenews" +
                        "&WSParam=" + Constant.WsParam +
                        "&deviceid=" + Constant.device_id +
                        "&LanguageId=" + Constant.LangaugeId+
                        "&NewsDate=" + timeStamp+
                        "&isTagSearch=" +istagsearch+
                        "&TagName=" + Uri.encode(tagNameTosearch);
            }else {

                if (append_loaction_data.equalsIgnoreCase("true")) {
                    // Adds area, city, taluka (SubDistrictCountyId), district and state ids. Only
                    // the tag name is URL-encoded; the ids go in as stored.
                    urlParameters = "Action=loadmorenews" +
                            "&WSParam=" + Constant.WsParam +
                            "&deviceid=" + Constant.device_id +
                            "&LanguageId=" + Constant.LangaugeId +
                            "&NewsDate=" + timeStamp +
                            "&isTagSearch=" + istagsearch +
                            "&TagName=" + Uri.encode(tagNameTosearch)+
                            "&AreaId=" + ActivitySelectLocation.selected_area_id +
                            "&CityId=" + ActivitySelectLocation.selected_city_id+
                            "&SubDistrictCountyId=" + ActivitySelectLocation.selected_taluka_id+
                            "&DistrictCountyId=" + ActivitySelectLocation.selected_district_id+
                            "&StateId=" + ActivitySelectLocation.selected_state_id;
                }else {

                    urlParameters   = "Action=loadmorenews" +
                            "&WSParam=" + Constant.WsParam +
                            "&deviceid=" + Constant.device_id +
                            "&LanguageId=" + Constant.LangaugeId+
                            "&NewsDate=" + timeStamp+
                            "&isTagSearch=" +istagsearch+
                            "&TagName=" + Uri.encode(tagNameTosearch);
                }
            }
            System.out.println("urlParameters FlipMainInDetailFragmentTagSearch == "+urlParameters);
            try {
                // Sends the parameters as a form body in a POST to BASE_URL and reads the reply
                // only on HTTP 200. Any other status leaves resultString empty, which
                // onPostExecute treats as no result.
                URL url             = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dStream = new DataOutputStream(connection.getOutputStream());
                dStream.writeBytes(urlParameters);
                dStream.flush();
                dStream.close();
                int responseCode = connection.getResponseCode();


                if(responseCode == HttpURLConnection.HTTP_OK){
                    InputStream  in = connection.getInputStream();
                    BufferedReader reader =new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line=null;
                    // Lines are joined without separators, which the JSON parser accepts.
                    while((line = reader.readLine()) != null)
                    {
                        str.append(line);
                    }
                    resultString=str.toString();
                    System.out.println(" ==="+resultString);
                }

            } catch (Exception exception) {
                // A network failure clears the flag; onPostExecute still runs afterwards, sees the
                // empty result and releases the list on the UI thread.
                isProcessRunning = false;
                Log.e("HTTP", "Error in http connection "+exception.toString());
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // The flag stays set while the reply is parsed; the branches below clear it once the
            // list is updated.
            isProcessRunning = true;
            if (resultString.length()>0) {
                try {


                    ArrayList<NewsItem> arraylist = new ArrayList<>();
                    Gson gson = new Gson();

                    Type list = new TypeToken<ArrayList<NewsItem>>() {}.getType();
                    // The expected reply is a top-level object with ItemPerPage and
                    // AndroidAdSlotAfterNewsCount as numeric strings, and an object dtData that
                    // holds the array dtData of news.
                    JSONObject jsonObjAll                   = new JSONObject(resultString);
                    JSONObject jsonObjDTDATA                = jsonObjAll.getJSONObject("dtData");
                    JSONArray jDtdata                       = jsonObjDTDATA.getJSONArray("dtData");
                    String itemPerpage                      = jsonObjAll.getString("ItemPerPage");
                    // Both values are written to Constant, so they change the page size and ad
                    // spacing used everywhere; the ad spacing is also saved in the verification
                    // preferences.
                    Constant.No_Of_Data_Btwn_Ads             = Integer.parseInt(jsonObjAll.getString("AndroidAdSlotAfterNewsCount"));
                    Constant.ItemPerPage                    = Integer.parseInt(itemPerpage);

                    SharedPreferences prf = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = prf.edit();
                    edit.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
                    edit.commit();

                    arraylist                               = gson.fromJson(String.valueOf(jDtdata), list);

                    if (arraylist != null && arraylist.size() > 0) {

                        // One item beyond ItemPerPage is dropped. Example: ItemPerPage 10 with 11
                        // items returned leaves 10.
                        if (arraylist.size() > Constant.ItemPerPage) {
                            arraylist.remove(arraylist.size()-1);
                        }


                        if (isPulled) {

                            // A pulled page whose first id equals the current first id counts as
                            // nothing new, and the list is left as it is. An empty list always
                            // takes the new page.
                            if(!newsArrayList.isEmpty() && arraylist.get(0).getNews_id().equalsIgnoreCase(newsArrayList.get(0).getNews_id()))
                            {
                                toast.show(mContext.getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
                                listView.setEnabled(true);
                                listView.onRefreshComplete();
                                isPulled = false;
                                isProcessRunning =false;
                                if (progress.isShowing()) {
                                    progress.cancel();
                                }
                            }
                            else {

                                isProcessRunning =false;
                                isPulled = false;

                                // Otherwise the old list is emptied and the new page, with ads,
                                // replaces it. The same list object is kept, so the adapter sees
                                // the change.
                                newsArrayList.clear();


                                // A spacing of 0 inserts no ads, which also keeps the division
                                // below from dividing by zero. A page no larger than the spacing
                                // also gets no ads.
                                if (Constant.No_Of_Data_Btwn_Ads == 0) {


                                } else if (arraylist.size() > Constant.No_Of_Data_Btwn_Ads) {


                                    // The quotient is only logged; the loop decides where ads go.
                                    long no_of_total_ads = (arraylist.size() / Constant.No_Of_Data_Btwn_Ads);

                                    int initial_pos = Constant.No_Of_Data_Btwn_Ads;
                                    System.out.println("!@# no_of_total_ads= " + no_of_total_ads + " size= " + arraylist.size());
                                    if (network.isConnectedToInternet()) {
                                        // Inserts an ad placeholder every No_Of_Data_Btwn_Ads
                                        // positions while the position is inside the list,
                                        // counting ads already inserted, and only when online.
                                        // Example: spacing 5 and 12 items put an ad at 5 (size
                                        // 13), then at 11 (size 14); 17 is past the end. Ads end
                                        // up at 5 and 11, with 5 news before each.
                                        while (initial_pos < arraylist.size()) {
                                            arraylist.add(initial_pos,new NewsItem(Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet));
                                            System.out.println("no_of_total_ads=" + no_of_total_ads + " pos= " + initial_pos + " ");
                                            initial_pos = initial_pos + Constant.No_Of_Data_Btwn_Ads + 1;

                                        }
                                    }


                                }

                                newsArrayList.addAll(arraylist);
                                // A list that started empty has no adapter yet.
                                if (adapter == null) {
                                    adapter = new TitleAdapter(mContext, newsArrayList, true);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                listView.setEnabled(true);
                                listView.onRefreshComplete();
                            }
                        }
                        /* ================= not pull=================*/
                        else {

                            // On the paging path the new page gets ads the same way, counted from
                            // the start of the page, not of the whole list.
                            if (Constant.No_Of_Data_Btwn_Ads == 0) {


                            } else if (arraylist.size() > Constant.No_Of_Data_Btwn_Ads) {


                                long no_of_total_ads = (arraylist.size() / Constant.No_Of_Data_Btwn_Ads);

                                int initial_pos = Constant.No_Of_Data_Btwn_Ads;
                                System.out.println("!@# no_of_total_ads= " + no_of_total_ads + " size= " + arraylist.size());
                                if (network.isConnectedToInternet()) {
                                    while (initial_pos < arraylist.size()) {
                                        arraylist.add(initial_pos,new NewsItem(Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet));
                                        System.out.println("no_of_total_ads=" + no_of_total_ads + " pos= " + initial_pos + " ");
                                        initial_pos = initial_pos + Constant.No_Of_Data_Btwn_Ads + 1;

                                    }
                                }


                            }



                            // Appends to the shared list, then scrolls to the row at
                            // currentItemPos, the old size recorded in onScroll.
                            newsArrayList.addAll(arraylist);

                            adapter.notifyDataSetChanged();
                            listView.setSelection(currentItemPos);
                            listView.setEnabled(true);
                            isProcessRunning = false;
                            listView.onRefreshComplete();
                        }
                    } else {
                        // An empty or null page ends paging: loadmore goes false, the spinner
                        // closes and a no-result toast shows.
                        if (progress.isShowing()) {
                            progress.cancel();
                        }
                        listView.onRefreshComplete();
                        loadmore = false;
                        isProcessRunning =false;

                        toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
                        listView.setEnabled(true);


                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply releases the flag and the list like an empty one.
                    isProcessRunning = false;
                    freeTheList();
                }
            }else {

                // An empty reply, from a failed request or a non-200 status, is handled like an
                // empty page.
                if (progress.isShowing()) {
                    progress.cancel();
                }

                loadmore = false;
                isProcessRunning =false;
                listView.onRefreshComplete();
                toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
                listView.setEnabled(true);

            }
            // Closes the progress dialog on every path that reaches here, including pulls and
            // appends that did not close it above.
            if (progress.isShowing()) {
                progress.cancel();
            }

            super.onPostExecute(result);
        }
    }

}
