/*
 * Shows one news item in a WebView by filling placeholders in a bundled HTML template, and offers
 * menu actions to bookmark the item, follow its provider, toggle night mode and share it. onCreate
 * reads the NewsItem extra and sets up the views and ads. The page is first built from
 * onCreateOptionsMenu, because loadPage sets the night-mode menu title and needs that item to
 * exist. onResume rebuilds the page when the night-mode preference has changed. Bookmarks are kept
 * both in the database and in a comma-terminated id string in shared preferences. Two background
 * tasks POST to the server: one hides Follow when the provider is already a default-menu tag, and
 * the other adds the provider; tag links in the page call back through WebAppInterface.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for a single news item; most state is set in onCreate and read by loadPage, the menu
 * handlers and the inner tasks.
 */
public class NewsDetailHtmlCssActivity extends AppCompatActivity {

    WebView webView;
    NetworkManager networkManager;
    CustomToast toast;
    CustomProgress progress;
    /**
     * Preferences file that holds the night-mode flag and the "Favorate" id string.
     */
    private SharedPreferences appSharedPref;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    /**
     * Night-mode state as read by the last loadPage; onResume compares it with the stored
     * preference to decide whether to rebuild the page.
     */
    boolean isBlack = false;
    MenuItem menuItem_nightmode;


    /**
     * Tags of the current item, filled by splitting its comma-separated tag string in loadPage.
     */
    List<String> TagList = new ArrayList<>();
    NewsItem newsItem = null;
    private String strTitle = "";

    private String strNewsDesc = "";
    /**
     * Bookmarked ids as one string in which each id is followed by a comma, for example "12,345,";
     * it is read again in onCreateOptionsMenu.
     */
    private String favorateData = "";
    /**
     * Id used for bookmark matching and share links; it comes from getNewsId, or from getNews_id
     * when that is empty.
     */
    String newsid = "";
    MenuItem menuItem_favorite;
    MenuItem menuItem_follow;
    private DataBaseHelper dbHelper = null;
    CustomProgress progressDialog;
    /**
     * Set to false when the provider is found among the default-menu tags; hiding the Follow item
     * is what changes the screen.
     */
    boolean show_follow = false;
    private AdView adView;

    /**
     * Configures the action bar before inflating the layout, opens and closes the database once
     * with any failure only logged, starts the ad SDK and banner, and reads the item to show. The
     * "NewsItem" extra must be present, because its id is read right away.
     */
    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>News Detail</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_html_test);

        appSharedPref = getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        favorateData = appSharedPref.getString("Favorate", "");


        try {
            dbHelper = new DataBaseHelper(this);
            dbHelper.openDataBase();
            dbHelper.close();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Load the banner ad
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        // The title taken from the intent is replaced in loadPage by the item's own title.
        strTitle = getIntent().getStringExtra("ANR_NewsTitle");
        newsItem = (NewsItem) getIntent().getSerializableExtra("NewsItem");
        newsid = newsItem.getNewsId();
        // Falls back to the second id getter so that newsid is set for items that only fill one of
        // the two fields.
        if (newsid.equalsIgnoreCase("")) {
            newsid = newsItem.getNews_id();
        }


        System.out.println("getSubmittedNews  SDSD dETAILS " + strNewsDesc);
        progressDialog = new CustomProgress(this);
        // Page loading is deferred to onCreateOptionsMenu, which calls loadPage after the menu
        // items are found.
        init();

    }


    /**
     * Finds the WebView and creates the network, toast and progress helpers that the menu handlers
     * and the page callbacks use.
     */
    public void init() {
        webView = (WebView) findViewById(R.id.htmlWebView);
        networkManager = new NetworkManager(this);
        toast = new CustomToast(this);
        progress = new CustomProgress(this);

    }


    /**
     * Reads details.htm from assets and replaces its ##...## placeholders with the stylesheet
     * link, title, date, provider link, body and tag links, then loads the result into the
     * WebView. The menu must already be inflated, because the night-mode title is set here. Any
     * exception is only printed, and the page is then left as it was.
     */
    private void loadPage() {

        try {

            // The stored preference is the source of truth; the menu handler writes it before
            // calling here, and this method writes it back unchanged.
            isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
            AssetManager assetManager = getAssets();
            InputStream in = assetManager.open("details.htm");
            int size = in.available();
            byte[] buffer = new byte[size];
            in.read(buffer);
            in.close();
            String str = "";
            str = new String(buffer);

            strTitle = newsItem.getNewsTitle();
            strNewsDesc = newsItem.getNewsText();
            if (isBlack) {

                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putBoolean(Constant.KEY_NightMode, true);
                editor.commit();
                menuItem_nightmode.setTitle("Turn nightmode off");
                // Night mode swaps in a different stylesheet from assets; the rest of the template
                // stays the same.
                str = str.replace("##CheckNightMode##", " <link rel=\"stylesheet\" href=\"file:///android_asset/includes/siteNightMode.css\" type=\"text/css\"/>");
            } else {
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putBoolean(Constant.KEY_NightMode, false);
                editor.commit();
                menuItem_nightmode.setTitle("Turn nightmode on");
                str = str.replace("##CheckNightMode##", " <link rel=\"stylesheet\" href=\"file:///android_asset/includes/site.css\" type=\"text/css\"/>");
            }

            // The title is HTML-encoded; when it is null or empty, the ##NewsHeading## placeholder
            // is left in the page.
            if (strTitle != null && !strTitle.equalsIgnoreCase("")) {
                str = str.replace("##NewsHeading##", TextUtils.htmlEncode(strTitle));
            }
            if (newsItem != null) {
                str = str.replace("##NewsDateTime##", convertDateWithTime(newsItem.getNews_date()));

                // String.valueOf turns a null provider into the text "null" instead of throwing.
                String newsProvider=String.valueOf(newsItem.getNewsProvider());
                String providerLinkText=TextUtils.htmlEncode(newsProvider)+"</a>";

                // The provider becomes a javascript: link that calls OpenTagsPage through the
                // "Android" bridge; its name is escaped for the JS string literal and separately
                // HTML-encoded for the visible text.
                str = str.replace("##NewsProvider##", "<a class=\"NewsProvider\" href=\"javascript:Android.OpenTagsPage('"+jsStringContent(newsProvider)+"');void(0);\">"+providerLinkText);

            }
            if (strNewsDesc != null && !strNewsDesc.equalsIgnoreCase("")) {
                // The body text is inserted without encoding, so any HTML markup it contains is
                // rendered.
                str = str.replace("##NewsDetailsText##", strNewsDesc);
            }
            StringBuilder stringbuilder = new StringBuilder();
            // Each comma-separated tag becomes its own link with the same escaping as the
            // provider; for "a,b" two anchors are appended one after the other.
            if (!newsItem.getNewsDataTags().equalsIgnoreCase("")) {


                String tempt[] = newsItem.getNewsDataTags().split(",");
                TagList = new ArrayList<String>(Arrays.asList(tempt));
                if (TagList != null && TagList.size() > 0) {

                    for (int i = 0; i < TagList.size(); i++) {

                        stringbuilder.append("<a class=\"TagsLinkClass\" href=\"javascript:Android.OpenTagsPage('"+jsStringContent(TagList.get(i))+"');void(0);\">");
                        stringbuilder.append(TextUtils.htmlEncode(TagList.get(i)) + "</a>");
                    }
                    str = str.replace("##NewsTags##", stringbuilder);
                }
            } else {
                str = str.replace("##NewsTags##", "");
            }


            // JavaScript must be on and the interface registered under "Android", because the tag
            // and provider links call Android.OpenTagsPage.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new WebAppInterface(this), "Android");
            System.out.println("str= " + str);
            webView.loadDataWithBaseURL("", str, "text/html", "UTF-8", "");


        } catch (Exception e) {


            e.printStackTrace();
        }


    }


    private static String jsStringContent(String value) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c >= 128 || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    /**
     * Reformats the item's timestamp from the pattern yyyy-MM-dd HH:mm:ss.SSSS into weekday, day,
     * month, year and 12-hour time in the device locale and time zone. When parsing throws
     * ParseException, the input string is returned unchanged.
     */
    public String convertDateWithTime(String inputDateTime) {
        String outPut = "";
        System.out.println("inputDateTime= " + inputDateTime);
        try {
            SimpleDateFormat inputformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
            SimpleDateFormat outputformat = new SimpleDateFormat("EEEE, dd MMM yyyy | hh:mm a", Locale.getDefault());
            outputformat.setTimeZone(TimeZone.getDefault());
            Date date = inputformat.parse(inputDateTime);
            outPut = outputformat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();

            outPut = inputDateTime;
        }

        return outPut;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.newsdetailmenu, menu);
        favorateData = appSharedPref.getString("Favorate", "");
        System.out.println("favorateData in oncreate options menu= " + favorateData);
        menuItem_favorite = menu.findItem(R.id.menu_favorite);
        menuItem_follow = menu.findItem(R.id.menu_follow);
        menuItem_nightmode = menu.findItem(R.id.menu_nightmode);
        if (networkManager.isConnectedToInternet()) {
            new GetNewsSectionList().execute();
        }
        loadPage();

        if (favorateData != null && favorateData.length() > 0) {
            System.out.println("@@ fav-- 1");

            // Wrapping the id in commas and prefixing the stored string with a comma makes only
            // whole ids match: with "12,345," and id 34, ",12,345," does not contain ",34,".
            String currentID = "," + newsid + ",";
            String currentID_space = newsid + ",";
            System.out.println("currentID= " + currentID + "  @@favorateData=" + favorateData);
            if (("," + favorateData).contains(currentID)) {
                System.out.println("@@ fav-- 2");
                menuItem_favorite.setTitle("Remove bookmark");
            } else {
                System.out.println("@@ fav-- 3");
                menuItem_favorite.setTitle("Add bookmark");
            }
        } else {
            System.out.println("@@ fav-- 4");
            menuItem_favorite.setTitle("Add bookmark");
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {


            case android.R.id.home:

                System.out.println("isblack on back pressed :" + isBlack);
                finish();
                // The custom animation must be set right after finish to replace the default exit
                // transition.
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            case R.id.menu_favorite:
                add_remove_favprites();
                break;

            case R.id.menu_follow:
                // Follow requires the "Login" value in the "verification" preferences to be "Yes";
                // any other value, including empty, opens the mobile-number verification screen
                // instead.
                SharedPreferences verificationPref = getSharedPreferences("verification", Context.MODE_PRIVATE);
                String strMobileStatus = verificationPref.getString("Login", "");
                if (strMobileStatus != null && !strMobileStatus.equalsIgnoreCase("")) {
                    if (strMobileStatus.equals("Yes")) {
                        if (networkManager.isConnectedToInternet()) {
                            new AddDefaultMenu().execute();
                        }

                    } else {
                        Intent intent = new Intent(NewsDetailHtmlCssActivity.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);

                    }

                } else {
                    Intent intent = new Intent(NewsDetailHtmlCssActivity.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }


                break;
            case R.id.menu_nightmode:
                // The current mode is inferred from the menu title; the preference is written
                // before loadPage because loadPage reads it.
                if (menuItem_nightmode.getTitle().toString().equalsIgnoreCase("Turn nightmode on")) {

                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode, true);
                    editor.commit();
                    menuItem_nightmode.setTitle("Turn nightmode off");

                    loadPage();
                } else {
                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode, false);
                    editor.commit();
                    menuItem_nightmode.setTitle("Turn nightmode on");
                    loadPage();
                }
                break;

            case R.id.menu_share:
                // The shared text is the title, then "- " and a newline, then the share URL base
                // with newsid appended.
                String share = newsItem.getNews_title() + "- " + "\n" + Constant.URL_SHARE_NEWS + newsid;
                Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.putExtra(android.content.Intent.EXTRA_TEXT, share);
                startActivity(Intent.createChooser(sendIntent, "Share with"));
                break;

            default:
                return super.onOptionsItemSelected(item);
        }


        return true;
    }


    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Called when returning to the activity
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }

        boolean isBlackNow = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
        if (isBlack != isBlackNow) {
            loadPage();
        }


    }

    /**
     * Called before the activity is destroyed
     */
    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    /**
     * Toggles the bookmark by checking the database list of ids, then updates the database, the
     * preference string, the menu title and a toast together. It also flags the favorites screen
     * to refresh when it resumes.
     */
    void add_remove_favprites() {

        ActivityMyFavFragment.refresh_on_resume = true;
        List<String> favoritList = dbHelper.getFavorateNewsIds();

        if (favoritList != null && favoritList.size() > 0) {
            System.out.println("@@ fav-- 6");
            // Membership is checked against getNews_id, while the preference string uses newsid,
            // which may come from the other getter.
            if (!favoritList.contains(newsItem.getNews_id())) {
                System.out.println("@@ fav-- 7");
                dbHelper.addFavorate(newsItem);
                menuItem_favorite.setTitle("Remove bookmark");
                toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);


                // Appends the id followed by a comma, which keeps the string in its
                // comma-terminated form that the contains test relies on.
                String tempString = favorateData + newsid + ",";

                System.out.println("tempString11= " + tempString);
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putString("Favorate", tempString);
                editor.commit();

            } else {
                System.out.println("@@ fav-- 8");

                // Removes one whole id: with "12,34," and id 34, ",12,34," becomes ",12," and
                // dropping the leading comma gives "12,".
                String tempString = ("," + favorateData).replace("," + newsid + ",", ",").substring(1);
                System.out.println("tempString12= " + tempString);
                SharedPreferences.Editor editor = appSharedPref.edit();
                editor.putString("Favorate", tempString);
                editor.commit();

                dbHelper.deleteFavorateNews(newsItem.getNews_id());

                menuItem_favorite.setTitle("Add bookmark");
                toast.show(getResources().getString(R.string.delete_favorate), Toast.LENGTH_LONG);
            }
        } else {
            System.out.println("@@ fav-- 9");

            // With an empty database list, the preference string is reset to this one id instead
            // of being appended to.
            String tempString = newsid + ",";

            System.out.println("tempString13= " + tempString);
            SharedPreferences.Editor editor = appSharedPref.edit();
            editor.putString("Favorate", tempString);
            editor.commit();

            dbHelper.addFavorate(newsItem);
            menuItem_favorite.setTitle("Remove bookmark");
            toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);
        }
    }


    /**
     * Fetches the default-menu tags from the server and hides the Follow item when one of them
     * matches the item's provider.
     */
    private class GetNewsSectionList extends AsyncTask<Void, Void, Void> {

        String resultString = "";

        @Override
        protected void onPreExecute() {


            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The form parameters are sent as they are, without URL encoding.
            String urlParameters = "Action=getdefaultmenu&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&languageId=" + Constant.LangaugeId;

            System.out.println("urlparams= " + urlParameters);

            try {

                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                // Only an HTTP 200 response body is kept; in every other case resultString stays
                // empty.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream it = conn.getInputStream();
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    try {
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    // readLine drops line breaks, so the lines are joined into one JSON string.
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    resultString = dta.toString();
                    System.out.println(" ===" + resultString);
                    } finally {
                        buff.close();
                    }
                }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Log.e("HTTP", "Error in http connection " + ex.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
                JSONObject jResult = new JSONObject(resultString);
                String status = jResult.getString("status");
                if (status.equals("true")) {

                    JSONObject jsonObjectdtData = jResult.getJSONObject("dtData");
                    JSONArray serviceDetail = jsonObjectdtData.getJSONArray("dtData");
                    for (int i = 0; i < serviceDetail.length(); i++) {
                        try {
                            JSONObject sectionsObject = new JSONObject(serviceDetail.get(i).toString());
                            // the remaining fields are read only to require them in each entry
                            sectionsObject.getString("NewsTagId");
                            String NewsTagName = sectionsObject.getString("NewsTagName");
                            sectionsObject.getString("DisplaySequence");
                            sectionsObject.getString("isProfileTag");

                            // Tag names are compared to the provider without regard to case.
                            if (NewsTagName.equalsIgnoreCase(newsItem.getNewsProvider())) {
                                show_follow = false;
                                menuItem_follow.setVisible(false);
                            }

                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }
                }

            } catch (JSONException e) {
                progressDialog.cancel();
                e.printStackTrace();
            }


            super.onPostExecute(result);
        }
    }


    /**
     * Object exposed to page JavaScript as "Android"; only methods marked with the
     * JavascriptInterface annotation can be called from the page.
     */
    public class WebAppInterface {
        Context mContext;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context c) {
            mContext = c;
        }

        /** Log a link opened from the web page */
        @JavascriptInterface
        public void OpenExternalLink(String url) {
            System.out.println("Url = " + url);
        }
        @JavascriptInterface
        public void OpenTagsPage(String TagName) {

            if(networkManager.isConnectedToInternet()) {
                System.out.println("TagName = " + TagName);
                Intent intent = new Intent(NewsDetailHtmlCssActivity.this, NavigationDrawerActivityTagSearch.class);
                intent.putExtra("tagNameTosearch", TagName);
                intent.putExtra("tagNameToForActionbarTitle", TagName);
                intent.putExtra("append_loaction_data", "false");
                startActivity(intent);
            }else{
                toast.show(getResources().getString(R.string.No_Network),Toast.LENGTH_LONG);
            }

        }

    }

    /**
     * Adds the item's provider as a followed tag on the server, showing the progress dialog for
     * the whole request.
     */
    private class AddDefaultMenu extends AsyncTask<Void, Void, Void> {

        String resultString = "";
        int position = 0;
        String tagname = "";
        String tagid = "";

        /**
         * Reads the provider when the task is created; the tag id is always "0", so the server
         * goes by the name.
         */
        public AddDefaultMenu() {

            tagname = newsItem.getNewsProvider();
            tagid = "0";

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {


            // Only the tag name is URI-encoded, so spaces or ampersands in a provider name stay
            // inside their parameter.
            String urlParameters = "Action=addprofilexdefaultmenu&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&LanguageId=" + Constant.LangaugeId + "&NewsTagId=" + tagid + "&NewsTagName=" + Uri.encode(tagname);

            System.out.println("urlParameters addprofilexdefaultmenu=" + urlParameters);

            try {

                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                try {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream it = conn.getInputStream();
                    InputStreamReader read = new InputStreamReader(it);
                    BufferedReader buff = new BufferedReader(read);
                    try {
                    StringBuilder dta = new StringBuilder();
                    String chunks;
                    while ((chunks = buff.readLine()) != null) {
                        dta.append(chunks);
                    }
                    resultString = dta.toString();
                    System.out.println(" ===" + resultString);
                    } finally {
                        buff.close();
                    }
                }
                } finally {
                    conn.disconnect();
                }
            } catch (Exception ex) {
                Log.e("HTTP", "Error in http connection " + ex.toString());

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            try {
                JSONObject jResult = new JSONObject(resultString);
                String status = jResult.getString("status");
                if (status.equals("true")) {

                    menuItem_follow.setVisible(false);
                    toast.show("You started following " + newsItem.getNewsProvider(), Toast.LENGTH_LONG);

                }

            } catch (JSONException e) {
                e.printStackTrace();

            }

            progressDialog.cancel();
            super.onPostExecute(result);
        }
    }


}
