package com.calrovex.dainikaikya;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.calrovex.dainikaikya.caption.LabelText;
import com.calrovex.dainikaikya.classes.BusinessType;
import com.calrovex.dainikaikya.classes.PredicateLayout;
import com.calrovex.dainikaikya.util.Constant;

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

public class ActivityRegisterBusiness extends AppCompatActivity implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener, LocationListener {

	// ARRAYLIST
	ArrayList<String> BusinessNatureNames, BusinessNatureIds, BusinessTypeNames, arrayListTagName;
	public static ArrayList<FragmentBusinessTypesTags.MainCat> arr_main_cat_api = new ArrayList<>();
	public static int i;

	// OTHER
	Spinner spinner_SelectBusinessNature;

	ProgressDialog progressDialog;

	String SelectedNatureOfBusiness_id, receivedBusinessId, SelectedBusinessType_name;

	LabelText labelText;
	PredicateLayout predicateLayout;

	/**
	 * Loads the business-nature list and fills spinner_SelectBusinessNature. The lists are reset
	 * before each request so repeated runs do not duplicate entries.
	 */
	public class GETBusinessNature extends AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		int position = 0;

		@Override
		protected void onPreExecute() {
			if (BusinessNatureIds != null) {
				BusinessNatureIds.clear();
			}
			if (BusinessTypeNames != null) {
				BusinessTypeNames.clear();
			}
			if (BusinessNatureNames != null) {
				BusinessNatureNames.clear();
			}

			// Index 0 of both lists is a placeholder: id "0" paired with the localized prompt
			// label. Server entries therefore start at index 1.
			BusinessNatureIds.add("0");
			BusinessNatureNames.add(labelText.getLabel("#SelectNatureOfBusiness#"));

			// A non-empty SelectedNatureOfBusiness_id must be an integer string, or parseInt
			// throws NumberFormatException on the UI thread.
			if (!SelectedNatureOfBusiness_id.equalsIgnoreCase("")) {
				position = Integer.parseInt(SelectedNatureOfBusiness_id);
			}

		}

		/**
		 * Runs off the UI thread. It only fills jsonObject and getStatus; all view and list
		 * updates wait for onPostExecute. On a non-200 response or an exception, getStatus stays
		 * "", so onPostExecute does nothing.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				String urlParameters = "Action=natureofbusiness&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + Constant.device_id;

				System.out.println("natureofbusiness urlParameters== " + urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				// writeBytes keeps only the low byte of each char, so the parameter string must be
				// plain ASCII. The values are concatenated without URL encoding.
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();

					System.out.println("natureofbusiness Response== " + jsonString);
					jsonObject = new JSONObject(jsonString);
					getStatus = jsonObject.getString("status");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void paramVoid) {
			if (getStatus() != null && getStatus.equals("true")) {
				try {

					if (getStatus.equals("true")) {
						data = jsonObject.getJSONObject("dtData");
						jsonArray = data.getJSONArray("dtData");
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());
								String NatureOfBusinessId = explrObject.getString("NatureOfBusinessId");
								String NatureOfBusinessName = explrObject.getString("NatureOfBusinessName");

								// The id comparison ignores case. A match records the loop index,
								// which is one less than the row's index in the spinner, because
								// the placeholder sits at index 0.
								if (SelectedNatureOfBusiness_id.equalsIgnoreCase(NatureOfBusinessId)) {
									position = i;

								}

								BusinessNatureNames.add(NatureOfBusinessName);
								BusinessNatureIds.add(NatureOfBusinessId);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						ArrayAdapter aa = new ArrayAdapter(ActivityRegisterBusiness.this, R.layout.spinner_item, BusinessNatureNames);
						aa.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
						spinner_SelectBusinessNature.setAdapter(aa);
						if (SelectedNatureOfBusiness_id.equalsIgnoreCase("")) {
							SelectedNatureOfBusiness_id = "0";
						}
						// The spinner index is taken straight from the id. For example, an id of
						// "3" selects the fourth row, counting the placeholder at index 0. An
						// empty id was first turned into "0", which selects the placeholder.
						spinner_SelectBusinessNature.setSelection(Integer.parseInt(SelectedNatureOfBusiness_id));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Fetches the sample business names for one category, caches them on arrayLi_st at posi_tion,
	 * then shows them in a dialog.
	 */
	public class GETBusinessTypeExampleList extends
			AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject, data = null;
		JSONArray jsonArray;
		int position = 0;
		String id = "";
		ArrayList<String> arr_nms = new ArrayList<>();
		ArrayList<BusinessType> arrayLi_st = new ArrayList<BusinessType>();
		int posi_tion = 0;
		String title = "";

		public GETBusinessTypeExampleList(String id, ArrayList<BusinessType> arrayLi_st, int posi_tion, String title) {
			this.id = id;
			this.posi_tion = posi_tion;
			this.arrayLi_st = arrayLi_st;
			this.title = title;
		}

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog
			progressDialog.show();

		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				String urlParameters = "Action=getsamplebusinesslist&WSParam="
						+ Constant.WsParam + "&DeviceId=" + Constant.device_id + "&CategoryId=" + id+ "&LanguageId="+ Constant.LangaugeId;

				System.out.println("Action=getsamplebusinesslist urlParameters== "
						+ urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();

					System.out.println("Action=getsamplebusinesslist Response== " + jsonString);
					jsonObject = new JSONObject(jsonString);
					getStatus = jsonObject.getString("status");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void paramVoid) {
			// Dismissed before the status check so the dialog closes on failure as well as
			// success.
			progressDialog.dismiss();

			if (getStatus() != null && getStatus.equals("true")) {

				try {

					if (getStatus.equals("true")) {
						data = jsonObject.getJSONObject("data");
						jsonArray = data.getJSONArray("dtBusinessList");
						for (int i = 0; i < jsonArray.length(); i++) {
							try {
								JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());
								explrObject.getString("CategoryId");
								String SampleProductName = explrObject.getString("SampleProductName");
								// The label lookup is applied twice, so a label whose value is
								// itself a label key resolves one more level.
								SampleProductName = labelText.getLabel(labelText.getLabel(SampleProductName));
								arr_nms.add(SampleProductName);

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						// posi_tion must be a valid index into arrayLi_st, or get throws
						// IndexOutOfBoundsException.
						arrayLi_st.get(posi_tion).setArr_eample(arr_nms);
						showExamplesDialog(title, arr_nms);
					}

				} catch (JSONException e) {

					e.printStackTrace();
				}

			}
		}
	}

	/**
	 * Requests the business categories for receivedBusinessId, with "0" when it is empty. It
	 * builds the main-category and sub-category tree and opens FragmentBusinessTypesTags with it.
	 */
	public class GetBusinessExamples extends AsyncTask<Void, Void, Void> {

		String getStatus = "";
		JSONObject jsonObject;
		String BusinessId = "";

		@Override
		protected void onPreExecute() {
			// Show Progress Dialog

			progressDialog.show();

			if (receivedBusinessId.equalsIgnoreCase("")) {
				BusinessId = "0";
			} else {
				BusinessId = receivedBusinessId;
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			URL url;
			try {
				url = new URL(Constant.BASE_URL);
				String urlParameters = "Action=getbusinesscategories&WSParam=" + Constant.WsParam
						+ "&DeviceId=" + Constant.device_id + "&BusinessId=" + BusinessId;
				System.out.println("getbusinesscategories= " + urlParameters);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				DataOutputStream dStream = new DataOutputStream(
						conn.getOutputStream());
				dStream.writeBytes(urlParameters);
				dStream.flush();
				dStream.close();

				int responseCode = conn.getResponseCode();
				if (responseCode == 200) {
					String line;
					InputStream inputStream = conn.getInputStream();
					BufferedReader br = new BufferedReader(new InputStreamReader(
							inputStream));
					StringBuilder sb = new StringBuilder();
					while ((line = br.readLine()) != null) {
						sb.append(line);
					}
					String jsonString = sb.toString();
					System.out.println("jsonString getbusinesscategories ==" + jsonString);
					jsonObject = new JSONObject(jsonString);
					getStatus = jsonObject.getString("status");
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return null;
		}

		protected void onPostExecute(Void paramVoid) {
			if (getStatus() != null) {
				if (getStatus.equals("true")) {

					try {
						JSONArray jsonArray;

						ArrayList<String> arr_mainCat_nms_api = new ArrayList<>();
						ArrayList<String> mainCatIdList = new ArrayList<>();

						jsonArray = jsonObject.getJSONArray("dtData");

						for (int i = 0; i < jsonArray.length(); i++) {

							JSONObject explrObject = new JSONObject(jsonArray.get(i).toString());

							String MasterCategoryId = explrObject.getString("ParentMasterCategoryId");

							// Rows with ParentMasterCategoryId "0" are the top-level categories;
							// every other row is read later as a child of one of them.
							if (MasterCategoryId.equalsIgnoreCase("0")) {

								String MasterCategoryId_ = explrObject.getString("MasterCategoryId");

								String MasterCategoryName;

								// Language id "1" selects the native name field; any other id uses
								// CategoryName. The same rule is applied to child rows below.
								if (Constant.LangaugeId.equalsIgnoreCase("1"))
								{
									MasterCategoryName = explrObject.getString("NativeCategoryName");
								} else {
									MasterCategoryName = explrObject.getString("CategoryName");
								}

								// Categories whose trimmed name is already in mainCatIdList are
								// skipped, so each entry of arr_mainCat_nms_api lines up by index
								// with the entry of mainCatIdList added alongside it; the second
								// loop relies on that pairing.
								if (!mainCatIdList.contains(MasterCategoryName.trim())) {
									arr_mainCat_nms_api.add(MasterCategoryName.trim());
									mainCatIdList.add(MasterCategoryId_.trim());
								}
							}

						}

						// Second pass over the same array: for each top-level id, every row whose
						// ParentMasterCategoryId equals it becomes a SubCat under that category's
						// name. With n top-level ids and m rows this re-parses m rows n times.
						for (int i = 0; i < mainCatIdList.size(); i++) {
							ArrayList<FragmentBusinessTypesTags.SubCat> arr_subCat_api = new ArrayList<>();
							String MasterCategoryId = mainCatIdList.get(i).toString();

							for (int j = 0; j < jsonArray.length(); j++) {
								JSONObject explrObject = new JSONObject(jsonArray.get(j).toString());
								String MasterCategoryId_ = explrObject.getString("ParentMasterCategoryId");

								if (MasterCategoryId_.equalsIgnoreCase(MasterCategoryId)) {
									String SubCategoryName;
									// Native name when language id is 1
									if (Constant.LangaugeId.equalsIgnoreCase("1")) {
										SubCategoryName = explrObject.getString("NativeCategoryName").trim();
									} else {
										SubCategoryName = explrObject.getString("CategoryName").trim();
									}
									String tagName = explrObject.getString("Tags");
									String masterCategoryId = explrObject.getString("MasterCategoryId");
									arr_subCat_api.add(new FragmentBusinessTypesTags.SubCat
											(arr_mainCat_nms_api.get(i).toString().trim(), SubCategoryName, tagName, masterCategoryId));
								}
							}

							// arr_main_cat_api is static and is never cleared here, so each run
							// appends to whatever earlier runs left in it.
							arr_main_cat_api.add(new FragmentBusinessTypesTags.MainCat(arr_mainCat_nms_api.get(i).toString().trim(), arr_subCat_api));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.cancel();
					}

					Bundle b = new Bundle();

					// Same empty-to-"0" rule as onPreExecute, so the fragment receives the id that
					// was sent to the server.
					if (receivedBusinessId.equalsIgnoreCase("")) {
						b.putSerializable("BusinessId", "0");
					} else {
						b.putSerializable("BusinessId", receivedBusinessId);
					}

					String Title = SelectedBusinessType_name;

					System.out.println("Name  1= " + Title);

					// An empty SelectedBusinessType_name falls back to the localized
					// select-category prompt as the dialog title.
					if (SelectedBusinessType_name.equalsIgnoreCase("")) {
						System.out.println("Name  2= " + Title);
						Title = labelText.getLabel("#SelectCategory#");
					}

					System.out.println("Name  3= " + Title);
					b.putSerializable("Title", Title);
					b.putSerializable("BusinessCatId", SelectedNatureOfBusiness_id);
					b.putSerializable("Arr_main_cat_api", arr_main_cat_api);

					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

					// Any existing "dialog_notes" fragment is removed in the same transaction, so
					// only one copy of the dialog is shown.
					Fragment prev = getSupportFragmentManager().findFragmentByTag("dialog_notes");

					if (prev != null) {
						ft.remove(prev);
					}
					ft.addToBackStack(null);

					// Create and show the dialog.
					FragmentBusinessTypesTags newFragment = new FragmentBusinessTypesTags(ActivityRegisterBusiness.this
							, predicateLayout, arrayListTagName);
					newFragment.setArguments(b);
					newFragment.show(ft, "dialog_notes");
				} else {
					Toast.makeText(ActivityRegisterBusiness.this, labelText.getLabel("#SomethingWentWrong#"), Toast.LENGTH_SHORT).show();
				}

			}
			// Reached on every path, so the progress dialog from onPreExecute is always closed.
			progressDialog.cancel();
		}
	}

}
