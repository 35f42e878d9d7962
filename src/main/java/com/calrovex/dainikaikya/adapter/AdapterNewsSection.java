/*
 * Lists news sections and, for a logged-in user on a screen that asks for it, shows a heart that
 * marks whether each section is tagged to the profile. The login state is read once from shared
 * preferences at construction. Tapping a heart posts the section id and name to the server in the
 * background. When the JSON reply's status is "true", the local flag flips between "0" and "1",
 * the list redraws and scrolls back to that row. One progress dialog is shown for the request, and
 * a static flag on ActivityFollow records that a change was attempted.
 */
package com.calrovex.dainikaikya.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrovex.dainikaikya.ActivityFollow;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.Section;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ViewHolder") 
public class AdapterNewsSection extends BaseAdapter {
	Context con;
	ArrayList<Section> secArrayList;
	LayoutInflater inflater;
	/**
	 * Set by the caller; hearts appear only when this and isLogin are both true.
	 */
	boolean showfavicon = false;
	CustomProgress progressDialog;
	NetworkManager networkManager;
	ListView listView;
	/**
	 * Fixed at construction; a later change to the stored login value is seen only by a newly
	 * built adapter.
	 */
	boolean isLogin = false;
	
	public AdapterNewsSection(Context con, ArrayList<Section> secArrayList
			,ListView listView,boolean showfavicon) {
		this.con = con;
		this.secArrayList = secArrayList;
		this.listView=listView;
		this.showfavicon=showfavicon;
		inflater = LayoutInflater.from(con);
		// One dialog and one network checker are shared by every request this adapter starts.
		progressDialog=new CustomProgress(con);
		networkManager=new NetworkManager(con);
		
		 SharedPreferences settings = con.getSharedPreferences("verification",
			       Context.MODE_PRIVATE);
			     String isLoginStr = settings.getString("Login","");
			     // Only the exact string "Yes" counts as logged in. A missing key yields "" and so
			     // false, and "yes" in lower case is also false.
			     if(isLoginStr !=null  && !isLoginStr.equalsIgnoreCase("") ){
			     if(isLoginStr.equals("Yes"))
			     {
			    	isLogin=true;
			     }
			    	 else
			    	 {
			    		 isLogin=false; 
			    	 }
			     }
			     else
			     {
			    	 isLogin=false; 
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
		// The id is simply the row position.
		return position;
	}

	public class ViewHolder {
		TextView txt_NewsSectionName;
		ImageView iv_like;
	}

	@Override
	public View getView(final int position, View s, ViewGroup arg2) {
		final ViewHolder holder = new ViewHolder();
		s = inflater.inflate(R.layout.layout_news_section_view, null);
		holder.txt_NewsSectionName = (TextView) s
				.findViewById(R.id.txt_NewsSectionName);
		holder.iv_like = (ImageView) s.findViewById(R.id.iv_like);
		// A tag value of "0" shows the empty heart; any other value shows the filled one.
		if(isLogin && showfavicon)
		{
			if(secArrayList.get(position).getIsProfileTag().equalsIgnoreCase("0"))
			{
				holder.iv_like.setImageDrawable(con.getResources().getDrawable(
				R.drawable.heart_empty));
			}
			else
			{
				holder.iv_like.setImageDrawable(con.getResources().getDrawable(
						R.drawable.heart_filled));
			}
			holder.iv_like.setVisibility(View.VISIBLE);
			// Section id "001" never shows a heart, even for a logged-in user.
			if(secArrayList.get(position).getSectionId().equalsIgnoreCase("001"))
			{
				holder.iv_like.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.iv_like.setVisibility(View.GONE);
		}
		
		// The listener is attached even when the heart is hidden; a GONE view takes no taps, so
		// only visible hearts start a request.
		holder.iv_like.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(networkManager.isConnectedToInternet())
				{
					// Set before the request runs, so it is true even if the server later refuses
					// the change.
					ActivityFollow.isChangesmade=true; 
			    	String tagname = secArrayList.get(position).getSectionName();
					String tagid = secArrayList.get(position).getSectionId();
					// The position is captured now, so the reply updates whatever section sits at
					// this index when it arrives.
					new AddDefaultMenu(position,tagname,tagid).execute();
				}
				else
				{
					Toast.makeText(con, "Internet conncetion not available.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
		holder.txt_NewsSectionName.setText(secArrayList.get(position)
				.getSectionName());
		
		// Each row is new, so both branches must set a colour: even positions are white and odd
		// positions light grey.
		if(position % 2 == 0)
			s.setBackgroundColor(Color.parseColor("#FFFFFF"));
	      else
	    	  s.setBackgroundColor(Color.parseColor("#eaebec"));

		/*fonts*/
		if (Constant.LangaugeId.equals("1")) {
			FontsSet.PROXIMANOVANORMAL.apply(con, holder.txt_NewsSectionName); 
		} else {
			FontsSet.YASHOMUDRANORMALMARATHI.apply(con, holder.txt_NewsSectionName);
		}
		return s;
	}
	
	
	
	/**
	 * Copies the row index, name and id at creation, so later taps cannot change an in-flight
	 * request.
	 */
	private class AddDefaultMenu extends AsyncTask<Void, Void, Void>
	{
		String resultString="";
		int position=0;
		String tagname="";
		String tagid="";
		public AddDefaultMenu(int position,String tagname,String tagid)
		{
			this.position=position;
			this.tagname=tagname;
			this.tagid=tagid;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog.show();
		}
		@Override
		protected Void doInBackground(Void... params) {	
			// The name goes through Uri.encode so spaces or "&" cannot split the form body, e.g.
			// "Local & City" becomes "Local%20%26%20City".
			String urlParameters = "Action=addprofilexdefaultmenu" + "&WSParam="+ Constant.WsParam+"&DeviceId="
					+ Constant.device_id + "&LanguageId=" + Constant.LangaugeId+"&NewsTagId="+ tagid+ "&NewsTagName="+Uri.encode(tagname);
			
			System.out.println("urlParameters="+urlParameters);
			HttpURLConnection connection = null;
			try {
				URL url = new URL(Constant.BASE_URL);
				connection = (HttpURLConnection) url
						.openConnection();
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(connection.getOutputStream());
				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				int responseCode = connection.getResponseCode();
				// On a non-200 reply or an exception, resultString stays "", which makes the JSON
				// parse below fail.
				if (responseCode == HttpURLConnection.HTTP_OK) {
					InputStream is = connection.getInputStream();
					BufferedReader reader = new BufferedReader(new InputStreamReader(is));
					StringBuilder sb = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
					reader.close();
					resultString = sb.toString();
					System.out.println(" ==="+ resultString);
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
			String status="";
			try {
				// Parsing "" throws a JSONException, which is caught, so nothing toggles, but the
				// dialog is still cancelled.
				JSONObject jObj=new JSONObject(resultString);
				status=jObj.getString("status");
				if(status.equals("true"))
				{
					// Flips the flag: "0" becomes "1", and any other value, "1" included, becomes
					// "0".
					if(secArrayList.get(position).getIsProfileTag().equalsIgnoreCase("0"))
					secArrayList.get(position).setIsProfileTag("1");
					else
					secArrayList.get(position).setIsProfileTag("0");
					
					notifyDataSetChanged();
					// notifyDataSetChanged rebuilds the rows, so the list is scrolled back to the
					// tapped row afterwards.
					listView.setSelection(position);
				}				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			progressDialog.cancel();
			super.onPostExecute(result);
		}

	}
	
	
}
