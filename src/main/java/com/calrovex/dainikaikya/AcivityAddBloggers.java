/*
 * Shows a form for registering or updating a blogger's name, email, contact number and up to five
 * blog links. On creation it asks the server for this device's blogger record and fills the form,
 * falling back to the user's profile when no blogger row comes back. Submitting through the action
 * bar validates the name, joins the non-empty links into one comma-separated string and posts
 * everything to AddUpdateBlogger. The fields BlogLinks, BloggerId and progressDialog are shared
 * between the menu handler, the load callbacks and the submit callbacks, so the order in which
 * those run decides what gets sent.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AcivityAddBloggers extends AppCompatActivity {

    private EditText edt_BloggerName;
    private EditText edt_BloggerEmail;
    private EditText edt_BloggerLink1;
    private EditText edt_BloggerLink2;
    private EditText edt_BloggerLink3;
    private EditText edt_BloggerLink4;
    private EditText edt_BloggerLink5;
    private EditText edt_BloggerNumber;
    private Button btn_AddBlogers;
    private ProgressDialog progressDialog;
    /**
     * Built by the submit menu handler with a comma after every link and trimmed by AddBlogers, so
     * it only holds a sendable value between those two steps; it is rebuilt from scratch on each
     * submit.
     */
    private String BlogLinks = "";
    /**
     * Sent as-is unless the blogger load response overwrites it; a submit before that response
     * arrives, or after a failed load, sends "0".
     */
    private String BloggerId = "0";
    TextView txt_LabelTitle;
    TextView txt_LabelEmail;
    TextView txt_LabelBlogLinks;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#fe6804'>Blogger Registration</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_bloggers);

        edt_BloggerName = findViewById(R.id.edt_BloggerName);
        edt_BloggerEmail = findViewById(R.id.edt_BloggerEmail);
        edt_BloggerNumber = findViewById(R.id.edt_BloggerNumber);
        edt_BloggerLink1 = findViewById(R.id.edt_BloggerLink1);
        edt_BloggerLink2 = findViewById(R.id.edt_BloggerLink2);
        edt_BloggerLink3 = findViewById(R.id.edt_BloggerLink3);
        edt_BloggerLink4 = findViewById(R.id.edt_BloggerLink4);
        edt_BloggerLink5 = findViewById(R.id.edt_BloggerLink5);
        btn_AddBlogers = findViewById(R.id.btn_AddBlogers);
        txt_LabelTitle = findViewById(R.id.txt_LabelTitle);
        txt_LabelEmail = findViewById(R.id.txt_LabelEmail);
        txt_LabelBlogLinks = findViewById(R.id.txt_LabelBlogLinks);

        // Only the value "1" picks the first font set; any other language id falls to the second
        // one, and both branches style the same twelve views.
        if (Constant.LangaugeId.equals("1")){
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerName);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerEmail);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerNumber);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink1);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink2);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink3);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink4);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink5);
            FontsSet.PROXIMANOVANORMAL.applyForButton(AcivityAddBloggers.this, btn_AddBlogers);

            FontsSet.PROXIMANOVANORMAL.apply(AcivityAddBloggers.this, txt_LabelTitle);
            FontsSet.PROXIMANOVANORMAL.apply(AcivityAddBloggers.this, txt_LabelEmail);
            FontsSet.PROXIMANOVANORMAL.apply(AcivityAddBloggers.this, txt_LabelBlogLinks);
        }
        else {
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerName);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerEmail);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerNumber);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink1);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink2);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink3);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink4);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(AcivityAddBloggers.this, edt_BloggerLink5);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(AcivityAddBloggers.this, btn_AddBlogers);

            FontsSet.YASHOMUDRANORMALMARATHI.apply(AcivityAddBloggers.this, txt_LabelTitle);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(AcivityAddBloggers.this, txt_LabelEmail);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(AcivityAddBloggers.this, txt_LabelBlogLinks);

        }


        // Started after all findViewById calls because its callbacks write straight into the
        // EditText fields.
        getBloggerDetailsByProfileId();
    }

    /**
     * Expects the caller to have created and shown progressDialog, because both callbacks dismiss
     * it, and expects BlogLinks to end with a comma unless empty.
     */
    protected void AddBlogers() {

        // Drop the trailing comma left by joining the links
        if (!BlogLinks.equalsIgnoreCase("")) {
            // For links "a" and "b" the handler builds "a,b,", which becomes "a,b"; an empty
            // string is left alone since it has no trailing comma.
            BlogLinks = BlogLinks.substring(0, BlogLinks.length() - 1);
        }

        JSONObject object = new JSONObject();

        try {
            object.put("WSParam", Constant.WsParam);
            object.put("DeviceId", Constant.device_id);
            object.put("BloggerId", BloggerId);
            // Name and email go out exactly as typed, while the contact number is trimmed of
            // surrounding whitespace.
            object.put("Name", edt_BloggerName.getText().toString());
            object.put("ContactNo", edt_BloggerNumber.getText().toString().trim());
            object.put("EmailAddress", edt_BloggerEmail.getText().toString());
            object.put("BlogLinks", BlogLinks);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        System.out.println("AddUpdateBlogger --> " + object.toString());
        String url = Constant.newUrl + "AddUpdateBlogger";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST,
                url, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObject = new JSONObject(response.toString());
                    // Any status other than the string "true" only dismisses the dialog, leaving
                    // the screen open with no message.
                    if (jsonObject.getString("status").equals("true")) {

                        progressDialog.dismiss();
                        Toast.makeText(AcivityAddBloggers.this, "Blogger registration successfully", Toast.LENGTH_LONG).show();
                        AcivityAddBloggers.this.finish();


                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    // A response without a status key lands here, skipping both dismiss calls, so
                    // the progress dialog stays on screen.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts, after the retries allowed below, just dismiss the
                // dialog and keep the form for another attempt.
                progressDialog.dismiss();
            }
        });
        // Constant.TimeOut is the initial per-attempt timeout in milliseconds; retry count and
        // backoff multiplier are Volley's defaults.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both callbacks on the main thread, which is why they can touch the views
        // directly.
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Identifies the blogger only by WSParam and DeviceId; no profile id is sent despite the
     * endpoint name.
     */
    private void getBloggerDetailsByProfileId() {
        JSONObject object = new JSONObject();
        try {
            object.put("WSParam", Constant.WsParam);
            object.put("DeviceId", Constant.device_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "getBloggerDetailsByProfileId";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("true")) {
                                // Status is read from a reparsed copy while the data object comes
                                // from the original response; both hold the same content.
                                JSONObject jsonObject1 = response.getJSONObject("data");
                                JSONArray profiledata = jsonObject1.getJSONArray("Bloggerdata");
                                JSONArray dtLinks = jsonObject1.getJSONArray("dtLinks");
                                //....................Fill Blogger Details.....................//
                                for (int m = 0; m < profiledata.length(); m++) {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(profiledata.get(m).toString());
                                        String Name = jsonObject2.getString("Name");
                                        String Number = jsonObject2.getString("ContactNo");
                                        String EmailId = jsonObject2.getString("EMail");
                                        // These reads keep no value, but a missing ProfileId or
                                        // ContactNo throws before BloggerId is assigned, so that
                                        // row is skipped entirely.
                                        jsonObject2.getString("ProfileId");
                                        jsonObject2.getString("ContactNo");
                                        BloggerId = jsonObject2.getString("BloggerId");
                                        //...................Set Blogger Personal Details.................//
                                        edt_BloggerName.setText(Name);
                                        edt_BloggerEmail.setText(EmailId);
                                        edt_BloggerNumber.setText(Number);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Array position m goes to link field m + 1, so entries past the
                                // fifth are read but never shown, and Sequence does not affect
                                // placement.
                                for (int m = 0; m < dtLinks.length(); m++) {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(dtLinks.get(m).toString());
                                        jsonObject2.getString("BloggerXLinkId");
                                        jsonObject2.getString("BloggerId");
                                        String Links = jsonObject2.getString("Links");
                                        jsonObject2.getString("Sequence");
                                        //...................Set Blogger Links.................//
                                        if (m == 0) {
                                            edt_BloggerLink1.setText(Links);
                                        }
                                        if (m == 1) {
                                            edt_BloggerLink2.setText(Links);
                                        }
                                        if (m == 2) {
                                            edt_BloggerLink3.setText(Links);
                                        }
                                        if (m == 3) {
                                            edt_BloggerLink4.setText(Links);
                                        }
                                        if (m == 4) {
                                            edt_BloggerLink5.setText(Links);
                                        }


                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // No blogger registered yet: prefill from the user profile
                                if (profiledata.length() <= 0) {
                                    // Links from dtLinks have already been applied by now; this
                                    // fallback only overwrites name, email and number. It runs
                                    // only when status was "true".
                                    getUserDetails();
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                }, new Response.ErrorListener() {

                    // Load failures are silent: the form stays empty, no fallback request is made,
                    // and BloggerId remains "0".
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }

    /**
     * Fills only name, email and number from the profile endpoint; BloggerId and the link fields
     * are left untouched.
     */
    private void getUserDetails() {
        JSONObject object = new JSONObject();
        try {
            object.put("WSParam", Constant.WsParam);
            object.put("DeviceId", Constant.device_id);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "GetProfileDetailsByDeviceId";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest
                (Request.Method.POST, url, object, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            if (jsonObject.getString("status").equals("true")) {
                                JSONObject jsonObject1 = response.getJSONObject("data");
                                JSONArray profiledata = jsonObject1.getJSONArray("profiledata");
                                //....................Fill Profile Details.....................//
                                for (int m = 0; m < profiledata.length(); m++) {
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(profiledata.get(m).toString());
                                        String FirstName = jsonObject2.getString("FirstName");
                                        String LastName = jsonObject2.getString("LastName");
                                        String MobileNo = jsonObject2.getString("MobileNo");
                                        String eMailAddress = jsonObject2.getString("eMailAddress");
                                        //...................Set Profile Details.................//
                                        edt_BloggerName.setText(FirstName + " " + LastName);
                                        edt_BloggerEmail.setText(eMailAddress);
                                        edt_BloggerNumber.setText(MobileNo);

                                    } catch (JSONException e) {
                                        e.printStackTrace();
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
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home: {
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;
            }

            // This item comes from menu_submit_news, inflated in onCreateOptionsMenu.
            case R.id.action_SubmitNews:

                // Only the name is required; email, number and links may be blank.
                if (checkValidation()) {
                    // Cleared first so a second submit, for example after an error response, does
                    // not append to the previous string.
                    BlogLinks = "";
                    // Fields are prepended from five down to one, so the result reads in order one
                    // to five with blanks skipped. With link1 "x" and link3 "z", step three gives
                    // "z," and step one gives "x,z,". Whitespace-only fields count as filled
                    // because nothing is trimmed here.
                    if (!edt_BloggerLink5.getText().toString().equalsIgnoreCase("")) {
                        BlogLinks = edt_BloggerLink5.getText().toString() + "," + BlogLinks;
                    }
                    if (!edt_BloggerLink4.getText().toString().equalsIgnoreCase("")) {
                        BlogLinks = edt_BloggerLink4.getText().toString() + "," + BlogLinks;
                    }
                    if (!edt_BloggerLink3.getText().toString().equalsIgnoreCase("")) {
                        BlogLinks = edt_BloggerLink3.getText().toString() + "," + BlogLinks;
                    }
                    if (!edt_BloggerLink2.getText().toString().equalsIgnoreCase("")) {
                        BlogLinks = edt_BloggerLink2.getText().toString() + "," + BlogLinks;
                    }
                    if (!edt_BloggerLink1.getText().toString().equalsIgnoreCase("")) {
                        BlogLinks = edt_BloggerLink1.getText().toString() + "," + BlogLinks;
                    }

                    System.out.println("Bloggers Link " + BlogLinks.toString());

                    // A new dialog is created on every submit and must exist before AddBlogers
                    // runs, since its callbacks dismiss this instance.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("Please wait...");

                    progressDialog.show();
                    AddBlogers();

                } else {
                    // Validation checks only the name, so this message covers the one failure
                    // case.
                    Toast.makeText(getApplicationContext(), "Please enter name ", Toast.LENGTH_SHORT).show();
                }
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_submit_news, menu);
        // Returning true makes the inflated submit menu visible.
        return true;
    }

    /**
     * The result depends solely on Validation.hasText for the name field.
     */
    protected boolean checkValidation() {
        boolean valid = true;

        if (!Validation.hasText(edt_BloggerName))
            valid = false;


        return valid;
    }


}
