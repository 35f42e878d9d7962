/*
 * Lists the news items the user has saved as favourites, read from the local DataBaseHelper
 * database when the view is created. A non-empty result fills the list through
 * FavorateNewsAdapter; an empty one shows the no-result layout and a toast. Tapping a row opens
 * ActivityFavouriteNewsFlip with the whole list, the tapped position and the fragment's title.
 */
package com.calrovex.dainikaikya.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.calrovex.dainikaikya.ActivityFavouriteNewsFlip;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.adapter.FavorateNewsAdapter;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;

public class MyFavFragment extends Fragment {

    LinearLayout layoutListView, layoutNoResult, layoutNoNetwork;
    Context mContext = null;
    ListView listView;
    DataBaseHelper dbHelper;
    CustomToast toast;
    CustomProgress progress;
    boolean networkFlag = false;
    ArrayList<NewsItem> newsList = new ArrayList<NewsItem>();
    FavorateNewsAdapter adapter;
    String title = "";
    Button btn_Settings;

    /**
     * Used when the framework recreates the fragment; mContext is then null, and init takes the
     * context from getActivity().
     */
    public MyFavFragment() {
    }

    /**
     * init and the click listener use this mContext rather than getActivity, and title is passed
     * on to the flip activity.
     */
    public MyFavFragment(Context mContext, String title) {
        this.mContext = mContext;
        this.title = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_favorate, container, false);
        init(view);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The whole favourites list goes in the extra, along with the tapped position in
                // that list.
                startActivity(new Intent(mContext, ActivityFavouriteNewsFlip.class)
                        .putExtra("NewsArray", newsList)
                        .putExtra("Position", position)
                        .putExtra("Title", title));
            }
        });
        return view;
    }

    private void init(View view) {
        // Covers the no-argument constructor, which leaves mContext unset.
        if (null == mContext) {
            mContext = getActivity();
        }
        // The dialog is shown and cancelled within this synchronous method, so it covers only the
        // database read.
        progress = new CustomProgress(mContext);
        progress.show();
        toast = new CustomToast(mContext);

        listView = (ListView) view.findViewById(R.id.fmf_ListView);
        layoutNoNetwork = (LinearLayout) view.findViewById(R.id.fmf_NoNetwork);
        layoutListView = (LinearLayout) view.findViewById(R.id.fmf_layoutListView);
        layoutNoResult = (LinearLayout) view.findViewById(R.id.fmf_NoResult);
        btn_Settings = (Button) view.findViewById(R.id.fmf_btnSetting);

        try {
            dbHelper = new DataBaseHelper(getActivity());
            // createDataBase runs before the query. An IOException from it skips the rest of the
            // block, but the dialog is still cancelled below.
            dbHelper.createDataBase();
            newsList = dbHelper.getFavorateNews();
            System.out.println("Found Favorate:" + newsList.size());
            // A null or empty list selects the no-result layout instead of the list.
            if (newsList != null && newsList.size() > 0) {
                layoutListView.setVisibility(View.VISIBLE);
                layoutNoResult.setVisibility(View.GONE);
                adapter = new FavorateNewsAdapter(getActivity(), newsList);
                listView.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                layoutListView.setVisibility(View.GONE);
                layoutNoResult.setVisibility(View.VISIBLE);
                toast.show(mContext.getResources().getString(R.string.No_result_found), Toast.LENGTH_LONG);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached after either branch and after a caught IOException.
        progress.cancel();
    }

}
