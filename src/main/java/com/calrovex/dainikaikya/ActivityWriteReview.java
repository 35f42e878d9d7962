/*
 * Writes a star rating with a review of a business, or a reply to a review. Opened by
 * ActivityBusinessName ("Write a review") and ActivityCommentsReviews ("Write a review", "Be the
 * first to review", and "Reply" on a review row) with the String extras BusinessId,
 * ParentRatingId ("0" for a review, the replied review's RatingId for a reply), CommentLevel
 * ("1" for a review, one deeper for a reply), isReply ("Yes"/"No") and, from the reviews list,
 * isEmpty ("yes" when the business has no review yet).
 *
 * A review needs 1 to 5 stars and a text; a reply needs a text and has no stars. A photo may be
 * attached. It is sent as one multipart POST, Action=addratingandreview, with the parameters the
 * review list and delete calls use (RatingForId = BusinessId, RatingForType = 1) plus
 * ParentRatingId, CommentLevel, StarCount and Comment. On success the screen closes; both callers
 * reload their reviews when they come back.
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
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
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

/**
 * onCreate reads the extras and sets up the screen; picking a photo goes through onActivityResult
 * into the photo field; the submit click validates the input and starts SubmitReviewTask, which
 * copies photo when it is created and closes the screen on success.
 */
public class ActivityWriteReview extends AppCompatActivity {

	/**
	 * onActivityResult compares against this request code so that results from other requests are
	 * ignored.
	 */
	static final int PICK_IMAGE = 32;

	LabelText labelText;
	CustomProgress progress;
	NetworkManager network;

	TextView txt_ReviewHeading, txt_ReviewAddPhoto;
	RatingBar ratingBar_Review;
	EditText edt_ReviewComment;
	ImageView img_ReviewPhoto;
	Button btn_SubmitReview;

	/**
	 * These defaults match the ones extra() substitutes in onCreate, so a missing extra ends up
	 * with the same value either way.
	 */
	String BusinessId = "", ParentRatingId = "0", CommentLevel = "1", isReply = "No", isEmpty = "No";
	/**
	 * reply is derived once from isReply, case-insensitively. It picks the title and heading,
	 * hides the rating bar, skips the star check and forces StarCount to 0.
	 */
	boolean reply = false;
	/** The attached photo as JPEG bytes, or null. */
	byte[] photo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_review);
		// labelText must exist before label() is used for the action-bar title below.
		labelText = new LabelText(this);
		progress = new CustomProgress(this);
		network = new NetworkManager(this);

		Intent intent = getIntent();
		// extra() treats a blank value like a missing one, so a ParentRatingId of " " becomes "0".
		BusinessId = extra(intent, "BusinessId", "");
		ParentRatingId = extra(intent, "ParentRatingId", "0");
		CommentLevel = extra(intent, "CommentLevel", "1");
		isReply = extra(intent, "isReply", "No");
		isEmpty = extra(intent, "isEmpty", "No");
		reply = isReply.equalsIgnoreCase("Yes");

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = reply ? label("#Reply#", R.string.review_reply_title) : label("#WriteAReview#", R.string.review_title);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		txt_ReviewHeading = (TextView) findViewById(R.id.txt_ReviewHeading);
		txt_ReviewAddPhoto = (TextView) findViewById(R.id.txt_ReviewAddPhoto);
		ratingBar_Review = (RatingBar) findViewById(R.id.ratingBar_Review);
		edt_ReviewComment = (EditText) findViewById(R.id.edt_ReviewComment);
		img_ReviewPhoto = (ImageView) findViewById(R.id.img_ReviewPhoto);
		btn_SubmitReview = (Button) findViewById(R.id.btn_SubmitReview);

		// A reply takes precedence over isEmpty: with isReply "Yes" and isEmpty "yes" the reply
		// heading is shown.
		if (reply) {
			txt_ReviewHeading.setText(getResources().getString(R.string.review_reply_heading));
			edt_ReviewComment.setHint(getResources().getString(R.string.review_reply_hint));
			ratingBar_Review.setVisibility(View.GONE);
		} else if (isEmpty.equalsIgnoreCase("yes")) {
			txt_ReviewHeading.setText(label("#BeTheFirstToReview#", R.string.review_first_heading));
			edt_ReviewComment.setHint(label("#Review#", R.string.review_hint));
		} else {
			txt_ReviewHeading.setText(getResources().getString(R.string.review_heading));
			edt_ReviewComment.setHint(label("#Review#", R.string.review_hint));
		}
		txt_ReviewAddPhoto.setText(getResources().getString(R.string.review_add_photo));
		btn_SubmitReview.setText(label("#Submit#", R.string.review_submit));

		FontsSet font = Constant.LangaugeId.equals("1") ? FontsSet.PROXIMANOVANORMAL : FontsSet.YASHOMUDRANORMALMARATHI;
		font.apply(this, txt_ReviewHeading);
		font.apply(this, txt_ReviewAddPhoto);
		font.applyForEditText(this, edt_ReviewComment);
		font.applyForButton(this, btn_SubmitReview);

		// This check runs after the views are set up, and the return keeps the listeners from
		// being attached to a screen that is closing.
		if (BusinessId.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.review_missing_business), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		// The same text adds a photo, or removes the one already attached.
		txt_ReviewAddPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// While a photo is attached the same text removes it; showPhoto(null) hides the
				// preview and restores the "add photo" text.
				if (photo != null) {
					photo = null;
					showPhoto(null);
					return;
				}
				Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
				pick.setType("image/*");
				try {
					startActivityForResult(pick, PICK_IMAGE);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(ActivityWriteReview.this, label("#SomethingWentWrong#", R.string.review_failed), Toast.LENGTH_SHORT).show();
				}
			}
		});

		btn_SubmitReview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The rating is rounded to whole stars: 3.5 becomes 4, and a bar left at 0 stays
				// 0, which the check below rejects for a review.
				int stars = Math.round(ratingBar_Review.getRating());
				if (!reply && stars < 1) {
					Toast.makeText(ActivityWriteReview.this, getResources().getString(R.string.review_select_rating), Toast.LENGTH_SHORT).show();
				} else if (!Validator.hasText(edt_ReviewComment)) {
					Validator.noText(edt_ReviewComment);
					Toast.makeText(ActivityWriteReview.this, getResources().getString(R.string.review_text_required), Toast.LENGTH_SHORT).show();
				} else if (!network.isConnectedToInternet()) {
					Toast.makeText(ActivityWriteReview.this, label("#NoInternetConnection#", R.string.No_Network), Toast.LENGTH_LONG).show();
				} else {
					// A reply always sends 0 stars, whatever the hidden rating bar holds.
					new SubmitReviewTask(reply ? 0 : stars, edt_ReviewComment.getText().toString().trim()).execute();
				}
			}
		});
	}

	/**
	 * Returns dflt when the extra is null or only whitespace, otherwise the trimmed value; for
	 * example " 12 " gives "12".
	 */
	static String extra(Intent intent, String name, String dflt) {
		String value = intent.getStringExtra(name);
		return value == null || value.trim().equals("") ? dflt : value.trim();
	}

	/** The caption of key, or the string resource when no caption is stored for it. */
	String label(String key, int fallback) {
		// The resource fallback is used when the caption is null, blank, or comes back as the key
		// itself, as in "#Submit#" returned unchanged.
		String value = labelText.getLabel(key);
		if (value == null || value.trim().equals("") || value.equals(key)) {
			return getResources().getString(fallback);
		}
		return value;
	}

	void showPhoto(byte[] bytes) {
		if (bytes == null) {
			img_ReviewPhoto.setImageDrawable(null);
			img_ReviewPhoto.setVisibility(View.GONE);
			txt_ReviewAddPhoto.setText(getResources().getString(R.string.review_add_photo));
		} else {
			// When the bytes cannot be decoded, a default drawable is shown as the preview, but
			// the bytes stay attached and are still sent.
			Bitmap preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
			if (preview != null) {
				img_ReviewPhoto.setImageBitmap(preview);
			} else {
				img_ReviewPhoto.setImageResource(R.drawable.gm_new_def);
			}
			img_ReviewPhoto.setVisibility(View.VISIBLE);
			txt_ReviewAddPhoto.setText(getResources().getString(R.string.review_remove_photo));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or an empty result leaves the current photo as it
		// is.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		byte[] bytes = ImageNIcer.readImage(this, data.getData(), 1024);
		// If readImage returns null, the user is told and any photo attached earlier is kept.
		if (bytes == null) {
			Toast.makeText(this, getResources().getString(R.string.review_photo_unreadable), Toast.LENGTH_SHORT).show();
			return;
		}
		photo = bytes;
		showPhoto(bytes);
	}

	/** Action=addratingandreview as one multipart POST to Constant.BASE_URL. */
	class SubmitReviewTask extends AsyncTask<Void, Void, Void> {
		final int stars;
		final String comment;
		/**
		 * The field initialiser copies photo when the task is constructed on the UI thread, so
		 * removing or replacing the photo after submitting does not change this request.
		 */
		final byte[] image = photo;
		String getStatus = "", message = "";

		SubmitReviewTask(int stars, String comment) {
			this.stars = stars;
			this.comment = comment;
		}

		@Override
		protected void onPreExecute() {
			progress.show();
			btn_SubmitReview.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Each task has its own client, and the finally block shuts its connection manager
			// down on every path.
			HttpClient httpClient = new DefaultHttpClient();
			BufferedReader reader = null;
			try {
				HttpPost httpPost = new HttpPost(Constant.BASE_URL);
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

				entity.addPart("Action", new StringBody("addratingandreview"));
				entity.addPart("WSParam", new StringBody(Constant.WsParam));
				// DeviceId comes from the process-wide Constant.device_id, which ActivityRegister,
				// for one, sets after sign-up.
				entity.addPart("DeviceId", new StringBody(Constant.device_id));
				entity.addPart("RatingForId", new StringBody(BusinessId));
				entity.addPart("RatingForType", new StringBody("1"));
				entity.addPart("ParentRatingId", new StringBody(ParentRatingId));
				entity.addPart("CommentLevel", new StringBody(CommentLevel));
				entity.addPart("StarCount", new StringBody(String.valueOf(stars)));
				// The comment is the only free text the user types, and it alone gets an explicit
				// UTF-8 charset.
				entity.addPart("Comment", new StringBody(comment, Charset.forName("UTF-8")));
				// ImageCount "1" is sent together with the ImageData and FileName parts, and "0"
				// is sent with neither of them.
				entity.addPart("ImageCount", new StringBody(image == null ? "0" : "1"));
				if (image != null) {
					entity.addPart("ImageData", new ByteArrayBody(image, "image/jpeg", "review.jpg"));
					entity.addPart("FileName", new StringBody("review.jpg"));
				}
				System.out.println("Action=addratingandreview RatingForId=" + BusinessId + " ParentRatingId=" + ParentRatingId
						+ " CommentLevel=" + CommentLevel + " StarCount=" + stars + " ImageCount=" + (image == null ? 0 : 1));

				httpPost.setEntity(entity);
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				// Unlike ActivityRegister, the reply body is parsed whatever the HTTP status code,
				// as long as there is an entity.
				if (resEntity != null) {
					reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					System.out.println("addratingandreview Response-->" + builder);
					JSONObject jsonObject = new JSONObject(builder.toString());
					// A missing "status" throws JSONException, which leaves getStatus at "" and is
					// reported as a failure.
					getStatus = jsonObject.getString("status");
					message = jsonObject.optString("Message", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				// The reader is closed here as well, for the case where an exception interrupted
				// reading before the close above.
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			btn_SubmitReview.setEnabled(true);
			// On success the screen closes, and the caller reloads its reviews when it comes back.
			// On failure the text and photo stay in place so the user can submit again.
			if (getStatus.equals("true")) {
				Toast.makeText(ActivityWriteReview.this, getResources().getString(reply ? R.string.review_reply_posted : R.string.review_posted),
						Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
			} else {
				Toast.makeText(ActivityWriteReview.this, message.equals("") ? label("#SomethingWentWrong#", R.string.review_failed) : message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				// overridePendingTransition is called right after finish() so that leaving by the
				// home arrow uses the same left-slide animation as a successful submit.
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
