/*
 * Asks the user to rate the app and records the answer as boolean flags in the private preferences
 * file named by Constant.APP_PREF_NAME. Later stores KEY_isLater and closes; Rate now opens
 * the store page at Constant.PLAY_STORE_LINK and stores KEY_isRatedUs only when the network is
 * connected, or else shows the no-network toast and stores nothing.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

public class ActivityRateUs  extends Activity {
	
	private Button btnLater,btnRateNow;
	CustomToast toast;
	private NetworkManager  network;
	/**
	 * Whatever reads KEY_isLater and KEY_isRatedUs must open this same file name to see the flags
	 * written here.
	 */
	private static String MY_PREFS_NAME =Constant.APP_PREF_NAME;
	SharedPreferences appPreferences;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rate_us);
		
		btnLater=(Button)findViewById(R.id.aRate_btn_Later);
		btnRateNow=(Button)findViewById(R.id.aRate_btn_Rate);
		toast=new CustomToast(this);
		network=new NetworkManager(this);
		appPreferences = getSharedPreferences(MY_PREFS_NAME,Context.MODE_PRIVATE);
		
		btnLater.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _view) {
            	SharedPreferences.Editor editor = appPreferences.edit();
				editor.putBoolean(Constant.KEY_isLater, true);
				// commit writes synchronously, so the flag is saved before the activity finishes.
				editor.commit();
				finish();
            }
        });
		
		btnRateNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View _view) {
                // Rate now leaves the activity open in both branches.
                if (network.isConnectedToInternet()) {

                	SharedPreferences.Editor editor = appPreferences.edit();
    				editor.putBoolean(Constant.KEY_isRatedUs, true);
    				editor.commit();
    				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.PLAY_STORE_LINK)));
                } else {
                    toast.show(getResources().getString(R.string.No_Network), 1);
                }
            }
        });
		
	}
	
	
	@Override
	public void onBackPressed() {
		
		finish();
		super.onBackPressed();
	}

}
