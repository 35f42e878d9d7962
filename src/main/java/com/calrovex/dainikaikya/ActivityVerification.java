/*
 * Verifies the user's mobile number with a one-time code before opening the main screen. On
 * opening, it reads the stored number and device id and at once asks the server to send a code;
 * the user then submits the code typed in, or setOTPCode fills the field and submits it. A
 * successful verify_mobile reply marks the "verification" preferences as verified and logged in,
 * then chains AppStartedCombined, which caches app settings, and that chains getProfileDetails,
 * which stores the profile and opens NavigationDrawerActivity. Every request is a form POST to
 * Constant.BASE_URL carrying the static Constant.WsParam and Constant.device_id, which other
 * screens share. The one ProgressDialog is shown before a user-started request and dismissed in
 * the tasks' onPostExecute.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.calrovex.dainikaikya.classes.Services;
import com.calrovex.dainikaikya.classes.SmsListener;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered with SmsListener in onCreate and unregistered in onDestroy, so incoming SMS text
 * reaches onSmsReceived only while this screen exists.
 */
public class ActivityVerification extends Activity implements SmsListener.OnSmsReceivedListener{
	Button btn_getStarted;
	/**
	 * Back-press counter: the first press shows a toast, the second finishes the screen, and
	 * onResume sets it back to 0.
	 */
	int count=0;
	String MoNo,email;
	/**
	 * Key under which the "UserDetails" preferences hold the registration id read into
	 * registrationId.
	 */
	public static final String REG_ID = "regId";
	Services services;
	String registrationId,otp;
	String CountryName,StateName,CityName,CountryId,StateId,CityId,AreaId,AreaName,Profileid,Address1,Address2,PinZip;
	ArrayList<Services> arrayServices=new ArrayList<Services>();
	public EditText edt_VerifiactionCode;
	private NetworkManager network;
	TextView txt_moNo,txt_ResendVerification,txt_VerifyMobileNumber,txt_DidNotGet;
	/**
	 * Non-cancelable, so the user cannot dismiss it while a request is running; each task's
	 * onPostExecute closes it.
	 */
	ProgressDialog progressHUD;
	CustomProgress progress;
	LocalBroadcastManager broadcastManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the layout is built full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_verification);

		progressHUD = new ProgressDialog(ActivityVerification.this);
		progressHUD.setCancelable(false);
		progressHUD.setMessage("Please wait");

		network = new NetworkManager(ActivityVerification.this);
		btn_getStarted=(Button)findViewById(R.id.btn_sendVerification);
		txt_moNo=(TextView)findViewById(R.id.txt_setMessageWithnumber);
		edt_VerifiactionCode=(EditText)findViewById(R.id.edt_verificationCode);
		txt_ResendVerification=(TextView)findViewById(R.id.txt_resendVerification);
		txt_VerifyMobileNumber=(TextView)findViewById(R.id.txt_VerifyMobileNumber);
		txt_DidNotGet=(TextView)findViewById(R.id.txt_DidNotGet);
		// Paired with bindListener(null) in onDestroy.
		SmsListener.bindListener(this);

		SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
		// If the key is missing this is null, and the string concatenation below then shows the
		// text "null" in place of a number.
		Constant.mobile_number = sharedPrefs.getString("mobile_number", null);

		txt_moNo.setText("Please enter your verification code received on "+ Constant.mobile_number);

		SharedPreferences sharedPrefs1 = this.getSharedPreferences("UserDetails", Context.MODE_PRIVATE);
		// Defaults to an empty string when no registration id has been saved.
		registrationId = sharedPrefs1.getString(REG_ID, "");

		Intent i=getIntent();
		MoNo=i.getStringExtra("MoNo");
		email=i.getStringExtra("email");

		// The resend link shows the dialog and passes true, so a successful reply also shows a
		// confirmation toast.
		txt_ResendVerification.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Constant.WsParam = Constant.WsParam;
				SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
				// The device id is read again before each request because the tasks build their
				// bodies from the static Constant.device_id, not from a local copy.
				Constant.device_id = sharedPrefs.getString("device_id", null);
				if (network.isConnectedToInternet()) {
					progressHUD.show();
					new resendVerificationCode(true).execute();
				} else {
					new CustomToast(ActivityVerification.this).show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
				}
			}
		});

		// The submit button only sends when checkValidation passes and a network is reported;
		// otherwise it shows the no-network toast and sends nothing.
		btn_getStarted.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (checkValidation()) {
					// The code is captured now and handed to the task's constructor, so later
					// edits to the field do not change what is sent.
					final String verificationCode = edt_VerifiactionCode.getText().toString();
					if (network.isConnectedToInternet()) {
						progressHUD.show();
						SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
						Constant.device_id = sharedPrefs.getString("device_id", null);
						new getVerification(verificationCode).execute();
					} else {
						new CustomToast(ActivityVerification.this).show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
					}
				}
			}
		});

		// On opening, a code is requested straight away with no progress dialog and with false, so
		// no success toast appears.
		Constant.WsParam = Constant.WsParam;
		sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
		Constant.device_id = sharedPrefs.getString("device_id", null);
		if (network.isConnectedToInternet()) {
			new resendVerificationCode(false).execute();
		} else {
			new CustomToast(ActivityVerification.this).show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the listener so SmsListener stops calling back into this finished activity.
		SmsListener.bindListener(null);
	}

	/**
	 * Fills the code field and submits it at once along the same path as the button, but without
	 * checkValidation; any exception cancels the custom progress if present and is printed.
	 */
	public void setOTPCode(String value){
		otp=value;
		try {
			if (progress != null) progress.cancel();
			edt_VerifiactionCode.setText(otp);
			// Reads the value back from the field, so what is sent is exactly what the field
			// shows.
			final String verificationCode=edt_VerifiactionCode.getText().toString();

			if(network.isConnectedToInternet()){
				progressHUD.show();
				SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
				Constant.device_id=sharedPrefs.getString("device_id", null);
				new getVerification(verificationCode).execute();
			}else{
				new CustomToast(ActivityVerification.this).show(getResources().getString(R.string.No_Network), Toast.LENGTH_LONG);
			}

		}catch (Exception e){
			if (progress != null) progress.cancel();
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when the code field has no text; this is the sole check before sending.
	 */
	protected boolean checkValidation() {
		boolean ret = true;
		if (!Validation.hasText(edt_VerifiactionCode))
			ret = false;
		return ret;
	}

	/**
	 * Runs only after a successful verification; it caches server app settings in the static
	 * Constant fields and in the "MyPref" preferences, then always starts getProfileDetails.
	 */
	public class AppStartedCombined extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		/**
		 * Starts as an empty string, so when the request fails or the reply is not 200 it stays ""
		 * and onPostExecute skips the caching step.
		 */
		String getStatus = "";

		@Override
		protected void onPreExecute() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			String urlparameter;
			String urlAddress = Constant.BASE_URL;

			urlparameter = "Action=AppStartedCombined&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id;
			System.out.println("AppStartedCombined -->" + urlparameter);
			try {
				URL url = new URL(urlAddress);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoOutput(true);
				// The body is written and the stream closed before getResponseCode, which sends
				// the request and waits for the reply.
				DataOutputStream os = new DataOutputStream(
						urlconnection.getOutputStream());
				os.writeBytes(urlparameter);
				os.flush();
				os.close();
				int responseCode = urlconnection.getResponseCode();
				// Any status other than 200 leaves jsonObject null and getStatus empty, with no
				// error shown.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = urlconnection
							.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					StringBuilder response = new StringBuilder();
					String line;
					// readLine drops line breaks, so a multi-line reply is joined into one string
					// before parsing.
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
					String jsonModifyingText = response.toString();
					System.out.println("AppStartedCombined Modified Response ==" + jsonModifyingText);
					jsonObject = new JSONObject(jsonModifyingText);
					getStatus=jsonObject.getString("status");

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			// Caching runs only when the status string is exactly "true". Every read uses
			// getString, so one missing key throws and jumps to the catch: Constant fields
			// assigned before that key keep their new values, but nothing reaches "MyPref",
			// because commit comes last.
			if (getStatus() != null && getStatus.equals("true")) {
				try {
					if(getStatus.equals("true")){
						String ShowDiwaliLights = jsonObject.getString("ShowDiwaliLights");
						String HomePageVideoImage = jsonObject.getString("HomePageVideoImage");
						String HomePageVideoLink = jsonObject.getString("HomePageVideoLink");
						String PayTMAccountName = jsonObject.getString("PayTMAccountName");
						String PayTMAccountNumber = jsonObject.getString("PayTMAccountNumber");
						String PayTMScanCodeImage = jsonObject.getString("PayTMScanCodeImage");
						String SupportEMailAddress = jsonObject.getString("SupportEMailAddress");
						String PromoVideos = jsonObject.getString("PromoVideos");
						String RecipeArticleId = jsonObject.getString("RecipeArticleId");
						String RecipeArticleName = jsonObject.getString("RecipeArticleName");
						String SuccessStoriesArticleId = jsonObject.getString("SuccessStoriesArticleId");
						String SuccessStoriesArticleName = jsonObject.getString("SuccessStoriesArticleName");
						String isLive = jsonObject.getString("isLive");
						String DefaultKilometer = jsonObject.getString("DefaultKilometer");
						// Appends a fixed folder to the display path, e.g. "/media/" becomes
						// "/media/Uploaded_Images/".
						Constant.ProfileImage=jsonObject.getString("BOIDisplayPath")+"Uploaded_Images/";
						Constant.DefaultKilometer=DefaultKilometer;
						Constant.itemPerPage = jsonObject.getString("AppItemPerPage");

						SharedPreferences mPrefs = getSharedPreferences("MyPref", MODE_PRIVATE);
						SharedPreferences.Editor prefsEditor = mPrefs.edit();
						prefsEditor.putString("ShowDiwaliLights", ShowDiwaliLights);
						prefsEditor.putString("HomePageVideoImage", HomePageVideoImage);
						prefsEditor.putString("HomePageVideoLink", HomePageVideoLink);
						prefsEditor.putString("PayTMAccountName", PayTMAccountName);
						prefsEditor.putString("PayTMAccountNumber", PayTMAccountNumber);
						prefsEditor.putString("PayTMScanCodeImage", PayTMScanCodeImage);
						prefsEditor.putString("SupportEMailAddress", SupportEMailAddress);
						// Stored under "arr_videos", not under its JSON name, so readers of
						// "MyPref" must use that key.
						prefsEditor.putString("arr_videos", PromoVideos);
						prefsEditor.putString("RecipeArticleId",RecipeArticleId);
						prefsEditor.putString("RecipeArticleName",RecipeArticleName);
						prefsEditor.putString("SuccessStoriesArticleId",SuccessStoriesArticleId);
						prefsEditor.putString("SuccessStoriesArticleName",SuccessStoriesArticleName);
						prefsEditor.putString("isLive", isLive);

						String ShowRecipe = jsonObject.getString("ShowRecipe");
						String ShowBlog = jsonObject.getString("ShowBlog");

						prefsEditor.putString("ShowRecipe",ShowRecipe);
						prefsEditor.putString("ShowBlog",ShowBlog);


						// commit writes synchronously on the main thread, so the values are saved
						// before the profile request starts.
						prefsEditor.commit();
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			// Started whether or not the settings call succeeded, so a settings failure does not
			// stop the move to the main screen.
			new getProfileDetails().execute();
		}
	}
	/**
	 * Fetches the user's profile, saves its fields to the "verification" preferences and the
	 * Constant fields, and on a "true" status opens the main screen.
	 */
	private class getProfileDetails extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		String getStatus;

		public getProfileDetails() {
		}
		@Override
		protected Void doInBackground(Void... params) {
			String urlparameter;
			String urlAddress = Constant.BASE_URL;
			urlparameter = "Action=profile_details&WSParam="+Constant.WsParam+"&DeviceId="+Constant.device_id;
			System.out.println("profile_details  urlParameters== " + urlparameter);
			try {
				URL url = new URL(urlAddress);
				HttpURLConnection urlconnection = (HttpURLConnection) url.openConnection();
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoOutput(true);
				DataOutputStream os = new DataOutputStream(urlconnection.getOutputStream());
				os.writeBytes(urlparameter);
				os.flush();
				os.close();
				int responseCode = urlconnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = urlconnection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
					String jsonModifyingText = response.toString();
					System.out.println("profile_details Response== "  + jsonModifyingText);
					jsonObject = new JSONObject(jsonModifyingText);
					getStatus = jsonObject.getString("status");

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			// Closes the dialog before parsing, so it is gone even when the reply is missing or
			// malformed.
			if(progressHUD.isShowing()) {
				progressHUD.cancel();
			}

			try {
				// A failed or non-200 request leaves jsonObject null; the method returns and the
				// user stays on this screen with no message.
				if (jsonObject == null) return;
				String status = jsonObject.getString("status");
				if (status.equals("true")) {
					data = jsonObject.getJSONObject("data");
					jsonArray = data.getJSONArray("profiledata");

					// Each entry writes the same keys and Constant fields, so with several entries
					// the last one wins. A JSONException in one entry skips only that entry's
					// remaining writes: for example, a missing "LastName" leaves
					// Constant.profileId set but not saved.
					for (int i = 0; i < jsonArray.length(); i++) {
						try {
							JSONObject json = new JSONObject(jsonArray.get(i).toString());
							Constant.profileId = json.getString("ProfileId");
							String FirstName = json.getString("FirstName");
							String LastName = json.getString("LastName");
							String EmailId = json.getString("eMailAddress");
							String CountryName_profile = json.getString("CountryName");
							String CountryId_profile = json.getString("CountryId");
							// Joins the names with one space, e.g. "first" and "last" give "first
							// last".
							Constant.profileName = FirstName + " " + LastName;
							String MobileNo = json.getString("MobileNo");

							SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPrefs.edit();
							editor.putString("profileName", Constant.profileName);
							editor.putString("FirstName", FirstName);
							editor.putString("LastName", LastName);
							editor.putString("EmailId", EmailId);
							editor.putString("CountryName_profile", CountryName_profile);
							editor.putString("CountryId_profile", CountryId_profile);
							editor.putString("MobileNo", MobileNo);
							editor.commit();

							Constant.FirstName = FirstName;
							Constant.LastName = LastName;
							Constant.EmailId = EmailId;
							Constant.CountryName_profile = CountryName_profile;
							Constant.CountryId_profile = CountryId_profile;
							// Only checks that the key is present; the value is not used
							json.getString("profileImage");

							SharedPreferences sharedPrefs1 = getSharedPreferences("verification", MODE_PRIVATE);
							SharedPreferences.Editor editor1 = sharedPrefs1.edit();
							editor1.putString("profileId", Constant.profileId);
							editor1.commit();

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					// Reached whenever the status is "true", even if profiledata is empty and
					// nothing was saved.
					Intent intent = new Intent(ActivityVerification.this, NavigationDrawerActivity.class);
					// Clearing the task means Back from the main screen cannot return here.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Asks the server to send a new code; shoow_msg decides whether a success toast is shown, true
	 * for the resend link and false for the automatic request in onCreate.
	 */
	private class resendVerificationCode extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject, data = null;
		boolean shoow_msg=false;
		JSONArray jsonArray;
		String getStatus;
		String status = null;
		String isSucess = null;



		public resendVerificationCode(boolean shoow_msg) {
			this.shoow_msg=shoow_msg;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String urlparameter;
			String urlAddress = Constant.BASE_URL;

			urlparameter = "Action=resend_verification_code&WSParam=" + Constant.WsParam + "&DeviceId="+Constant.device_id;
			System.out.println("Action=verify mobile  urlParameters== "+urlparameter);
			try {
				URL url = new URL(urlAddress);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoOutput(true);
				DataOutputStream os = new DataOutputStream(
						urlconnection.getOutputStream());
				os.writeBytes(urlparameter);
				os.flush();
				os.close();
				int responseCode = urlconnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = urlconnection
							.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					StringBuilder response = new StringBuilder();
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
					String jsonModifyingText = response.toString();
					System.out.println("Action=verify_mobile Response== " + jsonModifyingText);
					jsonObject = new JSONObject(jsonModifyingText);
					getStatus=jsonObject.getString("status");

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			if(progressHUD.isShowing()) {
				progressHUD.cancel();
			}

			try {
				// A failed request returns here silently, with only the dialog closed.
				if (jsonObject == null) return;
				status = jsonObject.getString("status");
				// "Success" is read though only "status" decides the toast; if the key is missing,
				// the JSONException skips the toast even when status is "true".
				isSucess = jsonObject.getString("Success");
				if (status.equals("true")) {
					if(shoow_msg) {
						new CustomToast(ActivityVerification.this).show("Verification code sent successfully",Toast.LENGTH_LONG);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}
	/**
	 * Sends the entered code with verify_mobile and, on a match, saves the verified and login
	 * flags and starts AppStartedCombined.
	 */
	private class getVerification extends AsyncTask<Void, Void, Void> {
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		String getStatus;
		String verificationCode;
		String status = null;
		String isSucess = null;

		public getVerification(String verificationCode) {
			this.verificationCode=verificationCode;
		}

		@Override
		protected Void doInBackground(Void... params) {
			String urlparameter;
			String urlAddress = Constant.BASE_URL;

			// The code is appended last as UserVerificationCode, after the same WSParam and
			// DeviceId pair the other requests send.
			urlparameter = "Action=verify_mobile&WSParam=" + Constant.WsParam + "&DeviceId="+Constant.device_id+
					"&UserVerificationCode="+verificationCode;
			System.out.println("Action=verify mobile  urlParameters== "+urlparameter);
			try {
				URL url = new URL(urlAddress);
				HttpURLConnection urlconnection = (HttpURLConnection) url
						.openConnection();
				urlconnection.setRequestMethod("POST");
				urlconnection.setDoOutput(true);
				DataOutputStream os = new DataOutputStream(
						urlconnection.getOutputStream());
				os.writeBytes(urlparameter);
				os.flush();
				os.close();
				int responseCode = urlconnection.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream inputStream = urlconnection
							.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));

					StringBuilder response = new StringBuilder();
					String line;
					while ((line = bufferedReader.readLine()) != null) {
						response.append(line);
					}
					String jsonModifyingText = response.toString();
					System.out.println("Action=verify_mobile Response== " + jsonModifyingText);
					jsonObject = new JSONObject(jsonModifyingText);
					getStatus=jsonObject.getString("status");

				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;

		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Closed without an isShowing check, since every path that starts this task shows the
			// dialog first.
			progressHUD.cancel();

			try {
				if (jsonObject == null) return;
				status = jsonObject.getString("status");
				isSucess = jsonObject.getString("Success");
				// Both checks must hold: status must be exactly "true", and Success may be in any
				// case, so "TRUE" passes while "False" leads to the mismatch toast and an emptied
				// field.
				if (status.equals("true")) {
					if(isSucess.equalsIgnoreCase("True")){
						SharedPreferences sharedPrefs = getSharedPreferences("verification", MODE_PRIVATE);
						SharedPreferences.Editor editor = sharedPrefs.edit();
						// Both flags are committed before AppStartedCombined starts, so they stay
						// set even if the later settings or profile requests fail.
						editor.putString("verify", "Yes");
						editor.putString("Login", "Yes");
						editor.commit();
						new AppStartedCombined().execute();
					}else{
						Toast.makeText(getApplicationContext(), "Verification code does not match", Toast.LENGTH_SHORT).show();
						edt_VerifiactionCode.setText("");
					}
					// The progress dialog is also dismissed on entry, so it closes for every
					// response.
					progressHUD.cancel();
				}

			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
	}
	/**
	 * After the second press finish() has been called; further presses before onResume only raise
	 * count and do nothing more.
	 */
	@Override
	public void onBackPressed() {
		count+=1;
		if(count == 1){
			Toast.makeText(ActivityVerification.this, "Press one more time to exit",Toast.LENGTH_SHORT).show();
		}
		if(count == 2){
			finish();
		}
	}
	private void isNetworkAvailable() {
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = conMgr.getActiveNetworkInfo();

		if (networkInfo != null) {
			networkInfo.isConnected();

		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting here means that after leaving and coming back, two presses are needed again to
		// exit.
		count = 0;
		isNetworkAvailable();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onSmsReceived(String message) {
		edt_VerifiactionCode.setText(message);
	}
}
