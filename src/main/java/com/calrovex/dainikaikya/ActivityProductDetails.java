/*
 * Shows one product of a business from objects passed in the launching Intent, and lets a business
 * admin or owner edit or delete it. onCreate reads the extras and then calls inItUi, which fills
 * every view. inItUi sets the texts from LabelText, parses the product's packed tag and image
 * strings, builds the address line and wires the click handlers. Tag chips come from AddTagsLayout
 * and open a search, and image taps open createViewPagerDialog, whose CustomPagerAdapter_ loads
 * each URL full screen. Deletion goes through a confirmation dialog to the DeleteBusinessProducts
 * task, which posts to Constant.BASE_URL and, on a "true" status, returns to ActivityBusinessName.
 */
package com.calrovex.dainikaikya;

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
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.MyBusinesses;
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

public class ActivityProductDetails extends AppCompatActivity {

    SharedPreferences share;
    /**
     * Read from the "MyPref" preferences in onCreate. When it equals "False" (case ignored),
     * tapping a tag chip does nothing. Any other value, including the "" default, lets the chip
     * open a search.
     */
    String isLive;
    /**
     * Filled from the "myBusiness" extra. inItUi dereferences it without a null check, so the
     * launching Intent must carry it.
     */
    MyBusinesses myBusiness;
    private ProgressDialog progressDialog;
    /**
     * Filled from the "BusinessProduct" extra and dereferenced throughout inItUi. Its product
     * name, description, tags and images strings must be non-null, because each is compared with
     * equals("").
     */
    ProductInfo productInfo;
    TextView tv_businesname, tv_address, tv_editproduct, tv_contactno, tv_email, tv_delete_product, tvcount, tvcounttag;
    TextView txtView_Productname, txtView_ContactPersonName, txtView_ProducDesciption, tv_headingemail, txPro, txtView_headercontactperson, tvheading_contactno;
    LabelText labelText;
    PredicateLayout predicateLayout, llproducttags;
    View view1;
    ImageView ImgView_BusinessImgtag;
    LinearLayout lltagImage, ll_p, llproductdesc;
    private NetworkManager network;
    /**
     * Replaced with a new adapter each time createViewPagerDialog opens a dialog.
     */
    CustomPagerAdapter_ mCustomPagerAdapter;
    /**
     * These three initial lists are overwritten in onCreate by getSerializableExtra, which yields
     * null when an extra is absent. The image list is null-checked before use for that reason.
     */
    ArrayList<String> busimesstagnames = new ArrayList<String>();
    ArrayList<String> busimesstagids = new ArrayList<String>();
    ArrayList<String> busimessimages = new ArrayList<String>();
    ImageView ImgView_BusinessImg, img_delete_description, img_edit_description;
    /**
     * Both fields end up holding the same ImageLoader.getInstance() singleton. One loads the
     * product image and the other the business thumbnail.
     */
    ImageLoader businessImageLoader, productImageLoader;


    //############################## Activity CallBacks Starts ###################################//

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_details);

        // The home button is enabled here so that onOptionsItemSelected receives android.R.id.home
        // and can finish the screen.
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();


        labelText = new LabelText(ActivityProductDetails.this);
        myBusiness = (MyBusinesses) getIntent().getSerializableExtra("myBusiness");
        productInfo = (ProductInfo) getIntent().getSerializableExtra("BusinessProduct");
        // Unchecked casts. The extras must be ArrayList<String> or null, otherwise a
        // ClassCastException is thrown here.
        busimesstagnames = (ArrayList<String>) getIntent().getSerializableExtra("Businesstagsnames");
        busimesstagids = (ArrayList<String>) getIntent().getSerializableExtra("BusinesstagsIds");
        busimessimages = (ArrayList<String>) getIntent().getSerializableExtra("BusinessImages");
        // The product name is wrapped in a font tag and passed through Html.fromHtml, so the
        // action bar title takes that color.
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + productInfo.getProductName() + "</font>"));
        // Must run after the extras above are read, since inItUi reads myBusiness, productInfo and
        // busimessimages immediately.
        inItUi();

        // Assigned after inItUi returns. It is only read inside tag click handlers, which cannot
        // fire before onCreate finishes.
        isLive = getSharedPreferences("MyPref", MODE_PRIVATE).getString("isLive", "");
        network = new NetworkManager(ActivityProductDetails.this);
    }


    //############################## Activity CallBacks Ends ###################################//

    //############################## UI Callbacks Starts ###################################//
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up arrow simply closes this screen, returning to whatever launched it.
                finish();
                return true;
            case R.id.manageadmin:


                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /*
     * METHOD USED : Common method for every class to initialize UI Components used : Intializing UI Widgets and customising its properties
     */
    public void inItUi() {
        // Shared with DeleteBusinessProducts, which shows it before the request and cancels it
        // afterwards. Making it non-cancelable keeps the user on this screen while the delete is
        // in flight.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        tv_address = (TextView) findViewById(R.id.tv_address);
        txtView_headercontactperson = (TextView) findViewById(R.id.txtView_headercontactperson);
        tvcounttag = (TextView) findViewById(R.id.tvcounttag);
        tv_businesname = (TextView) findViewById(R.id.tv_businesname);
        tvcount = (TextView) findViewById(R.id.tvcount);

        txtView_Productname = (TextView) findViewById(R.id.txtView_Productname);
        txtView_ContactPersonName = (TextView) findViewById(R.id.txtView_ContactPersonName);

        tv_contactno = (TextView) findViewById(R.id.tv_contactno);
        tv_email = (TextView) findViewById(R.id.tv_email);
        txtView_ProducDesciption = (TextView) findViewById(R.id.txtView_ProducDesciption);
        tv_headingemail = (TextView) findViewById(R.id.tv_headingemail);
        tvheading_contactno = (TextView) findViewById(R.id.tvheading_contactno);
        txPro = (TextView) findViewById(R.id.txPro);
        tv_editproduct = (TextView) findViewById(R.id.tv_editproduct);
        tv_delete_product = (TextView) findViewById(R.id.tv_delete_product);
        tv_businesname.setText(myBusiness.getBusinessName());
        predicateLayout = (PredicateLayout) findViewById(R.id.lltags);
        llproducttags = (PredicateLayout) findViewById(R.id.llproducttags);

        ImgView_BusinessImgtag = (ImageView) findViewById(R.id.ImgView_BusinessImgtag);
        lltagImage = (LinearLayout) findViewById(R.id.lltagImage);
        llproductdesc = (LinearLayout) findViewById(R.id.llproductdesc);

        view1 = findViewById(R.id.view1);
        ll_p = (LinearLayout) findViewById(R.id.ll_p);

        // Captions come from LabelText by placeholder key rather than from string resources, so
        // every visible heading goes through getLabel.
        txtView_headercontactperson.setText(labelText.getLabel("#ContactPerson#") + " :");
        tv_editproduct.setText(labelText.getLabel("#EditProductServices#"));
        tv_delete_product.setText(labelText.getLabel("#DeleteProduct#"));
        tvheading_contactno.setText(labelText.getLabel("#ContactNo#") + " :");
        tv_headingemail.setText(labelText.getLabel("#Email#") + " :");
        txPro.setText(labelText.getLabel("#ProductDescription#") + " :");

        img_delete_description = (ImageView) findViewById(R.id.delete_dec);
        img_edit_description = (ImageView) findViewById(R.id.edit_dec);

        tv_editproduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the same ProductInfo to the edit screen. finish() removes this screen, so
                // it is not left on the back stack beneath the editor.
                Intent intent = new Intent(ActivityProductDetails.this, ActivityAddProduct.class);
                intent.putExtra("productInfo", productInfo);
                startActivity(intent);
                finish();
            }
        });
        if (!productInfo.getProductName().equals("")) {
            txtView_Productname.setText(productInfo.getProductName());
        }


        // The description is rendered as HTML. When it is empty, both its container and the text
        // view are hidden.
        if (!productInfo.getProductDescription().equals("")) {
            llproductdesc.setVisibility(View.VISIBLE);
            txtView_ProducDesciption.setText(Html.fromHtml(productInfo.getProductDescription()));
        } else {
            llproductdesc.setVisibility(View.GONE);
            txtView_ProducDesciption.setVisibility(View.GONE);
        }

        // ##### product Tags ###########

        if (productInfo.getProductTags().equals("")) {
            // INVISIBLE rather than GONE keeps the tag area's space in the layout even when there
            // are no tags.
            llproducttags.setVisibility(View.INVISIBLE);
        } else {

            ArrayList<String> producttagnames = new ArrayList<String>();
            ArrayList<String> producttagids = new ArrayList<String>();
            // The tags string is comma separated, with entries of the form id:#:name, and a single
            // trailing comma is stripped first. For example, "5:#:Shoes,7:#:Bags," yields ids
            // [5,7] and names [Shoes,Bags]. Entries that do not split into exactly two parts are
            // skipped. Only the names reach AddTagsLayout.
            String[] busimesstags = productInfo.getProductTags().replaceAll(",$", "").split("\\,");

            for (int i = 0; i < busimesstags.length; i++) {
                String[] tagParts = busimesstags[i].split(":#:");
                if (tagParts.length == 2) {
                    producttagids.add(tagParts[0]);
                    producttagnames.add(tagParts[1]);
                }

            }

            AddTagsLayout(llproducttags, producttagnames);

        }

        // A null or empty original image name shows the default drawable and hides the image
        // container. Otherwise the URL is Constant.ProfileImage + "Business_Images/" +
        // businessId/businessXProductId/imageName.
        if (productInfo.getOriginalImageName() == null || productInfo.getOriginalImageName().equalsIgnoreCase("")) {
            ImgView_BusinessImgtag.setImageResource(R.drawable.gm_new_def);
            lltagImage.setVisibility(View.GONE);
        } else {

            lltagImage.setVisibility(View.VISIBLE);
            String FinalImagePth = Constant.ProfileImage + "Business_Images/" + productInfo.getBusinessId() + "/" + productInfo.getBusinessXProductId() + "/" + productInfo.getOriginalImageName();
            System.out.println("FinalImagePath-->" + FinalImagePth);
            productImageLoader = ImageLoader.getInstance();
            // init must precede displayImage on the singleton. When the singleton is already
            // configured, the library keeps the existing configuration.
            productImageLoader.init(ImageLoaderConfiguration.createDefault(this));
            productImageLoader.displayImage(FinalImagePth, ImgView_BusinessImgtag);

        }

        // An empty images string hides the counter and leaves the product image without a tap
        // handler.
        if (productInfo.getProductImages().equals("")) {

            tvcounttag.setVisibility(View.INVISIBLE);

        } else {
            tvcounttag.setVisibility(View.VISIBLE);
            final ArrayList<String> imgpaths = new ArrayList<String>();
            // Uses the same id:#:file packing as the tags. Here every entry is expected to contain
            // ":#:", because sinleimgids[1] is read without a length check and would throw
            // otherwise.
            String[] img = productInfo.getProductImages().replaceAll(",$", "").split("\\,");

            for (int i = 0; i < img.length; i++) {
                String[] sinleimgids = img[i].split(":#:");

                imgpaths.add(Constant.ProfileImage + "Business_Images/" + productInfo.getBusinessId() + "/" + productInfo.getBusinessXProductId() + "/" + sinleimgids[1]);
            }
            // The counter always starts at the first image. For example, "a:#:x.jpg,b:#:y.jpg,"
            // gives two URLs and shows "1/2".
            tvcounttag.setText("1" + "/" + imgpaths.size());

            ImgView_BusinessImgtag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // imgpaths is final so the listener can capture it. Each tap opens a fresh
                    // pager dialog over the full product image list.
                    createViewPagerDialog(imgpaths);
                }
            });

        }


        ImgView_BusinessImg = (ImageView) findViewById(R.id.ImgView_BusinessImg);


        if (busimesstagids != null) {
            busimesstagids.size();
        }
        // tvcount reflects the business image list. It shows "1/N" when there are N > 0 images,
        // and is hidden when the list is null or empty.
        if (busimessimages != null) {
            if (busimessimages.size() > 0) {
                tvcount.setVisibility(View.VISIBLE);
                tvcount.setText("1" + "/" + busimessimages.size());
            } else {
                tvcount.setVisibility(View.INVISIBLE);

            }
        } else {
            tvcount.setVisibility(View.INVISIBLE);

        }

        System.out.println("myBusiness.getIsAdmin()= " + myBusiness.getIsAdmin() + " myBusiness.getIsOwner= " + myBusiness.getIsOwner());

        // The admin check sets the controls either way, then the owner check can only turn them
        // on. The edit/delete controls are therefore visible when either flag is "true", ignoring
        // case.
        if (myBusiness.getIsAdmin().equalsIgnoreCase("true")) {
            tv_delete_product.setVisibility(View.VISIBLE);
            tv_editproduct.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            ll_p.setVisibility(View.VISIBLE);


        } else {
            tv_delete_product.setVisibility(View.GONE);
            tv_editproduct.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
            ll_p.setVisibility(View.GONE);

        }
        if (myBusiness.getIsOwner().equalsIgnoreCase("true")) {
            tv_delete_product.setVisibility(View.VISIBLE);
            tv_editproduct.setVisibility(View.VISIBLE);
            view1.setVisibility(View.VISIBLE);
            ll_p.setVisibility(View.VISIBLE);

        }


        // Delete asks for confirmation first. Only the Yes button starts DeleteBusinessProducts,
        // with the product's business id and product id.
        tv_delete_product.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityProductDetails.this);
                builder.setTitle(labelText.getLabel("#DeleteProduct#"));
                builder.setMessage(labelText.getLabel("#AreYouSureToDeleteProduct#"));

                builder.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new DeleteBusinessProducts(productInfo.getBusinessId(), productInfo.getBusinessXProductId()).execute();
                    }
                });

                builder.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        ImgView_BusinessImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the pager only when business images were passed in, so a missing or empty
                // list makes the thumbnail tap a no-op.
                if (busimessimages != null) {
                    if (busimessimages.size() > 0) {
                        createViewPagerDialog(busimessimages);
                    }

                }
            }
        });


        // Each non-empty address part gets its own separator and empty parts contribute nothing,
        // so there are no stray commas. The result is trimmed. For example, "12 Main St", "",
        // "Springfield~12", "State", "Country", "400001" gives "12 Main St Springfield, State,
        // Country - 400001".
        String addr = myBusiness.getBusinessAddress();
        String bloclSectorName = myBusiness.getAreaName();
        String cityname = myBusiness.getCityName();
        String statename = myBusiness.getStateName();
        String countryname = myBusiness.getCountryName();
        String pincode = myBusiness.getPincode();
        myBusiness.getBusinessSerialNumber();

        if (!pincode.equals("")) {
            pincode = "- " + pincode;
        }

        if (!addr.equals("")) {
            addr = addr + " ";
        }
        if (!bloclSectorName.equals("")) {
            bloclSectorName = bloclSectorName + " ";
        }

        if (!cityname.equals("")) {
            // Keeps only the text before the first "~" in the city name.
            if (cityname.contains("~")) {
                cityname = cityname.substring(0, cityname.toString().indexOf("~")).trim();
            }

            cityname = cityname + ", ";
        }

        if (!statename.equals("")) {
            statename = statename + ", ";
        }
        if (!countryname.equals("")) {
            countryname = countryname + " ";
        }
        tv_address.setText((addr + bloclSectorName + cityname + statename + countryname + pincode).trim());

        // An empty email hides both the value and its heading, so the tap handler below only
        // matters when an address is shown.
        if (!myBusiness.getEmail().equals("")) {
            tv_email.setText(myBusiness.getEmail());
        } else {
            tv_email.setVisibility(View.GONE);
            tv_headingemail.setVisibility(View.GONE);
        }
        if (myBusiness.getOwner().equals("")) {
            txtView_ContactPersonName.setVisibility(View.GONE);
            txtView_headercontactperson.setVisibility(View.GONE);
        } else {
            txtView_ContactPersonName.setVisibility(View.VISIBLE);
            txtView_headercontactperson.setVisibility(View.VISIBLE);
            txtView_ContactPersonName.setText(myBusiness.getOwner());
        }

        // A second contact number, when present, is appended after " / " to the first.
        if (!myBusiness.getContactNo2().equalsIgnoreCase("")) {
            tv_contactno.setText(myBusiness.getContactNo1() + " / " + myBusiness.getContactNo2());
        } else {
            tv_contactno.setText(myBusiness.getContactNo1());

        }

        if (myBusiness.getThumbImageName() == null || myBusiness.getThumbImageName().equalsIgnoreCase("")) {
            ImgView_BusinessImg.setImageResource(R.drawable.gm_new_def);

        } else {
            // The business thumbnail sits directly under the business folder, without the product
            // id segment used for product images.
            String FinalImagePath = Constant.ProfileImage + "Business_Images/" + myBusiness.getBusinessId() + "/" + myBusiness.getThumbImageName();
            System.out.println("FinalImagePath-->" + FinalImagePath);
            businessImageLoader = ImageLoader.getInstance();
            businessImageLoader.init(ImageLoaderConfiguration.createDefault(this));
            businessImageLoader.displayImage(FinalImagePath, ImgView_BusinessImg);

        }
        tv_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The "message/rfc822" type limits the chooser to apps that handle email. The
                // recipient is taken from the text view at tap time.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("message/rfc822");
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{tv_email.getText().toString()});
                try {
                    startActivity(Intent.createChooser(i, "Send mail..."));
                } catch (ActivityNotFoundException ex) {
                    // Covers the case where no activity can accept the send intent.
                    Toast.makeText(ActivityProductDetails.this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Clears the layout, then inflates one simple_txt chip per name with its icon hidden. Each
     * chip's text and view tag are both the tag name, and the click handler reads the name back
     * from the view tag.
     */
    void AddTagsLayout(PredicateLayout predicateLayout, ArrayList<String> tagdeatil) {
        predicateLayout.removeAllViews();
        for (int position = 0; position < tagdeatil.size(); ++position) {
            LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.simple_txt, null);
            TextView rowTextView = (TextView) view
                    .findViewById(R.id.filter);

            ImageView imageview = (ImageView) view
                    .findViewById(R.id.widget_title_icon);
            imageview.setVisibility(View.GONE);
            String highLight = position + "";
            int last = highLight.lastIndexOf(':');
            rowTextView.setText(tagdeatil.get(position));
            rowTextView.setSingleLine(true);
            rowTextView.setTag(tagdeatil.get(position));
            rowTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unless isLive is "False", a tap stores the tag as the global
                    // Constant.SearchText and clears ActivityServices.resume_without_changes. It
                    // then opens ActivityServices in "SearchBusiness" mode and finishes this
                    // screen.
                    if (!isLive.equalsIgnoreCase("False")) {
                        Constant.SearchText = v.getTag().toString();
                        ActivityServices.resume_without_changes = false;
                        Intent intent = new Intent(ActivityProductDetails.this, ActivityServices.class);
                        intent.putExtra("FromMyBusiness", "SearchBusiness");
                        intent.putExtra("SearchText", v.getTag().toString());
                        startActivity(intent);
                        finish();
                    }

                }
            });

            predicateLayout.addView(view, new ViewGroup.LayoutParams(2, 0));
        }
    }


    /**
     * Builds a full-screen, title-less dialog holding a ViewPager over the given URL list. The
     * decline button dismisses it, and since it is cancelable, Back or an outside tap close it
     * too.
     */
    void createViewPagerDialog(ArrayList<String> imageList) {

        final Dialog dialog = new Dialog(ActivityProductDetails.this, R.style.Theme_Dialog_);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_images);


        ViewPager viewPager = (ViewPager) dialog.findViewById(R.id.pager);
        ImageView declineButton = (ImageView) dialog.findViewById(R.id.declineButton);

        // A new adapter per dialog means the pager always reflects the list passed in this time,
        // either product images or business images.
        mCustomPagerAdapter = new CustomPagerAdapter_(ActivityProductDetails.this, imageList);
        viewPager.setAdapter(mCustomPagerAdapter);


        declineButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }
    //############################## UI Callbacks Ends ###################################//

    //############################## All Other Mehthods Satrts ###################################//


    class CustomPagerAdapter_ extends PagerAdapter {

        /**
         * Pages images for the dialog. Each page is an inflated pager_item with a zoomable
         * TouchImageView and its own "k/N" counter.
         */
        Context mContext;
        LayoutInflater mLayoutInflater;
        /**
         * The constructor replaces this list with the caller's list reference, so the adapter
         * shares, rather than copies, the list it is given.
         */
        ArrayList<String> mResources = new ArrayList<String>();
        private DisplayImageOptions options;

        public CustomPagerAdapter_(Context context, ArrayList<String> imageUrls) {
            mContext = context;
            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mResources = imageUrls;
            // While loading, the default drawable is shown. Caching in memory and on disk avoids
            // refetching when pages are revisited, and RGB_565 uses two bytes per pixel instead of
            // four.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.gm_new_def)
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
            // instantiateItem returns the inflated root itself as the page key, so this identity
            // check works. The cast requires pager_item's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View itemView = mLayoutInflater.inflate(R.layout.pager_item, container, false);

            final TouchImageView imageView = (TouchImageView) itemView.findViewById(R.id.imageView);
            TextView tvcount = (TextView) itemView.findViewById(R.id.tvcount);

            int setposition = position + 1;

            // Positions are zero-based, so the third page of five shows "3/5".
            tvcount.setText(setposition + "" + "/" + mResources.size());

            System.out.println("image= " + mResources.get(position));

            if (!imageView.equals("")) {
                // Every "Thumb" in the URL is replaced with "Org" before loading. For example,
                // ".../Thumb_a.jpg" is loaded as ".../Org_a.jpg".
                String newUrl = mResources.get(position).replaceAll("Thumb", "Org");
                System.out.println("After replace url= " + newUrl);
                try {

                    ImageLoader.getInstance().displayImage(newUrl, imageView, options);
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    // Failures are only logged, so a page whose load throws keeps the placeholder.
                    System.out.println("Picasso error " + e);
                }
            } else {
                imageView.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.gm_new_def));

            }


            // The page must be attached to the container here. destroyItem removes the same view
            // when the pager discards the page.
            container.addView(itemView);

            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }


    //############################## Class For Server Call Starts ###################################//

    public class DeleteBusinessProducts extends AsyncTask<Void, Void, Void> {

        /**
         * Starts as "" so that any failed or non-200 request leaves a value that is not "true".
         * onPostExecute then shows the error toast instead of leaving the screen.
         */
        String getStatus = "";
        JSONObject jsonObject;
        JSONArray jsonArray;
        JSONObject data = null;
        String BusinessId = "", BusinessXProductId = "";


        public DeleteBusinessProducts(String BusinessId, String BusinessXProductId) {
            this.BusinessId = BusinessId;
            this.BusinessXProductId = BusinessXProductId;

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, blocking interaction through the
            // non-cancelable dialog.
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            String url = Constant.BASE_URL;
            // The parameters are sent as the POST body, not in the URL. Action selects the server
            // operation, and the two ids identify the product to remove.
            String urlParameters = "Action=deleteproduct" +
                    "&WSParam=" + Constant.WsParam +
                    "&DeviceId=" + Constant.device_id +
                    "&BusinessId=" + BusinessId + "&BusinessXProductId=" + BusinessXProductId;

            System.out.println("Action=mybusinesslist" + " urlParameters = " + urlParameters);

            URL obj;
            HttpURLConnection con = null;

            String responseStr = "";
            try {
                obj = new URL(url);
                con = (HttpURLConnection) obj.openConnection();
                con.setRequestMethod("POST");
                con.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(con.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = con.getResponseCode();
                // Only a 200 response is read. Any other code leaves getStatus as "".
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream responseStream = con.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(responseStream));
                    String line = "";
                    StringBuilder responseStrBuilder = new StringBuilder();
                    try {
                        while ((line = reader.readLine()) != null) {
                            responseStrBuilder.append(line);
                        }
                    } finally {
                        reader.close();
                    }
                    responseStr = responseStrBuilder.toString();
                    System.out.println("Action=mybusinesslist" + " Response ==" + responseStr);
                    jsonObject = new JSONObject(responseStr);
                    // getString throws JSONException when "status" is absent. That exception is
                    // caught below, leaving getStatus unchanged.
                    getStatus = jsonObject.getString("status");



                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (con != null) {
                    con.disconnect();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void args) {

            if (getStatus != null) {
                // Success reopens ActivityBusinessName for the same business and finishes this
                // screen, whose product no longer exists on the server.
                if (getStatus.equals("true")) {
                    if (getStatus.equals("true")) {
                        startActivity(new Intent(ActivityProductDetails.this, ActivityBusinessName.class).putExtra("myBusiness", myBusiness));
                        finish();
                    }
                } else {
                    Toast.makeText(ActivityProductDetails.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();

                }
            }
            // Runs after every outcome, so the progress dialog never stays up after the task ends.
            progressDialog.cancel();
        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
