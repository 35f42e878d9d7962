package com.calrovex.dainikaikya.classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Receives incoming SMS (android.provider.Telephony.SMS_RECEIVED) and hands the verification code
 * found in the text, the first run of 4 to 8 digits, to the bound listener; a message with no such
 * code is handed on whole. Nothing is passed on while no listener is bound.
 */
public class SmsListener extends BroadcastReceiver {

	public interface OnSmsReceivedListener {
		void onSmsReceived(String message);
	}

	private static final Pattern CODE = Pattern.compile("\\b(\\d{4,8})\\b");
	private static OnSmsReceivedListener listener;

	/**
	 * The screen waiting for a code binds itself here, and binds null when it goes away.
	 */
	public static void bindListener(OnSmsReceivedListener onSmsReceivedListener) {
		listener = onSmsReceivedListener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!Telephony.Sms.Intents.SMS_RECEIVED_ACTION.equals(intent.getAction())) {
			return;
		}
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null || messages.length == 0) {
			return;
		}
		// a long SMS arrives as several parts
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		OnSmsReceivedListener current = listener;
		if (current == null || body.length() == 0) {
			return;
		}
		Matcher matcher = CODE.matcher(body);
		current.onSmsReceived(matcher.find() ? matcher.group(1) : body.toString());
	}
}
