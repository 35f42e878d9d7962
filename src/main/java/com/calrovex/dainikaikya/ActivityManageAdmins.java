/*
 * Lists the members of one business and lets the user start adding an admin. onCreate reads the
 * BusinessId extra and sets up the action bar and a non-cancelable progress dialog using LabelText
 * strings. When online, it runs GETMyBusinessMembers, which posts a form request to
 * Constant.BASE_URL and keeps the parsed reply and its status string. On the main thread that task
 * turns each entry of data.dtData into a BusinessMembers row for AdapterBusinessMembers. The
 * add-admin menu item opens a dialog with two paths: adding from contacts, which needs
 * READ_CONTACTS and may continue in onRequestPermissionsResult, or adding without contacts.
 */
package com.calrovex.dainikaikya;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.adapter.AdapterBusinessMembers;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessMembers;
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

public class ActivityManageAdmins extends AppCompatActivity {

    /**
     * Request code for the contacts permission; onRequestPermissionsResult matches it to resume
     * the add-from-contacts path.
     */
    public static final int READCONTACTS = 30;
    /**
     * Rebuilt on each menu tap in setOPtions and dismissed from the button handlers and from the
     * permission callback.
     */
    Dialog dialog_Status;
    ListView listmembers;

    /**
     * The business whose members are listed; it is forwarded to both add-member screens.
     */
    String BusinessId = "";

    AdapterBusinessMembers adapterBusinessMembers;
    NetworkManager networkManager;
    BusinessMembers businessMembers;
    /**
     * Cleared before each fetch and refilled in onPostExecute; the adapter is given this same list
     * object.
     */
    ArrayList<BusinessMembers> arrBusinessMembers = new ArrayList<>();


    ProgressDialog progressDialog;
    LabelText labelText;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_manageadmins);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#fc2f2f")));

        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        labelText=new LabelText(ActivityManageAdmins.this);

        BusinessId = getIntent().getStringExtra("BusinessId");


        listmembers=(ListView)findViewById(R.id.listmembers);

        progressDialog =new ProgressDialog(this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        // Not cancelable, so the screen stays blocked until onPostExecute cancels the dialog.
        progressDialog.setCancelable(false);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+labelText.getLabel("#ManageAdmins#")+"</font>"));

        networkManager=new NetworkManager(ActivityManageAdmins.this);

        // When offline, no request is made and the list stays empty, with no message shown.
        if (networkManager.isConnectedToInternet()) {
            new GETMyBusinessMembers().execute();
        }



    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_addadmin, menu);
        // Of the four items referenced here, only the add-admin entry is left visible and gets a
        // localized title.
        menu.findItem(R.id.manageadmin).setTitle(labelText.getLabel("#AddAdmin#"));
        menu.findItem(R.id.deletebusiness).setVisible(false);
        menu.findItem(R.id.isSomethingWrong).setVisible(false);
        menu.findItem(R.id.share_business_link).setVisible(false);
        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishes this screen directly instead of delegating to the default Up handling.
                finish();
                return true;

            case R.id.manageadmin:
                setOPtions();
                return true;


            default:
                return super.onOptionsItemSelected(item);
        }
    }
    private void setOPtions() {
        dialog_Status = new Dialog(ActivityManageAdmins.this, R.style.Theme_Dialog);
        dialog_Status.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_Status.getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        dialog_Status.setCanceledOnTouchOutside(true);
        dialog_Status.setContentView(R.layout.dialog_admin_options);
        final Button button = (Button) dialog_Status.findViewById(R.id.btaddfromcontact);
        button.setText(labelText.getLabel("#AddAdminFromContacts#"));
        Button btAddAdmin = (Button) dialog_Status.findViewById(R.id.btAddAdmin);
        btAddAdmin.setText(labelText.getLabel("#AddAdmin#"));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the dialog stays open and the outcome is handled in
                // onRequestPermissionsResult; with it, the contacts screen opens and this activity
                // stays in the back stack.
                if (ContextCompat.checkSelfPermission(ActivityManageAdmins.this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ActivityManageAdmins.this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            READCONTACTS);
                } else {
                    dialog_Status.dismiss();
                    Intent intent = new Intent(ActivityManageAdmins.this, MainActivityAddMember.class);
                    intent.putExtra("BusinessId", BusinessId);
                    startActivity(intent);

                }
            }
        });
        btAddAdmin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Status.dismiss();
                Intent intent=new Intent(ActivityManageAdmins.this,MainActivityAddMemberWithoutContacts.class);
                intent.putExtra("BusinessId",BusinessId);
                startActivity(intent);
                // This path finishes the activity, so leaving the add screen does not return here.
                finish();
            }
        });
        dialog_Status.show();
    }


    public class GETMyBusinessMembers   extends AsyncTask<Void, Void, Void> {



        /**
         * Status string from the reply; it stays empty if the request throws, the code is not 200,
         * or parsing fails, and then no rows are built.
         */
        String getStatus = "";
        JSONObject data = null;
        JSONObject jsonObject;
        JSONArray jsonArray;
        /**
         * Scratch fields, overwritten for each array entry before a BusinessMembers is built from
         * them.
         */
        String BusinessMemberId = "", ProfileId = "", Business_Id = "", isAdmin = "", isOwner = "", ProfileName = "", MobileNo = "", profileImage = "";

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            if(arrBusinessMembers!=null){
                arrBusinessMembers.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {


            String remoteURL = Constant.BASE_URL;
            // Form body: the action name plus WSParam and the device id from Constant and the
            // business id from the intent.
            String urlParameters = "Action=businessmembers&WSParam="+Constant.WsParam+"&DeviceId=" +  Constant.device_id+"&BusinessId=" +  BusinessId;

            System.out.println("businessmembers urlParameters = " + urlParameters);
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(remoteURL);
                urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoOutput(true);
                DataOutputStream wr = null;
                wr = new DataOutputStream(urlConnection.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only a 200 reply is read; any other code leaves getStatus empty and jsonObject
                // unset.
                if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = urlConnection.getInputStream();
                    BufferedReader reader = null;
                    reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();

                    String line;
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();
                    String jsonString = builder.toString();

                    System.out.println("jsonString Country List==" + jsonString);

                    // Kept in a field so onPostExecute can read "data" from the same parsed object
                    // on the main thread.
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }


            return null;

        }

        @Override
        protected void onPostExecute(Void result) {

            // getStatus() here is AsyncTask's own task status; the string field getStatus on the
            // next line decides whether rows are built, and only the exact value "true" does.
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        // Expected shape is {status, data: {dtData: [ ... ]}}; a missing data or
                        // dtData key throws and is caught below, and then no adapter is set.
                        data = jsonObject.getJSONObject("data");
                        jsonArray = data.getJSONArray("dtData");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                // Each entry is re-parsed from its string form, and an entry
                                // missing any of the eight keys is skipped. Example: of three
                                // entries where the second lacks MobileNo, two rows are added.
                                JSONObject JO = new JSONObject(
                                        jsonArray.get(i).toString());
                                BusinessMemberId = JO
                                        .getString("BusinessMemberId");
                                ProfileId = JO.getString("ProfileId");
                                Business_Id = JO.getString("BusinessId");
                                isAdmin = JO.getString("isAdmin");
                                isOwner = JO.getString("isOwner");

                                ProfileName = JO.getString("ProfileName");
                                MobileNo = JO.getString("MobileNo");
                                profileImage = JO.getString("profileImage");

                            } catch (JSONException e) {
                                e.printStackTrace();
                                continue;
                            }
                            businessMembers = new BusinessMembers(Business_Id, BusinessMemberId, isAdmin, isOwner, MobileNo, ProfileId, profileImage, ProfileName);


                            arrBusinessMembers.add(businessMembers);
                        }
                        // A new adapter is set after every fetch instead of notifying an existing
                        // one.
                        adapterBusinessMembers = new AdapterBusinessMembers(arrBusinessMembers, ActivityManageAdmins.this);
                        listmembers.setAdapter(adapterBusinessMembers);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached on every path through this method, so the dialog shown in onPreExecute is
            // closed.
            progressDialog.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResult) {
        switch (requestCode) {
            case READCONTACTS:
                // The dialog is dismissed whatever the answer. If permission is granted, the
                // contacts screen opens and this activity finishes; if it is denied, the user
                // stays here.
                dialog_Status.dismiss();
                if (grantResult.length > 0 && grantResult[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(ActivityManageAdmins.this, MainActivityAddMember.class);
                    intent.putExtra("BusinessId", BusinessId);
                    startActivity(intent);
                    finish();
                }

        }
    }
}
