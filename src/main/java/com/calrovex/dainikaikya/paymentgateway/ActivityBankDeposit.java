/*
 * Shows bank deposit instructions and the amount passed in by the calling screen, collects the
 * payer's deposit details, and posts them to the server as a form-encoded request. onCreate reads
 * the intent extras into fields and wires the date picker, submit and continue buttons. The submit
 * handler validates the required inputs, copies the form values into fields, then starts
 * PaymentBybankDeposit, which reads those fields on a background thread and reports back on the
 * main thread. The issue date view carries two forms of the same day: its text for display and its
 * tag in month/day/year for the request, kept in step by onCreate and the date listener. A "true"
 * status swaps the form's scroll view for the message layout.
 */
package com.calrovex.dainikaikya.paymentgateway;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen that gathers the deposit details and submits them once per tap of the submit button.
 */
public class ActivityBankDeposit extends AppCompatActivity
{
	NetworkManager network;
	DatePickerDialog dpk;
	Button bt_continue;
	TextView tv_paymentdone, tv_note;
	TextView notedetails;
	TextView edtTxt_IssueDate;
	TextView edtTxt_amount;
	EditText edtTxt_transactionCode;
	EditText edtTxt_Utr;
	EditText edtTxt_username;
	EditText edtTxt_bankname;
	EditText edtTxt_branch;
	EditText edtTxt_comment;
	TextView txtViewtitle, txtViewtitle1, txtViewtitle2, txtViewtitle4;
	/**
	 * Collects the labels of empty required fields during one submit click; reset at the start of
	 * each click.
	 */
	String strError = "";
	String sourceString = "Bank Name:<b> ICICI Bank</b> <br>Account Number:<b> 123456789012</b> <br>Account Holder Name:<b> SAMPLE ENTERPRISES</b> <br>Account Type:<b> CURRENT</b> <br>IFSC Code:<b> ABCD0000000</b> <br>Branch:<b> Sample Road, Example City - 000000</b> ";
	String sourceString1 = "";
	/**
	 * Snapshot of the form taken on a valid submit; the background task reads these strings rather
	 * than the views.
	 */
	String name = "", bank = "", branch = "", issueDate = "", transactionCode = "", utrNumber = "", txtCommentStr = "";
	Button btn_submit;
	ScrollView scrollview;
	LinearLayout ll_msg;
	String membershipId = "", oldMembershipId = "0", paymentOption = "", email = "", txtPhoneStr = "", txtAddressStr = "", selCountry = "0", txtDatingContactInformation_OtherCityStr = "", hidStateName = "", txtDatingContactInformation_ZipCodeStr = "";
	String ddNumber = "", micrNumber = "";
	LabelText labelText;
	/**
	 * Filled from intent extras in onCreate; an extra that is absent leaves the field null, and an
	 * empty PromoCodeId is turned into "0" just before sending.
	 */
	String amount = "", packageid = "", BusinessId = "", PromoCodeId = "", CountryId = "", OtherCity = "", StateName = "", ZipCode = "";

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankdeposit);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Payment Details</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();
		labelText = new LabelText(ActivityBankDeposit.this);
		// Only the support email value read here is used, in both the contact text and the
		// thank-you message.
		SharedPreferences pref = getSharedPreferences("MyPref", MODE_PRIVATE);
		pref.getString("PayTMAccountNumber", "");
		final String EmailAddress = pref.getString("SupportEMailAddress", "");

		sourceString1 = "Once you make a payment please inform us <b>Transaction Code </b>on WhatsApp number<b> +91 9000000000</b>" +
				"<br />or Send us e-mail at<br /> <b>" + EmailAddress + "</b>" + "<br />or Contact at <b>+91 9000 000 001</b>";
		// Label keys are resolved through LabelText and joined with <br> so Html.fromHtml shows
		// them on separate lines followed by the support email.
		String str = labelText.getLabel("#ThankYouForYourSubscriptionAsSoonAsWeGetYourPaymentSubscriptionWillBeConfirmedAndWeWillNotifyYou#")
				+ "<br>" + labelText.getLabel("#PleaseSendAnEmailToForFurtherInformation#") + "<br>" + EmailAddress;
		network = new NetworkManager(ActivityBankDeposit.this);
		notedetails = (TextView) findViewById(R.id.notedetails);
		tv_note = (TextView) findViewById(R.id.tv_note);
		tv_note.setText(labelText.getLabel("#Note#") + " :");
		notedetails.setText("- " + labelText.getLabel("#AfterSuccessfulPaymentItWillTake24-48HrsToVerifyAndActivateYourSubscription#"));
		txtViewtitle = (TextView) findViewById(R.id.txtViewtitle);
		txtViewtitle1 = (TextView) findViewById(R.id.txtViewtitle1);
		txtViewtitle4 = (TextView) findViewById(R.id.txtViewtitle4);
		tv_paymentdone = (TextView) findViewById(R.id.tv_paymentdone);
		tv_paymentdone.setText(Html.fromHtml(str));
		edtTxt_amount = (TextView) findViewById(R.id.edtTxt_amount);
		edtTxt_IssueDate = (TextView) findViewById(R.id.edtTxt_IssueDate);
		txtViewtitle1.setText(Html.fromHtml(sourceString));
		txtViewtitle2 = (TextView) findViewById(R.id.txtViewtitle2);
		txtViewtitle2.setText(Html.fromHtml(sourceString1));
		edtTxt_username = (EditText) findViewById(R.id.edtTxt_username);
		edtTxt_username.setText(Constant.profileName);
		edtTxt_bankname = (EditText) findViewById(R.id.edtTxt_bankname);
		edtTxt_branch = (EditText) findViewById(R.id.edtTxt_branch);
		edtTxt_transactionCode = (EditText) findViewById(R.id.edtTxt_transactionCode);
		edtTxt_Utr = (EditText) findViewById(R.id.edtTxt_Utr);
		edtTxt_comment = (EditText) findViewById(R.id.edtTxt_comment);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		scrollview = (ScrollView) findViewById(R.id.scrollview);
		ll_msg = (LinearLayout) findViewById(R.id.ll_msg);
		bt_continue = (Button) findViewById(R.id.bt_continue);
		bt_continue.setText(labelText.getLabel("#Continue#"));
		// The issue date defaults to today, shown as two-digit day, short month name and
		// four-digit year.
		Calendar mycal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy");
		String changedDate = sdf.format(mycal.getTime());
		edtTxt_IssueDate.setText("" + changedDate);


		// Continue goes back to the drawer activity; NEW_TASK together with CLEAR_TASK empties the
		// back stack so Back cannot return to this payment screen.
		bt_continue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(ActivityBankDeposit.this, NavigationDrawerActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				intent.putExtra("FromMyBusiness", "ManageAdmins");
				startActivity(intent);
				finish();
			}
		});

		// The tag keeps the date in the format sent to the server
		SimpleDateFormat sdf1 = new SimpleDateFormat("MM/dd/yyyy");
		// Uses the same Calendar instance as the display text, so the tag and the visible text
		// always describe the same day.
		String postChangedDate = sdf1.format(mycal.getTime());
		edtTxt_IssueDate.setTag("" + postChangedDate);
		amount = getIntent().getStringExtra("amount");
		packageid = getIntent().getStringExtra("PackageId");
		BusinessId = getIntent().getStringExtra("BusinessId");
		PromoCodeId = getIntent().getStringExtra("PromoCodeId");
		CountryId = getIntent().getStringExtra("CountryId");
		OtherCity = getIntent().getStringExtra("OtherCity");
		StateName = getIntent().getStringExtra("StateName");
		ZipCode = getIntent().getStringExtra("ZipCode");
		email = getIntent().getStringExtra("email");
		String sourceamountString = "Please deposit amount <b>Rs. " + amount + "</b>" + "  in our bank account and then fillup the below form";
		txtViewtitle.setText(Html.fromHtml(sourceamountString));
		// The picker opens on today, and setMaxDate keeps the user from choosing a future payment
		// date.
		dpk = new DatePickerDialog(ActivityBankDeposit.this, pDateSetListener, Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		dpk.getDatePicker().setMaxDate(System.currentTimeMillis());
		paymentOption = getIntent().getStringExtra("PymentTypeBank");
		// The amount shown here is display only; the request does not send it.
		edtTxt_amount.setText("Rs. " + amount);
		edtTxt_IssueDate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dpk.show();
			}
		});

		btn_submit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				strError = "";
				// Each empty required field appends its label with a trailing comma, except the
				// transaction code, which is last and has none; the UTR number and comment are
				// optional.
				if (edtTxt_username.getText().toString().equalsIgnoreCase(""))
				{
					strError += "Your name,";
				}
				if (edtTxt_bankname.getText().toString().equalsIgnoreCase(""))
				{
					strError += "Bank name,";
				}
				if (edtTxt_branch.getText().toString().equalsIgnoreCase(""))
				{
					strError += "Branch name,";
				}
				if (edtTxt_transactionCode.getText().toString().equalsIgnoreCase(""))
				{
					strError += "Transaction code";
				}

				if (!strError.equalsIgnoreCase(""))
				{
					// Worked case: name and branch empty gives "Your name,Branch name,"; the ", $"
					// pattern needs a space so it does not match, the endsWith branch drops the
					// final comma, and the dialog reads "Please enter Your name,Branch name.";
					// only the transaction code empty gives "Transaction code.".
					strError = strError.replaceAll(", $", "");
					if (strError.endsWith(","))
					{
						strError = strError.substring(0, strError.length() - 1);
					}
					strError = strError + ".";
					strError.trim();
					AlertDialog.Builder alertadd = new AlertDialog.Builder(ActivityBankDeposit.this);
					alertadd.setMessage("Please enter " + strError);
					alertadd.setPositiveButton("Ok", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					});
					alertadd.create().show();

				} else
				{
					name = edtTxt_username.getText().toString();
					edtTxt_amount.getText().toString();
					bank = edtTxt_bankname.getText().toString();
					branch = edtTxt_branch.getText().toString();
					// Reads the tag, not the text, so the server receives month/day/year rather
					// than the display format.
					issueDate = edtTxt_IssueDate.getTag().toString();
					transactionCode = edtTxt_transactionCode.getText().toString();
					utrNumber = edtTxt_Utr.getText().toString();
					txtCommentStr = edtTxt_comment.getText().toString();
					if (network.isConnectedToInternet())
					{
						InputMethodManager inputManager = (InputMethodManager)
								getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard opened from the comment field before the progress
						// dialog appears.
						inputManager.hideSoftInputFromWindow(edtTxt_comment.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

						// A fresh task instance per submit, since an AsyncTask instance can be
						// executed only once.
						new PaymentBybankDeposit().execute();
					} else
					{
						Toast.makeText(ActivityBankDeposit.this, "Internet Connection Not Available", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
	}

	/**
	 * Rebuilds both date forms from the picker values; month arrives zero-based, hence the +1.
	 */
	DatePickerDialog.OnDateSetListener pDateSetListener = new DatePickerDialog.OnDateSetListener()
	{
		@Override
		public void onDateSet(DatePicker view, int year, int month, int dayOfMonth)
		{
			String mymonth = "";
			mymonth += (month + 1);

			String myday = "";
			myday += (dayOfMonth);
			// Digit count via log10: day 7 gives 0.845+1, cast to 1, so it is padded to "07"; day
			// 12 gives 2.079+1, cast to 3? no, log10(12)+1 is 2.079, cast to 2, so it stays "12".
			int numberOfDigitsDays = (int) (Math.log10(dayOfMonth) + 1);
			int numberOfDigitsMonths = (int) (Math.log10(month + 1) + 1);
			if (numberOfDigitsMonths == 1)
			{
				mymonth = "0" + (month + 1);
			}
			if (numberOfDigitsDays == 1)
			{
				myday = "0" + (dayOfMonth);
			}
			// Provisional text in day/month/year; the parse below replaces it with the display
			// format, and it remains only if parsing fails.
			edtTxt_IssueDate.setText(myday + "/" + (mymonth) + "/" + year);
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			try
			{
				Date date = sdf.parse(myday + "/" + (mymonth) + "/" + year);
				String myFormat = "dd MMM yyy";
				SimpleDateFormat sdfy = new SimpleDateFormat(myFormat);
				String d = sdfy.format(date);
				edtTxt_IssueDate.setText(d);
			} catch (ParseException e)
			{
				e.printStackTrace();
			}

			// Tag order is month/day/year; for example picker month index 2 and day 5 give
			// "03/05/" followed by the year.
			edtTxt_IssueDate.setTag(mymonth + "/" + myday + "/" + year);

		}
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{

			// There is no break, so after finishing the call still falls through to the superclass
			// handler.
			case android.R.id.home:
				finish();
		}
		return super.onOptionsItemSelected(item);
	}


	private class PaymentBybankDeposit extends AsyncTask<Void, Void, Void>
	{
		/**
		 * getStatus starts empty, so a non-200 reply, an IO failure or a JSON failure all end in
		 * the failure toast.
		 */
		JSONObject jsonObject;
		ProgressDialog progressDialog;
		String getStatus = "";


		public PaymentBybankDeposit()
		{

		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The server is sent "0" rather than an empty value when no promo code was applied.
			if (PromoCodeId.equalsIgnoreCase(""))
			{
				PromoCodeId = "0";
			}
			// The dialog is not cancelable, so the user cannot interact with the form until
			// onPostExecute dismisses it.
			progressDialog = new ProgressDialog(ActivityBankDeposit.this);
			progressDialog.setMessage("Please Wait..");
			progressDialog.setCancelable(false);
			if (!progressDialog.isShowing())
			{
				progressDialog.show();
			}

		}

		// Form-encodes user input so that characters like '&' or '=' cannot alter the request
		private String encode(String value)
		{
			try
			{
				return URLEncoder.encode(value, "UTF-8");
			} catch (UnsupportedEncodingException e)
			{
				return value;
			}
		}

		@Override
		protected Void doInBackground(Void... params)
		{
			// The user-typed fields, the email, OtherCity and StateName go through encode(). The
			// other intent extras and the Constant values are appended as they arrive. The Phone,
			// Address, DDNumber and MICRNumber fields stay at their empty field defaults because
			// nothing in this class assigns them.
			String UrlParameters = "Action=addmanualprepaymentdetails" +
					"&PrePaymentType=" + 1 + "&WSParam=" +
					Constant.WsParam +
					"&DeviceId=" + Constant.device_id +
					"&PaymentOption=" + 2 +
					"&BusinessId=" + BusinessId +
					"&PackageId=" + packageid +
					"&PromoCodeId=" + PromoCodeId +
					"&PaymentDate=" + issueDate +
					"&Name=" + encode(name) +
					"&Email=" + encode(String.valueOf(email)) +
					"&Phone=" + txtPhoneStr +
					"&Address=" + txtAddressStr +
					"&CountryId=" + CountryId +
					"&OtherCity=" + encode(String.valueOf(OtherCity)) +
					"&StateName=" + encode(String.valueOf(StateName)) +
					"&ZipCode=" + ZipCode +
					"&Bank=" + encode(bank) +
					"&Branch=" + encode(branch) +
					"&TransactionCode=" + encode(transactionCode) +
					"&UTRNumber=" + encode(utrNumber) +
					"&DDNumber=" + ddNumber +
					"&MICRNumber=" + micrNumber +
					"&Comment=" + encode(txtCommentStr);
			System.out.println("Action paymentbybankdeposit UrlParameters=== " + UrlParameters);
			try
			{
				URL url = new URL(Constant.BASE_URL);
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				// setDoOutput must be set before getOutputStream so the parameters travel as the
				// POST body to Constant.BASE_URL.
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				// writeBytes sends only the low byte of each char; the URL-encoded parts are plain
				// ASCII after encoding.
				wr.writeBytes(UrlParameters);
				wr.flush();
				wr.close();
				int responseCode = connection.getResponseCode();
				// Only an HTTP 200 reply is read; any other code leaves getStatus empty.
				if (responseCode == HttpURLConnection.HTTP_OK)
				{
					InputStream is = null;

					is = connection.getInputStream();


					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					StringBuilder builder = new StringBuilder();
					String line;
					// Lines are appended without their line breaks, which JSON parsing does not
					// need.
					while ((line = reader.readLine()) != null)
					{
						builder.append(line);
					}
					reader.close();
					String stringResponse = builder.toString();
					jsonObject = new JSONObject(stringResponse);
					System.out.println("paymentbybankdeposit Response ===" + stringResponse);
					// getString throws JSONException when "status" is absent, which is caught
					// below and leaves getStatus empty.
					getStatus = jsonObject.getString("status");
					System.out.println("getStatus ===" + getStatus);
				}
				connection.disconnect();


			} catch (IOException e1)
			{
				e1.printStackTrace();
			} catch (JSONException e)
			{
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void aVoid)
		{
			super.onPostExecute(aVoid);
			// Status is matched case-insensitively against "true"; the progress dialog is
			// dismissed on both branches.
			if (getStatus.equalsIgnoreCase("true"))
			{
				scrollview.setVisibility(View.GONE);
				ll_msg.setVisibility(View.VISIBLE);
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			} else
			{
				Toast.makeText(ActivityBankDeposit.this, "Something went wrong", Toast.LENGTH_SHORT).show();
				if(progressDialog.isShowing())
				{
					progressDialog.dismiss();
				}
			}
		}
	}
}
