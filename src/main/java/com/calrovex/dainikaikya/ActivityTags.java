/*
 * Lists news tags in two lists: a recently used list read from the local database, and a full list
 * fetched from the server when online or read from the same database when offline. Tapping either
 * list raises that tag's visit count in the database and, when online, opens the tag search screen
 * for the tag's name. The tag with id "001" leads instead to tag adding or mobile verification,
 * depending on the stored login flag. GetNewsSectionList runs the server fetch, appending each tag
 * to arraySections and inserting it into the database before it builds the adapter. onResume
 * reloads the recently used list on every resume after the first.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterFrequentlyNewsSection;
import com.calrovex.dainikaikya.adapter.AdapterNewsSection;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.FrequentlySection;
import com.calrovex.dainikaikya.classes.Section;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;
import com.calrovex.dainikaikya.view.NonScrollListView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityTags extends AppCompatActivity {


    /**
     * Full tag list behind list_NewsSection. Item clicks index into this field, so it must stay
     * the list that the current adapter holds.
     */
    private ArrayList<Section> arraySections = new ArrayList<Section>();

    /**
     * Recently used tags from the database. Each reload replaces this list and creates a new
     * adapter with it, so click positions keep matching.
     */
    ArrayList<FrequentlySection> arrayFrequentlySections=new ArrayList<FrequentlySection>();


    private AdapterNewsSection adapterNewsSection;
    /**
     * Read from preferences in onCreate; the fetch task sets the stored value to "False".
     */
    String isOnlyFirstTimeInsert = "";
    private CustomProgress progressDialog;
    TextView txt_RecentlyUsed, txt_LABELNewsSection;

    private Section section;
    FrequentlySection frequentlySection;

    AdapterFrequentlyNewsSection adapterFrequentlyNewsSection;

    /**
     * Lets onResume skip the reload on the resume that directly follows onCreate, which has just
     * loaded the same list.
     */
    boolean isFirstTime=true;

    NonScrollListView list_NewsSection, List_RecentlyUsed;
    DataBaseHelperNew dataBaseHelperNew;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets up the action bar with a white "Tags" title on a red background and a custom back
        // arrow; the home item is handled in onOptionsItemSelected.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Tags</font>"));
        getSupportActionBar().setBackgroundDrawable(
                new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

        setContentView(R.layout.fragment_news_section_list);
        getSupportActionBar().show();

        list_NewsSection = (NonScrollListView) findViewById(R.id.list_NewsSection);
        List_RecentlyUsed = (NonScrollListView) findViewById(R.id.List_RecentlyUsed);
        txt_RecentlyUsed = (TextView) findViewById(R.id.txt_RecentlyUsed);
        txt_LABELNewsSection = (TextView) findViewById(R.id.txt_LABELNewsSection);

        isOnlyFirstTimeInsert = getSharedPreferences("verification", MODE_PRIVATE).getString("isOnlyFirstTimeInsert", "True");

        dataBaseHelperNew = new DataBaseHelperNew(this);

        if (Constant.LangaugeId.equals("1")){
            FontsSet.PROXIMANOVANORMAL.apply(this,txt_RecentlyUsed);
            FontsSet.PROXIMANOVANORMAL.apply(this,txt_LABELNewsSection);
        }else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(this,txt_RecentlyUsed);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(this,txt_LABELNewsSection);
        }



        List_RecentlyUsed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                // Reads the field at click time, so it sees the list set by the latest reload.
                String sectionId = ActivityTags.this.arrayFrequentlySections.get(position).getSectionId();

                // Read, increment, write: a stored count of 3 becomes 4. The count is raised
                // before the network check, so it rises even when no search is opened.
                int currentCount = dataBaseHelperNew.getNewsSectionCount(sectionId);
                currentCount++;
                dataBaseHelperNew.IncreaseVisitedCount(sectionId, currentCount);
                if (isNetworkAvailable())
                {
                    Intent intent = new Intent(ActivityTags.this, NavigationDrawerActivityTagSearch.class);
                    intent.putExtra("tagNameTosearch", ActivityTags.this.arrayFrequentlySections.get(position).getSectionName());
                    intent.putExtra("tagNameToForActionbarTitle", ActivityTags.this.arrayFrequentlySections.get(position).getSectionName());
                    intent.putExtra("append_loaction_data","false");
                    ActivityTags.this.startActivity(intent);}
                else {
                    Toast.makeText(ActivityTags.this, "No internet connection", Toast.LENGTH_SHORT).show();
                }
            }
        });



        list_NewsSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                String sectionId = ActivityTags.this.arraySections.get(position).getSectionId();
                System.out.println("SectionId== " + sectionId);

                // Section "001" leads to adding tags, which requires a verified login
                if (sectionId.equalsIgnoreCase("001")) {

                    // Defaults to "" when no Login value is stored. Only the exact value "Yes"
                    // opens ActivityAddTags; empty, null or any other value opens the mobile
                    // verification screen.
                    String logIn = getSharedPreferences("verification", MODE_PRIVATE).getString("Login", "");


                    if (logIn == null || logIn.equalsIgnoreCase("")) {
                        Intent intent = new Intent(ActivityTags.this, ActivityVerifyMobileNumber.class);
                        ActivityTags.this.startActivity(intent);
                    } else {
                        if (logIn.equals("Yes")) {
                            Intent intent = new Intent(ActivityTags.this, ActivityAddTags.class);
                            ActivityTags.this.startActivity(intent);
                        } else {
                            Intent intent = new Intent(ActivityTags.this, ActivityVerifyMobileNumber.class);
                            ActivityTags.this.startActivity(intent);
                        }
                    }

                } else {

                    // Uses the same read, increment and write as the recently used list, so clicks
                    // in both lists update one count per tag id in the database.
                    int currentCount = dataBaseHelperNew.getNewsSectionCount(sectionId);
                    currentCount++;
                    dataBaseHelperNew.IncreaseVisitedCount(sectionId, currentCount);

                    if (isNetworkAvailable()){
                    Intent intent = new Intent(ActivityTags.this, NavigationDrawerActivityTagSearch.class);
                    intent.putExtra("tagNameTosearch", ActivityTags.this.arraySections.get(position).getSectionName());
                    intent.putExtra("tagNameToForActionbarTitle", ActivityTags.this.arraySections.get(position).getSectionName());
                    intent.putExtra("append_loaction_data","false");
                    ActivityTags.this.startActivity(intent);}
                    else {
                        Toast.makeText(ActivityTags.this, "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });




        // Online: recently used tags come from the database now, while the full list stays empty
        // until GetNewsSectionList fills it.
        if (isNetworkAvailable()) {

            arrayFrequentlySections.clear();
            // The task appends to arraySections, so the list is emptied before the task starts.
            arraySections.clear();

            arrayFrequentlySections=dataBaseHelperNew.FrequentlygetNewsSection();


            System.out.println("arrayFrequentlySections sIZE "+arrayFrequentlySections.size());

            if (arrayFrequentlySections.size()>0){
                txt_RecentlyUsed.setVisibility(View.VISIBLE);
                List_RecentlyUsed.setVisibility(View.VISIBLE);
                adapterFrequentlyNewsSection=new AdapterFrequentlyNewsSection(this,arrayFrequentlySections);
                List_RecentlyUsed.setAdapter(adapterFrequentlyNewsSection);
            }
            else {
                txt_RecentlyUsed.setVisibility(View.GONE);
                List_RecentlyUsed.setVisibility(View.GONE);
            }




            // The dialog is created only on this path, which is why onDestroy checks it for null.
            progressDialog = new CustomProgress(this);
            progressDialog.show();
            try {
                new GetNewsSectionList().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Offline: both lists come from the database. The recently used load is wrapped in a
            // try, so a database failure leaves the cleared list and hides that section.
            arrayFrequentlySections.clear();

            try
            {
                arrayFrequentlySections=dataBaseHelperNew.FrequentlygetNewsSection();
            }catch (Exception e){
                e.printStackTrace();
            }


            System.out.println("arrayFrequentlySections sIZE "+arrayFrequentlySections.size());

            if (arrayFrequentlySections.size()>0){
                txt_RecentlyUsed.setVisibility(View.VISIBLE);
                List_RecentlyUsed.setVisibility(View.VISIBLE);
                adapterFrequentlyNewsSection=new AdapterFrequentlyNewsSection(this,arrayFrequentlySections);
                List_RecentlyUsed.setAdapter(adapterFrequentlyNewsSection);
            }
            else {
                txt_RecentlyUsed.setVisibility(View.GONE);
                List_RecentlyUsed.setVisibility(View.GONE);
            }


            arraySections.clear();

            // A null result leaves list_NewsSection without an adapter.
            arraySections = dataBaseHelperNew.getNewsSection();



            if (arraySections != null) {
                adapterNewsSection = new AdapterNewsSection(this, arraySections, list_NewsSection,false);
                list_NewsSection.setAdapter(adapterNewsSection);
            }

            Toast.makeText(ActivityTags.this, "Internet conncetion not available.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Called right after finish() so that closing uses these left-slide animations.
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (isFirstTime){
            isFirstTime=false;
        }
        else {

            // Runs on each later resume, such as returning from a screen opened by a list click,
            // so visit counts raised by that click show up in the recently used list.
            arrayFrequentlySections.clear();
            try
            {
                arrayFrequentlySections=dataBaseHelperNew.FrequentlygetNewsSection();
            }catch (Exception e){
                e.printStackTrace();
            }


            System.out.println("arrayFrequentlySections sIZE "+arrayFrequentlySections.size());

            if (arrayFrequentlySections.size()>0){
                txt_RecentlyUsed.setVisibility(View.VISIBLE);
                List_RecentlyUsed.setVisibility(View.VISIBLE);
                adapterFrequentlyNewsSection=new AdapterFrequentlyNewsSection(this,arrayFrequentlySections);
                List_RecentlyUsed.setAdapter(adapterFrequentlyNewsSection);
            }
            else {
                txt_RecentlyUsed.setVisibility(View.GONE);
                List_RecentlyUsed.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when there is an active network that reports itself connected. Used both to choose
     * the initial load and before opening a search.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog may already be cancelled by the task, so it is cancelled only while still
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    /**
     * Fetches the tag list off the main thread. doInBackground only stores the raw reply text in
     * resultString; onPostExecute, back on the main thread, parses it and updates arraySections,
     * the database and the list.
     */
    private class GetNewsSectionList extends AsyncTask<Void, Void, Void> {
        String resultString = "";


        public GetNewsSectionList() {
            super();
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Form-style request body for BASE_URL, asking for the default menu in the current
            // language.
            String urlParams = "Action=getdefaultmenu&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id
                    + "&languageId=" + Constant.LangaugeId;

            System.out.println("urlparams= " + urlParams);

            HttpURLConnection conn = null;
            try {
                URL url = new URL(Constant.BASE_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParams);
                wr.flush();
                wr.close();

                // Any response code other than 200, or any exception below, leaves resultString
                // empty. The JSON parse in onPostExecute rejects that, so the dialog is just
                // cancelled.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader reader;

                    reader = new BufferedReader(new InputStreamReader(is));

                    StringBuilder builder = new StringBuilder();
                    String line;
                    // Lines are joined without their line breaks, which the JSON parse does not
                    // need.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                    reader.close();

                    resultString = builder.toString();
                    System.out.println(" ===" + resultString);


                }


            } catch (Exception e) {
                Log.e("HTTP", "Error in http connection " + e.toString());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {

            try {
                JSONObject object = new JSONObject(resultString);
                String status = object.getString("status");

                // When status is not "true" the dialog is cancelled without filling the list.
                if (status.equals("true")) {

                    JSONObject jsonObjectDtData = object.getJSONObject("dtData");

                    // The tags sit in an array that is also named dtData, inside the dtData
                    // object.
                    JSONArray jsonArray = jsonObjectDtData.getJSONArray("dtData");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        try {
                            // Each tag is parsed in its own try. A tag missing any of the four
                            // fields is skipped and cancels the dialog early, but the loop goes on
                            // with the remaining tags.
                            JSONObject object2 = new JSONObject(jsonArray.get(i).toString());
                            String sectionID = object2.getString("NewsTagId");
                            String sectionName = object2.getString("NewsTagName");
                            String position = object2.getString("DisplaySequence");
                            String isProfileTag= object2.getString("isProfileTag");

                            // Only the id, name and isProfileTag go into the displayed Section;
                            // DisplaySequence is passed only to the database insert.
                            section = new Section(sectionID, sectionName, "", "","",isProfileTag);
                            arraySections.add(section);

                            // Passes DisplaySequence and a starting visit count of 0 to the
                            // database row for this tag.
                            dataBaseHelperNew.InsertNewsSection(sectionID, sectionName, "", position,0);

                            // The same flag value is written once per tag with commit(), which
                            // writes synchronously on the main thread.
                            SharedPreferences.Editor editor = getSharedPreferences("verification", MODE_PRIVATE).edit();
                            editor.putString("isOnlyFirstTimeInsert", "False");
                            editor.commit();
                            System.out.println("Inserted At First Time");


                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }

                    // Built after the loop, so the list shows every tag that parsed, in the
                    // server's array order.
                    adapterNewsSection = new AdapterNewsSection(ActivityTags.this, arraySections, list_NewsSection,false);
                    list_NewsSection.setAdapter(adapterNewsSection);

                    progressDialog.cancel();

                } else {
                    progressDialog.cancel();
                }
            } catch (JSONException e) {
                progressDialog.cancel();
                e.printStackTrace();
            }

            super.onPostExecute(aVoid);
        }




    }
}
