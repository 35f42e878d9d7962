/*
 * Shows the news this device has submitted. When the device is online, it POSTs the WSParam and
 * device id as JSON to the GetSubmittedNewsList endpoint through the shared Volley queue. The
 * response listener walks data.newsdata, adds one arrayMyNews entry per element and attaches a
 * fresh AdapterMyPostedNews to the list. A progress dialog is shown before the request is queued
 * and cancelled from the response callbacks. When offline, the view is returned with an empty list
 * and no dialog.
 */
package com.calrovex.dainikaikya.fragments;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.adapter.AdapterMyPostedNews;
import com.calrovex.dainikaikya.classes.MyNews;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMyPostedNews extends Fragment {
    private AdapterMyPostedNews adapterMyPostedNews;
    private ListView list_MyPostedNews;
    DataBaseHelperNew dataBaseHelperNew;
    private CustomProgress progressDialog;
    private MyNews myNews;
    private ArrayList<MyNews> arrayMyNews = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_posted_news, container, false);
        list_MyPostedNews = (ListView) view.findViewById(R.id.list_MyPostedNews);
        dataBaseHelperNew  = new DataBaseHelperNew(getActivity());
        if (isNetworkAvailable()) {
            // Cleared before each request, so a view created again on the same fragment does not
            // show earlier rows alongside the new ones.
            arrayMyNews.clear();
            // progressDialog is created only on this path; the callbacks that cancel it exist only
            // once this request has been queued.
            progressDialog = new CustomProgress(getActivity());
            progressDialog.show();
            getMyPostedNews();
        }
        return view;
    }

    private void getMyPostedNews() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("WSParam", Constant.WsParam);
            jsonObject.put("DeviceId", Constant.device_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String url =Constant.newUrl + "GetSubmittedNewsList";
        // Volley delivers both listeners on the main thread, so they can touch the list view and
        // the dialog directly.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    // status must be the exact lowercase string true; any other value adds no rows
                    // and sets no adapter, and only closes the dialog.
                    JSONObject mainJson = new JSONObject(response.toString());
                    String status = mainJson.getString("status");
                    if (status.equals("true")) {
                        JSONObject jsonObject = response.getJSONObject("data");
                        JSONArray jsonArray = jsonObject.getJSONArray("newsdata");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed entry is skipped, and the loop continues with the next
                            // one.
                            try {
                                JSONObject jsonObjectNews = new JSONObject(jsonArray.get(i).toString());
                                String submitedNewsID = jsonObjectNews.getString("SubmittedNewsId");
                                String newsTitle = jsonObjectNews.getString("NewsTitle");
                                String addedOn = jsonObjectNews.getString("AddedOn");
                                String publishStatus = jsonObjectNews.getString("PublishStatus");
                                String addedBy = jsonObjectNews.getString("AddedBy");
                                myNews = new MyNews(submitedNewsID, "", newsTitle, addedOn, addedBy, publishStatus, "", "", "", "");
                                arrayMyNews.add(myNews);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        //Set Adapter
                        adapterMyPostedNews = new AdapterMyPostedNews(getActivity(), arrayMyNews);
                        // Each response builds a new adapter over arrayMyNews rather than
                        // notifying an existing one.
                        list_MyPostedNews.setAdapter(adapterMyPostedNews);
                    }
                    progressDialog.cancel();
                } catch (JSONException e) {
                    progressDialog.cancel();
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.cancel();
            }
        });
        // Uses Constant.TimeOut as the initial timeout with Volley's default retry count and
        // backoff multiplier, so a slow server can cause the same POST to be sent again.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                Constant.TimeOut,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sending is asynchronous, so onCreateView returns the view before any response arrives.
        VolleySingelton.getInstance(getActivity()).getRequestQueue().add(jsonRequest);

    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which makes this
        // false; a network that exists but is not connected also gives false.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
