package com.calrovex.dainikaikya;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.classes.BusinessImages;
import com.calrovex.dainikaikya.util.Constant;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

// Activity for registering or editing a business. Upload_business_logobase64 sends the
// business details and images to the server in the background.
public class ActivityRegisterBusiness extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static int i;
    ProgressDialog progressDialog;
    ArrayList<String> arrayListTagName;
    String businessName, BusinessAddress, Pincode, Landmark, Owner, oldBusinessName, ContactNo1, ContactNo2;
    String emailAddress, Latitude, Longitude, BusinessStatus, uniqueid_BusinessId;
    String link1, link2, CountryName, SelectedCountryId, SelectedStateId, SelectedStateName;
    String SelectedDistrictId, SelectedDistrictName, SelectedTalukaId, SelectedTalukaName, SelectedCitysId, SelectedCitysName, SelectedAreaId, SelectedAreaName;
    String website;
    String Tags, PhotoCount, DefaultImageId, ThumbImageName1, ThumbImageName2, ThumbImageName3, ThumbImageName4, GSTNO,
            ImgId1, ImgId2, ImgId3, ImgId4, SelectedNatureOfBusiness_id;

    String receivedBusinessId;

    static ArrayList<String> selected_MasterCategoryId = new ArrayList<>();
    boolean isNewBusiness;

    /**
     * Background task that builds one multipart POST to Constant.BASE_URL carrying every business
     * field plus the images, then reads the "status" field of the JSON reply into getStatus.
     * arrayImagePathList must be set before execute, or the size check below throws.
     */
    public class Upload_business_logobase64 extends AsyncTask<Void, Void, Void> {

        JSONObject jsonObject;
        String getStatus = "";
        ArrayList<BusinessImages> arrayImagePathList;

        @Override
        protected Void doInBackground(Void... arg0) {

            // Tags is appended to, not replaced, so any text it already holds stays in front. Only
            // the first tag goes in without a leading comma. With Tags "" and tags [a, b] the
            // result is "a,b".
            int tagsSize = arrayListTagName.size();
            if (tagsSize > 0) {
                for (int h = 0; h < arrayListTagName.size(); h++) {
                    if (h == 0) {
                        Tags = Tags + arrayListTagName.get(h);
                    } else {
                        Tags = Tags + "," + arrayListTagName.get(h);
                    }
                }
            }

            // The list is emptied right after joining, so running the task again adds no tags from
            // it; only what Tags already holds is sent.
            arrayListTagName.clear();

            try {
                HttpClient httpClient = new DefaultHttpClient();
                BasicHttpContext httpContext = new BasicHttpContext();
                HttpPost httpPost = new HttpPost(Constant.BASE_URL);

                MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                // An empty receivedBusinessId selects new registration. Both branches send the
                // same action "registerbusiness". Only the BusinessId value differs:
                // uniqueid_BusinessId for a new business, receivedBusinessId for an edit.
                if (receivedBusinessId.equals("")) {
                    System.out.println("New Business Registeration");

                    entity.addPart("Action", new StringBody("registerbusiness"));
                    entity.addPart("WSParam", new StringBody(Constant.WsParam));
                    entity.addPart("DeviceId", new StringBody(Constant.device_id));
                    entity.addPart("BusinessId", new StringBody(uniqueid_BusinessId));
                    entity.addPart("CountryId", new StringBody(SelectedCountryId));
                    entity.addPart("StateId", new StringBody(SelectedStateId));
                    entity.addPart("StateName", new StringBody(SelectedStateName));
                    entity.addPart("CityId", new StringBody(SelectedCitysId));
                    entity.addPart("CityName", new StringBody(SelectedCitysName));
                    // Free-text fields such as area, name, address, landmark, owner and tags are
                    // sent as UTF-8. The other parts use StringBody's default charset.
                    entity.addPart("Area", new StringBody(SelectedAreaName, Charset.forName(HTTP.UTF_8)));
                    // BusinessTypeId "0" and BusinessCategoryId "2" are fixed in both branches and
                    // do not come from user selection.
                    entity.addPart("BusinessTypeId", new StringBody("0"));
                    entity.addPart("NatureOfBusinessId", new StringBody(SelectedNatureOfBusiness_id));
                    entity.addPart("BusinessCategoryId", new StringBody("2"));
                    entity.addPart("Latitude", new StringBody(Latitude));
                    entity.addPart("Longitude", new StringBody(Longitude));
                    entity.addPart("BusinessStatus", new StringBody(BusinessStatus));
                    entity.addPart("BusinessName", new StringBody(businessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("oldBusinessName", new StringBody(oldBusinessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("ContactNo1", new StringBody(ContactNo1));
                    entity.addPart("ContactNo2", new StringBody(ContactNo2));
                    entity.addPart("Email", new StringBody(emailAddress));
                    entity.addPart("BusinessAddress", new StringBody(BusinessAddress, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Pincode", new StringBody(Pincode));
                    entity.addPart("Landmark", new StringBody(Landmark, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Owner", new StringBody(Owner, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("CountryName", new StringBody(CountryName));
                    entity.addPart("Website", new StringBody(website));
                    entity.addPart("Tags", new StringBody(Tags, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("PhotoCount", new StringBody(PhotoCount));
                    entity.addPart("OtherLink1", new StringBody(link1));
                    entity.addPart("OtherLink2", new StringBody(link2));
                    entity.addPart("GSTNO", new StringBody(GSTNO));
                    // Categories is a comma-joined list of the static selected_MasterCategoryId.
                    // Because that list is static, it is shared by every instance of this
                    // activity.
                    entity.addPart("Categories", new StringBody(TextUtils.join(",", selected_MasterCategoryId)));
                    entity.addPart("DistrictCountyId", new StringBody(SelectedDistrictId));
                    entity.addPart("SubDistrictCountyId", new StringBody(SelectedTalukaId));
                    entity.addPart("DistrictCountyName", new StringBody(SelectedDistrictName));
                    entity.addPart("SubDistrictCountyName", new StringBody(SelectedTalukaName));
                    entity.addPart("AreaId", new StringBody(SelectedAreaId));

                    System.out.println("Action=" + "registerbusiness");
                    System.out.println("WSParam=" + Constant.WsParam);
                    System.out.println("DeviceId=" + Constant.device_id);
                    System.out.println("BusinessId=" + uniqueid_BusinessId);
                    System.out.println("CountryId=" + SelectedCountryId);
                    System.out.println("StateId=" + SelectedStateId);
                    System.out.println("StateName=" + SelectedStateName);
                    System.out.println("CityId=" + SelectedCitysId);
                    System.out.println("CityName=" + SelectedCitysName);
                    System.out.println("Area=" + SelectedAreaName);
                    System.out.println("AreaId=" + SelectedAreaId);
                    System.out.println("BusinessTypeId=0");
                    System.out.println("Latitude=" + Latitude);
                    System.out.println("Longitude=" + Longitude);
                    System.out.println("BusinessStatus=" + BusinessStatus);
                    System.out.println("BusinessName=" + businessName);
                    System.out.println("oldBusinessName=" + oldBusinessName);
                    System.out.println("ContactNo1=" + ContactNo1);
                    System.out.println("ContactNo2=" + ContactNo2);
                    System.out.println("Email=" + emailAddress);
                    System.out.println("BusinessAddress=" + BusinessAddress);
                    System.out.println("Pincode=" + Pincode);
                    System.out.println("Link1=" + link1);
                    System.out.println("Link2=" + link2);
                    System.out.println("Landmark=" + Landmark);
                    System.out.println("Owner=" + Owner);
                    System.out.println("CountryName=" + CountryName);
                    System.out.println("Website=" + website);
                    System.out.println("Tags=" + Tags);
                    System.out.println("PhotoCount=" + PhotoCount);
                    System.out.println("SelectedDistrictId=" + SelectedDistrictId);
                    System.out.println("SelectedTalukaId=" + SelectedTalukaId);
                    System.out.println("SelectedAreaId=" + SelectedAreaId);
                    System.out.println("SelectedDistrictName=" + SelectedDistrictName);
                    System.out.println("SelectedTAlukaName=" + SelectedTalukaName);
                    System.out.println("NatureOfBusinessId=" + SelectedNatureOfBusiness_id);
                    System.out.println("Categories comma separed=" + TextUtils.join(",", selected_MasterCategoryId));
                } else {
                    System.out.println("Edit business");
                    entity.addPart("Action", new StringBody("registerbusiness"));
                    entity.addPart("WSParam", new StringBody(Constant.WsParam));
                    entity.addPart("DeviceId", new StringBody(Constant.device_id));
                    entity.addPart("BusinessId", new StringBody(receivedBusinessId));
                    entity.addPart("CountryId", new StringBody(SelectedCountryId));
                    entity.addPart("StateId", new StringBody(SelectedStateId));
                    entity.addPart("StateName", new StringBody(SelectedStateName));
                    entity.addPart("CityId", new StringBody(SelectedCitysId));
                    entity.addPart("CityName", new StringBody(SelectedCitysName));
                    entity.addPart("Area", new StringBody(SelectedAreaName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("BusinessTypeId", new StringBody("0"));
                    entity.addPart("NatureOfBusinessId", new StringBody(SelectedNatureOfBusiness_id));
                    entity.addPart("BusinessCategoryId", new StringBody("2"));
                    entity.addPart("Latitude", new StringBody(Latitude));
                    entity.addPart("Longitude", new StringBody(Longitude));
                    entity.addPart("BusinessStatus", new StringBody(BusinessStatus));
                    entity.addPart("BusinessName", new StringBody(businessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("oldBusinessName", new StringBody(oldBusinessName, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("ContactNo1", new StringBody(ContactNo1));
                    entity.addPart("ContactNo2", new StringBody(ContactNo2));
                    entity.addPart("Email", new StringBody(emailAddress));
                    entity.addPart("BusinessAddress", new StringBody(BusinessAddress, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Pincode", new StringBody(Pincode));
                    entity.addPart("Landmark", new StringBody(Landmark, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("Owner", new StringBody(Owner, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("CountryName", new StringBody(CountryName));
                    entity.addPart("Website", new StringBody(website));
                    entity.addPart("Tags", new StringBody(Tags, Charset.forName(HTTP.UTF_8)));
                    entity.addPart("PhotoCount", new StringBody(PhotoCount));
                    entity.addPart("OtherLink1", new StringBody(link1));
                    entity.addPart("OtherLink2", new StringBody(link2));
                    entity.addPart("GSTNO", new StringBody(GSTNO));
                    entity.addPart("Categories", new StringBody(TextUtils.join(",", selected_MasterCategoryId)));
                    entity.addPart("DistrictCountyId", new StringBody(SelectedDistrictId));
                    entity.addPart("SubDistrictCountyId", new StringBody(SelectedTalukaId));
                    entity.addPart("DistrictCountyName", new StringBody(SelectedDistrictName));
                    entity.addPart("SubDistrictCountyName", new StringBody(SelectedTalukaName));
                    entity.addPart("AreaId", new StringBody(SelectedAreaId));


                    System.out.println("Action=" + "registerbusiness");
                    System.out.println("WSParam=" + Constant.WsParam);
                    System.out.println("DeviceId=" + Constant.device_id);
                    System.out.println("BusinessId=" + receivedBusinessId);
                    System.out.println("CountryId=" + SelectedCountryId);
                    System.out.println("StateId=" + SelectedStateId);
                    System.out.println("StateName=" + SelectedStateName);
                    System.out.println("CityId=" + SelectedCitysId);
                    System.out.println("CityName=" + SelectedCitysName);
                    System.out.println("Area=" + SelectedAreaName);
                    System.out.println("AreaId=" + SelectedAreaId);
                    System.out.println("BusinessTypeId=" + SelectedNatureOfBusiness_id);
                    System.out.println("Latitude=" + Latitude);
                    System.out.println("Longitude=" + Longitude);
                    System.out.println("BusinessStatus=" + BusinessStatus);
                    System.out.println("BusinessName=" + businessName);
                    System.out.println("oldBusinessName=" + oldBusinessName);
                    System.out.println("ContactNo1=" + ContactNo1);
                    System.out.println("ContactNo2=" + ContactNo2);
                    System.out.println("Email=" + emailAddress);
                    System.out.println("BusinessAddress=" + BusinessAddress);
                    System.out.println("Pincode=" + Pincode);
                    System.out.println("Landmark=" + Landmark);
                    System.out.println("Owner=" + Owner);
                    System.out.println("CountryName=" + CountryName);
                    System.out.println("Website=" + website);
                    System.out.println("Tags=" + Tags);
                    System.out.println("PhotoCount=" + PhotoCount);
                    System.out.println("SelectedDistrictId=" + SelectedDistrictId);
                    System.out.println("SelectedTalukaId=" + SelectedTalukaId);
                    System.out.println("SelectedAreaId=" + SelectedAreaId);
                    System.out.println("SelectedDistrictName=" + SelectedDistrictName);
                    System.out.println("SelectedTAlukaName=" + SelectedTalukaName);
                    System.out.println("Categories comma separed=" + TextUtils.join(",", selected_MasterCategoryId));

                }

                System.out.println("arrayImagePathList.size() = " + arrayImagePathList.size());
                if (arrayImagePathList.size() > 0) {
                    for (int i = 0; i < arrayImagePathList.size(); i++) {
                        // This branch depends on isNewBusiness, which is set separately from
                        // receivedBusinessId, so the image handling and the field set above are
                        // chosen independently.
                        if (isNewBusiness) {
                            // For a new business only local images are uploaded. Server-side
                            // entries are skipped and leave the ImgId and ThumbImageName fields
                            // untouched.
                            if (arrayImagePathList.get(i).getisLocal()) {

                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("true")) {
                                    // For a local image, DefaultImageId is its 1-based position in
                                    // the list; index 2 gives "3". If several images are flagged,
                                    // the last one wins. If none is flagged, the earlier value is
                                    // kept.
                                    DefaultImageId = String.valueOf(i + 1);
                                }
                                String mFileTemp = arrayImagePathList.get(i).getPath().toString();

                                System.out.println("mFileTemp in For Loop-->" + mFileTemp);
                                Bitmap bmp = BitmapFactory.decodeFile(mFileTemp);
                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                // Each image is decoded and re-encoded at quality 100 before
                                // upload. Every image adds one "ImageData" part and one "FileName"
                                // part under the same names, so the server can only pair them by
                                // order. Index 0 produces "test0.jpg" and "Businesslogo0.jpeg".
                                bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                byte[] data = bos.toByteArray();
                                entity.addPart("ImageData", new ByteArrayBody(data, "image/jpeg", "test" + i + ".jpg"));
                                entity.addPart("FileName", new StringBody("Businesslogo" + i + ".jpeg"));

                            }
                        } else {
                            System.out.println("Business update--->");
                            if (arrayImagePathList.get(i).getisLocal()) {
                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("true")) {
                                    DefaultImageId = String.valueOf(i + 1);
                                }
                                String mFileTemp = arrayImagePathList.get(i).getPath().toString();
                                System.out.println("Added By Locally--->");
                                // Only positions 0 to 3 map to ImgId1..4 and ThumbImageName1..4.
                                // Images past index 3 can still be uploaded but are not recorded
                                // in these fields.
                                if (i == 0) {
                                    ImgId1 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName1 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 1) {
                                    ImgId2 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName2 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 2) {
                                    ImgId3 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName3 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 3) {
                                    ImgId4 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName4 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                File file = new File(mFileTemp);
                                // If the local file is gone, its slot ids and thumb name are still
                                // recorded, but no image part is added for it.
                                if (file.exists()) {
                                    Bitmap bmp = BitmapFactory.decodeFile(mFileTemp);
                                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                    bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
                                    byte[] data = bos.toByteArray();
                                    entity.addPart("ImageData", new ByteArrayBody(data, "image/jpeg", "test" + i + ".jpg"));
                                    entity.addPart("FileName", new StringBody("Businesslogo" + i + ".jpeg"));
                                }
                            } else {
                                // Here the flag is compared to "True" without regard to case, so
                                // it matches the same values as "true" above.
                                if (arrayImagePathList.get(i).getIsDefaultImage().equalsIgnoreCase("True")) {
                                    // For an image already on the server, DefaultImageId holds the
                                    // server's image id, not a position.
                                    DefaultImageId = arrayImagePathList.get(i).getImageId();
                                }
                                // A server image is never re-uploaded; only its id and thumb name
                                // are forwarded.
                                String mFileTemp = arrayImagePathList.get(i).getPath().toString();
                                System.out.println("mFileTemp in For Loop-->" + mFileTemp);
                                System.out.println("Added By Server--->");
                                if (i == 0) {
                                    ImgId1 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName1 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 1) {
                                    ImgId2 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName2 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 2) {
                                    ImgId3 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName3 = arrayImagePathList.get(i).getThumbImageName();
                                }

                                if (i == 3) {
                                    ImgId4 = arrayImagePathList.get(i).getImageId();
                                    ThumbImageName4 = arrayImagePathList.get(i).getThumbImageName();
                                }
                            }

                        }
                    }
                }

                // These parts are added after the loop so they carry the values it set. Slots the
                // loop did not touch keep whatever the activity assigned earlier.
                entity.addPart("DefaultImageId", new StringBody(DefaultImageId));
                entity.addPart("ThumbImageName1", new StringBody(ThumbImageName1));
                entity.addPart("ThumbImageName2", new StringBody(ThumbImageName2));
                entity.addPart("ThumbImageName3", new StringBody(ThumbImageName3));
                entity.addPart("ThumbImageName4", new StringBody(ThumbImageName4));
                entity.addPart("ImgId1", new StringBody(ImgId1));
                entity.addPart("ImgId2", new StringBody(ImgId2));
                entity.addPart("ImgId3", new StringBody(ImgId3));
                entity.addPart("ImgI42", new StringBody(ImgId4));

                System.out.println("DefaultImageId=" + DefaultImageId);
                System.out.println("ThumbImageName1=" + ThumbImageName1);
                System.out.println("ThumbImageName2=" + ThumbImageName2);
                System.out.println("ThumbImageName3=" + ThumbImageName3);
                System.out.println("ThumbImageName4=" + ThumbImageName4);
                System.out.println("ImgId1=" + ImgId1);
                System.out.println("ImgId2=" + ImgId2);
                System.out.println("ImgId3=" + ImgId3);
                System.out.println("ImgId4=" + ImgId4);

                httpPost.setEntity(entity);

                // This is a blocking network call; it runs in doInBackground, off the main thread.
                HttpResponse response = httpClient.execute(httpPost, httpContext);
                HttpEntity httpEntity = response.getEntity();
                if (response != null) {
                    InputStream in = httpEntity.getContent();
                    BufferedReader re = new BufferedReader(new InputStreamReader(in));
                    String line = null;
                    StringBuilder sb = new StringBuilder();
                    // readLine drops line breaks, so the reply is joined into one string before
                    // JSON parsing.
                    while ((line = re.readLine()) != null) {
                        sb.append(line);
                    }

                    String result = sb.toString();
                    System.out.println("upload_business_logo Response-->" + result);

                    jsonObject = new JSONObject(result);

                    // getString throws JSONException if "status" is absent, and then getStatus
                    // stays "". getStatus also stays "" on any network failure.
                    getStatus = jsonObject.getString("status");
                    System.out.println("getStatus-->" + getStatus);
                }
            } catch (ClientProtocolException e) {

                // The dialog is dismissed only on a handled failure; on success this method leaves
                // it showing.
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            } catch (IOException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            } catch (JSONException e) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();

                e.printStackTrace();
            }
            // Always returns null; the outcome is read from getStatus and jsonObject after the
            // task ends.
            return null;
        }
    }

}
