/*
 * Lets the user search business listings on a remote service, page through the results in a list,
 * and narrow them by sort order, tag and location. Every search goes through GETMyBusiness. It
 * posts the query with the location held in static fields of ActivitySelectLocation and
 * SearchOnMap, appends the returned rows to arrBusiness and rebuilds the list adapter. The
 * location choice is saved in the PREFERENCE_LOCATION preferences and read back into those static
 * fields on every resume. The device location comes from a chain of permission check,
 * GoogleApiClient connect, settings check, fix, then reverse geocoding.
 */
package com.calrovex.dainikaikya;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.CustomAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.maps.FragmentMapDummy;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the GoogleApiClient connection and failure callback and as the fused location
 * listener, so the current-location flow started by getCurrentLocationSetUp reports back into this
 * same activity instance.
 */
public class ActivityServices extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    ListView listbusiness,autolist;
    /**
     * Static so other screens can set it. When it is true at onResume, the search is rerun from
     * page 1 and the flag is cleared again. The view-on-map link sets it to false before leaving
     * this screen.
     */
    public static boolean resume_without_changes =false;
    /**
     * Backing list for the result cards. The adapter is built over this same list object, not a
     * copy, so clearing or appending here changes what the adapter shows on its next redraw.
     */
    ArrayList<MyBusinesses> arrBusiness = new ArrayList<>();
    /**
     * Cleared by the location cancel button. While it is false, setTextToLocation builds the
     * location label from the ActivitySelectLocation names.
     */
    public static boolean isOptionmap=false;
    MyBusinesses myBusinesses;
    private NetworkManager network;
    // Search UI
    TextView tv_location,tv_selectlocation,tvcat,tvsortby;
    ImageView tv_cancel_location;
    LinearLayout ll_options,ll_location;

    LabelText labelText;
    ArrayList<String> CityNames = new ArrayList<>();
    ArrayList<String> CityIds = new ArrayList<>();
    ArrayList<String> arr_autocompletebusinessname = new ArrayList<>();
    ArrayAdapter<String> dataAdapter;
    int count=0;
    public MenuItem searchitem;
    AdapterBusinessList_FragmentSearchBusiness adapterBusinessList;
    // for pagination
    public boolean loading_More = false;
    /**
     * Row count the list must reach before the next page may be requested. It starts at one page
     * and grows by one page per load, so with itemPerPage "10" it goes 10, 20, 30. Every fresh
     * search must set it back to one page.
     */
    public int endIndex = Integer.parseInt(Constant.itemPerPage);
    /**
     * First visible row at the moment a page load was triggered. The list is scrolled back to it
     * after the adapter is rebuilt, so appending a page does not throw the user back to the top.
     */
    public int myCurrentPosition = 0;
    /**
     * Set to "true" when a tag is picked from a card's tag dialog.
     */
    public String openActionmenu = "false";
    /**
     * One-based page number sent as PageNo. Only a page-1 reply refreshes recordcount, so every
     * fresh search must reset it to 1 together with the other paging fields.
     */
    public int pageno = 1;
    Menu menu_;
    CustomAutoCompleteTextView filter;
    private ProgressDialog progressDialog;
    ImageView cancel, iv_search;
    TextView txt_noresult;
    AutocompleteGETMyBusiness autocompleteGETMyBusiness;
    // For additional filters
    NiceAutoCompleteTextView edtCityName;

    Button btSetCity;

    // for search call api parameters
    String api_searchtext = "", api_areaid = "", api_talukaid= "", api_cityid = "", api_districtid = "", api_stateid= "";
    /**
     * Total match count as text from the server's page-1 reply, or "0" when page 1 has no rows.
     * Later pages leave it alone, so the count in the title stays steady while paging.
     */
    String recordcount = "0";
    /**
     * Sort key and direction sent as Sortby and SortOrder. The sort dialog maps "3" to recently
     * added, "1" to likes and "2" to rating, and "1" to descending, "2" to ascending. The defaults
     * give recently added, descending.
     */
    String sortby="3",sortorder = "1";
    /**
     * Reset to empty on every page-1 reply. When it is non-empty the title shows the plain search
     * label and the count moves to an other-results subtitle.
     */
    String resultnotfound_searchtext="";
    /**
     * Holds the saved location choice under the keys written by addDataToPref and read by
     * setLocationText. Clearing it makes the next resume show no location at all.
     */
    SharedPreferences preferences_loc;
    SharedPreferences.Editor editor_pref;
    /**
     * Copied from the verification preferences in onCreate. Only the value "Yes" shows the
     * shortlist and request-call buttons on paid listings.
     */
    String isLogin = "";
    /**
     * Configures the action bar, loads the saved city and login state, resets shared shortlist
     * flags in Constant, wires the views and starts the first search. initUI must run before the
     * first GETMyBusiness, because that task's onPreExecute uses progressDialog and filter, which
     * initUI creates.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // use action bar
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is first set as white HTML text; it is replaced by the plain localized label
        // further down, and GETMyBusiness later sets it again through setActionbartitle.
        Spanned text = Html.fromHtml("<font color='#ffffff'>" +"Search"+ "</font>");
        getSupportActionBar().setTitle(text);

        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        setContentView(R.layout.activity_services);

        preferences_loc = getSharedPreferences("PREFERENCE_LOCATION", Context.MODE_PRIVATE);
        editor_pref = preferences_loc.edit();

        labelText = new LabelText(ActivityServices.this);

        System.out.println("FragmentSearchBusiness oncreate view");
        SharedPreferences verification = getSharedPreferences("verification", Context.MODE_PRIVATE);
        // A missing CITYID falls back to "0" and a missing name to empty, the same values the
        // request code uses to mean that nothing is selected.
        Constant.CITYID = verification.getString("CITYID", "0");
        Constant.CITYNAME = verification.getString("CITYNAME", "");
        isLogin = verification.getString("Login", "");

        System.out.println("Constant.SearchText 7= " + Constant.SearchText);
        // These shared values are reset every time the screen is created, so flags left in
        // Constant by an earlier visit do not carry into this one.
        Constant.positionToUpdate = -1;
        Constant.isShortlisted = "";
        Constant.isCalBack = "";
        Constant.isCHanesmadeShortlistCall = false;
        initUI();
        System.out.println("Constant.SearchText 8= " + Constant.SearchText);
        network = new NetworkManager(ActivityServices.this);
        getSupportActionBar().setTitle(labelText.getLabel("#SearchServicesBusiness#"));
        getSupportActionBar().setSubtitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first search uses whatever Constant.SearchText already holds. Because onPreExecute
        // writes that text back into filter, the box shows the previous query when the screen
        // opens.
        new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
    }

    /**
     * Looks up views, applies localized labels and attaches every listener. Each listener that
     * starts a new search repeats the same reset of arrBusiness, loading_More, myCurrentPosition,
     * endIndex and pageno. A new search path must do the same, or the request asks for a later
     * page and its rows are appended to stale ones.
     */
    void initUI() {
        autolist = (ListView) findViewById(R.id.autolist);

        cancel = (ImageView) findViewById(R.id.cancel);
        iv_search = (ImageView) findViewById(R.id.iv_search);

        filter = (CustomAutoCompleteTextView) findViewById(R.id.filter);
        filter.setHint(labelText.getLabel("#SearchProductService#"));

        // Search UI
        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_selectlocation = (TextView) findViewById(R.id.tv_selectlocation);
        tvcat = (TextView) findViewById(R.id.tvcat);
        tvsortby = (TextView) findViewById(R.id.tvsortby);
        tv_cancel_location = (ImageView)findViewById(R.id.tv_cancel_location);
        ll_location = (LinearLayout)findViewById(R.id.ll_location) ;
        ll_options = (LinearLayout)findViewById(R.id.ll_options);
        // An alpha of 240 out of 255 leaves the options bar slightly translucent over the content
        // behind it.
        ll_options.getBackground().setAlpha(240);
        tvsortby.setText(labelText.getLabel("#SortBy#"));
        tvcat.setText(labelText.getLabel("#SelectCategory#"));
        tv_selectlocation.setText(labelText.getLabel("#SelectLocation#"));

        // Both location labels open the same two-choice dialog. The current box text is saved
        // first, so the query survives the trip to another screen and is put back into the box in
        // onResume.
        tv_selectlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.SearchText = filter.getText().toString();
                final CharSequence[] items = {labelText.getLabel("#SetCurrentLocation#"), labelText.getLabel("#SetManually#")};

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityServices.this);
                builder.setTitle(labelText.getLabel("#SelectLocation#"));
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {

                        // Item 0 starts the permission and GoogleApiClient chain that ends in
                        // getLocation. Item 1 opens the manual picker, whose choice is read back
                        // from preferences in onResume.
                        switch(item){
                            case 0:

                                getCurrentLocationSetUp();
                                break;

                            case 1:

                                Intent intent = new Intent(ActivityServices.this, ActivitySelectLocation.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                break;
                        }

                    }
                });
                builder.show();
            }
        });

        tvcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityServices.this, ActivityCategoryExpandableOptionMenu.class);
                startActivity(intent);
            }
        });

        // Builds the sort dialog each time it is opened, preselects the buttons that match sortby
        // and sortorder, and on Apply reruns the search from page 1 with the new order.
        tvsortby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final Dialog dialog_Status = new Dialog(ActivityServices.this, R.style.Theme_Dialog);
                dialog_Status.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_Status.setContentView(R.layout.dialog_filter_search_business);

                TextView tv_title = ((TextView) dialog_Status.findViewById(R.id.tv_title));
                tv_title.setText(labelText.getLabel("#SortBy#"));

                final RadioButton rb_recentlyadded = ((RadioButton) dialog_Status.findViewById(R.id.rb_recentlyadded));
                final RadioButton rb_likes = ((RadioButton) dialog_Status.findViewById(R.id.rb_likes));
                final RadioButton rb_rating = ((RadioButton) dialog_Status.findViewById(R.id.rb_rating));
                final RadioButton rb_descending = ((RadioButton) dialog_Status.findViewById(R.id.rb_descending));
                final RadioButton rb_ascending = ((RadioButton) dialog_Status.findViewById(R.id.rb_ascending));
                Button rb_applybutton = (Button) dialog_Status.findViewById(R.id.bt_apply);

                ImageView cancel = (ImageView) dialog_Status.findViewById(R.id.iv_cancel_dialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog_Status.dismiss();
                    }
                });

                rb_recentlyadded.setText(labelText.getLabel("#RecentlyAdded#"));
                rb_likes.setText(labelText.getLabel("#Likes#"));
                rb_rating.setText(labelText.getLabel("#Ratings#"));
                rb_descending.setText(labelText.getLabel("#Desc#"));
                rb_ascending.setText(labelText.getLabel("#Asc#"));
                rb_applybutton.setText(labelText.getLabel("#Apply#"));

                // Add default filter option
                switch (sortby) {

                    case "3":
                        rb_recentlyadded.setChecked(true);
                        break;

                    case "1":
                        rb_likes.setChecked(true);
                        break;

                    case "2":
                        rb_rating.setChecked(true);
                        break;
                }
                switch (sortorder) {

                    case "1":
                        rb_descending.setChecked(true);
                        break;

                    case "2":
                        rb_ascending.setChecked(true);
                        break;
                }

                rb_applybutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Each checked button overwrites the value in turn; with rating and
                        // descending checked, the next request sends Sortby=2 and SortOrder=1.
                        if (rb_recentlyadded.isChecked()) sortby = "3";
                        if (rb_likes.isChecked()) sortby = "1";
                        if (rb_rating.isChecked()) sortby = "2";
                        if (rb_descending.isChecked()) sortorder = "1";
                        if (rb_ascending.isChecked()) sortorder = "2";

                        // Offline, the new sort values are still kept and used by the next search
                        // that runs, but no request is sent now and the list keeps its old order.
                        if (network.isConnectedToInternet()) {
                            if (arrBusiness != null) arrBusiness.clear();
                            loading_More = false;
                            myCurrentPosition = 0;
                            endIndex = Integer.parseInt(Constant.itemPerPage);
                            pageno = 1;
                            new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
                        } else
                            Toast.makeText(ActivityServices.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                        dialog_Status.dismiss();
                    }
                });

                dialog_Status.show();
            }
        });

        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Constant.SearchText = filter.getText().toString();
                final CharSequence[] items = {labelText.getLabel("#SetCurrentLocation#"), labelText.getLabel("#SetManually#")};

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityServices.this);
                builder.setTitle(labelText.getLabel("#SelectLocation#"));
                builder.setItems(items, new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int item) {

                        switch(item){
                            case 0:

                                getCurrentLocationSetUp();
                                break;

                            case 1:

                                Intent intent = new Intent(ActivityServices.this, ActivitySelectLocation.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                break;
                        }

                    }
                });
                builder.show();
            }
        });

        // Search box listener
        filter.addTextChangedListener(new TextWatcher() {
            // Runs before each edit and receives the old text, so typing a third letter after "ab"
            // requests suggestions for "ab". Old text of one character or less sends nothing. A
            // running suggestion task is cancelled first; a cancelled AsyncTask skips
            // onPostExecute, so an older reply does not fill the dropdown.
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (s.length() > 1) {
                    if (network.isConnectedToInternet()) {
                        if (autocompleteGETMyBusiness != null) autocompleteGETMyBusiness.cancel(true);
                        autocompleteGETMyBusiness = new AutocompleteGETMyBusiness(s.toString());
                        autocompleteGETMyBusiness.execute();
                    } else
                        Toast.makeText(ActivityServices.this, "No internet connection", Toast.LENGTH_LONG).show();
                }
            }

            // Shows the clear button only while the box holds some text.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.toString().equalsIgnoreCase("") || filter.getText().equals(""))
                    cancel.setVisibility(View.GONE);
                else
                    cancel.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Hides the keyboard, then starts a fresh page-1 search for the typed text and hides the
        // autolist view.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(iv_search.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                if (!filter.getText().equals("")) {
                    Constant.SearchText = filter.getText().toString();
                    filter.clearFocus();
                    if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null)
                        arr_autocompletebusinessname.clear();
                    if (arrBusiness != null) arrBusiness.clear();
                    loading_More = false;
                    myCurrentPosition = 0;
                    endIndex = Integer.parseInt(Constant.itemPerPage);
                    pageno = 1;

                    new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
                    autolist.setVisibility(View.GONE);
                }
            }
        });

        // A picked suggestion has already replaced the box text, so the page-1 search below runs
        // for the chosen tag.
        filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // do keyboard hide here
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(filter.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                Constant.SearchText = filter.getText().toString();
                filter.dismissDropDown();
                filter.clearFocus();
                if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null)
                    arr_autocompletebusinessname.clear();
                if (arrBusiness != null) arrBusiness.clear();
                loading_More = false;
                myCurrentPosition = 0;
                endIndex = Integer.parseInt(Constant.itemPerPage);
                pageno = 1;
                new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
                autolist.setVisibility(View.GONE);
            }
        });

        System.out.println("Constant.SearchText 9= " + Constant.SearchText);
        listbusiness = (ListView) findViewById(R.id.listbusiness);
        progressDialog = new ProgressDialog(ActivityServices.this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        // The dialog cannot be dismissed with Back; only GETMyBusiness.onPostExecute closes it,
        // which it does whether or not the reply parsed.
        progressDialog.setCancelable(false);
        txt_noresult = (TextView) findViewById(R.id.txt_noresult);
        txt_noresult.setText(labelText.getLabel("#NoResultFound#"));

        // Opens the detail screen for the tapped row, passing the whole MyBusinesses object and a
        // marker that the screen was reached from search.
        listbusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                System.out.println("getIsPaid== " + arrBusiness.get(position).getIsPaid().toString());
                autolist.setVisibility(View.GONE);
                Constant.SearchText = filter.getText().toString();

                Intent intent = new Intent(ActivityServices.this, ActivityBusinessName.class);
                intent.putExtra("myBusiness", arrBusiness.get(position));
                intent.putExtra("FromSearchBusiness", "true");
                startActivity(intent);
            }
        });

        listbusiness.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            // Loads the next page when the last row reaches the screen. With itemPerPage "10",
            // after page 1 the total is 10 and endIndex is 10. At the bottom, 10 < 10 is false, so
            // endIndex becomes 20, pageno becomes 2 and a request goes out. If page 2 brings only
            // 5 rows, the total is 15, 15 < 20, and no more pages are asked for.
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                int lastInScreen = firstVisibleItem + visibleItemCount;

                if (lastInScreen == 0) {
                    if (totalItemCount == 0) {
                        System.out.println("Constant.SearchText 11= " + Constant.SearchText);
                    } else {
                        System.out.println("Constant.SearchText 10= " + Constant.SearchText);
                    }
                } else {

                    if ((lastInScreen == totalItemCount)) {
                        // loading_More is true while a request is running, which stops repeated
                        // scroll callbacks from sending the same page twice.
                        if (loading_More) {
                        } else {
                            if (totalItemCount < endIndex) {
                            } else {
                                // Remembered so that the rebuilt adapter can be scrolled back to
                                // this row after the new page arrives.
                                myCurrentPosition = listbusiness.getFirstVisiblePosition();
                                endIndex += Integer.parseInt(Constant.itemPerPage);
                                pageno++;
                                new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
                            }
                        }
                    }
                }
            }
        });

        // Clears the box and reloads page 1 with empty text. isClear true makes an empty reply
        // hide the no-result text. Nothing happens offline or when the box is already empty.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cancel.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
                if (network.isConnectedToInternet()) {
                    Constant.SearchText = filter.getText().toString();
                    if (!Constant.SearchText.equalsIgnoreCase("")) {
                        Constant.SearchText = "";
                        filter.setText("",true);
                        cancel.setVisibility(View.GONE);
                        if (arrBusiness != null) arrBusiness.clear();
                        loading_More = false;
                        myCurrentPosition = 0;
                        endIndex = Integer.parseInt(Constant.itemPerPage);
                        pageno = 1;
                        new GETMyBusiness(Constant.SearchText, Constant.CITYID, true).execute();
                        autolist.setVisibility(View.GONE);
                        arr_autocompletebusinessname.clear();
                    }
                }
            }
        });

        // Drops the location filter. Every ActivitySelectLocation id goes back to "0" and every
        // name to empty, the search reruns, and the stored preferences are cleared so onResume
        // does not restore the old location.
        tv_cancel_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (network.isConnectedToInternet()) {

                    isOptionmap = false;
                    tv_cancel_location.setVisibility(View.GONE);
                    tv_location.setText(labelText.getLabel("#SelectLocation#"));
                    ActivitySelectLocation.selected_city_id = "0";
                    ActivitySelectLocation.selected_city_name = "";
                    ActivitySelectLocation.selected_address_id="0";

                    ActivitySelectLocation.selected_area_id = "0";
                    ActivitySelectLocation.selected_area_name = "";

                    ActivitySelectLocation.autocomplete_or_dropdown = 0;

                    ActivitySelectLocation.selected_state_id = "0";
                    ActivitySelectLocation.selected_state_name = "";

                    ActivitySelectLocation.selected_district_id = "0";
                    ActivitySelectLocation.selected_district_name = "";

                    ActivitySelectLocation.selected_taluka_id = "0";
                    ActivitySelectLocation.selected_taluka_name = "";
                    SearchOnMap.latitude = 0;
                    SearchOnMap.longitude = 0;
                    Constant.SearchText = filter.getText().toString();
                    if (arrBusiness != null) arrBusiness.clear();
                    loading_More = false;
                    myCurrentPosition = 0;
                    endIndex = Integer.parseInt(Constant.itemPerPage);
                    pageno = 1;
                    new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();
                    autolist.setVisibility(View.GONE);
                    arr_autocompletebusinessname.clear();
                    editor_pref.clear();
                    editor_pref.commit();
                }
            }
        });
        System.out.println("Constant.SearchText 11= " + Constant.SearchText);
    }

    /**
     * Fetches city suggestions for SearchText and fills edtCityName's dropdown with the names.
     * CityIds is filled in the same order, so index i of CityNames and CityIds describes one city.
     * A city id that repeats in the reply is added only once.
     */
    public class GETCityAutoComplete extends AsyncTask<Void, Void, Void> {
        String getStatus, SearchText;
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject data = null;

        public GETCityAutoComplete(String SearchText) {
            this.SearchText = SearchText;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            // The search text is percent-encoded because it is placed inside a form-encoded body
            // where & and = would otherwise split it.
            String urlParameters = "Action=getcityautocompletelocation" + "" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&SearchText=" + Uri.encode(SearchText);
            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // writeBytes sends only the low byte of each char, so the body must be ASCII.
                // Encoding the search text turns non-ASCII letters into ASCII percent escapes that
                // survive this.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                // Any HTTP status other than 200, or any exception, leaves getStatus null, and
                // onPostExecute then changes nothing.
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("Get city autocomplete==>" + text);
                    jsonObject = new JSONObject(text);
                    getStatus = jsonObject.getString("status");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // Parsing runs on the main thread here because it replaces the dropdown adapter; the
            // background step only stores the reply object.
            if (getStatus != null){
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {

                            CityNames.clear();
                            CityIds.clear();
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobject = new JSONObject(jsonArray.get(i).toString());

                                    String CityName = jsonobject.getString("CityName");
                                    String CityId = jsonobject.getString("CityId");

                                    if (!CityIds.contains(CityId)) {
                                        CityIds.add(CityId);
                                        CityNames.add(CityName);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(ActivityServices.this, android.R.layout.simple_spinner_dropdown_item, CityNames);
                            edtCityName.setAdapter(dataAdapter);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }

        }
    }

    /**
     * Runs one page of the business search. onPreExecute shows the progress dialog and mirrors the
     * text into filter and Constant.SearchText. doInBackground posts the query with the shared
     * location and sort fields. onPostExecute sets the title, appends rows and rebuilds the
     * adapter. Callers reset the paging fields before a fresh search; the task itself only reads
     * pageno.
     */
    public class GETMyBusiness extends AsyncTask<Void, Void, Void> {
        String getStatus = "", SearchText = "", City_ID = "";
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject data = null;
        /**
         * Row values are fields of the task, not locals, so they carry over between loop
         * iterations in onPostExecute. An optional key missing from a row leaves the value read
         * from the previous row, or the initial value for the first row.
         */
        String BusinessId = "", BusinessName = "", ContactNo1 = "", ContactNo2 = "", Email = "",
                BusinessTypeId = "", StateId = "", StateName = "", CityId = "", CityName = "",
                AreaId = "", AreaName = "", BusinessAddress = "", Pincode = "", landmark = "",
                Latitude = "", Longitude = "", CreatedDate = "", CreatedBy = "", CreatedByName = "",
                UpdatedBy = "", UpdatedByName = "", Owner = "", PhotoCount = "", Website = "", DefaultImageId = "",
                ThumbImageName = "", OriginalImageName = "", MobileMidImageName = "", WebMidImageName = "",
                BusinessStatus = "", CountryId = "", CountryName = "", BusinessImages = "", BusinessTags = "",isPaid="",
                SubscriptionEndDate = "", isFreeMember = "", AvgRating = "", RatingCount = "",TotalRates = "",
                BusinessSerialNumber = "", ThumbUpCount = "", ThumbDownCount = "";
        String isAdmin = "false";
        String isOwner = "false";
        String PaymentOption = "",BusinessCategoryId = "",OtherLink1 = "",OtherLink2 = "",BusinessCategoryName = "",GSTNO="";
        String DistrictId = "",DistrictName = "",TalukaId = "",TalukaName = "",ProductCount = "",Searchtextbefore_encode = "";
        String VisitCount = "";
        String isShortlisted = "";
        String RequestACallId = "";
        /**
         * True only for the reload started by the clear button. It makes an empty result show a
         * blank screen instead of the no-result text.
         */
        boolean isClear = false;
        public GETMyBusiness(String SearchText, String City_ID, boolean isClear) {
            this.SearchText = SearchText;
            this.City_ID = City_ID;
            this.isClear = isClear;
        }

        @Override
        protected void onPreExecute() {
              progressDialog.show();
            // The raw text is kept before encoding because filter and Constant.SearchText must
            // hold the readable form, not the escaped one.
            Searchtextbefore_encode = this.SearchText;
            try {
                filter.setText(this.SearchText);

                Constant.SearchText = this.SearchText;
                this.SearchText = URLEncoder.encode(this.SearchText, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The body uses Uri.encode of the raw text, so a space becomes %20 and non-ASCII
            // letters become UTF-8 percent escapes.
            this.SearchText = Uri.encode(Searchtextbefore_encode);

            // Blank area, taluka, district and city ids are sent as "0", the value the request
            // uses when nothing is selected.
            if (ActivitySelectLocation.selected_area_id.equalsIgnoreCase(""))
                ActivitySelectLocation.selected_area_id = "0";
            if (ActivitySelectLocation.selected_taluka_id.equalsIgnoreCase(""))
                ActivitySelectLocation.selected_taluka_id = "0";
            if (ActivitySelectLocation.selected_district_id.equalsIgnoreCase(""))
                ActivitySelectLocation.selected_district_id = "0";
            if (ActivitySelectLocation.selected_city_id.equalsIgnoreCase(""))
                ActivitySelectLocation.selected_city_id = "0";
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Raised when the background work starts and lowered at the end of onPostExecute;
            // onScroll reads it to avoid overlapping page requests.
            loading_More = true;
            String url = Constant.BASE_URL;

            // All location filters travel together: the ActivitySelectLocation ids and the
            // SearchOnMap latitude, longitude and radius, with the sort fields in between. Every
            // request carries all of them, whether or not a location was chosen.
            String urlParameters = "Action=loadmoresearchbusiness"
                    + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&ItemPerPage=" + Constant.itemPerPage
                    + "&PageNo=" + pageno
                    + "&SearchText=" + this.SearchText
                    + "&CityId=" + ActivitySelectLocation.selected_city_id
                    + "&Sortby=" + sortby
                    + "&SortOrder=" + sortorder
                    + "&StateId=" + ActivitySelectLocation.selected_state_id
                    + "&AreaId=" + ActivitySelectLocation.selected_area_id
                    + "&Latitude=" + SearchOnMap.latitude
                    + "&Longitude=" + SearchOnMap.longitude
                    + "&Kilometer=" + SearchOnMap.Km
                    + "&TalukaId=" + ActivitySelectLocation.selected_taluka_id
                    + "&DistrictId=" + ActivitySelectLocation.selected_district_id;

            System.out.println("loadmoresearchbusiness urlParameters = " + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("loadmoresearchbusiness Response == " + text);
                    jsonObject = new JSONObject(text);
                    getStatus = jsonObject.getString("status");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {


            // getStatus starts as an empty string, so a failed request skips all parsing but still
            // reaches the dialog close and loading_More reset at the end.
            if (getStatus != null){
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");

                            api_searchtext = jsonObject.getString("SearchText");
                            api_stateid = jsonObject.getString("StateId");
                            api_districtid = jsonObject.getString("DistrictId");
                            api_talukaid = jsonObject.getString("TalukaId");
                            api_areaid = jsonObject.getString("AreaId");
                            api_cityid = jsonObject.getString("CityId");

                            jsonArray = data.getJSONArray("dtData");

                            // Only page 1 sets the total. An empty first page forces "0" even if
                            // the server sends a different recordcount.
                            if (pageno == 1) {

                                if (jsonArray.length() == 0)
                                    recordcount = "0";
                                else
                                    recordcount = jsonObject.getString("recordcount");
                                resultnotfound_searchtext = "";
                            }

                            System.out.println("recordcount== " + recordcount);
                            // Chooses the title. A count of "0" shows the plain search label with
                            // no subtitle. A non-empty resultnotfound_searchtext keeps that label
                            // and adds an other-results subtitle. Otherwise the title becomes the
                            // results label with the count, e.g. recordcount "25" gives the
                            // #ResultsFound# text followed by " (25)".
                            if (recordcount.equalsIgnoreCase("0")) {
                                System.out.println("recordcount== condition1 == " + recordcount);
                                ActivityServices.this.getSupportActionBar().setTitle(labelText.getLabel("#SearchServicesBusiness#"));
                                ActivityServices.this.getSupportActionBar().setSubtitle("");
                                setActionbartitle(labelText.getLabel("#SearchServicesBusiness#"));

                            }else if (!resultnotfound_searchtext.equalsIgnoreCase("")){
                                System.out.println("recordcount== condition2 == " + recordcount);

                                setActionbartitle(labelText.getLabel("#SearchServicesBusiness#"));

                                ActivityServices.this.getSupportActionBar().setTitle(labelText.getLabel("#SearchServicesBusiness#"));
                                ActivityServices.this.getSupportActionBar().setSubtitle(labelText.getLabel("#Other#") + " "
                                        + labelText.getLabel("#ResultsFound#") + " (" + recordcount + ")");
                            } else {
                                System.out.println("recordcount== condition3 == " + recordcount);
                                ActivityServices.this.getSupportActionBar().setTitle(labelText.getLabel("#ResultsFound#") + " (" + recordcount + ")");
                                ActivityServices.this.getSupportActionBar().setSubtitle("");

                                setActionbartitle(labelText.getLabel("#ResultsFound#") + " (" + recordcount + ")");
                            }
                            // Each row is read with getString for the required keys, which throw
                            // when a key is absent, and with has() checks for the optional ones,
                            // then wrapped in a MyBusinesses. The first four constructor arguments
                            // are always empty strings here.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject obj;
                                try {
                                    String json = jsonArray.get(i).toString();
                                    obj = new JSONObject(json);
                                    AreaId = obj.getString("AreaId");
                                    AreaName = obj.getString("AreaName");
                                    BusinessAddress = obj.getString("BusinessAddress");
                                    BusinessId = obj.getString("BusinessId");
                                    BusinessName = obj.getString("BusinessName");
                                    BusinessStatus = obj.getString("BusinessStatus");
                                    BusinessTypeId = obj.getString("BusinessTypeId");
                                    CityId = obj.getString("CityId");
                                    CityName = obj.getString("CityName");
                                    ContactNo1 = obj.getString("ContactNo1");
                                    ContactNo2 = obj.getString("ContactNo2");
                                    CountryId = obj.getString("CountryId");
                                    CountryName = obj.getString("CountryName");
                                    CreatedBy = obj.getString("CreatedBy");
                                    CreatedByName = obj.getString("CreatedByName");
                                    CreatedDate = obj.getString("CreatedDate");
                                    DefaultImageId = obj.getString("DefaultImageId");
                                    Email = obj.getString("Email");
                                    landmark = obj.getString("landmark");
                                    Latitude = obj.getString("Latitude");
                                    Longitude = obj.getString("Longitude");
                                    MobileMidImageName = obj.getString("MobileMidImageName");
                                    OriginalImageName = obj.getString("OriginalImageName");
                                    Owner = obj.getString("Owner");
                                    PhotoCount = obj.getString("PhotoCount");
                                    Pincode = obj.getString("Pincode");
                                    StateId = obj.getString("StateId");
                                    StateName = obj.getString("StateName");
                                    ThumbImageName = obj.getString("ThumbImageName");
                                    UpdatedBy = obj.getString("UpdatedBy");
                                    UpdatedByName = obj.getString("UpdatedByName");
                                    WebMidImageName = obj.getString("WebMidImageName");
                                    Website = obj.getString("Website");
                                    AvgRating = obj.getString("AvgRating");
                                    RatingCount = obj.getString("RatingCount");
                                    TotalRates = obj.getString("TotalRates");
                                    BusinessSerialNumber = obj.getString("BusinessSerialNumber");
                                    ThumbUpCount = obj.getString("ThumbUpCount");
                                    ThumbDownCount = obj.getString("ThumbDownCount");
                                    if (obj.has("isPaid")) {
                                        isPaid = obj.getString("isPaid");
                                    }
                                    if (obj.has("BusinessImages")) {
                                        BusinessImages = obj.getString("BusinessImages");
                                    }
                                    if (obj.has("BusinessTags")) {
                                        BusinessTags = obj.getString("BusinessTags");
                                    }

                                    if (obj.has("isAdmin"))
                                        isAdmin = obj.getString("isAdmin");
                                    if (obj.has("isOwner"))
                                        isOwner = obj.getString("isOwner");

                                    if (obj.has("PaymentOption")) {
                                        PaymentOption = obj.getString("PaymentOption");
                                    }
                                    if (obj.has("BusinessCategoryId")) {
                                        BusinessCategoryId = obj.getString("BusinessCategoryId");
                                    }
                                    if (obj.has("OtherLink1")) {
                                        OtherLink1 = obj.getString("OtherLink1");
                                    }
                                    if (obj.has("OtherLink2")) {
                                        OtherLink2 = obj.getString("OtherLink2");
                                    }
                                    if (obj.has("BusinessCategoryName")) {
                                        BusinessCategoryName = obj.getString("BusinessCategoryName");
                                    }
                                    if (obj.has("GSTNO")) {
                                        GSTNO = obj.getString("GSTNO");
                                    }

                                    if (obj.has("DistrictCountyId")) {
                                        DistrictId = obj.getString("DistrictCountyId");
                                    }
                                    if (obj.has("DistrictCountyName")) {
                                        DistrictName = obj.getString("DistrictCountyName");
                                    }
                                    if (obj.has("SubDistrictCountyId")) {
                                        TalukaId = obj.getString("SubDistrictCountyId");
                                    }
                                    if (obj.has("SubDistrictCountyName")) {
                                        TalukaName = obj.getString("SubDistrictCountyName");
                                    }
                                    if (obj.has("ProductCount")) {
                                        ProductCount = obj.getString("ProductCount");
                                    }
                                    if (obj.has("VisitCount")) {
                                        VisitCount = obj.getString("VisitCount");
                                    }
                                    if (obj.has("isShortlisted")) {
                                        isShortlisted = obj.getString("isShortlisted");
                                    }
                                    if (obj.has("RequestACallId")) {
                                        RequestACallId = obj.getString("RequestACallId");
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                myBusinesses = new MyBusinesses("", "", "", "", AreaId, AreaName, BusinessAddress, BusinessId,
                                        BusinessName, BusinessStatus, BusinessTypeId, CityId, CityName, ContactNo1, ContactNo2,
                                        CountryId, CountryName, CreatedBy, CreatedByName, CreatedDate, DefaultImageId, Email,
                                        landmark, Latitude, Longitude, MobileMidImageName, OriginalImageName, Owner, PhotoCount,
                                        Pincode, StateId, StateName, ThumbImageName, UpdatedBy, UpdatedByName, WebMidImageName,
                                        Website, BusinessImages, BusinessTags, isPaid, SubscriptionEndDate, isFreeMember,
                                        AvgRating, RatingCount, TotalRates, BusinessSerialNumber, ThumbUpCount, ThumbDownCount,
                                        isAdmin,isOwner,PaymentOption,BusinessCategoryId,OtherLink1,OtherLink2,BusinessCategoryName,GSTNO,
                                        DistrictId,DistrictName,TalukaId,TalukaName,ProductCount,VisitCount,isShortlisted,RequestACallId);
                                // With itemPerPage "10", a row at index 10, the eleventh in the
                                // reply, is not added; rows 0 to 9 are.
                                if (i != (Integer.parseInt(Constant.itemPerPage))) {
                                    arrBusiness.add(myBusinesses);
                                }
                            }
                            // A new adapter is built over arrBusiness for every page, which resets
                            // the scroll to the top; setSelection then brings back the row that
                            // onScroll remembered.
                            adapterBusinessList = new AdapterBusinessList_FragmentSearchBusiness(arrBusiness, ActivityServices.this);
                            listbusiness.setAdapter(adapterBusinessList);
                            listbusiness.setSelection(myCurrentPosition);
                            // An empty list after a clear shows nothing, and after any other
                            // search shows the no-result text. In both cases the list view itself
                            // is hidden.
                            if (arrBusiness.size() == 0) {
                                if (isClear) {
                                    txt_noresult.setVisibility(View.GONE);

                                } else {
                                    txt_noresult.setVisibility(View.VISIBLE);
                                }
                                listbusiness.setVisibility(View.GONE);
                            } else {
                                txt_noresult.setVisibility(View.GONE);
                                listbusiness.setVisibility(View.VISIBLE);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            // Runs whether or not the reply parsed, so the progress dialog always closes and
            // scrolling can request pages again.
            progressDialog.cancel();
            loading_More = false;
        }
    }

    /**
     * Fetches tag suggestions for the search box and puts the distinct TagName values into
     * arr_autocompletebusinessname. The dropdown adapter is replaced only when at least one tag
     * came back.
     */
    class AutocompleteGETMyBusiness extends AsyncTask<Void, Void, Void> {
        String getStatus, SearchText;
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject data = null;

        public AutocompleteGETMyBusiness(String searchtext) {

            this.SearchText = searchtext;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=gettagsearchcombined" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&SearchText=" + Uri.encode(SearchText);
            System.out.println("professionautocomplete urlParameters -->" + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("getcitylistforstate Response ==>" + text);
                    jsonObject = new JSONObject(text);
                    getStatus = jsonObject.getString("status");

                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The shared suggestion list is emptied on the main thread when the reply is handled,
            // before any new names are added.
            if (arr_autocompletebusinessname != null) arr_autocompletebusinessname.clear();
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");

                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobject = new JSONObject(jsonArray.get(i).toString());
                                    String tagname = jsonobject.getString("TagName");
                                    // A tag name that repeats in the reply is added only once,
                                    // keeping the order in which names first appear.
                                    if (!arr_autocompletebusinessname.contains(tagname)) {
                                        arr_autocompletebusinessname.add(tagname);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            if (arr_autocompletebusinessname.size() > 0) {
                                dataAdapter = new ArrayAdapter<String>(ActivityServices.this, android.R.layout.simple_spinner_dropdown_item, arr_autocompletebusinessname);
                                filter.setAdapter(dataAdapter);
                                dataAdapter.notifyDataSetChanged();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    /**
     * Renders one card per MyBusinesses entry. It holds the same list object as the activity, so
     * clears and appends made by GETMyBusiness or by the tag dialog show up on the next redraw.
     * Images load through the shared ImageLoader with memory and disk caching and RGB_565 bitmaps.
     */
    class AdapterBusinessList_FragmentSearchBusiness extends BaseAdapter {
        ArrayList<MyBusinesses> arrBusiness = new ArrayList<>();
        Context context;
        LayoutInflater inflater;
        private DisplayImageOptions options;
        /**
         * Gathers the views of one card. A new Holder is made on every getView call and is never
         * attached to the view as a tag.
         */
        class Holder {
            TextView tv_address;
            TextView txt_contactname;
            TextView tv_contactno;
            TextView tv_businesName;
            TextView tvcount;
            TextView tv_listingid;
            ImageView ImgView_BusinessImg;
            TextView tv_email;
            TextView tvwebsite;
            TextView tv_likes;
            ScaleRatingBar simpleRatingBar;
            TextView tv_review;
            PredicateLayout lltags;
            TextView tv_viweonmap;
            TextView tvcategory;
            TextView tvcategory_value;
            TextView txtView_headercontactperson;
            ImageView iv_verified,iv_edit,iv_shortlist,iv_requestcall;
            CardView cardView;
            LinearLayout llParentlayout;
            TextView tvlistingid;
            TextView txt_viewcontactdetails;
            LinearLayout ll_total_products,ll_contact;
            TextView tvtotalproducts,tvtotalproducts_value;
            TextView tvotherlink1,tvotherlink2,tv_otherlink1,tv_otherlink2,tv_viewcount;
            TextView tvheading_contactno,tv_headingemail,tv_websitetitle;

        }

        public AdapterBusinessList_FragmentSearchBusiness(ArrayList<MyBusinesses> arrBusiness, Context context) {
            this.arrBusiness = arrBusiness;
            this.context = context;
            inflater = LayoutInflater.from(context);

            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        @Override
        public int getCount() {
            return arrBusiness.size();
        }

        /**
         * Returns the position, not the MyBusinesses entry; the listeners read arrBusiness
         * directly instead.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Inflates a fresh card on every call, ignoring convertView, then fills labels, hides
         * parts whose data is empty or "0", and attaches click listeners that capture this
         * position and this holder.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();

            convertView = inflater.inflate(R.layout.item_searchbusiness, parent, false);

            holder.tv_businesName = (TextView) convertView.findViewById(R.id.tv_businesname);
            holder.tv_likes = (TextView) convertView.findViewById(R.id.tv_likes);

            holder.tvlistingid = (TextView) convertView.findViewById(R.id.tvlistingid);
            holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);

            holder.txt_contactname = (TextView) convertView.findViewById(R.id.txt_contactname);
            holder.txt_viewcontactdetails = (TextView) convertView.findViewById(R.id.tv_contactdetails);
            holder.txtView_headercontactperson = (TextView) convertView.findViewById(R.id.txtView_headercontactperson);

            holder.tv_contactno = (TextView) convertView.findViewById(R.id.tv_contactno);
            holder.tvcount = (TextView) convertView.findViewById(R.id.tvcount);
            holder.tv_email = (TextView) convertView.findViewById(R.id.tv_email);
            holder.tvwebsite = (TextView) convertView.findViewById(R.id.tvwebsite);
            holder.tv_viweonmap = (TextView) convertView.findViewById(R.id.tv_viweonmap);

            holder.tvheading_contactno = (TextView) convertView.findViewById(R.id.tvheading_contactno);
            holder.tv_headingemail = (TextView) convertView.findViewById(R.id.tv_headingemail);
            holder.tv_websitetitle = (TextView) convertView.findViewById(R.id.tv_websitetitle);

            holder.tv_review = (TextView) convertView.findViewById(R.id.tv_review);
            holder.tvcategory = (TextView) convertView.findViewById(R.id.tvcategory);
            holder.tvcategory_value = (TextView) convertView.findViewById(R.id.tvcategory_value);
            holder.tvotherlink1 = (TextView) convertView.findViewById(R.id.tvotherlink1);
            holder.tvotherlink2 = (TextView) convertView.findViewById(R.id.tvotherlink2);

            holder.tv_otherlink1 = (TextView) convertView.findViewById(R.id.tv_otherlink1);
            holder.tv_otherlink2 = (TextView) convertView.findViewById(R.id.tv_otherlink2);
            holder.tv_listingid = (TextView) convertView.findViewById(R.id.tv_listingid);
            holder.tv_viewcount = (TextView) convertView.findViewById(R.id.tv_viewcount);

            holder.ImgView_BusinessImg = (ImageView) convertView.findViewById(R.id.ImgView_BusinessImg);
            holder.iv_verified = (ImageView) convertView.findViewById(R.id.iv_verified);
            holder.llParentlayout = (LinearLayout) convertView.findViewById(R.id.llParentlayout);
            holder.simpleRatingBar = (ScaleRatingBar) convertView.findViewById(R.id.simpleRatingBar);
            holder.cardView = (CardView) convertView.findViewById(R.id.cardView);

            holder.ll_total_products = (LinearLayout)convertView.findViewById(R.id.ll_total_products);
            holder.tvtotalproducts = (TextView)convertView.findViewById(R.id.tvtotalproducts);
            holder.tvtotalproducts_value = (TextView)convertView.findViewById(R.id.tvtotalproducts_value);
            holder.ll_contact = (LinearLayout)convertView.findViewById(R.id.ll_contact);
            // The contact block starts hidden on every card and nothing in getView shows it again.
            holder.ll_contact.setVisibility(View.GONE);

            holder.iv_shortlist = (ImageView) convertView.findViewById(R.id.iv_shortlist);
            holder.iv_requestcall = (ImageView) convertView.findViewById(R.id.iv_requestcall);

            // The category name is wrapped in # marks and passed to getLabel as a key, so a
            // category "Plumbing" is looked up as "#Plumbing#".
            holder.tvcategory_value.setText(labelText.getLabel("#"+arrBusiness.get(position).getBusinessCategoryName()+"#"));
            holder.txtView_headercontactperson.setText(labelText.getLabel("#ContactPerson#") + " : ");
            holder.tvheading_contactno.setText(labelText.getLabel("#ContactNo#") + " : ");
            holder.txt_viewcontactdetails.setText(labelText.getLabel("#ViewContactDetails#"));

            holder.tv_headingemail.setText(labelText.getLabel("#Email#") + " : ");
            holder.tvwebsite.setText(labelText.getLabel("#Website#") + " : ");
            holder.tv_listingid.setText(labelText.getLabel("#ListingId#") + " : ");
            holder.tv_viweonmap.setText(labelText.getLabel("#ViewOnMap#"));
            holder.tvtotalproducts.setText(labelText.getLabel("#TotalProducts#")+ " : ");
            holder.tvcategory.setText(labelText.getLabel("#TypeOfBusiness#") + " : ");

            holder.tvotherlink1.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#1#")+ " : ");
            holder.tvotherlink2.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#2#")+" : ");

            // A visit count of "0" hides the views line. Any other value is shown with the
            // localized word, e.g. "12" gives "12 " followed by the #Views# label.
            if (arrBusiness.get(position).getVisitCount().equalsIgnoreCase("0"))
                holder.tv_viewcount.setVisibility(View.GONE);
            else
            {
                holder.tv_viewcount.setText(arrBusiness.get(position).getVisitCount() + " " + labelText.getLabel("#Views#"));
                holder.tv_viewcount.setVisibility(View.VISIBLE);
            }

            if (arrBusiness.get(position).getProductCount().equalsIgnoreCase("0"))
                holder.ll_total_products.setVisibility(View.GONE);
            else
            {
                holder.tvtotalproducts_value.setText(arrBusiness.get(position).getProductCount());
                holder.ll_total_products.setVisibility(View.VISIBLE);
            }

            // Listings with isPaid "false" hide the verified mark, rating, likes, reviews and both
            // action buttons. Other listings show them, and show the two buttons only when isLogin
            // is "Yes".
            if (arrBusiness.get(position).getIsPaid().equalsIgnoreCase("false"))
            {
                holder.iv_verified.setVisibility(View.GONE);
                holder.simpleRatingBar.setVisibility(View.GONE);
                holder.tv_likes.setVisibility(View.GONE);
                holder.tv_review.setVisibility(View.GONE);
                holder.iv_shortlist.setVisibility(View.GONE);
                holder.iv_requestcall.setVisibility(View.GONE);
            }
            else
            {
                holder.iv_verified.setVisibility(View.VISIBLE);
                holder.simpleRatingBar.setVisibility(View.VISIBLE);
                holder.tv_likes.setVisibility(View.VISIBLE);
                holder.tv_review.setVisibility(View.VISIBLE);

                if (isLogin != null && !isLogin.equalsIgnoreCase("")) {
                    if (isLogin.equals("Yes")) {
                        holder.iv_shortlist.setVisibility(View.VISIBLE);
                        holder.iv_requestcall.setVisibility(View.VISIBLE);

                        holder.iv_requestcall.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (arrBusiness.get(position).getRequestACallId().equalsIgnoreCase("0")) {
                                    if (network.isConnectedToInternet()) {
                                        // call the call api
                                        new InsertRequestCall(arrBusiness.get(position).getBusinessId(), holder.iv_requestcall, position).execute();
                                    }
                                }else {
                                    Toast.makeText(ActivityServices.this, labelText.getLabel("#SubmittedRequestACall#"), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                        holder.iv_shortlist.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                if (holder.iv_shortlist.getTag().toString().equalsIgnoreCase("0")) {
                                    new AddToShortlist(arrBusiness.get(position).getBusinessId()).execute();
                                    arrBusiness.get(position).setIsShortlisted("1");
                                    holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_filled));
                                    holder.iv_shortlist.setTag("1");
                                    Toast.makeText(ActivityServices.this, labelText.getLabel("#BusinessAddedToShortlist#"), Toast.LENGTH_SHORT).show();
                                }
                                else
                                {
                                    new RemoveFromShortlist(arrBusiness.get(position).getBusinessId()).execute();
                                    arrBusiness.get(position).setIsShortlisted("0");
                                    holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_empty));
                                    holder.iv_shortlist.setTag("0");
                                    Toast.makeText(ActivityServices.this, labelText.getLabel("#RemovedFromShortlist#"), Toast.LENGTH_SHORT).show();

                                }
                            }
                        });
                    }
                    else
                    {
                        holder.iv_shortlist.setVisibility(View.GONE);
                        holder.iv_requestcall.setVisibility(View.GONE);
                    }
                }
                else
                {
                    holder.iv_shortlist.setVisibility(View.GONE);
                    holder.iv_requestcall.setVisibility(View.GONE);
                }
            }

            // An empty link hides both its caption and its value; the same rule applies to the
            // second link below.
            if (arrBusiness.get(position).getOtherLink1().equalsIgnoreCase(""))
            {
                holder.tvotherlink1.setVisibility(View.GONE);
                holder.tv_otherlink1.setVisibility(View.GONE);
            }
            else {
                holder.tv_otherlink1.setText(arrBusiness.get(position).getOtherLink1());
                holder.tvotherlink1.setVisibility(View.VISIBLE);
                holder.tv_otherlink1.setVisibility(View.VISIBLE);

            }

            if (arrBusiness.get(position).getOtherLink2().equalsIgnoreCase(""))
            {
                holder.tvotherlink2.setVisibility(View.GONE);
                holder.tv_otherlink2.setVisibility(View.GONE);
            }
            else {
                holder.tv_otherlink2.setText(arrBusiness.get(position).getOtherLink2());
                holder.tvotherlink2.setVisibility(View.VISIBLE);
                holder.tv_otherlink2.setVisibility(View.VISIBLE);

            }

            // The star bar is set only when there is at least one rating, and AvgRating must then
            // parse as a float. A count of "1" uses the singular label, so "3" gives "3 " followed
            // by #Reviews#.
            if (arrBusiness.get(position).getRatingCount().equalsIgnoreCase("")
                    || arrBusiness.get(position).getRatingCount().equalsIgnoreCase("0")) {
                holder.tv_review.setText("");
            } else {
                holder.simpleRatingBar.setRating(Float.parseFloat(arrBusiness.get(position).getAvgRating()));
                if (arrBusiness.get(position).getRatingCount().equalsIgnoreCase("1"))
                    holder.tv_review.setText(arrBusiness.get(position).getRatingCount() + " " + labelText.getLabel("#Review#"));
                else
                    holder.tv_review.setText(arrBusiness.get(position).getRatingCount() + " " + labelText.getLabel("#Reviews#"));
            }

            // Likes are shown only when ThumbUpCount is not "0" and ThumbDownCount is not empty;
            // "1" uses the singular label, so "4" gives "4 " followed by #Likes#.
            if (arrBusiness.get(position).getThumbUpCount().equalsIgnoreCase("0") ||
                    arrBusiness.get(position).getThumbDownCount().equalsIgnoreCase("")) {
                holder.tv_likes.setText("");
            } else {

                if (arrBusiness.get(position).getThumbUpCount().equalsIgnoreCase("1"))
                    holder.tv_likes.setText(arrBusiness.get(position).getThumbUpCount() + " " + labelText.getLabel("#Like#"));
                else
                    holder.tv_likes.setText(arrBusiness.get(position).getThumbUpCount() + " " + labelText.getLabel("#Likes#"));

            }

            // The tag on iv_shortlist mirrors isShortlisted as "0" or "1", and it is what the
            // click listener reads to choose between add and remove.
            if (arrBusiness.get(position).getIsShortlisted().equalsIgnoreCase("0"))
            {
                holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_empty));
                holder.iv_shortlist.setTag("0");
            }
            else
            {
                holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_filled));
                holder.iv_shortlist.setTag("1");
            }
            // Any RequestACallId other than "0" shows the filled callback icon and tags the view
            // "1".
            if (arrBusiness.get(position).getRequestACallId().equalsIgnoreCase("0"))
            {
                holder.iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.callbackrequest_def));
                holder.iv_requestcall.setTag("0");
            }
            else
            {
                holder.iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.callbackrequest));
                holder.iv_requestcall.setTag("1");
            }

            getColoredSpanned(arrBusiness.get(position).getBusinessName(), "#007AC1");
            holder.tv_businesName.setText(arrBusiness.get(position).getBusinessName());
            holder.tvlistingid.setText(arrBusiness.get(position).getBusinessSerialNumber());

            if (arrBusiness.get(position).getOwner().equals("")) {
                holder.txt_contactname.setVisibility(View.GONE);
                holder.txtView_headercontactperson.setVisibility(View.GONE);
            } else {
                holder.txt_contactname.setVisibility(View.VISIBLE);
                holder.txtView_headercontactperson.setVisibility(View.VISIBLE);
                holder.txt_contactname.setText(arrBusiness.get(position).getOwner());
            }
            // The photo badge reads "1/" plus the count, e.g. "1/4". It becomes INVISIBLE rather
            // than GONE, so the layout keeps its space.
            if (!arrBusiness.get(position).getPhotoCount().equals("") && !arrBusiness.get(position).getPhotoCount().equals("0")) {
                holder.tvcount.setVisibility(View.VISIBLE);
                holder.tvcount.setText("1/" + arrBusiness.get(position).getPhotoCount());
            } else holder.tvcount.setVisibility(View.INVISIBLE);

            // BusinessImages is a comma list of id:#:name pairs. A trailing comma is stripped
            // first, so "7:#:a.jpg,8:#:b.jpg," gives two paths, each Constant.ProfileImage +
            // "Business_Images/" + BusinessId + "//" + the file name. Tapping the image opens them
            // in the pager dialog.
            if (!arrBusiness.get(position).getBusinessImages().equals("")) {
                ArrayList<String> imgpaths = new ArrayList<>();
                String businessImages = arrBusiness.get(position).getBusinessImages().replaceAll(",$", "");
                String[] datainfo = businessImages.split("\\,");
                for (int j = 0; j < datainfo.length; j++) {
                    // Each entry must contain ":#:", because images[1] is the file name and a
                    // missing part throws.
                    String images[] = datainfo[j].split(":#:");
                    String FinalImagePath = Constant.ProfileImage + "Business_Images/" + arrBusiness.get(position).getBusinessId() + "//" + images[1];
                    imgpaths.add(FinalImagePath);
                }
                holder.ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createViewPagerDialog(imgpaths);
                    }
                });
            }

            // BusinessTags uses the same id:#:name comma format. An empty string hides the tag
            // area; otherwise the names are parsed into parallel id and name lists for
            // AddTagsLayout.
            if (arrBusiness.get(position).getBusinessTags().equals("")) {
                holder.llParentlayout.setVisibility(View.GONE);
            }
            else {
                ArrayList<String> alltag_names = new ArrayList<>();
                ArrayList<String> alltag_ids = new ArrayList<>();

                String all_tags = arrBusiness.get(position).getBusinessTags();
                all_tags = all_tags.replaceAll(",$", "");
                String datainfo[] = all_tags.split("\\,");
                for (int j = 0; j < datainfo.length; j++) {
                    System.out.println("tags split = " + datainfo[j].toString());
                    // Only entries with exactly an id and a name are kept; "3:#:Plumber" gives id
                    // "3" and name "Plumber", while "Plumber" alone is skipped.
                    String tagParts[] = datainfo[j].split(":#:");
                    if (tagParts.length == 2)
                    {
                        if (tagParts.length==2)
                    {
                        alltag_ids.add(tagParts[0]);
                        alltag_names.add(tagParts[1]);
                    }
                    }
                }
                holder.llParentlayout.setVisibility(View.VISIBLE);
                AddTagsLayout(holder.llParentlayout, alltag_names, alltag_ids);
            }

            // Joins the address parts, giving each non-empty part its own separator. Address "A",
            // area "B", city "C", state "D", country "E", pincode "123" gives "A B C, D, E - 123".
            // With no pincode the result ends in a space that trim removes.
            String Address = arrBusiness.get(position).getBusinessAddress();
            String AreaName = arrBusiness.get(position).getAreaName();
            String CityName = arrBusiness.get(position).getCityName();
            arrBusiness.get(position).getCityName();
            String StateName = arrBusiness.get(position).getStateName();
            String CountryName = arrBusiness.get(position).getCountryName();
            String Pincode = arrBusiness.get(position).getPincode();

            if (!Pincode.equals("")) Pincode = "- " + Pincode;
            if (!Address.equals("")) Address = Address + " ";
            if (!AreaName.equals("")) AreaName = AreaName + " ";
            if (!CityName.equals("")) CityName = CityName + ", ";
            if (!StateName.equals("")) StateName = StateName + ", ";
            if (!CountryName.equals("")) CountryName = CountryName + " ";
            Address = Address + AreaName + CityName + StateName + CountryName + Pincode;
            holder.tv_address.setText(Address.trim());

            // An empty email hides both the value and its heading; the website below follows the
            // same rule.
            if (!arrBusiness.get(position).getEmail().equals("")) {
                holder.tv_email.setText(arrBusiness.get(position).getEmail());
            } else {
                holder.tv_email.setVisibility(View.GONE);
                holder.tv_headingemail.setVisibility(View.GONE);
            }

            if (!arrBusiness.get(position).getWebsite().equals("")) {
                holder.tvwebsite.setText(arrBusiness.get(position).getWebsite());
            } else {
                holder.tv_websitetitle.setVisibility(View.GONE);
                holder.tvwebsite.setVisibility(View.GONE);
            }

            // Two numbers are joined with " / ", e.g. "111 / 222". Otherwise only the first number
            // is shown, even when it is empty.
            if (!arrBusiness.get(position).getContactNo2().equalsIgnoreCase(""))
                holder.tv_contactno.setText(arrBusiness.get(position).getContactNo1() + " / " + arrBusiness.get(position).getContactNo2());
            else
                holder.tv_contactno.setText(arrBusiness.get(position).getContactNo1());

            // A coordinate equal to the string "0.0000000" counts as missing and hides the map
            // link. The match is on text, so "0" or "0.0" still shows it.
            if (arrBusiness.get(position).getLatitude().equals("0.0000000") || arrBusiness.get(position).getLongitude().equals("0.0000000")) {
                holder.tv_viweonmap.setVisibility(View.GONE);
            } else {
                holder.tv_viweonmap.setVisibility(View.VISIBLE);
            }

            // Opens the map screen for this listing. resume_without_changes is set to false first,
            // so returning here does not rerun the search.
            holder.tv_viweonmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resume_without_changes = false;
                    Intent intent = new Intent(AdapterBusinessList_FragmentSearchBusiness.this.context, FragmentMapDummy.class);
                    intent.putExtra("FromMyBusiness", "true");
                    intent.putExtra("mybusiness", arrBusiness.get(position));
                    intent.putExtra("Businessname", arrBusiness.get(position).getBusinessName());
                    AdapterBusinessList_FragmentSearchBusiness.this.context.startActivity(intent);
                }
            });

            // A null or empty image name shows the default drawable. Otherwise the original image
            // is loaded from Constant.ProfileImage + "Business_Images/" + BusinessId + "/" + the
            // name.
            if (arrBusiness.get(position).getOriginalImageName() == null || arrBusiness.get(position).getOriginalImageName().equalsIgnoreCase("")) {
                holder.ImgView_BusinessImg.setImageResource(R.drawable.gm_new_def);
            } else {
                String FinalImagePath = Constant.ProfileImage + "Business_Images/" + arrBusiness.get(position).getBusinessId() + "/" + arrBusiness.get(position).getOriginalImageName();
                System.out.println("FinalImagePath-->" + FinalImagePath);
                try {
                    ImageLoader.getInstance().displayImage(FinalImagePath, holder.ImgView_BusinessImg, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Requests a call only when none is recorded ("0") and the device is online. A
            // recorded request only shows the already-submitted message. InsertRequestCall updates
            // the icon and the row after the server replies.
            holder.iv_requestcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (arrBusiness.get(position).getRequestACallId().equalsIgnoreCase("0")) {
                        if (network.isConnectedToInternet()) {
                            // call the call api
                            new InsertRequestCall(arrBusiness.get(position).getBusinessId(), holder.iv_requestcall, position).execute();
                        }
                    }else {
                        Toast.makeText(ActivityServices.this, labelText.getLabel("#SubmittedRequestACall#"), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            // The icon, tag and model flip at once, before the server answers. AddToShortlist and
            // RemoveFromShortlist report nothing back, so the card shows the new state even if the
            // request fails.
            holder.iv_shortlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (holder.iv_shortlist.getTag().toString().equalsIgnoreCase("0")) {
                        new AddToShortlist(arrBusiness.get(position).getBusinessId()).execute();
                        arrBusiness.get(position).setIsShortlisted("1");
                        holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_filled));
                        holder.iv_shortlist.setTag("1");
                        Toast.makeText(ActivityServices.this, labelText.getLabel("#BusinessAddedToShortlist#"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        new RemoveFromShortlist(arrBusiness.get(position).getBusinessId()).execute();
                        arrBusiness.get(position).setIsShortlisted("0");
                        holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.heart_empty));
                        holder.iv_shortlist.setTag("0");
                        Toast.makeText(ActivityServices.this, labelText.getLabel("#RemovedFromShortlist#"), Toast.LENGTH_SHORT).show();

                    }
                }
            });
            return convertView;
        }
        /**
         * Shows every image path of one listing in a swipeable dialog with a close button. The
         * dialog is cancelable, so Back also closes it.
         */
        void createViewPagerDialog(ArrayList<String> imgpaths) {
            final Dialog imageDialog = new Dialog(context, R.style.Theme_Dialog_);
            imageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            imageDialog.setCancelable(true);
            imageDialog.setContentView(R.layout.dialog_images);
            ViewPager pager = (ViewPager) imageDialog.findViewById(R.id.pager);
            ImageView declineButton = (ImageView) imageDialog.findViewById(R.id.declineButton);
            pager.setAdapter(new CustomPagerAdapter_(context, imgpaths));
            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    imageDialog.dismiss();
                }
            });
            imageDialog.show();
        }

        /**
         * Replaces the layout's children with one text view listing all tag names, e.g.
         * ["Plumber", "Electrician"] becomes "Plumber, Electrician", capped at three lines with an
         * ellipsis. Tapping it lists the tags, and choosing one searches that tag from page 1.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        void AddTagsLayout(LinearLayout layout, final ArrayList<String> tag_name, final ArrayList<String> tag_id)
        {
            int listsize = tag_name.size();

            TextView tv = new TextView(context);
            tv.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            layout.removeAllViews();

            String all_tag_str = "";

            for (int k = 0; k < listsize; k++)
            {
                String item1 = tag_name.get(k);

                String s = "" + k;

                int indexs = s.lastIndexOf(':');
                // The last name gets no trailing separator, so a single tag shows on its own.
                if (k == listsize-1) {
                    all_tag_str = all_tag_str + item1;
                }
                else
                    all_tag_str = all_tag_str + item1 +", ";
            }

            System.out.println("all_tag_str= " + all_tag_str);

            tv.setTextSize(14);
            tv.setSingleLine(false);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(ContextCompat.getColor(ActivityServices.this, R.color.blue));
            tv.setText(all_tag_str);
            tv.setMaxLines(3);

            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityServices.this);
                    ArrayAdapter<String> modeAdapter = new ArrayAdapter<String>(ActivityServices.this, android.R.layout.simple_list_item_1, tag_name);
                    builder.setNegativeButton(labelText.getLabel("#Cancel#"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }});
                    builder.setAdapter(modeAdapter, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The picked tag becomes the new query and the paging fields are
                            // reset. arrBusiness here is the adapter's reference to the activity's
                            // list, so clearing it drops the old results before the new page-1
                            // reply is appended.
                            String strName = modeAdapter.getItem(which);
                            openActionmenu = "true";
                            pageno = 1;
                            loading_More = false;
                            endIndex = Integer.parseInt(Constant.itemPerPage);
                            myCurrentPosition = 0;
                            Constant.SearchText = strName.toString().trim();

                            filter.setText(Constant.SearchText);
                            arrBusiness.clear();

                            new GETMyBusiness(strName.toString(), Constant.CITYID, false).execute();
                        }
                    });
                    builder.show();
                }
            });
            layout.addView(tv, new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT)));
        }
    }

    /**
     * Pages through image URLs in the dialog, each page a zoomable TouchImageView with an
     * "n/total" counter. isViewFromObject and destroyItem cast the page to LinearLayout, so the
     * root of pager_item must stay a LinearLayout.
     */
    class CustomPagerAdapter_ extends PagerAdapter {
        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> mResources = new ArrayList<>();
        private DisplayImageOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> mResources) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mResources = mResources;

            this.options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
            TextView tv = (TextView) itemView.findViewById(R.id.tvcount);
            // Position counts from 0, so the first of three pages shows "1/3".
            tv.setText((position + 1) + "/" + mResources.size());
            String images = mResources.get(position);
            System.out.println("image= " + images);
            if (!imageView.equals("")) {
                // Every occurrence of "Thumb" in the path is replaced by "Org" before the image is
                // loaded.
                String aftrim = images.replaceAll("Thumb", "Org");
                System.out.println("After replace url= " + aftrim);
                try {
                    ImageLoader.getInstance().displayImage(aftrim, imageView, options);
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gm_new_def));
            }
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Posts a shortlist request for one business id. The card was already updated by the click
     * listener, and the reply's status is read but changes nothing either way.
     */
    public class AddToShortlist extends AsyncTask<Void, Void, Void> {
        String getStatus, businessid;
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        JSONObject data = null;

        public AddToShortlist(String businessId) {
            this.businessid = businessId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=shortlistbusiness"
                    + "&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("Get city autocomplete==>" + text);
                    jsonObject = new JSONObject(text);

                    getStatus = jsonObject.getString("status");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {
                }
            }
        }
    }

    /**
     * Posts a removal from the shortlist for one business id. Like AddToShortlist, it runs after
     * the card has already changed and does nothing with the reply.
     */
    public class RemoveFromShortlist extends AsyncTask<Void, Void, Void> {
        String getStatus, businessid;
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        JSONObject data = null;

        public RemoveFromShortlist(String businessId) {
            this.businessid = businessId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=removefromshortlistbusiness"
                    + "&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("Get city autocomplete==>" + text);
                    jsonObject = new JSONObject(text);

                    getStatus = jsonObject.getString("status");
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {

                }
            }
        }
    }

    /**
     * Posts a call request for one business and, on success, updates the tapped icon and the row's
     * RequestACallId. position is used only while arrBusiness still holds this business at that
     * index when the reply arrives.
     */
    public class InsertRequestCall extends AsyncTask<Void, Void, Void> {
        String getStatus, businessid,CallStatus="";
        JSONObject jsonObject = null;
        JSONArray jsonArray;
        JSONObject data = null;
        ImageView iv;
        int position;

        public InsertRequestCall(String businessId, ImageView iv, int position) {
            this.businessid = businessId;
            this.iv = iv;
            this.position = position;
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=insertrequestacall"
                    + "&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) url1.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                wr.writeBytes(urlParameters);

                wr.flush();
                wr.close();

                int HttpResult = conn.getResponseCode();
                if (HttpResult == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(
                            in));

                    StringBuilder builder = new StringBuilder();
                    String aux = "";

                    while ((aux = rd.readLine()) != null) {
                        builder.append(aux);
                    }
                    String text = builder.toString();
                    System.out.println("Get city autocomplete==>" + text);
                    jsonObject = new JSONObject(text);

                    getStatus = jsonObject.getString("status");
                    // CallStatus is optional. When it is absent it stays empty, which counts as
                    // success below.
                    if (jsonObject.has("CallStatus")) {
                        CallStatus = jsonObject.getString("CallStatus");
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(Void result) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    // Only an explicit "false" counts as failure. On success the row's
                    // RequestACallId becomes a non-zero value, so later taps and redraws treat the
                    // call as already requested.
                    if (!CallStatus.equalsIgnoreCase("false"))
                    {
                        iv.setImageDrawable(ContextCompat.getDrawable(ActivityServices.this, R.drawable.callbackrequest));
                        iv.setTag("1");
                        if (position < arrBusiness.size() && arrBusiness.get(position).getBusinessId().equals(businessid))
                            arrBusiness.get(position).setRequestACallId("12345");
                        Toast.makeText(ActivityServices.this, labelText.getLabel("#SubmittedRequestACall#"), Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(ActivityServices.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    }

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);

    }

    /**
     * The action bar's up arrow closes this screen; other items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * Reloads the stored location into the shared static fields and the label, and puts
     * Constant.SearchText back into the box. The search reruns only when another screen has set
     * resume_without_changes.
     */
    @Override
    public void onResume()
    {
        System.out.println("Constant.SearchText 1= " + Constant.SearchText);
        System.out.println("FragmentSearchBusinessresume");
        super.onResume();

        setLocationText();
        if (Constant.SearchText.equalsIgnoreCase(""))
            filter.setText("",true);
        else
            filter.setText(Constant.SearchText,true);

        System.out.println("resume_without_changes= " + resume_without_changes);
        if (resume_without_changes)
        {
            resume_without_changes = false;

            // The box was just refilled from Constant.SearchText, so this reads back the same
            // query for the rerun.
            Constant.SearchText = filter.getText().toString();

            if (arrBusiness != null) {
                arrBusiness.clear();
            }
            loading_More = false;
            myCurrentPosition = 0;
            endIndex = Integer.parseInt(Constant.itemPerPage);
            pageno = 1;

            new GETMyBusiness(Constant.SearchText, Constant.CITYID, false).execute();

            autolist.setVisibility(View.GONE);
            arr_autocompletebusinessname.clear();

        }
    }

    /**
     * Wraps the text in a font tag with the given color, e.g. ("Shop", "#007AC1") gives "<font
     * color=#007AC1>Shop</font>". The result is a plain string, not a Spanned.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Builds the location label from the selected names in the order area, city, taluka, district,
     * state, joined by ", ". For a city name containing "-", only the part before it is used.
     * Taluka and district are skipped when already in the text. Area "B", city "C - X", district
     * "C", state "D" gives "B, C, D".
     */
    void setTextToLocation()
    {
        if (!isOptionmap) {
            String location = "";
            if (!ActivitySelectLocation.selected_area_name.equalsIgnoreCase(""))
                location += ActivitySelectLocation.selected_area_name;
            if (!ActivitySelectLocation.selected_city_name.equalsIgnoreCase("")) {
                System.out.println("~~~~ 12= " + ActivitySelectLocation.selected_city_name);
                if (location.trim().toString().equalsIgnoreCase("")) {
                    if (ActivitySelectLocation.selected_city_name.toString().contains("-")) {
                        System.out.println("~~~~ 11= " + ActivitySelectLocation.selected_city_name);
                        location += ActivitySelectLocation.selected_city_name.split("-")[0].trim().toString();
                        System.out.println("~~~~ = " + location);
                    } else
                        location += ActivitySelectLocation.selected_city_name;

                } else {
                    if (ActivitySelectLocation.selected_city_name.toString().contains("-")) {
                        System.out.println("~~~~ 11= " + ActivitySelectLocation.selected_city_name);
                        location += (", " + ActivitySelectLocation.selected_city_name.split("-")[0].trim().toString());
                        System.out.println("~~~~ = " + location);
                    } else
                        location += (", " + ActivitySelectLocation.selected_city_name);
                }
            }

            if (!ActivitySelectLocation.selected_taluka_name.equalsIgnoreCase("") && !location.contains(ActivitySelectLocation.selected_taluka_name)) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_taluka_name);
                } else {
                    location += ActivitySelectLocation.selected_taluka_name;
                }
            }
            if (!ActivitySelectLocation.selected_district_name.equalsIgnoreCase("") && !location.contains(ActivitySelectLocation.selected_district_name)) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_district_name);
                } else {
                    location += ActivitySelectLocation.selected_district_name;
                }
            }

            System.out.println("~~~~ statename  =" + ActivitySelectLocation.selected_state_name);
            System.out.println("~~~~ cityname  =" + location);

            if (!ActivitySelectLocation.selected_state_name.equalsIgnoreCase("")) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_state_name);
                } else {
                    location += ActivitySelectLocation.selected_state_name;
                }
            }
            // After trimming, one stray comma is removed from each end.
            String finals=location.trim();
            if (!finals.equalsIgnoreCase("")) {
                if (finals.charAt(0) == ',') {
                    finals = finals.substring(1);
                }
                if (finals.charAt(finals.length() - 1) == ',') {
                    finals = finals.substring(0, finals.length() - 1);
                }
            }
            if (finals.trim().equalsIgnoreCase(""))
            {
                tv_cancel_location.setVisibility(View.GONE);
                tv_location.setText(labelText.getLabel("#SelectLocation#"));
            }
            else
            {
                System.out.println("~~~~ 1 =" + finals);
                tv_location.setText(finals);
                ll_location.setVisibility(View.VISIBLE);
                tv_cancel_location.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets the title as white HTML text. GETMyBusiness calls it after its plain setTitle, so the
     * title that stays on screen is white.
     */
    void setActionbartitle(String title)
    {
        Spanned text = Html.fromHtml("<font color='#ffffff'>" +title+ "</font>");
        getSupportActionBar().setTitle(text);
    }
    /**
     * Handles the answer from the location-settings dialog started in settingRequest. Accepting
     * continues to getLocation; refusing only shows a message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case (REQUEST_CHECK_SETTINGS):
                switch (resultCode) {
                    case Activity.RESULT_OK:
                        getLocation();
                        break;
                    case Activity.RESULT_CANCELED:
                        Toast.makeText(ActivityServices.this, "Location Service not Enabled", Toast.LENGTH_SHORT).show();
                        break;
                }
        }
    }
    /**
     * Request code 5 comes from getCurrentLocationSetUp. An answer that grants every requested
     * permission reruns that setup, which checks both permissions again before connecting.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = grantResults.length > 0;
        for (int r : grantResults) if (r != PackageManager.PERMISSION_GRANTED) granted = false;
        if (requestCode == 5 && granted) {
            getCurrentLocationSetUp();
        }
    }
    // Google Location api
    private GoogleApiClient mGoogleApiClient;
    /**
     * Latest fix, taken either from the fused provider's cache or from onLocationChanged.
     */
    private Location mLastLocation;
    LocationRequest mLocationRequest;
    /**
     * Request code that ties the settings resolution dialog to onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    public static final int LOCATION_PEMISSION = 55;
    /**
     * Reached once mGoogleApiClient connects; the settings check comes after the connection
     * because checkLocationSettings is given this client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Only logs the error code and shows a message; nothing retries the connection, whether or not
     * a resolution exists.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();
        if (!connectionResult.hasResolution()) {
            System.out.println("Current Location = Location services connection failed with code "
                    + connectionResult.getErrorCode());
            return;
        }
    }
    /**
     * Asks whether the device settings allow high-accuracy updates every 10 seconds, at most every
     * 3. SUCCESS goes straight to getLocation. RESOLUTION_REQUIRED shows the system dialog, whose
     * answer arrives in onActivityResult. SETTINGS_CHANGE_UNAVAILABLE ends the flow without a
     * message.
     */
    public void settingRequest() {
        System.out.println("!@!@!@! settingRequest");

        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000); // 10 seconds, in milliseconds
        mLocationRequest.setFastestInterval(3000); // 3 seconds, in milliseconds
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final com.google.android.gms.common.api.Status status = locationSettingsResult.getStatus();
                final LocationSettingsStates LS_state = locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(ActivityServices.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                        break;
                }
            }
        });
    }
    /**
     * Uses the cached fix when there is one; otherwise it registers for updates and lets
     * onLocationChanged finish the work. Either location permission is enough here.
     */
    private void getLocation() {

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

            if (mLastLocation != null) {
                System.out.println("!@!@!@! call from get location");
                Constant.latitude = mLastLocation.getLatitude();
                Constant.longitude = mLastLocation.getLongitude();

                // isFirttimeLoc is set in getCurrentLocationSetUp and cleared here, so one setup
                // geocodes and saves the location at most once.
                if (Constant.isFirttimeLoc) {
                    Constant.isFirttimeLoc = false;


                    try {
                        Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                        List<Address> listAddresses = geocoder.getFromLocation(Constant.latitude, Constant.longitude, 1);
                        if (!listAddresses.isEmpty()) {
                            if (listAddresses.size() > 0) {
                                String address = "";

                                if (listAddresses.get(0).getFeatureName() != null && !listAddresses.get(0).getFeatureName().equals("")) {
                                    address += listAddresses.get(0).getFeatureName().toString();
                                }

                                if (listAddresses.get(0).getLocality() != null && !listAddresses.get(0).getLocality().equals("")) {
                                    address += ", " + listAddresses.get(0).getLocality().toString();
                                }

                                if (listAddresses.get(0).getAdminArea() != null && listAddresses.get(0).getAdminArea().equals("")) {
                                    address += "\n" + listAddresses.get(0).getAdminArea();
                                }

                                if (listAddresses.get(0).getCountryName() != null && listAddresses.get(0).getCountryName().equals("")) {
                                    address += " , " + listAddresses.get(0).getCountryName();
                                }

                                if (listAddresses.get(0).getPostalCode() != null && listAddresses.get(0).getPostalCode().equals("")) {
                                    address += " - " + listAddresses.get(0).getPostalCode();
                                }
                                // The saved address is the first address line plus a space. Only
                                // when that line is empty is it built from locality, admin area,
                                // country and postal code separated by spaces.
                                address = listAddresses.get(0).getAddressLine(0);
                                if (address != null && !address.equalsIgnoreCase(""))
                                    address += " ";
                                else {
                                    address = address + " " + listAddresses.get(0).getLocality() + " " + listAddresses.get(0).getAdminArea() + " " + listAddresses.get(0).getCountryName() + " " + listAddresses.get(0).getPostalCode();
                                }
                                SearchOnMap.address = address;
                                SearchOnMap.latitude = Constant.latitude;
                                SearchOnMap.longitude = Constant.longitude;
                                // The radius comes from Constant.DefaultKilometer, with "0"
                                // changed to "50", so the label reads like "50 Km around "
                                // followed by the address.
                                SearchOnMap.Km = Constant.DefaultKilometer;
                                if (SearchOnMap.Km.equalsIgnoreCase("0"))
                                    SearchOnMap.Km = "50";
                                tv_location.setText(SearchOnMap.Km+" Km around " + SearchOnMap.address);
                                tv_cancel_location.setVisibility(View.VISIBLE);
                                // Choosing the current location drops every manual selection: ids
                                // go back to "0" and names to empty before the state is saved with
                                // type "currentlocation".
                                ActivitySelectLocation.selected_city_id = "0";
                                ActivitySelectLocation.selected_city_name = "";
                                ActivitySelectLocation.selected_address_id="0";

                                ActivitySelectLocation.selected_area_id = "0";
                                ActivitySelectLocation.selected_area_name = "";

                                ActivitySelectLocation.autocomplete_or_dropdown = 0;

                                ActivitySelectLocation.selected_state_id = "0";
                                ActivitySelectLocation.selected_state_name = "";

                                ActivitySelectLocation.selected_district_id = "0";
                                ActivitySelectLocation.selected_district_name = "";

                                ActivitySelectLocation.selected_taluka_id = "0";
                                ActivitySelectLocation.selected_taluka_name ="";
                                // Saved so that setLocationText restores this choice on the next
                                // resume; the result list is not reloaded here.
                                addDataToPref("currentlocation",false);
                            }
                        }
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception blank) {

                        }
                    }

                }
            }// last location null
            else {
                // No cached fix yet, so updates are requested with this activity as listener,
                // using the mLocationRequest built in settingRequest.
                System.out.println("!@!@!@!  CurrentLocation No data for location found");
                if (!mGoogleApiClient.isConnected()) {
                    mGoogleApiClient.connect();
                }
                LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
            }
        } else {
            System.out.println("!@!@!@! no permission");
        }
    }
    /**
     * Receives the fixes requested in getLocation. Each fix updates Constant.latitude and
     * longitude. Only the first fix after a setup is geocoded; it sets Constant.isOptionmap and
     * saves the location the same way getLocation does.
     */
    @Override
    public void onLocationChanged(Location location) {
        System.out.println("!@!@!@! onLocationChanged call");
        // Initializing Location
        {
            if (Constant.latitude == 0.0 && mLastLocation != null) {
                System.out.println("call from location chnaged");
                Constant.latitude = mLastLocation.getLatitude();
                Constant.longitude = mLastLocation.getLongitude();

            }
            else {
                Constant.latitude = 0.0;
                Constant.longitude = 0.0;
            }
        }

        System.out.println(" mainactivity main mLastLocation is null initializing location and setting lat long");
        mLastLocation = location;
        Constant.latitude = mLastLocation.getLatitude();
        Constant.longitude = mLastLocation.getLongitude();

        if (Constant.isFirttimeLoc) {
            Constant.isFirttimeLoc = false;
            Constant.isOptionmap = true;

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> listAddresses = geocoder.getFromLocation(Constant.latitude, Constant.longitude, 1);
                if (!listAddresses.isEmpty()) {
                    if (listAddresses.size() > 0) {
                        String address = "";

                        if (listAddresses.get(0).getFeatureName() != null && !listAddresses.get(0).getFeatureName().equals("")) {
                            address += listAddresses.get(0).getFeatureName().toString();
                        }

                        if (listAddresses.get(0).getLocality() != null && !listAddresses.get(0).getLocality().equals("")) {
                            address += ", " + listAddresses.get(0).getLocality().toString();
                        }

                        if (listAddresses.get(0).getAdminArea() != null && listAddresses.get(0).getAdminArea().equals("")) {
                            address += "\n" + listAddresses.get(0).getAdminArea();
                        }

                        if (listAddresses.get(0).getCountryName() != null && listAddresses.get(0).getCountryName().equals("")) {
                            address += " , " + listAddresses.get(0).getCountryName();
                        }

                        if (listAddresses.get(0).getPostalCode() != null && listAddresses.get(0).getPostalCode().equals("")) {
                            address += " - " + listAddresses.get(0).getPostalCode();
                        }

                        address = listAddresses.get(0).getAddressLine(0);
                        if (address != null && !address.equalsIgnoreCase(""))
                            address += " ";
                        else {
                            address = address + " " + listAddresses.get(0).getLocality() + " " + listAddresses.get(0).getAdminArea() + " " + listAddresses.get(0).getCountryName() + " " + listAddresses.get(0).getPostalCode();
                        }

                        SearchOnMap.address = address;
                        SearchOnMap.latitude = Constant.latitude;
                        SearchOnMap.longitude = Constant.longitude;
                        SearchOnMap.Km = Constant.DefaultKilometer;
                        if (SearchOnMap.Km.equalsIgnoreCase("0"))
                            SearchOnMap.Km = "50";
                        tv_location.setText(SearchOnMap.Km+" Km around " + SearchOnMap.address);
                        tv_cancel_location.setVisibility(View.VISIBLE);
                        ActivitySelectLocation.selected_city_id = "0";
                        ActivitySelectLocation.selected_city_name = "";
                        ActivitySelectLocation.selected_address_id="0";

                        ActivitySelectLocation.selected_area_id = "0";
                        ActivitySelectLocation.selected_area_name = "";

                        ActivitySelectLocation.autocomplete_or_dropdown = 0;

                        ActivitySelectLocation.selected_state_id = "0";
                        ActivitySelectLocation.selected_state_name = "";

                        ActivitySelectLocation.selected_district_id = "0";
                        ActivitySelectLocation.selected_district_name = "";

                        ActivitySelectLocation.selected_taluka_id = "0";
                        ActivitySelectLocation.selected_taluka_name ="";
                        addDataToPref("currentlocation",false);
                    }
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception blank) {

                }
            }

        }
    }

    /**
     * Disconnects the location client when the screen stops. getCurrentLocationSetUp builds a new
     * client the next time current location is chosen.
     */
    @Override
    protected void onStop() {

        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    /**
     * Starts the current-location chain. From Android M both location permissions must already be
     * granted; otherwise they are requested with code 5 and the chain resumes in
     * onRequestPermissionsResult. Older versions skip the check. Each call builds a new client and
     * sets isFirttimeLoc, so the next fix is geocoded.
     */
    void getCurrentLocationSetUp() {

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_COARSE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED
                    &&
                    ContextCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_FINE_LOCATION) ==
                            PackageManager.PERMISSION_GRANTED)
            {
                Constant.isFirttimeLoc = true;

                if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                } else {
                    Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
                }

            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                        5);
            }
        } else
        {
            Constant.isFirttimeLoc = true;

            if (mGoogleApiClient != null) mGoogleApiClient.disconnect();
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            } else {
                Toast.makeText(this, "Not Connected!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Writes the whole location choice to PREFERENCE_LOCATION, or clears all of it when
     * isTobeClear is true. Coordinates are stored as text, so 18.5 becomes "18.5", and
     * setLocationText parses them back with Double.parseDouble.
     */
    void addDataToPref(String str,boolean isTobeClear)
    {
        if (isTobeClear)
        {
            editor_pref.clear();
            editor_pref.commit();
        }
        else {
            editor_pref.putString("selected_type_of_location", str);
            editor_pref.putString("selected_address_id", ActivitySelectLocation.selected_address_id);
            editor_pref.putString("selected_area_id", ActivitySelectLocation.selected_area_id);
            editor_pref.putString("selected_area_name", ActivitySelectLocation.selected_area_name);
            editor_pref.putString("selected_city_id", ActivitySelectLocation.selected_city_id);
            editor_pref.putString("selected_city_name", ActivitySelectLocation.selected_city_name);
            editor_pref.putString("selected_state_id", ActivitySelectLocation.selected_state_id);
            editor_pref.putString("selected_state_name", ActivitySelectLocation.selected_state_name);
            editor_pref.putString("selected_district_id", ActivitySelectLocation.selected_district_id);
            editor_pref.putString("selected_district_name", ActivitySelectLocation.selected_district_name);
            editor_pref.putString("selected_taluka_id", ActivitySelectLocation.selected_taluka_id);
            editor_pref.putString("selected_taluka_name", ActivitySelectLocation.selected_taluka_name);
            editor_pref.putString("latitude", SearchOnMap.latitude + "");
            editor_pref.putString("longitude", SearchOnMap.longitude + "");
            editor_pref.putString("address", SearchOnMap.address);
            editor_pref.commit();
        }
    }
    /**
     * Copies the stored choice into the static fields of SearchOnMap and ActivitySelectLocation,
     * then sets the label by the stored type. "manual" builds area, city, taluka, district, state;
     * "currentlocation" shows the radius and address; anything else, including nothing stored,
     * shows "Select Location". Missing ids default to "0" and missing names to empty.
     */
    void setLocationText()
    {
        String location = "";
        String typeofloc = preferences_loc.getString("selected_type_of_location", "");
        // Missing coordinates are read as "0" and parse to 0.0.
        SearchOnMap.latitude = Double.parseDouble(preferences_loc.getString("latitude", "0"));
        SearchOnMap.longitude = Double.parseDouble(preferences_loc.getString("longitude", "0"));
        SearchOnMap.address = preferences_loc.getString("address", "");
        ActivitySelectLocation.selected_address_id = preferences_loc.getString("selected_address_id", "0");
        ActivitySelectLocation.selected_area_id = preferences_loc.getString("selected_area_id","0");
        ActivitySelectLocation.selected_area_name = preferences_loc.getString("selected_area_name","");
        ActivitySelectLocation.selected_city_id = preferences_loc.getString("selected_city_id","0");
        ActivitySelectLocation.selected_city_name = preferences_loc.getString("selected_city_name","");
        ActivitySelectLocation.selected_state_id = preferences_loc.getString("selected_state_id", "0");
        ActivitySelectLocation.selected_state_name = preferences_loc.getString("selected_state_name", "");
        ActivitySelectLocation.selected_district_id = preferences_loc.getString("selected_district_id", "0");
        ActivitySelectLocation.selected_district_name = preferences_loc.getString("selected_district_name", "");
        ActivitySelectLocation.selected_taluka_id = preferences_loc.getString("selected_taluka_id", "0");
        ActivitySelectLocation.selected_taluka_name = preferences_loc.getString("selected_taluka_name", "");
        ActivitySelectLocation.autocomplete_or_dropdown = preferences_loc.getInt("autocomplete_or_dropdown",1);
        System.out.println("typeofloc= "+typeofloc);

            switch(typeofloc)
            {
                case "manual":
                    location = "";
                    if (!ActivitySelectLocation.selected_area_name.equalsIgnoreCase(""))
                        location += ActivitySelectLocation.selected_area_name;
                    // The city is always added with a leading ", ", so with no area the text
                    // starts with a comma, which is removed further down. Area "B" and city "C-X"
                    // give "B, C".
                    if (!ActivitySelectLocation.selected_city_name.equalsIgnoreCase("")) {

                        System.out.println("~~~~ 13 = " + ActivitySelectLocation.selected_city_name);
                        if (ActivitySelectLocation.selected_city_name.toString().contains("-")) {
                            location += (", " + ActivitySelectLocation.selected_city_name.split("-")[0].trim().toString());
                            System.out.println("~~~~ 14 = " + location);
                        }
                        else {
                            System.out.println("~~~~ 15 = " + ActivitySelectLocation.selected_city_name);
                            location += (", " + ActivitySelectLocation.selected_city_name);
                        }
                        System.out.println("~~~~ 16 = " + location);
                    }

            // These blocks still belong to the "manual" case, which ends at the break below;
            // taluka and district are skipped when their names are already in the text.
            if (!ActivitySelectLocation.selected_taluka_name.equalsIgnoreCase("") && !location.contains(ActivitySelectLocation.selected_taluka_name)) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_taluka_name);
                } else {
                    location += ActivitySelectLocation.selected_taluka_name;
                }
            }
            if (!ActivitySelectLocation.selected_district_name.equalsIgnoreCase("") && !location.contains(ActivitySelectLocation.selected_district_name)) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_district_name);
                } else {
                    location += ActivitySelectLocation.selected_district_name;
                }
            }

                    System.out.println("~~~~ 17 =" + ActivitySelectLocation.selected_state_name);

            if (!ActivitySelectLocation.selected_state_name.equalsIgnoreCase("")) {
                if (!location.trim().toString().equalsIgnoreCase("")) {
                    location += (", " + ActivitySelectLocation.selected_state_name);
                } else {
                    location += ActivitySelectLocation.selected_state_name;
                }
            }
                    if (!location.equalsIgnoreCase("")) {
                        if (location.charAt(0) == ',') {
                            location = location.substring(1);
                        }
                        if (location.charAt(location.length() - 1) == ',') {
                            location = location.substring(0, location.length() - 1);
                        }
                    }

                    System.out.println("~~~~ 16 @= " + location);

                    // With no location the cancel icon is made INVISIBLE here, so it keeps its
                    // space in the row.
                    if (location.trim().equalsIgnoreCase("")) {
                        tv_location.setText("Select Location");
                        tv_cancel_location.setVisibility(View.INVISIBLE);
                    }
                    else {
                        System.out.println("~~~~ 18 =" + location);
                        tv_location.setText(location);
                        tv_cancel_location.setVisibility(View.VISIBLE);
                    }
                    break;

                case "currentlocation":

                    // SearchOnMap.Km is not read from the preferences, so the radius shown is
                    // whatever the shared field already holds, with "0" shown as "50".
                    if (!SearchOnMap.address.equalsIgnoreCase("")) {

                        if (SearchOnMap.Km.equalsIgnoreCase("0"))
                            SearchOnMap.Km = "50";

                        tv_location.setText(SearchOnMap.Km+" Km around " + SearchOnMap.address);
                        tv_cancel_location.setVisibility(View.VISIBLE);
                    }
                    else {
                        tv_location.setText("Select Location");
                        tv_cancel_location.setVisibility(View.INVISIBLE);
                    }
                    break;

                default:
                    tv_location.setText("Select Location");
                    tv_cancel_location.setVisibility(View.INVISIBLE);
                    break;
            }
    }
}
