/*
 * Shows the PayTM account a user must pay to, collects the name, payment date, transaction code
 * and comment they enter after paying, and posts these to the server as a manual prepayment
 * record. onCreate reads the account details, support e-mail and scan-code image URL from the
 * "MyPref" preferences. It also reads the amount, package, business, promo code and location
 * values from the launching Intent into the activity's fields. The submit handler validates the
 * form, copies the inputs into those same fields and starts PaymentByPaytm, which reads them on a
 * background thread. When the server reports a "true" status, the form is replaced by a thank-you
 * panel whose continue button restarts the navigation drawer activity.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String fields below are shared state: onCreate and the submit handler write them on the UI
 * thread before execute() is called, and PaymentByPaytm.doInBackground reads them to build the
 * request.
 */
public class ActivityPaytm extends AppCompatActivity {

    ImageView iv_code;
    TextView txtViewtitle1, txtViewtitle2;
    Button btn_submit, bt_continue;
    EditText edtTxt_username, edtTxt_transactionCode, edtTxt_comment;
    TextView edtTxt_IssueDate,edtTxt_amount;
    /**
     * strError collects the labels of empty required fields during one submit click and is cleared
     * again at the start of every click.
     */
    String strError = "", sourceString = "<b>Sample Shop</b>", sourceString1 = "<b> +91 5550 100 100</b>";

    // declaring data variables
    String name = "", issueDate = "", transactionCode = "", txtCommentStr = "", membershipId = "", oldMembershipId = "0", paymentOption = "", email = "", txtPhoneStr = "", txtAddressStr = "",
            selCountry = "0", txtDatingContactInformation_OtherCityStr = "", hidStateName = "", txtDatingContactInformation_ZipCodeStr = "", ddNumber = "", micrNumber = "",amount = "", packageid="", BusinessId="", PromoCodeId="", CountryId="", OtherCity="", StateName="", ZipCode="";
    ScrollView scrollview;
    LinearLayout ll_msg;
    TextView tv3,tv_paymentdone;
    NetworkManager network;

    /**
     * Built once in onCreate and passed to every displayImage call, so the scan-code image shows a
     * placeholder while loading and is cached in memory and on disk; RGB_565 uses two bytes per
     * pixel instead of four.
     */
    private DisplayImageOptions options;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm);
        getSupportActionBar().setTitle("Payment Details");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def) // resource or drawable
                .cacheInMemory(true) // default is false
                .cacheOnDisk(true) // default is false
                .considerExifParams(true) // default is false
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        // getString returns "" for a missing key, so an absent value yields an empty bold title,
        // an empty e-mail in the messages and an empty image URL.
        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        String PayTMAccountNumber = preferences.getString("PayTMAccountNumber","");
        String PayTMAccountName = preferences.getString("PayTMAccountName","");
        String SupportEMailAddress = preferences.getString("SupportEMailAddress","");
        String PayTMScanCodeImage = preferences.getString("PayTMScanCodeImage","");

        String senteMagsage2 = "Once you make a payment please inform us on WhatsApp number<br />5550100200<br />or Send us e-mail at<br /> "+SupportEMailAddress+"<br />or Contact at<br /> +91 5550 100 100";
        // These locals hide the same-named fields, so the two titles show the stored PayTM account
        // name and number.
        String sourceString = "<b> "+PayTMAccountName+"</b>";
        String sourceString1 = "<b> "+PayTMAccountNumber+"</b>";
        String tv_paymentdoneStr = "Thank you for your subscription.<br />As soon as we get your payment, Subscription will be confirmed and we will notify you.<br />Please send an e-mail to<br />"+SupportEMailAddress+"<br />for further information.";

        network = new NetworkManager(ActivityPaytm.this);
        txtViewtitle1 = (TextView) findViewById(R.id.txtViewtitle1);
        iv_code = (ImageView) findViewById(R.id.iv_code);
        // set image
        if (network.isConnectedToInternet()) {
            try {
                ImageLoader.getInstance().displayImage(PayTMScanCodeImage, iv_code, options);
            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("picasso exception occured ");
            }
        }

        tv_paymentdone = (TextView) findViewById(R.id.tv_paymentdone);
        tv_paymentdone.setText(Html.fromHtml(tv_paymentdoneStr));
        tv3 = (TextView) findViewById(R.id.tv3);
        tv3.setText(Html.fromHtml(senteMagsage2));
        edtTxt_amount = (TextView) findViewById(R.id.edtTxt_amount);
        edtTxt_IssueDate = (TextView) findViewById(R.id.edtTxt_IssueDate);
        txtViewtitle1.setText(Html.fromHtml(sourceString));
        txtViewtitle2 = (TextView) findViewById(R.id.txtViewtitle2);
        txtViewtitle2.setText(Html.fromHtml(sourceString1));
        edtTxt_username = (EditText) findViewById(R.id.edtTxt_username);
        // The name field is prefilled from Constant.profileName, so validation passes for it
        // unless the user clears it.
        edtTxt_username.setText(Constant.profileName);
        edtTxt_transactionCode = (EditText) findViewById(R.id.edtTxt_transactionCode);
        edtTxt_comment = (EditText) findViewById(R.id.edtTxt_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        scrollview= (ScrollView) findViewById(R.id.scrollview);
        ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
        bt_continue = (Button) findViewById(R.id.bt_continue);

        // Both date strings come from this single Calendar instant, so the displayed text and the
        // hidden tag always describe the same day.
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(c.getTime());
        edtTxt_IssueDate.setText("" + formattedDate);
        // continue button click
        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityPaytm.this, NavigationDrawerActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the task before the
                // drawer activity starts, so Back cannot return to this completed form.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("FromMyBusiness", "ManageAdmins");
                startActivity(i);
                finish();
            }
        });

        // The visible text is day-first (dd/MM/yyyy), but the tag holds month-first (MM/dd/yyyy)
        // and is the value the submit handler sends as PaymentDate; both must be updated together.
        SimpleDateFormat df1 = new SimpleDateFormat("MM/dd/yyyy");
        String formattedDate1 = df1.format(c.getTime());
        edtTxt_IssueDate.setTag("" + formattedDate1);

        // getStringExtra returns null for any extra the caller did not supply, and these values
        // are later concatenated into the request unchanged.
        amount = getIntent().getStringExtra("amount");
        packageid = getIntent().getStringExtra("PackageId");
        BusinessId = getIntent().getStringExtra("BusinessId");
        PromoCodeId = getIntent().getStringExtra("PromoCodeId");
        CountryId = getIntent().getStringExtra("CountryId");
        OtherCity = getIntent().getStringExtra("OtherCity");
        StateName = getIntent().getStringExtra("StateName");
        ZipCode = getIntent().getStringExtra("ZipCode");
        email = getIntent().getStringExtra("email");
        paymentOption = getIntent().getStringExtra("PymentTypeBank");

        // The amount is only displayed here; the request body built in PaymentByPaytm does not
        // include it.
        edtTxt_amount.setText("Rs. " + amount);

        // click on issue date field
        edtTxt_IssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker always opens on today's date, not on a date chosen earlier, because
                // it reads a fresh Calendar each time.
                DatePickerDialog datepicker = new DatePickerDialog(ActivityPaytm.this,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                                String yearnew = year + "";

                                // DatePicker months are zero-based, so index 2 becomes 3 before
                                // formatting.
                                int mont = monthOfYear + 1;

                                String monthnew = mont + "";
                                String daynew = dayOfMonth + "";

                                // floor(log10(n)) + 1 counts decimal digits: a day of 7 gives
                                // log10 ≈ 0.85, truncated to 0, plus 1 = 1 digit, so it is padded
                                // to "07"; a day of 12 gives 1 + 1 = 2 digits and is left
                                // unchanged.
                                int dayDigits = (int) Math.log10(dayOfMonth) + 1;
                                int monthDigits = (int) Math.log10(mont) + 1;


                                if (monthDigits == 1) {
                                    monthnew = "0" + mont;
                                }
                                if (dayDigits == 1) {
                                    daynew = "0" + dayOfMonth;
                                }
                                edtTxt_IssueDate.setText(daynew + "/" + monthnew + "/" + yearnew);

                                // The tag gets the month-first form, the same one the initial tag
                                // uses, so the submitted PaymentDate format does not depend on
                                // whether the user opened the picker.
                                edtTxt_IssueDate.setTag(monthnew + "/" + daynew + "/" + yearnew);
                            }
                        }, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                        Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                datepicker.show();
            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                strError = "";

                if (edtTxt_username.getText().toString().equalsIgnoreCase("")) {
                    strError = strError + "Your name,";
                }
                if (edtTxt_transactionCode.getText().toString().equalsIgnoreCase("")) {
                    strError = strError + "Transaction code";
                }


                // Example: an empty name alone gives "Your name,", the trailing comma is stripped
                // and the message becomes "Please enter Your name."; both empty gives "Please
                // enter Your name,Transaction code.".
                if (!strError.equalsIgnoreCase("")) {
                    strError = strError.replaceAll(", $", "");
                    if(strError.endsWith(","))
                    {
                        strError = strError.substring(0, strError.length() - 1);
                    }
                    strError = strError + ".";
                    strError.trim();
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityPaytm.this);

                    alertDialog.setMessage("Please enter " + strError);
                    alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();
                } else {

                    name = edtTxt_username.getText().toString();
                    edtTxt_amount.getText().toString();
                    // The date is taken from the tag (month-first), not from the displayed text.
                    issueDate = edtTxt_IssueDate.getTag().toString();
                    transactionCode = edtTxt_transactionCode.getText().toString();
                    txtCommentStr = edtTxt_comment.getText().toString();

                    if (network.isConnectedToInternet()) {

                        // The keyboard is hidden before the progress dialog appears so it does not
                        // cover the dialog.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(edtTxt_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                        // A new task object is created on every click because an AsyncTask
                        // instance can run only once.
                        new PaymentByPaytm().execute();
                    } else {
                        Toast.makeText(ActivityPaytm.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // After finish() the switch falls through to the superclass call, whose result is
        // returned.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private static String encodeParam(String value) throws IOException {
        return value == null ? "" : URLEncoder.encode(value, "UTF-8");
    }

    /**
     * Runs the submission: the UI-thread pre step shows a blocking progress dialog, the background
     * step posts the form fields and stores the server's "status", and the UI-thread post step
     * switches the screen or shows an error.
     */
    private class PaymentByPaytm extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        ProgressDialog progressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An empty promo code is sent as "0"; this rewrites the activity field itself, so
            // later submissions also see "0".
            if(PromoCodeId.equalsIgnoreCase(""))
            {
                PromoCodeId = "0";
            }

            progressDialog = new ProgressDialog(ActivityPaytm.this);
            progressDialog.setMessage("Please Wait..");
            // Not cancelable, so the user cannot dismiss the dialog and interact with the form
            // while the request is running.
            progressDialog.setCancelable(false);
            if (!(progressDialog.isShowing())) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // user-entered values are form-encoded so they cannot inject extra parameters
                String UrlParameters = "Action=addmanualprepaymentdetails&" +
                        "PrePaymentType=1&" +
                        "WSParam="+Constant.WsParam+"&" +
                        "DeviceId=" + Constant.device_id+"&" +
                        "PaymentOption=5&" +
                        "BusinessId="+BusinessId+"&" +
                        "PackageId="+packageid+"&" +
                        "PromoCodeId="+PromoCodeId+"&" +
                        "PaymentDate=" + issueDate + "&" +
                        "Name=" + URLEncoder.encode(name, "UTF-8") + "&" +
                        "Email=" + encodeParam(email) + "&" +
                        "Phone=" + txtPhoneStr + "&" +
                        "Address=" + txtAddressStr + "&" +
                        "CountryId="+encodeParam(CountryId)+"&" +
                        "OtherCity="+encodeParam(OtherCity)+"&" +
                        "StateName="+encodeParam(StateName)+"&" +
                        "ZipCode="+encodeParam(ZipCode)+"&" +
                        "TransactionCode=" + URLEncoder.encode(transactionCode, "UTF-8") + "&" +
                        "DDNumber=" + ddNumber + "&" +
                        "MICRNumber=" + micrNumber+ "&" +
                        "Comment=" + URLEncoder.encode(txtCommentStr, "UTF-8");

                System.out.println("Action paymentbybankdeposit UrlParameters=== " + UrlParameters);

                // The body is written and closed before getResponseCode, because the request is
                // only sent once the output stream is complete.
                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(UrlParameters);
                wr.flush();
                wr.close();

                int responseCode = conn.getResponseCode();
                // On any non-200 code the body is not read and getStatus stays "", so
                // onPostExecute takes the failure branch.
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    InputStream inputStr = conn.getInputStream();

                    BufferedReader rd = new BufferedReader(new InputStreamReader(inputStr));
                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    // Lines are joined without their line breaks, which does not affect JSON
                    // parsing.
                    while ((line = rd.readLine()) != null) {
                        sb.append(line);
                    }
                    rd.close();

                    String finalJson = sb.toString();
                    jsonObject = new JSONObject(finalJson);

                    System.out.println("paymentbybankdeposit Response ===" + finalJson);

                    // getString throws JSONException when the key is absent; the catch below
                    // swallows it, leaving getStatus as "".
                    getStatus = jsonObject.getString("status");

                    System.out.println("getStatus ===" + getStatus);
                }
                conn.disconnect();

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

            // Only a status string equal to "true", ignoring case, counts as success; the dialog
            // is dismissed on both branches.
            if (getStatus.equalsIgnoreCase("true")) {
                scrollview.setVisibility(View.GONE);
                ll_msg.setVisibility(View.VISIBLE);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }

            } else {
                Toast.makeText(ActivityPaytm.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

}
