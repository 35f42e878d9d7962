/*
 * Lets the user choose a search term for ActivityServices in three ways: typing with server
 * suggestions, tapping an image tag in a grid, or picking a child row in an expandable category
 * list. It also lets the user set a search location, either from the device position or through
 * ActivitySelectLocation. Three AsyncTasks POST form parameters to Constant.BASE_URL and feed the
 * grid, the expandable list and the autocomplete dropdown. The chosen location lives in static
 * fields of ActivitySelectLocation and SearchOnMap and is copied into the PREFERENCE_LOCATION
 * preferences. onResume reads those preferences back to draw the location label. Every pick writes
 * Constant.SearchText and ActivityServices.resume_without_changes and then finishes the screen.
 */
package com.calrovex.dainikaikya;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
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
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.CustomAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.TopCategories;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current-location flow runs through the implemented callbacks in a fixed order.
 * getCurrentLocationSetUp builds and connects the GoogleApiClient, and onConnected calls
 * settingRequest. If the settings check succeeds, or succeeds after the resolution dialog,
 * getLocation runs. When getLocation finds no last known fix, it subscribes to updates, which
 * arrive in onLocationChanged.
 */
public class ActivityCategoryExpandable extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {


    /**
     * Passed to startResolutionForResult in settingRequest and matched in onActivityResult. That
     * pairing sends the result of the system location-settings dialog back into getLocation.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    GridView grid;
    /**
     * Cleared in GetTopCat.onPreExecute and refilled in its onPostExecute. Adapter_Grid holds this
     * same list reference, so each cell reads from it.
     */
    ArrayList<TopCategories> arr_top_cat = new ArrayList<>();
    ExpandableListView listView;
    /**
     * These are static, so the headers, icon paths and child lists outlive this activity instance.
     * onCreate reuses them and skips GetBusinessExamples when _listDataChild is already non-empty.
     * Header i and icon path i must stay aligned, and each header must be a key in _listDataChild,
     * because ExpandableListAdapter and the child click handler look data up by group position and
     * header text.
     */
    static ArrayList<String> _listDataHeader = new ArrayList<>();
    static ArrayList<String> _listDataHeader_icons_path = new ArrayList<>();
    static HashMap<String, ArrayList<String>> _listDataChild = new HashMap<>();

    CustomAutoCompleteTextView filter;
    ArrayAdapter<String> dataAdapter;
    /**
     * progressDialog covers GetBusinessExamples. progressDialog1 covers GetTopCat but is shown
     * only when category data is already cached, so a first load with an empty cache shows only
     * progressDialog.
     */
    ProgressDialog progressDialog, progressDialog1;
    NetworkManager networkManager;
    LabelText labelText;
    /**
     * Keeps the most recent suggestion request, so the next keystroke can cancel it before
     * starting a new one.
     */
    AutocompleteGETMyBusiness autocompleteGETMyBusiness;
    /**
     * Backs the suggestion dropdown. It is emptied at the start of each
     * AutocompleteGETMyBusiness.doInBackground, refilled in onPostExecute, and emptied again when
     * a search is submitted.
     */
    ArrayList<String> arr_autocompletebusinessname = new ArrayList<>();
    ImageView iv_search, cancel;
    LinearLayout ll_searchtext;
    /**
     * True when the launching intent has a "from" extra. In that case every pick starts a new
     * ActivityServices carrying the search text. Otherwise a pick starts nothing, sets
     * resume_without_changes to true and finishes.
     */
    boolean createNewActivityServices = false;
    TextView tv_location;
    ImageView tv_cancel_location;
    /**
     * Built in settingRequest and reused by getLocation when it falls back to
     * requestLocationUpdates. getLocation is only reached after settingRequest has run, so the
     * field is set by then.
     */
    LocationRequest mLocationRequest;
    SharedPreferences preferences_loc;
    SharedPreferences.Editor editor_pref;
    /**
     * Replaced with a new client on every getCurrentLocationSetUp call and disconnected in onStop.
     * It stays null until the user first asks for the current location.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * The latest fix, taken either from getLastLocation in getLocation or from the update
     * delivered to onLocationChanged.
     */
    private Location mLastLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Wires every view and listener first, then starts the network tasks. Each network task is
        // guarded by a connectivity check, so an offline launch only shows a toast.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_expandable);
        networkManager = new NetworkManager(ActivityCategoryExpandable.this);
        labelText = new LabelText(ActivityCategoryExpandable.this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        //changing back symbol to our drawable
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#Search#") + "</font>"));

        progressDialog = new ProgressDialog(ActivityCategoryExpandable.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));

        progressDialog1 = new ProgressDialog(ActivityCategoryExpandable.this);
        progressDialog1.setCancelable(false);
        progressDialog1.setMessage(labelText.getLabel("#PleaseWait#"));

        // The same file is written by addDataToPref and read by setLocationText.
        preferences_loc = getSharedPreferences("PREFERENCE_LOCATION", MODE_PRIVATE);
        editor_pref = preferences_loc.edit();

        // Only the presence of the "from" key matters here; its value is never read.
        if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("from")) {
            createNewActivityServices = true;
        }
        System.out.println("createNewActivityServices=" + createNewActivityServices);

        listView = (ExpandableListView) findViewById(R.id.listView);
        grid = (GridView) findViewById(R.id.grid);


        // Keeps the keyboard hidden on entry, even though the filter field can take focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        tv_location = (TextView) findViewById(R.id.tv_location);
        tv_cancel_location = (ImageView) findViewById(R.id.tv_cancel_location);

        //setting on click listeners
        tv_cancel_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //reset all the location variable to default and search on back
                tv_cancel_location.setVisibility(View.GONE);
                tv_location.setText("Select Location");
                ActivitySelectLocation.selected_city_id = "0";
                ActivitySelectLocation.selected_city_name = "";
                ActivitySelectLocation.selected_address_id = "0";
                ActivitySelectLocation.selected_area_id = "0";
                ActivitySelectLocation.selected_area_name = "";
                ActivitySelectLocation.autocomplete_or_dropdown = 0;
                ActivitySelectLocation.selected_state_id = "0";
                ActivitySelectLocation.selected_state_name = "";
                ActivitySelectLocation.selected_district_id = "0";
                ActivitySelectLocation.selected_district_name = "";
                ActivitySelectLocation.selected_taluka_id = "0";
                ActivitySelectLocation.selected_taluka_name = "";

                SearchOnMap.address = "";
                SearchOnMap.latitude = 0.0;
                SearchOnMap.longitude = 0.0;
                SearchOnMap.Km = "0";

                addDataToPref("", true);
            }
        });
        tv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Option 0 starts the device-location flow. Option 1 opens ActivitySelectLocation.
                // When the user returns, onResume redraws the label through setLocationText, which
                // reloads the static location fields from preferences.
                final String[] option_arry = new String[]{"Set Current Location", "Set Manually"};

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityCategoryExpandable.this);
                builder.setTitle("Select Location");
                builder.setItems(option_arry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                        Intent intent;
                        switch (i) {
                            case 0:
                                getCurrentLocationSetUp();

                                break;
                            case 1:
                                intent = new Intent(ActivityCategoryExpandable.this, ActivitySelectLocation.class);
                                startActivity(intent);
                                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                break;
                        }
                    }
                });
                builder.show();

            }
        });


        filter = (CustomAutoCompleteTextView) findViewById(R.id.filter);
        iv_search = (ImageView) findViewById(R.id.iv_search);
        cancel = (ImageView) findViewById(R.id.cancel);
        ll_searchtext = (LinearLayout) findViewById(R.id.ll_searchtext);
        filter.setHint(labelText.getLabel("#SearchProductService#"));

        // Suggestions are requested in beforeTextChanged, so the query uses the text as it stood
        // before the edit. For example, typing a third letter after "pl" sends "pl", not "pla".
        // The length check means at least two characters were present before the edit.
        filter.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

                if (s.length() > 1) {

                    if (networkManager.isConnectedToInternet()) {
                        // cancel(true) interrupts the older task, and AsyncTask then skips its
                        // onPostExecute. Only the newest response can replace the dropdown
                        // contents.
                        if (autocompleteGETMyBusiness != null) {
                            autocompleteGETMyBusiness.cancel(true);
                        }
                        autocompleteGETMyBusiness = new AutocompleteGETMyBusiness(s.toString());
                        autocompleteGETMyBusiness.execute();
                    } else {
                        Toast.makeText(ActivityCategoryExpandable.this, "No internet connection", Toast.LENGTH_LONG).show();
                    }
                }
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // Shows the clear icon while the new text is non-empty and hides it when the field
                // becomes empty.
                if (!s.toString().equalsIgnoreCase("") && !filter.getText().equals("")) {
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    cancel.setVisibility(View.GONE);
                }

            }

            public void afterTextChanged(Editable s) {

            }

        });


        // Submitting the typed text hides the keyboard and stores the field text in
        // Constant.SearchText. It empties the suggestion list and then routes by
        // createNewActivityServices before closing the screen.
        iv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == iv_search.getWindowToken()) ? null : iv_search.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);


                if (!filter.getText().equals("")) {


                    Constant.SearchText = filter.getText().toString();
                    filter.clearFocus();
                    //clearing autocompleteFilteText
                    if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null) {
                        arr_autocompletebusinessname.clear();
                    }
                    // resume_without_changes is false when a fresh ActivityServices is started
                    // with the text as an extra. It is true when none is started.
                    if (createNewActivityServices)
                    {
                        ActivityServices.resume_without_changes = false;
                        Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                        i.putExtra("FromMyBusiness", "SearchBusiness");
                        i.putExtra("SearchText", Constant.SearchText);
                        startActivity(i);
                    } else {
                        ActivityServices.resume_without_changes = true;
                    }

                    // Runs in both branches, so the screen closes after every submitted search.
                    finish();
                }

            }
        });

        // Choosing a suggestion reads the search term from the field text rather than from the
        // clicked position. It then follows the same routing and close-out as the search button.
        filter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {

                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow((null == filter.getWindowToken()) ? null : filter.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);

                Constant.SearchText = filter.getText().toString();

                filter.dismissDropDown();
                filter.clearFocus();

                //clearing autocompleteFilterText
                if (arr_autocompletebusinessname.size() > 0 && arr_autocompletebusinessname != null) {
                    arr_autocompletebusinessname.clear();
                }
                if (createNewActivityServices)
                {
                    ActivityServices.resume_without_changes = false;
                    Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                    i.putExtra("FromMyBusiness", "SearchBusiness");
                    i.putExtra("SearchText", Constant.SearchText);
                    startActivity(i);
                } else {
                    ActivityServices.resume_without_changes = true;
                }

                finish();
            }
        });


        // GetTopCat runs on every create, whether or not the category list is cached.
        if (networkManager.isConnectedToInternet()) {
            new GetTopCat().execute();
        } else {
            Toast.makeText(ActivityCategoryExpandable.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
        }

        // On a later visit the static data from an earlier load builds the adapter at once, with
        // no request. Only an empty map triggers GetBusinessExamples.
        if (_listDataChild.size() > 0) {
            ExpandableListAdapter listAdapter = new ExpandableListAdapter(ActivityCategoryExpandable.this, _listDataHeader, _listDataChild, _listDataHeader_icons_path);
            listView.setAdapter(listAdapter);
        } else {
            if (networkManager.isConnectedToInternet()) {
                new GetBusinessExamples().execute();
            } else {
                Toast.makeText(ActivityCategoryExpandable.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
            }
        }

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                                        int childPosition, long id) {
                // The search term is the child text at (group, child), looked up through the
                // header text. For group 0 with header "H" it is
                // _listDataChild.get("H").get(childPosition).
                Constant.SearchText = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                Constant.SearchText = _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition);
                if (createNewActivityServices)
                {
                    ActivityServices.resume_without_changes = false;
                    Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                    i.putExtra("FromMyBusiness", "SearchBusiness");
                    i.putExtra("SearchText", _listDataChild.get(_listDataHeader.get(groupPosition)).get(childPosition));
                    startActivity(i);
                } else {
                    ActivityServices.resume_without_changes = true;
                }
                finish();
                // Returning false leaves the click unconsumed, so ExpandableListView's default
                // child handling still runs while the activity finishes.
                return false;
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow finishes the screen like Back. Unlike onBackPressed, it leaves
        // resume_without_changes unchanged.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Builds one PredicateLayout block per SubCat inside parentTagsLayout. Each block holds a bold
     * grey heading chip with the sub-category name, a chip showing only tv_view, and then one chip
     * per parsed tag value. Blocks after the first are preceded by a spacer view. Every chip's
     * click searches the text stored in its view tag.
     */
    public void addTagsLayout(Context context, LinearLayout parentTagsLayout, ArrayList<SubCat> arr_all_sub_cat) {

        for (int i2 = 0; i2 < arr_all_sub_cat.size(); i2++) {
            ArrayList<InfoRowdata> arr_new = new ArrayList<>();

            // Tags are comma-separated "key:value" entries, and only the trimmed value is kept.
            // "1:Fan,2:Light" gives "Fan" and "Light". An entry with no colon or with two colons,
            // such as "Fan" or "a:b:c", does not split into exactly two parts and is dropped. A
            // string without a comma goes through the single-entry branch under the same rule.
            if (arr_all_sub_cat.get(i2).getTags().contains(",")) {
                String[] arr = arr_all_sub_cat.get(i2).getTags().toString().split(",");

                for (int i = 0; i < arr.length; i++) {
                    String[] arr_ = arr[i].toString().split(":");

                    if (arr_.length == 2) {
                        // Each InfoRowdata carries the parsed value in Tags and the sub-category
                        // name in subcat_name. BusinessTypeCategoryId is left empty.
                        arr_new.add(new InfoRowdata(false, arr_all_sub_cat.get(i2).getMaincatname(), arr_all_sub_cat.get(i2).getSubcatname(), "", arr_[1].toString().trim(), arr_all_sub_cat.get(i2).getSubcat_masterid()));
                        System.out.println("arr_new multipleobj= " + arr_[1].toString());
                    }
                }
            } else {
                String[] arr_ = arr_all_sub_cat.get(i2).getTags().toString().split(":");

                if (arr_.length == 2) {
                    arr_new.add(new InfoRowdata(false, arr_all_sub_cat.get(i2).getMaincatname(), arr_all_sub_cat.get(i2).getSubcatname(), "", arr_[1].toString().trim(), arr_all_sub_cat.get(i2).getSubcat_masterid()));
                    System.out.println("arr_new singleobj= " + arr_[1].toString());
                }
            }


            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            // A new wrapping layout is made per sub-category and attached to parentTagsLayout only
            // after all of its chips are added.
            PredicateLayout tagsLayout = new PredicateLayout(this);
            tagsLayout.setLayoutParams(lp);


            for (int j = 0; j < arr_new.size(); j++) {

                // The heading chip and the tv_view chip are added only before the first tag. A
                // sub-category with no parsable tags therefore adds an empty PredicateLayout with
                // no heading.
                if (j == 0) {
                    LayoutInflater vi_new = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v_new = vi_new.inflate(R.layout.simple_text_cat, null);


                    TextView text_new = (TextView) v_new.findViewById(R.id.filter);
                    ImageView img_new = (ImageView) v_new.findViewById(R.id.widget_title_icon);

                    img_new.setVisibility(View.GONE);

                    int char_index_new = (j + "").lastIndexOf(':');

                    text_new.setText(arr_new.get(j).getSubcat_name());
                    text_new.setTag(arr_new.get(j).getSubcat_name());
                    text_new.setTypeface(Typeface.DEFAULT_BOLD);
                    text_new.setSingleLine(true);
                    text_new.setTextColor(ContextCompat.getColor(this, R.color.black));
                    text_new.setBackgroundColor(ContextCompat.getColor(this, R.color.light_gray));
                    text_new.setTag(arr_new.get(j).getSubcat_name());

                    // The heading searches the sub-category name, which is read from the view tag
                    // set just above.
                    text_new.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {

                            Constant.SearchText = v.getTag().toString();
                            if (createNewActivityServices)
                            {
                                ActivityServices.resume_without_changes = false;
                                Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                                i.putExtra("FromMyBusiness", "SearchBusiness");
                                i.putExtra("SearchText", v.getTag().toString());
                                startActivity(i);
                            } else {
                                ActivityServices.resume_without_changes = true;
                            }
                            finish();

                        }
                    });

                    ViewGroup.LayoutParams layoutParams_new = new ViewGroup.LayoutParams(2, 0);
                    tagsLayout.addView(v_new, layoutParams_new);

                    LayoutInflater vi_new2 = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View v_new2 = vi_new2.inflate(R.layout.simple_text_cat, null);


                    TextView text_new2 = (TextView) v_new2.findViewById(R.id.filter);
                    ImageView img_new2 = (ImageView) v_new2.findViewById(R.id.widget_title_icon);

                    // This second inflation hides both the text and the icon and shows only
                    // tv_view. It sits between the heading chip and the first tag chip.
                    text_new2.setVisibility(View.GONE);
                    img_new2.setVisibility(View.GONE);

                    TextView tv_view = (TextView) v_new2.findViewById(R.id.tv_view);
                    tv_view.setVisibility(View.VISIBLE);


                    ViewGroup.LayoutParams layoutParams_new2 = new ViewGroup.LayoutParams(2, 0);
                    tagsLayout.addView(v_new2, layoutParams_new2);
                }

                LayoutInflater vi_new = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v_new = vi_new.inflate(R.layout.simple_text_cat, null);


                TextView text_new = (TextView) v_new.findViewById(R.id.filter);
                ImageView img_new = (ImageView) v_new.findViewById(R.id.widget_title_icon);

                img_new.setVisibility(View.GONE);

                int char_index_new = (j + "").lastIndexOf(':');

                // A tag chip shows the parsed value, and the same string goes into the view tag
                // for the click handler.
                text_new.setText(arr_new.get(j).getTags());
                text_new.setSingleLine(true);
                text_new.setTag(arr_new.get(j).getTags());

                text_new.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        Constant.SearchText = v.getTag().toString();
                        if (createNewActivityServices)
                        {
                            ActivityServices.resume_without_changes = false;
                            Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                            i.putExtra("FromMyBusiness", "SearchBusiness");
                            i.putExtra("SearchText", v.getTag().toString());
                            startActivity(i);
                        } else {
                            ActivityServices.resume_without_changes = true;
                        }
                        finish();


                    }
                });

                ViewGroup.LayoutParams layoutParams_new = new ViewGroup.LayoutParams(2, 0);
                tagsLayout.addView(v_new, layoutParams_new);

            }


            // add child to parent
            parentTagsLayout.addView(tagsLayout);
            // A view_space spacer is added after every block except the last, so no gap trails the
            // final sub-category.
            if (i2 != arr_all_sub_cat.size() - 1) {
                LayoutInflater vi_new = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v_new = vi_new.inflate(R.layout.simple_text_cat, null);


                TextView text_new = (TextView) v_new.findViewById(R.id.filter);
                ImageView img_new = (ImageView) v_new.findViewById(R.id.widget_title_icon);

                text_new.setVisibility(View.GONE);
                img_new.setVisibility(View.GONE);

                View view_space = v_new.findViewById(R.id.view_space);
                view_space.setVisibility(View.VISIBLE);
                parentTagsLayout.addView(v_new);
            }


        }

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already finishes the activity. The flag is set after it so that
        // ActivityServices knows no new search was chosen.
        super.onBackPressed();
        ActivityServices.resume_without_changes = true;
        finish();
    }


    /**
     * Reloads all the static location fields from preferences, overwriting whatever other screens
     * left in them. It then builds the label from selected_type_of_location: "manual" joins the
     * place names, "currentlocation" shows a radius around the address, and any other or missing
     * value shows the placeholder.
     */
    void setLocationText() {

        String type_of_location = preferences_loc.getString("selected_type_of_location", "");

        // addDataToPref stores coordinates as a double plus "", for example "18.5", and
        // parseDouble reads that form back. A missing key defaults to "0", which becomes 0.0.
        SearchOnMap.latitude = Double.parseDouble(preferences_loc.getString("latitude", "0"));
        SearchOnMap.longitude = Double.parseDouble(preferences_loc.getString("longitude", "0"));
        SearchOnMap.address = preferences_loc.getString("address", "");

        ActivitySelectLocation.selected_address_id = preferences_loc.getString("selected_address_id", "0");
        ActivitySelectLocation.selected_area_id = preferences_loc.getString("selected_area_id", "0");
        ActivitySelectLocation.selected_area_name = preferences_loc.getString("selected_area_name", "");
        ActivitySelectLocation.selected_city_id = preferences_loc.getString("selected_city_id", "0");
        ActivitySelectLocation.selected_city_name = preferences_loc.getString("selected_city_name", "");
        ActivitySelectLocation.selected_state_id = preferences_loc.getString("selected_state_id", "0");
        ActivitySelectLocation.selected_state_name = preferences_loc.getString("selected_state_name", "");
        ActivitySelectLocation.selected_district_id = preferences_loc.getString("selected_district_id", "0");
        ActivitySelectLocation.selected_district_name = preferences_loc.getString("selected_district_name", "");
        ActivitySelectLocation.selected_taluka_id = preferences_loc.getString("selected_taluka_id", "0");
        ActivitySelectLocation.selected_taluka_name = preferences_loc.getString("selected_taluka_name", "");
        // A missing key defaults to 1 here, while clearing the location sets the static field to
        // 0.
        ActivitySelectLocation.autocomplete_or_dropdown = preferences_loc.getInt("autocomplete_or_dropdown", 1);

        System.out.println("typeofloc= " + type_of_location);
        switch (type_of_location) {
            // Builds the label as area, then city cut before its first '-', then taluka and
            // district only if their text is not already in the label, then state. For example,
            // area "A", city "B - X", taluka "B" and state "S" give "A, B". Taluka "B" is already
            // there and is skipped, giving "A, B, S".
            case "manual":
                String setText = "";
                if (!ActivitySelectLocation.selected_area_name.equalsIgnoreCase("")) {
                    setText = setText + ActivitySelectLocation.selected_area_name;
                }
                if (!ActivitySelectLocation.selected_city_name.equalsIgnoreCase("")) {
                    System.out.println("~~~~ 13 = " + ActivitySelectLocation.selected_city_name);
                    if (ActivitySelectLocation.selected_city_name.toString().contains("-")) {
                        setText = setText + ", " + ActivitySelectLocation.selected_city_name.split("-")[0].trim().toString();
                        System.out.println("~~~~ 14 = " + setText);
                    } else {
                        System.out.println("~~~~ 15 = " + ActivitySelectLocation.selected_city_name);

                        setText = setText + ", " + ActivitySelectLocation.selected_city_name;
                    }
                    System.out.println("~~~~ 16 = " + setText);
                }

                if (!ActivitySelectLocation.selected_taluka_name.equalsIgnoreCase("") && !setText.contains(ActivitySelectLocation.selected_taluka_name)) {
                    if (!setText.trim().toString().equalsIgnoreCase("")) {
                        setText = setText + ", " + ActivitySelectLocation.selected_taluka_name;
                    } else {
                        setText = setText + ActivitySelectLocation.selected_taluka_name;
                    }
                }
                if (!ActivitySelectLocation.selected_district_name.equalsIgnoreCase("") && !setText.contains(ActivitySelectLocation.selected_district_name)) {
                    if (!setText.trim().toString().equalsIgnoreCase("")) {
                        setText = setText + ", " + ActivitySelectLocation.selected_district_name;
                    } else {
                        setText = setText + ActivitySelectLocation.selected_district_name;
                    }
                }
                //considering State
                System.out.println("~~~~ 17 =" + ActivitySelectLocation.selected_state_name);
                if (!ActivitySelectLocation.selected_state_name.equalsIgnoreCase("")) {
                    if (!setText.trim().toString().equalsIgnoreCase("")) {
                        setText = setText + ", " + ActivitySelectLocation.selected_state_name;
                    } else {
                        setText = setText + ActivitySelectLocation.selected_state_name;
                    }
                }

                // now check for ',' at starting and at end and remove them
                if (!setText.equalsIgnoreCase("")) {
                    if (setText.charAt(0) == ',') {
                        setText = setText.substring(1);
                    }
                    if (setText.charAt(setText.length() - 1) == ',') {
                        setText = setText.substring(0, setText.length() - 1);
                    }
                }


                System.out.println("~~~~ 16 @= " + setText);
                if (setText.trim().equalsIgnoreCase("")) {
                    tv_location.setText("Select Location");
                    tv_cancel_location.setVisibility(View.INVISIBLE);
                } else {
                    System.out.println("~~~~ 18 =" + setText);
                    tv_location.setText(setText);
                    tv_cancel_location.setVisibility(View.VISIBLE);
                }

                break;
            // Shows "<Km> Km around <address>". A Km of "0" is first replaced by "50", so with Km
            // "0" and address "P" the label reads "50 Km around P". With no stored address, the
            // placeholder is shown instead.
            case "currentlocation":
                if (SearchOnMap.address.equalsIgnoreCase("")) {
                    tv_location.setText("Select Location");
                    tv_cancel_location.setVisibility(View.INVISIBLE);
                } else {
                    if (SearchOnMap.Km.equalsIgnoreCase("0")) {
                        SearchOnMap.Km = "50";
                    }
                    tv_location.setText(SearchOnMap.Km + " Km around " + SearchOnMap.address);
                    tv_cancel_location.setVisibility(View.INVISIBLE);
                }
                break;
            default:

                tv_location.setText("Select Location");
                tv_cancel_location.setVisibility(View.INVISIBLE);

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume makes a pick made in ActivitySelectLocation appear as soon as
        // the user returns.
        setLocationText();
    }


    @Override
    protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
        // Check which request we're responding to
        super.onActivityResult(requestCode, resultCode, data);
        // Only the settings-resolution request is handled. RESULT_OK continues to getLocation,
        // RESULT_CANCELED shows a toast, and other result codes do nothing.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            switch (resultCode) {
                case Activity.RESULT_OK:
                    getLocation();
                    break;
                case Activity.RESULT_CANCELED:
                    Toast.makeText(ActivityCategoryExpandable.this, "Location Service not Enabled", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    //get location dynamically
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Request code 5 matches the requestPermissions call in getCurrentLocationSetUp. A granted
        // result re-enters setup; a denied one ends here, so setup does not ask again at once.
        if (requestCode == 5 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getCurrentLocationSetUp();
        }
    }

    /**
     * Builds a high-accuracy LocationRequest with a 10 000 ms interval and a 3 000 ms fastest
     * interval. It then asks the SettingsApi whether the device settings meet it. SUCCESS goes
     * straight to getLocation. RESOLUTION_REQUIRED opens the system dialog, whose result returns
     * through onActivityResult with REQUEST_CHECK_SETTINGS. Any other status code ends the flow,
     * and a SendIntentException is swallowed.
     */
    public void settingRequest() {
        System.out.println("!@!@!@! settingRequest");
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);


        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(mLocationRequest);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {
                final Status status = locationSettingsResult.getStatus();
                locationSettingsResult.getLocationSettingsStates();
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        try {
                            status.startResolutionForResult(ActivityCategoryExpandable.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            //failed to show location request
                        }
                        break;
                }

            }
        });
    }

    /**
     * Needs an existing fix or falls back to updates. With a last known fix it stores the
     * coordinates in Constant. Only for the first fix after getCurrentLocationSetUp, which sets
     * isFirttimeLoc to true, does it reverse-geocode the fix, update SearchOnMap and the label,
     * clear any manual selection and persist type "currentlocation". With no fix it requests
     * updates, which arrive in onLocationChanged.
     */
    private void getLocation() {

        // Both permissions must be missing for the early return, so either fine or coarse
        // permission alone lets the method continue.
        if (ActivityCompat.checkSelfPermission(ActivityCategoryExpandable.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityCategoryExpandable.this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("!@!@!@! no permission");
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            System.out.println("!@!@!@! call from get location");

            Constant.latitude = mLastLocation.getLatitude();
            Constant.longitude = mLastLocation.getLongitude();

            if (Constant.isFirttimeLoc == true) {
                // The flag is cleared before geocoding. If the geocoder throws, the catch below
                // leaves SearchOnMap unchanged, and later fixes do not try again until setup runs
                // once more.
                Constant.isFirttimeLoc = false;

                try {
                    Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    // Asks for at most one address for the coordinates. Geocoder can throw
                    // IOException, which the catch at the end handles.
                    List<Address> addresses = geocoder.getFromLocation(Constant.latitude, Constant.longitude, 1);

                    if (!addresses.isEmpty() && addresses.size() > 0) {
                        String currentaddress = "";

                        if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals("")) {
                            currentaddress = addresses.get(0).getFeatureName().toString();
                        }
                        if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals("")) {
                            currentaddress = currentaddress + ", " + addresses.get(0).getLocality().toString();
                        }
                        if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) {
                            currentaddress = currentaddress + "\n" + addresses.get(0).getAdminArea();
                        }
                        if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) {
                            currentaddress = currentaddress + " , " + addresses.get(0).getCountryName();
                        }
                        if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals("")) {
                            currentaddress = currentaddress + " - " + addresses.get(0).getPostalCode();
                        }

                        // The label uses the first address line plus a trailing space. When that
                        // line is null or empty, the code instead joins locality, admin area,
                        // country and postal code with spaces.
                        String currentadd_line = addresses.get(0).getAddressLine(0);



                        String current_add_lin = "";
                        if ((currentadd_line != null) && !(currentadd_line.equalsIgnoreCase(""))) {
                            current_add_lin = currentadd_line + " ";
                        } else {
                            current_add_lin = currentadd_line + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                        }


                        SearchOnMap.address = current_add_lin;
                        SearchOnMap.latitude = Constant.latitude;
                        SearchOnMap.longitude = Constant.longitude;
                        // Constant.DefaultKilometer gives the radius, and "0" becomes "50". That
                        // is the same rule setLocationText applies when it redraws the label.
                        SearchOnMap.Km = Constant.DefaultKilometer;
                        if (SearchOnMap.Km.equalsIgnoreCase("0")) {
                            SearchOnMap.Km = "50";
                        }
                        tv_location.setText(SearchOnMap.Km + " Km around " + SearchOnMap.address);
                        tv_cancel_location.setVisibility(View.VISIBLE);
                        // clear any manually selected location before persisting the current one
                        ActivitySelectLocation.selected_city_id = "0";
                        ActivitySelectLocation.selected_city_name = "";
                        ActivitySelectLocation.selected_address_id = "0";
                        ActivitySelectLocation.selected_area_id = "0";
                        ActivitySelectLocation.selected_area_name = "";
                        ActivitySelectLocation.autocomplete_or_dropdown = 0;
                        ActivitySelectLocation.selected_state_id = "0";
                        ActivitySelectLocation.selected_state_name = "";
                        ActivitySelectLocation.selected_district_id = "0";
                        ActivitySelectLocation.selected_district_name = "";
                        ActivitySelectLocation.selected_taluka_id = "0";
                        ActivitySelectLocation.selected_taluka_name = "";


                        // Saving with type "currentlocation" lets setLocationText rebuild the "Km
                        // around" label from preferences on the next resume.
                        addDataToPref("currentlocation", false);

                    }


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e2) {
                    }
                }
            }
        } else {

            System.out.println("!@!@!@!  CurrentLocation No data for location found");
            // Reconnects if needed, then subscribes with the request built in settingRequest. This
            // activity is the listener, so fixes arrive in onLocationChanged.
            if (!mGoogleApiClient.isConnected())
                mGoogleApiClient.connect();


            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnected(@org.jetbrains.annotations.Nullable Bundle bundle) {
        // Runs once connect() from getCurrentLocationSetUp succeeds and starts the settings check.
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int i) {
        // A suspended connection only shows a toast; no reconnect is attempted here.
        Toast.makeText(this, "Connection Suspended!", Toast.LENGTH_SHORT).show();

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        // A failure is only logged and shown as a toast; a resolution is never started, even when
        // one exists.
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());
        Toast.makeText(this, "Connection Failed!", Toast.LENGTH_SHORT).show();
        if (!connectionResult.hasResolution()) {
            System.out.println("Current Location = Location services connection failed with code " + connectionResult.getErrorCode());
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        System.out.println("!@!@!@! onLocationChanged call");

        if (Constant.latitude == 0 && mLastLocation != null) {
            System.out.println("call from location chnaged");
            Constant.latitude = mLastLocation.getLatitude();
            Constant.longitude = mLastLocation.getLongitude();

        } else {
            Constant.latitude = 0;
            Constant.longitude = 0;
        }
        System.out.println(" mainactivity main mLastLocation is null initializing location and setting lat long");
        mLastLocation = location;
        Constant.latitude = mLastLocation.getLatitude();
        Constant.longitude = mLastLocation.getLongitude();
        if (Constant.isFirttimeLoc ) {
            Constant.isFirttimeLoc = false;
            Constant.isOptionmap = true;
            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> addresses = geocoder.getFromLocation(Constant.latitude, Constant.longitude, 1);

                if (!addresses.isEmpty() && addresses.size() > 0) {
                    String currentaddress = "";

                    if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals("")) {
                        currentaddress = addresses.get(0).getFeatureName().toString();
                    }
                    if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals("")) {
                        currentaddress = currentaddress + ", " + addresses.get(0).getLocality().toString();
                    }
                    if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) {
                        currentaddress = currentaddress + "\n" + addresses.get(0).getAdminArea();
                    }
                    if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) {
                        currentaddress = currentaddress + " , " + addresses.get(0).getCountryName();
                    }
                    if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals("")) {
                        currentaddress = currentaddress + " - " + addresses.get(0).getPostalCode();
                    }

                    String currentadd_line = addresses.get(0).getAddressLine(0);


                    String current_add_lin = "";
                    if ((currentadd_line != null) && !(currentadd_line.equalsIgnoreCase(""))) {
                        current_add_lin = currentadd_line + " ";
                    } else {
                        current_add_lin = currentadd_line + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                    }


                    SearchOnMap.address = current_add_lin;
                    SearchOnMap.latitude = Constant.latitude;
                    SearchOnMap.longitude = Constant.longitude;
                    SearchOnMap.Km = Constant.DefaultKilometer;
                    if (SearchOnMap.Km.equalsIgnoreCase("0")) {
                        SearchOnMap.Km = "50";
                    }
                    tv_location.setText(SearchOnMap.Km + " Km around " + SearchOnMap.address);
                    tv_cancel_location.setVisibility(View.VISIBLE);
                    // clear any manually selected location before persisting the current one
                    ActivitySelectLocation.selected_city_id = "0";
                    ActivitySelectLocation.selected_city_name = "";
                    ActivitySelectLocation.selected_address_id = "0";
                    ActivitySelectLocation.selected_area_id = "0";
                    ActivitySelectLocation.selected_area_name = "";
                    ActivitySelectLocation.autocomplete_or_dropdown = 0;
                    ActivitySelectLocation.selected_state_id = "0";
                    ActivitySelectLocation.selected_state_name = "";
                    ActivitySelectLocation.selected_district_id = "0";
                    ActivitySelectLocation.selected_district_name = "";
                    ActivitySelectLocation.selected_taluka_id = "0";
                    ActivitySelectLocation.selected_taluka_name = "";


                    addDataToPref("currentlocation", false);

                }


            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e2) {
                }
            }
        }

    }

    @Override
    protected void onStop() {
        // Disconnecting ends any pending settings check or update subscription when the screen
        // leaves the foreground. The next "Set Current Location" builds a new client.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    /**
     * From API 23 on, both coarse and fine permissions must be granted. If either is missing, both
     * are requested with code 5 and the method returns, and onRequestPermissionsResult calls it
     * again. Below API 23 it goes straight to building the client. In either granted path,
     * isFirttimeLoc is set to true so that the next fix is geocoded and saved once.
     */
    void getCurrentLocationSetUp() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(ActivityCategoryExpandable.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ActivityCategoryExpandable.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //resumes from here if permission is already granted
                Constant.isFirttimeLoc = true;


                mGoogleApiClient = new GoogleApiClient.Builder(ActivityCategoryExpandable.this)
                        .addConnectionCallbacks(ActivityCategoryExpandable.this)
                        .addOnConnectionFailedListener(ActivityCategoryExpandable.this)
                        .addApi(LocationServices.API).build();

                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                } else
                    Toast.makeText(ActivityCategoryExpandable.this, "Not Connected!", Toast.LENGTH_SHORT).show();


            } else {
                ActivityCompat.requestPermissions(ActivityCategoryExpandable.this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5);

            }
        } else {

            Constant.isFirttimeLoc = true;


            mGoogleApiClient = new GoogleApiClient.Builder(ActivityCategoryExpandable.this)
                    .addConnectionCallbacks(ActivityCategoryExpandable.this)
                    .addOnConnectionFailedListener(ActivityCategoryExpandable.this)
                    .addApi(LocationServices.API).build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            } else
                Toast.makeText(ActivityCategoryExpandable.this, "Not Connected!", Toast.LENGTH_SHORT).show();

        }

    }

    /**
     * With clear set to true, the whole PREFERENCE_LOCATION file is erased and type_of_loc is
     * ignored. Otherwise it writes the type, every ActivitySelectLocation id and name, and
     * SearchOnMap's coordinates and address. SearchOnMap.Km is not stored, so a redrawn label
     * takes Km from memory. commit writes synchronously before returning.
     */
    void addDataToPref(String type_of_loc, boolean clear) {
        if (clear) {
            editor_pref.clear();
            editor_pref.commit();
        } else {
            editor_pref.putString("selected_type_of_location", type_of_loc);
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
     * Holds one tag chip's data as built in addTagsLayout. addTagsLayout only reads getSubcat_name
     * and getTags back; isclicked and BusinessTypeCategoryId are stored but not read in this
     * activity. getSubCatName and setSubCatName use the same subcat_name field as getSubcat_name
     * and setSubcat_name.
     */
    public class InfoRowdata {

        public boolean isclicked = false;
        public String subcat_name, maincat_name, BusinessTypeCategoryId;
        String Tags, subcat_masterid;

        public InfoRowdata(boolean isclicked, String maincat_name, String subcat_name, String BusinessTypeCategoryId, String Tags, String subcat_masterid) {
            this.isclicked = isclicked;
            this.subcat_name = subcat_name;
            this.maincat_name = maincat_name;
            this.BusinessTypeCategoryId = BusinessTypeCategoryId;
            this.Tags = Tags;
            this.subcat_masterid = subcat_masterid;

        }

        public String getSubcat_masterid() {
            return subcat_masterid;
        }

        public void setSubcat_masterid(String subcat_masterid) {
            this.subcat_masterid = subcat_masterid;
        }

        public String getSubcat_name() {
            return subcat_name;
        }

        public void setSubcat_name(String subcat_name) {
            this.subcat_name = subcat_name;
        }

        public String getMaincat_name() {
            return maincat_name;
        }

        public void setMaincat_name(String maincat_name) {
            this.maincat_name = maincat_name;
        }

        public String getTags() {
            return Tags;
        }

        public void setTags(String Tags) {
            this.Tags = Tags;
        }

        public String getBusinessTypeCategoryId() {
            return BusinessTypeCategoryId;
        }

        public void setBusinessTypeCategoryId(String BusinessTypeCategoryId) {
            this.BusinessTypeCategoryId = BusinessTypeCategoryId;
        }

        public boolean isIsclicked() {
            return isclicked;
        }

        public void setIsclicked(boolean isclicked) {
            this.isclicked = isclicked;
        }

        public String getSubCatName() {
            return subcat_name;
        }

        public void setSubCatName(String subcat_name) {
            this.subcat_name = subcat_name;
        }

    }

    /**
     * Shows one grid cell per TopCategories, with its name and an image loaded from
     * Constant.shareUrl plus "/" plus the image path. A new view is inflated on every getView call
     * instead of reusing convertView. getItem and getItemId return fixed values. A tap searches
     * the tag name held in the cell's view tag.
     */
    public class Adapter_Grid extends BaseAdapter {
        ArrayList<TopCategories> arr_top_cat = new ArrayList<>();

        public Adapter_Grid(ArrayList<TopCategories> arr_top_cat) {
            this.arr_top_cat = arr_top_cat;
        }

        @Override
        public int getCount() {
            System.out.println("size=== " + arr_top_cat.size());
            return arr_top_cat.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Built once per adapter in the instance initializer. It shows a placeholder while
         * loading, caches images in memory and on disk, respects EXIF orientation, and decodes as
         * RGB_565, which uses 2 bytes per pixel instead of ARGB_8888's 4.
         */
        private DisplayImageOptions options;

        {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view_subcat = View.inflate(ActivityCategoryExpandable.this, R.layout.grid_item, null);


            TextView tv_name = (TextView) view_subcat.findViewById(R.id.tv);
            ImageView iv_image = (ImageView) view_subcat.findViewById(R.id.iv);

            String FinalImagePath = Constant.shareUrl + "/" + arr_top_cat.get(i).getImagePath();
            System.out.println("FinalImagePath-->" + FinalImagePath);

            try {
                ImageLoader.getInstance().displayImage(FinalImagePath, iv_image, options);
            } catch (Exception e) {
                e.printStackTrace();
            }

            tv_name.setText(arr_top_cat.get(i).getName());
            view_subcat.setTag(arr_top_cat.get(i).getName());
            view_subcat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Constant.SearchText = v.getTag().toString();
                    if (createNewActivityServices)
                    {
                        ActivityServices.resume_without_changes = false;
                        Intent i = new Intent(ActivityCategoryExpandable.this, ActivityServices.class);
                        i.putExtra("FromMyBusiness", "SearchBusiness");
                        i.putExtra("SearchText", v.getTag().toString());
                        startActivity(i);
                    } else {
                        ActivityServices.resume_without_changes = true;
                    }
                    finish();

                }
            });
            return view_subcat;
        }
    }


    /**
     * Each row shows a main category name and fills ll_parent with addTagsLayout's chip blocks for
     * that category's sub-categories. Because the row is inflated fresh, the chips are rebuilt on
     * every getView call.
     */
    public class Adapter_MainCategories extends BaseAdapter {
        ArrayList<MainCat> arr_main_cat = new ArrayList<>();

        public Adapter_MainCategories(ArrayList<MainCat> arr_main_cat) {
            this.arr_main_cat = arr_main_cat;
        }

        @Override
        public int getCount() {
            System.out.println("size=== " + arr_main_cat.size());
            return arr_main_cat.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View view_maincat = View.inflate(ActivityCategoryExpandable.this, R.layout.item_category_search, null);


            TextView tvContent = (TextView) view_maincat.findViewById(R.id.tvContent);
            LinearLayout ll_parent = (LinearLayout) view_maincat.findViewById(R.id.ll_parent);

            tvContent.setText(arr_main_cat.get(i).getMaincat_name());
            tvContent.setTag(arr_main_cat.get(i).getMaincat_name());

            addTagsLayout(ActivityCategoryExpandable.this, ll_parent, arr_main_cat.get(i).getArr_all_sub_cat());

            return view_maincat;
        }
    }

    /**
     * Pairs a main category name with the SubCat list that addTagsLayout renders under it.
     */
    static class MainCat {
        String maincat_name;
        ArrayList<SubCat> arr_all_sub_cat = new ArrayList<>();

        public MainCat(String maincat_name, ArrayList<SubCat> arr_all_sub_cat) {
            this.maincat_name = maincat_name;
            this.arr_all_sub_cat = arr_all_sub_cat;
        }

        public String getMaincat_name() {
            return maincat_name;
        }

        public void setMaincat_name(String maincat_name) {
            this.maincat_name = maincat_name;
        }

        public ArrayList<SubCat> getArr_all_sub_cat() {
            return arr_all_sub_cat;
        }

        public void setArr_all_sub_cat(ArrayList<SubCat> arr_all_sub_cat) {
            this.arr_all_sub_cat = arr_all_sub_cat;
        }
    }

    /**
     * tags keeps the raw comma-separated "key:value" string from the server. addTagsLayout splits
     * it and keeps only the values. Every field defaults to "".
     */
    static class SubCat {
        String maincatname = "", subcatname = "", tags = "", subcat_masterid = "";

        public SubCat(String maincatname, String subcatname, String tags, String subcat_masterid) {
            this.maincatname = maincatname;
            this.subcatname = subcatname;
            this.tags = tags;
            this.subcat_masterid = subcat_masterid;
        }

        public String getSubcat_masterid() {
            return subcat_masterid;
        }

        public void setSubcat_masterid(String subcat_masterid) {
            this.subcat_masterid = subcat_masterid;
        }

        public String getMaincatname() {
            return maincatname;
        }

        public void setMaincatname(String maincatname) {
            this.maincatname = maincatname;
        }

        public String getSubcatname() {
            return subcatname;
        }

        public void setSubcatname(String subcatname) {
            this.subcatname = subcatname;
        }

        public String getTags() {
            return tags;
        }

        public void setTags(String tags) {
            this.tags = tags;
        }
    }


    /**
     * Groups are the header strings. Children are fetched from the map by header text, and group
     * icons by the same index in main_cat_img_paths. The lists passed in are the activity's static
     * lists, so every header needs a map entry and an icon path at the same index.
     */
    class ExpandableListAdapter extends BaseExpandableListAdapter {

        private Context _context;
        private ArrayList<String> _listDataHeader = new ArrayList<String>(); // header titles
        ArrayList<String> main_cat_img_paths = new ArrayList<>();
        // child data in format of header title, child title
        private HashMap<String, ArrayList<String>> _listDataChild;

        /**
         * The lists are kept by reference, not copied, so later changes to the static lists show
         * up in this adapter.
         */
        public ExpandableListAdapter(Context context, ArrayList<String> listDataHeader, HashMap<String, ArrayList<String>> listChildData, ArrayList<String> main_cat_img_paths) {
            this._context = context;
            this._listDataHeader = listDataHeader;
            this._listDataChild = listChildData;
            this.main_cat_img_paths = main_cat_img_paths;
        }

        @Override
        public Object getChild(int groupPosition, int childPosititon) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .get(childPosititon);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child and group ids are just their positions, which is why hasStableIds returns
            // false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {

            final String childText = (String) getChild(groupPosition, childPosition);

            // Reuses convertView when one is offered and inflates expandable_item only for new
            // rows.
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.expandable_item, null);
            }

            TextView txtListChild = (TextView) convertView
                    .findViewById(R.id.expandedListItem);

            txtListChild.setText(childText);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return this._listDataChild.get(this._listDataHeader.get(groupPosition))
                    .size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return this._listDataHeader.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return this._listDataHeader.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        private DisplayImageOptions options;

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            String headerTitle = (String) getGroup(groupPosition);
            // The icon is read by group index, so _listDataHeader_icons_path must be at least as
            // long as the header list.
            String main_cat_img_path = main_cat_img_paths.get(groupPosition);
            if (convertView == null) {
                LayoutInflater infalInflater = (LayoutInflater) this._context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = infalInflater.inflate(R.layout.list_group_, null);
            }
            TextView lblListHeader = (TextView) convertView
                    .findViewById(R.id.listTitle);
            lblListHeader.setText(headerTitle);


            ImageView imgListChild = (ImageView) convertView.findViewById(R.id.imgListChild);


            // Group icons are loaded from Constant.shareUrl plus "/images/Category/" plus the
            // header's IconFile.
            String FinalImagePath = Constant.shareUrl + "/images/Category/" + main_cat_img_path;
            System.out.println("FinalImagePath group -->" + FinalImagePath);


            try {

                options = new DisplayImageOptions.Builder()
                        .showImageOnLoading(R.drawable.gm_new_def)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();
                ImageLoader.getInstance().displayImage(FinalImagePath, imgListChild, options);
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * POSTs Action gettagsearchcombined with WSParam, DeviceId and the search text, and reads the
     * body only on HTTP 200. In onPostExecute, a status of "true" leads it to read data.dtData.
     * Each TagName is added once, in order, to the shared suggestion list, which then backs a new
     * dropdown adapter.
     */
    class AutocompleteGETMyBusiness extends AsyncTask<Void, Void, Void> {
        String getStatus;
        JSONObject jsonObject, data = null;
        JSONArray jsonArray;

        String SearchText;

        public AutocompleteGETMyBusiness(String SearchText) {
            this.SearchText = SearchText;
        }

        @Override
        protected Void doInBackground(Void... params) {

            String Action = "gettagsearchcombined";

            String urlParameters =
                    "Action=" + Action +
                            "&WSParam=" + Constant.WsParam +
                            "&DeviceId=" + Constant.device_id +
                            "&SearchText=" + Uri.encode(SearchText);


            System.out.println("professionautocomplete urlParameters -->" + urlParameters);

            try {
                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();


                // Any other response code leaves getStatus null, so onPostExecute does nothing.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    String currentLine;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentLine);

                    }
                    String jsonString = stringBuilder.toString();
                    System.out.println("getcitylistforstate Response ==>" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }


            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Emptying the list first means each response replaces the earlier suggestions instead
            // of adding to them.
            if (arr_autocompletebusinessname != null) {
                arr_autocompletebusinessname.clear();
            }
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {

                        if (getStatus.equals("true")) {

                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject innerInfo = new JSONObject(jsonArray.get(i).toString());
                                    String tagname = innerInfo.getString("TagName");
                                    // The contains check keeps the first occurrence of each
                                    // TagName and drops repeats.
                                    if (!arr_autocompletebusinessname.contains(tagname)) {
                                        arr_autocompletebusinessname.add(tagname);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A new adapter is set only when at least one suggestion came back.
                            if (arr_autocompletebusinessname.size() > 0) {
                                dataAdapter = new ArrayAdapter<String>(ActivityCategoryExpandable.this, android.R.layout.simple_spinner_dropdown_item, arr_autocompletebusinessname);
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
     * POSTs Action getbusinesscategoriesforsearch with BusinessId "0". The response's dtData is a
     * flat list in which rows with ParentMasterCategoryId "0" are main categories and the others
     * point to a parent. onPostExecute makes two passes over it. The results are written into the
     * static header, icon and child collections, and the expandable list is then bound to them.
     */
    public class GetBusinessExamples extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        String BusinessId = "";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request. The dialog is not cancelable, so it stays
            // up until onPostExecute cancels it.
            progressDialog.show();
            BusinessId = "0";
        }

        @Override
        protected Void doInBackground(Void... params) {


            String urlParameters =
                    "Action=" + "getbusinesscategoriesforsearch" +
                            "&WSParam=" + Constant.WsParam +
                            "&DeviceId=" + Constant.device_id +
                            "&BusinessId=" + BusinessId;


            System.out.println("getbusinesscategories= " + urlParameters);
            try {
                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    String currentLine;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentLine);
                    }
                    String jsonString = stringBuilder.toString();
                    System.out.println("jsonString getbusinesscategories ==" + jsonString);
                    jsonObject = new JSONObject(jsonString);

                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        ArrayList<String> arr_MainCat = new ArrayList<>();
                        ArrayList<String> arr_MainCatMasterid = new ArrayList<>();
                        ArrayList<String> arr_Tags_Head = new ArrayList<>();
                        ArrayList<String> arr_Tags_Head_MasterId = new ArrayList<>();


                        // dtData is read from the top level of the response here, while the other
                        // two tasks read their arrays from a "data" object.
                        JSONArray jsonArray = jsonObject.getJSONArray("dtData");

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject innerInfo = new JSONObject(jsonArray.get(i).toString());
                            String ParentMasterCategoryId = innerInfo.getString("ParentMasterCategoryId");
                            // Pass one collects main categories. When Constant.LangaugeId is "1"
                            // the name comes from NativeCategoryName, otherwise from CategoryName.
                            if (ParentMasterCategoryId.equalsIgnoreCase("0")) {
                                String MasterCategoryId = innerInfo.getString("MasterCategoryId");
                                String CategoryName = "";
                                if (Constant.LangaugeId.equalsIgnoreCase("1")) {
                                    CategoryName = innerInfo.getString("NativeCategoryName");
                                } else {
                                    CategoryName = innerInfo.getString("CategoryName");
                                }
                                String IconFile = innerInfo.getString("IconFile");
                                if (!arr_MainCat.contains(CategoryName.trim())) {
                                    arr_MainCat.add(CategoryName.trim());
                                    arr_MainCatMasterid.add(MasterCategoryId.trim());
                                    // The static header and icon lists grow together, which keeps
                                    // header i aligned with icon i for the adapter.
                                    _listDataHeader_icons_path.add(IconFile);
                                    _listDataHeader.add(CategoryName.trim());
                                }

                            }
                        }

                        // Pass two looks up each main category's children. It scans every row
                        // again, so the work grows as main categories times rows.
                        for (int i = 0; i < arr_MainCatMasterid.size(); i++) {

                            ArrayList<SubCat> arr_sub_cat = new ArrayList<>();
                            ArrayList<String> arr_subcat_and_tags = new ArrayList<>();
                            String parent_mastercatid = arr_MainCatMasterid.get(i).toString();


                            for (int i1 = 0; i1 < jsonArray.length(); i1++) {
                                JSONObject innerInfo = new JSONObject(jsonArray.get(i1).toString());
                                String ParentMasterCategoryId = innerInfo.getString("ParentMasterCategoryId");
                                if (ParentMasterCategoryId.equalsIgnoreCase(parent_mastercatid)) {
                                    String CategoryName = "";
                                    if (Constant.LangaugeId.equalsIgnoreCase("1")) {
                                        CategoryName = innerInfo.getString("NativeCategoryName");
                                    } else {
                                        CategoryName = innerInfo.getString("CategoryName");
                                    }
                                    String Tags = innerInfo.getString("Tags");
                                    String subcat_masterid = innerInfo.getString("MasterCategoryId");
                                    // Each child contributes its name and then its tag values to
                                    // the flat child list. A sub-category "R" with tags
                                    // "3:Fan,4:Light" adds "R", "Fan" and "Light", and each of
                                    // these becomes a clickable child row.
                                    arr_sub_cat.add(new SubCat(arr_MainCat.get(i).toString().trim(), CategoryName.trim(), Tags, subcat_masterid));
                                    arr_subcat_and_tags.add(CategoryName.trim());
                                    if (Tags.contains(",")) {
                                        String[] arr = Tags.toString().split(",");

                                        for (int i3 = 0; i3 < arr.length; i3++) {
                                            String[] arr_ = arr[i3].toString().split(":");

                                            if (arr_.length == 2) {
                                                arr_subcat_and_tags.add(arr_[1].toString().trim());
                                                System.out.println("arr_new multipleobj= " + arr_[1].toString());
                                            }
                                        }
                                    } else {
                                        String[] arr_ = Tags.toString().split(":");

                                        if (arr_.length == 2) {
                                            arr_subcat_and_tags.add(arr_[1].toString().trim());
                                            System.out.println("arr_new singleobj= " + arr_[1].toString());
                                        }
                                    }

                                }
                            }

                            // The key is the same trimmed name added to _listDataHeader. The
                            // adapter and the child click handler rely on this to find a header's
                            // children.
                            _listDataChild.put(arr_MainCat.get(i).toString().trim(), arr_subcat_and_tags);

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }

                    // The adapter is set even when parsing stopped early with a JSONException, so
                    // whatever was filled before the error is shown.
                    ExpandableListAdapter listAdapter = new ExpandableListAdapter(ActivityCategoryExpandable.this, _listDataHeader, _listDataChild, _listDataHeader_icons_path);
                    listView.setAdapter(listAdapter);
                }
            }
            // Reached on every path, including a non-"true" status, so the non-cancelable dialog
            // is always dismissed.
            progressDialog.cancel();
        }
    }

    /**
     * POSTs Action getdisplaytagimages and reads data.dtTags. Each TagId, TagName and TagImageLink
     * becomes a TopCategories, and the grid is bound to them. A status other than "true" shows the
     * generic error toast.
     */
    public class GetTopCat extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        String BusinessId = "";

        @Override
        protected void onPreExecute() {
            // The dialog appears only when category data is already cached. On a first load
            // GetBusinessExamples shows its own dialog instead.
            if (_listDataChild.size() > 0) {
                progressDialog1.show();
            }
            // Clearing before the request keeps a repeated run from duplicating grid cells.
            arr_top_cat.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {


            String urlParameters =
                    "Action=" + "getdisplaytagimages" +
                            "&WSParam=" + Constant.WsParam +
                            "&DeviceId=" + Constant.device_id;

            System.out.println("GetTopCat= " + urlParameters);
            try {
                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();

                    String currentLine;
                    while ((currentLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(currentLine);
                    }
                    String jsonString = stringBuilder.toString();
                    System.out.println("jsonString GetTopCat ==" + jsonString);
                    jsonObject = new JSONObject(jsonString);

                    getStatus = jsonObject.getString("status");


                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {

                        JSONObject ObjectData = jsonObject.getJSONObject("data");
                        JSONArray tagRows = ObjectData.getJSONArray("dtTags");

                        for (int i1 = 0; i1 < tagRows.length(); i1++) {
                            JSONObject tagname_JsonObject = new JSONObject(tagRows.get(i1).toString());
                            String TagId = tagname_JsonObject.getString("TagId");
                            String TagName = tagname_JsonObject.getString("TagName");
                            String TagImageLink = tagname_JsonObject.getString("TagImageLink");
                            TopCategories objTopCategories = new TopCategories(TagId, TagName, TagImageLink);
                            arr_top_cat.add(objTopCategories);
                        }


                        // A new Adapter_Grid over the shared list is set after all rows are
                        // parsed. Any parse error skips it, and the grid keeps its previous
                        // adapter.
                        Adapter_Grid adapter = new Adapter_Grid(arr_top_cat);
                        grid.setAdapter(adapter);


                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(ActivityCategoryExpandable.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
                // Cancelled only when showing, because onPreExecute may not have shown it.
                if (progressDialog1.isShowing()) {
                    progressDialog1.cancel();
                }
            }
        }
    }
}
