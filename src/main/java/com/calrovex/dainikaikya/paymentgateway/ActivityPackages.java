/*
 * Lists the paid subscription packages for a business category as radio buttons, lets the user
 * test a promo code against the chosen package, and then opens the payment options screen with the
 * chosen package and amount. onCreate reads the business extras, wires the listeners and starts
 * GetPackagesTask. That task fills arr_packages and builds one radio button per package, whose id
 * is its list index, so the RadioGroup listener can copy that package's id, amount and currency
 * into activity fields. CheckValidPromo, started by the apply button, sets the promo fields and
 * finalamount, which the continue button then reads.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.AboutUsActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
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
import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The selection state lives in the activity's String fields: the two AsyncTask inner classes and
 * the view listeners read and write them on the main thread, in onPostExecute and in the click
 * callbacks.
 */
public class ActivityPackages extends AppCompatActivity {

    Button bt_continue, bt_apply;
    EditText ed_promo;
    RadioGroup rg;
    PackageForSubscription packageForSubscription;
    /**
     * Index i here matches the id of the i-th radio button, so the list must not be reordered or
     * refilled without rebuilding the RadioGroup.
     */
    ArrayList<PackageForSubscription> arr_packages = new ArrayList<>();
    ProgressDialog progressDialog;
    NetworkManager networkManager;
    TextView tv_title, tv_terms;
    CheckBox cb_terms;
    TextView tvpromo, tv1, tv2, tv3;
    /**
     * Empty promo fields mean no promo is applied. Both the package listener and the apply button
     * reset them before anything else.
     */
    String selected_promocode = "", selected_promocode_id = "";
    /**
     * selected_packageid stays "" until a radio button is checked. Both the continue and apply
     * buttons use that empty value as "no package chosen".
     */
    String selected_packageid = "", selected_packageid_amount = "", business_id = "", BusinessCategoryId = "" , business_name = "";
    MyBusinesses myBusinesses;
    String selected_currency = "";
    /**
     * Holds the amount handed to the payment screen. It is set from the package amount, or from
     * the package amount less the promo discount.
     */
    String finalamount = "";
    LabelText labelText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packages);


        // Resolves the "#...#" keys used below into display text for the button, terms link and
        // dialogs.
        labelText = new LabelText(ActivityPackages.this);
        rg = (RadioGroup) findViewById(R.id.rg);
        tvpromo = (TextView) findViewById(R.id.tvpromo);
        bt_continue = (Button) findViewById(R.id.bt_continue);
        bt_apply = (Button) findViewById(R.id.bt_apply);
        ed_promo = (EditText) findViewById(R.id.ed_promo);

        tv_title = (TextView) findViewById(R.id.tv_title);
        cb_terms = (CheckBox) findViewById(R.id.cb_terms);
        tv_terms = (TextView) findViewById(R.id.tv_terms);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv3 = (TextView) findViewById(R.id.tv3);

        tv_terms.setText(labelText.getLabel("#IAgreeTermsAndConditions#"));
        bt_continue.setText(labelText.getLabel("#Continue#"));

        // Tapping the terms text opens AboutUsActivity on the "terms" page of the base URL rather
        // than toggling the checkbox.
        tv_terms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityPackages.this, AboutUsActivity.class);
                intent.putExtra("URL", Constant.BASE_URL);
                intent.putExtra("PageName", "terms");
                intent.putExtra("PageNameSet", "#Terms#");
                startActivity(intent);
            }
        });

        // One non-cancelable dialog is shared by both network tasks. Each task shows it in
        // onPreExecute and cancels it in onPostExecute.
        progressDialog = new ProgressDialog(ActivityPackages.this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait..");

        networkManager = new NetworkManager(this);

        // Without extras, business_id, category and name keep their "" defaults. The package
        // request is then sent with an empty BusinessCategoryId.
        if (getIntent().getExtras() != null) {
            business_id = getIntent().getStringExtra("BusinessId");
            BusinessCategoryId = getIntent().getStringExtra("BusinessCategoryId");
            business_name = getIntent().getStringExtra("BusinessName");
            myBusinesses = (MyBusinesses) getIntent().getSerializableExtra("BusinessObj");
        }

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The business name becomes the action bar title, wrapped in an HTML font tag to draw it
        // in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + business_name + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        // Packages are loaded only when online; otherwise the list stays empty and no radio
        // buttons appear.
        if (networkManager.isConnectedToInternet()) {
            new GetPackagesTask().execute();
        } else {
            Toast.makeText(ActivityPackages.this, "No internet connection", Toast.LENGTH_SHORT).show();
        }

        // checkedId is used directly as an index because addRadioButtos gives each button the id
        // of its package's position. For example, checking the second button gives checkedId 1 and
        // arr_packages.get(1).
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                System.out.println("checkedId= " + checkedId);
                System.out.println("arr_packages size= " + arr_packages.size() + " checkedId=" + checkedId);
                selected_packageid = arr_packages.get(checkedId).getMembershipPackageId();
                selected_packageid_amount = arr_packages.get(checkedId).getAmount();
                selected_currency = arr_packages.get(checkedId).getCurrency();
                // Changing package drops any applied promo, so a discount checked for one package
                // is never carried over to another.
                selected_promocode = ""; selected_promocode_id = "";
                System.out.println("MembershipPackageId()= " + selected_packageid);
                System.out.println("selected_currency= " + selected_currency);
            }
        });

        bt_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks use alert dialogs: first that a package is selected, then that the
                // terms box is ticked.
                if (!selected_packageid.equals("")) {

                    if (cb_terms.isChecked()) {
                        // Without an applied promo code the package amount is charged as is
                        if (selected_promocode.equals("")) {
                            // When a promo is applied, finalamount already holds the discounted
                            // value that CheckValidPromo wrote, so it is left unchanged.
                            finalamount = selected_packageid_amount;
                        }
                        // PromoCodeId is "" when no valid promo was applied. Amount is a string
                        // such as "500" or, after a discount, "450.0".
                        Intent i = new Intent(ActivityPackages.this, ActivityPaymentOptions.class);
                        i.putExtra("Currency", selected_currency);
                        i.putExtra("PackageId", selected_packageid);
                        i.putExtra("PromoCodeId", selected_promocode_id);
                        i.putExtra("BusinessObj", myBusinesses);
                        i.putExtra("Amount", finalamount);
                        startActivity(i);
                    } else {
                        // The terms box is unticked, so an error dialog is shown and nothing is
                        // started.
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPackages.this);
                        builder.setTitle(labelText.getLabel("#Error#"));
                        builder.setMessage(labelText.getLabel("#PleaseAcceptTermsAndConditions#"));
                        builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                    }
                } else {
                    // No package is selected yet, so the user is asked to choose one.
                    AlertDialog.Builder builder = new AlertDialog.Builder(ActivityPackages.this);
                    builder.setTitle(labelText.getLabel("#Error#"));
                    builder.setMessage(labelText.getLabel("#PleaseSelectSubscriptionPackage#"));
                    builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }

            }
        });

        bt_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hides the keyboard so the promo result text and progress dialog are not covered.
                final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(bt_apply.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Clears the previous promo before validating, so a failed or offline attempt
                // leaves no discount applied. finalamount is then reset on the next continue.
                selected_promocode = ""; selected_promocode_id = "";
                // The promo check needs a package id, because the server validates the code
                // against that package.
                if (!selected_packageid.equalsIgnoreCase("")) {

                    // An empty promo field does nothing. The cleared promo fields alone make
                    // continue use the full package amount.
                    if (!ed_promo.getText().toString().equals("")) {
                        if (networkManager.isConnectedToInternet()) {
                            new CheckValidPromo(selected_packageid, ed_promo.getText().toString()).execute();

                        } else {
                            Toast.makeText(ActivityPackages.this, "No internet connection", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(ActivityPackages.this, "Please select subscription package", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Adds one themed radio button per package, labelled with its description. The id and tag both
     * hold the list index that the RadioGroup listener depends on.
     */
    void addRadioButtos() {
        for (int i = 0; i < arr_packages.size(); i++) {
            RadioButton radioButton = new RadioButton(new ContextThemeWrapper(this, R.style.RadioButtonTeal));
            radioButton.setText(arr_packages.get(i).getDescription());
            radioButton.setTag("" + i);
            radioButton.setTextSize(16f);
            radioButton.setTextColor(ContextCompat.getColor(ActivityPackages.this, R.color.blue));
            // In a RadioGroup only one button can stay checked, so after this loop the last button
            // added is the one left checked.
            radioButton.setChecked(true);
            radioButton.setId(i);
            rg.addView(radioButton);
        }
    }

    /**
     * Percent-encodes a value as UTF-8 form data so characters like '&' or '=' cannot break the
     * request body. If the charset is not supported, the raw value is returned.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * The action bar home arrow closes this screen and returns to the previous one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // app icon in action bar clicked
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts the package request, parses the "data"/"dtData" array into PackageForSubscription
     * objects, fills the discount banner and builds the radio buttons. The per-package String
     * fields are scratch variables reused for each row.
     */
    public class GetPackagesTask extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray dtData;
        JSONObject data = null;

        /**
         * Stays "" when the request fails, the response code is not 200 or the JSON cannot be
         * parsed. onPostExecute then skips all parsing and only closes the dialog.
         */
        String getStatus = "";
        String MembershipPackageId = "";
        String Title = "";
        String Description = "";
        String ValidityInMonths = "";
        String Amount = "";
        String CountryId = "";
        String IsPromotional = "";
        String Currency = "";
        String IsActive = "";
        String BaseAmount = "";
        String GSTPercent = "";
        String GSTAmount = "";
        String CGSTPercent = "";
        String CGSTAmount = "";
        String SGSTPercent = "";
        String SGSTAmount = "";
        String IGSTPercent = "";
        String IGSTAmount = "";
        String OriginalAmount = "";
        String DiscountPercent = "";

        public GetPackagesTask() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Clearing here keeps a repeated run from adding packages next to the old ones.
            if(arr_packages != null) {
                arr_packages.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // The form body is built by string concatenation. Only the promo code in
            // CheckValidPromo is passed through encodeParam; these values are sent as they are.
            String urlParameters = "Action=getpackagesforpaidsubscription"
                    + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessCategoryId=" + BusinessCategoryId;

            System.out.println("Action=getpackagesforpaidsubscription urlParameters = " + urlParameters);

            try {
                URL obj = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) obj.openConnection();

                connection.setRequestMethod("POST");

                // setDoOutput lets the parameters be written as the POST body. Closing the stream
                // before getResponseCode sends the request.
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();

                // Only an HTTP 200 response is read and parsed. Any other code leaves jsonObject
                // null and getStatus "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line JSON response is joined into one
                    // string before parsing.
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    String finalJson = sb.toString();
                    in.close();
                    System.out.println("Action=mybusinesslist Response == " + finalJson);
                    jsonObject = new JSONObject(finalJson);
                    // status is read as a string and compared with "true" later, so a missing key
                    // throws here and is caught below.
                    getStatus = jsonObject.getString("status");
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Parsing only runs when the server reported status "true", which also means
            // jsonObject was set.
            if (getStatus() != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {
                        data = jsonObject.getJSONObject("data");
                        dtData = data.getJSONArray("dtData");
                        for (int i = 0; i < dtData.length(); i++) {
                            try {
                                // Each row is re-parsed from its string form. Any missing key
                                // throws inside this inner try, so that row is skipped and the
                                // loop goes on to the next one.
                                JSONObject job = new JSONObject(dtData.get(i).toString());

                                MembershipPackageId = job.getString("MembershipPackageId");
                                Title = job.getString("Title");
                                Description = job.getString("Description");
                                ValidityInMonths = job.getString("ValidityInMonths");
                                Amount = job.getString("Amount");
                                CountryId = job.getString("CountryId");
                                IsPromotional = job.getString("IsPromotional");
                                Currency = job.getString("Currency");
                                IsActive = job.getString("IsActive");

                                BaseAmount = job.getString("BaseAmount");
                                GSTPercent = job.getString("GSTPercent");
                                GSTAmount = job.getString("GSTAmount");
                                CGSTPercent = job.getString("CGSTPercent");
                                CGSTAmount = job.getString("CGSTAmount");
                                SGSTPercent = job.getString("SGSTPercent");
                                SGSTAmount = job.getString("SGSTAmount");
                                IGSTPercent = job.getString("IGSTPercent");
                                IGSTAmount = job.getString("IGSTAmount");
                                OriginalAmount = job.getString("OriginalAmount");
                                DiscountPercent = job.getString("DiscountPercent");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            // The package is built only after every field of the row parsed, so a
                            // half-read row never reaches the list.
                            packageForSubscription = new PackageForSubscription(MembershipPackageId, Title, Description, ValidityInMonths, Amount,
                                    CountryId, IsPromotional, Currency, IsActive,
                                    BaseAmount, GSTPercent, GSTAmount, CGSTPercent, CGSTAmount, SGSTPercent, SGSTAmount, IGSTPercent, IGSTAmount,
                                    OriginalAmount, DiscountPercent);

                            // The discount banner is shown unless both OriginalAmount and
                            // DiscountPercent are "0". Each qualifying row overwrites tv1 to tv3,
                            // so the last such row decides what the banner shows.
                            if (!OriginalAmount.equalsIgnoreCase("0") ||  !DiscountPercent.equalsIgnoreCase("0")){
                                String discount = DiscountPercent;
                                // Drop a zero fraction such as ".0" or ".00" from the percentage
                                if (discount.contains(".")) {
                                    // Takes the text from the first dot on. For example, "10.00"
                                    // gives ".00" and is shortened to "10", while "12.5" gives
                                    // ".5" and is kept.
                                    String lastPart = discount.substring(discount.indexOf("."));
                                    System.out.println("last part= " + lastPart);
                                    if (lastPart.equalsIgnoreCase(".00") | lastPart.equalsIgnoreCase(".0")) {
                                        discount = discount.substring(0, discount.indexOf("."));
                                    }
                                }
                                tv2.setText(discount + "% Discount");
                                tv3.setText(labelText.getLabel("#AnnualSubscriptionCharges#")+" ");
                                tv1.setText("Rs"+OriginalAmount + "/-");
                                // Adds the strike-through flag to the existing paint flags, so the
                                // original price is shown crossed out.
                                tv1.setPaintFlags(tv1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                            }

                            arr_packages.add(packageForSubscription);
                        }
                        // Runs once after the loop, so button ids 0 to n-1 match the final list.
                        // When dtData is empty no buttons are added.
                        addRadioButtos();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs whatever the outcome, so the non-cancelable dialog cannot stay on screen after
            // a failure.
            progressDialog.cancel();
        }
    }

    /**
     * Asks the server whether a promo code is valid for one package. If valid, it subtracts the
     * returned discount from the selected package amount and shows the result. If invalid, it
     * restores the full amount.
     */
    public class CheckValidPromo extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray dtData;
        JSONObject data = null;

        String getStatus = "";
        /**
         * The package id is captured when the task is created, so the server checks the package
         * that was selected when apply was tapped.
         */
        String packageid = "", PromoCode = "";

        public CheckValidPromo(String packageid, String PromoCode) {
            this.packageid = packageid;
            this.PromoCode = PromoCode;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // The promo code is user input, so it is URL-encoded before being added to the form
            // body.
            String urlParameters = "Action=checkisvalidpromocode"
                    + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&PackageId=" + packageid
                    + "&PromoCode=" + encodeParam(PromoCode);

            System.out.println("Action=getpackagesforpaidsubscription urlParameters = " + urlParameters);

            try {
                URL obj = new URL(url);
                HttpURLConnection connection = (HttpURLConnection) obj.openConnection();

                connection.setRequestMethod("POST");

                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream input = connection.getInputStream();

                    BufferedReader in = new BufferedReader(new InputStreamReader(input));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = in.readLine()) != null) {
                        sb.append(line);
                    }
                    String finalJson = sb.toString();
                    in.close();
                    System.out.println("Action=mybusinesslist Response == " + finalJson);
                    jsonObject = new JSONObject(finalJson);
                    // As in GetPackagesTask, failures leave getStatus "". onPostExecute then
                    // leaves the promo fields as the apply button cleared them.
                    getStatus = jsonObject.getString("status");
                }
                connection.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getStatus() != null && getStatus.equals("true")) {
                try {
                    if (getStatus.equals("true")) {

                        // status "true" only means the request worked. Whether the code applies
                        // depends on the separate "isValid" value.
                        String isValidpromo = jsonObject.getString("isValid");
                        if (isValidpromo.equalsIgnoreCase("true")){
                            String Discount = jsonObject.getString("Discount");
                            // The promo id is stored before the amount checks, so it is sent on
                            // even if Discount or the package amount is empty.
                            selected_promocode_id = jsonObject.getString("PromoCodeId");

                            // An empty discount or package amount skips the calculation.
                            // selected_promocode then stays "", so continue falls back to the
                            // package amount.
                            if (! Discount.equalsIgnoreCase("")  && ! selected_packageid_amount.equalsIgnoreCase("") ){
                                DecimalFormat f = new DecimalFormat("0.00");
                                // Both amounts are parsed as floats. A non-numeric value throws
                                // NumberFormatException, which the JSONException handler does not
                                // catch.
                                float packageAmt = Float.parseFloat(selected_packageid_amount);
                                float DiscountAmt = Float.parseFloat(Discount);

                                // The discount is a flat amount, not a percentage. For example, a
                                // package of "500" with Discount "50" gives 450.0.
                                float payableAmount = packageAmt - DiscountAmt ;
                                // finalamount keeps the float's own text, such as "450.0". Only
                                // the message below uses the two-decimal format, giving "450.00".
                                finalamount = ""+payableAmount;

                               tvpromo.setText("Congratulation You Avail "+DiscountAmt + " Rs Discount\n"
                                        + "Your Payable Amount Is Rs. "+ f.format(payableAmount));
                               tvpromo.setVisibility(View.VISIBLE);

                                // Setting selected_promocode marks the promo as applied, which
                                // stops continue from overwriting finalamount with the package
                                // amount.
                                selected_promocode = PromoCode;
                            }
                        } else {
                            // A rejected code sets the full package amount and keeps
                            // selected_promocode empty, so continue charges the package price.
                            finalamount = ""+selected_packageid_amount;
                            tvpromo.setText("Inavlid Promo Code");
                            tvpromo.setVisibility(View.VISIBLE);
                            selected_promocode = "";
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Always closes the shared progress dialog, whether the code was valid, invalid or the
            // request failed.
            progressDialog.cancel();
        }
    }
}
