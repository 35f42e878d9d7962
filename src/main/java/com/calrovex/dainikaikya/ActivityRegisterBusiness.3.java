package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.util.ArrayList;

/**
 * Screen for entering or editing a business listing. It covers contact fields, a State > District
 * > Taluka > City > Area location chain, tags, a logo and up to four photos. It implements the
 * location callbacks, so the lat/long fields can be filled from a device location.
 */
public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    ImageView iv_info_tags, iv_logo;
    LinearLayout ll_typeofbusiness, ll_logo, ll_businesscode;
    private NetworkManager network;
    Button btn_submit, btn_GetLatLong, btn_addtags, btn_Browse, btn_changebusinesscode;
    ProgressDialog progressDialog;

    CheckBox checkbox_;
    /**
     * This static field is shared by every instance of the screen.
     */
    public static int i;
    EditText edtTxt_BusinessName, edtTxt_ContactNumber1, edtTxt_ContactNumber2,
            edtTxt_EmailAddress, edtTxt_Address, edtTxt_Latitude, edtTxt_Longitude, edtTxt_Website,
            edtTxt_landmark, edtTxt_pincode, edtTxt_Contactname, edtTxt_link1, edtTxt_link2,edtTxt_gst,edtTxt_BusinessCode;
    NiceAutoCompleteTextView edtTxt_Tags;
    ScrollView scrollView;

    TextView txtView_SelectState, txtView_SelectCity, txtView_SelectArea, txtView_BusinessName, txtView_deleteLogo,
            txtView_BusinessType, txtView_Tags,
            txtView_CompanyLogoImage, txt_TAG, txt_AstrickMark, txtView_SelectTaluka, txtView_SelectDistrict,
            tv_addphotos, tv_contactname, tv_contactno1, tv_contactno2, tv_email, tv_landmark, tv_latlong,
            tv_pincode, tv_address, tv_website, tv_link1, tv_link2, txtView_Tags_title,tv_gst,
            tv_spinner_SelectDistrict, tv_spinner_SelectTaluka, tv_spinner_SelectCity, tv_spinner_SelectArea;

    Spinner spinner_SelectCountry, spinner_SelectState, spinner_SelectCity, spinner_SelectArea,
            spinner_SelectTaluka, spinner_SelectBusinessNature, spinner_SelectDistrict;

    LabelText labelText;
    ArrayList<BusinessImages> arr_Businessimagepaths;
    HorizontalListView listviewimages;
    ImageView image_addpics;
    /**
     * The category cache is static, so it outlives this screen. It is also passed as-is to the
     * picker, so once filled it is not downloaded again on later visits.
     */
    public static ArrayList<FragmentBusinessTypesTags.MainCat> arr_main_cat_api = new ArrayList<>();
    ArrayList<String> StateIds, TalukaIds, TalukaNames, DistrictIds,
            CitysNames, CitysIds, AreaNames, AreaIds, DistrictNames, arrayListTagName;
    String SelectedStateId, SelectedTalukaId, SelectedDistrictId, SelectedCitysId,
            SelectedAreaId, SelectedBusinessType_name, SelectedNatureOfBusiness_id,
            receivedBusinessId;
    PredicateLayout predicateLayout;

    /**
     * Each flag is set when its spinner reports a selection. The next tap on the matching
     * district, taluka, city or area label consumes the flag: if set, the list is fetched again
     * from the server; if clear, the already loaded spinner is just opened. Clearing a flag
     * without a fetch leaves the next list stale for the new parent.
     */
    boolean is_state_changed = false, is_district_changed = false, is_taluka_changed = false, is_city_changed = false;
    // While set, the next selection callback keeps the dependent lists instead of resetting them
    boolean firts_time_district, firts_time_taluka , firts_time_city , firts_time_area;
    InputFilter filter;
    Button bt_selectcat;

    ArrayList<String> arrayListexample;


    /**
     * Binds all views, sets localized labels through labelText and wires the listeners. labelText
     * must be set before this runs, since every caption is read from it here.
     */
    private void inItUi() {

        tv_spinner_SelectDistrict = (TextView) findViewById(R.id.tv_spinner_SelectDistrict);
        tv_spinner_SelectTaluka = (TextView) findViewById(R.id.tv_spinner_SelectTaluka);
        tv_spinner_SelectCity = (TextView) findViewById(R.id.tv_spinner_SelectCity);
        tv_spinner_SelectArea = (TextView) findViewById(R.id.tv_spinner_SelectArea);

        ll_businesscode = (LinearLayout) findViewById(R.id.ll_businesscode);
        // The business code row starts hidden.
        ll_businesscode.setVisibility(View.GONE);

        edtTxt_BusinessCode = (EditText) findViewById(R.id.edtTxt_BusinessCode);
        btn_changebusinesscode = (Button) findViewById(R.id.btn_changebusinesscode);
        checkbox_ = (CheckBox) findViewById(R.id.checkbox_);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        txtView_SelectState = (TextView) findViewById(R.id.txtView_SelectState);
        txtView_SelectCity = (TextView) findViewById(R.id.txtView_SelectCity);
        txtView_SelectArea = (TextView) findViewById(R.id.txtView_SelectArea);
        txtView_SelectTaluka = (TextView) findViewById(R.id.txtView_SelectTaluka);
        txtView_SelectDistrict = (TextView) findViewById(R.id.txtView_SelectDistrict);
        edtTxt_BusinessName = (EditText) findViewById(R.id.edtTxt_BusinessName);
        txt_TAG = (TextView) findViewById(R.id.txt_TAG);

        edtTxt_ContactNumber1 = (EditText) findViewById(R.id.edtTxt_ContactNumber1);
        edtTxt_ContactNumber2 = (EditText) findViewById(R.id.edtTxt_ContactNumber2);
        edtTxt_EmailAddress = (EditText) findViewById(R.id.edtTxt_EmailAddress);
        edtTxt_Contactname = (EditText) findViewById(R.id.edtTxt_Contactname);
        edtTxt_pincode = (EditText) findViewById(R.id.edtTxt_pincode);
        edtTxt_landmark = (EditText) findViewById(R.id.edtTxt_landmark);
        edtTxt_Address = (EditText) findViewById(R.id.edtTxt_Address);
        edtTxt_Latitude = (EditText) findViewById(R.id.edtTxt_Latitude);
        edtTxt_Longitude = (EditText) findViewById(R.id.edtTxt_Longitude);
        edtTxt_Website = (EditText) findViewById(R.id.edtTxt_Website);


        edtTxt_link1 = (EditText) findViewById(R.id.edtTxt_link1);
        edtTxt_link2 = (EditText) findViewById(R.id.edtTxt_link2);
        edtTxt_gst = (EditText) findViewById(R.id.edtTxt_gst);

        edtTxt_Tags = (NiceAutoCompleteTextView) findViewById(R.id.edtTxt_Tags);
        txt_AstrickMark = (TextView) findViewById(R.id.txt_AstrickMark);
        ll_logo = (LinearLayout) findViewById(R.id.ll_logo);
        txtView_deleteLogo = (TextView) findViewById(R.id.txtView_deleteLogo);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        txtView_CompanyLogoImage = (TextView) findViewById(R.id.txtView_CompanyLogoImage);

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_GetLatLong = (Button) findViewById(R.id.btn_GetLatLong);

        btn_addtags = (Button) findViewById(R.id.btn_addtags);
        btn_Browse = (Button) findViewById(R.id.btn_Browse);

        spinner_SelectCountry = (Spinner) findViewById(R.id.spinner_SelectCountry);
        spinner_SelectState = (Spinner) findViewById(R.id.spinner_SelectState);
        spinner_SelectDistrict = (Spinner) findViewById(R.id.spinner_SelectDistrict);
        spinner_SelectTaluka = (Spinner) findViewById(R.id.spinner_SelectTaluka);
        spinner_SelectCity = (Spinner) findViewById(R.id.spinner_SelectCity);
        spinner_SelectArea = (Spinner) findViewById(R.id.spinner_SelectArea);
        spinner_SelectBusinessNature = (Spinner) findViewById(R.id.spinner_SelectBusinessNature);
        spinner_SelectBusinessNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The nature-of-business id is the spinner position as a string, so the first row
                // gives "0". Reordering the spinner entries changes the ids that are sent.
                SelectedNatureOfBusiness_id = "" + position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_addphotos = (TextView) findViewById(R.id.tv_addphotos);


        txtView_BusinessName = (TextView) findViewById(R.id.txtView_BusinessName);
        txtView_BusinessType = (TextView) findViewById(R.id.txtView_BusinessType);
        tv_contactname = (TextView) findViewById(R.id.tv_contactname);
        tv_contactno1 = (TextView) findViewById(R.id.tv_contactno1);
        tv_contactno2 = (TextView) findViewById(R.id.tv_contactno2);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_latlong = (TextView) findViewById(R.id.tv_latlong);
        tv_landmark = (TextView) findViewById(R.id.tv_landmark);
        tv_website = (TextView) findViewById(R.id.tv_website);
        txtView_Tags = (TextView) findViewById(R.id.txtView_Tags);
        txtView_Tags_title = (TextView) findViewById(R.id.txtView_Tags_title);
        tv_pincode = (TextView) findViewById(R.id.tv_pincode);
        tv_address = (TextView) findViewById(R.id.tv_address);

        tv_link1 = (TextView) findViewById(R.id.tv_link1);
        tv_link2 = (TextView) findViewById(R.id.tv_link2);
        tv_gst = (TextView) findViewById(R.id.tv_gst);

        ll_typeofbusiness = (LinearLayout) findViewById(R.id.ll_typeofbusiness);
        iv_info_tags = (ImageView) findViewById(R.id.iv_info_tags);
        bt_selectcat = (Button) findViewById(R.id.bt_selectcat);

        tv_addphotos.setText(labelText.getLabel("#AddPhotos#"));
        txtView_BusinessName.setText(labelText.getLabel("#BusinessName#"));
        txtView_BusinessType.setText(labelText.getLabel("#NatureOfBusiness#"));
        tv_contactname.setText(labelText.getLabel("#ContactName#"));
        tv_contactno1.setText(labelText.getLabel("#ContactNumber1#"));
        tv_contactno2.setText(labelText.getLabel("#ContactNumber2#"));

        txtView_SelectState.setText(labelText.getLabel("#SelectState#"));
        txtView_SelectCity.setText(labelText.getLabel("#City#") + "/" + labelText.getLabel("#Village#"));
        txtView_SelectDistrict.setText(labelText.getLabel("#District#"));
        txtView_SelectArea.setText(labelText.getLabel("#Area#"));
        txtView_SelectTaluka.setText(labelText.getLabel("#Taluka#"));
        tv_email.setText(labelText.getLabel("#Email#"));
        tv_latlong.setText(labelText.getLabel("#Latitude/Longitude#"));
        btn_GetLatLong.setText(labelText.getLabel("#AddBusinessLocation#"));
        tv_landmark.setText(labelText.getLabel("#Landmark#"));
        tv_website.setText(labelText.getLabel("#Website#"));
        txtView_Tags.setText(labelText.getLabel("#TagsKeywordsToCategoriseYourBusiness#"));
        txtView_Tags_title.setText(labelText.getLabel("#TagsKeywordsNote#"));

        tv_pincode.setText(labelText.getLabel("#Pincode#"));
        tv_address.setText(labelText.getLabel("#Address#"));

        btn_addtags.setText(labelText.getLabel("#Add#"));
        btn_submit.setText(labelText.getLabel("#Save#"));
        tv_gst.setText(labelText.getLabel("#GSTNO#"));
        bt_selectcat.setText(labelText.getLabel("#SelectCategory#"));
        tv_link1.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#1#"));
        tv_link2.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#2#"));

        edtTxt_BusinessName.setHint(labelText.getLabel("#EnterBusinessName#"));
        edtTxt_Contactname.setHint(labelText.getLabel("#EnterContactName#"));
        edtTxt_ContactNumber1.setHint(labelText.getLabel("#EnterContactNumber#"));
        edtTxt_ContactNumber2.setHint(labelText.getLabel("#EnterContactNumber#"));
        edtTxt_EmailAddress.setHint(labelText.getLabel("#EnterEmailAddress#"));
        edtTxt_Latitude.setHint(labelText.getLabel("#Latitude#"));
        edtTxt_Longitude.setHint(labelText.getLabel("#Longitude#"));
        edtTxt_landmark.setHint(labelText.getLabel("#EnterLandmark#"));
        edtTxt_Website.setHint(labelText.getLabel("#EnterWebsite#"));
        edtTxt_pincode.setHint(labelText.getLabel("#EnterPincode#"));
        edtTxt_Address.setHint(labelText.getLabel("#EnterAddress#"));

        edtTxt_Tags.setHint(labelText.getLabel("#TagsKeywordsToCategoriseYourBusiness#"));
        edtTxt_link1.setHint(labelText.getLabel("#OtherLinkExample#"));
        edtTxt_link2.setHint(labelText.getLabel("#OtherLinkExample#"));
        edtTxt_gst.setHint(labelText.getLabel("#GSTNO#"));


        predicateLayout = (PredicateLayout) findViewById(R.id.lltags);

        image_addpics = (ImageView) findViewById(R.id.image_addpics);
        listviewimages = (HorizontalListView) findViewById(R.id.listviewimages);
        // The photo strip starts hidden.
        listviewimages.setVisibility(View.GONE);

        iv_info_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens with whatever examples are already in arrayListexample, and the
                // fetch starts after it.
                showExamplesDialog(labelText.getLabel("#Tags / Keywords to categorise your business#") + " - ", arrayListexample);
                new GetBusinessexample().execute();
            }
        });
        bt_selectcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                // Categories are cached in the static list. The picker opens only once the list
                // holds entries; otherwise this tap just starts the download, and the user taps
                // again.
                if (arr_main_cat_api.size() > 0) {
                    Bundle bundle = new Bundle();
                    // An empty business id is sent as "0" to the category picker.
                    if (receivedBusinessId.equalsIgnoreCase("")) {
                        bundle.putSerializable("BusinessId", "0");
                    } else {
                        bundle.putSerializable("BusinessId", receivedBusinessId);
                    }
                    String n = SelectedBusinessType_name;

                    System.out.println("Name  1= " + n);
                    // With no category chosen yet, the picker's title falls back to the
                    // "#SelectCategory#" label.
                    if (SelectedBusinessType_name.equalsIgnoreCase("")) {
                        System.out.println("Name  2= " + n);
                        n = labelText.getLabel("#SelectCategory#");
                    }

                    System.out.println("Name  3= " + n);
                    bundle.putSerializable("Title", n);
                    bundle.putSerializable("BusinessCatId", SelectedNatureOfBusiness_id);
                    bundle.putSerializable("Arr_main_cat_api", arr_main_cat_api);

                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    // Any earlier picker with the same tag is removed in this transaction, so only
                    // one category dialog is shown at a time.
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_notes");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    // The transaction goes on the back stack, so Back removes the dialog first.
                    ft.addToBackStack(null);
                    DialogFragment df = new FragmentBusinessTypesTags(ActivityRegisterBusiness.this, predicateLayout,arrayListTagName);
                    df.setArguments(bundle);
                    df.show(ft, "dialog_notes");


                } else {
                    // The category download needs a connection. When offline, the user sees a
                    // message and nothing is queued.
                    if (network.isConnectedToInternet()) {
                        new GetBusinessExamples().execute();
                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }


                }


            }
        });

        image_addpics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // At most four photos can be attached. A fifth tap shows a message and opens no
                // picker.
                if (arr_Businessimagepaths.size() < 4) {
                    // Below Android M, permissions are granted at install time, so the cropper
                    // starts directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // The cropper starts only when camera, read storage and write storage are
                        // all granted. If any one is missing, this tap only raises the request
                        // with code 233 and no picker opens.
                        if (ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            //  Permission is not granted
                            ActivityCompat.requestPermissions(ActivityRegisterBusiness.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 233);
                        } else {
                            CropImage.activity(null)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(ActivityRegisterBusiness.this);


                        }

                    } else {
                        CropImage.activity(null)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(ActivityRegisterBusiness.this);

                    }


                } else {
                    Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#Maximum4ImagesCanBeUploaded#"), Toast.LENGTH_SHORT).show();
                }


            }
        });


        filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    // The pattern is matched against the whole inserted chunk, not against
                    // source.charAt(i), so every pass of the loop repeats the same test. Any
                    // non-letter anywhere in the chunk rejects all of it: pasting "ab1" inserts
                    // nothing, while "abc" is kept. A deletion has an empty source, so the loop
                    // does not run and null keeps the change.
                    if (!source.toString().matches("[a-zA-Z]+$")) {
                        return "";
                    }
                }

                return null;
            }
        };
        // Filters run in array order. Letters are checked before the length cap, so only
        // letter-only input counts toward the limit of 7 characters.
        edtTxt_BusinessCode.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(7)});

        FontsSet.PROXIMANOVANORMAL.apply(ActivityRegisterBusiness.this, txtView_CompanyLogoImage);

        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_BusinessName);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_ContactNumber1);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_ContactNumber2);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_EmailAddress);

        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_pincode);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_Address);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_landmark);
        FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityRegisterBusiness.this, edtTxt_Contactname);
        FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityRegisterBusiness.this, btn_submit);
        FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityRegisterBusiness.this, btn_Browse);


        // The wait dialog cannot be dismissed by Back or an outside tap, so the user cannot act
        // while a request is in progress.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        progressDialog.setCancelable(false);


        txtView_deleteLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                builder.setTitle("Delete business logo");
                builder.setMessage("Are you sure you want to delete this logo?");
                // The delete request starts only after the user confirms. "No" just closes the
                // dialog.
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new DeleteBusinessLogo().execute();
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        spinner_SelectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                is_state_changed = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(spinner_SelectState.getWindowToken(), 0);
                // Selection callbacks can arrive before the state ids are loaded. The size check
                // keeps get(position) from running on an empty list.
                if (StateIds.size() > 0) {
                    SelectedStateId = StateIds.get(position).toString();

                    if (network.isConnectedToInternet()) {

                        // On the first callback, for example when saved values are being restored,
                        // the existing district, taluka, city and area lists are kept. Every later
                        // state change rebuilds all four so they show only the placeholders.
                        if (firts_time_district) {
                            firts_time_district = false;
                        } else {


                            // Every dependent list is rebuilt with the same two entries: position
                            // 0 is "#Select#" and position 1 is "#NotAvailableInList#". The name
                            // list and the id list receive identical entries in the same order, so
                            // a spinner position indexes both lists. Adding to one list without
                            // the other would misalign every later lookup.
                            TalukaIds.clear();
                            TalukaNames.clear();
                            TalukaNames.add(labelText.getLabel("#Select#"));
                            TalukaIds.add(labelText.getLabel("#Select#"));

                            TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
                            TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));


                            // A new adapter is set instead of notifying the old one, so the
                            // spinner falls back to position 0. The label over the spinner is set
                            // to match because the spinner's own row uses the invisible layout.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectTaluka.setAdapter(adapter);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                            DistrictIds.clear();
                            DistrictNames.clear();
                            DistrictNames.add(labelText.getLabel("#Select#"));
                            DistrictIds.add(labelText.getLabel("#Select#"));

                            DistrictNames.add(labelText.getLabel("#NotAvailableInList#"));
                            DistrictIds.add(labelText.getLabel("#NotAvailableInList#"));


                            ArrayAdapter<String> adapter_dis = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, DistrictNames);
                            adapter_dis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectDistrict.setAdapter(adapter_dis);
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                            CitysNames.clear();
                            CitysIds.clear();
                            CitysNames.add(labelText.getLabel("#Select#"));
                            CitysIds.add(labelText.getLabel("#Select#"));

                            CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                            CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                            ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                            adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectCity.setAdapter(adapter_city);
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                            AreaNames.clear();
                            AreaIds.clear();
                            AreaNames.add(labelText.getLabel("#Select#"));
                            AreaIds.add(labelText.getLabel("#Select#"));

                            AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                            AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                            // Both placeholders were just added, so this size check always passes.
                            if (AreaNames.size() > 0) {
                                ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                        (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                                adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_SelectArea.setAdapter(adapter_area);
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            }

                        }


                        // Choosing the "#Select#" row for state also clears every dependent list,
                        // including on the first callback, where the block above was skipped.
                        if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {

                            TalukaIds.clear();
                            TalukaNames.clear();
                            TalukaNames.add(labelText.getLabel("#Select#"));
                            TalukaIds.add(labelText.getLabel("#Select#"));

                            TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
                            TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));


                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectTaluka.setAdapter(adapter);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                            DistrictIds.clear();
                            DistrictNames.clear();
                            DistrictNames.add(labelText.getLabel("#Select#"));
                            DistrictIds.add(labelText.getLabel("#Select#"));

                            DistrictNames.add(labelText.getLabel("#NotAvailableInList#"));
                            DistrictIds.add(labelText.getLabel("#NotAvailableInList#"));


                            ArrayAdapter<String> adapter_dis = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, DistrictNames);
                            adapter_dis.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectDistrict.setAdapter(adapter_dis);
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                            CitysNames.clear();
                            CitysIds.clear();
                            CitysNames.add(labelText.getLabel("#Select#"));
                            CitysIds.add(labelText.getLabel("#Select#"));

                            CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                            CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                            ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                            adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectCity.setAdapter(adapter_city);
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                            AreaNames.clear();
                            AreaIds.clear();
                            AreaNames.add(labelText.getLabel("#Select#"));
                            AreaIds.add(labelText.getLabel("#Select#"));

                            AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                            AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                            if (AreaNames.size() > 0) {
                                ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                        (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                                adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_SelectArea.setAdapter(adapter_area);
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            }


                        }
                    }
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tv_spinner_SelectDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // The district picker needs a real state. SelectedStateId holds the placeholder
                // text when none is chosen, so that text is compared rather than an id.
                if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + labelText.getLabel("#State#"));
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                } else {

                    if (network.isConnectedToInternet()) {
                        // The district list is fetched only when the state changed since the last
                        // fetch. Otherwise the loaded spinner is opened directly with
                        // performClick.
                        if (is_state_changed) {
                            is_state_changed = false;
                            new GETDistrictList().execute();
                        } else {
                            spinner_SelectDistrict.performClick();
                        }


                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        spinner_SelectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Same empty-list guard as for state. The ids and names share indices, so one size
                // check covers both lookups.
                if (DistrictIds.size() > 0) {
                    is_district_changed = true;
                    tv_spinner_SelectDistrict.setText(DistrictNames.get(position).toString());
                    SelectedDistrictId = DistrictIds.get(position).toString();

                    // The first district callback keeps the restored taluka, city and area lists.
                    // Later ones reset all three to the placeholders.
                    if (firts_time_taluka) {
                        firts_time_taluka = false;
                    } else {
                        TalukaIds.clear();
                        TalukaNames.clear();
                        TalukaNames.add(labelText.getLabel("#Select#"));
                        TalukaIds.add(labelText.getLabel("#Select#"));

                        TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectTaluka.setAdapter(adapter);
                        tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));

                        CitysNames.clear();
                        CitysIds.clear();
                        CitysNames.add(labelText.getLabel("#Select#"));
                        CitysIds.add(labelText.getLabel("#Select#"));

                        CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                        CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                        adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectCity.setAdapter(adapter_city);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                        if (AreaNames.size() > 0) {
                            ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                            adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(adapter_area);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        }

                    }

                    // Picking "#NotAvailableInList#" moves the spinner back to position 0 and the
                    // label back to "#Select#". If no state is chosen yet, the user is asked for a
                    // state; otherwise the entry dialog for a new district opens. The
                    // setSelection(0) call makes the spinner report position 0 again, and that
                    // selection then takes the "#Select#" branch.
                    if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                        spinner_SelectDistrict.setSelection(0);
                        tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));

                        if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + labelText.getLabel("#State#"));
                            builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else {
                            showDialogAddNoInList("District");
                        }


                    } else if (network.isConnectedToInternet() && SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {

                        TalukaIds.clear();
                        TalukaNames.clear();
                        TalukaNames.add(labelText.getLabel("#Select#"));
                        TalukaIds.add(labelText.getLabel("#Select#"));

                        TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectTaluka.setAdapter(adapter);
                        tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                        CitysNames.clear();
                        CitysIds.clear();
                        CitysNames.add(labelText.getLabel("#Select#"));
                        CitysIds.add(labelText.getLabel("#Select#"));

                        CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                        CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                        adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectCity.setAdapter(adapter_city);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));


                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                        if (AreaNames.size() > 0) {
                            ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                            adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(adapter_area);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        }


                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {


            }
        });


        tv_spinner_SelectTaluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message collects every missing level above taluka, so the user sees all of
                // them at once instead of one per tap.
                String empty_errmsg = "";

                if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                    empty_errmsg = labelText.getLabel("#State#") + ",";

                }
                // A district counts as missing both when nothing was chosen and when the
                // not-in-list row holds the id. This keeps a taluka fetch from running without a
                // real district id.
                if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                }


                if (!empty_errmsg.equalsIgnoreCase("")) {
                    // Each missing level adds "Name," and every level after the first also adds a
                    // leading space. With State and District missing, this gives "State,
                    // District,". The regex only strips ", " at the very end, so the endsWith
                    // branch removes the last comma and the message becomes "State, District.".
                    // When State is present, the text starts with a space, as in " District.".
                    String s = empty_errmsg.replaceAll(", $", "");
                    if (s.endsWith(",")) {

                        s = s.substring(0, s.length() - 1);
                    }

                    s = s + ".";

                    // String is immutable and the result of trim() is not assigned, so s still
                    // holds any leading space.
                    s.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();


                } else {


                    if (network.isConnectedToInternet()) {
                        // Same fetch-once rule as districts: a new taluka list is loaded only
                        // after the district changes.
                        if (is_district_changed) {
                            is_district_changed = false;
                            new GETTalukaList().execute();
                        } else {
                            spinner_SelectTaluka.performClick();
                        }


                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        spinner_SelectTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (TalukaIds.size() > 0) {

                    is_taluka_changed = true;
                    SelectedTalukaId = TalukaIds.get(position).toString();
                    tv_spinner_SelectTaluka.setText(TalukaNames.get(position).toString());
                    // The first taluka callback keeps the restored city and area lists.
                    if (firts_time_city) {
                        firts_time_city = false;
                    } else {

                        CitysNames.clear();
                        CitysIds.clear();
                        CitysNames.add(labelText.getLabel("#Select#"));
                        CitysIds.add(labelText.getLabel("#Select#"));

                        CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                        CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                        adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectCity.setAdapter(adapter_city);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                        if (AreaNames.size() > 0) {
                            ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                            adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(adapter_area);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        }

                    }

                    // The not-in-list handling for taluka mirrors the district handling. Here both
                    // state and district must be valid before the new-taluka dialog opens.
                    if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                        spinner_SelectTaluka.setSelection(0);
                        tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));


                        String empty_errmsg = "";

                        if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            empty_errmsg = labelText.getLabel("#State#") + ",";

                        }
                        if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                        }


                        if (!empty_errmsg.equalsIgnoreCase("")) {
                            String s = empty_errmsg.replaceAll(", $", "");
                            if (s.endsWith(",")) {

                                s = s.substring(0, s.length() - 1);
                            }

                            s = s + ".";

                            s.trim();

                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                            builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();


                        } else {

                            showDialogAddNoInList("Taluka");
                        }
                    } else if (network.isConnectedToInternet() && SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {

                        CitysNames.clear();
                        CitysIds.clear();
                        CitysNames.add(labelText.getLabel("#Select#"));
                        CitysIds.add(labelText.getLabel("#Select#"));

                        CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
                        CitysIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_city = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, CitysNames);
                        adapter_city.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectCity.setAdapter(adapter_city);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
                        if (AreaNames.size() > 0) {
                            ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                    (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                            adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(adapter_area);
                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        }

                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        tv_spinner_SelectCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String empty_errmsg = "";
                if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                    empty_errmsg = labelText.getLabel("#State#") + ",";

                }
                if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                }
                // City lookup needs state, district and taluka all set to real ids.
                if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#Taluka#") + ",";
                }


                if (!empty_errmsg.equalsIgnoreCase("")) {
                    String s = empty_errmsg.replaceAll(", $", "");
                    if (s.endsWith(",")) {

                        s = s.substring(0, s.length() - 1);
                    }

                    s = s + ".";

                    s.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {


                    if (network.isConnectedToInternet()) {
                        // A new city list is loaded only after the taluka changed. Otherwise the
                        // loaded spinner opens.
                        if (is_taluka_changed) {
                            is_taluka_changed = false;
                            new GETCitysList().execute();
                        } else {
                            spinner_SelectCity.performClick();
                        }


                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        spinner_SelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (CitysIds.size() > 0) {
                    is_city_changed = true;
                    SelectedCitysId = CitysIds.get(position).toString();
                    tv_spinner_SelectCity.setText(CitysNames.get(position).toString());
                    // The first city callback keeps the restored area list.
                    if (firts_time_area) {
                        firts_time_area = false;
                    } else {

                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                        adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectArea.setAdapter(adapter_area);
                        tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                    }

                    // Picking not-in-list for city resets the spinner to position 0. The new-city
                    // dialog opens only when every level above it is valid.
                    if (SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                        spinner_SelectCity.setSelection(0);
                        tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                        String empty_errmsg = "";


                        if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            empty_errmsg = labelText.getLabel("#State#") + ",";

                        }
                        if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                        }
                        if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#Taluka#") + ",";
                        }

                        if (!empty_errmsg.equalsIgnoreCase("")) {
                            String s = empty_errmsg.replaceAll(", $", "");
                            if (s.endsWith(",")) {

                                s = s.substring(0, s.length() - 1);
                            }

                            s = s + ".";

                            s.trim();

                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                            builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();


                        } else {

                            showDialogAddNoInList("City");


                        }

                    } else if (network.isConnectedToInternet() && SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {


                        AreaNames.clear();
                        AreaIds.clear();
                        AreaNames.add(labelText.getLabel("#Select#"));
                        AreaIds.add(labelText.getLabel("#Select#"));

                        AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
                        AreaIds.add(labelText.getLabel("#NotAvailableInList#"));


                        ArrayAdapter<String> adapter_area = new ArrayAdapter<String>
                                (ActivityRegisterBusiness.this, R.layout.invisible_textview, AreaNames);
                        adapter_area.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spinner_SelectArea.setAdapter(adapter_area);
                        tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));


                    }


                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        tv_spinner_SelectArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String empty_errmsg = "";

                if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                    empty_errmsg = labelText.getLabel("#State#") + ",";

                }
                if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                }
                if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#Taluka#") + ",";
                }
                // Area is the last level, so all four parents must hold real ids before an area
                // fetch.
                if (SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#City#") + ",";
                }

                if (!empty_errmsg.equalsIgnoreCase("")) {
                    String s = empty_errmsg.replaceAll(", $", "");
                    if (s.endsWith(",")) {

                        s = s.substring(0, s.length() - 1);
                    }

                    s = s + ".";

                    s.trim();

                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {


                    if (network.isConnectedToInternet()) {
                        // A new area list is loaded only after the city changed since the last
                        // fetch.
                        if (is_city_changed) {
                            is_city_changed = false;
                            new GETAreaList().execute();
                        } else {
                            spinner_SelectArea.performClick();
                        }


                    } else {
                        Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });

        spinner_SelectArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Area has no dependent list, so only the id and the label are updated here.
                if (AreaIds.size() > 0) {
                    SelectedAreaId = AreaIds.get(position).toString();
                    tv_spinner_SelectArea.setText(AreaNames.get(position).toString());

                    // Not-in-list for area follows the same pattern: reset to "#Select#", then
                    // either list the missing parents or open the new-area dialog.
                    if (SelectedAreaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                        spinner_SelectArea.setSelection(0);
                        tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                        String empty_errmsg = "";


                        if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                            empty_errmsg = labelText.getLabel("#State#") + ",";

                        }
                        if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                        }
                        if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#Taluka#") + ",";
                        }
                        if (SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            empty_errmsg = empty_errmsg + " " + labelText.getLabel("#City#") + ",";
                        }


                        if (!empty_errmsg.equalsIgnoreCase("")) {
                            String s = empty_errmsg.replaceAll(", $", "");
                            if (s.endsWith(",")) {

                                s = s.substring(0, s.length() - 1);
                            }

                            s = s + ".";

                            s.trim();

                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            builder.setMessage(labelText.getLabel("#PleaseSelect#") + " " + s);
                            builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();

                        } else {
                            showDialogAddNoInList("Area");
                        }
                    }

                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        edtTxt_Tags.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // beforeTextChanged receives the text as it was before the edit, so each
                // suggestion request is sent with the previous contents. Empty text sends no
                // request.
                if (s.length() > 0) {
                    // A separate request is started for every keystroke on non-empty text.
                    new GETBusinessTagsAutoComplete(s.toString()).execute();
                }


            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        checkbox_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Submit is enabled only while the checkbox is ticked. Unticking it disables
                // submit again.
                if (isChecked) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }
        });
    }

}
