/*
 * Binds a business's members to list rows and runs two actions on them: removing a member and
 * handing ownership to one. Each row shows the name, number, an Owner or Admin label, a profile
 * image, a delete icon and, for non-owner rows, a transfer link. Confirming a dialog starts an
 * AsyncTask that posts a form to Constant.BASE_URL off the UI thread and reads a "status" field
 * from the JSON reply. Back on the UI thread, a "true" status either drops the row from
 * businessMembersArrayList and refreshes the list, or restarts NavigationDrawerActivity as a new
 * task. Both tasks use the adapter's context and LabelText, and DeleteAdmin also uses its progress
 * dialog.
 */
package com.calrovex.dainikaikya.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.calrovex.dainikaikya.NavigationDrawerActivity;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessMembers;
import com.calrovex.dainikaikya.classes.CircularImageView;
import com.calrovex.dainikaikya.util.Constant;
import com.nostra13.universalimageloader.core.ImageLoader;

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

public class AdapterBusinessMembers extends BaseAdapter {

    /**
     * Must be an Activity, because dialogs are built on it and TransferOwenership casts it to
     * Activity to finish it.
     */
    Context context;
    ArrayList<BusinessMembers> businessMembersArrayList = new ArrayList<>();
    LayoutInflater inflater;
    ImageLoader imageLoader;
    /**
     * Non-cancelable wait dialog that DeleteAdmin shows while its request runs and cancels in
     * onPostExecute.
     */
    ProgressDialog progressDialog;
    /**
     * Captions for labels, dialogs and toasts are looked up through getLabel by keys such as
     * "#Owner#".
     */
    LabelText labelText;
    ArrayList<String> memberids = new ArrayList<>();
    ArrayList<String> membername = new ArrayList<>();
    AutoCompleteTextView edtCityName;
    String selectedmeberid = "";

    public AdapterBusinessMembers(ArrayList<BusinessMembers> businessMembersArrayList, Context context) {
        this.businessMembersArrayList = businessMembersArrayList;
        this.context = context;
        inflater = (LayoutInflater.from(context));
        imageLoader = ImageLoader.getInstance();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);
        labelText = new LabelText(context);
    }

    @Override
    public int getCount() {
        return businessMembersArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // Each call inflates a fresh row and ignores convertView, so every row gets new views and
        // listeners, and nothing carries over from an earlier row.
        View view = inflater.inflate(R.layout.item_businessmember, parent, false);


        holder.txtView_membername = (TextView) view.findViewById(R.id.txtView_membername);
        holder.txtView_ContactNumber = (TextView) view.findViewById(R.id.txtView_ContactNumber);
        holder.txtView_OwnerAdmin = (TextView) view.findViewById(R.id.txtView_OwnerAdmin);
        holder.txtView_transferownership = (TextView) view.findViewById(R.id.txtView_transferownership);
        holder.profile_image = (CircularImageView) view.findViewById(R.id.profile_image);
        holder.txtView_transferownership.setText(labelText.getLabel("#TransferOwnership#"));
        holder.ivdelete = (ImageView) view.findViewById(R.id.ivdelete);

        // the current user cannot remove themselves while they own the business
        if (Constant.profileId.equals(businessMembersArrayList.get(position).getProfileId()) && businessMembersArrayList.get(position).getIsOwner().equalsIgnoreCase("true")) {
            holder.ivdelete.setVisibility(View.GONE);
        } else {
            holder.ivdelete.setVisibility(View.VISIBLE);
        }

        holder.txtView_membername.setText(businessMembersArrayList.get(position).getProfileName());
        holder.txtView_ContactNumber.setText(businessMembersArrayList.get(position).getMobileNo());
        // The match is case-insensitive, so "True" and "true" both mark the owner. Owners get the
        // Owner label and no transfer link; everyone else gets the Admin label and the link.
        if (businessMembersArrayList.get(position).getIsOwner().equalsIgnoreCase("True")) {
            holder.txtView_OwnerAdmin.setText(labelText.getLabel("#Owner#"));
            holder.txtView_transferownership.setVisibility(View.GONE);
        } else {
            holder.txtView_OwnerAdmin.setText(labelText.getLabel("#Admin#"));
            holder.txtView_transferownership.setVisibility(View.VISIBLE);
        }
        // Only the Ok button starts the transfer, with this row's business and profile ids; Cancel
        // just closes the dialog.
        holder.txtView_transferownership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle(labelText.getLabel("#TransferOwnership#"));
                builder.setMessage(labelText.getLabel("#OwnershipAlert#"));
                builder.setPositiveButton(labelText.getLabel("#Ok#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new TransferOwenership(businessMembersArrayList.get(position).getBusinessId(), businessMembersArrayList.get(position).getProfileId(), position).execute();
                    }
                });
                builder.setNegativeButton(labelText.getLabel("#Cancel#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        String Image = businessMembersArrayList.get(position).getProfileImage().toString();
        // A non-empty file name is loaded from Constant.ProfileImage + "Profile_Images/" + name,
        // so "a.jpg" becomes Constant.ProfileImage + "Profile_Images/a.jpg". The no_profile
        // drawable is set first so it shows until the load finishes. The loader's memory cache is
        // cleared before each load, so the image cannot be served from memory.
        if (!Image.equals("")) {
            holder.profile_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_profile));
            imageLoader.clearMemoryCache();
            imageLoader.displayImage(Constant.ProfileImage + "Profile_Images/" + Image, holder.profile_image);
        } else {

            holder.profile_image.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.no_profile));
        }


        // Yes starts DeleteAdmin with this row's member, business and profile ids and its
        // position; No only closes the dialog.
        holder.ivdelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
                builder.setTitle(labelText.getLabel("#DeleteAdmin#"));
                builder.setMessage(labelText.getLabel("#AreYouSureToRemoveAdmin#"));
                builder.setPositiveButton(labelText.getLabel("#Yes#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        new DeleteAdmin(businessMembersArrayList.get(position).getBusinessMemberId(), businessMembersArrayList.get(position).getBusinessId(), businessMembersArrayList.get(position).getProfileId(), position).execute();
                    }
                });
                builder.setNegativeButton(labelText.getLabel("#No#"), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                android.app.AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });

        return view;
    }

    class Holder {

        TextView txtView_membername, txtView_ContactNumber, txtView_OwnerAdmin, txtView_transferownership;
        CircularImageView profile_image;
        ImageView ivdelete;

    }

    /**
     * Removes one member on the server, then from the list. The position is the index captured
     * when the row was built, so the list must not be reordered or shrunk between the click and
     * onPostExecute for the right entry to be removed.
     */
    public class DeleteAdmin extends AsyncTask<Void, Void, Void> {

        int position = 0;
        /**
         * getStatus starts as "", so a failed request, a non-200 reply or unparsable JSON leaves
         * it unequal to "true", and onPostExecute then shows the error toast.
         */
        String BusinessMemberId = "", BusinessId = "", ProfileId = "", getStatus = "";
        JSONObject jsonObject;
        JSONArray jsonArray;

        public DeleteAdmin(String BusinessMemberId, String BusinessId, String ProfileId, int position) {
            this.position = position;
            this.BusinessMemberId = BusinessMemberId;
            this.BusinessId = BusinessId;
            this.ProfileId = ProfileId;
        }

        @Override
        protected void onPreExecute() {
            // The check avoids calling show on a dialog that another running DeleteAdmin has
            // already opened, since all of them share the adapter's one dialog.
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            String deletePostURLString = Constant.BASE_URL;
            // Form-encoded body with the action name, the shared WSParam and device id, and the
            // three ids of the member to remove.
            String urlParameters = "Action=deletemember&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessMemberId=" + BusinessMemberId + "&BusinessId=" + BusinessId + "&ProfileId=" + ProfileId;

            System.out.println("urlParameters==   " + urlParameters);
            HttpURLConnection conn = null;
            try {
                URL url = new URL(deletePostURLString);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                // setDoOutput lets the connection send a request body, which carries urlParameters
                // in the POST.
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();
                // Only an HTTP 200 reply is read, and any other code leaves getStatus at its
                // initial value.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }
                    reader.close();

                    String json = str.toString();
                    System.out.println("Response addupdatetracker==" + json);
                    // getString throws JSONException when "status" is absent; that is caught below
                    // and getStatus stays empty.
                    jsonObject = new JSONObject(json);
                    getStatus = jsonObject.getString("status");

                }

            } catch (IOException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // disconnect runs on every path, including after either caught exception.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // On success, the entry at the captured position is removed and notifyDataSetChanged
            // redraws the list with one row fewer. Any exception here is logged and the dialog is
            // still cancelled.
            try {
                progressDialog.cancel();
                if (getStatus.equals("true")) {
                    businessMembersArrayList.remove(position);
                    notifyDataSetChanged();

                } else {

                    progressDialog.cancel();
                    Toast.makeText(context, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_LONG).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
                progressDialog.cancel();
            }
        }
    }


    /**
     * Hands the business's ownership to the given profile on the server. getStatus starts as null,
     * so if the request fails, the reply is not 200 or the body is not JSON, onPostExecute shows
     * nothing at all.
     */
    public class TransferOwenership extends AsyncTask<Void, Void, Void> {

        String Businessid, Profileid, getStatus;
        JSONObject jsonObject;
        int position;

        public TransferOwenership(String Businessid, String Profileid, int position) {
            this.Businessid = Businessid;
            this.Profileid = Profileid;
            this.position = position;
        }


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... params) {
            String POST_URL = Constant.BASE_URL;
            URL url;
            // Form-encoded body naming the transfer action, the shared WSParam and device id, the
            // business and the profile that becomes owner.
            String urlParameters = "Action=transferbusinessownership&WSParam=" + Constant.WsParam + "&DeviceId=" + Constant.device_id + "&BusinessId=" + Businessid + "&ProfileId=" + Profileid;
            System.out.println("Get Search URL-->" + urlParameters);
            HttpURLConnection conn = null;
            try {
                url = new URL(POST_URL);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(urlParameters);
                wr.flush();
                wr.close();
                int responseCode = conn.getResponseCode();


                if (responseCode == HttpURLConnection.HTTP_OK) {
                    InputStream in = conn.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(in));
                    StringBuilder str = new StringBuilder();
                    String line = null;
                    while ((line = reader.readLine()) != null) {
                        str.append(line);
                    }

                    reader.close();
                    String json = null;
                    json = str.toString();
                    System.out.println("Get city autocomplete==>" + json);
                    jsonObject = new JSONObject(json);
                    getStatus = jsonObject.getString("status");

                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A null status means no reply was read, and that case is passed over silently.
            if (getStatus != null) {
                if (getStatus.equals("true")) {
                    Toast.makeText(context, labelText.getLabel("#OwnershipTransferredSuccessfully#"), Toast.LENGTH_SHORT).show();
                    // NEW_TASK together with CLEAR_TASK drops the current back stack and starts
                    // NavigationDrawerActivity as its only activity. finish then closes the
                    // calling activity, and the cast throws if context is not an Activity.
                    Intent intent = new Intent(context, NavigationDrawerActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                } else {

                    Toast.makeText(context, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
                }
            }
            // Cleared whatever the outcome, including when no status was read.
            selectedmeberid = "";
        }
    }
}
