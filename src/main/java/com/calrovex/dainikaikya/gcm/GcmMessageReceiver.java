/*
 * Receives a push message (action com.google.android.c2dm.intent.RECEIVE; the message's data are
 * the intent's extras: "NewsId", and "title" and "message" to show) and posts a notification whose
 * tap opens ActivityNotificationDetailViewDisplay with that "NewsId". Nothing is posted while news
 * notifications are switched off, in the drawer's Notifications switch (NotificationSettings /
 * NewsNotification) or in Settings (default preferences, Constant.KEY_NotiofictionToggle).
 */
package com.calrovex.dainikaikya.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;

import com.calrovex.dainikaikya.ActivityNotificationDetailViewDisplay;
import com.calrovex.dainikaikya.R;
import com.calrovex.dainikaikya.util.Constant;

public class GcmMessageReceiver extends BroadcastReceiver {

	static final String CHANNEL_ID = "news";

	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras == null || extras.getString("NewsId") == null) {
			return;
		}
		String switchState = context.getSharedPreferences("NotificationSettings", Context.MODE_PRIVATE).getString("NewsNotification", "On");
		boolean toggle = PreferenceManager.getDefaultSharedPreferences(context).getBoolean(Constant.KEY_NotiofictionToggle, true);
		if (!switchState.equals("On") || !toggle) {
			return;
		}
		String newsId = extras.getString("NewsId");
		String title = extras.getString("title", context.getString(R.string.app_name));
		String message = extras.getString("message", "");

		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getString(R.string.push_channel), NotificationManager.IMPORTANCE_DEFAULT));
		}
		Intent open = new Intent(context, ActivityNotificationDetailViewDisplay.class);
		open.putExtra("NewsId", newsId);
		open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		PendingIntent tap = PendingIntent.getActivity(context, newsId.hashCode(), open,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(title)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(tap);
		manager.notify(newsId.hashCode(), builder.build());
	}
}
