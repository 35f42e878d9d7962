/*
 * Runs the launch screen. It prepares the local databases and a one-time home-screen shortcut.
 * When online, it asks the server for app settings, the latest caption change date and the app
 * version, then opens the main screen. Control moves through a chain of callbacks:
 * CheckLastCaptionDate stores the settings and passes the version and date to CheckAppVersion,
 * which may show an update dialog. LastCaptionModifiedDate then chooses between the cached
 * captions and a fresh download by GgetChangedLanguageData, and both caption paths end in
 * saveCaptionDataToSp and setSelectedLangData, which split the captions by language and call
 * sendForword. The chain shares ModifiedDate, captionsArrayList, LanguageID and pref, and
 * sendForword's isFinishing check stops the main screen from being opened twice.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.caption.Captions;
import com.calrovex.dainikaikya.gcm.MainActivityRegistrionGCM;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.DataBaseHelperNew;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySplash extends Activity {

	private static int SPLASH_TIME_OUT = 3000;

	private CustomToast toast;
	private CustomProgress progress;
	private com.calrovex.dainikaikya.util.DataBaseHelper dbHelper;
	private DataBaseHelperNew dataBaseHelperNew;
	private NetworkManager nManager;
	private Runnable runnable;
	private Handler mHandler;
	/**
	 * Name of the app preference file. Both pref and appSharedPref open it, and it holds the
	 * shortcut flag, the selected language id and the caption data written below.
	 */
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	private SharedPreferences appSharedPref;
	private String regId;
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	SharedPreferences pref;
	/**
	 * Caption rows parsed from the cached or downloaded dtLangCaption array. Each parse replaces
	 * the whole list, and saveCaptionDataToSp and setSelectedLangData read it.
	 */
	ArrayList<Captions> captionsArrayList = new ArrayList<Captions>();
	/**
	 * Language id read from the app preferences in onCreate. An empty value means none was chosen,
	 * and the caption code then uses "2".
	 */
	String LanguageID;
	/**
	 * Cached dtData JSON text from the CaptionData preferences, or empty when nothing has been
	 * cached yet.
	 */
	String CaptionObjetc;
	/**
	 * Server ModifiedDate saved with the last successful caption download. It is compared with the
	 * new server date to decide whether the cache is current.
	 */
	String LocalDate;
	/**
	 * Set by CheckLastCaptionDate from the server response, and saved as the new LocalDate when
	 * captions download.
	 */
	String ModifiedDate;

	/**
	 * Installed versionName, compared with the server version in CheckAppVersion.
	 */
	String CurrentVersion;
	PackageInfo pInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		try {
			pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		CurrentVersion = pInfo.versionName;

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		nManager = new NetworkManager(this);

		SharedPreferences shared = getSharedPreferences("verification", MODE_PRIVATE);
		// The stored device id is sent with the AppStartedCombined request; it is empty when none
		// was saved.
		Constant.device_id = (shared.getString("device_id", ""));

		appSharedPref = this.getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		toast = new CustomToast(ActivitySplash.this);
		progress = new CustomProgress(ActivitySplash.this);

		/***
		 * Creating dataBaseHelper
		 */
		try {
			dbHelper = new com.calrovex.dainikaikya.util.DataBaseHelper(this);
			dataBaseHelperNew = new DataBaseHelperNew(this);
			// A failure to create either database is only printed, and launch goes on.
			dbHelper.createDataBase();
			dataBaseHelperNew.createDataBase();

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The ShortCut flag, set by addShortcut, limits the shortcut broadcast to the first launch
		// until the app's data is cleared.
		if (!appSharedPref.getBoolean("ShortCut", false)) {
			addShortcut();
		}

		pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		LanguageID = pref.getString(Constant.SELECTED_LANG_ID_KEY, "");

		SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("CaptionData", MODE_PRIVATE);
		getApplicationContext().getSharedPreferences("LoginInformation", MODE_PRIVATE);

		CaptionObjetc = sharedPreferences.getString("CaptionName", "");

		System.out.println("CaptionObjetc= "+CaptionObjetc);

		LocalDate = sharedPreferences.getString("LocalDate", "");

		Constant.LangaugeId = LanguageID;

		// With no saved choice, requests use language id "2"; this value goes into the caption
		// download request.
		if (Constant.LangaugeId.equals("")) {
			Constant.LangaugeId = "2";
		}
		// Offline launches skip the server entirely and go straight to the main screen with
		// whatever is cached.
		if (nManager.isConnectedToInternet())
		{
			CheckLastCaptionDate postReqObj = new CheckLastCaptionDate();
			postReqObj.execute();
		}
		else
		{
			sendForword();
		}
	}

	/**
	 * AddShortCut
	 */
	private void addShortcut() {

		// The shortcut relaunches this splash activity with ACTION_MAIN, so a tap goes through the
		// same startup steps.
		Intent shortcutIntent = new Intent(ActivitySplash.this,
				ActivitySplash.class);

		shortcutIntent.setAction(Intent.ACTION_MAIN);

		Intent addIntent = new Intent();
		addIntent
				.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
		addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getResources()
				.getString(R.string.app_name));
		addIntent
				.putExtra(
						Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
						Intent.ShortcutIconResource.fromContext(
								ActivitySplash.this,
								R.drawable.ic_launcher));

		// Launcher install broadcast; the flag below is stored whatever the launcher does with it.
		addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
		getApplicationContext().sendBroadcast(addIntent);

		Log.d("addShortcut", "In addShortcut");

		// store preference
		SharedPreferences.Editor shrdPreference = appSharedPref.edit();
		shrdPreference.putBoolean("ShortCut", true);
		shrdPreference.commit();
	}

	@Override
	public void onBackPressed()
	{
		// mHandler is never assigned in this class, so this removal does not happen. A pending
		// runnable or task still runs, but sendForword returns once the activity is finishing.
		if (mHandler != null) 
		{
			mHandler.removeCallbacks(runnable);
		}
		finish();
	}

	/**
	 * Opens the main screen and ends the splash. The startup paths end here, and the isFinishing
	 * check turns any call after the first into a no-op.
	 */
	private void sendForword()
	{
		if (isFinishing()) {
			return;
		}
		System.out.println("send forward 1");

		pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		// Reads the key "LanguageId" from the app preferences. A stored value becomes the global
		// language id, and otherwise "2" is used.
		String LanguageId = pref.getString("LanguageId", "");

		System.out.println("send forward 2 LanguageId= "+ LanguageId);

		if(LanguageId != null && !LanguageId.equalsIgnoreCase("")) 
		{
			System.out.println("send forward 3 LanguageId= "+ LanguageId);

			Constant.LangaugeId = LanguageId;
			// Both branches open the same screen with the main-news category and id "28"; only the
			// language id set above differs.
			Intent    i = new Intent(ActivitySplash.this,MainActivityRegistrionGCM.class);

			i.putExtra("CategoryName", getResources().getString(R.string.main_news));
			i.putExtra("CatID","28");
			startActivity(i);
			finish();
		}
		else 
		{
			System.out.println("send forward 4 LanguageId= "+ LanguageId);

			Constant.LangaugeId = "2";
			Intent    i = new Intent(ActivitySplash.this,MainActivityRegistrionGCM.class);
			i.putExtra("CategoryName", getResources().getString(R.string.main_news));
			i.putExtra("CatID","28");
			startActivity(i);
			finish();


		}
	}


	/**
	 * Stores the server version globally. If that version is newer than the installed one, it
	 * shows the update dialog; otherwise it goes straight on to the caption check with the
	 * server's modified date. Example: server "2.1" against installed "2.0" shows the dialog, and
	 * "2.0" against "2.0" skips it.
	 */
	protected void CheckAppVersion(String apiVersion,final String ModifiedDateAPI) 
	{

		Constant.appVersionFromApi= apiVersion;

		// Versions are compared part by part as numbers, so "1.10" is newer than "1.9".
		if (NavigationDrawerActivity.compareVersions(apiVersion.toString(), CurrentVersion.toString()) > 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(ActivitySplash.this);
			builder.setMessage("New version of app is available to download");

			builder.setPositiveButton("Update Now",
					new DialogInterface.OnClickListener() 
			{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Update Now opens the store page and finishes without calling
							// sendForword, so this path never reaches the main screen.
							Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.calrovex.dainikaikya");
							Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
							startActivity(intent);
							finish();
						}
					});

			builder.setNegativeButton("Later", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					LastCaptionModifiedDate(ModifiedDateAPI);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		} 
		else {
			LastCaptionModifiedDate(ModifiedDateAPI);
		}
	}

	//Caption list data
	private void LastCaptionModifiedDate(String ModifiedDateAPI) {

		System.out.println("Come in LastCaptionModifiedDate--> " + ModifiedDateAPI);

		if(LocalDate.equals(ModifiedDateAPI))
		{
			// The Handler is created on the main thread, so the delayed body runs on the UI thread
			// and can show toasts and start tasks.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					if(CaptionObjetc != null && !CaptionObjetc.equalsIgnoreCase("")) 
					{
						System.out.println("CaptionObjetc is not null");

						try 
						{
							// The cache holds the whole dtData object, so the caption array is
							// read from its dtLangCaption key. A missing key throws, and the app
							// goes forward.
							JSONObject jsonObject = new JSONObject(CaptionObjetc.toString());  
							JSONArray jsonArray = jsonObject.getJSONArray("dtLangCaption");

							if(jsonArray!= null)
							{
								Gson gson1 = new Gson();
								// The TypeToken keeps the generic element type, so Gson builds
								// Captions objects rather than maps.
								Type listType1 = new TypeToken<ArrayList<Captions>>() {}.getType();
								String Json = jsonArray.toString();

								captionsArrayList = gson1.fromJson(Json, listType1);

								if(captionsArrayList != null)
								{
									saveCaptionDataToSp();
								}

							}
						} catch (JSONException e1) {
							e1.printStackTrace();
							sendForword();
						}   
					}
					else
					{
						System.out.println("CaptionObjetc is null");

						// An empty cache with a matching date still needs a download, which also
						// refills the cache.
						if (nManager.isConnectedToInternet()) 
						{
							GgetChangedLanguageData postReqObjC = new GgetChangedLanguageData();
							postReqObjC.execute();
						}
						else
						{
							// With no cached captions and no connection, a toast is shown and the
							// app moves on without captions.
							Toast.makeText(ActivitySplash.this,"No internet connection", Toast.LENGTH_SHORT).show();
							sendForword();
						}

					}

				}
			}, 1000);

		}
		else
		{
			// The new date is stored only after the caption download succeeds, so a failed
			// download is tried again on the next launch.

			GgetChangedLanguageData postReqObjC = new GgetChangedLanguageData();
			postReqObjC.execute();
		}

	}

	//Select Language data
	public class GgetChangedLanguageData extends AsyncTask<Void, Void, Void> 
	{

		String DefaultLangId = "1";
		String getStatus ="";
		JSONObject data = null ;
		JSONObject jsonObject ;
		JSONArray jsonArray;
		@Override
		protected void onPreExecute() 
		{

		}

		/**
		 * Runs off the main thread and hands its result to onPostExecute only through the
		 * getStatus and jsonObject fields.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{

			String urlGetLanguage = Constant.BASE_URL;
			// Form-encoded POST body; the language id comes from Constant.LangaugeId, which
			// onCreate defaults to "2".
			String urlParameters = "Action=getlanguagexcaptionmaster&WSParam=12345-3&LanguageId="+Constant.LangaugeId;
			System.out.println("Url getlanguagexcaptionmaster In Select Language " + urlParameters);
			HttpURLConnection connection = null;
			try {

				URL url = new URL(urlGetLanguage);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				// A non-200 response leaves jsonObject null and getStatus empty.
				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{
					InputStream inputStream = connection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line;
					StringBuilder sBuilder = new StringBuilder();
					// Lines are joined without separators, which keeps the JSON valid because line
					// breaks outside strings are only whitespace.
					while ((line = bufferedReader.readLine()) != null) {
						sBuilder.append(line);
					}
					bufferedReader.close();
					String jsonString = sBuilder.toString();
					System.out.println("jsonString Country List==" + jsonString);
					jsonObject = new JSONObject(jsonString);

					getStatus = jsonObject.getString("status");
				}

			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{

			// getStatus is set only when the server answered 200 with a parseable body, so a
			// failed request leaves it "" and the app moves on with the captions it has.
			if(getStatus.equals("true"))
			{
				try
				{
					if(getStatus.equals("true"))
					{
						JSONObject jsonObjectdtData;
						// getJSONObject throws rather than returning null, so a missing dtData
						// lands in the catch and the app goes forward.
						jsonObjectdtData = jsonObject.getJSONObject("dtData");
						if(jsonObjectdtData != null)
						{
							jsonArray = jsonObjectdtData.getJSONArray("dtLangCaption");

							Context context = getApplicationContext();
							SharedPreferences sharedPreferences = context.getSharedPreferences("CaptionData", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("CaptionName",jsonObjectdtData.toString());
							// ModifiedDate comes from the earlier AppStartedCombined response;
							// saving it as LocalDate marks this cache as current for the next
							// launch's date check.
							editor.putString("LocalDate", ModifiedDate);
							editor.commit();

							if(jsonArray != null)
							{
								Gson gson1 = new Gson();
								Type listType1 = new TypeToken<ArrayList<Captions>>() {}.getType();
								String Json = jsonArray.toString();

								captionsArrayList = gson1.fromJson(Json, listType1);

								if(captionsArrayList != null)
								{
									// saveCaptionDataToSp calls setSelectedLangData, which calls
									// sendForword and finishes this activity.
									saveCaptionDataToSp();
								}


							}

							// Only when the call above has not already forwarded and finished.
							if (!isFinishing()) {
								setSelectedLangData(Constant.LangaugeId);
							}

						}
					}
				}
				catch(JSONException e1)
				{
					e1.printStackTrace();
					sendForword();
				} 
			}
			else
			{
				sendForword();
			}
		}
	}

	/**
	 * Saves the whole caption list as JSON under "Captions" in the app preferences, then splits it
	 * for the chosen language.
	 */
	private void saveCaptionDataToSp()
	{
		System.out.println("saveCaptionDataToSp ");

		Gson newGson = new Gson();
		String json = newGson.toJson(captionsArrayList);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("Captions", json);
		editor.commit(); 

		// Uses the id read in onCreate. An empty id falls back to "2" and also resets the global
		// id.
		if(LanguageID != null && !LanguageID.equals(""))
		{
			setSelectedLangData(LanguageID);
		}
		else
		{
			setSelectedLangData("2");
			Constant.LangaugeId = "2";
		}
	}

	/**
	 * Splits the captions into the rows of language lang plus a map from caption name to native
	 * name for those rows, and a second map for language "1"; rows of other languages are dropped.
	 * Example with lang "2" and rows (2, Home, X), (1, Home, Home), (3, Home, Y): the selected map
	 * is {Home: X}, the language-1 map is {Home: Home}, and the language-3 row is ignored.
	 */
	private void setSelectedLangData(String lang) {

		HashMap<String, String> selected_hashmap = new HashMap<String, String>();
		HashMap<String, String> english_hashmap = new HashMap<String, String>();
		if (captionsArrayList != null) {
			ArrayList<Captions> selectArray = new ArrayList<Captions>();
			for (Captions caption : captionsArrayList) {
				if (caption.getLanguageId().equals(lang)) {
					// When a caption name repeats, the last row's native name is kept, because
					// HashMap.put replaces the earlier value.
					selected_hashmap.put(caption.getCaptionName(),
							caption.getNativeCaptionName());
					selectArray.add(caption);
				} else {
					// Language "1" rows reach this map only when lang is not "1"; with lang "1"
					// they go to the selected map and this one stays empty.
					if (caption.getLanguageId().equals("1")) {
						english_hashmap.put(caption.getCaptionName(),
								caption.getNativeCaptionName());
					}
				}
			}
			Gson gson = new Gson();

			// select lang caption list
			String select_lang_json = gson.toJson(selectArray);
			String select_cap_hashmap = gson.toJson(selected_hashmap);
			String english_cap_hashmap = gson.toJson(english_hashmap);
			// Creating an Editor object to edit(write to the file)
			SharedPreferences.Editor editor = pref.edit();

			// Storing the selected language captions and caption maps
			editor.putString(Constant.SELECTED_LANG, select_lang_json);
			editor.putString(Constant.SELECTED_CAPTION_MAP, select_cap_hashmap);
			editor.putString(Constant.ENGLISH_CAPTION_MAP, english_cap_hashmap);
			// The three values are written synchronously in one commit before sendForword starts
			// the next screen.
			editor.commit();
		}
		// This also runs when the list is null, so this step leads to the main screen unless the
		// activity is already finishing.
		sendForword();	
	}

	//AppStartedCombined API
	public class  CheckLastCaptionDate extends AsyncTask<Void, Void, Void> 
	{

		String getStatus ="";
		JSONObject data = null ;
		JSONObject jsonObject ;
		JSONArray jsonArray;
		@Override
		protected void onPreExecute() 
		{


		}

		/**
		 * Fills getStatus and jsonObject the same way as the caption request. An IOException or
		 * JSONException is printed and leaves the status empty.
		 */
		@Override
		protected Void doInBackground(Void... params) 
		{

			String urlGetLanguage = Constant.BASE_URL;
			String urlParameters = "Action=AppStartedCombined&WSParam="+ Constant.WsParam+"&DeviceId="+Constant.device_id;
			System.out.println("AppStartedCombined -->" + urlParameters);
			HttpURLConnection connection = null;
			try {

				URL url = new URL(urlGetLanguage);
				connection = (HttpURLConnection) url.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);

				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();

				if(connection.getResponseCode() == HttpURLConnection.HTTP_OK)
				{

					InputStream inputStream = connection.getInputStream();
					BufferedReader bufferedReader = new BufferedReader(
							new InputStreamReader(inputStream));
					String line;
					StringBuilder sBuilder = new StringBuilder();
					while ((line = bufferedReader.readLine()) != null) {
						sBuilder.append(line);
					}
					bufferedReader.close();
					String jsonString = sBuilder.toString();
					System.out.println("AppStartedCombined Modified Response ==" + jsonString);

					jsonObject = new JSONObject(jsonString);

					getStatus = jsonObject.getString("status");

				}

			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (JSONException e1) {
				e1.printStackTrace();
			} finally {
				if (connection != null) {
					connection.disconnect();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			// getStatus starts as "" and is never set to null, so this check always passes; the
			// real gate is the equals("true") below. On any network or parse failure the app
			// moves on to the main screen.
			if(getStatus != null)
			{
				if(getStatus.equals("true"))
				{
					try
					{
						if(getStatus.equals("true"))
						{

							// getString throws on any missing key, so one absent field skips the
							// rest of the block to the catch before the commit, and no settings
							// are saved.
							ModifiedDate = jsonObject.getString("ModifiedDate");
							Constant.itemPerPage = jsonObject.getString("AppItemPerPage");
							String ShowDivaliLight  =  jsonObject.getString("ShowDiwaliLights");
							String HomePageVideoImage  =  jsonObject.getString("HomePageVideoImage");
							String HomePageVideoLink  =  jsonObject.getString("HomePageVideoLink");
							String PayTMAccountName  =  jsonObject.getString("PayTMAccountName");
							String PayTMAccountNumber  =  jsonObject.getString("PayTMAccountNumber");
							String PayTMScanCodeImage  =  jsonObject.getString("PayTMScanCodeImage");
							String SupportEMailAddress  =  jsonObject.getString("SupportEMailAddress");
							String arr_videos  =  jsonObject.getString("PromoVideos");
							String RecipeArticleId  =  jsonObject.getString("RecipeArticleId");
							String RecipeArticleName  =  jsonObject.getString("RecipeArticleName");
							String SuccessStoriesArticleId  =  jsonObject.getString("SuccessStoriesArticleId");
							String SuccessStoriesArticleName  =  jsonObject.getString("SuccessStoriesArticleName");
							String isLive = jsonObject.getString("isLive");
							String Kilometer = jsonObject.getString("DefaultKilometer");
							// Profile images are looked up under the Uploaded_Images folder of the
							// returned display path.
							Constant.ProfileImage = jsonObject.getString("BOIDisplayPath")+"Uploaded_Images/";
							Constant.DefaultKilometer = Kilometer;
							Constant.itemPerPage = jsonObject.getString("AppItemPerPage");

							// These settings go to a separate "MyPref" file, not to the app
							// preference file that holds the captions.
							SharedPreferences sharedPreferences = getSharedPreferences("MyPref", MODE_PRIVATE);
							SharedPreferences.Editor editor = sharedPreferences.edit();
							editor.putString("ShowDiwaliLights", ShowDivaliLight);
							editor.putString("HomePageVideoImage", HomePageVideoImage);
							editor.putString("HomePageVideoLink", HomePageVideoLink);
							editor.putString("PayTMAccountName", PayTMAccountName);
							editor.putString("PayTMAccountNumber", PayTMAccountNumber);
							editor.putString("PayTMScanCodeImage", PayTMScanCodeImage);
							editor.putString("SupportEMailAddress", SupportEMailAddress);
							editor.putString("arr_videos", arr_videos);
							editor.putString("RecipeArticleId", RecipeArticleId);
							editor.putString("RecipeArticleName", RecipeArticleName);
							editor.putString("SuccessStoriesArticleId", SuccessStoriesArticleId);
							editor.putString("SuccessStoriesArticleName", SuccessStoriesArticleName);
							editor.putString("isLive", isLive);
							
							String ShowRecipe = jsonObject.getString("ShowRecipe");
							String ShowBlog = jsonObject.getString("ShowBlog");
							editor.putString("ShowRecipe", ShowRecipe);
							editor.putString("ShowBlog", ShowBlog);


							editor.commit();

							try
							{							
								String VersionFromAPI = jsonObject.getString("Version");	
								Constant.update_modifieddate = ModifiedDate;
								Constant.update_version = VersionFromAPI;
								// Any missing key above throws JSONException and skips this call;
								// the catch blocks then move on with sendForword.
								CheckAppVersion(VersionFromAPI,ModifiedDate);
							}
							catch(Exception e)
							{
								e.printStackTrace();
								sendForword();
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						sendForword();
					}
				}
				else
				{
					sendForword();
				}
			}
		}
	}

}
