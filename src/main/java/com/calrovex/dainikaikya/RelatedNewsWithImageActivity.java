/*
 * Shows the related news of one article through RelatedNewsWithImageAdapter and opens the detail
 * of a tapped entry in ActivityDetailNewsForLanding. A non-empty "RelatedNews" Intent extra is
 * shown directly. Otherwise a "NewsID" extra starts GetRelatedNewsDataTask against the
 * GetRelatedNews endpoint when the device is online. The adapter, the click listener and the list
 * menu action share relatedNewsArray. That menu action hands the same list and id to
 * RelatedNewsActivity and then finishes this screen. Each task shows the progress dialog first and
 * cancels it after handling the reply.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.RelatedNewsWithImageAdapter;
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

public class RelatedNewsWithImageActivity extends BaseActivity {

    TextView tv_ActionTitle;
    private NetworkManager network;
    private CustomProgress progress;
    private CustomToast toast;
    private ListView listView;
    /**
     * Backs the list. It is read by position in the click listener and is forwarded by the list
     * menu action; it is filled from the Intent or by GetRelatedNewsDataTask.
     */
    ArrayList<RelatedNews> relatedNewsArray;
    /**
     * Id used both to load related news and to hand off to RelatedNewsActivity. It is null when
     * the Intent has no "NewsID" extra.
     */
    private String newsId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_related_news);

        // The title view is inflated without a parent, so the LayoutParams given to setCustomView
        // set its width and height.
        LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);

        getSupportActionBar().setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        tv_ActionTitle.setText(getResources().getString(R.string.related_news));

        // Must come before the checks below, which use network, toast and listView.
        init();

        // A missing extra gives null here, which the next check handles like an empty list.
        relatedNewsArray = (ArrayList<RelatedNews>) getIntent().getSerializableExtra("RelatedNews");
        newsId = getIntent().getStringExtra("NewsID");


        // The caller's list is used when it has entries. Otherwise the list is fetched by id, but
        // only when an id is present and the network check passes.
        if (relatedNewsArray != null && relatedNewsArray.size() > 0) {
            RelatedNewsWithImageAdapter adapter = new RelatedNewsWithImageAdapter(RelatedNewsWithImageActivity.this, relatedNewsArray);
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


        // The tapped row's position indexes relatedNewsArray, which is the list each adapter was
        // created on.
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
     * Creates the progress dialog, toast and network helpers with this Activity as context, and
     * finds the list view.
     */
    private void init() {

        progress = new CustomProgress(this);
        toast = new CustomToast(this);
        network = new NetworkManager(this);

        listView = (ListView) findViewById(R.id.arn_ListView);

    }

    /**
     * Home goes back. The list action switches to the plain list screen; all cases then return the
     * superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_r_List:
                Intent intent = new Intent(RelatedNewsWithImageActivity.this, RelatedNewsActivity.class);
                // relatedNewsArray is null or empty if nothing was loaded. RelatedNewsActivity
                // then falls back to loading by the "NewsID" passed next.
                intent.putExtra("RelatedNews", relatedNewsArray);
                intent.putExtra("NewsID", newsId);
                startActivity(intent);
                // Finishing here removes this screen, so going back from the plain list does not
                // return to it.
                finish();
                break;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_relatednews, menu);
        // The menu inflated above supplies action_r_List, which onOptionsItemSelected handles.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads related news for newsID and replaces the shown list. If the reply has no entries, it
     * shows a message and closes the Activity.
     */
    private class GetRelatedNewsDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Stays "" when the request fails, because the catch does not clear it. Gson then returns
         * null for "", so a failed request also shows "no related news found" and finishes.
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

            String paramVToken = "VToken";
            String paramNewsID = "NewsId";
            String topcount = "TopCount";

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair(paramVToken, Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair(paramNewsID, newsID));
            // TopCount is always sent as "1", together with the token and the article id.
            nameValuePairs.add(new BasicNameValuePair(topcount, "1"));


            InputStream is = null;
            String result = null;

            // The client is created outside the try so the finally block can shut down its
            // connection manager after both success and failure.
            HttpClient httpclient = new DefaultHttpClient();
            try {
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

                // Lines are concatenated without separators. For example, the lines "[" and "]"
                // become "[]", an empty list.
                while ((line = bReader.readLine()) != null) {
                    sBuilder.append(line);
                }

                is.close();
                result = sBuilder.toString();

                System.out.println(result);
                resultString = result;

            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                // Closing again is harmless after the success path and needed if reading threw;
                // errors from this close are ignored.
                try {
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
                httpclient.getConnectionManager().shutdown();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            if (resultString != null) {
                Gson gson = new Gson();
                // The TypeToken keeps the element type, so Gson produces RelatedNews objects in
                // the list.
                Type listType = new TypeToken<ArrayList<RelatedNews>>() {
                }.getType();
                try {
                    // The field is replaced so the click listener and the list menu action see the
                    // new list. Malformed JSON throws JsonSyntaxException and is treated as no
                    // results.
                    relatedNewsArray = gson.fromJson(resultString, listType);
                } catch (JsonSyntaxException e) {
                    relatedNewsArray = null;
                }

                if (relatedNewsArray != null && relatedNewsArray.size() > 0) {

                    RelatedNewsWithImageAdapter adapter = new RelatedNewsWithImageAdapter(RelatedNewsWithImageActivity.this, relatedNewsArray);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    progress.cancel();
                } else {
                    // With nothing to show, the message is displayed and the screen is closed.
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
     * Fetches the details of one tapped entry and opens them in ActivityDetailNewsForLanding.
     */
    protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {

        /**
         * Not cleared by the catch in doInBackground, so a failed request leaves "" here. That ""
         * reaches the JSON parsing in onPostExecute.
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
            // Only the token and the article id are sent to GetNewsDetailsHTML.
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
            } finally {
                try {
                    if (is != null) is.close();
                } catch (Exception ignored) {
                }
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
                    // The article is taken from the "NewsData" object. A reply of "" or one
                    // without that key throws JSONException here, and objNewsData stays "".
                    JSONObject jsonObj = new JSONObject(resultString);
                    objNewsData = jsonObj.getJSONObject("NewsData").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                Type newsItemType = new TypeToken<NewsItem>() {
                }.getType();
                // Gson returns null for "", and that null leads to the "No result found" message
                // below.
                newsItem = gson.fromJson(objNewsData, newsItemType);

                if (newsItem != null) {

                    progress.cancel();

                    try {
                        Intent intent = new Intent(RelatedNewsWithImageActivity.this, ActivityDetailNewsForLanding.class);
                        // Only the whole item is passed to the detail screen, unlike the plain
                        // list screen, which also sends the title and detail separately.
                        intent.putExtra("NewsItem", newsItem);

                        startActivity(intent);
                    } catch (Throwable e) {
                        // An error while starting the detail screen is only printed, and the user
                        // stays on this list with the dialog closed.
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
