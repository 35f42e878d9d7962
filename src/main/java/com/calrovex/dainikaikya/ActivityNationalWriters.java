/*
 * Shows writer profiles filtered by state and district, loaded from three JSON POST endpoints
 * through a shared Volley queue. Loading runs as a chain of callbacks: onCreate requests the
 * states, and the filled state spinner's selection requests that state's districts. The filled
 * district spinner's selection then requests the writers. The parallel id and name lists, and the
 * selected state's id and name, are fields shared between the network callbacks and the spinner
 * listeners. The options menu either closes the screen or opens profile editing or phone
 * verification, depending on a stored flag.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.adapter.AdapterNationalWriters;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.NationalWiters;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityNationalWriters extends AppCompatActivity {

    TextView txt_MyClassifiedText;
    private Spinner spinner_Maharashtra,spinner_City;
    /**
     * Raw adapters that each response replaces with a new instance built over the matching name
     * list.
     */
    private ArrayAdapter adapterCityList,adapterStateList;
    private ProgressDialog progressDialog;
    private ListView list_NationalWriters;
    /**
     * Writers shown in the list; cleared and refilled on each successful writers response and
     * handed to a new adapter each time.
     */
    private ArrayList<NationalWiters> arrayNationalWriters = new ArrayList<>();
    private NationalWiters nationalWiters;
    /**
     * Parallel to arrayListStateName: index i in both lists belongs to the same state, and the
     * state spinner's position indexes both.
     */
    private ArrayList<String> arrayListStateId = new ArrayList<>();
    private ArrayList<String> arrayListStateName = new ArrayList<>();
    /**
     * Id of the selected state, overwritten on each state selection and sent with every writers
     * request.
     */
    private String StateId = "0";
    /**
     * Holds one entry fewer than arrayListCityName because that list starts with "All", so the
     * district name at spinner position p has its id at p - 1.
     */
    private ArrayList<String> arrayListCityId = new ArrayList<>();
    private ArrayList<String> arrayListCityName = new ArrayList<>();
    private String CityId = "";
    private AdapterNationalWriters adapterNationalWriters;
    /**
     * Name of the selected state; it is sent as the District value when "All" is chosen.
     */
    String StateName = "";

    /**
     * Shown in place of the list when a writers response has no entries.
     */
    private TextView txt_NoResultFound;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The title is wrapped in an HTML font tag so that Html.fromHtml renders it white on the
        // red bar set on the next line.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+"National Writers"+"</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        setContentView(R.layout.activity_national_writers);

        list_NationalWriters = (ListView)findViewById(R.id.list_NationalWriters);

        spinner_City = (Spinner)findViewById(R.id.spinner_City);
        spinner_Maharashtra = (Spinner)findViewById(R.id.spinner_Maharashtra);

        txt_NoResultFound = (TextView)findViewById(R.id.txt_NoResultFound);
        txt_MyClassifiedText = (TextView)findViewById(R.id.txt_MyClassifiedText);

        // The request can be sent before the listeners below are attached, because Volley delivers
        // the response on the main thread after onCreate has returned.
        getStateList();

        // Language id "1" gets one typeface for the two text views; any other id gets the other.
        if (Constant.LangaugeId.equals("1"))
        {
            FontsSet.PROXIMANOVANORMAL.apply(this,txt_NoResultFound);
            FontsSet.PROXIMANOVANORMAL.apply(this,txt_MyClassifiedText);
        }
        else
        {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(this,txt_NoResultFound);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(this,txt_MyClassifiedText);
        }

        spinner_Maharashtra.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

               // Guards against a selection event before the state lists are filled. Example: with
               // states ("10","A") and ("11","B"), position 1 sets StateId "11" and StateName "B"
               // and requests districts for "11".
               if (arrayListStateId.size() > 0)
               {
                   StateId = arrayListStateId.get(position).toString();
                   StateName = arrayListStateName.get(position).toString();

                   getCityList(StateId);
               }

            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });

        spinner_City.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View view, int position, long id) {

                // Position 0 is "All": search the whole state by its name
                if (position == 0)
                {
                    // A state with no districts still has "All" in arrayListCityName, so the
                    // whole-state writer request is sent.
                    if (arrayListCityName.size() > 0)
                    {
                        // Each selection creates a new dialog and stores it in the field that the
                        // writers callbacks later dismiss.
                        progressDialog = new ProgressDialog(ActivityNationalWriters.this);
                        progressDialog.setMessage("Please wait..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        getWritersList(StateId,StateName);
                    }
                }
                else
                {
                    // For position p > 0 the name at p is sent, not an id; the id list is only
                    // checked for being non-empty. Example: with names ["All","X","Y"], position 2
                    // sends District "Y" with the current StateId.
                    if (arrayListCityId.size() > 0)
                    {
                        progressDialog = new ProgressDialog(ActivityNationalWriters.this);
                        progressDialog.setMessage("Please wait..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        String CityName = arrayListCityName.get(position).toString();
                        getWritersList(StateId,CityName);
                    }
                }


            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }

        });
  }

    // Get City List
    private void getCityList(final String StateID) {

        JSONObject json = new JSONObject();
        try {
            json.put("WSParam", Constant.WsParam);
            json.put("StateId",StateID);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "getDistrictList";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            // The response is parsed again into a copy; status is read from the
                            // copy and data from the original, which hold the same content.
                            JSONObject json = new JSONObject(response.toString());

                            String status = json.getString("status");

                            if (status.equals("true"))
                            {
                                // The lists are cleared only when status is "true", so a false
                                // status or a parse failure leaves the previous state's districts
                                // in the spinner.
                                arrayListCityId.clear();
                                arrayListCityName.clear();

                                JSONObject object = response.getJSONObject("data");
                                JSONArray Arr = object.getJSONArray("dtData");

                                // "All" goes first, so spinner position 0 means the whole state
                                // and each district name sits one index after its id.
                                arrayListCityName.add(0,"All");

                                for (int i = 0; i < Arr.length(); i++)
                                {
                                    try {
                                        // Extract the JSONObject
                                        JSONObject obj = new JSONObject(Arr.get(i).toString());
                                        String CityID = obj.getString("DistrictCountyId");
                                        String CityName = obj.getString("DistrictCountyName");
                                        // A repeated district id is skipped so the two lists stay
                                        // in step; the first name seen for an id is kept.
                                        if (!arrayListCityId.contains(CityID))
                                        {
                                            arrayListCityId.add(CityID);
                                            arrayListCityName.add(CityName);
                                        }

                                    } catch (JSONException e) {
                                        // A malformed entry is skipped and the remaining districts
                                        // still load.
                                        e.printStackTrace();
                                    }
                                }

                                // Setting a new adapter makes the spinner select and report
                                // position 0, which sends the whole-state writers request through
                                // the listener in onCreate.
                                adapterCityList = new ArrayAdapter<String>(ActivityNationalWriters.this,android.R.layout.simple_spinner_item,arrayListCityName);
                                adapterCityList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_City.setAdapter(adapterCityList);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // Failures are ignored: the lists and spinner keep whatever they last held.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Each attempt waits Constant.TimeOut milliseconds, with one retry and a backoff
        // multiplier of 1.0, so the retry gets the same timeout.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityNationalWriters.this).getRequestQueue().add(jsObjRequest);
    }

    // Get State List
    private void getStateList() {

        JSONObject json = new JSONObject();
        try {
            json.put("WSParam", Constant.WsParam);
            // The state list is always requested for this fixed country id.
            json.put("CountryId","5634274459906208317");

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "getStateList";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject json = new JSONObject(response.toString());

                            String status = json.getString("status");

                            // The lists are cleared only on status "true"; any other status leaves
                            // the spinner as it was.
                            if (status.equals("true"))
                            {
                                arrayListStateId.clear();
                                arrayListStateName.clear();

                                JSONObject object = response.getJSONObject("data");
                                JSONArray Arr = object.getJSONArray("dtData");

                                for (int i = 0; i < Arr.length(); i++)
                                {
                                    try {
                                        // Extract the JSONObject
                                        JSONObject obj = new JSONObject(Arr.get(i).toString());
                                        String StateID = obj.getString("StateId");
                                        String StateName = obj.getString("StateName");
                                        // A repeated state id is skipped so the id and name lists
                                        // stay aligned by index.
                                        if (!arrayListStateId.contains(StateID))
                                        {
                                            arrayListStateId.add(StateID);
                                            arrayListStateName.add(StateName);
                                        }

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Once the spinner holds this adapter, its first reported
                                // selection calls getCityList through the listener set in
                                // onCreate.
                                adapterStateList = new ArrayAdapter<String>(ActivityNationalWriters.this,android.R.layout.simple_spinner_item,arrayListStateName);
                                adapterStateList.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                spinner_Maharashtra.setAdapter(adapterStateList);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            // A failed state request leaves the spinner empty on first load, and no district or
            // writer request follows.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityNationalWriters.this).getRequestQueue().add(jsObjRequest);
    }

    // Get Writers List
    private void getWritersList(final String StateID,final String Distrcit) {


        // Distrcit carries either a district name or, for "All", the state name; the state id is
        // sent in both cases.
        JSONObject json = new JSONObject();
        try {
            json.put("WSParam", Constant.WsParam);
            json.put("StateId",StateID);
            json.put("District",Distrcit);


        } catch (JSONException e) {
            e.printStackTrace();
        }
        System.out.println("Params Get Writer List-->"+json.toString());

        String url = Constant.newUrl + "GetWritersList";
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, json,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {

                            JSONObject json = new JSONObject(response.toString());

                            String status = json.getString("status");

                            // Any status other than "true" only dismisses the dialog, so the
                            // previous writers stay on screen.
                            if (status.equals("true"))
                            {
                                // The list is cleared before parsing, so writers from an earlier
                                // selection never mix with the new ones.
                                arrayNationalWriters.clear();

                                JSONObject object = json.getJSONObject("data");
                                JSONArray Arr = object.getJSONArray("dtData");

                                System.out.println("Params Get Writer List Response -->"+response.toString());

                                for (int i = 0; i < Arr.length(); i++)
                                {
                                    try {
                                        // Extract the JSONObject
                                        JSONObject obj = new JSONObject(Arr.get(i).toString());

                                        // Each field is read with getString, so an entry missing
                                        // any of these seven keys throws and is skipped while the
                                        // loop continues with the next entry.
                                        String ProfileId = obj.getString("ProfileId");
                                        String Name = obj.getString("Name");
                                        String ContactNo = obj.getString("ContactNo");
                                        String Email = obj.getString("EMail");
                                        String Organization = obj.getString("Organization");
                                        String AboutMe = obj.getString("AboutMe");
                                        String IAm = obj.getString("IAM");

                                        nationalWiters = new NationalWiters(ProfileId,Name,ContactNo,Email,Organization,AboutMe,IAm);
                                        arrayNationalWriters.add(nationalWiters);

                                    } catch (JSONException e) {
                                        progressDialog.dismiss();
                                        System.out.println("Params Get Writer List Response Error-->"+e.toString());

                                        e.printStackTrace();
                                    }
                                }

                                // An empty result swaps the list for the no-result text; the
                                // adapter is still set below, so the hidden list holds the empty
                                // data.
                                if (arrayNationalWriters.size() > 0)
                                {
                                    txt_NoResultFound.setVisibility(View.GONE);
                                    list_NationalWriters.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    txt_NoResultFound.setVisibility(View.VISIBLE);
                                    list_NationalWriters.setVisibility(View.GONE);
                                }

                                // A new adapter over the same list object is created for each
                                // response and replaces the previous one.
                                adapterNationalWriters = new AdapterNationalWriters(ActivityNationalWriters.this,arrayNationalWriters);
                                list_NationalWriters.setAdapter(adapterNationalWriters);

                                progressDialog.dismiss();
                                adapterNationalWriters.notifyDataSetChanged();
                            }
                            else
                            {
                                progressDialog.dismiss();
                            }

                        } catch (JSONException e) {
                            // If the whole response cannot be parsed, the dialog is closed and the
                            // list keeps its previous contents.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network failure only the dialog is closed; the list and the no-result text
                // stay as they were.
                progressDialog.dismiss();
            }
        });
        // Same retry policy as the other two requests: one retry, using the same timeout.
        jsObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(ActivityNationalWriters.this).getRequestQueue().add(jsObjRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_activitybloggers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The superclass result is not used for the handled items, which fall through to the final
        // return true.
        super.onOptionsItemSelected(item);

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:

                // overridePendingTransition is called right after finish so the left-slide
                // animation applies to leaving this screen.
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;

            case R.id.action_AddBlogers:

            {
                // Routing depends on the "Login" value in the "verification" preferences: only an
                // exact "Yes" opens profile editing, and an empty, missing or any other value
                // opens mobile verification.
                SharedPreferences sharedPreferencesMobileNumber = getSharedPreferences("verification",
                        MODE_PRIVATE);
                String Verified = sharedPreferencesMobileNumber.getString("Login", "");
                if (Verified == null || Verified.equalsIgnoreCase("")) {

                    startActivity(new Intent(ActivityNationalWriters.this,ActivityVerifyMobileNumber.class));

                } else {

                    if (Verified.equals("Yes"))
                    {
                        startActivity(new Intent(ActivityNationalWriters.this,ActivityUpdateWriterProfile.class));
                    }
                    else
                    {

                        startActivity(new Intent(ActivityNationalWriters.this,ActivityVerifyMobileNumber.class));

                    }
                }


            }

            // Ends the add-writer case so that it returns true below.
            break;

            default:

                // Items not handled above are passed to the superclass, and its result is
                // returned.
                return super.onOptionsItemSelected(item);

        }

        return true;

    }
}
