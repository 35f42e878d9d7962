/*
 * Loads a list of writers from the server, shows each with its news count, opens a tag search for
 * a tapped writer, and lets logged-in users toggle a heart on each row. onCreate sets up the views
 * and, if online, shows a progress dialog and runs GetNewsSectionList. That task posts the request
 * off the UI thread, parses the JSON into Writers objects in arrayWriters, then binds an
 * AdapterWriters to the list. Tapping a heart runs AddDefaultMenu, which posts the change and
 * flips that row's isDefault value once the server reports success. The activity's click listener
 * and the adapter share the same arrayWriters list.
 */
package com.calrovex.dainikaikya;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.adapter.AdapterFrequentlyNewsSection;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Writers;
import com.calrovex.dainikaikya.tagsearch.NavigationDrawerActivityTagSearch;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.view.NonScrollListView;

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

public class ActivityWriters extends AppCompatActivity {

	NonScrollListView list_NewsSection;
	AdapterFrequentlyNewsSection adapterFrequentlyNewsSection;
	NonScrollListView List_RecentlyUsed;
	TextView txt_RecentlyUsed,txt_LABELNewsSection;
	/**
	 * Filled by GetNewsSectionList.onPostExecute and handed to AdapterWriters by reference, so a
	 * list index means the same Writers entry in the click listener and in the adapter.
	 */
	private ArrayList<Writers> arrayWriters = new ArrayList<Writers>();
	/**
	 * Holds only the most recently parsed row; each one is added to arrayWriters straight after it
	 * is built.
	 */
	private Writers writers;
	private AdapterWriters adapterWriters;
	/**
	 * Created only when the network check in onCreate passes, which is why onDestroy tests it for
	 * null.
	 */
	private CustomProgress progressDialog;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
			getSupportActionBar().setHomeButtonEnabled(true);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Writers List</font>"));
			getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
			getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
			setContentView(R.layout.fragment_news_section_list);
			getSupportActionBar().show();

			// Initiate View
			list_NewsSection = (NonScrollListView) findViewById(R.id.list_NewsSection);
			List_RecentlyUsed = (NonScrollListView) findViewById(R.id.List_RecentlyUsed);
			// Only list_NewsSection is used on this screen; the recently used list and both labels
			// are hidden.
			List_RecentlyUsed.setVisibility(View.GONE);
			txt_RecentlyUsed = (TextView) findViewById(R.id.txt_RecentlyUsed);
			txt_RecentlyUsed.setVisibility(View.GONE);
			txt_LABELNewsSection = (TextView) findViewById(R.id.txt_LABELNewsSection);
			txt_LABELNewsSection.setVisibility(View.GONE);
			SharedPreferences verification = getSharedPreferences(
					"verification", MODE_PRIVATE);
			// A LangaugeId of "1" selects PROXIMANOVANORMAL; any other id selects
			// YASHOMUDRANORMALMARATHI. The labels get fonts even though they are hidden.
			if (Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(ActivityWriters.this, txt_RecentlyUsed);
				FontsSet.PROXIMANOVANORMAL.apply(ActivityWriters.this, txt_LABELNewsSection);
			} else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityWriters.this,  txt_RecentlyUsed);
				FontsSet.YASHOMUDRANORMALMARATHI.apply(ActivityWriters.this, txt_LABELNewsSection);
			}

			// The row index i maps straight into arrayWriters because the adapter returns items in
			// list order. The writer's provider name is sent as both the search tag and the title.
			list_NewsSection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int i, long arg3) {
					// Connectivity is checked again at tap time, since it may have dropped after
					// the list loaded.
					if (isNetworkAvailable()) {
						Intent it = new Intent(ActivityWriters.this,
								NavigationDrawerActivityTagSearch.class);
						it.putExtra("tagNameTosearch",
								arrayWriters.get(i).getProviderName());
						it.putExtra("tagNameToForActionbarTitle",arrayWriters.get(i).getProviderName());
						it.putExtra("append_loaction_data","false");
						startActivity(it);
					} else {
						Toast.makeText(ActivityWriters.this, "No internet connection",
								Toast.LENGTH_SHORT).show();
					}
				}
			});

			// The dialog is shown before the task starts and is cancelled in onPostExecute once
			// the list is bound or parsing fails.
			if (isNetworkAvailable()) {
				progressDialog = new CustomProgress(ActivityWriters.this);
				progressDialog.show();

				// execute only schedules the task; results arrive later on the UI thread in
				// onPostExecute.
				try {
					new GetNewsSectionList().execute();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Toast.makeText(ActivityWriters.this,
						"Internet conncetion not available.", Toast.LENGTH_SHORT)
						.show();
			}


	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
			// The Up arrow closes the screen with a slide animation instead of going back through
			// the parent activity.
			case android.R.id.home:
				ActivityWriters.this.finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Returns false when there is no active network, or when one exists but is not connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a dialog that is still showing so it is not left attached to the destroyed
		// activity.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.cancel();
		}
	}

	private class GetNewsSectionList extends AsyncTask<Void, Void, Void> {
		/**
		 * Stays empty when the request throws or the response is not 200. The JSON parse in
		 * onPostExecute then throws, and its catch cancels the dialog.
		 */
		String resultString = "";
		public GetNewsSectionList() {

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {

			// A form-style POST body; for example, a LangaugeId of "1" ends the body with
			// "&languageId=1". None of these values are URL-encoded here.
			String urlParameters = "Action=writerslist&WSParam="
					+ Constant.WsParam + "&DeviceId=" + Constant.device_id
					+ "&languageId=" + Constant.LangaugeId;

			System.out.println("urlparams= " + urlParameters);

			URL url;
			HttpURLConnection connection = null;
			try {
				// Create connection
				url = new URL(Constant.BASE_URL);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				// The body must be written before getResponseCode, because that call sends the
				// request and reads the reply.
				DataOutputStream wr = new DataOutputStream(
						connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = connection.getInputStream();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					StringBuilder strBuilder = new StringBuilder();
					String line = null;
					// readLine strips line breaks, so the lines are joined with no separators.
					// This does not change the meaning of a JSON reply.
					while ((line = reader.readLine()) != null) {
						strBuilder.append(line);
					}
					reader.close();
					resultString = strBuilder.toString();

					System.out.println(" ===" + resultString);
				}
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection " + e.toString());
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			super.onPostExecute(result);

			try {
				JSONObject jobj = new JSONObject(resultString);
				// Expects status "true" and a dtData object that holds an array under the same
				// dtData key.
				if (jobj.getString("status").equals("true")) {
					JSONObject jobjdt = jobj.getJSONObject("dtData");
					JSONArray jarrData = jobjdt.getJSONArray("dtData");

					for (int i = 0; i < jarrData.length(); i++) {
						// Each row has its own try, so a row missing a field is skipped while
						// later rows still load. The dialog is cancelled at the first bad row.
						try {

							JSONObject jasonObject = new JSONObject(
									jarrData.get(i).toString());

							String providername = jasonObject
									.getString("providername");
							String mobileNO = jasonObject
									.getString("MobileNo");
							String newscount = jasonObject
									.getString("NewsCount");
							String profileimg = jasonObject
									.getString("profileImage");
							String newstagid = jasonObject
									.getString("NewsTagId");
							String isDefault = jasonObject
									.getString("isDefault");
							// The first constructor argument is always the literal "0"; the other
							// six come from the row's fields in order.
							writers = new Writers("0", providername,mobileNO,newscount,profileimg,newstagid,isDefault);
							arrayWriters.add(writers);

						} catch (JSONException e) {
							progressDialog.cancel();
							e.printStackTrace();
						}
					}
					// The adapter is built once, after all rows are parsed, and receives
					// arrayWriters itself rather than a copy.
					adapterWriters = new AdapterWriters(ActivityWriters.this, arrayWriters);
					list_NewsSection.setAdapter(adapterWriters);
				}
				progressDialog.cancel();

			} catch (JSONException e) {
				progressDialog.cancel();
				e.printStackTrace();
			}



		}
	}

	/**
	 * Declared as an inner class so AddDefaultMenu can reach the activity's list_NewsSection to
	 * restore the scroll position.
	 */
	class AdapterWriters extends BaseAdapter {

		Context con;
		ArrayList<Writers> secArrayList;
		LayoutInflater inflater;
		/**
		 * Separate from the activity's progressDialog; it is shown only while a heart toggle is in
		 * flight.
		 */
		CustomProgress progressDialog;
		NetworkManager networkManager;
		boolean isLogin;
		/**
		 * isLogin is read once, when the adapter is built. It is true only when the "Login"
		 * preference equals "Yes" exactly, so a missing or empty value gives false. Later login
		 * changes take effect only when a new adapter is built.
		 */
		public AdapterWriters(Context con, ArrayList<Writers> secArrayList) {
			isLogin = false;
			this.con = con;
			this.secArrayList = secArrayList;
			inflater = LayoutInflater.from(con);
			progressDialog = new CustomProgress(con);
			networkManager = new NetworkManager(con);
			SharedPreferences verification = con.getSharedPreferences(
					"verification", MODE_PRIVATE);
			String loginVal = verification.getString("Login","");
			if(loginVal !=null && !loginVal.equalsIgnoreCase("")){
				if (loginVal.equals("Yes")) {
					isLogin = true;
				} else {
					isLogin = false;
				}
			}else{
				isLogin = false;
			}
		}

		@Override
		public int getCount() {

			return secArrayList.size();
		}

		@Override
		public Object getItem(int position) {

			return secArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call and convertView is never reused, so ViewHolder
			// only groups the two view lookups.
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.layout_news_section_view, null);
			holder.txt_NewsSectionName = (TextView) convertView.findViewById(R.id.txt_NewsSectionName);
			holder.iv_like = (ImageView) convertView.findViewById(R.id.iv_like);
			holder.txt_NewsSectionName.setText(secArrayList.get(position).getProviderName() + "  ( "
					+ secArrayList.get(position).getNewsCount() + " )");

			// Rows alternate backgrounds: even positions are white and odd ones grey. For example,
			// position 3 gets #eaebec.
			if (position % 2 == 0) {
				convertView.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} else {
				convertView.setBackgroundColor(Color.parseColor("#eaebec"));
			}
			if (Constant.LangaugeId.equals("1")) {
				FontsSet.PROXIMANOVANORMAL.apply(con,  holder.txt_NewsSectionName);
			} else {
				FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_NewsSectionName);
			}

			// The heart is shown only to logged-in users. An isDefault of "0" (case-insensitive)
			// shows the empty heart; any other value shows the filled one.
			if(isLogin){
				if(secArrayList.get(position).getIsDefault().equalsIgnoreCase("0")){
					holder.iv_like.setImageDrawable(con.getResources().getDrawable(R.drawable.heart_empty));
				}else{
					holder.iv_like.setImageDrawable(con.getResources().getDrawable(R.drawable.heart_filled));
				}
				holder.iv_like.setVisibility(View.VISIBLE);
			}else{
				holder.iv_like.setVisibility(View.GONE);
			}

			// The listener is attached even when the heart is hidden; a GONE view receives no
			// clicks.
			holder.iv_like.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (networkManager.isConnectedToInternet()) {
						// The ActivityFollow flag is set as soon as the request starts, whatever
						// the server later replies.
						ActivityFollow.isChangesmade = true;
						// Sends this row's provider name and tag id. The final position parameter lets
						// onPostExecute update the same row.
						new AddDefaultMenu(position,secArrayList.get(position).getProviderName(),secArrayList.get(position).getNewsTagId()).execute();
					} else {
						Toast.makeText(con,
								"Internet conncetion not available.",
								Toast.LENGTH_SHORT).show();
					}
				}
			});



			return convertView;
		}

		public class ViewHolder {
			TextView txt_NewsSectionName;
			ImageView iv_like;

		}
		/**
		 * Posts one row's tag name and id to the server, then flips that row's isDefault value if
		 * the reply's status is "true".
		 */
		private class AddDefaultMenu extends AsyncTask<Void, Void, Void> {
			String resultString = "";
			int position = 0;
			String tagname = "";
			String tagid="";
			public AddDefaultMenu(int position,String tagname,String tagid) {
				this.position = position;
				this.tagname = tagname;
				this.tagid = tagid;
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				progressDialog.show();
			}

			@Override
			protected Void doInBackground(Void... params_call) {

				// Only the tag name goes through Uri.encode; for example, "A & B" is sent as
				// "A%20%26%20B" so the space and ampersand do not split the body.
				String urlParameters = "Action=addprofilexdefaultmenu&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id
						+ "&LanguageId=" + Constant.LangaugeId
						+ "&NewsTagId=" + tagid
						+ "&NewsTagName=" + Uri.encode(tagname);

				System.out.println("urlParameters="+urlParameters);
				URL url;
				HttpURLConnection connection = null;
				try {
					// Create connection
					url = new URL(Constant.BASE_URL);
					connection = (HttpURLConnection) url.openConnection();
					connection.setRequestMethod("POST");
					connection.setDoOutput(true);

					DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
					wr.writeBytes(urlParameters);
					wr.flush();
					wr.close();

					if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						InputStream input = connection.getInputStream();
						BufferedReader reader = new BufferedReader(new InputStreamReader(input));
						StringBuilder strBuilder = new StringBuilder();
						String line = null;
						while ((line = reader.readLine()) != null) {
							strBuilder.append(line);
						}
						reader.close();
						resultString = strBuilder.toString();

						System.out.println(" ===" + resultString);
					}
				} catch (Exception e) {
					Log.e("HTTP", "Error in http connection " + e.toString());
				} finally {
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
					// Any other status, or an unparseable reply, leaves the local state unchanged.
					if (jobj.getString("status").equals("true")) {
						// Toggle the follow state locally once the server confirms
						if (secArrayList.get(position).getIsDefault().equalsIgnoreCase("0")) {
							secArrayList.get(position).setIsDefault("1");
						} else {
							secArrayList.get(position).setIsDefault("0");
						}
						// Redraws all rows so the heart icon matches the new value. setSelection
						// then jumps back to the toggled row, since the redraw can change the
						// scroll position.
						notifyDataSetChanged();
						list_NewsSection.setSelection(position);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}

				// Runs after both the success and the exception path, so the dialog is always
				// dismissed.
				progressDialog.cancel();

				super.onPostExecute(result);
			}
		}
	}
}
