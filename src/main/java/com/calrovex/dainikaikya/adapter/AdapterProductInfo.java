/*
 * Shows a list of ProductInfo records as rows and handles each row's edit, delete and
 * image-gallery actions. Every getView call inflates a fresh row and fills in the product name, a
 * photo counter, a thumbnail loaded through Universal Image Loader, and tags parsed from a
 * comma-separated string. Delete asks for confirmation and then runs DeleteBusinessProducts. That
 * task posts to Constant.BASE_URL and, when the status is "true", removes the item at the captured
 * position and refreshes the list. Tapping the thumbnail opens a dialog whose ViewPager is filled
 * by CustomPagerAdapter_ with the image URLs built for that row. The shared progressDialog covers
 * each delete request.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.ActivityAddProduct;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.ProductInfo;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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

public class AdapterProductInfo extends BaseAdapter {

    Context context;
    /**
     * This empty list is replaced by the constructor argument, so the adapter works on the
     * caller's list reference; removals and additions here change that list too.
     */
    ArrayList<ProductInfo> arrProductInfo = new ArrayList<ProductInfo>();
    LayoutInflater inflater;
    ImageLoader imageLoader;
    LabelText labelText;
    /**
     * Only the exact string "true" shows the edit and delete icons, enables the default
     * placeholder image and attaches the edit-mode thumbnail listener.
     */
    String showedit = "";
    /**
     * Never inspected here; it is only forwarded unchanged to ActivityAddProduct as the is_Owner
     * extra.
     */
    String is_Owner = "";

    /**
     * One non-cancelable dialog, built in the constructor and shared by every delete task; it is
     * shown in onPreExecute and cancelled in onPostExecute.
     */
    private ProgressDialog progressDialog;
    NetworkManager networkManager;
    /**
     * Deletes one product on the server, then removes it locally by the position captured when the
     * task was created, but only if the reply's status is "true".
     */
    public class DeleteBusinessProducts extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONArray jsonArray;
        String getStatus = "";
        JSONObject data = null;

        String BusinessId = "";
        String BusinessXProductId = "";
        /**
         * This is the list index at the moment the user confirmed. onPostExecute removes by this
         * index, so it relies on the list not having shifted while the request ran.
         */
        int position = 0;

        public DeleteBusinessProducts(String BusinessId1, String BusinessXProductId1, int pos) {

            this.BusinessId = BusinessId1;
            this.BusinessXProductId = BusinessXProductId1;
            this.position = pos;
        }

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            HttpURLConnection connection = null;
            DataOutputStream dataOutputStream = null;
            String urlServer = Constant.BASE_URL;
            // For BusinessId 12 and BusinessXProductId 34, the body ends with
            // &BusinessId=12&BusinessXProductId=34. The device id and WSParam come from Constant.
            String urlParameters = "Action=deleteproduct" + "&WSParam=" + Constant.WsParam + "&DeviceId="
                    + Constant.device_id + "&BusinessId=" + BusinessId +"&BusinessXProductId=" + BusinessXProductId;
            System.out.println("deleteproduct urlParameters = " + urlParameters);

            try {
                URL url = new URL(urlServer);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    final InputStream inputstream1 = connection.getInputStream();
                    BufferedReader br = new BufferedReader(new InputStreamReader(inputstream1));
                    StringBuilder sb = new StringBuilder();
                    String line;
                    while ((line = br.readLine()) != null) {
                        sb.append(line);
                    }
                    br.close();
                    String result = sb.toString();
                    System.out.println("Action=mybusinesslist Response ==" + result);
                    jsonObject = new JSONObject(result);

                    // getString throws JSONException when "status" is missing. That is caught
                    // below, and getStatus keeps its empty default.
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
        protected void onPostExecute(Void aVoid) {
            // Only a literal "true" status removes the row and redraws. Any other value, including
            // "" after a failure, just closes the dialog.
            if (getStatus != null && getStatus.equals("true")) {
                if (getStatus.equals("true")) {
                    arrProductInfo.remove(position);
                    notifyDataSetChanged();
                }
            }
            // The dialog is cancelled on every outcome, so the non-cancelable dialog does not stay
            // on screen after a failed request.
            progressDialog.cancel();
        }
    }

    /**
     * Re-initializes the global ImageLoader singleton with a default configuration each time an
     * adapter is built. It also prepares the progress dialog, label lookup and connectivity
     * checker used by row actions.
     */
    public AdapterProductInfo(ArrayList<ProductInfo> arrProductInfo, Context context, String showedit,String is_Owner) {
        this.arrProductInfo = arrProductInfo;
        this.context = context;
        this.showedit = showedit;
        this.is_Owner = is_Owner;

        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(context));
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        labelText = new LabelText(context);
        networkManager = new NetworkManager(context);
    }

    /**
     * Appends to the end of the shared list, so positions of existing rows stay the same, then
     * redraws.
     */
    public void addListItemToAdapter(ArrayList<ProductInfo> list) {
        //Add list to current array list of data
        this.arrProductInfo.addAll(list);
        //notify user
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {

        return arrProductInfo.size();
    }

    /**
     * Returns the position itself rather than the ProductInfo, so callers must index
     * arrProductInfo to get the record.
     */
    @Override
    public Object getItem(int postion) {
        return postion;
    }

    @Override
    public long getItemId(int postion) {
        return postion;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Holder holder = new Holder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.item_productinfo, parent, false);

        holder.tv_productname = (TextView) rowView.findViewById(R.id.tv_productname);
        holder.tv_moredetails = (TextView) rowView.findViewById(R.id.tv_moredetails);
        holder.lltags = (PredicateLayout) rowView.findViewById(R.id.lltags);

        holder.tvcount = (TextView) rowView.findViewById(R.id.tvcount);
        holder.image_edit = (ImageView) rowView.findViewById(R.id.image_edit);
        holder.image_delete = (ImageView) rowView.findViewById(R.id.image_delete);

        holder.ImgView_BusinessImg = (ImageView) rowView.findViewById(R.id.ImgView_BusinessImg);
        holder.tv_moredetails.setText(labelText.getLabel("#MoreDetails#"));


        rowView.setTag(holder);
        if (showedit.equals("true")) {
            holder.image_edit.setVisibility(View.VISIBLE);
            holder.image_delete.setVisibility(View.VISIBLE);
        } else {
            holder.image_edit.setVisibility(View.INVISIBLE);
            holder.image_delete.setVisibility(View.INVISIBLE);
        }


        holder.image_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("edit image click");
                // The item is read at click time and sent as the productInfo extra, so ProductInfo
                // has to be a type putExtra accepts, such as Serializable or Parcelable.
                final ProductInfo filteredData = arrProductInfo.get(position);
                final Intent i = new Intent(context, ActivityAddProduct.class);
                i.putExtra("productInfo", filteredData);
                i.putExtra("is_Owner",is_Owner);
                context.startActivity(i);
            }
        });

        holder.tv_productname.setText(arrProductInfo.get(position).getProductName());
        // The counter always starts at 1, so a photo count of "5" reads 1/5. The visibility set
        // here is overridden below by the ProductImages check.
        if (!arrProductInfo.get(position).getPhotoCount().equals("")) {
            holder.tvcount.setText("1/" + arrProductInfo.get(position).getPhotoCount());
        } else {
            holder.tvcount.setVisibility(View.INVISIBLE);
        }

        if (arrProductInfo.get(position).getOriginalImageName() != null && !arrProductInfo.get(position).getOriginalImageName().equalsIgnoreCase("")) {
            // With base B, BusinessId 7, BusinessXProductId 9 and image a.jpg, the URL is B +
            // "Business_Images/7/9/a.jpg".
            String ImagePathh = (Constant.ProfileImage + "Business_Images/" + arrProductInfo.get(position).getBusinessId()
                    + "/"+ arrProductInfo.get(position).getBusinessXProductId() +"/"
                    + arrProductInfo.get(position).getOriginalImageName()
            );
            System.out.println("FinalImagePath-->" + ImagePathh);

            imageLoader.displayImage(ImagePathh, holder.ImgView_BusinessImg);
        } else {
            // With no image name, rows outside edit mode keep whatever image the layout supplies.
            if (showedit.equals("true")) {
                holder.ImgView_BusinessImg.setImageResource(R.drawable.gm_new_def);
            }


        }


        // An empty ProductImages hides the counter and leaves the thumbnail without the gallery
        // listener, so the pager is never opened for that row.
        if (arrProductInfo.get(position).getProductImages().equals("")) {
            holder.tvcount.setVisibility(View.INVISIBLE);
            if (showedit.equals("true")) {

                holder.ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        System.out.println("edit image click");
                    }
                });
            }

        } else {
            holder.tvcount.setVisibility(View.VISIBLE);

            final ArrayList<String> imgpaths = new ArrayList<String>();


            String data = arrProductInfo.get(position).getProductImages();

            // ProductImages is a comma-separated list of id:#:filename entries, and a trailing
            // comma is stripped first. "1:#:a.jpg,2:#:b.jpg," gives two URLs ending in /a.jpg and
            // /b.jpg.
            final String paths = data.replaceAll(",$", "");
            String[] object = paths.split("\\,");

            System.out.println("Paths :" + paths);

            for (int i = 0; i < object.length; i++) {

                String descrip = object[i];

                String[] test = descrip.split(":#:");


                // Each entry must contain ":#:" followed by a name; an entry without it has no
                // test[1] and throws here.
                imgpaths.add(Constant.ProfileImage + "Business_Images/" + arrProductInfo.get(position).getBusinessId() + "/"
                        + arrProductInfo.get(position).getBusinessXProductId() + "/"
                        + test[1]
                );

            }


            // The URL list is built once per bind and captured, so a click reuses it rather than
            // parsing ProductImages again.
            holder.ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    createViewPagerDialog(imgpaths);
                }
            });
        }


        if (arrProductInfo.get(position).getProductTags().equals("")) {
            holder.lltags.setVisibility(View.INVISIBLE);
        } else {
            ArrayList<String> tag = new ArrayList<String>();
            ArrayList<String> cmrcCat_Id = new ArrayList<String>();

            String data = arrProductInfo.get(position).getProductTags();

            // Tags use the same id:#:label format. Entries that do not split into exactly two
            // parts are skipped, so "5:#:" (which splits to just "5") adds nothing.
            String paths = data.replaceAll(",$", "");

            String[] object = paths.split("\\,");

            for (int i = 0; i < object.length; i++) {

                String descrip = object[i];

                String[] test = descrip.split(":#:");
                if (test.length==2) {
                    cmrcCat_Id.add(test[0]);
                    tag.add(test[1]);
                }

            }

            AddTagsLayout(holder.lltags, tag, cmrcCat_Id);
        }


        // The delete icon opens a Yes/No confirmation built from localized labels. Only Yes
        // reaches the network.
        holder.image_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                System.out.println("Delete image click");

                android.app.AlertDialog.Builder alert = new android.app.AlertDialog.Builder(context);
                alert.setTitle(labelText.getLabel("#DeleteProduct#"));
                alert.setMessage(labelText.getLabel("#AreYouSureToDeleteProduct#"));
                alert.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        dialog.dismiss();
                        // Connectivity is checked after the user confirms. When offline, a toast
                        // is shown and the list is left untouched.
                        if (networkManager.isConnectedToInternet()) {

                             // Ids are read from the list when Yes is pressed. The position is
                             // passed along so the same index is removed on success.
                             new DeleteBusinessProducts(arrProductInfo.get(position).getBusinessId(),
                                     arrProductInfo.get(position).getBusinessXProductId(),
                                     position).execute();

                        } else {
                            Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                alert.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // Canceled.
                        dialog.dismiss();
                    }
                });

                alert.create().show();

            }
        });


        return rowView;
    }


    /**
     * Holds one row's view references. It is set as the row tag, but getView never reads it back
     * because rows are not reused.
     */
    class Holder {

        TextView tv_productname, tv_moredetails, tvcount;
        PredicateLayout lltags;
        ImageView image_edit, image_delete, ImgView_BusinessImg;
    }

    /**
     * Clears the container and adds one single-line TextView per label, with ", " after every
     * label except the last. Labels A, B, C produce views reading "A, ", "B, " and "C". Each view
     * is tagged with its own label text.
     */
    void AddTagsLayout(PredicateLayout container, ArrayList<String> Interest, ArrayList<String> InterestIds) {

        container.removeAllViews();
        for (int i = 0; i < Interest.size(); i++) {
            final TextView txt_Interest = new TextView(context);
            txt_Interest.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));


            final int last = String.valueOf(i).lastIndexOf(':');

            if (i == (Interest.size() - 1)) {
                txt_Interest.setText(Interest.get(i));
            } else {
                txt_Interest.setText(Interest.get(i) + ", ");
            }

            txt_Interest.setSingleLine(true);
            txt_Interest.setTag(Interest.get(i));

            container.addView(txt_Interest, new ViewGroup.LayoutParams(2, 0));
        }
    }


    /**
     * Opens a cancelable, title-less dialog from dialog_images and attaches a CustomPagerAdapter_
     * over the URLs to its pager. declineButton dismisses it, and so does the back key because the
     * dialog is cancelable.
     */
    void createViewPagerDialog(final ArrayList<String> list) {

        final Dialog dialog = new Dialog(context, R.style.Theme_Dialog_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_images);

        ViewPager mViewPager = (ViewPager) dialog.findViewById(R.id.pager);
        ImageView declineButton = (ImageView) dialog.findViewById(R.id.declineButton);


        CustomPagerAdapter_ mCustomPagerAdapter = new CustomPagerAdapter_(context, list);

        mViewPager.setAdapter(mCustomPagerAdapter);

        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Pages through image URLs, inflating one pager_item per page with a 1-based counter and a
     * zoomable TouchImageView.
     */
    class CustomPagerAdapter_ extends PagerAdapter {

        Context mContext;
        ArrayList<String> mResources = new ArrayList<String>();
        LayoutInflater mLayoutInflater;
        private DisplayImageOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> list) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mResources = list;
            // The placeholder shows while loading, and results are cached in memory and on disk.
            // RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4, which halves bitmap memory
            // for the full-size images.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)        // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .build();

        }

        @Override
        public int getCount() {
            return mResources.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);

            TextView tvcount;
            tvcount = (TextView) itemView.findViewById(R.id.tvcount);
            // Page index 0 of 3 images shows 1/3.
            tvcount.setText((position + 1) + "/" + mResources.size());

            System.out.println("image= " + mResources.get(position));


            if (!imageView.equals("")) {
                // Every "Thumb" in the URL becomes "Org", so a path containing /Thumb/ loads from
                // /Org/ instead.
                String url = mResources.get(position).replaceAll("Thumb", "Org");
                System.out.println("After replace url= " + url);

                try {

                    ImageLoader.getInstance().displayImage(url, imageView, options);
                    imageView.setVisibility(View.VISIBLE);

                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }

            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gm_new_def));

            }

            // ViewPager only shows views the adapter adds to the container itself, so the page
            // must be added here before it is returned.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the same LinearLayout that instantiateItem added, keeping the pager's
            // children in step with its pages.
            container.removeView((LinearLayout) object);
        }
    }

}
