/*
 * The screen after the splash. It registers the device for push messages, keeps the registration
 * id in the "UserDetails" preferences under ActivityVerification.REG_ID, then opens the main screen
 * with the extras the splash passed.
 */
package com.calrovex.dainikaikya.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.ActivityVerification;
import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.util.Constant;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

public class MainActivityRegistrionGCM extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration_gcm);
		((TextView) findViewById(R.id.tv_registration_status)).setText(R.string.registering);
		new RegisterTask().execute();
	}

	/** Registers in the background, keeps the id, then forwards to the main screen. */
	private class RegisterTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			try {
				return GoogleCloudMessaging.getInstance(MainActivityRegistrionGCM.this).register(Constant.GOOGLE_SENDER_ID);
			} catch (IOException e) {
				e.printStackTrace();
				return "";
			}
		}

		@Override
		protected void onPostExecute(String regId) {
			SharedPreferences prefs = getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
			if (!"".equals(regId)) {
				prefs.edit().putString(ActivityVerification.REG_ID, regId).apply();
			}
			Intent intent = new Intent(MainActivityRegistrionGCM.this, NavigationDrawerActivity.class);
			intent.putExtras(getIntent());
			startActivity(intent);
			finish();
		}
	}
}
