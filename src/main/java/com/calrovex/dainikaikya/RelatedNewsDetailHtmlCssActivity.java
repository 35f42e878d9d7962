/*
 * Shows one news article in a WebView built from a bundled HTML template, along with like,
 * dislike, comment and bookmark controls. onCreate takes the NewsItem passed in the Intent and
 * runs init, which binds views and restores the user's earlier votes from SharedPreferences.
 * onCreate then starts GetNewsDetails: that task fetches the full article, getTagByNewsID fetches
 * its tags, and loadPage fills the template and loads it. GetNewsLikeDataTask refreshes the like,
 * dislike and comment counts, and AddNewsRating posts a vote. Votes and bookmarks are stored on
 * the device as lists of news ids, each followed by a comma, under the preference keys
 * strLikeData, disLikeData and Favorate. The newsItem field is read by every step and is replaced
 * once the full article arrives.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.CommentLikeCount;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelatedNewsDetailHtmlCssActivity extends AppCompatActivity {

    WebView webView;
    private ImageView Image_Floating;
    /**
     * Tag names for the article. getTagByNewsID replaces this list with its split result, and
     * loadPage turns each entry into a link. It starts empty so loadPage can run when there are no
     * tags.
     */
    List<String> TagList = new ArrayList<String>();
    /**
     * Starts as the item from the launching Intent and is replaced by the fuller item that
     * GetNewsDetails parses. Every handler reads the current value, so ids and counts come from
     * whichever item is set at click time.
     */
    NewsItem newsItem = null;
    SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    ProgressDialog progressDialog;
    NetworkManager networkManager;
    CustomProgress progress;
    CustomToast toast;
    /**
     * Heading text from the ANR_NewsTitle extra. When it is null or empty, loadPage leaves the
     * heading placeholder untouched.
     */
    private String strTitle = "";
    /**
     * Article body HTML. GetNewsDetails copies it from the fetched NewsItem before loadPage runs;
     * until then it is empty.
     */
    private String strNewsDesc = "";
    private DataBaseHelper dbHelper;
    /**
     * Snapshot of the Favorate preference, a list of ids each followed by a comma, such as 12,34,.
     * It is re-read whenever the floating menu opens and is the base for the new list written on a
     * toggle.
     */
    private String favorateData = "";
    /**
     * True once the user has voted on this article, either restored in init or set by a vote
     * click. Both vote handlers do nothing while it is set, so only one vote is sent per screen.
     */
    private boolean isLikeDisLikeClick = false;
    private ImageView img_LikeNews, img_DisLikeNews;
    private TextView tv_DisLikeNewsCount, tv_LikeNewsCount, tv_CommentsCount;
    /**
     * Ids the user has liked, each followed by a comma, loaded from the strLikeData preference;
     * disLikeData below holds disliked ids in the same form.
     */
    private String strLikeData = "";
    /**
     * Vote counts parsed from the NewsItem strings; a null or non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private int likeCount = 0;
    private String disLikeData = "";
    private int dislikeCount = 0;
    /**
     * Read by the comment icon handler, which picks the comment list or the add-comment screen
     * from it, and by init, which shows or hides the count label from it.
     */
    private int commentCount = 0;
    /**
     * Counts last parsed by GetNewsLikeDataTask; null when the reply could not be read as
     * CommentLikeCount.
     */
    private CommentLikeCount likeData;
    private ImageView image_Comment;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These action bar calls depend on the theme providing a support action bar, since
        // getSupportActionBar returns null otherwise. The bar gets a back arrow, a white title and
        // a red background.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>News Details</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_related_news_details);
        strTitle = getIntent().getStringExtra("ANR_NewsTitle");
        // The launching Intent must carry a Serializable NewsItem under the key NewsItem. Its id
        // is read right away, so a missing extra fails here with a NullPointerException.
        newsItem = (NewsItem) getIntent().getSerializableExtra("NewsItem");
        String newsID = newsItem.getNews_id();
        System.out.println("getSubmittedNews  SDSD dETAILS " + strNewsDesc);
        // This blocking, non-cancelable dialog stays up until GetNewsDetails reaches its result
        // handling, which dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The preferences must be opened before init, which reads the stored vote and bookmark
        // lists from them.
        appSharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        // init binds Image_Floating, image_Comment and the vote views, so it has to run before the
        // listeners below are attached.
        init();
        // The page is built from the result of this request, not from the item passed in the
        // Intent.
        new GetNewsDetails(newsID).execute();
        // The floating button opens a small menu at the bottom right with rows for font size,
        // bookmark, related news, night mode and share. Only the bookmark, related news and share
        // rows get click handlers here.
        Image_Floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(RelatedNewsDetailHtmlCssActivity.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_relatednews_html);
                LinearLayout layout_FontSize = (LinearLayout) dialog.findViewById(R.id.layout_FontSize);
                LinearLayout layout_MarkAsFav = (LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
                LinearLayout layout_RelatedNews = (LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
                LinearLayout layout_NightMode = (LinearLayout) dialog.findViewById(R.id.layout_NightMode);
                LinearLayout layout_Share = (LinearLayout) dialog.findViewById(R.id.layout_Share);
                final ImageView img_Fav = (ImageView) dialog.findViewById(R.id.image_Fav);

                final TextView txt_MarkAsFav = (TextView) dialog.findViewById(R.id.txt_MarkAsFav);
                final TextView txt_LableAdjustFont = (TextView) dialog.findViewById(R.id.txt_LableAdjustFont);
                final TextView txt_LabelRelatedNews = (TextView) dialog.findViewById(R.id.txt_LabelRelatedNews);
                final TextView txt_NightMode = (TextView) dialog.findViewById(R.id.txt_NightMode);
                final TextView txt_LabelShare = (TextView) dialog.findViewById(R.id.txt_LabelShare);

                // With gravity BOTTOM|RIGHT, x and y are pixel offsets from the right and bottom
                // edges. The menu therefore sits flush right and 100 pixels above the bottom.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                wmlp.x = 0;   //x position
                wmlp.y = 100;   //y position

                // A Constant.LangaugeId value of 1 picks the PROXIMANOVANORMAL face for the
                // labels; any other value picks YASHOMUDRANORMALMARATHI.
                if (Constant.LangaugeId.equals("1")) {
                    //English Label
                    FontsSet.PROXIMANOVANORMAL.apply(RelatedNewsDetailHtmlCssActivity.this, txt_MarkAsFav);
                    FontsSet.PROXIMANOVANORMAL.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LableAdjustFont);
                    FontsSet.PROXIMANOVANORMAL.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LabelRelatedNews);
                    FontsSet.PROXIMANOVANORMAL.apply(RelatedNewsDetailHtmlCssActivity.this, txt_NightMode);
                    FontsSet.PROXIMANOVANORMAL.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LabelShare);
                } else {
                    //Marathi Label
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(RelatedNewsDetailHtmlCssActivity.this, txt_MarkAsFav);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LableAdjustFont);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LabelRelatedNews);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(RelatedNewsDetailHtmlCssActivity.this, txt_NightMode);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(RelatedNewsDetailHtmlCssActivity.this, txt_LabelShare);
                }

                // Re-read each time the menu opens so the star reflects any toggle made earlier on
                // this screen.
                favorateData = appSharedPref.getString("Favorate", "");

                // A comma is added in front of the list so only whole ids match. For the list
                // 12,34, the text ,12,34, contains ,34, but not ,3, so id 3 is not treated as
                // bookmarked.
                if (favorateData != null && favorateData.length() > 0) {
                    if (("," + favorateData).contains("," + newsItem.getNews_id() + ",")) {
                        img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
                        txt_MarkAsFav.setText("Remove bookmark");
                    } else {
                        img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));
                        txt_MarkAsFav.setText("Add bookmark");
                    }
                } else {
                    txt_MarkAsFav.setText("Add bookmark");
                    img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));
                }
                dialog.show();

                // Opens the related-news list for this article, passing its id; the menu is not
                // dismissed first.
                layout_RelatedNews.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent RelatedIntent = new Intent(RelatedNewsDetailHtmlCssActivity.this, RelatedNewsActivity.class);
                        RelatedIntent.putExtra("NewsID", newsItem.getNews_id());
                        startActivity(RelatedIntent);
                    }
                });

                // Toggles the bookmark. The database list decides whether to add or remove, and
                // the Favorate preference is updated to match.
                layout_MarkAsFav.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        // A null or empty database list always means add, which the last branch
                        // handles.
                        List<String> FavorateNewsIds = dbHelper.getFavorateNewsIds();
                        if (FavorateNewsIds != null && FavorateNewsIds.size() > 0) {
                            if (!FavorateNewsIds.contains(newsItem.getNews_id())) {
                                img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
                                dbHelper.addFavorate(newsItem);
                                toast.show(getResources().getString(R.string.saved_favorate), 1);

                                // Appends the id and its trailing comma to the snapshot; for
                                // example, 12, becomes 12,34, for id 34.
                                String newFavorateData = favorateData + newsItem.getNews_id() + ",";
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("Favorate", newFavorateData);
                                editor.commit();
                            } else {
                                // To remove an id, a comma is added in front, ,id, is replaced by
                                // a single comma, and the added comma is dropped. For id 34,
                                // ,12,34, becomes ,12, and then 12,.
                                String newFavorateData = ("," + favorateData).replace("," + newsItem.getNews_id() + ",", ",").substring(1);
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("Favorate", newFavorateData);
                                editor.commit();

                                dbHelper.deleteFavorateNews(newsItem.getNews_id());
                                img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star, null));
                                toast.show(getResources().getString(R.string.delete_favorate), 1);

                            }
                        } else {
                            // With no bookmarks in the database, the preference is overwritten
                            // with just this id, for example 34,.
                            String newFavorateData = newsItem.getNews_id() + ",";
                            SharedPreferences.Editor editor = appSharedPref.edit();
                            editor.putString("Favorate", newFavorateData);
                            editor.commit();
                            img_Fav.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.star_fill, null));
                            dbHelper.addFavorate(newsItem);
                            toast.show(getResources().getString(R.string.saved_favorate), 1);
                        }
                    }
                });

                // Shares the title and an article link through the system chooser; the link is
                // Constant.URL_SHARE_NEWS followed by the news id.
                layout_Share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                        String strShareText = "";
                        try {
                            URLEncoder.encode(newsItem.getNews_title(), "UTF-8");
                            // The share text is the title, a dash and a newline, then the link. If
                            // the encoding call throws, the text stays empty and the chooser still
                            // opens.
                            strShareText = newsItem.getNews_title() + "- \n" + Constant.URL_SHARE_NEWS + newsItem.getNews_id();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_TEXT, strShareText);
                        startActivity(Intent.createChooser(sendIntent, "Share with"));
                    }
                });
            }
        });
        // Only a Login value of exactly Yes in the verification preferences counts as logged in.
        // An empty, missing or different value opens mobile number verification instead.
        image_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pref_login = getSharedPreferences("verification", MODE_PRIVATE).getString("Login", "");
                if (pref_login != null && !pref_login.equalsIgnoreCase("")) {
                    if (pref_login.equals("Yes")) {
                        // When commentCount is above zero the comment list opens; otherwise the
                        // add-comment screen opens. Both receive the news id and title.
                        if (commentCount > 0) {
                            Intent CommentListIntent = new Intent(RelatedNewsDetailHtmlCssActivity.this, ActivityCommentsList.class);
                            CommentListIntent.putExtra("NewsID", newsItem.getNews_id());
                            CommentListIntent.putExtra("NewsTitle", newsItem.getNews_title());
                            startActivity(CommentListIntent);
                        } else {
                            Intent detailintent = new Intent(RelatedNewsDetailHtmlCssActivity.this, ActivityAddComment.class);
                            detailintent.putExtra("NewsID", newsItem.getNews_id());
                            detailintent.putExtra("NewsTitle", newsItem.getNews_title());
                            startActivity(detailintent);
                        }
                    } else {
                        Intent detailintent = new Intent(RelatedNewsDetailHtmlCssActivity.this, ActivityVerifyMobileNumber.class);
                        startActivity(detailintent);
                    }
                } else {
                    Intent detailintent = new Intent(RelatedNewsDetailHtmlCssActivity.this, ActivityVerifyMobileNumber.class);
                    startActivity(detailintent);
                }
            }
        });

        img_LikeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like handler: it ignores the tap after any vote and shows a toast when offline.
                // Otherwise it records the id locally, shows the count including this vote, and
                // posts the vote.
                if (!isLikeDisLikeClick) {
                    if (!("," + strLikeData).contains("," + newsItem.getNews_id() + ",")) {
                        if (networkManager.isConnectedToInternet()) {
                            // The flag, the disabled icons and the dimming are all set before the
                            // request, so a second tap cannot send another vote. setAlpha 100 out
                            // of 255 dims both icons.
                            isLikeDisLikeClick = true;
                            img_DisLikeNews.setAlpha(100);
                            img_LikeNews.setAlpha(100);
                            img_LikeNews.setClickable(false);
                            img_DisLikeNews.setClickable(false);
                            img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed_orange, null));
                            img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));
                            System.out.println("LikeID " + strLikeData);
                            // Adds this id to the saved like list; for example, 12, becomes
                            // 12,34,. commit writes it synchronously, so the vote is kept even if
                            // the screen is left right away.
                            String newLikeData = strLikeData + newsItem.getNews_id() + ",";
                            if (!("," + strLikeData).contains("," + newsItem.getNews_id() + ",")) {
                                // The count shown is the stored count plus this vote, so 41 stored
                                // likes show 42; a stored count above 999 shows 999+ instead.
                                likeCount = Integer.parseInt(newsItem.getThumbsUpCount());
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("strLikeData", newLikeData);
                                editor.commit();
                                if (likeCount > 999) {
                                    tv_LikeNewsCount.setText("999+");
                                } else {
                                    tv_LikeNewsCount.setText("" + (likeCount + 1));
                                }
                                // Sends action likenewsorcomment with vote 1; the dislike handler
                                // sends dislikenewsorcomment with vote 0.
                                new AddNewsRating("likenewsorcomment", newsItem.getNews_id(), "1").execute();
                            } else {
                                toast.show(getResources().getString(R.string.like_dislike), 1);
                            }
                        } else {
                            toast.show(getResources().getString(R.string.No_Network), 1);
                        }
                    }
                }
            }
        });

        // Dislike handler, built like the like handler: the same guards apply, but it writes the
        // disLikeData list and updates the thumbs-down count.
        img_DisLikeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isLikeDisLikeClick) {
                    if (!("," + disLikeData).contains("," + newsItem.getNews_id() + ",")) {
                        if (networkManager.isConnectedToInternet()) {
                            isLikeDisLikeClick = true;
                            img_DisLikeNews.setAlpha(100);
                            img_LikeNews.setAlpha(100);
                            img_LikeNews.setClickable(false);
                            img_DisLikeNews.setClickable(false);
                            img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
                            img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed_orange, null));
                            System.out.println("disLikeData " + disLikeData);
                            String newDisLikeData = disLikeData + newsItem.getNews_id() + ",";
                            if (!("," + disLikeData).contains("," + newsItem.getNews_id() + ",")) {
                                // For example, 7 stored dislikes show 8; a stored count above 999
                                // shows 999+.
                                dislikeCount = Integer.parseInt(newsItem.getThumbsDownCount());
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("disLikeData", newDisLikeData);
                                editor.commit();
                                if (dislikeCount > 999) {
                                    tv_DisLikeNewsCount.setText("999+");
                                } else {
                                    tv_DisLikeNewsCount.setText("" + (dislikeCount + 1));
                                }
                                new AddNewsRating("dislikenewsorcomment", newsItem.getNews_id(), "0").execute();
                            } else {
                                toast.show(getResources().getString(R.string.like_dislike), 1);
                            }
                        } else {
                            toast.show(getResources().getString(R.string.No_Network), 1);
                        }
                    }
                }
            }
        });
    }

    /**
     * Binds views and helpers, then sets the vote controls from the stored like and dislike lists
     * and the newsItem counts. It needs appSharedPref and newsItem to be set already. It ends by
     * requesting fresh counts when online.
     */
    public void init() {
        webView = (WebView) findViewById(R.id.htmlWebView);
        networkManager = new NetworkManager(RelatedNewsDetailHtmlCssActivity.this);
        toast = new CustomToast(RelatedNewsDetailHtmlCssActivity.this);
        progress = new CustomProgress(this);
        img_LikeNews = (ImageView) findViewById(R.id.adnl_img_LikeNews);
        img_DisLikeNews = (ImageView) findViewById(R.id.adnl_img_DisLikeNews);
        tv_LikeNewsCount = (TextView) findViewById(R.id.adnl_tv_LikeNewsCount);
        tv_DisLikeNewsCount = (TextView) findViewById(R.id.adnl_tv_DisLikeNewsCount);
        tv_CommentsCount = (TextView) findViewById(R.id.adnl_tv_CommentsCount);
        Image_Floating = (ImageView) findViewById(R.id.Image_Floating);
        dbHelper = new DataBaseHelper(RelatedNewsDetailHtmlCssActivity.this);
        image_Comment = (ImageView) findViewById(R.id.image_CommentTest);

        // A missing preference defaults to an empty string, so the contains checks below never see
        // null.
        strLikeData = appSharedPref.getString("strLikeData", "");
        favorateData = appSharedPref.getString("Favorate", "");
        disLikeData = appSharedPref.getString("disLikeData", "");

        // Initial label text from the field defaults; every branch below overwrites both labels.
        tv_LikeNewsCount.setText("" + likeCount);
        tv_DisLikeNewsCount.setText("" + dislikeCount);
        // commentCount is still 0 here, so the comment label starts hidden.
        if (commentCount > 0) {
            tv_CommentsCount.setVisibility(View.VISIBLE);
            tv_CommentsCount.setText("" + commentCount);
        } else {
            tv_CommentsCount.setVisibility(View.GONE);
        }

        // No votes are stored on the device at all, so both icons stay active and the stored
        // counts are shown, with anything above 999 shown as 999+.
        if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
            isLikeDisLikeClick = false;
            img_DisLikeNews.setAlpha(255);
            img_LikeNews.setAlpha(255);
            img_LikeNews.setClickable(true);
            img_DisLikeNews.setClickable(true);
            img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
            img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));
            likeCount = Integer.parseInt(newsItem.getThumbsUpCount());
            dislikeCount = Integer.parseInt(newsItem.getThumbsDownCount());
            if (likeCount > 999) {
                tv_LikeNewsCount.setText("999+");
            } else {
                tv_LikeNewsCount.setText("" + likeCount);
            }
            if (dislikeCount > 999) {
                tv_DisLikeNewsCount.setText("999+");
            } else {
                tv_DisLikeNewsCount.setText("" + dislikeCount);
            }
        } else {
            System.out.println("SavedLikeIDs: " + strLikeData);
            // This article is in the like list, so both icons are locked and thumbs-up is
            // highlighted. The like count is shown one higher, so 41 stored likes show 42; this
            // branch does not apply the 999+ cap.
            if (("," + strLikeData).contains("," + newsItem.getNews_id() + ",")) {
                isLikeDisLikeClick = true;
                img_DisLikeNews.setAlpha(100);
                img_LikeNews.setAlpha(100);
                img_LikeNews.setClickable(false);
                img_DisLikeNews.setClickable(false);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up_pressed_orange, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));
                int count_Like = Integer.parseInt(newsItem.getThumbsUpCount());
                tv_LikeNewsCount.setText("" + (count_Like + 1));
                int count_DisLike = Integer.parseInt(newsItem.getThumbsDownCount());
                tv_DisLikeNewsCount.setText("" + count_DisLike);
            } else if (("," + disLikeData).contains("," + newsItem.getNews_id() + ",")) {
                isLikeDisLikeClick = true;
                img_DisLikeNews.setAlpha(100);
                img_LikeNews.setAlpha(100);
                img_LikeNews.setClickable(false);
                img_DisLikeNews.setClickable(false);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down_pressed_orange, null));
                int count_DisLike = Integer.parseInt(newsItem.getThumbsDownCount());
                tv_DisLikeNewsCount.setText("" + (count_DisLike + 1));
                int count_Like = Integer.parseInt(newsItem.getThumbsUpCount());
                tv_LikeNewsCount.setText("" + count_Like);
            } else {
                isLikeDisLikeClick = false;
                img_DisLikeNews.setAlpha(255);
                img_LikeNews.setAlpha(255);
                img_LikeNews.setClickable(true);
                img_DisLikeNews.setClickable(true);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_up, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.thumbs_down, null));
                likeCount = Integer.parseInt(newsItem.getThumbsUpCount());
                dislikeCount = Integer.parseInt(newsItem.getThumbsDownCount());
                if (likeCount > 999) {
                    tv_LikeNewsCount.setText("999+");
                } else {
                    tv_LikeNewsCount.setText("" + likeCount);
                }
                if (dislikeCount > 999) {
                    tv_DisLikeNewsCount.setText("999+");
                } else {
                    tv_DisLikeNewsCount.setText("" + dislikeCount);
                }
            }
        }
        // Fresh counts are requested only when online. Offline, the labels fall back to the
        // likeCount, dislikeCount and commentCount fields.
        if (networkManager.isConnectedToInternet()) {
            try {
                // Pauses the calling thread for 300 ms before starting the count request; any
                // exception or error from either step is only logged.
                Thread.sleep(300);
                new GetNewsLikeDataTask(newsItem.getNews_id()).execute();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } else {
            tv_LikeNewsCount.setText("" + likeCount);
            tv_DisLikeNewsCount.setText("" + dislikeCount);
            tv_CommentsCount.setText("" + commentCount);
        }
    }

    /**
     * Reads the details.htm asset and replaces its placeholders with the heading, date, provider,
     * body and tag links. It then loads the result into the WebView with the Android JavaScript
     * bridge attached. It is called once the article and, when online, its tags are ready.
     */
    private void loadPage() {
        try {
            InputStream inputStreams = getAssets().open("details.htm");
            // available() is used as the asset size and one read fills the buffer. The bytes are
            // decoded with the platform default charset.
            int size = inputStreams.available();
            byte[] bytes = new byte[size];
            inputStreams.read(bytes);
            inputStreams.close();
            String templateHTML = new String(bytes);

            // Each placeholder is replaced only when its value is non-empty; otherwise the marker
            // text stays in the page.
            if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
                templateHTML = templateHTML.replace("##NewsHeading##", strTitle);
            }
            if (newsItem != null) {
                // A null date or provider makes String.replace throw. The catch below logs the
                // error, and the page is not loaded.
                templateHTML = templateHTML.replace("##NewsDateTime##", newsItem.getNews_date()).replace("##NewsProvider##", newsItem.getNewsProvider());
            }
            if (strNewsDesc != null && !strNewsDesc.equalsIgnoreCase("")) {
                templateHTML = templateHTML.replace("##NewsDetailsText##", strNewsDesc);
            }
            // Each tag becomes a link whose href calls Android.OpenTagsPage with the tag as a
            // JavaScript string literal. The argument is escaped by toJsStringContent and then
            // HTML-encoded for the attribute; the visible link text is only HTML-encoded.
            if (TagList != null && TagList.size() > 0) {
                StringBuffer Buffer = new StringBuffer();
                for (int i = 0; i < TagList.size(); i++) {
                    String TagElement = "<a class=\"TagsLinkClass\" href=\"javascript:Android.OpenTagsPage('";
                    Buffer.append(TagElement).append(TextUtils.htmlEncode(toJsStringContent(TagList.get(i)))).append("');void(0);\">").append(TextUtils.htmlEncode(TagList.get(i)) + "</a>");
                }
                templateHTML = templateHTML.replace("##NewsTags##", (Buffer.toString()));
            }
            // JavaScript must be enabled for the javascript: tag links to work, and the bridge is
            // registered under the name Android, which those links call.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new WebAppInterface(this), "Android");
            // Loads the filled template from a string, with an empty base URL and an empty history
            // URL.
            webView.loadDataWithBaseURL("", templateHTML, "text/html", "UTF-8", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static String toJsStringContent(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (Character.isLetterOrDigit(c) || c == ' ') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public class WebAppInterface {
        Context mContext;

        WebAppInterface(Context c) {
            mContext = c;
        }

        @JavascriptInterface
        public void OpenExternalLink(String Url) {
            System.out.println("Url = " + Url);

        }

        /**
         * Called by the tag links built in loadPage, with the tag name after JavaScript has
         * decoded it. When online it only logs the name; when offline it shows the no-network
         * toast.
         */
        @JavascriptInterface
        public void OpenTagsPage(String TagName) {
            if (networkManager.isConnectedToInternet()) {
                System.out.println("TagName = " + TagName);
            } else {
                toast.show(getResources().getString(R.string.No_Network), 1);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        int id = item.getItemId();
        // The Up arrow closes the screen with a slide-out animation; the first call to super does
        // not affect the result.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts WSParam and NewsId as JSON to getTagsByNeswId through the shared Volley queue.
     * loadPage is called after a tag list is parsed, after a status other than true and after a
     * network error.
     */
    private void getTagByNewsID(String newsId) {

        JSONObject object = new JSONObject();
        try {
            object.put("WSParam", Constant.WsParam);
            object.put("NewsId", newsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "getTagsByNeswId";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject object = new JSONObject(response.toString());
                    System.out.print("NewTags: " + object.toString());
                    // A status other than true, or an empty Tags string, loads the page with no
                    // tag links.
                    if (object.getString("status").equals("true")) {
                        String newsTag = object.getString("Tags");
                        if (!newsTag.equalsIgnoreCase("")) {
                            newsTag.toString().trim();
                            // Splits on commas and any spaces around them; for example, Sports ,
                            // Cricket,Local gives Sports, Cricket and Local. Arrays.asList returns
                            // a fixed-size list.
                            TagList = Arrays.asList(newsTag.split("\\s*,\\s*"));
                            if (TagList.size() > 0) {
                                loadPage();
                            }
                        } else {
                            loadPage();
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
                // A network or server error still loads the page, just without tags.
                loadPage();
            }
        });
        // Each attempt times out after Constant.TimeOut milliseconds, using Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(RelatedNewsDetailHtmlCssActivity.this).getRequestQueue().add(request);
    }

    /**
     * Fetches the like, dislike and comment counts for one article with a form POST of VToken and
     * NewsId. It then updates newsItem and the three count labels on the main thread.
     */
    protected class GetNewsLikeDataTask extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String newsID = "";

        public GetNewsLikeDataTask(String newsID) {
            this.newsID = newsID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Apache HttpClient form POST. The whole reply is read line by line into resultString,
            // with the lines joined without separators.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                String AppUrl = Constant.BASE_URL + "getNewsCommentAndLikeDisLikeCount";
                System.out.println("URL: " + AppUrl);
                System.out.println("Param: " + nameValuePairs.toString());
                HttpPost httpPost = new HttpPost(AppUrl);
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
                newsItem.setThumbsUpCount("0");
                newsItem.setThumbsDownCount("0");
                newsItem.setComment_count("0");
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                // The connection manager is shut down after every attempt, successful or not,
                // which releases the client's connections.
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultString != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<CommentLikeCount>() {
                }.getType();
                try {
                    // A malformed reply leaves likeData null. The block below treats that as no
                    // data and sets the stored counts to 0.
                    likeData = gson.fromJson(resultString, type);
                } catch (JsonParseException e) {
                    likeData = null;
                }

                // onPostExecute already runs on the main thread, so runOnUiThread runs this block
                // immediately.
                RelatedNewsDetailHtmlCssActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (likeData != null) {
                            // Only a Result of Success, in any letter case, updates the counts;
                            // any other result is just logged.
                            if (likeData.getResult().equalsIgnoreCase("Success")) {
                                int likeCount = Integer.parseInt(likeData.getThumbsUpCount());
                                // If this device liked the article but the server still reports 0,
                                // the count is shown as 1 so the user's own vote appears. Dislikes
                                // get the same treatment just below.
                                if (("," + strLikeData).contains("," + newsItem.getNews_id() + ",")) {
                                    if (likeCount == 0) {
                                        likeCount++;
                                    }
                                }
                                int disLkeCount = Integer.parseInt(likeData.getThumbsDownCount());
                                if (("," + disLikeData).contains("," + newsItem.getNews_id() + ",")) {
                                    if (disLkeCount == 0) {
                                        disLkeCount++;
                                    }
                                }
                                int comments_count = Integer.parseInt(likeData.getComment_count());
                                // The refreshed counts are written back into newsItem, so a later
                                // like or dislike click adds one to these values.
                                newsItem.setThumbsUpCount("" + likeCount);
                                newsItem.setThumbsDownCount("" + disLkeCount);
                                newsItem.setComment_count("" + comments_count);
                                // The cut-off here is strict: 998 shows 998, while 999 and above
                                // show 999+.
                                if (likeCount < 999) {
                                    tv_LikeNewsCount.setText("" + likeCount);
                                } else {
                                    tv_LikeNewsCount.setText("999+");
                                }
                                if (disLkeCount < 999) {
                                    tv_DisLikeNewsCount.setText("" + disLkeCount);
                                } else {
                                    tv_DisLikeNewsCount.setText("999+");
                                }
                                if (comments_count < 999) {
                                    tv_CommentsCount.setText("" + comments_count);
                                } else {
                                    tv_CommentsCount.setText("999+");
                                }
                            } else {
                                Log.d("LikeCommentsResult", "No Result Found/ false");
                            }
                        } else {
                            newsItem.setThumbsUpCount("0");
                            newsItem.setThumbsDownCount("0");
                            newsItem.setComment_count("0");
                        }
                    }
                });
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Sends one like or dislike vote as a form-encoded POST to Constant.BASE_URL, with the custom
     * progress indicator shown while it runs.
     */
    private class AddNewsRating extends AsyncTask<Void, Void, Void> {
        JSONObject data = null;
        JSONArray jsonArray = null;
        String resultString = "";
        String action;
        String newsID = "";
        String vote = "";
        JSONObject jsonObject;
        String getStatus;

        /**
         * Action names the server operation, such as likenewsorcomment. paramVote is 1 for a like
         * or 0 for a dislike and is sent as ThumbsUpType.
         */
        public AddNewsRating(String Action, String newsID, String paramVote) {
            this.action = Action;
            this.newsID = newsID;
            this.vote = paramVote;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String dataStr = "";
            String url_Select = Constant.BASE_URL;
            // The body is built by plain concatenation, for example
            // Action=likenewsorcomment&WSParam=...&DeviceId=...&EntityId=34&ThumbsUpType=1.
            String urlParameters =
                    "Action=" + action + "&" +
                            "WSParam=" + Constant.WsParam + "&" +
                            "DeviceId=" + Constant.device_id + "&" +
                            "EntityId=" + newsID + "&" +
                            "ThumbsUpType=" + vote;
            System.out.println("Action=Like or dislike news  urlParameters== " + urlParameters);
            HttpURLConnection connection = null;
            try {
                URL url = new URL(url_Select);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();

                // Only an HTTP 200 reply is read; any other code leaves getStatus null.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder result = new StringBuilder();
                    String line;
                    while ((line = reader.readLine()) != null) {
                        result.append(line);
                    }
                    reader.close();
                    dataStr = result.toString();
                    System.out.println("Action=Like or dislike news Response== " + dataStr);

                    // getStatus takes the status field of the JSON reply; a reply that is not
                    // JSON, or has no status field, is only logged.
                    jsonObject = new JSONObject(dataStr);
                    this.getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Closes the indicator shown in onPreExecute, whatever the outcome.
            progress.cancel();
            // Calling equalsIgnoreCase on the literal means a null getStatus does not throw. A
            // true status is only logged, because the screen was already updated when the vote was
            // clicked.
            if ("true".equalsIgnoreCase(getStatus)) {
                System.out.println("---Submitted like dislike---");
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Fetches the full article from GetNewsDetailsHTML with a form POST of VToken and NewsId. On
     * success it makes that article the current newsItem and starts tag loading, or loads the page
     * directly when offline.
     */
    protected class GetNewsDetails extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String newsID = "";

        public GetNewsDetails(String newsID) {
            this.newsID = newsID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
            HttpClient httpClient = new DefaultHttpClient();
            try {
                // Uses the same request shape as GetNewsLikeDataTask but sends it to
                // Constant.GMAppServiceUrl; the reply is read for the article under NewsData.
                String AppUrl = Constant.GMAppServiceUrl + "GetNewsDetailsHTML";
                HttpPost httpPost = new HttpPost(AppUrl);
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
                System.out.println("Response News Details HTML Format " + resultString);
            } catch (Exception e) {
                progressDialog.cancel();
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            String strNewsData = "";
            if (resultString != null) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(resultString);
                    // A missing NewsData or a reply that is not JSON throws, leaving strNewsData
                    // empty.
                    JSONObject jsonObject_newsType = jsonObject.getJSONObject("NewsData");
                    if (jsonObject_newsType != null) {
                        strNewsData = jsonObject_newsType.toString();
                    } else {
                        System.out.print("null NewsData found of Notification");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                Gson gson = new Gson();
                Type type = new TypeToken<NewsItem>() {
                }.getType();
                // Gson maps the NewsData object onto a NewsItem.
                NewsItem detailItem = gson.fromJson(strNewsData, type);

                // If no item was parsed, the dialog is closed and the page is not loaded; the item
                // from the Intent stays current.
                if (detailItem != null) {
                    newsItem = detailItem;
                    try {
                        // Online, the body is stored and tags are requested, and getTagByNewsID
                        // then loads the page. Offline, a no-network toast is shown and the page
                        // loads at once without tags.
                        if (networkManager.isConnectedToInternet()) {
                            if (newsItem != null) {
                                strNewsDesc = newsItem.getNews_detail();
                                getTagByNewsID(newsItem.getNews_id());
                            }
                        } else {
                            toast.show(getResources().getString(R.string.No_Network), 1);
                            strNewsDesc = newsItem.getNews_detail();
                            loadPage();
                        }
                        // The wait dialog closes as soon as the tag request is queued, which can
                        // be before the page has finished loading.
                        progressDialog.cancel();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } else {
                    progressDialog.cancel();
                }
            } else {
                progressDialog.cancel();
            }
            super.onPostExecute(result);
        }
    }
}
