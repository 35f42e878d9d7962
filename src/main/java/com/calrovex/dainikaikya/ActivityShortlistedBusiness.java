/*
 * Shows the device's shortlisted businesses in a list. GETMyBusiness posts to Constant.BASE_URL,
 * turns each entry of dtData.dtShortList into a MyBusinesses object and appends it to arrBusiness.
 * The row adapter keeps that same list object. Each row can start two more posts,
 * RemoveFromShortlist and InsertRequestCall. Their results edit that list in place and then
 * refresh the list or restyle the tapped icon. Tapping a photo opens a pager dialog of full-size
 * images, tapping tag text opens a picker that searches by the chosen tag, and onResume reloads
 * everything when the static changesInshortlisOrcall flag is set.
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
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.TouchImageView;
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
 * Activity whose fields are read and written by its inner adapter and its three AsyncTasks. Every
 * task reports back in onPostExecute, which AsyncTask runs on the UI thread, so all edits to
 * arrBusiness and the views happen on that thread.
 */
public class ActivityShortlistedBusiness extends AppCompatActivity {

    /**
     * Turns "#Key#" tokens into display strings; every caption, title, toast and dialog button on
     * this screen is looked up through it.
     */
    LabelText labelText;
    ListView listbusiness;
    AdapterBusinessList_FragmentSearchBusiness adapterBusinessList;
    /**
     * Scratch reference that GETMyBusiness.onPostExecute reassigns for each parsed entry; the
     * results live in arrBusiness, not here.
     */
    MyBusinesses myBusinesses;
    TextView txt_noresult;
    NetworkManager network;
    /**
     * Built once in onCreate and reused for every fetch: shown in GETMyBusiness.onPreExecute and
     * cancelled at the end of its onPostExecute, whatever the response was.
     */
    ProgressDialog progressDialog;
    /**
     * Backing list for the ListView. The adapter is constructed with this same object, so removing
     * an entry here and calling notifyDataSetChanged updates the screen. GETMyBusiness only
     * appends to it, which is why onResume clears it before a reload.
     */
    ArrayList<MyBusinesses> arrBusiness = new ArrayList<MyBusinesses>();
    /**
     * Static so it outlives this activity instance; ActivityBusinessName's shortlist tasks raise
     * it, and this class lowers it when it loads.
     */
    public static boolean changesInshortlisOrcall=false;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shortlisted_business);

        // Created before the action bar and progress dialog are set up, because both take their
        // text from it.
        labelText=new LabelText(this);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        // The label is wrapped in an HTML font tag so the title renders white on the red
        // background set a few lines above.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + labelText.getLabel("#ShortlistedBusiness#") + "</font>"));

        listbusiness=(ListView)findViewById(R.id.listbusiness);
        txt_noresult=(TextView)findViewById(R.id.txt_noresult);


        // Used before each network call; when it reports no connection the call is simply not
        // started and nothing tells the user.
        network=new NetworkManager(ActivityShortlistedBusiness.this);
        progressDialog=new ProgressDialog(ActivityShortlistedBusiness.this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));

        // Opens the detail screen for the tapped row. position indexes arrBusiness directly, which
        // works because the adapter's getCount is that list's size and getItem only echoes the
        // position. Constant.fromShortListed is set to true and the extra
        // from_shortlisted_business carries the string "true" on every launch.
        listbusiness.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Constant.fromShortListed=true;
                Intent i=new Intent(ActivityShortlistedBusiness.this, ActivityBusinessName.class);
                i.putExtra("myBusiness",arrBusiness.get(position));
                i.putExtra("from_shortlisted_business","true");
                startActivity(i);
            }
        });

        // Initial load; with no connection the list stays empty and txt_noresult keeps whatever
        // state the layout gives it. It covers any change made before, so onResume need not reload.
        changesInshortlisOrcall=false;
        if(network.isConnectedToInternet())
        {
            new GETMyBusiness().execute();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads once per change made on a business page opened from here.
        if(changesInshortlisOrcall)
        {
            changesInshortlisOrcall=false;
            if(network.isConnectedToInternet())
            {
                // Needed because GETMyBusiness appends; without clear() every reload would
                // duplicate all rows.
                arrBusiness.clear();
                if (adapterBusinessList != null) adapterBusinessList.notifyDataSetChanged();
                new GETMyBusiness().execute();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen with a left slide; super is still called so other menu
        // items reach the default handling.
        if(item.getItemId() == android.R.id.home)
        {
            finish();
            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
        }
        return super.onOptionsItemSelected(item);
    }

    private int indexOfBusiness(String businessId) {
        for (int i = 0; i < arrBusiness.size(); i++) {
            if (arrBusiness.get(i).getBusinessId().equals(businessId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Row adapter over the list it is given. getItem and getItemId both return the position
     * itself, so code that needs the data reads arrBusiness directly.
     */
    class AdapterBusinessList_FragmentSearchBusiness extends BaseAdapter {

        Context context;
        /**
         * This initial empty list is replaced in the constructor, so the adapter always works on
         * the caller's list object.
         */
        ArrayList<MyBusinesses> arrBusiness = new ArrayList<MyBusinesses>();
        private DisplayImageOptions options;
        LayoutInflater inflater;

        public AdapterBusinessList_FragmentSearchBusiness(ArrayList<MyBusinesses> arrBusiness, Context _context) {
            this.arrBusiness = arrBusiness;
            this.context = _context;
            inflater = LayoutInflater.from(context);

            // Shows gm_new_def while an image loads, caches in memory and on disk, honours EXIF
            // orientation, and decodes as RGB_565, which uses 2 bytes per pixel instead of the 4
            // of ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();

        }

        @Override
        public int getCount() {
            return arrBusiness.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }



        /**
         * Builds a fresh row on every call: convertView is overwritten by a new inflation and the
         * Holder is never stored as a tag. Because of that, nothing carries over from a recycled
         * row, and branches for empty fields only need to hide views, not re-show them. String
         * fields of the model are compared with equals or equalsIgnoreCase, so none of them may be
         * null here.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final Holder holder = new Holder();
            convertView = inflater.inflate(R.layout.item_searchbusiness, parent, false);
            holder.tv_businesName = (TextView) convertView
                    .findViewById(R.id.tv_businesname);
            holder.tv_likes = (TextView) convertView.findViewById(R.id.tv_likes);
            holder.tvlistingid = (TextView) convertView.findViewById(R.id.tvlistingid);

            holder.tv_address = (TextView) convertView
                    .findViewById(R.id.tv_address);
            holder.txt_contactname = (TextView) convertView
                    .findViewById(R.id.txt_contactname);
            holder.txt_viewcontactdetails = (TextView) convertView.findViewById(R.id.tv_contactdetails);
            holder.txtView_headercontactperson = (TextView) convertView.findViewById(R.id.txtView_headercontactperson);
            holder.tv_contactno =  (TextView) convertView.findViewById(R.id.tv_contactno);
            holder.tvcount =  (TextView) convertView.findViewById(R.id.tvcount);

            holder.tv_email =  (TextView) convertView.findViewById(R.id.tv_email);
            holder.tvwebsite =  (TextView) convertView.findViewById(R.id.tvwebsite);
            holder.tv_viweonmap =  (TextView) convertView.findViewById(R.id.tv_viweonmap);

            holder.tvheading_contactno =  (TextView) convertView.findViewById(R.id.tvheading_contactno);
            holder.tv_headingemail =  (TextView) convertView.findViewById(R.id.tv_headingemail);
            holder.tv_websitetitle =  (TextView) convertView.findViewById(R.id.tv_websitetitle);
            holder.tv_review =  (TextView) convertView.findViewById(R.id.tv_review);

            holder.tvcategory = (TextView) convertView.findViewById(R.id.tvcategory);
            holder.tvcategory_value = (TextView) convertView.findViewById(R.id.tvcategory_value);

            holder.tvotherlink1 = (TextView) convertView.findViewById(R.id.tvotherlink1);
            holder.tvotherlink2 = (TextView) convertView.findViewById(R.id.tvotherlink2);
            holder.tv_otherlink1 = (TextView) convertView.findViewById(R.id.tv_otherlink1);
            holder.tv_otherlink2 = (TextView) convertView.findViewById(R.id.tv_otherlink2);

            holder.tv_listingid = (TextView) convertView.findViewById(R.id.tv_listingid);
            holder.tv_viewcount = (TextView) convertView.findViewById(R.id.tv_viewcount);

            holder.ImgView_BusinessImg = (ImageView) convertView
                    .findViewById(R.id.ImgView_BusinessImg);

            holder.iv_requestcall = (ImageView) convertView.findViewById(R.id.iv_requestcall);
            holder.iv_verified = (ImageView) convertView.findViewById(R.id.iv_verified);

            holder.iv_shortlist = (ImageView) convertView.findViewById(R.id.iv_shortlist);

            holder.llParentlayout = (LinearLayout) convertView.findViewById(R.id.llParentlayout);

            holder.lltags = (PredicateLayout) convertView.findViewById(R.id.lltags);

            holder.simpleRatingBar = (ScaleRatingBar) convertView.findViewById(R.id.simpleRatingBar);
            holder.cardView = (CardView) convertView.findViewById(R.id.cardView);
            holder.ll_total_products = (LinearLayout) convertView.findViewById(R.id.ll_total_products);
            holder.tvtotalproducts = (TextView) convertView.findViewById(R.id.tvtotalproducts);
            holder.tvtotalproducts_value = (TextView) convertView.findViewById(R.id.tvtotalproducts_value);
            holder.ll_contact = (LinearLayout) convertView.findViewById(R.id.ll_contact);

            // The contact block is hidden on every row of this screen.
            holder.ll_contact.setVisibility(View.GONE);

            // The category name is wrapped in '#' marks so it is looked up the same way as the
            // fixed keys; e.g. a name "Retail" is looked up as "#Retail#".
            holder.tvcategory_value.setText(labelText.getLabel("#"+arrBusiness.get(position).getBusinessCategoryName()+"#"));
            holder.txtView_headercontactperson.setText(labelText.getLabel("#ContactPerson#")+" : ");
            holder.tvheading_contactno.setText(labelText.getLabel("#ContactNo#")+" : ");
            holder.txt_viewcontactdetails.setText(labelText.getLabel("#ViewContactDetails#"));
            holder.tv_headingemail.setText(labelText.getLabel("#Email#")+" : ");
            holder.tv_websitetitle.setText(labelText.getLabel("#Website#")+" : ");
            holder.tv_listingid.setText(labelText.getLabel("#ListingId#")+" : ");
            holder.tv_viweonmap.setText(labelText.getLabel("#ViewOnMap#"));
            holder.tvtotalproducts.setText(labelText.getLabel("#TotalProducts#")+" : ");
            holder.tvcategory.setText(labelText.getLabel("#TypeOfBusiness#")+" : ");

            // Each caption joins two lookups: the "#OtherLink#" label, a space, the "#1#" or "#2#"
            // label, then " : ".
            holder.tvotherlink1.setText(labelText.getLabel("#OtherLink#")+" "+labelText.getLabel("#1#")+" : ");
            holder.tvotherlink2.setText(labelText.getLabel("#OtherLink#")+" "+labelText.getLabel("#2#")+" : ");

            // Every row here is already shortlisted, so the heart is always drawn filled; tapping
            // it removes the entry rather than toggling.
            holder.iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityShortlistedBusiness.this, R.drawable.heart_filled));



            // A visit count of exactly "0" hides the label; otherwise the text is the count plus
            // the Views label, e.g. "25 Views".
            if (arrBusiness.get(position).getVisitCount().equalsIgnoreCase("0")) {
                holder.tv_viewcount.setVisibility(View.GONE);
            }
            else {
                holder.tv_viewcount.setText(arrBusiness.get(position).getVisitCount()+" "+labelText.getLabel("#Views#"));
                holder.tv_viewcount.setVisibility(View.VISIBLE);
            }

            // Same rule for products: "0" hides the whole products line, any other string is shown
            // as is.
            if (arrBusiness.get(position).getProductCount().equalsIgnoreCase("0")) {
                holder.ll_total_products.setVisibility(View.GONE);
            }
            else {
                holder.tvtotalproducts_value.setText(arrBusiness.get(position).getProductCount());
                holder.ll_total_products.setVisibility(View.VISIBLE);
            }

            // Only the value "false", in any letter case, hides the badge, rating bar, likes and
            // reviews. Any other value shows them, including "" when the response had no isPaid
            // key.
            if (arrBusiness.get(position).getIsPaid().equalsIgnoreCase("false")) {
                holder.iv_verified.setVisibility(View.GONE);
                holder.simpleRatingBar.setVisibility(View.GONE);
                holder.tv_likes.setVisibility(View.GONE);
                holder.tv_review.setVisibility(View.GONE);

            }
            else {
                holder.iv_verified.setVisibility(View.VISIBLE);

                holder.simpleRatingBar.setVisibility(View.VISIBLE);
                holder.tv_likes.setVisibility(View.VISIBLE);
                holder.tv_review.setVisibility(View.VISIBLE);
            }

            // Each extra link is shown only when its string is non-empty; caption and value are
            // hidden together.
            if (arrBusiness.get(position).getOtherLink1().equalsIgnoreCase("")) {
                holder.tvotherlink1.setVisibility(View.GONE);
                holder.tv_otherlink1.setVisibility(View.GONE);
            }
            else {
                holder.tv_otherlink1.setText(arrBusiness.get(position).getOtherLink1());
                holder.tvotherlink1.setVisibility(View.VISIBLE);
                holder.tv_otherlink1.setVisibility(View.VISIBLE);
            }

            if (arrBusiness.get(position).getOtherLink2().equalsIgnoreCase("")) {
                holder.tvotherlink2.setVisibility(View.GONE);
                holder.tv_otherlink2.setVisibility(View.GONE);
            }
            else {
                holder.tv_otherlink2.setText(arrBusiness.get(position).getOtherLink2());
                holder.tvotherlink2.setVisibility(View.VISIBLE);
                holder.tv_otherlink2.setVisibility(View.VISIBLE);
            }



            // Reviews are shown only when RatingCount is neither "" nor "0". AvgRating must then
            // parse as a float, otherwise Float.parseFloat throws. Only a count of exactly "1"
            // gets the singular label: "1" gives "1 Review", "4" gives "4 Reviews".
            if (!arrBusiness.get(position).getRatingCount().equalsIgnoreCase("")
                    && !arrBusiness.get(position).getRatingCount().equalsIgnoreCase("0")) {
                {
                    holder.simpleRatingBar.setRating(Float.parseFloat(arrBusiness.get(position).getAvgRating()));
                    if (arrBusiness.get(position).getRatingCount().equalsIgnoreCase("1") )
                    {
                        holder.tv_review.setText(arrBusiness.get(position).getRatingCount() + " "+labelText.getLabel("#Review#"));
                    }
                    else
                    {
                        holder.tv_review.setText(arrBusiness.get(position).getRatingCount() + " "+labelText.getLabel("#Reviews#"));
                    }


                }
            } else {
                // With no ratings the text is cleared; the rating bar keeps whatever rating the
                // layout gives it.
                holder.tv_review.setText("");
            }


            // Likes text needs ThumbUpCount other than "0" and a non-empty ThumbDownCount. As with
            // reviews, only exactly "1" uses the singular label, e.g. "1 Like" versus "3 Likes".
            if (!arrBusiness.get(position).getThumbUpCount().equalsIgnoreCase("0") &&
                    !arrBusiness.get(position).getThumbDownCount().equalsIgnoreCase("")) {

                if (arrBusiness.get(position).getThumbUpCount().equalsIgnoreCase("1") )
                {
                    holder.tv_likes.setText(arrBusiness.get(position).getThumbUpCount() + " "+labelText.getLabel("#Like#"));
                }
                else
                {
                    holder.tv_likes.setText(arrBusiness.get(position).getThumbUpCount() + " "+labelText.getLabel("#Likes#"));
                }
            } else {
                holder.tv_likes.setText("");
            }


            holder.tv_businesName.setText(arrBusiness.get(position).getBusinessName());
            holder.tvlistingid.setText(arrBusiness.get(position).getBusinessSerialNumber());

            // An empty owner hides both the "Contact Person" caption and the value.
            if (arrBusiness.get(position).getOwner().equals("")) {
                holder.txt_contactname.setVisibility(View.GONE);
                holder.txtView_headercontactperson.setVisibility(View.GONE);
            } else {
                holder.txt_contactname.setVisibility(View.VISIBLE);
                holder.txtView_headercontactperson.setVisibility(View.VISIBLE);
                holder.txt_contactname.setText(arrBusiness.get(position).getOwner());
            }

            // The counter marks the first of PhotoCount pictures, e.g. "5" shows "1/5". INVISIBLE
            // rather than GONE keeps its space in the layout when there are no photos.
            if (arrBusiness.get(position).getPhotoCount().equals("") ||
                    arrBusiness.get(position).getPhotoCount().equals("0")) {
                holder.tvcount.setVisibility(View.INVISIBLE);
            } else {
                holder.tvcount.setVisibility(View.VISIBLE);
                holder.tvcount.setText("1/"+arrBusiness.get(position).getPhotoCount());

            }

            // The photo gets a click listener only when BusinessImages is non-empty; otherwise
            // tapping it does nothing.
            if (!arrBusiness.get(position).getBusinessImages().equals("")) {
                final ArrayList<String> imgpaths= new ArrayList<>();

                // A trailing comma is stripped before splitting. For example
                // "11:#:a.jpg,12:#:b.jpg," gives two entries, and each is split on ":#:" with the
                // part at index 1 used as the file name. An entry without that separator makes the
                // [1] index throw.
                String[] images1 = arrBusiness.get(position).getBusinessImages().replaceAll(",$", "").split("\\,");
                for (int i = 0; i < images1.length; i++) {
                    String[] singleimage = images1[i].split(":#:");

                    // Builds Constant.ProfileImage + "Business_Images/" + BusinessId + "//" + file
                    // name. The gallery later swaps "Thumb" for "Org" in this string.
                    String imagepath = Constant.ProfileImage +
                            "Business_Images/" +
                            /*folder*/arrBusiness.get(position).getBusinessId() +
                            "//" +
                            /*name*/singleimage[1];

                    imgpaths.add(imagepath);
                }

                // The listener captures this row's own final path list, so each photo opens only
                // its own business's images.
                holder.ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        createViewPagerDialog(imgpaths);
                    }
                });
            }

            // Rows with no tags hide the tag area entirely.
            if (arrBusiness.get(position).getBusinessTags().equals("")) {
                holder.llParentlayout.setVisibility(View.GONE);

            } else {
                ArrayList<String> tagIds = new ArrayList<String>();
                ArrayList<String> tagNames = new ArrayList<String>();

                // Same trailing-comma strip and comma split as images. Each tag must hold exactly
                // one ":#:" in id:#:name form: "7:#:Plumbing" puts "7" in tagIds and "Plumbing" in
                // tagNames, and entries with more or fewer parts are dropped.
                String[] tags = arrBusiness.get(position).getBusinessTags().replaceAll(",$", "").split("\\,");
                for (int i = 0; i < tags.length; i++) {

                    System.out.println("tags split = " + tags[i].toString());
                    String[] singletag = tags[i].split(":#:");
                    if (singletag.length == 2)
                    {
                        if (singletag.length == 2) {
                            tagIds.add(singletag[0]);
                            tagNames.add(singletag[1]);

                        }
                    }
                }


                holder.llParentlayout.setVisibility(View.VISIBLE);
                // tagNames is passed in the slot AddTagsLayout calls TagName, so the text it joins
                // and the picker it opens are built from the name part after ":#:" of each tag.
                AddTagsLayout(holder.llParentlayout, tagNames, tagIds);

            }

            // Assembles one address line. Each non-empty part gets its separator: a trailing
            // space, ", " after city and state, and "- " before the pincode. For example "12 Main
            // St", "", "Springfield", "State", "Country", "400001" gives "12 Main St Springfield,
            // State, Country - 400001".
            String Address = arrBusiness.get(position).getBusinessAddress();
            String AreaName = arrBusiness.get(position).getAreaName();
            String CityName = arrBusiness.get(position).getCityName();
            String District = arrBusiness.get(position).getCityName();
            String StateName = arrBusiness.get(position).getStateName();
            String CountryName = arrBusiness.get(position).getCountryName();
            String Pincde = arrBusiness.get(position).getPincode();

            if(!Pincde.equals(""))
            {
                Pincde="- "+Pincde;
            }

            if(!Address.equals(""))
            {
                Address=Address+" ";
            }

            if(!AreaName.equals(""))
            {
                AreaName=AreaName+" ";
            }

            if(!CityName.equals(""))
            {
                CityName=CityName+", ";
            }
            if(!StateName.equals(""))
            {
                StateName=StateName+", ";
            }

            if(!CountryName.equals(""))
            {
                CountryName=CountryName+" ";
            }

            // trim drops the trailing space left when the last non-empty part is, say, the
            // country: "Country " becomes "Country".
            holder.tv_address.setText((Address+AreaName+CityName+StateName+CountryName+Pincde).trim());

            // An empty email hides both its caption and value; a non-empty one relies on the
            // layout's own visibility.
            if (!arrBusiness.get(position).getEmail().equals("")) {
                holder.tv_email.setText(arrBusiness.get(position).getEmail());
            } else {

                holder.tv_email.setVisibility(View.GONE);
                holder.tv_headingemail.setVisibility(View.GONE);
            }
            // Same rule for the website: caption tv_websitetitle and value tvwebsite.
            if (!arrBusiness.get(position).getWebsite().equals("")) {
                holder.tvwebsite.setText(arrBusiness.get(position).getWebsite());
            } else {

                holder.tv_websitetitle.setVisibility(View.GONE);
                holder.tvwebsite.setVisibility(View.GONE);
            }

            // A second number is appended with " / ", e.g. "98200 / 98201"; otherwise only the
            // first is shown.
            if (!arrBusiness.get(position).getContactNo2().equalsIgnoreCase("")) {
                holder.tv_contactno.setText(arrBusiness.get(position).getContactNo1() + " / " + arrBusiness.get(position).getContactNo2());
            } else {
                holder.tv_contactno.setText(arrBusiness.get(position).getContactNo1());
            }


            // The map link is hidden only on the exact string "0.0000000" for either coordinate;
            // "0" or "0.0" would still show it.
            if (arrBusiness.get(position).getLatitude().equals("0.0000000") || arrBusiness.get(position).getLongitude().equals("0.0000000")) {
                holder.tv_viweonmap.setVisibility(View.GONE);
            } else {
                holder.tv_viweonmap.setVisibility(View.VISIBLE);
            }


            // RemoveFromShortlist looks the business up by id and removes it from the list after
            // the server confirms.
            holder.iv_shortlist.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(network.isConnectedToInternet())
                    {
                        new RemoveFromShortlist(arrBusiness.get(position).getBusinessId(),position).execute();
                    }
                }
            });

            holder.tv_viweonmap.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });





            // The main photo path uses OriginalImageName with a single "/" after the business id.
            // A null or empty name shows the default drawable instead.
            if (arrBusiness.get(position).getOriginalImageName() != null&& !arrBusiness.get(position).getOriginalImageName().equalsIgnoreCase("")) {

                String finalimagepath=Constant.ProfileImage+"Business_Images/"+arrBusiness.get(position).getBusinessId()+"/"+arrBusiness.get(position).getOriginalImageName();

                System.out.println("FinalImagePath-->"+finalimagepath);
                // Any exception from the loader is only printed; the row is still returned with
                // whatever the view currently shows.
                try {
                    ImageLoader.getInstance().displayImage(finalimagepath, holder.ImgView_BusinessImg, options);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

            }
            else {
                holder.ImgView_BusinessImg.setImageResource(R.drawable.gm_new_def);
            }

            // The icon and tag mirror the model: "0" means no request yet. The click handler below
            // decides from the model, not from this tag.
            if (arrBusiness.get(position).getRequestACallId().equalsIgnoreCase("0")) {
                holder.iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityShortlistedBusiness.this, R.drawable.callbackrequest_def));
                holder.iv_requestcall.setTag("0");
            }
            else {
                holder.iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityShortlistedBusiness.this, R.drawable.callbackrequest));
                holder.iv_requestcall.setTag("1");
            }

            holder.iv_requestcall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The model is read at click time, so once InsertRequestCall writes a non-"0"
                    // value into it, later taps on this row only show the already-submitted toast.
                    if (arrBusiness.get(position).getRequestACallId().equalsIgnoreCase("0")) {
                        if (network.isConnectedToInternet()) {
                            // The ImageView and position are handed to the task so that, on
                            // success, it can restyle this exact icon and update the matching list
                            // entry.
                            new InsertRequestCall(arrBusiness.get(position).getBusinessId(), holder.iv_requestcall,position).execute();
                        }
                    }
                    else
                    {
                        Toast.makeText(ActivityShortlistedBusiness.this, labelText.getLabel("#SubmittedRequestACall#"), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            return convertView;
        }

        /**
         * Plain holder for one row's views, filled and used within a single getView call.
         */
        class Holder {
            TextView tv_businesName, tv_likes, tv_viewcount, tvlistingid, tvheading_contactno,tv_headingemail,tv_websitetitle;
            TextView tv_address,tv_listingid;
            TextView txt_contactname,txt_viewcontactdetails,txtView_headercontactperson,tvcount,tv_email,tvwebsite,tv_viweonmap,
                    tv_review,tvcategory,tvcategory_value,tvotherlink1,tvotherlink2,tv_otherlink1,tv_otherlink2,tvtotalproducts,tvtotalproducts_value;
            TextView tv_contactno;
            ImageView ImgView_BusinessImg,iv_requestcall,iv_verified,iv_shortlist,iv_edit;
            LinearLayout llParentlayout,ll_contact,ll_total_products;
            PredicateLayout lltags;
            ScaleRatingBar simpleRatingBar;
            CardView cardView;
        }


        /**
         * Opens a full-screen dialog whose ViewPager pages through listimages, starting at the
         * first image. The decline button dismisses it, and setCancelable(true) lets back or an
         * outside touch close it too.
         */
        void createViewPagerDialog(ArrayList<String> listimages)
        {

            final Dialog dialog = new Dialog(context,
                    R.style.Theme_Dialog_);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.dialog_images);
            ViewPager pager = (ViewPager) dialog.findViewById(R.id.pager);
            ImageView declineButton = (ImageView) dialog.findViewById(R.id.declineButton);

            CustomPagerAdapter_ adapter = new CustomPagerAdapter_(context, listimages);
            pager.setAdapter(adapter);



            declineButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();

        }

        /**
         * Replaces the contents of the given layout with one TextView listing all names from the
         * first list, separated by commas. Tapping that text opens a picker over the same list.
         * The second list is not read here.
         */
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        void AddTagsLayout(LinearLayout Ll_parentlayout, ArrayList<String> TagName,ArrayList<String> BusinessTagId){

            int leng = TagName.size();
            TextView tagsText = new TextView(context);
            tagsText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Clearing first means repeated calls on the same layout never stack more than one
            // TextView.
            Ll_parentlayout.removeAllViews();
            int lastIndex;
            String all_tag_str="";


            int tempLastIndex=0;
            // Joins with ", " except after the last entry: ["a","b","c"] gives "a, b, c", and an
            // empty list gives "".
            for(int i =0;i<leng;i++){
                String t =""+i;
                lastIndex = t.lastIndexOf(':');
                tempLastIndex=lastIndex;

                if(i==leng-1)
                {
                    all_tag_str += TagName.get(i);
                }
                else
                {
                    all_tag_str += TagName.get(i) +", ";
                }
            }



            System.out.println("all_tag_str= "+all_tag_str);
            // At most three lines are shown, ending with an ellipsis when the joined text is
            // longer.
            tagsText.setTextSize(14);
            tagsText.setSingleLine(false);
            tagsText.setEllipsize(TextUtils.TruncateAt.END);
            tagsText.setTextColor(ContextCompat.getColor(ActivityShortlistedBusiness.this, R.color.blue));
            tagsText.setText(all_tag_str);
            tagsText.setMaxLines(3);
            tagsText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The picker is built on each tap from the list captured when the row was
                    // bound.
                    AlertDialog.Builder builderSingle = new AlertDialog.Builder(ActivityShortlistedBusiness.this);

                    final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(ActivityShortlistedBusiness.this, android.R.layout.simple_list_item_1, TagName);

                    builderSingle.setNegativeButton(labelText.getLabel("#Cancel#"),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                    builderSingle.setAdapter(arrayAdapter,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The chosen string becomes SearchText for ActivityServices.
                                    // Constant.fromShortListed,
                                    // ActivityServices.resume_without_changes and
                                    // Constant.otherprofile are set before the launch, so they are
                                    // in place when the next screen starts.
                                    String strName = arrayAdapter.getItem(which);

                                    Constant.fromShortListed=true;
                                    ActivityServices.resume_without_changes = false;
                                    Constant.otherprofile = "true";

                                    Intent i1 = new Intent(ActivityShortlistedBusiness.this, ActivityServices.class);
                                    i1.putExtra("FromMyBusiness", "SearchBusiness");
                                    i1.putExtra("SearchText",strName);
                                    startActivity(i1);


                                }
                            });
                    builderSingle.show();
                }
            });
            // The TextView spans the parent's width and wraps its height.
            Ll_parentlayout.addView(tagsText, new LinearLayout.LayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)));
        }

    }

    /**
     * Pager adapter that shows one zoomable image per path, each with a "n/total" counter.
     */
    class CustomPagerAdapter_ extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> imgPath = new ArrayList<String>();
        private DisplayImageOptions options;
        public CustomPagerAdapter_(Context context, ArrayList<String> arraylist) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imgPath = arraylist;

            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
                    .cacheInMemory(true).cacheOnDisk(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return imgPath.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Both this check and destroyItem cast to LinearLayout, so the root of pager_item must
            // be a LinearLayout or these casts throw.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added to the container below, because
            // instantiateItem must add its own page view before returning it.
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container,
                    false);

            TouchImageView imageView = (TouchImageView) itemView
                    .findViewById(R.id.imageView);

            TextView tvcount=(TextView)itemView.findViewById(R.id.tvcount);
            // Pages are 0-based but the counter is 1-based: position 0 of 3 paths shows "1/3".
            tvcount.setText((position+1)+"/"+imgPath.size());

            System.out.println("image= " + imgPath.get(position));
            if (!imageView.equals("")) {

                // Every "Thumb" in the path becomes "Org", e.g. ".../Thumb/a.jpg" turns into
                // ".../Org/a.jpg", so the pager loads that variant instead of the row thumbnail.
                String ProfileImagepath = imgPath.get(position).replaceAll("Thumb","Org");
                System.out.println("After replace url= " + ProfileImagepath);
                try {
                    // A loader exception is printed and the page is still added, showing whatever
                    // the view already holds.
                    ImageLoader.getInstance().displayImage(ProfileImagepath, imageView, options);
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
            // Removes exactly the view returned by instantiateItem for this position.
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Loads the shortlist and fills arrBusiness. Optional per-entry fields are reset before each
     * entry, so a missing optional key gives the initial "" or "false".
     */
    public class GETMyBusiness extends AsyncTask<Void, Void, Void> {

        String getStatus = "";
        String BusinessId = "";
        String BusinessName = "";
        String ContactNo1 = "";
        String ContactNo2 = "";
        String Email = "";
        String BusinessTypeId = "";
        String StateId = "";
        String StateName ="";
        String CityId = "";
        String CityName = "";
        String AreaId = "";
        String AreaName = "";
        String BusinessAddress = "";
        String Pincode = "";
        String landmark = "";
        String Latitude = "";
        String Longitude = "";
        String CreatedDate = "";
        String CreatedBy = "";
        String CreatedByName = "";
        String UpdatedBy = "";
        String UpdatedByName = "";
        String Owner = "";
        String PhotoCount = "";
        String Website = "";
        String DefaultImageId = "";
        String ThumbImageName = "";
        String OriginalImageName = "";
        String MobileMidImageName = "";
        String WebMidImageName = "";
        String BusinessStatus = "";
        String CountryId = "";
        String CountryName = "";
        String BusinessImages = "";
        String SearchText = "";
        String BusinessTags = "";
        String City_ID = "";
        String isPaid = "";
        String SubscriptionEndDate = "";
        String isFreeMember = "";
        String AvgRating = "";
        String RatingCount = "";
        String TotalRates = "";
        String BusinessSerialNumber = "";
        String ThumbUpCount = "";
        String ThumbDownCount = "";
        String isAdmin = "false";
        String isOwner = "false";
        String PaymentOption = "";
        String BusinessCategoryId="";
        String OtherLink1="";
        String OtherLink2="";
        String BusinessCategoryName="";
        String GSTNO="";
        String DistrictId="",DistrictName="";
        String TalukaId="",TalukaName="";
        String ProductCount="";
        String Searchtextbefore_encode="";
        String VisitCount="";
        String isShortlisted="";
        String RequestACallId="";

        /**
         * The whole response lands in jsonObject on the background thread and is only unpacked in
         * onPostExecute.
         */
        JSONObject jsonObject, data = null;
        JSONArray jsonArray;

        public GETMyBusiness() {
            this.SearchText = SearchText;
            this.City_ID = City_ID;
        }

        @Override
        protected void onPreExecute() {
            // Shown before the request, and hidden again only at the end of onPostExecute.
            progressDialog.show();

            System.out.println("!address! 3 = "+SearchOnMap.latitude);
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The body is a form-style string sent to one endpoint, with the Action value choosing
            // the operation. The parameter values are appended as they are, without URL encoding.
            String urlString = Constant.BASE_URL;
            String Action="Action=myshortlistedbusinesslist";

            String device_id = "&DeviceId=" + Constant.device_id;
            String WsPara="&WSParam="+ Constant.WsParam;

            // The resulting body reads Action=myshortlistedbusinesslist&WSParam=... followed by
            // &DeviceId=...
            String urlParameters = Action+ WsPara + device_id;
            System.out.println("loadmoresearchbusiness urlParameters = " + urlParameters);
            try {
                URL obj = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                // setDoOutput(true) lets the connection take a request body; the body is fully
                // written and closed before the response code is read.
                conn.setDoOutput(true);
                DataOutputStream wr;
                wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // Only a 200 reply is parsed. For any other code getStatus stays "" and
                // onPostExecute only dismisses the progress dialog.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    String output;
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line breaks, so the pieces are joined with nothing between
                    // them; JSON parses the same without them.
                    while ((output = reader.readLine()) != null) {
                        sb.append(output);
                    }

                    String result = sb.toString();
                    System.out.println("loadmoresearchbusiness Response == " + result);
                    jsonObject = new JSONObject(result);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (getStatus() != null) {
                // Entries are read only when status is exactly the string "true".
                if (getStatus.equals("true")) {

                    try {

                        if (getStatus.equals("true")) {


                            // The expected shape is {"status":"true","dtData":{"dtShortList":[
                            // {...}, ... ]}}. A missing dtData or dtShortList jumps to the outer
                            // catch, and no adapter is set.
                            data = jsonObject.getJSONObject("dtData");

                            jsonArray = data.getJSONArray("dtShortList");
                            System.out.println("jsonArray length= " + jsonArray.length());
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    // Each array element is turned back into text and parsed again
                                    // as its own object.
                                    String item = jsonArray.get(i).toString();
                                    JSONObject jsonobj = new JSONObject(item);

                                    // These keys are required: getString throws on the first
                                    // missing one, and the inner catch prints it and skips the
                                    // entry.
                                    AreaId = jsonobj.getString("AreaId");
                                    AreaName = jsonobj.getString("AreaName");
                                    BusinessAddress = jsonobj.getString("BusinessAddress");
                                    BusinessId = jsonobj.getString("BusinessId");
                                    BusinessName = jsonobj.getString("BusinessName");
                                    BusinessStatus = jsonobj.getString("BusinessStatus");
                                    BusinessTypeId = jsonobj.getString("BusinessTypeId");
                                    CityId = jsonobj.getString("CityId");
                                    CityName = jsonobj.getString("CityName");
                                    ContactNo1 = jsonobj.getString("ContactNo1");
                                    ContactNo2 = jsonobj.getString("ContactNo2");
                                    CountryId = jsonobj.getString("CountryId");
                                    CountryName = jsonobj.getString("CountryName");
                                    CreatedBy = jsonobj.getString("CreatedBy");
                                    CreatedByName = jsonobj.getString("CreatedByName");
                                    CreatedDate = jsonobj.getString("CreatedDate");
                                    DefaultImageId = jsonobj.getString("DefaultImageId");
                                    Email = jsonobj.getString("Email");
                                    landmark = jsonobj.getString("landmark");
                                    Latitude = jsonobj.getString("Latitude");
                                    Longitude = jsonobj.getString("Longitude");
                                    MobileMidImageName = jsonobj.getString("MobileMidImageName");
                                    OriginalImageName = jsonobj.getString("OriginalImageName");
                                    Owner = jsonobj.getString("Owner");
                                    PhotoCount = jsonobj.getString("PhotoCount");
                                    Pincode = jsonobj.getString("Pincode");
                                    StateId = jsonobj.getString("StateId");
                                    StateName = jsonobj.getString("StateName");
                                    ThumbImageName = jsonobj.getString("ThumbImageName");
                                    UpdatedBy = jsonobj.getString("UpdatedBy");
                                    UpdatedByName = jsonobj.getString("UpdatedByName");
                                    WebMidImageName = jsonobj.getString("WebMidImageName");
                                    Website = jsonobj.getString("Website");
                                    AvgRating = jsonobj.getString("AvgRating");
                                    RatingCount = jsonobj.getString("RatingCount");
                                    TotalRates = jsonobj.getString("TotalRates");
                                    BusinessSerialNumber = jsonobj.getString("BusinessSerialNumber");
                                    ThumbUpCount = jsonobj.getString("ThumbUpCount");
                                    ThumbDownCount= jsonobj.getString("ThumbDownCount");


                                    // Optional keys are read only when present; otherwise the
                                    // field keeps the default set here.
                                    isPaid = ""; BusinessImages = ""; BusinessTags = ""; isAdmin = "false"; isOwner = "false";
                                    PaymentOption = ""; BusinessCategoryId = ""; OtherLink1 = ""; OtherLink2 = ""; BusinessCategoryName = "";
                                    GSTNO = ""; DistrictId = ""; DistrictName = ""; TalukaId = ""; TalukaName = "";
                                    ProductCount = ""; VisitCount = ""; isShortlisted = ""; RequestACallId = "";
                                    if(jsonobj.has("isPaid"))
                                    {
                                        isPaid = jsonobj.getString("isPaid");
                                    }

                                    if(jsonobj.has("BusinessImages"))
                                    {
                                        BusinessImages=jsonobj.getString("BusinessImages");
                                    }

                                    if(jsonobj.has("BusinessTags"))
                                    {
                                        BusinessTags=jsonobj.getString("BusinessTags");
                                    }

                                    if(jsonobj.has("isAdmin"))
                                    {
                                        isAdmin=jsonobj.getString("isAdmin");
                                    }
                                    if(jsonobj.has("isOwner"))
                                    {
                                        isOwner=jsonobj.getString("isOwner");
                                    }
                                    if(jsonobj.has("PaymentOption"))
                                    {
                                        PaymentOption=jsonobj.getString("PaymentOption");
                                    }
                                    if(jsonobj.has("BusinessCategoryId"))
                                    {
                                        BusinessCategoryId=jsonobj.getString("BusinessCategoryId");
                                    }

                                    if(jsonobj.has("OtherLink1"))
                                    {
                                        OtherLink1=jsonobj.getString("OtherLink1");
                                    }

                                    if(jsonobj.has("OtherLink2"))
                                    {
                                        OtherLink2=jsonobj.getString("OtherLink2");
                                    }

                                    if(jsonobj.has("BusinessCategoryName"))
                                    {
                                        BusinessCategoryName=jsonobj.getString("BusinessCategoryName");
                                    }

                                    if(jsonobj.has("GSTNO"))
                                    {
                                        GSTNO=jsonobj.getString("GSTNO");
                                    }

                                    if(jsonobj.has("DistrictCountyId"))
                                    {
                                        DistrictId=jsonobj.getString("DistrictCountyId");
                                    }
                                    if(jsonobj.has("DistrictCountyName"))
                                    {
                                        DistrictName=jsonobj.getString("DistrictCountyName");
                                    }
                                    if(jsonobj.has("SubDistrictCountyId"))
                                    {
                                        TalukaId=jsonobj.getString("SubDistrictCountyId");
                                    }
                                    if(jsonobj.has("SubDistrictCountyName"))
                                    {
                                        TalukaName=jsonobj.getString("SubDistrictCountyName");
                                    }

                                    if(jsonobj.has("ProductCount"))
                                    {
                                        ProductCount=jsonobj.getString("ProductCount");
                                    }

                                    if(jsonobj.has("VisitCount"))
                                    {
                                        VisitCount=jsonobj.getString("VisitCount");
                                    }

                                    if(jsonobj.has("isShortlisted"))
                                    {
                                        isShortlisted=jsonobj.getString("isShortlisted");
                                    }

                                    if(jsonobj.has("RequestACallId"))
                                    {
                                        RequestACallId=jsonobj.getString("RequestACallId");
                                    }



                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    continue;
                                }

                                // The first four arguments are always empty strings.
                                // SubscriptionEndDate and isFreeMember are never read from the
                                // response, so they stay "".
                                myBusinesses = new MyBusinesses("","","","",AreaId, AreaName, BusinessAddress,
                                        BusinessId, BusinessName, BusinessStatus, BusinessTypeId,
                                        CityId, CityName, ContactNo1, ContactNo2, CountryId,
                                        CountryName, CreatedBy, CreatedByName, CreatedDate,
                                        DefaultImageId, Email, landmark, Latitude, Longitude,
                                        MobileMidImageName, OriginalImageName, Owner, PhotoCount,
                                        Pincode, StateId, StateName, ThumbImageName, UpdatedBy,
                                        UpdatedByName, WebMidImageName, Website, BusinessImages,
                                        BusinessTags, isPaid,SubscriptionEndDate,isFreeMember,
                                        AvgRating,RatingCount,TotalRates,BusinessSerialNumber,
                                        ThumbUpCount,ThumbDownCount,isAdmin,isOwner,PaymentOption, BusinessCategoryId,OtherLink1,OtherLink2,BusinessCategoryName,GSTNO,
                                        DistrictId,DistrictName,TalukaId,TalukaName,ProductCount,VisitCount,isShortlisted,RequestACallId);



                                // Every entry that parsed is added.
                                arrBusiness.add(myBusinesses);
                            }

                            // A new adapter is built on every load, over the same arrBusiness
                            // object.
                            adapterBusinessList = new AdapterBusinessList_FragmentSearchBusiness(arrBusiness, ActivityShortlistedBusiness.this);
                            listbusiness.setAdapter(adapterBusinessList);
                            adapterBusinessList.notifyDataSetChanged();
                            txt_noresult.setText(labelText.getLabel("#NoResultFound#"));
                            // The empty-state text is set on every load but shown only when
                            // nothing was added, with the list hidden in its place.
                            if(arrBusiness.size()==0) {
                                txt_noresult.setVisibility(View.VISIBLE);
                                listbusiness.setVisibility(View.GONE);
                            } else {
                                txt_noresult.setVisibility(View.GONE);
                                listbusiness.setVisibility(View.VISIBLE);
                            }


                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // Reached on every path that ends here, including non-200 replies and caught JSON
            // errors, so the dialog never stays up after those.
            progressDialog.cancel();
        }
    }

    /**
     * Sends a call-back request for one business. On success it switches the tapped icon to the
     * requested style and marks the list entry so later taps only show a toast.
     */
    public class InsertRequestCall extends AsyncTask<Void, Void, Void> {
        String businessid;
        String getStatus;
        JSONObject jsonObject,data = null;
        JSONArray jsonArray;
        /**
         * Starts as "" so that a reply without CallStatus counts as success in onPostExecute.
         */
        String CallStatus="";
        ImageView iv;
        int position;
        
        public InsertRequestCall(String businessid,ImageView iv,int position) {
            this.businessid = businessid;
            this.iv=iv;
            this.position=position;
        }

        /**
         * Unlike the list load, this request shows no progress dialog.
         */
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {
            String urlString = Constant.BASE_URL;
            String action = "Action=insertrequestacall";

            String businessId = "&BusinessId=" + businessid;
            String DeviceId = "&DeviceId=" + Constant.device_id;

            // The body reads Action=insertrequestacall&WSParam=... followed by &DeviceId=... and
            // &BusinessId=..., with the values appended unencoded.
            String urlParameters = action + "&WSParam=" + Constant.WsParam +DeviceId+ businessId;
            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL obj = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    String output;
                    StringBuilder sb = new StringBuilder();
                    while ((output = reader.readLine()) != null) {
                        sb.append(output);
                    }

                    String result = sb.toString();
                    System.out.println("Get city autocomplete==>" + result);
                    jsonObject = new JSONObject(result);
                    getStatus = jsonObject.getString("status");

                    // CallStatus is optional in the reply; status alone decides whether
                    // onPostExecute acts at all.
                    if(jsonObject.has("CallStatus"))
                    {
                        CallStatus=jsonObject.getString("CallStatus");
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // getStatus stays null after a non-200 reply or an exception before it is assigned;
            // then nothing changes and no toast appears.
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    // Any CallStatus other than "false" in any letter case, including the default
                    // "", is treated as a submitted request.
                    if(!CallStatus.equalsIgnoreCase("false")) {

                        iv.setImageDrawable(ContextCompat.getDrawable(ActivityShortlistedBusiness.this, R.drawable.callbackrequest));
                        // The tag is kept in step with the icon, matching how getView sets it.
                        iv.setTag("1");

                        // Any value other than "0" makes the click handler and any rebuilt row
                        // treat the request as made. A full reload later replaces it with the
                        // server's value.
                        arrBusiness.get(position).setRequestACallId("12345");

                        Toast.makeText(ActivityShortlistedBusiness.this, labelText.getLabel("#SubmittedRequestACall#"), Toast.LENGTH_SHORT).show();
                    } else
                    {
                        // A reply with status "true" but CallStatus "false" gets this toast, and
                        // the icon and model stay unchanged.
                        Toast.makeText(ActivityShortlistedBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }
    /**
     * Removes one business from the shortlist on the server. After a "true" status it drops the
     * entry with that business id and refreshes the list.
     */
    public class RemoveFromShortlist extends AsyncTask<Void, Void, Void> {
        String businessid;
        String getStatus;
        JSONObject jsonObject,data = null;
        JSONArray jsonArray;
        /**
         * Index into arrBusiness captured when the row was built; after the request returns it is
         * looked up again by business id.
         */
        int position=0;
        public RemoveFromShortlist(String businessid, int position) {
            this.businessid = businessid;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            //api call
            String urlString = Constant.BASE_URL;
            String action = "Action=removefromshortlistbusiness";
            String businessId = "&BusinessId=" + businessid;
            String DeviceId = "&DeviceId=" + Constant.device_id;
            // The body reads Action=removefromshortlistbusiness&WSParam=... followed by
            // &DeviceId=... and &BusinessId=...
            String urlParameters = action + "&WSParam=" + Constant.WsParam +DeviceId+businessId;
            System.out.println("Get city  URL-->" + urlParameters);
            try {
                URL obj = new URL(urlString);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(
                        conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                // As in the other tasks, only a 200 reply is parsed; anything else leaves
                // getStatus null and the list untouched.
                if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(
                            new InputStreamReader(in));
                    String output;
                    StringBuilder sb = new StringBuilder();
                    while ((output = reader.readLine()) != null) {
                        sb.append(output);
                    }

                    String result = sb.toString();
                    System.out.println("remove from shortlist==>" + result);
                    jsonObject = new JSONObject(result);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // Nothing is removed unless the server answers with status exactly "true", so a failed
            // request leaves the row on screen.
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    // The adapter holds this same list, so removing here and notifying is enough
                    // to redraw. E.g. removing index 2 of 5 leaves 4 rows and then asks the list
                    // to select index 1.
                    position = indexOfBusiness(businessid);
                    if (position < 0) return;
                    arrBusiness.remove(position);
                    adapterBusinessList.notifyDataSetChanged();
                    // Selection is moved only while rows remain; after removing the last entry the
                    // list is left empty and txt_noresult is not switched on here.
                    if(arrBusiness.size()>0)
                    {
                        listbusiness.setSelection(position - 1);
                    }



                }
            }
        }
    }
}
