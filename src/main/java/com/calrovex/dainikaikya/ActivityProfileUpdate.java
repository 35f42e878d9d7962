/*
 * "My profile" for the signed-in user (NavigationDrawerActivity opens it only when the
 * "verification" prefs say Login == "Yes"; no extras).
 *
 * The profile is read with the call ActivityVerification already makes, Action=profile_details
 * (data.profiledata[0]: FirstName, LastName, eMailAddress, MobileNo, CountryName, profileImage,
 * ...). The names, the e-mail address and the photo can be changed and are saved with
 * Action=updateprofile (the photo as base64 ImageData). The saved values also go to the
 * "verification" prefs and Constant, where the drawer and the other screens read the profile.
 */
package com.calrovex.dainikaikya;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.Validator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;

import java.io.DataOutputStream;
import java.io.IOException;

import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the stored profile at once, then loads the server copy with GetProfileTask; saving stays
 * disabled until that load succeeds. A picked photo is held in newPhoto until SaveProfileTask
 * sends it with the names and e-mail address. When the save succeeds, the values are copied into
 * Constant and the "verification" prefs, and the screen closes.
 */
public class ActivityProfileUpdate extends AppCompatActivity {

	/**
	 * Request code for the photo picker; onActivityResult acts only on results that carry it.
	 */
	static final int PICK_IMAGE = 33;

	ImageView img_ProfilePhoto;
	TextView txt_ProfileChangePhoto, txt_ProfileMobile;
	EditText edt_ProfileFirstName, edt_ProfileLastName, edt_ProfileEmail;
	Button btn_SaveProfile;
	CustomProgress progress;
	CustomToast toast;
	NetworkManager network;

	/**
	 * Sent as DeviceId with both server calls; onCreate sets it before either task can run.
	 */
	String deviceId = "";
	/** A newly picked photo as JPEG bytes, or null to keep the current one. */
	byte[] newPhoto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_update);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + getResources().getString(R.string.profile_title) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		network = new NetworkManager(this);

		img_ProfilePhoto = (ImageView) findViewById(R.id.img_ProfilePhoto);
		txt_ProfileChangePhoto = (TextView) findViewById(R.id.txt_ProfileChangePhoto);
		txt_ProfileMobile = (TextView) findViewById(R.id.txt_ProfileMobile);
		edt_ProfileFirstName = (EditText) findViewById(R.id.edt_ProfileFirstName);
		edt_ProfileLastName = (EditText) findViewById(R.id.edt_ProfileLastName);
		edt_ProfileEmail = (EditText) findViewById(R.id.edt_ProfileEmail);
		btn_SaveProfile = (Button) findViewById(R.id.btn_SaveProfile);

		// LangaugeId "1" selects one font set; every other id selects the other.
		FontsSet font = Constant.LangaugeId.equals("1") ? FontsSet.PROXIMANOVANORMAL : FontsSet.YASHOMUDRANORMALMARATHI;
		font.apply(this, txt_ProfileChangePhoto);
		font.apply(this, txt_ProfileMobile);
		font.applyForEditText(this, edt_ProfileFirstName);
		font.applyForEditText(this, edt_ProfileLastName);
		font.applyForEditText(this, edt_ProfileEmail);
		font.applyForButton(this, btn_SaveProfile);

		// What is stored from the last login shows at once; the server's copy replaces it.
		SharedPreferences preferences = getSharedPreferences("verification", MODE_PRIVATE);
		// Constant.device_id is used unless it is null, empty or "0"; in those cases the value
		// saved in prefs under "device_id" is used.
		deviceId = Constant.device_id;
		if (deviceId == null || deviceId.equals("") || deviceId.equals("0")) {
			deviceId = preferences.getString("device_id", "");
		}
		// These are the prefs keys written on save. The e-mail address is stored as "EmailId",
		// while the server field is "eMailAddress".
		edt_ProfileFirstName.setText(preferences.getString("FirstName", ""));
		edt_ProfileLastName.setText(preferences.getString("LastName", ""));
		edt_ProfileEmail.setText(preferences.getString("EmailId", ""));
		showMobile(preferences.getString("MobileNo", ""), preferences.getString("CountryName_profile", ""));
		img_ProfilePhoto.setImageResource(R.drawable.default_white_profile);
		// The loader must be initialised before displayImage in GetProfileTask and
		// cancelDisplayTask in onActivityResult; it is initialised here only if that has not
		// happened yet.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// Saving waits for the server's profile, so blank fields never overwrite it.
		btn_SaveProfile.setEnabled(false);

		// One listener serves both the photo and the "change photo" text.
		View.OnClickListener pickPhoto = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				try {
					startActivityForResult(pick, PICK_IMAGE);
				} catch (ActivityNotFoundException e) {
					toast.show(getResources().getString(R.string.profile_photo_unreadable), 1);
				}
			}
		};
		img_ProfilePhoto.setOnClickListener(pickPhoto);
		txt_ProfileChangePhoto.setOnClickListener(pickPhoto);

		btn_SaveProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty e-mail address is accepted; only a non-empty one must pass
				// Validator.isEmailAddress.
				String email = edt_ProfileEmail.getText().toString().trim();
				if (!Validator.hasText(edt_ProfileFirstName)) {
					Validator.noText(edt_ProfileFirstName);
					toast.show(getResources().getString(R.string.profile_name_required), 1);
				} else if (!email.equals("") && !Validator.isEmailAddress(edt_ProfileEmail, false)) {
					toast.show(getResources().getString(R.string.profile_email_invalid), 1);
				} else if (!network.isConnectedToInternet()) {
					toast.show(getResources().getString(R.string.No_Network), 2);
				} else {
					// When newPhoto is still null, no photo is sent and the server keeps the
					// current one.
					new SaveProfileTask(edt_ProfileFirstName.getText().toString().trim(),
							edt_ProfileLastName.getText().toString().trim(), email, newPhoto).execute();
				}
			}
		});

		// When offline, no load runs, so the save button stays disabled for the life of this
		// screen.
		if (network.isConnectedToInternet()) {
			new GetProfileTask().execute();
		} else {
			toast.show(getResources().getString(R.string.No_Network), 2);
		}
	}

	/**
	 * Hides the line when there is no number. Otherwise the line shows the number, followed by the
	 * country in brackets when one is known. Example: "12345" and "India" give "12345 (India)",
	 * inside R.string.profile_mobile.
	 */
	void showMobile(String mobile, String country) {
		if (mobile == null || mobile.equals("")) {
			txt_ProfileMobile.setVisibility(View.GONE);
			return;
		}
		txt_ProfileMobile.setVisibility(View.VISIBLE);
		txt_ProfileMobile.setText(getResources().getString(R.string.profile_mobile,
				country == null || country.equals("") ? mobile : mobile + " (" + country + ")"));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// A null result means the picked image could not be read; newPhoto keeps its previous
		// value in that case.
		byte[] bytes = ImageNIcer.readImage(this, data.getData(), 512);
		if (bytes == null) {
			toast.show(getResources().getString(R.string.profile_photo_unreadable), 1);
			return;
		}
		newPhoto = bytes;
		// Stops a server photo that is still loading, so it cannot replace the picked preview.
		ImageLoader.getInstance().cancelDisplayTask(img_ProfilePhoto);
		Bitmap preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// If decoding fails, the preview stays unchanged, but the picked bytes are still sent on
		// save.
		if (preview != null) {
			img_ProfilePhoto.setImageBitmap(preview);
		}
	}

	/** A form POST to Constant.BASE_URL; the reply body, or null unless HTTP 200. */
	static String post(String urlParameters) throws IOException {
		// DataOutputStream.writeBytes keeps only the low byte of each char, so callers must pass
		// ASCII; user text is URL-encoded before it reaches this method.
		HttpURLConnection connection = (HttpURLConnection) new URL(Constant.BASE_URL).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
			wr.writeBytes(urlParameters);
			wr.flush();
			wr.close();
			// A status other than 200 returns null, and both tasks treat null as failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			try {
				StringBuilder response = new StringBuilder();
				String line;
				while ((line = reader.readLine()) != null) {
					response.append(line);
				}
				return response.toString();
			} finally {
				reader.close();
			}
		} finally {
			// The connection is released on every path, including the early null return and thrown
			// exceptions.
			connection.disconnect();
		}
	}

	/** Action=profile_details, as ActivityVerification.getProfileDetails sends it. */
	class GetProfileTask extends AsyncTask<Void, Void, Void> {
		/**
		 * Both stay unset unless a reply parses; onPostExecute treats getStatus other than "true",
		 * or a null profile, as failure.
		 */
		String getStatus = "";
		JSONObject profile;

		@Override
		protected void onPreExecute() {
			progress.show();
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// WsParam and deviceId are sent as they are, without URL encoding.
				String response = post("Action=profile_details&WSParam=" + Constant.WsParam + "&DeviceId=" + deviceId);
				System.out.println("profile_details Response== " + response);
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					getStatus = jsonObject.getString("status");
					// Only the first row is used. An empty array leaves profile null, and a
					// missing "data" or "profiledata" throws JSONException, which is caught.
					JSONArray rows = jsonObject.getJSONObject("data").getJSONArray("profiledata");
					if (rows.length() > 0) {
						profile = rows.getJSONObject(0);
					}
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
			progress.cancel();
			// On failure the save button is not enabled, so the locally stored values cannot be
			// saved over the server's copy.
			if (!getStatus.equals("true") || profile == null) {
				toast.show(getResources().getString(R.string.profile_load_failed), 2);
				return;
			}
			// The server's values replace those taken from prefs, including any edits typed while
			// the load was running.
			edt_ProfileFirstName.setText(profile.optString("FirstName", ""));
			edt_ProfileLastName.setText(profile.optString("LastName", ""));
			edt_ProfileEmail.setText(profile.optString("eMailAddress", ""));
			showMobile(profile.optString("MobileNo", ""), profile.optString("CountryName", ""));

			String image = profile.optString("profileImage", "");
			// A photo picked during the load wins over the server's photo. With image "a.jpg" and
			// modified "123", the URL ends "Profile_Images/a.jpg?123"; without a modification time
			// there is no query.
			if (!image.equals("") && newPhoto == null) {
				String modified = profile.optString("profileImageModifiedOn", "");
				String url = Constant.ProfileImage + "Profile_Images/" + image + (modified.equals("") ? "" : "?" + modified);
				ImageLoader.getInstance().displayImage(url, img_ProfilePhoto);
			}
			// The only place where saving is first enabled: after a successful load.
			btn_SaveProfile.setEnabled(true);
		}
	}

	/** Action=updateprofile with the form's values and, when one was picked, the new photo. */
	class SaveProfileTask extends AsyncTask<Void, Void, Void> {
		final String firstName, lastName, email;
		/**
		 * Null when no new photo was picked; the ImageData part is then left out.
		 */
		final byte[] photo;
		String getStatus = "", message = "";

		SaveProfileTask(String firstName, String lastName, String email, byte[] photo) {
			this.firstName = firstName;
			this.lastName = lastName;
			this.email = email;
			this.photo = photo;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			// Disabled so a second tap cannot start another save; onPostExecute enables it again
			// on both outcomes.
			btn_SaveProfile.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Names and e-mail address are URL-encoded as UTF-8, which keeps non-ASCII text
				// intact through post.
				StringBuilder urlParameters = new StringBuilder("Action=updateprofile&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + deviceId
						+ "&FirstName=" + URLEncoder.encode(firstName, "UTF-8")
						+ "&LastName=" + URLEncoder.encode(lastName, "UTF-8")
						+ "&eMailAddress=" + URLEncoder.encode(email, "UTF-8"));
				System.out.println("Action=updateprofile urlParameters== " + urlParameters + (photo == null ? "" : " + photo"));
				if (photo != null) {
					// The base64 text is URL-encoded as well, since '+', '/' and '=' would
					// otherwise be changed by form decoding.
					urlParameters.append("&FileName=profile.jpg&ImageData=")
							.append(URLEncoder.encode(Base64.encodeToString(photo, Base64.NO_WRAP), "UTF-8"));
				}
				String response = post(urlParameters.toString());
				System.out.println("Action=updateprofile Response== " + response);
				if (response != null) {
					JSONObject jsonObject = new JSONObject(response);
					getStatus = jsonObject.getString("status");
					message = jsonObject.optString("Message", "");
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
			progress.cancel();
			btn_SaveProfile.setEnabled(true);
			// Shows the server's Message or the generic text; the screen stays open with the
			// button enabled, so the user can try again.
			if (!getStatus.equals("true")) {
				toast.show(message.equals("") ? getResources().getString(R.string.profile_save_failed) : message, 2);
				return;
			}
			// The same keys ActivityVerification writes after profile_details.
			Constant.FirstName = firstName;
			Constant.LastName = lastName;
			Constant.EmailId = email;
			Constant.profileName = firstName + " " + lastName;
			// Only the text fields go to prefs; commit writes them before the screen finishes.
			SharedPreferences.Editor editor = getSharedPreferences("verification", MODE_PRIVATE).edit();
			editor.putString("profileName", Constant.profileName);
			editor.putString("FirstName", firstName);
			editor.putString("LastName", lastName);
			editor.putString("EmailId", email);
			editor.commit();

			toast.show(getResources().getString(R.string.profile_saved), 1);
			// Closes the screen only after a successful save, using the same slide animation as
			// the home button.
			finish();
			overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow closes the screen with the slide animation, without saving.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
