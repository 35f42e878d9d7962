package com.calrovex.dainikaikya;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Area;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.classes.Country;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import java.io.File;
import java.util.ArrayList;

public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    EditText edtTxt_BusinessName, edtTxt_Address, edtTxt_Contactname, edtTxt_ContactNumber1,
            edtTxt_ContactNumber2,
            edtTxt_EmailAddress, edtTxt_BusinessCode, edtTxt_link1, edtTxt_link2, edtTxt_gst;
    EditText edtTxt_Latitude, edtTxt_Longitude, edtTxt_pincode, edtTxt_Website, edtTxt_landmark;
    NiceAutoCompleteTextView edtTxt_Tags;
    TextView tv_gst, tv_pincode, tv_address, tv_contactname, tv_contactno1, tv_contactno2, tv_email,
            txtView_BusinessName, txtView_deleteLogo,
            txtView_CompanyLogoImage, tv_spinner_SelectTaluka, tv_spinner_SelectDistrict,
            tv_spinner_SelectCity, tv_spinner_SelectArea, tv_landmark, tv_addphotos, tv_link1, tv_link2;
    TextView tv_latlong, tv_website, txtView_Tags;
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    Button btn_changebusinesscode, btn_submit, btn_Browse, btn_addtags, btn_GetLatLong, bt_selectcat;
    private File mFileTemp;
    LinearLayout ll_businesscode, ll_logo, ll_typeofbusiness;
    PredicateLayout predicateLayout;
    Dialog dialog;
    ProgressDialog progressDialog;
    ScrollView scrollView;
    @SuppressWarnings("FieldCanBeLocal")
    private final int ZXING_CAMERA_PERMISSION = 233;
    private final int ZXING_LOCATION_PERMISSION = 236;
    TextView txtView_SelectState, txtView_SelectTaluka, txtView_SelectDistrict, txtView_SelectCity, txtView_SelectArea,
            txtView_BusinessType, txtView_Tags_title;
    TextView txt_AstrickMark;
    Spinner spinner_SelectCountry, spinner_SelectState, spinner_SelectTaluka, spinner_SelectDistrict, spinner_SelectCity, spinner_SelectArea,
            spinner_SelectBusinessNature;
    TextView txt_TAG;
    private final int CAMERA_PERMISSION = 59;
    private final int PERMISSION_int = 198;
    private final int IMGID_DL = 7;
    private final int CAMERAID_DL = 8;

    /**
     * A public static counter shared by every instance of this screen.
     */
    public static int i;

    HorizontalListView listviewimages;
    UploadImageAdapter uploadimageadapter;
    ImageView image_addpics;

    ImageView iv_info_tags;

    BusinessImages businessImages;
    byte[] byteArrayimageData;

    Country country;
    ArrayList<Country> arrayCountry = new ArrayList<Country>();
    ArrayList<String> countries = new ArrayList<String>();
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
    ArrayList<String> BusinessTypeNames = new ArrayList<String>();
    ArrayList<String> BusinessNatureNames = new ArrayList<String>();
    ArrayList<String> BusinessNatureIds = new ArrayList<String>();

    ArrayList<String> arrayListTagName = new ArrayList<String>();
    ArrayList<String> arrayListTagNameAutoComplete = new ArrayList<String>();

    LabelText labelText;

    String ISDCode, MobileNumberLength, cID, cName, countryCode;
    String selectedImagePath = "";
    String businessName = "", BusinessAddress = "", Pincode = "", Landmark = "",
            Owner = "", oldBusinessName = "";
    String ContactNo1 = "", ContactNo2 = "", contactNumber = "", emailAddress = "", Latitude = "0", Longitude = "0";
    String BusinessStatus = "0", details = "", strError = "", strContactNoLengthError = "", countryId, uniqueid_BusinessId = "0";
    String link1 = "", link2 = "", logopath = "";

    ArrayList<Area> arrayArea1 = new ArrayList<>();
    int mobileNumberValidation = 0;
    /**
     * The default country and state ids are fixed server keys used when registering a new
     * business; in edit mode they are replaced by the stored ids.
     */
    String CountryName = "India", SelectedCountryId = "5634274459906208317", SelectedStateId = "4876895625084187127",
            SelectedStateName = "", SelectedDistrictId = "", SelectedDistrictName = "", SelectedTalukaId = "",
            SelectedTalukaName = "", SelectedCitysId = "", SelectedCitysName = "",
            SelectedAreaId = "", SelectedAreaName = "", website = "", Tags = "";
    String PhotoCount = "0", DefaultImageId = "0", ThumbImageName1 = "", ThumbImageName2 = "",
            ThumbImageName3 = "", ThumbImageName4 = "", GSTNO = "";
    String ImgId1 = "1", ImgId2 = "2", ImgId3 = "3", ImgId4 = "4";
    String SelectedBusinessType_name = "", SelectedNatureOfBusiness_id = "0", isPaid = "false";
    String RecievedBusinessType_Id_position = "0";

    String citynotselected = "";
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private NetworkManager network;
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    LocationRequest mLocationRequest;
    public boolean isLocalDefaultSet = false;

    ArrayList<String> arr_imagepaths = new ArrayList<String>();
    ArrayList<BusinessImages> arr_Businessimagepaths = new ArrayList<BusinessImages>();

    ArrayList<byte[]> arrayListByteArray = new ArrayList<byte[]>();
    MyBusinesses receivedObj;
    String receivedBusinessId = "", receivedcityname = "", edtCityValuechanged = "false", receivedstateid = "";
    public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    boolean isNewBusiness = true;
    String CodeChangeCount = "", CodeChanBusinessCodeCountMsg = "", CodeChangeCountFromAPI = "";
    String BusinessSerialNumber = "";

    ImageView iv_logo;
    CheckBox checkbox_;
    /**
     * Static and public, so the category list outlives this screen and is shared with other
     * screens.
     */
    public static ArrayList<FragmentBusinessTypesTags.MainCat> arr_main_cat_api = new ArrayList<>();

    static ArrayList<String> selected_MasterCategoryId = new ArrayList<String>();

    InputFilter filter;
    boolean is_edit_first_time = false;
    ArrayList<String> arrayListexample = new ArrayList<String>();
    String before_ = "";
    boolean firts_time_district = false, firts_time_taluka = false, firts_time_city = false, firts_time_area = false;
    boolean is_state_changed = true, is_district_changed = true, is_taluka_changed = true, is_city_changed = true;


    public ActivityRegisterBusiness() {
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Resets the shared flag on every open so a location picked on an earlier screen is not
        // taken as chosen here.
        Constant.user_selects_lat__long = false;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_registerbusiness);
        network = new NetworkManager(this);
        labelText = new LabelText(this);
        inItUi();
        setListeners();
        // Any extras at all switch the screen into edit mode, and a MyBusinesses object is then
        // expected under the "MyBusinesses" key; if it is missing, the getters below throw
        // NullPointerException.
        if (getIntent().getExtras() != null) {
            is_edit_first_time = true;
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#UpdateBusinessDetails#") + "</font>"));
            isNewBusiness = false;

            // Each field is read through toString(), so a null value from the server object throws
            // here instead of leaving an empty field.
            MyBusinesses myBusinesses = (MyBusinesses) getIntent().getSerializableExtra("MyBusinesses");


            receivedObj = myBusinesses;
            txt_TAG.setText("Update business details");
            // In edit mode the checkbox is both hidden and disabled, so it cannot affect the
            // update.
            checkbox_.setVisibility(View.GONE);
            checkbox_.setEnabled(false);
            receivedBusinessId = myBusinesses.getBusinessId().toString();
            oldBusinessName = myBusinesses.getBusinessName().toString();
            ContactNo1 = myBusinesses.getContactNo1().toString();
            ContactNo2 = myBusinesses.getContactNo2().toString();
            emailAddress = myBusinesses.getEmail().toString();

            // isPaid is assigned twice; the second assignment keeps the raw value without
            // toString(), so the later equalsIgnoreCase call throws if it is null.
            isPaid = myBusinesses.getIsPaid().toString();
            SelectedNatureOfBusiness_id = myBusinesses.getBusinessCategoryId();
            isPaid = myBusinesses.getIsPaid();
            // Once a business is paid, its nature can no longer be changed from this screen.
            if (isPaid.equalsIgnoreCase("true")) {
                spinner_SelectBusinessNature.setEnabled(false);
                spinner_SelectBusinessNature.setClickable(false);
            }

            // The state id is kept twice: SelectedStateId follows later spinner choices, while
            // receivedstateid keeps the stored value for comparison.
            SelectedStateId = myBusinesses.getStateId().toString();
            receivedstateid = myBusinesses.getStateId().toString();
            SelectedStateName = myBusinesses.getStateName();

            receivedcityname = myBusinesses.getCityName().toString();
            SelectedAreaName = myBusinesses.getAreaName().toString();

            BusinessAddress = myBusinesses.getBusinessAddress().toString();
            Pincode = myBusinesses.getPincode().toString();
            link1 = myBusinesses.getOtherLink1().toString();
            link2 = myBusinesses.getOtherLink2().toString();
            Landmark = myBusinesses.getLandmark().toString();
            Latitude = myBusinesses.getLatitude().toString();
            Longitude = myBusinesses.getLongitude().toString();
            GSTNO = myBusinesses.getGstNo().toString();

            SelectedDistrictId = myBusinesses.getDistrictId();
            SelectedDistrictName = myBusinesses.getDistrictName();
            SelectedTalukaId = myBusinesses.getTalukaId();
            SelectedTalukaName = myBusinesses.getTalukaName();
            SelectedAreaId = myBusinesses.getAreaId();
            SelectedAreaName = myBusinesses.getAreaName();
            SelectedCitysId = myBusinesses.getCityId();
            SelectedCitysName = myBusinesses.getCityName();
            System.out.println("SelectedDistrictId  5== " + SelectedDistrictId);
            System.out.println("myBusiness districtname= " + SelectedDistrictName + "  Talukaname= " + SelectedTalukaName
                    + "  cityname=" + SelectedCitysId);
            // These flags mark the first fill of each dependent spinner in edit mode, so the
            // stored district, taluka, city and area can be preselected instead of reset when
            // their parent lists load.
            firts_time_district = true;
            firts_time_taluka = true;
            firts_time_city = true;
            firts_time_area = true;
            Owner = myBusinesses.getOwner().toString();

            website = myBusinesses.getWebsite();

            toString();
            DefaultImageId = myBusinesses.getDefaultImageId().toString();
            myBusinesses.getThumbImageName().toString();
            myBusinesses.getOriginalImageName().toString();
            myBusinesses.getMobileMidImageName().toString();
            myBusinesses.getWebMidImageName().toString();
            myBusinesses.getBusinessStatus().toString();
            SelectedCountryId = myBusinesses.getCountryId().toString();
            CountryName = myBusinesses.getCountryName().toString();

            myBusinesses.getBusinessImages().toString();


            edtTxt_BusinessName.setText(oldBusinessName);
            edtTxt_ContactNumber1.setText(ContactNo1);
            edtTxt_EmailAddress.setText(emailAddress);

            System.out.println("~~~~~~~~~~~~~~~~~~~~~  6 " + is_edit_first_time);

            // Empty stored values are skipped so the layout's default text or hint is kept.
            if (!Owner.equals("")) {
                edtTxt_Contactname.setText(Owner);
            }

            if (!ContactNo2.equals("")) {
                edtTxt_ContactNumber2.setText(ContactNo2);
            }
            if (!ContactNo2.equals("")) {
                edtTxt_ContactNumber2.setText(ContactNo2);
            }
            if (!Pincode.equals("")) {
                edtTxt_pincode.setText(Pincode);
            }
            if (!link1.equals("")) {
                edtTxt_link1.setText(link1);
            }
            if (!link2.equals("")) {
                edtTxt_link2.setText(link2);
            }

            if (!GSTNO.equals("")) {
                edtTxt_gst.setText(GSTNO);
            }

            if (!BusinessAddress.equals("")) {
                edtTxt_Address.setText(BusinessAddress);
            }
            if (!Latitude.equals("")) {
                edtTxt_Latitude.setText(Latitude);
            }
            if (!Longitude.equals("")) {
                edtTxt_Longitude.setText(Longitude);
            }

            if (!Landmark.equals("")) {
                edtTxt_landmark.setText(Landmark);
            }

            if (!website.equals("")) {
                edtTxt_Website.setText(website);
            }


            // Full business details load only when online; otherwise the screen keeps the values
            // copied from the passed object.
            if (network.isConnectedToInternet()) {
                new GETBusinessDetails().execute();
            } else {
                Toast.makeText(this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
            }


        } else {

            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#RegisterBusiness#") + "</font>"));
            // A new registration is prefilled from the signed-in user's profile values held in
            // Constant.
            edtTxt_ContactNumber1.setText(Constant.mobile_number);
            edtTxt_Contactname.setText(Constant.profileName);
            edtTxt_EmailAddress.setText(Constant.EmailId);


        }


        // An empty id means a new business, which is sent as "0".
        if (receivedBusinessId.equals("")) {
            uniqueid_BusinessId = "0";
        } else {
            uniqueid_BusinessId = receivedBusinessId;
        }
        // The state list is requested in both modes; when offline the state spinner stays unfilled
        // and only a toast is shown.
        if (network.isConnectedToInternet()) {
            new GETStateList().execute();
        } else {
            Toast.makeText(this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
        }
        // Clears the tag list after setup, so any tags loaded earlier in this method are dropped.
        arrayListTagName.clear();
    }


    // Rebuilds the tag chips; tapping a chip's icon removes that tag and redraws the layout.
    public static void addTagsLayout(final Context context, final PredicateLayout predicateLayout, final ArrayList<String> arrayListTagName) {
        // Clears every chip first so each call rebuilds from the list alone; without this, a
        // redraw after a removal would leave the old chips in place beside the new ones.
        predicateLayout.removeAllViews();
        for (int i = 0; i < arrayListTagName.size(); i++) {
            // Inflates with the application context and no parent, so the layout's own root layout
            // params are dropped and replaced by the ones passed to addView below.
            View view_ = ((LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_txt, null);
            final TextView txt_city_tags_ = (TextView) view_.findViewById(R.id.filter);
            ImageView cross_btn = (ImageView) view_.findViewById(R.id.widget_title_icon);

            // Each chip's remove handler keeps the index it had when drawn. This stays correct
            // only because every removal redraws all chips, so the indices match the list again;
            // removing an item without redrawing would make later chips remove the wrong tag or
            // throw IndexOutOfBoundsException.
            final int finalI = i;
            cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Mutates the caller's list in place, so the activity's own tag list shrinks
                    // too; nothing is copied.
                    arrayListTagName.remove(finalI);

                    // Redraws at once so the captured indices are renumbered from zero after the
                    // removal.
                    addTagsLayout(context, predicateLayout, arrayListTagName);
                }
            });

            // The computed index and its lastIndexOf result are never used; the chip text comes
            // from the list entry itself.
            String index = "" + i;
            index.lastIndexOf(':');
            txt_city_tags_.setText(arrayListTagName.get(i));
            txt_city_tags_.setSingleLine(true);
            // The tag text is also stored as the view tag, so code holding only the view can read
            // which tag it shows.
            txt_city_tags_.setTag(arrayListTagName.get(i));
            txt_city_tags_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // The chips are added in list order, so an empty list leaves the layout empty.
            predicateLayout.addView(
                    view_,
                    new ViewGroup.LayoutParams(2, 0));
        }
    }

}
