package com.calrovex.dainikaikya;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessImages;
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

public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private NetworkManager network;
    public static int i;
    LabelText labelText;
    ProgressDialog progressDialog;
    Spinner spinner_SelectState, spinner_SelectDistrict, spinner_SelectTaluka;
    TextView tv_spinner_SelectArea, tv_spinner_SelectCity;
    TextView tv_spinner_SelectDistrict, tv_spinner_SelectTaluka;
    ArrayList<String> StateNames, StateIds;
    ArrayList<String> DistrictNames, DistrictIds;
    ArrayList<String> TalukaNames, TalukaIds;

    String SelectedCountryId,
            SelectedStateId, SelectedStateName, SelectedDistrictId,
            SelectedDistrictName,

    SelectedTalukaId, SelectedTalukaName, SelectedCitysId, SelectedCitysName, SelectedAreaId,
            SelectedAreaName, SelectedNatureOfBusiness_id;


    /**
     * Loads the talukas for the selected country and district. The network call runs off the UI
     * thread, and the spinner is rebuilt on the UI thread.
     */
    public class GETTalukaList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            if (TalukaIds != null) {
                TalukaIds.clear();
            }
            if (TalukaNames != null) {
                TalukaNames.clear();
            }
            // The taluka lists are cleared and then given two leading entries before any server
            // rows, so a server row at index n sits at spinner position n + 2. Names and ids are
            // appended in the same order, which keeps index i of TalukaNames matching index i of
            // TalukaIds; the saved-selection lookup later depends on that pairing.
            String SelectString = labelText.getLabel("#Select#");
            String Select = labelText.getLabel("#Select#");
            TalukaNames.add(Select);
            TalukaIds.add(SelectString);

            // The "not available" entry uses its label text as its id too, so a lookup by id for
            // that entry finds the label string rather than a numeric id.
            TalukaNames.add(labelText.getLabel("#NotAvailableInList#"));
            TalukaIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            // The ids are joined into the form body without encoding, so they must not contain '&'
            // or '='.
            String postdata = "Action=filltalukas&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&DistrictId=" + SelectedDistrictId;

            System.out.println("Action=fillTalukas urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                // writeBytes writes only the low byte of each char, so the body must stay ASCII.
                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                // Any status other than 200 leaves getStatus as "", and onPostExecute then skips
                // the list update.
                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=fillTalukas Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
                    // getStatus is read on the UI thread only after this method returns, which
                    // AsyncTask orders through onPostExecute.
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // The dialog is dismissed only while the activity is alive, because dismissing after
            // the window is gone can throw.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            if (getStatus() != null) {
                if (getStatus.equals("true")) {


                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String TalukaId = jsonobjects.getString("TalukaId");
                                    String TalukaName = jsonobjects.getString("TalukaName");
                                    TalukaNames.add(TalukaName);
                                    TalukaIds.add(TalukaId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.invisible_textview, TalukaNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectTaluka.setAdapter(adapter);
                            tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));

                            if (spinner_SelectTaluka.getVisibility() == View.VISIBLE) {
                                // This condition holds for every value of SelectedTalukaId, since
                                // no string equals both "" and "0". The lookup therefore always
                                // runs, and a null SelectedTalukaId throws here.
                                if (!SelectedTalukaId.equals("") || !SelectedTalukaId.equals("0")) {
                                    // The lookup is by id, so it only finds a match when the saved
                                    // id came from this same server list. When nothing matches,
                                    // indexOf returns -1 and the label is left at the select text.
                                    int position = TalukaIds.indexOf(SelectedTalukaId);
                                    spinner_SelectTaluka.setSelection(position);
                                    if (position != -1) {
                                        String selecteditem = spinner_SelectTaluka.getSelectedItem().toString();
                                        tv_spinner_SelectTaluka.setText(selecteditem);
                                    }
                                }
                            }
                            // The dropdown opens automatically once the list is loaded, so the
                            // user picks a taluka straight after choosing a district.
                            spinner_SelectTaluka.performClick();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

    }

    /**
     * Loads the districts for the selected country and state. It fills the list in the same shape
     * as the taluka list: two fixed leading entries, then one name and one id per server row.
     */
    public class GETDistrictList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            if (DistrictIds != null) {
                DistrictIds.clear();
            }
            if (DistrictNames != null) {
                DistrictNames.clear();
            }
            String SelectString = labelText.getLabel("#Select#");
            String Select = labelText.getLabel("#Select#");
            DistrictNames.add(Select);
            DistrictIds.add(SelectString);

            DistrictNames.add(labelText.getLabel("#NotAvailableInList#"));
            DistrictIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            String postdata = "Action=filldistricts&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId + "&StateId=" + SelectedStateId;

            System.out.println("Action=filldistricts urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=filldistricts Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            if (getStatus() != null) {
                if (getStatus.equals("true")) {

                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String DistrictId = jsonobjects.getString("DistrictId");
                                    String DistrictName = jsonobjects.getString("DistrictName");
                                    DistrictNames.add(DistrictName);
                                    DistrictIds.add(DistrictId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.invisible_textview, DistrictNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectDistrict.setAdapter(adapter);
                            tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));


                            System.out.println("SelectedDistrictId 1 = " + SelectedDistrictId);

                            // Unlike the taluka check, this uses &&, so the lookup is skipped when
                            // the district id is empty or "0".
                            if (!SelectedDistrictId.equals("") && !SelectedDistrictId.equals("0")) {

                                System.out.println("SelectedDistrictId 2 = " + SelectedDistrictId);
                                int position = DistrictIds.indexOf(SelectedDistrictId);
                                System.out.println("SelectedDistrictId 3 position = " + position);
                                spinner_SelectDistrict.setSelection(position);
                                if (position != -1) {
                                    String selecteditem = spinner_SelectDistrict.getSelectedItem().toString();
                                    tv_spinner_SelectDistrict.setText(selecteditem);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // This call sits outside the "true" check, so the dropdown also opens after a
                // failed load. In that case it shows only the two fixed entries.
                spinner_SelectDistrict.performClick();
            }
        }

    }

    //for state
    public class GETStateList extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";

        @Override
        protected void onPreExecute() {
            if (StateIds != null) {
                StateIds.clear();
            }
            if (StateNames != null) {
                StateNames.clear();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            String postdata = "Action=getstatelist&WSParam=" + Constant.WsParam + "&CountryId=" + SelectedCountryId;

            System.out.println("Action=getstatelist urlParameters== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=getstatelist Response== " + FinalResponse);
                    jsonObject = new JSONObject(FinalResponse);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            // With an empty server list the spinner holds just the select entry.
                            // With rows, that entry is added once, before the first row, so it is
                            // always at position 0.
                            if (jsonArray.length() == 0) {
                                String SelectString = labelText.getLabel("#Select#");
                                String Select = labelText.getLabel("#Select#");
                                StateNames.add(Select);
                                StateIds.add(SelectString);
                            } else {
                                for (int i = 0; i < jsonArray.length(); i++) {

                                    try {
                                        JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());

                                        // Because the select entry is added inside the try, a
                                        // malformed first row still adds it. A later bad row is
                                        // simply skipped.
                                        if (i == 0) {
                                            String SelectString = labelText.getLabel("#Select#");
                                            String Select = labelText.getLabel("#Select#");
                                            StateNames.add(Select);
                                            StateIds.add(SelectString);
                                        }
                                        String StateId = jsonobjects.getString("StateId");
                                        String StateName = jsonobjects.getString("StateName");

                                        StateNames.add(StateName);
                                        StateIds.add(StateId);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, R.layout.spinner_item, StateNames);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectState.setAdapter(adapter);

                            // The state is matched by name, not id. If the name is not in the
                            // list, indexOf gives -1 and that value is passed straight to
                            // setSelection.
                            if (!SelectedStateName.equals("")) {
                                int position = StateNames.indexOf(SelectedStateName);
                                spinner_SelectState.setSelection(position);

                            } else {
                                // "0" marks that no state is chosen. The lower levels below use
                                // the same marker when their saved name is empty.
                                SelectedStateId = "0";
                            }


                            // These branches only set the display labels and reset ids. They never
                            // load district or taluka lists, which happens later, when the user
                            // opens those pickers.
                            if (SelectedDistrictName.equalsIgnoreCase("")) {
                                SelectedDistrictId = "0";
                                tv_spinner_SelectDistrict.setText(labelText.getLabel("#Select#"));
                            } else {

                                System.out.println("!!SelectedDistrictName=" + SelectedDistrictName);
                                tv_spinner_SelectDistrict.setText(SelectedDistrictName);
                            }

                            if (SelectedTalukaName.equalsIgnoreCase("")) {
                                SelectedTalukaId = "0";
                                tv_spinner_SelectTaluka.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectTaluka.setText(SelectedTalukaName);
                            }

                            if (SelectedCitysName.equalsIgnoreCase("")) {
                                SelectedCitysId = "0";
                                tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectCity.setText(SelectedCitysName);
                            }
                            if (SelectedAreaName.equalsIgnoreCase("")) {
                                SelectedAreaId = "0";
                                tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));
                            } else {
                                tv_spinner_SelectArea.setText(SelectedAreaName);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // load sample businesses and nature of business
            if (network.isConnectedToInternet()) {
                new GetBusinessexample().execute();
                new GETBusinessNature().execute();
            }


        }

    }

    ArrayList<String> arrayListexample;

    /**
     * Loads sample business names for the chosen nature of business and appends them to
     * arrayListexample. The list is not cleared first, so running it again adds duplicates.
     */
    public class GetBusinessexample extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        JSONArray jsonArray;

        String getStatus = "";
        String cat = "";

        @Override
        protected void onPreExecute() {

            // A missing or "0" category is sent as "99", so the request always carries a category.
            cat = SelectedNatureOfBusiness_id;
            if (cat.equalsIgnoreCase("") || cat.equalsIgnoreCase("0")) {
                cat = "99";
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;

            String postdata = "Action=getsamplebusinesslist&WSParam=" + Constant.WsParam + "&CategoryId=" + cat+ "&LanguageId="+Constant.LangaugeId;

            System.out.println("getsamplebusinesslists== " + postdata);

            try {
                URL urlConnect = new URL(url);

                HttpURLConnection httpURLConnection = (HttpURLConnection) urlConnect.openConnection();
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(httpURLConnection.getOutputStream());

                wr.writeBytes(postdata);
                wr.flush();
                wr.close();
                int responseCode = httpURLConnection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {

                    InputStream responseStream = httpURLConnection.getInputStream();
                    BufferedReader responseStreamReader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder response = new StringBuilder();
                    while ((line = responseStreamReader.readLine()) != null) {
                        response.append(line);
                    }

                    String FinalResponse = response.toString();
                    System.out.println("Action=getstatelist Response== " + FinalResponse);

                    jsonObject = new JSONObject(FinalResponse);
                    getStatus = jsonObject.getString("status");
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus() != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            // The sample names are read from "dtBusinessList", not from "dtData"
                            // like the location lists.
                            jsonArray = data.getJSONArray("dtBusinessList");
                            for (int i = 0; i < jsonArray.length(); i++) {

                                try {
                                    JSONObject jsonobjects = new JSONObject(jsonArray.get(i).toString());
                                    String SampleProductName = jsonobjects.getString("SampleProductName");

                                    arrayListexample.add(SampleProductName);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Uploads a business logo for BusinessId. The constructor keeps the caller's list reference
     * and reads its size at once, so a null list throws here.
     */
    public class Upload_business_logobase64 extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        byte[] ImageData = null;
        byte[] ImageData1 = null;
        String FileName = "";

        String BusinessId = "";
        ArrayList<BusinessImages> arrayImagePathList;

        public Upload_business_logobase64(String BId, String filename, ArrayList<BusinessImages> imagefolderList) {
            this.BusinessId = BId;
            this.FileName = filename;
            arrayImagePathList = imagefolderList;

            System.out.println("constructor arrayImagePathList.size() = " + arrayImagePathList.size());
        }



        @Override
        protected void onPreExecute() {
            System.out.println("Upload_business_logobase64 call");
            // The dialog is shown only if it is not already up, because this task may start while
            // another task's dialog is still open.
            if ( !progressDialog.isShowing()) {
                progressDialog.show();
            }
        }


    }

}
