package com.quaviro.fangarden.tfboys.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.quaviro.tools.utils.LogUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Registered by the verification screens for SMS_RECEIVED. The first six-digit number standing
 * alone in an incoming message is taken as the verification code and sent to the screen's handler
 * as msg.obj.
 */
public class SMSReceiver extends BroadcastReceiver {

	private static final Pattern CODE = Pattern.compile("(?<!\\d)\\d{6}(?!\\d)");

	private Handler mHandler;

	public SMSReceiver(Context context, Handler handler) {
		mHandler = handler;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		SmsMessage[] messages = Telephony.Sms.Intents.getMessagesFromIntent(intent);
		if (messages == null) {
			return;
		}
		StringBuilder body = new StringBuilder();
		for (SmsMessage message : messages) {
			if (message != null && message.getMessageBody() != null) {
				body.append(message.getMessageBody());
			}
		}
		Matcher matcher = CODE.matcher(body);
		if (matcher.find()) {
			LogUtil.i("SMSReceiver code found");
			mHandler.obtainMessage(0, matcher.group()).sendToTarget();
		}
	}
}
