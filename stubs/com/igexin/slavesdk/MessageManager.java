// Plain stand-in for the Getui SDK's entry point: starts and stops the SDK's service, which reaches no push server.
package com.igexin.slavesdk;

import android.content.Context;
import android.content.Intent;

import com.igexin.sdk.SdkMainService;

public class MessageManager {
	private static MessageManager instance;

	public static synchronized MessageManager getInstance() {
		if (instance == null) {
			instance = new MessageManager();
		}
		return instance;
	}

	public void initialize(Context context) {
		Intent intent = new Intent(context.getApplicationContext(), SdkMainService.class);
		intent.putExtra("action", "com.igexin.action.initialize");
		context.getApplicationContext().startService(intent);
	}

	public void stopService(Context context) {
		context.getApplicationContext().stopService(new Intent(context.getApplicationContext(), SdkMainService.class));
	}
}
