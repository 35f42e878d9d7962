/*
 * Lets the user pick a country, enter a mobile number and confirm it, then asks the server whether
 * that number already has a profile. On creation a background task posts a form-encoded request
 * for the country list and fills both the spinner and the index-aligned arrayCountry list.
 * Choosing a spinner entry copies that country's ISD code, name and required digit count into
 * fields. The Next button checks the entry, asks for confirmation and then runs the number-check
 * task. Its reply opens ActivityVerification (saving login details and finishing) or
 * ActivityRegister (passing country, number and device id). A Volley-based check method routes
 * replies the same way, but on the isNew flag.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.classes.Country;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityVerifyMobileNumber extends Activity {

    /**
     * Holds the last Country built while parsing the list; selection reads from arrayCountry
     * instead.
     */
    Country country;
    /**
     * Kept index-aligned with countries, so spinner position i maps to arrayCountry.get(i); both
     * lists are appended together and only for entries whose four fields all parsed.
     */
    ArrayList<Country> arrayCountry = new ArrayList<Country>();
    /**
     * cID, cName, ISDCode and MobileNumberLength are scratch values overwritten per parsed entry,
     * so afterwards they hold the last entry read, not the selected country.
     */
    String countryId, cID, cName, ISDCode, MobileNumberLength;
    ArrayList<String> countries = new ArrayList<String>();
    String CountryName, countryCode;
    TextView txt_setMessageWithnumber;
    Button btn_VerifyNext;
    EditText edt_VerifyMoNo;
    Spinner spinnerCountry;
    Vibrator vibrator;
    private NetworkManager network;
    ProgressDialog progressHUD;
    /**
     * Required digit count for the selected country. It starts at 0 and changes only on a
     * selection, so before the list loads the length check passes only for an empty field.
     */
    int mobileNumberValidation = 0;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hides the status bar before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_verify_mobile_number);

        // One non-cancelable progress dialog, shared by the number-check paths, which show and
        // cancel it around each request.
        progressHUD = new ProgressDialog(this);
        progressHUD.setCancelable(false);
        progressHUD.setMessage("Please Wait");

        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        btn_VerifyNext = (Button) findViewById(R.id.btn_Next);
        edt_VerifyMoNo = (EditText) findViewById(R.id.edt_VerifyMoNo);
        spinnerCountry = (Spinner) findViewById(R.id.spinner_CountryVerifyMoNo);
        txt_setMessageWithnumber = (TextView) findViewById(R.id.txt_setMessageWithnumber);
        network = new NetworkManager(ActivityVerifyMobileNumber.this);

        // The country list is loaded only when online; otherwise the spinner stays empty and the
        // getCountry task never runs, so no 'Unable to load' toast appears.
        if (network.isConnectedToInternet()) {
            new getCountry().execute();
        } else {
            CustomToast customToast = new CustomToast(ActivityVerifyMobileNumber.this);
            customToast.show(getResources().getString(R.string.No_Network), 1);
        }

        spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Guards against a selection event arriving before any country was parsed, when
                // arrayCountry.get(i) would throw.
                if (arrayCountry.size() > 0) {
                    countryId = arrayCountry.get(i).getcId();
                    countryCode = arrayCountry.get(i).getISDCode();

                    CountryName = arrayCountry.get(i).getcName();
                    // MobileNumberLength arrives as a string; a value that is not a plain integer
                    // makes parseInt throw NumberFormatException on selection.
                    mobileNumberValidation = Integer.parseInt(arrayCountry.get(i).getMobileNumberLength());
                    edt_VerifyMoNo.setHint("Enter "+mobileNumberValidation+" digits mobile number");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        btn_VerifyNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkValidation()) {
                    // Requires the exact length, not a minimum: with a selected country whose
                    // MobileNumberLength is "10", a 10-digit entry opens the dialog and a 9- or
                    // 11-digit entry shows the toast.
                    if (edt_VerifyMoNo.getText().length() == mobileNumberValidation) {
                        AlertDialog.Builder builder
                                = new AlertDialog.Builder(ActivityVerifyMobileNumber.this);
                        builder.setMessage("A message will be sent on " +edt_VerifyMoNo.getText().toString()+ ". Please confirm if this is your number." );

                        // The positive button is labelled "No" and only dismisses the dialog; the
                        // labels and roles are swapped relative to the usual convention.
                        builder.setPositiveButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.cancel();
                                    }
                                });

                        // The negative button, labelled "Yes", is the one that runs the check,
                        // again only after a fresh connectivity test.
                        builder.setNegativeButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (network.isConnectedToInternet()) {
                                            // The number is read here and handed to the task, so
                                            // later edits to the field do not change the request.
                                            new verifyMobileNumber(edt_VerifyMoNo.getText().toString()).execute();
                                        } else {
                                            CustomToast customToast = new CustomToast(ActivityVerifyMobileNumber.this);
                                            customToast.show(getResources().getString(R.string.No_Network), 1);
                                        }
                                    }
                                });

                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();

                    }else {
                        Toast.makeText(getApplicationContext(),"Please enter valid mobile number",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * Sends the check as a JSON body through the shared Volley queue. Unlike the AsyncTask path it
     * sends cName, the last country parsed, rather than the selected CountryName.
     */
    public void verifyMobileNumber() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("Action", "check_mobile");
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("MobileNumber", edt_VerifyMoNo.getText().toString());
            jsonObject.put("CountryCode", countryCode);
            jsonObject.put("CountryName", cName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.BASE_URL;

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // The reply is re-parsed from its string form. Any missing key (status, data,
                    // isNew, DeviceId, profiledata) throws JSONException, which skips all routing
                    // below.
                    JSONObject object1 = new JSONObject(response.toString());
                    final String status = object1.getString("status");
                    final JSONObject data = response.getJSONObject("data");
                    String isNew = object1.getString("isNew");
                    String deviceId = object1.getString("DeviceId");
                    final JSONArray profileArray = data.getJSONArray("profiledata");
                    String profileId = "";
                    // Keeps only the ProfileId of the last element; with an empty profiledata
                    // array profileId stays "".
                    for (int i = 0; i < profileArray.length(); i++) {
                        JSONObject profileobj = new JSONObject(profileArray.get(i).toString());
                        profileId = profileobj.getString("ProfileId");
                    }

                    if (status.equals("true")) {

                        // An isNew of "false" means the number is known: the verification screen
                        // is started and login details saved, otherwise the registration screen
                        // gets the number.
                        if (isNew.equals("false")) {
                            progressHUD.cancel();
                            Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityVerification.class);
                            startActivity(intent);

                            SharedPreferences preferences = getSharedPreferences("verification", MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString("mobile_number", edt_VerifyMoNo.getText().toString());
                            editor.putString("device_id", deviceId);
                            editor.putString("introScreenShow","Yes");
                            editor.putString("profileId", profileId);
                            // commit writes synchronously, so the values are stored before
                            // finish() ends this activity.
                            editor.commit();
                            finish();
                        } else {
                            progressHUD.cancel();
                            Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityRegister.class);
                            intent.putExtra("CountryName", CountryName);
                            intent.putExtra("MoNo", edt_VerifyMoNo.getText().toString());
                            intent.putExtra("device_id", deviceId);
                            startActivity(intent);
                        }

                    } else {
                        progressHUD.cancel();
                        Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityRegister.class);
                        intent.putExtra("CountryName", CountryName);
                        intent.putExtra("MoNo", edt_VerifyMoNo.getText().toString());
                        intent.putExtra("device_id", deviceId);
                        startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressHUD.cancel();
                Toast.makeText(ActivityVerifyMobileNumber.this, "Slow internet connection." + error.toString(), Toast.LENGTH_LONG).show();
            }
        });
        // Constant.TimeOut is the initial socket timeout in milliseconds; retries and backoff use
        // Volley's defaults.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(getApplicationContext()).getRequestQueue().add(jsObjRequest);
    }


    protected boolean checkValidation() {
        return Validation.hasText(edt_VerifyMoNo);
    }

    /**
     * URL-encodes a form value as UTF-8. String.valueOf turns null into the text "null", which is
     * what gets sent for a null value. UTF-8 is always supported, so the fallback returning the
     * raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * Called for touches that no view consumed, such as taps on empty layout areas; it hides the
     * keyboard and returns true to mark the event handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(edt_VerifyMoNo.getWindowToken(), 0);
        return true;
    }

    private void isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null) {
            info.isConnected();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isNetworkAvailable();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Background check of the number using a form-encoded POST. The constructor captures the
     * number, onPreExecute shows the dialog, doInBackground fills jsonObject and getStatus, and
     * onPostExecute routes on the parsed profile on the main thread.
     */
    private class verifyMobileNumber extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject, data = null;
        String status = null;
        String isNew = null;
        JSONArray jsonArray;
        String mobileNumber, getStatus, isSucess = null;
        String deviceId = null;
        JSONArray profileArray = null;
        /**
         * Defaults of "" mean an empty profiledata array routes to registration.
         */
        String profileId = "";
        String firstname ="";

        public verifyMobileNumber(String s) {
            mobileNumber = s;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressHUD.show();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url = Constant.BASE_URL;
            // Only the user-facing values are URL-encoded; WSParam and DeviceId are appended as
            // they are. Example: number 9876543210, code +91 and name India give
            // ...&MobileNumber=9876543210&CountryCode=%2B91&CountryName=India.
            String urlParameters = "Action=check_mobile" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&MobileNumber=" + encodeParam(mobileNumber) + "&CountryCode=" + encodeParam(countryCode) + "&CountryName=" + encodeParam(CountryName);

            System.out.println("Action=get Country list  urlParameters== " + urlParameters);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                // writeBytes keeps only the low byte of each char, which is enough here because
                // encodeParam leaves only ASCII characters in the encoded values.
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                // Only an HTTP 200 body is parsed; any other code, an IOException or malformed
                // JSON leaves getStatus null, so onPostExecute only cancels the dialog.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder response = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        response.append(line);

                    }
                    rd.close();
                    String output = response.toString();
                    System.out.println("Action=check_mobile Response== " + output);

                    jsonObject = new JSONObject(output);
                    getStatus = jsonObject.getString("status");
                }
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Cancelled first so the dialog closes on every outcome, including when nothing was
            // parsed.
            progressHUD.cancel();
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        status = jsonObject.getString("status");
                        data = jsonObject.getJSONObject("data");
                        isNew = jsonObject.getString("isNew");
                        deviceId = jsonObject.getString("DeviceId");
                        profileArray = data.getJSONArray("profiledata");
                        // As with ProfileId, FirstName from the last profile entry wins. Example:
                        // [{"ProfileId":"7","FirstName":"X"}] gives profileId "7" and a non-empty
                        // first name.
                        for (int i = 0; i < profileArray.length(); i++) {
                            JSONObject profileobj = new JSONObject(profileArray.get(i).toString());
                            profileId = profileobj.getString("ProfileId");
                            firstname = profileobj.getString("FirstName");
                        }

                        if (status.equals("true")) {

                            // A non-empty first name counts as an existing user and leads to
                            // verification; a profile without one, or no profile, leads to
                            // registration.
                            if (!firstname.equalsIgnoreCase("")) {
                                progressHUD.cancel();
                                Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityVerification.class);
                                startActivity(intent);

                                SharedPreferences preferences = getSharedPreferences("verification", MODE_PRIVATE);
                                SharedPreferences.Editor editor = preferences.edit();
                                // Stores the current text of the field, not the captured
                                // mobileNumber, so any edit made while the request ran is what
                                // gets saved.
                                editor.putString("mobile_number", edt_VerifyMoNo.getText().toString());
                                editor.putString("device_id", deviceId);
                                editor.putString("introScreenShow", "Yes");
                                editor.putString("profileId", profileId);
                                editor.commit();
                                // Finishing removes this screen from the back stack so Back from
                                // verification does not return here; the registration paths keep
                                // it.
                                finish();
                            } else {
                                progressHUD.cancel();
                                Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityRegister.class);
                                intent.putExtra("CountryName", CountryName);
                                intent.putExtra("MoNo", edt_VerifyMoNo.getText().toString());
                                intent.putExtra("device_id", deviceId);
                                startActivity(intent);
                            }

                        } else {
                            progressHUD.cancel();
                            Intent intent = new Intent(ActivityVerifyMobileNumber.this, ActivityRegister.class);
                            intent.putExtra("CountryName", CountryName);
                            intent.putExtra("MoNo", edt_VerifyMoNo.getText().toString());
                            intent.putExtra("device_id", deviceId);
                            startActivity(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

            }
        }
    }

    /**
     * Loads the country list with the same POST pattern as the number check. It shows no progress
     * dialog, and all parsing and UI updates happen in onPostExecute.
     */
    public class getCountry extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject, data = null;
        JSONArray jsonArray;
        String getStatus, urlParameters, TagName, CityId;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Void doInBackground(Void... voids) {

            String url = Constant.BASE_URL;
            // The request carries only the action, WSParam and DeviceId, so nothing needs
            // URL-encoding.
            urlParameters = "Action=get_countrylist" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id;

            System.out.println("Action=get Country list  urlParameters== " + urlParameters);

            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream is = con.getInputStream();
                    BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                    String line;
                    StringBuilder response = new StringBuilder();
                    while ((line = rd.readLine()) != null) {
                        response.append(line);

                    }
                    rd.close();
                    String output = response.toString();
                    System.out.println("Action=getCountrylist Response== " + output);

                    jsonObject = new JSONObject(output);
                    getStatus = jsonObject.getString("status");
                }
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {

                        if (getStatus.equals("true"))
                        {
                            // The list sits under dtData.get_CountryList; a missing key throws and
                            // aborts the whole list, while the inner try below only skips a single
                            // bad entry.
                            data = jsonObject.getJSONObject("dtData");
                            jsonArray = data.getJSONArray("get_CountryList");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    JSONObject jsonObjectss = new JSONObject(jsonArray.get(i).toString());
                                    cID = jsonObjectss.getString("CountryId");
                                    cName = jsonObjectss.getString("CountryName");
                                    ISDCode = jsonObjectss.getString("ISDCode");
                                    MobileNumberLength = jsonObjectss.getString("MobileNumberLength");
                                    // Appended before the Country object but after all four reads,
                                    // so a failed read adds to neither list and the two stay
                                    // aligned.
                                    countries.add(cName);

                                    country = new Country(cID, cName, ISDCode, MobileNumberLength);
                                    arrayCountry.add(country);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityVerifyMobileNumber.this, android.R.layout.simple_spinner_item,countries);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            // Setting the adapter normally makes the spinner report position 0 as
                            // selected, which fills countryCode, CountryName and the length limit
                            // without user action.
                            spinnerCountry.setAdapter(adapter);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }}
            // Covers every failure path, including network errors, a non-"true" status and a list
            // where every entry failed to parse.
            if (arrayCountry.isEmpty()) {
                Toast.makeText(ActivityVerifyMobileNumber.this, "Unable to load country list", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Only finishes this activity, with no confirmation.
        finish();
    }
}
