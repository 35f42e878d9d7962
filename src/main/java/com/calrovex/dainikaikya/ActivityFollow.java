/*
 * Shows a list of news tags fetched from the server, and lets the user search by a tag or go on to
 * add tags. onCreate sets up the action bar, the web view, the list click handler and the search
 * button. If a network is connected it then shows the progress dialog and starts
 * GetNewsSectionList. That task POSTs form parameters to Constant.BASE_URL off the main thread and
 * keeps the body in resultString. Its onPostExecute turns each row into a Section in
 * arraySections, appends the "Add tag" row and binds an AdapterNewsSection. Both the "Add tag" row
 * and the add menu action read the "Login" value from the "verification" preferences to choose
 * between ActivityAddTags and ActivityVerifyMobileNumber.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterNewsSection;
import com.calrovex.dainikaikya.classes.Section;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityFollow extends AppCompatActivity {

	/**
	 * Filled only by GetNewsSectionList.onPostExecute, and the list adapter is built from this
	 * same list, so a clicked row's position indexes straight into it.
	 */
	private ArrayList<Section> arraySections = new ArrayList<Section>();
	/**
	 * Scratch holder that each new Section is assigned to before it is added to arraySections.
	 */
	private Section section;
	private AdapterNewsSection adapterNewsSection;
	String CheckoutURL;
	public static boolean isChangesmade = false;
	CustomProgress progressDialog;
	Button btn_SearchTag;
	EditText edt_Tag;

	WebView webView_Payment;
	ListView list_NewsSection;

	@Override
	@SuppressLint("JavascriptInterface")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_follow);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(
				Html.fromHtml("<font color='#ffffff'>Follow</font>"));
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		webView_Payment = (WebView) findViewById(R.id.webView_Payment);

		btn_SearchTag = (Button) findViewById(R.id.btn_SearchTag);
		edt_Tag = (EditText) findViewById(R.id.edt_Tag);

		progressDialog = new CustomProgress(this);
		list_NewsSection = (ListView) findViewById(R.id.list_NewsSection);

		getIntent();

		WebSettings webSettings = webView_Payment.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView_Payment.getSettings().setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		// With wide viewport and overview mode on, an initial scale of 1 starts the page fully
		// zoomed out so it fits the view width.
		webView_Payment.setInitialScale(1);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
		webSettings.setUseWideViewPort(true);
		// Registers WebAppInterface under the JavaScript name "Android"; the class as shown holds
		// only a context and declares no methods.
		webView_Payment.addJavascriptInterface(new WebAppInterface(this),
				"Android");

		webView_Payment.setWebViewClient(new WebViewClient() {

			// Reports load failures as a short toast with the WebView's error description.
			public void onReceivedError(WebView view, int errorCode,
										String description, String failingUrl) {
				Toast.makeText(ActivityFollow.this, description,
						Toast.LENGTH_SHORT).show();
			}

		});

		list_NewsSection
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						// Only the row whose id is "001" reacts to a tap; every other row is
						// ignored.
						Section section = arraySections.get(position);
						String sectionId = section.getSectionId();

						System.out.println("SectionId== " + sectionId);
						// "001" is the synthetic "Add tag" entry appended after loading
						if (sectionId.equalsIgnoreCase("001")) {

							SharedPreferences verification = getSharedPreferences(
									"verification", Context.MODE_PRIVATE);
							// An empty default means no login was ever stored. Only the exact,
							// case-sensitive "Yes" opens ActivityAddTags, so "yes" or any other
							// value goes to mobile number verification.
							String LoginStatus = verification.getString("Login",
									"");

							if (LoginStatus == null
									|| LoginStatus.equalsIgnoreCase("")) {
								Intent intent = new Intent(
										ActivityFollow.this,
										ActivityVerifyMobileNumber.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.anim_nitin_left_in,
										R.anim.anim_nitin_left_out);
							} else if (LoginStatus.equals("Yes")) {
								Intent intent = new Intent(ActivityFollow.this,
										ActivityAddTags.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.anim_nitin_left_in,
										R.anim.anim_nitin_left_out);

							} else {
								Intent intent = new Intent(
										ActivityFollow.this,
										ActivityVerifyMobileNumber.class);
								startActivity(intent);
								overridePendingTransition(
										R.anim.anim_nitin_left_in,
										R.anim.anim_nitin_left_out);

							}

						}

					}
				});

		btn_SearchTag.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before the next screen opens, so it does not stay up
				// over it.
				hideKeyboard();
				String strSearchTag = edt_Tag.getText().toString().trim();
				// The text is trimmed first, so input that is only spaces starts no search.
				if (!strSearchTag.equalsIgnoreCase("")) {
					Intent newsearch = new Intent(ActivityFollow.this,
							NavigationDrawerActivityTagSearch.class);
					// The same text serves as both the search term and the action bar title;
					// append_loaction_data is passed as the string "false", not as a boolean.
					newsearch.putExtra("tagNameTosearch", strSearchTag);
					newsearch.putExtra("tagNameToForActionbarTitle",
							strSearchTag);
					newsearch.putExtra("append_loaction_data", "false");
					startActivity(newsearch);
				}
			}
		});

		if (isNetworkAvailable()) {
			// Cleared before the fetch so the list holds only the rows from this response.
			arraySections.clear();
			// Shown here and cancelled in onPostExecute on each path: success, a status other than
			// "true", or a JSON error.
			progressDialog.show();

			@SuppressWarnings("unused")
			GetNewsSectionList getHomeList;
			try {
				getHomeList = (GetNewsSectionList) new GetNewsSectionList()
						.execute();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		} else {
			Toast.makeText(this, "Internet conncetion not available.",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Uses the search button's window token to close the keyboard; the null check skips this when
	 * the button is not bound.
	 */
	private void hideKeyboard() {
		if (btn_SearchTag != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(btn_SearchTag.getWindowToken(), 0);
		}
	}

	/**
	 * The inflated menu provides action_AddBlogers, which is handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {

		// Inflate the menu; this adds items to the action bar if it is
		// present.
		getMenuInflater().inflate(R.menu.menu_activitybloggers, menu);
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {

		case R.id.action_AddBlogers:

			SharedPreferences verification = getSharedPreferences(
					"verification", Context.MODE_PRIVATE);
			String LoginStatus = verification.getString("Login", "");

			// Same login routing as the "Add tag" row: empty goes to verification, "Yes" opens
			// ActivityAddTags, and anything else goes to verification.
			if (LoginStatus == null || LoginStatus.equalsIgnoreCase("")) {
				Intent intent = new Intent(ActivityFollow.this,
						ActivityVerifyMobileNumber.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_nitin_left_in,
						R.anim.anim_nitin_left_out);
			} else if (LoginStatus.equals("Yes")) {
				Intent intent = new Intent(ActivityFollow.this,
						ActivityAddTags.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_nitin_left_in,
						R.anim.anim_nitin_left_out);

			} else {
				Intent intent = new Intent(ActivityFollow.this,
						ActivityVerifyMobileNumber.class);
				startActivity(intent);
				overridePendingTransition(R.anim.anim_nitin_left_in,
						R.anim.anim_nitin_left_out);

			}
			return true;

		case android.R.id.home:
			// Applies the slide animation, then closes this screen and returns to the previous
			// one.
			overridePendingTransition(R.anim.anim_nitin_left_in,
					R.anim.anim_nitin_left_out);
			finish();

			return true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}

	public class WebAppInterface {

		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

	}

	/**
	 * getActiveNetworkInfo returns null when there is no active network, so both the null check
	 * and isConnected are needed for a true result.
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		@SuppressWarnings("deprecation")
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	private class GetNewsSectionList extends AsyncTask<Void, Void, Void> {

		public GetNewsSectionList() {

		}

		/**
		 * Stays "" on a non-200 response or an exception. Parsing "" in onPostExecute then throws
		 * JSONException, which only cancels the dialog.
		 */
		String resultString = "";

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Void doInBackground(Void... arg0) {

			// Form body with action getdefaultmenu plus the request parameter, device id and
			// language id taken from Constant.
			String urlParams = "Action=getdefaultmenu" + "&WSParam="
					+ Constant.WsParam + "&DeviceId=" + Constant.device_id
					+ "&languageId=" + Constant.LangaugeId;
			System.out.println("urlparams= " + urlParams);

			HttpURLConnection connection = null;
			try {
				URL url;
				url = new URL(Constant.BASE_URL);
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("POST");
				// setDoOutput lets the body be written. Closing the stream before getResponseCode
				// sends the request.
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(urlParams);
				wr.flush();
				wr.close();

				int responseCode = connection.getResponseCode();
				// Only a 200 response is read; any other code leaves resultString empty.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream in = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(in));
					StringBuilder builder = new StringBuilder();
					String line;
					// readLine strips line breaks, so the lines are joined with no separator,
					// which leaves JSON content unchanged.
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}

					reader.close();
					resultString = builder.toString();

					System.out.println(" ===" + resultString);

				}
			} catch (Exception e) {

				Log.e("HTTP", "Error in http connection " + e.toString());
			} finally {
				// Runs on every path, whether the request succeeded, failed or threw.
				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			try {
				JSONObject jobj = new JSONObject(resultString);

				// When status is anything but "true" the dialog is only cancelled and no adapter
				// is set.
				if (jobj.getString("status").equals("true")) {
					// The tag rows sit in an array nested under dtData.dtData.
					JSONObject jsondtData = jobj.getJSONObject("dtData");
					JSONArray tagRows = jsondtData.getJSONArray("dtData");

					for (int i = 0; i < tagRows.length(); i++) {
						// Per-row try: a row missing a key is skipped and the remaining rows still
						// load, though the dialog is cancelled at that point.
						try {

							jobj = new JSONObject(tagRows.get(i).toString());

							String NewsTagId = jobj.getString("NewsTagId");
							String NewsTagName = jobj.getString("NewsTagName");
							String DisplaySequence = jobj.getString("DisplaySequence");
							String isProfileTag = jobj.getString("isProfileTag");

							// Only the id, the name and isProfileTag go into the Section; rows
							// keep the order of the JSON array.
							section = new Section(NewsTagId, NewsTagName, "",
									"", "", isProfileTag);
							arraySections.add(section);

						} catch (JSONException e) {
							progressDialog.cancel();
							e.printStackTrace();
						}
					}

					// Appended after all tags, so it is always the last row. For example, 5 tags
					// give 6 rows, with "Add tag" at position 5.
					section = new Section("001", "Add tag", "", "", "", "0");
					arraySections.add(section);

					// The adapter is built only after every row, including "Add tag", is in the
					// list.
					adapterNewsSection = new AdapterNewsSection(
							ActivityFollow.this, arraySections,
							list_NewsSection, true);
					list_NewsSection.setAdapter(adapterNewsSection);

					progressDialog.cancel();

				} else {
					progressDialog.cancel();
				}

			} catch (JSONException e) {
				progressDialog.cancel();
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
	}

}
