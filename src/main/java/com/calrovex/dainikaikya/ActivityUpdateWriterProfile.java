/*
 * Lets a writer edit a profile and post it to the server: name, email, contact, organisation,
 * about text, state, district and one or more writer types. On create it requests the state list
 * and the stored writer record at the same time. When no writer record exists, it prefills name,
 * email and contact from the device's user profile instead. Choosing a state starts a district
 * request, and the stored state and district are preselected when their lists arrive and again by
 * delayed checks at 3 s and 10 s. Writer types are fetched on the first tap of the select button
 * and picked in a multi-choice dialog, which builds the id string sent with the update. Every
 * request is a Volley POST carrying WSParam with one retry, and every response writes into the
 * shared fields that the update button reads last.
 */
package com.calrovex.dainikaikya;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.pojo.WriterType;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityUpdateWriterProfile extends AppCompatActivity {

    /**
     * Input views that both the loaders and the user write into; whatever text they hold when
     * Update is tapped is what gets sent.
     */
    EditText ed_FirstName, ed_Email, ed_Contact, ed_Organisation, ed_AboutMe;
    TextView tvIam, txt_LabelName, txt_LabelEmailAddress, txt_LabelCoNumber, txt_LabelOrganisation,
            txt_LabelAboutMe, txt_LabelState, txt_LabelDistrict, txt_LabelClassifiedFor;
    Spinner spinState, spinDistrict;
    Button btnSelectIam, btnUpdate;

    /**
     * Filled from server records by the loaders, then overwritten from the edit texts by the
     * update button before sending. Contact, email, about text and organisation become an empty
     * string if they are still null at send time.
     */
    String strFirstName, strContactNo, strEmail, strAboutMe, strOrganisation;
    /**
     * Both stay null until the writer type dialog is confirmed. strWriterIDToSend then holds the
     * comma-separated type ids sent as WriterTypes, and strWriterIamName holds the names shown in
     * tvIam.
     */
    String strWriterIamName, strWriterIDToSend;
    CustomToast toast;
    CustomProgress progress;
    NetworkManager network;

// State Spinner
    private ArrayList<String> arrayListStateId = new ArrayList<>();
    /**
     * Kept index-aligned with arrayListStateId, because each accepted state adds its id and name
     * together. A spinner position therefore picks the matching id.
     */
    private ArrayList<String> arrayListStateName = new ArrayList<>();
    /**
     * Sent as StateId; it stays "0" until the state spinner reports a selection.
     */
    private String strSelectedStateID = "0";
    private ArrayAdapter adapterStateList;

// District Spinner
    private ArrayList<String> arrayListDistrictId = new ArrayList<>();
    /**
     * Index-aligned with arrayListDistrictId in the same way as the state lists; both are cleared
     * at the start of each successful district response.
     */
    private ArrayList<String> arrayListDistrictName = new ArrayList<>();
    /**
     * Sent as DistrictId; it stays "0" until the district spinner reports a selection, and a state
     * change does not reset it.
     */
    private String strSelectedDistrictID = "0";
    private ArrayAdapter adapterDistrictList;

    /**
     * Set only by getUserDetails from the device profile; the state request sends its own fixed
     * country id instead.
     */
    String CountryId = "0";
    String countryCode = "0";

    /**
     * Empty until a writer type response with at least one entry arrives. While it is empty, the
     * select button fetches types; once it is filled, the button opens the dialog directly.
     */
    ArrayList<WriterType> writersArrayList = new ArrayList<>();
    /**
     * Names checked at the last dialog confirmation, used to re-check those rows when the dialog
     * opens again; selectedWriterIdList is only printed.
     */
    List<String> selectedWriterNameList = new ArrayList<>();
    List<String> selectedWriterIdList = new ArrayList<>();

    /**
     * Maps each type name to its id so that checked rows can be turned into ids. If two types
     * share a name, the later id wins.
     */
    HashMap<String, String> writerMap = new HashMap<>();
    /**
     * Dialog rows in server order; a row's position here is the position tested in the
     * checked-items array.
     */
    List<String> writerNameList = new ArrayList<>();
    /**
     * Ids from the stored writer record, used only to preselect the spinners. They stay empty when
     * no writer record exists.
     */
    String stateID = "", districtID = "";

    /**
     * Builds the screen, starts the first loads and wires the listeners. init must run before
     * anything here that uses network, toast or a view, because init creates them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The title colour is set through an HTML font tag; the home arrow set below is handled in
        // onOptionsItemSelected.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Update Writer Profile</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        // The layout must be set before init, otherwise its findViewById calls find no views.
        setContentView(R.layout.activity_update_writer_profile);
        init();

        // The state list and the writer record are requested together, and their responses can
        // arrive in either order. That is why both getStateList and the delayed runnables in
        // getWriterDetails try to select the stored state. Without a connection nothing loads and
        // only the toast is shown.
        if (network.isConnectedToInternet()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    getStateList();
                }
            }).start();

            new Thread(new Runnable() {
                @Override
                public void run() {
                    getWriterDetails();
                }
            }).start();
        } else {
            toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
        }

// select who i am button
        btnSelectIam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On the first tap the types are fetched, and getWriterType opens the dialog
                // itself once they arrive; later taps reuse the loaded list. An empty response
                // leaves the list empty, so the next tap fetches again.
                if (writersArrayList.size()<=0) {
                    if (network.isConnectedToInternet()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getWriterType();
                            }
                        }).start();
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                    }
                } else {
                    showWhoIAmDialog();
                }
            }
        });

// State Spinner click listener
        spinState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Fires for user picks and also for the programmatic selections made when the
                // states load. Each event starts a new district request for the chosen state,
                // which replaces the district lists when it answers.
                if (arrayListStateId.size()>0) {
                    strSelectedStateID = arrayListStateId.get(position).toString();
                    System.out.println("StateID: "+strSelectedStateID);

                    if (network.isConnectedToInternet()) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                getDistrictList(strSelectedStateID);
                            }
                        }).start();
                    } else {
                        toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                    }
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

// District Spinner click listener
        spinDistrict.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position matches arrayListDistrictId because ids and names are added together
                // and deduplicated together.
                if (arrayListDistrictId.size()>0) {
                    // Only records the id; choosing a district sends no request.
                    strSelectedDistrictID = arrayListDistrictId.get(position).toString();
                    System.out.println("CityID: "+strSelectedDistrictID);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

// Update Button Click listener
        btnUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the name is required. Email is optional but must pass the email check when
                // given; contact, organisation and about text are sent as typed, even when empty.
                if (network.isConnectedToInternet()) {
                    if (checkValidation()) {
                        // Reading the fields here replaces whatever the loaders stored, so the
                        // request carries the edited text, trimmed.
                        strFirstName = ed_FirstName.getText().toString().trim();
                        strContactNo = ed_Contact.getText().toString().trim();
                        strEmail = ed_Email.getText().toString().trim();
                        strAboutMe = ed_AboutMe.getText().toString().trim();
                        strOrganisation = ed_Organisation.getText().toString().trim();

                        // An empty email skips the format check and goes straight to sending. An
                        // email that fails the check stops here, before the progress dialog is
                        // shown.
                        if (strEmail.length() > 0) {
                            if (checkEmailValid()) {
                                // The progress dialog opened here is closed only by the callbacks
                                // in sendWriterUpdateData.
                                progress.show();
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        sendWriterUpdateData();
                                    }
                                }).start();
                            }
                        } else {
                            progress.show();
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    sendWriterUpdateData();
                                }
                            }).start();
                        }
                    }
                } else {
                    toast.show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
                }
            }
        });
    }

    /**
     * Creates the helpers and looks up every view, then applies one font family to all labels,
     * buttons and edit texts. One family is used when Constant.LangaugeId is "1", and the other
     * for any other value.
     */
    private void init() {
        toast = new CustomToast(ActivityUpdateWriterProfile.this);
        progress = new CustomProgress(ActivityUpdateWriterProfile.this);
        network = new NetworkManager(this);
        ed_FirstName = findViewById(R.id.auwp_ed_FirstName);
        ed_Email = findViewById(R.id.auwp_ed_Email);
        ed_Contact = findViewById(R.id.auwp_ed_ContactNo);
        ed_Organisation = findViewById(R.id.auwp_ed_Organisation);
        ed_AboutMe = findViewById(R.id.auwp_ed_AboutMe);
        tvIam = findViewById(R.id.auwp_tvIam);
        spinState = findViewById(R.id.auwp_spinner_State);
        spinDistrict = findViewById(R.id.auwp_spinner_District);
        btnSelectIam = findViewById(R.id.auwp_btn_SelectIam);
        btnUpdate = findViewById(R.id.auwp_btn_Update);
        txt_LabelName = findViewById(R.id.txt_LabelName);
        txt_LabelEmailAddress = findViewById(R.id.txt_LabelEmailAddress);
        txt_LabelCoNumber = findViewById(R.id.txt_LabelCoNumber);
        txt_LabelOrganisation = findViewById(R.id.txt_LabelOrganisation);
        txt_LabelAboutMe = findViewById(R.id.txt_LabelAboutMe);
        txt_LabelState = findViewById(R.id.txt_LabelState);
        txt_LabelDistrict = findViewById(R.id.txt_LabelDistrict);
        txt_LabelClassifiedFor = findViewById(R.id.txt_LabelClassifiedFor);

        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelName);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelEmailAddress);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelCoNumber);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelOrganisation);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelAboutMe);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelState);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelDistrict);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, txt_LabelClassifiedFor);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityUpdateWriterProfile.this, tvIam);

            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityUpdateWriterProfile.this, btnSelectIam);
            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityUpdateWriterProfile.this, btnUpdate);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityUpdateWriterProfile.this, ed_FirstName);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityUpdateWriterProfile.this, ed_Email);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityUpdateWriterProfile.this, ed_Contact);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityUpdateWriterProfile.this, ed_AboutMe);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityUpdateWriterProfile.this, ed_Organisation);
        } else{
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelName);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelEmailAddress);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelCoNumber);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelOrganisation);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelAboutMe);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelState);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelDistrict);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, txt_LabelClassifiedFor);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityUpdateWriterProfile.this, tvIam);

            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivityUpdateWriterProfile.this, btnSelectIam);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivityUpdateWriterProfile.this, btnUpdate);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityUpdateWriterProfile.this, ed_FirstName);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityUpdateWriterProfile.this, ed_Email);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityUpdateWriterProfile.this, ed_Contact);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityUpdateWriterProfile.this, ed_AboutMe);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityUpdateWriterProfile.this, ed_Organisation);
        }
    }

// Validations
    protected boolean checkValidation() {
        // Only the name field has to be filled; Validation decides what counts as text.
        return Validation.hasText(ed_FirstName);
    }

    protected boolean checkEmailValid() {
        // Called only when the email field is non-empty after trimming.
        return Validation.isEmailAddress(ed_Email, true);
    }

// get State list
    private void getStateList() {
        // Posts for the states of one fixed country id; the CountryId field is not used here. A
        // "true" status rebuilds both state lists and a new adapter. Any other status, a parse
        // error or a network error leaves the spinner as it was and shows no message.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("CountryId", "5634274459906208317");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "getStateList";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // The response is parsed again from its text, but only "status" is
                            // read from that copy; the array is taken from the original object.
                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            if (status.equals("true")) {
                                arrayListStateId.clear();
                                arrayListStateName.clear();
                                JSONArray jsonArray = response.getJSONObject("data").getJSONArray("dtData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // A malformed element is skipped by the inner catch, and
                                        // the loop goes on with the next one.
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                        String stateID = jsonObject.getString("StateId");
                                        String stateName = jsonObject.getString("StateName");

                                        // A duplicate id keeps the first name seen. For example,
                                        // ids "10", "10", "12" yield two entries with ids "10" and
                                        // "12".
                                        if (!arrayListStateId.contains(stateID)) {
                                            arrayListStateId.add(stateID);
                                            arrayListStateName.add(stateName);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }

                                // With no states in the answer, any earlier adapter stays in
                                // place.
                                if (arrayListStateName.size()>0) {
                                    adapterStateList = new ArrayAdapter(ActivityUpdateWriterProfile.this,
                                            android.R.layout.simple_spinner_item, arrayListStateName);
                                    adapterStateList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinState.setAdapter(adapterStateList);
                                    // Selecting the stored state, or index 0 when none is known,
                                    // fires onItemSelected, which loads that state's districts.
                                    spinState.setSelection(Math.max(0, arrayListStateId.indexOf(stateID)));
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        // Volley waits Constant.TimeOut ms and retries once. With a multiplier of 1.0 the retry's
        // timeout grows by its own value, so a 5000 ms timeout would become 10000 ms on the retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        // The request is only queued here, so the calling thread returns at once; the listener
        // runs later, when the response arrives.
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


// Get District List
    private void getDistrictList(final String stateID) {
        // Posts for the districts of the given state. The final parameter is captured by the
        // listener so that it can tell whether this answer belongs to the stored state.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("StateId", stateID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "getDistrictList";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            if (status.equals("true")) {
                                arrayListDistrictId.clear();
                                arrayListDistrictName.clear();
                                JSONArray jsonArray = response.getJSONObject("data").getJSONArray("dtData");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                        String districtId = jsonObject.getString("DistrictCountyId");
                                        String districtName = jsonObject.getString("DistrictCountyName");

                                        // Uses the same first-wins dedupe as the state list, which
                                        // keeps district ids and names aligned by position.
                                        if (!arrayListDistrictId.contains(districtId)) {
                                            arrayListDistrictId.add(districtId);
                                            arrayListDistrictName.add(districtName);
                                        }
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                                // An empty result keeps the previous adapter, so the spinner can
                                // still show districts of the earlier state while arrayListDistrictId
                                // is empty.
                                if (arrayListDistrictName.size()>0) {
                                    adapterDistrictList = new ArrayAdapter(ActivityUpdateWriterProfile.this,
                                            android.R.layout.simple_spinner_item, arrayListDistrictName);
                                    adapterDistrictList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    spinDistrict.setAdapter(adapterDistrictList);
                                    // The stored district is selected only when this request was
                                    // for the stored state; districts of any other state show the
                                    // new adapter's first row. indexOf returns -1 for an unknown
                                    // id, and Math.max turns that into position 0.
                                    if (stateID.equals(ActivityUpdateWriterProfile.this.stateID)) {
                                        spinDistrict.setSelection(Math.max(0, arrayListDistrictId.indexOf(districtID)));
                                    }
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut,1, 1.0f));
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


// get user details on the basis of device id
    private void getUserDetails() {
        // Fallback prefill, used when the writer lookup returns no rows. It fetches the general
        // profile for this device id and copies the name, email and mobile number into the form;
        // organisation, about text, state and district are left untouched.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("DeviceId", Constant.device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "GetProfileDetailsByDeviceId";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            System.out.println("Profile Details --> "+response.toString());
                            if (status.equals("true")) {
                                // Each profile row overwrites the fields, so with several rows the
                                // last one is what is shown.
                                JSONArray jsonArray1 = response.getJSONObject("data").getJSONArray("profiledata");
                                for (int k = 0; k < jsonArray1.length(); k++) {
                                    try {
                                        JSONObject jsonObject1 = new JSONObject(jsonArray1.get(k).toString());
                                        strFirstName = jsonObject1.getString("FirstName");
                                        String strLastName = jsonObject1.getString("LastName");
                                        strContactNo = jsonObject1.getString("MobileNo");
                                        strEmail = jsonObject1.getString("eMailAddress");
                                        countryCode = jsonObject1.getString("CountryCode");
                                        String CountryName = jsonObject1.getString("CountryName");
                                        CountryId = jsonObject1.getString("CountryId");

                                        ed_Email.setText(strEmail);
                                        // First and last name are joined with a space into the
                                        // single name field, so "X" and "Y" become "X Y". An empty
                                        // last name leaves a trailing space, which the update
                                        // button trims before sending.
                                        ed_FirstName.setText(strFirstName+" "+strLastName);
                                        ed_Contact.setText(strContactNo);
                                    } catch (JSONException e1) {
                                        e1.printStackTrace();
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


// get writer details for this device, falling back to the user profile when none exist
    private void getWriterDetails() {
        // Loads the writer record for this device. A non-empty result fills the form and the
        // stored state and district ids, then schedules the two delayed spinner selections. An
        // empty result hands over to getUserDetails, while a non-true status or a failure does
        // nothing.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("DeviceId", Constant.device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "getWriterDetails";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            String strName = "";
                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            System.out.println("getWriterDetails--> "+response.toString());
                            if (status.equals("true")) {
                                JSONArray jsonArray = response.getJSONObject("data").getJSONArray("dtData");
                                if (jsonArray.length()>0) {
                                    // Each row overwrites the fields, so the last row's values are
                                    // the ones shown and used for preselection.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        try {
                                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                                            strName = jsonObject.getString("Name");
                                            strContactNo = jsonObject.getString("ContactNo");
                                            strEmail = jsonObject.getString("EMail");
                                            strOrganisation = jsonObject.getString("Organization");
                                            // These ids are also what getStateList and
                                            // getDistrictList look for when their lists arrive.
                                            districtID = jsonObject.getString("DistrictId");
                                            stateID = jsonObject.getString("StateId");
                                            strAboutMe = jsonObject.getString("AboutMe");
                                            String AddedOn = jsonObject.getString("AddedOn");
                                            String MobileNo = jsonObject.getString("MobileNo");

                                        } catch (JSONException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    if (strName != null) {
                                        ed_Email.setText(strEmail);
                                        ed_FirstName.setText(strName);
                                        ed_Contact.setText(strContactNo);
                                        ed_Organisation.setText(strOrganisation);
                                        ed_AboutMe.setText(strAboutMe);
                                    }

                                    // Waits 3 s for the state list, which was requested in
                                    // parallel. If the list arrives later, getStateList selects
                                    // the stored state when it loads.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // An empty stored state skips this step and keeps
                                            // whatever getStateList selected.
                                            if (stateID!=null && stateID.length()>0) {
                                                if (arrayListStateId.size()>0) {
                                                    // Position 0 is kept when the stored id is not in
                                                    // the list, so the first state is selected.
                                                    int StatePos=0;
                                                    for (int i = 0; i < arrayListStateId.size(); i++) {
                                                        // Ids are compared ignoring case here, whereas the
                                                        // indexOf lookup in getStateList matches them
                                                        // exactly.
                                                        if (stateID.equalsIgnoreCase(arrayListStateId.get(i))) {
                                                            StatePos = i;
                                                            break;
                                                        }
                                                    }
                                                    System.out.println("Found StatePos: "+StatePos);

                                                    // Changing the selection fires the state listener,
                                                    // which reloads the districts for this state. The
                                                    // district runnable below relies on that reload.
                                                    spinState.setSelection(StatePos);
                                                } else {
                                                    System.out.println("No State List loaded");
                                                }
                                            }
                                        }
                                    }, 3000);

                                    // Waits 10 s so the districts for the state selected at 3 s
                                    // have time to load. If they arrive later, getDistrictList
                                    // selects the stored district when they load.
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Acts only if a district id was stored and some
                                            // district list has loaded by now; otherwise it only
                                            // logs.
                                            if (districtID!=null && districtID.length()>0) {
                                                if (arrayListDistrictId.size()>0) {
                                                    int DistrictPos=0;
                                                    // A district id that is not found leaves DistrictPos at
                                                    // 0, which selects the first district.
                                                    for (int i = 0; i < arrayListDistrictId.size(); i++) {
                                                        if (districtID.equalsIgnoreCase(arrayListDistrictId.get(i))) {
                                                            DistrictPos = i;
                                                            break;
                                                        }
                                                    }
                                                    System.out.println("Found CityPos: "+DistrictPos);

                                                    // Only sets the selection; the district listener
                                                    // then records the id that will be sent.
                                                    spinDistrict.setSelection(DistrictPos);
                                                } else {
                                                    System.out.println("No City List loaded");
                                                }
                                            }
                                        }
                                    }, 10000);
                                } else {
                                    // No writer record exists yet, so the form is prefilled from
                                    // the device profile instead, and no spinner preselection is
                                    // scheduled.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            getUserDetails();
                                        }
                                    }).start();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


//------- Get Writer Type --------------
    private void getWriterType() {
        // Fetches the writer types for the current language from the newUrlGlobal base rather than
        // newUrl, and opens the selection dialog once at least one type arrives.
        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("LanguageId", Constant.LangaugeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrlGlobal + "WriterTypeList";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            if (status.equals("true")) {
                                try {
                                    JSONArray jsonArray = response.getJSONObject("data").getJSONArray("dtData");
                                    // The array is turned back into text so Gson can map it. The
                                    // TypeToken carries the ArrayList<WriterType> element type,
                                    // which a plain class literal would lose.
                                    String VarWriterTypeList = jsonArray.toString();
                                    System.out.println("Response: getWriterType " + VarWriterTypeList);
                                    Gson gson = new Gson();
                                    final Type writerListType = new TypeToken<ArrayList<WriterType>>() {}.getType();
                                    // Replaces the whole list, so an empty response leaves it
                                    // empty and the next tap fetches again.
                                    writersArrayList = gson.fromJson(VarWriterTypeList, writerListType);

                                    if (writersArrayList.size()>0) {
                                        // Names are appended rather than replaced. The lists grow
                                        // only on the call that first loads types, because the
                                        // button stops fetching once writersArrayList is
                                        // non-empty.
                                        for (WriterType wt : writersArrayList) {
                                            writerNameList.add(wt.getWriterTypeName());
                                            writerMap.put(wt.getWriterTypeName(), wt.getWriterTypeId());
                                        }
                                        // Closes the progress dialog before the types dialog
                                        // opens; the check below also covers an empty list.
                                        progress.cancel();
                                        showWhoIAmDialog();
                                    }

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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only a network error shows a message; a non-true status or bad JSON
                        // stays silent.
                        toast.show("Unable to load writer types", Toast.LENGTH_LONG);
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


//-------- Show I am a Dialog ---------
    private void showWhoIAmDialog() {
        // Shows every type name as a checkable row and restores the previous choice. On OK it
        // rebuilds the chosen names and ids from the checked rows. Dismissing without OK leaves
        // the earlier choice unchanged.
        AlertDialog.Builder alert = new AlertDialog.Builder(ActivityUpdateWriterProfile.this);
        View dialogView = LayoutInflater.from(ActivityUpdateWriterProfile.this).inflate(R.layout.dialog_listview_multichoice, null);
        alert.setView(dialogView);

        alert.setTitle("I am a");

        final ListView listView = (ListView) dialogView.findViewById(R.id.dialogListView);
        listView.setAdapter(new ArrayAdapter<String>(ActivityUpdateWriterProfile.this, android.R.layout.simple_list_item_multiple_choice, writerNameList));
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setDivider(null);

        // Previously confirmed names are matched to rows by their text and checked again.
        if (selectedWriterNameList.size()>0) {
            for (int i=0; i<selectedWriterNameList.size(); i++) {
                listView.setItemChecked(writerNameList.indexOf(selectedWriterNameList.get(i)), true);
            }
        }

        alert.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                selectedWriterNameList.clear();
                strWriterIamName = "";
                int cntChoice = listView.getCount();
                SparseBooleanArray sparseBooleanArray = listView.getCheckedItemPositions();
                // The checked-position array can hold false entries for rows that were unchecked,
                // so each row is tested with get(i) rather than relying on the array's size.
                if (sparseBooleanArray.size() > 0) {
                    for (int i = 0; i < listView.getAdapter().getCount(); i++) {
                        if (sparseBooleanArray.get(i)) {
                            String selectedItem = writerNameList.get(i);
                            selectedWriterNameList.add(selectedItem);
                            // Each checked name is followed by ", ", giving for example "Poet,
                            // Columnist, "; the separator after the last name is cut below.
                            strWriterIamName = strWriterIamName + selectedItem + ", ";
                        }
                    }
                } else {
                    strWriterIamName = "";
                }

                strWriterIDToSend="";
                // Ids follow the order of the checked names, looked up through writerMap. For
                // example, ids "3" and "7" build "3, 7, ", which becomes "3, 7" after the trim.
                for (int j=0; j<selectedWriterNameList.size(); j++) {
                    selectedWriterIdList.add(writerMap.get(selectedWriterNameList.get(j)));
                    strWriterIDToSend = strWriterIDToSend + writerMap.get(selectedWriterNameList.get(j)) + ", ";
                }

                // An empty selection leaves an empty string, and that is sent as the WriterTypes
                // value.
                if (strWriterIDToSend.length()>0) {
                    strWriterIDToSend = strWriterIDToSend.substring(0, strWriterIDToSend.length() - 2);
                }

                // Text of three characters or fewer, which includes the empty string, is shown as
                // it is; longer text loses its last two characters, the trailing separator.
                if (!(strWriterIamName.length() > 3)) {
                    tvIam.setText(strWriterIamName);
                } else {
                    System.out.println(selectedWriterIdList);
                    strWriterIamName = strWriterIamName.substring(0, strWriterIamName.length() - 2);
                    tvIam.setText(strWriterIamName);
                }

                dialog.dismiss();
            }
        });

        alert.create();
        alert.show();
    }

// send writer update data to server
    private void sendWriterUpdateData() {
        // Nulls are replaced because org.json drops a key whose value is put as null, so these
        // defaults keep every key in the request. strFirstName needs no default, since the update
        // button sets it from a field that passed validation.
        if (strWriterIDToSend==null) { strWriterIDToSend=""; }
        if (strSelectedStateID==null) { strSelectedStateID="0"; }
        if (strSelectedDistrictID==null) { strSelectedDistrictID="0"; }
        if (strEmail==null) { strEmail=""; }
        if (strContactNo==null) { strContactNo=""; }
        if (strAboutMe==null) { strAboutMe=""; }
        if (strOrganisation==null) { strOrganisation=""; }

        JSONObject parameters = new JSONObject();
        try {
            parameters.put("WSParam", Constant.WsParam);
            parameters.put("DeviceId", Constant.device_id);
            parameters.put("Name", strFirstName);
            parameters.put("ContactNo", strContactNo);
            parameters.put("EmailAddress", strEmail);
            parameters.put("Organization", strOrganisation);
            parameters.put("AboutMe", strAboutMe);
            // Sends the ids held by the spinner listeners, not stateID or districtID from the loaded
            // record. They are "0" if no selection event has fired.
            parameters.put("StateId", strSelectedStateID);
            parameters.put("DistrictId", strSelectedDistrictID);
            parameters.put("WriterTypes", strWriterIDToSend);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("PARAMS FOR WritersRegistration "+parameters.toString());

        // Posts to the newUrlGlobal base, the same one used for the writer type list.
        String url = Constant.newUrlGlobal + "WritersRegistration";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            System.out.println("WritersRegistration: "+response.toString());

                            JSONObject jObj = new JSONObject(response.toString());
                            String status = jObj.getString("status");
                            // Success is matched ignoring case here, unlike in the loaders. On
                            // success the screen closes; on any other status only the progress
                            // dialog goes, and the form stays for another try.
                            if (status.equalsIgnoreCase("true")) {
                                toast.show("Successfuly Updated", Toast.LENGTH_LONG);
                                finish();
                            }

                            // Runs on both outcomes, so the progress dialog is closed even after
                            // finish.
                            progress.cancel();
                        } catch (JSONException e) {
                            progress.cancel();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure, after the one retry, closes the progress dialog and
                        // asks the user to try again.
                        progress.cancel();
                        toast.show("Update failed, please try again", Toast.LENGTH_LONG);
                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityUpdateWriterProfile.this).getRequestQueue().add(jsonObjectRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass is called first, but its result is ignored. Only the home arrow is
        // handled, closing the screen with a left slide animation; any other item returns what the
        // superclass reports.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
