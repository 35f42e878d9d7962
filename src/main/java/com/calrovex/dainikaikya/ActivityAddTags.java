/*
 * Provides a tag search screen with live suggestions. Each non-empty change to the search field
 * cancels the previous lookup and starts a background POST whose reply refills the parallel lists
 * arr_tags and arr_tagids. The ListView shows those lists through an adapter that shares the same
 * arr_tags instance. Tapping a suggestion, or pressing the search button with typed text, starts
 * AddDefaultMenu, which posts the tag name and id with a progress dialog showing. If the reply's
 * status is "true", the screen restarts NavigationDrawerActivity as a fresh task and closes
 * itself.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.NetworkManager;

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

public class ActivityAddTags extends AppCompatActivity {

    TextView btn_SearchTag;
    AutoCompleteTextView ed_search;
    ListView list;
    MasterAutoCompleteAdapter adapter;
    /**
     * True while the field shows the right-hand cancel icon; the touch listener tests for a tap on
     * that icon only when this is set.
     */
    Boolean cancel_drawable_visible = false;

    NetworkManager networkManager;
    /**
     * Parallel to arr_tagids: index i in both lists describes the same suggestion, so they are
     * always cleared and filled together.
     */
    ArrayList<String> arr_tags = new ArrayList<>();
    ArrayList<String> arr_tagids = new ArrayList<>();
    CustomProgress progressDialog;

    /**
     * Holds the latest suggestion lookup so the next keystroke or a cleared field can cancel it
     * before a newer one starts.
     */
    GetTagnameAutocomplete getTagnameAutocomplete;
    String CheckoutURL;


    @Override
    @SuppressLint("JavascriptInterface")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_tags);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Add Tags</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        // Initilize
        networkManager = new NetworkManager(ActivityAddTags.this);
        btn_SearchTag = (TextView) findViewById(R.id.btn_SearchTags);
        ed_search = (AutoCompleteTextView) findViewById(R.id.ed_search);
        list = (ListView) findViewById(R.id.list);
        // The adapter receives this same arr_tags list, so clearing or filling it and then calling
        // notifyDataSetChanged is enough to refresh the rows.
        adapter = new MasterAutoCompleteAdapter(ActivityAddTags.this, arr_tags);
        list.setAdapter(adapter);
        // This task is never executed here; it only gives the text watcher a non-null first target
        // for cancel().
        getTagnameAutocomplete = new GetTagnameAutocomplete(ed_search.getText().toString());
        progressDialog = new CustomProgress(this);

        btn_SearchTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Blank input is ignored. Typed text is sent with the tag id "0" instead of an id
                // taken from a suggestion.
                if (!ed_search.getText().toString().equalsIgnoreCase("")) {

                    // When there is no connection, nothing is sent and no message is shown.
                    if (networkManager.isConnectedToInternet()) {
                        new AddDefaultMenu(ed_search.getText().toString(), "0").execute();
                    }

                }

            }
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                // When the field ends up empty, the pending lookup is cancelled, both lists are
                // emptied and only the search icon is left.
                if (ed_search.getText().toString().equals("")) {
                    if (getTagnameAutocomplete != null) {
                        getTagnameAutocomplete.cancel(true);
                    }
                    arr_tags.clear();
                    arr_tagids.clear();
                    adapter.notifyDataSetChanged();
                    cancel_drawable_visible = false;
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_small, 0, 0, 0);
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit, so typing "abc" starts three lookups, and each one cancels the
            // lookup before it.
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!s.toString().equalsIgnoreCase("")) {

                    cancel_drawable_visible = true;
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_small, 0, R.drawable.cancel_small, 0);
                    if (getTagnameAutocomplete != null) {
                        // AsyncTask skips onPostExecute for a cancelled task, so a slower reply
                        // for older text cannot overwrite newer suggestions.
                        getTagnameAutocomplete.cancel(true);
                    }

                    if (networkManager.isConnectedToInternet()) {
                        // keep a reference so the next keystroke can cancel this search
                        getTagnameAutocomplete = new GetTagnameAutocomplete(ed_search.getText().toString());
                        getTagnameAutocomplete.execute();
                    }

                } else {
                    if (getTagnameAutocomplete != null) {
                        getTagnameAutocomplete.cancel(true);
                    }
                    arr_tags.clear();
                    arr_tagids.clear();
                    adapter.notifyDataSetChanged();
                    cancel_drawable_visible = false;
                    ed_search.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_small, 0, 0, 0);
                }
            }
        });

        ed_search.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (cancel_drawable_visible) {
                        // Counts a tap as a hit on the cancel icon when its x lies within one icon
                        // width of the field's right edge. For example, with getRight() at 1000
                        // and an icon 48 wide, any raw x of 952 or more clears the field.
                        if (event.getRawX() >= (ed_search.getRight() - ed_search.getCompoundDrawables()[2].getBounds().width())) {
                            // setText("") also fires the text watcher, which cancels the pending
                            // lookup and removes the cancel icon.
                            ed_search.setText("");
                            arr_tags.clear();
                            arr_tagids.clear();
                            adapter.notifyDataSetChanged();

                            // Consuming the event keeps the field from also treating this tap as
                            // an ordinary touch.
                            return true;
                        }
                    }

                }

                return false;
            }
        });

        // getStringExtra returns null when the launching intent did not supply this extra.
        CheckoutURL = getIntent().getStringExtra("CheckoutURL");

    }

    /**
     * Uses the button's window token, which belongs to the same window as the search field, to
     * close the soft keyboard.
     */
    private void hideKeyboard() {
        if (btn_SearchTag != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(btn_SearchTag.getWindowToken(), 0);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The up arrow closes the screen with the same slide animation used after a successful
            // add.
            case android.R.id.home:
                hideKeyboard();
                this.finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Shows suggestion names as rows. A tap on a row uses its position to read both the name from
     * arr_tags and the id from the outer arr_tagids.
     */
    class MasterAutoCompleteAdapter extends BaseAdapter {

        Context context;
        LayoutInflater inflater;
        ArrayList<String> arr_tags;

        public MasterAutoCompleteAdapter(Context applicationContext,
                                         ArrayList<String> tags) {
            context = applicationContext;
            this.arr_tags = tags;
            inflater = (LayoutInflater.from(applicationContext));
        }

        @Override
        public int getCount() {
            return arr_tags.size();
        }

        @Override
        public Object getItem(int position) {
            return arr_tags.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            holder = new ViewHolder();

            // A new row is inflated on every call; convertView is replaced, and the holder is
            // never stored on the view.
            convertView = inflater.inflate(R.layout.item_masterautocomplete, null);

            holder.itemTitle = (TextView) convertView.findViewById(R.id.itemTitle);
            holder.itemTitle.setText(arr_tags.get(position).toString());

            holder.itemTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    if (networkManager.isConnectedToInternet()) {
                        // Relies on arr_tagids having an entry at the same position as the tapped
                        // name.
                        new AddDefaultMenu(arr_tags.get(position).toString(), arr_tagids.get(position).toString()).execute();
                    }
                }
            });

            return convertView;
        }

        class ViewHolder {
            TextView itemTitle;
        }
    }


    /**
     * Posts the chosen tag to the server. The progress dialog shown before the request is
     * cancelled in onPostExecute whatever the outcome.
     */
    private class AddDefaultMenu extends AsyncTask<Void, Void, Void> {
        String resultString = "";
        int position = 0;
        String tagname = "", tagid = "";

        public AddDefaultMenu(String tagname, String tagid) {
            this.tagname = tagname;
            this.tagid = tagid;
        }

        @Override
        protected void onPreExecute() {
            hideKeyboard();
            super.onPreExecute();
            progressDialog.show();
        }


        @Override
        protected Void doInBackground(Void... unused) {


            // Builds a form-encoded body. Only the tag name is passed through Uri.encode, so a
            // name such as "a&b" goes out as "a%26b" and cannot split into an extra parameter.
            String urlParameters = "Action=addprofilexdefaultmenu"
                    + "&WSParam=" + Constant.WsParam
                    + "&DeviceId=" + Constant.device_id
                    + "&NewsTagId=" + tagid
                    + "&NewsTagName=" + Uri.encode(tagname)
                    + "&languageId=" + Constant.LangaugeId;
            System.out.println("urlParameters=" + urlParameters);

            try {

                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();

                // For any status other than 200, resultString stays "", so parsing in
                // onPostExecute throws and the screen stays open.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    while ((line = bReader.readLine()) != null) {
                        sb.append(line);
                    }
                    resultString = sb.toString();
                    System.out.println(" ===" + resultString);
                    bReader.close();

                }
                connection.disconnect();
            } catch (Exception ex) {
                // A network failure also leaves resultString as "", which leads to the same silent
                // outcome.
                Log.e("HTTP", "Error in http connection " + ex.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The dialog is closed before parsing so it never stays up, even when the reply is
            // unreadable.
            progressDialog.cancel();
            try {
                JSONObject jsonObj1 = new JSONObject(resultString);
                String status = jsonObj1.getString("status");

                // Only the exact string "true" moves on; any other status leaves the user on this
                // screen with no message.
                if (status.equals("true")) {
                    // CLEAR_TASK together with NEW_TASK makes the drawer activity the only one in
                    // the task, so Back cannot return here.
                    Intent i = new Intent(ActivityAddTags.this, NavigationDrawerActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);
                    ActivityAddTags.this.finish();
                    overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }


    /**
     * Fetches tag suggestions for one search string and replaces the shared lists with the result.
     */
    private class GetTagnameAutocomplete extends AsyncTask<Void, Void, Void> {
        String resultString = "", SearchVal = "";

        public GetTagnameAutocomplete(String searchVal) {
            SearchVal = searchVal;
        }

        @Override
        protected Void doInBackground(Void... unused) {

            // The search text is encoded so characters such as spaces or '&' stay inside the
            // SearchVal parameter.
            String urlParameters = "Action=getnewtagnameautocomplete"
                    + "&WSParam=" + Constant.WsParam
                    + "&SearchVal=" + Uri.encode(SearchVal)
                    + "&DeviceId=" + Constant.device_id;
            System.out.println("urlParameters= " + urlParameters);

            try {

                URL url = new URL(Constant.BASE_URL);
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                int responseCode = connection.getResponseCode();

                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line = "";
                    while ((line = bReader.readLine()) != null) {
                        sb.append(line);
                    }
                    resultString = sb.toString();
                    System.out.println(" ===" + resultString);
                    bReader.close();

                }
                connection.disconnect();
            } catch (Exception ex) {
                Log.e("HTTP", "Error in http connection " + ex.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The old suggestions are dropped before parsing, so an empty or failed reply leaves
            // no stale entries in the lists.
            arr_tags.clear();
            arr_tagids.clear();
            adapter.notifyDataSetChanged();

            try {
                JSONObject jsonObj1 = new JSONObject(resultString);
                String status = jsonObj1.getString("status");

                if (status.equals("true")) {

                    // Expects a "dtData" object that holds a "dtData" array of objects, each with
                    // NewsTagName and NewsTagId.
                    JSONObject jobDtData = jsonObj1.getJSONObject("dtData");
                    JSONArray jarr = jobDtData.getJSONArray("dtData");

                    for (int j = 0; j < jarr.length(); j++) {
                        try {
                            // Both fields are read before either add, so an item missing a field
                            // is skipped whole and the two lists stay aligned.
                            JSONObject jobdetail = new JSONObject(jarr.get(j).toString());

                            String NewsTagName = jobdetail.getString("NewsTagName");
                            String NewsTagId = jobdetail.getString("NewsTagId");

                            arr_tags.add(NewsTagName);
                            arr_tagids.add(NewsTagId);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();

                    // If the user emptied the field while this request was in flight, the fresh
                    // results are thrown away so an empty field shows no list.
                    if (ed_search.getText().toString().equalsIgnoreCase("")) {
                        arr_tags.clear();
                        arr_tagids.clear();
                        adapter.notifyDataSetChanged();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            super.onPostExecute(result);
        }
    }


}
