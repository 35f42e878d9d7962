/*
 * Drives a home-screen collection widget whose list rows show news headlines fetched from the
 * server. Every update or received broadcast builds the RemoteViews and binds the list to
 * WidgetService. When the device is online it also starts GetAllNewsLoadMore, which POSTs a
 * load-more request, parses the items and replaces the static newsArrayList on the main thread.
 * The nested DataProviderNew factory reads that same static list to report the count and build
 * each row, so the list is the only state shared between fetching and row rendering. After each
 * replacement the widget manager is told the list data changed, which makes the host query the
 * factory again.
 */
package com.calrovex.dainikaikya.collectionwidget;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityWidgetNewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementation of App Widget functionality.
 */


public class CollectionWidget extends AppWidgetProvider {
    /**
     * Custom action set on the refresh button's broadcast; onReceive compares incoming actions
     * against it.
     */
    private static final String REFRESH_ACTION = "Refresh";
    public static final String NEWS_TITLE = "title";
    public static final String NEWS_DESC = "desc";
    public static final String POSITION = "position";
    public static final String NEWS_ITEM = "item";
    /**
     * Shared between the fetch task, which replaces it, and DataProviderNew,
     * which reads it for the count and the rows. The task's writes happen in onPreExecute and
     * onPostExecute, which AsyncTask runs on the main thread.
     */
    public static volatile ArrayList<NewsItem> newsArrayList = new ArrayList<>();
    /**
     * A new instance is made on each update or broadcast and used only for the connectivity check
     * before a fetch starts.
     */
    public static NetworkManager networkManager;

    /**
     * Builds one widget's views: a click template for the list rows, the refresh button's
     * broadcast and the remote adapter. It then pushes them and flags the list data as changed.
     * The fetch it may start is asynchronous, so the views are pushed with whatever newsArrayList
     * holds now, and the task notifies again once its data is in.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews rv;
        rv = new RemoteViews(context.getPackageName(), R.layout.list_widget);
        Intent appIntent = new Intent(context, ActivityWidgetNewsDetailHtmlCssActivity.class);

        PendingIntent appPendingIntent;
        // The stack built from the detail activity's declared parent means that pressing back from
        // a row's detail screen returns into the app, not straight to the launcher.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addNextIntentWithParentStack(appIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every widget
        // instance.
        appPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
        // Rows in a collection cannot carry their own PendingIntents; each row's fill-in intent
        // from getViewAt merges its NewsId extra into this template.
        rv.setPendingIntentTemplate(R.id.widget_list, appPendingIntent);

        rv.setOnClickPendingIntent(R.id.iv_refresh, getRefreshPendingIntent(context));
        setRemoteAdapter(context, rv);

        System.out.println("sakal inside before updateAppWidget");
        networkManager = new NetworkManager(context);
        // When offline, no fetch starts and the list keeps its current contents.
        if(networkManager.isConnectedToInternet())
        {

            // execute runs onPreExecute immediately on this thread and clears the shared list, so
            // the factory reports zero rows until onPostExecute refills it.
            new CollectionWidget.DataProviderNew.GetAllNewsLoadMore(context).execute();
        }


        appWidgetManager.updateAppWidget(appWidgetId, rv);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        for (int appWidgetId : appWidgetIds) {
            System.out.println("Sakal inside onUpdate collectionWidget");
            ComponentName thisWidget = new ComponentName(context,
                    CollectionWidget.class);
            CollectionWidget.updateAppWidget(context, appWidgetManager, appWidgetId);
            // Notifies every instance of this provider, not just appWidgetId. With N widgets, each
            // one is therefore notified N+1 times per onUpdate: once inside updateAppWidget and N
            // times here.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetManager.getAppWidgetIds(thisWidget), R.id.widget_list);
        }
        super.onUpdate(context, appWidgetManager, appWidgetIds);
    }

    @Override
    public void onEnabled(Context context) {
        // Runs when the first instance of the widget is placed; it only shows a toast.
        Toast.makeText(context, "onEnabled called", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDisabled(Context context) {
        Toast.makeText(context, "onDisabled called", Toast.LENGTH_LONG).show();
    }


    private static void setRemoteAdapter(Context context, @NonNull final RemoteViews views) {
        System.out.println("Sakal inside  setRemoteAdapter collectionWidget");
        // WidgetService answers this intent with a DataProviderNew, so the list rows come from the
        // shared newsArrayList.
        views.setRemoteAdapter(R.id.widget_list,
                new Intent(context, WidgetService.class));
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("Sakal inside onRecieve collectionWidget");

        // A match here only logs. The fetch below runs for every broadcast this provider receives,
        // including the system's own widget broadcasts.
        if (intent.getAction().equals(REFRESH_ACTION)) {
            System.out.println("Sakal inside onRecieve collectionWidget  get Action");


        }

        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, CollectionWidget.class);
        networkManager = new NetworkManager(context);
        if(networkManager.isConnectedToInternet()) {

            new CollectionWidget.DataProviderNew.GetAllNewsLoadMore(context).execute();
        }

        widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(widgetComponent), R.id.widget_list);

        // super.onReceive dispatches the standard widget actions to onUpdate, onEnabled and
        // onDisabled. An update broadcast therefore starts one fetch here and another one per
        // widget id inside onUpdate.
        super.onReceive(context, intent);
    }


    public static PendingIntent getRefreshPendingIntent(Context context) {
        Intent intent = new Intent(context, CollectionWidget.class);
        intent.setAction(REFRESH_ACTION);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every call return the same broadcast
        // PendingIntent, so all widget instances share one refresh target.
        return PendingIntent.getBroadcast(context,0,intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Supplies the widget list's rows from the static newsArrayList; the host calls getCount and
     * getViewAt again after each data-changed notification. The nested task is the only code in
     * this class that writes that list.
     */
    static class DataProviderNew implements RemoteViewsService.RemoteViewsFactory {

        Context mContext = null;
        String lastNewsTimeStamp = "";
        String newsId = "0";
        private DisplayImageOptions options;
        /**
         * Fetches the latest news in the background and swaps it into the static list on the main
         * thread. doInBackground only stores the raw response and its status in fields, and
         * onPostExecute reads them.
         */
        private static class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
            /**
             * getStatus stays empty unless a 200 response parses, so onPostExecute skips all
             * parsing after any network or JSON failure.
             */
            String resultString = "", timeStamp = "", getStatus = "";
            JSONObject jsonObject;


            int widgetID;
            RemoteViews views;
            Context context;
            public GetAllNewsLoadMore(Context context) {

                this.context = context;
            }


            @Override
            protected void onPreExecute() {
                System.out.println("sakal inside preexecute DataProvider");

                // Clearing here empties the widget list while the request is in flight; if the
                // request fails, onPostExecute falls back to the cached list.
                CollectionWidget.newsArrayList = new ArrayList<>();
                super.onPreExecute();
            }

            @Override
            protected Void doInBackground(Void... params) {

                // The form body is sent as built; NewsDate is always empty because timeStamp keeps
                // its initial value.
                String postData = "Action=loadmorenews&WSParam=" + Constant.WsParam + "&NewsDate=" + timeStamp + "&LanguageId=" + Constant.LangaugeId + "&isTagSearch=false&TagName=";
                HttpURLConnection urlCon = null;
                try {
                    URL url = new URL(Constant.BASE_URL);
                    urlCon = (HttpURLConnection) url.openConnection();
                    urlCon.setRequestMethod("POST");
                    urlCon.setDoOutput(true);
                    DataOutputStream dos = new DataOutputStream(urlCon.getOutputStream());
                    dos.writeBytes(postData);
                    dos.flush();
                    dos.close();
                    int responseCode = urlCon.getResponseCode();
                    // Any other status code leaves resultString, jsonObject and getStatus at their
                    // defaults, which onPostExecute treats as failure.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        InputStream in = urlCon.getInputStream();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                        StringBuilder sb = new StringBuilder();
                        String line = null;
                        // readLine drops line breaks, so a multi-line response is joined into one
                        // string before parsing.
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                        reader.close();
                        resultString = sb.toString();
                        jsonObject = new JSONObject(resultString);
                        // getString throws if status is missing, which lands in the JSONException
                        // catch with getStatus still empty.
                        getStatus = jsonObject.getString("status");
                    }
                } catch (ProtocolException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    if (urlCon != null) {
                        urlCon.disconnect();
                    }
                }
                return null;
            }
            @Override
            protected void onPostExecute(Void aVoid) {
                System.out.println("sakal inside postExecute DataProvider");
                // Only the status text true, compared ignoring case, leads to parsing; any other
                // value falls back to the cached list.
                if (getStatus.equalsIgnoreCase("true")) {
                    try {
                        JSONObject jsonNews = jsonObject.getJSONObject("dtData");
                        // The items sit in an array named dtData inside an object that is also
                        // named dtData.
                        JSONArray jsonArray = jsonNews.getJSONArray("dtData");
                        // Filled into a new list, so the list holds only this response's
                        // items.
                        ArrayList<NewsItem> freshNews = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // An entry missing any of the four fields is skipped on its own, and
                            // the remaining entries still load.
                            try {
                                JSONObject jsonFieldsObject = new JSONObject(jsonArray.get(i).toString());

                                String newsTitle = jsonFieldsObject.getString("NewsTitle");
                                String newsDate = jsonFieldsObject.getString("NewsDate");
                                String newsID = jsonFieldsObject.getString("NewsId");
                                String thumb = jsonFieldsObject.getString("Thumb");
                                String imagePathMid = "";
                                // An empty Thumb leaves imagePathMid empty rather than pointing at
                                // the bare image base URL.
                                if (!thumb.equalsIgnoreCase("")) {
                                    // Switches the thumbnail path to the mid-size one: for
                                    // example, News/Thumb/12Thumb.png becomes News/Mid/12Mid.png,
                                    // and Constant.IMG_URL is then put in front of it.
                                    String midPath = thumb.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");
                                    imagePathMid = Constant.IMG_URL + midPath;
                                }
                                NewsItem item = new NewsItem(newsTitle,newsDate,newsID,imagePathMid);
                                freshNews.add(item);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        CollectionWidget.newsArrayList = freshNews;
                        // Cache fresh news, or fall back to the cached list when none arrived
                        SharedPreferences sharedPref = context.getSharedPreferences("widget_sp", Context.MODE_PRIVATE);
                        // A non-empty result overwrites the cache with the whole list as JSON.
                        // commit writes synchronously, here on the main thread.
                        if (CollectionWidget.newsArrayList.size()>0)
                        {
                            Gson gson = new Gson();
                            String json = gson.toJson(CollectionWidget.newsArrayList);
                            SharedPreferences.Editor editPref = sharedPref.edit();
                            editPref.putString("widget_data", json);
                            editPref.commit();
                        }else
                        {

                            Gson gson = new Gson();
                            // Runs when a true status brings no usable items, and restores the
                            // last cached list. With no cache yet, getString returns null and
                            // fromJson gives null, so the list stays empty.
                            ArrayList<NewsItem> cachedNews = gson.fromJson(sharedPref.getString("widget_data", null), new TypeToken<List<NewsItem>>() {}.getType());
                            if (cachedNews != null) {
                                // Replaces the reference rather than copying into it, so from now
                                // on the factory reads the deserialized list.
                                CollectionWidget.newsArrayList = cachedNews;
                            }

                        }

                        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                        // Makes the host call onDataSetChanged and then read getCount and
                        // getViewAt again for every instance of this widget.
                        widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(new ComponentName(context, CollectionWidget.class)), R.id.widget_list);


                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    SharedPreferences sharedPref = context.getSharedPreferences("widget_sp", Context.MODE_PRIVATE);
                    try {
                        ArrayList<NewsItem> cachedNews = new Gson().fromJson(sharedPref.getString("widget_data", null), new TypeToken<List<NewsItem>>() {}.getType());
                        if (cachedNews != null) {
                            CollectionWidget.newsArrayList = cachedNews;
                        }
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
                    widgetManager.notifyAppWidgetViewDataChanged(widgetManager.getAppWidgetIds(new ComponentName(context, CollectionWidget.class)), R.id.widget_list);
                }
                super.onPostExecute(aVoid);
            }
        }

        /**
         * WidgetService creates one per adapter bind; the context it stores is used to build the
         * row views.
         */
        public DataProviderNew(Context applicationContext, Intent intent) {
            System.out.println("sakal inside Constructor DataProvider");

            this.mContext = applicationContext;
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_launcher)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        @Override
        public void onCreate() {
            System.out.println("sakal inside onCreate DataProvider"+ CollectionWidget.newsArrayList.size());

            initData();
        }

        @Override
        public void onDataSetChanged() {
            // Loads nothing itself; the rows show whatever the task has put in the static list by
            // the time the host calls back.
            System.out.println("sakal inside onDataSetChanged DataProvider"+ CollectionWidget.newsArrayList.size());

        }

        @Override
        public void onDestroy() {
            System.out.println("sakal inside onDestroy DataProvider");

        }

        @Override
        public int getCount() {
            System.out.println("sakal inside getCount DataProvider"+ CollectionWidget.newsArrayList.size());

            // Reads the live static size, so zero is reported while a fetch is pending after
            // onPreExecute.
            return CollectionWidget.newsArrayList.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {

            System.out.println("sakal inside RemoteViews DataProvider");
            RemoteViews row = new RemoteViews(mContext.getPackageName(),
                    R.layout.widget_item);

            ArrayList<NewsItem> news = CollectionWidget.newsArrayList;
            if (position >= news.size()) {
                return row;
            }
            row.setTextViewText(R.id.tv_main_news, news.get(position).getNews_title());
            row.setTextViewText(R.id.tv_time, news.get(position).getNews_date());

            String s = news.get(position).getThumb();

            // Fill-in intent carries the news id to the detail activity
            NewsItem item = news.get(position);
            Intent myIntent = new Intent();
            myIntent.putExtra("NewsId", item.getNewsId());
            // ll_main is the row's clickable area. Its NewsId extra merges into the template set
            // in updateAppWidget, which opens the detail activity for this item.
            row.setOnClickFillInIntent(R.id.ll_main, myIntent);
            return row;
        }
        @Override
        public RemoteViews getLoadingView() {
            // Returning null lets the host show its default loading view.
            return null;
        }

        @Override
        public int getViewTypeCount() {
            return 1;
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so the stable ids that hasStableIds promises belong to list
            // slots, not to particular news items.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        private void initData() {
            System.out.println("sakal inside initData DataProvider");
        }

    }
}
