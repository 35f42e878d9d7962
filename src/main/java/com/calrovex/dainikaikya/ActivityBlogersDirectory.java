/*
 * Shows a directory of bloggers loaded by a Volley JSON POST. The list loads once on creation with
 * the current search text and again each time the search button is pressed. Each reply is parsed
 * into BlogerDirectory objects and shown through a new adapter. Either the list or a "not found"
 * label is made visible. The menu's add action opens the add-bloggers screen when the saved
 * "Login" flag is "Yes", and the mobile verification screen otherwise.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.adapter.AdapterBlogerDirectory;
import com.calrovex.dainikaikya.classes.BlogerDirectory;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityBlogersDirectory extends AppCompatActivity{

    private ListView list_BlogerDirectory;
    private EditText edt_BloggerTag;
    private AdapterBlogerDirectory adapterBlogerDirectory;
    /**
     * Kept across searches. The search button empties it before reloading so results from
     * different searches do not pile up.
     */
    private ArrayList<BlogerDirectory> blogerDirectoryArrayList=new ArrayList<>();
    private BlogerDirectory blogerDirectory;
    private ProgressDialog progressDialog;
    Button btn_SearchBlogers;
    TextView txt_ResultNotFound;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Bloggers Directory</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_blogers_directory);
        list_BlogerDirectory=(ListView)findViewById(R.id.list_BlogerDirectory);
        edt_BloggerTag=(EditText)findViewById(R.id.edt_BloggerTag);
        btn_SearchBlogers=(Button)findViewById(R.id.btn_SearchBlogers);
        txt_ResultNotFound=(TextView)findViewById(R.id.txt_ResultNotFound);
        // Runs before the user can type, so the first request sends an empty SearchVal.
        getBlogerDirectory();
        // A language id of "1" selects the PROXIMANOVANORMAL fonts; any other id uses
        // YASHOMUDRANORMALMARATHI.
        if(Constant.LangaugeId.equals("1"))
        {
            FontsSet.PROXIMANOVANORMAL.applyForEditText(ActivityBlogersDirectory.this,edt_BloggerTag);
            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityBlogersDirectory.this,btn_SearchBlogers);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityBlogersDirectory.this,txt_ResultNotFound);
        }
        else
        {
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(ActivityBlogersDirectory.this,edt_BloggerTag);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivityBlogersDirectory.this,btn_SearchBlogers);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityBlogersDirectory.this,txt_ResultNotFound);
        }
        btn_SearchBlogers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means the reply fills the list only with matches for the new
                // search text; the shown adapter is told, so a failed search leaves no stale rows.
                blogerDirectoryArrayList.clear();
                if (adapterBlogerDirectory != null) {
                    adapterBlogerDirectory.notifyDataSetChanged();
                }
                getBlogerDirectory();
            }
        });
    }
    private void getBlogerDirectory(){
        // A new dialog is made for each request and cannot be cancelled by the user, so only the
        // response or error listener closes it.
        progressDialog= new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The pattern gives month/day/year with a 12-hour clock and an AM/PM marker, in the
        // device's default locale.
        DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");
        Date date = new Date();
        String CurrentDt = dateFormat.format(date);
        System.out.println("Current Date  "+CurrentDt.toString());
        JSONObject jsonObject=new JSONObject();
        try{
            // Always asks for page 1 with up to 100 items. No later pages are requested, so any
            // matches past the first 100 are not shown.
            jsonObject.put("PageNo","1");
            jsonObject.put("ItemPerPage","100");
            jsonObject.put("TimeStamp",CurrentDt);
            jsonObject.put("SearchVal",edt_BloggerTag.getText().toString());
        }catch (JSONException e){
            e.printStackTrace();
        }
        System.out.println("Get Blogger Directory "+jsonObject.toString());
        String url= Constant.newUrl+"GetBloggerDirectory";
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url,jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject jsonObj1 = new JSONObject(response.toString());
                    String status = jsonObj1.getString("status");
                    if (status.equals("true")) {
                        // Expects "data" to hold a "Bloggerdata" array. Each entry must carry all
                        // eight fields, or it is skipped.
                        JSONObject jobDtData = response.getJSONObject("data");
                        JSONArray jarr = jobDtData.getJSONArray("Bloggerdata");

                        for (int j = 0; j < jarr.length(); j++) {
                            try {
                                JSONObject jobdetail = new JSONObject(jarr.get(j).toString());
                                String BloggerId = jobdetail.getString("BloggerId");
                                String Name = jobdetail.getString("Name");
                                String ContactNo = jobdetail.getString("ContactNo");
                                String EMail = jobdetail.getString("EMail");
                                String ProfileId = jobdetail.getString("ProfileId");
                                String AddedOn = jobdetail.getString("AddedOn");
                                String Links = jobdetail.getString("Links");
                                String profileImage = jobdetail.getString("profileImage");
                                blogerDirectory=new BlogerDirectory(BloggerId,Name,ContactNo,EMail,ProfileId,AddedOn,Links,profileImage);
                                blogerDirectoryArrayList.add(blogerDirectory);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is attached on every successful reply instead of
                        // refreshing the previous one.
                        adapterBlogerDirectory=new AdapterBlogerDirectory(ActivityBlogersDirectory.this,blogerDirectoryArrayList);
                        list_BlogerDirectory.setAdapter(adapterBlogerDirectory);
                        progressDialog.dismiss();
                        // An empty result hides the list and shows the "not found" label; any
                        // result does the reverse.
                        if (blogerDirectoryArrayList.size() > 0){
                            txt_ResultNotFound.setVisibility(View.GONE);
                            list_BlogerDirectory.setVisibility(View.VISIBLE);
                        }else{
                            txt_ResultNotFound.setVisibility(View.VISIBLE);
                            list_BlogerDirectory.setVisibility(View.GONE);
                        }
                    } else {
                        // A status other than "true" only closes the dialog, so the label keeps its
                        // previous state over the emptied list.
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and timeout errors only close the dialog; the cleared list is not
                // restored.
                progressDialog.dismiss();
            }
        });

        // Volley's DefaultRetryPolicy takes the timeout in milliseconds, a retry count and a
        // backoff multiplier. Here the request gets at most one retry, and a multiplier of 1
        // doubles the timeout for that retry.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut,1,1));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjectRequest);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            case R.id.action_AddBlogers:
                // A saved "Login" of "Yes" opens the add-bloggers screen; an empty value or any
                // other value sends the user to mobile number verification.
                SharedPreferences sharedPreferences1 = getSharedPreferences("verification", MODE_PRIVATE);
                String name = sharedPreferences1.getString("Login", "");
                if (name != null && !name.equalsIgnoreCase("")) {
                    if(name.equals("Yes"))
                    {
                        startActivity(new Intent(ActivityBlogersDirectory.this,AcivityAddBloggers.class));
                    }
                    else
                    {
                        startActivity(new Intent(ActivityBlogersDirectory.this,ActivityVerifyMobileNumber.class));
                    }
                }
                else {
                    startActivity(new Intent(ActivityBlogersDirectory.this,ActivityVerifyMobileNumber.class));
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflating this menu supplies the action_AddBlogers item that onOptionsItemSelected
        // handles.
        getMenuInflater().inflate(R.menu.menu_activitybloggers,menu);
        return true;
    }

    /**
     * Returns true only when Validation.hasText reports text in the search field.
     */
    protected boolean checkValidation() {
        boolean ret = true;
        if (!Validation.hasText(edt_BloggerTag)) ret = false;
        return ret;
    }
}
