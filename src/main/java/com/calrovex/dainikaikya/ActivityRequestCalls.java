/*
 * Shows the callback requests that a server returns for this device and lets the user mark a
 * pending one as done. onCreate sets up the action bar and views and, when online, starts
 * GETMyBusiness, which POSTs a list request, parses each entry into a CallbackRequest in the
 * shared arrBusiness list and installs a fresh adapter over it. For a pending request, the
 * adapter's row action opens a confirmation dialog that starts Markascalldone with the request id
 * and the row position. When that task gets a "true" status, it empties the list and starts
 * GETMyBusiness again, which scrolls back to the stored position.
 */
package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.CallbackRequest;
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
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network calls run in AsyncTask background threads, and every view change happens in their
 * onPostExecute on the UI thread.
 */
public class ActivityRequestCalls  extends AppCompatActivity {

        ListView listbusiness;
        NetworkManager network;
        TextView txt_noresult;

    AdapterBusinessList_FragmentSearchBusiness adapterBusinessList;
        /**
         * The activity owns this list and hands it to each new adapter, so filling or clearing it
         * here changes what the current adapter shows.
         */
        ArrayList<CallbackRequest> arrBusiness = new ArrayList<CallbackRequest>();
    CallbackRequest callbackRequest;
        LabelText  labelText;
        ProgressDialog progressDialog;
    /**
     * Row index of the last request marked as done. The Markascalldone constructor writes it and
     * GETMyBusiness reads it to scroll back after reloading; it starts at 0, the top of the list.
     */
    int positon_=0;
        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_shortlisted_business);
            // LabelText supplies every visible string here by key, including the title, dialog
            // texts, button captions and the empty-list message.
            labelText=new LabelText(this);
            getSupportActionBar().setHomeButtonEnabled(true); // for app icon
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
            getSupportActionBar().show();
            // The title is wrapped in a font tag and passed through Html.fromHtml so it renders
            // white on the red action bar.
            getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+ labelText.getLabel("#RequestACall#")+"</font>"));;

            listbusiness=findViewById(R.id.listbusiness);
            txt_noresult=findViewById(R.id.txt_noresult);
            network=new NetworkManager(ActivityRequestCalls.this);
            // Created once and reused for every load: GETMyBusiness shows it before the request
            // and cancels it after handling the reply.
            progressDialog=new ProgressDialog(ActivityRequestCalls.this);
            // Without a connection no load starts, so the list and the empty message keep whatever
            // state the layout gives them.
            if(network.isConnectedToInternet()) {
                new GETMyBusiness().execute();
            }
        }
   /**
    * Parses a server timestamp with milliseconds, read as UTC, and rewrites it as day, short month
    * name and year in the device's default time zone and locale. A string that does not match the
    * input pattern, including an empty one, yields an empty string instead of an exception.
    */
   public String get_formatted_date(String date) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
            inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dd = inputFormat.parse(date);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy");
            return outputFormat.format(dd);
        } catch (ParseException e) {
            e.printStackTrace();
            System.out.println("Date exception "+e.toString());
            return "";
        }

    }
    /**
     * Wraps text in an HTML font tag for Html.fromHtml. The text is inserted as is, so any markup
     * inside it is interpreted as well.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text
                + "</font>";
    }


     /**
      * Builds one row per CallbackRequest. The row shows the requester's name, contact detail,
      * request time, business name and picture, plus either a mark-as-done action or the done
      * details.
      */
     class AdapterBusinessList_FragmentSearchBusiness extends BaseAdapter {

        ArrayList<CallbackRequest> arrBusiness = new ArrayList<CallbackRequest>();
        Context context;
        LayoutInflater inflater;
        private DisplayImageOptions options;
        public AdapterBusinessList_FragmentSearchBusiness(
                ArrayList<CallbackRequest> arrBusiness, Context context) {
            super();
            // Replaces the empty list from the field initializer with the caller's list. The
            // adapter therefore reads the activity's arrBusiness itself, and a clear in
            // Markascalldone empties what it shows.
            this.arrBusiness=arrBusiness;
            this.context=context;
            inflater = LayoutInflater.from(context);
            // Image options: a placeholder while loading, memory and disk caching, EXIF
            // orientation applied, and RGB_565 decoding, which uses two bytes per pixel and no
            // alpha channel.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return arrBusiness.size();
        }

        /**
         * Returns the index, not the CallbackRequest. Code that needs the data must index
         * arrBusiness itself.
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
            // Each call inflates a new row and a new Holder, and convertView is overwritten. Rows
            // are not recycled, and the Holder only lives for this call.
            Holder holder = new Holder();

            convertView = inflater.inflate(
                    R.layout.item_requestcall, parent,
                    false);
            holder.tv_businesName = (TextView) convertView
                    .findViewById(R.id.tv_businesname);
            holder.txt_contactname = (TextView) convertView
                    .findViewById(R.id.txt_contactname);
            holder.tv_contactno = (TextView) convertView
                    .findViewById(R.id.tv_contactno);
            holder.ImgView_BusinessImg = (ImageView) convertView
                    .findViewById(R.id.ImgView_BusinessImg);
            holder.tv_date = (TextView) convertView
                    .findViewById(R.id.tv_date);
            holder.txt_contatactno = (TextView) convertView
                    .findViewById(R.id.txt_contatactno);
            holder.txt_action = (TextView) convertView
                    .findViewById(R.id.txt_action);
            holder.txt_actiondone = (TextView) convertView
                    .findViewById(R.id.txt_actiondone);
            holder.ll_calldone = (LinearLayout) convertView
                    .findViewById(R.id.ll_calldone);
            System.out.println("request call id = " + arrBusiness.get(position).getRequestACallId());
            // The mobile number takes precedence. When it is empty, the e-mail address is shown in
            // the same view.
            if(arrBusiness.get(position).getMobileNo().equalsIgnoreCase(""))
            {

                holder.txt_contatactno.setText(arrBusiness.get(position).geteMailAddress());
            }
            else {
                holder.txt_contatactno.setText(arrBusiness.get(position).getMobileNo());

            }
            // Only the text false, in any letter case, counts as pending. Any other value,
            // including an empty one, shows the row as done.
            if(arrBusiness.get(position).getCallBackDone().equalsIgnoreCase("false") )
            {holder.txt_action.setText(labelText.getLabel("#MarkAsCallDone#"));
            // Tapping the action asks for confirmation first. Only the Yes button goes on to the
            // server request.
            holder.txt_action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                  AlertDialog.Builder builder = new AlertDialog.Builder(ActivityRequestCalls.this);
                    builder.setTitle(labelText.getLabel("#AreYouSureToMarkAsCallDone#"));

// Set up the buttons
                    builder.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The dialog closes before the connectivity check, so when offline a
                            // Yes tap does nothing more.
                            dialog.dismiss();
                        if(network.isConnectedToInternet()) {
                            System.out.println("getRequestACallId== " + arrBusiness.get(position).getRequestACallId());

                            // The position captured by this getView call is passed along so the
                            // reload after success can scroll back to this row.
                            new Markascalldone(arrBusiness.get(position).getRequestACallId(), position).execute();
                        }
                        }
                    });
                    builder.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            });
               // Pending rows show the action and hide the done block.
               holder.txt_action.setVisibility(View.VISIBLE);
                holder.ll_calldone.setVisibility(View.GONE);
            }
            else {

                // Done rows show who handled the call and, in parentheses, the formatted callback
                // time. A missing or unparseable time leaves the parentheses empty, because
                // get_formatted_date returns an empty string.
                holder.txt_actiondone.setText(arrBusiness.get(position).getCallByProfile()+" ("+get_formatted_date(arrBusiness.get(position).getCallBackOn())+")");
                holder.txt_action.setVisibility(View.GONE);
                holder.ll_calldone.setVisibility(View.VISIBLE);
            }


            // The requester's first and last names are joined with one space.
            holder.tv_businesName.setText(arrBusiness.get(position).getFirstName()+" "+arrBusiness.get(position).getLastName());
            try {
                // This shows when the request was added. The try also catches exceptions other
                // than ParseException raised while reading or formatting the value.
                holder.tv_date.setText(get_formatted_date(arrBusiness.get(position).getAddedOn()));

            } catch (Exception e) {
                e.printStackTrace();
            }
            // The business-name label and the name itself are colored separately and combined into
            // one HTML string.
            String value_ = labelText.getLabel("#BusinessName#") + " : ";
            String businessname = arrBusiness.get(position).getBusinessName();
            value_ = getColoredSpanned(value_, "#939597");
            businessname = getColoredSpanned(businessname,  "#000000#");
            holder.txt_contactname.setText(android.text.Html.fromHtml(value_ + " " + businessname));

              // A non-null, non-empty file name selects the network image. Otherwise a bundled
              // default profile picture is shown.
              if (arrBusiness.get(position).getProfileImage() != null && !arrBusiness.get(position).getProfileImage().equalsIgnoreCase("")) {

                String modifieddate = arrBusiness
                        .get(position).getProfileImageModifiedOn()
                        .replace(" ", "%20");
                // The URL is the profile base, a fixed folder and the file name, followed by the
                // modification time as a query string. A changed time gives a new URL, and so a
                // new cache entry in the image loader.
                String imagePath = Constant.ProfileImage + "Profile_Images/"
                        + arrBusiness.get(position)
                        .getProfileImage() + "?" + arrBusiness
                        .get(position).getProfileImageModifiedOn();

                System.out.println("FinalImagePath-->" + imagePath);

                try {
                    // Loading is asynchronous: the placeholder from options shows until the
                    // download or cache read finishes.
                    ImageLoader.getInstance().displayImage(imagePath,
                            holder.ImgView_BusinessImg, options);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.ImgView_BusinessImg
                        .setImageResource(R.drawable.default_white_profile);
            }

            return convertView;
        }

        class Holder {
            TextView tv_businesName, txt_contactname, tv_contactno, tv_date, txt_contatactno,txt_action,txt_actiondone;
            ImageView ImgView_BusinessImg;
            LinearLayout ll_calldone;
        }





    }
    /**
     * Sends one mark-as-done request for a single RequestACallId and reloads the list if the
     * server reports success.
     */
    public class Markascalldone extends AsyncTask<Void, Void, Void> {
        JSONArray jsonArray;
        JSONObject jsonObject;
        JSONObject data = null;
        String getStatus;
        String RequestACallId;

        /**
         * Stores the row position on the activity, not on the task, so the next GETMyBusiness can
         * read it.
         */
        public Markascalldone(String requestACallId, int positon_) {
            RequestACallId=requestACallId;
            ActivityRequestCalls.this.positon_=positon_;


        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String urlPath = Constant.BASE_URL;
            // The form body carries the action name, the shared WSParam, the device id and the
            // request id to mark.
            String WHO_param = "Action=markascalldone&WSParam="+ Constant.WsParam+"&DeviceId="+ Constant.device_id+"&RequestACallId="+RequestACallId;
            System.out.println("Get city  URL-->" + WHO_param);

            try {
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                // The body is written and closed before reading the response code. getResponseCode
                // sends the request and waits for the reply.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(WHO_param);
                wr.flush();
                wr.close();


                int HttpResult = conn.getResponseCode();
                // Only HTTP 200 bodies are read. Any other code leaves getStatus null, and
                // onPostExecute then does nothing.
                if (HttpResult == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = conn.getInputStream();
                    BufferedReader streamReader = new BufferedReader(
                            new InputStreamReader(responseStream));
                    StringBuilder responseStrBuilder = new StringBuilder();
                    String inputStr;
                    // readLine drops line breaks, so the lines are joined directly. This is
                    // harmless for JSON.
                    while ((inputStr = streamReader.readLine()) != null) {
                        responseStrBuilder.append(inputStr);
                    }
                    final String response=responseStrBuilder.toString();
                    System.out.println("remove from shortlist==>"+ response);
                    streamReader.close();
                    jsonObject = new JSONObject(response);
                    // The status is read as a string. Android's getString converts a JSON boolean
                    // to the text true or false.
                    getStatus = jsonObject.getString("status");

                }
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        protected void onPostExecute(Void result) {

            if (getStatus != null) {
                if(getStatus.equals("true")) {
                    // The shared list is emptied and the adapter notified before the reload, which
                    // clears the old rows from the screen. GETMyBusiness appends into this same
                    // list, so without the clear every entry would appear twice.
                    arrBusiness.clear();
                    adapterBusinessList.notifyDataSetChanged();
                    // When the connection is lost at this point, no reload starts and the list
                    // stays empty.
                    if(network.isConnectedToInternet())
                        new GETMyBusiness().execute();
                }

            }

        }

    }
    /**
     * Loads every callback request for this device. It fills arrBusiness, installs a new adapter
     * and switches between the list and the no-result message.
     */
    public class GETMyBusiness extends AsyncTask<Void, Void, Void> {
        JSONArray jsonArray;
        JSONObject jsonObject;
        /**
         * Starts empty instead of null. After a failed request, the "true" comparison is false and
         * only the progress dialog is closed.
         */
        String getStatus="";
        JSONObject data = null;

        /**
         * These per-entry values are kept as task fields and overwritten for each array element
         * before a CallbackRequest is built from them.
         */
        String RequestACallId="";
        String BusinessId = "";
        String BusinessName = "";
        String RequestByProfileId = "";
        String AddedOn ="";
        String AddedIp = "";
        String CallBackDone = "";
        String FirstName = "";
        String LastName ="";
        String MobileNo = "";
        String isMobileVerified = "";
        String eMailAddress ="";
        String isEMailVerified ="";
        String profileImage = "";
        String profileImageModifiedOn ="";

        String CallByProfile ="";
        String CallBackOn ="";


        @Override
        protected void onPreExecute() {
            // Shown on the UI thread before the background request starts, and cancelled at the
            // end of onPostExecute.
            progressDialog.show();
            System.out.println("!address! 3 = " + SearchOnMap.latitude);

        }

        @Override
        protected Void doInBackground(Void... params) {
            String urlPath = Constant.BASE_URL;
            // Same endpoint and parameters as the mark request, but with a different action and no
            // request id.
            String WHO_param = "Action=requestcalllist&WSParam="+ Constant.WsParam+"&DeviceId="+ Constant.device_id;

            System.out.println("requestcalllist urlParameters = " + WHO_param);

            try {
                URL url = new URL(urlPath);
                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(WHO_param);
                wr.flush();
                wr.close();


                int HttpResult = conn.getResponseCode();
                // Only HTTP 200 bodies are parsed. On any other code, getStatus keeps its empty
                // value.
                if (HttpResult == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = conn.getInputStream();
                    BufferedReader streamReader = new BufferedReader(
                            new InputStreamReader(responseStream));
                    StringBuilder responseStrBuilder = new StringBuilder();
                    String inputStr;
                    while ((inputStr = streamReader.readLine()) != null) {
                        responseStrBuilder.append(inputStr);
                    }
                    final String response=responseStrBuilder.toString();
                    System.out.println("requestcalllist Response == "+ response);
                    streamReader.close();
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");

                }
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {

            if (getStatus() != null) {
                // Check if successful
                try {
                    if (getStatus.equals("true")) {
                        // The expected reply holds status plus dtData, which contains the
                        // dtRequestList array. A missing key throws a JSONException, caught below,
                        // so the adapter and the list views are not updated.
                        data = jsonObject.getJSONObject("dtData");
                        jsonArray = data.getJSONArray("dtRequestList");
                        System.out.println("jsonArray length= " + jsonArray.length());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each element is parsed again from its string form into its own
                                // JSONObject.
                                JSONObject child = new JSONObject(jsonArray.get(i)
                                        .toString());

                                BusinessId = child.getString("BusinessId");
                                BusinessName = child.getString("BusinessName");
                                RequestByProfileId = child.getString("RequestByProfileId");
                                AddedOn = child.getString("AddedOn");
                                AddedIp = child.getString("AddedIp");
                                CallBackDone = child.getString("CallBackDone");
                                FirstName = child.getString("FirstName");
                                LastName = child.getString("LastName");
                                MobileNo = child.getString("MobileNo");
                                isMobileVerified = child.getString("isMobileVerified");
                                eMailAddress = child.getString("eMailAddress");
                                isEMailVerified = child.getString("isEMailVerified");
                                profileImage = child.getString("profileImage");
                               // profileImageModifiedOn and CallBackOn are read only when present.
                               // Every other key is read with getString, which throws if the key
                               // is absent.
                               if(child.has("profileImageModifiedOn"))
                                profileImageModifiedOn = child.getString("profileImageModifiedOn");
                                CallByProfile = child.getString("CallByProfile");
                                RequestACallId = child.getString("RequestACallId");

                                if(child.has("CallBackOn"))
                                    CallBackOn = child.getString("CallBackOn");


                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Arguments are passed by position, so their order must match the
                            // CallbackRequest constructor.
                            callbackRequest = new CallbackRequest(RequestACallId, BusinessId, BusinessName,
                                    RequestByProfileId, AddedOn,
                                    AddedIp, CallBackDone,
                                    FirstName, LastName,
                                    MobileNo, isMobileVerified,
                                    eMailAddress, isEMailVerified,
                                    profileImage,profileImageModifiedOn,CallByProfile,CallBackOn);

                            // Every entry that parsed is added.
                            arrBusiness.add(callbackRequest);
                        }

                        // A new adapter is built on every load over the same arrBusiness. This
                        // also sets the adapterBusinessList field that Markascalldone notifies
                        // later.
                        adapterBusinessList = new AdapterBusinessList_FragmentSearchBusiness(
                                arrBusiness, ActivityRequestCalls.this);
                        // The empty-result text is set on every successful load, whether the list
                        // turns out empty or not.
                        txt_noresult.setText(labelText.getLabel("#NoResultFound#"));
                        listbusiness.setAdapter(adapterBusinessList);
                        // With no entries, the list is hidden and the no-result message shown;
                        // otherwise the reverse.
                        if(arrBusiness.size()==0)
                        {    listbusiness.setVisibility(View.GONE);
                            txt_noresult.setVisibility(View.VISIBLE);}
                        else
                        {
                            txt_noresult.setVisibility(View.GONE);
                            listbusiness.setVisibility(View.VISIBLE);
                            // Scrolls to the row last marked as done. On the first load positon_
                            // is still 0, so the list starts at the top.
                            listbusiness.setSelection(positon_);
                            adapterBusinessList.notifyDataSetChanged();
                        }




                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }





            }

            // Every path through this method reaches this line, since JSON errors are caught
            // above. The dialog therefore closes after each load attempt, successful or not.
            progressDialog.cancel();

        }

    }

    /**
     * The home (up) arrow finishes this activity. Other menu items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        if (item.getItemId() == android.R.id.home) {
            finish(); // close this activity and return to previous activity (if there is any)
        }

        return super.onOptionsItemSelected(item);
    }

}
