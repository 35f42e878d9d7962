/*
 * Lets the user choose one of four payment methods for a business package and opens the screen
 * that handles it. onCreate loads the saved profile id into the shared Constant, reads the
 * business object, package id, promo code id and amount from the launching intent, and wires up
 * the buttons. On Proceed, the checked radio button becomes a code ("1", "2", "3" or "5"). Code
 * "1" builds a checkout URL for the gateway screen. The other codes send business details, the
 * amount and the code itself to a form screen.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

public class ActivityPaymentOptions extends AppCompatActivity
{
    View view;
    Button bt_proceed, bt_cancel;
    RadioButton rb_online, rb_bankdeposit, rb_cheque, rb_paytm;
    private ProgressDialog progressDialog;

    NetworkManager networkManager;
    // Lable caption
    LabelText labelText;

    public boolean isPaidMember = false;
    MyBusinesses myBusinesses;
    String dt="";
    /**
     * Holds the code of the checked option, or "" before any has been picked. It is a field, so a
     * value set on one Proceed click is still there on the next.
     */
    String selected_option = "";
    String packageid = "";
    String PromoCodeId = "";
    /**
     * Amount as received from the caller; it is passed on unchanged to the bank deposit, cheque
     * and Paytm screens.
     */
    String finalamount = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_options);

        //---- Tool bar -----
        this.getSupportActionBar().setHomeButtonEnabled(true);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Payment Options</font>"));
        this.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        this.getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        this.getSupportActionBar().show();

        /* retrieve profileid from preferences*/
        SharedPreferences sharedPreferences = getSharedPreferences("verification", Context.MODE_PRIVATE);
        // The current Constant.profileId is the default, so it keeps its value when the
        // "verification" preferences hold no "profileId" entry.
        Constant.profileId = sharedPreferences.getString("profileId", Constant.profileId);

        networkManager = new NetworkManager(ActivityPaymentOptions.this);
        progressDialog = new ProgressDialog(ActivityPaymentOptions.this);
        progressDialog.setMessage("Please wait..");
        labelText=new LabelText(this);

        // With cancelable false, the back key cannot dismiss the dialog while it is showing.
        progressDialog.setCancelable(false);

        bt_proceed=(Button)findViewById(R.id.bt_proceed);
        bt_cancel=(Button)findViewById(R.id.bt_cancel);

        rb_online=(RadioButton)findViewById(R.id.rb_online);
        rb_bankdeposit=(RadioButton)findViewById(R.id.rb_bankdeposit);
        rb_cheque=(RadioButton)findViewById(R.id.rb_cheque);
        rb_paytm=(RadioButton)findViewById(R.id.rb_paytm);

        // The button caption comes from LabelText using the key "#Proceed#" rather than a fixed
        // string.
        bt_proceed.setText(labelText.getLabel("#Proceed#"));

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only this screen and returns to the one that launched it.
                finish();
            }
        });

        // Without extras, myBusinesses stays null and the three strings stay "". If extras exist
        // but a key is absent, getStringExtra returns null for that field.
        if(getIntent().getExtras() != null)
        {
            myBusinesses = (MyBusinesses) getIntent().getSerializableExtra("BusinessObj");
            packageid = getIntent().getStringExtra("PackageId");
            PromoCodeId = getIntent().getStringExtra("PromoCodeId");
            finalamount = getIntent().getStringExtra("Amount");
        }

        bt_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The four checks run in order, so if more than one button were checked, the later
                // one would win; for example, Paytm overrides cheque.
                if (rb_online.isChecked()) {
                    selected_option = "1";
                }

                if (rb_bankdeposit.isChecked()) {
                    selected_option = "2";
                }

                if (rb_cheque.isChecked()) {
                    selected_option = "3";
                }

                if (rb_paytm.isChecked()) {
                    selected_option = "5";
                }

                // Empty here means no option has been picked on this click or on any earlier one.
                if (selected_option.equalsIgnoreCase("")) {
                    Toast.makeText(ActivityPaymentOptions.this, labelText.getLabel("#PleaseSelectPaymentOption#"), Toast.LENGTH_SHORT).show();
                } else {
                    // Proceed never calls finish, so pressing back on the next screen returns
                    // here.
                    switch (selected_option) {

                        case "1":
                            // Built by plain concatenation without URL encoding. For example,
                            // profileId "P1", packageid "7", PromoCodeId "", device_id "D" and
                            // business id "B9" give
                            // ".../CCARedirectMobile.aspx?&DeviceType=3&ProfileId=P1&PackageId=7&OLD=&Deviceid=D&BID=B9".
                            // The promo code id travels as the OLD parameter, and myBusinesses
                            // must be non-null here.
                            final String CheckoutURL = Constant.paymentUrl + "/CCARedirectMobile.aspx?&DeviceType=3&ProfileId=" + Constant.profileId + "&PackageId=" + packageid + "&OLD=" + PromoCodeId + "&Deviceid=" + Constant.device_id + "&BID=" + myBusinesses.getBusinessId();

                            // Writes the full checkout URL, including profile and device ids, to
                            // standard output.
                            System.out.println("CheckoutURL-->"+CheckoutURL.toString());

                            Intent paymentGatway = new Intent(ActivityPaymentOptions.this, ActivityPaymentGateway.class);
                            paymentGatway.putExtra("CheckoutURL", CheckoutURL);
                            startActivity(paymentGatway);

                            break;

                        case "2":
                            // The bank deposit, cheque and Paytm intents carry the same keys. They
                            // differ only in the target screen and in the "PymentTypeBank" value,
                            // which repeats the option code.
                            Intent Bankdeposit = new Intent(ActivityPaymentOptions.this, ActivityBankDeposit.class);
                            Bankdeposit.putExtra("BusinessId", myBusinesses.getBusinessId());
                            Bankdeposit.putExtra("PackageId", packageid);
                            Bankdeposit.putExtra("PromoCodeId", PromoCodeId);
                            Bankdeposit.putExtra("CountryId", myBusinesses.getCountryId());
                            Bankdeposit.putExtra("OtherCity", myBusinesses.getCityName());
                            Bankdeposit.putExtra("StateName", myBusinesses.getStateName());
                            Bankdeposit.putExtra("ZipCode", myBusinesses.getPincode());
                            Bankdeposit.putExtra("PymentTypeBank", "2");
                            Bankdeposit.putExtra("amount", finalamount);
                            Bankdeposit.putExtra("email", myBusinesses.getEmail());
                            startActivity(Bankdeposit);

                            break;

                        case "3":

                            // The cheque screen receives type "3", with the amount and location
                            // fields taken from the business object.
                            Intent cheque = new Intent(ActivityPaymentOptions.this, ActivityChequeDetails.class);
                            cheque.putExtra("BusinessId", myBusinesses.getBusinessId());
                            cheque.putExtra("PackageId", packageid);
                            cheque.putExtra("PromoCodeId", PromoCodeId);
                            cheque.putExtra("CountryId", myBusinesses.getCountryId());
                            cheque.putExtra("OtherCity", myBusinesses.getCityName());
                            cheque.putExtra("StateName", myBusinesses.getStateName());
                            cheque.putExtra("ZipCode", myBusinesses.getPincode());
                            cheque.putExtra("PymentTypeBank", "3");
                            cheque.putExtra("amount", finalamount);
                            cheque.putExtra("email", myBusinesses.getEmail());
                            startActivity(cheque);

                            break;

                        case "5":

                            // The Paytm screen receives type "5"; its extras mirror the bank
                            // deposit case.
                            Intent paytm = new Intent(ActivityPaymentOptions.this, ActivityPaytm.class);
                            paytm.putExtra("BusinessId", myBusinesses.getBusinessId());
                            paytm.putExtra("PackageId", packageid);
                            paytm.putExtra("PromoCodeId", PromoCodeId);
                            paytm.putExtra("CountryId", myBusinesses.getCountryId());
                            paytm.putExtra("OtherCity", myBusinesses.getCityName());
                            paytm.putExtra("StateName", myBusinesses.getStateName());
                            paytm.putExtra("ZipCode", myBusinesses.getPincode());
                            paytm.putExtra("PymentTypeBank", "5");
                            paytm.putExtra("amount", finalamount);
                            paytm.putExtra("email", myBusinesses.getEmail());
                            startActivity(paytm);

                            break;

                        // selected_option is only ever set to "", "1", "2", "3" or "5", and "" is
                        // caught above, so this branch is not reached.
                        default:
                            break;
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // The toolbar's up arrow, enabled in onCreate, closes this screen in the same way as
        // Cancel.
        if (id == android.R.id.home)
        {
            finish();
        }
        // The superclass still receives the event after finish, and its result is returned for
        // every item.
        return super.onOptionsItemSelected(item);
    }
}
