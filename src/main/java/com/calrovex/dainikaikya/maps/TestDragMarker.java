/*
 * Lets the user pick a business location on a Google Map and publishes the choice through the
 * static latitude and longitude fields. Once the map is ready, onMapReady places a draggable
 * marker at the business's saved coordinates from the launching intent, or else at the GPS
 * position, and registers click and drag listeners. Tapping the map, dragging the marker or
 * searching a place name each move the marker and overwrite latitude and longitude; the tap and
 * drag paths also reverse-geocode the point into the marker title. The Set Location button raises
 * a flag in Constant and closes the screen, while the up arrow and back key close it without
 * raising the flag.
 */
package com.calrovex.dainikaikya.maps;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * This shows how to listen to some {@link GoogleMap} events.
 * <p>
 * The Google Maps API provides various types of events that you can listen to, such as marker click and camera move.
 * </p>
 */
public class TestDragMarker extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks,
        OnMapReadyCallback {
    /**
     * Last chosen coordinates, static so they outlive this activity after it finishes. They are
     * written on each initial marker placement, map tap, search match and drag end.
     */
    public static double latitude, longitude;
    private static final String PLACES_API_BASE = "https://maps.googleapis.com/maps/api/place";
    private static final String TYPE_AUTOCOMPLETE = "/autocomplete";
    private static final String TYPE_DETAIL = "/details";
    private static final String OUT_JSON = "/json";
    /**
     * Assigned only in onMapReady, so it stays null until the asynchronous map load completes.
     */
    GoogleMap Mmap;
    /**
     * Position of the marker placed on load or by a search; falls back to 0,0 at the end of
     * onMapReady when no branch set it. Map taps and drags do not update it.
     */
    LatLng currentpos;
    GPSTracker_loc gps;
    GoogleApiClient googleApiClient;
    AutoCompleteTextView etLocation;
    Button bt_setlocation;
    /**
     * Title for the initial marker when no business with saved coordinates was passed in.
     */
    String title = "You are here";

    /**
     * Holds only the marker created in onMapReady; markers added by taps or searches are not
     * stored here.
     */
    Marker marker;
    TextView tvsearch;

    LabelText labelText;
    MyBusinesses mybusiness;
    ProgressDialog progressDialog;
    NetworkManager networkManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.marker_activity);

        labelText = new LabelText(this);
        networkManager = new NetworkManager(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#fc2f2f"));

        getSupportActionBar().setBackgroundDrawable(colorDrawable);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#AddBusinessLocation#</font>")));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        // Created before the map loads so that onMapReady can read a position fix from it.
        gps = new GPSTracker_loc(this);

        bt_setlocation = (Button) findViewById(R.id.bt_setlocation);
        bt_setlocation.setText(labelText.getLabel("#SetLocation#"));
        etLocation = (AutoCompleteTextView) findViewById(R.id.etLocation);
        tvsearch = (TextView) findViewById(R.id.tvsearch);
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);


        // Uses Mmap, which is set only after onMapReady runs for the async request above. A search
        // runs only when online, the box is non-empty and the platform reports a Geocoder backend.
        tvsearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (networkManager.isConnectedToInternet()) {

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard so the map is visible when the camera moves.
                    imm.hideSoftInputFromWindow(tvsearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                    if (!etLocation.getText().toString().equals("")) {
                        if (Geocoder.isPresent()) {
                            try {

                                String locationName = etLocation.getText().toString();

                                Geocoder gc = new Geocoder(TestDragMarker.this);
                                // Asks for up to five matches for the typed name; the lookup runs
                                // synchronously on the UI thread.
                                List<Address> addresses = gc.getFromLocationName(locationName, 5); // get the found Address Objects

                                List<LatLng> ll = new ArrayList<LatLng>(addresses.size()); // A list to save the coordinates if they are available
                                // Coordinates start at 0,0 and keep the last values seen, so a
                                // match without coordinates reuses the previous match's position,
                                // or 0,0 if it comes first.
                                double lat1 = 0, lon1 = 0;
                                // Each match clears the map and adds its own marker, so only the
                                // last match stays visible and sets latitude and longitude. With
                                // matches A then B, the camera ends on B at zoom 18 with one
                                // marker titled by the search text.
                                for (Address a : addresses) {
                                    if (a.hasLatitude() && a.hasLongitude()) {
                                        ll.add(new LatLng(a.getLatitude(), a.getLongitude()));
                                        lat1 = a.getLatitude();
                                        lon1 = a.getLongitude();
                                    }
                                    currentpos = new LatLng(lat1, lon1);
                                    Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat1, lon1), 18));
                                    title = getIntent().getStringExtra(etLocation.getText().toString());

                                    MarkerOptions marker = new MarkerOptions();
                                    marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                                    marker.position(currentpos);

                                    latitude = currentpos.latitude;
                                    longitude = currentpos.longitude;
                                    // Clearing removes every earlier marker, including the one
                                    // placed in onMapReady.
                                    Mmap.clear();
                                    marker.title(etLocation.getText().toString());
                                    marker.draggable(true);
                                    Mmap.addMarker(marker).showInfoWindow();

                                }

                            } catch (Exception e) {
                            }

                        }
                    }
                }
            }
        });
        // latitude and longitude already hold the last placement; this only sets the shared flag
        // in Constant and closes the screen.
        bt_setlocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Constant.user_selects_lat__long = true;
                finish();
            }
        });


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no inflated items gives an empty options menu; the up arrow is
        // handled in onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            // The up arrow closes the screen without setting the selection flag.
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back also closes without setting the selection flag.
        super.onBackPressed();
        finish();
    }


    @Override
    public void onMapReady(final GoogleMap map) {
        Mmap = map;
        // A tap replaces every marker with one at the tapped point and reverse-geocodes that point
        // for its title.
        Mmap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            public void onMapClick(LatLng arg0) {
                // Removing the custom adapter makes the info window show the marker's own title
                // instead of the fixed custom layout.
                Mmap.setInfoWindowAdapter(null);

                MarkerOptions marker = new MarkerOptions();
                marker.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign));
                marker.position(arg0);

                latitude = arg0.latitude;
                longitude = arg0.longitude;
                Mmap.clear();

                // Get the location prediction from latitude and longitude
                try {
                    Geocoder geocoder;
                    List<Address> addresses;
                    geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                    addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result

                    // When nothing is found the new marker is titled "Waiting for Location" and the
                    // camera stays put.
                    if (addresses.isEmpty()) {
                        marker.title("Waiting for Location");
                    } else {

                        if (addresses.size() > 0) {
                            String message = "";
                            // Parts are joined only when non-empty. Feature "12", locality "Pune",
                            // admin area "Maharashtra", country "India" and postal code "411001"
                            // give "12, Pune\nMaharashtra , India - 411001".
                            if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals("")) {
                                message += addresses.get(0).getFeatureName().toString();
                            }
                            if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals("")) {
                                message += ", " + addresses.get(0).getLocality().toString();
                            }
                            if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) {
                                message += "\n" + addresses.get(0).getAdminArea();
                            }
                            if (addresses.get(0).getCountryName() != null && !addresses.get(0).getCountryName().equals("")) {
                                message += " , " + addresses.get(0).getCountryName();

                            }
                            if (addresses.get(0).getPostalCode() != null && !addresses.get(0).getPostalCode().equals("")) {
                                message += " - " + addresses.get(0).getPostalCode();
                            }

                            marker.title(message);
                            // Only a marker with a resolved address is draggable; the "Waiting for
                            // Location" marker keeps the default of not draggable.
                            marker.draggable(true);
                        }

                        // The camera follows the tap only when an address was found, at zoom 15.
                        Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 15));
                    }
                } catch (Exception e) {
                    // After an exception the marker below is still added, without a title if the
                    // failure came before one was set.
                    try{
                        e.printStackTrace();
                    }catch (Exception ex){

                    }
                }
                // Added whatever the geocode gave, because the map was cleared above.
                Mmap.addMarker(marker).showInfoWindow();


            }
        });

        // Extras in the intent are read as the business being edited.
        if (getIntent().getExtras() != null) {


            mybusiness = (MyBusinesses) getIntent().getSerializableExtra("businessObj");
            System.out.println("!!!!!!!mybusiness.getLatitude()= " + mybusiness.getLatitude() + " mybusiness.getLongitude()" + mybusiness.getLongitude());


            // Saved coordinates count as unset when either is empty or equals the exact text
            // "0.0000000"; a value such as "0.0" passes and is parsed.
            if ((!mybusiness.getLatitude().equals("") && !mybusiness.getLongitude().equals("")) && (!mybusiness.getLatitude().equals("0.0000000") && !mybusiness.getLongitude().equals("0.0000000"))) {

                System.out.println("!!!!!!! 1");
                double curLat = Double.parseDouble(mybusiness.getLatitude());
                double curLong = Double.parseDouble(mybusiness.getLongitude());
                currentpos = new LatLng(curLat, curLong);
                Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLat, curLong), 15));
                title = mybusiness.getBusinessName();
                System.out.println("title1= " + title);

                marker = Mmap.addMarker(new MarkerOptions().position(currentpos).title(mybusiness.getBusinessName()).snippet("Long press and move the marker to set business location.").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign)));
                marker.showInfoWindow();
                // Reading the position back from the marker keeps latitude and longitude equal to
                // what the map shows.
                LatLng current_lat_long = marker.getPosition();
                latitude = current_lat_long.latitude;
                longitude = current_lat_long.longitude;


            }
            else {
                System.out.println("!!!!!!! 2");
                // This branch reads the GPS tracker without checking canGetLocation, unlike the
                // branch with no extras.
                double curLat = gps.getLatitude();
                double curLong = gps.getLongitude();
                currentpos = new LatLng(curLat, curLong);
                Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLat, curLong), 15));
                System.out.println("title2= " + title);
                marker = Mmap.addMarker(new MarkerOptions().position(currentpos).title(title).snippet("Long press and move the marker to set business location.").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign)));
                marker.showInfoWindow();
                LatLng current_lat_long = marker.getPosition();
                latitude = current_lat_long.latitude;
                longitude = current_lat_long.longitude;


            }

        } else {
            System.out.println("!!!!!!! 3");

            // No business passed: place the marker at the current fix when one is available.
            if (gps.canGetLocation()) {
                double curLat = gps.getLatitude();
                double curLong = gps.getLongitude();
                currentpos = new LatLng(curLat, curLong);
                System.out.println("curlat= " + curLat + "  curlon= " + curLong);
                Mmap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(curLat, curLong), 15));

                marker = Mmap.addMarker(new MarkerOptions().position(currentpos).title(title).snippet("Long press and move the marker to set business location.").draggable(true).icon(BitmapDescriptorFactory.fromResource(R.drawable.map_sign)));

                // The custom info window adapter is installed only in this branch; tap and
                // drag-end handlers reset it to the default.
                CustomInfoWindowGoogleMap customInfoWindow = new CustomInfoWindowGoogleMap(this);
                Mmap.setInfoWindowAdapter(customInfoWindow);
                marker.showInfoWindow();
                LatLng current_lat_long = marker.getPosition();
                latitude = current_lat_long.latitude;
                longitude = current_lat_long.longitude;

            } else {
                // No marker is placed, currentpos stays null until the fallback below, and
                // latitude and longitude keep their earlier static values.
                gps.showSettingsAlert();
            }


        }
        // Ensures currentpos is non-null once the map is ready, even when no marker was placed.
        if (currentpos == null) {
            currentpos = new LatLng(0.0000, 0.0000);
        }

        System.out.println("title3= " + title);
        // Setting a drag listener for the marker
        Mmap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

            // Called repeatedly while the marker is being dragged
            @Override
            public void onMarkerDrag(Marker marker) {
                Log.d("Marker", "Dragging");
                // Hides the info window during the drag so a stale address is not shown over the
                // moving marker.
                marker.hideInfoWindow();
            }

            // Called once the marker has been dragged to a new location
            @Override
            public void onMarkerDragEnd(final Marker draggedMarker) {
                // Drag end reads the marker's final position into latitude and longitude, then
                // reverse-geocodes it; unlike a tap, the same marker is kept and the camera does
                // not move.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the custom adapter so the new title text becomes visible in the
                        // default info window.
                        Mmap.setInfoWindowAdapter(null);
                        try {
                            LatLng currentPositionFromMarker = draggedMarker.getPosition();
                            latitude = currentPositionFromMarker.latitude;
                            longitude = currentPositionFromMarker.longitude;


                            // Get the location prediction from latitude and longitude
                            try {
                                Geocoder geocoder;
                                List<Address> addresses;
                                geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                                addresses = geocoder.getFromLocation(latitude, longitude, 1); // at most one result

                                // With no match the title changes but the window hidden during the
                                // drag is not reopened.
                                if (addresses.isEmpty()) {
                                    draggedMarker.setTitle("Waiting for Location");
                                } else {

                                    if (addresses.size() > 0) {
                                        String message = "";
                                        if (addresses.get(0).getFeatureName() != null && !addresses.get(0).getFeatureName().equals("")) {
                                            message += addresses.get(0).getFeatureName().toString();
                                        }
                                        if (addresses.get(0).getLocality() != null && !addresses.get(0).getLocality().equals("")) {
                                            message += ", " + addresses.get(0).getLocality().toString();
                                        }
                                        if (addresses.get(0).getAdminArea() != null && !addresses.get(0).getAdminArea().equals("")) {
                                            message += "\n" + addresses.get(0).getAdminArea();
                                        }
                                        if (addresses.get(0).getCountryName() != null && !addresses.get(0).getCountryName().equals("")) {
                                            message += " , " + addresses.get(0).getCountryName();

                                        }
                                        if (addresses.get(0).getPostalCode() != null && !addresses.get(0).getPostalCode().equals("")) {
                                            message += " - " + addresses.get(0).getPostalCode();
                                        }

                                        draggedMarker.setTitle(message);
                                        draggedMarker.showInfoWindow();

                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                        }
                    }
                });
            }

            // Called when the user starts dragging a marker
            @Override
            public void onMarkerDragStart(Marker marker) {
                Log.d("Marker", "Started");
            }
        });
    }


    /**
     * Empty bodies: connection events change nothing on this screen.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Info window adapter used only for the initial marker when no business is passed. Returning
     * null from getInfoWindow keeps the default frame, and getInfoContents supplies what goes
     * inside it.
     */
    class CustomInfoWindowGoogleMap implements GoogleMap.InfoWindowAdapter {
        private Context context;

        public CustomInfoWindowGoogleMap(Context ctx) {
            context = ctx;
        }

        @Override
        public View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // The marker argument is ignored, so every marker shows the same inflated layout; the
            // null parent leaves sizing to the map's default frame.
            return ((Activity) context).getLayoutInflater().inflate(R.layout.map_custom_infowindow, null);
        }

    }

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment {
        public PlaceholderFragment() {
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            // Inflates the fragment_main layout without attaching it, leaving the container to the
            // fragment manager.
            return inflater.inflate(R.layout.fragment_main, container, false);
        }
    }
}
