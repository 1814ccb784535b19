/*
 * Relays a broadcast naming a callback package and class to SdkMainService as a start command with
 * the CACallBack action. Both names are copied unchanged, so a missing extra is forwarded as null.
 */
package com.igexin.sdk.coordinator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.SdkMainService;

public class NotificationCenterAIDLReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgname = intent.getStringExtra("callback_pkgname");
		String classname = intent.getStringExtra("callback_classname");
		// The application context is used for both the intent and startService, rather than the
		// receiver's own context.
		Intent intent2 = new Intent(context.getApplicationContext(), SdkMainService.class);
		intent2.putExtra("action", "com.igexin.sdk.action.CACallBack");
		intent2.putExtra("callback_pkgname", pkgname);
		intent2.putExtra("callback_classname", classname);
		context.getApplicationContext().startService(intent2);
	}

}
