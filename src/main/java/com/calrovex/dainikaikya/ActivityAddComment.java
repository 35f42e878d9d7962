/*
 * Lets a user write a comment on a news item and post it to the server. init reads the news id and
 * title from the launching intent, prefills name and email from the default shared preferences and
 * picks fonts by language id. Choosing the submit menu item checks the network and the comment
 * text, checks the email if one was typed, saves name and email back to preferences, then starts a
 * sendComments task. That task posts form parameters off the main thread, reads a JSON status, and
 * back on the main thread either flags the comments list for refresh or puts the typed text back.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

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
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "InflateParams" })
public class ActivityAddComment extends AppCompatActivity {

	TextView tv_ActionTitle;
	Button btn_SaveComments, btn_Cancel;
	EditText ed_Name, ed_email, ed_Comments;
	SharedPreferences appSharedPref;
	CheckBox cb_NotifyMe;

	Vibrator vibrate;

	NetworkManager network;
	CustomProgress progress;
	CustomToast toast;
	TextView txt_LabelFontTitle,tv_NewsHeading, txt_LabelComments;
	// notifyMe is kept as the text "true" or "false" because it goes straight into the request
	// body as the NotifyMe value.
	String newsID = null, notifyMe = "false", newsTitle = "";

	String tempVal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Style the action bar
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Add comment</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		// The layout must be set before init, since init looks up every view with findViewById and
		// would get nulls otherwise.
		setContentView(R.layout.activity_add_comment);
		init();

		btn_Cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// Each check or uncheck overwrites notifyMe, so the request carries the box's state at the
		// time the task builds its parameters.
		cb_NotifyMe.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					notifyMe = "true";
				} else {
					notifyMe = "false";
				}

			}
		});
	}

	// Binds the views, builds the helpers, reads the intent extras, prefills saved details and
	// applies fonts; onCreate calls it once, before any listener is attached.
	private void init() {
		appSharedPref = PreferenceManager.getDefaultSharedPreferences(this);

		vibrate = (Vibrator) getSystemService(VIBRATOR_SERVICE);

		ed_Name = (EditText) findViewById(R.id.aacmt_ed_Name);
		ed_email = (EditText) findViewById(R.id.aacmt_ed_email);
		ed_Comments = (EditText) findViewById(R.id.aacmt_ed_comments);
		btn_SaveComments = (Button) findViewById(R.id.aacmt_btn_Save);
		btn_Cancel = (Button) findViewById(R.id.aacmt_btn_Cancle);
		cb_NotifyMe = (CheckBox) findViewById(R.id.aacmt_cb_Notify);
		txt_LabelFontTitle = (TextView) findViewById(R.id.txt_LabelFontTitle);
		txt_LabelComments = (TextView) findViewById(R.id.txt_LabelComments);

		toast = new CustomToast(this);
		progress = new CustomProgress(this);
		network = new NetworkManager(this);

		tv_NewsHeading = (TextView) findViewById(R.id.aacmt_tv_NewsHeading);

		newsID = getIntent().getStringExtra("NewsID");
		System.out.println("NewsID: " + newsID);
		newsTitle = getIntent().getStringExtra("NewsTitle");

		// With no "NewsTitle" extra the heading view is removed from the layout rather than left
		// empty.
		if (newsTitle != null) {
			tv_NewsHeading.setText(newsTitle);
		} else {
			tv_NewsHeading.setVisibility(View.GONE);
		}

		// Focus moves past each field that was prefilled; with both a saved name and email, the
		// later request wins and the cursor lands in the comment box.
		String g_Name = appSharedPref.getString("Name", "");
		String g_Email = appSharedPref.getString("Email", "");

		if (g_Name != null && !g_Name.equalsIgnoreCase("")) {
			ed_Name.setText(g_Name);
			ed_email.setCursorVisible(true);
			ed_email.requestFocus();
		}

		if (g_Email != null && !g_Email.equalsIgnoreCase("")) {
			ed_email.setText(g_Email);
			ed_Comments.setCursorVisible(true);
			ed_Comments.requestFocus();
		}

		// Language id "1" selects one font set; any other value, including an unset one, selects
		// the Marathi set for the same six views.
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.applyForEditText(this, ed_Name);
			FontsSet.PROXIMANOVANORMAL.applyForEditText(this, ed_email);
			FontsSet.PROXIMANOVANORMAL.applyForEditText(this, ed_Comments);
			FontsSet.PROXIMANOVANORMAL.apply(this, txt_LabelFontTitle);
			FontsSet.PROXIMANOVANORMAL.apply(this, txt_LabelComments);
			FontsSet.PROXIMANOVANORMAL.apply(this, tv_NewsHeading);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this, ed_Name);
			FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this, ed_email);
			FontsSet.YASHOMUDRANORMALMARATHI
					.applyForEditText(this, ed_Comments);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(this, txt_LabelFontTitle);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(this, txt_LabelComments);
			FontsSet.YASHOMUDRANORMALMARATHI.apply(this, tv_NewsHeading);
		}
	}

	// Walks every network interface and returns the text form of the first IPv4 address that is
	// not loopback, or null when none exists or the interface list cannot be read.
	public static String getIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface
					.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();
				for (Enumeration<InetAddress> enumIpAddr = intf
						.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();
					if (!inetAddress.isLoopbackAddress()
							&& inetAddress instanceof Inet4Address) {
						String ipAddress = inetAddress.getHostAddress()
								.toString();
						Log.e("IP address", "" + ipAddress);
						return ipAddress;
					}
				}
			}
		} catch (SocketException ex) {
		}
		return null;
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		super.onOptionsItemSelected(item);
		final String name, email, comments;
		// Both handled cases fall through to return true, which marks the menu event as consumed.
		switch (item.getItemId()) {
		// The up button closes the screen with a left slide animation.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.anim_nitin_left_in,
					R.anim.anim_nitin_left_out);
			break;
		// Checks run in order: network, non-empty comment, network again, then the email. For
		// example, email "abc" fails validation, so a toast, vibration and focus on the email
		// field follow, and nothing is saved or sent while the comment text stays in place.
		case R.id.action_SubmitNews:
			name = ed_Name.getText().toString().trim();
			email = ed_email.getText().toString().trim();
			comments = ed_Comments.getText().toString().trim();

			if (new NetworkManager(this).isConnectedToInternet()) {
				if (Validator.hasText(ed_Comments)) {
					if (network.isConnectedToInternet()) {
						// A blank email is allowed; that branch saves the name with an empty email
						// and posts without validation.
						if (!email.equalsIgnoreCase("")) {
							if (Validator.isEmailAddress(ed_email, true)) {
								// Save details and post the comment
								SharedPreferences.Editor tempEditor = appSharedPref.edit();
								tempEditor.putString("Name", name);
								tempEditor.putString("Email", email);
								// commit writes the preferences synchronously, so the next visit
								// prefills these values even if the post later fails.
								tempEditor.commit();

								// The comment box is cleared before the request is sent, and the
								// typed text is put back if the post fails.
								ed_Comments.setText("");

								progress.show();
								// The trimmed comment is handed to the task here because the
								// comment box has just been cleared.
								new sendComments(comments).execute();
							} else {
								toast.show(getResources().getString(
										R.string.insert_Right_Email),
										Toast.LENGTH_LONG);
								vibrate.vibrate(Constant.VIBRATE_TIME);

								ed_email.setCursorVisible(true);
								ed_email.requestFocus();
							}
						} else {

							// Save details without an email and post the comment
							SharedPreferences.Editor tempEditor = appSharedPref.edit();
							tempEditor.putString("Name", name);
							tempEditor.putString("Email", "");

							tempEditor.commit();

							ed_Comments.setText("");

							progress.show();
							new sendComments(comments).execute();
						}

					} else {
						toast.show(
								getResources().getString(R.string.No_Network),
								Toast.LENGTH_LONG);
						vibrate.vibrate(Constant.VIBRATE_TIME);
					}

				} else {
					// An empty comment box gets the validator's no-text marker, a vibration and
					// focus, and no request is made.
					Validator.noText(ed_Comments);
					vibrate.vibrate(Constant.VIBRATE_TIME);

					ed_Comments.setCursorVisible(true);
					ed_Comments.requestFocus();
				}
			} else {
				toast.show(getResources().getString(R.string.No_Network),
						Toast.LENGTH_LONG);
			}
			break;

		default:
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_submit_news, menu);
		// The first item of the inflated menu is taken as the submit action; its title is replaced
		// with "Post" coloured across its full length.
		MenuItem item = menu.getItem(0);
		SpannableString s = new SpannableString("Post");
		s.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(
						this, R.color.actinBarColor)), 0, s.length(), 0);
		item.setTitle(s);
		return true;
	}

	// Uses the comment field's window token to hide the soft keyboard.
	private void hideKeyboard() {

		if (ed_Name != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(ed_Comments.getWindowToken(), 0);
		}
	}

	// One instance runs per submit; the comment is captured at construction, and getStatus stays
	// null unless a 200 reply parses and holds a "status" key.
	private class sendComments extends AsyncTask<Void, Void, Void> {

		JSONObject data = null, jsonObject;
		JSONArray jsonArray = null;
		String getStatus, resultString = "";
		String comment, vote = "";

		public sendComments(String comment) {
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			// Runs on the main thread before the background work starts, so the keyboard is gone
			// while the progress dialog is up.
			hideKeyboard();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			String pageUrl = Constant.BASE_URL;
			HttpURLConnection connection = null;

			try {
				// Only the comment text is URL-encoded. newsID is sent as is, and if the intent
				// had no "NewsID" extra it goes out as the literal text "null". The name and email
				// are saved locally but never sent; the notify-me choice goes as NotifyMe.
				String urlParameters = "Action=postnewscommentboi" + "&WSParam="
						+ Constant.WsParam + "&DeviceId=" + Constant.device_id
						+ "&NewsId=" + newsID + "&ParentCommentId=" + 0
						+ "&Comment=" + URLEncoder.encode(comment, "UTF-8")
						+ "&NotifyMe=" + notifyMe;

				System.out.println("Action=postnewscommentboi  urlParameters== "
						+ urlParameters);

				java.net.URL url = new URL(pageUrl);
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("POST");

				// setDoOutput must be true before the output stream can be opened to write the
				// POST body.
				connection.setDoOutput(true);
				DataOutputStream dataOutputStream = new DataOutputStream(
						connection.getOutputStream());
				// writeBytes keeps only the low byte of each char; the comment is URL-encoded to
				// ASCII first, so non-ASCII text in it survives the write.
				dataOutputStream.writeBytes(urlParameters);
				dataOutputStream.flush();
				dataOutputStream.close();

				// Only an HTTP 200 reply is read; any other code leaves getStatus null, so
				// onPostExecute restores the comment and shows a failure message.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line;
					// Lines are joined without separators, which leaves a JSON body still
					// parseable.
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					String response = sb.toString();
					System.out.println("postnewscommentboi Response== "
							+ response);

					jsonObject = new JSONObject(response);
					// A reply missing "status" throws a JSONException, which is caught below and
					// leaves getStatus null.
					getStatus = jsonObject.getString("status");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The connection is released whether the request succeeded, got a non-200 code or
				// threw.
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			progress.cancel();

			// The string "true" is put first, so a null getStatus from a failed request, a non-200
			// reply or a parse error restores the comment and shows a failure message.
			if ("true".equalsIgnoreCase(getStatus)) {
				// Success sets the static refresh flag on ActivityCommentsList; a reply of
				// {"status":"True"} also counts, since the match ignores case.
				ActivityCommentsList.refresh = true;
				System.out.println("---Submitted like dislike---");
				toast.show("Sucessfully posted your comment", Toast.LENGTH_LONG);
			} else {
				ed_Comments.setText(comment);
				toast.show("Could not post your comment", Toast.LENGTH_LONG);
			}

			super.onPostExecute(result);
		}
	}

}
