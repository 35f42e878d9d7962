package com.calrovex.dainikaikya;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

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
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.maps.TestDragMarker;
import com.calrovex.dainikaikya.util.Constant;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ActivityRegisterBusiness extends AppCompatActivity
        implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    LabelText labelText;

    /**
     * Returns null when the file does not exist or cannot be decoded; in the decode-failure case a
     * toast is also shown. Callers must handle a null result.
     */
    byte[] BitmapToByteArray(String photopath) {
        byte[] imgbytes = null;
        if (!new File(photopath).exists()) return imgbytes;
        Bitmap b=null;
        try{ b = BitmapFactory.decodeFile(photopath);}
        catch(OutOfMemoryError e){
            try{
                e.printStackTrace();
                BitmapFactory.Options options=new BitmapFactory.Options();
                options.inSampleSize=2;
                b=BitmapFactory.decodeFile(photopath ,options);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        if(b!=null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument of 100 has no effect. The bytes hold the
            // full decoded bitmap, not the original file.
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imgbytes = bos.toByteArray();
        }else{
            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
        }
        return imgbytes;
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("from@@@ test drag marker = "+TestDragMarker.latitude+"  "+ TestDragMarker.longitude+"  user_selects_lat__long="+ Constant.user_selects_lat__long);
        // Fields are refilled on resume only in the mode where the user chooses coordinates.
        if(Constant.user_selects_lat__long==true) {
            // A position picked on the map is used once and then reset to 0. A later resume
            // therefore falls back to the Constant values. Zero counts as "nothing picked", so a
            // pick lying exactly on the equator or the prime meridian is not applied.
            if(TestDragMarker.longitude!=0 && TestDragMarker.latitude!= 0 ) {
                edtTxt_Latitude.setText(""+ TestDragMarker.latitude);
                edtTxt_Longitude.setText(""+ TestDragMarker.longitude);
                TestDragMarker.longitude = 0;
                TestDragMarker.latitude = 0;
            } else {
                edtTxt_Latitude.setText(""+Constant.latitude);
                edtTxt_Longitude.setText(""+Constant.longitude);
            }
        }

    }

    Spinner spinner_SelectDistrict;
    Spinner spinner_SelectTaluka;
    Spinner spinner_SelectCity;
    Spinner spinner_SelectArea;
    ArrayList<String> DistrictNames, DistrictIds, TalukaNames, TalukaIds, CitysNames, CitysIds, AreaNames, AreaIds;
    public static int i;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request 233 opens the image cropper only when every requested permission was granted.
        if (requestCode == 233) {
            boolean allpermissiongranted = true;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allpermissiongranted = false;
                }
            }

            if (allpermissiongranted == true) {
                CropImage.activity(null).setGuidelines(CropImageView.Guidelines.ON).start(this);
            } else {
                Toast.makeText(ActivityRegisterBusiness.this, "Please grant necessary permissions", Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // Only requests 5 and 236 go further. Any other code is ignored.
        if (requestCode != 5 && requestCode != 236) {
            return;
        }

        // For request 5, any non-empty result builds and connects the location client, whether or
        // not the permission was granted. Once connected, onConnected starts the settings check,
        // which then leads to getLocation.
        if (requestCode == 5) { // for location request
            if (grantResults.length > 0) {
                Constant.isFirttimeLoc = true;
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
                if (mGoogleApiClient != null) {
                    mGoogleApiClient.connect();
                }

                return;
            }
        }

        // let the user pick the position on the map
        Intent intent1 = new Intent(ActivityRegisterBusiness.this, TestDragMarker.class);
        // When editing an existing business, its object is passed so the map screen receives it.
        if (isNewBusiness == false) {
            intent1.putExtra("businessObj", receivedObj);
        }
        startActivity(intent1);
    }

    EditText edtTxt_Latitude;
    EditText edtTxt_Longitude;
    MyBusinesses receivedObj;
    boolean isNewBusiness;

    /**
     * Shows earlier entries as examples only. Tapping an item closes the dialog without filling
     * any field.
     */
    void showExamplesDialog(String fieldName, final ArrayList<String> previousEntries){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(fieldName+" "+ labelText.getLabel("#Example#"));

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        for(int i=0;i<previousEntries.size();i++){
            arrayAdapter.add(previousEntries.get(i));
        }

        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.show();
    }



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to the previous activity (if there is any)
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * keys must be "District", "Taluka", "City" or "Area". Any other value shows the dialog with
     * no hint, and Add only closes it.
     */
    public void showDialogAddNoInList(final String keys) {

        final Dialog dialog = new Dialog(ActivityRegisterBusiness.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_not_in_list);
        final EditText ed_drink = (EditText) dialog.findViewById(R.id.ed_drink);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView tvAddExchange = (TextView) dialog.findViewById(R.id.tv_add_drink);
        tvAddExchange.setText(labelText.getLabel("#NotAvailableInList#"));
        // The matching spinner is moved back to its first item before the dialog appears.
        switch (keys) {
            case "District":
                spinner_SelectDistrict.setSelection(0);
                ed_drink.setHint(labelText.getLabel("#EnterDistrictName#"));
                break;
            case "Taluka":
                spinner_SelectTaluka.setSelection(0);
                ed_drink.setHint(labelText.getLabel("#EnterTalukaName#"));
                break;
            case "City":
                spinner_SelectCity.setSelection(0);
                ed_drink.setHint(labelText.getLabel("#EnterCityName#"));

                break;
            case "Area":
                spinner_SelectArea.setSelection(0);
                ed_drink.setHint(labelText.getLabel("#EnterAreaName#"));

                break;
        }

        Button btsave = (Button) dialog.findViewById(R.id.btsave);
        btsave.setText(labelText.getLabel("#Add#"));
        btsave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Add does nothing while the text is empty, and the dialog stays open. Text made
                // only of spaces is accepted.
                if (!ed_drink.getText().toString().equalsIgnoreCase("")) {
                    switch (keys) {
                        case "District":
                            DistrictNames.add(ed_drink.getText().toString());
                            // Each names list and its ids list must stay the same length and in
                            // the same order. "custom" marks an entry typed by the user rather
                            // than one loaded with an id.
                            DistrictIds.add("custom");
                            int lastIndex = DistrictNames.size() - 1;
                            // A new adapter is built over the grown list, and the new entry, which
                            // is always last, is selected.
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, DistrictNames);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter1.notifyDataSetChanged();
                            spinner_SelectDistrict.setAdapter(adapter1);
                            spinner_SelectDistrict.setSelection(lastIndex);
                            break;
                        case "Taluka":
                            TalukaNames.add(ed_drink.getText().toString());
                            TalukaIds.add("custom");
                            int lastIndex1 = TalukaNames.size() - 1;
                            ArrayAdapter<String> adapter2 = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, TalukaNames);
                            adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter2.notifyDataSetChanged();
                            spinner_SelectTaluka.setAdapter(adapter2);
                            spinner_SelectTaluka.setSelection(lastIndex1);
                            break;
                        case "City":
                            CitysNames.add(ed_drink.getText().toString());
                            CitysIds.add("custom");
                            int lastIndex2 = CitysNames.size() - 1;
                            ArrayAdapter<String> adapter3 = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, CitysNames);
                            adapter3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter3.notifyDataSetChanged();
                            spinner_SelectCity.setAdapter(adapter3);
                            spinner_SelectCity.setSelection(lastIndex2);
                            break;
                        case "Area":
                            AreaNames.add(ed_drink.getText().toString());
                            AreaIds.add("custom");
                            int lastIndex3 = AreaNames.size() - 1;
                            ArrayAdapter<String> adapter4 = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, AreaNames);
                            adapter4.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter4.notifyDataSetChanged();
                            spinner_SelectArea.setAdapter(adapter4);
                            spinner_SelectArea.setSelection(lastIndex3);
                            break;

                    }
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Converts bytes to kilobytes with two decimals. For example, 1536 gives "1.50 kb" and 0 gives
     * "0.00 kb".
     */
    public String size(long fileSize){
        String size;
        DecimalFormat df = new DecimalFormat("0.00");
        double sizeKb = ((double)fileSize/1024);
        size = df.format(sizeKb).concat(" kb");

        return size;
    }


    @Override
    public void onLocationChanged(Location location) {

        // Updates are ignored unless the user is in coordinate-choosing mode.
        if (!Constant.user_selects_lat__long)
            return;

        System.out.println("!@!@!@! onLocationChanged call Constant.latitude= "+Constant.latitude);

        if(Constant.latitude == 0 &&  mLastLocation!=null) {
            System.out.println("call from location chnaged");
            Constant.latitude =  mLastLocation.getLatitude();
            Constant.longitude =  mLastLocation.getLongitude();
        }else{
            Constant.latitude = 0;
            Constant.longitude = 0;
        }
        System.out.println(" mainactivity main mLastLocation is null initializing location and setting lat long");

        // The location just delivered always wins over any values set above.
        mLastLocation = location;
        Constant.latitude = mLastLocation.getLatitude();
        Constant.longitude = mLastLocation.getLongitude();

        // Only the first fix after a location-permission result is geocoded and written to the
        // fields. isFirttimeLoc is set true again on each request-5 result.
        if (Constant.isFirttimeLoc == false)
            return;

        Constant.isFirttimeLoc = false;
        Constant.isOptionmap = true;

        try {
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            // Geocoder lookup runs synchronously and can fail on I/O. Any failure is caught here,
            // and then the fields and SearchOnMap are left unchanged.
            List<Address> list = geocoder.getFromLocation(
                    Constant.latitude, Constant.longitude, 1);

            // Only the first address returned is used.
            if (!list.isEmpty() && list.size() > 0) {
                String address = "";

                if (list.get(0).getFeatureName() != null && !list.get(0).getFeatureName().equals(""))
                    address += list.get(0).getFeatureName().toString();

                if (list.get(0).getLocality() != null && !list.get(0).getLocality().equals(""))
                    address += ", " + list.get(0).getLocality().toString();

                if (list.get(0).getAdminArea() != null && list.get(0).getAdminArea().equals(""))
                    address += "\n" + list.get(0).getAdminArea();

                if (list.get(0).getCountryName() != null && list.get(0).getCountryName().equals(""))
                    address += " , " + list.get(0).getCountryName();

                if (list.get(0).getPostalCode() != null && list.get(0).getPostalCode().equals(""))
                    address += " - " + list.get(0).getPostalCode();

                // When a first address line exists it is stored with a trailing space. Otherwise
                // the parts are joined, and any missing part shows up as "null".
                String addressLine = list.get(0).getAddressLine(0);
                if (addressLine != null && !addressLine.equalsIgnoreCase(""))
                    addressLine = addressLine + " ";
                else
                    addressLine = addressLine + " " + list.get(0).getLocality() + " " + list.get(0).getAdminArea() + " " + list.get(0).getCountryName()+ " "+ list.get(0).getPostalCode();

                // SearchOnMap receives the address, the coordinates and the default radius, all
                // taken from this single fix.
                SearchOnMap.address = addressLine;
                SearchOnMap.latitude = Constant.latitude;
                SearchOnMap.longitude = Constant.longitude;
                SearchOnMap.Km = Constant.DefaultKilometer;
                edtTxt_Latitude.setText(""+Constant.latitude);
                edtTxt_Longitude.setText(""+Constant.longitude);

                System.out.println("location set from on location changed");
            }
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {

            }
        }

    }

    private void getLocation() {

        // Does nothing unless the user is in coordinate-choosing mode.
        if (!Constant.user_selects_lat__long)
            return;


        // Either fine or coarse location permission is enough to proceed.
        if (ActivityCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("!@!@!@! no permission");
            return;
        }

        // The last known location can be null, for example when no recent fix exists. In that case
        // live updates are requested in the else branch.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        if (mLastLocation != null) {
            System.out.println("!@!@!@! call from get location");
            Constant.latitude = mLastLocation.getLatitude();
            Constant.longitude = mLastLocation.getLongitude();

            // The geocoder runs and the fields are filled only on the first fix after a
            // location-permission result. Later calls only update the Constant coordinates.
            if (Constant.isFirttimeLoc == false)
                return;

            Constant.isFirttimeLoc = false;

            try {
                Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
                List<Address> list = geocoder.getFromLocation(
                        Constant.latitude, Constant.longitude, 1);

                if (!list.isEmpty() && list.size() > 0) {
                    String address = "";

                    if (list.get(0).getFeatureName() != null && !list.get(0).getFeatureName().equals(""))
                        address += list.get(0).getFeatureName().toString();

                    if (list.get(0).getLocality() != null && !list.get(0).getLocality().equals(""))
                        address += ", " + list.get(0).getLocality().toString();

                    if (list.get(0).getAdminArea() != null && list.get(0).getAdminArea().equals(""))
                        address += "\n" + list.get(0).getAdminArea();

                    if (list.get(0).getCountryName() != null && list.get(0).getCountryName().equals(""))
                        address += " , " + list.get(0).getCountryName();

                    if (list.get(0).getPostalCode() != null && list.get(0).getPostalCode().equals(""))
                        address += " - " + list.get(0).getPostalCode();

                    String addressLine = list.get(0).getAddressLine(0);
                    if (addressLine != null && !addressLine.equalsIgnoreCase(""))
                        addressLine = addressLine + " ";
                    else
                        addressLine = addressLine + " " + list.get(0).getLocality() + " " + list.get(0).getAdminArea() + " " + list.get(0).getCountryName()+ " "+ list.get(0).getPostalCode();

                    SearchOnMap.address = addressLine;
                    SearchOnMap.latitude = Constant.latitude;
                    SearchOnMap.longitude = Constant.longitude;
                    SearchOnMap.Km = Constant.DefaultKilometer;
                    edtTxt_Latitude.setText(""+Constant.latitude);
                    edtTxt_Longitude.setText(""+Constant.longitude);
                    System.out.println("location set from get location");
                }
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {

                }
            }
        } else {
            System.out.println("!@!@!@!  CurrentLocation " + "No data for location found");

            // Connects the client again if it has dropped, because updates are requested on this
            // client. The first update then arrives in onLocationChanged.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
            // mLocationRequest is built in settingRequest, which runs before this method through
            // the SUCCESS callback.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }


    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    LocationRequest mLocationRequest;


    public void settingRequest() {

        System.out.println("!@!@!@! settingRequest");
        // Updates are requested every 10 seconds, are never delivered faster than every 3 seconds,
        // and use high accuracy.
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Checks whether the device location settings meet this request before reading the
        // location.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {

                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {

                    // Location is read only when the settings already meet the request.
                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Asks the user to change the location settings. The outcome comes
                            // back to this activity under request code 2000. If the intent cannot
                            // be sent, nothing more happens.
                            status.startResolutionForResult(
                                    ActivityRegisterBusiness.this,
                                    2000);

                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                }
            }
        });
    }


    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // The settings check needs a connected client, so it starts only here.
        settingRequest();
    }

    @Override
    public void onConnectionSuspended(int cause) {

        // The client is not reconnected here.
        Toast.makeText(ActivityRegisterBusiness.this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(ActivityRegisterBusiness.this, "Connection Failed!", Toast.LENGTH_SHORT).show();


        // Failures that have a resolution are only reported by the toast above.
        if (!connectionResult.hasResolution()) {
            System.out.println("Current Location = " + "Location services connection failed with code " + connectionResult.getErrorCode());

        }
    }

    @Override
    protected void onStop()
    {
        // The client is null until a request-5 permission result builds it, hence the null check.
        // Disconnecting on stop also ends any location updates requested on this client.
        if(mGoogleApiClient!=null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

}
