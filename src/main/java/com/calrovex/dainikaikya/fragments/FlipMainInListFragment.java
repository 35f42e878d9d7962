/*
 * Shows a scrolling list of news headlines that pages more items from a web service as the user
 * reaches the bottom, and reloads the list on pull-to-refresh. Both actions run
 * GetAllNewsLoadMore, which POSTs a timestamp cursor, parses the JSON reply into NewsItem objects
 * and inserts advertisement placeholder rows at a server-given interval. Then it either replaces
 * or extends newsArrayList and hands the list to SaveNews for storage in the local database.
 * TitleAdapter renders newsArrayList directly, so every change to that shared list must be
 * followed by notifyDataSetChanged. The isProcessRunning flag is shared by the tasks, the
 * listeners and the row click handler, so that only one fetch runs at a time and clicks are
 * ignored during it.
 */
package com.calrovex.dainikaikya.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityExploreLocal;
import com.calrovex.dainikaikya.ActivityTags;
import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.NewsDetailHtmlCssActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.flip.FlipMainListClickActivity;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.DataBaseHelper;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.PullToRefreshListView;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FlipMainInListFragment extends Fragment {
	TextView tv_ActionTitle;

	PullToRefreshListView listView;
	ImageView imgGoTop;
	TitleAdapter adapter;
	CustomProgress progress;
	private static String MY_PREFS_NAME = Constant.APP_PREF_NAME;
	private Context mContext;

	CustomToast toast;
	NetworkManager network;
	SharedPreferences appSharedPref;
	/**
	 * The single list read by TitleAdapter, replaced or appended in place by GetAllNewsLoadMore
	 * and written to the database by SaveNews.
	 */
	ArrayList<NewsItem> newsArrayList = new ArrayList<NewsItem>();
	private DataBaseHelper dbHelper;
	String SID = "";
	String lastNewsTimeStamp = "";
	/**
	 * Set only by pull-to-refresh; it tells GetAllNewsLoadMore.onPostExecute to replace the list
	 * instead of appending to it.
	 */
	boolean isPulled = false;

	/**
	 * Set to the list size just before a load-more, so that after the append the list can scroll
	 * back near where the user was.
	 */
	private int currentItemPos = 0;
	private boolean isProcessRunning = false;
	/**
	 * Cleared when a fetch returns nothing usable; nothing in this class sets it back to true, so
	 * scroll paging stops for the life of the fragment.
	 */
	private boolean loadmore = true;

	public FlipMainInListFragment() {

	}

	/**
	 * Keeps the caller's list object itself rather than a copy, so the caller and this fragment
	 * see the same items; mContext must be non-null here because the preferences are read from it
	 * immediately.
	 */
	public FlipMainInListFragment(Context mContext,
			ArrayList<NewsItem> newsArrayList, String sID) {
		this.mContext = mContext;
		this.newsArrayList = newsArrayList;
		SID = sID;
		appSharedPref = this.mContext.getSharedPreferences(MY_PREFS_NAME,
				Context.MODE_PRIVATE);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.activity_main_news_in_list,
				container, false);

		init(view);

		setHasOptionsMenu(true);

		// The adapter is only created when the initial list has items; a short first page of fewer
		// than 15 items triggers one extra fetch, using the last item's timestamp as the paging
		// cursor.
		if (newsArrayList != null && newsArrayList.size() > 0) {

			adapter = new TitleAdapter(mContext);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();

			System.out.println("###newsArrayList  in 1 = "
					+ newsArrayList.size());
			if (newsArrayList.size() < 15) {
				System.out.println("###newsArrayList  in 2 = "
						+ newsArrayList.size());
				if (network.isConnectedToInternet()) {
					System.out.println("###newsArrayList  in 3 = "
							+ newsArrayList.size());
					lastNewsTimeStamp = newsArrayList
							.get(newsArrayList.size() - 1).getTimestamp();
					new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
				}
			}

		}

		listView.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh that arrives while a task is running, or while offline, is closed at
				// once so the pull indicator does not spin forever.
				if (!isProcessRunning) {

					if (network.isConnectedToInternet()) {
						isPulled = true;
						currentItemPos = 0;
						listView.setEnabled(false);
						// An empty timestamp is sent instead of a cursor; the list stays disabled
						// until onPostExecute re-enables it.
						new GetAllNewsLoadMore("").execute();
					} else {
						listView.onRefreshComplete();
					}
				} else {
					listView.onRefreshComplete();
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int mLastFirstVisibleItem;

			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {

			}

			@Override
			public void onScroll(AbsListView arg0, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (mLastFirstVisibleItem < firstVisibleItem) {
					Log.i("SCROLLING DOWN", "TRUE");
				}
				if (mLastFirstVisibleItem > firstVisibleItem) {
					Log.i("SCROLLING UP", "TRUE");
				}
				mLastFirstVisibleItem = firstVisibleItem;

				// The count of rows up to the last visible one; with firstVisibleItem 5 and 8
				// visible rows it is 13, which is at least 12 and shows the go-to-top button.
				int lastInScreen = firstVisibleItem + visibleItemCount;

				if (lastInScreen >= 12) {
					imgGoTop.setVisibility(View.VISIBLE);
				} else {
					imgGoTop.setVisibility(View.GONE);
				}

				if (network.isConnectedToInternet() && !isProcessRunning) {
					// The bottom is reached when the last visible row is the last row of the list;
					// the non-zero check stops an empty list from counting as the end.
					if (lastInScreen == totalItemCount
							&& totalItemCount != 0) {

						System.out.println("" +firstVisibleItem + visibleItemCount+ " ::" + totalItemCount);
						currentItemPos = newsArrayList.size();


						System.out.println("CurrentPos: in Scroll: "
								+ currentItemPos + "    newsArrayList.size()="
								+ newsArrayList.size());
						// Paging stops once the list holds Constant.TOTAL_NEWS_COUNT rows,
						// placeholders included.
						if (currentItemPos < Constant.TOTAL_NEWS_COUNT) {
							int latestItemPos=newsArrayList.size() - 1;
							if (latestItemPos== -1) {
								lastNewsTimeStamp = "";
							} else {
								// An advertisement placeholder row has no usable news timestamp,
								// so when it is last the item before it gives the cursor.
								if(newsArrayList.get(latestItemPos).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet))
								{
									lastNewsTimeStamp = newsArrayList
											.get(newsArrayList.size() - 2).getTimestamp();
								}
								else
								{
									lastNewsTimeStamp = newsArrayList
											.get(newsArrayList.size() - 1).getTimestamp();
								}
							}
							if(loadmore) {
								listView.setEnabled(false);
								new GetAllNewsLoadMore(lastNewsTimeStamp).execute();
							}
						}
					}
				}
			}
		});

		imgGoTop.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Jumps to row position 1 and hides the button until the next scroll shows it
				// again.
				currentItemPos = 1;
				listView.setSelection(currentItemPos);
				imgGoTop.setVisibility(View.GONE);
			}
		});
		return view;

	}

	private void init(View view) {
		if (isAdded()) {
			// Covers the no-argument constructor, used when the framework recreates the fragment.
			if (mContext == null) {
				mContext = getActivity();
				appSharedPref = mContext.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
			}
			toast = new CustomToast(mContext);
			progress = new CustomProgress(mContext);
			network = new NetworkManager(mContext);
			listView = (PullToRefreshListView) view
					.findViewById(R.id.amnil_ListView);
			imgGoTop = (ImageView) view.findViewById(R.id.amnil_imgGoTop);

			try {
				dbHelper = new DataBaseHelper(mContext);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Clears whatever items were already in the menu so only this fragment's menu is shown.
		menu.clear();
		inflater.inflate(R.menu.menu_sectionchange, menu);

		menu.findItem(R.id.action_ChangeLanguage).setVisible(true);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_ChangeLanguage:
				startActivity(new Intent(getActivity(), ActivityExploreLocal.class));
				getActivity().overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;

			// The list options fall through to the break and return true, consuming the event
			// while leaving this list view as it is.
			case R.id.action_subNewsList:

			case R.id.action_NewsList:

				break;

			case R.id.action_NewsSection:
				NavigationDrawerActivity.curruntTab=0;
				startActivity(new Intent(getActivity(), ActivityTags.class));
				return true;


			case R.id.action_subNewsDetail:
				viewType(3);
				return true;

			case R.id.action_subNewsFlipView:
				viewType(2);
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;

	}

	/**
	 * Saves the chosen layout in preferences so it is used next time, then swaps this fragment in
	 * frame_container for the flip view (2) or the detail view (3), passing on the same list;
	 * other values do nothing.
	 */
	private void viewType(int viewType) {
		SharedPreferences.Editor editor = appSharedPref.edit();

		switch (viewType) {
			case 2: {
				editor.putString(Constant.KEY_VIEW_TYPE, "Flip");
				editor.commit();
				FlipMainFragment flipMainFragment = new FlipMainFragment(getActivity(), newsArrayList, 0);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_container, flipMainFragment);
				ft.commit();
				break;
			}
			case 3: {
				editor.putString(Constant.KEY_VIEW_TYPE, "Detail");
				editor.commit();
				FlipMainInDetailFragment fragment = new FlipMainInDetailFragment(mContext, newsArrayList, SID);
				FragmentTransaction ft = getFragmentManager().beginTransaction();
				ft.replace(R.id.frame_container, fragment, "Section");
				ft.commit();
				break;
			}
		}
	}

	/**
	 * Writes newsArrayList to the main-page table on a background thread; flagMismatch true first
	 * deletes the stored rows, which matches a pull-to-refresh that has replaced the whole list.
	 */
	class SaveNews extends AsyncTask<Void, Void, Void> {
		private boolean flagMismatch = false;

		public SaveNews(boolean flagMismatch) {
			this.flagMismatch = flagMismatch;

		}

		@Override
		protected void onPreExecute() {
			isProcessRunning = true;
			super.onPreExecute();
			System.out.println("###newsArrayList  in 10 save news pre rexecute= "
					+ newsArrayList.size());
		}

		@Override
		protected Void doInBackground(Void... params) {
			try {
				System.out
						.println("###newsArrayList  in 11  doinback= "
								+ newsArrayList.size());
				System.out.println("In Save News " + newsArrayList.size());
				dbHelper.openDataBase();
				if (flagMismatch) {
					dbHelper.deleteMainPageNews();
					dbHelper.insertMainPageNews(newsArrayList);
				} else {
					dbHelper.insertMainPageNews(newsArrayList);
				}
				dbHelper.close();
			} catch (Exception e) {
				// On a database failure the flag is reset here too, so a failed save does not keep
				// blocking fetches and clicks.
				isProcessRunning = false;
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs even after a failure, releasing the busy flag and closing the progress dialog
			// left open by the fetch.
			isProcessRunning = false;
			progress.cancel();
			System.out.println("onPostExecute--------SaveNews----- 44");
			super.onPostExecute(result);
		}

	}

	/**
	 * Fetches one page of news older than timeStamp, on a background thread, and merges it into
	 * the list on the UI thread.
	 */
	private class GetAllNewsLoadMore extends AsyncTask<Void, Void, Void> {
		String timeStamp = "";
		String resultString = "";

		public GetAllNewsLoadMore(String timeStamp) {
			this.timeStamp = timeStamp;
		}

		@Override
		protected void onPreExecute() {
			isProcessRunning = true;
			progress.show();
			super.onPreExecute();
			System.out
					.println("###newsArrayList  in 4  GetAllNewsLoadMore  on PreExecute= "
							+ newsArrayList.size());
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Form-encoded body; NewsDate carries the paging cursor and the tag search is switched
			// off.
			String urlParameters = "Action=loadmorenews" + "&WSParam="
					+ Constant.WsParam + "&deviceid=" + Constant.device_id
					+ "&LanguageId=" + Constant.LangaugeId + "&NewsDate="
					+ timeStamp + "&isTagSearch=false&TagName=";
			System.out.println("urlParameters FLipMAinInListFragment = "
					+ urlParameters);
			HttpURLConnection con = null;
			try {
				URL url = new URL(Constant.BASE_URL);
				con = (HttpURLConnection) url
						.openConnection();
				con.setRequestMethod("POST");

				con.setDoOutput(true);
				DataOutputStream wr = new DataOutputStream(
						con.getOutputStream());

				wr.writeBytes(urlParameters);
				wr.flush();
				wr.close();
				// Any status other than 200, or an exception, leaves resultString empty, and
				// onPostExecute then treats the fetch as the end of the data.
				if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
					InputStream input = con.getInputStream();

					BufferedReader reader = new BufferedReader(
							new InputStreamReader(input));
					StringBuilder response = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						response.append(line);
					}
					reader.close();
					resultString = response.toString();
					System.out.println(" === flip main in list" + resultString);
				}
			} catch (ProtocolException e) {
				e.printStackTrace();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (con != null) {
					con.disconnect();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			isProcessRunning = true;
			if (resultString.length() > 0) {
				try {
					Gson gson = new Gson();
					Type listNewsItems = new TypeToken<ArrayList<NewsItem>>() {
					}.getType();
					ArrayList<NewsItem> newchaildlist = new ArrayList<NewsItem>();

					JSONObject jObject = new JSONObject(resultString);
					// The reply is expected to hold the items under dtData.dtData, plus
					// ItemPerPage and AndroidAdSlotAfterNewsCount as strings, which update the
					// shared constants used below.
					JSONArray jArray = jObject.getJSONObject("dtData")
							.getJSONArray("dtData");
					String itemPerPage = jObject.getString("ItemPerPage");
					Constant.No_Of_Data_Btwn_Ads = Integer.parseInt(jObject.getString("AndroidAdSlotAfterNewsCount"));
					Constant.ItemPerPage = Integer.parseInt(itemPerPage);

					// The ad interval is also saved in the "verification" preferences so other
					// screens can read it.
					SharedPreferences prefs = mContext.getSharedPreferences(
							"verification", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = prefs.edit();
					editor.putInt("No_Of_Data_Btwn_Ads", Constant.No_Of_Data_Btwn_Ads);
					editor.commit();

					newchaildlist = (ArrayList<NewsItem>) gson.fromJson(
							String.valueOf(jArray), listNewsItems);

					if (newchaildlist != null && newchaildlist.size() > 0) {

						// One item beyond the page size is dropped; with ItemPerPage 10 and 11
						// items returned, 10 are kept, and only the last item is ever removed.
						if (newchaildlist.size() > Constant.ItemPerPage) {
							newchaildlist.remove((newchaildlist.size() - 1));
						}

						if (isPulled) {
							System.out
									.println("###newsArrayList  in 5  isPulled= "
											+ newsArrayList.size());
							// If the newest item's id matches the current first item, the refresh
							// found nothing new and the list is left as it was.
							if (!newsArrayList.isEmpty() && newchaildlist
									.get(0)
									.getNews_id()
									.equalsIgnoreCase(
											newsArrayList.get(0).getNews_id())) {
								System.out
										.println("###newsArrayList  in 6  isPulled= "
												+ newsArrayList.size());
								toast.show(mContext.getResources().getString(
										R.string.No_new_NewsFound),
										1);
								listView.setEnabled(true);
								listView.onRefreshComplete();
								isPulled = false;
								isProcessRunning = false;
								if (progress.isShowing())
									progress.cancel();

							} else {
								System.out
										.println("###newsArrayList  in 7  isPulled= "
												+ newsArrayList.size());
								isProcessRunning = false;
								listView.onRefreshComplete();
								isPulled = false;


								// Cleared and refilled in place rather than reassigned, because
								// the adapter and the constructor's caller hold this same list
								// object.
								newsArrayList.clear();
								newsArrayList.addAll(newchaildlist);


								if (newsArrayList.size() > Constant.No_Of_Data_Btwn_Ads) {
									int CountOfData_ADS=Constant.No_Of_Data_Btwn_Ads;
									if(CountOfData_ADS!=0&&network.isConnectedToInternet())
									{
										// The list grows as each placeholder is inserted, so the
										// bound is checked again every time; with an interval of 5
										// and 12 items, placeholders go at 5 and then 11, giving
										// 14 rows, and none is ever added at the end.
										for (int i =CountOfData_ADS ; i < newsArrayList.size(); i=i+CountOfData_ADS+1) {

											newsArrayList.add(i,new NewsItem(Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet));

										}
									}




								}

								if (adapter == null) {
									adapter = new TitleAdapter(mContext);
									listView.setAdapter(adapter);
								}
								adapter.notifyDataSetChanged();
								listView.setEnabled(true);
								new SaveNews(true).execute();
							}
						} else {

							System.out
									.println("CurrentPos: in onPostExecute: "
											+ currentItemPos);
							// Placeholders are placed within the new page only, counted from its
							// first item, before the page is appended to the list.
							if (newchaildlist.size() > Constant.No_Of_Data_Btwn_Ads) {
								int CountOfData_ADS=Constant.No_Of_Data_Btwn_Ads;
								if(CountOfData_ADS!=0&&network.isConnectedToInternet())
								{
									for (int i =CountOfData_ADS ; i < newchaildlist.size(); i=i+CountOfData_ADS+1) {

										newchaildlist.add(i,new NewsItem(Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet,Constant.isAdevrtisemnet));

									}
								}




							}

							newsArrayList.addAll(newchaildlist);

							adapter.notifyDataSetChanged();
							System.out
									.println("###newsArrayList  in 8  isPulled= "
											+ newsArrayList.size());

							// Scrolls back a few rows before the old end of the list; for language
							// "2" with more than 10 rows and currentItemPos 20, the selection is
							// row 13, and for other languages it is row 15.
							if (Constant.LangaugeId.equals("2")) {

								if (newsArrayList.size() > 10) {
									listView.setSelection(currentItemPos - 7);

								} else {
									listView.setSelection(0);
								}
							} else {
								listView.setSelection(currentItemPos - 5);
							}

							listView.setEnabled(true);
							isProcessRunning = false;
							new SaveNews(false).execute();
						}

					} else {
						System.out
								.println("###newsArrayList  in 9  isPulled= "
										+ newsArrayList.size());

						if (isPulled) {
							listView.onRefreshComplete();
							isPulled = false;
						}

						progress.cancel();
						listView.setEnabled(true);
						loadmore=false;
						isProcessRunning = false;
					}

				} catch (JsonSyntaxException | JSONException e) {
					e.printStackTrace();
					if (isPulled) {
						listView.onRefreshComplete();
						isPulled = false;
					}
					listView.setEnabled(true);
					isProcessRunning = false;
					progress.cancel();
				}
			} else {

				if (isPulled) {
					listView.onRefreshComplete();
					isPulled = false;
				}

				listView.setEnabled(true);
				loadmore=false;
				isProcessRunning = false;
				progress.cancel();
			}

			super.onPostExecute(result);
		}

	}

	/**
	 * A new holder is made for every row, because getView does not reuse convertView.
	 */
	class ViewHolder {
		CardView layout;
		TextView tvHeadings;
		LinearLayout ll_ads;

	}

	private class TitleAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater inflator;

		private boolean isBlack = false;

		public TitleAdapter(Context c) {

			this.mContext = c;
			this.inflator = LayoutInflater.from(mContext);
			isBlack = appSharedPref.getBoolean(Constant.KEY_NightMode, false);
			// Starts the Mobile Ads SDK once the adapter is built, before any banner row is drawn;
			// the completion callback does nothing.
			MobileAds.initialize(mContext, new OnInitializationCompleteListener() {
				@Override
				public void onInitializationComplete(InitializationStatus initializationStatus) {
				}
			});
		}

		@Override
		public int getCount() {
			return newsArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return newsArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so row ids cannot tell items apart.
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
							ViewGroup parent) {
			ViewHolder holder;
				holder = new ViewHolder();
				convertView = inflator.inflate(R.layout.child_title_adapter,
						null);

				holder.layout = (CardView) convertView
						.findViewById(R.id.cta_LinearParent);
				holder.ll_ads = (LinearLayout) convertView
						.findViewById(R.id.ll_ads);

			// Placeholder rows are recognised by their title equalling the marker string; they
			// hide the card and add a new 320x50 banner that loads its ad in the background.
			if(newsArrayList.get(position).getNewsTitle().equalsIgnoreCase(Constant.isAdevrtisemnet))
			{

				holder.layout.setVisibility(View.GONE);
				holder.ll_ads.setVisibility(View.VISIBLE);
				AdView mAdView = new AdView(getActivity());
				mAdView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				mAdView.setAdUnitId(getString(R.string.banner_home_footer));
				mAdView.setForegroundGravity(Gravity.CENTER);
				mAdView.setAdSize(new AdSize(320, 50));
				holder.ll_ads.addView(mAdView);

				AdRequest adRequest = new AdRequest.Builder().build();

				// Start loading the ad in the background.
				mAdView.loadAd(adRequest);
			}
			else {

				holder.ll_ads.setVisibility(View.GONE);
				holder.layout.setVisibility(View.VISIBLE);

				// News rows always use white cards with black text, whatever the night mode
				// preference says.
				holder.tvHeadings = (TextView) convertView
						.findViewById(R.id.cta_TV_Title);

				holder.layout.setCardBackgroundColor(mContext.getResources()
						.getColor(R.color.white));

				holder.tvHeadings.setTextColor(mContext.getResources().getColor(
						R.color.black));
				holder.tvHeadings.setText(newsArrayList.get(position)
						.getNews_title());

				// Language "1" gets the PROXIMANOVANORMAL font; every other language gets
				// YASHOMUDRANORMALMARATHI.
				if (Constant.LangaugeId.equals("1")) {
					FontsSet.PROXIMANOVANORMAL.apply(mContext,
							holder.tvHeadings);

				} else {
					FontsSet.YASHOMUDRANORMALMARATHI.apply(mContext,
							holder.tvHeadings);

				}

				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						// Taps are ignored while a fetch or save is running, because the list may
						// be changing under the position captured by this listener.
						if (!isProcessRunning) {
							Intent intent = new Intent(getActivity(),
									FlipMainListClickActivity.class);
							// Passes the title, the whole NewsItem and its description to
							// NewsDetailHtmlCssActivity, and the next line sets the right slide
							// animation.
							startActivity(new Intent(mContext,
									NewsDetailHtmlCssActivity.class)
									.putExtra(
											"ANR_NewsTitle",
											newsArrayList
													.get(position)
													.getNewsTitle())
									.putExtra("NewsItem",
											newsArrayList.get(position))
									.putExtra(
											"ANR_NewsDesc",
											newsArrayList.get(position)
													.getNewsDescription()));

							getActivity().overridePendingTransition(
									R.anim.anim_nitin_right_in,
									R.anim.anim_nitin_right_out);
						}
					}
				});
			}

			return convertView;
		}

	}

}
