/*
 * Registers a new business or edits an existing one on one screen. In edit mode the form is filled
 * from the intent extra; for a new business it starts from the profile values in Constant.
 * Location is chosen through five linked spinners (state, district, taluka, city, area). Choosing
 * an item resets the lists below it, and tapping a lower level's text view fetches its list from
 * Constant.BASE_URL through an AsyncTask that keeps a Select entry and a Not-available entry at
 * the top. Photos from the cropper go into arr_Businessimagepaths, which UploadImageAdapter shows
 * and edits. Tags live in arrayListTagName, which the tag box and the nested category dialog both
 * change and addTagsLayout redraws. On save the click handler copies the fields into string
 * members and validates them, then Upload_business_logobase64 posts everything as one multipart
 * request; device location arrives through the GoogleApiClient callbacks into Constant and
 * SearchOnMap.
 */
package com.calrovex.dainikaikya;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Area;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.classes.BusinessType;
import com.calrovex.dainikaikya.classes.Country;
import com.calrovex.dainikaikya.classes.FileUtils;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.maps.TestDragMarker;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Activity for registering or editing a business. Upload_business_logobase64 sends the
// business details and images to the server in the background.
/**
 * Registration form for a business. The user can attach up to four photos, add tags, pick a
 * location and pick a state, district, taluka, city and area. This class is also the callback
 * target for the GoogleApiClient connection and location updates that are started from the
 * location dialog.
 *
 * Screen for entering or editing a business listing. It covers contact fields, a State > District
 * > Taluka > City > Area location chain, tags, a logo and up to four photos. It implements the
 * location callbacks, so the lat/long fields can be filled from a device location.
 */
public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Form inputs. Most are read only when Save is tapped: the click handler copies their text
     * into the matching string fields, and the upload task reads those string fields, not the
     * views.
     */
    EditText edtTxt_BusinessName, edtTxt_Address, edtTxt_Contactname, edtTxt_ContactNumber1,
            edtTxt_ContactNumber2,
            edtTxt_EmailAddress, edtTxt_BusinessCode, edtTxt_link1, edtTxt_link2, edtTxt_gst;
    EditText edtTxt_Latitude, edtTxt_Longitude, edtTxt_pincode, edtTxt_Website, edtTxt_landmark;
    /**
     * Tag entry box. Each text change starts GETBusinessTagsAutoComplete, and that task's reply
     * replaces this view's suggestion adapter with the newest list.
     */
    NiceAutoCompleteTextView edtTxt_Tags;
    /**
     * The four tv_spinner_* views sit in front of the location spinners and show the current
     * choice. Tapping one either fetches that level's list or opens the spinner with the list it
     * already has. The other TextViews here are captions filled from labelText in inItUi.
     */
    TextView tv_gst, tv_pincode, tv_address, tv_contactname, tv_contactno1, tv_contactno2, tv_email,
            txtView_BusinessName, txtView_deleteLogo,
            txtView_CompanyLogoImage, tv_spinner_SelectTaluka, tv_spinner_SelectDistrict,
            tv_spinner_SelectCity, tv_spinner_SelectArea, tv_landmark, tv_addphotos, tv_link1, tv_link2;
    TextView tv_latlong, tv_website, txtView_Tags;
    /**
     * Request code passed to startResolutionForResult in settingRequest. onActivityResult matches
     * it and calls getLocation once the user accepts the settings change.
     */
    private static final int REQUEST_CHECK_SETTINGS = 2000;
    Button btn_changebusinesscode, btn_submit, btn_Browse, btn_addtags, btn_GetLatLong, bt_selectcat;
    private File mFileTemp;
    LinearLayout ll_businesscode, ll_logo, ll_typeofbusiness;
    PredicateLayout predicateLayout;
    Dialog dialog;
    /**
     * One shared blocking dialog, built in inItUi with cancel disabled. Most tasks show it in
     * onPreExecute and dismiss or cancel it in onPostExecute, so any task that shows it must also
     * close it on every path, or the screen stays covered.
     */
    ProgressDialog progressDialog;
    ScrollView scrollView;
    @SuppressWarnings("FieldCanBeLocal")
    private final int CAMERA_PERMISSION_REQUEST = 233;
    /**
     * Request code for the fine-location request made before opening the map picker.
     * onRequestPermissionsResult opens the map when this code comes back, whatever the grant
     * result.
     */
    private final int LOCATION_PERMISSION_REQUEST = 236;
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
     * Static counter raised once per successful crop. Because it is static, it keeps counting
     * across instances of this screen for as long as the process lives.
     */
    public static int croppedImageCount;

    /**
     * Horizontal strip of photo thumbnails. A new UploadImageAdapter is set on it each time a crop
     * finishes and each time business details arrive.
     */
    HorizontalListView listviewimages;
    UploadImageAdapter uploadimageadapter;
    ImageView image_addpics;

    ImageView iv_info_tags;

    /**
     * Holds the last BusinessImages built, either from a crop in onActivityResult or from a server
     * image in GETBusinessDetails.
     */
    BusinessImages businessImages;
    byte[] byteArrayimageData;

    Country country;
    ArrayList<Country> arrayCountry = new ArrayList<Country>();
    ArrayList<String> countries = new ArrayList<String>();
    /**
     * Parallel name and id lists for each level. Index i of a Names list is the text shown in the
     * spinner, and index i of the matching Ids list is the value kept when that row is picked.
     * Every add or clear must touch both lists in the same order, or positions stop lining up.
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
    ArrayList<String> BusinessTypeNames = new ArrayList<String>();
    /**
     * Nature-of-business names and ids. GETBusinessNature rebuilds them with a placeholder at
     * index 0 whose id is "0".
     */
    ArrayList<String> BusinessNatureNames = new ArrayList<String>();
    ArrayList<String> BusinessNatureIds = new ArrayList<String>();

    /**
     * The business's current tags. The same list object is shared with FragmentBusinessTypesTags
     * and addTagsLayout, so removals there change this list directly; the upload task joins it
     * with commas into Tags.
     */
    ArrayList<String> arrayListTagName = new ArrayList<String>();
    /**
     * Suggestion strings from the latest autocomplete reply; cleared and refilled on each
     * successful reply.
     */
    ArrayList<String> arrayListTagNameAutoComplete = new ArrayList<String>();

    /**
     * Gives display text for keys written as #Key#. Its results are also stored as ids in the
     * location lists, so comparing an id with the #Select# or #NotAvailableInList# text is how the
     * code spots placeholder rows.
     */
    LabelText labelText;

    String ISDCode, MobileNumberLength, cID, cName, countryCode;
    String selectedImagePath = "";
    String businessName = "", BusinessAddress = "", Pincode = "", Landmark = "",
            Owner = "", oldBusinessName = "";
    /**
     * Latitude and Longitude default to "0". The Save handler also turns empty boxes into "0"
     * before uploading.
     */
    String ContactNo1 = "", ContactNo2 = "", contactNumber = "", emailAddress = "", Latitude = "0", Longitude = "0";
    /**
     * strError collects one label per missing or invalid field during Save; an empty string means
     * the form passed. BusinessStatus is sent as given in the upload.
     */
    String BusinessStatus = "0", details = "", strError = "", strContactNoLengthError = "", countryId, uniqueid_BusinessId = "0";
    String link1 = "", link2 = "", logopath = "";

    ArrayList<Area> arrayArea1 = new ArrayList<>();
    int mobileNumberValidation = 0;
    /**
     * Defaults for a new registration; in edit mode onCreate overwrites them from the MyBusinesses
     * extra. The Selected*Id values are sent by the list fetches and the upload. Besides real ids
     * they can hold the Select or Not-available text, "custom" for a typed entry, or "0".
     */
    String CountryName = "India", SelectedCountryId = "5634274459906208317", SelectedStateId = "4876895625084187127",
            SelectedStateName = "", SelectedDistrictId = "", SelectedDistrictName = "", SelectedTalukaId = "",
            SelectedTalukaName = "", SelectedCitysId = "", SelectedCitysName = "",
            SelectedAreaId = "", SelectedAreaName = "", website = "", Tags = "";
    /**
     * Image data sent with the upload. DefaultImageId names the cover photo, and the four
     * ThumbImageName and ImgId pairs describe the first four positions of the image list.
     */
    String PhotoCount = "0", DefaultImageId = "0", ThumbImageName1 = "", ThumbImageName2 = "",
            ThumbImageName3 = "", ThumbImageName4 = "", GSTNO = "";
    /**
     * Slot ids start as 1 to 4. During an edit upload, each slot that has an entry in the image
     * list takes that entry's image id.
     */
    String ImgId1 = "1", ImgId2 = "2", ImgId3 = "3", ImgId4 = "4";
    /**
     * SelectedNatureOfBusiness_id holds a spinner position as text, set by the nature spinner's
     * listener, and is sent as NatureOfBusinessId; "0" is the placeholder and fails validation.
     * isPaid equal to "true" locks that spinner in edit mode.
     */
    String SelectedBusinessType_name = "", SelectedNatureOfBusiness_id = "0", isPaid = "false";
    String RecievedBusinessType_Id_position = "0";

    String citynotselected = "";
    private static final String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
            + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

    private NetworkManager network;
    /**
     * A new client is built each time the user picks the current location or grants location
     * permission. connect leads to onConnected, then settingRequest; onStop disconnects it.
     */
    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;
    /**
     * Created in settingRequest. getLocation passes it to requestLocationUpdates when no last
     * location is known, so settingRequest must run before that call.
     */
    LocationRequest mLocationRequest;
    /**
     * Set by the photo adapter when a photo that is not yet uploaded is made the default. A failed
     * server-side delete then shows the submit-first alert instead of the generic error.
     */
    public boolean isLocalDefaultSet = false;

    /**
     * arr_Businessimagepaths is the one photo list. Entries with isLocal true are cropped files on
     * the device; the others are server images with ids. The add buttons stop at four, and the
     * list is passed by reference to the adapter and the upload task, so both change the same
     * list.
     */
    ArrayList<String> arr_imagepaths = new ArrayList<String>();
    ArrayList<BusinessImages> arr_Businessimagepaths = new ArrayList<BusinessImages>();

    ArrayList<byte[]> arrayListByteArray = new ArrayList<byte[]>();
    MyBusinesses receivedObj;
    /**
     * Empty for a new business; in edit mode, the id from the extra. The detail, delete, code and
     * upload requests send it.
     */
    String receivedBusinessId = "", receivedcityname = "", edtCityValuechanged = "false", receivedstateid = "";
    public final static String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    // for new business registration set value true else false
    boolean isNewBusiness = true;
    /**
     * CodeChanBusinessCodeCountMsg is the confirmation text shown before UpdateBusinessCode runs.
     * BusinessSerialNumber is the current code, which a new code must differ from.
     */
    String CodeChangeCount = "", CodeChanBusinessCodeCountMsg = "", CodeChangeCountFromAPI = "";
    String BusinessSerialNumber = "";

    ImageView iv_logo;
    CheckBox checkbox_;
    /**
     * Static category tree filled by GetBusinessExamples and passed to the category dialog. Being
     * static and never cleared here, it outlives this screen, and later screens open the dialog
     * from it without fetching again.
     */
    public static ArrayList<FragmentBusinessTypesTags.MainCat> arr_main_cat_api = new ArrayList<>();

    /**
     * Static list of category ids ticked in the category dialog. Each add checks contains first,
     * so it holds no duplicates. The upload joins it with commas into the Categories field.
     */
    static ArrayList<String> selected_MasterCategoryId = new ArrayList<String>();

    /**
     * Letters-only filter for the business code box, built in inItUi.
     */
    InputFilter filter;
    boolean is_edit_first_time = false;
    ArrayList<String> arrayListexample = new ArrayList<String>();
    String before_ = "";
    // While set, the next selection callback keeps the dependent lists instead of resetting them
    boolean firts_time_district = false, firts_time_taluka = false, firts_time_city = false, firts_time_area = false;
    /**
     * Each is_*_changed flag means the level above was chosen again, so the next tap on this
     * level's text view fetches the list anew. Once the flag is cleared, taps only reopen the
     * spinner with the list already loaded.
     */
    boolean is_state_changed = true, is_district_changed = true, is_taluka_changed = true, is_city_changed = true;


    /**
     * The framework creates activities through this no-argument constructor; all setup happens in
     * onCreate.
     */
    public ActivityRegisterBusiness() {
    }

    /**
     * Sets up the action bar, views and listeners, then branches on the intent extras. With extras
     * it enters edit mode: it copies the MyBusinesses fields into the form, arms the four
     * firts_time_* flags, and queues GETBusinessDetails. In both modes it then queues
     * GETStateList. AsyncTask.execute runs tasks one at a time in order, so the details reply is
     * handled before the states arrive.
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Cleared so that onResume and the location callbacks leave the coordinate boxes alone
        // until the user asks for a location on this screen.
        Constant.user_selects_lat__long = false;
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(
                Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        // Views exist only after setContentView, so inItUi and setListeners, which look them up,
        // must come after it.
        setContentView(R.layout.activity_registerbusiness);
        network = new NetworkManager(this);
        // inItUi sets every caption and hint through labelText, so labelText must exist before
        // that call.
        labelText = new LabelText(this);
        inItUi();
        setListeners();
        // Any extras at all switch to edit mode, and the code then needs a MyBusinesses object
        // under the key "MyBusinesses"; without it the getters below throw.
        if (getIntent().getExtras() != null) {
            is_edit_first_time = true;
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#UpdateBusinessDetails#") + "</font>"));
            isNewBusiness = false;

            MyBusinesses myBusinesses = (MyBusinesses) getIntent().getSerializableExtra("MyBusinesses");


            receivedObj = myBusinesses;
            txt_TAG.setText("Update business details");
            checkbox_.setVisibility(View.GONE);
            checkbox_.setEnabled(false);
            receivedBusinessId = myBusinesses.getBusinessId().toString();
            oldBusinessName = myBusinesses.getBusinessName().toString();
            ContactNo1 = myBusinesses.getContactNo1().toString();
            ContactNo2 = myBusinesses.getContactNo2().toString();
            emailAddress = myBusinesses.getEmail().toString();

            isPaid = myBusinesses.getIsPaid().toString();
            // The category id from the extra is kept as the nature value. GETBusinessNature later
            // uses it as a spinner position, so it must be numeric text.
            SelectedNatureOfBusiness_id = myBusinesses.getBusinessCategoryId();
            isPaid = myBusinesses.getIsPaid();
            // For a paid business (compared ignoring case), the nature-of-business spinner is made
            // non-editable and non-clickable, so its saved value is sent unchanged.
            if (isPaid.equalsIgnoreCase("true")) {
                spinner_SelectBusinessNature.setEnabled(false);
                spinner_SelectBusinessNature.setClickable(false);
            }

            // Both the state id and name are kept. GETStateList later finds the saved state by
            // name, not by id.
            SelectedStateId = myBusinesses.getStateId().toString();
            receivedstateid = myBusinesses.getStateId().toString();
            SelectedStateName = myBusinesses.getStateName();

            // City and area names from the extra are kept as text; the saved ids are read a few
            // lines below.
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
            // All four flags are set because, once the state list arrives, the state spinner's
            // first selection would otherwise reset the district, taluka, city and area lists to
            // placeholders. Each listener clears its flag on first use.
            firts_time_district = true;
            firts_time_taluka = true;
            firts_time_city = true;
            firts_time_area = true;
            // The owner name is stored here and written into the contact-name box further down,
            // only if it is not empty.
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


            // Name, first number and email are always written. The other fields are written only
            // when not empty, so empty values leave their hints visible.
            edtTxt_BusinessName.setText(oldBusinessName);
            edtTxt_ContactNumber1.setText(ContactNo1);
            edtTxt_EmailAddress.setText(emailAddress);

            System.out.println("~~~~~~~~~~~~~~~~~~~~~  6 " + is_edit_first_time);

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


            // GETBusinessDetails fills the tag chips and the photo strip from the server. It is
            // queued before GETStateList below.
            if (network.isConnectedToInternet()) {
                new GETBusinessDetails().execute();
            } else {
                Toast.makeText(this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
            }


        } else {

            // New registration: the contact name, number and email start from the signed-in
            // profile values in Constant.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#RegisterBusiness#") + "</font>"));
            edtTxt_ContactNumber1.setText(Constant.mobile_number);
            edtTxt_Contactname.setText(Constant.profileName);
            edtTxt_EmailAddress.setText(Constant.EmailId);


        }


        // uniqueid_BusinessId is "0" for a new business. It is sent as BusinessId in a new
        // registration and stored on each cropped image entry.
        if (receivedBusinessId.equals("")) {
            uniqueid_BusinessId = "0";
        } else {
            uniqueid_BusinessId = receivedBusinessId;
        }
        // States are fetched in both modes. The reply selects the saved state by name and then
        // queues the sample-business and nature-of-business fetches.
        if (network.isConnectedToInternet()) {
            new GETStateList().execute();
        } else {
            Toast.makeText(this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
        }
        // In edit mode this runs after GETBusinessDetails.execute has already cleared the list in
        // its onPreExecute, and before that task's reply refills it, so the saved tags survive.
        arrayListTagName.clear();
    }


    // Rebuilds the tag chips; tapping a chip's icon removes that tag and redraws the layout.
    public static void addTagsLayout(final Context context, final PredicateLayout predicateLayout, final ArrayList<String> arrayListTagName) {
        // The layout is rebuilt from scratch on every call, so each chip's position always matches
        // its current index in the list.
        predicateLayout.removeAllViews();
        for (int i = 0; i < arrayListTagName.size(); i++) {
            // Each chip is inflated through the application context with no parent. It gets its
            // layout params when it is added to predicateLayout below.
            View view_ = ((LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.simple_txt, null);
            final TextView txt_city_tags_ = (TextView) view_.findViewById(R.id.filter);
            ImageView cross_btn = (ImageView) view_.findViewById(R.id.widget_title_icon);

            // Each chip's remove handler keeps the index it had when built. That stays correct
            // only because every removal redraws all chips with new indexes. Example: with [a, b,
            // c], removing b redraws [a, c], and c's chip now holds index 1.
            final int finalI = i;
            cross_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    arrayListTagName.remove(finalI);

                    addTagsLayout(context, predicateLayout, arrayListTagName);
                }
            });

            String index = "" + i;
            index.lastIndexOf(':');
            // The tag text is shown on one line and also stored as the view's tag.
            txt_city_tags_.setText(arrayListTagName.get(i));
            txt_city_tags_.setSingleLine(true);
            txt_city_tags_.setTag(arrayListTagName.get(i));
            txt_city_tags_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            predicateLayout.addView(
                    view_,
                    new ViewGroup.LayoutParams(2, 0));
        }
    }

    /**
     * Wires the two photo buttons, adding a tag, the location choice, Save, and the business-code
     * change. The Save handler is the only path that starts the upload task.
     */
    private void setListeners() {
        tv_addphotos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Photos are capped at four. Past that, this control silently does nothing, while
                // image_addpics shows a toast.
                if(arr_Businessimagepaths.size()<4) {
                    // Runtime permissions exist from API 23. Older versions hold install-time
                    // grants, so the cropper opens at once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int permissionCheckCamera = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this,
                                Manifest.permission.CAMERA);
                        int permissionCheckRead = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.READ_EXTERNAL_STORAGE);
                        int permissionCheckWrite = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        // The cropper starts only when all three permissions are granted. If any
                        // one is missing, all three are requested again with CAMERA_PERMISSION_REQUEST.
                        if (permissionCheckCamera == PackageManager.PERMISSION_GRANTED && permissionCheckRead == PackageManager.PERMISSION_GRANTED && permissionCheckWrite == PackageManager.PERMISSION_GRANTED) {
                            // The cropper returns its result to onActivityResult with request code
                            // CROP_IMAGE_ACTIVITY_REQUEST_CODE, which is handled below.
                            CropImage.activity(null)
                                    .setGuidelines(CropImageView.Guidelines.ON)
                                    .start(ActivityRegisterBusiness.this);

                        } else {
                            ActivityCompat.requestPermissions(ActivityRegisterBusiness.this,
                                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    CAMERA_PERMISSION_REQUEST);
                        }
                    } else {
                        CropImage.activity(null)
                                .setGuidelines(CropImageView.Guidelines.ON)
                                .start(ActivityRegisterBusiness.this);
                    }
                }
            }
        });

        // Same flow as the add-photos text: up to four photos, a permission check from API 23,
        // then the cropper. Its result comes back to onActivityResult.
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
                                    CAMERA_PERMISSION_REQUEST);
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


            public void onClick(View v) {
                // The keyboard is hidden before the tag is added so the chip area is visible.
                if (v != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
                // Empty text adds nothing. Any other text is added exactly as typed, including
                // surrounding spaces and tags already in the list.
                String TagName = edtTxt_Tags.getText().toString();
                if (!TagName.equals("")) {
                    arrayListTagName.add(TagName);
                    addTagsLayout(ActivityRegisterBusiness.this, predicateLayout, arrayListTagName);
                }
                // The box is cleared in every case. This also fires the text watcher with empty
                // text, which sends no request.
                edtTxt_Tags.setText("");
            }
        });

        btn_GetLatLong.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Index 0 uses the device location and index 1 opens the map picker; the switch
                // below depends on this order.
                final String[] locationOptions = {labelText.getLabel("#SetCurrentLocation#"),labelText.getLabel("#SelectFromMap#")};
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                builder.setTitle(labelText.getLabel("#SelectLocation#"));
                builder.setItems(locationOptions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:

                                // Only this option sets the flag that lets onResume, getLocation
                                // and onLocationChanged write coordinates into the form. The map
                                // option leaves the flag as it is.
                                Constant.user_selects_lat__long = true;
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                                    // Both coarse and fine location must be granted. Otherwise
                                    // both are requested under code 5, and
                                    // onRequestPermissionsResult builds and connects the client
                                    // when the result comes in.
                                    int permissionCheck_coarse = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_COARSE_LOCATION);
                                    int permissionCheck_Fine = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionCheck_coarse == PackageManager.PERMISSION_GRANTED && permissionCheck_Fine == PackageManager.PERMISSION_GRANTED) {

                                        // Marks the next fix as the first one, so getLocation or
                                        // onLocationChanged fill the boxes and then clear the
                                        // flag; later fixes only update Constant.
                                        Constant.isFirttimeLoc = true;
                                        // A new client on every tap. connect leads to onConnected,
                                        // then settingRequest, then getLocation, or to location
                                        // updates when there is no last fix.
                                        mGoogleApiClient = new GoogleApiClient.Builder(ActivityRegisterBusiness.this)
                                                .addConnectionCallbacks(ActivityRegisterBusiness.this)
                                                .addOnConnectionFailedListener(ActivityRegisterBusiness.this)
                                                .addApi(LocationServices.API).build();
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
                                    // requested with LOCATION_PERMISSION_REQUEST, and the picker is not opened on
                                    // this tap.
                                    int permissionCheck = ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, Manifest.permission.ACCESS_FINE_LOCATION);
                                    if (permissionCheck == PackageManager.PERMISSION_GRANTED) {

                                        // In edit mode the map screen gets the business object
                                        // under "businessObj". The picked coordinates come back
                                        // through TestDragMarker's static fields, which onResume
                                        // reads.
                                        Intent mapMarkerLatLong = new Intent(ActivityRegisterBusiness.this, TestDragMarker.class);
                                        if(!isNewBusiness){
                                            mapMarkerLatLong.putExtra("businessObj", receivedObj);
                                        }

                                        startActivity(mapMarkerLatLong);
                                    }else {
                                        requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION }, LOCATION_PERMISSION_REQUEST);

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

                // Nothing happens until the state list has loaded and the state spinner has a
                // selection; before that the tap is only logged.
                if(spinner_SelectState.getSelectedItem()!=null) {
                    System.out.println("FragRegisterBusiness in if spinner_SelectState.getSelectedItem() != null");


                    // The keyboard is hidden so the alert or progress dialog is not covered.
                    if (btn_submit != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(btn_submit.getWindowToken(), 0);
                    }

                    // The area name comes from the visible text view. The Select text means no
                    // area and becomes an empty name.
                    SelectedAreaName = tv_spinner_SelectArea.getText().toString();
                    if(SelectedAreaName.equalsIgnoreCase( labelText.getLabel("#Select#"))){
                        SelectedAreaName = "";
                    }

                    // Names come from the text views, which show a picked item, a saved name, or
                    // the Select text.
                    SelectedDistrictName = tv_spinner_SelectDistrict.getText().toString();

                    SelectedCitysName = tv_spinner_SelectCity.getText().toString();
                    SelectedTalukaName = tv_spinner_SelectTaluka.getText().toString();
                    SelectedAreaName = tv_spinner_SelectArea.getText().toString();



                    // Read again from the text view, this time treating both the Select text and
                    // the Area caption as no area.
                    if (SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedAreaName.equalsIgnoreCase(labelText.getLabel("#Area#"))) {
                        SelectedAreaName = "";
                    }
                    if (network.isConnectedToInternet()) {

                        // Both error strings are reset on every tap, so a corrected form passes on
                        // the next try.
                        strError = "";
                        citynotselected = "";
                        businessName = edtTxt_BusinessName.getText().toString();
                        ContactNo1 = edtTxt_ContactNumber1.getText().toString();
                        emailAddress = edtTxt_EmailAddress.getText().toString();
                        // The state name is read from the spinner only while it is visible.
                        // Otherwise the value from edit mode or the previous Save stays.
                        if (spinner_SelectState.getVisibility() == View.VISIBLE) {
                            System.out.println("spinner_SelectState = " + spinner_SelectState.getSelectedItem());
                            SelectedStateName = spinner_SelectState.getSelectedItem().toString();
                            System.out.println("SelectedStateName = " + SelectedStateName);
                        }
                        // Each missing required field adds " Label," to strError, and the alert
                        // lists them in the order of these checks.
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
                            // Email is optional. A non-empty value must pass Validation.isValid
                            // with the same pattern as EMAIL_REGEX; the box and message are also
                            // handed to that helper.
                            if (!Validation.isValid(edtTxt_EmailAddress,
                                    "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$", labelText.getLabel("#ValidEmailAddress#"), true)) {
                                strError += " " + labelText.getLabel("#ValidEmailAddress#") + ",";
                            }
                        }


                        //state
                        if (spinner_SelectState.getVisibility() == View.VISIBLE) {
                            // A state is required only when the list has real entries besides
                            // Select. A list holding only Select passes.
                            if (StateIds != null) {
                                if (StateIds.size() > 1 && SelectedStateName.equals(labelText.getLabel("#Select#"))) {
                                    strError += " " + labelText.getLabel("#State#") + ",";
                                }
                            }
                        }

                        // An id still equal to a placeholder means that level was never picked.
                        // Ids are compared, not names, so a typed entry with id "custom" passes.
                        if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#District#") + ",";
                        }

                        if (SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedTalukaId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#Taluka#") + ",";
                        }

                        if (SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedCitysId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                            strError += " " + labelText.getLabel("#City#") + ",";
                        }

                        // Coordinates are taken from the boxes, whether typed or filled by a
                        // location fix; empty boxes are sent as "0".
                        Latitude = edtTxt_Latitude.getText().toString();
                        Longitude = edtTxt_Longitude.getText().toString();
                        if (Latitude.equals("")) {
                            Latitude = "0";
                        }
                        if (Longitude.equals("")) {
                            Longitude = "0";
                        }

                        // The optional fields are copied after the checks, so they are current
                        // even when the form fails and the user fixes it.
                        Owner = edtTxt_Contactname.getText().toString();
                        website = edtTxt_Website.getText().toString();

                        Pincode = edtTxt_pincode.getText().toString();
                        link1 = edtTxt_link1.getText().toString();
                        link2 = edtTxt_link2.getText().toString();
                        GSTNO = edtTxt_gst.getText().toString();
                        BusinessAddress = edtTxt_Address.getText().toString();
                        ContactNo2 = edtTxt_ContactNumber2.getText().toString();
                        Landmark = edtTxt_landmark.getText().toString();

                        // PhotoCount counts every entry in the list, local and server ones alike.
                        PhotoCount = arr_Businessimagepaths.size()+"";

                        // Example: " Business Name, Contact Number 1," ends with a comma, not
                        // comma-space, so the regex does nothing, endsWith cuts the comma, and a
                        // period is added. The alert then reads Please enter, then " Business
                        // Name, Contact Number 1."
                        if (!strError.equals("")) {
                            strError = strError.replaceAll(", $", "");
                            if (strError.endsWith(",")) {
                                strError = strError.substring(0, strError.length() - 1);
                            }
                            strError = strError + ".";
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

                        // Upload only when no error text was collected; citynotselected and
                        // strContactNoLengthError must be empty too.
                        if (strError.equals("") && citynotselected.equals("") && strContactNoLengthError.equals("")) {

                            // Typed entries are added with the id "custom" in lower case, and
                            // equalsIgnoreCase matches them here, so they are sent as id "0" with
                            // the typed name.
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

                            // A placeholder area id is sent as "0" with an empty name. District,
                            // taluka and city names equal to the Not-available text are sent empty
                            // too; their ids already passed validation above.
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

        // Checks the new business code, asks for confirmation, then sends it.
        btn_changebusinesscode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btn_changebusinesscode != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(btn_changebusinesscode.getWindowToken(), 0);
                }

                // The checks run in order and the last one that fails sets the message: empty,
                // shorter than seven, same as the current code. Example: "ABC" gets the length
                // message; a seven-letter code equal to the current one gets the "different code"
                // message.
                strError = "";
                // Upper-cased so the comparison with BusinessSerialNumber ignores case. The input
                // filters already limit the box to seven letters.
                String BusinessCode = edtTxt_BusinessCode.getText().toString().toUpperCase();

                if (BusinessCode.equals("")) {
                    strError = "Please enter business code";
                }
                if (!BusinessCode.equals("")) {
                    if (BusinessCode.length() < 7) {
                        strError = "Valid business code length is 7 alphabets only";
                    }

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
                    // When every check passes, the server-provided count message is shown, and
                    // only OK starts UpdateBusinessCode with the captured code.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                    builder.setTitle("Alert");
                    builder.setMessage(CodeChanBusinessCodeCountMsg);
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
     * REQUEST_CHECK_SETTINGS handles the result of the location-settings prompt.
     * CROP_IMAGE_ACTIVITY_REQUEST_CODE handles the image cropper. The result codes are checked separately for each one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code for location.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            // RESULT_OK means the user accepted the settings change, so location is read now.
            // Cancelling only shows a toast.
            switch (resultCode) {
                case android.app.Activity.RESULT_OK:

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
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // Read before the result code is checked; on a crop error the result holds the error
            // shown in the toast.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                // mFileTemp points at external storage when it is mounted, and at the app's
                // internal files directory otherwise.
                if ("mounted".equals(Environment.getExternalStorageState())) {

                    mFileTemp = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
                } else {
                    mFileTemp = new File(getFilesDir(), "temp_photo.jpg");
                }
                // Counted only for successful crops.
                croppedImageCount++;
                Uri imageUri = result.getUri();
                // The cropper returns a Uri, and FileUtils.getPath turns it into a file path; the
                // adapter and the upload later decode that file.
                File f1 = new File(FileUtils.getPath(this, imageUri));
                String CameraImagePath = f1.getPath();
                System.out.println("CameraImagePath-->" + CameraImagePath);



                // A new entry takes the current list size as its image id ("0" for the first),
                // empty server fields and default flag, isLocal true, and the file path. For a new
                // business its business id is "0".
                businessImages = new BusinessImages (uniqueid_BusinessId,arr_Businessimagepaths.size()+"","","","","","","",true, CameraImagePath);
                arr_Businessimagepaths.add(businessImages);
                // A new adapter over the same list each time; the adapter edits that list
                // directly.
                uploadimageadapter = new UploadImageAdapter(arr_Businessimagepaths,ActivityRegisterBusiness.this , listviewimages);

                listviewimages.setVisibility(View.VISIBLE);

                // The strip is made visible before the adapter is set, because it starts hidden.
                listviewimages.setAdapter(uploadimageadapter);
                uploadimageadapter.notifyDataSetChanged();
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row.
     * A null Uri gives null, and when the query returns no cursor the Uri's own path part is used.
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
            cursor.moveToFirst();
            String retval = cursor.getString(column_index);
            cursor.close();
            return retval;
        }
        return uri.getPath();
    }

    /**
     * Looks up every view, sets captions and hints through labelText, and attaches the listeners
     * that belong to single views, including all five location spinners. It must run after
     * setContentView and after labelText is created.
     */
    private void inItUi() {

        tv_spinner_SelectDistrict = (TextView) findViewById(R.id.tv_spinner_SelectDistrict);
        tv_spinner_SelectTaluka = (TextView) findViewById(R.id.tv_spinner_SelectTaluka);
        tv_spinner_SelectCity = (TextView) findViewById(R.id.tv_spinner_SelectCity);
        tv_spinner_SelectArea = (TextView) findViewById(R.id.tv_spinner_SelectArea);

        ll_businesscode = (LinearLayout) findViewById(R.id.ll_businesscode);
        // The business code section starts hidden; a successful code update hides it again.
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
        // The stored value is the picked position as text. For example the third row gives "2",
        // and the placeholder at position 0 gives "0", which fails validation.
        spinner_SelectBusinessNature.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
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


        // Tag chips are drawn into this layout by addTagsLayout.
        predicateLayout = (PredicateLayout) findViewById(R.id.lltags);

        image_addpics = (ImageView) findViewById(R.id.image_addpics);
        listviewimages = (HorizontalListView) findViewById(R.id.listviewimages);
        // The strip stays hidden until it has at least one photo.
        listviewimages.setVisibility(View.GONE);

        // Shows the examples already cached, then starts a refresh. The dialog already open keeps
        // its own copy of the old list, so new results appear only the next time.
        iv_info_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExamplesDialog(labelText.getLabel("#Tags / Keywords to categorise your business#") + " - ", arrayListexample);
                new GetBusinessexample().execute();
            }
        });
        bt_selectcat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);


                // If the category tree is already loaded, the dialog opens directly. Otherwise
                // GetBusinessExamples loads the tree and opens the dialog from its reply.
                if (arr_main_cat_api.size() > 0) {
                    Bundle bundle = new Bundle();
                    // BusinessId "0" stands for a new business.
                    if (receivedBusinessId.equalsIgnoreCase("")) {
                        bundle.putSerializable("BusinessId", "0");
                    } else {
                        bundle.putSerializable("BusinessId", receivedBusinessId);
                    }
                    String n = SelectedBusinessType_name;

                    System.out.println("Name  1= " + n);
                    if (SelectedBusinessType_name.equalsIgnoreCase("")) {
                        System.out.println("Name  2= " + n);
                        n = labelText.getLabel("#SelectCategory#");
                    }

                    System.out.println("Name  3= " + n);
                    bundle.putSerializable("Title", n);
                    bundle.putSerializable("BusinessCatId", SelectedNatureOfBusiness_id);
                    bundle.putSerializable("Arr_main_cat_api", arr_main_cat_api);

                    // Any earlier dialog with the same tag is removed in the same transaction, and
                    // the transaction goes on the back stack, so back closes the dialog.
                    FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                    Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_notes");
                    if (prev != null) {
                        ft.remove(prev);
                    }
                    ft.addToBackStack(null);
                    // The fragment gets the live tag list and chip layout, so ticking tags in it
                    // changes this screen's state directly.
                    DialogFragment df = new FragmentBusinessTypesTags(ActivityRegisterBusiness.this, predicateLayout,arrayListTagName);
                    df.setArguments(bundle);
                    df.show(ft, "dialog_notes");


                } else {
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


                // At four photos this button shows a toast instead of opening the cropper.
                if (arr_Businessimagepaths.size() < 4) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                        // The cropper starts only when camera, read storage and write storage are
                        // all granted. If any one is missing, this tap only raises the request
                        // with CAMERA_PERMISSION_REQUEST and no picker opens.
                        if (ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                                ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                                || ContextCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            //  Permission is not granted
                            ActivityCompat.requestPermissions(ActivityRegisterBusiness.this, new String[]{android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, CAMERA_PERMISSION_REQUEST);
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


        // Keeps an edit only when the whole source text is letters: returning "" drops the edit
        // and null keeps it. Deletions pass because the loop body never runs when start equals
        // end. Example: typing A is kept, and pasting AB1 drops all three letters.
        filter = new InputFilter() {
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                for (int i = start; i < end; i++) {
                    if (!source.toString().matches("[a-zA-Z]+$")) {
                        return "";
                    }
                }

                return null;
            }
        };
        // Letters only plus a seven-character cap; the change handler rejects codes shorter than
        // seven, so only codes of exactly seven letters get through.
        edtTxt_BusinessCode.setFilters(new InputFilter[]{filter, new InputFilter.LengthFilter(7)});

        // Font is applied to the logo caption, the main edit boxes, and the Save and Browse
        // buttons only.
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


        // Built once here and shared by most tasks. It cannot be cancelled by the user, so each
        // task that shows it must close it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        progressDialog.setCancelable(false);


        // Asks for confirmation before DeleteBusinessLogo runs; No only closes the alert.
        txtView_deleteLogo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                builder.setTitle("Delete business logo");
                builder.setMessage("Are you sure you want to delete this logo?");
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


        // Fires on every selection, including the one the spinner reports after a new adapter is
        // set. It stores the state id, marks districts for refetch, and, unless the edit-mode
        // first-run flag is set, resets the four lower lists to Select and Not-available.
        spinner_SelectState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                is_state_changed = true;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(spinner_SelectState.getWindowToken(), 0);
                // The position indexes StateIds, which runs parallel to the StateNames list behind
                // the adapter.
                if (StateIds.size() > 0) {
                    SelectedStateId = StateIds.get(position).toString();

                    // Resets happen only when online; offline, the id changes but the lower lists
                    // stay as they were.
                    if (network.isConnectedToInternet()) {

                        // Used once: the edit-mode first selection keeps the saved lower choices.
                        if (firts_time_district) {
                            firts_time_district = false;
                        } else {


                            // Each lower level gets a two-entry list, Select then Not-available,
                            // and its text view shows Select. New adapters are set rather than
                            // reusing the old ones, so each spinner shows the new list.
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


                        // Picking the Select row resets the lower lists even when the first-run
                        // flag skipped the block above.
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


        // Tapping the district label needs a state first. After a state change it fetches
        // districts, and that task's reply opens the spinner; otherwise it reopens the spinner
        // with the list already loaded.
        tv_spinner_SelectDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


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
                        // The flag is cleared before the fetch, so a second tap while the fetch
                        // runs just opens the spinner.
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


        // District choice: updates the text and id, resets taluka, city and area unless the
        // first-run flag is set, and handles the Not-available and Select rows.
        spinner_SelectDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Skipped while the list is empty, for example between a clear and the refill.
                if (DistrictIds.size() > 0) {
                    is_district_changed = true;
                    tv_spinner_SelectDistrict.setText(DistrictNames.get(position).toString());
                    SelectedDistrictId = DistrictIds.get(position).toString();

                    // The first-run flag keeps the taluka, city and area lists on the edit-mode
                    // first selection.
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

                    // Not-available opens the dialog for typing a name: the spinner goes back to
                    // Select first, and that setSelection fires this listener again with the
                    // Select row. A state is required before the dialog opens.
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

                        // Picking Select clears taluka, city and area, even on the first-run
                        // selection.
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


        // Builds a "please select" message from each missing upper level. Example: with neither
        // state nor district, the text is "State, District," and the trailing comma is cut before
        // a period is added, giving "State, District.".
        tv_spinner_SelectTaluka.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String empty_errmsg = "";

                if (SelectedStateId.equalsIgnoreCase(labelText.getLabel("#Select#"))) {
                    empty_errmsg = labelText.getLabel("#State#") + ",";

                }
                if (SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#Select#")) || SelectedDistrictId.equalsIgnoreCase(labelText.getLabel("#NotAvailableInList#"))) {
                    empty_errmsg = empty_errmsg + " " + labelText.getLabel("#District#") + ",";
                }


                if (!empty_errmsg.equalsIgnoreCase("")) {
                    // The regex removes only a final comma followed by a space; the endsWith check
                    // removes the bare trailing comma these strings actually end with.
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
                        // Fetches once per district change, then reuses the list.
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
        // Taluka choice: updates the text and id, resets city and area unless the first-run flag
        // is set, and handles the Not-available and Select rows the same way as the district
        // level.
        spinner_SelectTaluka.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (TalukaIds.size() > 0) {

                    is_taluka_changed = true;
                    SelectedTalukaId = TalukaIds.get(position).toString();
                    tv_spinner_SelectTaluka.setText(TalukaNames.get(position).toString());
                    // This flag is cleared on the edit-mode first taluka selection.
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

                    // Not-available goes back to Select and, once state and district are set,
                    // opens the typed-entry dialog for a taluka.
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


        // Tapping the city label needs a state, district and taluka; a placeholder at any of them
        // produces the combined message instead of a fetch.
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
                        // Fetches once per taluka change, then reuses the list.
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
        // City choice: updates the text and id, resets the area list unless the first-run flag is
        // set, and handles the Not-available and Select rows.
        spinner_SelectCity.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (CitysIds.size() > 0) {
                    is_city_changed = true;
                    SelectedCitysId = CitysIds.get(position).toString();
                    tv_spinner_SelectCity.setText(CitysNames.get(position).toString());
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

                    // Not-available goes back to Select and, once every upper level is set, opens
                    // the typed-entry dialog for a city.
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

        // Tapping the area label needs all four upper levels; after a city change it fetches
        // areas, otherwise it reopens the spinner.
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

        // Area has nothing below it, so no lists are reset; only the Not-available row opens the
        // typed-entry dialog.
        spinner_SelectArea.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (AreaIds.size() > 0) {
                    SelectedAreaId = AreaIds.get(position).toString();
                    tv_spinner_SelectArea.setText(AreaNames.get(position).toString());

                    // After going back to Select, the text view shows Select and the id becomes
                    // the Select text, which the Save handler sends as "0".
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

        // One request per text change. AsyncTask.execute runs tasks one at a time in order, so
        // replies are applied in keystroke order and the last keystroke's suggestions win.
        edtTxt_Tags.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // onTextChanged receives the text as it is after the edit, so each
                // suggestion request is sent with the current contents. Empty text sends no
                // request.
                if (s.length() > 0) {
                    new GETBusinessTagsAutoComplete(s.toString()).execute();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Save is enabled only while this box is ticked. In edit mode the box is hidden and
        // disabled, so it never changes Save.
        checkbox_.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btn_submit.setEnabled(true);
                } else {
                    btn_submit.setEnabled(false);
                }
            }
        });
    }

    /**
     * Decodes a file and encodes it again as PNG bytes. A missing file gives null with no message.
     * On OutOfMemoryError it tries again at inSampleSize 2, half the width and height; if decoding
     * still fails it shows a toast and returns null.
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
                // inSampleSize 2 decodes every second pixel in each direction, so a 4000x3000
                // photo becomes 2000x1500.
                options.inSampleSize=2;
                b=BitmapFactory.decodeFile(photopath ,options);
            }catch(Exception ex){
                ex.printStackTrace();
            }
        }

        if(b!=null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the output.
            b.compress(Bitmap.CompressFormat.PNG, 100, bos);
            imgbytes = bos.toByteArray();
        }else{
            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
        }
        return imgbytes;
    }

    /**
     * Runs on first show and again on return from the map, settings or cropper screens.
     * Coordinates are written only once the user has asked for a location on this screen.
     */
    @Override
    public void onResume() {
        super.onResume();

        System.out.println("from@@@ test drag marker = "+TestDragMarker.latitude+"  "+ TestDragMarker.longitude+"  user_selects_lat__long="+ Constant.user_selects_lat__long);
        if(Constant.user_selects_lat__long==true) {
            // A zero in either coordinate counts as no map pick. A real pick is copied into the
            // boxes and then zeroed, so it is used only once.
            if(TestDragMarker.longitude!=0 && TestDragMarker.latitude!= 0 ) {
                edtTxt_Latitude.setText(""+ TestDragMarker.latitude);
                edtTxt_Longitude.setText(""+ TestDragMarker.longitude);
                TestDragMarker.longitude = 0;
                TestDragMarker.latitude = 0;
            } else {
                // Without a map pick, the last device fix in Constant is shown, which may still be
                // 0.0 if none has arrived yet.
                edtTxt_Latitude.setText(""+Constant.latitude);
                edtTxt_Longitude.setText(""+Constant.longitude);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // CAMERA_PERMISSION_REQUEST opens the image cropper only when every requested permission was granted.
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // Example: camera granted and storage denied makes the flag false, so only the toast
            // shows. An empty results array, which the platform returns when the request is
            // interrupted, leaves the flag true and opens the cropper.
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

        // Only requests 5 and LOCATION_PERMISSION_REQUEST go further. Any other code is ignored.
        if (requestCode != 5 && requestCode != LOCATION_PERMISSION_REQUEST) {
            return;
        }

        // For code 5 with any results, the client is built and connected whatever the grant
        // outcome; getLocation checks the permissions again before reading a location.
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
        // Reached for LOCATION_PERMISSION_REQUEST, and for code 5 with an empty results array; the
        // map opens whatever the grant result was.
        if (isNewBusiness == false) {
            intent1.putExtra("businessObj", receivedObj);
        }
        startActivity(intent1);
    }

    /**
     * Shows a list dialog titled with fieldName and the Example label. Entries are copied into the
     * adapter at call time, and tapping an item only closes the dialog.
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
     * Opens a dialog that can only be closed by its buttons, for typing a name missing from one
     * level's list; keys must be "District", "Taluka", "City" or "Area". It first sets that
     * spinner back to Select. Add with non-empty text appends the name with id "custom" and
     * selects the new row, which fires that level's listener.
     */
    public void showDialogAddNoInList(final String keys) {

        final Dialog dialog = new Dialog(ActivityRegisterBusiness.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_not_in_list);
        // The dialog's text box, where the user types the missing name.
        final EditText ed_drink = (EditText) dialog.findViewById(R.id.ed_drink);
        ImageView iv_cancel = (ImageView) dialog.findViewById(R.id.iv_cancel);
        iv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final TextView tvDialogTitle = (TextView) dialog.findViewById(R.id.tv_add_drink);
        tvDialogTitle.setText(labelText.getLabel("#NotAvailableInList#"));
        // Any other keys value leaves the spinner as it is and the hint unset.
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

                // Empty text keeps the dialog open; the cross icon closes it with nothing added.
                if (!ed_drink.getText().toString().equalsIgnoreCase("")) {
                    switch (keys) {
                        case "District":
                            DistrictNames.add(ed_drink.getText().toString());
                            DistrictIds.add("custom");
                            // The new row is always last. For example [Select, Not available, A]
                            // plus a typed name puts the name at index 3, and that index is
                            // selected.
                            int lastIndex = DistrictNames.size() - 1;
                            ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, DistrictNames);
                            adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            adapter1.notifyDataSetChanged();
                            // Setting a new adapter and then selecting the last row makes the
                            // listener store "custom" as the id and show the typed name in the
                            // text view.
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
     * Formats a byte count as kilobytes with two decimals, for example 1536 becomes "1.50 kb".
     * DecimalFormat follows the default locale, so the decimal mark can be a comma.
     */
    public String size(long fileSize){
        DecimalFormat df = new DecimalFormat("0.00");
        double sizeKb = ((double)fileSize/1024);
        return df.format(sizeKb).concat(" kb");
    }

    /**
     * Gets the fused-location updates started in getLocation. It ignores fixes unless the user
     * asked for a location, stores each fix in Constant, and on the first fix only
     * reverse-geocodes it, fills SearchOnMap and the coordinate boxes.
     */
    @Override
    public void onLocationChanged(Location location) {

        // Updates can keep coming after the user's request is done; this flag decides whether they
        // are used at all.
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

        // The newest fix becomes mLastLocation and its coordinates go into Constant, whatever the
        // block above stored.
        mLastLocation = location;
        Constant.latitude = mLastLocation.getLatitude();
        Constant.longitude = mLastLocation.getLongitude();

        // isFirttimeLoc limits the form fill to one fix per request; later fixes only refresh
        // Constant. isOptionmap is set with it.
        if (Constant.isFirttimeLoc == false)
            return;

        Constant.isFirttimeLoc = false;
        Constant.isOptionmap = true;

        try {
            // Geocoder uses the device locale. getFromLocation blocks until it returns, and
            // failures such as IOException go to the catch below, leaving the boxes unchanged.
            Geocoder geocoder = new Geocoder(getApplicationContext(), Locale.getDefault());
            List<Address> list = geocoder.getFromLocation(
                    Constant.latitude, Constant.longitude, 1);

            if (!list.isEmpty() && list.size() > 0) {
                String address = "";

                // The address string is built from the feature name and locality; SearchOnMap gets
                // addressLine instead.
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

                // With a first address line, the text is that line plus a space. Without one,
                // locality, admin area, country and postal code are appended, separated by spaces.
                String addressLine = list.get(0).getAddressLine(0);
                if (addressLine != null && !addressLine.equalsIgnoreCase(""))
                    addressLine = addressLine + " ";
                else
                    addressLine = addressLine + " " + list.get(0).getLocality() + " " + list.get(0).getAdminArea() + " " + list.get(0).getCountryName()+ " "+ list.get(0).getPostalCode();

                // SearchOnMap gets the address, the coordinates, and Km from
                // Constant.DefaultKilometer, and the boxes show the same coordinates.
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

    /**
     * Reads the last known fused location once the location settings are confirmed. With a fix it
     * stores it in Constant and, on the first request only, fills the form. With no fix it starts
     * periodic updates with mLocationRequest, which arrive in onLocationChanged.
     */
    private void getLocation() {

        // Ignored unless the user chose the current location on this screen.
        if (!Constant.user_selects_lat__long)
            return;


        // Returns only when both fine and coarse are missing; either one is enough to go on.
        if (ActivityCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(ActivityRegisterBusiness.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            System.out.println("!@!@!@! no permission");
            return;
        }

        // Reads the cached location from the connected client; it is null when the device has no
        // recent fix.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // With a fix, the same geocode-and-fill steps as onLocationChanged run, again only for the
        // first fix per request.
        if (mLastLocation != null) {
            System.out.println("!@!@!@! call from get location");
            Constant.latitude = mLastLocation.getLatitude();
            Constant.longitude = mLastLocation.getLongitude();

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

            // Reconnects if the client has dropped. requestLocationUpdates needs mLocationRequest,
            // which settingRequest sets before either path reaches here.
            if (!mGoogleApiClient.isConnected()) {
                mGoogleApiClient.connect();
            }
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }

    }

    /**
     * Builds a high-accuracy request and asks the settings API whether the device can meet it.
     * SUCCESS reads the location at once; RESOLUTION_REQUIRED shows the system prompt, whose
     * answer comes back through onActivityResult; any other code ends silently.
     */
    public void settingRequest() {

        System.out.println("!@!@!@! settingRequest");
        mLocationRequest = new LocationRequest();
        // Updates every 10 seconds, and never more often than every 3 seconds, at high accuracy.
        mLocationRequest.setInterval(10000);
        mLocationRequest.setFastestInterval(3000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(mLocationRequest);

        // Needs a connected client, which is why it runs only from onConnected.
        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult result) {

                final Status status = result.getStatus();
                final LocationSettingsStates state = result.getLocationSettingsStates();
                switch (status.getStatusCode()) {

                    case LocationSettingsStatusCodes.SUCCESS:
                        getLocation();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                        try {
                            // Asks the user to change the location settings. The outcome comes
                            // back to this activity under REQUEST_CHECK_SETTINGS. If the intent cannot
                            // be sent, nothing more happens.
                            status.startResolutionForResult(
                                    ActivityRegisterBusiness.this,
                                    REQUEST_CHECK_SETTINGS);

                        } catch (IntentSender.SendIntentException e) {

                        }
                        break;
                }
            }
        });
    }

    /**
     * Called once connect succeeds; location work starts only here because the settings and fused
     * location APIs need a connected client.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        settingRequest();
    }

    /**
     * Only informs the user; the client is not reconnected here.
     */
    @Override
    public void onConnectionSuspended(int cause) {

        Toast.makeText(ActivityRegisterBusiness.this, "Connection Suspended!", Toast.LENGTH_SHORT).show();
    }

    /**
     * Logs the error code and shows a toast; no resolution is attempted, even when one exists.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        System.out.println("Connection failed: ConnectionResult.getErrorCode() = " + connectionResult.getErrorCode());

        Toast.makeText(ActivityRegisterBusiness.this, "Connection Failed!", Toast.LENGTH_SHORT).show();


        if (!connectionResult.hasResolution()) {
            System.out.println("Current Location = " + "Location services connection failed with code " + connectionResult.getErrorCode());

        }
    }

    /**
     * Disconnecting stops any update stream when the screen leaves view. Coming back does not
     * reconnect, so the user must choose the current location again.
     */
    @Override
    protected void onStop()
    {
        if(mGoogleApiClient!=null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

	/**
	 * Loads nature-of-business choices into the nature spinner. onPreExecute resets the lists to
	 * one placeholder with id "0"; the reply adds each entry and then selects the position stored
	 * in SelectedNatureOfBusiness_id.
	 */
	public class GETBusinessNature extends AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		int position = 0;

		@Override
		protected void onPreExecute() {
			if (BusinessNatureIds != null) {
				BusinessNatureIds.clear();
			}
			if (BusinessTypeNames != null) {
				BusinessTypeNames.clear();
			}
			if (BusinessNatureNames != null) {
				BusinessNatureNames.clear();
			}

			// The placeholder sits at index 0, so real entries start at position 1.
			BusinessNatureIds.add("0");
			BusinessNatureNames.add(labelText.getLabel("#SelectNatureOfBusiness#"));

			// SelectedNatureOfBusiness_id must be empty or digits here; any other text makes
			// parseInt throw on the main thread.
			if (!SelectedNatureOfBusiness_id.equalsIgnoreCase("")) {
				position = Integer.parseInt(SelectedNatureOfBusiness_id);
			}

		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				// HttpURLConnection sends this body as application/x-www-form-urlencoded by
				// default. Values are joined without URL encoding, so they must not contain & or
				// =, and writeBytes keeps only the low eight bits of each char, so they must be
				// ASCII.
				String urlParameters = "Action=natureofbusiness&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + Constant.device_id;

				System.out.println("natureofbusiness urlParameters== " + urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				// A reply other than 200 leaves the status string empty, so onPostExecute does
				// nothing.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					// readLine drops line breaks, so the JSON is parsed from the lines joined
					// together.
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();

					System.out.println("natureofbusiness Response== " + jsonString);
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

		protected void onPostExecute(Void paramVoid) {
			// getStatus() with parentheses is AsyncTask's method returning the task's lifecycle
			// state, not the string field. The server reply is judged by getStatus.equals("true").
			if (getStatus() != null && getStatus.equals("true")) {
				try {

					if (getStatus.equals("true")) {
						// Reply shape: a dtData object that itself holds a dtData array of id and
						// name pairs.
						data = jsonObject.getJSONObject("dtData");
						jsonArray = data.getJSONArray("dtData");
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());
								String NatureOfBusinessId = explrObject.getString("NatureOfBusinessId");
								String NatureOfBusinessName = explrObject.getString("NatureOfBusinessName");

								if (SelectedNatureOfBusiness_id.equalsIgnoreCase(NatureOfBusinessId)) {
									position = i;

								}

								// Entries are added after the placeholder, so entry i ends up at
								// spinner position i + 1.
								BusinessNatureNames.add(NatureOfBusinessName);
								BusinessNatureIds.add(NatureOfBusinessId);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						// A fresh adapter on every reply, so earlier entries never linger.
						ArrayAdapter aa = new ArrayAdapter(ActivityRegisterBusiness.this, R.layout.spinner_item, BusinessNatureNames);
						aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_SelectBusinessNature.setAdapter(aa);
						if (SelectedNatureOfBusiness_id.equalsIgnoreCase("")) {
							SelectedNatureOfBusiness_id = "0";
						}
						// The stored value is used as a spinner position. Setting the selection
						// fires the nature listener, which writes the position back into
						// SelectedNatureOfBusiness_id.
						spinner_SelectBusinessNature.setSelection(Integer.parseInt(SelectedNatureOfBusiness_id));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the sample business names for one category, caches them on businessTypes at typeIndex,
	 * then shows them in a dialog.
	 */
	public class GETBusinessTypeExampleList extends
			AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		int position = 0;
		String id = "";
		ArrayList<String> arr_nms = new ArrayList<>();
		/**
		 * The caller's list is kept by reference; onPostExecute stores the fetched names on its
		 * element at typeIndex.
		 */
		ArrayList<BusinessType> businessTypes = new ArrayList<BusinessType>();
		int typeIndex = 0;
		String title = "";

		public GETBusinessTypeExampleList(String id, ArrayList<BusinessType> businessTypes, int typeIndex, String title) {
			this.id = id;
			this.typeIndex = typeIndex;
			this.businessTypes = businessTypes;
			this.title = title;
		}

		/**
		 * The shared dialog stays up until onPostExecute dismisses it, whatever the status.
		 */
		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				// Asks for the sample list of one category in the current language; the same
				// form-body rules as GETBusinessNature apply.
				String urlParameters = "Action=getsamplebusinesslist&WSParam="
						+ Constant.WsParam + "&DeviceId=" + Constant.device_id + "&CategoryId=" + id+ "&LanguageId="+ Constant.LangaugeId;

				System.out.println("Action=getsamplebusinesslist urlParameters== "
						+ urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();

					System.out.println("Action=getsamplebusinesslist Response== " + jsonString);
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

		protected void onPostExecute(Void paramVoid) {
			// Dismissed before the status is checked, so the dialog closes even on failure.
			progressDialog.dismiss();

			if (getStatus() != null && getStatus.equals("true")) {

				try {

					if (getStatus.equals("true")) {
						// Reply shape: a data object holding a dtBusinessList array.
						data = jsonObject.getJSONObject("data");
						jsonArray = data.getJSONArray("dtBusinessList");
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());
								explrObject.getString("CategoryId");
								String SampleProductName = explrObject.getString("SampleProductName");
								// Each sample name is passed to getLabel, and that result is
								// passed to getLabel again before it is stored.
								SampleProductName = labelText.getLabel(labelText.getLabel(SampleProductName));
								arr_nms.add(SampleProductName);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// typeIndex must be a valid index into businessTypes, or get throws
						// IndexOutOfBoundsException.
						businessTypes.get(typeIndex).setArr_eample(arr_nms);
						// The dialog shows the names just fetched, titled with the title given to
						// the constructor.
						showExamplesDialog(title, arr_nms);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Fetches every business category and builds the two-level tree in arr_main_cat_api. Rows
	 * whose ParentMasterCategoryId is "0" become main categories, and each row whose parent id
	 * matches a main category's id becomes one of its sub-categories. It then opens the category
	 * dialog with that tree.
	 */
	public class GetBusinessExamples extends AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject;
		String BusinessId = "";

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog

			progressDialog.show();

			// BusinessId "0" stands for a new business.
			if (receivedBusinessId.equalsIgnoreCase("")) {
				BusinessId = "0";
			} else {
				BusinessId = receivedBusinessId;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				// Asks for all categories of the business; the same form-body rules as the other
				// tasks apply.
				String urlParameters = "Action=getbusinesscategories&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + Constant.device_id + "&BusinessId=" + BusinessId;
				System.out.println("getbusinesscategories= " + urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();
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

		protected void onPostExecute(Void paramVoid) {
			// On a status other than "true" the user gets a toast. The dialog is cancelled after
			// this block in every case.
			if (getStatus() != null) {
				if (getStatus.equals("true")) {

					try {
						JSONArray jsonArray;

						ArrayList<String> arr_mainCat_nms_api = new ArrayList<>();
						ArrayList<String> mainCatIdList = new ArrayList<>();

						// Here dtData is an array at the top level of the reply, unlike the nested
						// data object in the other replies.
						jsonArray = jsonObject.getJSONArray("dtData");

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());

							// Only top-level rows, whose parent id is "0", start a main category.
							String MasterCategoryId = explrObject.getString("ParentMasterCategoryId");

							if (MasterCategoryId.equalsIgnoreCase("0")) {

								String MasterCategoryId_ = explrObject.getString("MasterCategoryId");

								String MasterCategoryName;

								// Language id "1" picks the NativeCategoryName column; any other
								// id uses CategoryName.
								if (Constant.LangaugeId.equalsIgnoreCase("1"))
								{
									MasterCategoryName = explrObject.getString("NativeCategoryName");
								} else {
									MasterCategoryName = explrObject.getString("CategoryName");
								}

								// Categories whose trimmed name is already in arr_mainCat_nms_api are
								// skipped, so each entry of arr_mainCat_nms_api lines up by index
								// with the entry of mainCatIdList added alongside it; the second
								// loop relies on that pairing.
								if (!arr_mainCat_nms_api.contains(MasterCategoryName.trim())) {
									arr_mainCat_nms_api.add(MasterCategoryName.trim());
									mainCatIdList.add(MasterCategoryId_.trim());
								}
							}

						}

						// Second pass: for each main id, every row is scanned again. Example: rows
						// A with parent 0, and B and C with parent A, give main category A with
						// sub-categories B and C.
						for (int i = 0; i < mainCatIdList.size(); i++) {
							ArrayList<FragmentBusinessTypesTags.SubCat> arr_subCat_api = new ArrayList<>();
							String MasterCategoryId = mainCatIdList.get(i).toString();

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject explrObject = new JSONObject(jsonArray.get(j).toString());
								String MasterCategoryId_ = explrObject.getString("ParentMasterCategoryId");

								if (MasterCategoryId_.equalsIgnoreCase(MasterCategoryId)) {
									String SubCategoryName;
									// Native name when language id is 1
									if (Constant.LangaugeId.equalsIgnoreCase("1")) {
										SubCategoryName = explrObject.getString("NativeCategoryName").trim();
									} else {
										SubCategoryName = explrObject.getString("CategoryName").trim();
									}
									// Tags is kept as the raw comma-separated string of id:name
									// pairs; Adapter_SubCategories parses it when a sub-category
									// is tapped.
									String tagName = explrObject.getString("Tags");
									String masterCategoryId = explrObject.getString("MasterCategoryId");
									// Each sub-category also stores its parent's display name and
									// its own MasterCategoryId, which the tag adapter records when
									// a tag is ticked.
									arr_subCat_api.add(new FragmentBusinessTypesTags.SubCat
											(arr_mainCat_nms_api.get(i).toString().trim(), SubCategoryName, tagName, masterCategoryId));
								}
							}

							// Added to the static list, which this task does not clear.
							arr_main_cat_api.add(new FragmentBusinessTypesTags.MainCat(arr_mainCat_nms_api.get(i).toString().trim(), arr_subCat_api));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.cancel();
					}

					// The dialog opens even when parsing threw partway, showing whatever part of
					// the tree had been built.
					Bundle b = new Bundle();

					if (receivedBusinessId.equalsIgnoreCase("")) {
						b.putSerializable("BusinessId", "0");
					} else {
						b.putSerializable("BusinessId", receivedBusinessId);
					}

					String Title = SelectedBusinessType_name;

					System.out.println("Name  1= " + Title);

					if (SelectedBusinessType_name.equalsIgnoreCase("")) {
						System.out.println("Name  2= " + Title);
						Title = labelText.getLabel("#SelectCategory#");
					}

					System.out.println("Name  3= " + Title);
					b.putSerializable("Title", Title);
					b.putSerializable("BusinessCatId", SelectedNatureOfBusiness_id);
					b.putSerializable("Arr_main_cat_api", arr_main_cat_api);

					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

					Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_notes");

					if (prev != null) {
						ft.remove(prev);
					}
					// On the back stack, so back closes the dialog first.
					ft.addToBackStack(null);

					// Create and show the dialog.
					FragmentBusinessTypesTags newFragment = new FragmentBusinessTypesTags(ActivityRegisterBusiness.this
							, predicateLayout, arrayListTagName);
					newFragment.setArguments(b);
					newFragment.show(ft, "dialog_notes");
				} else {
					Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
				}

			}
			// Cancelled in every case, closing the dialog shown in onPreExecute.
			progressDialog.cancel();
		}
	}

    /**
     * Adapter for the photo strip, backed by the live list it is given. Each row shows a
     * thumbnail, a delete icon hidden on the default photo, and a set-default checkbox. Local
     * entries are changed in the list directly; server entries go through SetDefaultBusinessImage
     * and DeleteBusinessImage, which reload the details afterwards.
     */
    public class UploadImageAdapter extends BaseAdapter
    {
        ArrayList<BusinessImages> arrfilepaths = new ArrayList<>();
        Context context;
        LayoutInflater inflater;
        ImageLoader imageLoader;
        HorizontalListView listView;
        private NetworkManager network;
        /**
         * Its own blocking dialog, separate from the activity's, used by the two nested tasks.
         */
        ProgressDialog progressDialog;

        public UploadImageAdapter(ArrayList<BusinessImages> arr_imagefilepaths, Context context, HorizontalListView listviewimages) {
            this.arrfilepaths = arr_imagefilepaths;
            this.context = context;
            this.listView = listviewimages;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
            progressDialog.setCancelable(false);
            network = new NetworkManager(context);

        }

        @Override
        public int getCount() {
            return arrfilepaths.size();
        }

        /**
         * getItem returns the position itself, not the entry.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // No view reuse: a new row is inflated on every call, so one row's state never carries
            // over to another position.
            Holder holder = new Holder();
            convertView = inflater.inflate(R.layout.item_uploadimages, parent, false);
            holder.uploadedimage = (ImageView) convertView.findViewById(R.id.uploadedimage);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.ll_SetDefault = (LinearLayout) convertView.findViewById(R.id.ll_SetDefault);
            holder.chkBox_SetDefaultImg = (CheckBox) convertView.findViewById(R.id.chkBox_SetDefaultImg);
            holder.txtView_SetDefaultImg = (TextView) convertView.findViewById(R.id.txtView_SetDefaultImg);
            // The checkbox caption comes from labelText on each bind.
            holder.txtView_SetDefaultImg.setText(labelText.getLabel("#SetDefault#"));
            System.out.println("arrfilepaths.size() = " + arrfilepaths.size());
            System.out.println("position = " + position);
            System.out.println("arrfilepaths.get(position).getisLocal() = " + arrfilepaths.get(position).getisLocal());
            System.out.println("arrfilepaths.get(position).getIsDefaultImage() = " + arrfilepaths.get(position).getIsDefaultImage());
            System.out.println("arrfilepaths.get(position).getImageId() = " + arrfilepaths.get(position).getImageId());
            // A lone local photo becomes the default with image id "1". For example, the first
            // crop into an empty list changes its id from "0" to "1" and its default flag to
            // "True".
            if (arrfilepaths.size() == 1 && arrfilepaths.get(position).getisLocal()) {
                arrfilepaths.get(position).setIsDefaultImage("True");
                arrfilepaths.get(position).setImageId("" + arrfilepaths.size());
            }
            // The default row's checkbox is ticked and locked and its delete icon hidden, so the
            // default photo cannot be removed from the strip.
            if (arrfilepaths.get(position).getIsDefaultImage().equalsIgnoreCase("True")) {
                System.out.println("check box clickble false");
                holder.chkBox_SetDefaultImg.setChecked(true);
                holder.chkBox_SetDefaultImg.setClickable(false);
                holder.iv_delete.setVisibility(View.GONE);
            }
            // The handler uses the position captured when the row was built; a redraw after each
            // change keeps it matched to the list.
            holder.iv_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // Local entries are removed at once, and the strip hides when the list becomes
                    // empty.
                    if (arrfilepaths.get(position).getisLocal()) {
                        arrfilepaths.remove(position);
                        if (arrfilepaths.size() == 0) {
                            listView.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    } else {
                        System.out.println("delete business image call");
                        if (network.isConnectedToInternet()) {
                            // Server entries are deleted on the server; on success the list is
                            // cleared and fetched again.
                            new DeleteBusinessImage(arrfilepaths.get(position).getBusinessId(), arrfilepaths.get(position).getImageId(), position).execute();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // Local files are decoded on the main thread as small sampled bitmaps; server images
            // are loaded by URL through the image loader.
            if (arrfilepaths.get(position).getisLocal()) {
                String imagePath = arrfilepaths.get(position).getPath();
                System.out.println("imagePath = " + imagePath);
                setBitmapToImageView(imagePath, holder.uploadedimage);
            } else {
                // The shared loader is set up with default settings, and its memory and disk
                // caches are cleared before each server image is shown, so no cached copy is
                // reused.
                ImageLoader imageLoader1 = ImageLoader.getInstance();
                imageLoader1.clearMemoryCache();
                imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader1.getDiscCache().clear();
                imageLoader1.getMemoryCache().clear();
                imageLoader1.displayImage(arrfilepaths.get(position).getPath(), holder.uploadedimage);
            }

            // Ticking a row makes it the default: local rows change in the list, server rows go
            // through the server.
            holder.chkBox_SetDefaultImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // The picked local photo gets id position + 1. Then the loop keeps as default
                    // only the local, default entry with that id, setting isLocalDefaultSet, and
                    // marks every other entry False. Example: picking the second of three local
                    // photos gives it id "2" and turns the other two False.
                    if (arrfilepaths.get(position).getisLocal()) {
                        arrfilepaths.get(position).setIsDefaultImage("True");
                        String imageId = "" + (position + 1);
                        arrfilepaths.get(position).setImageId(imageId);
                        for (int i = 0; i < arrfilepaths.size(); i++) {
                            if (arrfilepaths.get(i).getisLocal() && arrfilepaths.get(i).getIsDefaultImage().equalsIgnoreCase("True") && arrfilepaths.get(i).getImageId().equals(imageId))
                            {
                                isLocalDefaultSet = true;
                            } else {
                                System.out.println("for loop set default image false for another image");
                                arrfilepaths.get(i).setIsDefaultImage("False");
                            }
                        }
                        notifyDataSetChanged();
                        System.out.println("notifyDataSetChanged() called");
                    } else {
                        // Server photos are made default on the server; on success the strip is
                        // cleared and reloaded.
                        if (network.isConnectedToInternet()) {
                            new SetDefaultBusinessImage(arrfilepaths.get(position).getBusinessId(), arrfilepaths.get(position).getImageId()).execute();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            // The inflated row is returned every time, since nothing is reused.
            return convertView;
        }

        public void setBitmapToImageView(String imagePath, ImageView imageView) {
            Bitmap mBitmap = ImageNIcer.decodeSampledBitmapFromFile(imagePath, 100, 100);
            imageView.setImageBitmap(mBitmap);
        }


        class Holder {
            ImageView uploadedimage, iv_delete;
            CheckBox chkBox_SetDefaultImg;
            TextView txtView_SetDefaultImg;
            LinearLayout ll_SetDefault;
        }

        public ArrayList<BusinessImages> getArrListfilepaths() {
            return arrfilepaths;
        }


        /**
         * Asks the server to make imageID the default for businessID. On success it clears the
         * strip's list and reloads everything through GETBusinessDetails.
         */
        public class SetDefaultBusinessImage extends AsyncTask<Void, Void, Void>
        {
            String getStatus = "", businessID, imageID;
            JSONArray jsonArray, jsonArrayImagePaths;
            JSONObject jsonObject, data = null;

            public SetDefaultBusinessImage(String businessID, String imageID) {
                this.businessID = businessID;
                this.imageID = imageID;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String url = Constant.BASE_URL;
                // Sends business and image ids as form text; the same body rules as the activity's
                // tasks apply.
                String urlParameters = "Action=setdefaultbusinessimage" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + businessID + "&ImageId=" + imageID;
                System.out.println("Action=setdefaultbusinessimage urlParameters = " + urlParameters);
                try {
                    URL obj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                    // For any response other than 200, getStatus stays "" and onPostExecute
                    // closes the dialog and shows the error toast.
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        String res = response.toString();
                        System.out.println("Action=setdefaultbusinessimage Response ==" + res);
                        jsonObject = new JSONObject(res);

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
                // The reload happens only while the dialog is still showing, so a dialog already
                // closed skips it.
                if (getStatus() != null) {
                    if (getStatus.equals("true")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // The shared list is cleared before the reload because
                            // GETBusinessDetails appends to it; local photos not yet uploaded are
                            // cleared along with the server ones.
                            arrfilepaths.clear();
                            if (network.isConnectedToInternet()) {
                                new GETBusinessDetails().execute();
                            } else {
                                Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                            }
                        }

                    } else if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        Toast.makeText(context, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
                    }
                }
            }
        }


        /**
         * Asks the server to delete one image. On success it clears and reloads like
         * SetDefaultBusinessImage; on failure it shows the submit-first alert when a local default
         * is pending, or a generic error otherwise.
         */
        public class DeleteBusinessImage extends AsyncTask<Void, Void, Void>
        {
            String getStatus = "", businessID, imageID;
            /**
             * The row position is stored but the reload rebuilds the whole list, so it is not used
             * to remove the entry.
             */
            int position;
            JSONArray jsonArray, jsonArrayImagePaths;
            JSONObject jsonObject, data = null;

            public DeleteBusinessImage(String businessID, String imageID, int position) {
                this.businessID = businessID;
                this.imageID = imageID;
                this.position = position;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String url = Constant.BASE_URL;
                String urlParameters = "Action=deletebusinessimage" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + businessID + "&ImageId=" + imageID;
                System.out.println("Action=deletebusinessimage urlParameters = " + urlParameters);
                try {
                    URL obj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                    conn.setRequestMethod("POST");

                    conn.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {

                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        String res = response.toString();
                        System.out.println("Action=deletebusinessimage Response ==" + res);
                        jsonObject = new JSONObject(res);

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
                // Unlike the other tasks, this one tests the string directly; any status other
                // than "true", including an empty one after a network error, takes the failure
                // branch.
                if (getStatus.equals("true")) {
                    if (getStatus.equals("true")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // Cleared for the same reason as in SetDefaultBusinessImage: the
                            // reload appends server images.
                            arrfilepaths.clear();
                            if (network.isConnectedToInternet()) {
                                new GETBusinessDetails().execute();
                            } else {
                                Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // isLocalDefaultSet is true once a local photo has been made default; that
                        // photo has to be uploaded before the server image can go.
                        if (isLocalDefaultSet) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            alertDialog.setTitle(labelText.getLabel("#Alert#"));
                            alertDialog.setMessage(labelText.getLabel("#FirstSubmitNewDefaultImageThenYouCanDeleteThisImage#"));
                            alertDialog.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.create().show();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Fetches the saved business for receivedBusinessId and fills tags and photos. The reply adds
     * each tag and redraws the chips, then adds one server BusinessImages entry per image, with a
     * URL under Constant.ProfileImage, and rebuilds the strip adapter.
     */
    public class GETBusinessDetails extends AsyncTask<Void, Void, Void>
    {
        String getStatus = "";
        JSONArray jsonArray, jsonArrayImagePaths;
        JSONObject jsonObject, data = null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Clearing tags here means reloads triggered from the photo adapter replace the chips
            // rather than adding to them.
            arrayListTagName.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            // Sends receivedBusinessId, which must be set, so this task runs only in edit mode or
            // after a photo change in edit mode.
            String urlParameters = "Action=getbusinessdetails" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + receivedBusinessId;
            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            try {
                URL obj = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");

                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line = null;

                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    String res = response.toString();
                    System.out.println("Action=getbusinessdetails Response ==" + res);
                    jsonObject = new JSONObject(res);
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
            try {
                if (getStatus() != null && getStatus.equals("true")) {
                    if (getStatus.equals("true")) {
                        // Reply shape: a data object holding dtTags and dtImages arrays.
                        data = jsonObject.getJSONObject("data");
                        jsonArray = data.getJSONArray("dtTags");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObjectRepeats = new JSONObject(jsonArray.get(i).toString());
                                String tagId = jsonObjectRepeats.getString("TagId");
                                String tagName = jsonObjectRepeats.getString("TagName");
                                System.out.println("tagname!!!=" + tagName);
                                // Tags are trimmed before they are stored, matching the trimmed
                                // names the category dialog compares against.
                                arrayListTagName.add(tagName.trim());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Chips are redrawn once, after all tags are added.
                        ActivityRegisterBusiness.addTagsLayout(ActivityRegisterBusiness.this, predicateLayout, arrayListTagName);
                        // Images are parsed after tags; a missing dtImages array throws and skips
                        // the strip update.
                        jsonArrayImagePaths = data.getJSONArray("dtImages");
                        for (int i = 0; i < jsonArrayImagePaths.length(); i++) {
                            try {
                                JSONObject jsonObjectImages = new JSONObject(jsonArrayImagePaths.get(i).toString());
                                String businessID = jsonObjectImages.getString("BusinessId");
                                String imageID = jsonObjectImages.getString("ImageId");
                                String imageFolderName = jsonObjectImages.getString("ImageFolderName");
                                String thumbImageName = jsonObjectImages.getString("ThumbImageName");
                                String originalImageName = jsonObjectImages.getString("OriginalImageName");
                                String mobileMidImageName = jsonObjectImages.getString("MobileMidImageName");
                                String webMidImageName = jsonObjectImages.getString("WebMidImageName");
                                String isDefaultImage = jsonObjectImages.getString("isDefaultImage");
                                String completeImagePath = "";
                                // Example: business 42 with original image x.jpg gives
                                // ProfileImage + "Business_Images/42/x.jpg".
                                completeImagePath = Constant.ProfileImage + "Business_Images/" + receivedBusinessId + "/" + originalImageName;
                                businessImages = new BusinessImages(businessID, imageID, imageFolderName, thumbImageName, originalImageName, mobileMidImageName, webMidImageName, isDefaultImage, false, completeImagePath);

                                // Added to the shared list; the reloads from the photo adapter
                                // clear it first so server images are not doubled.
                                arr_Businessimagepaths.add(businessImages);
                                arr_imagepaths.add(completeImagePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // An empty image list hides the strip instead of showing an empty adapter.
                        if (arr_Businessimagepaths.size() > 0) {
                            uploadimageadapter = new UploadImageAdapter(arr_Businessimagepaths, ActivityRegisterBusiness.this, listviewimages);
                            listviewimages.setVisibility(View.VISIBLE);
                            listviewimages.setAdapter(uploadimageadapter);
                            uploadimageadapter.notifyDataSetChanged();
                        } else {
                            listviewimages.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Cancelled in every case, so the dialog never stays up.
            progressDialog.cancel();
        }
    }

    /**
     * Asks the server to delete the business logo. On "true" it clears logopath, hides the logo
     * row and shows a toast.
     */
    public class DeleteBusinessLogo extends AsyncTask<Void,Void,Void>
    {
        String getStatus="";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            // Shown only if not already up, so it can follow another task without stacking.
            if(!progressDialog.isShowing())
            {
                progressDialog.show();

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL= Constant.BASE_URL;

            String urlParameters= "Action=deletebusisnesslogo" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+ Constant.device_id +
                    "&BusinessId="+receivedBusinessId;

            System.out.println("Action=deletebusisnesslogo urlParameters ==> "+urlParameters);
            try {
                URL obj;
                obj = new URL(baseURL);
                HttpURLConnection con= (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr=new DataOutputStream(con.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int resposnsecode=con.getResponseCode();

                if (resposnsecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream input=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(input));

                    StringBuilder response=new StringBuilder();

                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getResposne=response.toString();
                    System.out.println("delete business logo resposnse =="+getResposne);

                    jsonObject=new JSONObject(getResposne);
                    getStatus=jsonObject.getString("status");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {

                        if (getStatus.equals("true"))
                        {
                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            // The local logo state is cleared only after the server confirms.
                            logopath="";
                            ll_logo.setVisibility(View.GONE);

                            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#BusinessLogoDeletedSuccessfully#"), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {

                            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
                else
                {
                    progressDialog.cancel();
                }
            }
            // Cancelled in every case, so the dialog always closes.
            progressDialog.cancel();

        }
    }

    /**
     * Fetches tag suggestions for the typed text and replaces the tag box's adapter with them.
     */
    public class GETBusinessTagsAutoComplete extends AsyncTask<Void,Void,Void>
    {
        JSONObject jsonObject;
        String getStatus = "";
        JSONArray jsonArray;
        JSONObject dataJsonObj = null;

        String SearchText="";

        /**
         * Each instance carries the text as it was when the change fired.
         */
        public GETBusinessTagsAutoComplete(String searchText)
        {
            this.SearchText = searchText;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL=Constant.BASE_URL;

            // SearchText is percent-encoded as UTF-8, so spaces, '&' and non-ASCII letters reach
            // the server as typed.
            String urlParameters="Action=getbusinessandproducttagautocomplete" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+Constant.device_id+
                    "&SearchText="+Uri.encode(this.SearchText);

            System.out.println("Action=getbusinesstagautocomplete urlParameters -->"+urlParameters);

            HttpURLConnection con = null;
            try {
                URL obj=new URL(baseURL);
                con= (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr=new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int connetionresposne=con.getResponseCode();

                if (connetionresposne == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response = new StringBuilder();

                    String line="";
                    while ( (line = br.readLine()) != null)
                    {
                        response.append(line);
                    }
                    br.close();

                    String getRespone = response.toString();
                    System.out.println("Action=getbusinesstagautocomplete Response ==>"+getRespone);

                    jsonObject = new JSONObject(getRespone);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The suggestion list is replaced only on a "true" status; otherwise the previous
            // suggestions stay.
            if (getStatus() != null) {
                if (getStatus.equals("true"))
                {
                    try
                    {
                        if (getStatus.equals("true"))
                        {
                            // Cleared before refilling, so the box never shows suggestions for
                            // older text.
                            arrayListTagNameAutoComplete.clear();
                            dataJsonObj = jsonObject.getJSONObject("data");
                            jsonArray = dataJsonObj.getJSONArray("dtData");

                            for (int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    String TagName = jsonObject1.getString("TagName");
                                    arrayListTagNameAutoComplete.add(TagName);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // A fresh adapter for each reply; the autocomplete view filters it
                            // against the current text.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, android.R.layout.simple_spinner_dropdown_item, arrayListTagNameAutoComplete);
                            edtTxt_Tags.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Loads the areas for SelectedCitysId. The reply adds areas after Select and Not-available,
     * sets the adapter, picks a saved area id when there is one, and opens the dropdown.
     */
    public class GETAreaList extends AsyncTask<Void,Void,Void>
    {
        JSONArray jsonArray;
        JSONObject jsonObject;
        String getStatus="";
        JSONObject data=null;

        @Override
        protected void onPreExecute() {

            // Shown before the lists are reset, so the user cannot open the area spinner while it
            // is being rebuilt.
            progressDialog.show();

            if(AreaIds!=null)
            {
                AreaIds.clear();
            }

            if(AreaNames!=null)
            {
                AreaNames.clear();
            }

            // The placeholders go in before the fetch, so even a failed reply leaves Select and
            // Not-available at positions 0 and 1.
            String areaid="#Select#";
            String areanname="#Select#";

            AreaNames.add(labelText.getLabel(areanname));
            AreaIds.add(labelText.getLabel(areaid));

            AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
            AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseurl= Constant.BASE_URL;

            // Sends the country and city ids; the city id must be a real id, which the tap handler
            // checks before starting this task.
            String urlParameters="Action=fillareas" +
                    "&WSParam="+Constant.WsParam+
                    "&CountryId="+SelectedCountryId +
                    "&CityId="+SelectedCitysId;

            System.out.println("Action=fillAreas urlParameters== "+urlParameters);
            try {
                URL url= new URL(baseurl);
                HttpURLConnection con= (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write=new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();
                int resposnecode=con.getResponseCode();

                if (resposnecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream is=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response=new StringBuilder();
                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getresponse=response.toString();
                    System.out.println("Action=fillAreas Response== "+getresponse);

                    jsonObject=new JSONObject(getresponse);
                    getStatus=jsonObject.getString("status");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The dialog is closed before parsing, and only while the activity is not finishing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {
                        if (getStatus.equals("true"))
                        {
                            data=jsonObject.getJSONObject("data");
                            jsonArray=data.getJSONArray("dtData");
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    JSONObject jsonObject1=new JSONObject(jsonArray.get(i).toString());
                                    String AreaId=jsonObject1.getString("AreaId");
                                    String AreaName=jsonObject1.getString("AreaName");

                                    AreaNames.add(AreaName);
                                    AreaIds.add(AreaId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Uses the invisible_textview layout for the closed spinner, so the
                            // text view in front shows the choice.
                            ArrayAdapter<String> areaadapter=new ArrayAdapter<String>(ActivityRegisterBusiness.this,R.layout.invisible_textview,AreaNames);
                            areaadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(areaadapter);

                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));

                            // The saved area is looked up only while the spinner is visible.
                            if (spinner_SelectArea.getVisibility()== View.VISIBLE)
                            {
                                // Ids "" and "0" mean no saved area. indexOf returns -1 when the
                                // saved id is not in the list, and the text view then stays at
                                // Select.
                                if (!SelectedAreaId.equals("") && !SelectedAreaId.equals("0"))
                                {
                                    int iareid=AreaIds.indexOf(SelectedAreaId);
                                    spinner_SelectArea.setSelection(iareid);

                                    if(iareid!=-1)
                                    {
                                        // The shown text is the picked name passed through
                                        // labelText.
                                        tv_spinner_SelectArea.setText(labelText.getLabel(spinner_SelectArea.getSelectedItem().toString()));
                                    }
                                }
                            }
                            // Opens the dropdown so one tap on the text view both loads and shows
                            // the list.
                            spinner_SelectArea.performClick();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * Loads the cities for SelectedTalukaId and works like GETAreaList: placeholders first, then
     * the reply's rows, reselection of a saved city id, and an opened dropdown.
     */
    public class GETCitysList extends AsyncTask<Void,Void,Void>
    {
        JSONArray jsonArray;
        JSONObject jsonObject;
        String getStatus="";
        JSONObject data=null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();

            if(CitysIds!=null)
            {
                CitysIds.clear();
            }

            if(CitysNames!=null)
            {
                CitysNames.clear();
            }

            // Placeholders first, so Select stays at index 0 and Not-available at index 1.
            String Cityid="#Select#";
            String Citynname="#Select#";
            CitysNames.add(labelText.getLabel(Citynname));
            CitysIds.add(labelText.getLabel(Cityid));

            CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
            CitysIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseurl=Constant.BASE_URL;

            // Sends the country and taluka ids.
            String urlParameters="Action=fillcities" +
                    "&WSParam="+Constant.WsParam+
                    "&CountryId="+ SelectedCountryId +
                    "&TalukaId="+SelectedTalukaId;

            System.out.println("Action=fillCityss urlParameters== "+urlParameters);

            try {
                URL url= new URL(baseurl);
                HttpURLConnection con= (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write=new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();
                int resposnecode=con.getResponseCode();

                if (resposnecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream is=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response=new StringBuilder();
                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getresponse=response.toString();
                    System.out.println("Action=fillCityss Response== "+getresponse);

                    jsonObject=new JSONObject(getresponse);
                    getStatus=jsonObject.getString("status");

                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {
                        if (getStatus.equals("true"))
                        {
                            data=jsonObject.getJSONObject("data");
                            jsonArray=data.getJSONArray("dtData");
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    JSONObject jsonObject1=new JSONObject(jsonArray.get(i).toString());
                                    String CitysId=jsonObject1.getString("CityId");
                                    String CitysName=jsonObject1.getString("CityName");
                                    CitysNames.add(CitysName);
                                    CitysIds.add(CitysId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> CitysAdapter=new ArrayAdapter<String>(ActivityRegisterBusiness.this,R.layout.invisible_textview,CitysNames);
                            CitysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectCity.setAdapter(CitysAdapter);

                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                            if (spinner_SelectCity.getVisibility() == View.VISIBLE)
                            {
                                // Ids "" and "0" mean no saved city; a saved id not in the list
                                // gives -1 and leaves the text at Select.
                                if (!SelectedCitysId.equals("") && !SelectedCitysId.equals("0"))
                                {
                                    int icitid=CitysIds.indexOf(SelectedCitysId);
                                    spinner_SelectCity.setSelection(icitid);

                                    if(icitid!=-1)
                                    {
                                        tv_spinner_SelectCity.setText(labelText.getLabel(spinner_SelectCity.getSelectedItem().toString()));
                                    }
                                }
                            }
                            // Opens the dropdown right after loading.
                            spinner_SelectCity.performClick();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends the new code for receivedBusinessId. Success hides the code section with a toast, and
     * failure shows an error toast; the dialog is cancelled in every case.
     */
    public class UpdateBusinessCode extends AsyncTask<Void,Void,Void>
    {
        String getStatus = "";
        JSONObject jsonObject;
        String businesscode = "";

        public UpdateBusinessCode(String businesscode)
        {
            this.businesscode = businesscode;
        }

        @Override
        protected void onPreExecute() {

            // Shown only if not already up.
            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL = Constant.BASE_URL;

            // The code is sent as the upper-cased seven letters the change handler checked.
            String urlParameters = "Action=updatebusinesscode" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+Constant.device_id+
                    "&BusinessId="+receivedBusinessId +
                    "&BusinessCode="+businesscode;

            System.out.println("Action= getbusinesscodechangeallowcount urlParameters ==> "+urlParameters);
            try {
                URL url= new URL(baseURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write = new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();

                int responsecode = con.getResponseCode();

                if (responsecode == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = con.getInputStream();
                    BufferedReader buffreader = new BufferedReader(new InputStreamReader(is));

                    StringBuilder response = new StringBuilder();
                    String line = "";
                    while ((line = buffreader.readLine()) != null)
                    {
                        response.append(line);
                    }

                    String getResponse = response.toString();
                    System.out.println("updatebusinesscode =="+getResponse);

                    jsonObject=new JSONObject(getResponse);
                    getStatus=jsonObject.getString("status");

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

            // getStatus() here is the task's state, as in the other tasks; the outcome comes from
            // comparing the string with "true".
            if (getStatus() != null)
            {
                if (getStatus.equals("true"))
                {
                    try {

                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(ActivityRegisterBusiness.this, "Business code updated successfully", Toast.LENGTH_SHORT).show();

                        // The code section is hidden after a successful change.
                        ll_businesscode.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
                else
                {
                    progressDialog.cancel();
                    Toast.makeText(ActivityRegisterBusiness.this, "Error updating Business code", Toast.LENGTH_SHORT).show();
                }
            }

            // Cancelled in every case, closing the dialog.
            progressDialog.cancel();

        }
    }

    /**
     * Loads the talukas for SelectedDistrictId and works like GETAreaList: placeholders first,
     * then the reply's rows, an attempt to reselect a saved taluka id, and an opened dropdown.
     */
    public class GETTalukaList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            if (TalukaIds != null) {
                TalukaIds.clear();
            }
            if (TalukaNames != null) {
                TalukaNames.clear();
            }
            // The Select text is used as both name and id of the first row, so a Select pick
            // stores that text as the id.
            String SelectString = labelText.getLabel("#Select#");
            String Select = labelText.getLabel("#Select#");
            TalukaNames.add(Select);
            TalukaIds.add(SelectString);

            TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
            TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // Sends the country and district ids.
            String postdata = "Action=filltalukas&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&DistrictId=" + SelectedDistrictId;

            System.out.println("Action=fillTalukas urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=fillTalukas Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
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
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            if (getStatus() != null) {
                if (getStatus.equals("true")) {


                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String TalukaId = jsonobjects.getString("TalukaId");
                                    String TalukaName = jsonobjects.getString("TalukaName");
                                    TalukaNames.add(TalukaName);
                                    TalukaIds.add(TalukaId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // A new adapter over the refilled list, with the text view reset to
                            // Select until a saved id is found.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectTaluka.setAdapter(adapter);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));

                            if (spinner_SelectTaluka.getVisibility() == View.VISIBLE) {
                                if (!SelectedTalukaId.equals("") || !SelectedTalukaId.equals("0")) {
                                    // The saved taluka id is looked up in TalukaIds; -1 means not
                                    // found, and the text stays at Select.
                                    int position = TalukaIds.indexOf(SelectedTalukaId);
                                    spinner_SelectTaluka.setSelection(position);
                                    if (position != -1) {
                                        String selecteditem = spinner_SelectTaluka.getSelectedItem().toString();
                                        tv_spinner_SelectTaluka.setText(selecteditem);
                                    }
                                }
                            }
                            // Opens the dropdown right after loading.
                            spinner_SelectTaluka.performClick();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Loads the districts for SelectedStateId: placeholders first, then the reply's rows, then
     * reselection of a saved district id and an opened dropdown.
     */
    public class GETDistrictList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            if (DistrictIds != null) {
                DistrictIds.clear();
            }
            if (DistrictNames != null) {
                DistrictNames.clear();
            }
            String SelectString = labelText.getLabel("#Select#");
            String Select = labelText.getLabel("#Select#");
            DistrictNames.add(Select);
            DistrictIds.add(SelectString);

            DistrictNames.add(labelText.getLabel("#NotAvailableInList#"));
            DistrictIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // Sends the country and state ids.
            String postdata = "Action=filldistricts&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&StateId=" + SelectedStateId;

            System.out.println("Action=filldistricts urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=filldistricts Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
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
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            if (getStatus() != null) {
                if (getStatus.equals("true")) {

                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String DistrictId = jsonobjects.getString("DistrictId");
                                    String DistrictName = jsonobjects.getString("DistrictName");
                                    DistrictNames.add(DistrictName);
                                    DistrictIds.add(DistrictId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.invisible_textview, DistrictNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectDistrict.setAdapter(adapter);
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));


                            System.out.println("SelectedDistrictId 1 = " + SelectedDistrictId);

                            // Unlike the other levels, the saved district is reselected whether or
                            // not the spinner is visible.
                            if (!SelectedDistrictId.equals("") && !SelectedDistrictId.equals("0")) {

                                System.out.println("SelectedDistrictId 2 = " + SelectedDistrictId);
                                // indexOf returns -1 when the saved id is not in the list, and the
                                // text then stays at Select.
                                int position = DistrictIds.indexOf(SelectedDistrictId);
                                System.out.println("SelectedDistrictId 3 position = " + position);
                                spinner_SelectDistrict.setSelection(position);
                                if (position != -1) {
                                    String selecteditem = spinner_SelectDistrict.getSelectedItem().toString();
                                    tv_spinner_SelectDistrict.setText(selecteditem);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The dropdown opens after any reply, even a failed one, showing at least Select
                // and Not-available.
                spinner_SelectDistrict.performClick();
            }
        }

    }

    //for state
    public class GETStateList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {
            // Only cleared here; the Select row is added in onPostExecute, so the lists stay empty
            // until the reply arrives.
            if (StateIds != null) {
                StateIds.clear();
            }
            if (StateNames != null) {
                StateNames.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // Sends only the country id.
            String postdata = "Action=getstatelist&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId;

            System.out.println("Action=getstatelist urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=getstatelist Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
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
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            // An empty reply still produces one Select row, so the spinner is
                            // never empty after a successful reply.
                            if (jsonArray.length() == 0) {
                                String SelectString = labelText.getLabel("#Select#");
                                String Select = labelText.getLabel("#Select#");
                                StateNames.add(Select);
                                StateIds.add(SelectString);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    try {
                                        JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());

                                        // Select is added inside the loop at i = 0, so it comes
                                        // before the first state.
                                        if (i == 0) {
                                            String SelectString = labelText.getLabel("#Select#");
                                            String Select = labelText.getLabel("#Select#");
                                            StateNames.add(Select);
                                            StateIds.add(SelectString);
                                        }
                                        String StateId = jsonobjects.getString("StateId");
                                        String StateName = jsonobjects.getString("StateName");

                                        StateNames.add(StateName);
                                        StateIds.add(StateId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            // The state spinner uses spinner_item, unlike the invisible layout of
                            // the lower levels, so it shows its own choice.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, StateNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectState.setAdapter(adapter);

                            // The saved state is matched by name; a name missing from the list
                            // gives -1.
                            if (!SelectedStateName.equals("")) {
                                int position = StateNames.indexOf(SelectedStateName);
                                spinner_SelectState.setSelection(position);

                            } else {
                                // Without a saved name the id becomes "0". The selection the
                                // spinner reports for the new adapter then replaces it with the id
                                // at the selected row, the Select text for position 0.
                                SelectedStateId = "0";
                            }


                            // Empty saved names set ids to "0" and show Select. Saved names are
                            // shown as they are, without fetching the lower lists.
                            if (SelectedDistrictName.equalsIgnoreCase("")) {
                                SelectedDistrictId = "0";
                                tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));
                            } else {

                                System.out.println("!!SelectedDistrictName=" + SelectedDistrictName);
                                tv_spinner_SelectDistrict.setText(SelectedDistrictName);
                            }

                            if (SelectedTalukaName.equalsIgnoreCase("")) {
                                SelectedTalukaId = "0";
                                tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectTaluka.setText(SelectedTalukaName);
                            }

                            if (SelectedCitysName.equalsIgnoreCase("")) {
                                SelectedCitysId = "0";
                                tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectCity.setText(SelectedCitysName);
                            }
                            // The area follows the same rule: a saved name is shown, otherwise
                            // Select with id "0".
                            if (SelectedAreaName.equalsIgnoreCase("")) {
                                SelectedAreaId = "0";
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectArea.setText(SelectedAreaName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // load sample businesses and nature of business
            if (network.isConnectedToInternet()) {
                // Both tasks queue behind any AsyncTask still running, because execute runs tasks
                // one at a time in order.
                new GetBusinessexample().execute();
                new GETBusinessNature().execute();
            }


        }

    }

    /**
     * Loads sample business names for the chosen nature of business into arrayListexample. The
     * list is refilled on each successful reply, so running it again adds no duplicates.
     */
    public class GetBusinessexample extends AsyncTask<Void, Void, Void> {
        /**
         * The reply fills the activity's arrayListexample, which the tags info icon shows.
         */
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";
        String cat = "";

        @Override
        protected void onPreExecute() {

            // With no nature chosen (empty or "0"), the request uses category id "99".
            cat = SelectedNatureOfBusiness_id;
            if (cat.equalsIgnoreCase("") || cat.equalsIgnoreCase("0")) {
                cat = "99";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // Sends the category and language ids; the same form-body rules as the other tasks
            // apply.
            String postdata = "Action=getsamplebusinesslist&WSParam=" + Constant.WsParam + "&CategoryId=" + cat+ "&LanguageId="+Constant.LangaugeId;

            System.out.println("getsamplebusinesslists== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=getstatelist Response== " + FinalResponse);

                    jsonObject = new JSONObject(FinalResponse);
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
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtBusinessList");
                            // Cleared only once a valid data array is in hand, so a failed reply
                            // keeps the old examples.
                            arrayListexample.clear();
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String SampleProductName = jsonobjects.getString("SampleProductName");

                                    arrayListexample.add(SampleProductName);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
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
     * Uploads a business logo for BusinessId. The constructor keeps the caller's list reference
     * and reads its size at once, so a null list throws here.
     *
     * Background task that builds one multipart POST to Constant.BASE_URL carrying every business
     * field plus the images, then reads the "status" field of the JSON reply into getStatus.
     * arrayImagePathList must be set before execute, or the size check below throws.
     *
     * Reports the outcome of a business logo upload. Only a status of exactly "true" closes the
     * activity; any other value keeps the screen open and shows the generic error label.
     */
    public class Upload_business_logobase64 extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        /**
         * The two byte-array fields and FileName are filled only by the constructor's arguments.
         */
        byte[] ImageData = null;
        byte[] ImageData1 = null;
        String FileName = "";

        String BusinessId = "";
        /**
         * The constructor stores the list itself, so photos added after it runs are still in the
         * loop below.
         */
        ArrayList<BusinessImages> arrayImagePathList;

        public Upload_business_logobase64(String BId, String filename, ArrayList<BusinessImages> imagefolderList) {
            this.BusinessId = BId;
            this.FileName = filename;
            arrayImagePathList = imagefolderList;

            System.out.println("constructor arrayImagePathList.size() = " + arrayImagePathList.size());
        }



        @Override
        protected void onPreExecute() {
            System.out.println("Upload_business_logobase64 call");
            // Shown only if not already up.
            if ( !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // Tags is rebuilt from the tag list on every run. Only the first tag goes in without a
            // leading comma. With tags [a, b] the result is "a,b".
            Tags = "";
            int tagsSize = arrayListTagName.size();
            if (tagsSize > 0) {
                for (int h = 0; h < arrayListTagName.size(); h++) {
                    if (h == 0) {
                        Tags = Tags + arrayListTagName.get(h);
                    } else {
                        Tags = Tags + "," + arrayListTagName.get(h);
                    }
                }
            }

            try {
                // Apache HttpClient with a browser-compatible multipart body. Names, addresses,
                // landmark, owner, area and tags are sent as UTF-8; the other text parts use the
                // library's default charset.
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(Constant.BASE_URL);

                // Every field and each image is a separate part of this single body.
                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                // Both branches send the same fields, except BusinessId: uniqueid_BusinessId,
                // which is "0", for a new business, and receivedBusinessId for an edit.
                if (receivedBusinessId.equals("")) {
                    System.out.println("New Business Registeration");

                    entity.addPart("Action", new StringBody("registerbusiness"));
                    entity.addPart("WSParam", new StringBody(Constant.WsParam));
                    entity.addPart("DeviceId", new StringBody(Constant.device_id));
                    entity.addPart("BusinessId", new StringBody(uniqueid_BusinessId));
                    entity.addPart("CountryId", new StringBody(SelectedCountryId));
                    entity.addPart("StateId", new StringBody(SelectedStateId));
                    entity.addPart("StateName", new StringBody(SelectedStateName));
                    entity.addPart("CityId", new StringBody(SelectedCitysId));
                    entity.addPart("CityName", new StringBody(SelectedCitysName));
                    // The area name goes as UTF-8 so non-Latin names arrive intact.
                    entity.addPart("Area", new StringBody(SelectedAreaName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("BusinessTypeId", new StringBody("0"));
                    entity.addPart("NatureOfBusinessId", new StringBody(SelectedNatureOfBusiness_id));
                    // BusinessTypeId and BusinessCategoryId are fixed values; the chosen nature
                    // goes in NatureOfBusinessId.
                    entity.addPart("BusinessCategoryId", new StringBody("2"));
                    entity.addPart("Latitude", new StringBody(Latitude));
                    entity.addPart("Longitude", new StringBody(Longitude));
                    entity.addPart("BusinessStatus", new StringBody(BusinessStatus));
                    entity.addPart("BusinessName", new StringBody(businessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("oldBusinessName", new StringBody(oldBusinessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("ContactNo1", new StringBody(ContactNo1));
                    entity.addPart("ContactNo2", new StringBody(ContactNo2));
                    entity.addPart("Email", new StringBody(emailAddress));
                    entity.addPart("BusinessAddress", new StringBody(BusinessAddress, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Pincode", new StringBody(Pincode));
                    entity.addPart("Landmark", new StringBody(Landmark, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Owner", new StringBody(Owner, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("CountryName", new StringBody(CountryName));
                    entity.addPart("Website", new StringBody(website));
                    entity.addPart("Tags", new StringBody(Tags, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("PhotoCount", new StringBody(PhotoCount));
                    entity.addPart("OtherLink1", new StringBody(link1));
                    entity.addPart("OtherLink2", new StringBody(link2));
                    entity.addPart("GSTNO", new StringBody(GSTNO));
                    // Ticked category ids joined with commas; for example [7, 9] gives "7,9", and
                    // an empty list gives "".
                    entity.addPart("Categories", new StringBody(TextUtils.join(",", selected_MasterCategoryId)));
                    // District and taluka go under the DistrictCounty and SubDistrictCounty field
                    // names, each with an id and a name.
                    entity.addPart("DistrictCountyId", new StringBody(SelectedDistrictId));
                    entity.addPart("SubDistrictCountyId", new StringBody(SelectedTalukaId));
                    entity.addPart("DistrictCountyName", new StringBody(SelectedDistrictName));
                    entity.addPart("SubDistrictCountyName", new StringBody(SelectedTalukaName));
                    entity.addPart("AreaId", new StringBody(SelectedAreaId));

                    System.out.println("Action=" + "registerbusiness");
                    System.out.println("WSParam=" + Constant.WsParam);
                    System.out.println("DeviceId=" + Constant.device_id);
                    System.out.println("BusinessId=" + uniqueid_BusinessId);
                    System.out.println("CountryId=" + SelectedCountryId);
                    System.out.println("StateId=" + SelectedStateId);
                    System.out.println("StateName=" + SelectedStateName);
                    System.out.println("CityId=" + SelectedCitysId);
                    System.out.println("CityName=" + SelectedCitysName);
                    System.out.println("Area=" + SelectedAreaName);
                    System.out.println("AreaId=" + SelectedAreaId);
                    System.out.println("BusinessTypeId=0");
                    System.out.println("Latitude=" + Latitude);
                    System.out.println("Longitude=" + Longitude);
                    System.out.println("BusinessStatus=" + BusinessStatus);
                    System.out.println("BusinessName=" + businessName);
                    System.out.println("oldBusinessName=" + oldBusinessName);
                    System.out.println("ContactNo1=" + ContactNo1);
                    System.out.println("ContactNo2=" + ContactNo2);
                    System.out.println("Email=" + emailAddress);
                    System.out.println("BusinessAddress=" + BusinessAddress);
                    System.out.println("Pincode=" + Pincode);
                    System.out.println("Link1=" + link1);
                    System.out.println("Link2=" + link2);
                    System.out.println("Landmark=" + Landmark);
                    System.out.println("Owner=" + Owner);
                    System.out.println("CountryName=" + CountryName);
                    System.out.println("Website=" + website);
                    System.out.println("Tags=" + Tags);
                    System.out.println("PhotoCount=" + PhotoCount);
                    System.out.println("SelectedDistrictId=" + SelectedDistrictId);
                    System.out.println("SelectedTalukaId=" + SelectedTalukaId);
                    System.out.println("SelectedAreaId=" + SelectedAreaId);
                    System.out.println("SelectedDistrictName=" + SelectedDistrictName);
                    System.out.println("SelectedTAlukaName=" + SelectedTalukaName);
                    System.out.println("NatureOfBusinessId=" + SelectedNatureOfBusiness_id);
                    System.out.println("Categories comma separed=" + TextUtils.join(",", selected_MasterCategoryId));
                } else {
                    // Edit: same parts as a new registration, with the saved business id.
                    System.out.println("Edit business");
                    entity.addPart("Action", new StringBody("registerbusiness"));
                    entity.addPart("WSParam", new StringBody(Constant.WsParam));
                    entity.addPart("DeviceId", new StringBody(Constant.device_id));
                    // The saved id from the extra identifies the business being updated.
                    entity.addPart("BusinessId", new StringBody(receivedBusinessId));
                    entity.addPart("CountryId", new StringBody(SelectedCountryId));
                    entity.addPart("StateId", new StringBody(SelectedStateId));
                    entity.addPart("StateName", new StringBody(SelectedStateName));
                    entity.addPart("CityId", new StringBody(SelectedCitysId));
                    entity.addPart("CityName", new StringBody(SelectedCitysName));
                    entity.addPart("Area", new StringBody(SelectedAreaName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("BusinessTypeId", new StringBody("0"));
                    entity.addPart("NatureOfBusinessId", new StringBody(SelectedNatureOfBusiness_id));
                    entity.addPart("BusinessCategoryId", new StringBody("2"));
                    entity.addPart("Latitude", new StringBody(Latitude));
                    entity.addPart("Longitude", new StringBody(Longitude));
                    entity.addPart("BusinessStatus", new StringBody(BusinessStatus));
                    entity.addPart("BusinessName", new StringBody(businessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("oldBusinessName", new StringBody(oldBusinessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("ContactNo1", new StringBody(ContactNo1));
                    entity.addPart("ContactNo2", new StringBody(ContactNo2));
                    entity.addPart("Email", new StringBody(emailAddress));
                    entity.addPart("BusinessAddress", new StringBody(BusinessAddress, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Pincode", new StringBody(Pincode));
                    entity.addPart("Landmark", new StringBody(Landmark, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Owner", new StringBody(Owner, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("CountryName", new StringBody(CountryName));
                    entity.addPart("Website", new StringBody(website));
                    entity.addPart("Tags", new StringBody(Tags, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("PhotoCount", new StringBody(PhotoCount));
                    entity.addPart("OtherLink1", new StringBody(link1));
                    entity.addPart("OtherLink2", new StringBody(link2));
                    entity.addPart("GSTNO", new StringBody(GSTNO));
                    entity.addPart("Categories", new StringBody(TextUtils.join(",", selected_MasterCategoryId)));
                    entity.addPart("DistrictCountyId", new StringBody(SelectedDistrictId));
                    entity.addPart("SubDistrictCountyId", new StringBody(SelectedTalukaId));
                    entity.addPart("DistrictCountyName", new StringBody(SelectedDistrictName));
                    entity.addPart("SubDistrictCountyName", new StringBody(SelectedTalukaName));
                    entity.addPart("AreaId", new StringBody(SelectedAreaId));


                    System.out.println("Action=" + "registerbusiness");
                    System.out.println("WSParam=" + Constant.WsParam);
                    System.out.println("DeviceId=" + Constant.device_id);
                    System.out.println("BusinessId=" + receivedBusinessId);
                    System.out.println("CountryId=" + SelectedCountryId);
                    System.out.println("StateId=" + SelectedStateId);
                    System.out.println("StateName=" + SelectedStateName);
                    System.out.println("CityId=" + SelectedCitysId);
                    System.out.println("CityName=" + SelectedCitysName);
                    System.out.println("Area=" + SelectedAreaName);
                    System.out.println("AreaId=" + SelectedAreaId);
                    System.out.println("BusinessTypeId=" + SelectedNatureOfBusiness_id);
                    System.out.println("Latitude=" + Latitude);
                    System.out.println("Longitude=" + Longitude);
                    System.out.println("BusinessStatus=" + BusinessStatus);
                    System.out.println("BusinessName=" + businessName);
                    System.out.println("oldBusinessName=" + oldBusinessName);
                    System.out.println("ContactNo1=" + ContactNo1);
                    System.out.println("ContactNo2=" + ContactNo2);
                    System.out.println("Email=" + emailAddress);
                    System.out.println("BusinessAddress=" + BusinessAddress);
                    System.out.println("Pincode=" + Pincode);
                    System.out.println("Landmark=" + Landmark);
                    System.out.println("Owner=" + Owner);
                    System.out.println("CountryName=" + CountryName);
                    System.out.println("Website=" + website);
                    System.out.println("Tags=" + Tags);
                    System.out.println("PhotoCount=" + PhotoCount);
                    System.out.println("SelectedDistrictId=" + SelectedDistrictId);
                    System.out.println("SelectedTalukaId=" + SelectedTalukaId);
                    System.out.println("SelectedAreaId=" + SelectedAreaId);
                    System.out.println("SelectedDistrictName=" + SelectedDistrictName);
                    System.out.println("SelectedTAlukaName=" + SelectedTalukaName);
                    System.out.println("Categories comma separed=" + TextUtils.join(",", selected_MasterCategoryId));

                }

                // The image loop reads the same list the adapter shows.
                System.out.println("arrayImagePathList.size() = " + arrayImagePathList.size());
                // Each photo is handled by its position, and positions 0 to 3 map to slots 1 to 4.
                if (arrayImagePathList.size() > 0) {
                    for (int i = 0; i < arrayImagePathList.size(); i++) {
                        // For a new business, each local photo is encoded as JPEG at quality 100
                        // and added as an ImageData part with a FileName part; server entries add
                        // nothing.
                        if (isNewBusiness) {
                            if (arrayImagePathList.get(i).getisLocal()) {

                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("true")) {
                                    // Example: when the third photo in the list is the default,
                                    // DefaultImageId becomes "3".
                                    DefaultImageId = String.valueOf(i + 1);
                                }
                                String imagePath = arrayImagePathList.get(i).getPath().toString();

                                System.out.println("mFileTemp in For Loop-->" + imagePath);
                                // Each local path must still hold an image that decodes here,
                                // since the bitmap is compressed right away.
                                Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                byte[] data = bos.toByteArray();
                                // Every photo uses the same part names, ImageData and FileName, so
                                // the parts are told apart only by order and file name, test0.jpg
                                // to test3.jpg.
                                entity.addPart("ImageData", new ByteArrayBody(data, "image/jpeg", "test" + i + ".jpg"));
                                entity.addPart("FileName", new StringBody("Businesslogo" + i + ".jpeg"));

                            }
                        } else {
                            // Edit: local photos fill their slot's id and thumb name, which are
                            // empty thumbs for new crops, and are uploaded if the file exists.
                            // Server photos only fill their slot, and a default server photo sends
                            // its own image id as DefaultImageId.
                            System.out.println("Business update--->");
                            if (arrayImagePathList.get(i).getisLocal()) {
                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("true")) {
                                    DefaultImageId = String.valueOf(i + 1);
                                }
                                String imagePath = arrayImagePathList.get(i).getPath().toString();
                                System.out.println("Added By Locally--->");
                                // Only indexes 0 to 3 have slots; the four-photo cap keeps the
                                // list within them.
                                if (i == 0) {
                                    ImgId1 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName1 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 1) {
                                    ImgId2 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName2 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 2) {
                                    ImgId3 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName3 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 3) {
                                    ImgId4 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName4 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                File file = new File(imagePath);
                                // In an edit, a local photo whose file is gone is skipped without
                                // an error.
                                if (file.exists()) {
                                    Bitmap bmp = BitmapFactory.decodeFile(imagePath);
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                                    byte[] data = bos.toByteArray();
                                    entity.addPart("ImageData", new ByteArrayBody(data, "image/jpeg", "test" + i + ".jpg"));
                                    entity.addPart("FileName", new StringBody("Businesslogo" + i + ".jpeg"));
                                }
                            } else {
                                // A server default sends its server image id, unlike a local
                                // default, which sends its position plus one.
                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("True")) {
                                    DefaultImageId = arrayImagePathList.get(i).getImageId();
                                }
                                String imagePath = arrayImagePathList.get(i).getPath().toString();
                                System.out.println("mFileTemp in For Loop-->" + imagePath);
                                System.out.println("Added By Server--->");
                                if (i == 0) {
                                    ImgId1 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName1 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 1) {
                                    ImgId2 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName2 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 2) {
                                    ImgId3 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName3 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 3) {
                                    ImgId4 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName4 = arrayImagePathList.get(i).getThumbImageName();
                                }
                            }

                        }
                    }
                }

                // Slot fields are added after all image parts. Slots not set in this run keep
                // their earlier values, starting at ids 1 to 4 and empty thumb names.
                entity.addPart("DefaultImageId", new StringBody(DefaultImageId));
                entity.addPart("ThumbImageName1", new StringBody(ThumbImageName1));
                entity.addPart("ThumbImageName2", new StringBody(ThumbImageName2));
                entity.addPart("ThumbImageName3", new StringBody(ThumbImageName3));
                entity.addPart("ThumbImageName4", new StringBody(ThumbImageName4));
                entity.addPart("ImgId1", new StringBody(ImgId1));
                entity.addPart("ImgId2", new StringBody(ImgId2));
                entity.addPart("ImgId3", new StringBody(ImgId3));
                entity.addPart("ImgId4", new StringBody(ImgId4));

                System.out.println("DefaultImageId=" + DefaultImageId);
                System.out.println("ThumbImageName1=" + ThumbImageName1);
                System.out.println("ThumbImageName2=" + ThumbImageName2);
                System.out.println("ThumbImageName3=" + ThumbImageName3);
                System.out.println("ThumbImageName4=" + ThumbImageName4);
                System.out.println("ImgId1=" + ImgId1);
                System.out.println("ImgId2=" + ImgId2);
                System.out.println("ImgId3=" + ImgId3);
                System.out.println("ImgId4=" + ImgId4);

                // The finished body is attached only after every part has been added.
                httpPost.setEntity(entity);

                // Runs synchronously on the background thread and returns once the whole reply has
                // arrived.
                HttpResponse response = httpClient.execute(httpPost, httpContext);
                HttpEntity httpEntity = response.getEntity();
                if (response != null) {
                    InputStream in = httpEntity.getContent();
                    BufferedReader re = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    while ((line = re.readLine()) != null) {
                        sb.append(line);
                    }

                    String result = sb.toString();
                    System.out.println("upload_business_logo Response-->" + result);

                    // The reply must be JSON with a status field; anything else throws
                    // JSONException and leaves the status empty.
                    jsonObject = new JSONObject(result);

                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                }
            } catch (ClientProtocolException e) {

                // Any failure leaves getStatus empty, so onPostExecute shows the error toast.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            } catch (IOException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            } catch (JSONException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {

                // Only the exact string "true" counts as success.
                if (getStatus.equals("true")) {

                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // The tag list is emptied only once the upload has succeeded.
                    arrayListTagName.clear();
                    // Success closes the screen and goes back to the previous one.
                    finish();

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }
        }
    }

    /**
     * Bottom dialog for picking tags from the category tree, in three views: main categories,
     * their sub-categories, and one sub-category's tags with checkboxes. Ticking a tag adds the
     * sub-category name and the tag to the host's tag list, records its category id in
     * selected_MasterCategoryId, and redraws the chips; unticking undoes this.
     */
    @SuppressLint("ValidFragment")
    public static class FragmentBusinessTypesTags extends DialogFragment {

        /**
         * context, predicateLayout and arrayListTagName come from the constructor, or from the
         * host activity when the system recreates the dialog.
         */
        Context context;
        String title = "", BusinessId = "", BusinessCatId = "";
        ArrayList<String> arrayListTagName = new ArrayList<>();
        Button bt_save, bt_subcat;
        TextView tv_title, tv_selected_cat, tv_selected_subcat;
        ArrayList<MainCat> arr = new ArrayList<>();
        ListView list, list_tags, list_subcat;
        View view;
        LabelText labelText;
        PredicateLayout predicateLayout;
        NetworkManager networkManager;
        public FragmentBusinessTypesTags() {
        }

        /**
         * The constructor with arguments is used for the first show. The empty one is for
         * recreation, and onCreateView then takes the same references from the host.
         */
        public FragmentBusinessTypesTags(Context context, PredicateLayout predicateLayout, ArrayList<String> arrayListTagName) {
            this.context = context;
            this.predicateLayout = predicateLayout;
            this.arrayListTagName = arrayListTagName;
        }


        LinearLayout ll_tags, ll_subcat;
        ImageView iv_cancel;
        private ArrayList<InfoRowdata> arrAllCat_TagData = new ArrayList<>();

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {


            // The default dialog is used; size and position are set in onStart.
            return super.onCreateDialog(savedInstanceState);
        }

        /**
         * Full width, height fitted to content, transparent background, pinned to the bottom. Back
         * and outside taps do not close it; the cross icon does.
         */
        @Override
        public void onStart() {
            super.onStart();
            Dialog dialog = getDialog();
            if (dialog != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.WRAP_CONTENT;
                dialog.getWindow().setLayout(width, height);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                getDialog().getWindow().setGravity(Gravity.BOTTOM);
                getDialog().setCancelable(false);
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            // Reads the title, ids and category tree from the arguments bundle set by the host.
            super.onCreate(savedInstanceState);

            Bundle mArgs = getArguments();
            if (mArgs != null) {
                title = mArgs.getString("Title");
                BusinessId = mArgs.getString("BusinessId");
                BusinessCatId = mArgs.getString("BusinessCatId");
                // Unchecked cast; the host puts its ArrayList of MainCat under this key.
                arr = (ArrayList<MainCat>) mArgs.getSerializable("Arr_main_cat_api");
            }
        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // A dialog recreated by the system has no constructor values, so they come from the host screen.
            if (context == null) {
                ActivityRegisterBusiness activity = (ActivityRegisterBusiness) getActivity();
                context = activity;
                predicateLayout = activity.predicateLayout;
                arrayListTagName = activity.arrayListTagName;
            }
            view = inflater.inflate(R.layout.fragment_business_types_tags, container, false);
            // The window resizes for the keyboard and starts with the keyboard hidden.
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);


            // Built from the context set above, so it works on first show and after recreation
            // alike.
            networkManager = new NetworkManager(context);
            labelText = new LabelText(context);


            list = (ListView) view.findViewById(R.id.list);
            list_tags = (ListView) view.findViewById(R.id.list_tags);
            list_subcat = (ListView) view.findViewById(R.id.list_subcat);
            bt_save = (Button) view.findViewById(R.id.bt_save);
            bt_subcat = (Button) view.findViewById(R.id.bt_subcat);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            ll_tags = (LinearLayout) view.findViewById(R.id.ll_tags);
            ll_subcat = (LinearLayout) view.findViewById(R.id.ll_subcat);
            tv_selected_cat = (TextView) view.findViewById(R.id.tv_selected_cat);
            tv_selected_subcat = (TextView) view.findViewById(R.id.tv_selected_subcat);
            iv_cancel = (ImageView) view.findViewById(R.id.iv_cancel);

            // The title is the chosen category name or the Select Category text passed by the
            // host.
            tv_title.setText(title);
            bt_save.setText(labelText.getLabel("#Back#"));
            bt_subcat.setText(labelText.getLabel("#Back#"));


            // The cross closes the dialog; tags already ticked stay in the host list.
            iv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getDialog().dismiss();
                }
            });

            // Labelled Back: from the tag list it returns to the sub-category list.
            bt_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list_tags.setVisibility(View.GONE);
                    bt_save.setVisibility(View.GONE);
                    ll_tags.setVisibility(View.GONE);
                    list.setVisibility(View.GONE);


                    ll_subcat.setVisibility(View.VISIBLE);
                    list_subcat.setVisibility(View.VISIBLE);

                }
            });
            // Labelled Back: from the sub-categories it returns to the main list.
            bt_subcat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    ll_subcat.setVisibility(View.GONE);
                    list.setVisibility(View.VISIBLE);

                }
            });

                // The main list is shown first, built from the tree in the arguments.
                Adapter_MainCategories adapter_mainCategories = new Adapter_MainCategories(arr);
                list.setAdapter(adapter_mainCategories);

            return view;
        }


        /**
         * Lists main category names. A tap loads that category's sub-categories into list_subcat
         * and switches the view to them.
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
            public Object getItem(int i) {
                // getItem and getItemId return fixed values; rows are found by position only.
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                // Rows are inflated fresh on every call, with no reuse.
                View view = View.inflate(context, R.layout.item_businesstype, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arr_main_cat.get(position).getMaincat_name());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The sub-category list is the one stored on the MainCat, not a copy.
                        ArrayList<SubCat> arr_subcat = new ArrayList<>();
                        arr_subcat = arr_main_cat.get(position).getArr_all_sub_cat();

                        System.out.println("size== " + arr_subcat.size());
                        Adapter_SubCategories adapter_subCategories = new Adapter_SubCategories(arr_subcat);
                        list_subcat.setAdapter(adapter_subCategories);

                        tv_selected_subcat.setText(arr_main_cat.get(position).getMaincat_name());

                        list.setVisibility(View.GONE);
                        ll_subcat.setVisibility(View.VISIBLE);
                        ll_tags.setVisibility(View.GONE);
                        bt_save.setVisibility(View.GONE);
                        list_subcat.setVisibility(View.VISIBLE);


                    }
                });
                return view;
            }
        }

        /**
         * Lists sub-category names. A tap parses the sub-category's Tags string into rows and
         * switches to the tag list.
         */
        public class Adapter_SubCategories extends BaseAdapter {
            ArrayList<SubCat> arrayList_sub = new ArrayList<>();

            public Adapter_SubCategories(ArrayList<SubCat> arrList) {
                this.arrayList_sub = arrList;
            }

            @Override
            public int getCount() {
                System.out.println("size=== " + arrayList_sub.size());
                return arrayList_sub.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {
                // Rows are inflated fresh on every call, with no reuse.
                View view = View.inflate(context, R.layout.item_businesstype, null);
                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arrayList_sub.get(position).getSubcatname());

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // A new row list on every tap, so all checkboxes start unticked until
                        // matched against the host's tags.
                        final ArrayList<InfoRowdata> arr_new = new ArrayList<>();

                        // Tags format: comma-separated entries written as id:name. Only the part
                        // after the colon is kept, and entries without exactly one colon are
                        // skipped. Example: "3:Tea,4:Coffee" gives rows Tea and Coffee, and "Tea"
                        // alone gives none.
                        if (arrayList_sub.get(position).getTags().contains(",")) {

                            final String[] tagEntries = arrayList_sub.get(position).getTags().toString().split(",");
                            for (int i = 0; i < tagEntries.length; i++) {
                                // Splitting on ":" gives exactly two parts only when the entry has
                                // one colon.
                                String[] entryParts = tagEntries[i].split(":");

                                if (entryParts.length == 2) {

                                    arr_new.add(new InfoRowdata(false, arrayList_sub.get(position).getMaincatname(), arrayList_sub.get(position).getSubcatname(), "", entryParts[1].toString().trim(), arrayList_sub.get(position).getSubcat_masterid()));
                                    System.out.println("arr_new multipleobj= " + entryParts[1].toString());

                                }
                            }
                        } else {

                            // A single entry follows the same id:name rule.
                            final String[] entryParts = arrayList_sub.get(position).getTags().toString().split(":");


                            if (entryParts.length == 2) {

                                arr_new.add(new InfoRowdata(false, arrayList_sub.get(position).getMaincatname(), arrayList_sub.get(position).getSubcatname(), "", entryParts[1].toString().trim(), arrayList_sub.get(position).getSubcat_masterid()));

                                System.out.println("arr_new singleobj= " + entryParts[1].toString());
                            }
                        }

                        // A new adapter per tap, so checked_items starts empty for each
                        // sub-category.
                        Adapter_tags_details adapter_tags_details = new Adapter_tags_details(arr_new);
                        list_tags.setAdapter(adapter_tags_details);

                        tv_selected_cat.setText(arrayList_sub.get(position).getSubcatname());

                        list.setVisibility(View.GONE);
                        ll_subcat.setVisibility(View.GONE);
                        ll_tags.setVisibility(View.VISIBLE);
                        bt_save.setVisibility(View.VISIBLE);
                        list_tags.setVisibility(View.VISIBLE);

                    }
                });
                return view;
            }
        }

        /**
         * Shows one checkbox per tag. checked_items tracks the tags ticked through this adapter;
         * when the last one is unticked, the sub-category name and its category id are removed as
         * well.
         */
        public class Adapter_tags_details extends BaseAdapter {
            ArrayList<InfoRowdata> arr_tgss = new ArrayList<>();
            /**
             * Reset in the constructor and then filled as rows bind or are ticked.
             */
            ArrayList<String> checked_items = new ArrayList<>();

            public Adapter_tags_details(ArrayList<InfoRowdata> tags) {
                this.arr_tgss = tags;
                checked_items = new ArrayList<>();
            }

            @Override
            public int getCount() {
                System.out.println("size=== " + arr_tgss.size());
                return arr_tgss.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int position, View convertView, ViewGroup viewGroup) {


                // Rows are inflated fresh on every call, with no reuse.
                View view = View.inflate(context, R.layout.item_businesstype_tags, null);

                TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
                tvContent.setText(arr_tgss.get(position).getTags());

                final CheckBox chbContent = (CheckBox) view.findViewById(R.id.chbContent);
                chbContent.setText(arr_tgss.get(position).getTags());

                System.out.println("tv!!!==" + arr_tgss.get(position).getTags());

                // A tag already in the host list starts ticked and counts in checked_items, so
                // reopening the dialog shows earlier choices.
                if (arrayListTagName.contains(arr_tgss.get(position).getTags().trim().toString())) {
                    arr_tgss.get(position).setIsclicked(true);
                    chbContent.setChecked(true);
                    if (!checked_items.contains(arr_tgss.get(position).getTags().trim().toString())) {
                        checked_items.add(arr_tgss.get(position).getTags().trim().toString());
                    }
                }


                chbContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unticking removes the tag from checked_items and the host list. When
                        // that leaves none ticked here, the sub-category name and its category id
                        // go too. Example: with Tea and Coffee ticked under Drinks, unticking both
                        // removes Tea, then Coffee, then Drinks and its id.
                        if (arr_tgss.get(position).isclicked) {
                            arr_tgss.get(position).isclicked = false;

                            System.out.println("checked_items size  before = " + checked_items);
                            // contains uses the raw tag while add and remove use the trimmed one;
                            // tags are trimmed when parsed, so both forms are equal.
                            if (checked_items.contains(arr_tgss.get(position).getTags())) {
                                checked_items.remove(arr_tgss.get(position).getTags().trim().toString());
                            } else {
                                System.out.println("checked_items not contains = " + arr_tgss.get(position).getTags().trim().toString());

                            }


                            if (arrayListTagName.contains(arr_tgss.get(position).getTags())) {
                                System.out.println("tgsss 2 == remving");
                                arrayListTagName.remove(arr_tgss.get(position).getTags());
                            } else {
                                System.out.println("tgsss 2 == not remving");
                            }
                            System.out.println("checked_items size  after = " + checked_items);
                            // Only the last untick removes the sub-category name and its id from
                            // the shared lists.
                            if (checked_items.size() == 0) {
                                arrayListTagName.remove(arr_tgss.get(position).getSubcat_name().toString().trim());


                                if (selected_MasterCategoryId.contains(arr_tgss.get(position).getSubcat_masterid())) {
                                    selected_MasterCategoryId.remove(arr_tgss.get(position).getSubcat_masterid());
                                }

                            }
                            // The chips are redrawn from the shared list after each untick.
                            addTagsLayout(context, predicateLayout, arrayListTagName);

                        } else {
                            // Ticking adds the category id, the sub-category name and the tag,
                            // each only if absent, so the host list holds the sub-category name
                            // once however many of its tags are ticked.
                            arr_tgss.get(position).isclicked = true;

                            if (!checked_items.contains(arr_tgss.get(position).getTags())) {
                                checked_items.add(arr_tgss.get(position).getTags().trim().toString());
                            }

                            // selected_MasterCategoryId gets each id once, whatever the number of
                            // ticked tags.
                            if (!selected_MasterCategoryId.contains(arr_tgss.get(position).getSubcat_masterid())) {
                                selected_MasterCategoryId.add(arr_tgss.get(position).getSubcat_masterid());
                            }
                            // The sub-category name goes in before the tag, so the chips show it
                            // ahead of its tags.
                            if (!arrayListTagName.contains(arr_tgss.get(position).getSubcat_name().trim())) {
                                arrayListTagName.add(arr_tgss.get(position).getSubcat_name().toString().trim());
                            }
                            if (!arrayListTagName.contains(arr_tgss.get(position).getTags().toString())) {
                                arrayListTagName.add(arr_tgss.get(position).getTags().toString().trim());
                            }
                            addTagsLayout(context, predicateLayout, arrayListTagName);

                        }

                    }
                });

                // The checkbox state is set last from isclicked, which the pre-tick above may have
                // set.
                if (arr_tgss.get(position).isclicked) {
                    chbContent.setChecked(true);
                } else {
                    chbContent.setChecked(false);
                }
                return view;
            }
        }


        /**
         * Serializable so the tree can travel in the dialog's argument bundle. Holds a main
         * category name and its sub-categories.
         */
        static class MainCat implements Serializable {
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
         * One sub-category: its parent's name, its own name, its raw Tags string and its category
         * id. Serializable because it sits inside MainCat in the bundle.
         */
        static class SubCat implements Serializable {
            String maincatname, subcatname, tags, subcat_masterid;

            /**
             * Argument order is parent name, sub-category name, tags, category id, as
             * GetBusinessExamples passes them.
             */
            public SubCat(String maincatname, String subcatname, String tags, String subcat_masterid) {
                this.maincatname = "";
                this.subcatname = "";
                this.tags = "";
                this.subcat_masterid = "";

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
         * One tag row in the tag list: its ticked state, its sub-category and parent names, the
         * tag text, and the sub-category's id. The adapter always passes an empty
         * BusinessTypeCategoryId.
         */
        public class InfoRowdata {

            /**
             * Public and changed directly by Adapter_tags_details as the row's checkbox is ticked
             * and unticked.
             */
            public boolean isclicked = false;
            public String subcat_name, maincat_name, BusinessTypeCategoryId;
            String Tags, subcat_masterid;

            /**
             * Argument order puts the parent name before the sub-category name, the reverse of the
             * field order below.
             */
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

            public void setTags(String tags) {
                Tags = tags;
            }

            public String getBusinessTypeCategoryId() {
                return BusinessTypeCategoryId;
            }

            public void setBusinessTypeCategoryId(String businessTypeCategoryId) {
                BusinessTypeCategoryId = businessTypeCategoryId;
            }

            public boolean isIsclicked() {
                return isclicked;
            }

            public void setIsclicked(boolean isclicked) {
                this.isclicked = isclicked;
            }

            /**
             * Reads and writes the same field as getSubcat_name and setSubcat_name.
             */
            public String getSubCatName() {
                return subcat_name;
            }

            public void setSubCatName(String subCatName) {
                this.subcat_name = subCatName;
            }
        }
    }

}
