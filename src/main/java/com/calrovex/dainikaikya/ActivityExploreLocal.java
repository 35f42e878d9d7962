/*
 * The feed menu's way into the screens that have no other caller: the local business directory,
 * classifieds, writers and bloggers, language, settings, poll, newsletter, rating, the news
 * list, and the location pickers (the list/autocomplete one, whose own caller is deep in the
 * business search, and the map). Each row starts one screen.
 */
package com.calrovex.dainikaikya;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.paymentgateway.ActivityPackages;
import com.calrovex.dainikaikya.util.DataBaseHelper;

public class ActivityExploreLocal extends AppCompatActivity {

	/** The screen each row starts, in the order of R.array.explore_local_items. */
	static final Class<?>[] SCREENS = {
			ActivityCategoryExpandable.class, ActivityMyBusiness.class,
			ActivityShortlistedBusiness.class, ActivityRequestCalls.class,
			ActivityClassfields.class, ActivityMyClassfields.class,
			ActivityNationalWriters.class, ActivityBlogersDirectory.class,
			ActivitySelectLanguage.class, ActivitySettigs.class, ActivityPublicPoll.class,
			ActivitySubscribeNews.class, ActivityRateUs.class, ActivityMainNewsInListView.class,
			ActivitySelectLocation.class, SearchOnMap.class};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_explore_local);

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getString(R.string.explore_local) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);

		ListView list = (ListView) findViewById(R.id.lv_explore_local);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
				getResources().getStringArray(R.array.explore_local_items)));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ActivityExploreLocal.this, SCREENS[position]);
				if (SCREENS[position] == ActivityCategoryExpandable.class) {
					// the picker hands its term on to a new search only when opened with "from"
					intent.putExtra("from", "ExploreLocal");
				} else if (SCREENS[position] == ActivityMainNewsInListView.class) {
					intent.putExtra("NewsData", new DataBaseHelper(ActivityExploreLocal.this).getMainPageNewsList());
				}
				startActivity(intent);
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
