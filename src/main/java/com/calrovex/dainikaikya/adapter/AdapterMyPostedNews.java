/*
 * Shows the user's submitted news with status, date, truncated title and body, and handles three
 * taps per row. Tapping the row opens a detail screen with a NewsItem built from the submission.
 * Tapping the image opens a slider with the comma-separated image names. Tapping delete asks for
 * confirmation, shows a progress indicator and posts a delete request. On a "true" status the item
 * is removed from the caller's list, and when none remain the host activity is finished. For that
 * path the context must be an ActivityMyNewsFlip, and for the image tap it must be an Activity.
 */
package com.calrovex.dainikaikya.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.ActivityImageSlider;
import com.calrovex.dainikaikya.ActivityMyNewsFlip;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.MyNews;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.volley.VolleySingelton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The suppression silences the lint warning that getView raises by inflating a new row on every
 * call instead of reusing the recycled view.
 */
@SuppressLint("ViewHolder")
public class AdapterMyPostedNews extends BaseAdapter {

    /**
     * Holds the caller's list itself, so deletions remove items from it directly and getCount
     * reads its current size.
     */
    private ArrayList<MyNews> myNews;
    LayoutInflater inflater;
    private Context con;
    /**
     * The progress indicator of the delete in flight; it is created in the "yes" click and
     * cancelled by every outcome of the request.
     */
    CustomProgress progressDialog;
    private DisplayImageOptions options;
    public AdapterMyPostedNews(Context con, ArrayList<MyNews> myNews) {
        this.con = con;
        this.myNews = myNews;
        this.inflater = LayoutInflater.from(con);

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return myNews.size();
    }

    @Override
    public Object getItem(int i) {
        return myNews.get(i);
    }

    /**
     * The id is just the position, so ids of later rows shift down by one after a deletion.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    public class ViewHolder {
        LinearLayout ll_parent;
        TextView txt_NewsTitle;
        TextView txt_NewsDescription;
        TextView txt_NewsDate;
        TextView txt_NewsStatus;
        ImageView img_MyNews;
        ImageView img_DeleMyNews;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ViewHolder viewHolder = new ViewHolder();
        view = inflater.inflate(R.layout.layout_myposted_news_view, null);
        viewHolder.txt_NewsDescription = (TextView) view.findViewById(R.id.txt_NewsDescription);
        viewHolder.ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
        viewHolder.txt_NewsTitle = (TextView) view.findViewById(R.id.txt_NewsTitle);
        viewHolder.txt_NewsDate = (TextView) view.findViewById(R.id.txt_NewsDate);
        viewHolder.txt_NewsStatus = (TextView) view.findViewById(R.id.txt_NewsStatus);
        viewHolder.img_DeleMyNews = (ImageView) view.findViewById(R.id.img_DeleMyNews);
        viewHolder.img_MyNews = (ImageView) view.findViewById(R.id.img_MyNews);

        // The stored AddedOn UTC string is shown in device time; a value that fails to parse
        // leaves the date blank.
        viewHolder.txt_NewsDate.setText(convertDateWithTime(myNews.get(position).getAddedOn()));

        // Status "0" shows Pending in the layout's default color, "1" shows Published in green,
        // and any other value, including empty, shows Rejected in red. No color reset is needed
        // because every row is freshly inflated.
        if(myNews.get(position).getPublishStatus().equals("0")){
            viewHolder.txt_NewsStatus.setText("Pending");

        }else if(myNews.get(position).getPublishStatus().equals("1")){
            viewHolder.txt_NewsStatus.setText("Published");
            viewHolder.txt_NewsStatus.setTextColor(Color.parseColor("#008000"));
        }else{
            viewHolder.txt_NewsStatus.setText("Rejected");
            viewHolder.txt_NewsStatus.setTextColor(Color.parseColor("#FF0000"));
        }

        if (!myNews.get(position).getNews_images().equals("")) {
            ImageLoader imageLoader = ImageLoader.getInstance();
            String[] split = myNews.get(position).getNews_images().split(",");
        }


        // A title over 40 characters keeps its first 39 and adds "...": a 45-character title shows
        // 39 characters plus the ellipsis, while a 40-character title is shown whole.
        if (myNews.get(position).getNewsTitle().length() > 40) {
            viewHolder.txt_NewsTitle.setText(myNews.get(position).getNewsTitle().substring(0, 39) + "...");
        } else {
            viewHolder.txt_NewsTitle.setText(myNews.get(position).getNewsTitle());
        }


        // A body over 400 characters keeps its first 399, then "..." and the "Read more" text; a
        // body of exactly 400 characters is shown whole.
        if (myNews.get(position).getNews_detais().length() > 400) {
            Spanned readmore = Html.fromHtml("<font color='#0000FF'>Read more</font>");

            viewHolder.txt_NewsDescription.setText(
                    myNews.get(position).getNews_detais().subSequence(0, 399) + "..." + readmore);
        } else {
            viewHolder.txt_NewsDescription.setText(myNews.get(position).getNews_detais());
        }
        // Language id "1" uses Proxima Nova with a bold status; any other id uses the
        // YASHOMUDRANORMALMARATHI set for all three texts.
        if (Constant.LangaugeId.equals("1")) {

            FontsSet.PROXIMANOVANORMAL.apply(con, viewHolder.txt_NewsTitle);
            FontsSet.PROXIMANOVANORMAL.apply(con, viewHolder.txt_NewsDescription);
            FontsSet.PROXIMANOVABOLD.apply(con, viewHolder.txt_NewsStatus);

        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(con, viewHolder.txt_NewsTitle);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(con, viewHolder.txt_NewsDescription);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(con, viewHolder.txt_NewsStatus);

        }

        viewHolder.img_MyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent ob = new Intent(con, ActivityImageSlider.class);
                ob.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

                List<String> imgList = null;

                String stringPath = myNews.get(position).getNews_images();
                // An empty image string returns before the intent is started, so tapping a
                // submission without images does nothing.
                if (stringPath.equals("")) {
                    return;
                }

                System.out.println("String Path " + stringPath);

                //Add File name of image in list
                String[] fileName = stringPath.split(",");
                // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList, the
                // type putStringArrayListExtra needs. For example, "a,b,c" yields three names, and
                // because split drops trailing empty strings, "a,b," yields two.
                imgList = new ArrayList<String>(Arrays.asList(fileName));
                System.out.println("Image Path Seprate Array List " + imgList.size());


                ob.putStringArrayListExtra("imagesArray", (ArrayList<String>) imgList);
                // The slider opens on the first image, and the PostedNewsId travels with the
                // names.
                ob.putExtra("imgPos", 0);
                ob.putExtra("PostedNewsId", myNews.get(position).getPostedNewsId());
                // The cast to Activity after startActivity is needed for
                // overridePendingTransition, so this tap works only when the context is an
                // Activity.
                con.startActivity(ob);

                ((Activity) con).overridePendingTransition(R.anim.push_up, R.anim.swipe_out);
            }
        });

        viewHolder.ll_parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                System.out.println("getSubmittedNewsId" + myNews.get(position).getSubmittedNewsId());
                System.out.println("getSubmittedNews dETAILS " + myNews.get(position).getNews_detais());

                // The NewsItem takes its id from SubmittedNewsId, uses the details as both text
                // and short description, gets the formatted date, and leaves tags and provider
                // empty.
                NewsItem item = new NewsItem();
                item.setNewsTitle(myNews.get(position).getNewsTitle());
                item.setNews_id(myNews.get(position).getSubmittedNewsId());
                item.setNewsText(myNews.get(position).getNews_detais());

                item.setNewsDataTags("");

                item.setNews_date(convertDateWithTime(myNews.get(position).getAddedOn()));
                item.setNewsProvider("");
                item.setNews_short_description(myNews.get(position).getNews_detais());


                // NewsItem is passed through putExtra, so it must be Serializable or Parcelable;
                // the title and details also go in as separate strings.
                con.startActivity(new Intent(con, NewsDetailHtmlCssActivity.class)
                        .putExtra("ANR_NewsTitle", myNews.get(position).getNewsTitle()).
                                putExtra("NewsItem", item).putExtra("ANR_NewsDesc", myNews.get(position).getNews_detais()));
            }
        });

        viewHolder.img_DeleMyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setMessage("Are you sure you want to delete this news?");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // A new CustomProgress is created for each confirmed delete and replaces
                        // the field's previous value; the request's callbacks cancel it.
                        progressDialog = new CustomProgress(con);
                        progressDialog.show();
                        // SubmittedNewsId identifies the item on the server here, not
                        // PostedNewsId.
                        DeleteNews(myNews.get(position).getSubmittedNewsId());
                    }

                    // Declared inside the dialog listener so it can read the position captured by
                    // getView. It posts WSParam, DeviceId and SubmittedContentId as JSON to
                    // DeleteSubmittedContent through the shared Volley queue.
                    private void DeleteNews(String submittedNewsId) {


                        JSONObject jsonObject = new JSONObject();


                        // If put throws, the stack trace is printed and the request is still sent
                        // with the keys added so far.
                        try {

                            jsonObject.put("WSParam", Constant.WsParam);

                            jsonObject.put("DeviceId", Constant.device_id);
                            jsonObject.put("SubmittedContentId", submittedNewsId);


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                        String url = Constant.newUrl + "DeleteSubmittedContent";

                        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {

                                        try {

                                            JSONObject jsonObject1 = new JSONObject(response.toString());
                                            String result = jsonObject1.getString("status");

                                            // On "true" the item at the captured position is
                                            // removed. With items left the list redraws; with none
                                            // left, the context is cast to ActivityMyNewsFlip and
                                            // finished, and the cast fails for any other context.
                                            if (result.equals("true")) {
                                                progressDialog.cancel();
                                                myNews.remove(position);
                                                Toast.makeText(con, "News deleted successfully", Toast.LENGTH_SHORT).show();
                                                if (myNews.size() > 0) {
                                                    notifyDataSetChanged();
                                                } else {
                                                    ((ActivityMyNewsFlip) con).finish();
                                                }

                                            } else {
                                                // Any other status, or a reply without a "status"
                                                // key, only cancels the progress indicator, and the
                                                // item stays in the list.
                                                progressDialog.cancel();
                                            }

                                        } catch (JSONException e) {
                                            progressDialog.cancel();
                                            e.printStackTrace();
                                        }

                                    }
                                }, new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // Network errors and timeouts likewise only close the progress
                                // indicator, leaving the list unchanged.
                                progressDialog.cancel();

                            }
                        });
                        // Timeout of Constant.TimeOut ms, with Volley's default retry count and backoff
                        // multiplier.
                        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                                Constant.TimeOut,

                                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

                        VolleySingelton.getInstance(con).getRequestQueue().add(jsonObjectRequest);

                    }
                });



                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                // The "No" button just dismisses the dialog, so nothing is sent unless "Yes" is
                // chosen.
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });


        return view;
    }

    /**
     * Parses a UTC timestamp of the form "yyyy-MM-dd HH:mm:ss.SSSS" and formats it in the device's
     * time zone and locale as "dd MMM yyyy hh:mm a". Returns "" if parsing fails.
     */
    public String convertDateWithTime(String date) {
        // Starts empty, so a parse failure returns "" instead of a partial value.
        String result = "";
        try {

            // "SSSS" reads the fraction digits as a millisecond count, so a fraction of 1234 adds
            // 1.234 seconds to the parsed time.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSSS");
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));    //Input time dateFormat
            // hh with the a marker gives 12-hour time in the device locale; for example, 14:05 UTC
            // in a UTC+5:30 zone shows as 07:35 PM.
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault());
            outputFormat.setTimeZone(TimeZone.getDefault());
            Date date2 = dateFormat.parse(date);
            result = outputFormat.format(date2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
