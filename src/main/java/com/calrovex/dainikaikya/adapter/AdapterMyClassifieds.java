/*
 * Lists the user's own classifieds and lets each one be deleted on the server. getView builds
 * every row from the backing list: HTML body text, tags, a font chosen by language and an optional
 * thumbnail. The delete icon opens a yes/no dialog. Choosing "yes" shows a blocking progress
 * dialog and calls DeleteClassifieds. That request's callbacks always close the dialog, and on a
 * "true" status they remove the row from the same list that getCount reads and refresh the view.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.MyClassifieds;
import com.calrovex.dainikaikya.classes.URLImageParser;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.volley.VolleySingelton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AdapterMyClassifieds extends BaseAdapter {

    /**
     * The constructor replaces this initial empty list with the caller's list, so removals made
     * here also change the caller's list.
     */
    ArrayList<MyClassifieds> arrayMyClassifieds = new ArrayList<>();
    LayoutInflater inflater;
    Context context;
    /**
     * Set in the "yes" click just before the delete request and closed by each callback of that
     * request, so it has to be a field rather than a local.
     */
    ProgressDialog progressDialog;
    private DisplayImageOptions options;


    private ImageLoader imageLoader;

    @Override
    public int getCount() {
        return arrayMyClassifieds.size();
    }

    public AdapterMyClassifieds(Context context, ArrayList<MyClassifieds> arrayMyClassifieds) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.arrayMyClassifieds = arrayMyClassifieds;

        // Thumbnail options: a placeholder while loading, memory and disk caching, EXIF
        // orientation, and RGB_565 bitmaps at 2 bytes per pixel instead of 4.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();


    }


    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    public class Holder {
        TextView txt_MyClassifiedText, txt_MyClassifiedsTags;
        ImageView image_DeleteClassified;
        ImageView img_MyClassifieds;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final Holder holder = new Holder();
        // A fresh row is inflated on every call in place of the recycled view argument, so the
        // holder only groups this row's views for the listeners below.
        view = inflater.inflate(R.layout.layout_my_classified, null);

        holder.txt_MyClassifiedText = (TextView) view.findViewById(R.id.txt_MyClassifiedText);
        holder.txt_MyClassifiedsTags = (TextView) view.findViewById(R.id.txt_MyClassifiedsTags);
        holder.image_DeleteClassified = (ImageView) view.findViewById(R.id.image_DeleteClassified);
        holder.img_MyClassifieds = (ImageView) view.findViewById(R.id.img_MyClassifieds);


        String htmlToString = arrayMyClassifieds.get(position).getClassifiedText();


        // The classified's HTML body is rendered with a URLImageParser tied to this text view as
        // the image getter for img tags; with a null tag handler, unknown tags get no styling.
        Spanned htmlSpan = Html.fromHtml(htmlToString, new URLImageParser(holder.txt_MyClassifiedText, context), null);
        holder.txt_MyClassifiedText.setText(htmlSpan);
        holder.txt_MyClassifiedsTags.setText(arrayMyClassifieds.get(position).getTags());


        // Language id "1" uses the Proxima Nova set; every other id falls to the
        // YASHOMUDRANORMALMARATHI set.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_MyClassifiedText);
            FontsSet.PROXIMANOVANORMAL.apply(context, holder.txt_MyClassifiedsTags);

        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_MyClassifiedText);
            FontsSet.YASHOMUDRANORMALMARATHI.apply(context, holder.txt_MyClassifiedsTags);

        }

        // The thumbnail is shown only for a non-null, non-empty name; otherwise the view is set to
        // GONE so the row collapses instead of keeping a blank slot.
        if (arrayMyClassifieds.get(position).getThumbImage() != null && !arrayMyClassifieds.get(
                position).getThumbImage().equalsIgnoreCase("")) {
            holder.img_MyClassifieds.setVisibility(View.VISIBLE);

            // The path is the image root, then the classified id as a folder, then the trimmed
            // file name; for id "57" and thumb " a.jpg " it ends in "57/a.jpg".
            String tempProfile = Constant.ClassifiedImagePath +
                    arrayMyClassifieds.get(position).getClassifiedId() + "/" + arrayMyClassifieds.get(
                    position).getThumbImage().toString().trim();



            // getInstance is static, so the call resolves to the library's shared loader, which
            // loads the image asynchronously with the constructor's options.
            imageLoader.getInstance()
                    .displayImage(tempProfile, holder.img_MyClassifieds, options);
            System.out.println("tempProfilefff-->" + tempProfile);
        } else {
            holder.img_MyClassifieds.setVisibility(View.GONE);
        }


        holder.image_DeleteClassified.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Do you want to delete classified?");
                builder.setNegativeButton(context.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {


                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

                builder.setPositiveButton(context.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Non-cancelable, so Back cannot close it; only a callback of the delete
                        // request dismisses it.
                        progressDialog = new ProgressDialog(context);
                        progressDialog.setMessage("Please wait..");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // position is the index captured when this row was built; the success
                        // callback removes that same index.
                        DeleteClassifieds(arrayMyClassifieds.get(position).getClassifiedId(), position);
                    }
                });

                builder.create();
                builder.show();
            }
        });


        return view;
    }

    /**
     * Posts WSParam, DeviceId and ClassifiedId as a JSON body to the DeleteClassified endpoint
     * through the shared Volley queue, whose callbacks run on the main thread. The list changes
     * only when the reply's "status" string is "true". Any other status, a reply without a
     * "status" key, or a network error just closes the progress dialog.
     */
    private void DeleteClassifieds(String classifiedId, final int position) {

        JSONObject jsonObject = new JSONObject();


        // If put throws, the stack trace is printed and the request is still sent with the keys
        // added so far.
        try {

            jsonObject.put("WSParam", Constant.WsParam);

            jsonObject.put("DeviceId", Constant.device_id);
            jsonObject.put("ClassifiedId", classifiedId);


        } catch (JSONException e) {
            e.printStackTrace();
        }


        String url = Constant.newUrl + "DeleteClassified";

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {

                            JSONObject jsonObject1 = new JSONObject(response.toString());
                            String result = jsonObject1.getString("status");

                            if (result.equals("true")) {
                                progressDialog.dismiss();
                                Toast.makeText(context, "Classified successfully deleted", Toast.LENGTH_LONG).show();
                                // remove shifts later items down one index, and
                                // notifyDataSetChanged makes the list call getView again so the
                                // rows pick up their new positions.
                                arrayMyClassifieds.remove(position);
                                notifyDataSetChanged();


                            } else {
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
                progressDialog.dismiss();

            }
        });
        // The first attempt times out after Constant.TimeOut milliseconds. Volley's defaults allow
        // one retry with a backoff multiplier of 1, which doubles the timeout, so with 10000 ms
        // the retry waits 20000 ms.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(

                Constant.TimeOut,

                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        VolleySingelton.getInstance(context).getRequestQueue().add(jsonObjectRequest);

    }
}
