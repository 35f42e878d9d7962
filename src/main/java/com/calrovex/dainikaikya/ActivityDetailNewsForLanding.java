/*
 * Shows one news article opened from a landing screen and lets the user bookmark, share, resize,
 * vote on, comment on and browse related articles. onCreate reads a NewsItem from the launching
 * intent, then init looks up views and restores saved text size, vote and bookmark state,
 * initLoader builds image options, and setDataToView fills the title, body excerpt and images.
 * Background tasks fetch live counts, tags and related articles; picking a related one downloads
 * it, swaps item and reruns init and setDataToView on it. Bookmarks and votes are kept in shared
 * preferences as comma-terminated id strings, tested with containsSavedId and edited with
 * removeSavedId.
 */
package com.calrovex.dainikaikya;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.res.ResourcesCompat;
import androidx.viewpager.widget.PagerAdapter;

import co.lujun.androidtagview.TagContainerLayout;
import co.lujun.androidtagview.TagView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.RelatedNewsAdapter;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.CommentLikeCount;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.pojo.RelatedNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.view.NonScrollListView;
import com.calrovex.dainikaikya.volley.VolleySingelton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

public class ActivityDetailNewsForLanding extends BaseActivity {

    private static int currentPage;
    /**
     * Name of the preference file that holds this screen's text size, night mode flag, bookmark
     * ids and like and dislike ids; the login flag is read from a separate file named
     * "verification".
     */
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    TextView tv_ActionTitle;
    SharedPreferences appSharedPref;
    TextView tv_Title, tv_DateTime, tv_NewsDetails, tv_FavorateLike, tv_ProviderName;
    ImageView img_NewsImage, Image_Floating;
    /**
     * True while night colours are applied. The dialog toggles it, the end of onCreate restores it
     * from preferences, and GetNewsDataTask reapplies it after loading another article.
     */
    boolean isBlack = false;

    DataBaseHelper dbHelper;
    /**
     * The article on screen, read from the intent in onCreate and replaced by GetNewsDataTask when
     * a related article is chosen. setDataToView checks it for null, but init and the click
     * handlers call its getters directly, so they expect it to be set.
     */
    NewsItem item = null;
    ImageView img_Favorate, img_Share, img_FontSize, img_dayNight;
    ImageView image_Comment;
    // Seekbar
    LinearLayout Layout_WebView, layoutSeekBar;
    ImageView img_comments, img_CloseSeekBarView;
    WebView webView;
    LinearLayout linearLayout;
    /**
     * Image URLs of the article. setDataToView replaces it with the item's own list unless the
     * thumbnail URL contains "nothumb", and the image click passes the whole list to the slider.
     */
    ArrayList<String> imgPath = new ArrayList<String>();
    SeekBar seekBar;
    TextView tv_seekSize;
    /**
     * Tracks whether the font panel is shown; the dialog entry toggles it and the close icon
     * clears it, so both paths keep it in step with the panel's visibility.
     */
    boolean isSeekbarVisible = false;
    /**
     * Font range in sp and the size of one seekbar step. Position p on the bar means p*step+min,
     * and onCreate sets the bar's maximum to (max-min)/step.
     */
    int step = Constant.seekStep;
    int max = Constant.mazFont;
    int min = Constant.minFont;
    int defSize = Constant.defFont;
    // like dislike
    ImageView img_LikeNews, img_DisLikeNews;
    TextView tv_LikeNewsCount, tv_DisLikeNewsCount;
    /**
     * Comma-terminated ids of articles this device has liked, loaded from preferences in init and
     * extended in the like handler before the rating request is sent.
     */
    String strLikeData = "";
    /**
     * Set once a vote is cast or restored for the current article, so both thumb handlers ignore
     * further taps. It is cleared only by init when no vote is stored for the article, or by
     * AddNewsRating after an I/O failure.
     */
    boolean isLikeDisLikeClick = false;
    /**
     * Counts parsed from the item. The like and dislike handlers refresh them just before voting,
     * the offline path in init shows them as they are, and AddNewsRating restores the labels from
     * them when a vote fails. commentCount also decides where the comment icon leads.
     */
    int likeCount = 0, dislikeCount = 0, commentCount = 0;
    TextView tv_NoRelatedNewsFound;
    ImageLoaderConfiguration config;
    NonScrollListView listView_RelatedNews;
    /**
     * Replaced by the parsed reply in GetRelatedNewsDataTask and cleared when a related row is
     * picked, after the chosen id has been read from it.
     */
    ArrayList<RelatedNews> relatedNewsArray;
    LinearLayout layout_RelatedNews;
    TextView tv_ImageCount;
    ProgressBar pb;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    CustomProgress progress;
    CustomToast toast;
    private CommentLikeCount likeData;
    TextView tv_CommentsCount;
    TextView tv_RelatedNews;
    /**
     * Cached copies of the bookmark and dislike preference strings; favorateData is reread each
     * time the menu dialog opens and again near the end of init.
     */
    private String favorateData = "";
    private String disLikeData = "";
    public TagContainerLayout tagView;
    private TextView tv_TagLable;
    List<String> TagList = new ArrayList<String>();

    private NetworkManager network;

    /**
     * Builds the screen in a fixed order. The item and preferences must be loaded before init,
     * which reads the item's id and counts and the saved text size; initLoader must run before
     * setDataToView, which uses the image options; and the listeners are attached last because
     * they use views that init looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_news_for_landing);

        // Replaces the action bar content with a custom layout whose title shows the related-news
        // string instead of the activity label.
        LayoutInflater mInflater = (LayoutInflater) ActivityDetailNewsForLanding.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) mCustomView.findViewById(R.id.tv_ActionBarTitle);
        getSupportActionBar().setCustomView(mCustomView, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        tv_ActionTitle.setText(getResources().getString(R.string.related_news));

        // The caller must pass a serializable NewsItem under the "NewsItem" extra; init below
        // reads its id and counts straight away.
        item = (NewsItem) getIntent().getSerializableExtra("NewsItem");
        appSharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);

        init();
        initLoader();
        setDataToView();

        // Click Listeners
        Image_Floating.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh menu dialog, so its fonts, bookmark label and star icon
                // are recomputed from preferences every time it opens.
                final Dialog dialog = new Dialog(ActivityDetailNewsForLanding.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_context_menu);

                final LinearLayout layoutFontSize = (LinearLayout) dialog.findViewById(R.id.layout_FontSize);
                final LinearLayout layoutMarkAsFav = (LinearLayout) dialog.findViewById(R.id.layout_MarkAsFav);
                final LinearLayout layoutRelatedNews = (LinearLayout) dialog.findViewById(R.id.layout_RelatedNews);
                final LinearLayout layoutNightMode = (LinearLayout) dialog.findViewById(R.id.layout_NightMode);
                final LinearLayout layoutShare = (LinearLayout) dialog.findViewById(R.id.layout_Share);
                final ImageView image_Fav = (ImageView) dialog.findViewById(R.id.image_Fav);
                final TextView textMarkAsFav = (TextView) dialog.findViewById(R.id.txt_MarkAsFav);
                final TextView textLabelAdjustFont = (TextView) dialog.findViewById(R.id.txt_LableAdjustFont);
                final TextView textLabelRelatedNews = (TextView) dialog.findViewById(R.id.txt_LabelRelatedNews);
                final TextView textNightMode = (TextView) dialog.findViewById(R.id.txt_NightMode);
                final TextView textLabelShare = (TextView) dialog.findViewById(R.id.txt_LabelShare);

                // Changes the window's layout attributes before show, anchoring the dialog to the
                // bottom-right corner and lifting it 100 pixels from the bottom edge.
                WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
                wmlp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                wmlp.x = 0;   //x position
                wmlp.y = 100;   //y position

                // Language id "1" selects the PROXIMANOVANORMAL font for the five labels; any
                // other id selects YASHOMUDRANORMALMARATHI.
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.apply(ActivityDetailNewsForLanding.this, textMarkAsFav);
                    FontsSet.PROXIMANOVANORMAL.apply(ActivityDetailNewsForLanding.this, textLabelAdjustFont);
                    FontsSet.PROXIMANOVANORMAL.apply(ActivityDetailNewsForLanding.this, textLabelRelatedNews);
                    FontsSet.PROXIMANOVANORMAL.apply(ActivityDetailNewsForLanding.this, textNightMode);
                    FontsSet.PROXIMANOVANORMAL.apply(ActivityDetailNewsForLanding.this, textLabelShare);
                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, textMarkAsFav);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, textLabelAdjustFont);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, textLabelRelatedNews);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, textNightMode);
                    FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, textLabelShare);
                }

                // The favourites are kept as one comma-terminated string of news ids, for example
                // "12,345,". Whole entries are matched, so "12" does not match "312,".
                favorateData = appSharedPref.getString("Favorate", "");
                // The label and star here are chosen from the preference string, while the toggle
                // below decides add or remove from the database list, so the two stores are
                // expected to hold the same ids.
                if (favorateData != null && favorateData.length() > 0) {
                    if (containsSavedId(favorateData, item.getNews_id())) {
                        image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star_fill, null));
                        textMarkAsFav.setText("Remove bookmark");
                    } else {
                        image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star, null));
                        textMarkAsFav.setText("Add bookmark");
                    }
                } else {
                    textMarkAsFav.setText("Add bookmark");
                    image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star, null));
                }


                dialog.show();

                layoutMarkAsFav.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // The dialog closes first; the star it shows is updated below only for the
                        // rest of this click, since the next opening rebuilds it.
                        dialog.cancel();

                        List<String> NewsIDArray;
                        // The database list, not the preference string, decides whether this tap
                        // adds or removes the bookmark. A null or empty list always means add.
                        NewsIDArray = dbHelper.getFavorateNewsIds();
                        if (NewsIDArray != null && NewsIDArray.size() > 0) {
                            if (!NewsIDArray.contains(item.getNews_id())) {
                                image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star_fill, null));
                                dbHelper.addFavorate(item);
                                toast.show(getResources().getString(R.string.saved_favorate), 1);

                                // Appending keeps the comma-terminated form, e.g. "12," plus id
                                // 345 becomes "12,345,".
                                String id = favorateData + item.getNews_id() + ",";
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("Favorate", id);
                                editor.commit();
                            } else {
                                String id = favorateData;
                                // Drops only the whole matching entry, e.g. removing "12" from
                                // "12,345," leaves "345,".
                                id = removeSavedId(id, item.getNews_id());
                                SharedPreferences.Editor editor = appSharedPref.edit();
                                editor.putString("Favorate", id);
                                editor.commit();

                                dbHelper.deleteFavorateNews(item.getNews_id());
                                image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star, null));
                                toast.show(getResources().getString(R.string.delete_favorate), 1);
                            }
                        } else {
                            // With no bookmarks in the database the preference string is reset to
                            // just this id, replacing whatever it held before.
                            String id = item.getNews_id() + ",";
                            SharedPreferences.Editor editor = appSharedPref.edit();
                            editor.putString("Favorate", id);
                            editor.commit();

                            image_Fav.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.star_fill, null));
                            dbHelper.addFavorate(item);
                            toast.show(getResources().getString(R.string.saved_favorate), 1);
                        }
                    }
                });
                layoutShare.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.cancel();
                        String shareBody = "";
                        try {
                            String encodeTitle = URLEncoder.encode(item.getNews_title(), "UTF-8");
                            // The shared text is the title, a dash and a line break, then the
                            // share URL with the news id appended; if encoding throws, shareBody
                            // stays empty and an empty text is still offered to the chooser.
                            shareBody = item.getNews_title() + "- \n" + Constant.URL_SHARE_NEWS +
                                    item.getNews_id();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        Intent intentShare = new Intent(Intent.ACTION_SEND);
                        intentShare.setType("text/plain");
                        intentShare.putExtra(Intent.EXTRA_TEXT, shareBody);
                        startActivity(Intent.createChooser(intentShare, "Share with"));

                    }
                });
                layoutFontSize.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {


                        dialog.cancel();
                        // Toggles the font panel only; resizing happens in the seekbar listener
                        // attached later in onCreate.
                        if (isSeekbarVisible) {
                            isSeekbarVisible = false;
                            layoutSeekBar.setVisibility(View.GONE);
                        } else {
                            isSeekbarVisible = true;
                            layoutSeekBar.setVisibility(View.VISIBLE);
                        }
                    }
                });

                layoutRelatedNews.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.cancel();

                        // Related articles are fetched only when a connection is reported;
                        // GetRelatedNewsDataTask fills and shows the list.
                        if (network.isConnectedToInternet()) {
                            new GetRelatedNewsDataTask(item.getNews_id()).execute();
                        } else
                            toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                });
                layoutNightMode.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        dialog.dismiss();

                        // Flips the mode, repaints through setDayNight and saves the new value
                        // under Constant.KEY_NightMode with a synchronous commit.
                        if (isBlack) {
                            isBlack = false;
                            setDayNight(isBlack);
                            SharedPreferences.Editor editor = appSharedPref.edit();
                            editor.putBoolean(Constant.KEY_NightMode, false);
                            editor.commit();
                        } else {
                            isBlack = true;
                            setDayNight(isBlack);

                            SharedPreferences.Editor editor = appSharedPref.edit();
                            editor.putBoolean(Constant.KEY_NightMode, true);
                            editor.commit();
                        }
                    }
                });

            }
        });
        image_Comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commenting requires the "Login" value in the "verification" preferences to be
                // exactly "Yes"; an empty or any other value opens mobile number verification. A
                // logged-in user goes to the comment list when commentCount is above zero,
                // otherwise straight to the add-comment screen.
                SharedPreferences userPref = getSharedPreferences("verification", Context.MODE_PRIVATE);
                String logindata = userPref.getString("Login", "");
                if (logindata != null && !logindata.equalsIgnoreCase("")) {
                    if (logindata.equals("Yes")) {
                        if (commentCount > 0) {
                            Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityCommentsList.class);
                            intent.putExtra("NewsID", item.getNews_id());
                            intent.putExtra("NewsTitle", item.getNews_title());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityAddComment.class);
                            intent.putExtra("NewsID", item.getNews_id());
                            intent.putExtra("NewsTitle", item.getNews_title());
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }
            }
        });
        img_LikeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Voting uses the same login rule as the comment icon: only "Yes" in the
                // "verification" preferences lets the vote through, anything else opens mobile
                // verification.
                SharedPreferences userPref = getSharedPreferences("verification", Context.MODE_PRIVATE);
                String logindata = userPref.getString("Login", "");
                if (logindata != null && !logindata.equalsIgnoreCase("")) {
                    if (logindata.equals("Yes")) {
                        // A tap counts only when no vote is active and this id is not already in
                        // the liked string; otherwise the handler does nothing and shows no
                        // message.
                        if (!isLikeDisLikeClick && !containsSavedId(strLikeData, item.getNews_id())) {
                            if (network.isConnectedToInternet()) {
                                // Both thumbs are dimmed to alpha 100 and made unclickable before
                                // the request starts, and isLikeDisLikeClick blocks any further
                                // vote on this article.
                                isLikeDisLikeClick = true;
                                img_DisLikeNews.setAlpha(100);
                                img_LikeNews.setAlpha(100);
                                img_LikeNews.setClickable(false);
                                img_DisLikeNews.setClickable(false);

                                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down, null));
                                System.out.println("LikeID " + strLikeData);

                                String id = strLikeData + item.getNews_id() + ",";

                                if (!containsSavedId(strLikeData, item.getNews_id())) { // if it false then and then increase the count

                                    // The label shows the item's count plus one, e.g. 41 from the
                                    // item becomes "42"; counts above 999 show "999+" without
                                    // adding one.
                                    likeCount = Integer.parseInt(item.getThumbsUpCount());

                                    // The id is saved before the request is sent, and
                                    // AddNewsRating removes it again if the request fails with an
                                    // I/O error.
                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("strLikeData", id);
                                    editor.commit();

                                    if (likeCount > 999) {
                                        tv_LikeNewsCount.setText("999+");
                                    } else {
                                        tv_LikeNewsCount.setText("" + (likeCount + 1));
                                    }

                                    String nwsid = item.getNews_id();
                                    // Action "likenewsorcomment" with vote "1"; the vote value
                                    // also tells AddNewsRating which preference string to roll
                                    // back on failure.
                                    new AddNewsRating("likenewsorcomment", nwsid, "1").execute();
                                } else {
                                    toast.show(getResources().getString(R.string.like_dislike), 1);
                                }
                            } else {
                                // no network
                                toast.show(getResources().getString(R.string.No_Network), 1);
                            }
                        }
                    } else {
                        Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }
            }
        });
        img_DisLikeNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences userPref = getSharedPreferences("verification", Context.MODE_PRIVATE);
                String logindata = userPref.getString("Login", "");
                if (logindata != null && !logindata.equalsIgnoreCase("")) {
                    if (logindata.equals("Yes")) {
                        // Mirrors the like handler using the disliked string, the
                        // "dislikenewsorcomment" action and vote "0", with the down thumb
                        // highlighted instead.
                        if (!isLikeDisLikeClick && !containsSavedId(disLikeData, item.getNews_id())) {

                            if (network.isConnectedToInternet()) {
                                isLikeDisLikeClick = true;
                                img_DisLikeNews.setAlpha(100);
                                img_LikeNews.setAlpha(100);
                                img_LikeNews.setClickable(false);
                                img_DisLikeNews.setClickable(false);

                                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up, null));
                                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down_pressed_orange, null));
                                System.out.println("disLikeData " + disLikeData);

                                String id = disLikeData + item.getNews_id() + ",";

                                if (!containsSavedId(disLikeData, item.getNews_id())) { // if it false then and then increase the count

                                    // As with likes, the label shows the item's count plus one,
                                    // e.g. 5 becomes "6", and counts above 999 show "999+".
                                    dislikeCount = Integer.parseInt(item.getThumbsDownCount());

                                    SharedPreferences.Editor editor = appSharedPref.edit();
                                    editor.putString("disLikeData", id);
                                    editor.commit();

                                    if (dislikeCount > 999) {
                                        tv_DisLikeNewsCount.setText("999+");
                                    } else {
                                        tv_DisLikeNewsCount.setText("" + (dislikeCount + 1));
                                    }

                                    String newsID = item.getNews_id();
                                    new AddNewsRating("dislikenewsorcomment", newsID, "0").execute();
                                } else {
                                    toast.show(getResources().getString(R.string.like_dislike), 1);
                                }
                            } else {
                                // no network
                                toast.show(getResources().getString(R.string.No_Network), 1);
                            }
                        }
                    } else {
                        Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }
            }
        });

        // Seekbar
        seekBar.setMax((max - min) / step);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This turns the bar position back into a text size. With step 2 and min 12,
                // position 3 gives 3*2+12 = 18sp for the body, and the title is always HeadFontAdd
                // (2sp) larger at 20sp.
                int val = (progress * step) + min;
                tv_NewsDetails.setTextSize(val);
                tv_Title.setTextSize(val + Constant.HeadFontAdd);
                tv_seekSize.setText(val + "");

                // Every change is committed at once, so init restores the same size the next time
                // any article opens.
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putInt(Constant.KEY_TextSize, val);
                editor.commit();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        //News Image Click lister
        img_NewsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the slider at the first image with the whole imgPath list, without the
                // default opening animation and with a push-up transition instead.
                Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityImageSlider.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                intent.putStringArrayListExtra("imagesArray", imgPath);
                intent.putExtra("imgPos", 0);
                startActivity(intent);
                overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
            }
        });
        // News Link open
        tv_NewsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty read-more link makes taps on the body do nothing; otherwise the link
                // opens in the in-app web view titled "Read more".
                String strLink = item.getReadMoreLink();
                if (!strLink.equalsIgnoreCase("")) {
                    Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityWebView.class);
                    intent.putExtra("URL", strLink);
                    intent.putExtra("ActionName", "Read more");
                    startActivity(intent);
                }
            }
        });
        // seek bar close view
        img_CloseSeekBarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isSeekbarVisible = false;
                layoutSeekBar.setVisibility(View.GONE);
            }
        });
        // Comments View
        img_comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list with the trimmed title directly, without the login check
                // used by the other comment icon.
                Intent intent = new Intent(ActivityDetailNewsForLanding.this, ActivityCommentsList.class);
                intent.putExtra("NewsID", item.getNews_id());
                intent.putExtra("NewsTitle", item.getNews_title().trim());
                startActivity(intent);
            }
        });
        // List click news
        listView_RelatedNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen id is read before the list is cleared, since clearing first would
                // lose it. The progress dialog shown here stays up until GetNewsDataTask cancels
                // it on every result path.
                if (network.isConnectedToInternet()) {
                    progress.show();
                    String newsID = relatedNewsArray.get(position).getNews_id();
                    relatedNewsArray.clear();
                    layout_RelatedNews.setVisibility(View.GONE);
                    new GetNewsDataTask(newsID).execute();
                } else {
                    toast.show(getResources().getString(R.string.No_Network), 1);
                }
            }
        });
        // Restores night mode after all views exist; setDayNight applies the colours after a short
        // delay.
        isBlack = appSharedPref.getBoolean("NightMode", false);
        setDayNight(isBlack);
    }

    /**
     * Fills the header, body excerpt and image area from item and does nothing when item is null.
     * It runs once from onCreate and again for each related article that GetNewsDataTask loads.
     */
    private void setDataToView() {
        if (item != null) {
            tv_Title.setText(item.getNews_title().trim());
            tv_DateTime.setText(item.getNews_date().trim());

            tv_ProviderName.setText(item.getNewsProvider());

            // Any exception while reading or parsing the body is only printed, leaving the body
            // view with its earlier text.
            try {
                String html = item.getNews_detail();
                // Bodies up to 500 characters are shown whole, and longer ones are cut to their
                // first 500 characters. A cut can land inside an HTML tag, which
                // Html.fromHtml tolerates.
                if (html.length() < 300) {
                    tv_NewsDetails.setText(Html.fromHtml(html));
                } else if (html.length() > 500) {
                    html = html.substring(0, 500);
                    tv_NewsDetails.setText(Html.fromHtml(html));
                } else {
                    tv_NewsDetails.setText(Html.fromHtml(html));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A thumbnail URL containing "nothumb" keeps whatever imgPath already holds; otherwise
            // the item's list is used, and the cast needs that list to be an ArrayList.
            if (!item.getNews_thum_url().contains("nothumb")) {
                imgPath = (ArrayList<String>) item.getNews_images();
            }
            // A single image is shown at its mid-size URL unless it is empty, a placeholder,
            // inline data or a video-page link; several images show the first one as given plus a
            // count badge; no images hide both views.
            if (imgPath != null && imgPath.size() > 0) {
                String img = imgPath.get(0);
                if (imgPath != null && imgPath.size() == 1) {
                    if (img.equals("") || img.contains("nothumb") || img.startsWith("data:")
                            || img.startsWith("https://www.youtube.com")
                            || img.contains("https://www.facebook.com/plugins/video.php?")) {
                        img_NewsImage.setVisibility(View.GONE);
                        tv_ImageCount.setVisibility(View.GONE);
                    } else {

                        // Swaps the thumbnail marker for the mid-size one, e.g. "photoThumb.jpeg"
                        // becomes "photoMid.jpeg".
                        String pathMid = img.replace("Thumb", "Mid").replace("Thumb.jpeg", "Mid.jpeg").replace("Thumb.png", "Mid.png");
                        img_NewsImage.setVisibility(View.VISIBLE);
                        imageLoader = ImageLoader.getInstance();
                        imageLoader.displayImage(pathMid, img_NewsImage, options);
                        tv_ImageCount.setVisibility(View.GONE);
                    }
                } else {
                    if (imgPath.equals("")) {
                        img_NewsImage.setVisibility(View.GONE);
                        tv_ImageCount.setVisibility(View.GONE);
                    } else if (imgPath != null && imgPath.size() > 1) {
                        // With several images the first URL is loaded unchanged and the badge
                        // shows the total, e.g. "3" for three images.
                        img_NewsImage.setVisibility(View.VISIBLE);
                        imageLoader = ImageLoader.getInstance();
                        imageLoader.displayImage(img, img_NewsImage, options);
                        tv_ImageCount.setVisibility(View.VISIBLE);
                        tv_ImageCount.setText(String.valueOf(imgPath.size()));
                    } else {
                        img_NewsImage.setVisibility(View.GONE);
                        tv_ImageCount.setVisibility(View.GONE);
                    }
                }
            } else {
                img_NewsImage.setVisibility(View.GONE);
                tv_ImageCount.setVisibility(View.GONE);
            }

            final float scale = getResources().getDisplayMetrics().density;
        }
    }

    /**
     * Looks up views, restores text size, bookmark and vote state, styles the tags and starts the
     * tag and count requests for item. GetNewsDataTask calls it again after swapping item, so each
     * step reruns for the new article; appSharedPref and item must be set before any call.
     */
    private void init() {

        network = new NetworkManager(this);
        tv_Title = (TextView) findViewById(R.id.adnl_TV_Title);
        tv_DateTime = (TextView) findViewById(R.id.adnl_tvDate);
        tv_NewsDetails = (TextView) findViewById(R.id.adnl_TV_NewsDetail);
        img_NewsImage = (ImageView) findViewById(R.id.andl_Img_NewsImage);

        // A new progress dialog and toast are created on each call, which is why GetNewsDataTask
        // cancels the old progress dialog before calling init again.
        progress = new CustomProgress(this);
        toast = new CustomToast(this);

        // webView
        linearLayout = (LinearLayout) findViewById(R.id.adnl_LinearLayout);
        webView = (WebView) findViewById(R.id.adnl_WebView);
        Layout_WebView = (LinearLayout) findViewById(R.id.adnl_Layout_WebView);

        tv_FavorateLike = (TextView) findViewById(R.id.adnl_TV_FavorateLike);
        tv_NoRelatedNewsFound = (TextView) findViewById(R.id.adnl_tv_NoRelatedNewsFound);
        tv_ImageCount = (TextView) findViewById(R.id.and_tv_ImgCount);

        //Seekbar
        layoutSeekBar = (LinearLayout) findViewById(R.id.adnl_LayoutSeekBar);
        seekBar = (SeekBar) findViewById(R.id.adnl_seekBar);
        tv_seekSize = (TextView) findViewById(R.id.and_tv_seekSize);
        img_CloseSeekBarView = (ImageView) findViewById(R.id.adnl_img_CloseSeekView);
        // Likes
        img_LikeNews = (ImageView) findViewById(R.id.adnl_img_LikeNews);
        img_DisLikeNews = (ImageView) findViewById(R.id.adnl_img_DisLikeNews);
        tv_LikeNewsCount = (TextView) findViewById(R.id.adnl_tv_LikeNewsCount);
        tv_DisLikeNewsCount = (TextView) findViewById(R.id.adnl_tv_DisLikeNewsCount);
        tv_CommentsCount = (TextView) findViewById(R.id.adnl_tv_CommentsCount);
        //Related News
        listView_RelatedNews = (NonScrollListView) findViewById(R.id.adnl_ListRelatedNews);
        // A fresh empty list is created here; GetRelatedNewsDataTask later replaces it with the
        // parsed reply.
        relatedNewsArray = new ArrayList<RelatedNews>();
        layout_RelatedNews = (LinearLayout) findViewById(R.id.adnl_LayoutRelatedNews);
        pb = (ProgressBar) findViewById(R.id.adnl_progressBar);
        tv_RelatedNews = (TextView) findViewById(R.id.adnl_tv_RelatedNewsText);
        // Adds the underline flag to the related-news heading while keeping its existing paint
        // flags.
        tv_RelatedNews.setPaintFlags(tv_RelatedNews.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tagView = ((TagContainerLayout) findViewById(R.id.adnl_TagView));
        tv_TagLable = (TextView) findViewById(R.id.adnl_tv_LabelTags);

        //Option
        img_Share = (ImageView) findViewById(R.id.adnl_img_Share);
        img_dayNight = (ImageView) findViewById(R.id.adnl_img_DayNight);
        img_comments = (ImageView) findViewById(R.id.adnl_img_Comments);
        img_Favorate = (ImageView) findViewById(R.id.adnl_img_Star);
        img_FontSize = (ImageView) findViewById(R.id.adnl_img_FontSizer);

        image_Comment = (ImageView) findViewById(R.id.image_CommentTest);
        Image_Floating = (ImageView) findViewById(R.id.Image_Floating);

        tv_ProviderName = (TextView) findViewById(R.id.adnl_TV_ProviderName);
        // Likes
        tv_LikeNewsCount.setText("" + likeCount);
        tv_DisLikeNewsCount.setText("" + dislikeCount);
        // Comments
        if (commentCount > 0) {
            tv_CommentsCount.setVisibility(View.VISIBLE);
            tv_CommentsCount.setText("" + commentCount);
        } else {
            tv_CommentsCount.setVisibility(View.GONE);
        }
        dbHelper = new DataBaseHelper(this);

        // Falls back to Constant.defFont when no size has been saved, and the title is always
        // HeadFontAdd larger than the body.
        int i = appSharedPref.getInt(Constant.KEY_TextSize, Constant.defFont);
        tv_NewsDetails.setTextSize(i);
        tv_seekSize.setText("" + i);
        tv_Title.setTextSize(i + Constant.HeadFontAdd);
        // Setting the progress triggers onProgressChanged only if the value differs, and on the
        // first call that listener is not attached yet; it is attached later, in onCreate.
        seekBar.setProgress((i - min) / step);
        // The vote and bookmark strings are reread here, so a rerun of init sees votes saved while
        // the previous article was shown.
        strLikeData = appSharedPref.getString("strLikeData", "");
        favorateData = appSharedPref.getString("Favorate", "");
        disLikeData = appSharedPref.getString("disLikeData", "");

        // Bubble
        tagView.setBackgroundColor(getResources().getColor(R.color.white));
        tagView.setBorderColor(getResources().getColor(R.color.light_gray));
        tagView.setTagTextColor(getResources().getColor(R.color.blue));
        tagView.setBorderRadius(0);
        // Fonts
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(this, tv_NewsDetails);
            FontsSet.PROXIMANOVANORMAL.apply(this, tv_seekSize);
            FontsSet.PROXIMANOVANORMAL.apply(this, tv_Title);
            FontsSet.PROXIMANOVABOLD.apply(this, tv_TagLable);
        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, tv_NewsDetails);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, tv_seekSize);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityDetailNewsForLanding.this, tv_Title);
            FontsSet.YASHOMUDRABOLDMARATHI.apply(ActivityDetailNewsForLanding.this, tv_TagLable);
        }
        // Long-pressing a tag turns off long-click on the container; plain taps and cross taps are
        // accepted but do nothing.
        tagView.setOnTagClickListener(new TagView.OnTagClickListener() {

            @Override
            public void onTagLongClick(final int position, String text) {
                tagView.setLongClickable(false);
            }

            @Override
            public void onTagCrossClick(int position) {

            }

            @Override
            public void onTagClick(int position, String text) {
            }
        });

        // Sets the toolbar star from the bookmark string with whole-id matching, so the star shows
        // filled only for an exact id entry.
        favorateData = appSharedPref.getString("Favorate", "");
        if (favorateData != null && favorateData.length() > 0) {
            if (containsSavedId(favorateData, item.getNews_id())) {
                img_Favorate.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.star_fill, null));
            } else {
                img_Favorate.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.star, null));
            }
        } else {
            img_Favorate.setImageDrawable(ResourcesCompat.getDrawable(this.getResources(), R.drawable.star, null));
        }

        // Tags are requested from a new thread; getTagByNewsID only builds and enqueues a Volley
        // request, and the tag views are changed in its response listener.
        if (network.isConnectedToInternet()) {
            Thread thread3 = new Thread(new Runnable() {
                public void run() {
                    getTagByNewsID(item.getNews_id());
                }
            });
            thread3.start();
        }

        // With no stored votes at all both thumbs are enabled and the item's counts are shown,
        // capped at "999+". The item's count strings must parse as integers here, or parseInt
        // throws.
        if (strLikeData.equalsIgnoreCase("") && disLikeData.equalsIgnoreCase("")) {
            isLikeDisLikeClick = false;
            img_DisLikeNews.setAlpha(255);
            img_LikeNews.setAlpha(255);
            img_LikeNews.setClickable(true);
            img_DisLikeNews.setClickable(true);
            img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up, null));
            img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down, null));
            likeCount = Integer.parseInt(item.getThumbsUpCount());
            dislikeCount = Integer.parseInt(item.getThumbsDownCount());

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

            // A stored like dims and locks both thumbs, highlights the up thumb and shows the
            // item's like count plus one, e.g. 7 from the item appears as "8".
            if (containsSavedId(strLikeData, item.getNews_id())) {
                isLikeDisLikeClick = true;
                img_DisLikeNews.setAlpha(100);
                img_LikeNews.setAlpha(100);
                img_LikeNews.setClickable(false);
                img_DisLikeNews.setClickable(false);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up_pressed_orange, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down, null));

                // add 1 in like count
                int lkc = Integer.parseInt(item.getThumbsUpCount());
                tv_LikeNewsCount.setText("" + (lkc + 1));
                int dlc = Integer.parseInt(item.getThumbsDownCount());
                tv_DisLikeNewsCount.setText("" + dlc);
            } else if (containsSavedId(disLikeData, item.getNews_id())) {
                isLikeDisLikeClick = true;
                img_DisLikeNews.setAlpha(100);
                img_LikeNews.setAlpha(100);
                img_LikeNews.setClickable(false);
                img_DisLikeNews.setClickable(false);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down_pressed_orange, null));
                // add 1 in dislike count
                int dlc = Integer.parseInt(item.getThumbsDownCount());
                tv_DisLikeNewsCount.setText("" + (dlc + 1));
                int lkc = Integer.parseInt(item.getThumbsUpCount());
                tv_LikeNewsCount.setText("" + lkc);

            } else {
                // Votes exist for other articles but not this one, so both thumbs stay enabled and
                // plain counts are shown.
                isLikeDisLikeClick = false;
                img_DisLikeNews.setAlpha(255);
                img_LikeNews.setAlpha(255);
                img_LikeNews.setClickable(true);
                img_DisLikeNews.setClickable(true);
                img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up, null));
                img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down, null));

                likeCount = Integer.parseInt(item.getThumbsUpCount());
                dislikeCount = Integer.parseInt(item.getThumbsDownCount());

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

        // Set Likes and comments News like count

        if (network.isConnectedToInternet()) {
            // The count request starts after a 300 ms pause on the calling thread; when offline
            // the labels keep the field values instead.
            try {
                Thread.sleep(300);
                new GetNewsLikeDataTask(item.getNews_id()).execute();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            tv_LikeNewsCount.setText("" + likeCount);
            tv_DisLikeNewsCount.setText("" + dislikeCount);
            tv_CommentsCount.setText("" + commentCount);
        }
    }

    /**
     * Matches whole ids by wrapping both sides in commas: with list "12,345," the search text is
     * ",12,345," so id "345" matches ",345," while "45" does not. An empty list matches no
     * non-empty id.
     */
    private static boolean containsSavedId(String list, String id) {
        return ("," + list).contains("," + id + ",");
    }

    /**
     * Prefixes a comma, replaces ",id," with a single comma, then drops the added comma: removing
     * "12" from "12,345," gives ",12,345," then ",345," then "345,". An absent id leaves the list
     * as it was.
     */
    private static String removeSavedId(String list, String id) {
        return ("," + list).replace("," + id + ",", ",").substring(1);
    }

    /**
     * The toolbar up arrow goes through onBackPressed, so it gets the same task-root handling as
     * the back key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds display options once: a placeholder while loading, memory and disk caching, EXIF
     * orientation and RGB_565, which uses two bytes per pixel instead of four. setDataToView and
     * the pager adapter both rely on these options.
     */
    private void initLoader() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    /**
     * Keeps link navigation inside the WebView by loading each requested URL in it and returning
     * true; the page-finished and error callbacks only defer to the base class.
     */
    class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Intercept on top of web view
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Posts the colour change 100 ms later on a Handler bound to the calling thread's looper. Only
     * the container, title, body, provider name and tag views are recoloured; the night branch
     * uses white text on a dark background, the day branch dark text on white.
     */
    private void setDayNight(final boolean flag) {
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (flag) {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.black_LightDark));
                    tv_Title.setTextColor(getResources().getColor(R.color.white));
                    tv_NewsDetails.setTextColor(getResources().getColor(R.color.white));
                    tv_ProviderName.setTextColor(getResources().getColor(R.color.white));
                    tv_TagLable.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    tv_TagLable.setTextColor(getResources().getColor(R.color.white));
                    tagView.setBackgroundColor(getResources().getColor(R.color.dark_gray));
                    tagView.setTagTextColor(getResources().getColor(R.color.white));
                    // Each mode sets the tag background colour.
                    tagView.setTagBackgroundColor(getResources().getColor(R.color.dark_gray));
                    tagView.postInvalidate();

                } else {
                    linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
                    tv_Title.setTextColor(getResources().getColor(R.color.black));
                    tv_NewsDetails.setTextColor(getResources().getColor(R.color.dark_gray));
                    tv_ProviderName.setTextColor(getResources().getColor(R.color.black));
                    tv_TagLable.setBackgroundColor(getResources().getColor(R.color.light_gray));
                    tv_TagLable.setTextColor(getResources().getColor(R.color.black));
                    tagView.setBackgroundColor(getResources().getColor(R.color.white));
                    tagView.setTagTextColor(getResources().getColor(R.color.blue));
                    tagView.setTagBackgroundColor(getResources().getColor(R.color.white));
                    tagView.postInvalidate();
                }
            }
        }, 100);
    }

    @Override
    public void onBackPressed() {
        // When this activity is the root of its task, the drawer screen is started in a cleared
        // task before this one finishes, so back leads into the app rather than out of it.
        if (isTaskRoot()) {
            Intent intent = new Intent(this, NavigationDrawerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

    /**
     * Posts WSParam and NewsId as JSON to the tags endpoint and shows the comma-separated "Tags"
     * value as chips. A status other than "true" or an empty value hides the tags; network errors
     * are ignored, so the tag views keep their previous visibility.
     */
    private void getTagByNewsID(String NewsId) {
        JSONObject object = new JSONObject();
        try {
            object.put("WSParam", Constant.WsParam);
            object.put("NewsId", NewsId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "getTagsByNeswId";
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject json = new JSONObject(response.toString());
                            String status = json.getString("status");

                            // The status is compared as the exact string "true", so a JSON boolean
                            // reaches this test only through getString's text form.
                            if (status.equals("true")) {
                                String data = json.getString("Tags");

                                if (!data.equalsIgnoreCase("")) {
                                    // The split trims spaces around commas, e.g. "rain , city"
                                    // gives [rain, city]; Arrays.asList returns a fixed-size list,
                                    // so TagList cannot be added to afterwards.
                                    TagList = Arrays.asList(data.split("\\s*,\\s*"));
                                    if (TagList.size() > 0) {
                                        tagView.setTags(TagList);
                                        tagView.setVisibility(View.VISIBLE);
                                        tv_TagLable.setVisibility(View.VISIBLE);
                                    } else {
                                        tagView.setVisibility(View.GONE);
                                        tv_TagLable.setVisibility(View.GONE);
                                    }
                                } else {
                                    tagView.setVisibility(View.GONE);
                                    tv_TagLable.setVisibility(View.GONE);
                                }
                            } else {
                                tagView.setVisibility(View.GONE);
                                tv_TagLable.setVisibility(View.GONE);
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

        // Uses Constant.TimeOut as the initial timeout with Volley's default retry count and
        // backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding request to volley request queue
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonRequest);
    }

    /**
     * Pages through image URLs, inflating image_pager_item for each position and loading it with
     * the shared options. destroyItem casts the page to LinearLayout, so that layout's root must
     * be one.
     */
    class ImagePagerAdapter extends PagerAdapter {

        private List<String> imgPathList;
        private Context mContext;

        public ImagePagerAdapter(Context context, List<String> imgPathList) {
            this.mContext = context;
            this.imgPathList = imgPathList;
        }

        @Override
        public int getCount() {
            return imgPathList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.image_pager_item, container, false);

            ImageView img_pagerItem = (ImageView) itemView.findViewById(R.id.img_pager_item);

            // Loads through the shared ImageLoader instance, storing it in the activity's
            // imageLoader field as setDataToView does.
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(imgPathList.get(position), img_pagerItem, options);

            // The page must be added to the container here and returned as its key, because
            // isViewFromObject matches pages by identity.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

    }

    /**
     * Sends one like or dislike as a form-encoded POST to Constant.BASE_URL while the progress
     * dialog shows. failed is set only for I/O errors; then the saved vote id is removed and, if
     * the article is still on screen, the thumbs are enabled again. Any other non-"true" outcome
     * leaves the saved vote in place.
     */
    private class AddNewsRating extends AsyncTask<Void, Void, Void> {
        JSONObject data = null;
        JSONArray jsonArray = null;
        String getStatus;
        JSONObject jsonObject;
        String resultString = "";
        String newsID = "";
        String vote = "";
        String action;
        boolean failed = false;

        public AddNewsRating(String Action, String newsID, String vote) {
            this.action = Action;
            this.newsID = newsID;
            this.vote = vote;
        }

        @Override
        protected void onPreExecute() {
            progress.show();
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            HttpURLConnection connection = null;
            DataOutputStream outputStream = null;
            InputStream inputStream = null;

            String link = Constant.BASE_URL;

            // Values are joined as they are, without encoding, e.g.
            // "Action=likenewsorcomment&...&EntityId=123&ThumbsUpType=1", so they must not contain
            // "&" or "=".
            String urlParameters = "Action=" + action + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "" +
                    "&EntityId=" + newsID + "&ThumbsUpType=" + vote;
            System.out.println("Action=Like or dislike news  urlParameters== " + urlParameters);

            try {
                URL url = new URL(link);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                // The body is written and the stream closed before the response code is read,
                // which completes the request.
                outputStream = new DataOutputStream(connection.getOutputStream());
                outputStream.writeBytes(urlParameters);
                outputStream.flush();
                outputStream.close();

                // A status other than 200 leaves getStatus null and failed false, so onPostExecute
                // only cancels the progress dialog.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    String line;
                    inputStream = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader((inputStream)));
                    StringBuilder sb = new StringBuilder();

                    // readLine drops the line breaks, so the reply is rebuilt as a single line
                    // before JSON parsing.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    resultString = sb.toString();

                    System.out.println("Action=Like or dislike news Response== " + resultString);

                    // A reply that is not valid JSON or has no "status" is printed and leaves
                    // getStatus null without setting failed.
                    jsonObject = new JSONObject(resultString);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                failed = true;
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progress.cancel();

            // The status match ignores case, so "True" also counts as success.
            if ("true".equalsIgnoreCase(getStatus)) {
                System.out.println("---Submitted like dislike---");
            } else if (failed) {
                // Vote "1" rolls back the liked string and any other vote the disliked one,
                // reading the current preference value rather than the cached field.
                String key = vote.equals("1") ? "strLikeData" : "disLikeData";
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putString(key, removeSavedId(appSharedPref.getString(key, ""), newsID));
                editor.commit();
                // View updates are skipped if a different article has been loaded since the vote;
                // the preference rollback above still happens.
                if (item != null && newsID.equals(item.getNews_id())) {
                    isLikeDisLikeClick = false;
                    img_DisLikeNews.setAlpha(255);
                    img_LikeNews.setAlpha(255);
                    img_LikeNews.setClickable(true);
                    img_DisLikeNews.setClickable(true);
                    img_LikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_up, null));
                    img_DisLikeNews.setImageDrawable(ResourcesCompat.getDrawable(ActivityDetailNewsForLanding.this.getResources(), R.drawable.thumbs_down, null));
                    // The labels return to likeCount and dislikeCount, which the vote handler set
                    // from the item just before voting, so the added one disappears.
                    tv_LikeNewsCount.setText(likeCount > 999 ? "999+" : "" + likeCount);
                    tv_DisLikeNewsCount.setText(dislikeCount > 999 ? "999+" : "" + dislikeCount);
                }
                toast.show(getResources().getString(R.string.No_Network), 1);
            }
            super.onPostExecute(result);
        }
    }

    /**
     * Fetches live counts with a form POST of VToken and NewsId, maps the reply to
     * CommentLikeCount with Gson and writes the counts into both item and the labels. On a
     * connection error the item's counts are set to "0" from the background thread.
     */
    protected class GetNewsLikeDataTask extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String newsID = "";

        public GetNewsLikeDataTask(String NewsID) {
            this.newsID = NewsID;
        }

        @Override
        protected void onPreExecute() {
            // The small progress bar is shown while counts load; onPostExecute hides it once the
            // result has been handled.
            pb.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));

            try {
                String url = Constant.BASE_URL + "getNewsCommentAndLikeDisLikeCount";
                System.out.println("URL: " + url);
                System.out.println("Param: " + nameValuePairs.toString());
                // A new Apache client is created for each request, and the reply is read in full
                // before the stream is closed.
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                stream.close();
                resultString = sb.toString();
                System.out.println(resultString);
            } catch (Exception e) {
                item.setThumbsUpCount("0");
                item.setThumbsDownCount("0");
                item.setComment_count("0");
                Log.e("HTTP", "Error in http connection " + e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // resultString starts as "" and is only assigned a built string, so an empty or failed
            // reply reaches Gson, which returns null for empty input and leads to the zero-count
            // branch below.
            if (resultString != null) {
                Gson gson = new Gson();
                Type itemType = new TypeToken<CommentLikeCount>() {
                }.getType();
                likeData = gson.fromJson(resultString, itemType);
                // onPostExecute already runs on the main thread, so runOnUiThread executes this
                // block at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (likeData != null) {
                            if (likeData.getResult().equalsIgnoreCase("Success")) {
                                int like = Integer.parseInt(likeData.getThumbsUpCount());
                                // If the server reports zero but this device has a saved vote, one
                                // is shown so the user's own vote stays visible, e.g. server 0
                                // with a saved like shows 1.
                                if (containsSavedId(strLikeData, item.getNews_id()) && like == 0) {
                                    like = like + 1;
                                }
                                int dislike = Integer.parseInt(likeData.getThumbsDownCount());
                                if (containsSavedId(disLikeData, item.getNews_id()) && dislike == 0) {
                                    dislike = dislike + 1;
                                }
                                // commentCount also decides where the comment icon leads: above
                                // zero it opens the list, otherwise the add-comment screen.
                                int comment = Integer.parseInt(likeData.getComment_count());
                                commentCount = comment;
                                //Set to newsItem
                                item.setThumbsUpCount("" + like);
                                item.setThumbsDownCount("" + dislike);
                                item.setComment_count("" + commentCount);

                                // set to the view
                                if (like < 999) {
                                    tv_LikeNewsCount.setText("" + like);
                                } else {
                                    tv_LikeNewsCount.setText("999+");
                                }
                                if (dislike < 999) {
                                    tv_DisLikeNewsCount.setText("" + dislike);
                                } else {
                                    tv_DisLikeNewsCount.setText("999+");
                                }
                                if (comment < 999) {
                                    tv_CommentsCount.setText("" + comment);
                                } else {
                                    tv_CommentsCount.setText("999+");
                                }
                                pb.setVisibility(View.GONE);
                            } else {
                                Log.d("LikeCommentsResult", "No Result Found/ false");
                            }
                        } else {
                            item.setThumbsUpCount("0");
                            item.setThumbsDownCount("0");
                            item.setComment_count("0");
                            pb.setVisibility(View.GONE);
                        }
                    }
                });
                // Hides the spinner even when the result is not "Success", the one path in the
                // block above that leaves it visible.
                pb.setVisibility(View.GONE);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Posts VToken, NewsId and TopCount to the related-news endpoint, maps the reply to a list of
     * RelatedNews and shows it through a new RelatedNewsAdapter. A null or empty list shows a
     * toast and the no-related-news text instead, and hides the list.
     */
    protected class GetRelatedNewsDataTask extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String newsID = "";

        public GetRelatedNewsDataTask(String NewsID) {
            this.newsID = NewsID;
        }

        @Override
        protected void onPreExecute() {
            pb.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));
            // TopCount is sent as "1" on every request.
            nameValuePairs.add(new BasicNameValuePair("TopCount", "1"));

            String url = Constant.BASE_URL + "GetRelatedNews";

            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();

                BufferedReader reader = new BufferedReader(
                        new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                stream.close();
                resultString = sb.toString();
                System.out.println(resultString);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultString != null) {
                Gson gson = new Gson();
                Type listType = new TypeToken<ArrayList<RelatedNews>>() {
                }.getType();
                // Replaces the field, so the row click listener in onCreate reads ids from this
                // newest list.
                relatedNewsArray = gson.fromJson(resultString, listType);

                if (relatedNewsArray != null && relatedNewsArray.size() > 0) {
                    RelatedNewsAdapter adapter = new RelatedNewsAdapter(ActivityDetailNewsForLanding.this, relatedNewsArray);
                    // A new adapter is set for each result, so rows from an earlier fetch do not
                    // remain.
                    listView_RelatedNews.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    pb.setVisibility(View.GONE);
                    layout_RelatedNews.setVisibility(View.VISIBLE);
                    listView_RelatedNews.setFocusable(false);
                    tv_NoRelatedNewsFound.setVisibility(View.GONE);
                    listView_RelatedNews.setVisibility(View.VISIBLE);
                } else {
                    // An empty result shows both a toast and the inline no-related-news text, and
                    // hides the list section.
                    toast.show(getResources().getString(R.string.No_related_news_found), 1);
                    pb.setVisibility(View.GONE);
                    tv_NoRelatedNewsFound.setVisibility(View.VISIBLE);
                    listView_RelatedNews.setVisibility(View.GONE);
                    layout_RelatedNews.setVisibility(View.GONE);
                }

            } else {
                pb.setVisibility(View.GONE);
            }

            super.onPostExecute(result);
        }
    }

    /**
     * Downloads the full article for a chosen related id, takes the "NewsData" object from the
     * reply and maps it to NewsItem. It has no onPreExecute; the caller shows the progress dialog,
     * and every onPostExecute path cancels it.
     */
    protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        String newsID = "";

        public GetNewsDataTask(String NewsID) {
            this.newsID = NewsID;
        }


        @Override
        protected Void doInBackground(Void... params) {
            ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
            nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));


            // The request goes to the details endpoint with the same VToken and NewsId form fields
            // as the count request.
            String url = Constant.BASE_URL + "GetNewsDetailsHTML";

            try {
                HttpClient client = new DefaultHttpClient();
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = client.execute(post);
                HttpEntity entity = response.getEntity();
                InputStream stream = entity.getContent();

                BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
                StringBuilder sb = new StringBuilder();
                String line = null;
                while ((line = reader.readLine()) != null) {
                    sb.append(line);
                }
                stream.close();
                resultString = sb.toString();
                System.out.println(resultString);
            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (resultString != null) {

                String NewData = "";
                try {
                    JSONObject json = new JSONObject(resultString);
                    // If the reply is not JSON or lacks "NewsData", NewData stays "" and Gson
                    // yields null, which leads to the no-result toast below.
                    NewData = json.getJSONObject("NewsData").toString();
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Gson gson = new Gson();
                Type newsItemType = new TypeToken<NewsItem>() {
                }.getType();
                NewsItem item1 = gson.fromJson(NewData, newsItemType);

                if (item1 != null) {

                    try {
                        progress.cancel();
                        // Swapping the item before init() and setDataToView makes the header,
                        // images, vote and tag state follow the new article.
                        item = item1;
                        init();
                        // Setting views
                        setDataToView();
                        // Night colours are reapplied because init restyles the tag chips with day
                        // colours on every call.
                        setDayNight(isBlack);

                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                } else {
                    // No news found.
                    progress.cancel();
                    // No article could be mapped from the reply, so the current article stays on
                    // screen and only a toast is shown.
                    toast.show(getResources().getString(R.string.No_result_found), 1);
                }
            } else {
                progress.cancel();
            }

            super.onPostExecute(result);
        }
    }
}
