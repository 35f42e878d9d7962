/*
 * Lists the user's businesses. Each row shows "name - serial number", a subscription line based on
 * the end date, an edit icon for owners, and a payment state driven by the payment option code.
 * Tapping the name opens ActivityBusinessName, the edit icon opens ActivityRegisterBusiness and
 * the pay button opens ActivityPackages; each receives the MyBusinesses object as an extra. The
 * constructor fixes today's date, truncated to the day, in Currentdate, and dateCompare checks
 * every end date against that one value. A paid flag overrides all payment display.
 */
package com.calrovex.dainikaikya.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.ActivityBusinessName;
import com.calrovex.dainikaikya.ActivityRegisterBusiness;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.paymentgateway.ActivityPackages;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class AdapterMyBusinesses extends BaseAdapter {

    ArrayList<MyBusinesses> arrmybusiness = new ArrayList<MyBusinesses>();
    LayoutInflater inflater;
    Context context;
    /**
     * Provides captions looked up by key, such as "#PayNow#" and "#SubscriptionValidTill#".
     */
    LabelText labelText;


    public AdapterMyBusinesses(ArrayList<MyBusinesses> arrmybusiness,
                               Context context) {
        this.arrmybusiness = arrmybusiness;
        this.context = context;
        inflater = LayoutInflater.from(context);
        labelText = new LabelText(context);
        // Current Date
        Date Cdate = Calendar.getInstance().getTime();
        System.out.println("Current time => " +Cdate);

        // Formatting and then parsing with dd/MM/yyyy drops the time of day, so Currentdate
        // becomes midnight today; for example, 14:30 becomes 00:00 on the same day.
        SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        String formattedDate = df.format(Cdate);
        try {
            // If this parse fails, Currentdate stays null and dateCompare returns "" for every
            // row, so every subscription shows as expired.
            this.Currentdate = df.parse(formattedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {

        return arrmybusiness.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, boxed as an Integer, rather than the MyBusinesses entry.
        return position;
    }

    // View holder
    public class Holder {
        TextView txtView_OrganizationName;
        TextView txtView_OwnerName;
        TextView txt_subscriptiondate;
        TextView tv_payment_status;
        TextView tv_pay;
        ImageView image_editbusiness;
    }

    /**
     * Set once in the constructor and only read by dateCompare, so the reference day stays fixed
     * for as long as this adapter lives.
     */
    Date Currentdate;

    @Override
    public View getView(final int position, View convertview, ViewGroup parent) {

        // A new holder and row are built on every call. The holder is stored with setTag but never
        // read back, because convertview is ignored.
        final Holder holder = new Holder();

        final View rowView;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Passing parent with attachToRoot false applies the row's XML layout parameters and
        // leaves attaching the row to the ListView.
        rowView = inflater
                .inflate(R.layout.item_mybusiness, parent, false);

        holder.txtView_OrganizationName = (TextView) rowView
                .findViewById(R.id.txtView_OrganizationName);

        holder.txtView_OwnerName = (TextView) rowView
                .findViewById(R.id.txtView_OwnerName);

        holder.txt_subscriptiondate = (TextView) rowView
                .findViewById(R.id.txt_subscriptiondate);

        holder.tv_payment_status = (TextView) rowView
                .findViewById(R.id.tv_payment_status);

        holder.tv_pay = (TextView) rowView
                .findViewById(R.id.tv_pay);

        holder.image_editbusiness = (ImageView) rowView
                .findViewById(R.id.image_editbusiness);

        // txtView_OwnerName carries the "valid till" caption next to the date; the branches below
        // hide it when the subscription has expired or has no end date.
        holder.txtView_OwnerName.setText(
                labelText.getLabel("#SubscriptionValidTill#"));
        holder.tv_pay.setText(
                labelText.getLabel("#PayNow#"));
        rowView.setTag(holder);
        // For subscription date valid or expired
        if (!arrmybusiness.get(position).getSubscriptionEndDate().toString().equals("")) {
            // There are three cases. An empty end date hides both lines. "valid" shows the caption
            // and the end date reformatted by parseDateToddMMyyyy. Anything else, including ""
            // from a failed parse, shows "Subscription Expired" without the caption.
            if (dateCompare(arrmybusiness.get(position).getSubscriptionEndDate())
                    .equalsIgnoreCase("valid")) {
                holder.txt_subscriptiondate.setText(parseDateToddMMyyyy(arrmybusiness.get(position).getSubscriptionEndDate()));
                holder.txtView_OwnerName.setVisibility(View.VISIBLE);
                holder.txt_subscriptiondate.setVisibility(View.VISIBLE);
            } else {
                holder.txt_subscriptiondate.setText("Subscription Expired");
                holder.txtView_OwnerName.setVisibility(View.GONE);
                holder.txt_subscriptiondate.setVisibility(View.VISIBLE);
            }
        } else {
            holder.txt_subscriptiondate.setVisibility(View.GONE);
            holder.txtView_OwnerName.setVisibility(View.GONE);
        }

        holder.txtView_OrganizationName.setText(arrmybusiness.get(position)
                .getBusinessName() + " - " + arrmybusiness.get(position)
                .getBusinessSerialNumber());

        // Compared case-insensitively with "true". INVISIBLE keeps the icon's space, so rows of
        // owners and non-owners stay aligned.
        if (arrmybusiness.get(position).getIsOwner().equalsIgnoreCase("true")) {
            holder.image_editbusiness.setVisibility(View.VISIBLE);
        } else {
            holder.image_editbusiness.setVisibility(View.INVISIBLE);
        }

        holder.image_editbusiness.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,
                        ActivityRegisterBusiness.class);
                intent.putExtra("MyBusinesses", arrmybusiness.get(position));
                context.startActivity(intent);


            }
        });

        // The payment code chooses the status text and colour. Codes 1, 2, 3 and 5 mean awaiting
        // confirmation and hide the pay button; 4 and "" hide the status and show the pay button.
        // Any other code leaves the layout's defaults. Switching on a String throws
        // NullPointerException if the code is null.
        switch (arrmybusiness.get(position).getPaymentOption()) {
            case "1":
                holder.tv_payment_status.setText("Payment by Cheque / Demand Draft. Waiting for payment confirmation.");
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.green));
                holder.tv_payment_status.setVisibility(View.VISIBLE);
                holder.tv_pay.setVisibility(View.GONE);
                break;

            case "2":
                holder.tv_payment_status.setText("Payment by Bank Deposit (Cash Deposit / NEFT / RTGS / IMPS). Waiting for payment confirmation.");
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.green));
                holder.tv_payment_status.setVisibility(View.VISIBLE);
                holder.tv_pay.setVisibility(View.GONE);
                break;

            case "3":
                holder.tv_payment_status.setText("Payment by Paypal. Waiting for payment confirmation.");
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.green));
                holder.tv_pay.setVisibility(View.GONE);
                break;

            case "4":
                holder.tv_payment_status.setText("Payment by Bank Online / Credit Card / Debit Card Waiting for payment confirmation.");
                holder.tv_payment_status.setText(labelText.getLabel("#PayNow#"));
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tv_payment_status.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.VISIBLE);
                break;

            case "5":
                holder.tv_payment_status.setText("Payment by PayTM. Waiting for payment confirmation.");
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.maroon));
                holder.tv_payment_status.setVisibility(View.VISIBLE);
                holder.tv_pay.setVisibility(View.GONE);
                break;

            case "":
                holder.tv_payment_status.setText(labelText.getLabel("#PayNow#"));
                holder.tv_payment_status.setTextColor(ContextCompat.getColor(context, R.color.red));
                holder.tv_payment_status.setVisibility(View.GONE);
                holder.tv_pay.setVisibility(View.VISIBLE);
                break;
        }

        holder.txtView_OrganizationName
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        Intent intent = new Intent(context,
                                ActivityBusinessName.class);
                        intent.putExtra("myBusiness", arrmybusiness.get(position));
                        context.startActivity(intent);

                    }
                });
        // Passes the ids and the name separately, as well as the whole object, to the packages
        // screen.
        holder.tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ActivityPackages.class);
                intent.putExtra("BusinessId", arrmybusiness.get(position).getBusinessId());
                intent.putExtra("BusinessCategoryId", arrmybusiness.get(position).getBusinessCategoryId());
                intent.putExtra("BusinessName", arrmybusiness.get(position).getBusinessName());
                intent.putExtra("BusinessObj", arrmybusiness.get(position));
                context.startActivity(intent);
            }
        });

        // Placed after the switch so the paid flag wins over whatever the payment code showed,
        // hiding both the status and the pay button.
        if (arrmybusiness.get(position).getIsPaid().equalsIgnoreCase("true")) {
            holder.tv_payment_status.setVisibility(View.GONE);
            holder.tv_pay.setVisibility(View.GONE);
        }

        return rowView;
    }


    /**
     * Reformats "yyyy-MM-dd hh:mm:ss" as "dd MMM yyyy", with the month name from the default
     * locale. It returns null if parsing fails, and setText shows null as empty text.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd hh:mm:ss";
        String outputPattern = "dd MMM yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }



    /**
     * Returns "valid" only when the end date, cut to midnight by the same dd/MM/yyyy round trip as
     * the constructor, is strictly after Currentdate. An end date on today at any hour becomes
     * midnight today, which is not after Currentdate, so it counts as "expired".
     */
    @SuppressLint("SimpleDateFormat")
    public String dateCompare(String subscriptionEndDate) {

        String valid = "";
        String inputPattern = "yyyy-MM-dd hh:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(subscriptionEndDate);
            str = outputFormat.format(date);
            date = outputFormat.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        if (Currentdate != null && date != null) {
            // A date that failed to parse is left null and returns "", which shows as expired.
            if (date.after(Currentdate)) {
                valid = "valid";

            } else {
                valid = "expired";
            }
        }
        return valid;
    }

    /**
     * Uses the position as the stable id, so ids shift whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {

        return position;
    }

}
