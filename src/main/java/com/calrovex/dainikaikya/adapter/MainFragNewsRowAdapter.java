/*
 * Shows landing-page news rows with a headline, a date and an optional thumbnail, and turns a tap
 * on a row into a network request that opens the next screen. A tap with connectivity starts
 * GetLiveNewsURLTask when the item's section id is "0". Otherwise it shows the shared progress
 * dialog and starts GetNewsDataTask for the item's news id; without connectivity a toast is shown
 * instead. Each task posts form data carrying the global VToken to an endpoint under
 * Constant.BASE_URL in the background, then parses the JSON reply on the UI thread, cancels the
 * dialog and may start ActivityDetailNewsForLanding or ActivityLiveFeed.
 */
package com.calrovex.dainikaikya.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.ActivityDetailNewsForLanding;
import com.calrovex.dainikaikya.ActivityLiveFeed;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.pojo.LandingNews;
import com.calrovex.dainikaikya.pojo.NewsItem;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragNewsRowAdapter extends BaseAdapter {

	// ------------------ IMAGE LOADER INITIALISATION ------------------------

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	// ------------------------------------------------------------------------

	private Context mContext = null;
	/**
	 * Held by reference; click listeners read it when the tap happens, so the tapped position must
	 * still exist in this list at that moment.
	 */
	private ArrayList<LandingNews> newsArray = null;
	private LayoutInflater inflator = null;
	/**
	 * Created once in the constructor and shared by every row's click handler and both tasks.
	 */
	private CustomToast toast;
	/**
	 * Shown before a detail request starts and cancelled in the tasks' onPostExecute; being one
	 * object, any cancel closes whatever dialog is showing.
	 */
	private CustomProgress progress;

	public MainFragNewsRowAdapter(Context mContext, ArrayList<LandingNews> newsArray) {
		this.mContext = mContext;
		this.newsArray = newsArray;
		inflator = LayoutInflater.from(mContext);
		toast = new CustomToast(MainFragNewsRowAdapter.this.mContext);
		progress = new CustomProgress(MainFragNewsRowAdapter.this.mContext);
		initLoader();
	}

	private void initLoader() {
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.gm_new_def).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public int getCount() {
		return newsArray.size();
	}

	@Override
	public Object getItem(int position) {
		return newsArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ViewHolder holder = new ViewHolder();

		// ----------------------- View HOLDER PATTERN for better RAM
		if (view == null) {
			view = inflator.inflate(R.layout.child_main_frag_news_row_new, null);
			holder.tv_Heading = (TextView) view.findViewById(R.id.cni_tvHeading);
			holder.tv_NewsDate = (TextView) view.findViewById(R.id.cni_tvDate);
			holder.img_NewsImage = (ImageView) view.findViewById(R.id.cni_imgThumb);
			holder.layout = (LinearLayout) view.findViewById(R.id.cni_NewsItemLayout);
			view.setTag(holder);
		}

		else {
			holder = (ViewHolder) view.getTag();
		}

		holder.tv_Heading.setText(newsArray.get(position).getNews_title().trim());
		holder.tv_NewsDate.setText(newsArray.get(position).getNews_date().trim());
		String imageUrl = "";
		// A thumbnail URL containing "nothumb" leaves imageUrl empty, which the following check
		// treats as having no image.
		if (!newsArray.get(position).getNews_thum_url().contains("nothumb")) {
			imageUrl = newsArray.get(position).getNews_thum_url();
		}
		// Empty values, data: URIs and video-player page addresses hide the image; any other URL
		// is loaded as given, without rewriting Thumb to Mid.
		if (imageUrl.equals("") || imageUrl.contains("nothumb") || imageUrl.startsWith("data:") || imageUrl.startsWith("https://www.youtube.com") || imageUrl.contains("https://www.facebook.com/plugins/video.php?")) {
			holder.img_NewsImage.setVisibility(View.GONE);
		} else {
			holder.img_NewsImage.setVisibility(View.VISIBLE);
			imageLoader = ImageLoader.getInstance();
			imageLoader.displayImage(imageUrl, holder.img_NewsImage, options);

		}

		// A fresh listener is set on every bind, so a recycled row always acts on the position it
		// currently shows.
		holder.layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {
				// Connectivity is checked at tap time, so a row bound while offline still works
				// once the network returns.
				if (new NetworkManager(mContext).isConnectedToInternet()) {
					// Section id "0", compared ignoring case, routes to the live-feed request,
					// which sends no news id; every other section fetches the tapped item's
					// details.
					if (newsArray.get(position).getSection_id().equalsIgnoreCase("0")) {
						GetLiveNewsURLTask urlTask = new GetLiveNewsURLTask();
						urlTask.execute();
					} else {
						progress.show();
						GetNewsDataTask task = new GetNewsDataTask(newsArray.get(position).getNews_id());
						task.execute();
					}
				} else {
					toast.show(mContext.getResources().getString(R.string.No_Network), 1);
				}
			}
		});
		return view;
	}

	private class ViewHolder {
		TextView tv_Heading, tv_NewsDate;
		ImageView img_NewsImage;
		LinearLayout layout;
	}

	// ******************************* ASYNCTASK FOR NEWS DATA *************************************

	protected class GetNewsDataTask extends AsyncTask<Void, Void, Void> {

		// ---------------------------------------------------------------------------
		String newsID = "";
		/**
		 * On a network error this stays empty, and onPostExecute then throws a JSONException,
		 * which is logged and the progress dialog is cancelled.
		 */
		String resultString = "";

		/**
		 * Kept for the NewsId form field posted in doInBackground.
		 */
		public GetNewsDataTask(String newsID) {
			this.newsID = newsID;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Sent as a URL-encoded form body with two fields, VToken from Constant and the news
			// id.
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));
			nameValuePairs.add(new BasicNameValuePair("NewsId", newsID));

			InputStream is = null;
			try {
				// url with the post data

				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(Constant.BASE_URL + "GetNewsDetailsHTML");
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				// execute http post
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();
				is = entity.getContent();

				// convert response to string
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));
				StringBuilder sb = new StringBuilder();
				String line = "";
				// readLine strips line breaks, so a multi-line reply is joined into one string;
				// the JSON parse later is unaffected.
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				is.close();
				resultString = sb.toString();
				System.out.println(resultString);
			} catch (Exception e) {
				// Any failure, including an unreachable host or an error mid-read, is only logged;
				// resultString stays empty because it is assigned only after the whole body has
				// been read.
				Log.e("HTTP", "Error in http connection " + e.toString());
			} finally {
				// Also closes the stream on the failure path; after a successful read this is a
				// second close, and any exception from it is ignored.
				if (is != null) {
					try {
						is.close();
					} catch (Exception ignored) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (resultString != null) {
				// parse JSON data
				Gson gson = new Gson();
				try {
					JSONObject jsonObject = new JSONObject(resultString);
					// Expects a reply like {"status":"true","NewsData":...} with a lowercase key,
					// whereas the live-URL reply uses "Status"; getString returns NewsData as text
					// whether it is a JSON string or a nested object.
					String status = jsonObject.getString("status");
					if (status.equalsIgnoreCase("true")) {
						String newsDataString = jsonObject.getString("NewsData");
						// The anonymous TypeToken passes the NewsItem type to Gson; a literal null
						// in NewsData gives a null item and leads to the no-result toast.
						final NewsItem item = gson.fromJson(newsDataString, new TypeToken<NewsItem>() {
						}.getType());
						if (item != null) {
							// The dialog is cancelled before the activity starts, so if building
							// the Intent or starting the activity throws, the trace is printed and
							// no dialog is left on screen.
							try {
								progress.cancel();
								final Intent newsDetailIntent = new Intent(mContext, ActivityDetailNewsForLanding.class);
								newsDetailIntent.putExtra("NewsItem", item);
								mContext.startActivity(newsDetailIntent);
							} catch (Throwable e) {
								e.printStackTrace();
							}
						} else {
							progress.cancel();
							toast.show(mContext.getResources().getString(R.string.No_result_found), 1);
						}
					} else {
						progress.cancel();
						toast.show(mContext.getResources().getString(R.string.No_result_found), 1);

					}
				} catch (JSONException e) {
					// Empty or malformed replies end here: the dialog is dismissed and, unlike the
					// status-false branch, no toast is shown.
					progress.cancel();
					e.printStackTrace();
				}
			}
			super.onPostExecute(result);
		}
	}

	/*********** Async task to get Live News URL *******************	 */

	protected class GetLiveNewsURLTask extends AsyncTask<Void, Void, Void> {


	    /**
	     * Assigned only after the whole body is read, so a failed request leaves it empty and the
	     * JSONObject constructor in onPostExecute throws, which is caught.
	     */
	    private String resultString = "";

	    @Override
	    protected Void doInBackground(Void... params) {
	        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
	        nameValuePairs.add(new BasicNameValuePair("VToken", Constant.vToken));

	        InputStream is = null;
	        try {
	            // url with the post data

	            HttpClient httpclient = new DefaultHttpClient();
	            // Posts only the VToken field; the live-feed address comes back in the reply's
	            // "URL" key.
	            HttpPost httppost = new HttpPost(Constant.BASE_URL + "getLiveUpdateWebURL");
	            httppost.setEntity(new UrlEncodedFormEntity(
	                    nameValuePairs));

	            // execute http post
	            HttpResponse response = httpclient.execute(httppost);
	            HttpEntity entity = response.getEntity();
	            is = entity.getContent();

	            // convert response to string
	            BufferedReader reader = new BufferedReader(
	                    new InputStreamReader(is));
	            StringBuilder sb = new StringBuilder();
	            String line = "";
	            while ((line = reader.readLine()) != null) {
	                sb.append(line);
	            }
	            is.close();
	            resultString = sb.toString();
	            System.out.println(resultString);
	        } catch (Exception e) {
	            // Failures are only logged, and onPostExecute then runs with the empty result.
	            Log.e("HTTP", "Error in http connection " + e.toString());
	        }
	        return null;
	    }

	    @Override
	    protected void onPostExecute(Void result) {
	        if (resultString != null) {

	            try {
	                JSONObject jsonObject = new JSONObject(resultString);
	                // Keys here are capitalised, "Status" and "URL"; a status of "True" in any
	                // case opens ActivityLiveFeed with the address under the "URL" extra.
	                String status = jsonObject.getString("Status");
	                if (status.equalsIgnoreCase("True")) {
	                    progress.cancel();
	                    String liveUrl = jsonObject.getString("URL");
	                    Intent ii = new Intent(mContext, ActivityLiveFeed.class);
	                    ii.putExtra("URL", liveUrl);
	                    mContext.startActivity(ii);

	                } else {
	                	// Any other status closes the shared dialog without showing a message.
	                	progress.cancel();
	                }
	            } catch (JSONException e) {
	            	progress.cancel();
	                e.printStackTrace();
	            }
	        }
	        super.onPostExecute(result);
	    }
	}
}
