/*
 * Fetches the user's submitted news from the server and shows each item as a page in a FlipView.
 * onCreate sets up the action bar and, only when a connected network is reported, opens a progress
 * view and starts GetMyPostedNews. The task posts a form-encoded request in doInBackground and
 * leaves the parsed response and its status in its own fields. onPostExecute then turns each entry
 * of the nested dtData array into a MyNews and binds the list through AdapterMyPostedNews. If the
 * server reports success but no entry parses, a dialog says so and closes the screen.
 */
package com.calrovex.dainikaikya;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterMyPostedNews;
import com.calrovex.dainikaikya.classes.MyNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import se.emilsjolander.flipview.FlipView;

public class ActivityMyNewsFlip extends AppCompatActivity {

    private FlipView flipView;

    /**
     * Filled only in onPostExecute, and cleared in onCreate before the fetch starts.
     */
    private ArrayList<MyNews> arrayMyNews = new ArrayList<>();

    private AdapterMyPostedNews adapterMyPostedNews;

    /**
     * Holds the last MyNews built in the parse loop; each one is also added to arrayMyNews.
     */
    private MyNews myNews;
    DataBaseHelperNew dataBaseHelperNew;

    /**
     * Created only when a fetch starts, so it is always set by the time onPostExecute runs.
     */
    private CustomProgress progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_favourite_news_flip);

        flipView = (FlipView) findViewById(R.id.flip_view);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html
                .fromHtml("<font color='#ffffff'>My Posts</font>"));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar()
                .setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        dataBaseHelperNew = new DataBaseHelperNew(this);

        // Without a connection nothing is fetched, no progress view or dialog appears, and the
        // FlipView gets no adapter.
        if (isNetworkAvailable()) {
            arrayMyNews.clear();
            progressDialog = new CustomProgress(this);
            progressDialog.show();

            new GetMyPostedNews().execute();
        }
    }

    /**
     * Runs the request off the UI thread. Because doInBackground returns null, the results reach
     * onPostExecute through the fields below.
     */
    private class GetMyPostedNews extends AsyncTask<Void, Void, Void> {

        /**
         * Stays null unless an HTTP 200 body parses as JSON and has a status key.
         */
        String getStatus;
        JSONObject data = null, jsonObject;
        JSONArray jsonArray = null;

        protected Void doInBackground(Void... params) {

            StringBuilder response = null;

            String url = Constant.BASE_URL;

            // The body is form-encoded with an empty TimeStamp, and the values are joined exactly
            // as they are, with no URL encoding.
            String urlParameters = "Action=" + "LoadMoreSubmittedNews"
                    + "&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id + "&TimeStamp=";

            URL urlObject;
            HttpURLConnection httpConnection = null;
            try {
                urlObject = new URL(url);

                httpConnection = (HttpURLConnection) urlObject
                        .openConnection();
                httpConnection.setRequestMethod("POST");
                httpConnection.setDoOutput(true);
                // setDoOutput(true) above makes this a request with a body; writeBytes writes one
                // byte for each character of the parameter string.
                DataOutputStream dstream = new DataOutputStream(
                        httpConnection.getOutputStream());
                dstream.writeBytes(urlParameters);

                dstream.flush();
                dstream.close();

                // getResponseCode sends the request and waits for the reply; any code other than
                // 200 leaves jsonObject and getStatus null.
                int responseCode = httpConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = httpConnection.getInputStream();
                    BufferedReader bReader = new BufferedReader(
                            new InputStreamReader(inputStream));

                    String line;
                    response = new StringBuilder();
                    // Lines are joined without separators, which keeps the JSON valid because line
                    // breaks in it can only be whitespace.
                    while ((line = bReader.readLine()) != null) {
                        response.append(line);
                    }
                    bReader.close();

                    System.out.println("Action=my post Response== " + response.toString());

                    jsonObject = new JSONObject(response.toString());
                    // getString throws JSONException if status is missing, and the catch below
                    // only logs it.
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Disconnects after success and after either caught failure.
                if (httpConnection != null) {
                    httpConnection.disconnect();
                }
            }

            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // Closed first, so the progress view goes away on every outcome, including a failed
            // request.
            progressDialog.cancel();
            System.out.println("My Posted News-->" + jsonObject);

            try {
                // Calling equals on the literal also handles a null getStatus after a failed
                // request; in that case nothing is parsed and the screen stays empty.
                if ("true".equals(getStatus)) {

                    data = jsonObject.getJSONObject("dtData");
                    // The entries sit two levels down, an object named dtData holding an array
                    // also named dtData, e.g. {"status":"true","dtData":{"dtData":[{...}]}}.
                    jsonArray = data.getJSONArray("dtData");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each entry is parsed inside its own try, so an entry with a missing
                            // key is skipped and the remaining entries still load.
                            JSONObject jsonNews = new JSONObject(jsonArray.get(i).toString());
                            String news_id = jsonNews.getString("NewsId");
                            String newsTitle = jsonNews.getString("NewsTitle");
                            String submittedNewsId = jsonNews.getString("SubmittedNewsId");
                            String addedOn = jsonNews.getString("AddedOn");
                            String publishStatus = jsonNews.getString("PublishStatus");
                            String addedBy = jsonNews.getString("AddedBy");
                            String newsDesc = jsonNews.getString("NewsText");
                            String imageData = jsonNews.getString("ImageData");


                            // Two constructor arguments are passed as empty strings; imageData is
                            // kept as the raw string from the response.
                            myNews = new MyNews(submittedNewsId, news_id, newsTitle,
                                    addedOn,
                                    addedBy, publishStatus, newsDesc, "", "", imageData);

                            arrayMyNews.add(myNews);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The adapter is bound before the empty check, so it is set even when no entry
                    // parsed.
                    adapterMyPostedNews = new AdapterMyPostedNews(ActivityMyNewsFlip.this, arrayMyNews);
                    flipView.setAdapter(adapterMyPostedNews);

                    // Reached when the array is empty or every entry failed to parse, e.g. three
                    // entries that each lack NewsText leave the size at 0.
                    if (arrayMyNews.size() == 0) {

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // No dialog is shown once the activity is finishing; dismissing it
                                // closes the screen with a slide transition.
                                if (ActivityMyNewsFlip.this.isFinishing()) {
                                } else {
                                    new AlertDialog.Builder(ActivityMyNewsFlip.this)
                                            .setTitle("My Posts")
                                            .setMessage("You have not added any news")
                                            .setCancelable(false)
                                            .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    ActivityMyNewsFlip.this.finish();
                                                    overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                                }
                                            }).show();
                                }
                            }
                        });
                    }
                }
            } catch (JSONException e1) {
                // Reached when dtData is missing or does not have the expected shape; the list
                // stays empty and no dialog is shown.
                progressDialog.cancel();
                e1.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Reports only whether an active network is connected, not whether the server can be reached.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The Up arrow finishes the screen with a slide transition rather than navigating to a
            // parent activity.
            case android.R.id.home:

                finish();
                overridePendingTransition(
                        R.anim.anim_nitin_left_in,
                        R.anim.anim_nitin_left_out);
                return true;

            default:

                return super.onOptionsItemSelected(item);
        }
    }
}
