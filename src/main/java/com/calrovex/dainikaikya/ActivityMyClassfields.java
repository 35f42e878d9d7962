/*
 * Shows the user's classifieds. onCreate sets up the action bar and a blocking progress dialog,
 * then getMyClassifieds posts a JSON body through the Volley queue from VolleySingelton. The
 * response listener parses data.dtData into MyClassifieds objects and binds them to the ListView
 * through AdapterMyClassifieds, and every response and error path dismisses the dialog.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.adapter.AdapterMyClassifieds;
import com.calrovex.dainikaikya.classes.MyClassifieds;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMyClassfields extends AppCompatActivity {
    private ListView list_MyClassifieds;
    private AdapterMyClassifieds adapterMyClassifieds;
    /**
     * Filled by the response listener and never cleared, since this screen fetches only once, from
     * onCreate.
     */
    private ArrayList<MyClassifieds> arrayMyClassifieds = new ArrayList<>();
    private MyClassifieds myClassifieds;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>My Classifieds</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        setContentView(R.layout.activity_my_classifieds);
        list_MyClassifieds = findViewById(R.id.list_MyClassifieds);
        progressDialog = new ProgressDialog(ActivityMyClassfields.this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        // Shown before the request starts and dismissed by each listener path below;
        // setCancelable(false) stops the user from closing it first.
        progressDialog.show();
        getMyClassifieds();
    }

    private void getMyClassifieds() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("DeviceId", Constant.device_id);
            // Requests only the first page of 100 items, and no later page is ever requested.
            jsonObject.put("PageNo", "1");
            jsonObject.put("ItemPerPage", "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url = Constant.newUrl + "GetMyClassifiedList";
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing status key throws here and lands in the outer catch, which only
                    // closes the dialog.
                    JSONObject object = new JSONObject(response.toString());
                    String status = object.getString("status");
                    System.out.println("GetMyClassifiedList-->"+ response.toString());
                    if (status.equals("true")) {
                        JSONObject data = object.getJSONObject("data");
                        JSONArray dtData = data.getJSONArray("dtData");

                        for(int i =0;i<dtData.length();i++){
                            try{
                                // All seven keys are required; an element missing one is logged
                                // and left out, and the loop moves on to the next element.
                                JSONObject object1 = new JSONObject(dtData.get(i).toString());
                                String ClassifiedId = object1.getString("ClassifiedId");
                                String ClassifiedText = object1.getString("ClassifiedText");
                                String ThumbImage = object1.getString("ThumbImage");
                                String LastUpdatedDate = object1.getString("LastUpdatedDate");
                                String LanguageId = object1.getString("LanguageId");
                                String CategoryList = object1.getString("CategoryList");
                                String Tags = object1.getString("Tags");

                                myClassifieds = new MyClassifieds(ClassifiedId,ThumbImage,LastUpdatedDate,LanguageId,CategoryList,ClassifiedText,Tags);
                                arrayMyClassifieds.add(myClassifieds);
                            }catch (JSONException e){
                                progressDialog.dismiss();
                                e.printStackTrace();
                            }
                        }
                        // The adapter is built once, after the loop, so an empty dtData still
                        // binds an empty list.
                        adapterMyClassifieds = new AdapterMyClassifieds(ActivityMyClassfields.this, arrayMyClassifieds);
                        list_MyClassifieds.setAdapter(adapterMyClassifieds);
                        progressDialog.dismiss();
                    } else {
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors and timeouts only close the dialog; the list stays empty and no
                // message is shown.
                progressDialog.dismiss();
            }
        });

        // Each attempt waits up to Constant.TimeOut milliseconds, with Volley's default retry
        // count and backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(ActivityMyClassfields.this).getRequestQueue().add(request);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        // Items other than Home return the superclass result.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        // Called right after finish() so the left-slide animations replace the default exit
        // transition.
        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
        return true;
    }
}
