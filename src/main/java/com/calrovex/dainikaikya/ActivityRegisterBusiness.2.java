package com.calrovex.dainikaikya;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationServices;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.classes.FileUtils;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.maps.TestDragMarker;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.File;
import java.util.ArrayList;

/**
 * Registration form for a business. The user can attach up to four photos, add tags, pick a
 * location and pick a state, district, taluka, city and area. This class is also the callback
 * target for the GoogleApiClient connection and location updates that are started from the
 * location dialog.
 */
public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {
    private GoogleApiClient mGoogleApiClient;
    ArrayList<String> arrayListTagName;
    ArrayList<String> StateIds;
    TextView tv_addphotos,tv_spinner_SelectDistrict,tv_spinner_SelectTaluka,tv_spinner_SelectCity,tv_spinner_SelectArea;
    Spinner spinner_SelectState;
    EditText edtTxt_BusinessCode,edtTxt_BusinessName, edtTxt_ContactNumber1,edtTxt_EmailAddress, edtTxt_Contactname, edtTxt_Website,edtTxt_pincode,edtTxt_link2,edtTxt_link1,edtTxt_gst,edtTxt_Address,edtTxt_ContactNumber2,edtTxt_landmark, edtTxt_Latitude,edtTxt_Longitude;
    NiceAutoCompleteTextView edtTxt_Tags;
    public static int i = 0;
    Button btn_Browse, btn_addtags,btn_GetLatLong,btn_submit, btn_changebusinesscode;
    UploadImageAdapter uploadimageadapter;
    PredicateLayout predicateLayout;
    HorizontalListView listviewimages;
    String selectedImagePath, businessName, BusinessAddress, Pincode,Landmark ,Owner,ContactNo1,ContactNo2,emailAddress,Latitude,Longitude, strError,strContactNoLengthError, uniqueid_BusinessId, link1, link2;
    String SelectedStateName, SelectedDistrictId,SelectedDistrictName, SelectedTalukaId,SelectedTalukaName, SelectedCitysId,SelectedCitysName,SelectedAreaId, SelectedAreaName;
    String website,PhotoCount,GSTNO,SelectedNatureOfBusiness_id;
    LabelText labelText;
    String citynotselected, CodeChanBusinessCodeCountMsg, BusinessSerialNumber;
    private NetworkManager network;
    /**
     * When this is false, the map picker is started with receivedObj as the "businessObj" extra so
     * it can show the existing business.
     */
    boolean isNewBusiness;// for new business registration set value true else false
    private File mFileTemp;
    BusinessImages businessImages;
    MyBusinesses receivedObj;
    ArrayList<BusinessImages> arr_Businessimagepaths;

    /**
     * Wires the click handlers. It must run after the views and collections it touches
     * (arr_Businessimagepaths, arrayListTagName, labelText, network) are assigned, or the first
     * click throws a NullPointerException.
     */
    private void setListeners() {
        tv_addphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four is the photo limit. Once four images are in arr_Businessimagepaths the tap
                // does nothing and gives the user no feedback.
                if(arr_Businessimagepaths.size()<4) {
                    // From Android 6 (API 23) on, camera and storage access need runtime grants.
                    // Older versions grant them at install, so the cropper is started straight
                    // away.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheckCamera = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this,
                                Manifest.permission.CAMERA);
                        int permissionCheckRead = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permissionCheckWrite = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The cropper starts only when all three permissions are granted. If any
                        // one is missing, all three are requested again with request code 233.
                        if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckRead == PackageManager.PERMISSION_GRANTED && permissionCheckWrite == PackageManager.PERMISSION_GRANTED) {
                            // The cropper returns its result to onActivityResult with request code
                            // 203, which is handled below.
                            CropImage.activity(null)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(ActivityRegisterBusiness.this);

                        } else {
                            ActivityCompat.requestPermissions(ActivityRegisterBusiness.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    233);
                        }
                    } else {
                        CropImage.activity(null)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(ActivityRegisterBusiness.this);
                    }
                }
            }
        });

        // Same flow as tapping tv_addphotos: the same four-photo limit, the same permissions and
        // the same cropper.
        btn_Browse.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if(arr_Businessimagepaths.size()<4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheckCamera = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this,
                                Manifest.permission.CAMERA);
                        int permissionCheckRead = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permissionCheckWrite = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckRead == PackageManager.PERMISSION_GRANTED && permissionCheckWrite == PackageManager.PERMISSION_GRANTED) {
                            CropImage.activity(null)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(ActivityRegisterBusiness.this);

                        } else {
                            ActivityCompat.requestPermissions(ActivityRegisterBusiness.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    233);
                        }
                    } else {
                        CropImage.activity(null)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(ActivityRegisterBusiness.this);
                    }
                }
            }
        });
        btn_addtags.setOnClickListener(new View.OnClickListener() {


            // Hides the keyboard, then adds the typed tag and redraws every tag in
            // predicateLayout. An empty entry is skipped. A duplicate tag is not filtered out and
            // is added again.
            public void onClick(View v) {
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                String TagName = edtTxt_Tags.getText().toString();
                if (!TagName.equals("")) {
                    arrayListTagName.add(TagName);
                    addTagsLayout(ActivityRegisterBusiness.this, predicateLayout, arrayListTagName);
                }
                // The input is cleared in every case, including when nothing was added.
                edtTxt_Tags.setText("");
            }
        });

        btn_GetLatLong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Item order matters: index 0 is the current location and index 1 is the map
                // picker, matching the switch cases below.
                final String[] BusinessDetails = {labelText.getLabel("#SetCurrentLocation#"),labelText.getLabel("#SelectFromMap#")};
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                builder.setTitle(labelText.getLabel("#SelectLocation#"));
                builder.setItems(BusinessDetails, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:

                                // This flag is set before the permission check, so it stays true
                                // even when permission is then requested instead of a connection
                                // being made.
                                Constant.user_selects_lat__long = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    int permissionCheck_coarse = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    int permissionCheck_Fine = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    // Both coarse and fine location must be granted before
                                    // connecting. Otherwise both are requested with request code 5
                                    // and no connection is attempted on this tap.
                                    if (permissionCheck_coarse == PackageManager.PERMISSION_GRANTED && permissionCheck_Fine == PackageManager.PERMISSION_GRANTED) {

                                        Constant.isFirttimeLoc = true;
                                        // A new client is built on every selection. It is assigned
                                        // to the field so the connection callbacks this activity
                                        // implements act on it.
                                        mGoogleApiClient = new GoogleApiClient.Builder(ActivityRegisterBusiness.this)
                                                .addConnectionCallbacks(ActivityRegisterBusiness.this)
                                                .addOnConnectionFailedListener(ActivityRegisterBusiness.this)
                                                .addApi(LocationServices.API).build();
                                        // build() returns an instance, so the "Not Connected!"
                                        // branch is not reached in practice.
                                        if(mGoogleApiClient != null) {
                                            mGoogleApiClient.connect();
                                        } else {
                                            Toast.makeText(ActivityRegisterBusiness.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                                        }
                                    } else {
                                        ActivityCompat.requestPermissions(ActivityRegisterBusiness.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 5);
                                    }
                                }else{

                                    Constant.isFirttimeLoc = true;
                                    mGoogleApiClient = new GoogleApiClient.Builder(ActivityRegisterBusiness.this)
                                            .addConnectionCallbacks(ActivityRegisterBusiness.this)
                                            .addOnConnectionFailedListener(ActivityRegisterBusiness.this)
                                            .addApi(LocationServices.API).build();
                                    if(mGoogleApiClient != null) {
                                        mGoogleApiClient.connect();
                                    } else {
                                        Toast.makeText(ActivityRegisterBusiness.this, "Not Connected!", Toast.LENGTH_SHORT).show();
                                    }
                                }

                                break;

                            case 1:

                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // The map picker needs only fine location. A missing grant is
                                    // requested with code 236, and the picker is not opened on
                                    // this tap.
                                    int permissionCheck = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                                        Intent mapMarkerLatLong = new Intent(ActivityRegisterBusiness.this, TestDragMarker.class);
                                        if(!isNewBusiness){
                                            mapMarkerLatLong.putExtra("businessObj", receivedObj);
                                        }

                                        startActivity(mapMarkerLatLong);
                                    }else {
                                        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, 236);

                                    }
                                }else{
                                    Intent mapMarkerLatLong = new Intent(ActivityRegisterBusiness.this, TestDragMarker.class);
                                    if(!isNewBusiness){
                                        mapMarkerLatLong.putExtra("businessObj", receivedObj);
                                    }

                                    startActivity(mapMarkerLatLong);

                                }

                                break;


                            default:
                                break;
                        }
                    }
                });
                builder.show();
            }

        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no state item selected, submit does nothing except write a log line.
                if(spinner_SelectState.getSelectedItem()!=null) {
                    System.out.println("FragRegisterBusiness in if spinner_SelectState.getSelectedItem() != null");


                    if (btn_submit != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btn_submit.getWindowToken(), 0);
                    }

                    // This first read of the area name is overwritten a few lines down. The check
                    // that counts is the later one, which also treats the "#Area#" placeholder as
                    // empty.
                    SelectedAreaName = tv_spinner_SelectArea.getText().toString();
                    if(SelectedAreaName.equalsIgnoreCase( labelText.getLabel("#Select#"))){
                        SelectedAreaName = "";
                    }

                    SelectedDistrictName = tv_spinner_SelectDistrict.getText().toString();

                    SelectedCitysName = tv_spinner_SelectCity.getText().toString();
                    SelectedTalukaName = tv_spinner_SelectTaluka.getText().toString();
                    SelectedAreaName = tv_spinner_SelectArea.getText().toString();



                    if (SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#Area#"))) {
                        SelectedAreaName = "";
                    }
                    // All validation and upload happen only when online. Offline, the user just
                    // sees a toast.
                    if (network.isConnectedToInternet()) {

                        // The error messages are cleared on every submit so that field labels from
                        // an earlier attempt are not listed again.
                        strError = "";
                        citynotselected = "";
                        businessName = edtTxt_BusinessName.getText().toString();
                        ContactNo1 = edtTxt_ContactNumber1.getText().toString();
                        emailAddress = edtTxt_EmailAddress.getText().toString();
                        // The state name is read only while the state spinner is visible.
                        // Otherwise SelectedStateName keeps its previous value.
                        if (spinner_SelectState.getVisibility() == View.VISIBLE) {
                            System.out.println("spinner_SelectState = " + spinner_SelectState.getSelectedItem());
                            SelectedStateName = spinner_SelectState.getSelectedItem().toString();
                            System.out.println("SelectedStateName = " + SelectedStateName);
                        }
                        // A nature-of-business id of "0" or empty counts as not chosen.
                        // SelectedNatureOfBusiness_id must be non-null here or the check throws a
                        // NullPointerException.
                        if (SelectedNatureOfBusiness_id.equalsIgnoreCase("0") || SelectedNatureOfBusiness_id.equalsIgnoreCase("")) {
                            strError += " " + labelText.getLabel("#NatureOfBusiness#") + ",";
                        }
                        if (businessName.equals("")) {
                            strError += " " + labelText.getLabel("#BusinessName#") + ",";
                        }

                        if (ContactNo1.equals("")) {
                            strError += " " + labelText.getLabel("#ContactNumber1#") + ",";
                        }

                        //Validation here
                        if (!emailAddress.equals("")) {
                            if (!Validation.isValid(edtTxt_EmailAddress,
                                    "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", labelText.getLabel("#ValidEmailAddress#"), true)) {
                                strError += " " + labelText.getLabel("#ValidEmailAddress#") + ",";
                            }
                        }


                        //state
                        if (spinner_SelectState.getVisibility() == View.VISIBLE) {
                            if (StateIds != null) {
                                // When there is at most one state, the state is never reported as
                                // missing, even if "#Select#" is still shown.
                                if (StateIds.size() > 1 && SelectedStateName.equals(labelText.getLabel("#Select#"))) {
                                    strError += " " + labelText.getLabel("#State#") + ",";
                                }
                            }
                        }

                        // For district, taluka and city, both the "#Select#" placeholder and
                        // "#NotAvailableInList#" count as missing.
                        if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#District#") + ",";
                        }

                        if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#Taluka#") + ",";
                        }

                        if (SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#City#") + ",";
                        }

                        Latitude = edtTxt_Latitude.getText().toString();
                        Longitude = edtTxt_Longitude.getText().toString();
                        // Blank coordinates are sent as "0" rather than as empty strings.
                        if (Latitude.equals("")) {
                            Latitude = "0";
                        }
                        if (Longitude.equals("")) {
                            Longitude = "0";
                        }

                        Owner = edtTxt_Contactname.getText().toString();
                        website = edtTxt_Website.getText().toString();

                        Pincode = edtTxt_pincode.getText().toString();
                        link1 = edtTxt_link1.getText().toString();
                        link2 = edtTxt_link2.getText().toString();
                        GSTNO = edtTxt_gst.getText().toString();
                        BusinessAddress = edtTxt_Address.getText().toString();
                        ContactNo2 = edtTxt_ContactNumber2.getText().toString();
                        Landmark = edtTxt_landmark.getText().toString();

                        // Example: three attached images give PhotoCount = "3".
                        PhotoCount = arr_Businessimagepaths.size()+"";

                        // The errors build up as " A, B,". The steps below drop the trailing comma
                        // and add a period, giving " A, B." before the result is shown after the
                        // "#PleaseEnter#" label.
                        if (!strError.equals("")) {
                            strError = strError.replaceAll(", $", "");
                            if (strError.endsWith(",")) {
                                strError = strError.substring(0, strError.length() - 1);
                            }
                            strError = strError + ".";
                            // The trimmed string is not assigned back, so the leading space stays
                            // in strError.
                            strError.trim();
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            builder.setTitle(labelText.getLabel("#Alert#"));
                            builder.setMessage(labelText.getLabel("#PleaseEnter#") + " " + strError);
                            builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // Upload starts only when all three error strings are empty.
                        // strContactNoLengthError must therefore be non-null at this point.
                        if (strError.equals("") && citynotselected.equals("") && strContactNoLengthError.equals("")) {

                            // A "Custom" id on any level is sent as "0".
                            if (SelectedDistrictId.equalsIgnoreCase("Custom")) {
                                SelectedDistrictId = "0";
                            }

                            if (SelectedTalukaId.equalsIgnoreCase("Custom")) {
                                SelectedTalukaId = "0";
                            }

                            if (SelectedCitysId.equalsIgnoreCase("Custom")) {
                                SelectedCitysId = "0";
                            }

                            if (SelectedAreaId.equalsIgnoreCase("Custom")) {
                                SelectedAreaId = "0";
                            }

                            // "#NotAvailableInList#" and "#Select#" are changed to id "0" and name
                            // "" so placeholder text is never sent as location data.
                            if (SelectedAreaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                                SelectedAreaId = "0";
                            }
                            if (SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                                SelectedAreaName = "";
                            }
                            if (SelectedDistrictName.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                                SelectedDistrictName = "";
                            }
                            if (SelectedTalukaName.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                                SelectedTalukaName = "";
                            }
                            if (SelectedCitysName.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                                SelectedCitysName = "";
                            }
                            if(SelectedAreaId.equalsIgnoreCase(labelText.getLabel("#Select#"))){
                                SelectedAreaId = "0";
                            }
                            if(SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#Select#"))){
                                SelectedAreaName = "";
                            }

                            //call for upload photo
                            new Upload_business_logobase64("0", selectedImagePath,arr_Businessimagepaths).execute();

                        }


                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                    }
                }else{
                    System.out.println("FragRegisterBusiness spinner_SelectState.getSelectedItem()= " +spinner_SelectState.getSelectedItem());
                }

            }
        });

        // Checks the code in this order: empty, then shorter than 7 characters, then equal to the
        // current serial. A later check overwrites the message of an earlier one, so equal to the
        // current serial takes priority. Only after the confirmation dialog is accepted does
        // UpdateBusinessCode run.
        btn_changebusinesscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_changebusinesscode != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_changebusinesscode.getWindowToken(), 0);
                }

                strError = "";
                // The code is upper-cased before every check and is sent upper-cased.
                String BusinessCode = edtTxt_BusinessCode.getText().toString().toUpperCase();

                if (BusinessCode.equals("")) {
                    strError = "Please enter business code";
                }
                if (!BusinessCode.equals("")) {
                    // Only a minimum length is enforced. Longer codes and non-letter characters
                    // pass this check.
                    if (BusinessCode.length() < 7) {
                        strError = "Valid business code length is 7 alphabets only";
                    }

                    // BusinessSerialNumber must be non-null when a code is entered, or this
                    // comparison throws a NullPointerException.
                    if (BusinessCode.toUpperCase().equals(BusinessSerialNumber.toUpperCase())) {
                        strError = "Please enter different business code to update";
                    }
                }

                if (!strError.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setTitle("Alert");
                    builder.setMessage(strError);
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setTitle("Alert");
                    builder.setMessage(CodeChanBusinessCodeCountMsg);
                    // Copied into a final local so the dialog's listener can capture it.
                    final String finalBusinesscode = BusinessCode;
                    builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            new UpdateBusinessCode(finalBusinesscode).execute();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Request code 2000 handles the result of the location-settings prompt. Request code 203
     * handles the image cropper. The result codes are checked separately for each one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code for location.
        if (requestCode == 2000) {
            switch (resultCode) {
                case android.app.Activity.RESULT_OK:

                    // The location is read only after the user agrees to enable location services.
                    getLocation();
                    break;
                case android.app.Activity.RESULT_CANCELED:
                    Toast.makeText(this, "Location Service not Enabled", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
        //Upload photo
        if (requestCode == 203) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                if ("mounted".equals(Environment.getExternalStorageState())) {

                    // This chooses a temporary file on external storage when it is mounted,
                    // otherwise in internal storage. The cropped image path below is taken from
                    // the result URI, not from this file.
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
                }
                // This is a static counter, so it keeps counting across instances of this activity
                // and is never reset here.
                i++;
                Uri imageUri = result.getUri();
                // The cropped image URI is resolved to a filesystem path. If FileUtils.getPath
                // returns null, the File constructor throws a NullPointerException.
                File f1 = new File(FileUtils.getPath(this, imageUri));
                String CameraImagePath = f1.getPath();
                System.out.println("CameraImagePath-->" + CameraImagePath);



                // The second argument is the list size before adding. Example: with two photos
                // already attached, the new photo's index is "2", so indexes run 0 to 3.
                businessImages = new BusinessImages (uniqueid_BusinessId,arr_Businessimagepaths.size()+"","","","","","","",true, CameraImagePath);
                arr_Businessimagepaths.add(businessImages);
                // A new adapter is built for each added photo so the horizontal list shows the
                // whole current list.
                uploadimageadapter = new UploadImageAdapter(arr_Businessimagepaths,ActivityRegisterBusiness.this , listviewimages);

                listviewimages.setVisibility(View.VISIBLE);

                listviewimages.setAdapter(uploadimageadapter);
                uploadimageadapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Reads the path from the MediaStore DATA column. It returns null for a null URI and falls
     * back to uri.getPath() when the query returns no cursor.
     */
    public String getPath(Uri uri)
    {
        if( uri == null ) {
            return null;
        }
        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query( uri, projection, null, null, null );
        if( cursor != null ){
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // The result of moveToFirst is ignored. With an empty cursor, getString throws, and
            // the cursor is then not closed.
            cursor.moveToFirst();
            String retval = cursor.getString(column_index);
            cursor.close();
            return retval;
        }
        return uri.getPath();
    }

}
