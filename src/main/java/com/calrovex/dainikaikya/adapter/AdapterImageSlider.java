/*
 * Pages through image URLs in a zoomable viewer. Each page inflates child_image_slider into the
 * container and loads its URL into a TouchImageView through Universal Image Loader, using shared
 * options (placeholder, memory and disk cache, EXIF orientation, RGB_565). The close icon finishes
 * the hosting Activity. The save link reloads the bitmap, puts it into image_JustSaveGallery, and
 * storeImageInSDCard writes that view's drawing as a JPEG under external storage. The view fields
 * are overwritten on each instantiateItem, so they point at the views of the page created most
 * recently.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdapterImageSlider extends PagerAdapter {

    Activity activity;
    ArrayList<String> images;
    LayoutInflater inflater;
    TouchImageView imgDisplay;
    /**
     * Assigned only inside instantiateItem, so the save click always finds it set, because the
     * click comes from a page that was already instantiated.
     */
    private ImageLoader imageLoader;
    ImageView image_JustSaveGallery;
    private DisplayImageOptions options;
    TextView txt_SaveImage;

    public AdapterImageSlider(Activity act, ArrayList<String> images) {
        this.activity = act;
        this.images = images;
        inflater = LayoutInflater.from(activity);

        initLoader();
    }

    private void initLoader() {
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory but
        // dropping transparency. Disk caching lets the later save reuse the downloaded file.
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
        return images.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page is keyed by its root view, which is exactly the object instantiateItem
        // returns.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        inflater = (LayoutInflater) activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because container.addView attaches the page below; attaching it
        // twice would throw.
        View viewLayout = inflater.inflate(R.layout.child_image_slider, container,
                false);

        imgDisplay = (TouchImageView) viewLayout
                .findViewById(R.id.cis_ImageView);
        ImageView btnClose = (ImageView) viewLayout
                .findViewById(R.id.cis_TV_Close);

        txt_SaveImage = (TextView) viewLayout
                .findViewById(R.id.txt_SaveImage);


        image_JustSaveGallery = (ImageView)viewLayout.
        findViewById(R.id.image_JustSaveGallery);
        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                activity.finish();

            }
        });

        System.out.println("Image url "+images.get(position)
                .toString());

        if (images != null) {
            imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(images.get(position), imgDisplay, options);
        }

        // The page must be in the container before it is returned, because the pager matches it
        // with isViewFromObject.
        container.addView(viewLayout);
        txt_SaveImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Runs a second load of the same URL, with no target size, only to get a Bitmap.
                // With caching on, this can be served from memory or disk instead of the network.
                imageLoader.loadImage(images.get(position).toString(), null, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view,
                                                          Bitmap loadedImage) {
                                image_JustSaveGallery.setImageBitmap(loadedImage);
                                String imageName=images.get(position).toString();
                                if(imageName!=null &&imageName.length() >=9){
                                    String extension=imageName.substring(imageName.length() -5);
                                }

                                storeImageInSDCard(activity, image_JustSaveGallery);
                            }
                        });
            }
        });

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast expects the root of child_image_slider to be a LinearLayout; any other root
        // type throws ClassCastException here.
        container.removeView((LinearLayout) object);

    }

    /**
     * Saves what the ImageView currently draws, taken from its drawing cache, not the original
     * downloaded bytes. The file is a quality-100 JPEG named with a yyyyMMdd_HHmmss timestamp, so
     * two saves within the same second use the same name.
     */
    public static void storeImageInSDCard(Context context,
                                          ImageView bitmapImage) {
        String currentDateandTime = new SimpleDateFormat("yyyyMMdd_HHmmss")
                .format(new Date()) + ".jpg";
        bitmapImage.buildDrawingCache();
        Bitmap bmap = bitmapImage.getDrawingCache();
        String fullPath = Environment
                .getExternalStorageDirectory() + "/BOI/Images/";

        File dir = new File(fullPath);
        // mkdirs also creates missing parent folders; its boolean result is not checked, so a
        // failure only shows up when the stream is opened.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream fOut = null;
        try {

            File file = new File(fullPath.toString() + currentDateandTime);
            fOut = new FileOutputStream(file);
            BufferedOutputStream bos = new BufferedOutputStream(fOut);
            bmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            Toast.makeText(context, "Image saved  successfully",
                    Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            Toast.makeText(context, "Image could not be saved",
                    Toast.LENGTH_SHORT).show();

        }
    }
}
