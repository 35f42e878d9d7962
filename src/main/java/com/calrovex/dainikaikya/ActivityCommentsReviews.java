/*
 * Shows one business's rating summary and its list of reviews and replies. Lets the user filter
 * the list by star count, write a review, reply to one, delete one, or view a review's photo full
 * screen. The summary figures arrive as intent extras and are formatted once in onCreate. The list
 * itself is fetched from the web service by GETBusinessComments on every onResume and on every
 * filter change. That task and DeleteReview both change the shared arr_comments list, which backs
 * AdapterCommentsList, so each calls into the adapter after changing it. The rows call back into
 * the activity to start ActivityWriteReview, to run DeleteReview, or to open
 * createViewPagerDialog.
 */
package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Comments;
import com.calrovex.dainikaikya.classes.FormatingDate;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.TouchImageView;
import com.calrovex.dainikaikya.view.NonScrollListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.willy.ratingbar.ScaleRatingBar;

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

/**
 * Screen that holds the review list state; the inner tasks and adapters read and write its fields
 * directly.
 */
public class ActivityCommentsReviews extends AppCompatActivity{

    TextView txt_1rating, txt_2rating, txt_3rating, txt_4rating, txt_5rating, txt_AverageCountDetails, txt_BasedOn;
    /**
     * Shared review rows: GETBusinessComments clears and refills this list, DeleteReview removes
     * from it, and AdapterCommentsList is built over this same list object.
     */
    ArrayList<Comments> arr_comments = new ArrayList<>();
    NonScrollListView list_ReviewDetaisl;
    /**
     * Summary values read from the intent: average, total rating count, and the count for each
     * star level 1 to 5, all kept as text.
     */
    String str_avg = "", str_basedon = "", str_1 = "", str_2 = "", str_3 = "", str_4 = "", str_5 = "";
    RecyclerView.LayoutManager mLayoutManager;
    AdapterCommentsList adapterCommentsList;
    NetworkManager networkManager;

    String BusinessId = "";
    Button bt_add_review, bt_write_review;
    /**
     * Star count sent to the service as StarCount; "-1" means all ratings, otherwise "1" to "5",
     * matching spinner positions 1 to 5.
     */
    String selected_filter = "-1";
    Spinner spinner_FilterRating;
    /**
     * Row index to scroll back to after the next reload; set when Reply is tapped and reset to 0
     * once used.
     */
    int selected_position = 0;
    ArrayList<String> arr_filter = new ArrayList<>();
    LinearLayout ll_review;
    /**
     * When true, every row offers Delete, not only the current user's own rows.
     */
    boolean adminOrOwner = false;
    private TextView tv_filter_icon, tv_filter_star;
    TextView tv_filter, tv_reviews, txt_FontAverageRating, txt_NoResultFoundReview;
    LabelText labelText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments_reviews);
        labelText = new LabelText(ActivityCommentsReviews.this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The action bar title is set through Html.fromHtml with a white font tag, so the label
        // text shows white on the red bar.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#ReviewsComments#") + "</font>"));

        list_ReviewDetaisl = findViewById(R.id.list_ReviewDetaisl);
        networkManager = new NetworkManager(ActivityCommentsReviews.this);
        bt_add_review = findViewById(R.id.bt_add_review);
        bt_write_review = findViewById(R.id.bt_write_review);
        txt_NoResultFoundReview = findViewById(R.id.txt_NoResultFoundReview);
        txt_FontAverageRating = findViewById(R.id.txt_FontAverageRating);
        tv_reviews = findViewById(R.id.tv_reviews);
        tv_filter = findViewById(R.id.tv_filter);
        spinner_FilterRating = findViewById(R.id.spinner_FilterRating);

        txt_FontAverageRating.setText(labelText.getLabel("#AverageRating#"));
        txt_NoResultFoundReview.setText(labelText.getLabel("#NoResultFound#"));
        tv_reviews.setText(labelText.getLabel("#Reviews#"));
        tv_filter.setText(labelText.getLabel("#FilterBy#"));
        bt_add_review.setText(labelText.getLabel("#BeTheFirstToReview#"));
        bt_write_review.setText(labelText.getLabel("#WriteAReview#"));

        // rating filter options
        arr_filter.add(labelText.getLabel("#All#"));
        // Spinner positions follow the list order: 0 is "All" and 1 to 5 are the star levels,
        // which the switch in the selection listener relies on.
        arr_filter.add(labelText.getLabel("#Rating#") +" 1 *");
        arr_filter.add(labelText.getLabel("#Rating#") +" 2 *");
        arr_filter.add(labelText.getLabel("#Rating#") +" 3 *");
        arr_filter.add(labelText.getLabel("#Rating#") +" 4 *");
        arr_filter.add(labelText.getLabel("#Rating#") +" 5 *");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_item, arr_filter);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); // The drop down view
        spinner_FilterRating.setAdapter(adapter);

        mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        // Extras are read only when present; without them the fields keep their empty defaults and
        // arr_comments stays the empty list created with the field.
        if (getIntent().getExtras() != null) {
            arr_comments = (ArrayList<Comments>) getIntent().getSerializableExtra("Comments");
            str_avg = getIntent().getStringExtra("str_avg");
            str_basedon = getIntent().getStringExtra("str_basedon");
            str_1 = getIntent().getStringExtra("str_1");
            str_2 = getIntent().getStringExtra("str_2");
            str_3 = getIntent().getStringExtra("str_3");
            str_4 = getIntent().getStringExtra("str_4");
            str_5 = getIntent().getStringExtra("str_5");
            BusinessId = getIntent().getStringExtra("BusinessId");
            adminOrOwner = getIntent().getBooleanExtra("adminOrOwner", false);
        }

        ll_review = findViewById(R.id.ll_review);
        txt_AverageCountDetails = findViewById(R.id.txt_AverageCountDetails);
        txt_BasedOn = findViewById(R.id.txt_BasedOn);
        txt_1rating = findViewById(R.id.txt_1rating);
        txt_2rating = findViewById(R.id.txt_2rating);
        txt_3rating = findViewById(R.id.txt_3rating);
        txt_4rating = findViewById(R.id.txt_4rating);
        txt_5rating = findViewById(R.id.txt_5rating);

        // Both buttons open ActivityWriteReview for a new top-level review (ParentRatingId "0",
        // CommentLevel "1"); they differ only in isEmpty, which is "yes" when the business has no
        // reviews yet.
        bt_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommentsReviews.this, ActivityWriteReview.class);
                intent.putExtra("BusinessId", BusinessId);
                intent.putExtra("ParentRatingId", "0");
                intent.putExtra("CommentLevel", "1");
                intent.putExtra("isReply", "No");
                intent.putExtra("isEmpty", "No");
                startActivity(intent);
            }
        });

        bt_add_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityCommentsReviews.this, ActivityWriteReview.class);
                intent.putExtra("BusinessId", BusinessId);
                intent.putExtra("ParentRatingId", "0");
                intent.putExtra("CommentLevel", "1");
                intent.putExtra("isReply", "No");
                intent.putExtra("isEmpty", "yes");
                startActivity(intent);
            }
        });

        // This adapter is not attached to the list here; the list receives an adapter only in
        // GETBusinessComments.onPostExecute.
        adapterCommentsList = new AdapterCommentsList(ActivityCommentsReviews.this, arr_comments);

        spinner_FilterRating.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View c, int pos, long id) {

                // Each case returns early if its filter is already active. Android calls this
                // listener once when the adapter is set, with position 0 while selected_filter is
                // still "-1", so that call sends no request and onResume's fetch is the only first
                // load.
                switch (pos) {
                    case 0:
                        if (selected_filter.equalsIgnoreCase("-1")) {
                            return;
                        }
                        selected_filter = "-1";

                        new GETBusinessComments().execute();
                        break;

                    case 1:
                        if (selected_filter.equalsIgnoreCase("1")) {
                            return;
                        }
                        selected_filter = "1";

                        new GETBusinessComments().execute();
                        break;

                    case 2:
                        if (selected_filter.equalsIgnoreCase("2")) {
                            return;
                        }
                        selected_filter = "2";

                        new GETBusinessComments().execute();
                        break;

                    case 3:
                        if (selected_filter.equalsIgnoreCase("3")) {
                            return;
                        }
                        selected_filter = "3";

                        new GETBusinessComments().execute();
                        break;

                    case 4:
                        if (selected_filter.equalsIgnoreCase("4")) {
                            return;
                        }
                        selected_filter = "4";

                        new GETBusinessComments().execute();
                        break;
                    case 5:
                        if (selected_filter.equalsIgnoreCase("5")) {
                            return;
                        }
                        selected_filter = "5";

                        new GETBusinessComments().execute();
                        break;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }
        });

        // Empty counts are shown as "0" rather than as blank text.
        if (str_1.equalsIgnoreCase("")) {
            str_1 = "0";
        }
        if (str_2.equalsIgnoreCase("")) {
            str_2 = "0";
        }
        if (str_3.equalsIgnoreCase("")) {
            str_3 = "0";
        }
        if (str_4.equalsIgnoreCase("")) {
            str_4 = "0";
        }
        if (str_5.equalsIgnoreCase("")) {
            str_5 = "0";
        }

        // Average count
        String AverageCount = str_avg.replaceAll("00", "0");
        // Keeps one decimal place by cutting the text, not by rounding. For example "4.5000"
        // becomes "4.500" after the "00" replacement, then substring(0, 1 + 2) gives "4.5";
        // "3.6667" gives "3.6". A value with no dot is shown unchanged.
        if (AverageCount.contains(".")) {
            System.out.println("@@str_avg= " + AverageCount);
            System.out.println("@@str_avg1= " + AverageCount.indexOf("."));
            AverageCount = AverageCount.substring(0, AverageCount.indexOf(".") + 2);
        } else {
            System.out.println("@@str_avg!!= " + AverageCount);
        }
        str_avg = AverageCount;
        txt_AverageCountDetails.setText(str_avg);

        // based on
        String ratingWord = labelText.getLabel("#Rating#");
        // The singular label is used only when the count is exactly "1"; any other count,
        // including "0", uses the plural.
        if (!str_basedon.equalsIgnoreCase("1")) {
            ratingWord = labelText.getLabel("#Ratings#");
        }

        // Each part is wrapped in its own font tag, so the count can take a different color from
        // the words around it inside one Html.fromHtml call.
        String basedOnLabel = getColoredSpanned(labelText.getLabel("#BasedOn#") + " ", "#000000");
        String basedCount = getColoredSpanned(str_basedon, "#4d047e");
        String basedRating = getColoredSpanned(ratingWord, "#000000");

        txt_BasedOn.setText(Html.fromHtml(basedOnLabel + basedCount + " " + basedRating));

        txt_1rating.setText(str_1);
        txt_2rating.setText(str_2);
        txt_3rating.setText(str_3);
        txt_4rating.setText(str_4);
        txt_5rating.setText(str_5);

        // With no ratings at all the summary block is hidden; GETBusinessComments shows it again
        // once it receives rows.
        if (str_basedon.equalsIgnoreCase("0") || str_basedon.equalsIgnoreCase("0.0")) {
            ll_review.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Fetching here rather than in onCreate also reloads the list after returning from
        // ActivityWriteReview, so a new review or reply appears without further code.
        if (networkManager.isConnectedToInternet())
            new GETBusinessComments().execute();
        else
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow simply closes this screen, returning to whatever started it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    //AsyncTask Start
    public class GETBusinessComments extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        //Initalized String
        String getStatus = "";
        JSONObject data = null, jsonObject;
        JSONArray jsonArray, jsonArrayImagePaths;
        /**
         * Per-row scratch values; they are overwritten for each JSON row before a new Comments is
         * built from them.
         */
        String PRID = "", PRDATE = "", RatingId = "", ParentRatingId = "", StarCount = "", Comment = "", AddedDate = "";
        String AddedBy = "", ImageCount = "", CommentLevel = "", level = "", path = "", FirstName = "", LastName = "";
        String ImageId = "", OriginalImage = "", MediumImage = "", ThumbImage = "", FolderName = "";

        public GETBusinessComments() {
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ActivityCommentsReviews.this);
            progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
            progressDialog.setCancelable(false);
            progressDialog.show();
            // The list is emptied on the UI thread before the request, so the rows from an earlier
            // filter are gone before the new ones arrive.
            arr_comments.clear();
            adapterCommentsList.notifyDataSetChanged();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //sending string in webservices
            String url = Constant.BASE_URL;
            // The body is form-encoded by hand; StarCount carries the current filter, and
            // RatingForType=1 is the same type DeleteReview sends.
            String urlParameters = "Action=getreviewsbystarcounts&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&RatingForId=" + BusinessId + "&RatingForType=1&StarCount="+ selected_filter;

            System.out.println("Action=getbusinesscomments urlParameters = " + urlParameters);
            HttpURLConnection connection = null;
            try {
                URL myUrl = new URL(url);
                connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only a 200 response is read and parsed. Any other status, or an I/O or JSON
                // error, leaves getStatus as "", so onPostExecute skips the list update and only
                // closes the dialog.
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    String response = builder.toString();
                    System.out.println("Action=getbusinesscomments Response ==" + response);
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Rows are read only when the service reports status "true". A missing key in any row
            // throws JSONException, which ends the loop through the catch below; the dialog is
            // still closed afterwards.
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            // Expects data.dtData to be an array of flat row objects; every listed
                            // key is read with getString, so each one must be present in each row.
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtData");
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject data1 = jsonArray.getJSONObject(i);

                                PRID = data1.getString("PRID");
                                PRDATE = data1.getString("PRDATE");
                                RatingId = data1.getString("RatingId");
                                ParentRatingId = data1.getString("ParentRatingId");
                                StarCount = data1.getString("StarCount");
                                Comment = data1.getString("Comment");
                                AddedDate = data1.getString("AddedDate");
                                AddedBy = data1.getString("AddedBy");
                                ImageCount = data1.getString("ImageCount");
                                CommentLevel = data1.getString("CommentLevel");
                                level = data1.getString("level");
                                path = data1.getString("path");
                                FirstName = data1.getString("FirstName");
                                LastName = data1.getString("LastName");

                                ImageId = data1.getString("ImageId");
                                OriginalImage = data1.getString("OriginalImage");
                                MediumImage = data1.getString("MediumImage");
                                ThumbImage = data1.getString("ThumbImage");
                                FolderName = data1.getString("FolderName");
                                Comments comments = new Comments(PRID, PRDATE, RatingId, ParentRatingId, StarCount, Comment, AddedDate,
                                        AddedBy, ImageCount, CommentLevel, level, path, FirstName, LastName, ImageId, OriginalImage, MediumImage, ThumbImage, FolderName);
                                arr_comments.add(comments);
                            }
                            // A new adapter is created and set on every load, wrapping the same
                            // arr_comments list.
                            adapterCommentsList = new AdapterCommentsList(ActivityCommentsReviews.this, arr_comments);
                            list_ReviewDetaisl.setAdapter(adapterCommentsList);
                            adapterCommentsList.notifyDataSetChanged();
                            // Scrolls back to the row whose Reply was tapped before leaving the
                            // screen, then clears the position so a later filter change starts at
                            // the top.
                            list_ReviewDetaisl.setSelection(selected_position);
                            selected_position = 0;
                            System.out.println("@@@@@@@ arr_comments size= " + arr_comments.size());
                            // With no filter, an empty result means the business has no reviews,
                            // so only the "be the first" button shows. Otherwise "write a review"
                            // shows, together with the summary block.
                            if (selected_filter.equalsIgnoreCase("-1")) {
                                System.out.println("@@@@@@@ 1");
                                if (arr_comments.size() == 0) {
                                    System.out.println("@@@@@@@ 2");
                                    bt_add_review.setVisibility(View.VISIBLE);
                                    bt_write_review.setVisibility(View.GONE);
                                } else {
                                    System.out.println("@@@@@@@ 3");
                                    txt_NoResultFoundReview.setVisibility(View.GONE);
                                    bt_add_review.setVisibility(View.GONE);
                                    bt_write_review.setVisibility(View.VISIBLE);
                                    ll_review.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Under a star filter an empty result shows the no-result text
                                // instead, and "write a review" stays available because reviews
                                // may exist under other star counts.
                                if (arr_comments.size() == 0) {
                                    System.out.println("@@@@@@@ 4");
                                    bt_add_review.setVisibility(View.GONE);
                                    bt_write_review.setVisibility(View.VISIBLE);
                                    txt_NoResultFoundReview.setVisibility(View.VISIBLE);
                                } else {
                                    System.out.println("@@@@@@@ 5");
                                    bt_add_review.setVisibility(View.GONE);
                                    bt_write_review.setVisibility(View.VISIBLE);
                                    txt_NoResultFoundReview.setVisibility(View.GONE);
                                    ll_review.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The dialog is closed on every path, including failures, because onPreExecute made it
            // non-cancelable.
            progressDialog.cancel();
        }
    }

    //AsyncTask Start
    public class DeleteReview extends AsyncTask<Void, Void, Void> {
        ProgressDialog progressDialog;
        //Initalized String
        String getStatus = "";
        JSONObject data = null, jsonObject;
        JSONArray jsonArray, jsonArrayImagePaths;
        String RatingId = "", RatingForType = "";
        int position;

        /**
         * position must be the row's index in arr_comments at the time of the request, because
         * that index is what gets removed on success.
         */
        public DeleteReview(String RatingId, String RatingForType, int position) {
            this.RatingId = RatingId;
            this.RatingForType = RatingForType;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(ActivityCommentsReviews.this);
            progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            //sending string in webservices
            String url = Constant.BASE_URL;
            // Identifies the rating by RatingId together with RatingForId and RatingForType; the
            // rows pass "1" as the type.
            String urlParameters = "Action=deleteratingandreview&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&RatingForId=" + BusinessId + "&RatingId=" + RatingId + "&RatingForType=" + RatingForType;

            System.out.println("Action=getbusinesscomments urlParameters = " + urlParameters);
            HttpURLConnection connection = null;
            try {
                URL myUrl = new URL(url);
                connection = (HttpURLConnection) myUrl.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int status = connection.getResponseCode();
                if (status == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    StringBuilder builder = new StringBuilder();
                    String line = null;
                    try {
                        while ((line = reader.readLine()) != null) {
                            builder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    String response = builder.toString();
                    System.out.println("Action=getbusinesscomments Response ==" + response);
                    jsonObject = new JSONObject(response);
                    getStatus = jsonObject.getString("status");
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            // Removing from arr_comments is enough to update the screen, because
                            // the attached adapter holds this same list object; the broad catch
                            // covers an index that is no longer in range.
                            arr_comments.remove(position);
                            adapterCommentsList.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            progressDialog.cancel();
        }
    }

    /**
     * Opens a non-titled, cancelable dialog that pages through the given image URLs; the cross
     * icon or the back key closes it.
     */
    void createViewPagerDialog(final ArrayList<String> array_str) {
        final Dialog dialog = new Dialog(ActivityCommentsReviews.this, R.style.Theme_Dialog_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_images);

        ViewPager viewPager = dialog.findViewById(R.id.pager);
        ImageView imgCross = dialog.findViewById(R.id.declineButton);

        CustomPagerAdapter_ mCustomPagerAdapter = new CustomPagerAdapter_(ActivityCommentsReviews.this, array_str);
        viewPager.setAdapter(mCustomPagerAdapter);

        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Pager adapter over image URL strings, one zoomable image page per URL, with a
     * "current/total" counter on each page.
     */
    class CustomPagerAdapter_ extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> mResources = new ArrayList<>();
        private DisplayImageOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> mResources) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mResources = mResources;
            // Images are cached in memory and on disk and decoded as RGB_565; the placeholder
            // drawable shows while an image loads.
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Both this method and destroyItem cast the page object to LinearLayout, so the root
            // of pager_item must be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            TouchImageView imageView = itemView.findViewById(R.id.imageView);

            // page counter label
            TextView tvcount = itemView.findViewById(R.id.tvcount);
            // The position is pre-incremented so the counter is 1-based, for example page index 1
            // of 5 shows "2/5"; every later lookup therefore uses position - 1.
            tvcount.setText(++position + "/" + mResources.size());
            System.out.println("image= " + mResources.get(position - 1));
            if (!imageView.equals("")) {
                // Every "Thumb" in the URL is replaced with "Org" before loading.
                String imageremovethumb = mResources.get(position - 1).replaceAll("Thumb", "Org");
                System.out.println("After replace url= " + imageremovethumb);

                try {
                    // ImageLoader url.
                    ImageLoader.getInstance().displayImage(imageremovethumb, imageView, options);
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gm_new_def));
            }

            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added, so the pager keeps only the pages it
            // currently needs attached.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * List adapter over the review rows: it fills each row, indents replies, shows the photo,
     * rating and text, and wires Reply and Delete to this activity.
     */
    class AdapterCommentsList extends BaseAdapter {

        /**
         * Refers to the list it was built with, which is arr_comments, so changes made by the
         * tasks reach getCount and getView.
         */
        ArrayList<Comments> arr_Commentss_adapter = new ArrayList<>();
        LayoutInflater inflater;
        Context context;
        private DisplayImageOptions options;

        public AdapterCommentsList(Context context, ArrayList<Comments> arr_Commentss_adapter) {
            this.arr_Commentss_adapter = arr_Commentss_adapter;
            this.context = context;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true)
                    .cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return arr_Commentss_adapter.size();
        }

        @Override
        public Object getItem(int position) {
            return arr_Commentss_adapter.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();

            // A fresh row is inflated on every call and the Holder is not stored on it, so
            // margins, visibility and listeners set for one review never carry over to another.
            View rowView = inflater.inflate(R.layout.item_comments_business, null);

            holder.tv_name = rowView.findViewById(R.id.tv_name);
            holder.tv_time = rowView.findViewById(R.id.tv_time);
            holder.simpleRatingBar = rowView.findViewById(R.id.simpleRatingBar);
            holder.tv_Comment = rowView.findViewById(R.id.tv_Comment);
            holder.tv_replyComment = rowView.findViewById(R.id.tv_replyComment);
            holder.tv_deleteComment = rowView.findViewById(R.id.tv_deleteComment);

            holder.tv_replyComment.setText(labelText.getLabel("#Reply#"));
            holder.tv_deleteComment.setText(labelText.getLabel("#Delete#"));
            holder.img_photo = rowView.findViewById(R.id.img_photo);
            holder.ll_parent = rowView.findViewById(R.id.ll_parent);

            holder.tv_replyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Remembering the position lets the reload in onResume scroll back to this row
                    // after the reply is written.
                    selected_position = position;
                    Intent intent = new Intent(ActivityCommentsReviews.this, ActivityWriteReview.class);
                    intent.putExtra("BusinessId", BusinessId);
                    intent.putExtra("ParentRatingId", arr_Commentss_adapter.get(position).getRatingId());
                    // A reply points at this row's RatingId and sits one level deeper; for example
                    // a reply to a CommentLevel "1" review is sent as "2".
                    intent.putExtra("CommentLevel", "" + (Integer.parseInt(arr_Commentss_adapter.get(position).getCommentLevel()) + 1));
                    intent.putExtra("isReply", "Yes");
                    startActivity(intent);
                }
            });

            if (adminOrOwner) {
                System.out.println("~~~~ isowneroradmin");
            } else {
                System.out.println("~~~~ notadminowner");
            }

            if (arr_Commentss_adapter.get(position).getAddedBy().equalsIgnoreCase(Constant.profileId)) {
                System.out.println("~~~~ ismycomment");
            } else {
                System.out.println("~~~~ notmycomment");
            }
            // Delete appears for an admin or owner, or on the current user's own rows, matched by
            // AddedBy against Constant.profileId ignoring case.
            if (adminOrOwner || arr_Commentss_adapter.get(position).getAddedBy().equalsIgnoreCase(Constant.profileId)) {
                holder.tv_deleteComment.setVisibility(View.VISIBLE);
                holder.tv_deleteComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(ActivityCommentsReviews.this);
                        alertDialogBuilder.setMessage(labelText.getLabel("#AreYouSureToDeleteThisReview#"));
                        alertDialogBuilder.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog_, int which) {
                                dialog_.dismiss();
                            }
                        });
                        // Delete runs only after the user confirms, and only when a connection is
                        // present; without one, Yes just closes the dialog.
                        alertDialogBuilder.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog_, int which) {
                                dialog_.dismiss();
                                if (networkManager.isConnectedToInternet())
                                    new DeleteReview(arr_Commentss_adapter.get(position).getRatingId(), "1", position).execute();
                            }
                        });
                        alertDialogBuilder.create().show();
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the row layout the same whether or not Delete
                // is offered.
                holder.tv_deleteComment.setVisibility(View.INVISIBLE);
            }

            // Any row whose level is not "1" gets the same fixed left margin, so all replies are
            // indented by one step whatever their depth.
            if (!arr_Commentss_adapter.get(position).getCommentLevel().equalsIgnoreCase("1")) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.ll_parent.getLayoutParams();
                // setMargins takes pixels, so the indent's on-screen width varies with screen
                // density.
                params.setMargins(50, 0, 0, 0); //substitute parameters for left, top, right, bottom
                holder.ll_parent.requestLayout();
            }

            System.out.println("position = " + position);
            // A photo is shown only when ImageCount is not "0". The list shows the medium-size
            // image, built from the ProfileImage base, the RatingReview_Images folder, the row's
            // FolderName and the file name.
            if (!arr_Commentss_adapter.get(position).getImageCount().equalsIgnoreCase("0")) {
                String locationImage = Constant.ProfileImage + "RatingReview_Images/" + arr_Commentss_adapter.get(position).getFolderName() + "/" + arr_Commentss_adapter.get(position).getMediumImage();
                System.out.println("locationImage = " + locationImage);
                if (!locationImage.equals("")) {
                    try {
                        // ImageLoader url.
                        ImageLoader.getInstance().displayImage(locationImage, holder.img_photo, options);
                        holder.img_photo.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        System.out.println("Picasso error " + e);
                    }
                } else {
                    holder.img_photo.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.gm_new_def));
                }
            } else {
                holder.img_photo.setVisibility(View.GONE);
            }
            holder.tv_name.setText(arr_Commentss_adapter.get(position).getFirstName() + " " + arr_Commentss_adapter.get(position).getLastName());
            // An empty comment hides the text view, so a star-only rating shows no blank line.
            if (!arr_Commentss_adapter.get(position).getComment().equals("")) {
                holder.tv_Comment.setVisibility(View.VISIBLE);
                holder.tv_Comment.setText(arr_Commentss_adapter.get(position).getComment());
            } else {
                holder.tv_Comment.setVisibility(View.GONE);
            }
            // A star count of "0" hides the rating bar; any other value is parsed as a float and
            // shown as stars.
            if (arr_Commentss_adapter.get(position).getStarCount().equalsIgnoreCase("0")) {
                holder.simpleRatingBar.setVisibility(View.GONE);
            } else {
                holder.simpleRatingBar.setVisibility(View.VISIBLE);
                holder.simpleRatingBar.setRating(Float.parseFloat(arr_Commentss_adapter.get(position).getStarCount()));
            }

            String time = arr_Commentss_adapter.get(position).getAddedDate();
            String  Cmt_time = FormatingDate.get_simple_date(time);
            holder.tv_time.setText(Cmt_time);

            // Tapping the photo opens the pager dialog with a single page holding the row's
            // original-size image rather than the medium one.
            holder.img_photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> array_str = new ArrayList<>();
                    array_str.add(Constant.ProfileImage + "RatingReview_Images/" + arr_Commentss_adapter.get(position).getFolderName() + "/" + arr_Commentss_adapter.get(position).getOriginalImage());
                    createViewPagerDialog(array_str);
                }
            });
            return rowView;
        }

        /**
         * Holds the views of one row while getView fills them; it is a local value only and is
         * never attached to the row.
         */
        public class Holder {
            TextView tv_name, tv_time, tv_Comment, tv_replyComment, tv_deleteComment;
            ScaleRatingBar simpleRatingBar;
            LinearLayout ll_parent;
            ImageView img_photo;
        }
    }

    /**
     * Wraps text in a font tag for Html.fromHtml without quoting the color, for example ("5",
     * "#4d047e") gives <font color=#4d047e>5</font>.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }
}
