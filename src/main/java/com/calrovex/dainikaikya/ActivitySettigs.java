/*
 * Shows a settings screen with a notification on/off toggle and the installed app version.
 * onCreate styles the action bar, then init binds the views and fills in the version text. The
 * toggle listener writes Constant.KEY_NotiofictionToggle to the default shared preferences on
 * every change and confirms it with a toast.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.MenuItem;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;

@SuppressLint("InflateParams")
public class ActivitySettigs extends AppCompatActivity
{
		CustomToast toast;
		ToggleButton btnToggle;
	 	TextView tv_VersionCode;
	 	
	 	/**
	 	 * Mirrors the last toggle state the listener received, starting at true.
	 	 */
	 	boolean isChecked = true;
	 	
	 	SharedPreferences  appPreferences;
	 		TextView tv_ActionTitle;
	 		
		 @Override
		protected void onCreate(Bundle savedInstanceState) 
		{
			super.onCreate(savedInstanceState);
				setContentView(R.layout.activity_settigs);

			getSupportActionBar().setHomeButtonEnabled(true );
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Settings</font>"));
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
			getSupportActionBar().show();


				// The flag goes to the default preferences file, not Constant.APP_PREF_NAME, so
				// readers must use this same store.
				appPreferences = PreferenceManager.getDefaultSharedPreferences(ActivitySettigs.this);
				// Must follow setContentView, because init looks up views from the layout.
				init();

				btnToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView,	boolean isChecked)
					{
						// The parameter shadows the field, so the field is assigned through the
						// outer instance.
						ActivitySettigs.this.isChecked = isChecked;
						if(ActivitySettigs.this.isChecked)
						{
							SharedPreferences.Editor editor =	appPreferences.edit();
							editor.putBoolean(Constant.KEY_NotiofictionToggle, true);
							editor.commit();
							toast.show(getResources().getString(R.string.notification_On),1);
						}
						else
						{
							SharedPreferences.Editor editor =	appPreferences.edit();
							editor.putBoolean(Constant.KEY_NotiofictionToggle, false);
							editor.commit();
							toast.show(getResources().getString(R.string.notification_off),1);
						}
					}
				});
			}
		 private void init() 
		 {
				btnToggle=(ToggleButton)findViewById(R.id.aset_ToggleBtn);
				btnToggle.setChecked(appPreferences.getBoolean(Constant.KEY_NotiofictionToggle, isChecked));
				toast=new CustomToast(this);

				tv_VersionCode=(TextView)findViewById(R.id.aset_tvAppVersion);
					tv_VersionCode.setText(getAppVersion());
		}

			/**
			 * Reads versionName from the PackageManager for this package. The literal is returned
			 * only if the lookup throws NameNotFoundException.
			 */
			public String getAppVersion()
			{

				String version ="2.1";
				try 
				{
					PackageInfo packageInfo;
					packageInfo = this.getPackageManager().getPackageInfo(getPackageName(), 0);
					version = packageInfo.versionName;
				} 
				catch (PackageManager.NameNotFoundException e) 
				{
					e.printStackTrace();
				}	
				return version;
			}

			@Override
			public boolean onOptionsItemSelected(MenuItem item) 
			{
				super.onOptionsItemSelected(item);
				switch (item.getItemId()) 
				{
				// Up navigation closes the screen with a left-slide animation and reports the item
				// as handled.
				case android.R.id.home:
						finish();
						overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
					return true;

				default:

					return super.onOptionsItemSelected(item);
				}
			}

		
	}
