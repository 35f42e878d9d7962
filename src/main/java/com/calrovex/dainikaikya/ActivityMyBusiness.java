/*
 * Lists the businesses that belong to the current device's user. On creation, and again after a
 * deletion is flagged, it posts a form request from a background task, parses the returned JSON
 * array into MyBusinesses objects and binds them to a ListView through AdapterMyBusinesses. The
 * activity and its inner GETMyBusiness task share the list, the progress dialog and the views.
 * onPreExecute clears the list and shows the dialog, doInBackground does only the network call and
 * status parsing, and onPostExecute builds the items on the UI thread and closes the dialog.
 * Tapping a row hands the chosen MyBusinesses to ActivityBusinessName, and the menu leads to
 * ActivityRegisterBusiness.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterMyBusinesses;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyBusiness extends AppCompatActivity{
    ListView listbusiness;
    /**
     * Backing list shared by the adapter, the click listener and the task; it is cleared at the
     * start of each fetch and refilled in onPostExecute, so a row position indexes straight into
     * it.
     */
    ArrayList<MyBusinesses> arrmybusiness = new ArrayList<>();
    MyBusinesses myBusinesses;
    AdapterMyBusinesses adapterMyBusinesses;
    /**
     * Created in initUI; the task shows it before fetching and cancels it after parsing, and
     * setCancelable(false) keeps the user from dismissing it in between.
     */
    ProgressDialog progressDialog;
    private NetworkManager network;
    LabelText labelText;
    /**
     * Shown in place of the list when a successful fetch returns zero items.
     */
    TextView txt_noresult;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mybusinesses);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        // Must exist before the connectivity check below and before onResume, which uses it again.
        network = new NetworkManager(ActivityMyBusiness.this);

        // LabelText must be created before initUI, because initUI reads the no-result label from
        // it.
        labelText = new LabelText(this);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#MyBusiness#") + "</font>"));

        // initUI has to run before any task starts: onPreExecute calls progressDialog.show() and
        // onPostExecute writes to listbusiness and txt_noresult, and all of these are null until
        // then.
        initUI();

        // Without a connection no task runs, so the list gets no adapter and only the toast tells
        // the user why.
        if(network.isConnectedToInternet()){
            new GETMyBusiness().execute();
        }else{
            Toast.makeText(ActivityMyBusiness.this, labelText.getLabel("#NoInternetConnection#"),Toast.LENGTH_LONG).show();
        }

        listbusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ActivityMyBusiness.this, ActivityBusinessName.class);
                // The position indexes arrmybusiness directly, which holds because the adapter is
                // built over this same list; passing an object through putExtra requires
                // MyBusinesses to be Serializable or Parcelable.
                intent.putExtra("myBusiness",arrmybusiness.get(position));
                startActivity(intent);
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        System.out.println("FragmentMYBusiness onResume");

        // Refetches only when ActivityBusinessName has raised its static BUSINESS_DELETED flag, so
        // returning from the detail screen without a deletion keeps the current list and skips a
        // network call.
        if(ActivityBusinessName.BUSINESS_DELETED){
            System.out.println("FragmentMYBusiness onResume BUSINESS_DELETED = " + ActivityBusinessName.BUSINESS_DELETED);

            // Cleared before the refetch so the reload happens once per deletion; if it stayed
            // set, every later resume would reload the list.
            ActivityBusinessName.BUSINESS_DELETED = false;
            if(network.isConnectedToInternet()){
                new GETMyBusiness().execute();
            }else {
                Toast.makeText(ActivityMyBusiness.this, labelText.getLabel("#NoInternetConnection#"),
                        Toast.LENGTH_LONG).show();
            }
        }

    }

    /**
     * Background fetch of the user's businesses; the field strings are scratch storage for one
     * business at a time, overwritten on each loop pass and then copied into a new MyBusinesses.
     */
    public class GETMyBusiness extends AsyncTask<Void, Void, Void>
    {
        /**
         * Stays "" unless a 200 response parses as JSON with a status key; any other value makes
         * onPostExecute leave the list as it was cleared.
         */
        String getStatus = "";
        /**
         * The parsed response is kept here so onPostExecute can read data.dtData from it on the UI
         * thread.
         */
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject data = null;
        String BusinessId = "";
        String BusinessName = "";
        String ContactNo1 = "";
        String ContactNo2 = "";
        String Email = "";
        String BusinessTypeId = "";
        String StateId = "";
        String StateName = "";
        String CityId = "";
        String CityName = "";
        String AreaId = "";
        String AreaName = "";
        String BusinessAddress = "";
        String Pincode = "";
        String landmark = "";
        String Latitude = "";
        String Longitude = "";
        String CreatedDate = "";
        String CreatedBy = "";
        String CreatedByName = "";
        String UpdatedBy = "";
        String UpdatedByName = "";
        String Owner = "";
        String PhotoCount = "";
        String Website = "";
        String DefaultImageId = "";
        String ThumbImageName = "";
        String OriginalImageName = "";
        String MobileMidImageName = "";
        String WebMidImageName = "";
        String BusinessStatus = "";
        String CountryId = "";
        String CountryName = "";
        String BusinessImages = "";
        String BusinessTags = "";
        String SubscriptionEndDate = "";
        String isFreeMember = "";
        String isPaid = "";
        String AvgRating = "";
        String RatingCount = "";
        String TotalRates = "";
        String BusinessSerialNumber = "";
        String ThumbUpCount = "";
        String ThumbDownCount = "";
        String isAdmin = "";
        String isOwner = "";
        String PaymentOption = "";
        String BusinessCategoryId = "";
        String OtherLink1 = "";
        String OtherLink2 = "";
        String BusinessCategoryName = "";
        String GSTNO = "";
        String DistrictId = "";
        String DistrictName = "";
        String TalukaId = "";
        String TalukaName = "";
        String ProductCount = "";
        String VisitCount = "";
        String isShortlisted = "";
        String RequestACallId = "";


        @Override
        protected void onPreExecute() {
            // The dialog is non-cancellable, so it blocks the screen until onPostExecute cancels
            // it.
            progressDialog.show();
            // Clearing on the UI thread before the request empties the shared list, and
            // onPostExecute then appends the new results into it.
            if (arrmybusiness != null) {
                arrmybusiness.clear();
                if (adapterMyBusinesses != null) adapterMyBusinesses.notifyDataSetChanged();
            }
        }
        @Override
        protected Void doInBackground(Void... voids) {
            String url = Constant.BASE_URL;
            // Form body made of the action name plus the shared WSParam and device id from
            // Constant, joined as they are.
            String urlParameters = "Action=mybusinesses&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id;
            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            try {
                URL obj = new URL(url);
                HttpURLConnection con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                // Send post request
                con.setDoOutput(true);
                // writeBytes writes only the low byte of each char, so the body matches the string
                // only while every character is ASCII.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // getResponseCode sends the request and blocks until the status line arrives; any
                // code other than 200 leaves getStatus empty.
                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) { //success
                    InputStream in = con.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(in));
                    StringBuilder sb = new StringBuilder();
                    String line = null;
                    // readLine strips line terminators, so the joined string has no line breaks;
                    // JSON parsing does not need them.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    String str_Response = sb.toString();

                    System.out.println("Action=mybusinesslist Response == " + str_Response);
                    // A body that is not a JSON object, or one without a status key, throws
                    // JSONException, which is only logged and leaves getStatus empty.
                    jsonObject = new JSONObject(str_Response);
                    getStatus = jsonObject.getString("status");

                }

            }
            catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e)             {
                e.printStackTrace();
            }

            // No result value is passed along; onPostExecute reads the task fields set above
            // instead.
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
        // The list is rebuilt only when the status field equals "true"; the first operand calls
        // AsyncTask's getStatus() method, which returns the task's Status enum rather than this
        // string, so the decision rests on the field comparison.
        if (getStatus() == null || !getStatus.equals("true")) {
        } else {
            try {
            if (getStatus.equals("true")) {
                    // Expected shape is {"status":"true","data":{"dtData":[{...},...]}}; if data
                    // or dtData is missing, the code throws and jumps to the outer catch, so no
                    // adapter is set and the list stays cleared.
                    data = jsonObject.getJSONObject("data");
                    jsonArray = data.getJSONArray("dtData");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        try{
                            // Each element is re-parsed from its string form, and this local
                            // shadows the task's jsonObject field for the rest of the loop body.
                            JSONObject jsonObject = new JSONObject(jsonArray.get(i).toString());
                            // Keys read with getString alone must be present; a missing one throws
                            // into the catch below, which logs it and skips the item.
                            AreaId = jsonObject.getString("AreaId");
                            AreaName = jsonObject.getString("AreaName");
                            BusinessAddress = jsonObject.getString("BusinessAddress");
                            BusinessId = jsonObject.getString("BusinessId");
                            BusinessName = jsonObject.getString("BusinessName");
                            BusinessStatus = jsonObject.getString("BusinessStatus");
                            BusinessTypeId = jsonObject.getString("BusinessTypeId");
                            CityId = jsonObject.getString("CityId");
                            CityName = jsonObject.getString("CityName");
                            ContactNo1 = jsonObject.getString("ContactNo1");
                            ContactNo2 = jsonObject.getString("ContactNo2");
                            CountryId = jsonObject.getString("CountryId");
                            CountryName = jsonObject.getString("CountryName");
                            CreatedBy = jsonObject.getString("CreatedBy");
                            CreatedByName = jsonObject.getString("CreatedByName");
                            CreatedDate = jsonObject.getString("CreatedDate");
                            DefaultImageId = jsonObject.getString("DefaultImageId");
                            Email = jsonObject.getString("Email");
                            landmark = jsonObject.getString("landmark");
                            Latitude = jsonObject.getString("Latitude");
                            Longitude = jsonObject.getString("Longitude");
                            MobileMidImageName = jsonObject.getString("MobileMidImageName");
                            OriginalImageName = jsonObject.getString("OriginalImageName");
                            Owner = jsonObject.getString("Owner");
                            PhotoCount = jsonObject.getString("PhotoCount");
                            Pincode = jsonObject.getString("Pincode");
                            StateId = jsonObject.getString("StateId");
                            StateName = jsonObject.getString("StateName");
                            ThumbImageName = jsonObject.getString("ThumbImageName");
                            UpdatedBy = jsonObject.getString("UpdatedBy");
                            UpdatedByName = jsonObject.getString("UpdatedByName");
                            WebMidImageName = jsonObject.getString("WebMidImageName");
                            Website = jsonObject.getString("Website");
                            isPaid = jsonObject.getString("isPaid");
                            AvgRating = jsonObject.getString("AvgRating");
                            RatingCount = jsonObject.getString("RatingCount");
                            TotalRates = jsonObject.getString("TotalRates");
                            BusinessSerialNumber = jsonObject.getString("BusinessSerialNumber");
                            ThumbDownCount = jsonObject.getString("ThumbDownCount");
                            ThumbUpCount = jsonObject.getString("ThumbUpCount");
                            // Keys checked with has() are optional; this one and the next five
                            // fall back to "" when absent.
                            if (jsonObject.has("SubscriptionEndDate")) {
                                SubscriptionEndDate = jsonObject.getString("SubscriptionEndDate");
                            } else {
                                SubscriptionEndDate = "";
                            }
                            isFreeMember = jsonObject.getString("isFreeMember");
                            if (jsonObject.has("BusinessImages")) {
                                BusinessImages = jsonObject.getString("BusinessImages");
                            } else {
                                BusinessImages = "";
                            }
                            if (jsonObject.has("BusinessTags")) {
                                BusinessTags = jsonObject.getString("BusinessTags");
                            } else {
                                BusinessTags = "";
                            }
                            if(jsonObject.has("isAdmin")) {
                                isAdmin = jsonObject.getString("isAdmin");
                            } else {
                                isAdmin = "";
                            }
                            if(jsonObject.has("isOwner")) {
                                isOwner = jsonObject.getString("isOwner");
                            } else {
                                isOwner = "";
                            }
                            if(jsonObject.has("PaymentOption")) {
                                PaymentOption = jsonObject.getString("PaymentOption");
                            } else {
                                PaymentOption = "";
                            }
                            if(jsonObject.has("BusinessCategoryId")) {
                                BusinessCategoryId = jsonObject.getString("BusinessCategoryId");
                            } else {
                                BusinessCategoryId = "";
                            }
                            // From here on the optional keys have no else branch, so each field is
                            // reset to "" first and keeps that when its key is absent.
                            OtherLink1 = OtherLink2 = GSTNO = BusinessCategoryName = DistrictId = DistrictName = TalukaId = TalukaName = ProductCount = VisitCount = isShortlisted = RequestACallId = "";
                            if (jsonObject.has("OtherLink1")) {
                                OtherLink1 = jsonObject.getString("OtherLink1");
                            }
                            if (jsonObject.has("OtherLink2")) {
                                OtherLink2 = jsonObject.getString("OtherLink2");
                            }

                            if (jsonObject.has("GSTNO")) {
                                GSTNO = jsonObject.getString("GSTNO");
                            }
                            if (jsonObject.has("BusinessCategoryName")) {
                                BusinessCategoryName = jsonObject.getString("BusinessCategoryName");
                            }
                            // The server's DistrictCountyId/Name and SubDistrictCountyId/Name keys
                            // are stored in the District and Taluka fields.
                            if (jsonObject.has("DistrictCountyId")) {
                                DistrictId = jsonObject.getString("DistrictCountyId");
                            }
                            if (jsonObject.has("DistrictCountyName")) {
                                DistrictName = jsonObject.getString("DistrictCountyName");
                            }
                            if (jsonObject.has("SubDistrictCountyId")) {
                                TalukaId = jsonObject.getString("SubDistrictCountyId");
                            }
                            if (jsonObject.has("SubDistrictCountyName")) {
                                TalukaName = jsonObject.getString("SubDistrictCountyName");
                            }
                            if (jsonObject.has("ProductCount")) {
                                ProductCount = jsonObject.getString("ProductCount");
                            }
                            if (jsonObject.has("VisitCount")) {
                                VisitCount = jsonObject.getString("VisitCount");
                            }

                            if (jsonObject.has("isShortlisted")) {
                                isShortlisted = jsonObject.getString("isShortlisted");
                            }
                            if (jsonObject.has("RequestACallId")) {
                                RequestACallId = jsonObject.getString("RequestACallId");
                            }

                        }catch (JSONException e){
                            e.printStackTrace();
                            continue;
                        }

                        // The first four arguments are empty strings. Every parameter is a String,
                        // so the remaining order must match the MyBusinesses constructor exactly,
                        // because a swapped pair would still compile.
                        myBusinesses = new MyBusinesses("", "", "", "", AreaId, AreaName,
                                BusinessAddress, BusinessId, BusinessName, BusinessStatus,
                                BusinessTypeId, CityId, CityName, ContactNo1, ContactNo2,
                                CountryId, CountryName, CreatedBy, CreatedByName, CreatedDate,
                                DefaultImageId, Email, landmark, Latitude, Longitude,
                                MobileMidImageName, OriginalImageName, Owner, PhotoCount, Pincode,
                                StateId, StateName, ThumbImageName, UpdatedBy, UpdatedByName,
                                WebMidImageName, Website, BusinessImages, BusinessTags,
                                isPaid, SubscriptionEndDate, isFreeMember, AvgRating,
                                RatingCount, TotalRates, BusinessSerialNumber, ThumbUpCount,
                                ThumbDownCount, isAdmin, isOwner, PaymentOption, BusinessCategoryId,
                                OtherLink1, OtherLink2, BusinessCategoryName,
                                GSTNO, DistrictId, DistrictName, TalukaId, TalukaName, ProductCount,
                                VisitCount, isShortlisted, RequestACallId);

                        // Items are appended in the server's dtData order, which becomes the row
                        // order in the list.
                        arrmybusiness.add(myBusinesses);
                    }
                    // A new adapter is built over the refilled list after each successful fetch.
                    adapterMyBusinesses = new AdapterMyBusinesses(arrmybusiness, ActivityMyBusiness.this);
                    listbusiness.setAdapter(adapterMyBusinesses);

                    // Example: a dtData of [] gives size 0, which shows the no-result text and
                    // hides the list; one or more items do the reverse.
                    if (arrmybusiness.size() == 0) {
                        txt_noresult.setVisibility(View.VISIBLE);
                        listbusiness.setVisibility(View.GONE);
                    } else {
                        txt_noresult.setVisibility(View.GONE);
                        listbusiness.setVisibility(View.VISIBLE);
                    }

                    }
                    }
                    catch (JSONException e) {
                    e.printStackTrace();
                }
        }
            // Reached after both the rejected-status branch and the parse-error catch, so the
            // dialog closes on those paths as well as on success.
            progressDialog.cancel();
        }
    }

    /**
     * Looks up the views and builds the progress dialog; it needs labelText already set, and it
     * must finish before any fetch starts.
     */
    void initUI(){
        listbusiness = findViewById(R.id.listbusiness);
        txt_noresult = findViewById(R.id.txt_noresult);
        txt_noresult.setText(labelText.getLabel("#NoResultFound#"));
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // menu_home is inflated whole, and only item_register is forced visible here.
        getMenuInflater().inflate(R.menu.menu_home, menu);
        MenuItem item = menu.findItem(R.id.item_register);
        item.setVisible(true);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Home closes this screen and item_register opens ActivityRegisterBusiness; other items
        // fall through to the superclass result.
        switch (id) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_register:
                startActivity(new Intent(ActivityMyBusiness.this, ActivityRegisterBusiness.class));
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
