/*
 * Shows one news section's headlines in a pull-to-refresh list, fetching them over HTTP POST and
 * caching them in a local database keyed by section. On start it uses a list handed over through a
 * static holder if there is one; otherwise it asks the server for the section's current news ids
 * and compares them with the saved ones, refetching and re-saving the full list only when they
 * differ and otherwise showing the saved copy. Fetched lists are written to the database first and
 * then reloaded from it for display, so the screen reflects what is stored. Scrolling to the
 * bottom requests another page keyed by the last item's timestamp, and the isProcessRunning flag
 * keeps only one fetch chain running at a time.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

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
import com.calrovex.dainikaikya.util.PassingNewsObjects;
import com.calrovex.dainikaikya.util.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * The activity owns all list, network and database state; the nested tasks and listeners read and
 * write its fields directly instead of passing results back.
 */
public class ActivitySectionDetailsNewsList extends AppCompatActivity {
    private PullToRefreshListView listView;

    private CharSequence titleText = "";
    /**
     * Section id from the launching intent; it is sent as the SID form field and, trimmed, used as
     * the database key for this section's cached news.
     */
    private String SID = "";

    private NetworkManager network;
    CustomProgress progress;
    CustomToast toast;

    SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;

    private TitleAdapter adapter;
    /**
     * Opened and closed around each batch of calls rather than held open; onResume also reopens
     * it.
     */
    DataBaseHelper dbHelper;

    /**
     * The list currently displayed; network parses and database reloads replace it wholesale, so a
     * new adapter is built whenever a new list object is assigned here.
     */
    ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
    /**
     * Holds the latest load-more page between parsing in onPostExecute and the UI runnable that
     * copies it into newsArrayList.
     */
    private ArrayList<NewsItem> tempArray;

    /**
     * News ids just returned by the server's preview call, compared position by position with
     * previewSavedIDList.
     */
    ArrayList<Preview> previewIDList = new ArrayList<Preview>();
    /**
     * News ids saved in the database for this section; a non-empty list means a cached copy exists
     * and can be checked for freshness instead of being downloaded again.
     */
    ArrayList<Preview> previewSavedIDList = new ArrayList<Preview>();

    Set<String> idSet = new HashSet<String>();

    /**
     * Cleared when a full fetch returns fewer than 10 items or a load-more page comes back empty,
     * after which reaching the bottom no longer requests pages.
     */
    private boolean loadmore = true;
    /**
     * Paging cursor: the timestamp of the last displayed item, sent with load-more so the server
     * can return the page that follows it.
     */
    private String lastNewsTimeStamp = "";

    /**
     * curruntPos is the list size when the last load-more started; getOldNews uses it after
     * reloading to scroll back near where the user was.
     */
    private int curruntPos = 0, top = 0;

    /**
     * Set when a fetch is started by the pull gesture, so freeTheList also closes the refresh
     * header and releases the busy flag.
     */
    boolean isPulled = false;
    /**
     * Busy flag against overlapping fetches: the scroll and pull handlers start nothing while it
     * is true, and getOldNews clears it once data is on screen.
     */
    private boolean isProcessRunning = false;

    /**
     * Shown once the user has scrolled past the first rows; tapping it returns to the top.
     */
    ImageView imgGoTop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_detail_listview);

        // Show the Up button in the action bar.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        network = new NetworkManager(ActivitySectionDetailsNewsList.this);

        toast = new CustomToast(ActivitySectionDetailsNewsList.this);
        progress = new CustomProgress(ActivitySectionDetailsNewsList.this);

        appSharedPref = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        listView = (PullToRefreshListView) findViewById(R.id.asdlv_ListView);
        imgGoTop = (ImageView) findViewById(R.id.asdlv_imgGoTop);

        Intent intent = getIntent();
        SID = intent.getStringExtra("SectionId");
        titleText = intent.getStringExtra("SectionName");
        lastNewsTimeStamp = intent.getStringExtra("lastNewsTimeStamp");
        // A list prepared by the launching screen through a static holder; when it is non-empty it
        // is shown directly and no network fetch happens at start.
        newsArrayList = PassingNewsObjects.arrayListNewsStatic;

        // The section name is wrapped in a font tag and parsed with Html.fromHtml to set the title
        // colour.
        getSupportActionBar().setTitle( Html.fromHtml("<font color='#ffffff'>"+ titleText +"</font>") );
        getSupportActionBar().show();

        //localdb code
        try {
            dbHelper = new DataBaseHelper(this);
            dbHelper.openDataBase();
            // The database's last timestamp for this section replaces the value passed in the
            // intent; any failure here is only logged, and previewSavedIDList keeps its initial
            // empty list if the failure comes before it is read.
            lastNewsTimeStamp = dbHelper.getNewsLastTime(SID.trim());
            previewSavedIDList = dbHelper.getNewsIdDateList(SID);
            dbHelper.close();
            System.out.println("LastNewsDateFound: " + lastNewsTimeStamp);
        } catch (Exception e) {
            e.printStackTrace();
        }

        listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {

            public void onRefresh() {

                // A pull while another fetch runs, or while offline, just closes the header.
                // Online, curruntPos is reset to 0 and the list stays disabled until freeTheList
                // re-enables it.
                if (!isProcessRunning) {
                    if (network.isConnectedToInternet()) {
                        isPulled = true;
                        isProcessRunning = true;
                        curruntPos = 0;
                        listView.setEnabled(false);
                        new GetNewsTask(SID).execute();
                    } else {
                        isProcessRunning=false;
                        listView.onRefreshComplete();
                    }
                } else {
                    listView.onRefreshComplete();
                }
            }

        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                NewsDataHolder nDH = new NewsDataHolder();
                nDH.setNewsData(newsArrayList);

                // Tapping a row records Flip as the preferred view type; commit writes the
                // preference synchronously.
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
                editor.commit();
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // lastItem is one past the last visible row, e.g. first visible 6 with 5 rows
                // visible gives 11, which shows the go-to-top button; it hides again once lastItem
                // falls below 10.
                int lastItem = firstVisibleItem + visibleItemCount;

                if (lastItem >= 10) {
                    imgGoTop.setVisibility(View.VISIBLE);
                } else {
                    imgGoTop.setVisibility(View.GONE);
                }

                System.out.println("OnScroll " + isProcessRunning);

                // A new page is requested only when online, idle, at the very end of a non-empty
                // list, below Constant.TOTAL_NEWS_COUNT items, and while loadmore is still true.
                if (network.isConnectedToInternet() && !isProcessRunning) {
                    if (lastItem == totalItemCount) {
                        if (totalItemCount != 0) {
                            curruntPos = newsArrayList.size();
                            System.out.println("CurrentPos: in Scroll: " + curruntPos);
                            if (curruntPos < Constant.TOTAL_NEWS_COUNT) {
                                // The last item's timestamp becomes the cursor, so each request
                                // continues from whatever is currently at the bottom.
                                lastNewsTimeStamp = newsArrayList.get(newsArrayList.size() - 1).getTimestamp();
                                if (loadmore) {
                                    // onScroll fires repeatedly while the end stays visible;
                                    // setting the busy flag before execute keeps it from starting
                                    // a second task for the same page.
                                    isProcessRunning = true;
                                    listView.setEnabled(false);
                                    new LoadMoreNewsTask(SID, lastNewsTimeStamp).execute();
                                }

                            }
                        }
                    }
                }
            }
        });

        // Resets curruntPos to 0 as well as scrolling, so a later reload does not jump back to the
        // old position.
        imgGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                curruntPos = 0;
                listView.setSelection(curruntPos);
                imgGoTop.setVisibility(View.GONE);
            }
        });

        // Startup picks a data source: a handed-over list is shown at once; online with a saved
        // cache, the server's id list is checked first; online without a cache, the full list is
        // fetched; offline, a no-network toast appears and any cache is displayed.
        if (newsArrayList != null && newsArrayList.size() > 0) {
            adapter = new TitleAdapter(ActivitySectionDetailsNewsList.this,newsArrayList);
            listView.setAdapter(adapter);
            listView.setSelection(curruntPos);
            listView.setEnabled(true);
            isProcessRunning = false;
        } else {
            if (network.isConnectedToInternet()) {
                progress.show();
                if (previewSavedIDList != null && previewSavedIDList.size() > 0) {
                    new GetLatesNewsIDListTask(SID).execute();
                } else {
                    new GetNewsTask(SID).execute();
                }
            } else {
                toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                if (previewSavedIDList != null && previewSavedIDList.size() > 0) {
                    getOldNews();
                }
            }
        }

        // Asks the framework to rebuild the action bar menu through onCreateOptionsMenu.
        invalidateOptionsMenu();

    }

    /**
     * Runs after GetNewsTask has put a fresh list into newsArrayList. It rereads the saved ids: if
     * a cache exists the id check runs, otherwise the fresh list is saved and then displayed.
     * After a detected change the section is deleted before GetNewsTask runs, so this second pass
     * finds no cache and goes straight to SaveNews.
     */
    private void compareNews() {
        isProcessRunning = true;
        dbHelper.openDataBase();
        previewSavedIDList = dbHelper.getNewsIdDateList(SID);
        dbHelper.close();

        if (previewSavedIDList != null && previewSavedIDList.size() > 0) {
            System.out.println("Old News Found..Compare");
            runOnUiThread(new Runnable() {
                @Override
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
     * Replaces newsArrayList with everything saved for the section, binds a new adapter to it,
     * then clears the busy flag and the progress dialog. Every display path except a handed-over
     * list ends here, so the rows shown are the database contents.
     */
    private void getOldNews() {

        isProcessRunning = true;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (newsArrayList == null) {
                    newsArrayList = new ArrayList<NewsItem>();
                } else {
                    newsArrayList.clear();
                }

                dbHelper.openDataBase();
                newsArrayList = dbHelper.getSavedNewsBySection(SID.trim());
                dbHelper.close();

                if (newsArrayList != null && newsArrayList.size() > 0) {

                    adapter = new TitleAdapter(ActivitySectionDetailsNewsList.this,newsArrayList);
                    listView.setAdapter(adapter);

                    // With more than 15 rows the view jumps 8 rows above curruntPos, e.g. a
                    // load-more started at 20 items lands on row 12, showing the end of the
                    // earlier rows and the start of the new ones.
                    if (newsArrayList.size() > 15) {
                        listView.setSelection(curruntPos - 8);
                    }
                    adapter.notifyDataSetChanged();

                    if (isProcessRunning) {
                        isProcessRunning = false;
                    }
                    // Runs before the dialog closes so a pull-started refresh header is also
                    // dismissed and the list is unlocked.
                    freeTheList();

                    if (progress.isShowing())
                        progress.cancel();

                } else {
                    if (progress.isShowing())
                        progress.cancel();
                }
            }
        });

    }

    /**
     * Unlocks the list after a fetch; the busy flag and refresh header are reset here only for
     * pulled fetches, and other paths clear isProcessRunning themselves.
     */
    private void freeTheList(){
        if (isPulled){
            isProcessRunning = false;
            listView.onRefreshComplete();
        }
        listView.setEnabled(true);
    }

    @Override
    public void onResume() {
        dbHelper.openDataBase();
        System.out.println("-----In On Resume-----");
        super.onResume();
    }

    @Override
    public void onPause() {
        dbHelper.close();
        super.onPause();
    }


    /**
     * Binds each news item to a card showing only its title. It keeps a reference to the list it
     * was given, not a copy, so it follows changes to that same list object once notified.
     */
    private class TitleAdapter extends BaseAdapter {
        private ArrayList<NewsItem> newsArray = new ArrayList<NewsItem>();
        private Context mContext;
        private LayoutInflater inflator;
        private boolean isBlack = false;

        public TitleAdapter(Context context, ArrayList<NewsItem> newsArrayList) {
            mContext = context;
            inflator = LayoutInflater.from(mContext);
            newsArray = newsArrayList;
            this.isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
        }

        public int getCount() {
            return newsArray.size();
        }

        public Object getItem(int i) {
            return newsArray.get(i);
        }

        /**
         * Every row reports id 0, so row ids carry no information.
         */
        public long getItemId(int i) {
            return 0;
        }

        /**
         * Recycles rows through the ViewHolder tag so findViewById runs only when a row is first
         * inflated. Colours and font are set on every bind because a recycled row keeps whatever
         * was applied to it before.
         */
        public View getView(final int position, View convertView, ViewGroup viewgroup) {
            ViewHolder holderTag = new ViewHolder();

            if (convertView == null) {
                convertView = inflator.inflate(R.layout.child_title_adapter, null);
                holderTag.tvHeadings = (TextView) convertView.findViewById(R.id.cta_TV_Title);
                holderTag.layoutHeading = (CardView) convertView.findViewById(R.id.cta_LinearParent);
                convertView.setTag(holderTag);
            } else {
                holderTag = (ViewHolder) convertView.getTag();
            }

            holderTag.layoutHeading.setCardBackgroundColor(mContext.getResources().getColor(R.color.white));
            holderTag.tvHeadings.setTextColor(mContext.getResources().getColor(R.color.black));

            holderTag.tvHeadings.setText(newsArray.get(position).getNews_title());
            // Font choice depends on Constant.LangaugeId: the value "1" selects PROXIMANOVANORMAL
            // and any other value selects YASHOMUDRANORMALMARATHI.
            if(Constant.LangaugeId.equals("1")) {
                FontsSet.PROXIMANOVANORMAL.apply(mContext, holderTag.tvHeadings);
            } else {
                FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext, holderTag.tvHeadings);
            }

            return convertView;
        }
    }

    class ViewHolder {
        CardView layoutHeading;
        TextView tvHeadings;
    }

    /**
     * Writes newsArrayList to the database under the trimmed section id off the UI thread, then
     * reloads and shows the section through getOldNews; a failed insert is only logged and the
     * reload still runs.
     */
    class SaveNews extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                dbHelper.openDataBase();
                dbHelper.insertNews1(newsArrayList, SID.trim());
                dbHelper.close();
            } catch (Exception e) {
                isProcessRunning = false;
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

    /*
    LOAD MORE AsyncTask
     */
    protected class LoadMoreNewsTask extends AsyncTask<Void, Void, Void> {
        /**
         * Holds the request state for one load-more page. The body is read on a worker thread; in
         * onPostExecute a non-empty page replaces newsArrayList, is saved, and the whole saved
         * section is reloaded, while a null or empty parse result turns load-more off.
         */
        String sid = "", timeStamp = "";
        String resultString = "";

        public LoadMoreNewsTask(String sectionId, String timeStamp) {
            this.sid = sectionId;
            this.timeStamp = timeStamp;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Form fields are the token from Constant, the section id and the timestamp cursor,
            // sent URL-encoded in the POST body.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("SID", sid));
            nameValuePairs.add(new BasicNameValuePair("TimeStamp", timeStamp));

            System.out.println("LoadMore: SID=" + sid + ", TimeStamp=" + timeStamp);

            HttpClient httpClient = new DefaultHttpClient();
            try {
                HttpPost httpPost = new HttpPost(Constant.BASE_URL + "GetSectionPageNewsLoadMore");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
                // The body is read line by line and joined without line breaks into resultString;
                // on any exception resultString keeps its initial empty value.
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
                    @Override
                    public void run() {
                        freeTheList();
                        progress.cancel();
                    }
                });
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // resultString starts as an empty string, so this check passes even after a failed
            // request, and the parse result decides which branch runs.
            if (resultString != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewsItem>>() {
                }.getType();

                tempArray = new ArrayList<NewsItem>();
                tempArray = gson.fromJson(resultString, listType);

                if (tempArray != null && tempArray.size() > 0) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(300);

                                // The page replaces the list contents rather than being appended;
                                // SaveNews then stores it and getOldNews reloads the whole section
                                // from the database for display.
                                newsArrayList.clear();
                                newsArrayList.addAll(tempArray);
                                adapter.notifyDataSetChanged();

                                if (tempArray.size() <= 0) {
                                    loadmore = false;
                                }

                                if (newsArrayList == null || newsArrayList.size() == 0) {
                                    loadmore = false;
                                    if(progress.isShowing())
                                        progress.cancel();
                                    toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
                                    freeTheList();
                                } else {

                                    System.out.println("Now Total Size news : " + newsArrayList.size());

                                    new SaveNews().execute();

                                }

                            } catch (InterruptedException e) {
                                if(progress.isShowing())
                                    progress.cancel();
                                freeTheList();
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    // No rows came back, so paging stops for this screen and the list is unlocked.
                    listView.setEnabled(true);
                    loadmore = false;

                    if(progress.isShowing())
                        progress.cancel();
                    freeTheList();

                }

            } else{
                progress.cancel();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the section's full news list and hands it to compareNews. It runs for the first load
     * without a cache, for pull-to-refresh, and after the id check finds a change.
     */
    private class GetNewsTask extends AsyncTask<Void, Void, Void> {
        String sid="";
        String resultString = "";

        public GetNewsTask(String sectionId) {
            sid=sectionId;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Only the token and the section id are sent; unlike load-more there is no timestamp
            // cursor.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("SID", sid));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Constant.BASE_URL + "getSectionNewsListWithAdvertorial");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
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
                    @Override
                    public void run() {
                        freeTheList();
                        progress.cancel();
                    }
                });
                Log.e("HTTP", "Error in http connection " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.cancel();
            // An empty body, which is also what a failed request leaves, gives a no-result toast
            // and starts nothing further.
            if (resultString.length() > 0) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<NewsItem>>(){}.getType();
                newsArrayList = gson.fromJson(resultString, listType);

                // A list of fewer than 10 items, e.g. 7, turns load-more off, so reaching the
                // bottom requests no more pages.
                if (newsArrayList.size() < 10) {
                    loadmore = false;
                }

                // compareNews then decides between saving this list and re-checking the ids
                // against the cache.
                runOnUiThread(new Runnable() {
                    @Override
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
                freeTheList();
            }

            super.onPostExecute(result);
        }
    }


    /*
    GET LATEST NEWS LIST
     */
    private class GetLatesNewsIDListTask extends AsyncTask<Void, Void, Void> {
        /**
         * Fetches only the ids of the section's current news and compares them with the saved ids.
         * A difference deletes the saved section and starts a full GetNewsTask; a match shows the
         * cache through getOldNews without downloading the full list.
         */
        String sid="";

        String resultString = "";

        public GetLatesNewsIDListTask(String sectionId) {
            sid=sectionId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("SID", sid));

            System.out.println("getSectionNewsListWithAdvertorialPreview:Params");
            System.out.println("SID=" + sid);

            try {
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost httpPost = new HttpPost(Constant.BASE_URL + "getSectionNewsListWithAdvertorialPreview");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();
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

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (resultString != null) {
                Log.d("Response", resultString);
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<Preview>>() {
                }.getType();
                // Preview objects carry the news ids; a null parse result shows the saved copy.
                previewIDList = gson.fromJson(resultString, listType);


                if (previewIDList != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            boolean newsDataChanged=false;
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // Ids are compared by position, in order. E.g. saved [a, b, c] against
                            // server [a, b, c, d] stops at index 3 as changed; server [a, x]
                            // differs at index 1; server [a, b] matches the first two saved ids
                            // and counts as unchanged.
                            for(int x=0;x<previewIDList.size();x++){
                                // more ids on the server than saved locally means the list changed
                                if(x >= previewSavedIDList.size()){
                                    newsDataChanged=true;
                                    break;
                                }
                                if(!previewSavedIDList.get(x).getNews_id().equals(previewIDList.get(x).getNews_id())){
                                    System.out.println(previewSavedIDList.get(x).getNews_id()+"!="+previewIDList.get(x).getNews_id());
                                    System.out.println("Mismatch Found..getLatesNewsIDList");
                                    newsDataChanged=true;
                                    break;
                                }else{
                                    System.out.println(previewSavedIDList.get(x).getNews_id()+"="+previewIDList.get(x).getNews_id());
                                }
                            }

                            // The section's saved rows are removed first, so the following
                            // GetNewsTask reaches compareNews with no cache and saves the new
                            // list.
                            if(newsDataChanged) {
                                dbHelper.openDataBase();
                                dbHelper.deleteNewsBySection(SID);
                                dbHelper.close();

                                try {
                                    Thread.sleep(200);
                                    new GetNewsTask(SID).execute();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }else{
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
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_section_details, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The superclass handler runs first for every item; the list and detail choices also store the
     * chosen view type in shared preferences.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        SharedPreferences.Editor editor = appSharedPref.edit();

        switch (item.getItemId()) {
            case R.id.action_NewsSection:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            // The list choice restarts this screen through viewType(1).
            case R.id.action_subNewsList:
                viewType(1);
                editor.putString(Constant.KEY_VIEW_TYPE, "List");
                editor.commit();
                break;
            case R.id.action_subNewsDetail:
                viewType(3);
                editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
                editor.commit();
                break;
            case R.id.action_subNewsFlipView:
                break;
            // The action bar Up arrow and the sections item both close the screen with the same
            // slide transition.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Code 1 reopens this activity, code 2 opens ActivitySectionDetailsNews and code 3
     * ActivitySectionDetailsNewsListWithDetails, each given the section id, name and position 0,
     * and then finishes the current screen so it is not left on the back stack.
     */
    private void viewType(int code) {
        NewsDataHolder nDH = new NewsDataHolder();
        nDH.setNewsData(newsArrayList);

        switch (code) {
            case 1:
                Intent dashIntent = new Intent(ActivitySectionDetailsNewsList.this, ActivitySectionDetailsNewsList.class);
                dashIntent.putExtra("SectionId", SID);
                dashIntent.putExtra("SectionName", titleText);
                dashIntent.putExtra("position", 0);
                startActivity(dashIntent);
                finish();
                break;
            case 2:
                Intent dashIntent1 = new Intent(ActivitySectionDetailsNewsList.this, ActivitySectionDetailsNews.class);
                dashIntent1.putExtra("SectionId", SID);
                dashIntent1.putExtra("SectionName", titleText);
                dashIntent1.putExtra("position", 0);
                startActivity(dashIntent1);
                finish();
                break;
            case 3:
                Intent dashIntent3 = new Intent(ActivitySectionDetailsNewsList.this, ActivitySectionDetailsNewsListWithDetails.class);
                dashIntent3.putExtra("SectionId", SID);
                dashIntent3.putExtra("SectionName", titleText);
                dashIntent3.putExtra("position", 0);
                startActivity(dashIntent3);
                finish();
                break;
            default:
                break;
        }
    }
}
