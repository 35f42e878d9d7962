/*
 * Shows tag-search news headlines in a pull-to-refresh list and loads further pages from the news
 * web service. Rows come from the shared newsArrayList, which this fragment, its adapter and the
 * background loader all read and change on the UI thread. A pull-down reloads the first page;
 * scrolling to the bottom asks for the page older than the last news timestamp. Both go through
 * GetAllNewsLoadMore, which POSTs form parameters, parses the JSON reply and splices ad
 * placeholder items in at a server-given spacing. Menu items can switch to a flip or detail
 * fragment, handing them the same list.
 */
package com.calrovex.dainikaikya.tagsearch;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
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

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlipMainInListFragmentTagsearch extends Fragment {
    CustomToast toast;
    NetworkManager network;
    /**
     * Backing list for the adapter, shared by reference with the fragments opened from viewType;
     * news items and ad placeholders are mixed in it, and ad rows are told apart by their title.
     */
    ArrayList<NewsItem> newsArrayList = null;
    PullToRefreshListView listView;
    CustomProgress progress;
    TitleAdapter adapter;
    ImageView imgGoTop;
    TextView tv_ActionTitle;
    private Context mContext;
    String SID = "";
    /**
     * Timestamp of the oldest real news item shown; it is sent as NewsDate so the server returns
     * the page after it.
     */
    String lastNewsTimeStamp = "";
    /**
     * Set by a pull-down so that onPostExecute replaces the list instead of appending to it.
     */
    boolean isPulled = false;
    /**
     * Size of the list just before a load-more, used afterwards to scroll the user back near where
     * they were.
     */
    private int currentItemPos = 0;
    /**
     * Guards against starting a second request while one is still in flight, for both pull-down
     * and scroll.
     */
    private boolean isProcessRunning = false;
    /**
     * Cleared once the server returns no more than a page or nothing at all; after that, scrolling
     * to the bottom sends no more requests.
     */
    private boolean loadmore = true;

    SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    NavigationDrawerActivityTagSearch navigationDrawerActivityTagSearchObj;
    /**
     * Tag copied from the host activity; the value "following" makes the request send
     * isTagSearch=false.
     */
    String tagNameTosearch = "";
    /**
     * Copied from the host activity; only the string "true" adds the selected location ids to the
     * request.
     */
    String append_loaction_data = "";

    public FlipMainInListFragmentTagsearch() {
        // Required empty public constructor
    }

    /**
     * mContext, the list, SID and appSharedPref are set only here; the adapter, toasts and
     * viewType all rely on them.
     */
    @SuppressLint("ValidFragment")
    public FlipMainInListFragmentTagsearch(Context context, ArrayList<NewsItem> _NEWSITEMS, String SID) {
        this.mContext = context;
        this.newsArrayList = _NEWSITEMS;
        this.SID = SID;
        appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_main_news_in_list, container, false);
        init(v);
        setHasOptionsMenu(true);
        // The cast requires the host activity to be a NavigationDrawerActivityTagSearch, or this
        // throws ClassCastException.
        navigationDrawerActivityTagSearchObj = (NavigationDrawerActivityTagSearch) getActivity();
        tagNameTosearch = navigationDrawerActivityTagSearchObj.tagNameTosearch;
        append_loaction_data = navigationDrawerActivityTagSearchObj.append_loaction_data;
        MobileAds.initialize(getActivity(), new OnInitializationCompleteListener() {

            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // The adapter is only created when the given list has items; a list shorter than one page
        // means the server has nothing older, so paging is turned off.
        if (newsArrayList != null) {
            if (newsArrayList.size() > 0) {
                System.out.println("going to 3");
                adapter = new TitleAdapter(mContext);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                if (newsArrayList.size() < Constant.ItemPerPage) {
                    System.out.println("going to 4");
                    loadmore = false;
                }
            }
        }

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh that cannot start, because a request is running or there is no
                // network, still calls onRefreshComplete so the pull header is reset.
                if (!isProcessRunning) {
                    if (network.isConnectedToInternet()) {
                        isPulled = true;
                        currentItemPos = 0;
                        listView.setEnabled(false);
                        // An empty timestamp asks for the newest page; currentItemPos is reset to
                        // 0 because the list will be replaced.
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
            private int mLastFirstVisibleItem;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (mLastFirstVisibleItem < firstVisibleItem) {
                    Log.i("SCROLLING DOWN", "TRUE");
                }
                if (mLastFirstVisibleItem > firstVisibleItem) {
                    Log.i("SCROLLING UP", "TRUE");
                }
                mLastFirstVisibleItem = firstVisibleItem;

                // lastInScreen is one past the last visible position; with 8 visible from position
                // 5 it is 13, which shows the go-to-top button (threshold 12).
                int lastInScreen = firstVisibleItem + visibleItemCount;
                if (lastInScreen >= 12) {
                    imgGoTop.setVisibility(View.VISIBLE);
                } else {
                    imgGoTop.setVisibility(View.GONE);
                }
                if (network.isConnectedToInternet()) {
                    if (!isProcessRunning) {
                        // Load-more fires only when the last row is on screen, the list is not
                        // empty, nothing is running and the network is up; onScroll fires often,
                        // so isProcessRunning is what stops duplicate requests.
                        if (lastInScreen == totalItemCount) {
                            if (totalItemCount != 0) {
                                System.out.println("" + firstVisibleItem + visibleItemCount + " ::" + totalItemCount);
                                currentItemPos = newsArrayList.size();
                                System.out.println("CurrentPos: in Scroll: " + currentItemPos);
                                // No more pages are asked for once the list reaches
                                // Constant.TOTAL_NEWS_COUNT entries, ad placeholders included.
                                if (currentItemPos < Constant.TOTAL_NEWS_COUNT) {
                                    // Take the timestamp of the last real news item, skipping a trailing ad slot
                                    if ((newsArrayList.size() - 1) == -1) {
                                        lastNewsTimeStamp = "";
                                    } else if (newsArrayList.get(newsArrayList.size() - 1).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {

                                        lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 2).getTimestamp();

                                    } else {
                                        lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 1).getTimestamp();

                                    }

                                    // The list is disabled while loading and enabled again in
                                    // onPostExecute.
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
        });
        imgGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Jumps to position 1 rather than 0 and hides the button until the user scrolls
                // down past the threshold again.
                currentItemPos = 1;
                listView.setSelection(currentItemPos);
                imgGoTop.setVisibility(View.GONE);
            }
        });
        return v;
    }

    private void init(View view) {
        toast = new CustomToast(mContext);
        progress = new CustomProgress(mContext);
        network = new NetworkManager(mContext);
        listView = (PullToRefreshListView) view.findViewById(R.id.amnil_ListView);
        imgGoTop = (ImageView) view.findViewById(R.id.amnil_imgGoTop);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items the host activity added so that only this fragment's menu shows, with the
        // section item hidden and home shown.
        menu.clear();
        inflater.inflate(R.menu.menu_sectionchange, menu);
        menu.findItem(R.id.action_NewsSection).setVisible(false);
        menu.findItem(R.id.action_home).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_home:
                // CLEAR_TOP plus finish returns to the main drawer activity and drops this
                // tag-search screen.
                Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            case R.id.action_subNewsList:
                break;
            case R.id.action_subNewsFlipView:
                viewType(2);
                break;
            case R.id.action_subNewsDetail:
                viewType(3);
                break;
            case R.id.action_ChangeLanguage:
                Intent intentvlanguage = new Intent(getActivity(), ActivityExploreLocal.class);
                startActivity(intentvlanguage);
                getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            case R.id.action_NewsList:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Saves the chosen view type with a synchronous commit, then swaps frame_container to the flip
     * (2) or detail (3) fragment built on the same list; other values do nothing.
     */
    private void viewType(int i) {
        SharedPreferences.Editor editor = appSharedPref.edit();
        switch (i) {
            case 2:
                editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
                editor.commit();
                FlipMainFragmentTagSearch fragmentOne = new FlipMainFragmentTagSearch(getActivity(), newsArrayList, 0);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_container, fragmentOne);
                transaction.commit();
                break;
            case 3:
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                FlipMainInDetailFragmentTagSearch fragmentOne_ = new FlipMainInDetailFragmentTagSearch(mContext, newsArrayList, SID);
                FragmentTransaction transaction_ = getFragmentManager().beginTransaction();
                transaction_.replace(R.id.frame_container, fragmentOne_, "Section");
                transaction_.commit();
                break;
        }
    }

    /**
     * Holds the row views of one row; it is built anew for each row and never stored on the view.
     */
    class ViewHolder {
        public TextView tvHeadings;
        LinearLayout ll_ads;
        CardView layout;
    }

    /**
     * Adapter over newsArrayList; it reads the list directly, so every change must be followed by
     * notifyDataSetChanged.
     */
    private class TitleAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater inflator;
        private boolean isBlack = false;

        public TitleAdapter(Context mContext) {
            this.mContext = mContext;
            inflator = LayoutInflater.from(this.mContext);
            // isBlack is read from the night-mode preference, but the row colours below are fixed.
            isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
            MobileAds.initialize(mContext, new OnInitializationCompleteListener() {

                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                }
            });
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
            // All rows share id 0.
            return 0;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a fresh row and, for ad rows, creates
            // and loads a new banner.
            ViewHolder holder = new ViewHolder();
            View rowView = inflator.inflate(R.layout.child_title_adapter, null);
            holder.layout = (CardView) rowView.findViewById(R.id.cta_LinearParent);
            holder.ll_ads = (LinearLayout) rowView.findViewById(R.id.ll_ads);
            // Ad placeholders are items whose title equals Constant.isAdevrtisemnet; they hide the
            // card and show a banner container instead.
            if (newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet)) {
                holder.layout.setVisibility(View.GONE);
                holder.ll_ads.setVisibility(View.VISIBLE);
                final AdView adView = new AdView(getActivity());
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                adView.setLayoutParams(params);
                adView.setAdUnitId(getString(R.string.banner_home_footer));
                adView.setForegroundGravity(Gravity.CENTER);
                // A fixed 320 by 50 banner using the ad unit id from resources.
                adView.setAdSize(new AdSize(320, 50));
                holder.ll_ads.addView(adView);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            } else {
                holder.ll_ads.setVisibility(View.GONE);
                holder.layout.setVisibility(View.VISIBLE);
                holder.tvHeadings = (TextView) rowView.findViewById(R.id.cta_TV_Title);
                holder.layout.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
                holder.tvHeadings.setTextColor(mContext.getResources().getColor(R.color.black));
                holder.tvHeadings.setText(newsArrayList.get(position).getNews_title());
                System.out.println("in adapter...");
                // Language id "1" gets one typeface, and every other language gets the Marathi
                // typeface.
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.apply(mContext, holder.tvHeadings);
                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holder.tvHeadings);
                }
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Putting the NewsItem as an extra requires it to be Serializable or
                        // Parcelable; position is final so the listener reads the item at click
                        // time.
                        startActivity(new Intent(mContext, NewsDetailHtmlCssActivity.class)
                                .putExtra("ANR_NewsTitle", newsArrayList.get(position).getNewsTitle())
                                .putExtra("NewsItem",newsArrayList.get(position))
                                .putExtra("ANR_NewsDesc", newsArrayList.get(position).getNewsDescription()));
                        getActivity().overridePendingTransition(R.anim.anim_nitin_right_in, R.anim.anim_nitin_right_out);
                    }
                });
            }
            return rowView;
        }
    }

    /**
     * One request per instance: onPreExecute marks the loader busy and normalises location ids,
     * doInBackground POSTs and reads the body, and onPostExecute parses and merges on the UI
     * thread.
     */
    private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String timeStamp = "";
        String istagsearch = "true";

        public GetAllNewsLoadMore(String timeStamp) {
            this.timeStamp = timeStamp;
        }

        @Override
        protected void onPreExecute() {
            isProcessRunning = true;
            progress.show();
            super.onPreExecute();
            // The "following" tag turns off tag search for this request.
            if(tagNameTosearch.toString().equalsIgnoreCase("following"))
            {
                istagsearch = "false";
            }
            System.out.println("pre execute GetAllNewsLoadMore");
            // Empty location ids are turned into "0" in the shared static fields, so the all-"0"
            // test in doInBackground treats an unset location as no location.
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

        @Override
        protected Void doInBackground(Void... params) {
            String UrlParameters;

            // When every location id is "0" the request carries only the tag parameters; otherwise
            // location is added only if append_loaction_data is "true", so the first and last
            // branches build the same string.
            if (ActivitySelectLocation.selected_city_id.equals("0") && ActivitySelectLocation.selected_address_id.equals("0") && ActivitySelectLocation.selected_area_id.equals("0")
                    && ActivitySelectLocation.selected_state_id.equals("0") && ActivitySelectLocation.selected_district_id.equals("0") && ActivitySelectLocation.selected_taluka_id.equals("0")) {
                // Only the tag name is URL-encoded; the other values are inserted as they are.
                UrlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam
                        + "&deviceid=" + Constant.device_id
                        + "&LanguageId=" + Constant.LangaugeId
                        + "&NewsDate=" + timeStamp+
                        "&isTagSearch="+istagsearch+
                        "&TagName="+Uri.encode(tagNameTosearch);

            } else {
                if (append_loaction_data.equalsIgnoreCase("true")) {
                    UrlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam
                            + "&deviceid=" + Constant.device_id
                            + "&LanguageId=" + Constant.LangaugeId
                            + "&NewsDate=" + timeStamp+
                            "&isTagSearch="+istagsearch+
                            "&TagName="+Uri.encode(tagNameTosearch)+
                            "&AreaId=" + ActivitySelectLocation.selected_area_id
                            + "&CityId=" + ActivitySelectLocation.selected_city_id
                            + "&SubDistrictCountyId=" + ActivitySelectLocation.selected_taluka_id
                            + "&DistrictCountyId=" + ActivitySelectLocation.selected_district_id
                            + "&StateId=" + ActivitySelectLocation.selected_state_id;
                }else
                {
                    UrlParameters = "Action=loadmorenews&WSParam=" + Constant.WsParam
                            + "&deviceid=" + Constant.device_id
                            + "&LanguageId=" + Constant.LangaugeId
                            + "&NewsDate=" + timeStamp+
                            "&isTagSearch="+istagsearch+
                            "&TagName="+Uri.encode(tagNameTosearch);
                }
            }
            System.out.println("urlParameters= FlipMainInListFragmentTagSearch"+UrlParameters);
            HttpURLConnection connection = null;
            try {
                URL url;
                // The parameters are written as the POST body to the base URL.
                url = new URL(Constant.BASE_URL);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(UrlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();
                // Any status other than 200 leaves resultString empty, which onPostExecute treats
                // as no more data.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inp = connection.getInputStream();

                    BufferedReader rd = new BufferedReader(new InputStreamReader(inp));
                    StringBuilder response = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so the body is joined into one line, which
                    // JSONObject still parses.
                    while ((line = rd.readLine()) != null) {
                        response.append(line);
                    }
                    resultString = response.toString();
                    rd.close();
                    System.out.println(" ===" + resultString);
                }
            } catch (ProtocolException pE) {
                pE.printStackTrace();
            } catch (MalformedURLException mE) {
                mE.printStackTrace();
            } catch (IOException ioE) {
                ioE.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            isProcessRunning = true;
            if (resultString.length() > 0) {
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<ArrayList<NewsItem>>() {
                    }.getType();
                    ArrayList<NewsItem> valueData = new ArrayList<NewsItem>();
                    // The reply is an object holding "dtData", itself an object with a "dtData"
                    // array, plus ItemPerPage and AndroidAdSlotAfterNewsCount as numeric strings;
                    // a missing key throws JSONException.
                    JSONObject object = new JSONObject(resultString);
                    JSONObject objectdt = object.getJSONObject("dtData");
                    JSONArray jsonArray = objectdt.getJSONArray("dtData");
                    String itemPerPage = object.getString("ItemPerPage");
                    String ads_count = object.getString("AndroidAdSlotAfterNewsCount");
                    // Page size and ad spacing are global; the spacing is also stored in the
                    // "verification" preferences for other screens.
                    Constant.No_Of_Data_Btwn_Ads = Integer.parseInt(ads_count);
                    Constant.ItemPerPage = Integer.parseInt(itemPerPage);

                    SharedPreferences storePerf = mContext.getSharedPreferences("verification", Context.MODE_PRIVATE);

                    storePerf.edit().putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads).commit();
                    valueData = gson.fromJson(String.valueOf(jsonArray), listType);
                    if (valueData != null && valueData.size() > 0) {
                        // The server may send one extra item to show that more exist: with
                        // ItemPerPage 10, 11 items keeps 10 and leaves paging on, while 10 or
                        // fewer turns paging off.
                        if (valueData.size() > Constant.ItemPerPage) {
                            valueData.remove(valueData.size() - 1);
                            loadmore = true;
                        } else {
                            loadmore = false;
                        }

                        if (isPulled) {
                            // If the refreshed first item has the same news id as the current
                            // first item, the list is kept and only a toast is shown.
                            if (valueData.get(0).getNews_id().equalsIgnoreCase(newsArrayList.get(0).getNews_id())) {
                                toast.show(mContext.getResources().getString(R.string.No_new_NewsFound), Toast.LENGTH_LONG);
                                listView.setEnabled(true);
                                listView.onRefreshComplete();
                                isPulled = false;
                                isProcessRunning = false;
                                if (progress.isShowing()) progress.cancel();
                            } else {
                                isProcessRunning = false;
                                listView.onRefreshComplete();
                                isPulled = false;
                                // A refresh replaces the whole list, so any older pages loaded
                                // before are dropped.
                                newsArrayList.clear();
                                newsArrayList.addAll(valueData);
                                // Insert an ad placeholder after every No_Of_Data_Btwn_Ads items
                                if (Constant.No_Of_Data_Btwn_Ads != 0) {
                                    if (newsArrayList.size() > Constant.No_Of_Data_Btwn_Ads) {
                                        long no_of_total_ads = newsArrayList.size() / Constant.No_Of_Data_Btwn_Ads;
                                        int pos = Constant.No_Of_Data_Btwn_Ads;
                                        System.out.println("no_of_arraylist before =" + newsArrayList.size());
                                        if (network.isConnectedToInternet()) {
                                            // Each inserted placeholder shifts later items, so
                                            // with spacing 5 and 12 news items ads land at indices
                                            // 5 and 11, leaving 5 news items before each ad.
                                            while (pos < newsArrayList.size()) {
                                                newsArrayList.add(pos, new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet));
                                                System.out.println("no_of_total_ads=" + no_of_total_ads + " pos= " + pos + " ");
                                                pos = pos + Constant.No_Of_Data_Btwn_Ads + 1;
                                            }
                                        }
                                    }
                                }
                                adapter.notifyDataSetChanged();
                                listView.setEnabled(true);
                            }

                        } else {
                            System.out.println("CurrentPos: in onPostExecute: " + currentItemPos);
                            // Placeholders go into the new page only before it is appended, so
                            // positions count from the start of that page, not of the whole list.
                            if (Constant.No_Of_Data_Btwn_Ads != 0) {
                                if (valueData.size() > Constant.No_Of_Data_Btwn_Ads) {
                                    long no_of_total_ads = valueData.size() / Constant.No_Of_Data_Btwn_Ads;

                                    int pos = Constant.No_Of_Data_Btwn_Ads;
                                    if (network.isConnectedToInternet()) {
                                        while (pos < valueData.size()) {
                                            valueData.add(pos, new NewsItem(Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet, Constant.isAdevrtisemnet));
                                            System.out.println("no_of_total_ads=" + no_of_total_ads + " pos= " + pos + " ");
                                            pos = pos + Constant.No_Of_Data_Btwn_Ads + 1;
                                        }
                                    }
                                }
                            }

                            newsArrayList.addAll(valueData);
                            adapter.notifyDataSetChanged();
                            // Language "2" moves back 7 rows from the old list size, or to the top
                            // if the list has 10 or fewer entries; other languages move back 5
                            // rows.
                            if (Constant.LangaugeId.equals("2")) {
                                if (newsArrayList.size() > 10) {
                                    listView.setSelection(currentItemPos - 7);
                                } else {
                                    listView.setSelection(0);
                                }
                            } else {
                                listView.setSelection(currentItemPos - 5);
                            }
                            listView.setEnabled(true);
                            isProcessRunning = false;
                        }

                    } else {
                        // An empty or null page ends paging and resets the pull header if this was
                        // a refresh.
                        if (isPulled) {
                            listView.onRefreshComplete();
                            isPulled = false;
                        }
                        if (progress.isShowing()) progress.cancel();
                        listView.setEnabled(true);
                        loadmore = false;
                        isProcessRunning = false;
                    }
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                    resetAfterFailure();
                } catch (JSONException e) {
                    e.printStackTrace();
                    resetAfterFailure();
                }
            } else {
                // An empty reply, from a network error or non-200 status, also stops paging, so a
                // failed load-more is not retried by scrolling.
                if (isPulled) {
                    listView.onRefreshComplete();
                    isPulled = false;
                }
                listView.setEnabled(true);
                loadmore = false;
                isProcessRunning = false;
                if (progress.isShowing()) progress.cancel();
            }

            // The progress dialog is closed on every path, including after a parse exception.
            if (progress.isShowing()) progress.cancel();
            super.onPostExecute(result);
        }

        private void resetAfterFailure() {
            if (isPulled) {
                listView.onRefreshComplete();
                isPulled = false;
            }
            listView.setEnabled(true);
            isProcessRunning = false;
        }
    }
}
