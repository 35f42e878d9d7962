/*
 * Sends a contact message to the server on behalf of the current user. The message text comes from
 * the form and can be prefilled from a "url" extra, while name, email and phone come from the
 * global Constant values. All visible labels are fetched by key from LabelText. On submit an empty
 * message raises an alert; otherwise ContactUsTask posts the data behind a blocking progress
 * dialog and closes the screen when the server reports success.
 */
package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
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

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.util.Constant;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityContactUs extends AppCompatActivity {
	
	
	/**
	 * Supplies every visible string by key, such as "#Message#", so it must be created before
	 * inItUi sets the texts.
	 */
	LabelText labelText;
	EditText edtTxt_Message;
	TextView txtView_Message;
	Button btn_submit;
	String strError = "", Form="";
	ProgressDialog progressDialog;
	String Name, EmailAddress, ContactNumber, Message;
	
	

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_contact_us);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
		labelText = new LabelText(ActivityContactUs.this);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f7f7f7")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#fe6804'>" + labelText.getLabel("#ContactUs#") + "</font>"));
		inItUi();
		String url = getIntent().getStringExtra("url");
		if (url != null) {
			// A caller can pass a link in the "url" extra, which becomes the initial message text
			// that the user can edit before sending.
			edtTxt_Message.setText(url);
		}
		setListeners();

	}
	
	public void inItUi() {
		
		txtView_Message = (TextView) findViewById(R.id.txtView_Message);
		edtTxt_Message = (EditText) findViewById(R.id.edtTxt_Message);
		edtTxt_Message.setHint(labelText.getLabel("#Message#"));
		txtView_Message.setText(labelText.getLabel("#Message#"));
		btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setText(labelText.getLabel("#Submit#"));
		progressDialog = new ProgressDialog(ActivityContactUs.this);
		progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
		// Not cancelable, so the user cannot dismiss it while the request runs; only onPostExecute
		// closes it.
		progressDialog.setCancelable(false);
		
	}
	
	public void setListeners() {


		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				strError = "";
				Name = Constant.profileName;
				Message = edtTxt_Message.getText().toString();
				EmailAddress = Constant.EmailId;
				ContactNumber = Constant.mobile_number;

				try {
					// Encoding happens before the empty check, and an empty message stays empty
					// after encoding, so the check still works. The encoded values are kept in the
					// fields that ContactUsTask reads; for example "Hi there&you" becomes
					// "Hi+there%26you".
					Message = URLEncoder.encode(Message, "utf-8");
					Name = URLEncoder.encode(Name, "utf-8");
					EmailAddress = URLEncoder.encode(EmailAddress, "utf-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

				// Only the message is validated; name, email and number come from Constant and are
				// sent as they are.
				if (Message.equals(""))
					strError = strError + " " + labelText.getLabel("#Message#");

				System.out.println("strError = " + strError);
				if (!strError.equals("")) {
					// Strips a trailing ", " and then a lone trailing comma. With only the message
					// check, the text is a leading space plus the #Message# label, so neither trim
					// changes it. The alert then reads the #PleaseEnter# label, two spaces, the
					// message label and a full stop.
					strError = strError.replaceAll(", $", "");
					if (strError.endsWith(",")) {
						strError = strError.substring(0, strError.length() - 1);
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(ActivityContactUs.this);
					builder.setTitle(labelText.getLabel("#Alert#"));
					builder.setMessage(labelText.getLabel("#PleaseEnter#") + " " + strError + ".");
					builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					AlertDialog alert = builder.create();
					alert.show();

				} else {
					new ContactUsTask().execute();
				}
			}
		});

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		switch (menuItem.getItemId()) {
			case android.R.id.home:
				// Home finishes the screen and then falls through to the super call, whose result
				// is returned for every item.
				finish();

		}
		return super.onOptionsItemSelected(menuItem);
	}

	
	/**
	 * Reads the encoded fields of the enclosing activity when it runs, so the submit handler must
	 * set them before execute.
	 */
	public class ContactUsTask extends AsyncTask<Void, Void, Void> {
		
		
		String getStatus;
		JSONObject jsonObject;
		@Override
		protected void onPreExecute() {
			
			progressDialog.show();
	    }
		@Override
		protected Void doInBackground(Void... params) {

			String BaseURL = Constant.BASE_URL;
			// Message, Name and EmailAddress are URL-encoded in the click handler; the contact
			// number goes into the body unencoded.
			String urlParameters = "Action=contactus&WSParam="+Constant.WsParam+"&DeviceId="+Constant.device_id+"&ContactNo="+Constant.mobile_number+"&Name="+Name+"&Message="+Message+"&EmailAddress="+EmailAddress;

			System.out.println("Action=contactus urlParameters = " + urlParameters);

			HttpURLConnection conn = null;
			try {
				URL url = new URL(BaseURL);
				conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();


				// Only a 200 reply is parsed. For other codes, I/O failures or replies without a
				// "status" string, getStatus stays null, which onPostExecute treats as failure.
				if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream is = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					br.close();
					String resultString = sb.toString();
					System.out.println("Response Action=contactus ===="+resultString);
					jsonObject = new JSONObject(resultString);
					getStatus = jsonObject.getString("status");

				}
			} catch (IOException e) {
				e.printStackTrace();

			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (conn != null) {
					conn.disconnect();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void aVoid) {
			// On any status other than "true" the progress dialog is dismissed and the screen
			// stays open.
			if ("true".equals(getStatus)) {
				// Success is acted on only while the dialog is still showing. finish is requested
				// first, then the thank-you toast is shown and the dialog dismissed.
				if (progressDialog.isShowing()) {
				finish();
				Toast.makeText(ActivityContactUs.this, labelText.getLabel("#ThankYouForContactingUs#"), Toast.LENGTH_SHORT).show();
				progressDialog.dismiss();
				}
			} else if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}


	}


}
