/*
 * Lets the user pick a content language from a server-supplied list, then rebuilds the app's
 * caption data for that language. onCreate sets up the screen and, when online, starts
 * GetLanguageList, which POSTs to Constant.BASE_URL and fills langaugesArrayList and the list
 * adapter. Tapping a different language stores it in preferences and in the shared global
 * Constant.LangaugeId, starts GgetChangedLanguageData, wipes local database tables and resets the
 * "verification" preferences. That task stores the downloaded captions. saveCaptionDataToSp then
 * opens MainActivityRegistrionGCM and finishes, and setSelectedLangData writes per-language
 * caption maps into the same preferences.
 */
package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.adapter.LanguageListAdapter;
import com.calrovex.dainikaikya.caption.Captions;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Langauge;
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

public class ActivitySelectLanguage extends AppCompatActivity{
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
    /**
     * Filled only by GetLanguageList and indexed by list position in the click handler, so
     * positions match the adapter built from it. It is never cleared here, so each run of the task
     * appends to it.
     */
    ArrayList<Langauge> langaugesArrayList=new ArrayList<Langauge>();
    /**
     * Stays null until GgetChangedLanguageData parses captions, and setSelectedLangData does
     * nothing while it is null.
     */
    ArrayList<Captions> captionsArrayList;
    Langauge langauge,selectedItem;
    /**
     * Shown by GetLanguageList, while the separate non-cancelable progress dialog below belongs to
     * GgetChangedLanguageData.
     */
    CustomProgress progressDialog;
    LanguageListAdapter adapter;
    SharedPreferences pref;
    DataBaseHelper dbHelper;
    ProgressDialog progress;
    ListView listView;
    View view;
    private NetworkManager network;
    private CustomToast toast;
    LabelText labelText;
    Button btn_LabelSelectLanguage;
    LabelText label;
    DataBaseHelperNew dataBaseHelperNew;
    @Override
	protected void onCreate(Bundle savedInstanceState)
	{
    	super.onCreate(savedInstanceState);

		getSupportActionBar().setHomeButtonEnabled(true );
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>Select Language</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();
		setContentView(R.layout.activity_select_language);

		pref = getSharedPreferences(MY_PREFS_NAME, MODE_PRIVATE);
		// Must run before the network check below, because it creates network and toast.
		init();
         dataBaseHelperNew = new DataBaseHelperNew(this);
		listView = (ListView)findViewById(R.id.asl_ListView);
		btn_LabelSelectLanguage=(Button)findViewById(R.id.btn_LabelSelectLanguage);
		
		progressDialog = new CustomProgress(ActivitySelectLanguage.this);
		
		progress = new ProgressDialog(this);
		progress.setMessage("Please wait..");
		progress.setCancelable(false);
		
		// Constant.LangaugeId must be non-null here, since equals is called on it. Id "1" gets the
		// PROXIMANOVANORMAL button font, and every other id gets YASHOMUDRANORMALMARATHI.
		if(Constant.LangaugeId.equals("1"))
		{
		  FontsSet.PROXIMANOVANORMAL.applyForButton(this, btn_LabelSelectLanguage);
			

		}
		else
		{
			FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(this, btn_LabelSelectLanguage);

		}
		
		// A failure here is only logged, which leaves dbHelper null for the click handler.
		try 
		{
			dbHelper = new DataBaseHelper(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
			
		// When offline no list is loaded, so the list stays empty and offers nothing to tap.
		if (network.isConnectedToInternet()) 
		{
			new GetLanguageList().execute();
				
		} 
		else{
			toast.show(getResources().getString(R.string.No_Network),1);
		}
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

				// The reset path runs only when a language is already set and the tapped one
				// differs. Tapping the current language skips it and only rewrites LanguageId and
				// LanguageName below.
				if(Constant.LangaugeId!=null)
				{
				if(!Constant.LangaugeId.equals(langaugesArrayList.get(position).getLanguageId())){
						selectedItem = langaugesArrayList.get(position);

						String LangID =selectedItem.getLanguageId();
						Constant.LangaugeId = LangID;

						SharedPreferences.Editor editor = pref.edit();
						// The chosen Langauge is stored as JSON under SELECTED_LANG.
						// setSelectedLangData later overwrites this key with the caption array.
						String str = new Gson().toJson(selectedItem);
						editor.putString(Constant.SELECTED_LANG, str);
						editor.putString(Constant.SELECTED_LANG_ID_KEY, LangID);
						Constant.LangaugeId = LangID;
						editor.commit();

					// The task reads Constant.LangaugeId, which is set above, and runs in the
					// background. The database wiping below runs at once on the UI thread without
					// waiting for it.
					new GgetChangedLanguageData().execute();
					dbHelper.openDataBase();
					dbHelper.deleteAlltableData();
					dbHelper.close();
					dataBaseHelperNew.DeleteTable();

						// Marks the next start for first-time insertion and empties the stored
						// favourite, like and dislike strings, since they belong to the old
						// language's content.
						SharedPreferences sp = getSharedPreferences("verification", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();

						edit.putString("isOnlyFirstTimeInsert", "True");

						edit.putString("Favorate", "");
						edit.putString("strLikeData", "");
						edit.putString("disLikeData", "");
						edit.putString("strLikeData", "");

						edit.commit();

				}
				}
				// Runs on every tap, whether or not the language changed.
				String LanguageId,LanguageName;

					SharedPreferences sharedPreferences = getSharedPreferences(Constant.APP_PREF_NAME, MODE_PRIVATE);
					SharedPreferences.Editor edit = sharedPreferences.edit();

					LanguageId=langaugesArrayList.get(position).getLanguageId();
					LanguageName=langaugesArrayList.get(position).getLanguageName();

					edit.putString("LanguageId", LanguageId);
					edit.putString("LanguageName", LanguageName);

					edit.commit();

					Constant.LangaugeId=LanguageId;

			}
		});

	}

	private void init() {
		
		toast=new CustomToast(ActivitySelectLanguage.this);
		network = new NetworkManager(ActivitySelectLanguage.this);
	
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) 
		{
		// Closes the screen with the same slide animation as the settings screen.
		case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	class GetLanguageList extends AsyncTask<Void, Void, Void>
	{
		String resultString = "";
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// Form-encoded POST body. The values are joined without URL encoding.
			String params1="Action=getSupportedLanguage&WSParam="+ Constant.WsParam+"&" +
			"deviceid="+Constant.device_id;
			
			HttpURLConnection conn=null;
			try{
	    		 URL url=new URL(Constant.BASE_URL);
	    		 conn=(HttpURLConnection)url.openConnection();
	    		 conn.setRequestMethod("POST");
	    		 conn.setDoOutput(true);
	    		 DataOutputStream wr=new DataOutputStream(conn.getOutputStream());
	    		 wr.writeBytes(params1);
	    		 wr.flush();
	    		 wr.close();

	    		 // On a non-200 reply or any exception resultString stays empty, and onPostExecute
	    		 // then only hides the dialog.
	    		 if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
	    		 {
	    			InputStream inputStream = conn.getInputStream();
	    			BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
	    			StringBuilder builder = new StringBuilder();
	    			String line = null;
	    			while((line=bReader.readLine())!=null)
	    			{
	    				builder.append(line);
						} 
	    			bReader.close();
	    			resultString = builder.toString();
					System.out.println(" === flip main fragment"+resultString);
				}
			}
	    	catch (Exception e) 
	    	{
	    		Log.e("HTTP", "Error in http connection "+ e.toString());
			}
			finally
			{
				if(conn!=null)
				{
					conn.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) 
		{
			super.onPostExecute(result);
			if(resultString.length()>0)
			{	
				try 
				{
					JSONObject rootObject = new JSONObject(resultString);
					// The status field is compared as the string "true", so any other value leaves
					// the list empty.
					if(rootObject.getString("status").equals("true"))
					{
						JSONObject dataObject = rootObject.getJSONObject("dtData");
						JSONArray languageJsonArray = dataObject.getJSONArray("dtLangCaption");
						
						for(int j=0 ; j<languageJsonArray.length(); j++)
						{
							// A malformed entry is skipped while the remaining entries are still
							// added.
							try {
								
								 JSONObject jobj = new JSONObject(languageJsonArray.get(j).toString());
								 String LanguageId = jobj.getString("LanguageId");
								 String LanguageName = jobj.getString("LanguageName");
								 String NativeLanguageName = jobj.getString("NativeLanguageName");

								langauge = new Langauge(LanguageId, LanguageName, NativeLanguageName);
								langaugesArrayList.add(langauge);

							} 
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}

						}
						
						adapter = new LanguageListAdapter(ActivitySelectLanguage.this, langaugesArrayList);
						listView.setAdapter(adapter);
						progressDialog.cancel();
					}
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();					
				}
			}
			// Cancels the dialog on every path, including a false status and parse errors.
			progressDialog.cancel();
		}	
	}

public class GgetChangedLanguageData extends AsyncTask<Void, Void, Void>
{
	String DefaultLangId="1",getStatus="";
	JSONObject jsonObject,data =null;
	JSONArray jsonArray;


	@Override
	protected void onPreExecute()
	{
		progress.show();
	}
	@Override
	protected Void doInBackground(Void... params) 
	{
		String url = Constant.BASE_URL;
		// Sends a literal WSParam instead of Constant.WsParam, plus the newly chosen language id.
		String Parameters = "Action=getlanguagexcaptionmaster&WSParam=12345-3&"+ "LanguageId"+"="+ Constant.LangaugeId;

		System.out.println("Url getlanguagexcaptionmaster In Select Language "+ Parameters);

		HttpURLConnection conn = null;
		try
		{
			URL loadurl = new URL(url);
			conn = (HttpURLConnection) loadurl.openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			DataOutputStream wr = new DataOutputStream( conn.getOutputStream());
			wr.writeBytes(Parameters);
			wr.flush();
			wr.close();

			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
			{
				InputStream inputStream = conn.getInputStream();
				BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream));
				StringBuilder builder = new StringBuilder();
				String line = null;
				while ((line = bReader.readLine()) != null) {
					builder.append(line);
				}

				bReader.close();
				String jsonString = builder.toString();
				System.out.println("jsonString Country List==" + jsonString);
				// Parsed in the background and read in onPostExecute. getStatus stays empty on a
				// non-200 reply or an error, so onPostExecute skips all parsing.
				jsonObject = new JSONObject(jsonString);

				getStatus = jsonObject.getString("status");
			}

		}
		catch(IOException e)
		{

			e.printStackTrace();
		}
		catch(JSONException e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(conn != null)
			{
				conn.disconnect();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void result) 
	{
		
		if(getStatus.equals("true"))
		{

		try 
		{
			if(getStatus.equals("true"))
			{
				JSONObject objDtData = jsonObject.getJSONObject("dtData");

				if(objDtData!=null)
				{

					JSONArray langJsonArray = objDtData.getJSONArray("dtLangCaption");

					// The whole dtData object is saved as text under "CaptionName" in
					// "CaptionData" before the caption array is parsed.
					SharedPreferences spCaption = getApplicationContext().getSharedPreferences("CaptionData", Context.MODE_PRIVATE);
					SharedPreferences.Editor editorCaption = spCaption.edit();
					editorCaption.putString("CaptionName", objDtData.toString());
					editorCaption.commit();

					if(langJsonArray!=null)
					{
						Gson captionsGson = new Gson();
						// TypeToken hands Gson the generic ArrayList<Captions> type, which a plain
						// class literal cannot express.
						Type type = new TypeToken<ArrayList<Captions>>(){}.getType();
						String captionString = langJsonArray.toString();
						captionsArrayList = captionsGson.fromJson(captionString, type);

						if(captionsArrayList!=null)
						{
							// This starts the main screen and calls finish(). finish() does not
							// end this method, so setSelectedLangData below still runs on this
							// instance.
							saveCaptionDataToSp();
						}
					}
					setSelectedLangData(Constant.LangaugeId);

				}
			}
		}
		catch (JSONException e) 
		{

			e.printStackTrace();
		}

		}
		else
		{
			// The captions could not be fetched, so the user is told.
			toast.show("Something went wrong", 1);
		}

		// The dialog cannot be cancelled by the user, so close it on every path
		if(progress.isShowing()){
			progress.dismiss();
		}

	}
}
	
	/**
	 * Splits the caption list by language. Entries whose id matches langaugeId go into captionMap
	 * (CaptionName to NativeCaptionName) and into selectedCaptionsArray, and entries of language
	 * "1" go into englishCaptionMap. Example with langaugeId "2" and entries (2,"Home","X") and
	 * (1,"Home","Home"): captionMap is {Home=X} and englishCaptionMap is {Home=Home}. Because of
	 * the else-if, choosing "1" leaves englishCaptionMap empty, so it is saved as "{}". A repeated
	 * caption name keeps the last value.
	 */
	private void setSelectedLangData(String langaugeId)
	{
		HashMap<String, String> captionMap =  new HashMap<String, String>();
		HashMap<String, String> englishCaptionMap =  new HashMap<String, String>();

		if(captionsArrayList!=null)
		{
			ArrayList<Captions> selectedCaptionsArray = new ArrayList<Captions>();
			for(Captions caption:captionsArrayList)
			{
				if(caption.getLanguageId().equals(langaugeId))
				{
					captionMap.put(caption.getCaptionName(), caption.getNativeCaptionName());
					selectedCaptionsArray.add(caption);
				}
				else if(caption.getLanguageId().equals("1"))
				{
					englishCaptionMap.put(caption.getCaptionName(), caption.getNativeCaptionName());
				}
			}
			
			Gson gson = new Gson();
	        String selectedLangaugeCaptionString = gson.toJson(selectedCaptionsArray);
	        String hashMapCaptionString = gson.toJson(captionMap);
	        String englishCaptionMapString = gson.toJson(englishCaptionMap);
	        
			SharedPreferences.Editor editor = pref.edit();
			editor.putString(Constant.SELECTED_LANG, selectedLangaugeCaptionString);
			editor.putString(Constant.SELECTED_CAPTION_MAP, hashMapCaptionString);
			editor.putString(Constant.ENGLISH_CAPTION_MAP, englishCaptionMapString);
			editor.commit();
			
			if(progress.isShowing()){
				progress.dismiss();
			}	
		}
	}
	
	/**
	 * Saves the full caption list as JSON under "Captions", then leaves for the main screen.
	 */
	private void saveCaptionDataToSp()
	{
		// Save captions to shared preferences
		Gson gson = new Gson();
        String captionsString = gson.toJson(captionsArrayList);
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("Captions", captionsString);
		editor.commit();
		
		if(progress.isShowing()){
			progress.dismiss();
		}	

			Intent mainIntent = new Intent(ActivitySelectLanguage.this, MainActivityRegistrionGCM.class);
			mainIntent.putExtra("CategoryName", getResources().getString(R.string.main_news));
			mainIntent.putExtra("CatID", "28");
			// CLEAR_TOP reuses an existing main activity in the back stack and removes everything
			// above it.
			mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainIntent);
			finish();
	}

}
