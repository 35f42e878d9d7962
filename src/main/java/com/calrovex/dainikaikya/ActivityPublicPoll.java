/*
 * Shows one public poll fetched from the server and lets the device vote on it once. onCreate sets
 * up the action bar, binds views in init and, when online, posts a request; its response is parsed
 * with Gson into pollData and drawn by setData. setData adds a result row (label, percentage,
 * horizontal bar) and a radio button for each option, all using the option's list index as their
 * view id, so the radio listener can map a checked id straight back into options. A successful
 * vote stores the poll id in default shared preferences, and setData then shows results instead of
 * the choices.
 */
package com.calrovex.dainikaikya;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovex.dainikaikya.pojo.Poll;
import com.calrovex.dainikaikya.pojo.PollDataOptions;
import com.calrovex.dainikaikya.util.Constant;
import com.calrovex.dainikaikya.util.CustomProgress;
import com.calrovex.dainikaikya.util.CustomToast;
import com.calrovex.dainikaikya.util.NetworkManager;
import com.calrovex.dainikaikya.volley.VolleySingelton;

import java.lang.reflect.Type;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"DefaultLocale","InflateParams" })
public class ActivityPublicPoll extends AppCompatActivity {

    // layoutPollOption holds the voting controls and layoutPollResult the per-option bars; setData
    // and a successful vote keep exactly one of them visible.
    LinearLayout layoutPollOption,layoutPollResult;

    TextView tv_Question,tv_ActionTitle;
    Button btn_SendVote;

    SharedPreferences appSharedPref;
    CustomProgress progress;
    CustomToast toast;
    RadioGroup radioGroup;


    // Set from pollData in setData and null until the first poll response arrives; its order
    // defines the ids given to the generated views.
    List<PollDataOptions> options;
    Poll pollData;
    // An empty string means no option is chosen yet, and the vote button refuses to send while it
    // stays empty.
    String selectedOptionID ="";

    Vibrator vibrator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_poll);

        // Every action bar call here dereferences getSupportActionBar without a check, so the
        // activity's theme must supply an action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        getSupportActionBar().setIcon(new ColorDrawable(getResources().getColor(
                android.R.color.transparent)));

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = (LayoutInflater) this
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated view replaces the default title; its text comes from a string resource a
        // few lines below.
        View v = inflator.inflate(R.layout.actionbar_sakal_image, null);
        tv_ActionTitle = (TextView) v.findViewById(R.id.tv_ActionBarTitle);
        getSupportActionBar().setCustomView(v, new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT));
        tv_ActionTitle.setText(getResources().getString(R.string.publicPollTitle));

        // init must run before the network check, because progress and toast are created there.
        init();
        NetworkManager manager=new NetworkManager(this);
        if (manager.isConnectedToInternet()) {
            progress.show();
            // The spinner stays up until one of the request's two listeners cancels it.
            getPollData();
        } else {
            toast.show(getResources().getString(R.string.No_Network), 1);
        }

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is used as a list index, which works because setData gives each radio
                // button the id i of its option; checking the third button gives id 2 and so
                // options.get(2).
                selectedOptionID = options.get(checkedId).getOptionId();
                String optionName = options.get(checkedId).getOptionDescription();
                System.out.println("ID "+selectedOptionID + " Name: "+optionName);

            }
        });


        btn_SendVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A vote is sent only when an option is chosen and the network is connected;
                // otherwise the device vibrates for Constant.VIBRATE_TIME and a toast explains
                // why.
                if (!selectedOptionID.equals("")) {
                    NetworkManager manager=new NetworkManager(ActivityPublicPoll.this);
                    if (manager.isConnectedToInternet()) {
                        progress.show();
                        sendPollVote();
                    } else {
                        vibrator.vibrate(Constant.VIBRATE_TIME);
                        toast.show(getResources().getString(R.string.No_Network), 1);
                    }
                } else {
                    vibrator.vibrate(Constant.VIBRATE_TIME);
                    toast.show(getResources().getString(R.string.select_option), 1);
                }
            }
        });

    }

    // Creates the helpers and looks up the views; the listeners in onCreate and both network
    // callbacks rely on these fields being set first.
    private void init(){
        progress=new CustomProgress(this);
        toast=new CustomToast(this);
        appSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        vibrator=(Vibrator)this.getSystemService(Context.VIBRATOR_SERVICE);

        tv_Question=(TextView)findViewById(R.id.app_tv_Question);

        layoutPollResult=(LinearLayout)findViewById(R.id.app_LayoutPollResult);
        layoutPollOption=(LinearLayout)findViewById(R.id.app_layoutOptions);

        btn_SendVote=(Button)findViewById(R.id.app_btnSendVote);

        radioGroup=(RadioGroup)findViewById(R.id.app_RadioGroup);
    }

    // Appends views for every option on each call, so it relies on the containers starting empty,
    // and it does nothing while pollData is null.
    public void setData() {
        if (pollData != null) {

            // The empty default means a device that has never voted always sees the option panel.
            String oldPollId = appSharedPref.getString(Constant.KEY_OldPollID, "");
            String newPollId = pollData.getPollId();

            options = pollData.getPollDataOptions();

            tv_Question.setText(pollData.getPollQuestion());
            for (int i = 0; i < options.size(); i++) {
                PollDataOptions po = options.get(i);
                ProgressBar optionBar = new ProgressBar(this, null,
                        android.R.attr.progressBarStyleHorizontal);
                // The same id i is reused by the bar, both TextViews and the radio button of one
                // option; only the RadioGroup's listener looks views up by it.
                optionBar.setId(i);
                // The percentage arrives as a string and is parsed as an int, so "42" fills the
                // bar to 42 of the max of 100; a non-numeric value throws NumberFormatException.
                optionBar.setProgress(Integer.parseInt(po.getPercentage()));
                optionBar.setMax(100);
                optionBar
                        .setProgressDrawable(getResources().getDrawable(R.drawable.progress_background));
                ObjectAnimator animation = ObjectAnimator.ofInt(optionBar, "progress", 0,
                        Integer.parseInt(po.getPercentage()));
                animation.start();
                LinearLayout layout = new LinearLayout(this);
                TextView optionDesc = new TextView(this);
                optionDesc.setId(i);
                optionDesc.setText(po.getOptionDescription());
                // With wrap-content widths, weights 8 and 2 share the row's spare width 8 to 2
                // between the description and the right-aligned percentage.
                LinearLayout.LayoutParams paramDesc = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 8);
                optionDesc.setLayoutParams(paramDesc);
                optionDesc.setTypeface(null, Typeface.BOLD);
                optionDesc.setTextSize(18);
                optionDesc.setGravity(Gravity.START);
                TextView percentage = new TextView(this);
                percentage.setId(i);
                percentage.setText(po.getPercentage() + "%");
                LinearLayout.LayoutParams paramPer = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 2);
                percentage.setLayoutParams(paramPer);
                percentage.setTypeface(null, Typeface.BOLD);
                percentage.setTextSize(18);
                percentage.setGravity(Gravity.END);

                LinearLayout.LayoutParams progParam = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // The bar gets a larger bottom margin so each option's block is visually separated
                // from the next label.
                progParam.setMargins(10, 10, 10, 30);

                layout.addView(optionDesc);
                layout.addView(percentage);

                layoutPollResult.addView(layout);
                layoutPollResult.addView(optionBar, progParam);

                System.out.println("Name "+po.getOptionDescription()+" ID "+po.getOptionId());

                //ADDING RADIO BUTTON//

                RadioButton radioButton = new RadioButton(this);
                radioButton.setId(i);
                radioButton.setText(po.getOptionDescription());
                RadioGroup.LayoutParams Params = new RadioGroup.LayoutParams(getBaseContext(), null);
                Params.setMargins(10, 0, 10, 0);
                radioButton.setLayoutParams(Params);
                radioGroup.addView(radioButton);
            }


            // The match ignores case; equal ids mean this device already voted on the current
            // poll, so only the results are shown.
            if (oldPollId.equalsIgnoreCase(newPollId)) {
                System.out.println("Old ID Found!!");
                layoutPollOption.setVisibility(View.GONE);
                layoutPollResult.setVisibility(View.VISIBLE);
            } else {
                System.out.println("No Old ID Found!!");
                layoutPollOption.setVisibility(View.VISIBLE);
                layoutPollResult.setVisibility(View.GONE);
            }

        }
    }


    @Override
    public  boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home){
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    // Posts the VToken to BASE_URL plus "getPollDetails"; Volley delivers the response or error to
    // the listeners below on the main thread.
    private void getPollData() {

        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("VToken", Constant.vToken);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url=Constant.BASE_URL+"getPollDetails";
        JsonObjectRequest jsonObjRequest =new JsonObjectRequest(Request.Method.POST, url,
                jsonBody,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject mResObj) {
                Log.d("getPollDetails_Response",mResObj.toString());
                Gson gson = new Gson();
                List<PollDataOptions> options = new ArrayList<PollDataOptions>();
                try {
                    //convert JSON String to JSON Array
                    JSONArray json=mResObj.getJSONArray("PollDataOptions");
                    //  Json to List<POJO> using Gson
                    String jsonStr = json.toString();
                    System.out.println(jsonStr);
                    options = gson.fromJson(jsonStr, new TypeToken<ArrayList<PollDataOptions>>() {
                    }.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String responseBody=mResObj.toString();
                Type type = new TypeToken<Poll>() {
                }.getType();
                // The whole response object is mapped onto Poll, which supplies the poll id and
                // question.
                pollData = gson.fromJson(responseBody, type);
                pollData.setPollDataOptions(options);
                if(pollData!=null){
                    System.out.println("PollData Found!!");
                    setData();
                }
                // The spinner is cancelled after drawing in every outcome of this listener.
                progress.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request only dismisses the spinner; nothing is drawn and no message is
                // shown.
                progress.cancel();
            }
        });
        // The timeout comes from Constant.REQUEST_TIMEOUT, with Volley's default retry count and
        // backoff multiplier.
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.REQUEST_TIMEOUT,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjRequest);

    }

    // Needs pollData set, which always holds here because an option can only be chosen after
    // setData has built the radio buttons from it.
    private void sendPollVote() {

        JSONObject jsonBody=new JSONObject();
        try {
            jsonBody.put("VToken", Constant.vToken);
            jsonBody.put("PollId", pollData.getPollId());
            jsonBody.put("OptionId", selectedOptionID);
            // getIpAddress can return null, and with org.json on Android a put with a null value
            // removes the name, so the key is then simply absent.
            jsonBody.put("strIPAddress", getIpAddress() );
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String url=Constant.BASE_URL+"UpdatePollVote";
        System.out.println("UpdateVote "+jsonBody);
        System.out.println("UpdateVote "+url);
        JsonObjectRequest jsonObjRequest =new JsonObjectRequest(Request.Method.POST, url,
                jsonBody,new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject mResObj) {
                Log.d("getPollDetails_Response",mResObj.toString());

                String result;
                try {
                    // Only a Result of "Success" in any case counts; another value shows the
                    // failure toast, and a missing key throws JSONException, which is only
                    // printed.
                    result = mResObj.getString("Result");
                    if(result.equalsIgnoreCase("Success")){
                        toast.show(getResources().getString(R.string.poll_vote_success), 1);
                        layoutPollOption.setVisibility(View.GONE);
                        layoutPollResult.setVisibility(View.VISIBLE);
                        SharedPreferences.Editor editor = appSharedPref.edit();
                        // Saving the poll id is what makes setData show the results panel on later
                        // visits to the same poll.
                        editor.putString(Constant.KEY_OldPollID, pollData.getPollId());
                        editor.commit();
                    }else{
                        toast.show(getResources().getString(R.string.poll_vote_fail), 1);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progress.cancel();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // As with loading, a failed vote request only dismisses the spinner.
                progress.cancel();
            }
        });
        jsonObjRequest.setRetryPolicy(new DefaultRetryPolicy(Constant.REQUEST_TIMEOUT,DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleySingelton.getInstance(this).getRequestQueue().add(jsonObjRequest);

    }


    // Walks every network interface in enumeration order and returns the text of the first
    // non-loopback IPv4 address it meets; it returns null when none exists or when listing
    // interfaces throws SocketException.
    public static String getIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        String ipAddress = inetAddress.getHostAddress().toString();
                        Log.e("IP address", "" + ipAddress);
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException e) {
        }
        return null;
    }

    @Override
    public void onBackPressed() {
        // When this is the only activity in its task, back starts NavigationDrawerActivity in a
        // cleared new task instead of leaving the app; otherwise it just finishes, and
        // super.onBackPressed is never called.
        if (ActivityPublicPoll.this.isTaskRoot()) {
            Intent in = new Intent(ActivityPublicPoll.this, NavigationDrawerActivity.class);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(in);
        }else {
            finish();
        }
    }

}
