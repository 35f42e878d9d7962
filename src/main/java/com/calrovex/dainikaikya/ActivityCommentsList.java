/*
 * Shows the comments for one news item, whose ID and title arrive as intent extras. When the
 * screen resumes with a network connection and the static refresh flag set, GetCommentListTask
 * posts a filter request to the shared base URL. On the UI thread it then fills the list through
 * CommentsAdapter, or opens the add-comment screen if the list is empty. Without a connection a
 * no-network panel replaces the list and offers a shortcut to the system data-roaming settings.
 * The add-comment button checks a stored login flag and sends users who are not logged in to
 * mobile number verification.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.CommentsAdapter;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.Comments;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCommentsList extends AppCompatActivity {

    private ListView listview;
    private Button btn_AddComment;
    private CustomToast toast;
    private CustomProgress progress;
    private ArrayList<Comments> commentsArrayList;
    private CommentsAdapter adapter;
    LinearLayout layoutNoNetwork, layoutListview, layoutBeTheFirst;
    TextView tv_ActionTitle, tv_NewsTitle;
    Button btn_Settings;
    String newsID = null;
    /**
     * Static, so every instance of this screen shares it and any code in the app can set it.
     * onResume loads comments only while it is true and clears it before starting the load.
     */
    public static boolean refresh = true;
    boolean networkFlag = false;
    String newsTitle = "";
    String parmas = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + "Comments" + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        setContentView(R.layout.activity_comments);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = mInflater.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);
        // Setting the flag here makes a newly created screen load its comments on its first
        // onResume, even if an earlier instance left it false.
        refresh = true;
        // init must run before the extras are read, because it assigns the tv_NewsTitle that the
        // next lines use.
        init();
        newsID = getIntent().getStringExtra("NewsID");
        newsTitle = getIntent().getStringExtra("NewsTitle");
        if (newsTitle != null) {
            tv_NewsTitle.setText(newsTitle);
        } else {
            // Without a title extra the header is hidden rather than left blank.
            tv_NewsTitle.setVisibility(View.GONE);
        }
        btn_Settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system data-roaming settings so the user can turn on mobile data from
                // the no-network panel.
                Intent intent = new Intent(android.provider.Settings.ACTION_DATA_ROAMING_SETTINGS);
                startActivity(intent);
            }
        });
        btn_AddComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SharedPreferences sp = getSharedPreferences("verification", MODE_PRIVATE);
                // Cleared before leaving, so returning to this screen does not reload the list by
                // itself; only a later assignment of true triggers another fetch.
                refresh = false;
                String str_Login = sp.getString("Login", "");
                if (str_Login != null && !str_Login.equalsIgnoreCase("")) {
                    // The match is exact and case-sensitive. A stored "Yes" opens the comment form
                    // with this item's ID and title, while "yes", "No", or a missing or empty
                    // value all go to mobile number verification.
                    if (str_Login.equals("Yes")) {
                        Intent intent = new Intent(ActivityCommentsList.this, ActivityAddComment.class);
                        intent.putExtra("NewsID", newsID);
                        intent.putExtra("NewsTitle", newsTitle);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                    } else {
                        Intent intent = new Intent(ActivityCommentsList.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(ActivityCommentsList.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void init() {
        listview = (ListView) findViewById(R.id.acl_ListView);
        btn_AddComment = (Button) findViewById(R.id.acl_btn_AddComment);
        toast = new CustomToast(ActivityCommentsList.this);
        progress = new CustomProgress(ActivityCommentsList.this);
        layoutNoNetwork = (LinearLayout) findViewById(R.id.acl_NoNetwork);
        layoutListview = (LinearLayout) findViewById(R.id.acl_layoutList);
        btn_Settings = (Button) findViewById(R.id.acl_btnSetting);
        layoutBeTheFirst = (LinearLayout) findViewById(R.id.acl_layoutBeTheFirst);
        tv_NewsTitle = (TextView) findViewById(R.id.acl_tv_NewsTitle);
        // Language ID "1" gets the PROXIMANOVANORMAL font set; every other value gets the Marathi
        // font set, for both the button and the title.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.applyForButton(ActivityCommentsList.this, btn_AddComment);
            FontsSet.PROXIMANOVANORMAL.apply(ActivityCommentsList.this, tv_NewsTitle);
        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(ActivityCommentsList.this, btn_AddComment);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityCommentsList.this, tv_NewsTitle);
        }

    }

    @Override
    public void onBackPressed() {
        // When this screen is the only one in its task, the navigation drawer screen is started in
        // a cleared task so going back lands there instead of leaving the app. super then finishes
        // this screen in both cases.
        if (isTaskRoot()) {
            Intent intent = new Intent(ActivityCommentsList.this, NavigationDrawerActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
        super.onBackPressed();
    }

     @Override
    protected void onResume() {
        // The connectivity check runs on every resume, so the screen switches between the list and
        // the no-network view as the connection changes between visits. The fetch itself happens
        // only when refresh is set.
        if (!new NetworkManager(this).isConnectedToInternet()) {
            layoutListview.setVisibility(View.GONE);
            layoutNoNetwork.setVisibility(View.VISIBLE);
        } else {
            if (refresh) {
                refresh = false;
                new GetCommentListTask(newsID).execute();
            }
            layoutListview.setVisibility(View.VISIBLE);
            layoutNoNetwork.setVisibility(View.GONE);

        }
        super.onResume();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // super is called here and again in the default branch. The home case finishes with the
        // same slide animation used when opening the comment form.
        super.onOptionsItemSelected(menuItem);
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    /**
     * Inner class, so it can read newsID and write listview, adapter and the layouts of the
     * enclosing screen. The progress indicator is shown at construction, on the calling thread,
     * and cancelled in onPostExecute.
     */
    protected class GetCommentListTask extends AsyncTask<Void, Void, Void> {

        String resultString = "";

        public GetCommentListTask(String newsId) {
            progress.show();
        }


        @Override
        protected Void doInBackground(Void... params) {

            String BaseURL = Constant.BASE_URL;
            // The form body is built by hand. newsID is appended without encoding, so a null ID is
            // sent as the text "null".
            String urlParameters = "Action=filternewscomment&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&NewsId=" + newsID + "&Filter=0" ;

            System.out.println("Action=Like or dislike news  urlParameters== " + urlParameters);

            HttpURLConnection conn = null;
            try {
                URL url = new URL(BaseURL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();

                // Only an HTTP 200 response is read; any other status or an IOException leaves
                // resultString empty.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = conn.getInputStream();
                    BufferedReader br = new BufferedReader(new
                            InputStreamReader(is));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    // readLine drops line breaks, so a multi-line JSON reply is joined into one
                    // string, which JSON parsing still accepts.
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    resultString = sb.toString();
                    System.out.println("Action=Like or dislike news Response== " + resultString);

                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            progress.cancel();
            if (resultString != null) {

                try {
                    Gson gson = new Gson();
                    Type typeFeedback = new TypeToken<ArrayList<Comments>>() {
                    }.getType();
                    // Expects a nested shape such as {"dtData":{"dtData":[{...},{...}]}}, where
                    // the outer object's dtData object holds the dtData array of comments. An
                    // empty resultString or a missing key throws JSONException, which is caught
                    // below and leaves the screen as it was, with the progress indicator already
                    // cancelled.
                    JSONObject jsonObject = new JSONObject(resultString);
                     JSONObject jdtData = jsonObject.getJSONObject("dtData");
                    JSONArray jdt_2 = jdtData.getJSONArray("dtData");
                    // The JSONArray is turned back into JSON text so Gson can map each element
                    // onto a Comments object by field name.
                    commentsArrayList = gson.fromJson(String.valueOf(jdt_2), typeFeedback);
                    if (commentsArrayList != null ) {

                        if (commentsArrayList.size() > 0) {
                            // A new adapter is built on each load and replaces any earlier list.
                            adapter = new CommentsAdapter(ActivityCommentsList.this, commentsArrayList);
                            listview.setAdapter(adapter);
                            layoutBeTheFirst.setVisibility(View.GONE);
                            layoutListview.setVisibility(View.VISIBLE);
                            layoutNoNetwork.setVisibility(View.GONE);
                        } else {
                            // No comments yet: go straight to the add-comment screen
                            Intent intent = new Intent(ActivityCommentsList.this, ActivityAddComment.class);
                            intent.putExtra("NewsID", newsID);
                            intent.putExtra("NewsTitle", newsTitle);
                            startActivity(intent);
                        }

                    } else {
                        toast.show(getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);

                    }

                } catch (
                        JSONException e) {
                    e.printStackTrace();
                }
            }
            super.onPostExecute(aVoid);
        }
    }

}
