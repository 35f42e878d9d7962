/*
 * Shows a list of news titles passed in through the launching intent and grows it page by page as
 * the user scrolls to the bottom. onCreate builds a custom action bar title, reads the serialized
 * list, and wires two listeners: a click listener that opens the detail screen and a scroll
 * listener that starts GetAllNewsLoadMore. The background task posts the last item's timestamp and
 * reads the reply. On the main thread it parses the JSON with Gson, appends the items to the
 * shared newsArrayList and rebuilds TitleAdapter, which reads that same list. The isLoadMore flag
 * lets only one load run at a time.
 */
package com.calrovex.dainikaikya;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ActivityMainNewsInListView extends BaseActivity   {

	/**
	 * Shared by the adapter, both listeners and the load task; it is filled from the "NewsData"
	 * extra and afterwards only appended to.
	 */
	ArrayList<NewsItem> newsArrayList = null;

	ListView listView;
	TitleAdapter adapter;
	TextView tv_ActionTitle;

	CustomToast toast;
	CustomProgress progress;
	NetworkManager network;

    String  SID = "", lastNewsTimeStamp = "";

	/**
	 * Set to the list size when a load starts; after the load the list scrolls to this index,
	 * which is the first appended row.
	 */
	private int currentItemPos = 0;
	/**
	 * Cleared when a load starts and set again in onPostExecute, so repeated onScroll calls at the
	 * bottom start at most one request.
	 */
	private boolean isLoadMore = true;

	@SuppressLint("WrongViewCast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);


		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(R.color.white)));
		getSupportActionBar().setIcon(
				new ColorDrawable(
						getResources().getColor(android.R.color.transparent)));
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleView = inflator.inflate(R.layout.actionbar_sakal_image, null);

		tv_ActionTitle =(TextView)titleView.findViewById(R.id.tv_ActionBarTitle);


		getSupportActionBar().setCustomView(titleView,
				new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
						ActionBar.LayoutParams.WRAP_CONTENT));


		tv_ActionTitle.setText(getResources().getString(R.string.titles));

		setContentView(R.layout.activity_main_news_in_list);
		// init must run first so listView, toast and network exist for the code below and for both
		// listeners.
		init();



		newsArrayList = (ArrayList<NewsItem>)getIntent().getSerializableExtra("NewsData");
		// Without a non-empty extra no adapter is set, so totalItemCount stays 0 and the scroll
		// listener never starts a load.
		if(newsArrayList!=null && newsArrayList.size()>0) {
			adapter = new TitleAdapter(ActivityMainNewsInListView.this);
			listView.setAdapter(adapter);
		}

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {



			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {


				// position indexes newsArrayList directly, matching the adapter's getItem; the
				// title and detail are also sent as separate extras.
				NewsItem item = newsArrayList.get(position);

				startActivity(new Intent(ActivityMainNewsInListView.this,
						NewsDetailHtmlCssActivity.class)
						.putExtra("ANR_NewsTitle", newsArrayList.get(position).getNews_title())
						.putExtra("NewsItem", item)
						.putExtra("ANR_NewsDesc", newsArrayList.get(position).getNews_detail()));
			}
		});
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {



				// Example: with rows 10 to 14 visible (firstVisibleItem 10, visibleItemCount 5) in
				// a 15-row list, lastInScreen is 15, which equals totalItemCount.
				int lastInScreen = firstVisibleItem + visibleItemCount;
				// Load the next page once the last row becomes visible
				if((lastInScreen == totalItemCount) && (totalItemCount != 0)) {

					System.out.println("CurrentPos: "+currentItemPos);

					currentItemPos = newsArrayList.size();
					if(network.isConnectedToInternet()) {

						// Paging stops once the list holds Constant.TOTAL_NEWS_COUNT items.
						if(currentItemPos<Constant.TOTAL_NEWS_COUNT && isLoadMore) {
							// The last item's timestamp goes into the TimeStamp field of the
							// request.
							lastNewsTimeStamp = newsArrayList.get(newsArrayList.size()-1).getTimestamp();
							isLoadMore = false;
							new GetAllNewsLoadMore().execute();
						}

					}
					else{
						toast.show(getResources().getString(R.string.No_Network), 1);
					}



				}


			}
		});



	}

	private void init() {
		toast = new CustomToast(this);
		progress = new CustomProgress(this);
		network = new NetworkManager(ActivityMainNewsInListView.this);

		listView = (ListView)findViewById(R.id.amnil_ListView);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Respond to the action bar's Up/Home button
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Caches the title TextView in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView tvHeadings;

	}



	/**
	 * Reads newsArrayList directly instead of keeping its own copy, so appended items appear once
	 * the list view is refreshed.
	 */
	private class TitleAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflator;

		public TitleAdapter(Context mContext) {
			this.mContext = mContext;
			inflator = LayoutInflater.from(this.mContext);
		}

		public int getCount() {
			return newsArrayList.size();
		}

		public Object getItem(int position) {
			return newsArrayList.get(position);
		}

		/**
		 * Every row reports id 0; the click listener works from position, not id.
		 */
		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new holder is built on each call, but for a recycled row it is replaced by the one
			// stored in the tag.
			ViewHolder holder = new ViewHolder();
			if (convertView == null) {
				convertView = inflator.inflate(R.layout.child_title_adapter, null);
				holder.tvHeadings = (TextView) convertView.findViewById(R.id.cta_TV_Title);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvHeadings.setText(newsArrayList.get(position).getNews_title());

			return convertView;
		}
	}

	/**
	 * Runs one load-more request: onPreExecute shows progress on the main thread, doInBackground
	 * fetches the raw reply, and onPostExecute parses and appends it.
	 */
	@SuppressLint("StaticFieldLeak")
	private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {

		/**
		 * Stays empty if the request throws, and onPostExecute treats that the same as an empty
		 * result.
		 */
		String resultString = "";

		public GetAllNewsLoadMore() {


		}
		@Override
		protected void onPreExecute() {
			progress.show();
			super.onPreExecute();
		}
		@Override
		protected Void doInBackground(Void... params) {

			ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("TopCount", Constant.TOP_COUNT));
			nameValuePairs.add(new BasicNameValuePair( "TimeStamp", lastNewsTimeStamp));
			nameValuePairs.add(new BasicNameValuePair("LanguageId", Constant.LangaugeId));

			HttpClient httpClient =  new DefaultHttpClient();
			try {

				// Posts the URL-encoded fields to GetBePositiveLoadMore under Constant.BASE_URL
				// and joins the body into one string with its line breaks dropped.
				HttpPost httppost = new HttpPost(Constant.BASE_URL + "GetBePositiveLoadMore");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httppost);
				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();
				StringBuilder sb = new StringBuilder();
				try {
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is));
					String line = null;

					while ((line = reader.readLine()) != null) {
						sb.append(line);
					}
				} finally {
					is.close();
				}
				resultString = sb.toString();
				System.out.println("GetNewsTask "+resultString);
			} catch (Exception e) {
				Log.e("HTTP", "Error in http connection "+e.toString());
			} finally {
				// Runs on both success and failure and releases the client's connections.
				httpClient.getConnectionManager().shutdown();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			// Reset before parsing, so an empty or failed reply still lets the next scroll to the
			// bottom try again.
			isLoadMore = true;
			if(resultString.length()>0) {
				Gson gson = new Gson();
				Type Token = new TypeToken<ArrayList<NewsItem>>() {}.getType();
				ArrayList<NewsItem> newsItems = new ArrayList<NewsItem>();
				newsItems = gson.fromJson(resultString, Token);

				if(newsItems!=null && newsItems.size()>0) {
					// Example: with 20 items loaded and 10 returned, the list grows to 30 and
					// setSelection(20) puts the first new row at the top.
					newsArrayList.addAll(newsItems);
					adapter = new TitleAdapter(ActivityMainNewsInListView.this);
					listView.setAdapter(adapter);
					adapter.notifyDataSetChanged();
					listView.setSelection(currentItemPos);
					listView.setEnabled(true);
				}

				else
					toast.show(getResources().getString(R.string.No_result_found), 1);
			}
			else
				toast.show(getResources().getString(R.string.No_result_found), 1);

			super.onPostExecute(result);
		}

	}






}
