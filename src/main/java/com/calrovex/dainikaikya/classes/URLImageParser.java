package com.calrovex.dainikaikya.classes;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Html.ImageGetter that returns a placeholder at once and fills it in after a background download,
 * then redraws the given view.
 */
public class URLImageParser implements Html.ImageGetter {
    Context context;
    View container;

    public URLImageParser(View container, Context c) {
        this.context = c;
        this.container = container;
    }

    @Override
    public Drawable getDrawable(String source) {
        // Returned empty right away because getDrawable must return synchronously; the real image
        // arrives later in onPostExecute.
        URLDrawable urlDrawable = new URLDrawable();

        // load the image in the background
        ImageGetterAsyncTask asyncTask = 
            new ImageGetterAsyncTask( urlDrawable);

        // Each image tag starts its own task and HTTP request; nothing is cached, so the same
        // source is fetched again each time.
        asyncTask.execute(source);

        // return reference to URLDrawable where I will change with actual image from
        // the src tag
        return urlDrawable;
    }

    public class ImageGetterAsyncTask extends AsyncTask<String, Void, Drawable> {
        URLDrawable urlDrawable;

        public ImageGetterAsyncTask(URLDrawable d) {
            this.urlDrawable = d;
        }

        @Override
        protected Drawable doInBackground(String... params) {
            String source = params[0];
            return fetchDrawable(source);
        }

        @Override
        protected void onPostExecute(Drawable result) {
            // set the correct bound according to the result from HTTP call
        	if(result!=null){
                // Runs on the UI thread; on a null result the placeholder keeps its empty bounds,
                // but the container is still invalidated.
                urlDrawable.setBounds(0, 0, 0 + result.getIntrinsicWidth(), 0
                        + result.getIntrinsicHeight()); 

                // change the reference of the current drawable to the result
                // from the HTTP call
                urlDrawable.drawable = result;
        	}
            // redraw the image by invalidating the container
            URLImageParser.this.container.invalidate();
        }

        /***
         * Get the Drawable from URL, or null if it cannot be loaded.
         */
        public Drawable fetchDrawable(String urlString) {
            InputStream is = null;
            try {
                is = fetch(urlString);
                // Any failure here, including a null stream or drawable, falls into the catch and
                // yields null.
                Drawable drawable = Drawable.createFromStream(is, "src");

                drawable.setBounds(0, 0, 0 + drawable.getIntrinsicWidth(), 0
                        + drawable.getIntrinsicHeight());
                
                return drawable;
            } catch (Exception e) {
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        private InputStream fetch(String urlString) throws MalformedURLException, IOException {
            HttpGet request = new HttpGet(urlString);
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse response = httpClient.execute(request);
            // The stream is returned open; fetchDrawable closes it.
            return response.getEntity().getContent();
        }
    }

}
