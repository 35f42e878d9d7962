/*
 * Shows one news article in a reader screen. Title, HTML body and a serialized NewsItem come from
 * the launching Intent. They are drawn with fonts chosen by language and colors chosen by a
 * night-mode flag in shared preferences. onCreate calls init, which binds the views, reads the
 * extras, starts the tag request when online, and then calls setDataToControls to fill the views.
 * Images in the HTML body go through getDrawable, which returns a placeholder at once while a
 * LoadImage task downloads the real bitmap and swaps it in.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Html.ImageGetter so the activity itself can be passed to Html.fromHtml and resolve
 * every img tag in the article body.
 */
public class ActivityNewsReader extends Activity implements Html.ImageGetter {
    private ScrollView scrollView;
    private TextView tvTitle, tvNewsDescription, tvNewsProvider;
    private ImageView imgClose, imgNewsImage,imgVideoView;
    private TextView tvImageCount;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    private SharedPreferences appSharedPref;
    /**
     * Stays null when the Intent carries no NewsItem extra; the provider line and the tag request
     * are then skipped.
     */
    NewsItem newsItem = null;
    /**
     * getStringExtra can overwrite these with null, so setDataToControls checks for null as well
     * as empty.
     */
    private String strTitle = "", strNewsDesc = "";
    NetworkManager networkManager;
    CustomToast toast;
    LinearLayout layoutParent,layoutVideo;
    String TAG="LoadImage";

    TagContainerLayout tagView;
    TextView txt_LabelTags;
    /**
     * Replaced by an Arrays.asList result when tags arrive, so after that it is a fixed-size list.
     */
    List<String> TagList = new ArrayList<String>();
    private String newsID="";

    /**
     * init must run before the listeners below, since it assigns imgClose and tagView.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_reader);
        init();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These colors are defaults only; the runnable posted in setDataToControls runs after
        // onCreate returns and sets the tag colors again for the chosen mode.
        tagView.setBackgroundColor(getResources().getColor(R.color.white));
        tagView.setBorderColor(getResources().getColor(R.color.light_gray));
        tagView.setTagTextColor(getResources().getColor(R.color.blue));
        tagView.setBorderRadius(0);
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {
            @Override
            public void onTagClick(int position, String text) {

            }

            @Override
            public void onTagLongClick(int position, String text) {
                // A long press on any tag turns off long-click handling for the whole container.
                tagView.setLongClickable(false);
            }

            @Override
            public void onTagCrossClick(int position) {

            }


        });
    }

    /**
     * Binds views, applies fonts, reads the Intent extras and may start the tag request, then
     * fills the views; the views must be bound before setDataToControls touches them.
     */
    private void init() {
        networkManager = new NetworkManager(ActivityNewsReader.this);
        toast = new CustomToast(this);
        appSharedPref = getApplicationContext().getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        tvTitle = (TextView) findViewById(R.id.anr_tvTitle);
        tvNewsDescription = (TextView) findViewById(R.id.anr_tvNewsDetail);
        imgClose = (ImageView) findViewById(R.id.txt_CloseDialog);
        tvNewsProvider = (TextView) findViewById(R.id.anr_tvNewsProvider);
        tvImageCount = (TextView) findViewById(R.id.anr_tv_ImgCount);
        imgNewsImage = (ImageView) findViewById(R.id.anr_Img_NewsImage);
        // Hidden here, and nothing in this class makes it visible again.
        imgNewsImage.setVisibility(View.GONE);
        imgVideoView = (ImageView) findViewById(R.id.anr_imgVideo);
        layoutVideo = (LinearLayout) findViewById(R.id.anr_layout_Video);
        layoutParent = (LinearLayout) findViewById(R.id.anr_LinearParent);

        txt_LabelTags = (TextView) findViewById(R.id.txt_LabelTags);
        tagView = (TagContainerLayout) findViewById(R.id.anr_TagView);


        // Language id "1" gets the Proxima Nova fonts; any other id gets the Marathi fonts.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVABOLD.apply(ActivityNewsReader.this, tvNewsProvider);
            FontsSet.PROXIMANOVABOLD.apply(ActivityNewsReader.this, tvTitle);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityNewsReader.this,txt_LabelTags);
        } else {
            FontsSet.YASHOMUDRABOLDMARATHI.apply(ActivityNewsReader.this, tvNewsProvider);
            FontsSet.YASHOMUDRABOLDMARATHI.apply(ActivityNewsReader.this, tvTitle);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityNewsReader.this,txt_LabelTags);
        }

        strTitle = getIntent().getStringExtra("ANR_NewsTitle");
        strNewsDesc = getIntent().getStringExtra("ANR_NewsDesc");
        newsItem = (NewsItem) getIntent().getSerializableExtra("NewsItem");
        // Tags are fetched only when a NewsItem exists and the device is online; otherwise the tag
        // views keep the visibility set in the layout.
        if(newsItem!=null){
            newsID=newsItem.getNews_id();
            if (networkManager.isConnectedToInternet()) {
                // The thread only builds and enqueues the Volley request, whose network work runs
                // on the queue's own threads.
                Thread t1 = new Thread(new Runnable() {
                    public void run()
                    {
                        getTagByNewsID(newsID);
                    }
                });
                t1.start();
            }
        }


        // Runs without waiting for the tag response, so text and colors show first and tags appear
        // later.
        setDataToControls();
    }

    private void setDataToControls() {
        final boolean isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
        // Posting defers the color changes until the current main-thread message, onCreate, has
        // finished, so they override the defaults set there.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            public void run() {
                if (isBlack) {
                    layoutParent.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
                    tvTitle.setTextColor(getResources().getColor(R.color.white));
                    tvNewsProvider.setTextColor(getResources().getColor(R.color.white));
                    tvNewsDescription.setTextColor(getResources().getColor(R.color.white));

                    txt_LabelTags.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    txt_LabelTags.setTextColor(getResources().getColor(R.color.white));
                    tagView.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    tagView.setTagTextColor(getResources().getColor(R.color.white));
                    tagView.postInvalidate();
                } else {
                    layoutParent.setBackgroundColor(getResources().getColor(R.color.white));
                    tvTitle.setTextColor(getResources().getColor(R.color.black));
                    tvNewsProvider.setTextColor(getResources().getColor(R.color.black));
                    tvNewsDescription.setTextColor(getResources().getColor(R.color.black));

                    txt_LabelTags.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    txt_LabelTags.setTextColor(getResources().getColor(R.color.black));
                    tagView.setBackgroundColor(getResources().getColor(R.color.white));
                    tagView.setTagTextColor(getResources().getColor(R.color.blue));
                    tagView.postInvalidate();
                }
            }
        });


        // An empty or missing title leaves whatever text the layout holds.
        if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
            tvTitle.setText(strTitle);
        }
        if (strNewsDesc != null && !strNewsDesc.equalsIgnoreCase("")) {
            // Passing this as the ImageGetter makes every img tag call getDrawable, which starts
            // one download per image.
            Spanned spanned = Html.fromHtml(strNewsDesc, this, null);
            tvNewsDescription.setText(spanned);

            // The title size is applied only when a description exists. For example, a stored size
            // of 16 with a HeadFontAdd of 4 gives a 20 sp title.
            int tSize = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);
            tvTitle.setTextSize(tSize + Constant.HeadFontAdd);
        }

        if (newsItem != null) {
            String strNewsProvider = "";

            // An empty provider hides the view entirely, so it takes no space in the layout.
            if (!newsItem.getNewsProvider().equalsIgnoreCase("")) {
                strNewsProvider = newsItem.getNewsProvider();
                tvNewsProvider.setVisibility(View.VISIBLE);
                tvNewsProvider.setText(strNewsProvider);
            } else {
                tvNewsProvider.setText("");
                tvNewsProvider.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns at once with a level-0 placeholder sized to the placeholder's intrinsic width and
     * height; the real image is added later as level 1 by LoadImage.
     */
    @Override
    public Drawable getDrawable(String source) {
        LevelListDrawable levelListDrawable = new LevelListDrawable();
        Drawable defaultDrawable = getResources().getDrawable(R.drawable.gm_new_def);
        levelListDrawable.addLevel(0, 0, defaultDrawable);
        levelListDrawable.setBounds(0, 0, defaultDrawable.getIntrinsicWidth(), defaultDrawable.getIntrinsicHeight());
        new LoadImage().execute(source, levelListDrawable);
        return levelListDrawable;
    }


    /**
     * Takes two arguments: args[0] is the image URL string and args[1] is the LevelListDrawable
     * handed back to Html.fromHtml.
     */
    class LoadImage extends AsyncTask<Object, Void, Bitmap> {

        private LevelListDrawable mDrawable;

        @Override
        protected Bitmap doInBackground(Object... args) {
            String source = (String) args[0];
            // Stored in a field because onPostExecute only receives the bitmap and still needs the
            // drawable to update.
            mDrawable = (LevelListDrawable) args[1];
            Log.d(TAG, "doInBackground " + source);
            InputStream is = null;
            // Any failure to open or decode falls through to return null, which leaves the
            // placeholder in place.
            try {
                is = new URL(source).openStream();
                return BitmapFactory.decodeStream(is);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The stream is closed in every case, including after a successful decode.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            Log.d(TAG, "onPostExecute drawable " + mDrawable);
            Log.d(TAG, "onPostExecute bitmap " + bitmap);
            // A null bitmap means the download or decode failed, so the placeholder stays shown.
            if (bitmap != null) {
                BitmapDrawable d = new BitmapDrawable(bitmap);
                // Adds the bitmap at level 1, resizes the bounds to the bitmap's pixel size (for
                // example 640 by 480), then switches to that level.
                mDrawable.addLevel(1, 1, d);
                mDrawable.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
                mDrawable.setLevel(1);
                // Re-set the text so the loaded image gets laid out
                tvNewsDescription.setText(tvNewsDescription.getText());
            }
        }
    }


    /**
     * Posts WSParam and NewsId as JSON to the tags endpoint and shows the comma-separated tags it
     * returns, or hides the tag views.
     */
    private void getTagByNewsID(String NewsId) {
        JSONObject jsonBody = new JSONObject();
        try {
            jsonBody.put("WSParam", Constant.WsParam);
            jsonBody.put("NewsId",NewsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "getTagsByNeswId";

        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.POST, url, jsonBody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            System.out.print("NewTags: " + json.toString());
                            // status is compared as the string "true"; any other value hides the
                            // tags.
                            if (json.getString("status").equals("true")) {
                                String newsTags=json.getString("Tags");
                                if(!newsTags.equalsIgnoreCase("")){
                                    // Splits on commas with any surrounding whitespace, so "a ,
                                    // b,c" gives [a, b, c]. A string such as " , " splits to an
                                    // empty array, which reaches the size-zero branch below.
                                    TagList = Arrays.asList(newsTags.split("\\s*,\\s*"));
                                    if(TagList.size()>0){
                                        tagView.setTags(TagList);
                                        tagView.setVisibility(View.VISIBLE);
                                        txt_LabelTags.setVisibility(View.VISIBLE);
                                    }else{
                                        tagView.setVisibility(View.GONE);
                                        txt_LabelTags.setVisibility(View.GONE);
                                    }

                                }else{
                                    tagView.setVisibility(View.GONE);
                                    txt_LabelTags.setVisibility(View.GONE);
                                }
                            } else {
                                tagView.setVisibility(View.GONE);
                                txt_LabelTags.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }
        );

        // Uses Constant.TimeOut per attempt with one retry, and a backoff multiplier of 1.0 so the
        // retry gets the same timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        // The shared queue from VolleySingelton sends the request; the listeners above handle the
        // reply.
        VolleySingelton.getInstance(ActivityNewsReader.this).getRequestQueue().add(postRequest);
    }
}
