/*
 * Lets the user add an admin member to a business by typing a name and a phone number, without
 * picking from contacts. On create it posts get_countrylist to the server when online and fills
 * the country spinner from the reply. Choosing a country stores that country's id, ISD code and
 * name in activity fields. Submit requires both text fields to be non-empty and a country code to
 * be set, then posts addmember with the BusinessId taken from the launching intent. On a "true"
 * status it opens ActivityManageAdmins for the same business and closes.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.Country;
import com.calrovex.dainikaikya.classes.Validation;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivityAddMemberWithoutContacts extends AppCompatActivity {
	/**
	 * Set by parseInt from the selected country's MobileNumberLength, so a non-numeric value
	 * throws inside the spinner listener.
	 */
	int mobileNumberValidation = 0;
	Button btn_VerifyNext;
	EditText edt_VerifyMoNo,etname;
	ProgressDialog progressHUD;
	Spinner spinnerCountry;
	/**
	 * countryCode stays null until a country is selected, and the submit handler refuses to send
	 * while it is null.
	 */
	String countryId, CountryName, cID, cName, ISDCode, MobileNumberLength,countryCode;
	Country country;
	/**
	 * arrayCountry and countries are filled in the same loop, so spinner position i shows
	 * countries[i] and maps to arrayCountry[i].
	 */
	ArrayList<Country> arrayCountry = new ArrayList<Country>();
	ArrayList<String> countries = new ArrayList<String>();
	private NetworkManager network;
	LabelText labelText;
	/**
	 * Read from the "BusinessId" intent extra; if the extra is absent it becomes null, and string
	 * concatenation then sends the text "null".
	 */
	String BusinessId="";
	/**
	 * Filled on the UI thread at click time, so the background task reads these copies and not the
	 * EditTexts.
	 */
	String str_contactname="",str_contactno="";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_admin_without_contact);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();
		labelText = new LabelText(this);
		// The label is wrapped in a font tag and passed through Html.fromHtml so the title renders
		// in white.
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>"+labelText.getLabel("#AddAdmin#")+"</font>"));
		BusinessId = getIntent().getStringExtra("BusinessId");
		edt_VerifyMoNo = (EditText) findViewById(R.id.edt_VerifyMoNo);
		etname = (EditText) findViewById(R.id.etname);
		etname.setHint(labelText.getLabel("#EnterContactName#"));
		btn_VerifyNext = (Button) findViewById(R.id.btn_VerifyNext);
		btn_VerifyNext.setText(labelText.getLabel("#Submit#"));
		spinnerCountry = (Spinner) findViewById(R.id.spinnerCountry);
	
		network = new NetworkManager(this);
		// The list is fetched only here; when offline the spinner stays empty, countryCode stays
		// null, and every submit shows the enter-all-details toast.
		if (network.isConnectedToInternet()) {
			new GETCountryList().execute();
		} else {
			Toast.makeText(
					MainActivityAddMemberWithoutContacts.this,
					labelText.getLabel("#NoInternetConnection#"),
					Toast.LENGTH_LONG).show();
		}


		spinnerCountry
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(
							AdapterView<?> parentView,
							View selectedItemView, int position, long id) {
						System.out.println("spinner onItemSelected called..");
						// Guards against a selection event arriving before any country is loaded.
						// Example: position 2 reads arrayCountry.get(2), the entry whose name is
						// shown at that spinner row.
						if (arrayCountry.size() > 0) {
							countryId = arrayCountry.get(position).getcId();
							countryCode=arrayCountry.get(position).getISDCode();
							CountryName = arrayCountry.get(position)
									.getcName();
							mobileNumberValidation = Integer
									.parseInt(arrayCountry.get(position)
											.getMobileNumberLength());
							edt_VerifyMoNo.setHint(labelText.getLabel("#EnterMobileNumber#"));
						}
						System.out
								.println("spinner onItemSelected CountryName => " + CountryName);


					}

					@Override
					public void onNothingSelected(
							AdapterView<?> parentView) {
					}

				});


		btn_VerifyNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// Presence of both fields and a selected country are checked; number length is
				// not.
				if (checkValidation() && countryCode != null) {

					str_contactname = etname.getText().toString();
					str_contactno = edt_VerifyMoNo.getText().toString();

					new VerifyMobileNumber().execute();
				} else {
					Toast.makeText(MainActivityAddMemberWithoutContacts.this,
							labelText.getLabel("#PleseEnterAllDetails#"),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Sets the shared mandatory-field message before checking. Both checks always run, even after
	 * the first one fails, and the method returns true only when both fields have text.
	 */
	protected boolean checkValidation() {
		boolean ret = true;
		Validation.REQUIRED_MSG=labelText.getLabel("#Mandatory#");
		if (!Validation.hasText(edt_VerifyMoNo))
			ret = false;

		if (!Validation.hasText(etname))
			ret = false;

		return ret;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch outside an input hides the keyboard; getCurrentFocus() is null when no view
		// has focus, and then there is nothing to hide.
		InputMethodManager imm = (InputMethodManager)getSystemService(MainActivityAddMemberWithoutContacts.this.INPUT_METHOD_SERVICE);
		View focus = this.getCurrentFocus();
		if (focus != null)
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		// Returning true marks every touch on the activity as handled.
		return true;
	}
	private void isNetworkAvailable() {

		ConnectivityManager connectivity = (ConnectivityManager) this
				.getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivity.getActiveNetworkInfo();
		if (activeNetwork != null)
			activeNetwork.isConnected();
	}


	@Override
	protected void onResume() {
		super.onResume();
		this.isNetworkAvailable();
	}


	@Override
	protected void onPause() {
		super.onPause();
	}

	// BACK PRESSED
	public void onBackPressed() {

		finish();
	}

	// Actionbar
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:

				// The home arrow closes this screen instead of navigating to a declared parent.
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}


	// ////////////////////////// Add Admin API ///////////////////////////

	public class VerifyMobileNumber extends AsyncTask<Void, Void, Void> {
		/**
		 * Starts as "" so the equals check in onPostExecute is false, not a crash, when the
		 * request fails before a status is read.
		 */
		String getStatus = "";
		JSONArray jsonArray;
		JSONObject jsonObject, data = null;
		String profileId = "";

		/**
		 * Strips "+" so both values go to the server as bare digits, e.g. "+91" becomes "91".
		 * The click handler only starts this task once a country has been selected, so countryCode is set.
		 */
		@Override
		protected void onPreExecute() {

			// Runs on the UI thread before doInBackground, so the background request already sees
			// the stripped values.
			str_contactno = str_contactno.replace("+", "");
			countryCode = countryCode.replace("+", "");
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = Constant.BASE_URL;

			HttpURLConnection connection = null;
			try {
				// Name and ContactNo are URL-encoded, while CountryCode and BusinessId are
				// appended as they are. Example: name "a b", code "91", number "123" gives
				// "&Name=a+b&CountryCode=91&ContactNo=123".
				String urlParameters = "Action=addmember&WSParam=12345-3&DeviceId="
						+ Constant.device_id + "&Name=" + URLEncoder.encode(str_contactname, "UTF-8") +"&CountryCode=" + countryCode+"&ContactNo="
						+ URLEncoder.encode(str_contactno, "UTF-8") + "&BusinessId=" + BusinessId+ "&isAdmin=true";
				System.out.println("Action=Check_Mobile urlParameters-->" + urlParameters);

				connection = (HttpURLConnection) new URL(url)
						.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				// writeBytes keeps only the low byte of each char, which is enough for the
				// URL-encoded, ASCII-only parts.
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				int responseCode = connection.getResponseCode();

				// Any other response code skips parsing, leaves getStatus empty, and so
				// onPostExecute shows nothing.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					System.out.println("responseCode == " + responseCode);
					InputStream responseStream = connection
							.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(responseStream));

					StringBuilder response = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					reader.close();

					String jsonString = response.toString();
					System.out.println("Action=Check_Mobile Response  =="
							+ jsonString);
					jsonObject = new JSONObject(jsonString);
					// Stored as text because onPostExecute compares it against the string "true".
					getStatus = jsonObject.getString("status");
					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Runs on every path, including success returns and caught exceptions, so the
				// connection is always released.
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Only the success path reacts; any other status, an IO error or bad JSON leaves the
			// form as it is with no message.
			if (getStatus.equals("true")) {

				Toast.makeText(MainActivityAddMemberWithoutContacts.this,
						labelText.getLabel("#AdminAdded#"),
						Toast.LENGTH_SHORT).show();

				// BusinessId is passed on so the admin list opens for the same business, and
				// finish removes this form from the back stack.
				Intent intent = new Intent(MainActivityAddMemberWithoutContacts.this,ActivityManageAdmins.class);
				intent.putExtra("BusinessId",BusinessId);
				startActivity(intent);
				finish();

			}
		}

	}

	// /////////////////////// Get Country List /////////////////////////////////////////////////////
	public class GETCountryList extends AsyncTask<Void, Void, Void> {
		String getStatus = "";
		JSONArray jsonArray;
		JSONObject jsonObject, data = null;

		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			String url = Constant.BASE_URL;

			// Fixed body with no user input; the reply is parsed in onPostExecute, not in the
			// background.
			String urlParameters = "Action=get_countrylist&WSParam=12345";

			HttpURLConnection connection = null;
			try {
				connection = (HttpURLConnection) new URL(url)
						.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				int responseCode = connection.getResponseCode();

				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream responseStream = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(responseStream));
					StringBuilder response = new StringBuilder();
					String line = "";
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					reader.close();
					String jsonString = response.toString();
					System.out.println("jsonString Country List==" + jsonString);
					jsonObject = new JSONObject(jsonString);
					getStatus = jsonObject.getString("status");

					return null;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		protected void onPostExecute(Void result) {
			// Passes only when the background request reached HTTP 200 and the parsed status
			// equals "true".
			if (getStatus() != null && getStatus.equals("true")) {

				try {
					if (getStatus.equals("true")) {
						// Expects dtData.get_CountryList to be an array of objects, each holding
						// CountryId, CountryName, ISDCode and MobileNumberLength.
						data = jsonObject.getJSONObject("dtData");
						jsonArray = data.getJSONArray("get_CountryList");
						for (int i = 0; i < jsonArray.length(); i++) {
							// A failed field read skips both the name and the Country, so
							// countries and arrayCountry stay in step.
							try {
								// Each element is re-parsed from its string form into its own
								// JSONObject before its fields are read.
								JSONObject json_data = new JSONObject(jsonArray
										.get(i).toString());
								// cID, cName, ISDCode and MobileNumberLength are activity fields
								// overwritten on each pass, so after the loop they hold the last
								// parsed entry.
								cID = json_data.getString("CountryId");
								cName = json_data.getString("CountryName");
								ISDCode = json_data.getString("ISDCode");
								MobileNumberLength = json_data
										.getString("MobileNumberLength");

								countries.add(cName);
								country = new Country(cID, cName, ISDCode,
										MobileNumberLength);
								arrayCountry.add(country);

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						ArrayAdapter<String> adapter = new ArrayAdapter<String>(
								MainActivityAddMemberWithoutContacts.this,
								android.R.layout.simple_spinner_item, countries);
						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						// Setting a non-empty adapter selects the first row, which fires
						// onItemSelected and fills countryCode before the user picks a country.
						spinnerCountry.setAdapter(adapter);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}

}
