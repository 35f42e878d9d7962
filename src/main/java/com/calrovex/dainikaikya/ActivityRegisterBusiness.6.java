package com.calrovex.dainikaikya;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.classes.HorizontalListView;
import com.calrovex.dainikaikya.classes.ImageNIcer;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener
{

    private NetworkManager network;
    LabelText labelText;
    ProgressDialog progressDialog;
    HorizontalListView listviewimages;
    UploadImageAdapter uploadimageadapter;
    BusinessImages businessImages;
    ArrayList<String> arr_imagepaths;
    ArrayList<BusinessImages> arr_Businessimagepaths;
    ArrayList<String> arrayListTagName;
    PredicateLayout predicateLayout;
    String receivedBusinessId;
    /**
     * Set when a local image has been chosen as default. It decides which message follows a failed
     * delete.
     */
    public boolean isLocalDefaultSet;
    public static int i;

    /**
     * Adapter for the horizontal image strip. It holds both images picked on the device and images
     * already stored on the server, told apart by getisLocal(). It keeps exactly one image marked
     * "True" as the default.
     */
    public class UploadImageAdapter extends BaseAdapter
    {
        ArrayList<BusinessImages> arrfilepaths = new ArrayList<>();
        Context context;
        LayoutInflater inflater;
        ImageLoader imageLoader;
        HorizontalListView listView;
        private NetworkManager network;
        ProgressDialog progressDialog;

        public UploadImageAdapter(ArrayList<BusinessImages> arr_imagefilepaths, Context context, HorizontalListView listviewimages) {
            this.arrfilepaths = arr_imagefilepaths;
            this.context = context;
            this.listView = listviewimages;
            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance();
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(labelText.getLabel("#PleaseWait#"));
            progressDialog.setCancelable(false);
            network = new NetworkManager(context);

        }

        @Override
        public int getCount() {
            return arrfilepaths.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the BusinessImages entry.
            return position;
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder = new Holder();
            // A fresh row is inflated on every call and convertView is never reused, so no
            // checkbox state or delete-icon visibility carries over from another position.
            convertView = inflater.inflate(R.layout.item_uploadimages, parent, false);
            holder.uploadedimage = (ImageView) convertView.findViewById(R.id.uploadedimage);
            holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            holder.ll_SetDefault = (LinearLayout) convertView.findViewById(R.id.ll_SetDefault);
            holder.chkBox_SetDefaultImg = (CheckBox) convertView.findViewById(R.id.chkBox_SetDefaultImg);
            holder.txtView_SetDefaultImg = (TextView) convertView.findViewById(R.id.txtView_SetDefaultImg);
            holder.txtView_SetDefaultImg.setText(labelText.getLabel("#SetDefault#"));
            System.out.println("arrfilepaths.size() = " + arrfilepaths.size());
            System.out.println("position = " + position);
            System.out.println("arrfilepaths.get(position).getisLocal() = " + arrfilepaths.get(position).getisLocal());
            System.out.println("arrfilepaths.get(position).getIsDefaultImage() = " + arrfilepaths.get(position).getIsDefaultImage());
            System.out.println("arrfilepaths.get(position).getImageId() = " + arrfilepaths.get(position).getImageId());
            // When the only image is a local one, it becomes the default. Its id is set to the
            // list size, so a lone local image always gets id "1".
            if (arrfilepaths.size() == 1 && arrfilepaths.get(position).getisLocal()) {
                arrfilepaths.get(position).setIsDefaultImage("True");
                arrfilepaths.get(position).setImageId("" + arrfilepaths.size());
            }
            // The default image's checkbox is locked and its delete icon is hidden, so the current
            // default cannot be unchecked or removed from this row.
            if (arrfilepaths.get(position).getIsDefaultImage().equalsIgnoreCase("True")) {
                System.out.println("check box clickble false");
                holder.chkBox_SetDefaultImg.setChecked(true);
                holder.chkBox_SetDefaultImg.setClickable(false);
                holder.iv_delete.setVisibility(View.GONE);
            }
            holder.iv_delete.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // A local image only exists in this list, so it is dropped in memory. A server
                    // image has to be deleted through the web service.
                    if (arrfilepaths.get(position).getisLocal()) {
                        // Uses the position captured when the row was bound.
                        // notifyDataSetChanged() below rebinds every row, so later clicks see the
                        // new positions.
                        arrfilepaths.remove(position);
                        if (arrfilepaths.size() == 0) {
                            // With nothing left to show, the strip is hidden instead of left
                            // empty.
                            listView.setVisibility(View.GONE);
                        }
                        notifyDataSetChanged();
                    } else {
                        System.out.println("delete business image call");
                        if (network.isConnectedToInternet()) {
                            new DeleteBusinessImage(arrfilepaths.get(position).getBusinessId(), arrfilepaths.get(position).getImageId(), position).execute();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            if (arrfilepaths.get(position).getisLocal()) {
                String imagePath = arrfilepaths.get(position).getPath();
                System.out.println("imagePath = " + imagePath);
                setBitmapToImageView(imagePath, holder.uploadedimage);
            } else {
                // The loader is re-initialised and its memory and disc caches are cleared before
                // each display. This makes the server image load again instead of coming from
                // cache, which matters after a default change or a delete.
                ImageLoader imageLoader1 = ImageLoader.getInstance();
                imageLoader1.clearMemoryCache();
                imageLoader1.init(ImageLoaderConfiguration.createDefault(context));
                imageLoader1.getDiscCache().clear();
                imageLoader1.getMemoryCache().clear();
                imageLoader1.displayImage(arrfilepaths.get(position).getPath(), holder.uploadedimage);
            }

            holder.chkBox_SetDefaultImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view) {
                    // A local default is only recorded in memory until it is submitted. A server
                    // default is changed on the server and the list is then reloaded.
                    if (arrfilepaths.get(position).getisLocal()) {
                        arrfilepaths.get(position).setIsDefaultImage("True");
                        // A local image's id is its 1-based position. For example, the third row
                        // (position 2) gets id "3".
                        String imageId = "" + (position + 1);
                        arrfilepaths.get(position).setImageId(imageId);
                        // Only the local image that matches this id keeps "True". Every other
                        // entry, whether local or from the server, is set to "False", so at most
                        // one default remains.
                        for (int i = 0; i < arrfilepaths.size(); i++) {
                            if (arrfilepaths.get(i).getisLocal() && arrfilepaths.get(i).getIsDefaultImage().equalsIgnoreCase("True") && arrfilepaths.get(i).getImageId().equals(imageId))
                            {
                                isLocalDefaultSet = true;
                            } else {
                                System.out.println("for loop set default image false for another image");
                                arrfilepaths.get(i).setIsDefaultImage("False");
                            }
                        }
                        notifyDataSetChanged();
                        System.out.println("notifyDataSetChanged() called");
                    } else {
                        if (network.isConnectedToInternet()) {
                            new SetDefaultBusinessImage(arrfilepaths.get(position).getBusinessId(), arrfilepaths.get(position).getImageId()).execute();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
            return convertView;
        }

        public void setBitmapToImageView(String imagePath, ImageView imageView) {
            // Decodes a reduced bitmap for the 100x100 thumbnail instead of the full-size file.
            Bitmap mBitmap = ImageNIcer.decodeSampledBitmapFromResource(imagePath, 100, 100);
            imageView.setImageBitmap(mBitmap);
        }


        class Holder {
            ImageView uploadedimage, iv_delete;
            CheckBox chkBox_SetDefaultImg;
            TextView txtView_SetDefaultImg;
            LinearLayout ll_SetDefault;
        }

        public ArrayList<BusinessImages> getArrListfilepaths() {
            return arrfilepaths;
        }


        /**
         * Asks the server to make one stored image the default, then reloads the business details
         * so the strip shows the server's new state.
         */
        public class SetDefaultBusinessImage extends AsyncTask<Void, Void, Void>
        {
            String getStatus = "", businessID, imageID;
            JSONArray jsonArray, jsonArrayImagePaths;
            JSONObject jsonObject, data = null;

            public SetDefaultBusinessImage(String businessID, String imageID) {
                this.businessID = businessID;
                this.imageID = imageID;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String url = Constant.BASE_URL;
                // The body is a form-style string built by plain concatenation.
                // DataOutputStream.writeBytes keeps only the low byte of each char, so the values
                // are expected to be ASCII.
                String urlParameters = "Action=setdefaultbusinessimage" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + businessID + "&ImageId=" + imageID;
                System.out.println("Action=setdefaultbusinessimage urlParameters = " + urlParameters);
                try {
                    URL obj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                    // For any response other than 200, getStatus stays "" and onPostExecute does
                    // nothing.
                    if (conn.getResponseCode() == 200) {
                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        String res = response.toString();
                        System.out.println("Action=setdefaultbusinessimage Response ==" + res);
                        jsonObject = new JSONObject(res);

                        getStatus = jsonObject.getString("status");

                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // getStatus() here is the AsyncTask's own status method. The check on the server
                // result is the getStatus field on the next line.
                if (getStatus() != null) {
                    if (getStatus.equals("true")) {
                        // The list is cleared and reloaded only while the dialog is still showing.
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // The adapter's list is the same list that GETBusinessDetails appends
                            // to. It is emptied first so the reload does not add every image a
                            // second time.
                            arrfilepaths.clear();
                            if (network.isConnectedToInternet()) {
                                new GETBusinessDetails().execute();
                            } else {
                                Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                            }
                        }

                    }
                }
            }
        }


        /**
         * Deletes one stored image on the server, then reloads the business details. The position
         * is kept alongside the business and image ids.
         */
        public class DeleteBusinessImage extends AsyncTask<Void, Void, Void>
        {
            String getStatus = "", businessID, imageID;
            int position;
            JSONArray jsonArray, jsonArrayImagePaths;
            JSONObject jsonObject, data = null;

            public DeleteBusinessImage(String businessID, String imageID, int position) {
                this.businessID = businessID;
                this.imageID = imageID;
                this.position = position;
            }

            @Override
            protected void onPreExecute() {
                progressDialog.show();
            }

            @Override
            protected Void doInBackground(Void... params) {
                String url = Constant.BASE_URL;
                String urlParameters = "Action=deletebusinessimage" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + businessID + "&ImageId=" + imageID;
                System.out.println("Action=deletebusinessimage urlParameters = " + urlParameters);
                try {
                    URL obj = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) obj.openConnection();
                    conn.setRequestMethod("POST");

                    conn.setDoOutput(true);

                    DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                    wr.writeBytes(urlParameters);
                    wr.flush();
                    wr.close();
                    if (conn.getResponseCode() == 200) {

                        InputStream inputStream = conn.getInputStream();
                        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                        StringBuilder response = new StringBuilder();
                        String line = null;
                        while ((line = bufferedReader.readLine()) != null) {
                            response.append(line);
                        }
                        String res = response.toString();
                        System.out.println("Action=deletebusinessimage Response ==" + res);
                        jsonObject = new JSONObject(res);

                        getStatus = jsonObject.getString("status");
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                if (getStatus() != null) {
                    if (getStatus.equals("true")) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // Cleared before the reload for the same reason as in
                            // SetDefaultBusinessImage, because GETBusinessDetails appends.
                            arrfilepaths.clear();
                            if (network.isConnectedToInternet()) {
                                new GETBusinessDetails().execute();
                            } else {
                                Toast.makeText(context, labelText.getLabel("#NoInternetConnection#"), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                } else {
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // When a local default has been chosen but not yet submitted, the user is
                        // told to submit it before deleting this image. Otherwise a generic error
                        // is shown.
                        if (isLocalDefaultSet) {
                            AlertDialog.Builder alertDialog = new AlertDialog.Builder(ActivityRegisterBusiness.this);
                            alertDialog.setTitle(labelText.getLabel("#Alert#"));
                            alertDialog.setMessage(labelText.getLabel("#FirstSubmitNewDefaultImageThenYouCanDeleteThisImage#"));
                            alertDialog.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            alertDialog.create().show();
                        } else {
                            Toast.makeText(context, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }
        }

    }

    /**
     * Loads the tags and stored images for receivedBusinessId. It fills arrayListTagName and
     * appends to arr_Businessimagepaths and arr_imagepaths.
     */
    public class GETBusinessDetails extends AsyncTask<Void, Void, Void>
    {
        String getStatus = "";
        JSONArray jsonArray, jsonArrayImagePaths;
        JSONObject jsonObject, data = null;

        @Override
        protected void onPreExecute() {
            progressDialog.show();
            // Tags are cleared here, but the image lists are not. Callers that reload must empty
            // those lists themselves.
            arrayListTagName.clear();

        }

        @Override
        protected Void doInBackground(Void... params) {
            String url = Constant.BASE_URL;
            String urlParameters = "Action=getbusinessdetails" + "&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + receivedBusinessId;
            System.out.println("Action=mybusinesslist urlParameters = " + urlParameters);
            try {
                URL obj = new URL(url);
                HttpURLConnection conn = (HttpURLConnection) obj.openConnection();

                conn.setRequestMethod("POST");

                conn.setDoOutput(true);

                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                if (conn.getResponseCode() == 200) {
                    InputStream inputStream = conn.getInputStream();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuilder response = new StringBuilder();
                    String line = null;

                    while ((line = bufferedReader.readLine()) != null) {
                        response.append(line);
                    }
                    String res = response.toString();
                    System.out.println("Action=getbusinessdetails Response ==" + res);
                    jsonObject = new JSONObject(res);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            try {
                // Parsing happens on the UI thread from the jsonObject stored in doInBackground. A
                // missing "data", "dtTags" or "dtImages" key ends parsing through the outer catch.
                if (getStatus() != null && getStatus.equals("true")) {
                    if (getStatus.equals("true")) {
                        data = jsonObject.getJSONObject("data");
                        jsonArray = data.getJSONArray("dtTags");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // A malformed tag entry is skipped, and the remaining tags are still
                            // added.
                            try {
                                JSONObject jsonObjectRepeats = new JSONObject(jsonArray.get(i).toString());
                                String tagId = jsonObjectRepeats.getString("TagId");
                                String tagName = jsonObjectRepeats.getString("TagName");
                                System.out.println("tagname!!!=" + tagName);
                                arrayListTagName.add(tagName.trim());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The tag layout is rebuilt only after every tag has been collected.
                        ActivityRegisterBusiness.addTagsLayout(ActivityRegisterBusiness.this, predicateLayout, arrayListTagName);
                        jsonArrayImagePaths = data.getJSONArray("dtImages");
                        for (int i = 0; i < jsonArrayImagePaths.length(); i++) {
                            // A malformed image entry is skipped without stopping the rest of the
                            // list.
                            try {
                                JSONObject jsonObjectImages = new JSONObject(jsonArrayImagePaths.get(i).toString());
                                String businessID = jsonObjectImages.getString("BusinessId");
                                String imageID = jsonObjectImages.getString("ImageId");
                                String imageFolderName = jsonObjectImages.getString("ImageFolderName");
                                String thumbImageName = jsonObjectImages.getString("ThumbImageName");
                                String originalImageName = jsonObjectImages.getString("OriginalImageName");
                                String mobileMidImageName = jsonObjectImages.getString("MobileMidImageName");
                                String webMidImageName = jsonObjectImages.getString("WebMidImageName");
                                String isDefaultImage = jsonObjectImages.getString("isDefaultImage");
                                String completeImagePath = "";
                                // The URL uses the requested business id and the original image
                                // name. For example, id 42 and "a.jpg" give ProfileImage +
                                // "Business_Images/42/a.jpg".
                                completeImagePath = Constant.ProfileImage + "Business_Images/" + receivedBusinessId + "/" + originalImageName;
                                // false marks this entry as a server image, so deleting it or
                                // setting it as default goes through the web service.
                                businessImages = new BusinessImages(businessID, imageID, imageFolderName, thumbImageName, originalImageName, mobileMidImageName, webMidImageName, isDefaultImage, false, completeImagePath);

                                arr_Businessimagepaths.add(businessImages);
                                arr_imagepaths.add(completeImagePath);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A new adapter is created on each successful load. The strip is shown
                        // only when at least one image came back.
                        if (arr_Businessimagepaths.size() > 0) {
                            uploadimageadapter = new UploadImageAdapter(arr_Businessimagepaths, ActivityRegisterBusiness.this, listviewimages);
                            listviewimages.setVisibility(View.VISIBLE);
                            listviewimages.setAdapter(uploadimageadapter);
                            uploadimageadapter.notifyDataSetChanged();
                        } else {
                            listviewimages.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The dialog is cancelled on every path, including a failed status or a parse error.
            progressDialog.cancel();
        }
    }

}
