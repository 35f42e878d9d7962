/*
 * Opens a tag search screen. It sets up the action bar with a custom title view, reads the tag to
 * search and its display title from the launching intent, and places a FlipMainFragmentTagSearch
 * built with this activity into frame_container. The intent values stay in public fields.
 * selectedSID and tv_ActionTitle are static, so they keep their last values across instances for
 * the life of the process.
 */
package com.calrovex.dainikaikya.tagsearch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.pojo.DrawerItem;
import com.calrovex.dainikaikya.util.Constant;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class NavigationDrawerActivityTagSearch extends AppCompatActivity {

	private CharSequence mTitle, mDrawerTitle;
	private ArrayList<DrawerItem> arrayList = new ArrayList<DrawerItem>();
	/**
	 * Set to "999" only when the activity is first created, not when it is recreated from saved
	 * state.
	 */
	public static String selectedSID = "";
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	private int appLaunchCount = 0;

	SharedPreferences appSharedPref;

	/**
	 * Static and assigned in onCreate, so setTitle can only be called once onCreate has inflated
	 * the custom view. A later instance replaces the view held here.
	 */
	public static TextView tv_ActionTitle;
	public String tagNameTosearch="";
	public String tagNameToForActionbarTitle="";
	public String actionText;
	public String append_loaction_data="false";
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.navigation_tag_search_activity);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setIcon(
				new ColorDrawable(getResources().getColor(
						android.R.color.transparent)));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

		LayoutInflater inflator = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_sakal_image, null);

		tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);
		// A language id of exactly "1" selects the Proxima Nova font; any other value, including
		// the default "2", selects the Marathi font.
		if(Constant.LangaugeId.equals("1")){
			FontsSet.PROXIMANOVANORMAL.apply(NavigationDrawerActivityTagSearch.this,
					tv_ActionTitle);
		}else{
			FontsSet.YASHOMUDRANORMALMARATHI.apply(NavigationDrawerActivityTagSearch.this,
					tv_ActionTitle);
		}
		
		// With no extras the fields keep their defaults. If extras exist but a key is missing,
		// getStringExtra returns null, which overwrites the default.
		if (getIntent().getExtras() != null) {
			tagNameTosearch=getIntent().getStringExtra("tagNameTosearch");
			tagNameToForActionbarTitle=getIntent().getStringExtra("tagNameToForActionbarTitle");
			append_loaction_data=getIntent().getStringExtra("append_loaction_data");
		}
		
	
		appSharedPref = getSharedPreferences(MY_PREFS_NAME,
				Activity.MODE_PRIVATE);
		
		SharedPreferences preferences = this.getSharedPreferences(
				"verification", MODE_PRIVATE);
		// Copies the stored device id into the shared Constant field. It becomes "" if none was
		// saved, replacing the "0" default.
		Constant.device_id = (preferences.getString("device_id", ""));
		
		getSupportActionBar().setCustomView(v,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.WRAP_CONTENT));

		mTitle = mDrawerTitle = getTitle();
		// A placeholder title that is replaced by setTitle with the tag title.
		tv_ActionTitle.setText(getResources().getString(R.string.main_news));
		actionText = getResources().getString(R.string.main_news);
		  
		init();

		SharedPreferences lasnguageSettPref = getSharedPreferences(
				"verification", MODE_PRIVATE);
		
		// Only on first creation. After recreation the fragment manager restores the existing
		// fragment, so adding another here would duplicate it.
		if (savedInstanceState == null) {

			selectedSID = "999";

			FlipMainFragmentTagSearch fliFragment = new FlipMainFragmentTagSearch(
					NavigationDrawerActivityTagSearch.this);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.frame_container, fliFragment).commit();
			
		}

		// The routed setTitle writes the intent's tag title into the custom action bar view,
		// overriding the main_news text set earlier.
		setTitle(tagNameToForActionbarTitle);
	}

	@Override
	protected void onDestroy() {
		if (tv_ActionTitle != null && tv_ActionTitle.getContext() == this) {
			tv_ActionTitle = null;
		}
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The Up arrow closes this screen rather than navigating to a parent activity.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return super.onOptionsItemSelected(item);
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		tv_ActionTitle.setText(mTitle);
	}
	
	private void init(){

		// Reads the stored launch count, or 0 if it was never saved. It needs appSharedPref, which
		// is why onCreate calls init after assigning it.
		appLaunchCount = appSharedPref.getInt(Constant.KEY_AppLaunchCount, 0);
	}
	

}
