/*
 * Shows tag-search news results as full-page cards in a FlipView, with ad pages mixed in.
 * onCreateView reads the tag and a location flag from the host activity and attaches a flip
 * listener. It then either starts GetAllNewsLoadMore or calls getOldNews to show the list it was
 * given. GetAllNewsLoadMore posts a form-encoded query, parses the JSON page, inserts ad
 * placeholders, appends everything to the shared newsArrayList and calls getOldNews, which reads
 * the saved view-type preference and either rebuilds the flip adapter or swaps in the list or
 * detail fragment. MyBaseAdapter draws each page straight from newsArrayList and keeps likes,
 * dislikes, bookmarks, night mode and text size in SharedPreferences, partly as comma-terminated
 * id strings.
 */
package com.calrovex.dainikaikya.tagsearch;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.calrovex.dainikaikya.ActivitySelectLocation;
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
 * The fragment has only argument-taking constructors, and all of its state comes from them and
 * from the host activity.
 */
@SuppressLint("ValidFragment")
public class FlipMainFragmentTagSearch extends Fragment {

    /**
     * Set only by the constructors. The adapter, the toasts, the progress dialog and the network
     * checks all use this context instead of getActivity().
     */
    private Context mContext = null;
    ImageView imgHome;
    /**
     * Cast from getActivity() in onCreateView, so the host must be a
     * NavigationDrawerActivityTagSearch. It supplies tagNameTosearch and append_loaction_data.
     */
    NavigationDrawerActivityTagSearch navigationDrawerActivityTagSearchObj;
    private CharSequence titleText = "";
    private CustomProgress progress;
    private CustomToast toast;
    private NetworkManager network;
    private boolean isPulled = false;
    /**
     * Created and briefly opened in onCreateView. The object is kept afterwards so the bookmark
     * handler in the adapter can read and change favourite rows.
     */
    private DataBaseHelper dbHelper = null;
    FlipView flipViewController;

    /**
     * The one list every part of this class shares. It holds real news items plus ad placeholders
     * whose title equals Constant.isAdevrtisemnet. The adapter reads it live, each fetch appends
     * to it, and the list and detail fragments receive the same reference.
     */
    ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
    /**
     * Fixed value passed as the SID argument to the list and detail fragments when the view type
     * is switched.
     */
    private String SID = "999";
    /**
     * Sent as NewsDate so the server returns the page after this point. It is empty on the first
     * fetch and is later set from the last real item's timestamp.
     */
    private String lastNewsTimeStamp = "";
    private LayoutInflater mInflater = null;
    /**
     * Night-mode flag. It is loaded in init, re-read from preferences on every getView, flipped by
     * the dialog's night-mode action, and compared against the stored value in onResume.
     */
    private boolean isBlack = false;
    /**
     * A single flag for all pages, so a seek bar opened on one page and closed on another still
     * flips this shared state.
     */
    boolean isSeekbarVisible = false;
    /**
     * Text size handed to setTextSize for the description. The title uses this value plus
     * Constant.HeadFontAdd. getView refreshes it from preferences.
     */
    private int textSize = Constant.defFont;
    /**
     * Seek-bar step in text-size units. Together with min and max it maps seek-bar progress to
     * sizes, as min + progress * step.
     */
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;
    int defSize = Constant.defFont;
    boolean isMarkFavorate = false;
    /**
     * CurruntPos is the page to flip to after the adapter is rebuilt. dataSize is the item count
     * at the last rebuild, which the flip listener uses to spot the last page.
     */
    private int CurruntPos = 0, dataSize = 0;
    private MyBaseAdapter adapter = null;
    boolean isLikeDisLikeClick = false;
    /**
     * Name of the preference file behind appSharedPref, which holds the view type, night mode,
     * text size and the like, dislike and bookmark id strings.
     */
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    public SharedPreferences appSharedPref;
    /**
     * Comma-terminated lists of news ids such as "12,45,". They are always matched after prefixing
     * a comma, so ",12," cannot match inside ",112,".
     */
    private String strLikeData = "", disLikeData = "", favorateData = "";
    /**
     * Starts true and is only ever set to false, when a fetch returns nothing or fails to parse,
     * or when dataSize reaches Constant.RecordPerSection. After that, flipping to the end never
     * fetches again.
     */
    private boolean isLoadMore = true;
    /**
     * Position of the page whose detail screen was last opened. It is -1 when none was opened, and
     * onResume only redraws and flips back when it is not -1.
     */
    int current_position_if_nightmode_changes = -1;
    /**
     * Tag copied from the host activity. The value "following", matched in any case, makes the
     * request send isTagSearch=false.
     */
    String tagNameTosearch = "";
    /**
     * String flag from the host activity. Only "true", in any case, lets the selected location ids
     * be added to the request.
     */
    String append_loaction_data = "";

    /**
     * Keeps the context and a title. Nothing else is loaded until onCreateView.
     */
    public FlipMainFragmentTagSearch(Context mContext,
                                     CharSequence titleText) {
        super();
        this.mContext = mContext;
        this.titleText = titleText;
    }

    /**
     * Keeps only the context. The list starts empty, so onCreateView fetches the first page when
     * online.
     */
    public FlipMainFragmentTagSearch(Context mContext) {
        this.mContext = mContext;

    }

    /**
     * Reuses a list loaded elsewhere and stores the reference, not a copy, so later fetches also
     * grow the caller's list. Setting dataSize here lets the flip listener spot the last page
     * before any fetch runs.
     */
    public FlipMainFragmentTagSearch(Context mContext,
                                     ArrayList<NewsItem> newsArrayList, int CurruntPos) {
        super();
        this.mContext = mContext;
        this.newsArrayList = newsArrayList;
        this.CurruntPos = CurruntPos;
        this.dataSize = this.newsArrayList.size();
    }

    /**
     * Order matters. init must run first because it sets appSharedPref, flipViewController and
     * network, which every later step uses.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flip_main, container, false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);

        System.out.println("in FlipMainFragmentTagSearch 1");
        this.init(view);

        // Reset so that a fresh view never triggers the flip-back in onResume left over from an
        // earlier view.
        current_position_if_nightmode_changes = -1;
        // The first adapter. getOldNews replaces it with a new instance each time data arrives in
        // flip mode.
        adapter = new MyBaseAdapter(mContext);

        if (isAdded()) {
            // Throws ClassCastException if the fragment is hosted by any other activity type.
            navigationDrawerActivityTagSearchObj = (NavigationDrawerActivityTagSearch) getActivity();
            tagNameTosearch = navigationDrawerActivityTagSearchObj.tagNameTosearch;
            append_loaction_data = navigationDrawerActivityTagSearchObj.append_loaction_data;
            // Opens and immediately closes the database. Failures are only printed, and dbHelper
            // keeps its object either way.
            try {
                dbHelper = new DataBaseHelper(mContext);
                dbHelper.openDataBase();
                dbHelper.close();
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The adapter is attached now only for a non-empty stored type other than list or
            // detail, in any case. For example "Flip" attaches it and "" does not; otherwise
            // getOldNews decides later.
            String SectionViewType = appSharedPref.getString(Constant.KEY_VIEW_TYPE, "");
            System.out.println("SectionViewType " + SectionViewType);
            if (!SectionViewType.equals("") && (!SectionViewType.equalsIgnoreCase("list") && !SectionViewType.equalsIgnoreCase("detail"))) {
                flipViewController.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }

        // Each time a page settles, this may fetch the next page. It only does so while more is
        // allowed, the device is online and the count is under Constant.RecordPerSection.
        flipViewController.setOnFlipListener(new FlipView.OnFlipListener() {

            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
                System.out.println("isLoadMore:Flip:" + isLoadMore);
                if (isLoadMore && network.isConnectedToInternet()) {
                    // Once dataSize reaches Constant.RecordPerSection, loading stops for good
                    // because isLoadMore is never set back to true.
                    if (dataSize < Constant.RecordPerSection) {
                        // load the next page once the last loaded page is reached
                        if ((dataSize - 1) == position) {
                            // Recorded before the fetch so that getOldNews flips the rebuilt
                            // adapter back to the page the user is on, not to page 0.
                            CurruntPos = newsArrayList.size() - 1;

                            // An ad placeholder is not a news item, so its neighbour's timestamp
                            // is used. This reads position - 1, which exists because ads are never
                            // inserted at index 0.
                            if (newsArrayList.get(position).getNewsTitle()
                                    .equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                                lastNewsTimeStamp = newsArrayList.get(position - 1)
                                        .getTimestamp();
                            } else {
                                lastNewsTimeStamp = newsArrayList.get(position)
                                        .getTimestamp();
                            }

                            // Each settle on the last page starts a new task, because dataSize
                            // only changes after the fetch finishes and getOldNews runs.
                            new GetAllNewsLoadMore(lastNewsTimeStamp).execute();

                        }
                    } else {
                        isLoadMore = false;
                    }
                }
            }
        });

        // Online with an empty list, the first page is fetched. Online with a list passed in, only
        // a redraw happens. Offline, getOldNews shows the passed-in list or a "no result" toast.
        if (new NetworkManager(mContext).isConnectedToInternet()) {
            if (newsArrayList.size() <= 0) {
                System.out.println("in FlipMainFragmentTagSearch 2");
                new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
            } else {
                System.out.println("in FlipMainFragmentTagSearch 3");
                if (flipViewController != null) {
                    System.out.println("in FlipMainFragmentTagSearch 33");

                    if (isAdded()) {
                        adapter.notifyDataSetChanged();
                    }
                    System.out.println("flipViewController is not null");
                } else {
                    System.out.println("in FlipMainFragmentTagSearch 34");
                    System.out.println("flipViewController is null");
                }
            }
        } else {
            // With no network and an empty list, getOldNews only cancels the progress dialog and
            // shows the no-result toast.
            getOldNews();
        }
        return view;
    }


    /**
     * Uses the shared section-change menu but hides the section item and shows the home item.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_sectionchange, menu);
        MenuItem item1 = menu.findItem(R.id.action_NewsSection);
        MenuItem home = menu.findItem(R.id.action_home);
        home.setVisible(true);
        item1.setVisible(false);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * The home action restarts the drawer activity with CLEAR_TOP, finishes this one and plays the
     * left-slide animation. The list and detail actions switch the view through viewType.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_home) {
            Intent in = new Intent(getActivity(), NavigationDrawerActivity.class)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(in);
            getActivity().finish();
            getActivity().overridePendingTransition(
                    R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
            return true;

        } else if (i == R.id.action_subNewsFlipView) {
            return true;

        } else if (i == R.id.action_subNewsDetail) {

            // There is no return here, so after the switch the method falls through to the
            // superclass result.
            viewType(3);

        } else if (i == R.id.action_subNewsList) {

            viewType(1);
            return true;

        } else if (i == R.id.action_NewsList) {
            return true;

        } else if (i == R.id.action_ChangeLanguage) {

            startActivity(new Intent(getActivity(), ActivityExploreLocal.class));
            getActivity().overridePendingTransition(R.anim.anim_nitin_left_in,
                    R.anim.anim_nitin_left_out);
            return true;
        } else if (i == R.id.action_Menu) {
            return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the chosen view type, then replaces frame_container with the matching fragment, which
     * gets the same newsArrayList and SID. The saved value is what getOldNews reads on later
     * loads. Types other than 1 and 3 change nothing.
     */
    private void viewType(int type) {

        SharedPreferences.Editor editor = appSharedPref.edit();

        switch (type) {

            case 1:

                System.out.println("going to 1");
                // Stored as "List". getOldNews compares it ignoring case, so this string routes
                // later loads to viewType(1).
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();

                // The list fragment receives getActivity() as its context, while the detail
                // fragment below receives mContext.
                FlipMainInListFragmentTagsearch fragment2 = new FlipMainInListFragmentTagsearch(getActivity(), newsArrayList,
                        SID);
                FragmentTransaction fragmentTransaction2 = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction2.replace(R.id.frame_container, fragment2);
                fragmentTransaction2.commit();
                break;

            case 3:

                // Stored as "Detail". getOldNews sends both this value and an empty one to the
                // detail fragment.
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragmentTagSearch fragment = new FlipMainInDetailFragmentTagSearch(
                        mContext, newsArrayList, SID);
                FragmentTransaction fragmentTransaction = getFragmentManager()
                        .beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, fragment,
                        "Section");
                fragmentTransaction.commit();

                break;
        }
    }


    /**
     * Redraws only when the night-mode preference changed while a detail screen was open. For
     * example, isBlack false, preference now true and position 7 recorded: all pages redraw and
     * the view flips back to 7.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean isBlackCome = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

        // The redraw makes getView re-read the preference into isBlack, so the two agree again
        // afterwards.
        if ((isBlack != isBlackCome) && current_position_if_nightmode_changes != -1) {


            adapter.notifyDataSetChanged();
            flipViewController.flipTo(current_position_if_nightmode_changes);
        }

    }

    /**
     * Must run before anything that reads appSharedPref, flipViewController or network. It calls
     * getActivity(), so the fragment must already be attached.
     */
    private void init(View v) {
        toast = new CustomToast(mContext);
        progress = new CustomProgress(mContext);
        appSharedPref = getActivity().getSharedPreferences(MY_PREFS_NAME,
                Context.MODE_PRIVATE);

        isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

        // Both views come from fragment_flip_main. imgHome is looked up here, but the go-to-top
        // button the pages use is found inside each page's own layout.
        flipViewController = (FlipView) v.findViewById(R.id.flip_view);
        imgHome = (ImageView) v.findViewById(R.id.ffm_imgGoTop);


        network = new NetworkManager(mContext);


    }

    /**
     * Fetches one page of tag-search results. The timestamp is fixed at construction, and the work
     * is split across the main thread (pre and post) and a background thread.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {

        /**
         * resultString stays empty on any failure or non-200 reply, and onPostExecute treats that
         * as "no news".
         */
        String resultString = "", timeStamp = "";
        /**
         * Sent as a string. It becomes "false" only for the "following" tag.
         */
        String istagsearch = "true";

        public GetAllNewsLoadMore(String lastNewsTimeStamp) {
            this.timeStamp = lastNewsTimeStamp;
        }

        /**
         * Shows the progress dialog before any network work. Every exit path of onPostExecute, or
         * getOldNews after it, cancels it again.
         */
        @Override
        protected void onPreExecute() {
            progress.show();

            super.onPreExecute();
            System.out.println("in FlipMainFragmentTagSearch 4");

            // toString() on a String returns the same string. The comparison ignores case.
            if (tagNameTosearch.toString().equalsIgnoreCase("following")) {
                istagsearch = "false";
            }
            System.out.println("pre execute GetAllNewsLoadMore");


            // Writes "0" into the static location fields of ActivitySelectLocation, so every
            // screen that reads them afterwards sees "0" instead of an empty string.
            // selected_area_id is not normalised here.
            if (ActivitySelectLocation.selected_state_id.equalsIgnoreCase("")) {
                ActivitySelectLocation.selected_state_id = "0";
            }
            if (ActivitySelectLocation.selected_city_id.equalsIgnoreCase("")) {
                ActivitySelectLocation.selected_city_id = "0";
            }
            if (ActivitySelectLocation.selected_address_id.equalsIgnoreCase("")) {
                ActivitySelectLocation.selected_address_id = "0";
            }
            if (ActivitySelectLocation.selected_district_id.equalsIgnoreCase("")) {
                ActivitySelectLocation.selected_district_id = "0";
            }
            if (ActivitySelectLocation.selected_taluka_id.equalsIgnoreCase("")) {
                ActivitySelectLocation.selected_taluka_id = "0";
            }

        }

        /**
         * Builds one of three query strings and POSTs it to Constant.BASE_URL. The raw response
         * text is kept for onPostExecute.
         */
        @Override
        protected Void doInBackground(Void... params) {
            System.out.println("in FlipMainFragmentTagSearch 5");
            String queryString = "";

            // The location parameters are left out when all six ids are exactly "0". Because
            // selected_area_id is not normalised above, an empty area id makes this test false.
            if (ActivitySelectLocation.selected_city_id.equals("0") && ActivitySelectLocation.selected_address_id.equals("0") && ActivitySelectLocation.selected_area_id.equals("0") && ActivitySelectLocation.selected_state_id.equals("0") && ActivitySelectLocation.selected_district_id.equals("0") && ActivitySelectLocation.selected_taluka_id.equals("0")) {

                queryString = "Action=loadmorenews"
                        + "&WSParam=" + Constant.WsParam + "&deviceid="
                        + Constant.device_id + "&LanguageId=" + Constant.LangaugeId
                        + "&NewsDate=" + timeStamp + "&isTagSearch=" + istagsearch + "&TagName=" + android.net.Uri.encode(tagNameTosearch);
            } else {
                // Even with a non-zero location id, the ids are only sent when
                // append_loaction_data is "true". Otherwise the plain tag query is used.
                if (append_loaction_data.equalsIgnoreCase("true")) {
                    queryString = "Action=loadmorenews"
                            + "&WSParam=" + Constant.WsParam + "&deviceid="
                            + Constant.device_id + "&LanguageId=" + Constant.LangaugeId
                            + "&NewsDate=" + timeStamp + "&isTagSearch=" + istagsearch + "&TagName=" + android.net.Uri.encode(tagNameTosearch) + "&AreaId=" + ActivitySelectLocation.selected_area_id + "&CityId=" + ActivitySelectLocation.selected_city_id + "&SubDistrictCountyId=" + ActivitySelectLocation.selected_taluka_id + "&DistrictCountyId=" + ActivitySelectLocation.selected_district_id + "&StateId=" + ActivitySelectLocation.selected_state_id;

                } else {
                    queryString = "Action=loadmorenews"
                            + "&WSParam=" + Constant.WsParam + "&deviceid="
                            + Constant.device_id + "&LanguageId=" + Constant.LangaugeId
                            + "&NewsDate=" + timeStamp + "&isTagSearch=" + istagsearch + "&TagName=" + android.net.Uri.encode(tagNameTosearch);
                }


            }


            System.out.println("FlipMainFragmentTagSearch urlParameters= " + queryString);

            // DataOutputStream.writeBytes writes only the low byte of each char. The tag name is
            // percent-encoded by Uri.encode, which turns it into ASCII first.
            HttpURLConnection conn = null;
            DataOutputStream os = null;
            String urlCode = Constant.BASE_URL;
            try {
                URL url = new URL(urlCode);
                conn = (HttpURLConnection) url.openConnection();
                // setDoOutput(true) together with POST sends the query as the request body instead
                // of in the URL.
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                os = new DataOutputStream(conn.getOutputStream());
                os.writeBytes(queryString);
                os.flush();
                os.close();


                // Only HTTP 200 reads the body. Any other code, or an exception caught below,
                // leaves resultString empty.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    System.out.println("in FlipMainFragmentTagSearch 6");
                    InputStream in = conn.getInputStream();
                    BufferedReader streamReader = new BufferedReader(
                            new InputStreamReader(in));
                    StringBuilder stringResultBuilder = new StringBuilder();
                    String line;
                    // readLine drops the line breaks between lines. That does not change the
                    // meaning of JSON text.
                    while ((line = streamReader.readLine()) != null) {
                        stringResultBuilder.append(line);
                    }
                    resultString = stringResultBuilder.toString();
                    streamReader.close();
                    System.out.println(" ===" + resultString);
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

        /**
         * Runs on the main thread. It parses the page, inserts ad placeholders, appends the result
         * to newsArrayList and hands off to getOldNews, which cancels the progress dialog.
         */
        @Override
        protected void onPostExecute(Void result) {
            // Once the fragment is detached, getActivity() and getResources() are not usable, so
            // only the dialog is closed.
            if (!isAdded()) {
                progress.cancel();
                return;
            }

            // An empty body after a failed request or non-200 reply shows "no new news" and stops
            // further loading.
            if (resultString.length() > 0) {
                // parsing json
                System.out.println("in FlipMainFragmentTagSearch 7");
                Gson gson = new Gson();

                Type type = new TypeToken<ArrayList<NewsItem>>() {
                }.getType();
                ArrayList<NewsItem> newsArrayListTemp = new ArrayList<NewsItem>();

                try {
                    // Expected shape: a top-level object with "ItemPerPage" and
                    // "AndroidAdSlotAfterNewsCount", and an object "dtData" that holds an array
                    // also named "dtData".
                    JSONObject jo = new JSONObject(resultString);
                    JSONObject jo_dlData = jo.getJSONObject("dtData");

                    JSONArray jsonArray = jo_dlData.getJSONArray("dtData");


                    // Both values arrive as strings. A non-numeric value makes Integer.parseInt
                    // throw NumberFormatException, which neither catch block below handles.
                    String strItemPerPage = jo.getString("ItemPerPage");
                    String strAndroidAdSlotAfterNewsCount = jo.getString("AndroidAdSlotAfterNewsCount");
                    // These are static fields on Constant, so the new ad spacing and page size
                    // apply to every screen that reads them, not only this fragment.
                    Constant.No_Of_Data_Btwn_Ads = Integer.parseInt(strAndroidAdSlotAfterNewsCount);
                    Constant.ItemPerPage = Integer.parseInt(strItemPerPage);

                    // The ad spacing is also saved in the "verification" preference file, the same
                    // file that holds the "Login" status.
                    SharedPreferences.Editor editor = getActivity().getSharedPreferences("verification", Context.MODE_PRIVATE).edit();
                    editor.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
                    editor.commit();


                    // Gson maps the array's JSON text to NewsItem objects through the TypeToken,
                    // because a plain ArrayList class would lose the element type.
                    newsArrayListTemp = gson.fromJson(String.valueOf(jsonArray), type);

                    // An empty or null page ends loading with a toast. A page with items continues
                    // to ad insertion.
                    if (newsArrayListTemp != null && newsArrayListTemp.size() > 0) {


                        // Only one extra item is ever removed. For example, with ItemPerPage 10
                        // and 11 items returned, 10 remain; with 12 returned, 11 remain.
                        if (newsArrayListTemp.size() > Constant.ItemPerPage) {
                            newsArrayListTemp.remove(newsArrayListTemp.size() - 1);
                        }

                        System.out.println("DataSize: " + newsArrayListTemp.size());

                        // A spacing of 0 turns ads off and also keeps the division below from
                        // dividing by zero.
                        if (Constant.No_Of_Data_Btwn_Ads != 0) {

                            int no_array_size = newsArrayListTemp.size();
                            int no_of_total_ads, firstposition;
                            // A page with exactly as many items as the spacing gets no ad. For
                            // example, 5 items with spacing 5 skip this block.
                            if (no_array_size > Constant.No_Of_Data_Btwn_Ads) {

                                // no_of_total_ads and firstposition are only logged. The loop
                                // below decides where the placeholders actually go.
                                no_of_total_ads = (no_array_size / Constant.No_Of_Data_Btwn_Ads);
                                firstposition = Constant.No_Of_Data_Btwn_Ads;

                                System.out.println("firstposition= " + firstposition + " no_of_total_ads=" + no_of_total_ads + " array size b4 ads= " + newsArrayListTemp.size());
                                int pos = Constant.No_Of_Data_Btwn_Ads;
                                System.out.println("flipmain ** no_array_size before while =" + newsArrayListTemp.size());

                                // Placeholders are added only while online, so a page loaded just
                                // as the connection drops has no ad pages.
                                if (network.isConnectedToInternet()) {
                                    // The loop tests the list's current size, which grows with
                                    // each insert. That means later placeholders are counted in
                                    // the spacing. Example: with 12 items and a spacing of 5, ads
                                    // go in at 5 (size becomes 13) and at 11 (size becomes 14).
                                    // The loop stops at pos 17, leaving 5 news, an ad, 5 news, an
                                    // ad, then 2 news.
                                    while (pos < newsArrayListTemp.size()) {

                                        newsArrayListTemp.add(pos, new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet));
                                        System.out.println("flipmain ** no_of_total_ads =" + no_of_total_ads + " pos= " + firstposition + " ");
                                        // Adding one more than the spacing steps over the
                                        // placeholder just inserted, so the next ad lands after
                                        // another full group of news.
                                        pos = pos + Constant.No_Of_Data_Btwn_Ads + 1;
                                        System.out.println("value of i =" + pos);
                                    }
                                }
                                System.out.println("flipmain ** no_array_size after while=" + newsArrayList.size());
                            }

                        }


                        // Appends rather than replaces, so earlier pages stay at the same indexes
                        // and CurruntPos still points at the page the user was on.
                        newsArrayList.addAll(newsArrayListTemp);

                        // Called on the main thread, so its 500 ms sleep blocks the UI before the
                        // adapter is rebuilt or the fragment is switched.
                        getOldNews();

                    } else {
                        // The server returned an empty list, meaning there are no more results, so
                        // loading stops.
                        progress.cancel();
                        isLoadMore = false;
                        System.out.println("isLoadMore:TempArray 0 :" + isLoadMore);
                        toast.show(mContext.getResources().getString(R.string.No_new_NewsFound),
                                Toast.LENGTH_LONG);
                    }

                } catch (JsonSyntaxException e) {
                    // A Gson mapping error also stops loading for good.
                    progress.cancel();
                    isLoadMore = false;
                    toast.show(getResources().getString(R.string.No_new_NewsFound),
                            Toast.LENGTH_LONG);
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A JSON structure error only closes the dialog. isLoadMore stays true, so the
                    // next settle on the last page tries again.
                    progress.cancel();
                    e.printStackTrace();
                }
            } else {
                progress.cancel();
                isLoadMore = false;
                toast.show(getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Shows whatever is in newsArrayList in the saved view type. Both callers run on the main
     * thread, so runOnUiThread executes the Runnable immediately, before the final cancel below.
     */
    private void getOldNews() {
        System.out.println("--------InGetOldNews-----" + CurruntPos);
        try {
            // Blocks the calling thread for half a second. Interruptions are only printed.
            Thread.sleep(500);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With an empty list, this shows "no result found" and changes no view.
        getActivity().runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("in FlipMainFragmentTagSearch 16");
                // A non-empty list is routed by the saved view type, compared ignoring case.
                if (newsArrayList != null && newsArrayList.size() > 0) {
                    System.out.println("in FlipMainFragmentTagSearch 17");


                    // Any value other than Flip, List, Detail or empty does nothing here apart
                    // from closing the dialog.
                    String SectionViewType = appSharedPref.getString(Constant.KEY_VIEW_TYPE, "");
                    System.out.println("SectionViewType " + SectionViewType);
                    // Only "Flip" keeps this fragment. It rebuilds the adapter so the FlipView
                    // picks up the grown list.
                    if (SectionViewType.equalsIgnoreCase("Flip")) {
                        System.out.println("in FlipMainFragmentTagSearch 18");
                        // dataSize changes only here, so the flip listener's last-page check uses
                        // the count at the last flip-mode rebuild.
                        dataSize = newsArrayList.size();
                        System.out.println("Now Total Size news : " + newsArrayList.size());
                        if (flipViewController != null) {
                            // A new adapter replaces the old one. Example: 11 items (0 to 10) are
                            // loaded, the user reaches 10, 12 more arrive, and flipTo(10) keeps
                            // them there so the next flip shows item 11.
                            adapter = new MyBaseAdapter(mContext);
                            if (isAdded()) {
                                flipViewController.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                flipViewController.flipTo(CurruntPos);

                            }
                            // Drops focus from the flip view after the rebuild.
                            flipViewController.clearFocus();

                            if (progress.isShowing())
                                progress.cancel();
                        }
                    } else if (SectionViewType.equalsIgnoreCase("List")) {
                        // "List" hands the list to the list fragment through viewType(1), which
                        // also saves "List" again.
                        if (progress.isShowing())
                            progress.cancel();
                        System.out.println("in FlipMainFragmentTagSearch 19");

                        viewType(1);
                    } else if (SectionViewType.equalsIgnoreCase("Detail") || SectionViewType.equalsIgnoreCase("")) {
                        // An empty saved type is treated as "Detail". The first load with no saved
                        // choice therefore opens the detail fragment and stores "Detail".
                        if (progress.isShowing())
                            progress.cancel();
                        viewType(3);

                        System.out.println("in FlipMainFragmentTagSearch 20");
                    }

                } else {
                    // Reached offline with nothing passed in, or when a fetch added nothing to an
                    // empty list.
                    if (progress.isShowing())
                        progress.cancel();
                    System.out.println("---NewsArrayList Null or Size 0---");


                    toast.show(mContext.getResources().getString(R.string.No_result_found),
                            Toast.LENGTH_LONG);
                }

            }
        });

        // A final cancel for when the Runnable's branch did not close the dialog, such as an
        // unknown view type.
        if (progress.isShowing()) {
            progress.cancel();
        }

    }


    /**
     * A new holder is made for every getView call rather than being reused. Its fields are
     * captured by the click listeners of that one page.
     */
    private class ViewHolder {

        TextView tvTitle, tvNewsData, tvCommentCount, tvLikeCount,
                tvDislikeCount, tv_RelatedNews, tv_seekSize, tv_ImageCount, tv_ReadMore;
        ImageView img_Like, img_NewsImage, img_Dislike, imgComment,
                img_Star, img_Share, img_DayNight, img_CloseSeekBarView,
                img_VideoView, imgTextSizer, ffm_imgGoTop;
        LinearLayout parentLayout, layoutWebView, layoutSeekBar,ll_ads;
        SeekBar seekBar;
        RelativeLayout multiImageLayout;
        ImageView Image_Floating;
    }

    /**
     * Serves pages straight from the fragment's newsArrayList. It inflates a fresh page every time
     * and picks the ad layout or the news layout from the item's title.
     */
    private class MyBaseAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private Context context;
        private DisplayImageOptions options;
        private ImageLoader imageLoader;
        /**
         * Overwritten on every bind, so it only ever holds the image list of the page drawn most
         * recently.
         */
        List<String> imgPathList = null;
        /**
         * Shared across pages and overwritten on every bind and every like or dislike tap. They
         * are scratch values, not per-page state.
         */
        int likeCount = 0;
        int dislikeCount = 0;
        int commentCount = 0;

        /**
         * Builds one image option set per adapter and reuses it for every page's images.
         */
        private MyBaseAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
            // Shows a default drawable while loading and caches in memory and on disk. RGB_565
            // uses 2 bytes per pixel against 4 for ARGB_8888, halving bitmap memory.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        /**
         * Counts ad placeholders as pages too, so positions here match positions in newsArrayList.
         */
        @Override
        public int getCount() {
            return newsArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return newsArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id, so ids change when items are inserted before a page.
            return i;
        }

        /**
         * Lint checks for newer APIs and enabled JavaScript are suppressed for this whole method.
         */
        @SuppressLint({"NewApi", "SetJavaScriptEnabled"})
        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // convertView is ignored. Every call inflates child_main_news_item_flip and builds new
            // listeners, so no state carries over from a recycled page.
            final ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.child_main_news_item_flip, null);
            holder.parentLayout = (LinearLayout) view.findViewById(R.id.cmnif_LayoutNewsContener);
            holder.ll_ads = (LinearLayout) view.findViewById(R.id.ll_ads);
            // An ad placeholder hides the news container and shows ll_ads. The news branch below,
            // with all its listeners, is skipped.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                holder.parentLayout.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);
                // A new AdView is built and a new ad request made every time this page is drawn,
                // using the ad unit id from the string resources.
                final AdView adView = new AdView(getActivity());
                adView.setAdUnitId(getString(R.string.banner_home_footer));

                adView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                adView.setForegroundGravity(Gravity.CENTER_HORIZONTAL);
                // A fixed 300 by 250 size is set in code, so the MATCH_PARENT layout params do not
                // decide the ad's size.
                adView.setAdSize(new AdSize(300, 250));


                // The new AdView is added into the freshly inflated ll_ads, so ad views never pile
                // up in one container.
                holder.ll_ads.addView(adView);

                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {


                // All views are looked up in the page just inflated. The listeners below keep
                // references to them through the final holder.
                holder.tvTitle = (TextView) view
                        .findViewById(R.id.cmnif_TV_Title);
                holder.ffm_imgGoTop = (ImageView) view.findViewById(R.id.ffm_imgGoTop);

                holder.tvNewsData = (TextView) view
                        .findViewById(R.id.cmnif_TV_NewsDetail);
                holder.img_NewsImage = (ImageView) view
                        .findViewById(R.id.cmnif_Img_NewsImage);

                holder.parentLayout = (LinearLayout) view
                        .findViewById(R.id.cmnif_LayoutNewsContener);

                holder.multiImageLayout = (RelativeLayout) view
                        .findViewById(R.id.cmnif_multiImageLayout);

                holder.imgComment = (ImageView) view
                        .findViewById(R.id.cmnif_img_Comments);
                holder.imgTextSizer = (ImageView) view
                        .findViewById(R.id.cmnif_img_FontSizer);
                holder.img_Like = (ImageView) view
                        .findViewById(R.id.cmnif_img_LikeNews);
                holder.img_Dislike = (ImageView) view
                        .findViewById(R.id.cmnif_img_DisLikeNews);
                holder.img_Share = (ImageView) view
                        .findViewById(R.id.cmnif_img_Share);
                holder.img_DayNight = (ImageView) view
                        .findViewById(R.id.cmnif_img_DayNight);
                holder.img_Star = (ImageView) view
                        .findViewById(R.id.cmnif_img_Star);
                holder.tvCommentCount = (TextView) view
                        .findViewById(R.id.cmnif_tv_CommentsCount);
                holder.tvLikeCount = (TextView) view
                        .findViewById(R.id.cmnif_tv_LikeNewsCount);
                holder.tvDislikeCount = (TextView) view
                        .findViewById(R.id.cmnif_tv_DisLikeNewsCount);
                holder.tv_RelatedNews = (TextView) view
                        .findViewById(R.id.cmnif_tv_RelatedNews);

                holder.layoutSeekBar = (LinearLayout) view
                        .findViewById(R.id.cmnif_LayoutSeekBar);
                holder.seekBar = (SeekBar) view
                        .findViewById(R.id.cmnif_seekBar);
                holder.img_CloseSeekBarView = (ImageView) view
                        .findViewById(R.id.cmnif_img_CloseSeekView);
                holder.tv_seekSize = (TextView) view
                        .findViewById(R.id.cmnif_tv_seekSize);
                holder.layoutWebView = (LinearLayout) view
                        .findViewById(R.id.cmnif_layout_WebVideo);
                holder.img_VideoView = (ImageView) view
                        .findViewById(R.id.cmnif_imgVideo);
                holder.tv_ImageCount = (TextView) view
                        .findViewById(R.id.cmnif_tv_ImgCount);
                holder.tv_ReadMore = (TextView) view
                        .findViewById(R.id.cmnif_TV_NewsReadMore);
                holder.Image_Floating = (ImageView) view
                        .findViewById(R.id.Image_Floating);


                // Only pages past index 5 get the go-to-top button made visible and wired. It
                // jumps straight back to page 0.
                if (position > 5) {
                    holder.ffm_imgGoTop.setVisibility(View.VISIBLE);
                    holder.ffm_imgGoTop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            flipViewController.startLayoutAnimation();
                            flipViewController.flipTo(0);
                        }
                    });
                }


                // The thumbnail URL loads first. The branches below may hide the image or reload
                // it at the Mid size.
                String imgPath = Constant.IMG_URL
                        + newsArrayList.get(position).getNews_thum_url();
                holder.img_NewsImage.setVisibility(View.VISIBLE);
                holder.tv_ImageCount.setVisibility(View.GONE);
                imageLoader = ImageLoader.getInstance();
                System.out.println("ForLoader: 2 flipmaininlistclickActivity position=" + position + imgPath);
                imageLoader.displayImage(imgPath, holder.img_NewsImage, options);


                // An empty thumb hides the image and the video views. Any other value keeps the
                // video views hidden and goes on to check images.
                if (newsArrayList.get(position).getThumb().equalsIgnoreCase("")) {
                    holder.img_NewsImage.setVisibility(View.GONE);
                    holder.img_VideoView.setVisibility(View.GONE);
                    holder.layoutWebView.setVisibility(View.GONE);
                } else {
                    holder.img_VideoView.setVisibility(View.GONE);
                    holder.layoutWebView.setVisibility(View.GONE);


                    // A thumb containing "nothumb" means no picture, and the else branch sets up
                    // the video icon layout instead.
                    if (!newsArrayList.get(position).getThumb().contains("nothumb")) {
                        imgPathList = newsArrayList.get(position).getNews_images();

                        // A null or empty image list leaves the thumbnail loaded above in place.
                        if (imgPathList != null && imgPathList.size() > 0) {
                            if (imgPathList != null
                                    && imgPathList.size() == 1) {

                                String imgPath1 = imgPathList.get(0);
                                // One image is shown only if it is not empty, not a "nothumb"
                                // marker, not a data: URI and not one of the two video embed
                                // address forms checked here.
                                if (!imgPath1.equals("") && !imgPath1.contains("nothumb") && !imgPath1.startsWith("data:") && !imgPath1.startsWith("https://www.youtube.com") && !imgPath1.contains("https://www.facebook.com/plugins/video.php?")) {

                                    // Swaps the size token for the larger picture. Example:
                                    // "news/7Thumb.png" already becomes "news/7Mid.png" at this
                                    // first replace, so the two narrower replaces then find
                                    // nothing.
                                    imgPath1 = imgPath1.replace("Thumb",
                                            "Mid");
                                    imgPath1 = imgPath1.replace("Thumb.jpeg",
                                            "Mid.jpeg");
                                    imgPath1 = imgPath1.replace("Thumb.png", "Mid.png");
                                    imgPath = Constant.IMG_URL + imgPath1;
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                    imageLoader = ImageLoader.getInstance();
                                    System.out.println("ForLoader: " +imgPath);
                                    imageLoader.displayImage(imgPath,
                                            holder.img_NewsImage, options);
                                } else {
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                }
                            } else {
                                // More than one image shows the first at Mid size and puts the
                                // total on the badge. For example, 3 images show badge "3".
                                if (!imgPathList.equals("")
                                        && imgPathList != null
                                        && imgPathList.size() > 1) {

                                    String imgPath1 = imgPathList.get(0);
                                    imgPath1 = imgPath1.replace("Thumb",
                                            "Mid");
                                    imgPath1 = imgPath1.replace("Thumb.jpeg",
                                            "Mid.jpeg");
                                    imgPath1 = imgPath1.replace("Thumb.png",
                                            "Mid.png");
                                    imgPath = Constant.IMG_URL + imgPath1;
                                    // The net effect of these visibility calls is a visible image
                                    // and badge with the multi-image layout hidden.
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                    holder.multiImageLayout.setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);
                                    holder.tv_ImageCount.setVisibility(View.VISIBLE);
                                    holder.tv_ImageCount.setText(String.valueOf(imgPathList.size()));
                                    imageLoader = ImageLoader.getInstance();
                                    imageLoader.displayImage(imgPath,
                                            holder.img_NewsImage, options);
                                } else {
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                    holder.tv_ImageCount.setVisibility(View.GONE);
                                }

                            }
                        }

                    } else {
                        // The no-picture case hides the image and gives the video icon full height
                        // and wrapped width.
                        holder.img_NewsImage.setVisibility(View.GONE);
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.MATCH_PARENT);

                        // Video news, where the flag is "True" in any case, centres the icon. Any
                        // other value places it at RIGHT, because the second gravity assignment
                        // replaces TOP.
                        if (newsArrayList.get(position).getIsVideoNews()
                                .equalsIgnoreCase("True")) {
                            param.gravity = Gravity.CENTER;

                            holder.img_VideoView.setLayoutParams(param);

                        } else {
                            param.gravity = Gravity.TOP;
                            param.gravity = Gravity.RIGHT;
                            holder.img_VideoView.setLayoutParams(param);
                        }
                    }
                }

                // The floating button opens a bottom-right dialog with five actions for this page:
                // bookmark, share, font size, related news and night mode.
                holder.Image_Floating.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new Dialog is built on each tap. Its actions capture position and
                        // holder, so they act on the page that was tapped.
                        final Dialog dialog = new Dialog(context);
                        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialog.setContentView(R.layout.dialog_context_menu);

                        LinearLayout layoutFontSize = (LinearLayout) dialog.findViewById(R.id.layout_FontSize);
                        final LinearLayout layoutMarkAsFav = (LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
                        LinearLayout layoutRelatedNews = (LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
                        LinearLayout layoutNightMode = (LinearLayout) dialog.findViewById(R.id.layout_NightMode);
                        LinearLayout layoutShare = (LinearLayout) dialog.findViewById(R.id.layout_Share);
                        final ImageView imgfav = (ImageView) dialog.findViewById(R.id.image_Fav);
                        final TextView txtMarkAsFav = (TextView) dialog.findViewById(R.id.txt_MarkAsFav);
                        TextView txtFontSize = (TextView) dialog.findViewById(R.id.txt_LableAdjustFont);
                        TextView txtRelatedNews = (TextView) dialog.findViewById(R.id.txt_LabelRelatedNews);
                        TextView txtNightMode = (TextView) dialog.findViewById(R.id.txt_NightMode);
                        TextView txtShare = (TextView) dialog.findViewById(R.id.txt_LabelShare);


                        // Gravity and the offsets are written onto the window's own layout params
                        // object.
                        final Window window = dialog.getWindow();
                        WindowManager.LayoutParams wlp = window.getAttributes();

                        wlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                        wlp.x = 0;
                        wlp.y = 100;

                        // Language id "1" uses one font set for the dialog labels; any other id
                        // uses the other set.
                        if (Constant.LangaugeId.equals("1")) {

                            FontsSet.PROXIMANOVANORMAL.apply(context, txtMarkAsFav);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txtFontSize);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txtRelatedNews);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txtNightMode);
                            FontsSet.PROXIMANOVANORMAL.apply(context, txtShare);

                        } else {

                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txtMarkAsFav);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txtFontSize);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txtRelatedNews);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txtNightMode);
                            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, txtShare);
                        }


                        // The label is chosen from the "Favorate" preference string. Example: data
                        // "15,25," and id 5 give ",15,25," which does not contain ",5,", so the
                        // label reads "Add bookmark".
                        favorateData = appSharedPref.getString("Favorate", "");
                        if (favorateData != null && favorateData.length() > 0) {
                            String newsID = newsArrayList.get(position).getNewsId() + ",";

                            // The leading comma makes only whole ids match, whether the id sits
                            // first or later in the string.
                            if (("," + favorateData).contains("," + newsID)) {
                                imgfav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star_fill, null));
                                txtMarkAsFav.setText("Remove bookmark");
                            } else {
                                txtMarkAsFav.setText("Add bookmark");
                                imgfav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                            }
                        } else {
                            txtMarkAsFav.setText("Add bookmark");
                            imgfav.setImageDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.star, null));
                        }
                        dialog.show();


                        // Toggles the bookmark. The database decides whether the item is already
                        // saved, and the "Favorate" preference string is updated to match.
                        layoutMarkAsFav.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                NewsItem newsItemTemp = newsArrayList.get(position);
                                // The database id list, not the preference string, decides between
                                // adding and removing.
                                List<String> myFavorateListId = dbHelper.getFavorateNewsIds();

                                // When the database has no favourites, the preference string is
                                // replaced by this id alone, discarding any ids it held.
                                if (myFavorateListId != null && myFavorateListId.size() > 0) {

                                    if (!myFavorateListId.contains(newsItemTemp.getNewsId())) {
                                        dbHelper.addFavorate(newsItemTemp);
                                        toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);

                                        // Appends to favorateData as it was read when the dialog
                                        // opened, giving for example "5,9," plus 12 = "5,9,12,".
                                        String favNewsID = favorateData + newsArrayList.get(position).getNewsId() + ",";

                                        SharedPreferences.Editor editor = appSharedPref.edit();
                                        editor.putString("Favorate", favNewsID);
                                        editor.commit();
                                    } else {
                                        // Removes one id. Example: "5,9," without 5 becomes
                                        // ",5,9," then ",9," then "9,", and the leading comma
                                        // keeps 15 from matching 5.
                                        String favNewsID = ("," + favorateData).replace("," + newsArrayList.get(position).getNewsId() + ",", ",").substring(1);

                                        SharedPreferences.Editor editor = appSharedPref.edit();
                                        editor.putString("Favorate", favNewsID);
                                        editor.commit();

                                        dbHelper.deleteFavorateNews(newsItemTemp.getNewsId());
                                        toast.show(getResources().getString(R.string.delete_favorate), Toast.LENGTH_LONG);

                                    }

                                } else {

                                    // The first bookmark starts the comma-terminated string, for
                                    // example "42,".
                                    String favNewsID = newsArrayList.get(position).getNewsId() + ",";

                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("Favorate", favNewsID);
                                    editor.commit();
                                    dbHelper.addFavorate(newsItemTemp);
                                    toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);
                                }

                            }
                        });


                        // Shares plain text through the system chooser. The text is the title
                        // followed by a detail link that carries the news id.
                        layoutShare.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                String link = "";
                                try {
                                    URLEncoder.encode(newsArrayList.get(position).getNewsTitle(), "UTF-8");
                                    link = newsArrayList.get(position).getNewsTitle() + "- \nhttp://dev.newsportal.example/newsdetails?NewsId=" + newsArrayList.get(position).getNewsId();
                                } catch (UnsupportedEncodingException e) {
                                    e.printStackTrace();
                                }
                                // If encoding threw, link stays empty and an empty text is still
                                // shared.
                                Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                intent.setType("text/plain");
                                intent.putExtra(android.content.Intent.EXTRA_TEXT, link);
                                startActivity(Intent.createChooser(intent, "Share with"));
                            }
                        });

                        // Toggles only this page's seek bar. The flag is shared, so another page's
                        // state can make one tap have no visible effect.
                        layoutFontSize.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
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

                        // Opens related news for this item's id only when online. Otherwise it
                        // shows the no-network toast.
                        layoutRelatedNews.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.cancel();
                                if (new NetworkManager(mContext)
                                        .isConnectedToInternet()) {

                                    Intent i = new Intent(mContext,
                                            RelatedNewsWithImageActivity.class);
                                    i.putExtra("NewsID",
                                            newsArrayList.get(position)

                                                    .getNewsId());
                                    startActivity(i);

                                } else {
                                    toast.show(
                                            getResources()
                                                    .getString(
                                                            R.string.No_Network),
                                            Toast.LENGTH_LONG);
                                }

                            }
                        });

                        // Flips isBlack and saves it, then redraws all pages. getView recolours
                        // every page from the saved preference, replacing the immediate colour
                        // change made here.
                        layoutNightMode.setOnClickListener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                // Each branch saves the opposite of the current flag, so repeated
                                // taps alternate between night and day.
                                if (isBlack) {

                                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
                                    holder.tvTitle.setTextColor(getResources().getColor(R.color.white));
                                    holder.tvNewsData.setTextColor(getResources().getColor(R.color.white));
                                    isBlack = false;


                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putBoolean(Constant.KEY_NightMode, false);
                                    editor.commit();

                                    // Redraws every page, which also rebuilds each page's
                                    // listeners and ad view.
                                    adapter.notifyDataSetChanged();
                                } else {

                                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));

                                    holder.tvTitle.setTextColor(getResources().getColor(R.color.blue));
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

                // The read-more link stays hidden in both branches below. Its listener, like the
                // title's, would open the detail screen and record the position for onResume.
                holder.tv_ReadMore.setVisibility(View.GONE);

                if (!newsArrayList.get(position).getReadMoreLink().equalsIgnoreCase("")) {
                    holder.tv_ReadMore.setVisibility(View.GONE);
                    holder.tv_ReadMore.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Recorded so onResume can flip back to this page if night mode
                            // changes while the detail screen is open.
                            current_position_if_nightmode_changes = position;
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                        }
                    });
                } else {
                    holder.tv_ReadMore.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            current_position_if_nightmode_changes = position;
                            startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                        }
                    });
                }

                // Re-read on every bind so that likes, bookmarks and night mode changed on other
                // pages or in dialogs show up right away.
                strLikeData = appSharedPref.getString("strLikeData", "");
                disLikeData = appSharedPref.getString("disLikeData", "");
                favorateData = appSharedPref.getString("Favorate", "");
                isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode,
                        false);

                // With no saved likes or dislikes, both buttons are enabled. Counts above 999 show
                // as "999+".
                if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
                    isLikeDisLikeClick = false;
                    holder.img_Dislike.setAlpha(255);
                    holder.img_Like.setAlpha(255);
                    holder.img_Like.setClickable(true);
                    holder.img_Dislike.setClickable(true);
                    holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                    holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));
                    // Integer.parseInt throws NumberFormatException on a non-numeric count from
                    // the server, which would fail the whole page draw.
                    likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                    dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                    if (likeCount > 999)
                        holder.tvLikeCount.setText("999+");
                    else
                        holder.tvLikeCount.setText("" + likeCount);
                    if (dislikeCount > 999)
                        holder.tvDislikeCount.setText("999+");
                    else
                        holder.tvDislikeCount.setText("" + dislikeCount);

                } else {
                    System.out.println("SavedLikeIDs: " + strLikeData);
                    String likeID;
                    // likeID is "true" when the id is in the like list and null otherwise, so this
                    // is just a whole-id containment test.
                    if ((likeID = ("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",") != true ? null : "true") != null) {
                        isLikeDisLikeClick = true;
                        holder.img_Dislike.setAlpha(100);
                        holder.img_Like.setAlpha(100);
                        holder.img_Like.setClickable(false);
                        holder.img_Dislike.setClickable(false);
                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                                R.drawable.thumbs_up_pressed_orange, null));
                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(),
                                R.drawable.thumbs_down, null));
                        // A liked item shows the server count plus one, for example 41 becomes
                        // "42". This path has no 999+ cap.
                        int tempLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                        holder.tvLikeCount.setText("" + (tempLikeCount + 1));
                        int tempDisLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                        holder.tvDislikeCount.setText("" + tempDisLikeCount);


                    } else {
                        String dislikeID;
                        // The same whole-id test against the dislike list. A dislike shows the
                        // server's dislike count plus one.
                        if ((dislikeID = ("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",") != true ? null : "true") != null) {
                            isLikeDisLikeClick = true;
                            holder.img_Dislike.setAlpha(100);
                            holder.img_Like.setAlpha(100);
                            holder.img_Like.setClickable(false);
                            holder.img_Dislike.setClickable(false);
                            holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext
                                            .getResources(), R.drawable.thumbs_up,
                                    null));
                            holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down_pressed_orange, null));
                            int tempDisLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());
                            holder.tvDislikeCount.setText("" + (tempDisLikeCount + 1));
                            int tempLikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                            holder.tvLikeCount.setText("" + tempLikeCount);

                        } else {
                            // Likes or dislikes exist, but not for this item, so the buttons are
                            // enabled and the capped counts are shown.
                            isLikeDisLikeClick = false;
                            holder.img_Dislike.setAlpha(255);
                            holder.img_Like.setAlpha(255);
                            holder.img_Like.setClickable(true);
                            holder.img_Dislike.setClickable(true);
                            holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up, null));
                            holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                            likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                            dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());

                            if (likeCount > 999)
                                holder.tvLikeCount.setText("999+");
                            else
                                holder.tvLikeCount.setText("" + likeCount);
                            if (dislikeCount > 999)
                                holder.tvDislikeCount.setText("999+");
                            else
                                holder.tvDislikeCount.setText("" + dislikeCount);
                        }
                    }
                }


                // Counts above 999 read "999+". A zero count is made INVISIBLE, not GONE, so the
                // layout keeps its space.
                int tempCommentCount = Integer.parseInt(newsArrayList
                        .get(position).getCommentsCount());


                if (tempCommentCount > 999)
                    holder.tvCommentCount.setText("999+");
                else
                    holder.tvCommentCount.setText("" + tempCommentCount);

                if (tempCommentCount > 0) {
                    holder.tvCommentCount.setVisibility(View.VISIBLE);

                } else {
                    holder.tvCommentCount.setVisibility(View.INVISIBLE);
                }


                // The background and text colours follow the isBlack value just read from
                // preferences.
                if (isBlack) {

                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));

                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.white));
                    holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.white));
                } else {
                    holder.parentLayout.setBackgroundColor(getResources().getColor(R.color.white));

                    holder.tvTitle.setTextColor(mContext.getResources().getColor(R.color.blue));
                    holder.tvNewsData.setTextColor(mContext.getResources().getColor(R.color.dark_gray));
                }

                // The saved size falls back to Constant.defFont. The title is always
                // Constant.HeadFontAdd larger.
                textSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);

                holder.tvNewsData.setTextSize((textSize));
                holder.tv_seekSize.setText((textSize) + "");
                holder.tvTitle.setTextSize((textSize + Constant.HeadFontAdd));
                // The seek bar position is counted in steps from min, as its maximum is
                // (max - min) / step.
                holder.seekBar.setProgress((textSize - min) / step);

                String Title = newsArrayList.get(position).getNewsTitle().trim();
                holder.tvTitle.setText(Title);

                // The description is trimmed, its newlines removed and "&nbsp;" turned into
                // spaces. A bare "&nbsp" without the semicolon is replaced afterwards.
                String descriptionTemp = newsArrayList.get(position).getNewsDescription().trim();
                descriptionTemp = descriptionTemp.replaceAll("\n", "");
                descriptionTemp = descriptionTemp.replace("&nbsp;", " ").replace("&nbsp", " ");


                // Pages with a picture cut the description at 400 characters, and "nothumb" pages
                // at 500. For example, a 650-character text shows its first 400 or 500.
                if (!newsArrayList.get(position).getThumb().contains("nothumb")) {
                    if (descriptionTemp.length() > 400) {
                        descriptionTemp = descriptionTemp.substring(0, 400);
                        holder.tvNewsData.setText(descriptionTemp);
                    } else {
                        holder.tvNewsData.setText(descriptionTemp);
                    }
                } else {
                    if (descriptionTemp.length() > 500) {
                        descriptionTemp = descriptionTemp.substring(0, 500);
                        holder.tvNewsData.setText(descriptionTemp);
                    } else {
                        holder.tvNewsData.setText(descriptionTemp);
                    }
                }
                // Runs once after layout, then removes itself. The line count is the height
                // divided by the line height, rounded down; for example 480 px over 36 px gives 13
                // lines.
                holder.tvNewsData.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // fit the number of lines to the height the text view actually got
                        int textviewHeight = holder.tvNewsData.getHeight();
                        float lineHeight = holder.tvNewsData.getLineHeight();

                        // The int cast drops the fraction, so a partly visible last line is not
                        // counted.
                        int line = (int) (textviewHeight / lineHeight);

                        holder.tvNewsData.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        // setLines is only called when the count differs, which avoids another
                        // layout pass when it already fits.
                        if (holder.tvNewsData.getLineCount() != line) {

                            holder.tvNewsData.setLines(line);

                        }
                    }
                });

                // The same language rule as the dialog: id "1" picks one font set for all page
                // text, any other id the other.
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

                // The image, description and title all open the same detail screen. Each passes
                // the title, the whole NewsItem and the description, and records the position for
                // onResume.
                holder.img_NewsImage.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        current_position_if_nightmode_changes = position;
                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                    }
                });

                holder.tvNewsData.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        current_position_if_nightmode_changes = position;
                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));

                    }
                });

                holder.tvTitle.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        current_position_if_nightmode_changes = position;


                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class).putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle()).putExtra("NewsItem", newsArrayList.get(position)).putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));

                    }
                });

                // Seek-bar progress counts steps above min. For example, min 12, max 30 and step 2
                // give a maximum of 9, and progress 3 means size 18.
                holder.seekBar.setMax((max - min) / step);
                // The listener is attached after setProgress above, so drawing the page does not
                // write the text-size preference.
                holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                                                  int progresValue, boolean fromUser) {

                        // Converts progress back to a size, min + progress * step. It is applied
                        // to this page at once and to other pages when they are next drawn.
                        int temp = (min + (progresValue * step));
                        holder.tvNewsData.setTextSize(temp);
                        holder.tvTitle.setTextSize(Constant.HeadFontAdd
                                + temp);
                        holder.tv_seekSize.setText(temp + "");
                        // Commits to preferences on every progress change while dragging, not only
                        // when the drag ends.
                        SharedPreferences.Editor editor = appSharedPref.edit();
                        editor.putInt(Constant.KEY_TextSize, temp);
                        editor.commit();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {

                    }
                });

                // Hides the bar and redraws every page so the chosen size is applied across the
                // flip view.
                holder.img_CloseSeekBarView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        isSeekbarVisible = false;
                        holder.layoutSeekBar.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    }
                });

                // The same shared-flag toggle as the dialog's font-size action, without closing
                // any dialog.
                holder.imgTextSizer.setOnClickListener(new OnClickListener() {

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

                // If comments exist, the list opens whatever the login state. Otherwise "Yes" in
                // "Login" opens the add-comment screen, and any other or empty value opens
                // mobile-number verification.
                holder.tvCommentCount.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        // Read again from the item on each tap, so it reflects the loaded data,
                        // not the text shown.
                        int commentCount = Integer.parseInt(newsArrayList.get(position).getCommentsCount());
                        SharedPreferences prefs = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                        String verificationStatus = prefs.getString("Login", "");
                        if (commentCount > 0) {


                            Intent intent = new Intent(mContext, ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                            intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                            startActivity(intent);
                        } else if (verificationStatus != null && !verificationStatus.equalsIgnoreCase("")) {
                            // Only the exact, case-sensitive value "Yes" counts as verified.
                            if (verificationStatus.equals("Yes")) {

                                if (commentCount > 0) {


                                    Intent intent = new Intent(mContext, ActivityCommentsList.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                                    intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ActivityAddComment.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                                    intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                                    startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        }


                    }
                });

                // The comment icon routes exactly as the count label above does.
                holder.imgComment.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {


                        int commentCount = Integer.parseInt(newsArrayList.get(position).getCommentsCount());
                        SharedPreferences prefs = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                        String verificationStatus = prefs.getString("Login", "");
                        if (commentCount > 0) {


                            Intent intent = new Intent(mContext, ActivityCommentsList.class);
                            intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                            intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                            startActivity(intent);
                        } else if (verificationStatus != null && !verificationStatus.equalsIgnoreCase("")) {
                            if (verificationStatus.equals("Yes")) {

                                if (commentCount > 0) {


                                    Intent intent = new Intent(mContext, ActivityCommentsList.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                                    intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mContext, ActivityAddComment.class);
                                    intent.putExtra("NewsID", newsArrayList.get(position).getNewsId());
                                    intent.putExtra("NewsTitle", newsArrayList.get(position).getNewsTitle());
                                    startActivity(intent);
                                }

                            } else {
                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }

                        } else {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        }


                    }
                });

                // A like needs "Login" to be "Yes", no earlier like or dislike for this id, and a
                // network. It then disables both buttons, saves the id, shows the count plus one
                // and posts the vote.
                holder.img_Like.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        SharedPreferences prefs = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                        String verificationStatus = prefs.getString("Login", "");
                        // An empty or non-"Yes" login opens mobile-number verification instead of
                        // voting.
                        if (verificationStatus != null && !verificationStatus.equalsIgnoreCase("")) {
                            if (verificationStatus.equals("Yes")) {
                                // Re-read at tap time so a vote on this item made since the page
                                // was drawn is still seen.
                                strLikeData = appSharedPref.getString("strLikeData", "");
                                disLikeData = appSharedPref.getString("disLikeData", "");
                                // An item already liked or disliked makes the tap do nothing, with
                                // no toast.
                                if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",") && !("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {

                                    if (new NetworkManager(mContext).isConnectedToInternet()) {
                                        // The buttons are disabled before the request is sent, and
                                        // AddNewsRating never re-enables them or rolls back the
                                        // saved id.
                                        isLikeDisLikeClick = true;
                                        holder.img_Dislike.setAlpha(100);
                                        holder.img_Like.setAlpha(100);
                                        holder.img_Like.setClickable(false);
                                        holder.img_Dislike.setClickable(false);
                                        holder.img_Like.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                                        holder.img_Dislike.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), R.drawable.thumbs_down, null));

                                        System.out.println("LikeID " + strLikeData);
                                        // The new like string is the old one plus this id. For
                                        // example "3," with id 8 gives "3,8,".
                                        String likeID = strLikeData + newsArrayList.get(position).getNewsId() + ",";

                                        if (!("," + strLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {
                                            likeCount = Integer.parseInt(newsArrayList.get(position).getThumbsUpCount());
                                            SharedPreferences.Editor editor = appSharedPref.edit();
                                            editor.putString("strLikeData", likeID);
                                            editor.commit();
                                            // A count already above 999 stays "999+". Otherwise it
                                            // shows count + 1, for example 999 becomes "1000".
                                            if (likeCount > 999)
                                                holder.tvLikeCount.setText("999+");
                                            else
                                                holder.tvLikeCount.setText("" + (likeCount + 1));

                                            // Sends vote "1" with the like action for this news
                                            // id.
                                            new AddNewsRating("likenewsorcomment", newsArrayList.get(position).getNewsId(), "1").execute();
                                        } else {
                                            toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast.show(
                                                mContext.getResources().getString(R.string.No_Network),
                                                Toast.LENGTH_LONG);
                                    }
                                }

                            } else {

                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        }


                    }
                });

                // Mirrors the like handler, using the dislike list, the dislike drawables and vote
                // "0" with the dislike action.
                holder.img_Dislike.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        SharedPreferences prefs = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                        String verificationStatus = prefs.getString("Login", "");
                        if (verificationStatus != null && !verificationStatus.equalsIgnoreCase("")) {
                            if (verificationStatus.equals("Yes")) {


                                strLikeData = appSharedPref.getString("strLikeData", "");
                                disLikeData = appSharedPref.getString("disLikeData", "");
                                // An item already disliked or liked makes the tap do nothing.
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
                                        // Appends this id to the dislike string, for example ""
                                        // with id 8 gives "8,".
                                        String disLikeID = disLikeData + newsArrayList.get(position).getNewsId() + ",";

                                        if (!("," + disLikeData).contains("," + newsArrayList.get(position).getNewsId() + ",")) {
                                            dislikeCount = Integer.parseInt(newsArrayList.get(position).getThumbsDownCount());

                                            SharedPreferences.Editor editor = appSharedPref.edit();
                                            editor.putString("disLikeData", disLikeID);
                                            editor.commit();
                                            if (dislikeCount > 999)
                                                holder.tvDislikeCount.setText("999+");
                                            else
                                                holder.tvDislikeCount.setText("" + (dislikeCount + 1));

                                            // The vote is sent only after the preference is
                                            // committed, so the page shows as disliked even if the
                                            // request fails.
                                            new AddNewsRating("dislikenewsorcomment", newsArrayList.get(position).getNewsId(), "0").execute();
                                        } else {


                                            toast.show(mContext.getResources().getString(R.string.like_dislike), Toast.LENGTH_LONG);
                                        }
                                    } else {
                                        toast.show(
                                                mContext.getResources().getString(R.string.No_Network),
                                                Toast.LENGTH_LONG);
                                    }

                                }


                            } else {

                                Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                                mContext.startActivity(intent);
                            }
                        } else {
                            Intent intent = new Intent(mContext, ActivityVerifyMobileNumber.class);
                            mContext.startActivity(intent);
                        }


                    }
                });
            }
            return view;
        }

        /**
         * A WebViewClient that loads every link inside the same WebView and shows a toast when a
         * page fails to load.
         */
        class MyBrowser extends WebViewClient {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true after loadUrl tells the WebView that this client handled the
                // navigation itself.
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
                toast.show("Problem occur while loading page", Toast.LENGTH_LONG);
                super.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * Posts one like or dislike vote and reads the reply's "status". The page and preferences
         * were already updated before this runs, and the result is only logged.
         */
        private class AddNewsRating extends AsyncTask<Void, Void, Void> {

            JSONObject jsonObject, data = null;
            JSONArray jsonArray = null;
            String resultString = "", newsID = "", vote = "", action;
            String getStatus;

            /**
             * action picks like or dislike on the server, and vote is sent as ThumbsUpType: "1"
             * for like, "0" for dislike.
             */
            public AddNewsRating(String action, String newsID, String vote) {
                this.action = action;
                this.newsID = newsID;
                this.vote = vote;
            }

            /**
             * Shows the shared progress dialog, which onPostExecute cancels whatever the outcome.
             */
            @Override
            protected void onPreExecute() {
                progress.show();

                super.onPreExecute();

            }

            @Override
            protected Void doInBackground(Void... params) {


                // The body carries the action, WSParam, device id, the news id as EntityId, and
                // the vote.
                String urlParameters = "Action="
                        + action
                        + "&WSParam="
                        + Constant.WsParam
                        + "&DeviceId="
                        + Constant.device_id
                        + "&EntityId="
                        + newsID
                        + "&ThumbsUpType=" + vote;

                System.out.println("Action=Like or dislike news  urlParameters== " + urlParameters);
                HttpURLConnection connection = null;
                DataOutputStream wr = null;
                String urlCode = Constant.BASE_URL;
                try {
                    URL url = new URL(urlCode);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("POST");

                    connection.setDoOutput(true);
                    wr = new DataOutputStream(connection.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();


                    // A non-200 reply, an IO error or bad JSON leaves getStatus null.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream in = connection.getInputStream();
                        BufferedReader streamReader = new BufferedReader(
                                new InputStreamReader(in));
                        StringBuilder responseStrBuilder = new StringBuilder();
                        String inputStr;
                        while ((inputStr = streamReader.readLine()) != null) {
                            responseStrBuilder.append(inputStr);
                        }
                        String commentResponse = responseStrBuilder.toString();
                        streamReader.close();
                        System.out.println("Action=Like or dislike news Response== " + commentResponse);
                        jsonObject = new JSONObject(commentResponse);

                        // getString throws JSONException when "status" is missing, and the catch
                        // below only prints it.
                        getStatus = jsonObject.getString("status");

                    }
                } catch (IOException e) {

                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void result) {
                progress.cancel();
                // Putting "true" first makes a null getStatus compare as false instead of
                // throwing.
                if ("true".equalsIgnoreCase(getStatus)) {
                    System.out.println("---Submitted like dislike---");
                }

                super.onPostExecute(result);
            }
        }
    }
}
