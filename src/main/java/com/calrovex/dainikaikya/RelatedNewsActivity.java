/*
 * Shows the news related to one article and opens the full text of an entry the user taps. The
 * list comes from the launching Intent's "RelatedNews" extra when that list has entries.
 * Otherwise, if a "NewsID" extra is given and the device is online, GetRelatedNewsDataTask posts
 * that id to the GetRelatedNews endpoint and fills the list from the JSON reply. The adapter is
 * built on relatedNewsArray, and the item click listener reads that same field by position.
 * GetNewsDataTask then fetches the tapped item from GetNewsDetailsHTML and starts
 * RelatedNewsDetailHtmlCssActivity. Both tasks show the progress dialog before the request and
 * cancel it once the reply is handled.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.RelatedNewsAdapter;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNewsActivity extends BaseActivity {

    TextView tv_ActionTitle;
    private NetworkManager network;
    private CustomProgress progress;
    private CustomToast toast;
    private ListView listView;
    /**
     * Backs the list and is read by position in the click listener. It is filled either from the
     * Intent or by GetRelatedNewsDataTask, and each adapter is built on the list this field holds
     * at that moment.
     */
    ArrayList<RelatedNews> relatedNewsArray;
    /**
     * Id of the article whose related news are shown. It is null when the Intent has no "NewsID"
     * extra; combined with an empty list, the screen then stays empty and no request is made.
     */
    private String newsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_news);

        // The custom title view is inflated without a parent, so the ActionBar.LayoutParams passed
        // to setCustomView decide its size.
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);

        getSupportActionBar().setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        tv_ActionTitle.setText(getResources().getString(R.string.related_news));

        // init must run before the checks below, because it creates progress, toast and network
        // and looks up listView.
        init();

        // getSerializableExtra returns null when the extra is absent, and the cast passes that
        // null through. The next check treats null the same as an empty list.
        relatedNewsArray = (ArrayList<RelatedNews>) getIntent().getSerializableExtra("RelatedNews");
        newsId = getIntent().getStringExtra("NewsID");


        // A non-empty list from the caller is shown as it is and no request is made. Otherwise the
        // list is loaded by id; with no id, nothing is loaded.
        if (relatedNewsArray != null && relatedNewsArray.size() > 0) {
            RelatedNewsAdapter adapter = new RelatedNewsAdapter(RelatedNewsActivity.this, relatedNewsArray);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            if (newsId != null && !newsId.equalsIgnoreCase("")) {

                if (network.isConnectedToInternet()) {
                    new GetRelatedNewsDataTask(newsId).execute();
                } else {
                    toast.show(getResources().getString(R.string.No_Network), 1);
                }
            }
        }


        // position indexes relatedNewsArray directly. This matches the rows only because each
        // adapter is created on the list the field holds when it is set.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (network.isConnectedToInternet()) {
                    new GetNewsDataTask(relatedNewsArray.get(position).getNews_id()).execute();
                } else {
                    toast.show(getResources().getString(R.string.No_Network), 1);
                }

            }
        });

    }


    /**
     * Creates the helpers used by onCreate, the listener and both tasks, each built with this
     * Activity as its context, and finds the list view in the inflated layout.
     */
    private void init() {

        progress = new CustomProgress(this);
        toast = new CustomToast(this);
        network = new NetworkManager(this);

        listView = (ListView) findViewById(R.id.arn_ListView);

    }

    /**
     * Home goes back, and the list action only shows a short message here. Every case still
     * reaches the superclass, whose return value is passed on.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_r_List:
                toast.show("List", 1);
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * Loads related news for newsID and replaces the shown list. If the reply yields no entries,
     * it shows a message and finishes the Activity.
     */
    private class GetRelatedNewsDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * This starts as "" and is set to null when the request throws, so the null check in
         * onPostExecute skips parsing for a failed request. An empty response makes Gson return
         * null, and that null falls into the "no related news" branch.
         */
        String resultString = "";
        String newsID = "";

        public GetRelatedNewsDataTask(String s) {
            newsID = s;
        }

        @Override
        protected void onPreExecute() {
            progress.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Form fields for the POST: the token from Constant, the article id, and TopCount
            // fixed at "1".
            String paramVToken = "VToken";
            String paramNewsID = "NewsId";
            String topcount = "TopCount";

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(paramVToken, Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair(paramNewsID, newsID));
            nameValuePairs.add(new BasicNameValuePair(topcount, "1"));


            InputStream is = null;
            String result = null;

            try {
                HttpClient httpclient = new DefaultHttpClient();
                // The endpoint URL is BASE_URL followed by the method name, and the three fields
                // are form-encoded in the request body.
                HttpPost httppost = new HttpPost(Constant.BASE_URL + "GetRelatedNews");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);

                // get the response content as a stream
                HttpEntity entity = response.getEntity();

                is = entity.getContent();

                // Convert response to string using String Builder
                BufferedReader bReader = new BufferedReader(new InputStreamReader(is));

                StringBuilder sBuilder = new StringBuilder();
                String line = null;

                // readLine drops line terminators and nothing is appended between lines. For
                // example, a two-line reply "[" and "]" becomes "[]", which parses to an empty
                // list and ends in the "no related news" branch.
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                }

                is.close();
                result = sBuilder.toString();

                System.out.println(result);
                resultString = result;

            } catch (Exception e) {
                resultString = null;
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                // On success the stream was already closed above. This second close covers a
                // failure while reading, and any error it raises is ignored.
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception ignored) {
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // onPostExecute runs on the UI thread, so the adapter, the toast and finish can be
            // used directly here.
            if (resultString != null) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic ArrayList<RelatedNews> type,
                // so Gson builds RelatedNews elements instead of generic maps.
                Type listType = new TypeToken<ArrayList<RelatedNews>>() {
                }.getType();
                try {
                    // Assigning the field makes the click listener use the new list. A reply that
                    // is not a JSON array of news throws JsonParseException, and the code treats
                    // that as no results.
                    relatedNewsArray = gson.fromJson(resultString, listType);
                } catch (JsonParseException e) {
                    relatedNewsArray = null;
                }

                if (relatedNewsArray != null && relatedNewsArray.size() > 0) {

                    RelatedNewsAdapter adapter = new RelatedNewsAdapter(RelatedNewsActivity.this, relatedNewsArray);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progress.cancel();
                } else {
                    // Nothing is left to show, so the message is displayed and the screen is
                    // closed.
                    toast.show(getResources().getString(R.string.No_related_news_found), 1);
                    progress.cancel();
                    finish();
                }

            } else {
                progress.cancel();
            }

            super.onPostExecute(result);

        }
    }

    /**
     * Fetches one article's details for a tapped entry and opens them in
     * RelatedNewsDetailHtmlCssActivity.
     */
    protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * The catch in doInBackground does not clear this field, so after a failed request it is
         * still "". In onPostExecute that "" fails JSONObject parsing and ends in the "No result
         * found" message.
         */
        String resultString = "";
        String newsID = "";

        public GetNewsDataTask(String s) {
            newsID = s;
        }

        @Override
        protected void onPreExecute() {
            progress.show();

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String paramVToken = "VToken";
            String paramNewsID = "NewsId";


            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(paramVToken, Constant.vToken));
            // GetNewsDetailsHTML takes only the token and the article id.
            nameValuePairs.add(new BasicNameValuePair(paramNewsID, newsID));


            InputStream is = null;
            String result = null;

            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(Constant.BASE_URL + "GetNewsDetailsHTML");

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient.execute(httppost);

                // get the response content as a stream
                HttpEntity entity = response.getEntity();

                is = entity.getContent();

                // Convert response to string using String Builder
                BufferedReader bReader = new BufferedReader(new InputStreamReader(is));

                // Lines are joined without separators, the same way as in GetRelatedNewsDataTask.
                StringBuilder sBuilder = new StringBuilder();
                String line = null;

                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                }

                is.close();
                result = sBuilder.toString();

                System.out.println(result);
                resultString = result;

            } catch (Exception e) {
                progress.show();
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.show();

            NewsItem newsItem;
            String objNewsData = "";


            if (resultString != null) {

                try {
                    // The article sits under the "NewsData" key. If the reply is not a JSON object
                    // or lacks that key, objNewsData stays "" and the Gson call below returns
                    // null.
                    JSONObject jsonObj = new JSONObject(resultString);
                    objNewsData = jsonObj.getJSONObject("NewsData").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                Type newsItemType = new TypeToken<NewsItem>() {
                }.getType();
                // Gson maps the extracted object onto NewsItem. An empty string yields null, which
                // leads to the "No result found" branch.
                newsItem = gson.fromJson(objNewsData, newsItemType);

                if (newsItem != null) {

                    progress.cancel();

                    try {
                        Intent intent = new Intent(RelatedNewsActivity.this, RelatedNewsDetailHtmlCssActivity.class);
                        // The whole item is passed as one extra, and its title and detail are also
                        // passed as separate string extras.
                        intent.putExtra("NewsItem", newsItem);
                        intent.putExtra("ANR_NewsTitle", newsItem.getNews_title());
                        intent.putExtra("ANR_NewsDesc", newsItem.getNews_detail());

                        startActivity(intent);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                } else {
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
