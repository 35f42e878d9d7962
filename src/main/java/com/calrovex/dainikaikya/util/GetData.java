/*
 * Posts the given name/value pairs as a form-encoded body to Constant.BASE_URL plus the method
 * name on a background thread and reads the whole reply into resultString. When showProgress is
 * set, a CustomProgress dialog is shown in onPreExecute and cancelled in onPostExecute. The method
 * name and result string are then passed to the caller's AsyncResponse on the UI thread.
 */
package com.calrovex.dainikaikya.util;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class GetData extends AsyncTask<Void, Void, Void> {
    private Context mContext = null;
    private String resultString = "";
    /**
     * Must be assigned before execute(), because onPostExecute calls it without a null check.
     */
    public AsyncResponse response = null;
    private CustomProgress progress = null;
    private ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    private String methodName = "";
    public boolean showProgress = false;

    public GetData(Context context, String methodName, boolean showProgress, ArrayList<NameValuePair> nameValuePairs) {
        System.out.println("MethodName: " + methodName);
        System.out.println("ShowProgress: " + showProgress);
        System.out.println("Params: " + nameValuePairs.toString());
        mContext = context;
        this.methodName = methodName;
        this.showProgress = showProgress;
        this.nameValuePairs = nameValuePairs;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog exists only when this flag is set, and onPostExecute tests the same flag
        // before cancelling it.
        if (showProgress) {
            progress = new CustomProgress(mContext);
            progress.show();
        }
    }

    @Override
    protected Void doInBackground(Void... unused) {
        InputStream is = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constant.BASE_URL + methodName);
            // UrlEncodedFormEntity encodes the pairs as key=value joined by '&', e.g. a=1 and b=2
            // become a=1&b=2.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            HttpEntity entity = response.getEntity();
            is = entity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is));
            StringBuilder sb = new StringBuilder();
            String line = null;

            // readLine drops line terminators, so a reply of "a\nb" is stored as "ab".
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            is.close();
            resultString = sb.toString();
            System.out.println(methodName + " " + resultString);
        } catch (Exception e) {
            Log.e("HTTP", "Error in http connection " + e.toString());
        } finally {
            // Closes the stream when an exception skipped the close inside the try block.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Log.e("HTTP", "Error closing stream " + e.toString());
                }
            }
        }
        return null;

    }

    @Override
    protected void onPostExecute(Void unused) {
        if (showProgress) {
            progress.cancel();
        }
        response.onProcessFinish(methodName, resultString);
    }

}
