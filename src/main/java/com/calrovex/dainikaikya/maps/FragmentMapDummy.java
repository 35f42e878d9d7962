/*
 * Shows one business as a marker on a Google map, with the action bar titled from the launching
 * intent and a place-suggestion box above the map. In onResume the business comes from an intent
 * extra when FromMyBusiness is "true". Otherwise a background POST in GETMyBusiness fetches a list
 * of records and keeps the last one. Both paths end in initilizeMap, which requests the map
 * asynchronously; onMapReady stores it and calls setUpMapIfNeeded to enable the location layer,
 * add the business marker and move the camera. The myBusinesses field is shared state that must be
 * set before onMapReady runs, and a location permission grant re-enters setUpMapIfNeeded.
 */
package com.calrovex.dainikaikya.maps;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.material.snackbar.Snackbar;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.adapter.PlacesAutoCompleteAdapter;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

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

/**
 * Implements OnMapReadyCallback so that getMapAsync in initilizeMap hands the map back to
 * onMapReady on this same instance.
 */
public class FragmentMapDummy extends AppCompatActivity implements OnMapReadyCallback {


    /**
     * The business drawn on the map. It is set from the intent extra or, after a server fetch, to
     * the last parsed record, and setUpMapIfNeeded reads its position, title and snippet from it.
     */
    MyBusinesses myBusinesses;
    Marker lastOpened = null;
    /**
     * Marker for the user's own position; the location listener replaces it on every fix, so at
     * most one exists.
     */
    Marker currentLocMarker;
    /**
     * One-shot flag. It starts at 1 so the first location fix animates the camera, then drops to 0
     * so later fixes only move the "You are here!" marker.
     */
    int currentlocationvalue = 1;
    /**
     * Copied from the "FromMyBusiness" intent extra in onResume. "true" means the business arrives
     * with the intent, and it also suppresses the current-location marker.
     */
    String FromMyBusiness = "";
    LinearLayout ll_parent;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult to recognise the
     * location request.
     */
    private static final int PERMISSION_REQUEST_CODE = 200;
    /**
     * Replaced on each initilizeMap call; its getIsGPSTrackingEnabled result decides whether the
     * map is requested at all.
     */
    GPSTracker gps;
    /**
     * Stays null until onMapReady delivers the map, and initilizeMap checks for null so it only
     * requests the map while none has arrived.
     */
    private GoogleMap googleMap;
    AutoCompleteTextView searchView;
    /**
     * Collects every record parsed by GETMyBusiness, although only the last one is placed on the
     * map.
     */
    ArrayList<MyBusinesses> arrBusiness = new ArrayList<>();
    ArrayAdapter<String> saerchadapter;
    /**
     * Tag names fetched by AutocompleteGETMyBusiness that back the search adapter; each fetch
     * clears the list first.
     */
    ArrayList<String> arr_autocompletebusinessname = new ArrayList<>();
    /**
     * Inflated from info_window_layout in initilizeMap, where its close button and text views are
     * looked up once and kept in the fields below.
     */
    private ViewGroup infoWindow;
    private OnInfoWindowElemTouchListener infoButtonListener;
    ImageButton ib;
    TextView tvbusinessname, tv_address, tvcontact, tvemail;
    MarkerOptions marker;
    private NetworkManager network;
    private ProgressDialog progressDialog;
    AutoCompleteTextView autocompleteView;


    /**
     * Converts density-independent pixels to physical pixels by multiplying by the screen density
     * and adding 0.5 before the int cast truncates, which rounds to the nearest pixel. For
     * example, 59 dp at density 2.0 gives 118.5, which truncates to 118; at density 1.5 it gives
     * 89.0, which stays 89.
     */
    public static int getPixelsFromDp(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_map);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        ll_parent = findViewById(R.id.ll_parent);
        progressDialog = new ProgressDialog(FragmentMapDummy.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // Consulted in onResume before the business fetch is started, so no request goes out while
        // offline.
        network = new NetworkManager(FragmentMapDummy.this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        autocompleteView = findViewById(R.id.autocomplete);
        // Suggestions come from PlacesAutoCompleteAdapter, with each dropdown row drawn from
        // autocomplete_list_item.
        autocompleteView.setAdapter(new PlacesAutoCompleteAdapter(FragmentMapDummy.this, R.layout.autocomplete_list_item));
        autocompleteView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's items are strings, so the chosen suggestion is cast to String and
                // only echoed in a toast; the map does not move.
                String str = (String) adapterView.getItemAtPosition(position);
                Toast.makeText(FragmentMapDummy.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow arrives as android.R.id.home and closes the activity; the item
        // is still passed on to the superclass handler.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * function to load map If map is not created it will create it for you
     */
    private void initilizeMap() {
        // A new GPSTracker is built on every call. When tracking is off, the user gets its
        // settings alert and the map is not requested until a later resume tries again.
        gps = new GPSTracker(FragmentMapDummy.this);
        if (gps.getIsGPSTrackingEnabled()) {
            // Because googleMap stays null until onMapReady, each resume before the first delivery
            // sends another map request.
            if (googleMap == null) {
                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
                // Inflated without a parent, so the view is not attached to the activity layout;
                // only its child views are kept.
                infoWindow = (ViewGroup) getLayoutInflater().inflate(R.layout.info_window_layout, null);
                ib = infoWindow.findViewById(R.id.cancelDialog);
                tvbusinessname = infoWindow.findViewById(R.id.tvbusinessname);
                tv_address = infoWindow.findViewById(R.id.tv_address);
                tvcontact = infoWindow.findViewById(R.id.tvcontact);
                tvemail = infoWindow.findViewById(R.id.tvemail);
            }
        } else {
            gps.showSettingsAlert();
        }
    }

    /**
     * Parses the string coordinates with Double.parseDouble, so an empty or non-numeric latitude
     * or longitude throws NumberFormatException. Adds a draggable marker with the map_sign icon
     * and opens its info window at once, showing the title and snippet.
     */
    protected void createMarker(String latitude, String longitude, String title, String snippet, String businessId) {
        Double lat = Double.parseDouble(latitude);
        Double lng = Double.parseDouble(longitude);

        LatLng latLng = new LatLng(lat, lng);
        // Needs googleMap to be set, which is why it is only reached from setUpMapIfNeeded after
        // onMapReady.
        googleMap.addMarker(new MarkerOptions().position(latLng).title(title).snippet(snippet).draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign))).showInfoWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getIntent()!=null) {
            // The extras are read again on every resume, so FromMyBusiness and the title always
            // reflect the current intent.
            FromMyBusiness = getIntent().getStringExtra("FromMyBusiness");
            if (FromMyBusiness == null) {
                FromMyBusiness = "";
            }
            String businessName = getIntent().getStringExtra("Businessname");
            // The business name is wrapped in an HTML font tag and rendered through Html.fromHtml
            // so the title text takes that colour. A missing extra is concatenated as the text
            // "null".
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+businessName+"</font>"));
            // Only the exact value "true" takes the business from the intent; the "mybusiness"
            // Serializable extra is cast to MyBusinesses.
            if (FromMyBusiness.equals("true")) {
                myBusinesses = (MyBusinesses) getIntent().getSerializableExtra("mybusiness");

                initilizeMap();
            }
        }
        if (!FromMyBusiness.equals("true"))
        {
            System.out.println("Bundle = null");
            // This branch runs whenever the business does not arrive with the intent.
            if (!FromMyBusiness.equals("true")) {

                if (network.isConnectedToInternet()) {
                    // An empty search text asks the server for the first page of up to 60
                    // businesses; the result is handled in GETMyBusiness.onPostExecute.
                    new GETMyBusiness("").execute();
                } else {
                    Toast.makeText(FragmentMapDummy.this, "Internet is currently not connected", Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    /**
     * Enables the location layer and shows the selected business on the map.
     */
    private void setUpMapIfNeeded() {

        // With fine location granted, the my-location layer is switched on; otherwise the user is
        // told and the permission is requested.
        if (ContextCompat.checkSelfPermission(FragmentMapDummy.this,
                ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        } else {
            Toast.makeText(FragmentMapDummy.this, "You have to accept to enjoy all app's services!", Toast.LENGTH_LONG).show();
            // requestPermissions returns at once and the answer comes later through
            // onRequestPermissionsResult. The check below therefore only passes if the grant
            // already exists, and a later grant re-enters this method from that callback.
            requestPermission();
            if (ContextCompat.checkSelfPermission(FragmentMapDummy.this,
                    ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                googleMap.setMyLocationEnabled(true);
            }
        }
        if (googleMap != null) {

            // Location fixes drive the "You are here!" marker only when the business did not come
            // from the intent. The old marker is removed first, so only one exists at a time.
            googleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
                @Override
                public void onMyLocationChange(Location location) {
                    // equalsIgnoreCase also accepts "TRUE" or "True", whereas onResume compares
                    // with exact equals.
                    if (!FromMyBusiness.equalsIgnoreCase("true")) {
                        if (currentLocMarker != null) {
                            currentLocMarker.remove();
                        }
                        currentLocMarker = googleMap.addMarker(new MarkerOptions().position(new LatLng(location.getLatitude(), location.getLongitude())).title("You are here!"));
                        if (currentlocationvalue == 1) {
                            currentlocationvalue = 0;
                            // Zoom 12 matches the zoom used for the business below, so both camera
                            // moves frame the same scale.
                            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12.0f));
                        }
                    }
                }
            });

            System.out.println("Address : " + myBusinesses.getBusinessAddress() + " " + myBusinesses.getAreaName() + " " + myBusinesses.getCityName() + " " + myBusinesses.getStateName() + " " + myBusinesses.getCountryName() + " " + myBusinesses.getPincode());
            // Builds the marker snippet by joining address, area, city, state and country with
            // spaces and putting a hyphen before the pincode, for example "Addr Area City State
            // Country-123456".
            String address = myBusinesses.getBusinessAddress() + " " + myBusinesses.getAreaName() + " " + myBusinesses.getCityName() + " " + myBusinesses.getStateName() + " " + myBusinesses.getCountryName() + "-" + myBusinesses.getPincode();
            createMarker(myBusinesses.getLatitude(), myBusinesses.getLongitude(), myBusinesses.getBusinessName(), address, myBusinesses.getBusinessId());

            // Centres the camera on the business. The listener above was set first, so when
            // FromMyBusiness is not "true" the first location fix can still animate the camera to
            // the user's position.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Double.parseDouble(myBusinesses.getLatitude()), Double.parseDouble(myBusinesses.getLongitude())), 12.0f));
        }
    }

    private void requestPermission() {
        // Requests fine and then coarse location in one call; onRequestPermissionsResult reads the
        // grant results by those same positions.
        ActivityCompat.requestPermissions(FragmentMapDummy.this, new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:

                // An empty result array skips all handling, so nothing on the map changes.
                if (grantResults.length > 0) {

                    // Index 0 is ACCESS_FINE_LOCATION and index 1 is ACCESS_COARSE_LOCATION,
                    // matching the array in requestPermission; both must be granted before the map
                    // is set up again.
                    boolean fineLocationAccepted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                    boolean coarseLocationAccepted = grantResults[1] == PackageManager.PERMISSION_GRANTED;


                    if (fineLocationAccepted && coarseLocationAccepted) {
                        Snackbar.make(ll_parent, "Permission Granted, Now you can access location data and camera.", Snackbar.LENGTH_LONG).show();
                        // Re-enters setUpMapIfNeeded now that permission is granted, which enables
                        // the location layer and adds the business marker again.
                        setUpMapIfNeeded();
                        Toast.makeText(FragmentMapDummy.this, "permission garnted", Toast.LENGTH_SHORT).show();

                    } else {
                        Snackbar.make(ll_parent, "Permission Denied, You cannot access location data and camera.", Snackbar.LENGTH_LONG).show();

                        // shouldShowRequestPermissionRationale exists only from API 23, hence the
                        // version check. It returns true after an earlier denial when the user has
                        // not blocked further prompts, so the dialog can explain the request and
                        // ask again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                                showMessageOKCancel("You need to allow access to both the permissions",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                                    requestPermissions(new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                                                            PERMISSION_REQUEST_CODE);
                                                }
                                            }
                                        });
                                // Leaves the method after showing the dialog; this has the same
                                // effect as the break below.
                                return;
                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds a two-button dialog. OK runs the given listener, while Cancel has no listener and
     * only dismisses the dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(FragmentMapDummy.this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stores the map delivered by getMapAsync; from now on initilizeMap stops requesting it.
        this.googleMap = googleMap;

        // The wrapper view around the map is initialised with the delivered map and a 59 dp value
        // converted to pixels by getPixelsFromDp.
        final MapWrapperLayout mapWrapperLayout = findViewById(R.id.map_relative_layout);
        mapWrapperLayout.init(googleMap, getPixelsFromDp(FragmentMapDummy.this, 59));

        // The map toolbar shows its shortcut buttons when a marker is tapped.
        this.googleMap.getUiSettings().setMapToolbarEnabled(true);

        // Depends on myBusinesses already being set, either from the intent before initilizeMap or
        // by GETMyBusiness before it calls initilizeMap.
        setUpMapIfNeeded();

    }

    /*###################################BUSINESS DIRECTORY#############################################*/


    public class GETMyBusiness extends AsyncTask<Void, Void, Void> {
        /**
         * The fields below hold the request result and the values of the record being parsed. They
         * belong to the task instance, so each execution starts from empty strings.
         */
        String getStatus = "";
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;
        String BusinessId = "";
        String BusinessName = "";
        String ContactNo1 = "";
        String ContactNo2 = "";
        String Email = "";
        String BusinessTypeId = "";
        String StateId = "";
        String StateName = "";
        String CityId = "";
        String CityName = "";
        String AreaId = "";
        String AreaName = "";
        String BusinessAddress = "";
        String Pincode = "";
        String landmark = "";
        String Latitude = "";
        String Longitude = "";
        String CreatedDate = "";
        String CreatedBy = "";
        String CreatedByName = "";
        String UpdatedBy = "";
        String UpdatedByName = "";
        String Owner = "";
        String PhotoCount = "";
        String Website = "";
        String DefaultImageId = "";
        String ThumbImageName = "";
        String OriginalImageName = "";
        String MobileMidImageName = "";
        String WebMidImageName = "";
        String BusinessStatus = "";
        String CountryId = "";
        String CountryName = "";
        String BusinessImages = "";
        String SearchText = "";
        String BusinessTags = "";
        String isPaid = "";
        String SubscriptionEndDate = "";
        String isFreeMember = "";
        String AvgRating = "";
        String RatingCount = "";
        String TotalRates = "";
        String BusinessSerialNumber = "";
        String ThumbUpCount = "";
        String ThumbDownCount = "";
        String isAdmin = "";
        String isOwner = "";
        String PaymentOption = "";
        String BusinessCategoryId = "";
        String OtherLink1 = "";
        String OtherLink2 = "";
        String BusinessCategoryName = "";
        String GSTNO = "";
        String DistrictId = "";
        String DistrictName = "";
        String TalukaId = "";
        String TalukaName = "";
        String ProductCount = "";
        String VisitCount = "";
        String isShortlisted = "";
        String RequestACallId = "";

        public GETMyBusiness(String SearchText) {
            super();
            // The search text is appended to the form body as is; onResume passes an empty string.
            this.SearchText = SearchText;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {

            String requestURL = Constant.BASE_URL;
            // Sends a form-style body to Constant.BASE_URL. Action selects the server operation,
            // and ItemPerPage and PageNo ask for the first page of 60 items.
            String urlParameters = "Action=loadmoresearchbusiness&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&ItemPerPage=60&PageNo=1&SearchText=" + SearchText;
            System.out.println("loadmoresearchbusiness urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(requestURL);
                connection = (HttpURLConnection) url
                        .openConnection();

                connection.setRequestMethod("POST");
                // setDoOutput(true) must come before getOutputStream so that the parameters can be
                // written as the POST body.
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                // Closing the writer ends the body; getResponseCode then completes the request and
                // waits for the reply.
                wr.close();

                int responseCode = connection.getResponseCode();
                // Only an HTTP 200 reply is read. For any other code, getStatus stays "" and
                // onPostExecute does nothing.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder responseOutput = new StringBuilder();
                    String line = "";

                    // Lines are joined without separators, which leaves JSON parsing unaffected
                    // because newlines there are only whitespace.
                    while ((line = reader.readLine()) != null) {
                        responseOutput.append(line);
                    }

                    String response = responseOutput.toString();
                    reader.close();
                    System.out.println("all business Response == " + response);
                    // Parsing runs on the background thread, and jsonObject and getStatus carry
                    // the result to onPostExecute on the UI thread. A malformed body or a missing
                    // "status" key is logged and leaves getStatus "".
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // getStatus() here is AsyncTask's own status method, separate from the getStatus
            // string field compared on the next line.
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            // The records are expected under data.dtData. If either key is
                            // missing, the outer catch logs the JSONException and nothing is added
                            // or drawn.
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    // Each element is re-parsed from its string form. Keys read
                                    // with plain getString are required, while those behind has()
                                    // are optional and keep their previous value when absent.
                                    JSONObject c = new JSONObject(jsonArray.get(i).toString());
                                    AreaId = c.getString("AreaId");
                                    AreaName = c.getString("AreaName");
                                    BusinessAddress = c.getString("BusinessAddress");
                                    BusinessId = c.getString("BusinessId");

                                    BusinessName = c.getString("BusinessName");
                                    BusinessStatus = c.getString("BusinessStatus");
                                    BusinessTypeId = c.getString("BusinessTypeId");

                                    CityId = c.getString("CityId");
                                    CityName = c.getString("CityName");
                                    ContactNo1 = c.getString("ContactNo1");
                                    ContactNo2 = c.getString("ContactNo2");
                                    CountryId = c.getString("CountryId");
                                    CountryName = c.getString("CountryName");
                                    CreatedBy = c.getString("CreatedBy");
                                    CreatedByName = c.getString("CreatedByName");
                                    CreatedDate = c.getString("CreatedDate");
                                    DefaultImageId = c.getString("DefaultImageId");
                                    Email = c.getString("Email");
                                    landmark = c.getString("landmark");
                                    Latitude = c.getString("Latitude");
                                    Longitude = c.getString("Longitude");
                                    MobileMidImageName = c.getString("MobileMidImageName");
                                    OriginalImageName = c.getString("OriginalImageName");
                                    Owner = c.getString("Owner");
                                    PhotoCount = c.getString("PhotoCount");
                                    Pincode = c.getString("Pincode");
                                    StateId = c.getString("StateId");
                                    StateName = c.getString("StateName");
                                    ThumbImageName = c.getString("ThumbImageName");
                                    UpdatedBy = c.getString("UpdatedBy");
                                    UpdatedByName = c.getString("UpdatedByName");
                                    WebMidImageName = c.getString("WebMidImageName");
                                    Website = c.getString("Website");
                                    isPaid = c.getString("isPaid");
                                    SubscriptionEndDate = c.getString("SubscriptionEndDate");
                                    isFreeMember = c.getString("isFreeMember");
                                    BusinessSerialNumber = c.getString("BusinessSerialNumber");
                                    if (c.has("BusinessImages")) {
                                        BusinessImages = c.getString("BusinessImages");
                                    }
                                    if (c.has("BusinessTags")) {
                                        BusinessTags = c.getString("BusinessTags");
                                    }
                                    AvgRating = c.getString("AvgRating");
                                    RatingCount = c.getString("RatingCount");
                                    TotalRates = c.getString("TotalRates");
                                    ThumbUpCount = c.getString("ThumbUpCount");
                                    ThumbDownCount = c.getString("ThumbDownCount");
                                    isAdmin = c.getString("isAdmin");
                                    isOwner = c.getString("isOwner");
                                    if (c.has("PaymentOption")) {
                                        PaymentOption = c.getString("PaymentOption");
                                    }
                                    if (c.has("BusinessCategoryId")) {
                                        BusinessCategoryId = c.getString("BusinessCategoryId");
                                    }
                                    if (c.has("OtherLink1")) {
                                        OtherLink1 = c.getString("OtherLink1");
                                    }
                                    if (c.has("OtherLink2")) {
                                        OtherLink2 = c.getString("OtherLink2");
                                    }
                                    if (c.has("BusinessCategoryName")) {
                                        BusinessCategoryName = c.getString("BusinessCategoryName");
                                    }
                                    if (c.has("GSTNO")) {
                                        GSTNO = c.getString("GSTNO");
                                    }
                                    if (c.has("DistrictCountyId")) {
                                        DistrictId = c.getString("DistrictCountyId");
                                    }
                                    if (c.has("DistrictCountyName")) {
                                        DistrictName = c.getString("DistrictCountyName");
                                    }
                                    if (c.has("SubDistrictCountyId")) {
                                        TalukaId = c.getString("SubDistrictCountyId");
                                    }
                                    if (c.has("SubDistrictCountyName")) {
                                        TalukaName = c.getString("SubDistrictCountyName");
                                    }
                                    if (c.has("ProductCount")) {
                                        ProductCount = c.getString("ProductCount");
                                    }
                                    if (c.has("VisitCount")) {
                                        VisitCount = c.getString("VisitCount");
                                    }
                                    if (c.has("isShortlisted")) {
                                        isShortlisted = c.getString("isShortlisted");
                                    }
                                    if (c.has("RequestACallId")) {
                                        RequestACallId = c.getString("RequestACallId");
                                    }
                                } catch (JSONException e) {
                                    // When a required key is missing, parsing of that record stops
                                    // there and the record is skipped.
                                    e.printStackTrace();
                                    continue;
                                }
                                // The first four constructor arguments are empty strings, and the
                                // rest follow the order of the parsed fields. myBusinesses is
                                // overwritten on every pass, so after the loop it holds the last
                                // record.
                                myBusinesses = new MyBusinesses("", "", "", "", AreaId, AreaName, BusinessAddress, BusinessId, BusinessName, BusinessStatus, BusinessTypeId, CityId, CityName, ContactNo1, ContactNo2, CountryId, CountryName, CreatedBy, CreatedByName, CreatedDate, DefaultImageId, Email, landmark, Latitude, Longitude, MobileMidImageName, OriginalImageName, Owner, PhotoCount, Pincode, StateId, StateName, ThumbImageName, UpdatedBy, UpdatedByName, WebMidImageName, Website, BusinessImages, BusinessTags, isPaid, SubscriptionEndDate, isFreeMember, AvgRating, RatingCount, TotalRates, BusinessSerialNumber, ThumbUpCount, ThumbDownCount, isAdmin, isOwner, PaymentOption, BusinessCategoryId, OtherLink1, OtherLink2, BusinessCategoryName, GSTNO, DistrictId, DistrictName, TalukaId, TalukaName, ProductCount, VisitCount, isShortlisted, RequestACallId);
                                arrBusiness.add(myBusinesses);
                            }
                            // Runs once after the loop, even when dtData is empty; in that case
                            // myBusinesses keeps whatever value it had before.
                            initilizeMap();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Fetches tag suggestions for a search text and loads them into searchView through an
     * ArrayAdapter. It follows the same POST and parse steps as GETMyBusiness but uses the
     * gettagsearchcombined action with no paging.
     */
    public class AutocompleteGETMyBusiness extends AsyncTask<Void, Void, Void> {
        String getStatus = "";
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;
        String Search_Text = "";

        public AutocompleteGETMyBusiness(String Search_Text) {
            super();
            this.Search_Text = Search_Text;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The list is emptied before the request, so each fetch replaces the earlier
            // suggestions instead of adding to them.
            arr_autocompletebusinessname.clear();
            String requestURL = Constant.BASE_URL;
            String urlParameters = "Action=gettagsearchcombined&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&SearchText=" + Search_Text;
            System.out.println("auto complete searchbusiness urlParameters = " + urlParameters);

            HttpURLConnection connection = null;
            try {
                URL url = new URL(requestURL);
                connection = (HttpURLConnection) url
                        .openConnection();

                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(
                        connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();
                // A reply other than HTTP 200 leaves getStatus "", so the suggestion list stays
                // empty and the adapter is untouched.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream inputStream = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(inputStream));
                    StringBuilder responseOutput = new StringBuilder();
                    String line = "";

                    while ((line = reader.readLine()) != null) {
                        responseOutput.append(line);
                    }

                    String response = responseOutput.toString();
                    reader.close();
                    System.out.println("loadmoresearchbusiness Response == " + response);
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e2) {
                e2.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // As in GETMyBusiness, this calls AsyncTask's status method, not the getStatus field.
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject c = new JSONObject(jsonArray.get(i).toString());
                                    // Only TagName is read. A record without it is logged and
                                    // skipped, so the list can be shorter than dtData.
                                    String TagName = c.getString("TagName");
                                    arr_autocompletebusinessname.add(TagName);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // onPostExecute already runs on the UI thread, so runOnUiThread
                            // executes this block immediately.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    try {
                                        // An empty result keeps the existing adapter. Threshold 1
                                        // makes the dropdown appear after the first typed
                                        // character.
                                        if (arr_autocompletebusinessname != null && arr_autocompletebusinessname.size() > 0) {
                                            saerchadapter = new ArrayAdapter<String>(FragmentMapDummy.this, R.layout.autocomplete_item, arr_autocompletebusinessname);
                                            searchView.setThreshold(1);
                                            searchView.setAdapter(saerchadapter);
                                            saerchadapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {

                                    }
                                }
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
