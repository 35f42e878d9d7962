package com.calrovex.dainikaikya;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.NiceAutoCompleteTextView;
import com.calrovex.dainikaikya.util.Constant;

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

public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener,LocationListener {
    /**
     * This is static, so it is shared by every instance of this activity and keeps its value while
     * the process lives.
     */
    public static int i = 0;

    NiceAutoCompleteTextView edtTxt_Tags;
    LabelText labelText;
    LinearLayout ll_businesscode;
    LinearLayout ll_logo;
    ProgressDialog progressDialog;
    Spinner spinner_SelectArea;
    Spinner spinner_SelectCity;
    TextView tv_spinner_SelectArea;
    TextView tv_spinner_SelectCity;
    ArrayList<String> CitysNames;
    ArrayList<String> CitysIds;
    ArrayList<String> AreaNames;
    ArrayList<String> AreaIds;
    ArrayList<String> arrayListTagNameAutoComplete;
    String logopath;
    String SelectedCountryId;
    String SelectedTalukaId;
    String SelectedCitysId;
    String SelectedAreaId;
    String receivedBusinessId;

    /**
     * Deletes the current business logo on the server. On success it clears logopath and hides the
     * logo row, so the form no longer refers to the removed file.
     */
    public class DeleteBusinessLogo extends AsyncTask<Void,Void,Void>
    {
        String getStatus="";
        JSONObject jsonObject;

        @Override
        protected void onPreExecute() {
            // The dialog may already be open from another task, so it is only shown when it is not
            // visible.
            if(!progressDialog.isShowing())
            {
                progressDialog.show();

            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL= Constant.BASE_URL;

            // The body is form-encoded by hand with no escaping. receivedBusinessId must be set
            // before execute(), or "null" is posted.
            String urlParameters= "Action=deletebusisnesslogo" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+ Constant.device_id +
                    "&BusinessId="+receivedBusinessId;

            System.out.println("Action=deletebusisnesslogo urlParameters ==> "+urlParameters);
            try {
                URL obj;
                obj = new URL(baseURL);
                HttpURLConnection con= (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr=new DataOutputStream(con.getOutputStream());

                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int resposnsecode=con.getResponseCode();

                // Only HTTP 200 is read. Any other code leaves the status empty, and onPostExecute
                // then shows no success message.
                if (resposnsecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream input=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(input));

                    StringBuilder response=new StringBuilder();

                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getResposne=response.toString();
                    System.out.println("delete business logo resposnse =="+getResposne);

                    // The reply must be a JSON object with a string "status". A missing key
                    // throws, is caught, and leaves the status at "".
                    jsonObject=new JSONObject(getResposne);
                    getStatus=jsonObject.getString("status");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {

                        if (getStatus.equals("true"))
                        {
                            if(progressDialog.isShowing())
                            {
                                progressDialog.dismiss();
                            }

                            // logopath is emptied so later saving does not send the deleted logo's
                            // path.
                            logopath="";
                            ll_logo.setVisibility(View.GONE);

                            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#BusinessLogoDeletedSuccessfully#"), Toast.LENGTH_SHORT).show();
                        }
                        else
                        {

                            Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
                else
                {
                    progressDialog.cancel();
                }
            }
            // This runs on every path, so the dialog always closes, even after success or failure
            // inside the branches above.
            progressDialog.cancel();

        }
    }

    /**
     * Fetches tag suggestions for the text typed so far and replaces the autocomplete list with
     * the results.
     */
    public class GETBusinessTagsAutoComplete extends AsyncTask<Void,Void,Void>
    {
        JSONObject jsonObject;
        String getStatus;
        JSONArray jsonArray;
        JSONObject dataJsonObj = null;

        String SearchText="";

        public GETBusinessTagsAutoComplete(String searchText)
        {
            this.SearchText = searchText;
        }

        /**
         * No progress dialog is shown here, so typing is not blocked while suggestions load.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL=Constant.BASE_URL;

            // SearchText is appended raw; spaces or '&' in the typed text change the form fields
            // sent.
            String urlParameters="Action=getbusinessandproducttagautocomplete" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+Constant.device_id+
                    "&SearchText="+this.SearchText;

            System.out.println("Action=getbusinesstagautocomplete urlParameters -->"+urlParameters);

            try {
                URL obj=new URL(baseURL);
                HttpURLConnection con= (HttpURLConnection) obj.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr=new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int connetionresposne=con.getResponseCode();

                if (connetionresposne == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response = new StringBuilder();

                    String line="";
                    while ( (line = br.readLine()) != null)
                    {
                        response.append(line);
                    }

                    String getRespone = response.toString();
                    System.out.println("Action=getbusinesstagautocomplete Response ==>"+getRespone);

                    jsonObject = new JSONObject(getRespone);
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
                if (getStatus.equals("true"))
                {
                    try
                    {
                        if (getStatus.equals("true"))
                        {
                            // Earlier suggestions are cleared only on a successful reply. On
                            // failure the previous list stays in the adapter.
                            arrayListTagNameAutoComplete.clear();
                            dataJsonObj = jsonObject.getJSONObject("data");
                            jsonArray = dataJsonObj.getJSONArray("dtData");

                            for (int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    // Rows lacking "TagName" are skipped, and the remaining tags
                                    // are still shown.
                                    JSONObject jsonObject1 = new JSONObject(jsonArray.get(i).toString());
                                    String TagName = jsonObject1.getString("TagName");
                                    arrayListTagNameAutoComplete.add(TagName);
                                }
                                catch (JSONException e)
                                {
                                    e.printStackTrace();
                                }
                            }

                            // A new adapter is set every time. It wraps the same list object that
                            // was just refilled.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityRegisterBusiness.this, android.R.layout.simple_spinner_dropdown_item, arrayListTagNameAutoComplete);
                            edtTxt_Tags.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public class GETAreaList extends AsyncTask<Void,Void,Void>
    {
        JSONArray jsonArray;
        JSONObject jsonObject;
        String getStatus="";
        JSONObject data=null;

        @Override
        protected void onPreExecute() {

            progressDialog.show();

            // Both lists are cleared before refilling. Without this, each reload would append a
            // second pair of placeholders and repeat every area.
            if(AreaIds!=null)
            {
                AreaIds.clear();
            }

            if(AreaNames!=null)
            {
                AreaNames.clear();
            }

            // Rows 0 and 1 of both lists are always the "Select" and "Not available in list"
            // placeholders, so server areas start at index 2 and names and ids stay index-aligned.
            // The id list holds the translated label text for these two rows, not a numeric id.
            String areaid="#Select#";
            String areanname="#Select#";

            // These adds run without a null check, so AreaNames and AreaIds must already exist
            // before this task starts.
            AreaNames.add(labelText.getLabel(areanname));
            AreaIds.add(labelText.getLabel(areaid));

            AreaNames.add(labelText.getLabel("#NotAvailableInList#"));
            AreaIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseurl= Constant.BASE_URL;

            // Areas are requested per country and city. SelectedCitysId must be set before this
            // task runs, or the literal "null" is sent.
            String urlParameters="Action=fillareas" +
                    "&WSParam="+Constant.WsParam+
                    "&CountryId="+SelectedCountryId +
                    "&CityId="+SelectedCitysId;

            System.out.println("Action=fillAreas urlParameters== "+urlParameters);
            try {
                URL url= new URL(baseurl);
                HttpURLConnection con= (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write=new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();
                int resposnecode=con.getResponseCode();

                if (resposnecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream is=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response=new StringBuilder();
                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getresponse=response.toString();
                    System.out.println("Action=fillAreas Response== "+getresponse);

                    jsonObject=new JSONObject(getresponse);
                    getStatus=jsonObject.getString("status");
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // The dialog is dismissed before any result handling and only while the activity is
            // not finishing, so a closed screen is not touched. Because this runs first, a failed
            // or empty response still hides the spinner.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            // getStatus() here is the AsyncTask method, which returns the task state. The string
            // field of the same name, filled from the "status" key, is what the inner checks
            // compare with "true".
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {
                        if (getStatus.equals("true"))
                        {
                            // A "status" of "true" is expected to come with data.dtData as an
                            // array of {AreaId, AreaName}. One bad row is skipped by the inner
                            // catch, and the rest are still added.
                            data=jsonObject.getJSONObject("data");
                            jsonArray=data.getJSONArray("dtData");
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    JSONObject jsonObject1=new JSONObject(jsonArray.get(i).toString());
                                    String AreaId=jsonObject1.getString("AreaId");
                                    String AreaName=jsonObject1.getString("AreaName");

                                    AreaNames.add(AreaName);
                                    AreaIds.add(AreaId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            // The closed spinner uses an invisible row layout, and
                            // tv_spinner_SelectArea shows the chosen text instead. It is reset to
                            // "Select" on every reload before any preselection.
                            ArrayAdapter<String> areaadapter=new ArrayAdapter<String>(ActivityRegisterBusiness.this,R.layout.invisible_textview,AreaNames);
                            areaadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectArea.setAdapter(areaadapter);

                            tv_spinner_SelectArea.setText(labelText.getLabel("#Select#"));

                            if (spinner_SelectArea.getVisibility()== View.VISIBLE)
                            {
                                // The saved area is only preselected when an id exists; "" and "0"
                                // both mean nothing was chosen before.
                                if (!SelectedAreaId.equals("") && !SelectedAreaId.equals("0"))
                                {
                                    // indexOf returns -1 when the stored area id is not in the
                                    // fresh list; that value goes straight to setSelection, and
                                    // the label is only refreshed when the id was found.
                                    int iareid=AreaIds.indexOf(SelectedAreaId);
                                    spinner_SelectArea.setSelection(iareid);

                                    if(iareid!=-1)
                                    {
                                        tv_spinner_SelectArea.setText(labelText.getLabel(spinner_SelectArea.getSelectedItem().toString()));
                                    }
                                }
                            }
                            // The dropdown opens right after loading, so the user picks an area as
                            // soon as the list arrives.
                            spinner_SelectArea.performClick();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    public class GETCitysList extends AsyncTask<Void,Void,Void>
    {
        JSONArray jsonArray;
        JSONObject jsonObject;
        String getStatus="";
        JSONObject data=null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();

            // Clearing first keeps each refill from stacking placeholders and duplicate cities,
            // since this task can run again for a new taluka.
            if(CitysIds!=null)
            {
                CitysIds.clear();
            }

            if(CitysNames!=null)
            {
                CitysNames.clear();
            }

            // Same layout as the area list: index 0 is "Select", index 1 is "Not available in
            // list", and cities from the server follow from index 2 in both parallel lists.
            String Cityid="#Select#";
            String Citynname="#Select#";
            CitysNames.add(labelText.getLabel(Citynname));
            CitysIds.add(labelText.getLabel(Cityid));

            CitysNames.add(labelText.getLabel("#NotAvailableInList#"));
            CitysIds.add(labelText.getLabel("#NotAvailableInList#"));
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseurl=Constant.BASE_URL;

            // Cities are requested per country and taluka. Values are joined without URL encoding,
            // so they must not contain '&' or '='.
            String urlParameters="Action=fillcities" +
                    "&WSParam="+Constant.WsParam+
                    "&CountryId="+ SelectedCountryId +
                    "&TalukaId="+SelectedTalukaId;

            System.out.println("Action=fillCityss urlParameters== "+urlParameters);

            try {
                URL url= new URL(baseurl);
                HttpURLConnection con= (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write=new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();
                int resposnecode=con.getResponseCode();

                if (resposnecode==HttpURLConnection.HTTP_OK)
                {
                    InputStream is=con.getInputStream();
                    BufferedReader br=new BufferedReader(new InputStreamReader(is));

                    StringBuilder response=new StringBuilder();
                    String line="";
                    while ((line=br.readLine())!=null)
                    {
                        response.append(line);
                    }

                    String getresponse=response.toString();
                    System.out.println("Action=fillCityss Response== "+getresponse);

                    jsonObject=new JSONObject(getresponse);
                    getStatus=jsonObject.getString("status");

                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing())
            {
                progressDialog.dismiss();
            }
            if (getStatus()!=null)
            {
                if (getStatus.equals("true"))
                {
                    try {
                        if (getStatus.equals("true"))
                        {
                            // A "true" status is expected to carry data.dtData as an array of
                            // {CityId, CityName}. Rows that fail to parse are dropped one by one.
                            data=jsonObject.getJSONObject("data");
                            jsonArray=data.getJSONArray("dtData");
                            for(int i=0;i<jsonArray.length();i++)
                            {
                                try {
                                    JSONObject jsonObject1=new JSONObject(jsonArray.get(i).toString());
                                    String CitysId=jsonObject1.getString("CityId");
                                    String CitysName=jsonObject1.getString("CityName");
                                    CitysNames.add(CitysName);
                                    CitysIds.add(CitysId);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            ArrayAdapter<String> CitysAdapter=new ArrayAdapter<String>(ActivityRegisterBusiness.this,R.layout.invisible_textview,CitysNames);
                            CitysAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            spinner_SelectCity.setAdapter(CitysAdapter);

                            // The visible city label is reset first; it is replaced only when a
                            // saved city id matches.
                            tv_spinner_SelectCity.setText(labelText.getLabel("#Select#"));

                            if (spinner_SelectCity.getVisibility() == View.VISIBLE)
                            {
                                // "" and "0" are treated as no earlier city choice, so no
                                // preselection is tried.
                                if (!SelectedCitysId.equals("") && !SelectedCitysId.equals("0"))
                                {
                                    // A city id missing from the new list gives -1. The label
                                    // keeps the "Select" text in that case.
                                    int icitid=CitysIds.indexOf(SelectedCitysId);
                                    spinner_SelectCity.setSelection(icitid);

                                    if(icitid!=-1)
                                    {
                                        tv_spinner_SelectCity.setText(labelText.getLabel(spinner_SelectCity.getSelectedItem().toString()));
                                    }
                                }
                            }
                            // The city dropdown opens as soon as its list is filled.
                            spinner_SelectCity.performClick();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sends a new business code for receivedBusinessId. On success it hides the code entry row so
     * it cannot be submitted again from this screen.
     */
    public class UpdateBusinessCode extends AsyncTask<Void,Void,Void>
    {
        String getStatus = "";
        JSONObject jsonObject;
        String businesscode = "";

        public UpdateBusinessCode(String businesscode)
        {
            this.businesscode = businesscode;
        }

        @Override
        protected void onPreExecute() {

            if (!progressDialog.isShowing())
            {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            String baseURL = Constant.BASE_URL;

            // businesscode is sent unescaped, so characters like '&' would split it into separate
            // form fields.
            String urlParameters = "Action=updatebusinesscode" +
                    "&WSParam="+Constant.WsParam+
                    "&DeviceId="+Constant.device_id+
                    "&BusinessId="+receivedBusinessId +
                    "&BusinessCode="+businesscode;

            System.out.println("Action= getbusinesscodechangeallowcount urlParameters ==> "+urlParameters);
            try {
                URL url= new URL(baseURL);
                HttpURLConnection con = (HttpURLConnection) url.openConnection();

                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream write = new DataOutputStream(con.getOutputStream());
                write.writeBytes(urlParameters);
                write.flush();
                write.close();

                int responsecode = con.getResponseCode();

                if (responsecode == HttpURLConnection.HTTP_OK)
                {
                    InputStream is = con.getInputStream();
                    BufferedReader buffreader = new BufferedReader(new InputStreamReader(is));

                    StringBuilder response = new StringBuilder();
                    String line = "";
                    while ((line = buffreader.readLine()) != null)
                    {
                        response.append(line);
                    }

                    String getResponse = response.toString();
                    System.out.println("updatebusinesscode =="+getResponse);

                    jsonObject=new JSONObject(getResponse);
                    getStatus=jsonObject.getString("status");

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

            // This is the AsyncTask state check. It never skips the block, so a failed request
            // still reaches the error toast in the else branch, since the field stays "".
            if (getStatus() != null)
            {
                if (getStatus.equals("true"))
                {
                    try {

                        if (progressDialog.isShowing())
                        {
                            progressDialog.dismiss();
                        }

                        Toast.makeText(ActivityRegisterBusiness.this, "Business code updated successfully", Toast.LENGTH_SHORT).show();

                        ll_businesscode.setVisibility(View.GONE);

                    } catch (Exception e) {
                        e.printStackTrace();
                        progressDialog.cancel();
                    }
                }
                else
                {
                    progressDialog.cancel();
                    Toast.makeText(ActivityRegisterBusiness.this, "Error updating Business code", Toast.LENGTH_SHORT).show();
                }
            }

            // The dialog is cancelled on every path, including when the request threw before a
            // status was read.
            progressDialog.cancel();

        }
    }
}
