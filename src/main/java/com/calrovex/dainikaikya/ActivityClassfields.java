/*
 * Shows a paged list of classifieds fetched by POST from the GetClassifiedList service, with a tag
 * search box and a city field whose suggestions come from getCityAutocompleteForCountry. init
 * requests the first page. Scrolling to the end of the list requests the next page, keyed by the
 * last item's LastUpdatedDate. The search button or searchByTag clears the list and starts over.
 * AddClassifiedTask appends each page to arrayListClassified and rebuilds the adapter, while
 * isProcessRunning and a disabled list stop the scroll listener and search button from starting a
 * second request. The city task fills three parallel lists, which the suggestion click reads to
 * set CityId.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterClassified;
import com.calrovex.dainikaikya.classes.Classified;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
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

public class ActivityClassfields extends AppCompatActivity {

    /**
     * Set in init and cleared in onDestroy, but only when it still points at this instance.
     */
    public static ActivityClassfields activityClassfields;
    /**
     * Every loaded item in display order. Each adapter built by AddClassifiedTask wraps this list,
     * and its last entry supplies the timestamp for the next page.
     */
    public ArrayList<Classified> arrayListClassified = new ArrayList<>();
    /**
     * Holds only the items parsed from the latest response, before they are appended to
     * arrayListClassified.
     */
    public ArrayList<Classified> tempArrayList = new ArrayList<>();
    /**
     * City id sent with every listing request. It is "0" when no suggestion has been picked, and
     * any edit of the city text sets it back to "0".
     */
    public String CityId = "0";
    public String LanguageId = "1";
    public ListView listview_Classified;
    /**
     * These three lists are parallel: entry i of each comes from the same city record, so an index
     * found in arrayListAddressValue is valid in arrayListCityId.
     */
    ArrayList<String> arrayListCityId = new ArrayList<>();
    ArrayList<String> arrayListAddressValue = new ArrayList<>();
    ArrayList<String> arrayListAddressId = new ArrayList<>();
    AutoCompleteTextView edt_CityName;
    EditText edt_EnterTagSearch;
    ImageView imgView_SearchImg, imgGoTop;
    String cityId = "0";
    String TagName = "";
    /**
     * LastUpdatedDate of the last loaded item, sent as TimeStamp; it is empty when a first page is
     * requested.
     */
    String lastNewsTimeStamp = "";
    private NetworkManager network;
    private CustomProgress progress;
    /**
     * After each non-empty page, set to whether that page held more than Constant.TOP_COUNT_INT
     * items. Only the scroll listener checks it.
     */
    private boolean isLoadMore = true;
    /**
     * True while a listing request is in flight. The scroll listener and search button do nothing
     * while it is set.
     */
    private boolean isProcessRunning = false;
    /**
     * Position passed to setSelection after a page is shown: 0 for a new search, or the old list
     * size for a further page.
     */
    private int currentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Classifieds</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        setContentView(R.layout.activity_activity_classfields);

        // init must run before the listeners below, because it assigns the views they are attached
        // to.
        init();

        edt_CityName.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit voids an earlier pick, so the id goes back to "0" until a suggestion is
                // clicked again.
                CityId = "0";
                // Lookups start from two characters. Each change past that starts its own
                // autocomplete request, and each successful response replaces the suggestion lists
                // and adapter.
                if (s.length() > 1) {
                    String autoText = s.toString();
                    new GetCityAutocompleteForCountryTask(autoText).execute();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The clicked suggestion's text is looked up in arrayListAddressValue, and the same index
        // is read from arrayListCityId, which is kept in step with it. Only CityId changes here, not
        // the lowercase cityId field.
        edt_CityName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // indexOf finds the first match, so if two cities share the same display text, the
                // id of the first one is used.
                int index = arrayListAddressValue.indexOf(parent.getItemAtPosition(position).toString());
                if (index >= 0 && index < arrayListCityId.size()) {
                    CityId = arrayListCityId.get(index).toString();
                }
            }
        });

        listview_Classified.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Counts the rows up to the bottom of the screen; for example, first visible row
                // 12 with 8 rows visible gives 20.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // The go-to-top button shows once the bottom visible row reaches
                // Constant.TOP_COUNT_INT.
                if (lastInScreen >= Constant.TOP_COUNT_INT) {
                    imgGoTop.setVisibility(View.VISIBLE);
                } else {
                    imgGoTop.setVisibility(View.GONE);
                }

                // Load the next page once the end of the list is reached
                if ((network.isConnectedToInternet()) && (!isProcessRunning) && (lastInScreen == totalItemCount) && (totalItemCount != 0)) {
                    currentPos = arrayListClassified.size();
                    System.out.println("CurrentPos: in Scroll: " + currentPos);
                    // Loading stops once Constant.TOTAL_NEWS_COUNT items are held.
                    if (currentPos < Constant.TOTAL_NEWS_COUNT) {
                        // The timestamp is updated even when isLoadMore is false, but no request
                        // is then sent.
                        lastNewsTimeStamp = arrayListClassified.get(arrayListClassified.size() - 1).getLastUpdatedDate();
                        if (isLoadMore) {
                            isProcessRunning = true;
                            // Disabling the list blocks taps on rows while the page loads;
                            // onPostExecute re-enables it.
                            listview_Classified.setEnabled(false);
                            new AddClassifiedTask(TagName, CityId).execute();
                        }
                    }
                }
            }
        });

        imgView_SearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores taps while a request runs, so two responses cannot both append to the
                // cleared list.
                if (isProcessRunning) {
                    return;
                }
                hideKeyboard();
                currentPos = 0;
                imgGoTop.setVisibility(View.GONE);
                isProcessRunning = true;
                listview_Classified.setEnabled(false);
                // The list is emptied and the timestamp cleared, so the request below fetches a
                // first page rather than the page after the old last item.
                listview_Classified.setAdapter(null);
                arrayListClassified.clear();
                lastNewsTimeStamp = "";
                edt_CityName.getText().toString();
                TagName = edt_EnterTagSearch.getText().toString();
                // The search filters by CityId, the id from the last clicked suggestion, not by
                // the text in the city box.
                new AddClassifiedTask(TagName, CityId).execute();
            }
        });

        imgGoTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPos = 0;
                // Jumps straight to the first row without a smooth scroll.
                listview_Classified.setSelection(currentPos);
                imgGoTop.setVisibility(View.GONE);
            }
        });
    }

    private void hideKeyboard() {
        // hideSoftInputFromWindow is only called when some view has focus. The list's window token
        // works because the list belongs to the same window.
        if (getCurrentFocus() != null) {
            InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(listview_Classified.getWindowToken(), 0);
        }
    }

    private void init() {
        listview_Classified = (ListView) findViewById(R.id.listview_Classified);
        edt_CityName = (AutoCompleteTextView) findViewById(R.id.edt_CityName);
        edt_EnterTagSearch = (EditText) findViewById(R.id.edt_EnterTagSearch);
        imgView_SearchImg = (ImageView) findViewById(R.id.imgView_SearchImg);
        imgGoTop = (ImageView) findViewById(R.id.aac_imgGoTop);
        // A LangaugeId of "1" selects one font for both fields, and any other value selects the
        // other font.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.applyForEditText(this,edt_CityName);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(this, edt_EnterTagSearch);

        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this,edt_CityName);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this,edt_EnterTagSearch);
        }
        // Published as a static reference so that other classes can reach this activity, for
        // example to call searchByTag. It is cleared again in onDestroy.
        activityClassfields = this;
        progress = new CustomProgress(this);
        network = new NetworkManager(this);

        // The first page is only requested when online. Otherwise the list stays empty until a
        // search, because onScroll also needs a non-zero item count.
        if (network.isConnectedToInternet()) {
            new AddClassifiedTask(TagName, CityId).execute();
        }
    }

    /**
     * Restarts the listing for the given tag in the same way as the search button. The tag is
     * shown in the search box and sent as it is; AddClassifiedTask encodes it for the request.
     */
    public void searchByTag(String TagNameC) {
        // Unlike the search button, this does not check isProcessRunning first.
        lastNewsTimeStamp = "";
        currentPos = 0;
        imgGoTop.setVisibility(View.GONE);
        isProcessRunning = true;
        listview_Classified.setEnabled(false);
        listview_Classified.setAdapter(null);
        arrayListClassified.clear();
        edt_EnterTagSearch.setText(TagNameC);
        new AddClassifiedTask(TagNameC, CityId).execute();
    }

    @Override
    protected void onDestroy() {
        // A newer instance may already have replaced the reference. Clearing it only when it
        // points at this one keeps that newer reference.
        if (activityClassfields == this) {
            activityClassfields = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_activitybloggers, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is called first here, and again in default for items not handled below.
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case R.id.action_AddBlogers:
                // Users whose stored "Login" value is exactly "Yes" go to the submit screen. An
                // empty, missing or other value sends them to mobile number verification first.
                SharedPreferences sharedPreferences = getSharedPreferences("verification", Context.MODE_PRIVATE);
                String number = sharedPreferences.getString("Login", "");
                if (number != null && !number.equalsIgnoreCase("")) {
                    if (number.equals("Yes")) {
                        Intent intent = new Intent(ActivityClassfields.this, ActivitySubmitClassified.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(ActivityClassfields.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityClassfields.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }
                break;

            case android.R.id.home:
                finish();
                // Called right after finish so that it sets the exit animation.
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                break;

            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Fetches city suggestions for the typed text and loads them into the three parallel lists and
     * the city field's adapter.
     */
    public class GetCityAutocompleteForCountryTask extends AsyncTask<Void, Void, Void> {
        String AutoText = "";
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus;
        String getCityAutocompleteForCountrSearchURL_Parameters = "";
        ArrayAdapter adapter;

        public GetCityAutocompleteForCountryTask(String autoText) {
            AutoText = autoText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Built on the UI thread before the request. Only the search text is URL-encoded;
            // WsParam is sent as it is.
            getCityAutocompleteForCountrSearchURL_Parameters = "WSParam=" + Constant.WsParam + "&SearchVal=" + Uri.encode(AutoText);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the UI thread and only stores the parsed response; all list and view
            // changes wait for onPostExecute. On a failure or a non-200 code, getStatus stays null
            // and onPostExecute changes nothing.
            try {

                String baseUrl = Constant.newUrl + "getCityAutocompleteForCountry";

                URL loginUrl = new URL(baseUrl);
                HttpURLConnection con = (HttpURLConnection) loginUrl.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);

                // The body is the form-encoded string written with writeBytes, which keeps only
                // the low byte of each char.
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(getCityAutocompleteForCountrSearchURL_Parameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream our_stream = con.getInputStream();
                    BufferedReader input = new BufferedReader(new InputStreamReader(our_stream));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = input.readLine()) != null) {
                        sb.append(line);
                    }
                    input.close();
                    String jsonString = sb.toString();
                    System.out.println("jsonString==" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }
                con.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {

                // Putting the literal first also covers a null status.
                if ("true".equals(getStatus)) {
                    JSONObject newJsonObject = jsonObject.getJSONObject("dtData");
                    jsonArray = newJsonObject.getJSONArray("dtCity");
                    // The lists are cleared only after a successful response, so a failed lookup
                    // keeps the previous suggestions.
                    arrayListCityId.clear();
                    arrayListAddressValue.clear();
                    arrayListAddressId.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonArray.get(i).toString());
                            String CityId = jsonObject.getString("CityId");
                            String AddressValue = jsonObject.getString("AddressValue");
                            String AddressId = jsonObject.getString("AddressId");
                            // Records whose CityId is already present are skipped. This keeps one
                            // entry per city and keeps the three lists the same length.
                            if (!arrayListCityId.contains(CityId)) {
                                arrayListCityId.add(CityId);
                                arrayListAddressValue.add(AddressValue);
                                arrayListAddressId.add(AddressId);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // onPostExecute already runs on the UI thread, so this Runnable runs at once.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            // An empty result leaves the earlier adapter in place.
                            if (arrayListAddressValue.size() != 0) {
                                adapter = new ArrayAdapter<String>(ActivityClassfields.this, android.R.layout.select_dialog_item, arrayListAddressValue);
                                // A threshold of 1 lets the dropdown show from one character,
                                // although lookups only start at two.
                                edt_CityName.setThreshold(1);
                                edt_CityName.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Requests one page of classifieds for a tag and city, then appends it to arrayListClassified
     * and redraws the list.
     */
    public class AddClassifiedTask extends AsyncTask<Void, Void, Void> {

        /**
         * These copies shadow the activity's TagName and CityId, so the request keeps the values
         * it was created with even if those fields change later.
         */
        String TagName = "";
        String CityId = "0";
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus, urlParameters;

        public AddClassifiedTask(String TagNameC, String City) {
            TagName = TagNameC;
            CityId = City;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();

            // TimeStamp is read here, when the task starts, which is why the scroll listener sets
            // lastNewsTimeStamp before calling execute. Only the tag is encoded, and SerialNumber
            // is sent empty.
            urlParameters = "WSParam=" + Constant.WsParam + "&TimeStamp=" + lastNewsTimeStamp + "&TagName=" + Uri.encode(TagName) + "&CityId="
                    + CityId + "&ItemPerPage=" + Constant.TOP_COUNT + "&LanguageId=" + Constant.LangaugeId + "&SerialNumber=";

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                System.out.print("GetClassifiedList: " + urlParameters);
                String baseUrl = Constant.newUrl + "GetClassifiedList";

                URL loginUrl = new URL(baseUrl);
                HttpURLConnection con = (HttpURLConnection) loginUrl.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = con.getResponseCode();
                // Only a 200 response is parsed. Any other code leaves getStatus null, so
                // onPostExecute only re-enables the list, clears isProcessRunning and hides the
                // progress dialog.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream our_stream = con.getInputStream();
                    BufferedReader input = new BufferedReader(new InputStreamReader(our_stream));
                    StringBuilder sb = new StringBuilder();
                    String line;

                    while ((line = input.readLine()) != null) {
                        sb.append(line);
                    }
                    input.close();
                    String jsonString = sb.toString();
                    System.out.println("jsonString==" + jsonString);
                    jsonObject = new JSONObject(jsonString);
                    getStatus = jsonObject.getString("status");
                }
                con.disconnect();
            } catch (IOException e) {
                // getStatus is still null on this path, so onPostExecute takes its final branch,
                // which re-enables the list.
                isProcessRunning = false;
                progress.cancel();
                e.printStackTrace();
            } catch (JSONException e) {
                isProcessRunning = false;
                progress.cancel();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {

                if ("true".equals(getStatus)) {
                    // The page buffer is cleared for each response; arrayListClassified keeps the
                    // earlier pages.
                    tempArrayList.clear();
                    // Items sit under data.dtData. A missing key throws, and the outer catch then
                    // restores the list.
                    jsonArray = jsonObject.getJSONObject("data").getJSONArray("dtData");
                    System.out.print("GetClassifiedList: " + jsonObject.toString());

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(jsonArray.get(i).toString());
                            String ClassifiedId = jsonObject.getString("ClassifiedId");
                            String StartDate = jsonObject.getString("StartDate");
                            String EndDate = jsonObject.getString("EndDate");
                            String ClassifiedText = jsonObject.getString("ClassifiedText");
                            String ThumbImage = jsonObject.getString("ThumbImage");
                            String Tags = jsonObject.getString("Tags");
                            String LastUpdatedDate = jsonObject.getString("LastUpdatedDate");
                            String LanguageId = jsonObject.getString("LanguageId");
                            String CategoryList = jsonObject.getString("CategoryList");

                            Classified classified = new Classified(ClassifiedId, StartDate, EndDate, ClassifiedText, ThumbImage, Tags, LastUpdatedDate,
                                    LanguageId, CategoryList);

                            tempArrayList.add(classified);

                        } catch (JSONException e) {
                            listview_Classified.setEnabled(true);
                            progress.cancel();
                            e.printStackTrace();
                        }
                    }
                    if (tempArrayList.size() > 0) {
                        // Both branches do the same work. Each appends the page, builds a fresh
                        // adapter over the whole list and selects currentPos, so a further page is
                        // shown starting from its first new row.
                        if (isLoadMore) {
                            arrayListClassified.addAll(tempArrayList);
                            AdapterClassified adapterClassfiedEvents = new AdapterClassified(ActivityClassfields.this, arrayListClassified);
                            listview_Classified.setAdapter(adapterClassfiedEvents);
                            listview_Classified.setEnabled(true);
                            listview_Classified.setSelection(currentPos);

                            isProcessRunning = false;
                            // Worked: if TOP_COUNT_INT were 10, a page of 11 items keeps scroll
                            // loading on, while a page of exactly 10 turns it off.
                            if (tempArrayList.size() > Constant.TOP_COUNT_INT) {
                                isLoadMore = true;
                            } else {
                                isLoadMore = false;
                            }

                        } else {
                            arrayListClassified.addAll(tempArrayList);
                            AdapterClassified adapterClassfiedEvents = new AdapterClassified(ActivityClassfields.this, arrayListClassified);
                            listview_Classified.setAdapter(adapterClassfiedEvents);
                            listview_Classified.setEnabled(true);
                            listview_Classified.setSelection(currentPos);

                            isProcessRunning = false;
                            if (tempArrayList.size() > Constant.TOP_COUNT_INT) {
                                isLoadMore = true;
                            } else {
                                isLoadMore = false;
                            }
                        }
                    } else {
                        // An empty page keeps the items already shown and turns off further scroll
                        // loading.
                        AdapterClassified adapterClassification = new AdapterClassified(ActivityClassfields.this, arrayListClassified);
                        listview_Classified.setAdapter(adapterClassification);
                        adapterClassification.notifyDataSetChanged();
                        listview_Classified.setEnabled(true);
                        isLoadMore = false;
                        isProcessRunning = false;
                    }
                } else {
                    // A false or missing status only unlocks the list; the items already shown
                    // stay.
                    listview_Classified.setEnabled(true);
                    isProcessRunning = false;
                }
            } catch (JSONException e) {
                isProcessRunning = false;
                listview_Classified.setEnabled(true);
                e.printStackTrace();
            }
            // Reached on every path through onPostExecute, so the dialog opened in onPreExecute is
            // always closed.
            progress.cancel();
        }
    }
}
