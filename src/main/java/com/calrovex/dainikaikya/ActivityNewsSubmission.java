/*
 * Submits a user's own content, a blog post for now: NavigationDrawerActivity's "Submit Blog"
 * opens it for signed-in users with the extra "ContetnType" (sic) = "Blog".
 *
 * The post is a title, a text and up to four photos: what classes.MyNews shows of a submission
 * (NewsTitle, news_detais, news_images). It is sent as one multipart POST to Constant.BASE_URL,
 * Action=addsubmittedcontent. The server keeps it as the user's submitted content, pending
 * publication; the screen then opens ActivityMyNewsFlip, whose LoadMoreSubmittedNews lists it.
 */
package com.calrovex.dainikaikya;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.Validator;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;

import java.io.IOException;

import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

/**
 * Holds a post being written: a title, a text and up to MAX_PHOTOS photos kept as bytes in photos.
 * Tapping a photo box either removes that photo or opens the picker, and the picked image returns
 * through onActivityResult. The submit button checks the form and then runs SubmitContentTask.
 * When the server answers "true", the screen opens ActivityMyNewsFlip and closes itself.
 */
public class ActivityNewsSubmission extends AppCompatActivity {

	/**
	 * Request code for the image picker; onActivityResult ignores results that carry any other
	 * code.
	 */
	static final int PICK_IMAGE = 34;
	/**
	 * Sets the size of img_SubmissionPhotos and bounds every photo loop and the add in
	 * onActivityResult; onCreate wires exactly four views by id, so a new value also needs
	 * matching layout views.
	 */
	static final int MAX_PHOTOS = 4;

	EditText edt_SubmissionTitle, edt_SubmissionText;
	TextView txt_SubmissionPhotos;
	ImageView[] img_SubmissionPhotos = new ImageView[MAX_PHOTOS];
	Button btn_SubmitNews;
	CustomProgress progress;
	CustomToast toast;
	NetworkManager network;

	/**
	 * Stays "Blog" when the intent has no "ContetnType" extra or only a blank one.
	 */
	String contentType = "Blog";
	/** The picked photos as JPEG bytes, in order. */
	ArrayList<byte[]> photos = new ArrayList<byte[]>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_submission);

		// The key is spelled as the caller writes it; the value is trimmed before use.
		String type = getIntent().getStringExtra("ContetnType");
		if (type != null && !type.trim().equals("")) {
			contentType = type.trim();
		}

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		// "Blog" in any letter case gets the blog title; any other content type gets the news
		// title.
		String title = getResources().getString(contentType.equalsIgnoreCase("Blog")
				? R.string.submission_title_blog : R.string.submission_title_news);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		progress = new CustomProgress(this);
		toast = new CustomToast(this);
		network = new NetworkManager(this);

		edt_SubmissionTitle = (EditText) findViewById(R.id.edt_SubmissionTitle);
		edt_SubmissionText = (EditText) findViewById(R.id.edt_SubmissionText);
		txt_SubmissionPhotos = (TextView) findViewById(R.id.txt_SubmissionPhotos);
		img_SubmissionPhotos[0] = (ImageView) findViewById(R.id.img_SubmissionPhoto1);
		img_SubmissionPhotos[1] = (ImageView) findViewById(R.id.img_SubmissionPhoto2);
		img_SubmissionPhotos[2] = (ImageView) findViewById(R.id.img_SubmissionPhoto3);
		img_SubmissionPhotos[3] = (ImageView) findViewById(R.id.img_SubmissionPhoto4);
		btn_SubmitNews = (Button) findViewById(R.id.btn_SubmitNews);

		// LangaugeId "1" selects one font set; every other language id selects the other.
		FontsSet font = Constant.LangaugeId.equals("1") ? FontsSet.PROXIMANOVANORMAL : FontsSet.YASHOMUDRANORMALMARATHI;
		font.applyForEditText(this, edt_SubmissionTitle);
		font.applyForEditText(this, edt_SubmissionText);
		font.apply(this, txt_SubmissionPhotos);
		font.applyForButton(this, btn_SubmitNews);

		for (int i = 0; i < MAX_PHOTOS; i++) {
			// A final copy of the index, so each listener keeps its own box number.
			final int slot = i;
			img_SubmissionPhotos[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A filled box removes its photo, and later photos move one box left. Example:
					// with three photos, tapping box 1 leaves two, and box 2 then shows the add
					// icon. Only the first empty box is visible, so the else branch runs from that
					// box.
					if (slot < photos.size()) {
						photos.remove(slot);
						showPhotos();
					} else {
						Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
						pick.setType("image/*");
						try {
							startActivityForResult(pick, PICK_IMAGE);
						} catch (ActivityNotFoundException e) {
							toast.show(getResources().getString(R.string.submission_photo_unreadable), 1);
						}
					}
				}
			});
		}
		// The first draw with no photos: box 0 shows the add icon and boxes 1 to 3 are invisible.
		showPhotos();

		btn_SubmitNews.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checks run in order (title, text, network), and only the first one that
				// fails is reported.
				if (!Validator.hasText(edt_SubmissionTitle)) {
					Validator.noText(edt_SubmissionTitle);
					toast.show(getResources().getString(R.string.submission_title_required), 1);
				} else if (!Validator.hasText(edt_SubmissionText)) {
					Validator.noText(edt_SubmissionText);
					toast.show(getResources().getString(R.string.submission_text_required), 1);
				} else if (!network.isConnectedToInternet()) {
					toast.show(getResources().getString(R.string.No_Network), 2);
				} else {
					// Title and text are trimmed here, and the task copies the current photo list
					// when it is constructed.
					new SubmitContentTask(edt_SubmissionTitle.getText().toString().trim(),
							edt_SubmissionText.getText().toString().trim()).execute();
				}
			}
		});
	}

	/** Picked photos fill the boxes from the left; the next empty box offers to add one. */
	void showPhotos() {
		// Each box falls into one of three cases: it shows a photo, it is the add box at index
		// photos.size(), or it is hidden. INVISIBLE keeps the hidden boxes' space in the layout.
		for (int i = 0; i < MAX_PHOTOS; i++) {
			ImageView view = img_SubmissionPhotos[i];
			view.setBackgroundColor(Color.parseColor("#DDDDDD"));
			if (i < photos.size()) {
				byte[] bytes = photos.get(i);
				// If the bytes do not decode to a bitmap, the box shows a placeholder, but the
				// bytes stay in the list and are still uploaded.
				Bitmap preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
				if (preview != null) {
					view.setImageBitmap(preview);
				} else {
					view.setImageResource(R.drawable.gm_new_def);
				}
				view.setVisibility(View.VISIBLE);
			} else if (i == photos.size()) {
				view.setImageResource(android.R.drawable.ic_menu_add);
				view.setVisibility(View.VISIBLE);
			} else {
				view.setImageDrawable(null);
				view.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returns early on another request code, a cancelled pick, or a result that has no URI.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		byte[] bytes = ImageNIcer.readImage(this, data.getData(), 1024);
		if (bytes == null) {
			toast.show(getResources().getString(R.string.submission_photo_unreadable), 1);
			return;
		}
		// Keeps the list at MAX_PHOTOS or fewer; a pick that arrives when the list is full is
		// dropped without a message.
		if (photos.size() < MAX_PHOTOS) {
			photos.add(bytes);
			showPhotos();
		}
	}

	/** Action=addsubmittedcontent as one multipart POST to Constant.BASE_URL. */
	class SubmitContentTask extends AsyncTask<Void, Void, Void> {
		final String newsTitle, newsText;
		/**
		 * The list is copied on the UI thread when the task is created, so removing a box during
		 * the upload does not change what is sent.
		 */
		final ArrayList<byte[]> images = new ArrayList<byte[]>(photos);
		/**
		 * Both stay "" unless a reply is parsed; onPostExecute treats any status other than "true"
		 * as failure.
		 */
		String getStatus = "", message = "";

		SubmitContentTask(String newsTitle, String newsText) {
			this.newsTitle = newsTitle;
			this.newsText = newsText;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			// Disabled so a second tap cannot send the post twice; onPostExecute enables it again
			// on both outcomes.
			btn_SubmitNews.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(Constant.BASE_URL);
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// Only the user-typed title and text are sent as UTF-8, since they may hold
				// non-ASCII script; the fixed fields use StringBody's default charset.
				Charset utf8 = Charset.forName("UTF-8");

				entity.addPart("Action", new StringBody("addsubmittedcontent"));
				entity.addPart("WSParam", new StringBody(Constant.WsParam));
				entity.addPart("DeviceId", new StringBody(Constant.device_id));
				entity.addPart("ContentType", new StringBody(contentType));
				entity.addPart("LanguageId", new StringBody(Constant.LangaugeId));
				entity.addPart("NewsTitle", new StringBody(newsTitle, utf8));
				entity.addPart("NewsText", new StringBody(newsText, utf8));
				// Each photo becomes an ImageData part named postN.jpg, followed by a FileName
				// part with the same name. Example: two photos give post1.jpg and post2.jpg, and
				// ImageCount 2.
				entity.addPart("ImageCount", new StringBody(String.valueOf(images.size())));
				for (int i = 0; i < images.size(); i++) {
					entity.addPart("ImageData", new ByteArrayBody(images.get(i), "image/jpeg", "post" + (i + 1) + ".jpg"));
					entity.addPart("FileName", new StringBody("post" + (i + 1) + ".jpg"));
				}
				System.out.println("Action=addsubmittedcontent ContentType=" + contentType + " NewsTitle=" + newsTitle
						+ " ImageCount=" + images.size());

				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				// A reply with no body leaves getStatus "", which reads as failure.
				if (resEntity != null) {
					BufferedReader reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
					StringBuilder builder = new StringBuilder();
					String line;
					try {
						// Lines are joined with no separator, which is harmless for a JSON reply.
						while ((line = reader.readLine()) != null) {
							builder.append(line);
						}
					} finally {
						reader.close();
					}
					System.out.println("addsubmittedcontent Response-->" + builder);
					JSONObject jsonObject = new JSONObject(builder.toString());
					// A reply without "status" throws JSONException and is treated as failure;
					// "Message" is optional.
					getStatus = jsonObject.getString("status");
					message = jsonObject.optString("Message", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// Releases the client's connections on every path, including the exception paths.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			btn_SubmitNews.setEnabled(true);
			// Shows the server's Message when there is one, otherwise the generic failure text;
			// the form is kept for another try.
			if (!getStatus.equals("true")) {
				toast.show(message.equals("") ? getResources().getString(R.string.submission_failed) : message, 2);
				return;
			}
			toast.show(getResources().getString(R.string.submission_sent), 2);
			// The user's submissions, the new one included, as "My Articles" shows them.
			startActivity(new Intent(ActivityNewsSubmission.this, ActivityMyNewsFlip.class));
			// Closes the form, so Back from the list does not return to the post that was already
			// sent.
			finish();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action-bar home arrow closes the screen with the same slide animation the other
		// screens use.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
