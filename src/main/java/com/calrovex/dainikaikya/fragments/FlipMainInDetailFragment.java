/*
 * Shows a pull-to-refresh list of news rows with banner-ad rows mixed in, opens a detail screen
 * for a tapped row, and fetches more news over HTTP. The list given to the constructor is the same
 * ArrayList the adapter draws, so GetAllNewsLoadMore edits it in place and then calls
 * notifyDataSetChanged. Scrolling to the end asks for items older than the last real item's
 * timestamp. Pulling down asks for the newest page and replaces the list if its first id has
 * changed. Each fetched page is then stored through SaveNews, and the isProcessRunning flag,
 * shared by both tasks and the listeners, keeps to one fetch or save at a time.
 */
package com.calrovex.dainikaikya.fragments;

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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityExploreLocal;
import com.calrovex.dainikaikya.ActivityTags;
import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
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

public class FlipMainInDetailFragment extends Fragment {

    /**
     * Name of the app's private preferences file, where the chosen view type is written and the
     * night-mode flag is read.
     */
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    ImageView imgGoTop;
    /**
     * True only while a pull-to-refresh fetch is pending; onPostExecute reads it to decide between
     * replacing the list and appending to it.
     */
    boolean isPulled = false;
    /**
     * Holds both news items and ad placeholder items, whose title equals Constant.isAdevrtisemnet;
     * the adapter and any fragment built in viewType receive this same reference.
     */
    ArrayList<NewsItem> newsArrayList = null;
    PullToRefreshListView listView;
    TitleAdapter adapter;
    TextView tv_ActionTitle;
    CustomProgress progress;
    NetworkManager network;
    CustomToast toast;
    SharedPreferences appSharedPref;
    String SID = "";
    /**
     * Timestamp of the last real news item, sent as NewsDate so the server returns the items after
     * it.
     */
    String lastNewsTimeStamp = "";
    private Context mContext;
    private DataBaseHelper dbHelper;
    /**
     * Set to the list size just before a load-more, so the list can be scrolled back to that row
     * after the new items are appended.
     */
    private int currentItemPos = 0;
    /**
     * Set in every task's onPreExecute and cleared when its result has been handled; while it is
     * set, taps, pulls and scroll-triggered loads are ignored.
     */
    private boolean isProcessRunning = false;
    /**
     * Cleared when a fetch returns nothing, which stops later scroll-triggered loads; nothing in
     * this class sets it back to true.
     */
    private boolean loadmore = true;

    /**
     * Used when the framework recreates the fragment; mContext is then null, and init takes the
     * context from getActivity(), with its preferences and an empty list.
     */
    public FlipMainInDetailFragment() {
    }

    /**
     * Keeps the caller's list by reference rather than copying it, and reads the preferences here
     * because the adapter constructor needs them for the night-mode flag.
     */
    public FlipMainInDetailFragment(Context context,
                                    ArrayList<NewsItem> newsArray, String sid) {
        this.mContext = context;
        newsArrayList = newsArray;
        SID = sid;
        appSharedPref = this.mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

    }


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main_news_in_list,
                container, false);
        // Must run before the code below, because the adapter and listeners use listView, imgGoTop
        // and network, which init assigns.
        init(rootView);

        setHasOptionsMenu(true);
        // The adapter is only created here for a non-empty list; with an empty list the ListView has
        // no adapter until a pull brings news.
        if (null != newsArrayList && newsArrayList.size() > 0) {
            adapter = new TitleAdapter(mContext, newsArrayList, true);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {

                // Taps are ignored while a fetch or save is running.
                if (!isProcessRunning) {
                    int actual_pos = 0;

                    // When offline and the ListView reports more rows than the list holds, the
                    // tapped row is shifted back by the number of ad rows assumed to sit before
                    // it, one per block of No_Of_Data_Btwn_Ads + 1 rows. For example, with 5 per
                    // block, position 13 gives 13 / 6 = 2 ads and index 11.
                    if (!network.isConnectedToInternet() && arg0.getCount() > newsArrayList.size()) {
                        int no_of_ads = position / (Constant.No_Of_Data_Btwn_Ads + 1);
                        actual_pos = position - no_of_ads;
                        System.out.println("position= " + position + " no_of_ads==" + no_of_ads + "  actual_pos= " + actual_pos);
                    } else {
                        actual_pos = position;
                    }
                    // The detail screen receives the title, the whole NewsItem and the description
                    // as separate extras.
                    startActivity(new Intent(mContext,
                            NewsDetailHtmlCssActivity.class)
                            .putExtra("ANR_NewsTitle", newsArrayList.get(actual_pos).getNewsTitle())
                            .putExtra("NewsItem", newsArrayList.get(actual_pos))
                            .putExtra("ANR_NewsDesc",
                                    newsArrayList.get(actual_pos).getNewsDescription()));
                    getActivity().overridePendingTransition(R.anim.anim_nitin_right_in, R.anim.anim_nitin_right_out);
                }
            }
        });

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // A pull during a running task, or while offline, just closes the refresh header
                // so it does not stay open.
                if (!isProcessRunning) {
                    if (network.isConnectedToInternet()) {
                        isPulled = true;
                        listView.setEnabled(false);
                        // An empty timestamp asks the server for the newest page; isPulled tells
                        // onPostExecute to compare it with the current first item.
                        new GetAllNewsLoadMore("").execute();
                    } else {
                        listView.onRefreshComplete();
                    }

                } else
                    listView.onRefreshComplete();

            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // One past the last visible row; the go-top button appears once it reaches 5.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen >= 5) {
                    imgGoTop.setVisibility(View.VISIBLE);
                } else {
                    imgGoTop.setVisibility(View.GONE);
                }
                System.out.println("OnScroll " + isProcessRunning);
                if (network.isConnectedToInternet()) {
                    if (!isProcessRunning) {
                        // A load-more starts only when online, idle, the last row is visible and
                        // the list is not empty.
                        if (lastInScreen == totalItemCount) {
                            if (totalItemCount != 0) {
                                // Remembered here so that onPostExecute can move the selection
                                // back to this row after appending.
                                currentItemPos = newsArrayList.size();
                                System.out.println("CurrentPos: in Scroll: " + currentItemPos);
                                // No more pages are requested once the list holds
                                // Constant.TOTAL_NEWS_COUNT items or more, ad rows included.
                                if (currentItemPos < Constant.TOTAL_NEWS_COUNT) {
                                    int lastNewsPosition = newsArrayList.size() - 1;

                                    if ((lastNewsPosition) == -1) {
                                        lastNewsTimeStamp = "";
                                    } else {
                                        // If the list ends with an ad placeholder, the timestamp
                                        // comes from the item before it; for example, with 21
                                        // items and an ad at index 20, index 19 is used.
                                        if (newsArrayList.get((newsArrayList.size() - 1)).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                                            int lastNewsPosition2 = newsArrayList.size() - 2;
                                            lastNewsTimeStamp = newsArrayList.get(lastNewsPosition2).getTimestamp();
                                        } else {
                                            lastNewsTimeStamp = newsArrayList.get(lastNewsPosition).getTimestamp();
                                        }
                                        // Disabling the list blocks taps and scroll input until
                                        // the fetch re-enables it.
                                        if (loadmore) {
                                            listView.setEnabled(false);
                                            new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
                                        }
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

                // Jumps to row 1 and hides the button; onScroll shows it again once the visible
                // rows reach 5.
                currentItemPos = 1;
                listView.setSelection(currentItemPos);
                imgGoTop.setVisibility(View.GONE);
            }
        });
        return rootView;
    }

    private void init(View rootView) {

        // Covers the no-argument constructor, which leaves mContext, the preferences and the list
        // unset.
        if (null == mContext) {
            mContext = getActivity();
            appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
            newsArrayList = new ArrayList<NewsItem>();
        }
        toast = new CustomToast(mContext);
        progress = new CustomProgress(mContext);
        network = new NetworkManager(mContext);
        listView = (PullToRefreshListView) rootView
                .findViewById(R.id.amnil_ListView);
        imgGoTop = (ImageView) rootView.findViewById(R.id.amnil_imgGoTop);
        // A failure to create the database helper is only printed, which leaves dbHelper null for
        // SaveNews.
        try {
            dbHelper = new DataBaseHelper(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items already added by the host, so only this menu's items are
        // shown.
        menu.clear();
        inflater.inflate(R.menu.menu_sectionchange, menu);
        MenuItem language = menu.findItem(R.id.action_ChangeLanguage);
        language.setVisible(true);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_ChangeLanguage:
                startActivity(new Intent(getActivity(), ActivityExploreLocal.class));
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            case R.id.action_NewsSection:
                // Resets the drawer activity's static tab index to 0 before opening the tags
                // screen.
                NavigationDrawerActivity.curruntTab = 0;
                startActivity(new Intent(getActivity(), ActivityTags.class));
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            case R.id.action_NewsList:
                Toast.makeText(getActivity(), "action_NewsList", Toast.LENGTH_SHORT).show();
                // Replaces the container with a new detail fragment built on the same shared list.
                FlipMainInDetailFragment fm = new FlipMainInDetailFragment(getActivity(), newsArrayList, SID);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.frame_container, fm);
                ft.commit();
                return true;
            case R.id.action_subNewsList:
                viewType(1);
                return true;
            case R.id.action_subNewsFlipView:
                viewType(2);
                return true;
            case R.id.action_subNewsDetail:
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Writes the chosen layout name under Constant.KEY_VIEW_TYPE, then puts the matching fragment
     * into frame_container with the same list. Only 1 and 2 are passed from the menu here; any
     * other value does nothing.
     */
    private void viewType(int viewType) {

        SharedPreferences.Editor editor = appSharedPref.edit();

        switch (viewType) {
            case 1:
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();
                FlipMainInListFragment fmList = new FlipMainInListFragment(getActivity(), newsArrayList, SID);
                FragmentTransaction ftList = getFragmentManager().beginTransaction();
                ftList.replace(R.id.frame_container, fmList);
                ftList.commit();
                break;
            case 2:
                editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
                editor.commit();
                // The flip view is opened at page 0, so the current scroll position is not carried
                // over.
                FlipMainFragment fmFlip = new FlipMainFragment(getActivity(), newsArrayList, 0);
                FragmentTransaction ftFlip = getFragmentManager().beginTransaction();
                ftFlip.replace(R.id.frame_container, fmFlip);
                ftFlip.commit();
                break;
            case 3:
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragment fmDetail = new FlipMainInDetailFragment(mContext, newsArrayList, SID);
                FragmentTransaction ftDetail = getFragmentManager().beginTransaction();
                ftDetail.replace(R.id.frame_container, fmDetail, "Section");
                ftDetail.commit();
                break;

            default:
                break;
        }
    }

    /**
     * Writes newsArrayList to the local database on a background thread. With flagMismatch true
     * the stored main-page news is deleted first, so the table matches a refreshed list; with
     * false the list is only inserted.
     */
    class SaveNews extends AsyncTask<Void, Void, Void> {
        private boolean flagMismatch = false;

        @Override
        protected void onPreExecute() {

            // Marks the shared busy flag so taps and new loads wait until the write ends.
            isProcessRunning = true;
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                System.out.println("In Save News " + newsArrayList.size());
                dbHelper.openDataBase();
                if (flagMismatch) {
                    dbHelper.deleteMainPageNews();
                    dbHelper.insertMainPageNews(newsArrayList);
                } else {
                    dbHelper.insertMainPageNews(newsArrayList);
                }

                // The database is opened and closed within this one background call, so each save
                // stands alone.
                dbHelper.close();
            } catch (Exception e) {
                isProcessRunning = false;
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Also closes the progress dialog that GetAllNewsLoadMore opened, because the success
            // paths start SaveNews without closing it themselves.
            isProcessRunning = false;
            if (progress.isShowing())
                progress.cancel();
            System.out.println("onPostExecute--------SaveNews 1111 -----");
            super.onPostExecute(result);
        }

        public SaveNews(boolean flagMismatch) {
            this.flagMismatch = flagMismatch;
        }

    }

    /**
     * Closes the pull-to-refresh header and lets the list take input again.
     */
    private void freeTheList() {
        listView.onRefreshComplete();
        listView.setEnabled(true);

    }

    /**
     * POSTs a load-more request for news after timeStamp, then in onPostExecute parses the JSON
     * reply, inserts ad placeholders and appends to or replaces newsArrayList. An empty timeStamp
     * combined with isPulled means a pull-to-refresh.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String timeStamp = "";

        public GetAllNewsLoadMore(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        protected void onPreExecute() {

            isProcessRunning = true;

            // The dialog stays open until a result path or SaveNews closes it.
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Form-encoded body; the tag search fields are always sent as false and empty, and
            // NewsDate carries the timestamp, which is empty for the newest page.
            String urlParameters = "Action=loadmorenews&WSParam="
                    + Constant.WsParam + "&deviceid=" + Constant.device_id
                    + "&LanguageId=" + Constant.LangaugeId + "&NewsDate="
                    + timeStamp + "&isTagSearch=false&" + "TagName=" + "";
            System.out.println("urlParameters Flipmainindetail = "
                    + urlParameters);
            HttpURLConnection connection;
            URL url = null;
            String parameters = urlParameters;

            try {
                url = new URL(Constant.BASE_URL);
                connection = (HttpURLConnection) url.openConnection();
                // The body is written to the request stream, so doOutput must be set before
                // getOutputStream.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(parameters);
                wr.flush();
                wr.close();
                // The reply is read only for status 200; any other status leaves resultString
                // empty, which leads to the no-result branch.
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // Get Response
                    InputStream is = connection.getInputStream();
                    BufferedReader rd = new BufferedReader(
                            new InputStreamReader(is));

                    StringBuilder builder = new StringBuilder();

                    String line;
                    while ((line = rd.readLine()) != null) {
                        builder.append(line);
                    }
                    // Lines are joined without separators, which is fine for JSON.
                    resultString = builder.toString();
                    System.out
                            .println(" === flip main in detail" + resultString);
                }
            } catch (Exception e) {
                // On a network error the flag is released here; resultString stays empty, so
                // onPostExecute frees the list on the UI thread and shows the no-result message.
                isProcessRunning = false;
                Log.e("HTTP", "Error in http connection " + e.toString());

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The flag is held while the list is being changed and cleared on each branch below.
            isProcessRunning = true;
            if (resultString.length() > 0) {
                try {
                    Gson gson = new Gson();
                    Type type_listNews = new TypeToken<ArrayList<NewsItem>>() {
                    }.getType();
                    ArrayList<NewsItem> listNews = new ArrayList<NewsItem>();

                    // The reply must hold an object "dtData" that itself holds an array "dtData",
                    // plus "ItemPerPage" and "AndroidAdSlotAfterNewsCount" as numeric strings.
                    JSONObject jsonObject = new JSONObject(resultString);
                    JSONObject obj = jsonObject.getJSONObject("dtData");
                    JSONArray newsList = obj.getJSONArray("dtData");

                    String itemPerPage = jsonObject.getString("ItemPerPage");
                    // The ad spacing is global, so it also changes the offline tap mapping and any
                    // other screen that reads Constant.No_Of_Data_Btwn_Ads.
                    Constant.No_Of_Data_Btwn_Ads = Integer.parseInt(jsonObject.getString("AndroidAdSlotAfterNewsCount"));
                    Constant.ItemPerPage = Integer.parseInt(itemPerPage);
                    // Saves the ad spacing in the "verification" preferences for later sessions.
                    SharedPreferences adpref1 = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editoormal = adpref1.edit();
                    editoormal.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
                    editoormal.commit();

                    listNews = (ArrayList<NewsItem>) gson.fromJson(
                            String.valueOf(newsList), type_listNews);
                    if (listNews != null && listNews.size() > 0) {
                        // A page longer than ItemPerPage loses its last item; for example, with 10
                        // per page, 11 items become 10.
                        if (listNews.size() > Constant.ItemPerPage) {
                            listNews.remove(listNews.size() - 1);
                        }
                        // A pull compares the new first item with the current one, while a scroll
                        // load appends.
                        if (isPulled) {
                            // check new news found
                            // if change then refresh list else show toast

                            if (!newsArrayList.isEmpty() && listNews.get(0).getNews_id()
                                    .equalsIgnoreCase(newsArrayList.get(0).getNews_id())) {
                                // The same first news id means nothing new: the list is left as it
                                // is and everything is released.
                                toast.show(mContext.getResources().getString(
                                        R.string.No_new_NewsFound), Toast.LENGTH_LONG);
                                listView.setEnabled(true);
                                listView.onRefreshComplete();
                                isPulled = false;
                                isProcessRunning = false;
                                if (progress.isShowing())
                                    progress.cancel();
                            } else {
                                isProcessRunning = false;
                                isPulled = false;
                                // The refreshed page replaces the whole list instead of being
                                // merged, so older pages already loaded are dropped.
                                newsArrayList.clear();
                                // Ads are inserted only when the page is longer than the spacing,
                                // the spacing is non-zero and the device is online.
                                if (listNews.size() > Constant.No_Of_Data_Btwn_Ads) {
                                    if (Constant.No_Of_Data_Btwn_Ads != 0 && network.isConnectedToInternet()) {
                                        int no_of_ads = Constant.No_Of_Data_Btwn_Ads;
                                        // Each insert shifts later items, and the bound uses the
                                        // growing size. For example, with spacing 3 and 10 items,
                                        // ads go to 3, 7 and 11, which gives 13 rows.
                                        for (int i = no_of_ads; i < listNews.size(); i = i + no_of_ads + 1) {
                                            NewsItem adsNewsItem = new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet);
                                            listNews.add(i, adsNewsItem);
                                        }

                                    }
                                }
                                newsArrayList.addAll(listNews);
                                System.out.println("!@# after newsArrayList size= " + newsArrayList.size());
                                // A list that started empty has no adapter yet.
                                if (adapter == null) {
                                    adapter = new TitleAdapter(mContext, newsArrayList, true);
                                    listView.setAdapter(adapter);
                                }
                                adapter.notifyDataSetChanged();
                                listView.setEnabled(true);
                                listView.onRefreshComplete();
                                // true makes SaveNews delete the stored news before inserting the
                                // new list.
                                new SaveNews(true).execute();
                            }

                        } else {
                            // The same ad insertion as in the refresh path, applied to the
                            // appended page only.
                            if (listNews.size() > Constant.No_Of_Data_Btwn_Ads) {
                                if (Constant.No_Of_Data_Btwn_Ads != 0 && network.isConnectedToInternet()) {
                                    int no_of_ads = Constant.No_Of_Data_Btwn_Ads;
                                    for (int i = no_of_ads; i < listNews.size(); i = i + no_of_ads + 1) {
                                        System.out.println("value of i = " + i);
                                        NewsItem adsNewsItem = new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet);
                                        listNews.add(i, adsNewsItem);
                                    }
                                }
                            }
                            newsArrayList.addAll(listNews);
                            System.out.println("!@# 1 after newsArrayList size= " + newsArrayList.size());
                            adapter.notifyDataSetChanged();
                            // Restores the view to the row that was last before the append, so the
                            // list does not jump.
                            listView.setSelection(currentItemPos);
                            listView.setEnabled(true);
                            isProcessRunning = false;
                            listView.onRefreshComplete();
                            // false makes SaveNews only insert, without deleting stored news
                            // first.
                            new SaveNews(false).execute();

                        }
                    } else {

                        // An empty page means the end has been reached: loadmore is cleared so
                        // scrolling stops asking.
                        progress.cancel();
                        // no more news loaded
                        listView.onRefreshComplete();
                        loadmore = false;
                        isProcessRunning = false;
                        toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
                        progress.cancel();
                        listView.setEnabled(true);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply releases the flag, the dialog and the list like an empty one.
                    isProcessRunning = false;
                    if (progress.isShowing())
                        progress.cancel();
                    freeTheList();
                }
            } else {
                // No reply body, from an error or a non-200 status, is treated like an empty page
                // and also stops further loads.
                progress.cancel();
                loadmore = false;
                isProcessRunning = false;
                listView.onRefreshComplete();
                toast.show(getResources().getString(R.string.No_result_found),
                        Toast.LENGTH_LONG);
                listView.setEnabled(true);

            }
            super.onPostExecute(result);
        }
    }

    /**
     * Builds one row per entry of the shared list: an ad row holding a 300x250 banner, or a news
     * row with heading, description and an optional image.
     */
    private class TitleAdapter extends BaseAdapter {

        private Context context = null;
        private ArrayList<NewsItem> newsArray = null;
        private LayoutInflater inflator = null;
        private boolean showAnimation = true;
        private boolean isBlack = false;
        private ImageLoader imageLoader;
        private DisplayImageOptions options;
        AdRequest adRequest;

        @Override
        public int getCount() {
            // Counts ad placeholders too, so row positions include ads.
            return newsArray.size();

        }

        @Override
        public Object getItem(int position) {
            return newsArray.get(position);

        }

        @Override
        public long getItemId(int position) {
            // Position serves as the id, since items have no stable numeric id here.
            return position;
        }

        public TitleAdapter(Context context, ArrayList<NewsItem> newsArray,
                            boolean showAnimation) {
            this.context = context;
            this.newsArray = newsArray;
            this.inflator = LayoutInflater.from(context);
            this.showAnimation = showAnimation;
            // Overrides the argument, so showAnimation is always false after construction.
            this.showAnimation = false;

            // Read from the app preferences that the fragment constructor loaded, so appSharedPref
            // must already be set.
            this.isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

            adRequest = new AdRequest.Builder().build();
            initLoader();

        }

        private void initLoader() {

            // Shared by every row: a placeholder while loading, memory and disk caching, and
            // RGB_565 bitmaps to reduce memory use.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        /**
         * Inflates a new row and a new holder on every call, so no recycled view is reused; the ad
         * branch also builds and loads a new AdView each time the row is drawn.
         */
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder = new ViewHolder();
            view = inflator.inflate(R.layout.child_news_item, null);

            holder.layoutParent = (LinearLayout) view
                    .findViewById(R.id.cni_LinearParent);
            holder.ll_ads = (LinearLayout) view
                    .findViewById(R.id.ll_ads);
            // An item counts as an ad when its title equals the marker string used by
            // GetAllNewsLoadMore when it inserts placeholders.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {

                System.out.println("position having ad= " + position);
                holder.layoutParent.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);
                AdView adView1 = new AdView(getActivity());
                adView1.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                adView1.setAdUnitId(getString(R.string.banner_home_footer));
                adView1.setForegroundGravity(Gravity.CENTER);
                adView1.setAdSize(new AdSize(300, 250));
                holder.ll_ads.addView(adView1);
                AdRequest adRequestData = new AdRequest.Builder().build();
                adView1.loadAd(adRequestData);
            } else {

                holder.ll_ads.setVisibility(View.GONE);
                holder.layoutParent.setVisibility(View.VISIBLE);

                holder.tv_Heading = (TextView) view
                        .findViewById(R.id.cni_tvHeading);
                holder.img_NewsImage = (ImageView) view
                        .findViewById(R.id.cni_imgThumb);
                holder.tv_NewsText = (TextView) view
                        .findViewById(R.id.cni_tvNewsDesc);
                holder.layoutVideo = (LinearLayout) view
                        .findViewById(R.id.cni_layout_Video);
                holder.img_VideoView = (ImageView) view
                        .findViewById(R.id.cni_imgVideo);

                // Language id "1" uses PROXIMANOVANORMAL; every other language uses the Marathi
                // font.
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_Heading);
                    FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tv_NewsText);

                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_Heading);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tv_NewsText);
                }

                // Row colours are fixed to white, black and dark gray whatever the night-mode flag
                // holds.
                holder.layoutParent.setBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.tv_Heading.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tv_NewsText.setTextColor(mContext.getResources().getColor(R.color.dark_gray));

                holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());
                String message = newsArray.get(position).getNewsDescription().trim();
                holder.tv_NewsText.setText(message);


                // An empty thumb hides the image. A thumb URL containing "nothumb" skips the block
                // below, leaving the image at its layout visibility.
                if (newsArray.get(position).getThumb().equalsIgnoreCase("")) {
                    holder.img_NewsImage.setVisibility(View.GONE);

                } else {
                    String url_to_load = "";
                    ArrayList<String> news_images = new ArrayList<>();

                    // Without an image list, the image URL is Constant.IMG_URL plus the thumb
                    // name.
                    if (!newsArray.get(position).getNews_thum_url().contains("nothumb")) {

                        news_images = (ArrayList<String>) newsArray.get(position).getNews_images();

                        if (news_images == null) {

                            url_to_load = Constant.IMG_URL + newsArray.get(position).getThumb();

                            // Empty values, "nothumb", inline data URIs and video-embed URLs are
                            // not loaded as images.
                            if (url_to_load.equals("") || url_to_load.contains("nothumb") || url_to_load.startsWith("data:") ||
                                    url_to_load.startsWith("https://www.youtube.com") ||
                                    url_to_load.contains("https://www.facebook.com/plugins/video.php?")) {
                                holder.img_NewsImage.setVisibility(View.GONE);
                            } else {
                                // Asks for the mid-size image by renaming the file, so
                                // "xThumb.jpeg" becomes "xMid.jpeg".
                                url_to_load = url_to_load.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");
                                Log.d("ImagePath@ 1:", url_to_load.toString());
                                holder.img_NewsImage.setVisibility(View.VISIBLE);

                                imageLoader = ImageLoader.getInstance();

                                imageLoader.displayImage(url_to_load, holder.img_NewsImage, options);
                            }

                        } else {

                            // An empty first image is replaced by the thumb URL, if there is one,
                            // before the checks below.
                            if (!news_images.isEmpty() && news_images.get(0).equalsIgnoreCase("") && !newsArrayList.get(position).getNews_thum_url().equalsIgnoreCase("")) {
                                news_images.clear();
                                news_images.add(0, newsArrayList.get(position).getNews_thum_url());
                            }

                            if (news_images == null || news_images.size() <= 0) {
                                holder.img_NewsImage.setVisibility(View.GONE);
                            } else {

                                url_to_load = news_images.get(0);

                                if (url_to_load.equals("") || url_to_load.contains("nothumb") || url_to_load.startsWith("data:") ||
                                        url_to_load.startsWith("https://www.youtube.com") ||
                                        url_to_load.contains("https://www.facebook.com/plugins/video.php?")) {
                                    holder.img_NewsImage.setVisibility(View.GONE);
                                } else {
                                    url_to_load = url_to_load.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");
                                    // Here IMG_URL is prefixed after the rename, whereas the thumb
                                    // path above prefixes it first.
                                    String url_to_load1 = Constant.IMG_URL + url_to_load;
                                    Log.d("ImagePath@ 2: ", url_to_load1.toString());
                                    holder.img_NewsImage.setVisibility(View.VISIBLE);

                                    imageLoader = ImageLoader.getInstance();

                                    imageLoader.displayImage(url_to_load1, holder.img_NewsImage, options);
                                }

                            }
                        }
                    }
                }

                // Plays the push_up animation with Constant.NEWS_ANIMATION_TIME as its duration
                // when showAnimation is set.
                if (showAnimation) {
                    Animation animation = AnimationUtils.loadAnimation(context,
                            R.anim.push_up);
                    animation.setDuration(Constant.NEWS_ANIMATION_TIME);
                    view.startAnimation(animation);

                }
            }
            return view;
        }

        /**
         * Holds the views found in getView; each call makes a new one, and it is not stored on the
         * row.
         */
        private class ViewHolder {
            TextView tv_NewsText, tv_Heading;
            LinearLayout layoutParent, layoutVideo, ll_ads;
            ImageView img_NewsImage, img_VideoView;

        }
    }
}
