/*
 * Lets the user pick a location in one of two ways. The first is a combined city/pincode
 * autocomplete box plus an area box (mode 1). The second is cascading state, district, taluka,
 * city and area spinners (mode 2). Every list comes from a form-encoded POST to Constant.BASE_URL
 * run on an AsyncTask. Two sets of working fields, suffixed _1 and _2, hold the in-progress choice
 * for each mode, and onCreate seeds them from the public static selection. Continue copies the
 * active set into the statics, writes them to the PREFERENCE_LOCATION preferences and finishes.
 * Clear blanks the statics and preferences and sets the mode to 0.
 */
package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Editable;
import android.text.Html;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Area;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All selection state lives in instance fields shared by the listeners and the tasks. Everything
 * runs on the main thread except each task's doInBackground, which only reads fields to build its
 * request string and then parses the reply.
 */
public class ActivitySelectLocation extends AppCompatActivity {


    /**
     * Supplies every on-screen caption through "#Key#" lookups. The code also compares spinner and
     * label text against getLabel("#Select#") to recognise the placeholder first row, so that
     * caption must match, ignoring case, wherever it is checked.
     */
    LabelText labelText;
    /**
     * Consulted before every network request. When offline, the state list and the label taps show
     * a toast, while the autocomplete watchers silently skip the lookup.
     */
    NetworkManager network;
    Button btnContinue;
    Vibrator vibrator;
    /**
     * Sent as CountryId with every state, district, taluka, city and area list request; the two
     * autocomplete requests do not send it.
     */
    String SelectedCountryId = "5634274459906208317";
    ProgressDialog progress;
    /**
     * Shown by the district, taluka, city and area tasks in onPreExecute and closed in their
     * onPostExecute. It is not cancelable, so the screen is blocked while each of those requests
     * runs. The state list and the autocomplete lookups never show it.
     */
    ProgressDialog progressDialog;

    ArrayList<String> arr_city_ids_2 = new ArrayList<>();
    ArrayList<String> arr_city_names_2 = new ArrayList<>();
    ArrayList<String> arr_addressId_2 = new ArrayList<>();

    ArrayList<String> arr_state_ids_2 = new ArrayList<>();
    ArrayList<String> arr_state_names_2 = new ArrayList<>();

    ArrayList<String> arr_district_ids_2 = new ArrayList<>();
    ArrayList<String> arr_district_names_2 = new ArrayList<>();

    ArrayList<String> arr_taluka_ids_2 = new ArrayList<>();
    ArrayList<String> arr_taluka_names_2 = new ArrayList<>();

    ArrayList<String> arr_areaid_2 = new ArrayList<>();
    ArrayList<String> arr_areaname_2 = new ArrayList<>();

    /**
     * Parallel lists filled by GetAutocompleteArea_1, with duplicate area ids dropped. Index i of
     * the ids belongs to name i, which is how the area click handler maps a clicked name to an
     * id.
     */
    ArrayList<String> arr_areaid_1 = new ArrayList<>();
    ArrayList<String> arr_areaname_1 = new ArrayList<>();

    /**
     * Parallel lists filled by GetAutocompleteCityPin_1 and deduplicated by display text. arr_area
     * holds the same entries as Area objects, and CustomListAdapter shows those, so the city box
     * hands Area instances back to its click handler.
     */
    ArrayList<String> arr_city_ids_1 = new ArrayList<>();
    ArrayList<String> arr_city_names_1 = new ArrayList<>();
    ArrayList<String> arr_addressId_1 = new ArrayList<>();
    ArrayList<Area> arr_area = new ArrayList<>();

    /**
     * Working copy for autocomplete mode. It is filled from the statics when the screen opens in
     * mode 1, updated by the two autocomplete click handlers, and copied into the statics only by
     * Continue. An id of "0" means nothing has been picked.
     */
    String selected_city_id_1 = "0";
    String selected_state_id_1 = "0";
    String selected_state_name_1 = "";
    String selected_taluka_id_1 = "0";
    String selected_taluka_name_1 = "";
    String selected_district_id_1 = "0";
    String selected_district_name_1 = "0";
    String selected_city_name_1 = "";
    String selected_address_id_1 = "0";
    String selected_area_id_1 = "0";
    String selected_area_name_1 = "";


    /**
     * Working copy for dropdown mode, seeded from the statics in mode 2 and updated by the spinner
     * listeners. Ids use "0" for no choice, and the label click handlers check that value before
     * letting a deeper level load.
     */
    String selected_state_id_2 = "0";
    String selected_state_name_2 = "";
    String selected_district_id_2 = "0";
    String selected_district_name_2 = "";
    String selected_taluka_id_2 = "0";
    String selected_taluka_name_2 = "";
    String selected_city_id_2 = "0";
    String selected_city_name_2 = "";
    String selected_area_id_2 = "0";
    String selected_area_name_2 = "";

    /**
     * The committed selection, public and static so it outlives this activity. onCreate seeds the
     * working fields from it, and only Continue or Clear change it. selected_state_id alone starts
     * as "" rather than "0".
     */
    public static String selected_address_id = "0";
    public static String selected_area_id = "0";
    public static String selected_area_name = "";
    public static String selected_city_id = "0";
    public static String selected_city_name = "";
    public static String selected_state_id = "";
    public static String selected_state_name = "";
    public static String selected_district_id = "0";
    public static String selected_district_name = "";
    public static String selected_taluka_id = "0";
    public static String selected_taluka_name = "";
    /**
     * Which input path is active: 1 for autocomplete, 2 for dropdown, 0 after Clear. Autocomplete
     * picks set 1, a user choice on the state spinner sets 2, Continue branches on it, and it is
     * written to the preferences.
     */
    public static int autocomplete_or_dropdown = 1;
    /**
     * Snapshot of the mode taken in onCreate when the mode is 1 or 2. The home arrow and back
     * restore it, so leaving without Continue undoes a mode switch made on this screen. When the
     * mode is 0 on entry, the switch leaves this at whatever it held before.
     */
    public static int autocomplete_or_dropdown_for_activity_only = 1;

    /**
     * Set only by Clear. It decides the value that the home arrow and back give
     * ActivityServices.resume_without_changes: true after a clear, false otherwise.
     */
    boolean flagClear = false;


    /**
     * Name/id lists behind the five spinners, indexed in step with spinner positions. Position p
     * of a spinner reads Names.get(p) and Ids.get(p), and name 0 is always the Select caption,
     * inserted before any server rows.
     */
    ArrayList<String> StateNames = new ArrayList<String>();
    ArrayList<String> StateIds = new ArrayList<String>();
    ArrayList<String> DistrictNames = new ArrayList<String>();
    ArrayList<String> DistrictIds = new ArrayList<String>();
    ArrayList<String> TalukaNames = new ArrayList<String>();
    ArrayList<String> TalukaIds = new ArrayList<String>();
    ArrayList<String> CitysNames = new ArrayList<String>();
    ArrayList<String> CitysIds = new ArrayList<String>();
    ArrayList<String> AreaNames = new ArrayList<String>();
    ArrayList<String> AreaIds = new ArrayList<String>();
    /**
     * Routes the first state-spinner event. When false (entry in mode 1), the listener resets the
     * child lists, sets this true and returns without touching the mode. When true, events take
     * the normal path that can switch to dropdown mode.
     */
    boolean first_time_state = true;

    AutoCompleteTextView auto_city_1, auto_area_1;

    SharedPreferences pref;
    private static String MY_PREFS_NAME = "FarmerPref";

    SharedPreferences preferences_loc;
    /**
     * Single editor used for every write to PREFERENCE_LOCATION. Continue puts all keys and
     * commits; Clear wipes the whole file.
     */
    SharedPreferences.Editor editor_pref;
    boolean is_destroyed = false;
    /**
     * The latest in-flight lookup for each autocomplete box. A new keystroke or a pick cancels it,
     * and a cancelled AsyncTask never reaches onPostExecute, so a stale reply cannot repopulate
     * the drop-down.
     */
    GetAutocompleteArea_1 autocompleteArea_1;
    GetAutocompleteCityPin_1 autocompleteCityPin_1;

    /**
     * Cleared by the autocomplete click handlers just before they reset the state spinner to row
     * 0. The state listener uses it to tell that event from a user choice: it resets the child
     * spinners and re-arms the flag instead of switching to dropdown mode.
     */
    boolean makechanges = true;

    TextView tv_Or;

    /**
     * tv_spinner_* labels show the current choice of each child spinner and are what the user
     * taps. A tap either loads that level's list or opens its spinner.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    TextView tv_spinner_SelectDistrict, tv_spinner_SelectTaluka, tv_spinner_SelectCity, tv_spinner_SelectArea;
    /**
     * Created in onCreate over arr_city_names_1. The city task adds names to it and attaches it,
     * then replaces it at once with a CustomListAdapter.
     */
    public ArrayAdapter<String> city_1_Adapter;
    public ArrayAdapter<String> city_2_Adapter;
    ArrayAdapter<String> area_1_Adapter;
    public ArrayAdapter<String> district_2_Adapter;
    public ArrayAdapter<String> taluka_2_Adapter;
    public ArrayAdapter<String> state_2_Adapter;
    Spinner spinner_SelectState, spinner_SelectDistrict, spinner_SelectTaluka, spinner_SelectCity, spinner_SelectArea;


    /**
     * Each flag is set when its level changes and cleared when the next level's list is requested.
     * A child label tap therefore refetches only after its parent changed, and otherwise reopens
     * the spinner already loaded. All start true, so the first tap always fetches.
     */
    boolean is_state_changed = true;
    boolean is_district_changed = true;
    boolean is_taluka_changed = true;
    boolean is_city_changed = true;
    boolean is_first_time = false;


    /**
     * Order matters here. It sets up the action bar and dialogs, binds views and spinner
     * listeners, and seeds the working fields for the stored mode. It then starts the state list
     * fetch, and only after that attaches the autocomplete watchers and the Continue handler.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_location);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);

        // The location choice is persisted here: the selected_* keys, latitude, longitude,
        // address, selected_type_of_location and autocomplete_or_dropdown. Clear empties this
        // file.
        preferences_loc = getSharedPreferences("PREFERENCE_LOCATION", MODE_PRIVATE);
        editor_pref = preferences_loc.edit();

        // Must exist before init and setListeneres, which read captions from it while binding
        // views.
        labelText = new LabelText(ActivitySelectLocation.this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title is coloured white through an HTML font tag, since setTitle accepts the styled
        // text that Html.fromHtml returns.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#SelectYourLocation#") + "</font>"));

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();


        progressDialog = new ProgressDialog(ActivitySelectLocation.this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        progressDialog.setCancelable(false);


        // init binds the spinner and label fields before setListeneres attaches listeners to them;
        // in the reverse order those fields would still be null.
        init();
        setListeneres();


        System.out.println("autocomplete_or_dropdown= " + autocomplete_or_dropdown);


        // Built before the mode switch so that GetAutocompleteCityPin_1 always finds it non-null
        // when it adds names.
        city_1_Adapter = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.autocomplete_item, arr_city_names_1);

        switch (autocomplete_or_dropdown) {
            // Mode 1 restores both autocomplete boxes and the _1 copy from the statics. The city
            // and area TextWatchers are attached only after this switch, so filling the boxes here
            // neither clears the area box nor starts lookups.
            case 1:

                autocomplete_or_dropdown_for_activity_only = autocomplete_or_dropdown;

                auto_city_1.setText(selected_city_name);
                auto_area_1.setText(selected_area_name);
                selected_address_id_1 = selected_address_id;
                selected_area_id_1 = selected_area_id;
                selected_area_name_1 = selected_area_name;
                selected_city_id_1 = selected_city_id;
                selected_state_id_1 = selected_state_id;
                selected_district_id_1 = selected_district_id;
                selected_taluka_id_1 = selected_taluka_id;
                selected_city_name_1 = selected_city_name;
                selected_state_name_1 = selected_state_name;
                selected_district_name_1 = selected_district_name;
                selected_taluka_name_1 = selected_taluka_name;


                System.out.println("selected_city_name= " + selected_city_name + "  selected_city_id=" + selected_city_id + " selected_area=" + selected_area_name);

                // Makes the state spinner's first selection event take the reset-and-return path,
                // so reopening in mode 1 does not flip the screen into dropdown mode.
                first_time_state = false;

                break;

            // Mode 2 seeds the _2 copy from the statics. The state spinner is positioned on
            // selected_state_id_2 once GETStateList loads, and the child labels are settled from
            // these names.
            case 2:

                autocomplete_or_dropdown_for_activity_only = autocomplete_or_dropdown;

                selected_state_name_2 = selected_state_name;
                selected_state_id_2 = selected_state_id;

                selected_district_name_2 = selected_district_name;
                selected_district_id_2 = selected_district_id;

                selected_taluka_name_2 = selected_taluka_name;
                selected_taluka_id_2 = selected_taluka_id;

                selected_city_name_2 = selected_city_name;
                selected_city_id_2 = selected_city_id;

                selected_area_name_2 = selected_area_name;
                selected_area_id_2 = selected_area_id;


                // Lets the first state event run the normal path, which keeps the screen in
                // dropdown mode.
                first_time_state = true;

                System.out.println("!!selected_district_name_2== " + selected_district_name_2 + "  selected_city_id=" + selected_city_id + " selected_area=" + selected_area_name);
                break;

            // Mode 0, reached after Clear, seeds neither copy and leaves the activity-only
            // snapshot unchanged.
            default:
                break;
        }


        // The state list is loaded in every mode, so the dropdown path is ready even when the
        // stored choice came from autocomplete.
        if (network.isConnectedToInternet()) {
            new GETStateList().execute();
        } else {
            Toast.makeText(ActivitySelectLocation.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
        }


        // A city pick copies ids and names from the chosen Area into the _1 copy. It then resets
        // the state spinner to row 0 with makechanges cleared, so the dropdown side is wiped while
        // the screen stays in autocomplete mode.
        auto_city_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The adapter attached last by GetAutocompleteCityPin_1 is a CustomListAdapter, so
                // the items returned here are Area objects.
                Area selected_area1 = (Area) adapterView.getAdapter().getItem(i);
                makechanges = false;
                autocomplete_or_dropdown = 1;
                spinner_SelectState.setSelection(0);

                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(auto_city_1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // With no loaded results the copy is skipped, and the earlier working values stay.
                if (arr_city_ids_1.size() > 0) {

                    // These values from the item stand when the address id has no "~". The packed
                    // form below overrides all of them, including the city name.
                    selected_city_id_1 = selected_area1.getCityId();
                    selected_city_name_1 = selected_area1.getAddressValue();
                    selected_address_id_1 = selected_area1.getAddressId();


                    // The address id packs city~taluka~district~state ids followed by their names
                    if (selected_address_id_1.contains("~")) {
                        System.out.println("contains ~");

                        // Relies on at least eight "~"-separated parts. Example:
                        // "11~22~33~44~Town~Tal~Dist~St" gives city 11, taluka 22, district 33 and
                        // state 44, with names Town, Tal, Dist and St.
                        String[] arr_sel_address_id1 = selected_address_id_1.split("~");
                        System.out.println("arr size =" + arr_sel_address_id1.length);
                        selected_state_id_1 = arr_sel_address_id1[3];
                        selected_state_name_1 = arr_sel_address_id1[7];
                        selected_district_id_1 = arr_sel_address_id1[2];
                        selected_district_name_1 = arr_sel_address_id1[6];
                        selected_taluka_id_1 = arr_sel_address_id1[1];
                        selected_taluka_name_1 = arr_sel_address_id1[5];
                        selected_city_id_1 = arr_sel_address_id1[0];
                        selected_city_name_1 = arr_sel_address_id1[4];

                    } else {
                        System.out.println("does not contain ~");
                    }

                    // Picking an item writes its AddressValue into the box, which fires the
                    // TextWatcher and starts a new lookup. Cancelling that lookup here keeps it
                    // from reopening the drop-down over the text just chosen.
                    if (autocompleteCityPin_1 != null) {
                        autocompleteCityPin_1.cancel(true);
                    }

                    auto_city_1.dismissDropDown();
                }
            }
        });


        auto_city_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Every edit of the city box empties the area box, because areas are looked up by
            // selected_city_id_1. Non-empty text then replaces any running lookup with a new one;
            // an empty box sends nothing.
            @Override
            public void afterTextChanged(Editable editable) {
                auto_area_1.setText("");
                if (editable.length() > 0) {
                    if (network.isConnectedToInternet()) {
                        if (autocompleteCityPin_1 != null) {
                            autocompleteCityPin_1.cancel(true);
                        }

                        autocompleteCityPin_1 = new GetAutocompleteCityPin_1(editable.toString());
                        autocompleteCityPin_1.execute();
                    }
                }
            }
        });

        // An area pick stores the arr_areaid_1 entry of the clicked name and the box text as
        // the name. Like the city pick, it resets the state spinner with makechanges cleared and
        // keeps autocomplete mode.
        auto_area_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                autocomplete_or_dropdown = 1;

                makechanges = false;
                spinner_SelectState.setSelection(0);


                // Blanked first, so with no loaded area results the committed name stays empty
                // even if the box holds text.
                selected_area_name_1 = "";

                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(auto_area_1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                if (arr_areaid_1.size() > 0) {
                    selected_area_id_1 = arr_areaid_1.get(arr_areaname_1.indexOf(adapterView.getAdapter().getItem(i).toString())).toString();
                    selected_area_name_1 = auto_area_1.getText().toString();


                    // The inserted text fires the area watcher just as in the city box; cancelling
                    // its lookup stops a second drop-down from appearing.
                    if (autocompleteArea_1 != null) {
                        autocompleteArea_1.cancel(true);
                    }

                    auto_area_1.dismissDropDown();

                }


                // Runs even when no results were loaded, so the drop-down closes in every case.
                if (autocompleteArea_1 != null) {
                    autocompleteArea_1.cancel(true);
                }

                auto_area_1.dismissDropDown();
            }
        });

        auto_area_1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Area lookups run for every non-empty edit and send the current selected_city_id_1
            // with the text. When no city was picked, that id is "0".
            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    if (network.isConnectedToInternet()) {
                        if (autocompleteArea_1 != null) {
                            autocompleteArea_1.cancel(true);
                        }

                        autocompleteArea_1 = new GetAutocompleteArea_1(editable.toString());
                        autocompleteArea_1.execute();
                    }
                }
            }
        });


        // Validates the active path, then commits. With nothing entered anywhere it asks for a
        // State or City; mode 0 asks for an autocomplete pick; mode 1 needs a city id. Any other
        // mode is treated as dropdown and needs a state id.
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(btnContinue.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                System.out.println("autocomplete_or_dropdown= " + autocomplete_or_dropdown);
                String allin1 = auto_city_1.getText().toString();
                String areain1 = auto_area_1.getText().toString();
                // The city label text tells whether the dropdown path holds a city: it shows the
                // Select caption until one is chosen.
                String citydropdown = tv_spinner_SelectCity.getText().toString();


                    // Example: both boxes blank and both the city label and the state spinner
                    // showing the Select caption. This prompt appears and nothing is saved.
                    if (allin1.equalsIgnoreCase("") && areain1.equalsIgnoreCase("") && citydropdown.equalsIgnoreCase(labelText.getLabel("#Select#"))
                            && spinner_SelectState.getSelectedItem().toString().equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                        builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + labelText.getLabel("#State#") + " " + labelText.getLabel("#OR#") + " " + labelText.getLabel("#City#"));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                labelText.getLabel("#Ok#"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        return;

                    } else if (autocomplete_or_dropdown == 0) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                        builder.setMessage(labelText.getLabel("#PleaseSelectFromAutocomplete#"));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                labelText.getLabel("#Ok#"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.create();
                        alert11.show();
                        return;

                    }  else if (autocomplete_or_dropdown == 1) {
                        // selected_city_id_1 changes only through a city pick or the restored
                        // static, so typed text that was never picked leaves it "0" and shows this
                        // prompt.
                        if (selected_city_id_1.equalsIgnoreCase("0")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                            builder.setMessage(labelText.getLabel("#PleaseSelectFromAutocomplete#"));
                            builder.setCancelable(true);
                            builder.setPositiveButton(
                                    labelText.getLabel("#Ok#"),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();
                                        }
                                    });

                            AlertDialog alert11 = builder.create();
                            alert11.show();


                        } else {
                            ActivityServices.resume_without_changes = true;

                            selected_address_id = selected_address_id_1;
                            selected_area_id = selected_area_id_1;
                            selected_area_name = selected_area_name_1;
                            selected_city_id = selected_city_id_1;
                            selected_city_name = selected_city_name_1;
                            selected_state_id = selected_state_id_1;
                            selected_state_name = selected_state_name_1;
                            selected_district_id = selected_district_id_1;
                            selected_district_name = selected_district_name_1;
                            selected_taluka_id = selected_taluka_id_1;
                            selected_taluka_name = selected_taluka_name_1;

                            // Emptied boxes override the working ids. A city or area picked and
                            // then erased is committed as id "0" with an empty name.
                            if (auto_area_1.getText().toString().equalsIgnoreCase("")) {
                                selected_area_id = "0";
                                selected_area_name = "";
                            }

                            if (auto_city_1.getText().toString().equalsIgnoreCase("")) {
                                selected_city_id = "0";
                                selected_city_name = "";
                            }

                            // Zeroes SearchOnMap's address, coordinates and Km. Those zeroed
                            // values are then written to the preferences, so the manual choice
                            // replaces any coordinates stored earlier.
                            SearchOnMap.address = "";
                            SearchOnMap.latitude = 0;
                            SearchOnMap.longitude = 0;
                            SearchOnMap.Km = "0";

                            // Every field, the mode and the "manual" type are written together.
                            // commit writes synchronously, so the file is updated before finish is
                            // called.
                            editor_pref.putString("selected_type_of_location", "manual");
                            editor_pref.putString("selected_address_id", selected_address_id);
                            editor_pref.putString("selected_area_id", selected_area_id);
                            editor_pref.putString("selected_area_name", selected_area_name);
                            editor_pref.putString("selected_city_id", selected_city_id);
                            editor_pref.putString("selected_city_name", selected_city_name);

                            editor_pref.putString("selected_state_id", selected_state_id);
                            editor_pref.putString("selected_state_name", selected_state_name);
                            editor_pref.putString("selected_district_id", selected_district_id);
                            editor_pref.putString("selected_district_name", selected_district_name);
                            editor_pref.putString("selected_taluka_id", selected_taluka_id);
                            editor_pref.putString("selected_taluka_name", selected_taluka_name);

                            editor_pref.putInt("autocomplete_or_dropdown", autocomplete_or_dropdown);

                            editor_pref.putString("latitude", "" + SearchOnMap.latitude);
                            editor_pref.putString("longitude", "" + SearchOnMap.longitude);
                            editor_pref.putString("address", SearchOnMap.address);


                            editor_pref.commit();

                            ActivitySelectLocation.this.finish();
                        }
                    }
                else {
                    // The dropdown commit requires only a state; district, taluka, city and area
                    // may stay unselected.
                    if (selected_state_id_2.equalsIgnoreCase("0")) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                        builder.setMessage(labelText.getLabel("#PleaseSelectFromAutocomplete#"));
                        builder.setCancelable(true);
                        builder.setPositiveButton(
                                labelText.getLabel("#Ok#"),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });

                        AlertDialog alert11 = builder.create();
                        alert11.show();


                    } else {
                        ActivityServices.resume_without_changes = true;

                        // Names are read back from what the spinner and labels show, with the
                        // Select caption mapped to an empty string, so an unselected level is
                        // stored as "" rather than as the caption.
                        selected_state_name_2 = spinner_SelectState.getSelectedItem().toString();
                        if (selected_state_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            selected_state_name_2 = "";
                        }

                        selected_district_name_2 = tv_spinner_SelectDistrict.getText().toString();
                        if (selected_district_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            selected_district_name_2 = "";
                        }

                        selected_taluka_name_2 = tv_spinner_SelectTaluka.getText().toString();
                        if (selected_taluka_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            selected_taluka_name_2 = "";
                        }

                        selected_city_name_2 = tv_spinner_SelectCity.getText().toString();
                        if (selected_city_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            selected_city_name_2 = "";
                        }

                        selected_area_name_2 = tv_spinner_SelectArea.getText().toString();
                        if (selected_area_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            selected_area_name_2 = "";
                        }

                        selected_address_id = "0";
                        selected_area_id = selected_area_id_2;
                        selected_area_name = selected_area_name_2;
                        selected_city_id = selected_city_id_2;
                        selected_city_name = selected_city_name_2;
                        selected_state_id = selected_state_id_2;
                        selected_state_name = selected_state_name_2;
                        selected_district_id = selected_district_id_2;
                        selected_district_name = selected_district_name_2;
                        selected_taluka_id = selected_taluka_id_2;
                        selected_taluka_name = selected_taluka_name_2;

                        SearchOnMap.address = "";
                        SearchOnMap.latitude = 0;
                        SearchOnMap.longitude = 0;
                        SearchOnMap.Km = "0";

                        editor_pref.putString("selected_type_of_location", "manual");
                        editor_pref.putString("selected_address_id", selected_address_id);
                        editor_pref.putString("selected_area_id", selected_area_id);
                        editor_pref.putString("selected_area_name", selected_area_name);
                        editor_pref.putString("selected_city_id", selected_city_id);
                        editor_pref.putString("selected_city_name", selected_city_name);

                        editor_pref.putString("selected_state_id", selected_state_id);
                        editor_pref.putString("selected_state_name", selected_state_name);
                        editor_pref.putString("selected_district_id", selected_district_id);
                        editor_pref.putString("selected_district_name", selected_district_name);
                        editor_pref.putString("selected_taluka_id", selected_taluka_id);
                        editor_pref.putString("selected_taluka_name", selected_taluka_name);

                        editor_pref.putInt("autocomplete_or_dropdown", autocomplete_or_dropdown);

                        editor_pref.putString("latitude", "" + SearchOnMap.latitude);
                        editor_pref.putString("longitude", "" + SearchOnMap.longitude);
                        editor_pref.putString("address", SearchOnMap.address);

                        // Uses the same keys as the autocomplete commit, so code that reads the
                        // preferences sees one layout whichever path produced it.
                        editor_pref.commit();


                        ActivitySelectLocation.this.finish();
                    }


                }

            }
        });

    }

    /**
     * Binds every view and fills captions from LabelText; it must run after setContentView. The
     * progress dialog built here carries a fixed English message, unlike progressDialog, whose
     * text comes from LabelText.
     */
    private void init() {

        network = new NetworkManager(ActivitySelectLocation.this);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        progress = new ProgressDialog(ActivitySelectLocation.this);
        progress.setMessage("Please wait");
        progress.setCancelable(false);


        spinner_SelectState = (Spinner) findViewById(R.id.spinner_SelectState);
        spinner_SelectDistrict = (Spinner) findViewById(R.id.spinner_SelectDistrict);
        spinner_SelectTaluka = (Spinner) findViewById(R.id.spinner_SelectTaluka);
        spinner_SelectCity = (Spinner) findViewById(R.id.spinner_SelectCity);
        spinner_SelectArea = (Spinner) findViewById(R.id.spinner_SelectArea);


        tv_spinner_SelectDistrict = (TextView) findViewById(R.id.tv_spinner_SelectDistrict);
        tv_spinner_SelectTaluka = (TextView) findViewById(R.id.tv_spinner_SelectTaluka);
        tv_spinner_SelectCity = (TextView) findViewById(R.id.tv_spinner_SelectCity);
        tv_spinner_SelectArea = (TextView) findViewById(R.id.tv_spinner_SelectArea);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);
        tv4 = (TextView) findViewById(R.id.tv4);
        tv5 = (TextView) findViewById(R.id.tv5);
        tv6 = (TextView) findViewById(R.id.tv6);
        tv7 = (TextView) findViewById(R.id.tv7);

        // Heading for the combined box, listing the kinds of text it accepts joined with "/".
        tv1.setText(labelText.getLabel("#State#") + "/" + labelText.getLabel("#City#") + "/" + labelText.getLabel("#Village#") + "/" + labelText.getLabel("#Pincode#"));
        tv2.setText(labelText.getLabel("#Area#"));
        tv3.setText(labelText.getLabel("#State#"));
        tv4.setText(labelText.getLabel("#District#"));
        tv5.setText(labelText.getLabel("#Taluka#"));
        tv6.setText(labelText.getLabel("#City#") + "/" + labelText.getLabel("#Village#"));
        tv7.setText(labelText.getLabel("#Area#"));

        btnContinue = (Button) findViewById(R.id.asloc_btn_save);
        btnContinue.setText(labelText.getLabel("#Continue#"));

        // The text typed here is sent as Value to the getcitypinautocompleteforcountry action, and
        // the hint lists the same four kinds as the heading.
        auto_city_1 = (AutoCompleteTextView) findViewById(R.id.asloc_ac_AllinOne);
        auto_city_1.setHint(labelText.getLabel("#State#") + "/" + labelText.getLabel("#City#") + "/" + labelText.getLabel("#Village#") + "/" + labelText.getLabel("#Pincode#"));

        auto_area_1 = (AutoCompleteTextView) findViewById(R.id.asloc_ac_Area2);
        auto_area_1.setHint(labelText.getLabel("#Area#"));


        tv_Or = (TextView) findViewById(R.id.asloc_tv_Or);
        tv_Or.setText(labelText.getLabel("#OR#"));


    }


    /**
     * Attaches the cascade. Choosing at one level resets every deeper level to a lone Select row
     * and marks that level changed. Tapping a level's label checks that all parents are chosen,
     * then fetches the list or opens the spinner.
     */
    void setListeneres() {

        spinner_SelectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Closes any keyboard left open by the autocomplete boxes once a state is chosen.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(spinner_SelectState.getWindowToken(), 0);


                // Forces the next district-label tap to refetch for the newly chosen state.
                is_state_changed = true;
                // StateIds stays empty until GETStateList succeeds, and events fired before that
                // are ignored.
                if (StateIds.size() > 0) {

                    System.out.println("sp@@@ 1");


                    selected_state_id_2 = StateIds.get(position).toString();
                    selected_state_name_2 = StateNames.get(position).toString();

                    // The Select row keeps id "0" and a blank name. Any other row re-arms
                    // makechanges, so only the row-0 reset issued by an autocomplete pick is
                    // treated as non-user.
                    if (selected_state_name_2.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                        System.out.println("sp@@@ 2");
                        selected_state_name_2 = "";


                    } else {

                        if (!makechanges) {
                            makechanges = true;
                        }
                    }

                    // First event after entering in mode 1: reset all children and leave before
                    // the mode handling below.
                    if (!first_time_state) {

                        System.out.println("sp@@@ 3");


                        first_time_state = true;
                        TalukaIds.clear();
                        TalukaNames.clear();
                        TalukaNames.add(labelText.getLabel("#Select#"));
                        TalukaIds.add("0");
                        ArrayAdapter<String> adapterTaluka = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, TalukaNames);
                        // Drop down layout style - list view with radio button
                        adapterTaluka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectTaluka.setAdapter(adapterTaluka);
                        tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                        DistrictIds.clear();
                        DistrictNames.clear();
                        DistrictNames.add(labelText.getLabel("#Select#"));
                        DistrictIds.add("0");
                        ArrayAdapter<String> adapterDistrict = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, DistrictNames);
                        // Drop down layout style - list view with radio button
                        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectDistrict.setAdapter(adapterDistrict);
                        tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                        CitysNames.clear();
                        CitysIds.clear();
                        CitysNames.add(labelText.getLabel("#Select#"));
                        CitysIds.add("0");
                        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
                        // Drop down layout style - list view with radio button
                        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectCity.setAdapter(adapterCity);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));


                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add("0");
                        ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                        // Drop down layout style - list view with radio button
                        adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectArea.setAdapter(adapterArea);
                        tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        return;
                    } else {


                        if (selected_district_id_2.equalsIgnoreCase("") || selected_district_id_2.equals("0") || !is_first_time) {
                            selected_district_id_2 = "0";
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));
                        } else if (selected_district_name_2.equalsIgnoreCase("")) {
                            selected_district_id_2 = "0";
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                        } else {
                            System.out.println("!!SelectedDistrictName=" + selected_district_name_2);

                            tv_spinner_SelectDistrict.setText(selected_district_name_2);
                        }

                        if (selected_taluka_id_2.equalsIgnoreCase("") || selected_taluka_id_2.equals("0") || !is_first_time) {

                            selected_taluka_id_2 = "0";
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                        } else if (selected_taluka_name_2.equalsIgnoreCase("")) {


                            selected_taluka_id_2 = "0";
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                        } else {
                            System.out.println("!!SelectedDistrictName=" + selected_taluka_name_2);
                            tv_spinner_SelectTaluka.setText(selected_taluka_name_2);
                        }

                        if (selected_city_id_2.equalsIgnoreCase("") || selected_city_id_2.equals("0") || !is_first_time) {

                            selected_city_id_2 = "0";
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                        } else if (selected_city_name_2.equalsIgnoreCase("")) {


                            selected_city_id_2 = "0";
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                        } else {
                            System.out.println("!!SelectedCityName=" + selected_city_name_2);
                            tv_spinner_SelectCity.setText(selected_city_name_2);
                        }

                        if (selected_area_id_2.equalsIgnoreCase("") || selected_area_id_2.equals("0") || !is_first_time) {

                            selected_area_id_2 = "0";
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        } else if (selected_area_name_2.equalsIgnoreCase("")) {


                            selected_area_id_2 = "0";
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        } else {
                            System.out.println("!!SelectedAreaName=" + selected_area_name_2);
                            tv_spinner_SelectArea.setText(selected_area_name_2);
                        }
                        is_first_time = false;

                    }


                    // Mode handling happens only while online, so offline state changes neither
                    // reset the children nor switch the mode.
                    if (network.isConnectedToInternet()) {

                        System.out.println("sp@@@ 5");


                        // This event came from an autocomplete pick's reset. The children are
                        // wiped, makechanges is re-armed and the mode stays 1.
                        if (!makechanges) {

                            System.out.println("sp@@@ 6");

                            makechanges = true;

                            TalukaIds.clear();
                            TalukaNames.clear();
                            TalukaNames.add(labelText.getLabel("#Select#"));
                            TalukaIds.add("0");
                            ArrayAdapter<String> adapterTaluka = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, TalukaNames);
                            // Drop down layout style - list view with radio button
                            adapterTaluka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectTaluka.setAdapter(adapterTaluka);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                            DistrictIds.clear();
                            DistrictNames.clear();
                            DistrictNames.add(labelText.getLabel("#Select#"));
                            DistrictIds.add("0");
                            ArrayAdapter<String> adapterDistrict = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, DistrictNames);
                            // Drop down layout style - list view with radio button
                            adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectDistrict.setAdapter(adapterDistrict);
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                            CitysNames.clear();
                            CitysIds.clear();
                            CitysNames.add(labelText.getLabel("#Select#"));
                            CitysIds.add("0");
                            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
                            // Drop down layout style - list view with radio button
                            adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectCity.setAdapter(adapterCity);
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));


                            AreaNames.clear();
                            AreaIds.clear();
                            AreaNames.add(labelText.getLabel("#Select#"));
                            AreaIds.add("0");
                            ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                            // Drop down layout style - list view with radio button
                            adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(adapterArea);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        } else {

                            // A user choice on the state spinner, including choosing Select again,
                            // moves the screen to dropdown mode and empties both autocomplete
                            // boxes. Emptying the city box also empties the area box and sends no
                            // request.
                            System.out.println("sp@@@ 7");

                            autocomplete_or_dropdown = 2;

                            auto_city_1.setText("");
                            auto_area_1.setText("");



                            System.out.println("sp@@@ 8");
                        }


                    }


                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Records the district at the chosen position, shows its name on the label, and resets
        // taluka, city and area to one Select row each. is_district_changed makes the next taluka
        // tap fetch for this district.
        spinner_SelectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (DistrictIds.size() > 0) {

                    is_district_changed = true;
                    tv_spinner_SelectDistrict.setText(DistrictNames.get(position).toString());
                    selected_district_id_2 = DistrictIds.get(position).toString();

                    TalukaIds.clear();
                    TalukaNames.clear();
                    TalukaNames.add(labelText.getLabel("#Select#"));
                    TalukaIds.add("0");
                    ArrayAdapter<String> adapterTaluka = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, TalukaNames);
                    // Drop down layout style - list view with radio button
                    adapterTaluka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectTaluka.setAdapter(adapterTaluka);
                    tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));

                    CitysNames.clear();
                    CitysIds.clear();
                    CitysNames.add(labelText.getLabel("#Select#"));
                    CitysIds.add("0");
                    ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
                    // Drop down layout style - list view with radio button
                    adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectCity.setAdapter(adapterCity);
                    tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                    AreaNames.clear();
                    AreaIds.clear();
                    AreaNames.add(labelText.getLabel("#Select#"));
                    AreaIds.add("0");
                    ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                    // Drop down layout style - list view with radio button
                    adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectArea.setAdapter(adapterArea);
                    tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The same pattern one level down: taluka id and label, fresh Select-only city and area
        // lists, and a refetch on the next city tap.
        spinner_SelectTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (TalukaIds.size() > 0) {
                    selected_taluka_id_2 = TalukaIds.get(position).toString();
                    is_taluka_changed = true;
                    tv_spinner_SelectTaluka.setText(TalukaNames.get(position).toString());

                    CitysNames.clear();
                    CitysIds.clear();
                    CitysNames.add(labelText.getLabel("#Select#"));
                    CitysIds.add("0");
                    ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
                    // Drop down layout style - list view with radio button
                    adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectCity.setAdapter(adapterCity);
                    tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                    AreaNames.clear();
                    AreaIds.clear();
                    AreaNames.add(labelText.getLabel("#Select#"));
                    AreaIds.add("0");
                    ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                    // Drop down layout style - list view with radio button
                    adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectArea.setAdapter(adapterArea);
                    tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Stores the city id and name, rebuilds the area list with only its Select row, and flags
        // that the next area tap must fetch for this city.
        spinner_SelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (CitysIds.size() > 0) {
                    selected_city_id_2 = CitysIds.get(position).toString();
                    is_city_changed = true;
                    tv_spinner_SelectCity.setText(CitysNames.get(position).toString());

                    AreaNames.clear();
                    AreaIds.clear();
                    AreaNames.add(labelText.getLabel("#Select#"));
                    AreaIds.add("0");
                    ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                    // Drop down layout style - list view with radio button
                    adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner_SelectArea.setAdapter(adapterArea);
                    tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Last level: only the area id and label change, since nothing below needs resetting.
        spinner_SelectArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (AreaIds.size() > 0) {
                    selected_area_id_2 = AreaIds.get(position).toString();

                    tv_spinner_SelectArea.setText(AreaNames.get(position).toString());


                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A state must be chosen first. The district list is then fetched once per state change,
        // and GETDistrictList opens the spinner itself when done; later taps just open the loaded
        // spinner.
        tv_spinner_SelectDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selected_state_id_2.equalsIgnoreCase("0")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + labelText.getLabel("#State#"));
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                } else {
                    if (network.isConnectedToInternet()) {

                        if (is_state_changed) {

                            // The flag is cleared before the request runs and set again when the
                            // request fails, so the next tap retries. Otherwise
                            // later taps open the spinner as it stands until the state changes
                            // again.
                            is_state_changed = false;
                            new GETDistrictList().execute();
                        } else {
                            spinner_SelectDistrict.performClick();
                        }

                    } else {
                        Toast.makeText(ActivitySelectLocation.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Collects every missing parent level into one prompt before allowing the taluka list to
        // load.
        tv_spinner_SelectTaluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                if (selected_state_id_2.equalsIgnoreCase("0")) {
                    msg = msg + labelText.getLabel("#State#") + ",";
                }

                if (selected_district_id_2.equalsIgnoreCase("0")) {
                    msg = msg + " " + labelText.getLabel("#District#") + ",";
                }


                // Example with state and district missing and captions "State" and "District": msg
                // is "State, District,". The regex needs ", " at the end, so it changes nothing.
                // endsWith then strips the final comma, and a period is appended, giving "State,
                // District." after the PleaseSelect caption.
                if (!msg.equalsIgnoreCase("")) {
                    String newstr = msg.replaceAll(", $", "");


                    if (newstr.endsWith(",")) {
                        newstr = newstr.substring(0, newstr.length() - 1);
                    }


                    newstr = newstr + ".";

                    newstr.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + newstr);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else {


                    if (network.isConnectedToInternet()) {
                        if (is_district_changed) {
                            is_district_changed = false;
                            new GETTalukaList().execute();
                        } else {
                            spinner_SelectTaluka.performClick();
                        }
                    } else {
                        Toast.makeText(ActivitySelectLocation.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // Applies the same missing-parent prompt over state, district and taluka before fetching
        // cities or reopening the city spinner.
        tv_spinner_SelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                if (selected_state_id_2.equalsIgnoreCase("0")) {
                    msg = msg + labelText.getLabel("#State#") + ",";
                }

                if (selected_district_id_2.equalsIgnoreCase("0")) {
                    msg = msg + " " + labelText.getLabel("#District#") + ",";
                }

                if (selected_taluka_id_2.equalsIgnoreCase("0")) {
                    msg = msg + " " + labelText.getLabel("#Taluka#") + ",";
                }


                if (!msg.equalsIgnoreCase("")) {
                    String newstr = msg.replaceAll(", $", "");


                    if (newstr.endsWith(",")) {
                        newstr = newstr.substring(0, newstr.length() - 1);
                    }


                    newstr = newstr + ".";

                    newstr.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + newstr);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else {


                    if (network.isConnectedToInternet()) {
                        if (is_taluka_changed) {
                            is_taluka_changed = false;
                            new GETCitysList().execute();
                        } else {
                            spinner_SelectCity.performClick();
                        }
                    } else {
                        Toast.makeText(ActivitySelectLocation.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }


                }
            }
        });

        // The area list needs all four parents chosen. Otherwise the prompt names each missing one
        // in order, state to city.
        tv_spinner_SelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                String msg = "";
                if (selected_state_id_2.equalsIgnoreCase("0")) {
                    msg = msg + labelText.getLabel("#State#") + ",";
                }

                if (selected_district_id_2.equalsIgnoreCase("0")) {
                    msg = msg + " " + labelText.getLabel("#District#") + ",";
                }

                if (selected_taluka_id_2.equalsIgnoreCase("0")) {
                    msg = msg + " " + labelText.getLabel("#Taluka#") + ",";
                }

                if (selected_city_id_2.equalsIgnoreCase("0") ) {
                    msg = msg + " " + labelText.getLabel("#City#") + ",";
                }


                if (!msg.equalsIgnoreCase("")) {
                    String newstr = msg.replaceAll(", $", "");


                    if (newstr.endsWith(",")) {
                        newstr = newstr.substring(0, newstr.length() - 1);
                    }


                    newstr = newstr + ".";

                    newstr.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySelectLocation.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + newstr);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                } else {

                    if (network.isConnectedToInternet()) {
                        if (is_city_changed) {
                            is_city_changed = false;
                            new GETAreaList().execute();
                        } else {
                            spinner_SelectArea.performClick();
                        }
                    } else {
                        Toast.makeText(ActivitySelectLocation.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }

                    
                }
            }
        });
    }

    
    /**
     * Inflates menu_clear and recolours its first item's title, the Clear caption, by spanning the
     * whole string with R.color.actinBarColor.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_clear, menu);

        MenuItem item = menu.getItem(0);
        SpannableString spanString = new SpannableString(labelText.getLabel("#Clear#"));
        spanString.setSpan(new ForegroundColorSpan(
                ContextCompat.getColor(ActivitySelectLocation.this, R.color.actinBarColor)), 0, spanString.length(), 0);

        item.setTitle(spanString);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the home arrow, which leaves the screen, and Clear, which stays on it. Both fall
     * through to the superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                // Copying the snapshot back drops any mode change made on this visit without
                // Continue.
                autocomplete_or_dropdown = autocomplete_or_dropdown_for_activity_only;
                finish();

                // resume_without_changes becomes true only when Clear was used on this visit;
                // Continue also sets it true.
                if (flagClear) {
                    ActivityServices.resume_without_changes = true;
                    finish();
                } else {
                    ActivityServices.resume_without_changes = false;
                    finish();
                }

                break;

            // Resets the committed selection and the mode to 0, blanks SearchOnMap and both boxes,
            // returns the state spinner to row 0 and rebuilds the child spinners. The screen stays
            // open.
            case R.id.menu_clear:

                selected_city_id = "0";
                selected_city_name = "";
                selected_address_id = "0";
                selected_area_id = "0";
                selected_area_name = "";
                autocomplete_or_dropdown = 0;
                selected_state_id = "0";
                selected_state_name = "";
                selected_district_id = "0";
                selected_district_name = "";
                selected_taluka_id = "0";
                selected_taluka_name = "";

                SearchOnMap.address = "";
                SearchOnMap.latitude = 0;
                SearchOnMap.longitude = 0;
                SearchOnMap.Km = "0";

                auto_city_1.setText("");
                auto_area_1.setText("");
                spinner_SelectState.setSelection(0);

                clearData();


                // clear() removes every key in PREFERENCE_LOCATION, not only those Continue
                // writes, and commit applies it at once.
                editor_pref.clear();

                editor_pref.commit();

                // Remembered so that leaving afterwards reports the clear through
                // resume_without_changes.
                flagClear = true;
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Resets taluka, district, city and area to one Select row with id "0" and matching labels.
     * The state listener uses the same sequence inline.
     */
    void clearData() {

        TalukaIds.clear();
        TalukaNames.clear();
        TalukaNames.add(labelText.getLabel("#Select#"));
        TalukaIds.add("0");
        ArrayAdapter<String> adapterTaluka = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, TalukaNames);
        // Drop down layout style - list view with radio button
        adapterTaluka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_SelectTaluka.setAdapter(adapterTaluka);
        tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


        DistrictIds.clear();
        DistrictNames.clear();
        DistrictNames.add(labelText.getLabel("#Select#"));
        DistrictIds.add("0");
        ArrayAdapter<String> adapterDistrict = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, DistrictNames);
        // Drop down layout style - list view with radio button
        adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_SelectDistrict.setAdapter(adapterDistrict);
        tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

        CitysNames.clear();
        CitysIds.clear();
        CitysNames.add(labelText.getLabel("#Select#"));
        CitysIds.add("0");
        ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
        // Drop down layout style - list view with radio button
        adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_SelectCity.setAdapter(adapterCity);
        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));


        AreaNames.clear();
        AreaIds.clear();
        AreaNames.add(labelText.getLabel("#Select#"));
        AreaIds.add("0");
        ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
        // Drop down layout style - list view with radio button
        adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner_SelectArea.setAdapter(adapterArea);
        tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
    }

    /**
     * Back restores the mode snapshot and sets resume_without_changes exactly as the home arrow
     * does.
     */
    @Override
    public void onBackPressed() {

        super.onBackPressed();
        autocomplete_or_dropdown = autocomplete_or_dropdown_for_activity_only;

        if (flagClear) {
            ActivityServices.resume_without_changes = true;
            finish();
        } else {
            ActivityServices.resume_without_changes = false;
            finish();
        }
    }

    /**
     * The tasks check the framework's isDestroyed() and isFinishing() directly. This flag only
     * records teardown before the superclass runs.
     */
    @Override
    protected void onDestroy() {
        is_destroyed = true;
        super.onDestroy();
    }

    /**
     * An array adapter of Area items for the city box. Rows show getAddressValue, and its own
     * filter matches case-insensitive prefixes against a snapshot taken at construction.
     */
    class CustomListAdapter extends ArrayAdapter<Area> {

        ArrayList<Area> allAreas, suggestions, areas;

        public CustomListAdapter(Context context, ArrayList<Area> areas) {
            super(context, android.R.layout.simple_list_item_1, areas);
            this.areas = areas;
            // allAreas is the full list every filter pass searches, so entries hidden by an
            // earlier, narrower pass can match again.
            this.allAreas = new ArrayList<Area>(areas);
            this.suggestions = new ArrayList<Area>(areas);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;
            Area area = getItem(position);
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                view = inflater.inflate(R.layout.autocomplete_item, parent, false);
            }
            TextView lblName = view.findViewById(R.id.tv);
            // Rows show only the display text; the ids travel with the Area that getItem returns.
            lblName.setText(area.getAddressValue());

            return view;
        }

        @Nullable
        @Override
        public Filter getFilter() {
            return myFilter;
        }

        Filter myFilter = new Filter() {
            @Override
            public CharSequence convertResultToString(Object resultValue) {
                return ((Area) (resultValue)).getAddressValue();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Example with "Alpha" and "Alpine": "al" keeps both, and "ALPH" keeps only
                // "Alpha" because both sides are lower-cased. A null constraint returns empty
                // results, which publishResults ignores.
                if (constraint != null) {
                    // suggestions is replaced with a new list before each scan of the snapshot,
                    // so a list already handed to publishResults is never changed.
                    suggestions = new ArrayList<Area>();
                    for (Area area : allAreas) {
                        if (area.getAddressValue().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(area);
                        }
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();
                    return filterResults;
                } else {
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Only a non-empty result replaces the shown items; zero matches leave the
                // previous list on screen.
                ArrayList<Area> filterList = (ArrayList<Area>) results.values;
                if (results != null && results.count > 0) {
                    clear();
                    for (Area c : filterList) {
                        add(c);
                        notifyDataSetChanged();
                    }
                }
            }
        };
    }

    /**
     * Looks up areas matching the typed text within selected_city_id_1 and offers them in the area
     * box. getStatus stays "" on a non-200 reply or any I/O or JSON error, and onPostExecute then
     * does nothing.
     */
    class GetAutocompleteArea_1 extends AsyncTask<Void, Void, Void> {
        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;

        String SearchText;

        public GetAutocompleteArea_1(String SearchText) {

            this.SearchText = SearchText;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Only the search text is URL-encoded; the other values are appended as they are.
            String urlParameters = "Action=getareaautocomplete&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&Value=" + URLEncoder.encode(SearchText) + "&CityId=" + selected_city_id_1;
            System.out.println("getareaautocomplete urlParameters -->" + urlParameters);

            HttpURLConnection conn = null;
            try {
                URL url = new URL(mainUrl);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                // Any other status code leaves getStatus empty without reading the reply.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    bufferedReader.close();
                    String jsonString = stringBuilder.toString();

                    System.out.println("getareaautocomplete Response ==>" + jsonString);
                    jsonObject = new JSONObject(jsonString);

                    // Only the exact string "true" in status leads to any change on screen.
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {

            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        // Old results are cleared only after a successful status, so a failed
                        // request leaves the previous suggestions in place.
                        arr_areaid_1.clear();
                        arr_areaname_1.clear();

                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());
                                    String areaname = jsonobj.getString("AreaName");
                                    String areaid = jsonobj.getString("AreaId");


                                    // A repeated AreaId is skipped, which keeps the id list and
                                    // name list index-aligned.
                                    if (!arr_areaid_1.contains(areaid)) {
                                        arr_areaid_1.add(areaid);
                                        arr_areaname_1.add(areaname);
                                    }


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            // An empty result leaves the previous adapter attached rather than
                            // attaching an empty one.
                            if (arr_areaname_1.size() > 0) {
                                area_1_Adapter = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.autocomplete_item, arr_areaname_1);
                                auto_area_1.setAdapter(area_1_Adapter);
                            }

                            // The popup is opened only while the activity is not finishing, since
                            // its window may already be going away.
                            if (!isFinishing()) {
                                auto_area_1.showDropDown();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    if (area_1_Adapter != null) {
                        area_1_Adapter.notifyDataSetChanged();
                    }
                }

        }
    }

    /**
     * Sends the typed text to getcitypinautocompleteforcountry and fills the city box with Area
     * entries built from AddressValue, CityId and AddressId. The same status and error rules as
     * the area lookup apply.
     */
    class GetAutocompleteCityPin_1 extends AsyncTask<Void, Void, Void> {
        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;

        String SearchText;

        public GetAutocompleteCityPin_1(String SearchText) {

            this.SearchText = SearchText;
        }


        @Override
        protected void onPreExecute() {



        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Only Value carries user input; unlike the area lookup, no city id is sent.
            String urlParameters = "Action=getcitypinautocompleteforcountry&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&Value=" + URLEncoder.encode(SearchText);
            System.out.println("professionautocomplete urlParameters -->" + urlParameters);

            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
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
        protected void onPostExecute(Void unused) {

            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {

                        // All four lists are cleared together so that they stay index-aligned.
                        arr_city_ids_1.clear();
                        arr_addressId_1.clear();
                        arr_city_names_1.clear();
                        arr_area.clear();
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");


                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());
                                    String city_name = jsonobj.getString("AddressValue");
                                    String city_id = jsonobj.getString("CityId");
                                    String address_id = jsonobj.getString("AddressId");

                                    // Deduplicated by display text: when two rows share an
                                    // AddressValue, only the first and its ids are kept.
                                    if (!arr_city_names_1.contains(city_name)) {
                                        arr_city_ids_1.add(city_id);
                                        arr_addressId_1.add(address_id);
                                        arr_city_names_1.add(city_name);
                                        arr_area.add(new Area(city_id, city_name, address_id, ""));
                                    }


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }

                            if (arr_city_names_1.size() > 0) {

                                // The reply can arrive after the screen was torn down, so adapters
                                // are attached only while the activity is not destroyed.
                                if (!isDestroyed()) {
                                    city_1_Adapter.addAll(arr_city_names_1);
                                    auto_city_1.setAdapter(city_1_Adapter);

                                    // This adapter replaces the string adapter just set, so the
                                    // click handler's cast to Area holds and filtering runs over
                                    // these results.
                                    CustomListAdapter customListAdapter = new CustomListAdapter(ActivitySelectLocation.this, arr_area);

                                    auto_city_1.setAdapter(customListAdapter);
                                }
                            }

                            // The drop-down is shown even when there are zero rows; the adapter
                            // then stays as it was.
                            if (!isDestroyed()) {
                                auto_city_1.showDropDown();
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

        }
    }




    /**
     * Loads the country's states into the state spinner, the one spinner shown directly, with a
     * leading Select/"0" row. It then tries to reselect selected_state_id_2 and settles the child
     * labels from the _2 names.
     */
    public class GETStateList extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;


        @Override

        protected void onPreExecute() {

            // Cleared before the request and left empty if it fails, so the state listener ignores
            // events until a later load succeeds.
            if (StateIds != null) StateIds.clear();
            if (StateNames != null) StateNames.clear();
            System.out.println("!!selected_district_name_2 11== " + selected_district_name_2 + "  selected_city_id=" + selected_city_id + " selected_area=" + selected_area_name);

        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Unlike the autocomplete actions, this request sends no DeviceId.
            String urlParameters = "Action=getstatelist&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId;
            System.out.println("Action=getstatelist urlParameters== " + urlParameters);
            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=getstatelist Response== " + jsonString);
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
        protected void onPostExecute(Void unused) {
            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            // With an empty result the spinner still gets its lone Select row.
                            // Otherwise that row goes just before the first server row; three
                            // states give four rows, with dtData item p at position p+1.
                            if (jsonArray.length() == 0) {
                                String allString = labelText.getLabel("#Select#");
                                StateNames.add(allString);
                                StateIds.add("0");
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());

                                        // Adding the Select row while handling item 0 puts it
                                        // ahead of every server row.
                                        if (i == 0) {
                                            String allString = labelText.getLabel("#Select#");
                                            StateNames.add(allString);
                                            StateIds.add("0");
                                        }

                                        String state_id = jsonobj.getString("StateId");
                                        String state_name = jsonobj.getString("StateName");

                                        StateNames.add(state_name);
                                        StateIds.add(state_id);


                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> adapterState = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.spinner_item_small_textsize, StateNames);
                            // Drop down layout style - list view with radio button
                            adapterState.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinner_SelectState.setAdapter(adapterState);

                            // Positions the state spinner on the row of the remembered
                            // selected_state_id_2 in StateIds. Any resulting selection event
                            // reaches the state listener, which applies the first_time_state and
                            // makechanges rules.
                            if ((spinner_SelectState.getVisibility() == View.VISIBLE)) {
                                if (!selected_state_id_2.equals("") || !selected_state_id_2.equals("0")) {
                                    is_first_time = true;
                                    int spinnerPosition = StateIds.indexOf(selected_state_id_2);
                                    spinner_SelectState.setSelection(spinnerPosition);
                                }
                            }


                            System.out.println("!!selected_district_id_2=" + selected_district_id_2 + " selected_taluka_id_2=" + selected_taluka_id_2 + " selected_city_id_2=" + selected_city_id_2 + " selected_area_id_2=" + selected_area_id_2);
                            System.out.println("!!selected_district_name_2 32== " + selected_district_name_2 + "  selected_city_id=" + selected_city_id + " selected_area=" + selected_area_name);


                            if (selected_district_id_2.equalsIgnoreCase("") || selected_district_id_2.equals("0")) {
                                selected_district_id_2 = "0";
                                tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));
                            } else if (selected_district_name_2.equalsIgnoreCase("")) {
                                selected_district_id_2 = "0";
                                tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                            } else {
                                System.out.println("!!SelectedDistrictName=" + selected_district_name_2);

                                tv_spinner_SelectDistrict.setText(selected_district_name_2);
                            }

                            if (selected_taluka_id_2.equalsIgnoreCase("") || selected_taluka_id_2.equals("0")) {
                                selected_taluka_id_2 = "0";
                                tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                            } else if (selected_taluka_name_2.equalsIgnoreCase("")) {
                                selected_taluka_id_2 = "0";
                                tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                            } else {
                                System.out.println("!!SelectedDistrictName=" + selected_taluka_name_2);
                                tv_spinner_SelectTaluka.setText(selected_taluka_name_2);
                            }

                            if (selected_city_id_2.equalsIgnoreCase("") || selected_city_id_2.equals("0")) {
                                selected_city_id_2 = "0";
                                tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                            } else if (selected_city_name_2.equalsIgnoreCase("")) {
                                selected_city_id_2 = "0";
                                tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                            } else {
                                System.out.println("!!SelectedCityName=" + selected_city_name_2);
                                tv_spinner_SelectCity.setText(selected_city_name_2);
                            }

                            if (selected_area_id_2.equalsIgnoreCase("") || selected_area_id_2.equals("0")) {
                                selected_area_id_2 = "0";
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            } else if (selected_area_name_2.equalsIgnoreCase("")) {
                                selected_area_id_2 = "0";
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            } else {
                                System.out.println("!!SelectedAreaName=" + selected_area_name_2);
                                tv_spinner_SelectArea.setText(selected_area_name_2);
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }


    /**
     * Fetches districts for selected_state_id_2 and restores the earlier district if it is in the
     * new list. It then opens the spinner, so one label tap both loads and shows the choices.
     */
    public class GETDistrictList extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;


        @Override

        protected void onPreExecute() {

            // The dialog blocks the screen until onPostExecute. The Select/"0" row is seeded
            // before the request, so it sits at position 0 even when the request fails.
            progressDialog.show();
            if (DistrictIds != null) DistrictIds.clear();
            if (DistrictNames != null) DistrictNames.clear();

            String allString = labelText.getLabel("#Select#");

            DistrictNames.add(allString);
            DistrictIds.add("0");


        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // The state id comes from the dropdown copy, which the district label tap has already
            // checked is not "0".
            String urlParameters = "Action=filldistricts&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&StateId=" + selected_state_id_2;
            System.out.println("Action=filldistricts urlParameters== " + urlParameters);
            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=filldistricts Response== " + jsonString);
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
        protected void onPostExecute(Void unused) {
            // Closed first, before the status is checked, so it never stays up after a failed
            // request.
            progressDialog.cancel();
            if (!"true".equals(getStatus)) is_state_changed = true;
            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());


                                    String district_id = jsonobj.getString("DistrictId");
                                    String district_name = jsonobj.getString("DistrictName");

                                    DistrictNames.add(district_name);
                                    DistrictIds.add(district_id);


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> adapterDistrict = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, DistrictNames);
                            // Drop down layout style - list view with radio button
                            adapterDistrict.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinner_SelectDistrict.setAdapter(adapterDistrict);
                            // Child spinners use R.layout.invisible_textview for their closed
                            // view, and this label carries the visible text. It starts at Select
                            // and changes only if a remembered district is found.
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                            System.out.println("SelectedDistrictId 1 = " + selected_district_id_2);
                            // An id of "" or "0" means there is no earlier district, so the label
                            // stays on Select.
                            if (!selected_district_id_2.equals("") && !selected_district_id_2.equals("0")) {

                                System.out.println("SelectedDistrictId 2 = " + selected_district_id_2);
                                int spinnerPosition = DistrictIds.indexOf(selected_district_id_2);
                                System.out.println("SelectedDistrictId 3 position = " + spinnerPosition);
                                spinner_SelectDistrict.setSelection(spinnerPosition);
                                // indexOf returns -1 when the remembered district is not in this
                                // state's list, and the label is then left on Select.
                                if (spinnerPosition != -1) {
                                    String selectedItemText = spinner_SelectDistrict.getSelectedItem().toString();
                                    tv_spinner_SelectDistrict.setText(selectedItemText);
                                }

                            }

                            // Opens the drop-down programmatically, answering the label tap that
                            // started this request.
                            spinner_SelectDistrict.performClick();

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * The same flow for the talukas of selected_district_id_2: a seeded first row, a remembered
     * choice restored when listed, and the spinner opened at the end.
     */
    public class GETTalukaList extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;


        @Override

        protected void onPreExecute() {

            // Prepares the same way as the district task: the dialog is shown and the list is cut
            // back to a single Select name before the request.
            progressDialog.show();
            if (TalukaIds != null) TalukaIds.clear();
            if (TalukaNames != null) TalukaNames.clear();

            String allString = labelText.getLabel("#Select#");
            String passString = labelText.getLabel("#Select#");

            TalukaNames.add(allString);
            TalukaIds.add("0");


        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Talukas are requested by district id together with the fixed country id.
            String urlParameters = "Action=filltalukas&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&DistrictId=" + selected_district_id_2;
            System.out.println("Action=fillTalukas urlParameters== " + urlParameters);
            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=fillTalukas Response== " + jsonString);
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
        protected void onPostExecute(Void unused) {
            // Dismissed only while it is still showing and the activity is not finishing, so a
            // late reply after leaving the screen does not touch it.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());


                                    String Taluka_in = jsonobj.getString("TalukaId");
                                    String Taluka_name_in = jsonobj.getString("TalukaName");


                                    TalukaNames.add(Taluka_name_in);
                                    TalukaIds.add(Taluka_in);


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> adapterTaluka = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, TalukaNames);
                            // Drop down layout style - list view with radio button
                            adapterTaluka.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinner_SelectTaluka.setAdapter(adapterTaluka);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                            adapterTaluka.notifyDataSetChanged();


                            if (spinner_SelectTaluka.getVisibility() == View.VISIBLE) {
                                if (!selected_taluka_id_2.equals("") || !selected_taluka_id_2.equals("0")) {
                                    // The label is updated only when the remembered taluka appears
                                    // in the new list.
                                    int spinnerPosition = TalukaIds.indexOf(selected_taluka_id_2);
                                    spinner_SelectTaluka.setSelection(spinnerPosition);
                                    if (spinnerPosition != -1) {
                                        String selectedItemText = spinner_SelectTaluka.getSelectedItem().toString();
                                        tv_spinner_SelectTaluka.setText(selectedItemText);
                                    }
                                }
                            }


                            // Opens the taluka drop-down as soon as the list is attached.
                            spinner_SelectTaluka.performClick();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * The same flow for the cities of selected_taluka_id_2: a seeded Select row, the remembered
     * city restored when listed, and the spinner opened at the end.
     */
    public class GETCitysList extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;


        @Override

        protected void onPreExecute() {

            progressDialog.show();
            if (CitysIds != null) CitysIds.clear();
            if (CitysNames != null) CitysNames.clear();

            String allString = labelText.getLabel("#Select#");
            String passString = labelText.getLabel("#Select#");

            CitysNames.add(allString);
            CitysIds.add("0");

        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Cities are requested by taluka id together with the fixed country id.
            String urlParameters = "Action=fillcities&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&TalukaId=" + selected_taluka_id_2;
            System.out.println("Action=fillCityss urlParameters== " + urlParameters);
            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=fillCityss Response== " + jsonString);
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
        protected void onPostExecute(Void unused) {

            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }

            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());


                                    String Citys_in = jsonobj.getString("CityId");
                                    String Citys_name_in = jsonobj.getString("CityName");


                                    CitysNames.add(Citys_name_in);
                                    CitysIds.add(Citys_in);


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> adapterCity = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, CitysNames);
                            // Drop down layout style - list view with radio button
                            adapterCity.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinner_SelectCity.setAdapter(adapterCity);
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));


                            // Restores the remembered city by looking up its id in CitysIds, as
                            // the taluka task does for talukas.
                            if (spinner_SelectCity.getVisibility() == View.VISIBLE) {
                                if (!selected_city_id_2.equals("") || !selected_city_id_2.equals("0")) {
                                    int spinnerPosition = CitysIds.indexOf(selected_city_id_2);
                                    spinner_SelectCity.setSelection(spinnerPosition);
                                    if (spinnerPosition != -1) {
                                        String selectedItemText = labelText.getLabel(spinner_SelectCity.getSelectedItem().toString());
                                        tv_spinner_SelectCity.setText(selectedItemText);
                                    }
                                }
                            }

                            // Opens the city drop-down so the tap that triggered the load ends
                            // with the choices on screen.
                            spinner_SelectCity.performClick();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }

    /**
     * The final level: fetches the areas of selected_city_id_2 into the area spinner, restores the
     * remembered area when listed, and opens the spinner.
     */
    public class GETAreaList extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONObject jsonObject;


        @Override

        protected void onPreExecute() {

            progressDialog.show();
            if (AreaIds != null) AreaIds.clear();
            if (AreaNames != null) AreaNames.clear();

            String allString = labelText.getLabel("#Select#");
            String passString = labelText.getLabel("#Select#");

            AreaNames.add(allString);
            AreaIds.add("0");


        }

        @Override
        protected Void doInBackground(Void... unsed) {

            String mainUrl = Constant.BASE_URL;
            // Areas are requested by city id together with the fixed country id.
            String urlParameters = "Action=fillareas&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&CityId=" + selected_city_id_2;
            System.out.println("Action=fillAreas urlParameters== " + urlParameters);
            try {
                URL url = new URL(mainUrl);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder stringBuilder = new StringBuilder();
                    String inputLine;
                    while ((inputLine = bufferedReader.readLine()) != null) {
                        stringBuilder.append(inputLine);
                    }

                    String jsonString = stringBuilder.toString();

                    System.out.println("Action=fillAreas Response== " + jsonString);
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
        protected void onPostExecute(Void unused) {

            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }

            if (getStatus != null)
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            // When every row parses, server rows follow the seeded Select row in
                            // order, so dtData item p sits at spinner position p+1.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobj = new JSONObject(jsonArray.get(i).toString());


                                    String Areas_in = jsonobj.getString("AreaId");
                                    String Areas_name_in = jsonobj.getString("AreaName");


                                    AreaNames.add(Areas_name_in);
                                    AreaIds.add(Areas_in);


                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            // Creating adapter for spinner
                            ArrayAdapter<String> adapterArea = new ArrayAdapter<String>(ActivitySelectLocation.this, R.layout.invisible_textview, AreaNames);
                            // Drop down layout style - list view with radio button
                            adapterArea.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // attaching data adapter to spinner
                            spinner_SelectArea.setAdapter(adapterArea);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));


                            if (spinner_SelectArea.getVisibility() == View.VISIBLE) {
                                if (!selected_area_id_2.equals("") || !selected_area_id_2.equals("0")) {
                                    int spinnerPosition = AreaIds.indexOf(selected_area_id_2);
                                    spinner_SelectArea.setSelection(spinnerPosition);
                                    if (spinnerPosition != -1) {
                                        String selectedItemText = labelText.getLabel(spinner_SelectArea.getSelectedItem().toString());
                                        tv_spinner_SelectArea.setText(selectedItemText);
                                    }
                                }
                            }

                            // Opens the area drop-down once its list is attached, completing the
                            // label tap.
                            spinner_SelectArea.performClick();


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
        }
    }
}
