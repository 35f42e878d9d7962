/*
 * Shows a swipeable detail view over a list of NewsItems passed in by intent, opening at the
 * tapped position, with buttons for sharing, marking a favourite, switching day/night mode and
 * stepping to the previous or next page. onCreate reads the intent extras and the night-mode
 * preference. init binds the views and opens the database, and createFragments builds one fragment
 * per item and attaches the adapter. The page-change listener keeps the static CurrentItemPos,
 * CurrentItem and the counter text in step, and the share and favourite handlers read those
 * values. Toggling night mode relaunches the activity at the page being viewed.
 */
package com.calrovex.dainikaikya.viewpager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calrovex.dainikaikya.BaseActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class NewsDetailPagerActivity extends BaseActivity
{
    ViewPager pager;
    MyPageAdapter pageAdapter;
    private ImageView img_Share, img_dayNight, img_Favorate, img_Next, img_Previous;
    private boolean isBlack = false;
    TextView tv_ActionTitle, tv_Counter,tv_FavorateLike;
    int listClickedPos;
    ArrayList<NewsItem> itemList;
    CustomProgress progress;
    /**
     * Static, so the value is shared by every instance of the activity; it is a 0-based index into
     * itemList.
     */
    public static int CurrentItemPos;
    private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    SharedPreferences appSharedPref;
    String title;
    LinearLayout layout;
    private LinearLayout layout_ActionButtons;
    DataBaseHelper dbHelper;
    List<Fragment> fragmentsList;
    CustomToast toast;
    boolean isMarkFavorate = false;

    /**
     * Set in onCreate and on each page selection; the share handler builds its link from it.
     */
    private NewsItem CurrentItem = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewpager);

        Log.e("Error ","NewsDetailPagerActivity");
        // Used for Custom Actionbar
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflator.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);
        appSharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
        getSupportActionBar().setCustomView(v, new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        title = getIntent().getStringExtra("Title");
        tv_ActionTitle.setText(title);
        // Defaults to day mode when the preference key has never been written.
        isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);

        itemList = (ArrayList<NewsItem>) getIntent().getSerializableExtra("NewsArray");
        // Falls back to the first item when the caller gives no position.
        listClickedPos = getIntent().getIntExtra("Position", 0);

        CurrentItemPos = listClickedPos;
        CurrentItem = itemList.get(CurrentItemPos);

        // Init Views and Variables
        init();

        // The counter is 1-based, so index 2 in a list of 10 items shows "3/10".
        tv_Counter.setText((CurrentItemPos + 1) + "/" + itemList.size());
        // set data ------------------------------------------
        if (itemList != null && itemList.size() > 0)
        {
            createFragments(true);
        }

        // OnClick for Day/Night
        img_dayNight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (isBlack) {
                    // The relaunch runs only after this handler returns, and commit writes
                    // synchronously, so the new instance reads the flipped preference value in its
                    // onCreate.
                    restartActivity();
                    isBlack = false;
                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode,false);
                    editor.commit();
                } else {
                    restartActivity();
                    isBlack = true;
                    SharedPreferences.Editor editor = appSharedPref.edit();
                    editor.putBoolean(Constant.KEY_NightMode,true);
                    editor.commit();
                }
            }
        });
        img_Share.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // For example, section id 5 and news id 42 give the base URL followed by
                // "5&nid=42".
                String shareURL = Constant.SHARE_BASE_URL + CurrentItem.getNews_section_id() + "&nid=" + CurrentItem.getNews_id();
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareURL);
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Share with"));
            }
        });
        img_Favorate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NewsItem item = itemList.get(CurrentItemPos);
                // The favourite flag is read from the in-memory item, so a repeat tap on the same
                // item shows the saved toast without querying the database.
                if(!item.isFavorate())
                {
                    List<String> favorateNewsIdsList = dbHelper.getFavorateNewsIds();
                    // instantiateItem returns the fragment the pager holds for this page, including
                    // one the fragment manager restored, so its view is the one on screen.
                    Fragment fragment = (Fragment) pageAdapter.instantiateItem(pager, CurrentItemPos);
                    // The field is reassigned on every tap, and the animation end callback hides
                    // whichever label the field refers to when that callback runs.
                    tv_FavorateLike = (TextView) fragment.getView().findViewById(R.id.and_TV_FavorateLike);
                    isMarkFavorate =true;
                    tv_FavorateLike.setVisibility(View.VISIBLE);

                    Animation animFadeOut = AnimationUtils.loadAnimation(NewsDetailPagerActivity.this, R.anim.swipe_out);
                    tv_FavorateLike.startAnimation(animFadeOut);
                    animFadeOut.setAnimationListener(new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            tv_FavorateLike.setVisibility(View.GONE); // hides TextView
                        }
                    });
                    // The flag is set before the database check, so later taps on this item take
                    // the saved-toast branch.
                    item.setFavorate(true);
                    // A null or empty id list means no favourites are stored yet, so the item is
                    // added without checking for a duplicate.
                    if(favorateNewsIdsList!=null && favorateNewsIdsList.size()>0)
                    {
                        if(!favorateNewsIdsList.contains(item.getNews_id()))
                        {
                            dbHelper.addFavorate(item);
                        }else
                        {
                            toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);
                        }
                    }else
                    {
                        dbHelper.addFavorate(item);
                    }


                }
                else
                {
                    toast.show(getResources().getString(R.string.saved_favorate), Toast.LENGTH_LONG);
                }
            }
        });
        img_Previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The pager's listener, not this handler, updates CurrentItemPos once the new page
                // is selected.
                pager.setCurrentItem(CurrentItemPos - 1);
                pageAdapter.notifyDataSetChanged();
            }
        });
        img_Next.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Moves one page forward from the index the listener last recorded.
                pager.setCurrentItem(CurrentItemPos + 1);
                pageAdapter.notifyDataSetChanged();

            }
        });

    }

    public void restartActivity() {
        Intent intent = getIntent();
        // The Position extra on the original intent is overwritten, so the relaunch opens the page
        // being viewed rather than the one first tapped.
        intent.putExtra("Position", CurrentItemPos);
        finish();
        startActivity(intent);
    }

    private void init() {
        toast = new CustomToast(this);
        progress = new CustomProgress(this);
        pager = (ViewPager) findViewById(R.id.viewpager);
        img_Share = (ImageView) findViewById(R.id.and_img_Share);
        img_dayNight = (ImageView) findViewById(R.id.and_img_DayNight);
        img_Favorate = (ImageView) findViewById(R.id.and_img_Star);
        img_Previous = (ImageView) findViewById(R.id.and_img_LeftArrow);
        img_Next = (ImageView) findViewById(R.id.and_img_RightArrow);
        tv_Counter = (TextView) findViewById(R.id.and_TV_NewsCount);
        layout = (LinearLayout) findViewById(R.id.and_LinearLayout);
        layout_ActionButtons = (LinearLayout) findViewById(R.id.and_LayoutActionButtons);

        // When the title equals this fixed string, the favourite star is hidden; otherwise the
        // action button row is shown.
        if(title.equalsIgnoreCase("\u092e\u093e\ufffd?\ufffd?\u092f\u093e \u0906\u0935\u0921\u0940\u091a\ufffd?\u092f\u093e"))
        {
            //Hide image
            img_Favorate.setVisibility(View.GONE);
        }
        else
        {
            //visible image
            layout_ActionButtons.setVisibility(View.VISIBLE);
        }
        try
        {
            // If createDataBase throws, the exception is only printed, and dbHelper stays assigned
            // because its constructor has already run.
            dbHelper = new DataBaseHelper(this);
            dbHelper.createDataBase();
        }
        catch (IOException e)
        {e.printStackTrace();}
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The home button goes back, and the superclass result is still returned afterwards.
        if (item.getItemId() == android.R.id.home)
        {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * isFirst chooses between the position first tapped and the last recorded one; onCreate passes
     * true.
     */
    private void  createFragments(boolean isFirst)
    {
        fragmentsList = new ArrayList<Fragment>();
        for (int i=0;i<itemList.size();i++)
        {
            NewDetailFragment fragment = new NewDetailFragment();
            fragment = NewDetailFragment.newInstance(itemList.get(i), NewsDetailPagerActivity.this);
            fragmentsList.add(fragment);
        }

        pageAdapter = new MyPageAdapter(getSupportFragmentManager(), fragmentsList);
        pager = (ViewPager)findViewById(R.id.viewpager);
        pager.setAdapter(pageAdapter);
        if(isFirst)
            pager.setCurrentItem(listClickedPos);
        else
            pager.setCurrentItem(CurrentItemPos);

        // The listener is attached after setCurrentItem, so the opening selection does not reach
        // onPageSelected, which is why onCreate sets CurrentItem and the counter itself.
        pager.setOnPageChangeListener(new DetailOnPageChangeListener());
    }

    /**
     * Serves the prebuilt fragments by index; the fragment manager may reuse fragments it already
     * holds instead of calling getItem again.
     */
    private class MyPageAdapter extends FragmentPagerAdapter
    {
        private List<Fragment> fragments;

        public MyPageAdapter(FragmentManager fm, List<Fragment> fragments)
        {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }

    /**
     * Copies each selected page index into the activity's shared position, current item and
     * counter text.
     */
    public class DetailOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener
    {
        private int currentPage;

        @Override
        public void onPageSelected(int position)
        {
            currentPage = position;
            CurrentItemPos = currentPage;
            CurrentItem = itemList.get(CurrentItemPos);
            tv_Counter.setText((CurrentItemPos + 1) + "/" + itemList.size());
        }

        /**
         * Re-applies the last selected page to the activity fields and returns it; before any
         * selection currentPage is still 0.
         */
        public final int getCurrentPage()
        {
            CurrentItemPos = currentPage;
            CurrentItem = itemList.get(CurrentItemPos);
            tv_Counter.setText((CurrentItemPos + 1) + "/" + itemList.size());
            return currentPage;
        }
    }
}
