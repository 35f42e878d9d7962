/*
 * Sign-up of a new mobile number. ActivityVerifyMobileNumber opens it when check_mobile answers
 * with a profile that has no first name yet, passing the String extras "CountryName", "MoNo" (the
 * typed number) and "device_id" (the DeviceId check_mobile issued for the number).
 *
 * The user enters first name, last name and (optionally) an e-mail address; they are saved on the
 * number's profile with Action=updateprofile under that DeviceId. Then, like the existing-user
 * path of ActivityVerifyMobileNumber, the number and device id are kept in the "verification"
 * prefs (mobile_number, device_id, introScreenShow, profileId) that ActivityVerification reads,
 * and ActivityVerification is opened with the extras "MoNo" and "email" to check the SMS code.
 */
package com.calrovex.dainikaikya;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.Validator;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in these fields: onCreate fills them once from the launching intent and the
 * layout, register() checks them on each click, and RegisterTask reads them from its background
 * thread and its UI-thread callbacks.
 */
public class ActivityRegister extends AppCompatActivity {

	TextView txt_RegisterMobile;
	EditText edt_RegisterFirstName, edt_RegisterLastName, edt_RegisterEmail;
	Button btn_Register;
	CustomProgress progress;
	CustomToast toast;
	NetworkManager network;

	/**
	 * These start as "" so the equals checks in register() and the URLEncoder calls in
	 * RegisterTask never meet null; onCreate overwrites them only with extras that are present.
	 */
	String CountryName = "", MoNo = "", device_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		// getSupportActionBar() is null when the theme has no action bar, so these calls need a
		// theme that provides one.
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// The title is wrapped in a font tag and passed through Html.fromHtml so that it shows in
		// white on the red bar.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.register_title) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		network = new NetworkManager(this);

		txt_RegisterMobile = (TextView) findViewById(R.id.txt_RegisterMobile);
		edt_RegisterFirstName = (EditText) findViewById(R.id.edt_RegisterFirstName);
		edt_RegisterLastName = (EditText) findViewById(R.id.edt_RegisterLastName);
		edt_RegisterEmail = (EditText) findViewById(R.id.edt_RegisterEmail);
		btn_Register = (Button) findViewById(R.id.btn_Register);

		Intent intent = getIntent();
		if (intent.getStringExtra("CountryName") != null) {
			CountryName = intent.getStringExtra("CountryName");
		}
		// MoNo and device_id are trimmed so that a padded value still matches the "" and "0"
		// checks in register() and is not sent with spaces.
		if (intent.getStringExtra("MoNo") != null) {
			MoNo = intent.getStringExtra("MoNo").trim();
		}
		if (intent.getStringExtra("device_id") != null) {
			device_id = intent.getStringExtra("device_id").trim();
		}

		// With MoNo "9876543210" and CountryName "India" the argument is "9876543210 (India)";
		// with no country the number alone fills the register_mobile format string.
		txt_RegisterMobile.setText(getResources().getString(R.string.register_mobile,
				CountryName.equals("") ? MoNo : MoNo + " (" + CountryName + ")"));

		// LangaugeId "1" selects PROXIMANOVANORMAL and any other value selects
		// YASHOMUDRANORMALMARATHI; Constant.LangaugeId must not be null here.
		FontsSet font = Constant.LangaugeId.equals("1") ? FontsSet.PROXIMANOVANORMAL : FontsSet.YASHOMUDRANORMALMARATHI;
		font.apply(this, txt_RegisterMobile);
		font.applyForEditText(this, edt_RegisterFirstName);
		font.applyForEditText(this, edt_RegisterLastName);
		font.applyForEditText(this, edt_RegisterEmail);
		font.applyForButton(this, btn_Register);

		btn_Register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click only delegates, so every check in register() runs again on each tap.
				register();
			}
		});
	}

	/**
	 * The checks run in order and the first that fails shows its toast and stops; RegisterTask
	 * starts only when all of them pass. An empty e-mail field is allowed, and only a non-empty
	 * one must pass Validator.isEmailAddress.
	 */
	void register() {
		String email = edt_RegisterEmail.getText().toString().trim();
		if (!Validator.hasText(edt_RegisterFirstName)) {
			Validator.noText(edt_RegisterFirstName);
			toast.show(getResources().getString(R.string.register_name_required), 1);
		} else if (!email.equals("") && !Validator.isEmailAddress(edt_RegisterEmail, false)) {
			toast.show(getResources().getString(R.string.register_email_invalid), 1);
		} else if (device_id.equals("") || device_id.equals("0") || MoNo.equals("")) {
			// Without the id check_mobile issued there is no profile to complete.
			toast.show(getResources().getString(R.string.register_no_device), 2);
			// The screen closes instead of letting the user retry, because the missing values come
			// only from the launching intent and nothing here can change them.
			finish();
		} else if (!network.isConnectedToInternet()) {
			toast.show(getResources().getString(R.string.No_Network), 2);
		} else {
			// The three texts are read here on the UI thread and handed to the task, since
			// doInBackground must not touch the views.
			new RegisterTask(edt_RegisterFirstName.getText().toString().trim(),
					edt_RegisterLastName.getText().toString().trim(), email).execute();
		}
	}

	/** Action=updateprofile for the new number's DeviceId. */
	class RegisterTask extends AsyncTask<Void, Void, Void> {
		final String firstName, lastName, email;
		/**
		 * getStatus stays "" unless an HTTP 200 reply with parsable JSON sets it, and
		 * onPostExecute treats "" as a failure.
		 */
		String getStatus = "", message = "", profileId = "";

		RegisterTask(String firstName, String lastName, String email) {
			this.firstName = firstName;
			this.lastName = lastName;
			this.email = email;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			// Disabling the button stops a second request from starting while this one runs;
			// onPostExecute enables it again on both outcomes.
			btn_Register.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// The body is form-urlencoded. The user's values are escaped as UTF-8, so "Anne
				// Marie" is sent as "Anne+Marie", while WsParam and device_id are appended as they
				// are.
				String urlParameters = "Action=updateprofile&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + device_id
						+ "&FirstName=" + URLEncoder.encode(firstName, "UTF-8")
						+ "&LastName=" + URLEncoder.encode(lastName, "UTF-8")
						+ "&eMailAddress=" + URLEncoder.encode(email, "UTF-8")
						+ "&MobileNumber=" + URLEncoder.encode(MoNo, "UTF-8")
						+ "&CountryName=" + URLEncoder.encode(CountryName, "UTF-8");
				System.out.println("Action=updateprofile (register) urlParameters== " + urlParameters);

				HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL).openConnection();
				connection.setRequestMethod("POST");
				// setDoOutput(true) must be set before getOutputStream() so the parameters can be
				// written as the POST body.
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				// Only HTTP 200 is read; any other code leaves getStatus, message and profileId at
				// "", which onPostExecute shows as register_failed.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					reader.close();
					System.out.println("Action=updateprofile (register) Response== " + response);
					JSONObject jsonObject = new JSONObject(response.toString());
					// getString throws JSONException when "status" is missing, which leaves
					// getStatus at ""; optString gives "" for a missing Message or ProfileId.
					getStatus = jsonObject.getString("status");
					message = jsonObject.optString("Message", "");
					profileId = jsonObject.optString("ProfileId", "");
				}
			} catch (IOException e) {
				// Errors are only printed and doInBackground still returns, so onPostExecute
				// always runs and reports the failure through the empty status.
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			btn_Register.setEnabled(true);
			// Only the exact string "true" counts as success; otherwise the server's Message is
			// shown, or register_failed when the server sent none.
			if (!getStatus.equals("true")) {
				toast.show(message.equals("") ? getResources().getString(R.string.register_failed) : message, 2);
				return;
			}

			// The same keys the existing-user path of ActivityVerifyMobileNumber stores;
			// ActivityVerification reads mobile_number and device_id from here.
			SharedPreferences preferences = getSharedPreferences("verification", MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("mobile_number", MoNo);
			editor.putString("device_id", device_id);
			editor.putString("introScreenShow", "Yes");
			// ProfileId is written only when the reply carried one, so an earlier stored profileId
			// is not replaced by "".
			if (!profileId.equals("")) {
				editor.putString("profileId", profileId);
			}
			// commit() writes synchronously, so the values are stored before ActivityVerification
			// starts and reads them.
			editor.commit();
			// The same values also go into the process-wide Constant fields, for code that reads
			// them there instead of from the prefs.
			Constant.mobile_number = MoNo;
			Constant.device_id = device_id;

			Intent intent = new Intent(ActivityRegister.this, ActivityVerification.class);
			intent.putExtra("MoNo", MoNo);
			intent.putExtra("email", email);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so going back from verification
			// does not return to the sign-up form.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// overridePendingTransition is called right after finish() so that the closing
				// uses the left-slide animations.
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
