/*
 * Shows the user's bookmarked news items as flippable pages, read from a local database through
 * DataBaseHelper. onCreate sets up the action bar, loads the list once and binds it to the
 * FlipView through a FavorateNewsAdapter. onResume reloads the same way only when the static
 * refresh_on_resume flag is set, clearing the flag first. When the list is empty, a non-cancelable
 * dialog says there are no bookmarks and closes the screen when dismissed, using the same slide
 * transition as the Up button.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.FavorateNewsAdapter;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import se.emilsjolander.flipview.FlipView;

public class ActivityMyFavFragment extends AppCompatActivity {

    FlipView flipView;
    Context mContext = null;
    DataBaseHelper dbHelper;
    CustomToast toast;
    CustomProgress progress;
    boolean networkFlag = false;
    /**
     * Starts as an empty list so that onResume's clear() always has a list to act on; each load
     * replaces it with the database result.
     */
    ArrayList<NewsItem> newsList = new ArrayList<>();
    FavorateNewsAdapter adapter;
    String title = "";
    TextView txt_NoFav;
    /**
     * Static so other code can ask this screen to reload on its next onResume; it is cleared in
     * onCreate and before each reload, so one request causes at most one reload.
     */
    public static boolean refresh_on_resume = false;
    Button btn_Settings;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A new screen loads the list itself below, so any pending reload request is dropped here
        // and the onResume that follows does not load a second time.
        refresh_on_resume = false;

        setContentView(R.layout.activity_my_fav_fragment);
        txt_NoFav = (TextView) findViewById(R.id.txt_NoFav);
        flipView = (FlipView) findViewById(R.id.flip_view);


        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>My Bookmarks</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
        getSupportActionBar().show();

        progress = new CustomProgress(this);
        progress.show();
        toast = new CustomToast(this);

        try {

            dbHelper = new DataBaseHelper(this);

            // createDataBase runs before every query; if it throws IOException, control jumps to
            // the catch and the FlipView gets no adapter.
            dbHelper.createDataBase();

            newsList = dbHelper.getFavorateNews();
            // Reversing the order returned by getFavorateNews puts the last row first, e.g. rows
            // A, B, C are shown as C, B, A.
            Collections.reverse(newsList);

            if (newsList != null && newsList.size() > 0) {
                flipView.setVisibility(View.VISIBLE);

                adapter = new FavorateNewsAdapter(this, newsList);
                flipView.setAdapter(adapter);
                txt_NoFav.setVisibility(View.GONE);

                adapter.notifyDataSetChanged();
            } else {
                // The FlipView stays visible even with no items, and the empty-state text is shown
                // with it.
                flipView.setVisibility(View.VISIBLE);
                txt_NoFav.setVisibility(View.VISIBLE);

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The dialog is built only while the activity is not finishing, so no
                        // dialog is opened for a screen already being closed.
                        if (ActivityMyFavFragment.this.isFinishing()) {
                        } else {
                            new AlertDialog.Builder(ActivityMyFavFragment.this)
                                    .setTitle("Bookmarks")
                                    .setMessage("You have not added any bookmarks")
                                    .setCancelable(false)
                                    .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Dismissing the dialog closes this screen instead of
                                            // leaving an empty page behind.
                                            ActivityMyFavFragment.this.finish();
                                            overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                        }
                                    }).show();
                        }
                    }
                });
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs after both the normal path and a caught IOException, so the progress view opened
        // above is dismissed in either case.
        progress.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Without a pending request, resuming leaves the current pages as they are.
        if (refresh_on_resume) {
            refresh_on_resume = false;

            // Empties the old list before a new one replaces it, so the previous adapter no longer
            // holds stale items.
            newsList.clear();
            try {
                progress.show();
                dbHelper = new DataBaseHelper(this);

                dbHelper.createDataBase();
                newsList = dbHelper.getFavorateNews();
                Collections.reverse(newsList);

                if (newsList != null && newsList.size() > 0) {
                    flipView.setVisibility(View.VISIBLE);
                    adapter = new FavorateNewsAdapter(this, newsList);
                    flipView.setAdapter(adapter);
                    txt_NoFav.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                } else {
                    // Unlike onCreate, the empty branch still binds a new adapter over the empty
                    // list, so pages from the previous load do not stay on screen.
                    adapter = new FavorateNewsAdapter(this, newsList);
                    flipView.setAdapter(adapter);
                    flipView.setVisibility(View.VISIBLE);
                    txt_NoFav.setVisibility(View.VISIBLE);

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (ActivityMyFavFragment.this.isFinishing()) {
                            } else {
                                new AlertDialog.Builder(ActivityMyFavFragment.this)
                                        .setTitle("Bookmarks")
                                        .setMessage("You have not added any bookmarks")
                                        .setCancelable(false)
                                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                ActivityMyFavFragment.this.finish();
                                                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                                            }
                                        }).show();
                            }
                        }
                    });
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            progress.cancel();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The Up arrow finishes the screen with the same transition as the empty-list dialog
            // rather than navigating to a parent activity.
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
