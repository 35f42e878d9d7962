/*
 * Main drawer screen of the app. onCreate styles the action bar with a custom title view, copies
 * saved location and profile values from SharedPreferences into static fields of other classes,
 * then builds the drawer rows from resource arrays. Drawer clicks go through
 * SlideMenuClickListener to displayView. Positions 0 and 9 swap a fragment into frame_container,
 * and the other handled positions close the drawer and start another activity 230 ms later,
 * several of them only when the "Login" preference is "Yes". The static curruntTab decides whether
 * back shows an exit dialog or finishes, and the last row compares the installed version with
 * Constant.appVersionFromApi.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.calrovex.dainikaikya.adapter.NavigationAdapter;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.fragments.FlipMainFragment;
import com.calrovex.dainikaikya.fragments.FlipMainInDetailFragment;
import com.calrovex.dainikaikya.fragments.FlipMainInListFragment;
import com.calrovex.dainikaikya.fragments.FragmentNotification;
import com.calrovex.dainikaikya.pojo.DrawerItem;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class NavigationDrawerActivity extends AppCompatActivity {

	/**
	 * Name of the app-wide preference file, which holds the launch count and rating flags read in
	 * init.
	 */
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;

	/**
	 * Static so that setTitle_ can write the title without an activity instance. It is set in
	 * onCreate before any title method runs.
	 */
	public static TextView tv_ActionTitle;
	public String actionText;
	/**
	 * 1 while the main news screen is in front, 0 after a drawer action, and read by
	 * onBackPressed. onCreate, onResume and displayView all write it.
	 */
	public static int curruntTab = 1;
	public static String selectedSID = "";

	private String[] navMenuTitles;
	NetworkManager networkManager;
	private TypedArray navMenuIcons;
	private DrawerLayout mDrawerLayout;
	private ListView mDrawerList;
	private ActionBarDrawerToggle mDrawerToggle;
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private NavigationAdapter adapter;
	private CustomToast toast;
	/**
	 * Drawer rows shared by addDrawerItem, the adapter and the click listener, so a list index
	 * here is the same as a clicked position.
	 */
	private ArrayList<DrawerItem> arrayList = new ArrayList<DrawerItem>();
	private int appLaunchCount = 0;
	private boolean isLater = false, isRatedUs = false;
	PackageInfo pInfo;
	String CurrentVersion = "";
	SharedPreferences appSharedPref;
	SharedPreferences preferences_loc;

	private FirebaseAnalytics firebaseAnalytics;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_navigation_drawer);

		// Shows the home button that the drawer toggle later uses to open and close the drawer.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		getSupportActionBar().setDisplayShowCustomEnabled(true);

		networkManager = new NetworkManager(NavigationDrawerActivity.this);

		try {
			// If the package lookup fails, CurrentVersion stays "", which CheckAppVersion treats
			// as version 0.
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			CurrentVersion = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		//Firebase SetUp
		firebaseAnalytics = FirebaseAnalytics.getInstance(this);
		// Logs one SELECT_CONTENT event at every creation of this activity, with fixed item id and
		// name values.
		Bundle bundle = new Bundle();
		bundle.putInt(FirebaseAnalytics.Param.ITEM_ID, 1);
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "DainikAikya");
		firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		firebaseAnalytics.setAnalyticsCollectionEnabled(true);
		firebaseAnalytics.setSessionTimeoutDuration(500);
		firebaseAnalytics.setUserId(String.valueOf("1"));
		firebaseAnalytics.setUserProperty("DainikAikya", "DainikAikya");

		//Action Bar Custom Title Set
		LayoutInflater inflator = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.actionbar_sakal_image, null);

		tv_ActionTitle = v.findViewById(R.id.tv_ActionBarTitle);
		// Language id "1" gets one font for the title and every other id gets the second font.
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(this, tv_ActionTitle);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(this, tv_ActionTitle);
		}

		//Shared preferences for location data with Preference name "PREFERENCE_LOCATION"
		preferences_loc = getSharedPreferences("PREFERENCE_LOCATION", MODE_PRIVATE);
		ActivitySelectLocation.selected_address_id = preferences_loc.getString("selected_type_of_location", "");

		//Restore saved location data
		SearchOnMap.latitude = Double.parseDouble(preferences_loc.getString("latitude", "0"));
		SearchOnMap.longitude = Double.parseDouble(preferences_loc.getString("longitude", "0"));
		SearchOnMap.address = preferences_loc.getString("address", "");
		ActivitySelectLocation.selected_address_id = preferences_loc.getString("selected_address_id", "0");
		ActivitySelectLocation.selected_area_id = preferences_loc.getString("selected_area_id", "0");
		ActivitySelectLocation.selected_area_name = preferences_loc.getString("selected_area_name", "");
		ActivitySelectLocation.selected_city_id = preferences_loc.getString("selected_city_id", "0");
		ActivitySelectLocation.selected_city_name = preferences_loc.getString("selected_city_name", "");
		ActivitySelectLocation.selected_state_id = preferences_loc.getString("selected_state_id", "0");
		ActivitySelectLocation.selected_state_name = preferences_loc.getString("selected_state_name", "");
		ActivitySelectLocation.selected_district_id = preferences_loc.getString("selected_district_id", "0");
		ActivitySelectLocation.selected_district_name = preferences_loc.getString("selected_district_name", "");
		ActivitySelectLocation.selected_taluka_id = preferences_loc.getString("selected_taluka_id", "0");
		ActivitySelectLocation.selected_taluka_name = preferences_loc.getString("selected_taluka_name", "");
		// Defaults to 1 when no location choice has been saved.
		ActivitySelectLocation.autocomplete_or_dropdown = preferences_loc.getInt("autocomplete_or_dropdown", 1);

		appSharedPref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences preferences = getSharedPreferences("verification", MODE_PRIVATE);
		// Profile fields fall back to empty strings, so Constant never holds null for these keys
		// after this block.
		Constant.device_id = preferences.getString("device_id", "");
		//User's profile details
		Constant.profileName = preferences.getString("profileName", "");
		Constant.FirstName = preferences.getString("FirstName", "");
		Constant.LastName = preferences.getString("LastName", "");
		Constant.EmailId = preferences.getString("EmailId", "");
		Constant.CountryName_profile = preferences.getString("CountryName_profile", "");
		Constant.CountryId_profile = preferences.getString("CountryId_profile", "");
		Constant.mobile_number = preferences.getString("MobileNo", "");
		Constant.profileId = preferences.getString("profileId", "");

		// commit writes synchronously, so the ad spacing is on disk before the drawer is built.
		SharedPreferences.Editor editor = preferences.edit();
		//Store ad spacing in preferences
		editor.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
		editor.commit();

		getSupportActionBar().setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));

		// mDrawerTitle keeps the activity title for the open-drawer state, and mTitle is replaced
		// later by setTitle.
		mTitle = mDrawerTitle = getTitle();
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		tv_ActionTitle.setText(getResources().getString(R.string.main_news));
		actionText = getResources().getString(R.string.main_news);

		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);

		System.out.println(navMenuTitles.toString());
		// Must run after appSharedPref is assigned above, because init reads from it.
		init();

		// Reads navMenuTitles and navMenuIcons by index 0 through 10, so both resource arrays need
		// at least 11 entries.
		addDrawerItem();

		// Recycled only after addDrawerItem has read every resource id, because the TypedArray
		// must not be used after this.
		navMenuIcons.recycle();
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		String str_login;
		SharedPreferences pref = NavigationDrawerActivity.this.getSharedPreferences("verification", Context.MODE_PRIVATE);
		str_login = pref.getString("Login", "");

		// getString is given "" as default, so an unsaved login is handled by the empty-string
		// test.
		if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
			adapter = new NavigationAdapter(this, arrayList);
			mDrawerList.setAdapter(adapter);

		} else {
			if (str_login.equals("Yes")) {
				// Logged-in users don't need the login item
				arrayList.remove(arrayList.size() - 2);
				adapter = new NavigationAdapter(this, arrayList);
				mDrawerList.setAdapter(adapter);

			} else {
				adapter = new NavigationAdapter(this, arrayList);
				mDrawerList.setAdapter(adapter);
			}
		}

		// Swaps the custom title between mTitle and mDrawerTitle as the drawer settles, and
		// redraws the options menu each time.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.app_name) {
			/** Called when a drawer has settled in a completely closed state */
			public void onDrawerClosed(View view) {
				tv_ActionTitle.setText(mTitle);
				invalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				tv_ActionTitle.setText(mDrawerTitle);
				invalidateOptionsMenu(); // creates call to onPrepareOptionsMenu()
			}
		};

		mDrawerLayout.setDrawerListener(mDrawerToggle);

		// Only on a fresh start. After recreation the fragment manager puts back the fragment that
		// was in frame_container.
		if (savedInstanceState == null) {
			// on first time display view for first navigation item
			displayView(0);
			curruntTab = 1;
			selectedSID = "999";
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Activate the navigation drawer toggle
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		item.getItemId();

		return super.onOptionsItemSelected(item);
	}

	/* Called whenever we call invalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		mDrawerLayout.isDrawerOpen(mDrawerList);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Kept in mTitle so that closing the drawer puts this title back.
		mTitle = title;
		tv_ActionTitle.setText(mTitle);
	}

	/**
	 * Static helper that writes the fixed text "Tags" into the shared title view and does not use
	 * the argument.
	 */
	public static void setTitle_(CharSequence title) {
		tv_ActionTitle.setText("Tags");
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Makes the drawer indicator match the drawer state after any restored state has been
		// applied.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When coming back from a launched activity with a main news fragment in front, curruntTab
		// returns to 1 so that back again asks before closing.
		Fragment front = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		if (front instanceof FlipMainFragment || front instanceof FlipMainInListFragment
				|| front instanceof FlipMainInDetailFragment) {
			curruntTab = 1;
		}
	}

	/**
	 * Maps a drawer position to its action. Only a fragment case reaches the block after the
	 * switch, which replaces frame_container, marks the row and sets the title. Activity cases
	 * close the drawer at once and post the launch to run 230 ms later.
	 */
	private void displayView(int position) {
		String DisplayViewTitel = tv_ActionTitle.getText().toString();
		Log.d("DisplayViewTitel ", DisplayViewTitel);
		Log.d("actionText ", actionText);

		System.out.println("displayyy= " + DisplayViewTitel + "  position= " + position);
		Fragment fragment = null;
		switch (position) {
			case 0:
				/* Main news*/
				curruntTab = 1;
				fragment = new FlipMainFragment(NavigationDrawerActivity.this);
				break;

			case 1:
				/*Writers*/
				System.out.println("Tag search 1");

				// Set now and again inside the runnable, so back finishes this activity instead of
				// showing the exit dialog.
				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(NavigationDrawerActivity.this, ActivityWriters.class);
						startActivity(intent);
						curruntTab = 0;
					}
				}, 230);
				break;
			case 2:
				/*Following*/
				System.out.println("Tag search 1");

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Needs a connection. Offline it only shows a toast, and the login check
						// is skipped.
						if (networkManager.isConnectedToInternet()) {
							SharedPreferences pref = getSharedPreferences("verification", MODE_PRIVATE);
							String str_login;
							str_login = pref.getString("Login", "");

							// Any value other than "Yes", empty included, sends the user to
							// ActivityVerifyMobileNumber instead of the tag search.
							if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
								//Goto Login page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
								startActivity(intent);
							} else {
								if (str_login.equals("Yes")) {
									Intent intent = new Intent(NavigationDrawerActivity.this, NavigationDrawerActivityTagSearch.class);
									// Opens the tag search screen with "following" as the tag and
									// "Following" as its title.
									intent.putExtra("tagNameTosearch", "following");
									intent.putExtra("tagNameToForActionbarTitle", "Following");
									intent.putExtra("append_loaction_data", "false");
									startActivity(intent);
								} else {
									//Goto Login page
									Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
									startActivity(intent);
								}
							}
						} else {
							Toast.makeText(NavigationDrawerActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
						}
						curruntTab = 0;
					}
				}, 230);
				break;
			case 3:
				/*TAGS*/
				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(NavigationDrawerActivity.this, ActivityTags.class);
						startActivity(intent);

						curruntTab = 0;
					}
				}, 230);
				break;

			case 4:
				/*Topic Follow */
				System.out.println("Tag search 1");

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Has the same network and login checks as position 2, but a logged-in
						// user goes to ActivityFollow.
						if (networkManager.isConnectedToInternet()) {
							SharedPreferences pref = getSharedPreferences("verification", MODE_PRIVATE);
							String str_login;
							str_login = pref.getString("Login", "");

							if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
								//Goto Login page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
								startActivity(intent);
							} else {
								if (str_login.equals("Yes")) {
									Intent intent = new Intent(NavigationDrawerActivity.this, ActivityFollow.class);
									startActivity(intent);
								} else {
									//Goto Login page
									Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
									startActivity(intent);
								}
							}
						} else {
							Toast.makeText(NavigationDrawerActivity.this, "No internet connection", Toast.LENGTH_SHORT).show();
						}
						curruntTab = 0;
					}
				}, 230);
				break;
			case 5:
				//My fav

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						Intent intent = new Intent(NavigationDrawerActivity.this, ActivityMyFavFragment.class);
						startActivity(intent);
						curruntTab = 0;
					}
				}, 230);
				break;
			case 6:
				//Add blog

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Has no network check. A logged-in user opens ActivityNewsSubmission with
						// content type "Blog", and everyone else goes to verification.
						SharedPreferences pref = getSharedPreferences("verification", MODE_PRIVATE);
						String str_login;
						str_login = pref.getString("Login", "");

						if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
							//Goto Login page
							Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
							startActivity(intent);
						} else {
							if (str_login.equals("Yes")) {
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityNewsSubmission.class);
								intent.putExtra("ContetnType", "Blog");
								startActivity(intent);
							} else {
								//Goto Login page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
								startActivity(intent);
							}
						}
					}
				}, 230);
				break;

			case 7:
				//my article

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Logged-in users go to ActivityMyNewsFlip and all others to verification.
						SharedPreferences pref = getSharedPreferences("verification", MODE_PRIVATE);
						String str_login;
						str_login = pref.getString("Login", "");

						if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
							//Goto Login page
							Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
							startActivity(intent);
						} else {
							if (str_login.equals("Yes")) {
								//Goto My news page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityMyNewsFlip.class);
								startActivity(intent);
							} else {
								//Goto Login page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
								startActivity(intent);
							}
						}
						curruntTab = 0;
					}
				}, 230);
				break;

			case 8:
				//My profile

				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Logged-in users go to ActivityProfileUpdate and all others to
						// verification.
						SharedPreferences pref = getSharedPreferences("verification", MODE_PRIVATE);
						String str_login;
						str_login = pref.getString("Login", "");

						if ((str_login == null) || (str_login.equalsIgnoreCase(""))) {
							//Goto Login page
							Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
							startActivity(intent);
						} else {
							if (str_login.equals("Yes")) {
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityProfileUpdate.class);
								startActivity(intent);
							} else {
								//Goto Login page
								Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
								startActivity(intent);
							}
						}
						curruntTab = 0;
					}
				}, 230);
				break;

			case 9:
                /* Notification*/
                curruntTab = 0;
                // Besides position 0 this is the only case that shows a fragment in the frame
                // instead of starting an activity.
                fragment = new FragmentNotification();
				break;

			case 10:
				/* Login*/
				curruntTab = 0;
				mDrawerLayout.closeDrawer(mDrawerList);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Starts verification with no login check, since this row is removed from
						// the list for users whose login is "Yes".
						Intent intent = new Intent(NavigationDrawerActivity.this, ActivityVerifyMobileNumber.class);
						startActivity(intent);

					}
				}, 230);
				break;

			default:
				break;
		}

		// For activity cases fragment is still null, so this reaches the else branch and logs,
		// while their drawer was already closed inside the case.
		if (fragment != null) {
			FragmentManager fragmentManager = getSupportFragmentManager();
			fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).commit();

			// update selected item and title, then close the drawer
			mDrawerList.setItemChecked(position, true);
			mDrawerList.setSelection(position);
			// Goes through setTitle, which updates mTitle as well, so the drawer-close callback
			// shows this title.
			setTitle(navMenuTitles[position]);
			mDrawerLayout.closeDrawer(mDrawerList);
		} else {
			// error in creating fragment
			Log.e("MainActivity", "Error in creating fragment");
		}


	}

	/*Information for menu Drawer*/
	private void init() {
		toast = new CustomToast(NavigationDrawerActivity.this);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);

		// Reads the launch count and the later and rated flags, with defaults 0, false and false.
		// Here the count is only printed.
		appLaunchCount = appSharedPref.getInt(Constant.KEY_AppLaunchCount, 0);
		isLater = appSharedPref.getBoolean(Constant.KEY_isLater, false);
		isRatedUs = appSharedPref.getBoolean(Constant.KEY_isRatedUs, false);
		System.out.println("AppLaunchCount: " + appLaunchCount);

	}

	@SuppressLint("ResourceType")
	private void addDrawerItem() {
		// Row index equals navMenuTitles index and icon index, which displayView relies on when it
		// maps positions.
		arrayList.add(new DrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1), false));
		arrayList.add(new DrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(1, -1), false));             //writers

		arrayList.add(new DrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(2, -1), false));  //following
		arrayList.add(new DrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(3, -1), false));             //Tags
		arrayList.add(new DrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(4, -1), false));   //follow
		arrayList.add(new DrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(5, -1), false));          //myfav
		arrayList.add(new DrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(6, -1), false));      //add blog

		arrayList.add(new DrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1), false));        //my article
		arrayList.add(new DrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(8, -1), false));        //my profile
		arrayList.add(new DrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(9, -1), false));        //Notifications
		arrayList.add(new DrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(10, -1), false));        // Login

		// Version row built from the versionName read in onCreate. It reuses icon 10 and is the
		// only row built with true as its last argument. It must stay last because clicks on the
		// last row start the version check.
		arrayList.add(new DrawerItem("     Version " + CurrentVersion, navMenuIcons.getResourceId(10, -1), true));      //version number

	}

	/*Slide menu item click listener*/
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			System.out.println("Drawer Click Pose: " + position);

			// Uses the adapter's count, so the version row is found whether or not the Login row
			// was removed.
			if (position == parent.getCount() - 1) {
                /*Goto Check App Version*/
				CheckAppVersion();
			}
			else {
				// Rows titled "Category" or "More", in any case, are ignored. Every other row sets
				// actionText from navMenuTitles before displayView runs.
				if (!arrayList.get(position).getTitle().equalsIgnoreCase("Category") && !arrayList.get(position).getTitle().equalsIgnoreCase("More") && position != parent.getCount() - 1) {
					// display view for selected nav drawer item
					actionText = navMenuTitles[position];
					displayView(position);
				}
			}

		}
	}

	@Override
	public void onBackPressed() {

		// Only the main news state asks for confirmation, and every other state simply finishes.
		if (curruntTab == 1) {
			backDialog();
		} else {
			finish();
		}
	}

	private void backDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
		// Add the buttons
		builder.setTitle(getResources().getString(R.string.close_app));

		builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// User cancelled the dialog
				dialog.dismiss();
			}
		});
		// Yes finishes this activity, and finishAffinity also finishes the activities below it
		// that share its task affinity.
		builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.dismiss();
				NavigationDrawerActivity.this.finish();
				finishAffinity();

			}
		});

		builder.create();

		builder.show();
	}

	/*Chk App Version At End Of Navigation Drawer*/
	protected void CheckAppVersion() {

		// Both versions are compared part by part as numbers, so "1.10" is newer than "1.9".

		if (compareVersions(Constant.appVersionFromApi.toString(), CurrentVersion.toString()) > 0) {

			// Shown only when the API version is greater. Update Now opens the Play Store page
			// with ACTION_VIEW and then finishes this activity, while Later only dismisses the
			// dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(NavigationDrawerActivity.this);
			builder.setMessage("New version of app is available to download");
			builder.setPositiveButton("Update Now", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.calrovex.dainikaikya");
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					NavigationDrawerActivity.this.finish();
				}
			});
			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();

		} else {
			//toast for no new update
			toast.show("Your app is uptodate", Toast.LENGTH_LONG);
		}

	}

	/**
	 * Returns 1 if a is newer, -1 if b is newer, and 0 if they are equal. Missing parts count as
	 * 0, so "2.0" and "2.0.0" give 0. For "2.0.1" against "2.0", the third part is 1 against 0 and
	 * the result is 1.
	 */
	static int compareVersions(String a, String b) {
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			// An empty string splits into one empty part, which versionPart turns into 0, so "" is
			// equal to "0".
			long x = i < pa.length ? versionPart(pa[i]) : 0;
			long y = i < pb.length ? versionPart(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long versionPart(String s) {
		// Drops everything from the first non-digit onward, so "3-beta" gives 3 and "rc1" gives an
		// empty string and so 0. Leading digits too many for a long make parseLong throw
		// NumberFormatException.
		String digits = s.trim().replaceAll("[^0-9].*$", "");
		return digits.isEmpty() ? 0 : Long.parseLong(digits);
	}
}
