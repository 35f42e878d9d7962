/*
 * Lets the user pick a place on a map and a search radius, then leaves the choice in public static
 * fields and closes. Map taps, marker drags, geocoder searches and the first device fix each write
 * the pending duplicate_ fields, and the set-location button copies them out. A device fix follows
 * one chain: a GoogleApiClient connection calls onConnected, then settingRequest checks location
 * settings, then getLocation reads the last location or requests updates that reach
 * onLocationChanged. Constant.isFirttimeLoc is set before each request, and whichever of
 * getLocation or onLocationChanged handles the fix first clears it, so only that one draws a
 * marker.
 */
package com.calrovex.dainikaikya;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import com.calrovex.dainikaikya.adapter.PlacesAutoCompleteAdapter;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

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
import com.google.android.gms.location.LocationSettingsStates;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.SeekbarWithIntervals;
import com.calrovex.dainikaikya.maps.GPSTracker;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the GoogleApiClient callbacks, the fused LocationListener and OnMapReadyCallback
 * itself, so every client builder and the map fragment pass this activity as the listener.
 */
public class SearchOnMap extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener, OnMapReadyCallback {


    AutoCompleteTextView etLocation;

    /**
     * Where the starting marker goes in onMapReady: the lat and long extras, or the GPSTracker
     * reading when the intent has no extras. A search also overwrites it.
     */
    LatLng currentpos;
    GoogleMap Mmap;
    TextView tvsearch;
    Toolbar toolbar;
    TextView tv_setCurrentlocation;
    /**
     * Radius as text, one of "10", "25", "50" or "100" once the bar moves. "0" means untouched,
     * and the set-location button then substitutes Constant.DefaultKilometer. Being static, it
     * keeps its value across openings of this screen in the same process, and onMapReady uses it
     * to restore the bar.
     */
    public static String Km = "0";
    GPSTracker gps;

    /**
     * Only onMapReady assigns this reference. Later handlers add their own markers after
     * Mmap.clear().
     */
    Marker marker;
    
    /**
     * These hold the pending selection. Map taps, marker drags, searches and the first location
     * fix after a request all overwrite them, and the last one to run wins.
     */
    public double duplicate_latitude = 0.00;
    public double duplicate_longitude = 0.00;

    /**
     * Stays "" until a geocoder lookup or a search supplies text, so pressing set-location before
     * that passes an empty address along with the coordinates.
     */
    public String duplicate_address = "";
    Button bt_setlocation;
    /**
     * The field shares its type's name. In expressions such as SeekbarWithIntervals.setProgress,
     * Java resolves the name to this field, not to the class. getSeekbarWithIntervals fills it.
     */
    public SeekbarWithIntervals SeekbarWithIntervals = null;
    /**
     * Labels shown on the bar. Their order is the progress index: index 0 is 10 km through index 3
     * is 100 km, matching onProgressChanged and both setProgress switches.
     */
    List<String> seekbarIntervals;

    private static final String OUT_JSON = "/json";
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";

    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String TYPE_DETAIL = "/details";

    MyBusinesses mybusiness;

    /**
     * Title for the starting marker. onMapReady replaces it with the title extra when extras
     * exist.
     */
    String title = "You are here";
    /**
     * Rebuilt each time a location request starts: from the current-location button, onMapReady or
     * the permission result. It is disconnected in onStop. settingRequest and getLocation use
     * whichever instance is current.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * The latest fix, from getLastLocation or onLocationChanged. It is null until one arrives.
     */
    private Location mLastLocation;
    LocationRequest mLocationRequest;
    /**
     * Ties the settings-resolution dialog started in settingRequest to its answer in
     * onActivityResult.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    LabelText labelText;
    /**
     * Output of this screen, together with longitude and address. They are set only by the
     * set-location button, from the duplicate_ fields, just before finish(). No result intent is
     * set, so the values reach other code only through these static fields.
     */
    public static double latitude;
    public static double longitude;
    public static String address = "";
    NetworkManager networkManager;
    ProgressDialog progressDialog;

    /**
     * Builds the toolbar, radius bar, search field and buttons, then asks for the map. Everything
     * that needs the GoogleMap waits for onMapReady.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.searchonmap);
        labelText = new LabelText(SearchOnMap.this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the title and shows the up arrow. setSupportActionBar has just run, so the action
        // bar exists. The up arrow reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        progressDialog = new ProgressDialog(SearchOnMap.this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        progressDialog.setCancelable(false);
        networkManager = new NetworkManager(SearchOnMap.this);

        // After recreation the FragmentManager restores fragments it already holds. Adding only on
        // a fresh start keeps a second copy out of the container.
        if(savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(R.id.container, new PlaceholderFragment()).commit();
        // Must come before setIntervals below, which consumes the list.
        seekbarIntervals = getIntervals();

        tv_setCurrentlocation = findViewById(R.id.tv_setCurrentlocation);
        tv_setCurrentlocation.setText(labelText.getLabel("#SetCurrentLocation#"));
        // Clears every marker, marks the next fix as first, and starts the same permission and
        // connection path as onMapReady. The fix then arrives through onConnected.
        tv_setCurrentlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                System.out.println("~~~~~~~ 1");
                Mmap.clear();
                // Must be set before connecting: getLocation and onLocationChanged only move the
                // camera and add a marker while it is true.
                Constant.isFirttimeLoc = true;

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    System.out.println("~~~~~~~ 2");
                    // Both permissions must already be granted to connect here. Otherwise the
                    // request below leads to onRequestPermissionsResult, which connects there.
                    if (ContextCompat.checkSelfPermission(SearchOnMap.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(SearchOnMap.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)
                    {
                        mGoogleApiClient = new GoogleApiClient.Builder(SearchOnMap.this).addConnectionCallbacks(SearchOnMap.this).addOnConnectionFailedListener(SearchOnMap.this).addApi(LocationServices.API).build();

                        if (mGoogleApiClient != null)
                        {
                            System.out.println("~~~~~~~ 3");
                            mGoogleApiClient.connect();
                        } else
                            {
                            Toast.makeText(SearchOnMap.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        System.out.println("~~~~~~~ 4");
                        // Request code 5 is the value onRequestPermissionsResult checks before
                        // rebuilding and connecting the client.
                        ActivityCompat.requestPermissions(SearchOnMap.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                    }
                } else
                    {
                    // Before Android 6.0, permissions are granted at install, so the client
                    // connects straight away.
                    System.out.println("~~~~~~~ 5");
                    mGoogleApiClient = new GoogleApiClient.Builder(SearchOnMap.this).addConnectionCallbacks(SearchOnMap.this).addOnConnectionFailedListener(SearchOnMap.this).addApi(LocationServices.API).build();
                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    } else {
                        Toast.makeText(SearchOnMap.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        // Intervals are set before any setProgress call, so the bar has its four positions when
        // the switch below picks one.
        getSeekbarWithIntervals().setIntervals(seekbarIntervals);
        // Places the thumb at the default radius: "25" gives progress 1. The change listener is
        // attached only afterwards, so this leaves Km at "0" until the user moves the bar. A
        // default outside the four values leaves the bar where it was.
        switch (Constant.DefaultKilometer) {
            case "10":
                SeekbarWithIntervals.setProgress(0);
                break;
            case "25":
                SeekbarWithIntervals.setProgress(1);
                break;
            case "50":
                SeekbarWithIntervals.setProgress(2);
                break;
            case "100":
                SeekbarWithIntervals.setProgress(3);
                break;
        }
        SeekbarWithIntervals.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Index to radius: moving to position 2 sets Km to "50". Values outside 0 to 3
                // leave Km unchanged.
                switch (i) {
                    case 0:
                        Km = "10";
                        break;
                    case 1:
                        Km = "25";
                        break;
                    case 2:
                        Km = "50";
                        break;
                    case 3:
                        Km = "100";
                        break;
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Read only in onMapReady, for the starting position when the intent carries no extras.
        gps = new GPSTracker(SearchOnMap.this);
        bt_setlocation = (Button) findViewById(R.id.bt_setlocation);
        bt_setlocation.setText(labelText.getLabel("#SetLocation#"));
        tvsearch = (TextView) findViewById(R.id.tvsearch);
        tvsearch.setText(labelText.getLabel("#Search#"));
        etLocation = (AutoCompleteTextView) findViewById(R.id.etLocation);
        // Suggestions come from PlacesAutoCompleteAdapter. The search button still geocodes
        // whatever text the field holds, chosen or typed.
        etLocation.setAdapter(new PlacesAutoCompleteAdapter(SearchOnMap.this, R.layout.autocomplete_list_item));
        etLocation.setHint(labelText.getLabel("#Enter place#"));


        // Geocodes the typed place name and makes the result the pending selection, with a single
        // draggable marker.
        tvsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without an internet connection the click does nothing, not even hiding the
                // keyboard.
                if (networkManager.isConnectedToInternet()) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    // HIDE_NOT_ALWAYS: the keyboard is hidden unless the user opened it explicitly.
                    imm.hideSoftInputFromWindow(tvsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // Empty text is ignored. So is a device where Geocoder.isPresent() is false.
                    if (!etLocation.getText().toString().equals("")) {
                        if (Geocoder.isPresent()) {
                            try {
                                String location = etLocation.getText().toString();
                                Geocoder gc = new Geocoder(SearchOnMap.this);
                                // Asks for at most 5 matches. The call runs inside this click
                                // handler and holds it until the lookup returns. Any exception,
                                // including an IOException from the lookup, is swallowed by the
                                // catch below.
                                List<Address> addresses = gc.getFromLocationName(location, 5);
                                List<LatLng> ll = new ArrayList(addresses.size());
                                double lat = 0;
                                double lng = 0;
                                // Each match clears the map, moves the camera and places a new
                                // marker, so after the loop only the last match shows and the
                                // pending fields hold it. A match without coordinates reuses the
                                // previous match's values, or 0,0 when it is the first. No matches
                                // leaves the map and pending fields untouched.
                                for (Address a : addresses) {
                                    if (a.hasLatitude() && a.hasLongitude()) {
                                        ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                                        lat = a.getLatitude();
                                        lng = a.getLongitude();
                                    }
                                    currentpos = new LatLng(lat, lng);
                                    Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), (float) 10.0));
                                    title = getIntent().getStringExtra(etLocation.getText().toString());
                                    MarkerOptions op = new MarkerOptions();
                                    op.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                                    op.position(currentpos);
                                    duplicate_latitude = currentpos.latitude;
                                    duplicate_longitude = currentpos.longitude;
                                    // The typed text, not a geocoded address line, becomes the
                                    // pending address and the marker title.
                                    duplicate_address = etLocation.getText().toString();
                                    Mmap.clear();
                                    op.title(duplicate_address);
                                    op.draggable(true);
                                    Mmap.addMarker(op).showInfoWindow();


                                }
                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        });
        // Commits the pending selection: it fills in the radius, flags
        // ActivityServices.isOptionmap, copies the duplicate_ fields to the static outputs and
        // closes.
        bt_setlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // An untouched bar leaves Km at "0". With Constant.DefaultKilometer "25", the
                // committed radius becomes "25".
                if (Km.equalsIgnoreCase("0")) {
                    Km = Constant.DefaultKilometer;
                }

                // This path sets ActivityServices.isOptionmap. The back and up paths set
                // ActivityServices.resume_without_changes instead.
                ActivityServices.isOptionmap = true;

                address = duplicate_address;
                latitude = duplicate_latitude;
                longitude = duplicate_longitude;


                finish();
            }
        });

        // The map arrives later in onMapReady. Mmap stays null until then.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(SearchOnMap.this);

    }



    /**
     * Up arrow: leaves without copying the pending selection, after flagging
     * ActivityServices.resume_without_changes.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                ActivityServices.resume_without_changes = true;
                this.finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Step two of the location chain. The connection exists now, so settingRequest can pass
     * mGoogleApiClient to the settings check.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        settingRequest();
    }

    /**
     * Back leaves the static outputs as they were, the same as the up arrow.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ActivityServices.resume_without_changes = true;
        finish();
    }

    /**
     * Receives fixes from requestLocationUpdates, which getLocation registers only when
     * getLastLocation returned null.
     */
    @Override
    public void onLocationChanged(Location location) {
        System.out.println("!@!@!@! onLocationChanged call");
        // Only the first fix after a location request becomes the pending selection. Later fixes
        // arrive every few seconds and would overwrite a point the user has tapped or dragged to.
        if (!Constant.isFirttimeLoc) {
            return;
        }
        if (duplicate_latitude == 0.00 && mLastLocation != null) {
            System.out.println("call from location chnaged");
            duplicate_latitude = mLastLocation.getLatitude();
            duplicate_longitude = mLastLocation.getLongitude();
        } else {
            duplicate_latitude = 0;
            duplicate_longitude = 0;
        }
        System.out.println(" mainactivity main mLastLocation is null initializing location and setting lat long");

        // The first fix becomes the pending selection, whatever the branch above did.
        mLastLocation = location;
        duplicate_latitude = mLastLocation.getLatitude();
        duplicate_longitude = mLastLocation.getLongitude();
        // The first fix also moves the camera and draws a marker.
        if (Constant.isFirttimeLoc) {
            // Cleared before the geocoder runs. A failing lookup therefore still counts the fix as
            // handled, and later fixes return at the top.
            Constant.isFirttimeLoc = false;

            try {

                // Reverse lookup in the device's default locale, the same as the other handlers,
                // so address text follows the phone language.
                Geocoder geocoder = new Geocoder(SearchOnMap.this.getApplicationContext(), Locale.getDefault());

                // Asks for one result and reads only its first address. No address leaves the
                // coordinates set but draws no marker, and duplicate_address keeps its previous
                // text.
                List<Address> addresses = geocoder.getFromLocation(duplicate_latitude, duplicate_longitude, 1);
                if (!addresses.isEmpty()) {
                    if (addresses.size() > 0) {
                        String addressString = "";
                        if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals(""))
                            addressString += addresses.get(0).getFeatureName().toString();
                        if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals(""))
                            addressString += ", " + addresses.get(0).getLocality().toString();
                        if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) //add From Admin Area
                            addressString += "\n" + addresses.get(0).getAdminArea();
                        if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) // added from country Name
                            addressString += " , " + addresses.get(0).getCountryName();
                        if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals(""))
                            addressString += " - " + addresses.get(0).getPostalCode();
                        String finaladdress = "";

                        // A non-empty first address line wins, with a space appended: "12 Main St"
                        // becomes "12 Main St ". Otherwise locality, admin area, country and
                        // postal code are joined with spaces.
                        if (addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equalsIgnoreCase(""))
                            finaladdress = addresses.get(0).getAddressLine(0) + " ";
                        else
                            finaladdress = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                        duplicate_address = finaladdress;
                        LatLng latLng = new LatLng(duplicate_latitude, duplicate_longitude);
                        MarkerOptions op = new MarkerOptions();
                        op.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                        op.position(latLng);
                        op.title(finaladdress);
                        op.draggable(true);
                        // Zoom 10 is used for every camera move in this screen.
                        Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(duplicate_latitude, duplicate_longitude), (float) 10.0));
                        Mmap.addMarker(op).showInfoWindow();

                    }
                }


            } catch (Exception e) {
                // Lookup failures are only printed. The pending coordinates above are already set
                // by then.
                try {
                    e.printStackTrace();
                } catch (Exception ex) {
                }
            }
        }
    } //  onLocationChanged - END

    /**
     * Everything that needs the map starts here: the tap handler, the starting marker and its
     * address, the drag handler, and, without extras, the first device location request.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.Mmap = googleMap;
        // A tap moves the pending point there, then reverse-geocodes it for the address and a new
        // marker.
        Mmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng point) {

                MarkerOptions op = new MarkerOptions();
                op.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                op.position(point);
                duplicate_latitude = point.latitude;
                duplicate_longitude = point.longitude;
                // The map is cleared before geocoding. When the lookup finds nothing or fails, no
                // new marker is drawn, yet the pending coordinates already hold the tapped point.
                Mmap.clear();

                try {
                    Geocoder geocoder = new Geocoder(SearchOnMap.this.getApplicationContext(), Locale.getDefault());
                    List<Address> addresses = geocoder.getFromLocation(duplicate_latitude, duplicate_longitude, 1);
                    if (addresses.isEmpty()) {
                        marker.setTitle("Waiting for Location");
                    } else {
                        if (addresses.size() > 0) {
                            String addressString = "";
                            if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals(""))
                                addressString += addresses.get(0).getFeatureName().toString();
                            if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals(""))
                                addressString += ", " + addresses.get(0).getLocality().toString();
                            if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) //add From Admin Area
                                addressString += "\n" + addresses.get(0).getAdminArea();
                            if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) // added from country Name
                                addressString += " , " + addresses.get(0).getCountryName();
                            if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals(""))
                                addressString += " - " + addresses.get(0).getPostalCode();
                            String finaladdress = "";

                            if (addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equalsIgnoreCase(""))
                                finaladdress = addresses.get(0).getAddressLine(0) + " ";
                            else
                                finaladdress = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                            duplicate_address = finaladdress;
                            op.title(finaladdress);
                            op.draggable(true);
                        }
                        // The camera recentres on the tapped point at zoom 10, and only when an
                        // address was found.
                        Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(duplicate_latitude, duplicate_longitude), (float) 10.0));

                        Mmap.addMarker(op).showInfoWindow();

                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                    }
                }
            }
        });

        // Precondition: any extras at all means both "lat" and "long" must be present and parse as
        // numbers. A missing or malformed value makes Double.parseDouble throw here.
        if (getIntent().getExtras() != null) {

            double curlat = Double.parseDouble(getIntent().getStringExtra("lat"));
            double curlon = Double.parseDouble(getIntent().getStringExtra("long"));
            System.out.println("@@@@@@curlat= " + curlat + "  curlon=" + curlon);


            currentpos = new LatLng(curlat, curlon);
            Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curlat, curlon), (float) 10.0));
            // Becomes the starting marker's title. It is null when the intent has no "title"
            // extra.
            title = getIntent().getStringExtra("title");
            System.out.println("kmss= " + Km);

            // Restores the bar from Km left by an earlier visit. The initial "0" matches no case,
            // so the bar keeps the position set in onCreate.
            switch (Km) {
                case "10":
                    SeekbarWithIntervals.setProgress(0);
                    break;
                case "25":
                    SeekbarWithIntervals.setProgress(1);
                    break;
                case "50":
                    SeekbarWithIntervals.setProgress(2);
                    break;
                case "100":
                    SeekbarWithIntervals.setProgress(3);
                    break;
            }

        } else {
            System.out.println("@@@@@@curlat= 2");
            // No extras: the camera starts at the GPSTracker reading, and a fused-location request
            // follows to get a fresher fix.
            double curlat = gps.getLatitude();
            double curlon = gps.getLongitude();
            currentpos = new LatLng(curlat, curlon);
            Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curlat, curlon), (float) 10.0));
            System.out.println("deafult lat lng== " + curlat + " " + curlon);

            // Set before connecting, so the fix that getLocation or onLocationChanged handles
            // first redraws the marker at the device position.
            Constant.isFirttimeLoc = true;
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) && (ContextCompat
                        .checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                    mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

                    if (mGoogleApiClient != null) {
                        mGoogleApiClient.connect();
                    } else {
                        Toast.makeText(SearchOnMap.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                }
            } else {
                mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                } else {
                    Toast.makeText(SearchOnMap.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                }
            }


        }

        // The starting marker is drawn in both branches at currentpos. Its position seeds the
        // pending coordinates before any tap or fix.
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(currentpos);
        markerOptions.title(title);
        markerOptions.snippet("Long press and move the marker to set business location.");
        markerOptions.draggable(true);
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));

        marker = Mmap.addMarker(markerOptions);
        LatLng pos = marker.getPosition();
        duplicate_latitude = pos.latitude;
        duplicate_longitude = pos.longitude;


        // Looks up an address for the starting point to seed duplicate_address. No result sets the
        // marker title to "Waiting for Location". Only IOException is caught here.
        try {
            Geocoder geocoder = new Geocoder(SearchOnMap.this.getApplicationContext(), Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(duplicate_latitude, duplicate_longitude, 1);
            if (addresses.isEmpty()) {
                marker.setTitle("Waiting for Location");
            } else {
                if (addresses.size() > 0) {
                    String addressString = "";
                    if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals(""))
                        addressString += addresses.get(0).getFeatureName().toString();
                    if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals(""))
                        addressString += ", " + addresses.get(0).getLocality().toString();
                    if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) //add From Admin Area
                        addressString += "\n" + addresses.get(0).getAdminArea();
                    if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) // added from country Name
                        addressString += " , " + addresses.get(0).getCountryName();
                    if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals(""))
                        addressString += " - " + addresses.get(0).getPostalCode();
                    String finaladdress = "";

                    if (addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equalsIgnoreCase(""))
                        finaladdress = addresses.get(0).getAddressLine(0) + " ";
                    else
                        finaladdress = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                    duplicate_address = finaladdress;
                }

            }
        } catch (IOException e) {
        }

        // Dragging is the third way, after taps and fixes, to move the pending point. Only the end
        // of a drag updates state.
        Mmap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
                Log.d("Marker", "Started");
            }

            @Override
            public void onMarkerDrag(Marker marker) {
                Log.d("Marker", "Dragging");
                // Hides the info window during the drag, since its title still names the old spot
                // until the drag ends and a lookup runs.
                marker.hideInfoWindow();
            }

            @Override
            public void onMarkerDragEnd(final Marker draggedMarker) {
                // Posts the update as a Runnable on the UI thread. The outer catch swallows
                // anything thrown before or around the lookup.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Uses the marker passed in, which may be any marker on the map, not
                            // the field marker.
                            LatLng pos = draggedMarker.getPosition();
                            duplicate_latitude = pos.latitude;
                            duplicate_longitude = pos.longitude;


                            try {

                                Geocoder geocoder = new Geocoder(SearchOnMap.this.getApplicationContext(), Locale.getDefault());

                                List<Address> addresses = geocoder.getFromLocation(duplicate_latitude, duplicate_longitude, 1);
                                // With no address, the dragged marker shows "Waiting for
                                // Location". The pending coordinates already point at the drop
                                // spot.
                                if (addresses.isEmpty()) {
                                    draggedMarker.setTitle("Waiting for Location");
                                } else {
                                    if (addresses.size() > 0) {
                                        String addressString = "";
                                        if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals(""))
                                            addressString += addresses.get(0).getFeatureName().toString();
                                        if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals(""))
                                            addressString += ", " + addresses.get(0).getLocality().toString();
                                        if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) //add From Admin Area
                                            addressString += "\n" + addresses.get(0).getAdminArea();
                                        if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) // added from country Name
                                            addressString += " , " + addresses.get(0).getCountryName();
                                        if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals(""))
                                            addressString += " - " + addresses.get(0).getPostalCode();
                                        String finaladdress = "";

                                        if (addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equalsIgnoreCase(""))
                                            finaladdress = addresses.get(0).getAddressLine(0) + " ";
                                        else
                                            finaladdress = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                                        duplicate_address = finaladdress;
                                        // The new address becomes the title of the dragged marker,
                                        // and its info window opens again.
                                        draggedMarker.setTitle(finaladdress);

                                        draggedMarker.showInfoWindow();
                                    }
                                }


                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception ex) {
                                }
                            }

                        } catch (Exception ex) {
                        }
                    }
                });
            }
        });

    }

    /**
     * Inflates R.layout.fragmentmain_map into R.id.container. It has no state or behaviour beyond
     * that.
     */
    public static class PlaceholderFragment extends Fragment {


        /**
         * The FragmentManager needs a public no-argument constructor to recreate the fragment
         * after a configuration change.
         */
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragmentmain_map, container, false);
        }
    }

    /**
     * Failures and suspensions are not acted on. The map keeps whatever marker it has, and no fix
     * arrives.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Looks the view up inside the toolbar once and caches it in the field. The first call in
     * onCreate comes after setSupportActionBar, once the toolbar is bound.
     */
    private SeekbarWithIntervals getSeekbarWithIntervals() {
        if (SeekbarWithIntervals == null) {
            SeekbarWithIntervals = toolbar.findViewById(R.id.seekbarWithIntervals);
        }
        return SeekbarWithIntervals;
    }

    /**
     * Builds the list with an anonymous ArrayList subclass whose initializer block adds the four
     * labels. A new list is returned on each call.
     */
    private List<String> getIntervals() {

        return new ArrayList<String>() {{
            add("10KM");
            add("25KM");
            add("50KM");
            add("100KM");
        }};
    }

    /**
     * Checks that device settings meet a high-accuracy request. On success it reads the location;
     * when the user can fix the settings, it opens the system dialog instead.
     */
    public void settingRequest() {

        System.out.println("!@!@!@! settingRequest");

        mLocationRequest = new LocationRequest();
        // Updates every 10 seconds, never faster than every 3. The same mLocationRequest object is
        // later passed to requestLocationUpdates, so this method must run before getLocation.
        mLocationRequest.setInterval(10000); // 10 Seconds
        mLocationRequest.setFastestInterval(3000); // 3 Seconds
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        LocationSettingsRequest.Builder builder = new
                LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {

                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                // Status codes other than these two, such as settings that cannot be changed,
                // leave the screen without a device fix.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        // All location settings are satisfied.
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Location settings are not satisfied, but the user can fix them in a dialog.
                        try {
                            // The answer arrives in onActivityResult().
                            status.startResolutionForResult(SearchOnMap.this, REQUEST_CHECK_SETTINGS);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }
                        break;
                }
            }
        });


    }

    /**
     * Step three of the location chain. It prefers the cached last location and subscribes to
     * updates only when there is none.
     */
    private void getLocation() {

        // Returns only when both permissions are denied, so either permission alone is enough to
        // continue.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("!@!@!@! no permission");
            return;
        }

        // May return null, for example right after location is switched on or on a device with no
        // recent fix.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            System.out.println("!@!@!@! call from get location");
            duplicate_latitude = mLastLocation.getLatitude();
            duplicate_longitude = mLastLocation.getLongitude();
            // Only the first caller after isFirttimeLoc was set moves the camera and draws the
            // marker. Later calls just refresh the pending coordinates.
            if (Constant.isFirttimeLoc) {
                Constant.isFirttimeLoc = false;

                try {

                    Geocoder geocoder = new Geocoder(SearchOnMap.this.getApplicationContext(), Locale.getDefault());

                    List<Address> addresses = geocoder.getFromLocation(duplicate_latitude, duplicate_longitude, 1);
                    if (!addresses.isEmpty()) {
                        if (addresses.size() > 0) {
                            String addressString = "";
                            if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals(""))
                                addressString += addresses.get(0).getFeatureName().toString();
                            if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals(""))
                                addressString += ", " + addresses.get(0).getLocality().toString();
                            if (addresses.get(0).getAdminArea() != null && addresses.get(0).getAdminArea().equals("")) //add From Admin Area
                                addressString += "\n" + addresses.get(0).getAdminArea();
                            if (addresses.get(0).getCountryName() != null && addresses.get(0).getCountryName().equals("")) // added from country Name
                                addressString += " , " + addresses.get(0).getCountryName();
                            if (addresses.get(0).getPostalCode() != null && addresses.get(0).getPostalCode().equals(""))
                                addressString += " - " + addresses.get(0).getPostalCode();
                            String finaladdress = "";

                            if (addresses.get(0).getAddressLine(0) != null && !addresses.get(0).getAddressLine(0).equalsIgnoreCase(""))
                                finaladdress = addresses.get(0).getAddressLine(0) + " ";
                            else
                                finaladdress = addresses.get(0).getAddressLine(0) + " " + addresses.get(0).getLocality() + " " + addresses.get(0).getAdminArea() + " " + addresses.get(0).getCountryName() + " " + addresses.get(0).getPostalCode();
                            duplicate_address = finaladdress;
                            LatLng latLng = new LatLng(duplicate_latitude, duplicate_longitude);
                            MarkerOptions op = new MarkerOptions();
                            op.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                            op.position(latLng);
                            op.title(finaladdress);
                            op.draggable(true);
                            Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(duplicate_latitude, duplicate_longitude), (float) 10.0));
                            Mmap.addMarker(op).showInfoWindow();

                        }
                    }


                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception ex) {
                    }
                }

            }

        } else {
            System.out.println("!@!@!@!  CurrentLocation No data for location found");
            // Reconnects when the client dropped in the meantime before subscribing, since the
            // update request needs a connected client.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
            // Registers this activity for updates using mLocationRequest from settingRequest.
            // Fixes then arrive in onLocationChanged.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    protected void onStop() {
        // Drops the client's connection when the screen leaves view. A new client is built only by
        // the button, onMapReady or a permission result.
        if (mGoogleApiClient != null)
            mGoogleApiClient.disconnect();
        super.onStop();
    }

    /**
     * Handles the answer to the settings dialog. OK resumes at getLocation, cancel shows a toast,
     * and any other result code does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHECK_SETTINGS:
                switch (resultCode) {
                    case Activity.RESULT_OK: {
                        // All required changes were successfully made
                        getLocation();
                        break;
                    }

                    case Activity.RESULT_CANCELED: {
                        // The user was asked to change settings, but chose not to
                        Toast.makeText(this, "Location Service not Enabled", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    default: {
                        break;
                    }
                }
                break;
        }
    }

    /**
     * Any non-empty answer to request 5 rebuilds and connects the client, even a denial. In that
     * case the chain runs on to getLocation, which returns early at its permission check.
     */
    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == 5) && (grantResults.length > 0)) {
            mGoogleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();

            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        }
    }


}
