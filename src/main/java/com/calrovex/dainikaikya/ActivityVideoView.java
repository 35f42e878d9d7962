/*
 * Shows a news video in a WebView. onCreate reads the NewsID extra and, when it is not empty,
 * starts GetVideoLink, which posts the id and a token to the GetNewsVideos endpoint off the main
 * thread. Its onPostExecute parses the JSON reply as a list of VideoURL, builds a YouTube embed
 * address from the first item's thumbnail path, and hands it to playVideo, which sets up the
 * WebView and loads that address. The close button and the back key both destroy the WebView and
 * finish the activity. onPause and onResume are forwarded to the WebView so its media and timers
 * stop while the screen is in the background.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.pojo.VideoURL;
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

@SuppressLint("SetJavaScriptEnabled")
public class ActivityVideoView extends Activity {

    WebView webView;
    /**
     * Stays null when the intent has no NewsID extra, which the check in onCreate allows for.
     */
    String newsID = "";
    TextView tvTitle, imgClose;
    private NetworkManager network;
    private CustomToast toast;
  CustomProgress progress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        webView = (WebView) findViewById(R.id.avv_WebVideoView);
        network = new NetworkManager(ActivityVideoView.this);
        toast = new CustomToast(ActivityVideoView.this);
        progress = new CustomProgress(this);
        newsID = getIntent().getStringExtra("NewsID");
        // Only a non-null, non-empty id starts the request; otherwise the screen shows the title
        // over an empty WebView.
        if (newsID != null && !newsID.equalsIgnoreCase("")) {

            new GetVideoLink().execute();
        }
        tvTitle = (TextView) findViewById(R.id.avv_tvTitle);
        tvTitle.setText(getIntent().getStringExtra("Title"));


        imgClose = (TextView) findViewById(R.id.avv_ImgClose);
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The WebView is destroyed before finish, so nothing may touch webView after this
                // point.
                webView.destroy();
                finish();
            }
        });
    }


    @SuppressLint("NewApi")
    private void playVideo(String url) {

        // Connectivity is checked when the link arrives, not when the screen opens; if the device
        // is offline, the user gets a toast and nothing is loaded.
        if (network.isConnectedToInternet()) {
            try {
                System.out.println("VideoURL:- " + url);

                // Passing true also removes cached files on disk, not just those in memory.
                webView.clearCache(true);
                webView.setWebChromeClient(new WebChromeClient() {
                });
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                // Lets the embedded player start without a tap. This setter needs API 17, hence
                // the NewApi suppression on the method.
                webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
                // Replaces the client set above, so only this plain WebChromeClient is in effect.
                webView.setWebChromeClient(new WebChromeClient());

                webView.loadUrl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
        }
    }

    class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {

            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(final WebView view, final int errorCode, final String description, final String failingUrl) {

            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    @Override
    public void onBackPressed() {


        webView.destroy();
        finish();
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // pauseTimers pauses JavaScript timers for every WebView in the process, not just this
        // one; onResume undoes both calls in reverse order.
        webView.onPause();
        webView.pauseTimers();
    }

    @Override
    public void onResume() {
        super.onResume();
        webView.resumeTimers();
        webView.onResume();
    }


    protected class GetVideoLink extends AsyncTask<Void, Void, Void> {

        /**
         * Stays empty when the request throws, and onPostExecute reads that as "no result".
         */
        String resultString = "";

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            // Sent as form-encoded fields VToken and Newsid in the POST body.
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("Newsid", newsID));


            HttpClient httpclient1 = new DefaultHttpClient();
            InputStream is = null;
            try {
                HttpPost httppost = new HttpPost(Constant.BASE_URL + "GetNewsVideos");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = httpclient1.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                StringBuilder sb = new StringBuilder();
                String line = null;
                // readLine drops line breaks, so a multi-line reply is joined into one string,
                // which still parses as JSON.
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                is.close();
                resultString = sb.toString();
                System.out.println(resultString);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                try {
                    if (is != null) is.close();
                } catch (Exception e) {
                    Log.e("HTTP", "Error closing stream " + e.toString());
                }
                // Runs whether or not the request failed, releasing the client's connections.
                httpclient1.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.cancel();

            // An empty string covers both a failed request and an empty body; either way the user
            // sees No_result_found.
            if (resultString.length() > 0) {

                try {
                    ArrayList<VideoURL> videoURLs = new ArrayList<VideoURL>();
                    Gson gson = new Gson();
                    Type type = new TypeToken<ArrayList<VideoURL>>() {
                    }.getType();
                    // A reply that is not a JSON array of VideoURL objects throws here and lands
                    // in the catch, which shows No_video_found. An empty array shows nothing and
                    // no toast.
                    videoURLs = (ArrayList<VideoURL>) gson.fromJson(resultString, type);
                    if (videoURLs != null && videoURLs.size() > 0) {

                        // For example, a thumbnail path of "abc123" gives an embed address ending
                        // in "/embed/abc123".
                        String videoPath = "https://www.youtube.com/embed/" + videoURLs.get(0).getThumbnailPath();
                        playVideo(videoPath);
                    }
                } catch (Exception e) {
                    toast.show(getResources().getString(R.string.No_video_found), Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
            } else {
                toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
            }
            super.onPostExecute(result);
        }
    }
}
