/*
 * Runs a form that collects a classified ad's details, city, tags, date range, language,
 * categories and up to ten photos, then posts them to a web service as JSON through the request
 * queue from VolleySingelton. On start it stores the saved device id, then asks the service for a
 * new classified id and for the language list. Categories are fetched the first time their dialog
 * is needed, and city suggestions are fetched as the user types. Each photo is picked or captured,
 * cropped, scaled, JPEG-compressed and Base64-encoded into an in-memory list. On submit the list
 * is uploaded one image at a time, five seconds apart, and only after the last success is the
 * classified itself sent, carrying the id, the field values and the name and URL from the final
 * image upload.
 */
package com.calrovex.dainikaikya;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.classes.Base64ForCamera;
import com.calrovex.dainikaikya.classes.BeforeImageUpload;
import com.calrovex.dainikaikya.classes.CameraAdapter;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Langauge;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.horizontallistview.HorizontalListView;
import com.calrovex.dainikaikya.pojo.ClassifiedCategories;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import eu.janmuller.android.simplecropimage.CropImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most fields hold state shared between callbacks: view references set in init, values captured on
 * submit, and lists filled by network responses on the main thread.
 */
public class ActivitySubmitClassified extends AppCompatActivity {

    HorizontalListView horizontalListView;
    CustomToast toast;
    CustomProgress progress;
    NetworkManager networkManager;
    /**
     * Form inputs bound in init; the two date fields are filled only by their pickers, and their
     * text is read back on submit.
     */
    EditText ed_ClassifiedDetails, ed_StartDate, ed_EndDate, ed_Tag;
    AutoCompleteTextView ed_CityNameAuto;
    TextView txt_LabelClassifiedDetails, txt_LabelCityVillage, txt_LabelTags, txt_LabelLanguage, txt_LabelSelectDate,
    txt_LabelEndDate, txt_LabelClassifiedFor;

    /**
     * One format serves both pickers. The end dialog's minimum date is moved by the start dialog's
     * callback, so both dialogs must exist before either is shown.
     */
    private SimpleDateFormat dateFormatter;
    private DatePickerDialog fromDatePickerDialog;
    private DatePickerDialog toDatePickerDialog;

    SharedPreferences prefs;

    /**
     * Values sent with the classified. Details, city, dates and tag are read from the fields on
     * submit, strCityID comes from the last picked suggestion, and strTagID and strClassifiedName
     * come from the category dialog. sendClassifiedData turns any that are still null into empty
     * strings.
     */
    String strStartDate, strEndDate, strTag, strDetails, strClassifiedName, strCity, strCityID, strTagID;
    /**
     * UniqueIdNumber is set by the getUniqueIdNumber response and sent as ClassifiedId with every
     * image upload and with the final post. LanguageId follows the spinner selection.
     */
    String UniqueIdNumber, LanguageId;
    Spinner spinnerLanguage;
    TextView tv_ClassifiedTags;
    TextView tv_UploadPhoto;
    Button btn_SelectClassifiedFor, btn_Submit;

    // For Camera
    private File mFileTemp;
    /**
     * Request codes that onActivityResult switches on; each of the three flows returns under its
     * own code.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    /**
     * The same file name is the camera's output target, the copy target for gallery picks and the
     * crop screen's input, so each new photo overwrites the previous temp image.
     */
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    private Base64ForCamera base64;
    /**
     * Encoded images waiting for upload. UploadImage always takes index 0 and removes it on
     * success, so the size is both the pending count and the value checked against the ten-image
     * limit.
     */
    private ArrayList<Base64ForCamera> arrayBase64ForCameras = new ArrayList<Base64ForCamera>();
    private ArrayList<BeforeImageUpload> arrBeforeImageUploads = new ArrayList<>();
    /**
     * Counter appended to each encoded image's file name. It only grows, so names stay distinct
     * after uploaded entries are removed: androidImages0.jpeg, androidImages1.jpeg, and so on.
     */
    public int val = 0;
    /**
     * Overwritten by each successful image upload, so the final post carries only the last
     * uploaded image's name and URL. An empty imageURL leaves the img tag out of the full text.
     */
    private String imageName = "";
    private String imageURL = "";

    Langauge langauge;
    public ArrayAdapter<String> adapterLangauge;
    /**
     * Filled together in getLanuageList: spinner position i shows ArrayLanguageName.get(i) and
     * maps to arrayLangauges.get(i).
     */
    ArrayList<Langauge> arrayLangauges = new ArrayList<>();
    ArrayList<String> ArrayLanguageName = new ArrayList<>();
    CameraAdapter cameraAdapter;

    /**
     * An empty list means categories have not loaded yet, which makes the category button fetch
     * them instead of opening the dialog.
     */
    ArrayList<ClassifiedCategories> classifiedCategoriesArrayList = new ArrayList<>();
    // Lists for the "Classified For" multi-choice dialog
    List<String> selectedCategoryNameList = new ArrayList<>();
    List<String> selectedCategoryIdList = new ArrayList<>();
    /**
     * Category name to id. Two categories with the same name keep the id of the later one.
     */
    HashMap<String, String> classifiedtagMap = new HashMap<>();
    /**
     * Dialog row labels; row z of the dialog is index z here.
     */
    List<String> classifiedNameList = new ArrayList<>();

    /**
     * Parallel suggestion lists: cityNameList feeds the dropdown and cityIDList holds the
     * AddressId at the same index.
     */
    ArrayList<String> cityNameList = new ArrayList<>();
    ArrayList<String> cityIDList = new ArrayList<>();
    ArrayAdapter<String> cityAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "Submit Classified" + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        setContentView(R.layout.activity_submit_classified);

        // Copies the device id saved in the verification preferences into a shared constant before
        // any request is built, because getUniqueIdNumber and sendClassifiedData send
        // Constant.device_id. A missing entry becomes an empty string.
        prefs = getSharedPreferences("verification", MODE_PRIVATE);
        Constant.device_id = prefs.getString("device_id", "");

        // init must run first. It creates networkManager and toast, used just below, and the date
        // dialogs that the field listeners show.
        init();
        // Both startup requests run only with a connection. Without one, neither the classified id
        // nor the languages are requested again during this screen's life.
        if (networkManager.isConnectedToInternet()) {
            // The threads only build and enqueue requests. Volley delivers the responses on the
            // main thread, where the fields and views are updated.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getUniqueIdNumber();
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getLanuageList();
                }
            }).start();
        } else {
            toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
        }

        btn_SelectClassifiedFor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Categories are fetched once. After a non-empty load, later taps open the dialog
                // directly from the stored names.
                if (classifiedCategoriesArrayList.size() > 0) {
                    showClassifiedDialog();
                } else {
                    if (networkManager.isConnectedToInternet()) {
                        // getClassifiedCategories closes this progress on a network error and
                        // after handling a true status.
                        progress.show();
                        getClassifiedCategories();
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                    }
                }
            }
        });

        spinnerLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Guards against a selection event fired before the languages arrive. Once they
                // are loaded, the spinner position indexes arrayLangauges directly.
                if (arrayLangauges.size() > 0) {
                    LanguageId = arrayLangauges.get(pos).getLanguageId();
                }
            }

            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        // Opens a dialog offering camera or gallery. Both choices return through onActivityResult,
        // which sends the image through the crop screen before it is encoded.
        tv_UploadPhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ActivitySubmitClassified.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.layout_take_picture);

                TextView txt_RespondToSeller = (TextView) dialog.findViewById(R.id.txt_RespondToSeller);
                Button btn_TakePickViaCamera = (Button) dialog.findViewById(R.id.btn_TakePickViaCamera);
                Button btn_TakePickViaGallery = (Button) dialog.findViewById(R.id.btn_TakePickViaGallery);

                // Language id "1" picks one font set and any other id picks the other, the same
                // rule init applies to the form.
                if (Constant.LangaugeId.equals("1")) {
                    FontsSet.PROXIMANOVANORMAL.applyForButton(ActivitySubmitClassified.this, btn_TakePickViaCamera);
                    FontsSet.PROXIMANOVANORMAL.applyForButton(ActivitySubmitClassified.this, btn_TakePickViaGallery);
                } else {
                    FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivitySubmitClassified.this, btn_TakePickViaCamera);
                    FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivitySubmitClassified.this, btn_TakePickViaGallery);
                }

                btn_TakePickViaCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chooser is closed before the camera starts, so it is gone when the
                        // user returns.
                        dialog.cancel();
                        takePicture();
                    }

                    void takePicture() {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);

                        try {
                            Uri mImageCaptureUri = null;
                            String state = Environment
                                    .getExternalStorageState();
                            // With external storage mounted, the camera writes its full picture
                            // straight into mFileTemp. The REQUEST_CODE_TAKE_PICTURE branch then
                            // crops that file without any copy.
                            if (Environment.MEDIA_MOUNTED.equals(state)) {
                                mImageCaptureUri = Uri.fromFile(mFileTemp);
                            } else {
                                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
                            }

                            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                                    mImageCaptureUri);
                            intent.putExtra("return-data", true);

                            // If no app can take the capture intent, the catch leaves the screen
                            // unchanged and shows nothing.
                            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
                        } catch (ActivityNotFoundException e) {
                        }
                    }

                });

                btn_TakePickViaGallery.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        openGallery();
                        dialog.dismiss();
                    }

                    // ACTION_PICK with an image type returns a content URI. onActivityResult
                    // copies that URI into mFileTemp before cropping.
                    void openGallery() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, REQUEST_CODE_GALLERY);
                    }

                });
                // show() does not block, so the temp file below is assigned before either button
                // can be tapped. takePicture, the gallery copy and the crop all read mFileTemp.
                dialog.show();
                // Create a File reference for future access
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    // Earlier photos are already encoded in memory, so reusing one file path only
                    // replaces the image currently being processed.
                    mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
                } else {
                    mFileTemp = new File(getFilesDir(), TEMP_PHOTO_FILE_NAME);
                }
            }
        });

        ed_StartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fromDatePickerDialog.show();
            }
        });

        ed_EndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toDatePickerDialog.show();
            }
        });

        btn_Submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (networkManager.isConnectedToInternet()) {
                    if (checkValidation()) {
                        // Exactly ten images are allowed. Eleven or more stop the submission with
                        // a message and keep the list unchanged.
                        if (arrayBase64ForCameras.size() > 10) {
                            toast.show("Select only ten images", Toast.LENGTH_LONG);
                        } else {
                            progress.show();
                            // Values are captured at submit time. strCity is taken from the typed
                            // text, while strCityID keeps whatever suggestion was last picked.
                            strDetails = ed_ClassifiedDetails.getText().toString().trim();
                            strCity = ed_CityNameAuto.getText().toString().trim();

                            strStartDate = ed_StartDate.getText().toString().trim();
                            strEndDate = ed_EndDate.getText().toString().trim();
                            strTag = ed_Tag.getText().toString().trim();
                            // With images queued, UploadImage sends them one by one and calls
                            // sendClassifiedData after the last one. With none, the classified is
                            // posted at once.
                            if (arrayBase64ForCameras.size() > 0) {
                                UploadImage();
                                System.out.println("Images For send: " + arrayBase64ForCameras.size());
                            } else {
                                sendClassifiedData();
                            }
                        }
                    }
                }
            }
        });

        ed_CityNameAuto.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Suggestions are requested from the third character onward, one request per text
                // change. For example, typing a fourth letter sends a second request with the
                // four-letter prefix.
                if (editable.toString().length() > 2) {
                    getCityNames(editable.toString());
                }
            }
        });

        ed_CityNameAuto.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The picked name is looked up in cityNameList, and its index reads cityIDList, so
                // both lists must stay the same length and in the same order. The size check guards
                // against a tap when no suggestions have been loaded.
                if (cityIDList.size() > 0) {
                    strCity = adapterView.getItemAtPosition(position).toString();
                    strCityID = cityIDList.get(cityNameList.indexOf(strCity)).toString();
                }
            }
        });
    }

    /**
     * Only the details field is required. Every other value may be empty and is then sent as an
     * empty string.
     */
    protected boolean checkValidation() {
        return Validation.hasText(ed_ClassifiedDetails);
    }

    private void init() {
        // Locale.US keeps digits and separators fixed whatever the device locale. For example, day
        // 5 of month index 3 (Calendar months start at 0) formats as 05/04 followed by the
        // four-digit year.
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
        toast = new CustomToast(ActivitySubmitClassified.this);
        progress = new CustomProgress(ActivitySubmitClassified.this);
        networkManager = new NetworkManager(ActivitySubmitClassified.this);

        horizontalListView = (HorizontalListView) findViewById(R.id.asc_horizontalListView);
        ed_ClassifiedDetails = (EditText) findViewById(R.id.asc_ed_ClassifiedDetail);
        ed_CityNameAuto = (AutoCompleteTextView) findViewById(R.id.asc_ed_CityAutoCmplt);
        ed_StartDate = (EditText) findViewById(R.id.asc_ed_StartDate);
        ed_EndDate = (EditText) findViewById(R.id.asc_ed_EndDate);
        ed_Tag = (EditText) findViewById(R.id.asc_ed_Tags);
        ///Button
        tv_UploadPhoto = (TextView) findViewById(R.id.asc_tvUploadPhoto);
        btn_SelectClassifiedFor = (Button) findViewById(R.id.asc_btn_SelectClassifiedFor);
        btn_Submit = (Button) findViewById(R.id.asc_btn_Submit);
        //Spinner
        spinnerLanguage = (Spinner) findViewById(R.id.asc_spinner_LanguageSelection);
        ///TextView
        tv_ClassifiedTags = (TextView) findViewById(R.id.asc_tvClassifiedTags);

        //Labels
        txt_LabelClassifiedDetails = (TextView) findViewById(R.id.txt_LabelClassifiedDetails);
        txt_LabelCityVillage = (TextView) findViewById(R.id.txt_LabelCityVillage);
        txt_LabelTags = (TextView) findViewById(R.id.txt_LabelTags);
        txt_LabelLanguage = (TextView) findViewById(R.id.txt_LabelLanguage);
        txt_LabelSelectDate = (TextView) findViewById(R.id.txt_LabelSelectDate);
        txt_LabelEndDate = (TextView) findViewById(R.id.txt_LabelEndDate);
        txt_LabelClassifiedFor = (TextView) findViewById(R.id.txt_LabelClassifiedFor);

        // The font set is chosen from the app-wide language id, not from the spinner on this form.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, tv_UploadPhoto);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, tv_ClassifiedTags);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelClassifiedDetails);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelCityVillage);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelTags);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelLanguage);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelSelectDate);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelEndDate);
            FontsSet.PROXIMANOVANORMAL.apply(ActivitySubmitClassified.this, txt_LabelClassifiedFor);

            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_CityNameAuto);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_StartDate);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_EndDate);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_Tag);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);

            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivitySubmitClassified.this, btn_SelectClassifiedFor);
            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivitySubmitClassified.this, btn_Submit);

        } else {

            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, tv_UploadPhoto);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, tv_ClassifiedTags);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelClassifiedDetails);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelCityVillage);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelTags);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelLanguage);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelSelectDate);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelEndDate);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivitySubmitClassified.this, txt_LabelClassifiedFor);

            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_CityNameAuto);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_StartDate);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_EndDate);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_Tag);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivitySubmitClassified.this, ed_ClassifiedDetails);

            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivitySubmitClassified.this, btn_SelectClassifiedFor);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivitySubmitClassified.this, btn_Submit);

        }

        // The date dialogs are created last. The click listeners that onCreate attaches to the two
        // date fields show them later.
        setDateTimeField();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // The up arrow closes this screen and plays the given slide animation pair. Other items
        // fall through to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.anim_nitin_left_in,
                    R.anim.anim_nitin_left_out);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds the start and end date pickers, which share two Calendars captured by their
     * callbacks. Both open on today.
     */
    private void setDateTimeField() {

        final Calendar newCalendar = Calendar.getInstance();
        // calstartDate starts at the current moment, so until a start date is picked the end date
        // is compared against now.
        final Calendar calstartDate = Calendar.getInstance();
        final Calendar calEndDate = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calstartDate.set(year, monthOfYear, dayOfMonth);
                ed_StartDate.setText(dateFormatter.format(calstartDate.getTime()));
                // Moves the end picker's lower bound to the chosen start, so end days before it
                // cannot be picked there.
                toDatePickerDialog.getDatePicker().setMinDate(calstartDate.getTimeInMillis());
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // The start picker's lower bound is the moment the dialog was built, so past days are
        // greyed out.
        fromDatePickerDialog.getDatePicker().setMinDate(calstartDate.getTimeInMillis());

        toDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                calEndDate.set(year, monthOfYear, dayOfMonth);
                long StartTime = calstartDate.getTimeInMillis();
                long EndTime = calEndDate.getTimeInMillis();

                // set() changes only year, month and day, and each Calendar keeps the time of day
                // from when it was created. calEndDate was created just after calstartDate, so
                // choosing the same day for both gives EndTime equal to or a few milliseconds
                // above StartTime, and the date is accepted.
                if (EndTime >= StartTime) {
                    ed_EndDate.setText(dateFormatter.format(calEndDate.getTime()));
                } else {
                    // A rejected end date leaves the end field's previous text unchanged.
                    toast.show("End date bigger than start date", Toast.LENGTH_LONG);
                }
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Copies in 1 KB chunks until read returns -1. It neither closes nor flushes the streams, so
     * the caller owns them; onActivityResult closes both with try-with-resources.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sends mFileTemp's path to the crop screen with a 2:2 (square) aspect and scaling enabled.
     * The result comes back under REQUEST_CODE_CROP_IMAGE, so mFileTemp must already hold the
     * image.
     */
    private void startCropImage() {
        Intent intent = new Intent(ActivitySubmitClassified.this, CropImage.class);
        intent.putExtra(CropImage.IMAGE_PATH, mFileTemp.getPath());
        intent.putExtra(CropImage.SCALE, true);

        intent.putExtra(CropImage.ASPECT_X, 2);
        intent.putExtra(CropImage.ASPECT_Y, 2);

        startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed result for any request code returns early, so the superclass call
        // at the end is skipped too.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                try {
                    // The picked content is copied into mFileTemp because the crop screen is given
                    // a file path. Both streams close before cropping starts, and any failure
                    // shows a message instead of cropping.
                    try (InputStream inputStream = getContentResolver().openInputStream(data.getData());
                         FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp)) {
                        copyStream(inputStream, fileOutputStream);
                    }
                    startCropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    toast.show("Unable to load the selected image", Toast.LENGTH_LONG);
                }
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                // The capture intent named mFileTemp (or the content provider URI) as its output,
                // so cropping starts directly.
                startCropImage();
                break;
            case REQUEST_CODE_CROP_IMAGE:
                // A null path means the crop screen returned no image, so nothing is added. The
                // bitmap itself is decoded from mFileTemp, not from this path.
                String path = data.getStringExtra(CropImage.IMAGE_PATH);
                if (path == null) {
                    return;
                }
                Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                int Height = bitmap.getHeight();
                int Width = bitmap.getWidth();
                // Images taller than 500 px are resized to exactly 500 wide by 400 high, whatever
                // their proportions, so a 1000x1000 crop becomes 500x400. Others keep their own
                // size. Both branches then compress to JPEG at quality 90.
                if (Height > 500) {
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 500, 400, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    // Base64.DEFAULT wraps the output into lines, so the encoded string contains
                    // newline characters.
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    // The name uses val before the increment, so the first image is
                    // androidImages0.jpeg.
                    base64 = new Base64ForCamera(encoded, "androidImages" + val + ".jpeg", byteArray);
                    arrayBase64ForCameras.add(base64);
                    val++;
                    // A new adapter is built over the whole list each time, so the strip shows
                    // every image added so far.
                    cameraAdapter = new CameraAdapter(ActivitySubmitClassified.this, arrayBase64ForCameras, arrBeforeImageUploads);
                    horizontalListView.setAdapter(cameraAdapter);
                    horizontalListView.setVisibility(View.VISIBLE);
                } else {
                    // Same encoding path as above at the original size, for images up to 500 px
                    // tall.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, Width, Height, true);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    String encoded = Base64.encodeToString(byteArray, Base64.DEFAULT);
                    base64 = new Base64ForCamera(encoded, "androidImages" + val + ".jpeg", byteArray);
                    arrayBase64ForCameras.add(base64);
                    val++;
                    cameraAdapter = new CameraAdapter(ActivitySubmitClassified.this, arrayBase64ForCameras, arrBeforeImageUploads);
                    horizontalListView.setAdapter(cameraAdapter);
                    horizontalListView.setVisibility(View.VISIBLE);
                }

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sends only the first queued image. The success path removes it and schedules the next call,
     * so the uploads run as a chain rather than a loop. The list must be non-empty, which the
     * submit handler checks before calling.
     */
    protected void UploadImage() {
        String strArrayBase64 = arrayBase64ForCameras.get(0).getBase64();
        String imgName = arrayBase64ForCameras.get(0).getImgName().toString().trim();
        final JSONObject params = new JSONObject();
        try {
            params.put("WSParam", Constant.WsParam);
            // Every image is tied to the classified through the id from getUniqueIdNumber, the
            // same id that sendClassifiedData later posts.
            params.put("ClassifiedId", UniqueIdNumber);
            params.put("FileName", imgName);
            params.put("ImageData", strArrayBase64);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrlGlobal + "UploadImageForClassified";
        System.out.println("Params Upload Image " + params.toString());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject responseStatus;
                String status = null;
                try {
                    responseStatus = new JSONObject(response.toString());
                    System.out.println("ImageRsponse " + responseStatus);
                    status = responseStatus.getString("status");
                    // The name and URL are kept only on a true status, and each success overwrites
                    // the previous values.
                    if (status.equalsIgnoreCase("true")) {
                        imageName = responseStatus.getString("ImageName");
                        imageURL = responseStatus.getString("imageUrl");
                    }
                } catch (JSONException e) {
                    progress.cancel();
                    e.printStackTrace();
                }
                if (status.equalsIgnoreCase("true")) {
                    System.out.println("Response: UploadImageForClassified Success");
                    // Removing the sent head makes the next call pick the following image. With
                    // three images, two remain after the first success, and sendClassifiedData
                    // runs after the third.
                    arrayBase64ForCameras.remove(0);
                    if (arrayBase64ForCameras.size() > 0) {
                        // Upload the next image after a short pause
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        UploadImage();
                                    }
                                }, 5000);
                    } else {
                        sendClassifiedData();
                    }
                } else {
                    // On a status other than true the chain stops and the unsent images stay
                    // queued, so the next submit restarts from the first unsent one.
                    progress.cancel();
                    System.out.println("Response: UploadImageForClassified Fail");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error also ends the chain with the remaining images still queued, but
                // shows no message.
                progress.cancel();
            }
        });
        // Constant.TimeOut is the per-attempt timeout in milliseconds. The retry count and backoff
        // use Volley's defaults.
        int socketTimeout = Constant.TimeOut;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Fetches categories for the app-wide language Constant.LangaugeId, not for the spinner's
     * current choice.
     */
    private void getClassifiedCategories() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("LanguageId", Constant.LangaugeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrlGlobal + "ClassifiedCategories";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject responseStatus;
                JSONArray jsonArray = null;
                String status = null;
                try {
                    responseStatus = new JSONObject(response.toString());
                    status = responseStatus.getString("status");

                    if (status.equals("true")) {

                        try {
                            // The array sits under data.dtData. Gson maps each element to
                            // ClassifiedCategories and replaces the whole list object.
                            jsonArray = response.getJSONObject("data").getJSONArray("dtData");
                            String strResponse = jsonArray.toString();
                            System.out.println("Response: ClassifiedCategories " + strResponse);
                            Gson gson = new Gson();
                            Type type = new TypeToken<ArrayList<ClassifiedCategories>>() {
                            }.getType();
                            classifiedCategoriesArrayList = gson.fromJson(strResponse, type);

                            // Only a non-empty result fills the name list and the map and opens
                            // the dialog. An empty result leaves the list empty, so the next tap
                            // fetches again.
                            if (classifiedCategoriesArrayList.size() > 0) {
                                for (ClassifiedCategories classifiedCategories : classifiedCategoriesArrayList) {
                                    classifiedNameList.add(classifiedCategories.getCategoryName());
                                    classifiedtagMap.put(classifiedCategories.getCategoryName(), classifiedCategories.getCategoryId());
                                }
                                progress.cancel();
                                showClassifiedDialog();
                            }
                            // Also closes the progress in the empty case, where the cancel above
                            // was skipped.
                            if (progress.isShowing()) {
                                progress.cancel();
                            }
                        } catch (JSONException e) {
                            progress.cancel();
                            e.printStackTrace();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.cancel();
                toast.show("Unable to load categories", Toast.LENGTH_LONG);
            }
        });

        int socketTimeout = Constant.TimeOut;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObjectRequest.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Shows the category names as a multi-choice list and, on OK, turns the checked rows into the
     * display label, strClassifiedName and the comma-joined id string strTagID.
     */
    private void showClassifiedDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySubmitClassified.this);
        LayoutInflater factory = LayoutInflater.from(this);
        final View view = factory.inflate(R.layout.dialog_listview_multichoice, null);
        builder.setView(view);
        builder.setTitle("Classified For");

        final ListView listView = (ListView) view.findViewById(R.id.dialogListView);
        listView.setAdapter(new ArrayAdapter<String>(ActivitySubmitClassified.this, android.R.layout.simple_list_item_multiple_choice, classifiedNameList));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setDivider(null);

        // Restores earlier choices by looking up each selected name's index in classifiedNameList,
        // so reopening the dialog shows the same rows checked.
        if (selectedCategoryNameList.size() > 0) {
            for (int i = 0; i < selectedCategoryNameList.size(); i++) {
                listView.setItemChecked(classifiedNameList.indexOf(selectedCategoryNameList.get(i)), true);
            }
        }

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The selection is rebuilt from scratch from the checked rows each time OK is
                // pressed.
                selectedCategoryNameList.clear();
                strClassifiedName = "";
                listView.getCount();
                // getCheckedItemPositions can keep entries set to false after a row is unchecked,
                // so each position over the full adapter count is tested with get(z) rather than
                // relying on the array's size.
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                if (checked.size() > 0) {
                    for (int z = 0; z < listView.getAdapter().getCount(); z++) {
                        if (checked.get(z)) {
                            String categoryName = classifiedNameList.get(z);
                            selectedCategoryNameList.add(categoryName);
                            // Names are joined with a trailing separator. Picking Jobs and Rent
                            // gives "Jobs, Rent, ", which is 12 characters.
                            strClassifiedName = strClassifiedName + categoryName + ", ";
                        }
                    }
                } else {
                    strClassifiedName = "";
                }

                // The id string keeps the trailing comma and space, so ids 4 and 7 give "4, 7, ",
                // which is sent as ClassifiedCategoryIds.
                strTagID = "";
                for (int j = 0; j < selectedCategoryNameList.size(); j++) {
                    selectedCategoryIdList.add(classifiedtagMap.get(selectedCategoryNameList.get(j)));
                    strTagID = strTagID + classifiedtagMap.get(selectedCategoryNameList.get(j)) + ", ";
                }

                // Strips the final two characters, the comma and space, so "Jobs, Rent, " becomes
                // "Jobs, Rent". With nothing picked the string is empty and the label is cleared.
                if (strClassifiedName.length() > 3) {
                    System.out.println(selectedCategoryIdList);
                    strClassifiedName = strClassifiedName.substring(0, strClassifiedName.length() - 2);
                    tv_ClassifiedTags.setText(strClassifiedName);
                } else {
                    tv_ClassifiedTags.setText(strClassifiedName);
                }
                dialog.dismiss();
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Loads the selectable languages into the spinner and preselects the app-wide language.
     * Failures leave the spinner empty with no message.
     */
    private void getLanuageList() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String url = Constant.newUrlGlobal + "getSupportedLanguage";
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject responseStatus;
                String status;
                try {
                    responseStatus = new JSONObject(response.toString());
                    System.out.println("Language:" + responseStatus.toString());
                    status = responseStatus.getString("status");
                    if (status.equals("true")) {
                        // The language array sits under dtData.dtLang.
                        JSONObject json = response.getJSONObject("dtData");
                        JSONArray jsonArray = json.getJSONArray("dtLang");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject languageJson;
                            try {
                                // An entry missing any of the three keys throws before either list
                                // is appended, so both lists keep the same length and order.
                                languageJson = new JSONObject(jsonArray.get(i).toString());
                                String LanguageId = languageJson.getString("LanguageId");
                                String LanguageName = languageJson.getString("LanguageName");
                                String NativeLanguageName = languageJson.getString("NativeLanguageName");
                                ArrayLanguageName.add(NativeLanguageName);
                                langauge = new Langauge(LanguageId, LanguageName, NativeLanguageName);
                                arrayLangauges.add(langauge);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if (ArrayLanguageName != null) {
                            adapterLangauge = new ArrayAdapter<String>(ActivitySubmitClassified.this, android.R.layout.simple_spinner_item, ArrayLanguageName);
                            adapterLangauge.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinnerLanguage.setAdapter(adapterLangauge);
                            // The app-wide language is the default. The loop picks the last entry
                            // whose id matches, ignoring case, or position 0 if none does.
                            // setSelection fires the spinner listener, which sets LanguageId from
                            // arrayLangauges again.
                            LanguageId = Constant.LangaugeId;
                            int position = 0;
                            for (int i = 0; i < arrayLangauges.size(); i++) {
                                if (arrayLangauges.get(i).getLanguageId().equalsIgnoreCase(LanguageId)) {
                                    position = i;
                                }
                            }
                            spinnerLanguage.setSelection(position);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        int socketTimeout = Constant.TimeOut;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObj.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObj);
    }


    /**
     * Asks the service for a new classified id for this device. The UniqueId from a true response
     * is stored for UploadImage and sendClassifiedData, while a failure leaves it unset and shows
     * nothing.
     */
    private void getUniqueIdNumber() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("DeviceId", Constant.device_id);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        System.out.println("PARAMS FOR uNIQUE iD " + jsonObject.toString());
        String url = Constant.newUrlGlobal + "getUniqueIdNumber";
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject responseStatus;
                String status;
                try {
                    responseStatus = new JSONObject(response.toString());
                    status = responseStatus.getString("status");
                    if (status.equals("true")) {
                        UniqueIdNumber = responseStatus.getString("UniqueId");
                        System.out.println("UniqueID: " + UniqueIdNumber);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        int socketTimeout = Constant.TimeOut;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObj.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObj);
    }

    private void sendClassifiedData() {
        // Nulls become empty strings so that every value put into the request body is a string.
        if (strDetails == null) {
            strDetails = "";
        }
        if (strStartDate == null) {
            strStartDate = "";
        }
        if (strEndDate == null) {
            strEndDate = "";
        }
        if (strTag == null) {
            strTag = "";
        }

        if (strTagID == null) {
            strTagID = "";
        }
        if (strCityID == null) {
            strCityID = "";
        }
        if (strCity == null) {
            strCity = "";
        }
        if (imageName == null) {
            imageName = "";
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("DeviceId", Constant.device_id);
            jsonObject.put("ClassifiedId", UniqueIdNumber);
            jsonObject.put("FromDate", strStartDate);
            jsonObject.put("EndDate", strEndDate);
            jsonObject.put("Tags", strTag);
            jsonObject.put("ClassifiedCategoryIds", strTagID);
            jsonObject.put("hidCity", strCityID);
            jsonObject.put("City", strCity);
            StringBuffer sb = new StringBuffer();
            // The full text is the details followed, once an image has been uploaded, by an HTML
            // break and an img tag for imageURL: the details, then <br/> <img src="URL">.
            sb.append(strDetails);
            if (!imageURL.equalsIgnoreCase("")) {
                sb.append("<br/> <img src=\"" + imageURL + "\">");
            }

            jsonObject.put("ClassifiedFullText", sb.toString());

            // FileUploadedCount is the fixed string 1, and ThumbImage is the name returned by the
            // last image upload.
            jsonObject.put("FileUploadedCount", "1");
            jsonObject.put("LanguageId", LanguageId);
            jsonObject.put("ThumbImage", imageName);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        System.out.println("PARAMS FOR sendClassifiedData " + jsonObject.toString());
        String url = Constant.newUrlGlobal + "AddClassified";
        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONObject responseStatus;
                String status;
                try {

                    responseStatus = new JSONObject(response.toString());
                    status = responseStatus.getString("status");
                    System.out.println("AddClassifiedResponse: " + responseStatus.toString());
                    // Only a true status shows the success message and closes the screen.
                    // Otherwise the form stays open with its values, and the progress is closed in
                    // both cases.
                    if (status.equalsIgnoreCase("true")) {
                        toast.show("Successfuly Added", Toast.LENGTH_LONG);
                        finish();
                    }
                    progress.cancel();
                } catch (JSONException e) {
                    progress.cancel();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.cancel();
                // A network error keeps the form open. Any images already uploaded have been
                // removed from the queue, so a resubmit posts the classified without re-uploading
                // them.
                toast.show("Unable to submit classified", Toast.LENGTH_LONG);
            }
        });
        int socketTimeout = Constant.TimeOut;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObj.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObj);
    }

    /**
     * Requests city suggestions for the typed prefix and replaces the dropdown's lists with the
     * AddressValue and AddressId pairs returned.
     */
    protected void getCityNames(String cityPrefix) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("SearchVal", cityPrefix);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        String url = Constant.newUrlGlobal + "getCityAutocomplete";

        JsonObjectRequest jsonObj = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                JSONArray jsonArray = null;
                String status;
                try {
                    //Parsing the fetched Json String to JSON Object
                    JSONObject jsonObj = new JSONObject(response.toString());
                    status = jsonObj.getString("status");

                    // Old suggestions are cleared only when a true status arrives, so a false or
                    // failed response keeps the previous list.
                    if (status.equals("true")) {
                        //Storing the Array of JSON String to our JSON Array
                        jsonArray = response.getJSONObject("dtData").getJSONArray("dtCity");
                        cityIDList.clear();
                        cityNameList.clear();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The null test skips the loop when the status was not true or parsing failed
                // before the array was read.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject cityJson;
                    try {
                        cityJson = new JSONObject(jsonArray.get(i).toString());
                        String CityId = cityJson.getString("CityId");
                        String AddressValue = cityJson.getString("AddressValue");
                        String AddressId = cityJson.getString("AddressId");
                        // Entries are de-duplicated by AddressId, so the name and id lists stay
                        // aligned one to one. Two entries with the same AddressId keep the first
                        // name.
                        if (!cityIDList.contains(AddressId)) {
                            cityIDList.add(AddressId);
                            cityNameList.add(AddressValue);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // A response with no cities keeps the current adapter. Otherwise a new adapter is
                // built over the refilled name list.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (cityIDList.size() > 0) {
                            System.out.println("Found City " + cityIDList.size());
                            cityAdapter = new ArrayAdapter<String>(ActivitySubmitClassified.this, android.R.layout.select_dialog_item, cityNameList);
                            //Setting the adapter to AutoCompleteTextView
                            ed_CityNameAuto.setAdapter(cityAdapter);
                            cityAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        // Autocomplete requests use Constant.REQUEST_TIMEOUT, while the other requests on this
        // screen use Constant.TimeOut.
        int socketTimeout = Constant.REQUEST_TIMEOUT;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        jsonObj.setRetryPolicy(policy);
        VolleySingelton.getInstance(ActivitySubmitClassified.this).getRequestQueue().add(jsonObj);
    }
}
