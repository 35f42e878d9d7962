/*
 * Collects the details of a cheque or demand-draft payment for a subscription package and posts
 * them to the backend, then swaps the form for a confirmation panel. onCreate fills the
 * instruction texts, reads the package, business and location values from the launching Intent,
 * and wires the date picker and the buttons. The submit handler checks the required fields, copies
 * all inputs into the activity's String fields, and only then starts PaymentBybankDeposit. That
 * task reads those same fields on a worker thread, builds a form-encoded POST body, and reports
 * the server's status back to the UI thread.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields. The background task reads them directly, so they must be
 * assigned before the task is executed.
 */
public class ActivityChequeDetails extends AppCompatActivity {
    Button btn_submit, bt_continue;
    EditText edtTxt_username, edtTxt_bankname, edtTxt_branch, edtTxt_comment,
            edtTxt_ChequeDDNo,edtTxt_MICR;
    TextView txtViewtitle, txtViewtitle_8, txtViewtitle1, txtViewtitle2,tv_paymentdone,notedetails,tv_note,edtTxt_amount;
    TextView edtTxt_IssueDate;
    /**
     * strError is rebuilt on every submit click. sourceString2 is assembled in onCreate from
     * caption labels and the support e-mail address kept in preferences.
     */
    String strError = "",sourceString2 = "";
    String sourceString = "Cheque / Demand Draft payable at<br>'Example Payments Pvt. Ltd.'<br>Send it to: Plot no. 1, Sample Street,<br>Example City-000000,<br>Sample State, India.";
    String sourceString1 = "Contact: ";
    /**
     * Only some of these fields are ever assigned in this class. transactionCode, utrNumber,
     * txtPhoneStr and txtAddressStr keep their empty initial values, so their request parameters
     * are sent with nothing after the equals sign.
     */
    String name = "", bank = "", branch = "", issueDate = "", transactionCode = "", utrNumber = "", micrNumber = "",
            txtCommentStr = "",membershipId="",oldMembershipId = "0",ddNumber="",amount="",
            paymentOption="",email="",txtPhoneStr="",txtAddressStr="",txtDatingContactInformation_OtherCityStr="",hidStateName="",
            txtDatingContactInformation_ZipCodeStr="",selCountry = "0",packageid = "",BusinessId = "",PromoCodeId = "",CountryId = "",StateName = "",OtherCity = "",ZipCode = "";
    ScrollView scrollview;
    /**
     * Created once in onCreate and reused, so the last date the user picked stays selected when
     * the dialog is reopened.
     */
    DatePickerDialog dpk;
    LinearLayout ll_msg;
    NetworkManager network;
    LabelText labelText;
    /**
     * Builds the whole screen in one pass: action bar styling, label texts, view lookups, the
     * default issue date, the Intent extras, and then the click listeners. The instruction texts
     * that show the amount are set after the extras are read, because they depend on it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chequedeposit);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Payment Details</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        network = new NetworkManager(this);

        SharedPreferences preferences = getSharedPreferences("MyPref", MODE_PRIVATE);
        preferences.getString("PayTMAccountNumber","");
        String supportEmailAddress = preferences.getString("SupportEMailAddress","");
        // The contact number is appended to the static "Contact: " prefix, and the result is
        // rendered as HTML further down.
        sourceString1 = sourceString1 + "+91 5550 100 100";
        labelText = new LabelText(ActivityChequeDetails.this);
        // The confirmation message is joined with <br> tags, so it only breaks into lines because
        // it is later passed through Html.fromHtml.
        sourceString2 = labelText.getLabel("#ThankYouForYourSubscriptionAsSoonAsWeGetYourPaymentSubscriptionWillBeConfirmedAndWeWillNotifyYou#")+"<br>"
                +labelText.getLabel("#PleaseSendAnEmailToForFurtherInformation#")+"<br>"
                +supportEmailAddress;


        txtViewtitle1 = (TextView) findViewById(R.id.txtViewtitle1);
        notedetails = (TextView) findViewById(R.id.notedetails);
        tv_note = (TextView) findViewById(R.id.tv_note);

        tv_note.setText(labelText.getLabel("#Note#")+" :");
        notedetails.setText("- "+labelText.getLabel("#AfterSuccessfulPaymentItWillTake24-48HrsToVerifyAndActivateYourSubscription#"));
        txtViewtitle = (TextView) findViewById(R.id.txtViewtitle);
        txtViewtitle_8 = (TextView) findViewById(R.id.txtViewtitle_8);
        tv_paymentdone = (TextView) findViewById(R.id.tv_paymentdone);
        tv_paymentdone.setText(Html.fromHtml(sourceString2+""));
        edtTxt_amount = (TextView) findViewById(R.id.edtTxt_amount);
        edtTxt_IssueDate = (TextView) findViewById(R.id.edtTxt_IssueDate);

        txtViewtitle1.setText(Html.fromHtml(sourceString));
        txtViewtitle2 = (TextView) findViewById(R.id.txtViewtitle2);
        txtViewtitle2.setText(Html.fromHtml(sourceString1));

        edtTxt_username = (EditText) findViewById(R.id.edtTxt_username);
        edtTxt_username.setText(Constant.profileName);
        edtTxt_bankname = (EditText) findViewById(R.id.edtTxt_bankname);
        edtTxt_branch = (EditText) findViewById(R.id.edtTxt_branch);
        edtTxt_ChequeDDNo = (EditText) findViewById(R.id.edtTxt_ChequeDDNo);
        edtTxt_MICR = (EditText) findViewById(R.id.edtTxt_Utr);
        edtTxt_comment = (EditText) findViewById(R.id.edtTxt_comment);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        ll_msg   = (LinearLayout) findViewById(R.id.ll_msg);
        bt_continue   = (Button) findViewById(R.id.bt_continue);
        scrollview   = (ScrollView) findViewById(R.id.scrollview);

        // The issue date defaults to today, and each date is held in two formats. The visible text
        // is "dd MMM yyyy" for the user. The view's tag holds "MM/dd/yyyy", which is the value
        // later sent as PaymentDate.
        final Calendar cal = Calendar.getInstance();
        String currentDateString = new SimpleDateFormat("dd MMM yyyy").format(cal.getTime());
        edtTxt_IssueDate.setText("" + currentDateString);
        String currentDateString1 = new SimpleDateFormat("MM/dd/yyyy").format(cal.getTime());
        edtTxt_IssueDate.setTag("" + currentDateString1);

        // The picker opens on today's year, zero-based month and day. Its result is handled by
        // pDateSetListener.
        dpk = new DatePickerDialog(
                this, pDateSetListener,
                Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH),
                Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

        // Capping the maximum date at the current time stops the user from choosing an issue date
        // in the future.
        dpk.getDatePicker().setMaxDate(System.currentTimeMillis());

        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(ActivityChequeDetails.this, NavigationDrawerActivity.class);
                // NEW_TASK together with CLEAR_TASK empties the back stack before the navigation
                // drawer starts, so pressing back cannot return to this submitted form.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                i.putExtra("FromMyBusiness", "ManageAdmins");
                startActivity(i);
                finish();
            }
        }) ;

        // Every extra may be absent, in which case getStringExtra yields null. The values are used
        // later both in display text and in the request body.
        amount = getIntent().getStringExtra("amount");
        packageid = getIntent().getStringExtra("PackageId");
        BusinessId = getIntent().getStringExtra("BusinessId");
        PromoCodeId   = getIntent().getStringExtra("PromoCodeId");
        CountryId   = getIntent().getStringExtra("CountryId");
        OtherCity   = getIntent().getStringExtra("OtherCity");
        StateName   = getIntent().getStringExtra("StateName");
        ZipCode   = getIntent().getStringExtra("ZipCode");
        email   = getIntent().getStringExtra("email");
        paymentOption   = getIntent().getStringExtra("PymentTypeBank");

        String sourceString3 = "Once you send Cheque / Demand Draft please inform us on WhatsApp number<b> +91 5550100200</b><br />" +
                "or Send us e-mail at<br /> "+"<b>"+supportEmailAddress+"</b><br />"+
                "or Contact at <b>+91 5550 100 100</b>";

        txtViewtitle_8.setText(Html.fromHtml(sourceString3));

        String sourceString4 = "Please send Cheque / Demand Draft of <b>Rs. "+amount+"</b>"+"   and then fillup the below form";
        txtViewtitle.setText(Html.fromHtml(sourceString4));
        edtTxt_amount.setText("Rs. "+amount);

        edtTxt_IssueDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dpk.show();
            }
        });

        //Click event of the submit button
        btn_submit.setOnClickListener(new View.OnClickListener() {
            // Validates first, and sends only when every required field is filled. Example: if the
            // name and branch are empty, strError builds up as "Your name,Branch name,".
            public void onClick(View v) {
                //Reset errors.
                strError = "";

                //Check for a valid username.
                if (edtTxt_username.getText().toString().equalsIgnoreCase("")) {
                    strError = "Your name,";
                }
                if (edtTxt_bankname.getText().toString().equalsIgnoreCase("")) {
                    strError = strError + "Bank name,";
                }

                if (edtTxt_branch.getText().toString().equalsIgnoreCase("")) {
                    strError = strError + "Branch name,";
                }
                if (edtTxt_ChequeDDNo.getText().toString().equalsIgnoreCase("")) {
                    strError = strError + "Cheque / DD Number code";
                }

                // Each fragment except the last ends in a bare comma with no space. The replaceAll
                // for ", $" therefore does not match that form, and the endsWith check is what
                // removes the trailing comma. The earlier example becomes "Please enter Your
                // name,Branch name."
                if (!strError.equalsIgnoreCase("")) {

                    strError = strError.replaceAll(", $", "");
                    if (strError.endsWith(",")) {
                        strError = strError.substring(0, strError.length() - 1);
                    }
                    strError = strError + ".";
                    strError.trim();
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityChequeDetails.this);
                    builder.setMessage("Please enter " + strError)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.dismiss();
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    // These values are copied into fields here, on the UI thread, because
                    // doInBackground cannot safely read the views.
                    name = edtTxt_username.getText().toString();
                    edtTxt_amount.getText().toString();
                    bank = edtTxt_bankname.getText().toString();
                    branch = edtTxt_branch.getText().toString();
                    // The tag, not the displayed text, supplies the date, so the server always
                    // receives the MM/dd/yyyy form.
                    issueDate = edtTxt_IssueDate.getTag().toString();
                    ddNumber = edtTxt_ChequeDDNo.getText().toString();
                    micrNumber = edtTxt_MICR.getText().toString();
                    txtCommentStr = edtTxt_comment.getText().toString();
                    // With no connection, nothing is sent and only a toast is shown. The user's
                    // entries stay on screen.
                    if (network.isConnectedToInternet()) {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(INPUT_METHOD_SERVICE);
                        inputManager.hideSoftInputFromWindow(edtTxt_comment.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                        // A new task instance is created on every click, since an AsyncTask can be
                        // executed only once.
                        new PaymentBybankDeposit().execute();
                    }
                    else {
                        Toast.makeText(ActivityChequeDetails.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
                    }

                }

            }
        });
    }

    /**
     * Converts the picker's zero-based month to one-based, then zero-pads the day and month.
     */
    DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
            String strDay = "", strMonth = "";
            monthOfYear = monthOfYear + 1;
            strDay = "" + dayOfMonth;
            strMonth = "" + monthOfYear;

            // floor(log10(n)) + 1 gives the number of digits in n. For day 5 this is 1.69,
            // truncated to 1, so "05" is used. For day 12 it is 2.07, truncated to 2, and no
            // padding is added.
            int intDayCharCount = (int) (Math.log10(dayOfMonth) + 1);
            int intMonthCharCount = (int) (Math.log10(monthOfYear) + 1);

            if (intMonthCharCount == 1) {
                strMonth = "0" + monthOfYear;
            }

            if (intDayCharCount == 1) {
                strDay = "0" + dayOfMonth;
            }

            // Shows a plain dd/MM/yyyy string first. It is replaced by the formatted text if
            // parsing succeeds; if parsing fails, the plain string stays.
            edtTxt_IssueDate.setText(strDay + "/" + strMonth + "/" + year);

            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            Date date;
            try {
                date = sdf.parse(strDay + "/" + strMonth + "/" + year);
                sdf = new SimpleDateFormat("dd MMM yyy");
                String newdate = sdf.format(date);
                edtTxt_IssueDate.setText(newdate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The tag is written regardless of parse success. Example: picker month index 2, day 5
            // gives the tag "03/05/" plus the year, in the same order that onCreate uses for the
            // default.
            edtTxt_IssueDate.setTag(strMonth + "/" + strDay + "/" + year);
        }
    };
    //Actionbar home button click
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up arrow simply closes this screen. super is still called so other menu
        // items keep their default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Runs the submission off the UI thread. onPreExecute shows a blocking dialog, doInBackground
     * performs the POST and extracts "status", and onPostExecute switches the layout only when
     * that status is "true".
     */
    private class PaymentBybankDeposit extends AsyncTask<Void, Void, Void> {
        String getStatus = "";
        JSONObject jsonObject;
        ProgressDialog pd;
        public PaymentBybankDeposit() {

        }

        // Form-encodes a user-entered value so it cannot break the request body
        private String encodeParam(String value) {
            // A null value is returned unchanged. When concatenated into the body, it appears as
            // the four characters null.
            if (value == null) {
                return null;
            }
            try {
                // Percent-encodes reserved characters such as & and =, and turns spaces into +.
                // This keeps a bank name containing an & from splitting into an extra parameter.
                return URLEncoder.encode(value, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                return value;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An empty promo code is sent as "0". This runs on the UI thread before the request
            // body is built.
            if(PromoCodeId.equalsIgnoreCase("")){
               PromoCodeId = "0";
            }


            // The dialog cannot be cancelled, so the user cannot interact with the form while the
            // request is in flight. It is dismissed in onPostExecute on both the success and
            // failure paths.
            pd = new ProgressDialog(ActivityChequeDetails.this);
                /* Fill the ProgressDialog with this text: */
            pd.setMessage("Please Wait..");
                /* The ProgressDialog cannot be cancelled by the user */
            pd.setCancelable(false);
                /* Display the ProgressDialog */
            if (!pd.isShowing()) {
                pd.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Builds an application/x-www-form-urlencoded style body. PaymentOption and
            // PrePaymentType are fixed at 1. Free-text values, including the e-mail, city and
            // state names, pass through encodeParam; other values are concatenated as they are.
            String UrlParameters = "Action=addmanualprepaymentdetails&PrePaymentType=1&WSParam="+Constant.WsParam+"&DeviceId="+Constant.device_id+ "&PaymentOption=1&BusinessId="+BusinessId+
                    "&PackageId="+packageid+"&PromoCodeId="+PromoCodeId+"&PaymentDate="+issueDate+"&Name="+encodeParam(name)+"&Email="+encodeParam(email)+"&Phone="+txtPhoneStr+
                    "&Address="+txtAddressStr+"&CountryId="+CountryId+"&OtherCity="+encodeParam(OtherCity)+"&StateName="+encodeParam(StateName)+"&ZipCode="+ZipCode+
                    "&Bank="+encodeParam(bank)+"&Branch="+encodeParam(branch)+"&TransactionCode="+transactionCode+"&UTRNumber="+utrNumber+"&DDNumber="+encodeParam(ddNumber)+"&MICRNumber="+encodeParam(micrNumber)+"&Comment="+encodeParam(txtCommentStr);

            System.out.println("Action paymentbybankdeposit"+" UrlParameters=== "+UrlParameters);
            HttpURLConnection conn = null;
            try {
                // All actions share Constant.BASE_URL, and the Action parameter in the body
                // selects the operation.
                URL url = new URL(Constant.BASE_URL);

                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());

                // writeBytes keeps only the low byte of each char. This is why the user text is
                // percent-encoded first, which leaves the body pure ASCII.
                wr.writeBytes(UrlParameters);
                wr.flush();
                wr.close();

                // Only an HTTP 200 response is read. Any other code leaves getStatus empty, which
                // onPostExecute treats as failure.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();

                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));

                    StringBuilder builder = new StringBuilder();

                    // The lines are concatenated without separators. This is harmless for JSON,
                    // because line breaks between tokens are insignificant.
                    for (String line = null; (line = reader.readLine()) != null; ) {
                        builder.append(line);
                    }
                    reader.close();
                    String strResponse = builder.toString();
                    jsonObject = new JSONObject(strResponse);
                    System.out.println("paymentbybankdeposit Response ===" + strResponse);
                    // getString throws JSONException when "status" is missing or the body is not
                    // JSON. That exception is caught below, and getStatus keeps its empty value.
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus ===" + getStatus);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The comparison ignores case, so "True" from the server also counts as success. Any
            // other value, including the empty default, leaves the form visible so the user can
            // resend.
            if (getStatus.equalsIgnoreCase("true")) {

                // Hiding the scroll view removes the whole form, and ll_msg becomes the only
                // visible content.
                scrollview.setVisibility(View.GONE);

                ll_msg.setVisibility(View.VISIBLE);

                if (pd.isShowing()) {
                    pd.dismiss();
                }
            } else{
                // On failure the dialog is closed but no message is shown. The user sees the
                // unchanged form.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }


        }
    }

}
