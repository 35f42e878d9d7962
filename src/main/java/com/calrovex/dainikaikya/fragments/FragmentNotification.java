/*
 * Lets the user turn news notifications on or off with a switch. The choice is stored as the
 * string On or Off under NewsNotification in the NotificationSettings preferences. The label font
 * depends on the language id. The switch is set from the stored value before its listener is
 * attached, so loading it does not write the preference back.
 */
package com.calrovex.dainikaikya.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.classes.FontsSet;
import com.calrovex.dainikaikya.util.Constant;

public class FragmentNotification extends Fragment {
    TextView txt_FontNotificationSettings;
    Switch switch_Notification;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_settings, container, false);
        txt_FontNotificationSettings = (TextView) view.findViewById(R.id.txt_FontNotificationSettings);
        // Language id 1 gets FontsSet.PROXIMANOVANORMAL; any other id gets
        // YASHOMUDRANORMALMARATHI.
        if (Constant.LangaugeId.equals("1")) {
            FontsSet.PROXIMANOVANORMAL.apply(getActivity(), txt_FontNotificationSettings);
        } else {
            FontsSet.YASHOMUDRANORMALMARATHI.apply(getActivity(), txt_FontNotificationSettings);
        }
        switch_Notification = (Switch) view.findViewById(R.id.switch_Notification);
        // Must run before setOnCheckedChangeListener; setting the checked state afterwards would
        // fire the listener and commit the same value again.
        setNotification();
        switch_Notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Each toggle commits synchronously, so the new value is on disk before the
                // callback returns.
                if (isChecked) {
                    SharedPreferences sp = getActivity().getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putString("NewsNotification", "On");
                    edt.commit();
                } else {
                    SharedPreferences sp = getActivity().getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edt = sp.edit();
                    edt.putString("NewsNotification", "Off");
                    edt.commit();
                }
            }
        });
        return view;

    }

    private void setNotification() {
        SharedPreferences sp = getActivity().getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE);
        // With nothing stored yet the default is On, so notifications start enabled; any value
        // other than exactly On shows the switch off.
        String NewsNotification = sp.getString("NewsNotification", "On");
        if (NewsNotification.equals("On")) {
            switch_Notification.setChecked(true);
        } else {
            switch_Notification.setChecked(false);
        }
    }
}
