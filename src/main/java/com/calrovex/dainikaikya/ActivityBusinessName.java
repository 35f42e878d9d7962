/*
 * Shows the detail page of one business listing and lets signed-in users like, review, shortlist
 * or request a call, while owners and admins can edit, pay, add products, manage admins, delete or
 * step down as admin. onCreate reads login state and intent extras, then inItUi and setListeners
 * wire the views. Each onResume posts GETBusinessDetails after 500 ms; its onPostExecute fills the
 * shared myBusiness model, the tag, image and comment lists and the static is_Owner/is_Admin
 * flags, then calls AddTagsLayout and setData, and finally starts GETBusinessProducts. The menu
 * items cached in onCreateOptionsMenu must exist before those results arrive, because both
 * onPostExecute and setData change their visibility. Every server call is an AsyncTask that POSTs
 * to Constant.BASE_URL and reads a "status" field from the JSON reply.
 */
package com.calrovex.dainikaikya;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.toolbox.ImageLoader;
import com.github.paolorotolo.expandableheightlistview.ExpandableHeightListView;
import com.calrovex.dainikaikya.adapter.AdapterProductInfo;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Comments;
import com.calrovex.dainikaikya.classes.MyBusinesses;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.classes.ProductInfo;
import com.calrovex.dainikaikya.maps.FragmentMapDummy;
import com.calrovex.dainikaikya.paymentgateway.ActivityPackages;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.willy.ratingbar.ScaleRatingBar;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for one business page. Most fields hold views or state shared between the UI callbacks
 * and the AsyncTask inner classes. All of those tasks run their onPostExecute on the main thread,
 * so they can change these fields and views directly.
 */
public class ActivityBusinessName extends AppCompatActivity {
    TextView tv_businesname;
    EditText ed_date;
    ImageView ImgView_BusinessImg;
    ImageView iv_shortlist;
    ImageView iv_requestcall;
    ImageView iv_verified;
    TextView tv_address;
    TextView tv_pay;
    TextView tvcount;
    TextView tv_viewcount;
    TextView tv_weOffer;
    TextView txtView_ContactPersonName;
    TextView tv_contactno;
    TextView tv_email;
    TextView tv_website;
    TextView tvlistingid;
    TextView tv_headingemail;
    TextView tvwebsite;
    TextView tv_category;
    TextView tvcategory;
    TextView txtView_headercontactperson;
    TextView tvheading_contactno;
    TextView tv_reviews;
    TextView tv_likes;
    TextView tv_listingid;
    TextView tv_otherlink1;
    TextView tvotherlink1;
    TextView tv_otherlink2;
    TextView tvotherlink2;
    ScaleRatingBar simpleRatingBar;
    ImageLoader imageLoader;
    Dialog listDialog;
    ExpandableHeightListView listView_WeOffer;
    Button bt_importproduct;
    TextView tv_add_product;
    /**
     * The business being shown. It comes from the "myBusiness" extra or is built blank from
     * "BUSINESSID". GETBusinessDetails overwrites its fields on every reload, and setData, the
     * click handlers and the other tasks read from it.
     */
    MyBusinesses myBusiness;
    /**
     * Value of "isLive" in the "MyPref" preferences. Tag chips start a search only when this is
     * not "False", compared ignoring case. An empty value counts as live.
     */
    String isLive;
    MenuItem itemshare_business_link;
    View view2;
    TextView tv_editbusiness;
    TextView tv_viweonmap;
    View view1;
    TextView tv_write_review;
    LinearLayout ll_like;
    /**
     * TagId and TagName are parallel lists filled from "dtTags" in the details response. Index i
     * in one matches index i in the other. They are passed on to the product details screen.
     */
    ArrayList<String> TagId = new ArrayList<>();
    ArrayList<String> TagName = new ArrayList<>();
    /**
     * Full URLs of the business images, built from "dtImages". The pager dialog and the image
     * counter read this list. GETBusinessDetails only appends to it, so onResume clears it before
     * each reload.
     */
    ArrayList<String> ImagePaths = new ArrayList<>();
    /**
     * Products shown in the "we offer" list. GETBusinessProducts clears it and refills it. The
     * item click listener indexes it by list position, so it must stay in step with the adapter.
     */
    ArrayList<ProductInfo> arrproProductInfo = new ArrayList<>();
    ProductInfo productInfo;
    AdapterProductInfo adapterProductInfo;
    LabelText labelText;
    /**
     * The "manage admins" menu item. It is looked up in onCreateOptionsMenu and
     * onPrepareOptionsMenu and made visible only to owners after the details load.
     */
    MenuItem item;
    MenuItem itemDeleteBusiness;
    MenuItem itemExitAsAAdmin;
    MenuItem isSomethingWrong;
    /**
     * These static flags hold the string values "true" or "false" from the latest details
     * response. GETBusinessProducts reads is_Owner and is_Admin to choose the adapter's edit mode.
     * BUSINESS_DELETED is set after leaving the business as admin or deleting it.
     */
    public static String is_Admin = "";
    public static String is_Owner = "";
    public static Boolean BUSINESS_DELETED = false;
    CustomPagerAdapter_ mCustomPagerAdapter;
    PredicateLayout predicateLayout;
    /**
     * Counts of 1-star to 5-star ratings, stored as strings from the details row. They are
     * forwarded unchanged to the reviews screen.
     */
    String str_1 = "";
    String str_2 = "";
    String str_3 = "";
    String str_4 = "";
    String str_5 = "";
    ArrayList<Comments> arr_comments = new ArrayList<>();
    private NetworkManager network;
    private ProgressDialog progressDialog;
    /**
     * Base like count used by AddLikeTask to show the new total after a like. When it is empty,
     * the label simply shows 1.
     */
    String ThumbUpCount = "";
    /**
     * True once the server reports this business as liked, or once a like succeeds. While it is
     * true, the like button does nothing. No code here sets it back to false.
     */
    boolean is_liked = false;
    /**
     * The flags from_search_business, from_shortlisted_business and fromotherprofile record which
     * extras opened the screen. AddTagsLayout uses them to decide whether a tag tap goes back or
     * opens a new search screen.
     */
    boolean from_search_business = false;
    boolean from_shortlisted_business = false;
    /**
     * Set when the screen was opened with a bare "BUSINESSID" extra. onResume then fetches by
     * BUSINESSID_thirdparty, and a successful exit-as-admin goes to the navigation drawer screen
     * before finishing.
     */
    boolean is_thirdparty = false;
    String BUSINESSID_thirdparty = "";
    boolean fromotherprofile = false;
    DisplayImageOptions options;
    /**
     * Set just before the share chooser opens, so the onResume that follows the return from
     * sharing skips one reload. onResume clears it again right away.
     */
    boolean dont_reload = false;
    ImageView bevearge_dialog_iv_cancel;
    TextView bevearge_dialog_tv_title;
    /**
     * Value of "Login" in the "verification" preferences. Only the exact value "Yes" counts as
     * signed in. Empty, null or any other value sends like and review taps to the mobile
     * verification screen.
     */
    String isLogin = "";

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_businessname);
        //--Enable Action Home
        getSupportActionBar().setHomeButtonEnabled(true);
        //--Enable up/back buttpn
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Colours the action bar and swaps in a custom back arrow before the menu is rebuilt.
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();
        // Asks for the options menu to be rebuilt. onCreateOptionsMenu then caches the menu items
        // that the details task later shows or hides.
        invalidateOptionsMenu();

        //--Check User is Login or not
        SharedPreferences sharedPreferencesLogin = getSharedPreferences("verification", Context.MODE_PRIVATE);
        // isLogin must be read before inItUi, because inItUi uses it right away to decide whether
        // the shortlist and request-call icons are visible.
        isLogin = sharedPreferencesLogin.getString("Login", "");

        SharedPreferences sharedPreferences = getSharedPreferences("MyPref",Context.MODE_PRIVATE);
        isLive = sharedPreferences.getString("isLive","");

        // Reads the extras that say where the screen came from and which business to show. At
        // least one of "myBusiness" or "BUSINESSID" must be present, because onResume reads a
        // business id from one of them.
        if (getIntent().getExtras() != null) {
            if (getIntent().hasExtra("FromSearchBusiness")) {
                from_search_business = true;
            }

            if (getIntent().hasExtra("from_shortlisted_business")) {
                from_shortlisted_business = true;
            }

            if (getIntent().hasExtra("fromotherprofile")) {
                fromotherprofile = true;

                System.out.println("fromotherprofile= " + fromotherprofile);
            }

            if (getIntent().hasExtra("myBusiness")) {

                // The business arrives as a Serializable copy. Edits made here do not reach the
                // screen that opened this one.
                myBusiness = (MyBusinesses) getIntent().getSerializableExtra("myBusiness");

            }

            // This branch is checked after "myBusiness", so a "BUSINESSID" extra wins when both
            // are sent. The blank model makes every getter return an empty string until
            // GETBusinessDetails fills it, and only the id is set now so later calls can use it.
            if (getIntent().hasExtra("BUSINESSID")) {
                is_thirdparty = true;
                BUSINESSID_thirdparty = getIntent().getStringExtra("BUSINESSID");
                myBusiness = new MyBusinesses("", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "",
                        "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");

                myBusiness.setBusinessId(BUSINESSID_thirdparty);
            }

        }

        //--Initialization-->
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.gm_new_def) // resource or drawable
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        //--Seting Up Language-->
        labelText = new LabelText(ActivityBusinessName.this);

        ll_like = (LinearLayout) findViewById(R.id.ll_like);

        //---Initialize Ui Component---
        inItUi();

        network = new NetworkManager(ActivityBusinessName.this);

        // Opens the packages screen for this business. The id, category, name and the whole model
        // are passed as extras. The model is the one current at tap time, which is normally the
        // freshly loaded one.
        tv_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityBusinessName.this, ActivityPackages.class);
                intent.putExtra("BusinessId", myBusiness.getBusinessId());
                intent.putExtra("BusinessCategoryId", myBusiness.getBusinessCategoryId());
                intent.putExtra("BusinessName", myBusiness.getBusinessName());
                intent.putExtra("BusinessObj", myBusiness);
                startActivity(intent);




            }
        });

        // Listeners for add product, the product list and scrolling are set here. Listeners that
        // depend on loaded data are set in setData.
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // This skips exactly one reload, after returning from the share chooser. Without it,
        // sharing would trigger a full refetch and clear the image list.
        if (dont_reload) {
            dont_reload = false;
            return;
        }
        if (network.isConnectedToInternet()) {

            // The image list is cleared here rather than in GETBusinessDetails.onPreExecute.
            // Without this, every resume would add the same images again and the counter would
            // grow, for example 3, then 6.
            ImagePaths.clear();

            // The fetch is delayed by 500 ms. After that delay the third-party id is used if the
            // screen was opened that way. Otherwise the id comes from myBusiness, which the
            // previous load may have refreshed from the server.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (is_thirdparty) {

                        new GETBusinessDetails(BUSINESSID_thirdparty).execute();

                    } else {

                        new GETBusinessDetails(myBusiness.getBusinessId()).execute();

                    }
                }
            }, 500);


        } else {
            Toast.makeText(this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * Sets up listeners that need no loaded data. It must run after inItUi has found the views.
     */
    public  void setListeners(){

        //---On Click Add Product/Service------>

        tv_add_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDialogBeverages();

            }
        });

        bt_importproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Opens product details for the tapped row. It passes the product at that index along with
        // the business, the owner flag and the current tag and image lists, so the position must
        // match arrproProductInfo.
        listView_WeOffer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(ActivityBusinessName.this, ActivityProductDetails.class);

                i.putExtra("myBusiness", myBusiness);
                i.putExtra("BusinessProduct", arrproProductInfo.get(position));
                i.putExtra("is_Owner", is_Owner);
                i.putExtra("Businesstagsnames", TagName);
                i.putExtra("BusinesstagsIds", TagId);
                i.putExtra("BusinessImages", ImagePaths);
                startActivity(i);
            }
        });


        // This scroll listener only logs changes of scroll state. It does not load pages;
        // GETBusinessProducts asks for up to 500 items at once.
        listView_WeOffer.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScrollStateChanged(AbsListView view, int scrollState) {

                System.out.println("onScrollStateChanged call");

            }

            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {

            }
        });

    }



    /**
     * Handles the back arrow and the owner, admin and visitor menu actions. Destructive actions
     * ask for confirmation first, and handled items return true.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //--When Back
        if (id == android.R.id.home) {

            // The keyboard is hidden using any attached view's window token before finishing, so
            // it does not stay open over the previous screen.
            InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(tv_editbusiness.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            finish();

            return true;
        }

        //--Delete Business
        if (id == R.id.deletebusiness) {
            // Delete goes through a Yes/No dialog. Only Yes starts DeleteBusiness, which closes
            // this screen once the server replies with a status.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityBusinessName.this);
            builder1.setTitle(labelText.getLabel("#DeleteBusiness#"));
            builder1.setMessage(labelText.getLabel("#AreYouSure#"));
            builder1.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    new DeleteBusiness().execute();
                }
            });

            builder1.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();
            return true;
        }

        //--Exit as a Admin
        if (id == R.id.exit_as_a_admin) {
            // Exit as admin is confirmed the same way. Exit_As_A_Admin closes the screen on
            // success and marks BUSINESS_DELETED.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityBusinessName.this);
            builder1.setTitle(labelText.getLabel("#ExitAsAdmin#"));
            builder1.setMessage(labelText.getLabel("#AreYouSureToExitThisBusinessAsAdmin#"));
            builder1.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    new Exit_As_A_Admin().execute();
                }
            });

            builder1.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();
            return true;
        }

        //--ReportBusiness
        if (id == R.id.isSomethingWrong) {
            // Reporting opens the contact screen with Constant.SendURL plus the business id as its
            // "url" extra.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(ActivityBusinessName.this);
            builder1.setTitle(labelText.getLabel("#Alert#"));
            builder1.setMessage(labelText.getLabel("#SomethingWrongHereTellUs#"));
            builder1.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    String myUrl = Constant.SendURL + myBusiness.getBusinessId();
                    Intent i = new Intent(ActivityBusinessName.this, ActivityContactUs.class);
                    i.putExtra("url", myUrl);
                    startActivity(i);
                }
            });

            builder1.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();

                }
            });

            AlertDialog alert11 = builder1.create();
            alert11.show();
            return true;
        }

        //--ManageAdmin-
        if (id == R.id.manageadmin) {

            Intent manageadmin = new Intent(ActivityBusinessName.this, ActivityManageAdmins.class);
            manageadmin.putExtra("BusinessId", myBusiness.getBusinessId());
            startActivity(manageadmin);
            return true;
        }

        // Shares the text Constant.shareUrl + "/B/" + the business serial number through the
        // system chooser. dont_reload is set first so that returning from the chooser does not
        // refetch.
        if(id==R.id.share_business_link){

            dont_reload = true;
            String shareBody = Constant.shareUrl + "/B/" + myBusiness.getBusinessSerialNumber();
            Intent sharingIntent = new Intent();
            sharingIntent.setAction(Intent.ACTION_SEND);
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            sharingIntent.setType("text/plain");
            startActivity(sharingIntent);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Finds every view, sets the login-dependent icons, attaches the like and review handlers and
     * the email handler, and applies the translated labels. It must run after labelText and
     * isLogin are ready.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void inItUi() {
        // One shared progress dialog, which cannot be cancelled. The details, like, add-product,
        // delete and exit tasks all show and dismiss this same instance.
        progressDialog = new ProgressDialog(ActivityBusinessName.this);
        progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
        progressDialog.setCancelable(false);

        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_pay = (TextView) findViewById(R.id.tv_pay);
        txtView_headercontactperson = (TextView) findViewById(R.id.txtView_headercontactperson);
        tvheading_contactno = (TextView) findViewById(R.id.tvheading_contactno);
        tv_businesname = (TextView) findViewById(R.id.tv_businesname);
        tvcount = (TextView) findViewById(R.id.tvcount);
        tv_write_review = (TextView) findViewById(R.id.tv_write_review);
        ImgView_BusinessImg = (ImageView) findViewById(R.id.ImgView_BusinessImg);
        iv_shortlist = (ImageView) findViewById(R.id.iv_shortlist);
        iv_requestcall = (ImageView) findViewById(R.id.iv_requestcall);
        iv_verified = (ImageView) findViewById(R.id.iv_verified);
        bt_importproduct = (Button) findViewById(R.id.bt_importproduct);
        view2 = findViewById(R.id.view2);
        view1 = findViewById(R.id.view1);
        tv_viewcount = (TextView) findViewById(R.id.tv_viewcount);
        txtView_ContactPersonName = (TextView) findViewById(R.id.txtView_ContactPersonName);
        tv_contactno = (TextView) findViewById(R.id.tv_contactno);
        tv_email = (TextView) findViewById(R.id.tv_email);
        tv_website = (TextView) findViewById(R.id.tv_website);
        tvlistingid = (TextView) findViewById(R.id.tvlistingid);
        tv_headingemail = (TextView) findViewById(R.id.tv_headingemail);
        tvwebsite = (TextView) findViewById(R.id.tvwebsite);
        tv_viweonmap = (TextView) findViewById(R.id.tv_viweonmap);
        tv_reviews = (TextView) findViewById(R.id.tv_reviews);
        simpleRatingBar = (ScaleRatingBar) findViewById(R.id.simpleRatingBar);
        tv_likes = (TextView) findViewById(R.id.tv_likes);
        tv_listingid = (TextView) findViewById(R.id.tv_listingid);
        tvotherlink1 = (TextView) findViewById(R.id.tvotherlink1);
        tv_otherlink1 = (TextView) findViewById(R.id.tv_otherlink1);
        tvotherlink2 = (TextView) findViewById(R.id.tvotherlink2);
        tv_otherlink2 = (TextView) findViewById(R.id.tv_otherlink2);
        tv_category = (TextView) findViewById(R.id.tv_category);
        tvcategory = (TextView) findViewById(R.id.tvcategory);
        tv_editbusiness = (TextView) findViewById(R.id.tv_editbusiness);
        tv_add_product = (TextView) findViewById(R.id.tv_add_product);
        tv_weOffer = (TextView) findViewById(R.id.txtView_WeOffer);
        listView_WeOffer = (ExpandableHeightListView) findViewById(R.id.listView_WeOffer);
        predicateLayout = (PredicateLayout) findViewById(R.id.lltags);


        // The shortlist and request-call icons appear only when isLogin is exactly "Yes", compared
        // case-sensitively. setData may hide them again for an unpaid listing.
        if(isLogin!=null) {
            if (!isLogin.equalsIgnoreCase("")) {

                if(isLogin.equals("Yes")){
                    iv_shortlist.setVisibility(View.VISIBLE);
                    iv_requestcall.setVisibility(View.VISIBLE);
                }else{
                    iv_shortlist.setVisibility(View.GONE);
                    iv_requestcall.setVisibility(View.GONE);
                }

            } else {
                iv_shortlist.setVisibility(View.GONE);
                iv_requestcall.setVisibility(View.GONE);
            }
        }else{
            iv_shortlist.setVisibility(View.GONE);
            iv_requestcall.setVisibility(View.GONE);
        }


        // Like tap. A signed-in user who has not liked yet starts AddLikeTask if online, and gets
        // a short toast if offline. A tap after liking does nothing. Anyone not signed in goes to
        // mobile verification.
        tv_likes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isLogin!=null) {
                    if (!isLogin.equalsIgnoreCase("")) {

                        if(isLogin.equals("Yes")){

                            if (!is_liked) {

                                if (network.isConnectedToInternet()) {

                                    new AddLikeTask().execute();

                                } else {

                                    Toast.makeText(ActivityBusinessName.this, "No internet connection", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }else{
                            Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                        }




                    } else {
                        Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                    }
                }else{
                    Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                }





            }
        });

        // Opens the reviews screen with the average rating, rating count, star breakdown and
        // parsed comments from the last details load. adminOrOwner is true when either flag in
        // myBusiness equals "true", ignoring case.
        tv_reviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isLogin!=null) {
                    if (!isLogin.equalsIgnoreCase("")) {

                        if(isLogin.equals("Yes")){

                            boolean adminOrOwner = myBusiness.getIsOwner().equalsIgnoreCase("true") || myBusiness.getIsAdmin().equalsIgnoreCase("true");

                            Intent intent = new Intent(ActivityBusinessName.this, ActivityCommentsReviews.class);
                            intent.putExtra("BusinessId", myBusiness.getBusinessId());
                            intent.putExtra("BusinessName", myBusiness.getBusinessName());
                            intent.putExtra("str_avg", myBusiness.getAvgRating());
                            intent.putExtra("str_basedon", myBusiness.getRatingCount());
                            intent.putExtra("str_1", str_1);
                            intent.putExtra("str_2", str_2);
                            intent.putExtra("str_3", str_3);
                            intent.putExtra("str_4", str_4);
                            intent.putExtra("str_5", str_5);
                            intent.putExtra("str_5", str_5);
                            intent.putExtra("Comments", arr_comments);
                            intent.putExtra("adminOrOwner", adminOrOwner);
                            startActivity(intent);


                        }else{
                            Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                        }




                    } else {
                        Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                    }
                }else{
                    Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                }





            }
        });

        // Starts a top-level review: parent rating "0", comment level "1", not a reply. Only
        // signed-in users reach it.
        tv_write_review.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(isLogin!=null) {
                    if (!isLogin.equalsIgnoreCase("")) {

                        if(isLogin.equals("Yes")){
                            Intent intent = new Intent(ActivityBusinessName.this, ActivityWriteReview.class);
                            intent.putExtra("BusinessId", myBusiness.getBusinessId());
                            intent.putExtra("ParentRatingId", "0");
                            intent.putExtra("CommentLevel", "1");
                            intent.putExtra("isReply", "No");
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                            startActivity(intent);
                            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                        }




                    } else {
                        Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                    }
                }else{
                    Intent intent = new Intent(ActivityBusinessName.this, ActivityVerifyMobileNumber.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                }



            }
        });

        //---SET all Labels on UI-->
        listView_WeOffer.setExpanded(true);

        tv_pay.setText(labelText.getLabel("#PayNow#"));
        tv_editbusiness.setText(labelText.getLabel("#EditBusiness#"));
        tv_reviews.setText(labelText.getLabel("#Reviews#"));
        tv_write_review.setText(labelText.getLabel("#WriteAReview#"));
        txtView_headercontactperson.setText(labelText.getLabel("#ContactPerson#") + " : ");
        tvheading_contactno.setText(labelText.getLabel("#ContactNo#") + " : ");
        tv_headingemail.setText(labelText.getLabel("#Email#") + " : ");
        tvwebsite.setText(labelText.getLabel("#Website#") + " : ");
        tv_listingid.setText(labelText.getLabel("#ListingId#") + " : ");
        tv_viweonmap.setText(labelText.getLabel("#ViewOnMap#"));
        tvcategory.setText(labelText.getLabel("#Nature Of Business#") + " : ");
        tvotherlink1.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#1#") + " : ");
        tvotherlink2.setText(labelText.getLabel("#OtherLink#") + " " + labelText.getLabel("#2#") + " : ");
        tv_weOffer.setText(labelText.getLabel("#WeOffer#"));


        //--Setup Mail Composer-->
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL  , new String[]{tv_email.getText().toString()});
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(ActivityBusinessName.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * Fills the views from myBusiness and attaches the handlers that depend on it. It runs from
     * GETBusinessDetails.onPostExecute after the model and the owner/admin flags are set, and it
     * needs the menu items cached by onCreateOptionsMenu.
     */
    void setData() {
        String colorcode = "#007AC1";

        // The action bar title is the business name wrapped in an HTML font tag and parsed with
        // Html.fromHtml so the text shows in white.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + myBusiness.getBusinessName() + "</font>"));
        String text = getColoredSpanned(myBusiness.getBusinessName(), colorcode);

        tv_businesname.setText(myBusiness.getBusinessName());
        tvlistingid.setText(myBusiness.getBusinessSerialNumber());
        tv_otherlink1.setText(myBusiness.getOtherLink1());
        tv_otherlink2.setText(myBusiness.getOtherLink2());
        // The category text is translated by looking up "#" + category name + "#" as a label key.
        tv_category.setText(labelText.getLabel("#" + myBusiness.getBusinessCategoryName() + "#"));

        // Each extra link's value and its heading are hidden together when that link is empty.
        // Nothing here shows them again, so hidden rows stay hidden after a reload.
        if (myBusiness.getOtherLink1().equalsIgnoreCase("")) {
            tv_otherlink1.setVisibility(View.GONE);
            tvotherlink1.setVisibility(View.GONE);
        }
        if (myBusiness.getOtherLink2().equalsIgnoreCase("")) {
            tv_otherlink2.setVisibility(View.GONE);
            tvotherlink2.setVisibility(View.GONE);
        }


        // A rating count of "" or "0" shows a grey "0 Review" and an empty rating bar. Otherwise
        // AvgRating goes through Float.parseFloat, so it must be a numeric string whenever the
        // count is non-zero.
        if (myBusiness.getRatingCount().equalsIgnoreCase("") || myBusiness.getRatingCount().equalsIgnoreCase("0")) {

            if(isLogin!=null) {
                if (!isLogin.equalsIgnoreCase("")) {
                    if(isLogin.equals("Yes"))
                        tv_reviews.setVisibility(View.VISIBLE);
                }
            }


            tv_reviews.setTextColor(ContextCompat.getColor(ActivityBusinessName.this, R.color.gray));
            simpleRatingBar.setRating(0);
            tv_reviews.setText("0" + " " + labelText.getLabel("#Review#"));

        } else {

            if(isLogin!=null) {
                if (!isLogin.equalsIgnoreCase("")) {
                    if(isLogin.equals("Yes"))
                        tv_reviews.setVisibility(View.VISIBLE);
                }
            }


            tv_reviews.setTextColor(ContextCompat.getColor(ActivityBusinessName.this, R.color.actinBarColor));
            simpleRatingBar.setRating(Float.parseFloat(myBusiness.getAvgRating()));

            if (myBusiness.getRatingCount().equalsIgnoreCase("1")) {
                tv_reviews.setText(myBusiness.getRatingCount() + " " + labelText.getLabel("#Review#"));
            } else {
                tv_reviews.setText(myBusiness.getRatingCount() + " " + labelText.getLabel("#Review#"));
            }


        }

        // Only isPaid equal to "false" (ignoring case) counts as unpaid. That hides rating,
        // reviews, write-review, like, share, the verified badge, shortlist and request-call. Any
        // other value, including empty, counts as paid.
        if (myBusiness.getIsPaid().equalsIgnoreCase("false")) {
            simpleRatingBar.setVisibility(View.GONE);

            tv_reviews.setVisibility(View.GONE);

            tv_write_review.setVisibility(View.GONE);
            ll_like.setVisibility(View.GONE);
            itemshare_business_link.setVisible(false);
            iv_verified.setVisibility(View.GONE);
            iv_shortlist.setVisibility(View.GONE);
            iv_requestcall.setVisibility(View.GONE);

        } else {
            // The paid branch shows the review features again but leaves shortlist and
            // request-call as they are. Their visibility therefore comes from the login check in
            // inItUi or from an earlier unpaid pass.
            simpleRatingBar.setVisibility(View.VISIBLE);

            if(isLogin!=null){
                if(!isLogin.equalsIgnoreCase("")){
                    if(isLogin.equals("Yes"))
                    tv_reviews.setVisibility(View.VISIBLE);
                }
            }


            tv_write_review.setVisibility(View.VISIBLE);
            ll_like.setVisibility(View.VISIBLE);
            itemshare_business_link.setVisible(true);
            iv_verified.setVisibility(View.VISIBLE);

        }


        //--Show Shortlist Image--
        if (myBusiness.getIsShortlisted().equalsIgnoreCase("0")) {
            iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_empty));
            iv_shortlist.setTag("0");
        } else {
            iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_filled));
            iv_shortlist.setTag("1");
        }

        //-Show RequestACall Image-
        if (myBusiness.getRequestACallId().equalsIgnoreCase("0")) {
            iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.callbackrequest_def));
            iv_requestcall.setTag("0");
        } else {
            iv_requestcall.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.callbackrequest));
            iv_requestcall.setTag("1");
        }


        //-Onclick Request a call-
        iv_requestcall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (myBusiness.getRequestACallId().equalsIgnoreCase("0")) {
                    if (network.isConnectedToInternet()) {

                        new InsertRequestCall(myBusiness.getBusinessId(), iv_requestcall).execute();
                    }
                }else{
                    Toast.makeText(ActivityBusinessName.this,labelText.getLabel("#SubmittedRequestACall#"),Toast.LENGTH_SHORT).show();
                }

            }
        });


        //--Add|Remove To Shortlist-
        iv_shortlist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (iv_shortlist.getTag().toString().equalsIgnoreCase("0")) {

                    new AddToShortlist(myBusiness.getBusinessId()).execute();
                    myBusiness.setIsShortlisted("1");
                    iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_filled));
                    iv_shortlist.setTag("1");
                    Toast.makeText(ActivityBusinessName.this,labelText.getLabel("#BusinessAddedToShortlist#"),Toast.LENGTH_SHORT).show();

                } else {
                    new RemoveFromShortlist(myBusiness.getBusinessId()).execute();
                    myBusiness.setIsShortlisted("0");
                    iv_shortlist.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.heart_empty));
                    iv_shortlist.setTag("0");
                    Toast.makeText(ActivityBusinessName.this,labelText.getLabel("#RemovedFromShortlist#"),Toast.LENGTH_SHORT).show();

                }

            }
        });

        //--Count-While user View Detail Page-
        if (myBusiness.getVisitCount().equalsIgnoreCase("0")) {
            tv_viewcount.setVisibility(View.GONE);
        } else {
            tv_viewcount.setText(myBusiness.getVisitCount() + " " + labelText.getLabel("#Views#"));
            tv_viewcount.setVisibility(View.VISIBLE);
        }

        //--View On Map--
        tv_viweonmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ActivityBusinessName.this, FragmentMapDummy.class);
                intent.putExtra("FromMyBusiness", "true");
                intent.putExtra("mybusiness", myBusiness);
                intent.putExtra("Businessname", myBusiness.getBusinessName());
                startActivity(intent);
            }
        });

        tv_add_product.setText(labelText.getLabel("#AddProductService#"));
        bt_importproduct.setText(labelText.getLabel("#ImportProductsServices#"));

        //-Edit Business-
        tv_editbusiness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("myBusiness districtname= " + myBusiness.getDistrictName() + "  Talukaname= " + myBusiness.getTalukaName());

                Intent intent = new Intent(ActivityBusinessName.this, ActivityRegisterBusiness.class);
                intent.putExtra("FromMyBusiness", "RegisterBusiness");
                intent.putExtra("MyBusinesses", myBusiness);
                startActivity(intent);
                finish();


            }
        });

        //--Set onClick On Business iamge
        ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ImagePaths.size() == 0) {
                    tvcount.setVisibility(View.INVISIBLE);
                } else {
                    createViewPagerDialog();
                }

            }
        });


        //--Set Business Address
        String street = "";
        String area = "";
        String city = "";
        String state = "";
        String country = "";
        String pincode = "";

        street = myBusiness.getBusinessAddress();
        area = myBusiness.getAreaName();
        city = myBusiness.getCityName();
        state = myBusiness.getStateName();
        country = myBusiness.getCountryName();
        pincode = myBusiness.getPincode();

        if (!pincode.equals("")) {
            pincode = "- " + pincode;
        }

        if (!street.equals("")) {
            street = street + " ";
        }
        if (!area.equals("")) {
            area = area + " ";
        }
        if (!city.equals("")) {

            // City name may carry a suffix after "~"; keep only the part before it
            if (city.contains("~")) {
                city = city.substring(0, city.toString().indexOf("~")).trim();
            }
            city = city + ", ";
        }
        if (!state.equals("")) {
            state = state + ", ";
        }
        if (!country.equals("")) {
            country = country + " ";
        }

        String address = street + area + city + state + country + pincode;

        //--Set Business address
        tv_address.setText(address.trim());

        //--Show Email--
        if (!myBusiness.getEmail().equals("")) {
            tv_email.setText(myBusiness.getEmail());
        } else {
            tv_email.setVisibility(View.GONE);
            tv_headingemail.setVisibility(View.GONE);
        }

        //--Show Website--
        if (!myBusiness.getWebsite().equals("")) {
            tv_website.setText(myBusiness.getWebsite());
        } else {
            tv_website.setVisibility(View.GONE);
            tvwebsite.setVisibility(View.GONE);
        }

        //--Show Business Owner
        if (myBusiness.getOwner().equals("")) {
            txtView_ContactPersonName.setVisibility(View.GONE);
            txtView_headercontactperson.setVisibility(View.GONE);
        } else {
            txtView_ContactPersonName.setVisibility(View.VISIBLE);
            txtView_headercontactperson.setVisibility(View.VISIBLE);
            txtView_ContactPersonName.setText(myBusiness.getOwner());
        }


        //--Show Contact Number--
        if (!myBusiness.getContactNo2().equalsIgnoreCase("")) {
            tv_contactno.setText(myBusiness.getContactNo1() + " / " + myBusiness.getContactNo2());
        } else {
            tv_contactno.setText(myBusiness.getContactNo1());
        }


        // The map link is shown only when neither coordinate is the exact string "0.0000000".
        // INVISIBLE keeps its space in the layout.
        if (!myBusiness.getLatitude().equals("0.0000000") && !myBusiness.getLongitude().equals("0.0000000")) {
            tv_viweonmap.setVisibility(View.VISIBLE);
        } else {
            tv_viweonmap.setVisibility(View.INVISIBLE);
        }

        // The thumbnail URL is Constant.ProfileImage + "Business_Images/" + business id + "/" +
        // thumb name. A null or empty name shows the default drawable, and a load exception is
        // only printed.
        if (myBusiness.getThumbImageName() != null && !myBusiness.getThumbImageName().equalsIgnoreCase("")) {
            String FinalImagePath = Constant.ProfileImage + "Business_Images/" + myBusiness.getBusinessId() + "/" + myBusiness.getThumbImageName();
            System.out.println("FinalImagePath-->" + FinalImagePath);
            try {
                com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(FinalImagePath, ImgView_BusinessImg, options);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ImgView_BusinessImg.setImageResource(R.drawable.gm_new_def);
        }

    }

    /**
     * Rebuilds the tag chips from TagName. Old chips are removed first, so repeated loads do not
     * duplicate them. Each chip's tag holds its text for the click handler.
     */
    void AddTagsLayout() {
        predicateLayout.removeAllViews();

        for (int x = 0; x < TagName.size(); x++) {
            LayoutInflater myInflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View labelView = myInflater.inflate(R.layout.simple_txt, null);
            TextView myText = (TextView) labelView.findViewById(R.id.filter);
            ImageView icon = (ImageView) labelView.findViewById(R.id.widget_title_icon);
            icon.setVisibility(View.GONE);

            String nameString = "" + x;

            int index = nameString.lastIndexOf(':');
            myText.setText(TagName.get(x));
            myText.setSingleLine(true);
            myText.setTag(TagName.get(x));

            myText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // SearchText is set before the isLive check, so even a tap that does nothing
                    // else leaves the search text changed.
                    Constant.SearchText = view.getTag().toString();


                    if (!isLive.equalsIgnoreCase("False")) {


                        // Opened from search, the screen just finishes and tells ActivityServices
                        // to resume without changes, returning to the search it came from. Opened
                        // from another profile, it starts a new search and stays on the back
                        // stack. In all other cases it starts the search and finishes.
                        if (from_search_business) {
                            ActivityServices.resume_without_changes = true;
                            Constant.SearchText = view.getTag().toString();
                            finish();

                        } else if (fromotherprofile) {
                            ActivityServices.resume_without_changes = false;

                            Constant.otherprofile = "true";

                            Intent intent = new Intent(ActivityBusinessName.this, ActivityServices.class);
                            intent.putExtra("FromMyBusiness", "SearchBusiness");
                            intent.putExtra("SearchText", view.getTag().toString());
                            startActivity(intent);

                        } else {

                            Intent intent = new Intent(ActivityBusinessName.this, ActivityServices.class);
                            intent.putExtra("FromMyBusiness", "SearchBusiness");
                            intent.putExtra("SearchText", view.getTag().toString());
                            startActivity(intent);

                            finish();
                        }

                    }

                }
            });

            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(2, 0);
            predicateLayout.addView(labelView, params);
        }
    }

    /**
     * Applies translated titles each time the menu is shown. Share and report are made visible
     * again on every pass, so hides done after a fetch last only until the menu is next prepared.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        //--Actionbar Manage Admin Label-
        item = menu.findItem(R.id.manageadmin);
        item.setTitle(labelText.getLabel("#ManageAdmins#"));


        //--Actionbar Delete Business Label-
        itemDeleteBusiness = menu.findItem(R.id.deletebusiness);
        itemDeleteBusiness.setTitle(labelText.getLabel("#DeleteBusiness#"));


        //--Actionbar Exit As a Admin Label-
        itemExitAsAAdmin = menu.findItem(R.id.exit_as_a_admin);
        itemExitAsAAdmin.setTitle(labelText.getLabel("#ExitAsAdmin#"));

        itemshare_business_link=menu.findItem(R.id.share_business_link);
        itemshare_business_link.setTitle(labelText.getLabel("#ShareThisLink#"));
        itemshare_business_link.setVisible(true);

        //--Actionbar ReportIncorrectInfo Label-

        isSomethingWrong = menu.findItem(R.id.isSomethingWrong);
        isSomethingWrong.setTitle(labelText.getLabel("#ReportBusiness#"));
        isSomethingWrong.setVisible(true);
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Inflates the menu and caches its items in fields. GETBusinessDetails and setData call
     * setVisible on these fields, so they stay null until this runs.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_addadmin, menu);
        //--Actionbar Manage Admin Label-
        item = menu.findItem(R.id.manageadmin);
        item.setTitle(labelText.getLabel("#ManageAdmins#"));

        //--Actionbar Delete Business Label-
        itemDeleteBusiness = menu.findItem(R.id.deletebusiness);
        itemDeleteBusiness.setTitle(labelText.getLabel("#DeleteBusiness#"));

        //--Actionbar Exit As a Admin Label-
        itemExitAsAAdmin = menu.findItem(R.id.exit_as_a_admin);
        itemExitAsAAdmin.setTitle(labelText.getLabel("#ExitAsAdmin#"));

        itemshare_business_link=menu.findItem(R.id.share_business_link);
        itemshare_business_link.setTitle(labelText.getLabel("#ShareThisLink#"));
        itemshare_business_link.setVisible(true);

        isSomethingWrong = menu.findItem(R.id.isSomethingWrong);
        isSomethingWrong.setTitle(labelText.getLabel("#ReportBusiness#"));
        isSomethingWrong.setVisible(true);

        return true;
    }

    /**
     * Full-screen image viewer. The adapter gets the ImagePaths list itself rather than a copy,
     * and the close icon or a cancel tap dismisses the dialog.
     */
    void createViewPagerDialog() {
        final Dialog dialog = new Dialog(this, R.style.Theme_Dialog_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //setting custom layout to dialog
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_images);
        ViewPager mViewPager = (ViewPager) dialog.findViewById(R.id.pager);
        ImageView imageView_close = (ImageView) dialog.findViewById(R.id.declineButton);
        mCustomPagerAdapter = new com.calrovex.dainikaikya.ActivityBusinessName.CustomPagerAdapter_(this, ImagePaths);
        mViewPager.setAdapter(mCustomPagerAdapter);
        imageView_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Pager adapter that shows one zoomable image per page with an "n/total" counter. The root of
     * pager_item must be a LinearLayout, because isViewFromObject and destroyItem both cast to it.
     */
    class CustomPagerAdapter_ extends PagerAdapter {

        Context mContext;
        LayoutInflater mLayoutInflater;
        ArrayList<String> mResources = new ArrayList<String>();
        private DisplayImageOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> array) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mResources = array;

            //ImageLoader
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def) // resource or drawable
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
        public Object instantiateItem(ViewGroup container, int position) {

            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);
            TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);

            TextView textView = (TextView) itemView.findViewById(R.id.tvcount);

            // Pages are zero-based, so position 2 of 5 images shows "3/5".
            textView.setText((position + 1) + "/" + mResources.size());

            System.out.println("image= " + mResources.get(position));

            if (!imageView.equals("")) {

                String replaceurl = mResources.get(position);
                // Every "Thumb" in the path becomes "Org" to load the larger file. Paths from
                // ImagePaths are built from OriginalImageName, so they may contain no "Thumb" and
                // stay unchanged.
                replaceurl = replaceurl.replaceAll("Thumb", "Org");

                System.out.println("After replace url= " + replaceurl);

                try {
                    com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(replaceurl, imageView, options);

                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    System.out.println("Picasso error " + e);
                }
            } else {

                imageView.setImageDrawable(ContextCompat.getDrawable(mContext,R.drawable.gm_new_def));

            }

            // The page view must be added to the container and returned. isViewFromObject matches
            // them by identity, and destroyItem removes the same object.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    // Compare system date with subscription end date:
    // true if the subscription end date is before today, otherwise false
    boolean compareDate(String subcriptionenddate) {
        // Returns true only when the subscription end date falls on a day before today. Both sides
        // are cut to yyyy-MM-dd, so the time of day is ignored. An end of yesterday at 23:59:59
        // returns true, and an end of today at 00:00:01 returns false.
        boolean match = false;
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date2 = null;
        Date date1 = null;
        String formattedDate = sdf.format(c.getTime());
        try {
            date2 = sdf1.parse(sdf1.format(sdf.parse(formattedDate)));
            // The input must be in "yyyy-MM-dd HH:mm:ss" form. If it fails to parse, date1 stays
            // null and the compareTo below throws.
            date1 = sdf1.parse(sdf1.format(sdf.parse(subcriptionenddate)));

            System.out.println("date1 = " + date1 + "  date2=" + date2);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date1.compareTo(date2) <= 0) {

            if (date1.compareTo(date2) < 0) {
                match = true;
            } else if (date1.compareTo(date2) == 0) {

            } else {

                System.out.println("How to get here?");

            }

        }

        System.out.println("match= " + match);

        return match;
    }

    /**
     * Wraps text in a font tag of the given colour for use with Html.fromHtml.
     */
    private String getColoredSpanned(String text, String color) {
        return "<font color=" + color + ">" + text + "</font>";
    }

    /**
     * Sends a new product with only a name, using a multipart POST. On success it reloads the
     * product list. The name entered in the add dialog arrives through the constructor.
     */
    public class AddProductTask extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        String ProductName = "";

        public AddProductTask(String productName) {
            this.ProductName = productName;
        }

        @Override
        protected void onPreExecute() {

            System.out.println("AddProductTask call");
            // The shared dialog is shown only if not already up. The add dialog may still be on
            // screen, and this keeps one spinner.
            if (progressDialog != null) {
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                HttpClient httpClient = new DefaultHttpClient();
                HttpContext localContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(Constant.BASE_URL);
                // BROWSER_COMPATIBLE multipart mode sends each field as a simple form part. Text
                // fields use UTF-8 so names in non-Latin scripts reach the server intact.
                MultipartEntity multipartContent = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                System.out.println("New Add Product");


                multipartContent.addPart("Action", new StringBody("addproduct"));
                multipartContent.addPart("WSParam", new StringBody(Constant.WsParam));
                multipartContent.addPart("DeviceId", new StringBody(Constant.device_id));
                multipartContent.addPart("BusinessId", new StringBody(myBusiness.getBusinessId()));
                // The ids are "0" and the image names are empty, so the request carries only the
                // business id and the new product's name.
                multipartContent.addPart("BusinessXProductId", new StringBody("0"));
                multipartContent.addPart("PhotoCount", new StringBody("0"));
                multipartContent.addPart("ProductId", new StringBody("0"));
                multipartContent.addPart("ProductName", new StringBody(ProductName, Charset.forName("UTF-8")));
                multipartContent.addPart("ProductDescription", new StringBody("", Charset.forName("UTF-8")));
                multipartContent.addPart("oldProductName", new StringBody("", Charset.forName("UTF-8")));
                multipartContent.addPart("Tags", new StringBody("", Charset.forName("UTF-8")));

                System.out.println("Action=addproduct");
                System.out.println("WSParam=" + Constant.WsParam);
                System.out.println("DeviceId=" + Constant.device_id);
                System.out.println("BusinessId=" + myBusiness.getBusinessId());
                System.out.println("BusinessXProductId=" + "0");
                System.out.println("PhotoCount=");
                System.out.println("ProductId=");
                System.out.println("ProductName=" + ProductName);
                System.out.println("ProductDescription=");
                System.out.println("oldProductName=");
                System.out.println("Tags=");

                multipartContent.addPart("DefaultImageId", new StringBody("0"));
                multipartContent.addPart("ThumbImageName1", new StringBody(""));
                multipartContent.addPart("ThumbImageName2", new StringBody(""));
                multipartContent.addPart("ThumbImageName3", new StringBody(""));
                multipartContent.addPart("ThumbImageName4", new StringBody(""));
                multipartContent.addPart("ImgId1", new StringBody("0"));
                multipartContent.addPart("ImgId2", new StringBody("0"));
                multipartContent.addPart("ImgId3", new StringBody("0"));
                multipartContent.addPart("ImgId4", new StringBody("0"));
                System.out.println("DefaultImageId=0");
                System.out.println("ThumbImageName1=");
                System.out.println("ThumbImageName2=");
                System.out.println("ThumbImageName3=");
                System.out.println("ThumbImageName4=");
                System.out.println("ImgId1=0");
                System.out.println("ImgId2=0");
                System.out.println("ImgId3=0");
                System.out.println("ImgId4=0");


                httpPost.setEntity(multipartContent);
                HttpResponse response = httpClient.execute(httpPost, localContext);

                HttpEntity resEntity = response.getEntity();
                if (response != null) {
                    InputStream in = resEntity.getContent();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder builder = new StringBuilder();
                    for (String line = null; (line = bufferedReader.readLine()) != null; ) {
                        builder.append(line);
                    }

                    String str = builder.toString();
                    System.out.println("upload_business_logo Response-->" + str);
                    // A reply that is not JSON, or has no "status", is caught below and leaves
                    // getStatus empty. onPostExecute then shows the generic error toast.
                    jsonObject = new JSONObject(str);
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                }

            } catch (ClientProtocolException e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            } catch (IOException e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            } catch (JSONException e) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                // On success the name field in the open dialog is cleared for the next entry, and
                // the product list is fetched again, if online, to show the new item.
                if (getStatus.equals("true")) {
                    ed_date.setText("");
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#ProductAddedSuccessfully#"), Toast.LENGTH_SHORT).show();

                    if (network.isConnectedToInternet()) {
                        new GETBusinessProducts().execute();
                    } else {
                        Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                    }

                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

            }
        }
    }

    /**
     * Fetches the business's products, up to 500 in one page, and binds them to the "we offer"
     * list with an adapter whose edit mode depends on is_Owner or is_Admin.
     */
    public class GETBusinessProducts extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        String getStatus = "";
        JSONArray jsonArray;
        JSONArray jsonArrayImagePaths;

        @Override
        protected void onPreExecute() {
            // The list is cleared before reloading so that products are replaced rather than added
            // again. The adapter keeps the same list object and is told, so a tap during the
            // reload cannot index past the emptied list.
            if (arrproProductInfo != null) {
                arrproProductInfo.clear();
                if (adapterProductInfo != null) {
                    adapterProductInfo.notifyDataSetChanged();
                }
            }

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            // The body is a form-encoded string with ItemPerPage=500 and pageNo=1, so at most the
            // first 500 products are requested.
            String urlParameters = "Action=getbusinessproducts&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + myBusiness.getBusinessId() + "&ItemPerPage=500&pageNo=1";

            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            HttpURLConnection connection;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                // Only HTTP 200 is read. Any other code, or an IO or JSON error, leaves getStatus
                // empty and onPostExecute does nothing.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("business products Response ==" + json);
                    jsonObject = new JSONObject(json);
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
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");

                            jsonArray = data.getJSONArray("dtData");

                            // A product row missing any key throws inside its own try and is
                            // skipped. The other rows still load.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    String addedby = "";
                                    String addedbyname = "";
                                    String addeddate = "";
                                    String businessid = "";
                                    String businessxproductid = "";
                                    String defaultimageid = "";
                                    String mobile_mid_image = "";
                                    String originalimagename = "";
                                    String photocount = "";
                                    String productdescription = "";
                                    String productname = "";
                                    String product_id = "";
                                    String productimages = "";
                                    String producttags = "";
                                    String rownum = "";
                                    String thumbimagename = "";
                                    String web_mid_image = "";


                                    JSONObject jsonObject1;
                                    jsonObject1 = new JSONObject(jsonArray.get(i).toString());

                                    addedby = jsonObject1.getString("AddedBy");
                                    addedbyname = jsonObject1.getString("AddedByName");
                                    addeddate = jsonObject1.getString("AddedDate");
                                    businessid = jsonObject1.getString("BusinessId");
                                    businessxproductid = jsonObject1.getString("BusinessXProductId");
                                    defaultimageid = jsonObject1.getString("DefaultImageId");
                                    mobile_mid_image = jsonObject1.getString("MobileMidImageName");
                                    originalimagename = jsonObject1.getString("OriginalImageName");
                                    photocount = jsonObject1.getString("PhotoCount");
                                    productdescription = jsonObject1.getString("ProductDescription");
                                    product_id = jsonObject1.getString("ProductId");
                                    productimages = jsonObject1.getString("ProductImages");
                                    productname = jsonObject1.getString("ProductName");
                                    producttags = jsonObject1.getString("ProductTags");
                                    rownum = jsonObject1.getString("RowNum");
                                    thumbimagename = jsonObject1.getString("ThumbImageName");
                                    web_mid_image = jsonObject1.getString("WebMidImageName");


                                    productInfo = new ProductInfo(addedby, addedbyname, addeddate, businessid, businessxproductid,
                                            defaultimageid, mobile_mid_image, originalimagename, photocount,
                                            productdescription, product_id, productimages, productname, producttags, rownum, thumbimagename, web_mid_image);

                                    arrproProductInfo.add(productInfo);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                            // The heading is shown once at least one product is present. It is not
                            // hidden again here when the list comes back empty.
                            if (arrproProductInfo.size() > 0) {
                                tv_weOffer.setVisibility(View.VISIBLE);
                            }

                            // Owners and admins get an adapter built with "true", which allows
                            // editing. Everyone else gets "false". is_Owner is passed separately
                            // in both cases.
                            if (is_Owner.equalsIgnoreCase("true") || is_Admin.equalsIgnoreCase("true")) {


                                adapterProductInfo = new AdapterProductInfo(arrproProductInfo, ActivityBusinessName.this, "true", is_Owner);
                                adapterProductInfo.notifyDataSetChanged();
                                listView_WeOffer.setAdapter(adapterProductInfo);
                            } else {


                                adapterProductInfo = new AdapterProductInfo(arrproProductInfo, ActivityBusinessName.this, "false", is_Owner);
                                adapterProductInfo.notifyDataSetChanged();
                                listView_WeOffer.setAdapter(adapterProductInfo);
                            }

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }


    /**
     * Loads the full business record, tags, images and comments for Business_id. It updates
     * myBusiness, the statics and the views, calls AddTagsLayout and setData, and always starts
     * GETBusinessProducts afterwards. The string fields hold one comment row at a time while
     * dtComments is parsed.
     */
    public class GETBusinessDetails extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        JSONObject data = null;
        String getStatus = "";
        JSONArray jsonArray;
        JSONArray jsonArrayImagePaths;

        String PRID = "";
        String PRDATE = "";
        String RatingId = "";
        String ParentRatingId = "";
        String StarCount = "";
        String Comment = "";
        String AddedDate = "";
        String AddedBy = "";
        String ImageCount = "";
        String CommentLevel = "";
        String level = "";
        String path = "";
        String FirstName = "";
        String LastName = "";
        String ImageId = "";
        String OriginalImage = "";
        String MediumImage = "";
        String ThumbImage = "";
        String FolderName = "";

        String Business_id = "";

        public GETBusinessDetails(String id) {
            this.Business_id = id;

        }


        @Override
        protected void onPreExecute() {
            // Shows the shared spinner and clears the tag and comment lists. Both are rebuilt from
            // this response. ImagePaths is cleared in onResume instead.
            progressDialog.show();
            TagId.clear();
            TagName.clear();
            arr_comments.clear();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=getbusinessdetails&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + Business_id;

            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            HttpURLConnection connection;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                // As in the other tasks, only HTTP 200 with a parsable body sets getStatus.
                // Otherwise onPostExecute skips parsing but still cancels the spinner and loads
                // products.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Action=mybusinesslist Response ==" + json);
                    jsonObject = new JSONObject(json);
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
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    try {
                        if (getStatus.equals("true")) {
                            data = jsonObject.getJSONObject("data");
                            jsonArray = data.getJSONArray("dtBusiness");
                            // Each dtBusiness row is copied into myBusiness. Required keys use
                            // getString, so a missing one drops that whole row's update through
                            // the inner catch. Optional keys are read only when has() finds them.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {

                                    JSONObject jsonobject1;
                                    jsonobject1 = new JSONObject(jsonArray.get(i).toString());

                                    String areaId = jsonobject1.getString("AreaId");
                                    String areaName = jsonobject1.getString("AreaName");
                                    String businessAddress = jsonobject1.getString("BusinessAddress");
                                    String businessId = jsonobject1.getString("BusinessId");
                                    String businessName = jsonobject1.getString("BusinessName");
                                    String businessStatus = jsonobject1.getString("BusinessStatus");
                                    String businessTypeId = jsonobject1.getString("BusinessTypeId");
                                    String cityId = jsonobject1.getString("CityId");
                                    String cityName = jsonobject1.getString("CityName");
                                    String contactNo1 = jsonobject1.getString("ContactNo1");
                                    String contactNo2 = jsonobject1.getString("ContactNo2");
                                    String countryId = jsonobject1.getString("CountryId");
                                    String countryName = jsonobject1.getString("CountryName");
                                    String createdBy = jsonobject1.getString("CreatedBy");
                                    String createdByName = jsonobject1.getString("CreatedByName");
                                    String createdDate = jsonobject1.getString("CreatedDate");
                                    String defaultImageId = jsonobject1.getString("DefaultImageId");
                                    String mail = jsonobject1.getString("Email");
                                    String landMark = jsonobject1.getString("landmark");
                                    String latitude = jsonobject1.getString("Latitude");
                                    String longitude = jsonobject1.getString("Longitude");
                                    String mobileMidImageName = jsonobject1.getString("MobileMidImageName");
                                    String OriginalImageName = jsonobject1.getString("OriginalImageName");
                                    String owner = jsonobject1.getString("Owner");
                                    String photoCount = jsonobject1.getString("PhotoCount");
                                    String pinCode = jsonobject1.getString("Pincode");
                                    String stateId = jsonobject1.getString("StateId");
                                    String stateName = jsonobject1.getString("StateName");
                                    String thumbImageName = jsonobject1.getString("ThumbImageName");
                                    String updatedBy = jsonobject1.getString("UpdatedBy");
                                    String updatedByName = jsonobject1.getString("UpdatedByName");
                                    String webMidImageName = jsonobject1.getString("WebMidImageName");
                                    String website = jsonobject1.getString("Website");
                                    String ispaid = jsonobject1.getString("isPaid");
                                    String avgRating = jsonobject1.getString("AvgRating");
                                    String ratingCount = jsonobject1.getString("RatingCount");
                                    String totalRates = jsonobject1.getString("TotalRates");
                                    String businessSerialNumber = jsonobject1.getString("BusinessSerialNumber");
                                    String ThumbDownCount = jsonobject1.getString("ThumbDownCount");
                                    ThumbUpCount = jsonobject1.getString("ThumbUpCount");
                                    String DistrictId = jsonobject1.getString("DistrictCountyId");
                                    String DistrictName = jsonobject1.getString("DistrictCountyName");
                                    String TalukaId = jsonobject1.getString("SubDistrictCountyId");
                                    String TalukaName = jsonobject1.getString("SubDistrictCountyName");


                                    String ProductCount = "";
                                    String SubscriptionEndDate = "";
                                    String BusinessImages = "";


                                    String Tags = "";
                                    String isadmin = "";
                                    String isowner = "";
                                    String PaymentOption = "";
                                    String natureofbusinessId = "";
                                    String OtherLink1 = "";
                                    String OtherLink2 = "";
                                    String NatureOfBusinessName = "";
                                    String VisitCount = "";
                                    String isShortListed = "";

                                    if (jsonobject1.has("ProductCount")) {
                                        ProductCount = jsonobject1.getString("ProductCount");
                                    }


                                    if (jsonobject1.has("SubscriptionEndDate")) {
                                        SubscriptionEndDate = jsonobject1.getString("SubscriptionEndDate");
                                    }


                                    if (jsonobject1.has("BusinessImages")) {
                                        BusinessImages = jsonobject1.getString("BusinessImages");
                                    }

                                    if (jsonobject1.has("BusinessTags")) {
                                        Tags = jsonobject1.getString("BusinessTags");

                                    }

                                    if (jsonobject1.has("isAdmin")) {
                                        isadmin = jsonobject1.getString("isAdmin");

                                    }
                                    if (jsonobject1.has("isOwner")) {
                                        isowner = jsonobject1.getString("isOwner");
                                    }

                                    if (jsonobject1.has("PaymentOption")) {
                                        PaymentOption = jsonobject1.getString("PaymentOption");
                                    }

                                    if (jsonobject1.has("BusinessCategoryId")) {
                                        natureofbusinessId = jsonobject1.getString("NatureOfBusinessId");

                                    }
                                    if (jsonobject1.has("OtherLink1")) {
                                        OtherLink1 = jsonobject1.getString("OtherLink1");
                                    }
                                    if (jsonobject1.has("OtherLink2")) {
                                        OtherLink2 = jsonobject1.getString("OtherLink2");
                                    }
                                    if (jsonobject1.has("NatureOfBusinessName")) {
                                        NatureOfBusinessName = jsonobject1.getString("NatureOfBusinessName");
                                    }

                                    if (jsonobject1.has("VisitCount")) {
                                        VisitCount = jsonobject1.getString("VisitCount");
                                    }


                                    // A missing isShortlisted counts as "0", so the heart shows as
                                    // empty.
                                    if (jsonobject1.has("isShortlisted")) {
                                        isShortListed = jsonobject1.getString("isShortlisted");
                                    } else {
                                        isShortListed = "0";
                                    }

                                    myBusiness.setAreaId(areaId);
                                    myBusiness.setAreaName(areaName);
                                    myBusiness.setBusinessAddress(businessAddress);
                                    myBusiness.setBusinessId(businessId);
                                    myBusiness.setBusinessName(businessName);
                                    myBusiness.setBusinessStatus(businessStatus);
                                    myBusiness.setBusinessTypeId(businessTypeId);
                                    myBusiness.setCityId(cityId);
                                    myBusiness.setCityName(cityName);
                                    myBusiness.setContactNo1(contactNo1);
                                    myBusiness.setContactNo2(contactNo2);
                                    myBusiness.setCountryId(countryId);
                                    myBusiness.setCountryName(countryName);
                                    myBusiness.setCreatedBy(createdBy);
                                    myBusiness.setCreatedByName(createdByName);
                                    myBusiness.setCreatedDate(createdDate);
                                    myBusiness.setDefaultImageId(defaultImageId);
                                    myBusiness.setEmail(mail);
                                    myBusiness.setLandmark(landMark);
                                    myBusiness.setLatitude(latitude);
                                    myBusiness.setLongitude(longitude);
                                    myBusiness.setMobileMidImageName(mobileMidImageName);
                                    myBusiness.setOriginalImageName(OriginalImageName);
                                    myBusiness.setOwner(owner);
                                    myBusiness.setPhotoCount(photoCount);
                                    myBusiness.setPincode(pinCode);
                                    myBusiness.setStateId(stateId);
                                    myBusiness.setStateName(stateName);
                                    myBusiness.setThumbImageName(thumbImageName);
                                    myBusiness.setUpdatedBy(updatedBy);
                                    myBusiness.setUpdatedByName(updatedByName);
                                    myBusiness.setWebMidImageName(webMidImageName);
                                    myBusiness.setWebsite(website);
                                    myBusiness.setBusinessImages(BusinessImages);
                                    myBusiness.setBusinessTags(Tags);
                                    myBusiness.setIsPaid(ispaid);
                                    myBusiness.setSubscriptionEndDate(SubscriptionEndDate);
                                    myBusiness.setAvgRating(avgRating);

                                    myBusiness.setRatingCount(ratingCount);
                                    myBusiness.setTotalRates(totalRates);
                                    myBusiness.setBusinessSerialNumber(businessSerialNumber);
                                    myBusiness.setThumbUpCount(ThumbUpCount);
                                    myBusiness.setThumbDownCount(ThumbDownCount);
                                    myBusiness.setIsAdmin(isadmin);
                                    myBusiness.setIsOwner(isowner);
                                    myBusiness.setPaymentOption(PaymentOption);
                                    myBusiness.setBusinessCategoryId(natureofbusinessId);
                                    myBusiness.setOtherLink1(OtherLink1);
                                    myBusiness.setOtherLink2(OtherLink2);
                                    myBusiness.setBusinessCategoryName(NatureOfBusinessName);

                                    myBusiness.setDistrictId(DistrictId);
                                    myBusiness.setDistrictName(DistrictName);
                                    myBusiness.setTalukaId(TalukaId);
                                    myBusiness.setTalukaName(TalukaName);
                                    myBusiness.setProductCount(ProductCount);
                                    myBusiness.setVisitCount(VisitCount);
                                    myBusiness.setIsShortlisted(isShortListed);

                                    // The star breakdown and the other links are read
                                    // unconditionally. The other links replace the values read
                                    // earlier under has(), and the category id is re-read from
                                    // NatureOfBusinessId at the end of the row.
                                    str_1 = jsonobject1.getString("Rating1StarCount");
                                    str_2 = jsonobject1.getString("Rating2StarCount");
                                    str_3 = jsonobject1.getString("Rating3StarCount");
                                    str_4 = jsonobject1.getString("Rating4StarCount");
                                    str_5 = jsonobject1.getString("Rating5StarCount");
                                    String otherlink1 = jsonobject1.getString("OtherLink1");
                                    String otherlink2 = jsonobject1.getString("OtherLink2");

                                    myBusiness.setOtherLink1(otherlink1);
                                    myBusiness.setOtherLink2(otherlink2);

                                    String thumbupcount = jsonobject1.getString("ThumbUpCount");

                                    String nature_of_businessId = jsonobject1.getString("NatureOfBusinessId");
                                    String thumbdowncount = jsonobject1.getString("ThumbDownCount");

                                    // The like label changes only when a count is present. An
                                    // empty count keeps whatever text the view had.
                                    if (!thumbupcount.equalsIgnoreCase("")) {

                                        tv_likes.setText(labelText.getLabel("#Likes#") + " " + thumbupcount + " ");

                                    }

                                    myBusiness.setBusinessCategoryId(nature_of_businessId);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The owner and admin flags at the data level override the row values.
                            // They are stored in the statics that GETBusinessProducts reads and
                            // copied into the model.
                            is_Owner = data.getString("isOwner");
                            is_Admin = data.getString("isAdmin");

                            myBusiness.setIsOwner(is_Owner);
                            myBusiness.setIsAdmin(is_Admin);

                            String is_businnes_liked = data.getString("isBusinessLiked");

                            // Only a "true" here marks the business liked. A later "false" does
                            // not clear is_liked or the border.
                            if (is_businnes_liked.equalsIgnoreCase("true")) {
                                ll_like.setBackground(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.liked_border));
                                is_liked = true;
                            }

                            System.out.println("is_Owner222 = " + is_Owner + " is_Admin= " + is_Admin);

                            // Only owners get the edit link and its divider. The add-product link
                            // set here is decided again just below, where admins also get it.
                            if (is_Owner.equalsIgnoreCase("true")) {
                                tv_editbusiness.setVisibility(View.VISIBLE);
                                view1.setVisibility(View.VISIBLE);

                                tv_add_product.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.GONE);
                            } else {
                                tv_editbusiness.setVisibility(View.GONE);
                                view1.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                                tv_add_product.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                            }

                            //--Show when user is owner

                            if (is_Owner.equalsIgnoreCase("true")) {
                                item.setVisible(true);
                            } else {
                                item.setVisible(false);
                            }


                            // Admins and owners cannot report the business but can add products.
                            // Everyone else sees report and no add-product link.
                            if (is_Admin.equalsIgnoreCase("true") || is_Owner.equalsIgnoreCase("true")) {

                                isSomethingWrong.setVisible(false);
                                tv_add_product.setVisibility(View.VISIBLE);
                                view2.setVisibility(View.GONE);
                            } else {
                                isSomethingWrong.setVisible(true);
                                tv_add_product.setVisibility(View.GONE);
                                view2.setVisibility(View.GONE);
                            }


                            String ispaid = myBusiness.getIsPaid();

                            myBusiness.setIsPaid(ispaid);
                            // For a paid listing this pass shows reviews without the login check.
                            // setData runs later and applies the paid/unpaid rules again with its
                            // own login check.
                            if (ispaid.equalsIgnoreCase("false")) {
                                simpleRatingBar.setVisibility(View.GONE);
                                tv_reviews.setVisibility(View.GONE);

                                tv_write_review.setVisibility(View.GONE);
                            } else {
                                simpleRatingBar.setVisibility(View.VISIBLE);

                                tv_reviews.setVisibility(View.VISIBLE);


                                tv_write_review.setVisibility(View.VISIBLE);
                            }


                            String SubscriptionEnddate = myBusiness.getSubscriptionEndDate();


                            // The pay link appears only for owners, when the listing is unpaid,
                            // has no end date, or its end date is before today according to
                            // compareDate. Example: a paid listing whose end date was yesterday
                            // shows it.
                            if (is_Owner.equalsIgnoreCase("true")) {

                                if (ispaid.equalsIgnoreCase("false") || SubscriptionEnddate.equals("")) {
                                    tv_pay.setVisibility(View.VISIBLE);
                                }


                                if (!SubscriptionEnddate.equals("")) {

                                    boolean match = compareDate(SubscriptionEnddate);

                                    if (match) {
                                        tv_pay.setVisibility(View.VISIBLE);
                                    }

                                }

                            }


                            // Delete is visible only to owners. Exit-as-admin is made visible only
                            // for a non-owner admin and is never hidden here, so its default comes
                            // from the menu resource.
                            if (is_Owner.equalsIgnoreCase("true")) {
                                item.setVisible(true);
                                itemDeleteBusiness.setVisible(true);
                            } else {
                                item.setVisible(false);
                                itemDeleteBusiness.setVisible(false);

                                if (is_Admin.equalsIgnoreCase("true")) {
                                    itemExitAsAAdmin.setVisible(true);
                                }
                            }


                            // Tag rows that fail to parse are skipped one by one. AddTagsLayout
                            // then redraws the chips from whatever was collected.
                            jsonArray = data.getJSONArray("dtTags");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                try {
                                    JSONObject jsonobject1;
                                    jsonobject1 = new JSONObject(jsonArray.get(i).toString());

                                    String tagid = jsonobject1.getString("TagId");
                                    String tagname = jsonobject1.getString("TagName");

                                    TagId.add(tagid);
                                    TagName.add(tagname);


                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            AddTagsLayout();


                            JSONArray jsonArrayImages;

                            jsonArrayImages = data.getJSONArray("dtImages");


                            // Each image URL is built from OriginalImageName under the business
                            // folder. These are appended to ImagePaths, which onResume cleared
                            // before the fetch.
                            for (int i = 0; i < jsonArrayImages.length(); i++) {
                                try {
                                    JSONObject jsonobject2;
                                    jsonobject2 = new JSONObject(jsonArrayImages.get(i).toString());

                                    String imageName = jsonobject2.getString("OriginalImageName");

                                    String FinalImagePath = Constant.ProfileImage + "Business_Images/"
                                            + myBusiness.getBusinessId() + "/" + imageName;

                                    ImagePaths.add(FinalImagePath);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }

                            // The counter starts at "1/N", for example "1/4". It is hidden when
                            // there are no images.
                            if (ImagePaths.size() > 0) {
                                tvcount.setVisibility(View.VISIBLE);
                                tvcount.setText(1 + "/" + ImagePaths.size());
                            } else {
                                tvcount.setVisibility(View.INVISIBLE);
                            }

                            // Comments come from the top level of the response, not from "data".
                            // Any comment missing a key throws to the outer catch, which also
                            // skips setData for this load.
                            if (jsonObject.has("dtComments")) {

                                JSONArray jsonArray_Comments = jsonObject.getJSONArray("dtComments");

                                for (int i = 0; i < jsonArray_Comments.length(); i++) {

                                    JSONObject jsonObject = jsonArray_Comments.getJSONObject(i);

                                    PRID = jsonObject.getString("PRID");
                                    PRDATE = jsonObject.getString("PRDATE");
                                    RatingId = jsonObject.getString("RatingId");
                                    ParentRatingId = jsonObject.getString("ParentRatingId");
                                    StarCount = jsonObject.getString("StarCount");
                                    Comment = jsonObject.getString("Comment");
                                    AddedDate = jsonObject.getString("AddedDate");
                                    AddedBy = jsonObject.getString("AddedBy");
                                    ImageCount = jsonObject.getString("ImageCount");
                                    CommentLevel = jsonObject.getString("CommentLevel");
                                    level = jsonObject.getString("level");
                                    path = jsonObject.getString("path");
                                    FirstName = jsonObject.getString("FirstName");
                                    LastName = jsonObject.getString("LastName");
                                    ImageId = jsonObject.getString("ImageId");
                                    OriginalImage = jsonObject.getString("OriginalImage");
                                    MediumImage = jsonObject.getString("MediumImage");
                                    ThumbImage = jsonObject.getString("ThumbImage");
                                    FolderName = jsonObject.getString("FolderName");

                                    Comments comments = new Comments(PRID, PRDATE, RatingId, ParentRatingId, StarCount, Comment
                                            , AddedDate, AddedBy, ImageCount, CommentLevel, level, path, FirstName, LastName, ImageId, OriginalImage, MediumImage
                                            , ThumbImage, FolderName);

                                    arr_comments.add(comments);

                                }
                            }

                            // setData runs last, so it sees the refreshed model, owner/admin flags
                            // and image list.
                            setData();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            // The spinner is cancelled and products are requested whether or not the details
            // parsed. The product request then uses whatever id myBusiness holds.
            progressDialog.cancel();


            new GETBusinessProducts().execute();

        }

    }

    /**
     * Removes the current user as admin of this business. On a "true" status it marks
     * BUSINESS_DELETED and closes the screen.
     */
    public class Exit_As_A_Admin extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        JSONArray jsonArray;
        JSONArray jsonArrayImagePaths;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=exitasbusinessadmin&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + myBusiness.getBusinessId();

            System.out.println("Action=deletebusiness urlParameters = " + urlParameters);
            HttpURLConnection connection;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Action=exitasbusinessadmin Response ==" + json);
                    // An empty body leaves getStatus null, which onPostExecute treats as a
                    // failure.
                    if (!json.equals("")) {
                        jsonObject = new JSONObject(json);
                        getStatus = jsonObject.getString("status");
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
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null && getStatus.equalsIgnoreCase("true")) {

                // On success, a screen opened by bare id first starts the navigation drawer screen
                // with "FromMyBusiness", so the user does not land on a stale page. It then
                // finishes.
                if (getStatus.equalsIgnoreCase("true")) {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#Done#"), Toast.LENGTH_SHORT).show();

                    BUSINESS_DELETED = true;

                    ///Redirect to home page or My Business

                    if (is_thirdparty) {
                        Intent intent = new Intent(ActivityBusinessName.this, NavigationDrawerActivity.class);
                        intent.putExtra("FromMyBusiness", "true");
                        startActivity(intent);
                    }
                    finish();

                }
            } else {
                // A null or other status shows the error toast and leaves the screen the same way,
                // but only while the spinner is still showing.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();


                    if (is_thirdparty) {
                        Intent intent = new Intent(ActivityBusinessName.this, NavigationDrawerActivity.class);
                        intent.putExtra("FromMyBusiness", "true");
                        startActivity(intent);
                    }

                    finish();
                }
            }
        }

    }

    /**
     * Asks the server to delete this business. Any parsed status, true or not, closes the screen
     * without a toast; a "true" status also sets BUSINESS_DELETED. No status closes the spinner
     * and shows the error toast.
     */
    public class DeleteBusiness extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus;
        JSONArray jsonArray;
        JSONArray jsonArrayImagePaths;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=deletebusiness&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + myBusiness.getBusinessId();

            System.out.println("Action=deletebusiness urlParameters = " + urlParameters);
            HttpURLConnection connection;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Action=deletebusiness Response ==" + json);
                    if (!json.equals("")) {
                        jsonObject = new JSONObject(json);
                        getStatus = jsonObject.getString("status");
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
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                if (getStatus.equalsIgnoreCase("true")) {
                    BUSINESS_DELETED = true;
                }
                finish();
            } else {
                progressDialog.dismiss();
                Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Sends a thumbs-up for this business and, on success, marks it liked and shows the increased
     * count without refetching.
     */
    public class AddLikeTask extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject;
        String getStatus = "";
        JSONObject data = null;
        JSONArray jsonArray;
        JSONArray jsonArrayImagePaths;
        String PRID = "";
        String PRDATE = "";
        String RatingId = "";
        String ParentRatingId = "";
        String StarCount = "";
        String Comment = "";
        String AddedDate = "";
        String AddedBy = "";
        String ImageCount = "";
        String CommentLevel = "";
        String level = "";
        String path = "";
        String FirstName = "";
        String LastName = "";
        String ImageId = "";
        String OriginalImage = "";
        String MediumImage = "";
        String ThumbImage = "";
        String FolderName = "";


        public AddLikeTask() {
        }

        @Override
        protected void onPreExecute() {

            progressDialog.show();


        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;
            // IsThumbUp=true makes this request a like.
            String urlParameters = "Action=addbusinessthumb&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + myBusiness.getBusinessId() + "&IsThumbUp=true";
            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            HttpURLConnection connection;

            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Action=mybusinesslist Response ==" + json);
                    jsonObject = new JSONObject(json);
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
        protected void onPostExecute(Void aVoid) {

            if (getStatus != null) {
                // On "true" the like border is applied and the label shows ThumbUpCount + 1. For
                // example "4" shows "Likes 5 ", and an empty base shows "Likes 1 ". A non-numeric
                // base would throw in parseInt.
                if (getStatus.equals("true") && getStatus.equals("true")) {

                    is_liked = true;
                    ll_like.setBackground(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.liked_border));

                    if (ThumbUpCount.equalsIgnoreCase("")) {
                        tv_likes.setText(labelText.getLabel("#Likes#") + " " + "1" + " ");
                    } else {

                        int count = Integer.parseInt(ThumbUpCount);
                        count = count + 1;
                        tv_likes.setText(labelText.getLabel("#Likes#") + " " + count + " ");

                    }

                }

            }
            // The spinner is cancelled whatever the outcome.
            progressDialog.cancel();
        }

    }


    //Request a call

    public class InsertRequestCall extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject, data = null;
        String getStatus;

        JSONArray jsonArray;
        String businessid = "";
        String CallStatus = "";
        ImageView iv = null;


        public InsertRequestCall(String businessid, ImageView iv) {
            this.businessid = businessid;
            this.iv = iv;

        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=insertrequestacall&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("request a call  URL-->" + urlParameters);
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Get city autocomplete==>" + json);
                    jsonObject = new JSONObject(json);
                    getStatus = jsonObject.getString("status");

                    // CallStatus is optional. When it is absent, it stays empty and counts as
                    // success below.
                    if (jsonObject.has("CallStatus")) {
                        CallStatus = jsonObject.getString("Call" +
                                "Status");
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
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {

                    // Only a CallStatus of "false" shows the error toast. Otherwise the icon, its
                    // tag and the model are set so that later taps see a request that is not "0"
                    // and only repeat the "submitted" toast.
                    if (CallStatus.equalsIgnoreCase("false")) {

                        Toast.makeText(ActivityBusinessName.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();

                    } else {
                        iv.setImageDrawable(ContextCompat.getDrawable(ActivityBusinessName.this,R.drawable.callbackrequest));
                        iv.setTag("1");
                        myBusiness.setRequestACallId("12345");
                        Toast.makeText(ActivityBusinessName.this,labelText.getLabel("#SubmittedRequestACall#"),Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }
    }

    /**
     * Tells the server to remove the business from the user's shortlist. The UI was already
     * changed by the click handler. Any parsed status raises ActivityShortlistedBusiness's
     * changesInshortlisOrcall, so My shortlist reloads on return.
     */
    public class RemoveFromShortlist extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject, data = null;
        String getStatus;

        JSONArray jsonArray;
        String businessid = "";

        public RemoveFromShortlist(String businessid) {
            this.businessid = businessid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=removefromshortlistbusiness&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Get city autocomplete==>" + json);
                    jsonObject = new JSONObject(json);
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
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                ActivityShortlistedBusiness.changesInshortlisOrcall = true;
            }
        }
    }

    /**
     * Tells the server to add the business to the user's shortlist. As with removal, the UI
     * changed before the call, and only a "true" status raises changesInshortlisOrcall.
     */
    public class AddToShortlist extends AsyncTask<Void, Void, Void> {
        JSONObject jsonObject, data = null;
        String getStatus;

        JSONArray jsonArray;
        String businessid = "";

        public AddToShortlist(String businessid) {
            this.businessid = businessid;
        }

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=shortlistbusiness&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
                    + "&BusinessId=" + businessid;

            System.out.println("Get city  URL-->" + urlParameters);
            HttpURLConnection connection;
            try {
                connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream dataOutputStream = new DataOutputStream(connection.getOutputStream());
                dataOutputStream.writeBytes(urlParameters);
                dataOutputStream.flush();
                dataOutputStream.close();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream inputStream = connection.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder stringBuilder = new StringBuilder();
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    String json = stringBuilder.toString();
                    System.out.println("Get city autocomplete==>" + json);
                    jsonObject = new JSONObject(json);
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
        protected void onPostExecute(Void aVoid) {
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    ActivityShortlistedBusiness.changesInshortlisOrcall = true;
                }
            }
        }
    }

    /**
     * Opens the bottom sheet for adding a product or service by name. It stores the name field in
     * ed_date so that AddProductTask can clear it after a successful add.
     */
    void showDialogBeverages() {

        final Dialog dialog = new Dialog(new ContextThemeWrapper(this,R.style.Theme_Dialog));
        Window window = dialog.getWindow();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        // The dim flag is cleared and the background made transparent, so the page stays visible
        // behind the bottom-anchored sheet.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        dialog.setCancelable(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This later call makes the dialog non-cancelable, so back and outside taps are ignored
        // and only the cancel icon closes it.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.dialog_add_beverages);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        bevearge_dialog_iv_cancel =  dialog.findViewById(R.id.iv_cancel);
        ed_date =  dialog.findViewById(R.id.ed_date);

        Button dialogButton =  dialog.findViewById(R.id.bt_submit);
        dialogButton.setText(labelText.getLabel("#Submit#"));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // An empty name is ignored. The dialog is not closed on submit, so several
                // products can be added one after another.
                if (!ed_date.getText().toString().equalsIgnoreCase("")) {
                    new AddProductTask(ed_date.getText().toString()).execute();
                }

            }
        });

        bevearge_dialog_tv_title =  dialog.findViewById(R.id.tv_title);
        ed_date.setHint(labelText.getLabel("#ProductServiceName#"));
        bevearge_dialog_tv_title.setText(labelText.getLabel("#AddProductService#"));


        // if button is clicked, close the custom dialog
        bevearge_dialog_iv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The keyboard is hidden before dismissing, so it does not stay over the page
                // after the sheet closes.
                InputMethodManager imm=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
