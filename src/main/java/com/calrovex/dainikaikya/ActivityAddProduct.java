/*
 * Edits (or adds) a product or service of a business: name, description, tags and up to four
 * photos, one of them the default. ActivityProductDetails and AdapterProductInfo open it with the
 * extra "productInfo" (a ProductInfo; AdapterProductInfo also passes "is_Owner"). Without a
 * product, an extra "BusinessId" opens it for a new product.
 *
 * Saving sends the same multipart request as ActivityBusinessName.AddProductTask, Action=addproduct,
 * with the product's ids, the old name, the texts, the new photos as ImageData file parts and the
 * kept photos in ThumbImageName1..4 / ImgId1..4. On success the screen closes; the business
 * screen reloads its products when it comes back.
 */
package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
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
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.classes.ProductInfo;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.Validator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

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
import java.util.LinkedHashSet;

/**
 * For an edit, the form and the photo slots are filled from the ProductInfo, and a new product
 * starts empty. The photos list is the one shared state: slot taps append picked images or change
 * which photo is the default, showPhotos redraws all four slots from it, and SaveProductTask
 * snapshots it together with the texts. The snapshot is sent as one multipart request, and the
 * screen closes only when the reply's status is "true". The screen closes at once when no business
 * id is known.
 */
public class ActivityAddProduct extends AppCompatActivity {

	/**
	 * Request code that onActivityResult checks to take only the picker's answer.
	 */
	static final int PICK_IMAGE = 31;
	/**
	 * The layout has exactly this many photo views; slot indexes 0 to 3 address both
	 * img_ProductPhotos and photos.
	 */
	static final int MAX_PHOTOS = 4;

	LabelText labelText;
	CustomProgress progress;
	NetworkManager network;

	TextView txt_LabelProductName, txt_LabelProductDescription, txt_LabelProductTags, txt_LabelProductPhotos;
	EditText edt_ProductName, edt_ProductDescription, edt_ProductTags;
	/**
	 * Filled in onCreate, one view per slot, and redrawn as a whole by showPhotos.
	 */
	ImageView[] img_ProductPhotos = new ImageView[MAX_PHOTOS];
	Button btn_SaveProduct;

	ProductInfo productInfo;
	/**
	 * Read from the intent, but not used anywhere else on this screen.
	 */
	String is_Owner = "";
	/**
	 * "0" for the product ids marks a new product in the request; oldProductName stays "" for a
	 * new one.
	 */
	String businessId = "", businessXProductId = "0", productId = "0", oldProductName = "";
	boolean isEdit = false;

	/** The photos in slot order: kept server photos and newly picked ones. */
	ArrayList<Photo> photos = new ArrayList<Photo>();

	/** A server photo (imageId and fileName set) or a newly picked one (data set). */
	static class Photo {
		String imageId, fileName;
		/**
		 * Compressed image bytes as sent in an ImageData part; non-null only for a photo picked on
		 * this screen.
		 */
		byte[] data;
		/**
		 * Decoded from data for display only; null when decoding fails.
		 */
		Bitmap preview;
		/**
		 * Exactly one photo should carry this; ensureDefault and the "set default" action keep it
		 * so.
		 */
		boolean isDefault;

		boolean isLocal() {
			return data != null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_product);
		labelText = new LabelText(this);
		progress = new CustomProgress(this);
		network = new NetworkManager(this);

		// A ProductInfo means edit mode, and its ids take precedence over any "BusinessId" extra.
		productInfo = (ProductInfo) getIntent().getSerializableExtra("productInfo");
		if (getIntent().getStringExtra("is_Owner") != null) {
			is_Owner = getIntent().getStringExtra("is_Owner");
		}
		if (productInfo != null) {
			isEdit = true;
			businessId = productInfo.getBusinessId();
			businessXProductId = productInfo.getBusinessXProductId();
			productId = productInfo.getProductId();
			oldProductName = productInfo.getProductName();
		} else if (getIntent().getStringExtra("BusinessId") != null) {
			// Only a new product takes the plain business id; its product ids stay "0".
			businessId = getIntent().getStringExtra("BusinessId");
		}

		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		String title = isEdit ? label("#EditProductServices#", R.string.product_title_edit)
				: label("#AddProductService#", R.string.product_title_add);
		getSupportActionBar().setTitle(Html.fromHtml("<font color='#ffffff'>" + title + "</font>"));
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#fc2f2f")));
		getSupportActionBar().setHomeAsUpIndicator(R.drawable.left_arrow);
		getSupportActionBar().show();

		txt_LabelProductName = (TextView) findViewById(R.id.txt_LabelProductName);
		txt_LabelProductDescription = (TextView) findViewById(R.id.txt_LabelProductDescription);
		txt_LabelProductTags = (TextView) findViewById(R.id.txt_LabelProductTags);
		txt_LabelProductPhotos = (TextView) findViewById(R.id.txt_LabelProductPhotos);
		edt_ProductName = (EditText) findViewById(R.id.edt_ProductName);
		edt_ProductDescription = (EditText) findViewById(R.id.edt_ProductDescription);
		edt_ProductTags = (EditText) findViewById(R.id.edt_ProductTags);
		img_ProductPhotos[0] = (ImageView) findViewById(R.id.img_ProductPhoto1);
		img_ProductPhotos[1] = (ImageView) findViewById(R.id.img_ProductPhoto2);
		img_ProductPhotos[2] = (ImageView) findViewById(R.id.img_ProductPhoto3);
		img_ProductPhotos[3] = (ImageView) findViewById(R.id.img_ProductPhoto4);
		btn_SaveProduct = (Button) findViewById(R.id.btn_SaveProduct);

		txt_LabelProductName.setText(label("#ProductServiceName#", R.string.product_name));
		txt_LabelProductDescription.setText(label("#ProductDescription#", R.string.product_description));
		txt_LabelProductTags.setText(getResources().getString(R.string.product_tags));
		txt_LabelProductPhotos.setText(getResources().getString(R.string.product_photos));
		btn_SaveProduct.setText(label("#Save#", R.string.product_save));

		// Language id "1" gets one font set and every other id the other.
		FontsSet font = Constant.LangaugeId.equals("1") ? FontsSet.PROXIMANOVANORMAL : FontsSet.YASHOMUDRANORMALMARATHI;
		font.apply(this, txt_LabelProductName);
		font.apply(this, txt_LabelProductDescription);
		font.apply(this, txt_LabelProductTags);
		font.apply(this, txt_LabelProductPhotos);
		font.applyForEditText(this, edt_ProductName);
		font.applyForEditText(this, edt_ProductDescription);
		font.applyForEditText(this, edt_ProductTags);
		font.applyForButton(this, btn_SaveProduct);

		// Without a business id the request could not name its business, so the screen closes; the
		// return keeps the listeners below from being set.
		if (businessId == null || businessId.equals("")) {
			Toast.makeText(this, getResources().getString(R.string.product_missing), Toast.LENGTH_LONG).show();
			finish();
			return;
		}

		if (isEdit) {
			fillFromProduct();
		}

		for (int i = 0; i < MAX_PHOTOS; i++) {
			// A final copy per iteration so that each listener reports its own slot.
			final int slot = i;
			img_ProductPhotos[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onSlotClick(slot);
				}
			});
		}
		showPhotos();

		btn_SaveProduct.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only the name is required; the description, tags and photos may stay empty.
				if (!Validator.hasText(edt_ProductName)) {
					Validator.noText(edt_ProductName);
					Toast.makeText(ActivityAddProduct.this, getResources().getString(R.string.product_name_required), Toast.LENGTH_SHORT).show();
				} else if (!network.isConnectedToInternet()) {
					Toast.makeText(ActivityAddProduct.this, label("#NoInternetConnection#", R.string.No_Network), Toast.LENGTH_LONG).show();
				} else {
					new SaveProductTask().execute();
				}
			}
		});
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

	/**
	 * Fills the form from the product. ProductTags and ProductImages are "id:#:value," lists, the
	 * packing getbusinessproducts returns.
	 */
	void fillFromProduct() {
		edt_ProductName.setText(nz(productInfo.getProductName()));
		edt_ProductDescription.setText(nz(productInfo.getProductDescription()));

		StringBuilder tags = new StringBuilder();
		// For example, "3:#:red,5:#:blue" shows as "red, blue"; an entry without ":#:" is shown as
		// it is.
		for (String entry : nz(productInfo.getProductTags()).split(",")) {
			String[] parts = entry.split(":#:");
			String name = (parts.length == 2 ? parts[1] : entry).trim();
			if (!name.equals("")) {
				if (tags.length() > 0) {
					tags.append(", ");
				}
				tags.append(name);
			}
		}
		edt_ProductTags.setText(tags.toString());

		for (String entry : nz(productInfo.getProductImages()).split(",")) {
			String[] parts = entry.split(":#:");
			// Entries that do not split into exactly an id and a file name are skipped, and those
			// beyond the fourth are dropped.
			if (parts.length == 2 && photos.size() < MAX_PHOTOS) {
				Photo photo = new Photo();
				photo.imageId = parts[0].trim();
				photo.fileName = parts[1].trim();
				// The default is recognised by image id; when none matches, ensureDefault picks
				// the first photo.
				photo.isDefault = photo.imageId.equals(nz(productInfo.getDefaultImageId()));
				photos.add(photo);
			}
		}
		ensureDefault();
	}

	static String nz(String s) {
		return s == null ? "" : s;
	}

	/** With photos but none marked default, the first one is the default. */
	void ensureDefault() {
		// Returns at the first default, so an existing choice is never moved.
		for (Photo p : photos) {
			if (p.isDefault) {
				return;
			}
		}
		// An empty photo list is left without a default, and the request then sends "0".
		if (photos.size() > 0) {
			photos.get(0).isDefault = true;
		}
	}

	void showPhotos() {
		// The shared loader is set up on first use so displayImage can be called below.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		for (int i = 0; i < MAX_PHOTOS; i++) {
			ImageView view = img_ProductPhotos[i];
			// Slots past the end of photos show the add icon.
			if (i < photos.size()) {
				Photo photo = photos.get(i);
				if (photo.isLocal()) {
					// Any pending server load into this view is cancelled first, so it cannot
					// overwrite the local preview after a slot shifts.
					ImageLoader.getInstance().cancelDisplayTask(view);
					// An undecodable pick shows a placeholder but is still sent.
					if (photo.preview != null) {
						view.setImageBitmap(photo.preview);
					} else {
						view.setImageResource(R.drawable.gm_new_def);
					}
				} else {
					// The address is built from the business id, the product id and the file name
					// under the image base URL.
					ImageLoader.getInstance().displayImage(Constant.ProfileImage + "Business_Images/" + businessId + "/"
							+ businessXProductId + "/" + photo.fileName, view);
				}
				// The default photo is framed in the action-bar red.
				view.setBackgroundColor(photo.isDefault ? Color.parseColor("#fc2f2f") : Color.parseColor("#DDDDDD"));
			} else {
				ImageLoader.getInstance().cancelDisplayTask(view);
				view.setImageResource(android.R.drawable.ic_menu_add);
				view.setBackgroundColor(Color.parseColor("#DDDDDD"));
			}
		}
	}

	void onSlotClick(final int slot) {
		// A tap on any empty slot appends the picked photo at the end: with one photo, tapping the
		// fourth slot fills the second.
		if (slot >= photos.size()) {
			if (photos.size() >= MAX_PHOTOS) {
				Toast.makeText(this, label("#Maximum4ImagesCanBeUploaded#", R.string.product_max_photos), Toast.LENGTH_SHORT).show();
				return;
			}
			// The system picker is used; its answer arrives in onActivityResult under PICK_IMAGE.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			try {
				startActivityForResult(intent, PICK_IMAGE);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(this, label("#SomethingWentWrong#", R.string.product_failed), Toast.LENGTH_SHORT).show();
			}
			return;
		}
		// final so the dialog listener can reach the tapped photo after this method returns.
		final Photo photo = photos.get(slot);
		// A kept server photo can only be made the default: no request removes a product photo.
		final String[] items = photo.isLocal()
				? new String[]{label("#SetDefault#", R.string.product_set_default), label("#Delete#", R.string.product_remove_photo)}
				: new String[]{label("#SetDefault#", R.string.product_set_default)};
		new AlertDialog.Builder(this)
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Item 0 is always "set default"; any other item exists only for local
						// photos and removes the photo.
						if (which == 0) {
							for (Photo p : photos) {
								p.isDefault = false;
							}
							photo.isDefault = true;
						} else {
							// Removing the photo shifts the later ones down a slot; if it was the
							// default, the first remaining photo takes over.
							photos.remove(photo);
							ensureDefault();
						}
						// Slots are redrawn from the list after either action.
						showPhotos();
					}
				})
				.setNegativeButton(label("#Cancel#", R.string.product_cancel), null)
				.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, another request code or an empty answer changes nothing.
		if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		// The helper returns the image bytes that go into the request, or null when the image
		// cannot be read.
		byte[] bytes = ImageNIcer.readImage(this, data.getData(), 1024);
		if (bytes == null) {
			Toast.makeText(this, getResources().getString(R.string.product_photo_unreadable), Toast.LENGTH_SHORT).show();
			return;
		}
		// The limit is checked again before the append, so photos never grows past four.
		if (photos.size() >= MAX_PHOTOS) {
			return;
		}
		Photo photo = new Photo();
		photo.data = bytes;
		photo.preview = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		// The first photo added to an empty list becomes the default.
		photo.isDefault = photos.size() == 0;
		photos.add(photo);
		showPhotos();
	}

	/** The typed tags, comma separated, trimmed, without blanks or repeats. */
	String joinedTags() {
		// The LinkedHashSet drops repeats but keeps the first-typed order: " red, blue,,red "
		// gives "red,blue".
		LinkedHashSet<String> tags = new LinkedHashSet<String>();
		for (String tag : edt_ProductTags.getText().toString().split(",")) {
			if (!tag.trim().equals("")) {
				tags.add(tag.trim());
			}
		}
		StringBuilder joined = new StringBuilder();
		// Joined with "," without a space, unlike the ", " the form shows when filled from a
		// product.
		for (String tag : tags) {
			if (joined.length() > 0) {
				joined.append(",");
			}
			joined.append(tag);
		}
		return joined.toString();
	}

	/** Action=addproduct, multipart, as in ActivityBusinessName.AddProductTask plus the photos. */
	class SaveProductTask extends AsyncTask<Void, Void, Void> {
		String getStatus = "", message = "";
		/**
		 * These initialisers run when the task is created on the main thread, so later edits to
		 * the form do not change what is sent.
		 */
		final String productName = edt_ProductName.getText().toString().trim();
		final String description = edt_ProductDescription.getText().toString().trim();
		final String tags = joinedTags();
		/**
		 * A shallow copy: the list is fixed, but the Photo objects are shared with the screen.
		 */
		final ArrayList<Photo> sending = new ArrayList<Photo>(photos);

		@Override
		protected void onPreExecute() {
			progress.show();
			// Disabling the button keeps a second tap from sending the product twice while this
			// request runs.
			btn_SaveProduct.setEnabled(false);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A new client per save; its connections are released in the finally block.
			HttpClient httpClient = new DefaultHttpClient();
			BufferedReader reader = null;
			try {
				HttpPost httpPost = new HttpPost(Constant.BASE_URL);
				MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				// UTF-8 is given for the free-text parts so non-Latin text survives; the id parts
				// use the default charset.
				Charset utf8 = Charset.forName("UTF-8");

				entity.addPart("Action", new StringBody("addproduct"));
				entity.addPart("WSParam", new StringBody(Constant.WsParam));
				entity.addPart("DeviceId", new StringBody(Constant.device_id));
				entity.addPart("BusinessId", new StringBody(businessId));
				entity.addPart("BusinessXProductId", new StringBody(businessXProductId));
				// PhotoCount counts every photo being sent, kept and new together.
				entity.addPart("PhotoCount", new StringBody(String.valueOf(sending.size())));
				entity.addPart("ProductId", new StringBody(productId));
				entity.addPart("ProductName", new StringBody(productName, utf8));
				entity.addPart("ProductDescription", new StringBody(description, utf8));
				entity.addPart("oldProductName", new StringBody(oldProductName, utf8));
				entity.addPart("Tags", new StringBody(tags, utf8));

				// New photos go as ImageData file parts, each followed by its FileName. A new
				// default photo is named by its 1-based place among these parts, a kept one by its
				// ImageId.
				String defaultImageId = "0";
				// The unused slots go out as "" names and "0" ids, so all four fields are always
				// present.
				String[] thumbNames = {"", "", "", ""};
				String[] imageIds = {"0", "0", "0", "0"};
				// local counts the new parts and kept counts the server photos, so together they
				// give each photo's place.
				int local = 0, kept = 0;
				for (Photo photo : sending) {
					if (photo.isLocal()) {
						local++;
						// Parts are numbered from 1 in list order: product1.jpg, then
						// product2.jpg.
						entity.addPart("ImageData", new ByteArrayBody(photo.data, "image/jpeg", "product" + local + ".jpg"));
						entity.addPart("FileName", new StringBody("Product" + local + ".jpeg"));
						if (photo.isDefault) {
							// For example, with a kept photo with id 12 and then two new ones, a
							// default on the second new photo sends "2", while a default on the
							// kept one sends "12".
							defaultImageId = String.valueOf(local);
						}
					} else {
						// kept never passes 3, because sending holds at most four photos.
						thumbNames[kept] = photo.fileName;
						imageIds[kept] = photo.imageId;
						kept++;
						if (photo.isDefault) {
							defaultImageId = photo.imageId;
						}
					}
				}
				entity.addPart("DefaultImageId", new StringBody(defaultImageId));
				entity.addPart("ThumbImageName1", new StringBody(thumbNames[0]));
				entity.addPart("ThumbImageName2", new StringBody(thumbNames[1]));
				entity.addPart("ThumbImageName3", new StringBody(thumbNames[2]));
				entity.addPart("ThumbImageName4", new StringBody(thumbNames[3]));
				entity.addPart("ImgId1", new StringBody(imageIds[0]));
				entity.addPart("ImgId2", new StringBody(imageIds[1]));
				entity.addPart("ImgId3", new StringBody(imageIds[2]));
				entity.addPart("ImgId4", new StringBody(imageIds[3]));

				System.out.println("Action=addproduct BusinessId=" + businessId + " BusinessXProductId=" + businessXProductId
						+ " ProductName=" + productName + " new photos=" + local + " kept=" + kept + " DefaultImageId=" + defaultImageId);

				httpPost.setEntity(entity);
				// Runs on the background thread; any network failure lands in the IOException
				// catch and leaves getStatus "".
				HttpResponse response = httpClient.execute(httpPost);
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					// The reply is read with the platform's default charset and its lines joined
					// without separators.
					reader = new BufferedReader(new InputStreamReader(resEntity.getContent()));
					StringBuilder builder = new StringBuilder();
					String line;
					while ((line = reader.readLine()) != null) {
						builder.append(line);
					}
					reader.close();
					System.out.println("addproduct Response-->" + builder);
					JSONObject jsonObject = new JSONObject(builder.toString());
					// A reply without "status" throws JSONException and leaves getStatus "".
					getStatus = jsonObject.getString("status");
					// The server's Message is kept so that a failure can show it instead of the
					// generic text.
					message = jsonObject.optString("Message", "");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Releases the client's connections whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			progress.cancel();
			// The button comes back in every case, so a failed save can be retried.
			btn_SaveProduct.setEnabled(true);
			// Success only closes the screen; the product list elsewhere is not told directly.
			if (getStatus.equals("true")) {
				Toast.makeText(ActivityAddProduct.this, isEdit ? getResources().getString(R.string.product_updated)
						: label("#ProductAddedSuccessfully#", R.string.product_added), Toast.LENGTH_SHORT).show();
				finish();
				overridePendingTransition(R.anim.anim_nitin_left_in, R.anim.anim_nitin_left_out);
			} else {
				// The server's message is preferred, and the generic caption is used only when
				// there is none.
				Toast.makeText(ActivityAddProduct.this, message.equals("")
						? label("#SomethingWentWrong#", R.string.product_failed) : message, Toast.LENGTH_LONG).show();
			}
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
}
