/*
 * Shows a newsletter sign-up screen that asks the server for the supported languages, fills a
 * spinner with their native names, and on submit posts the entered e-mail address with the chosen
 * language's id. init() sends the language request only when a network is present. Its reply fills
 * idMap, which maps native name to id, and the spinner adapter. The spinner's selection listener
 * then turns the shown name back into selectedLangID through that map. The submit handler checks
 * connectivity and the address before sending, and any reply that carries a status closes the
 * screen.
 */
package com.calrovex.dainikaikya;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.util.Validator;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivitySubscribeNews extends Activity {
    /**
     * Spinner entries, rebuilt from idMap's keys once the language list arrives; the empty list
     * created here is never given to an adapter.
     */
    private List<String> nameList=new ArrayList<>();
    /**
     * Maps native language name to LanguageId. Because it is keyed by name, two languages with the
     * same native name keep only the id put last.
     */
    private HashMap<String ,String > idMap=new HashMap<String,String>();
    private Spinner spinner;
    /**
     * Sent as LanguageId on submit. It stays empty until the spinner reports a selection, for
     * example when the language list never loaded.
     */
    private String selectedLangID="";
            private String selectedLangName="";
    private Button btnSubmitt;
    private ImageView imgClose;
    private EditText edMailID;
    private CustomToast toast ;
    private NetworkManager network;
    CustomProgress progressDialog;
    TextView txt_SubmitButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscribe_newslater);
        init();
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSubmitt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked first, so an offline tap only shows the no-network toast
                // and never validates the address.
                if(network.isConnectedToInternet()) {
                    // Trimmed here for sending, while the checks below run on the EditText itself.
                    String strMailID = edMailID.getText().toString().trim();
                    if (Validator.hasText(edMailID)) {
                        if (Validator.isEmailAddress(edMailID, true)) {
                            sendSubscribLater(strMailID);
                        } else {
                            toast.show(getResources().getString(R.string.enterValidEmail), 1);
                            Validator.haveText(edMailID);
                        }
                    } else {
                        Validator.haveText(edMailID);
                        toast.show(getResources().getString(R.string.enterValidEmail), 1);
                    }
                }else {
                    toast.show(getResources().getString(R.string.No_Network), 1);
                }
            }
        });

        // No adapter is set yet, because it comes later from the language reply. selectedLangID is
        // filled only through the listener below.
        spinner.setSelection(0);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedLangName=parent.getItemAtPosition(position).toString();
                // The shown names come from idMap's own keys, so this lookup finds the id that was
                // stored with that name.
                selectedLangID=idMap.get(selectedLangName);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


    }
    /**
     * Must run right after setContentView, because it looks up views from that layout, and before
     * onCreate attaches listeners to the fields it sets.
     */
    private void init(){
        progressDialog=new CustomProgress(this);
        toast=new CustomToast(this);
        network=new NetworkManager(this);
        spinner=(Spinner)findViewById(R.id.snl_Spinner);
        imgClose=(ImageView) findViewById(R.id.snl_img_Close);
        edMailID=(EditText)findViewById(R.id.snl_ed_Email);
        btnSubmitt=(Button)findViewById(R.id.snl_btn_Submit);
        // The submit button again, looked up as a TextView, so the TextView font calls below act
        // on the button.
        txt_SubmitButton=(TextView)findViewById(R.id.snl_btn_Submit);
        // The progress dialog is shown only when the request is actually sent, and every outcome
        // of that request cancels it.
        if(network.isConnectedToInternet()){
            progressDialog.show();
            getLanuageList();
        }else {
            toast.show(getResources().getString(R.string.No_Network), 1);
        }
        // Language id "1" selects the Proxima Nova fonts for the submit button and e-mail field;
        // any other id uses the Marathi set.
        if(Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(this, txt_SubmitButton);
            FontsSet.PROXIMANOVANORMAL.applyForEditText(this,edMailID);
            FontsSet.PROXIMANOVANORMAL.applyForButton(this,btnSubmitt);
        }else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(this, txt_SubmitButton);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForEditText(this,edMailID);
            FontsSet.YASHOMUDRANORMALMARATHI.applyForButton(this,btnSubmitt);
        }
    }
    /**
     * Posts WSParam to getSupportedLanguage. When the reply's status is "true", it reads
     * dtData.dtLang into idMap and the spinner. On any other status, a parse failure or a network
     * error it only cancels the dialog, and the spinner stays empty.
     */
    private void getLanuageList() {

        JSONObject object = new JSONObject();
        try {
            object.put("WSParam", Constant.WsParam);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl + "getSupportedLanguage";


        JsonObjectRequest getRequest1 = new JsonObjectRequest(Request.Method.POST, url, object,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String status = object.getString("status");
                            if (status.equals("true")) {
                                JSONObject jsonObjectDtData = response.getJSONObject("dtData");
                                JSONArray jsonArray = jsonObjectDtData.getJSONArray("dtLang");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    try {
                                        // Each element is parsed in its own try, so one entry with
                                        // a missing field is skipped and the rest still load.
                                        JSONObject object2 = new JSONObject(jsonArray.get(i).toString());
                                        String id = object2.getString("LanguageId");
                                        // The value is discarded, but getString still throws when
                                        // LanguageName is absent, so the catch below skips that
                                        // entry.
                                        object2.getString("LanguageName");
                                        String Name2 = object2.getString("NativeLanguageName");
                                        idMap.put(Name2,id);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // The spinner order comes from the HashMap's key set, not from the
                                // server's array order.
                                nameList=new ArrayList<String>(idMap.keySet());
                                ArrayAdapter adapter = new ArrayAdapter(ActivitySubscribeNews.this, android.R.layout.simple_list_item_1, nameList);
                                spinner.setAdapter(adapter);

                            }
                            // The dialog is cancelled whatever the status is.
                            progressDialog.cancel();
                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.cancel();
                    }
                });


        // Volley retry policy with one retry and a backoff multiplier of 1.0: at most two
        // attempts, each with the same Constant.TimeOut.
        getRequest1.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(this).getRequestQueue().add(getRequest1);
    }
    /**
     * Posts the address, device id and selectedLangID to InsertSubscribeforNewsletter. A reply
     * whose status cannot be read leaves the screen open with the dialog cancelled.
     */
    private void sendSubscribLater(String mailID) {
        JSONObject object = new JSONObject();

        try {
            object.put("WSParam",Constant.WsParam);
            object.put("DeviceId", Constant.device_id);
            object.put("eMail", mailID);
            object.put("LanguageId", selectedLangID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url = Constant.newUrl+"InsertSubscribeforNewsletter";
        JsonObjectRequest getRequest1 = new JsonObjectRequest(Request.Method.POST,  url, object,
                new Response.Listener<JSONObject>() {


                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            JSONObject object = new JSONObject(response.toString());
                            String status=object.getString("status");
                            // A status other than "true" still closes the screen below, just
                            // without the success toast.
                            if (status.equals("true"))
                            {
                                    toast.show(getResources().getString(R.string.Subscribe_success),1);
                            }
                            progressDialog.cancel();
                            finish();


                        } catch (JSONException e) {
                            progressDialog.cancel();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike a parsed reply, a network error leaves the screen open after the
                        // toast.
                        progressDialog.cancel();
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                });
        getRequest1.setRetryPolicy(new DefaultRetryPolicy(Constant.TimeOut, 1, 1.0f));
        VolleySingelton.getInstance(this).getRequestQueue().add(getRequest1);
    }

}
