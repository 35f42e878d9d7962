/*
 * Shows the full details of one news story when given only a NewsId extra. onCreate sets up the
 * action bar and starts GetNewsDetails, which posts a getNewsDetails form to BASE_URL and parses
 * dtData.dtData from the reply into a NewsItem list. onPostExecute uses the NewsItem extra if the
 * intent has one, otherwise the first fetched item, then calls init and loadPage. loadPage fills
 * the placeholders in the details.htm asset and loads the result into the WebView. Tag links in
 * the page call WebAppInterface.OpenTagsPage through the "Android" JavaScript bridge to open tag
 * search. The loadPage call in onCreate returns at once, because webView is assigned only by init.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityWidgetNewsDetailHtmlCssActivity extends AppCompatActivity {

    WebView webView;
    NetworkManager networkManager;
    CustomToast toast;
    CustomProgress progress;

    /**
     * Rebuilt in loadPage from the story's comma-separated tag string.
     */
    List<String> TagList = new ArrayList<String>();
    /**
     * Null until GetNewsDetails finishes; loadPage fills the story fields only once it is set.
     */
    NewsItem newsItem = null;
    /**
     * strTitle and strNewsDesc keep their previous values when loadPage runs without a newsItem.
     */
    private String strTitle = "";
    private String strNewsDesc = "";
    String NewsId = "";
    CustomProgress progressDialog;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>News Details</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_html_test);
        Bundle extras = getIntent().getExtras();
        // With no extras, the request is still sent, with an empty NewsId.
        if (extras == null) {
            NewsId = "";
        } else {
            NewsId = extras.getString("NewsId");
        }

        // Created here because GetNewsDetails.onPreExecute shows it before init runs.
        progress = new CustomProgress(this);
        new GetNewsDetails(NewsId).execute();

        // webView is still null here, so this call returns without doing anything; the page is
        // drawn after the fetch.
        loadPage();
    }

    public void init() {
        webView = (WebView) findViewById(R.id.htmlWebView);
        networkManager = new NetworkManager(ActivityWidgetNewsDetailHtmlCssActivity.this);
        toast = new CustomToast(this);
        progress = new CustomProgress(this);
    }

    private void loadPage() {
        if (webView == null) return;
        try {
            InputStream is = getAssets().open("details.htm");
            // Takes available() as the whole asset size and reads it in one call into a buffer of
            // that size.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Decodes with the platform default charset.
            String str = new String(buffer);
            // For example, if newsItem is null, strTitle keeps what onPostExecute set from
            // ANR_NewsTitle.
            strTitle = newsItem != null ? newsItem.getNewsTitle() : strTitle;
            strNewsDesc = newsItem != null ? newsItem.getNewsText() : strNewsDesc;
            // An empty title leaves the ##NewsHeading## placeholder in the page.
            if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
                str = str.replace("##NewsHeading##", strTitle);
            }

            if (newsItem != null) {
                // The server time is parsed as UTC and shown in the device time zone, as "dd MMM
                // yyyy hh:mm a".
                str = str.replace("##NewsDateTime##", convertDateWithTime(newsItem.getNews_date()));
                str = str.replace("##NewsProvider##", newsItem.getNewsProvider());
            }

            if (strNewsDesc != null && !strNewsDesc.equalsIgnoreCase("")) {
                str = str.replace("##NewsDetailsText##", strNewsDesc);
            }

            // Each tag becomes a link that calls back into WebAppInterface.OpenTagsPage
            if (newsItem != null && !newsItem.getNewsDataTags().equalsIgnoreCase("")) {
                // The split does not trim, so "Politics, Delhi" gives "Politics" and " Delhi",
                // leading space included, in both the call argument and the link text.
                String arr[] = newsItem.getNewsDataTags().split(",");
                TagList = new ArrayList<String>(Arrays.asList(arr));
                if (TagList != null && TagList.size() > 0) {
                    StringBuilder builder = new StringBuilder();

                    for (int i = 0; i < TagList.size(); i++) {
                        builder.append("<a class=\"TagsLinkClass\" href=\"javascript:Android.OpenTagsPage('");
                        builder.append(TagList.get(i));
                        builder.append("');void(0);\">");
                        builder.append(TagList.get(i) + "</a>");
                    }

                    str = str.replace("##NewsTags##", builder.toString());
                }
            } else {
                // With no newsItem or no tags, the placeholder is cleared so it does not show in
                // the page.
                str = str.replace("##NewsTags##", "");
            }
            webView.getSettings().setJavaScriptEnabled(true);
            // The name "Android" must match the javascript: links built above. Only methods marked
            // @JavascriptInterface can be called from the page.
            webView.addJavascriptInterface(new WebAppInterface(this), "Android");
            // An empty base URL and history URL mean the page has no origin of its own; all
            // content comes from the string.
            webView.loadDataWithBaseURL("", str, "text/html", "UTF-8", "");
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ActivityWidgetNewsDetailHtmlCssActivity.this, "Unable to display news details", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button

            case android.R.id.home:
                finish();
                // Plays the left-slide transition when going Up.
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);

                return true;
        }
        return super.onOptionsItemSelected(item);

    }


    /**
     * The page calls these methods on a WebView background thread, not the UI thread.
     */
    public class WebAppInterface {
        Context mContext;

        /**
         * Instantiate the interface and set the context
         */
        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void OpenExternalLink(String url) {
            System.out.println("Url = " + url);

        }

        @JavascriptInterface
        public void OpenTagsPage(String TagName) {

            // Opens tag search with the tag as both the search term and the action bar title, and
            // append_loaction_data set to false; when offline, it shows only a toast.
            if (networkManager.isConnectedToInternet()) {
                System.out.println("TagName = " + TagName);
                Intent tagIntent = new Intent(ActivityWidgetNewsDetailHtmlCssActivity.this, NavigationDrawerActivityTagSearch.class);
                tagIntent.putExtra("tagNameTosearch", TagName);
                tagIntent.putExtra("tagNameToForActionbarTitle", TagName);
                tagIntent.putExtra("append_loaction_data", false);
                startActivity(tagIntent);


            } else {
                toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
            }
        }
    }

    private void getTagByNewsID(String NewsID) {
        JSONObject jsonRequestData = new JSONObject();
        try {

            jsonRequestData.put("WSParam", Constant.WsParam);
            jsonRequestData.put("NewsId", NewsID);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String newUrl = Constant.newUrl + "getTagsByNeswId";

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST, newUrl, jsonRequestData,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        String strTags = "";
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject = new JSONObject(response.toString());
                            System.out.print("NewTags: " + jsonObject.toString());
                            String status = jsonObject.getString("status");
                            if (status.equals("true")) {

                                strTags = jsonObject.getString("Tags");
                                if (!strTags.equalsIgnoreCase("")) {
                                    strTags.toString().trim();
                                    TagList = Arrays.asList(strTags.split("\\s*,\\s*"));
                                    if (TagList.size() > 0) {
                                        loadPage();

                                    }
                                }
                            } else {
                                loadPage();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });


        //Adding request to volley request queue
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjReq);
    }


    protected class GetNewsDetails extends AsyncTask<Void, Void, Void> {

        String resultString = "";

        public GetNewsDetails(String newsId) {


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            URL urlToRequest;

            // The request uses the activity's NewsId field and sends a form body such as
            // "Action=getNewsDetails&WSParam=...&deviceid=...&NewsId=42".
            String urlParameters = "Action=getNewsDetails"
                    + "&WSParam=" + Constant.WsParam
                    + "&deviceid=" + Constant.device_id
                    + "&NewsId=" + NewsId;

            System.out.println("urlParameters=" + urlParameters);
            HttpURLConnection conn = null;
            try {
                urlToRequest = new URL(Constant.BASE_URL);

                conn = (HttpURLConnection) urlToRequest.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                // Any status other than 200 leaves resultString empty, which onPostExecute reports
                // with a toast.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();


                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            sb.append(line);
                        }
                    } finally {
                        // Closing the reader also closes the response stream, even when reading
                        // fails.
                        reader.close();
                    }
                    resultString = sb.toString();
                    System.out.println("getNewsDetails= " + resultString);
                }

            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                // Releases the connection on both success and error.
                if (conn != null) conn.disconnect();
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // Closed before init runs, because init puts a new dialog in progress and this one
            // could no longer be reached.
            progress.cancel();

            if (resultString.length() > 0) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<NewsItem>>() {
                }.getType();
                ArrayList<NewsItem> detailsArrayList = new ArrayList<>();
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resultString.toString());
                    // Expects an object whose dtData field is itself an object holding a dtData
                    // array.
                    detailsArrayList = gson.fromJson(String.valueOf(jsonObject.getJSONObject("dtData").getJSONArray("dtData")), type);
                    strTitle = getIntent().getStringExtra("ANR_NewsTitle");
                    // A NewsItem extra takes priority over the fetched data; the fetched first
                    // item is used only when the extra is absent.
                    newsItem = (NewsItem) getIntent().getSerializableExtra("NewsItem");
                    // The widget sends only the NewsId; the page is built from the fetched story.
                    if (newsItem == null && detailsArrayList.size() > 0) newsItem = detailsArrayList.get(0);
                    System.out.println("getSubmittedNews  SDSD dETAILS " + strNewsDesc);
                    progressDialog = new CustomProgress(ActivityWidgetNewsDetailHtmlCssActivity.this);
                    // init must come before loadPage, because it assigns webView, which loadPage
                    // needs.
                    init();
                    loadPage();


                } catch (JsonSyntaxException e) {
                    progress.cancel();
                    e.printStackTrace();
                } catch (JSONException e) {
                    progress.cancel();
                    e.printStackTrace();
                }




            } else {
                Toast.makeText(ActivityWidgetNewsDetailHtmlCssActivity.this, "Unable to load news details", Toast.LENGTH_LONG).show();
            }

            super.onPostExecute(result);
        }
    }


    /**
     * Turns a UTC server timestamp in "yyyy-MM-dd HH:mm:ss.SSSS" form into device-local "dd MMM
     * yyyy hh:mm a" text, and returns an empty string when parsing fails.
     */
    public String convertDateWithTime(String dateTime) {
        String strDate = "";
        try {
            SimpleDateFormat spf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
            spf.setTimeZone(TimeZone.getTimeZone("UTC"));

            SimpleDateFormat fmt = new SimpleDateFormat(
                    "dd MMM yyyy hh:mm a", Locale.getDefault());
            fmt.setTimeZone(TimeZone.getDefault());
            strDate = fmt.format(spf.parse(dateTime));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

}
