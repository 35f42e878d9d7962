/*
 * Adds admins to a business by picking them from the phone's contacts. ActivityManageAdmins opens
 * it (under the name MainActivityAddMember, a subclass of this class) with the extra "BusinessId"
 * once READ_CONTACTS is granted.
 *
 * The contacts (name, number, photo) are read from the contacts provider and listed with a search
 * box. Tapping a contact picks it, tapping it again drops it; the picked ones are shown in the
 * horizontal strip layout_Horizontal through AddedMemberListAdapter, whose remove button works on
 * the static arraydisplayName and layout_Horizontal below. "Add admin" sends each picked contact
 * with the same request the manual screen (MainActivityAddMemberWithoutContacts) uses,
 * Action=addmember, and on success opens the admin list of the business again.
 *
 * A contact number without an international prefix is sent with the country code chosen in the
 * spinner (the country list comes from Action=get_countrylist and starts on the user's own
 * country); a number written with "+" or "00" carries its own country code.
 */
package com.calrovex.dainikaikya;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.adapter.AddedMemberListAdapter;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.AddedMember;
import com.calrovex.dainikaikya.classes.Country;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Three loads start in onCreate: the country list over the network, the contacts off the main
 * thread (after the permission is granted), and the empty picked strip. Taps on contacts and on
 * the strip's remove button change addedMembers and the static arraydisplayName together, and both
 * adapters are refreshed so the highlight on each row matches the strip. The send button copies
 * the picked list into AddAdminsTask. That task splits each number with splitNumber against the
 * spinner's country and the country list, posts one request per contact, and then either returns
 * to the admin list or keeps the failed contacts picked for another try.
 */
public class ActivityAddBusinessAdminFromContacts extends AppCompatActivity {

	/** Display names of the contacts picked so far; AddedMemberListAdapter removes from it. */
	public static ArrayList<String> arraydisplayName = new ArrayList<String>();
	/** The strip that holds the picked contacts; AddedMemberListAdapter hides it when it empties. */
	public static View layout_Horizontal;

	/**
	 * Request code checked in onRequestPermissionsResult to recognise the answer to this screen's
	 * contacts request.
	 */
	static final int READCONTACTS = 41;

	String BusinessId = "";
	LabelText labelText;
	CustomProgress progress;
	NetworkManager network;

	TextView txt_CountryLabel, txt_NoContacts;
	Spinner spinnerCountry;
	EditText edt_SearchContact;
	HorizontalListView hlv_AddedMembers;
	ListView lv_Contacts;
	Button btn_AddSelectedAdmins;

	/** Index-aligned with countries, as in MainActivityAddMemberWithoutContacts. */
	ArrayList<Country> arrayCountry = new ArrayList<Country>();
	/**
	 * Spinner texts such as "Name (+code)", built in the same loop as arrayCountry, so one index
	 * addresses both lists.
	 */
	ArrayList<String> countries = new ArrayList<String>();
	/**
	 * Digits only, without '+'; it stays "" until the country list arrives, and splitNumber then
	 * sends an empty country code.
	 */
	String countryCode = "";
	/**
	 * 0 means the length is unknown, and splitNumber then leaves a local number untouched.
	 */
	int mobileNumberLength = 0;

	/**
	 * allContacts holds everything read from the provider; shownContacts is the filtered slice the
	 * list shows, so list positions index shownContacts.
	 */
	ArrayList<PhoneContact> allContacts = new ArrayList<PhoneContact>();
	ArrayList<PhoneContact> shownContacts = new ArrayList<PhoneContact>();
	/**
	 * The picked contacts in tap order; the strip adapter shows this same list object.
	 */
	ArrayList<AddedMember> addedMembers = new ArrayList<AddedMember>();
	ContactsAdapter contactsAdapter;
	AddedMemberListAdapter addedMemberListAdapter;

	/** One phone number of one contact. */
	static class PhoneContact {
		/**
		 * photo is "" when the contact has no thumbnail, never null.
		 */
		final String name, number, photo;

		PhoneContact(String name, String number, String photo) {
			this.name = name;
			this.number = number;
			this.photo = photo;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_admin_contacts);
		labelText = new LabelText(this);

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + label("#AddAdminFromContacts#", R.string.contacts_title) + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		// Without a business id the requests still go out with an empty BusinessId.
		BusinessId = getIntent().getStringExtra("BusinessId");
		if (BusinessId == null) {
			BusinessId = "";
		}
		progress = new CustomProgress(this);
		network = new NetworkManager(this);

		txt_CountryLabel = (TextView) findViewById(R.id.txt_ContactsCountryLabel);
		txt_NoContacts = (TextView) findViewById(R.id.txt_NoContacts);
		spinnerCountry = (Spinner) findViewById(R.id.spinner_ContactsCountry);
		edt_SearchContact = (EditText) findViewById(R.id.edt_SearchContact);
		hlv_AddedMembers = (HorizontalListView) findViewById(R.id.hlv_AddedMembers);
		lv_Contacts = (ListView) findViewById(R.id.lv_Contacts);
		btn_AddSelectedAdmins = (Button) findViewById(R.id.btn_AddSelectedAdmins);

		txt_CountryLabel.setText(getResources().getString(R.string.contacts_country_label));
		txt_NoContacts.setText(label("#NoResultFound#", R.string.contacts_none));
		edt_SearchContact.setHint(label("#Search#", R.string.contacts_search_hint));
		btn_AddSelectedAdmins.setText(label("#AddAdmin#", R.string.contacts_add_button));

		// Language id "1" gets one font set and every other id the other; the contact rows keep
		// the system font.
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(this, txt_CountryLabel);
			FontsSet.PROXIMANOVANORMAL.applyForEditText(this, edt_SearchContact);
			FontsSet.PROXIMANOVANORMAL.applyForButton(this, btn_AddSelectedAdmins);
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(this, txt_CountryLabel);
			FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this, edt_SearchContact);
			FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(this, btn_AddSelectedAdmins);
		}

		// A new screen starts with nothing picked.
		arraydisplayName.clear();
		// The static field is pointed at this screen's strip so the adapter's remove button can
		// hide it.
		layout_Horizontal = findViewById(R.id.layout_Horizontal);
		layout_Horizontal.setVisibility(View.GONE);

		addedMemberListAdapter = new AddedMemberListAdapter(this, addedMembers);
		hlv_AddedMembers.setAdapter(addedMemberListAdapter);
		// The strip's remove button changes the picked list; the contact rows follow it.
		addedMemberListAdapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				// contactsAdapter is created just below, so a change that arrives before that is
				// simply skipped.
				if (contactsAdapter != null) {
					contactsAdapter.notifyDataSetChanged();
				}
			}
		});

		contactsAdapter = new ContactsAdapter();
		lv_Contacts.setAdapter(contactsAdapter);
		lv_Contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes shownContacts, the list the adapter shows, so it stays right
				// while a filter is active.
				togglePicked(shownContacts.get(position));
			}
		});

		edt_SearchContact.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit refilters from the full list, so deleting characters widens the
				// result again.
				filterContacts(s.toString());
			}
		});

		spinnerCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// Guards a selection that arrives before or without the country list; countries
				// and arrayCountry share indexes.
				if (arrayCountry.size() > position) {
					countryCode = digits(arrayCountry.get(position).getISDCode());
					try {
						// A non-numeric length becomes 0, which turns off the length checks in
						// splitNumber.
						mobileNumberLength = Integer.parseInt(arrayCountry.get(position).getMobileNumberLength());
					} catch (NumberFormatException e) {
						mobileNumberLength = 0;
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		btn_AddSelectedAdmins.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in this order: nothing picked, then no connection, then send.
				if (addedMembers.size() == 0) {
					Toast.makeText(ActivityAddBusinessAdminFromContacts.this,
							getResources().getString(R.string.contacts_select_one), Toast.LENGTH_SHORT).show();
				} else if (!network.isConnectedToInternet()) {
					Toast.makeText(ActivityAddBusinessAdminFromContacts.this,
							label("#NoInternetConnection#", R.string.No_Network), Toast.LENGTH_LONG).show();
				} else {
					// A copy is sent so that onPostExecute can remove the added contacts from
					// addedMembers while the task still holds the full list it worked on.
					new AddAdminsTask(new ArrayList<AddedMember>(addedMembers)).execute();
				}
			}
		});

		// Offline, the spinner stays empty, and numbers without a prefix are later sent with an
		// empty country code.
		if (network.isConnectedToInternet()) {
			new GETCountryList().execute();
		} else {
			Toast.makeText(this, label("#NoInternetConnection#", R.string.No_Network), Toast.LENGTH_LONG).show();
		}

		// Contacts load at once when the permission is already held; otherwise
		// onRequestPermissionsResult starts the load or closes the screen.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
			new LoadContactsTask().execute();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, READCONTACTS);
		}
	}

	/** The caption of key, or the string resource when no caption is stored for it. */
	String label(String key, int fallback) {
		String value = labelText.getLabel(key);
		// A blank caption, or one equal to its own key, counts as missing.
		if (value == null || value.trim().equals("") || value.equals(key)) {
			return getResources().getString(fallback);
		}
		return value;
	}

	static String digits(String s) {
		// Keeps only the digits 0 to 9, so "+1 (234) 5-6" becomes "123456"; null gives "".
		return s == null ? "" : s.replaceAll("[^0-9]", "");
	}

	/** Picks the contact, or drops it when its name is already picked. */
	void togglePicked(PhoneContact contact) {
		// Picks are keyed on the display name, so two numbers under one name share the highlight,
		// and tapping either one drops every pick with that name.
		if (arraydisplayName.contains(contact.name)) {
			arraydisplayName.remove(contact.name);
			// The loop runs backwards so that removing by index does not skip the next element.
			for (int i = addedMembers.size() - 1; i >= 0; i--) {
				if (addedMembers.get(i).getName().equals(contact.name)) {
					addedMembers.remove(i);
				}
			}
		} else {
			arraydisplayName.add(contact.name);
			addedMembers.add(new AddedMember(contact.name, contact.photo, contact.number));
		}
		// The strip is shown only while something is picked.
		layout_Horizontal.setVisibility(addedMembers.size() > 0 ? View.VISIBLE : View.GONE);
		addedMemberListAdapter.notifyDataSetChanged();
		contactsAdapter.notifyDataSetChanged();
	}

	void filterContacts(String query) {
		// The query is lower-cased in the default locale so that names match regardless of case.
		String q = query.trim().toLowerCase(Locale.getDefault());
		// A query's digits also match numbers written with spaces or dashes: "98 7" finds "+1
		// 987-65".
		String qDigits = digits(q);
		shownContacts.clear();
		for (PhoneContact c : allContacts) {
			// An empty query lists every contact; a query without digits matches on the name
			// alone.
			if (q.equals("") || c.name.toLowerCase(Locale.getDefault()).contains(q)
					|| (!qDigits.equals("") && digits(c.number).contains(qDigits))) {
				shownContacts.add(c);
			}
		}
		contactsAdapter.notifyDataSetChanged();
		// The empty-result text is also shown when the contacts could not be read at all.
		txt_NoContacts.setVisibility(shownContacts.size() == 0 ? View.VISIBLE : View.GONE);
	}

	/**
	 * Splits a contact number into {country code, national number}, both digits only. A number
	 * written with "+" or "00" is matched against the country list; any other number gets the
	 * spinner's country code, losing a trunk "0" or a repeated country code in front.
	 */
	String[] splitNumber(String raw) {
		// A null or blank number gives the spinner's code and an empty national number.
		String trimmed = raw == null ? "" : raw.trim();
		String number = digits(trimmed);
		// Whether the number is international is decided on the raw text: a leading "+" or a "00"
		// prefix.
		boolean international = trimmed.startsWith("+") || number.startsWith("00");
		// "0044 20..." and "+44 20..." both continue as "4420...".
		if (number.startsWith("00")) {
			number = number.substring(2);
		}
		if (international) {
			String best = "";
			for (Country c : arrayCountry) {
				String cc = digits(c.getISDCode());
				// The longest matching code wins, and only when the rest has that country's mobile
				// length.
				if (!cc.equals("") && number.startsWith(cc) && cc.length() > best.length()) {
					int len;
					try {
						len = Integer.parseInt(c.getMobileNumberLength());
					} catch (NumberFormatException e) {
						len = 0;
					}
					// A country with no length (0) accepts any remainder. For example, with codes
					// "4" and "44" and a length of 10 for "44", "+44 1234567890" splits into
					// {"44", "1234567890"}.
					if (len == 0 || number.length() - cc.length() == len) {
						best = cc;
					}
				}
			}
			if (!best.equals("")) {
				return new String[]{best, number.substring(best.length())};
			}
			// No country fits, so the full digits, prefix included, go out under the spinner's
			// code.
			return new String[]{countryCode, number};
		}
		// Only with a known length can a trunk zero or a repeated code be told apart from the
		// number itself.
		if (mobileNumberLength > 0) {
			// With length 10, "01234567890" (11 digits, leading 0) becomes "1234567890".
			if (number.length() == mobileNumberLength + 1 && number.startsWith("0")) {
				number = number.substring(1);
			} else if (!countryCode.equals("") && number.length() == mobileNumberLength + countryCode.length()
					&& number.startsWith(countryCode)) {
				// With code "44" and length 10, "441234567890" (12 digits) becomes "1234567890"; a
				// number of any other length is kept as it is.
				number = number.substring(countryCode.length());
			}
		}
		return new String[]{countryCode, number};
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == READCONTACTS) {
			// An empty result, as when the request is dismissed, counts as a denial.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				new LoadContactsTask().execute();
			} else {
				Toast.makeText(this, getResources().getString(R.string.contacts_permission_needed), Toast.LENGTH_LONG).show();
				// The screen cannot work without contacts, so a denial closes it.
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The static field is cleared only while it still holds this screen's strip, so the strip
		// of a newer screen is not dropped.
		if (layout_Horizontal != null && layout_Horizontal == findViewById(R.id.layout_Horizontal)) {
			layout_Horizontal = null;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/** Contact rows: name and number, highlighted when picked. */
	class ContactsAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return shownContacts.size();
		}

		@Override
		public Object getItem(int position) {
			return shownContacts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled, so every field and the background colour are set again below.
			View row = convertView;
			if (row == null) {
				row = LayoutInflater.from(ActivityAddBusinessAdminFromContacts.this)
						.inflate(android.R.layout.simple_list_item_2, parent, false);
			}
			PhoneContact contact = shownContacts.get(position);
			TextView name = (TextView) row.findViewById(android.R.id.text1);
			TextView number = (TextView) row.findViewById(android.R.id.text2);
			name.setText(contact.name);
			number.setText(contact.number);
			// The highlight comes from the name list, matching togglePicked's name-based picking.
			row.setBackgroundColor(arraydisplayName.contains(contact.name) ? Color.parseColor("#DDDDDD") : Color.TRANSPARENT);
			return row;
		}
	}

	/** Reads every phone number of every contact, one row each, without repeats. */
	class LoadContactsTask extends AsyncTask<Void, Void, ArrayList<PhoneContact>> {
		@Override
		protected void onPreExecute() {
			progress.show();
		}

		@Override
		protected ArrayList<PhoneContact> doInBackground(Void... params) {
			// Runs off the main thread and touches no view; the result is handed to onPostExecute.
			ArrayList<PhoneContact> list = new ArrayList<PhoneContact>();
			// The key is the trimmed name and the number's digits, so one number saved twice in
			// different formats under one name gives one row.
			HashSet<String> seen = new HashSet<String>();
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
								ContactsContract.CommonDataKinds.Phone.NUMBER,
								ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI},
						null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC");
				if (cursor != null) {
					while (cursor.moveToNext()) {
						String name = cursor.getString(0);
						String number = cursor.getString(1);
						String photo = cursor.getString(2);
						// Entries whose number has no digits are skipped.
						if (number == null || digits(number).equals("")) {
							continue;
						}
						// A contact without a name is listed under its number.
						if (name == null || name.trim().equals("")) {
							name = number;
						}
						// HashSet.add returns false for a key already seen, so only the first copy
						// is kept.
						if (seen.add(name.trim() + "|" + digits(number))) {
							list.add(new PhoneContact(name.trim(), number.trim(), photo == null ? "" : photo));
						}
					}
				}
			} catch (RuntimeException e) {
				// A provider failure keeps the rows read so far and returns them rather than
				// crashing.
				e.printStackTrace();
			} finally {
				// The cursor is closed in every case, including the early exit through the
				// exception.
				if (cursor != null) {
					cursor.close();
				}
			}
			return list;
		}

		@Override
		protected void onPostExecute(ArrayList<PhoneContact> list) {
			progress.cancel();
			allContacts.clear();
			allContacts.addAll(list);
			// The filter is reapplied with the current text, so a search typed while loading still
			// holds.
			filterContacts(edt_SearchContact.getText().toString());
		}
	}

	/**
	 * Sends Action=addmember for each picked contact, one after another, and keeps the server's
	 * answer for each.
	 */
	class AddAdminsTask extends AsyncTask<Void, Void, Void> {
		final ArrayList<AddedMember> members;
		/**
		 * The contacts the server accepted; onPostExecute removes them from the picked list.
		 */
		final ArrayList<AddedMember> added = new ArrayList<AddedMember>();
		/**
		 * One line per failed contact, its name followed by the server message when there is one.
		 */
		final StringBuilder failures = new StringBuilder();

		AddAdminsTask(ArrayList<AddedMember> members) {
			this.members = members;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			btn_AddSelectedAdmins.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			for (AddedMember member : members) {
				// Read on the background thread, so the country in effect is the spinner's choice
				// at the moment of sending.
				String[] number = splitNumber(member.getMobileNember());
				String message = "";
				String status = "";
				try {
					// Name and number are URL-encoded; CountryCode is digits only and goes out as
					// it is.
					String urlParameters = "Action=addmember&WSParam=" + Constant.WsParam
							+ "&DeviceId=" + Constant.device_id
							+ "&Name=" + URLEncoder.encode(member.getName(), "UTF-8")
							+ "&CountryCode=" + number[0]
							+ "&ContactNo=" + URLEncoder.encode(number[1], "UTF-8")
							+ "&BusinessId=" + BusinessId
							+ "&isAdmin=true";
					System.out.println("Action=addmember urlParameters-->" + urlParameters);
					// A null response leaves status at "", so the contact counts as failed.
					String response = ActivityProfileUpdate.post(urlParameters);
					System.out.println("Action=addmember Response-->" + response);
					if (response != null) {
						JSONObject jsonObject = new JSONObject(response);
						// A reply without "status" throws JSONException, and that also counts as a
						// failure.
						status = jsonObject.getString("status");
						message = jsonObject.optString("Message", "");
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Only the exact text "true" counts as success.
				if (status.equals("true")) {
					added.add(member);
				} else {
					failures.append("\n").append(member.getName());
					if (!message.equals("")) {
						failures.append(": ").append(message);
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Both the spinner and the button are released before the result is shown.
			progress.cancel();
			btn_AddSelectedAdmins.setEnabled(true);

			// Added contacts leave the picked list, so a second try sends only the others.
			for (AddedMember member : added) {
				addedMembers.remove(member);
				arraydisplayName.remove(member.getName());
			}
			addedMemberListAdapter.notifyDataSetChanged();
			contactsAdapter.notifyDataSetChanged();
			// The strip hides once every pick has been added.
			if (addedMembers.size() == 0) {
				layout_Horizontal.setVisibility(View.GONE);
			}

			// Even a partial success leaves the screen; the names not added are listed in the same
			// toast.
			if (added.size() > 0) {
				String text = label("#AdminAdded#", R.string.contacts_admin_added);
				if (failures.length() > 0) {
					text = text + "\n" + getResources().getString(R.string.contacts_not_added) + ":" + failures;
				}
				Toast.makeText(ActivityAddBusinessAdminFromContacts.this, text, Toast.LENGTH_LONG).show();

				// Back to the admin list of the business, reloaded; an instance still open below
				// is replaced rather than stacked.
				Intent intent = new Intent(ActivityAddBusinessAdminFromContacts.this, ActivityManageAdmins.class);
				intent.putExtra("BusinessId", BusinessId);
				// CLEAR_TOP closes the screens above an admin list still open below and hands it
				// this intent, so the list is not stacked twice.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				// When nothing was added the screen stays with every pick kept, so the user can
				// fix the country and try again.
				String text = label("#SomethingWentWrong#", R.string.contacts_failed);
				if (failures.length() > 0) {
					text = getResources().getString(R.string.contacts_not_added) + ":" + failures;
				}
				Toast.makeText(ActivityAddBusinessAdminFromContacts.this, text, Toast.LENGTH_LONG).show();
			}
		}
	}

	/** Country list for the spinner, the same request as the mobile-number screen. */
	class GETCountryList extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays "" on a network or parse failure, and onPostExecute then leaves the spinner empty.
		 */
		String getStatus = "";
		JSONObject jsonObject;

		@Override
		protected Void doInBackground(Void... params) {
			try {
				String response = ActivityProfileUpdate.post("Action=get_countrylist&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id);
				if (response != null) {
					jsonObject = new JSONObject(response);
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
			// Any status other than "true" leaves the spinner empty and countryCode "".
			if (!getStatus.equals("true")) {
				return;
			}
			// Index 0 is chosen when the user's country is not in the list.
			int selected = 0;
			try {
				// If the list key is missing, the spinner gets whatever was parsed before the
				// failure, here nothing.
				JSONArray jsonArray = jsonObject.getJSONObject("dtData").getJSONArray("get_CountryList");
				for (int i = 0; i < jsonArray.length(); i++) {
					try {
						JSONObject json = jsonArray.getJSONObject(i);
						// All four fields are read before anything is added, so a bad entry is
						// skipped without breaking the index match between the two lists.
						Country country = new Country(json.getString("CountryId"), json.getString("CountryName"),
								json.getString("ISDCode"), json.getString("MobileNumberLength"));
						// The user's own country, as stored at login, is the starting choice.
						if (country.getcId().equals(Constant.CountryId_profile)
								|| (Constant.CountryId_profile.equals("") && country.getcName().equalsIgnoreCase(Constant.CountryName_profile))) {
							// The match is by country id, or by name when no id was stored at
							// login; with several matches the last one wins.
							selected = arrayCountry.size();
						}
						arrayCountry.add(country);
						countries.add(country.getcName() + " (" + country.getISDCode() + ")");
					} catch (JSONException e) {
						// A single broken entry is skipped and the rest of the list still loads.
						e.printStackTrace();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(ActivityAddBusinessAdminFromContacts.this,
					android.R.layout.simple_spinner_item, countries);
			adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinnerCountry.setAdapter(adapter);
			if (arrayCountry.size() > 0) {
				spinnerCountry.setSelection(selected);
				// Set here as well so the code and length are ready without waiting for the
				// spinner's selection callback.
				countryCode = digits(arrayCountry.get(selected).getISDCode());
				try {
					mobileNumberLength = Integer.parseInt(arrayCountry.get(selected).getMobileNumberLength());
				} catch (NumberFormatException e) {
					mobileNumberLength = 0;
				}
			}
		}
	}
}
