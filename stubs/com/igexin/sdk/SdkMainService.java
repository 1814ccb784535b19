// Plain stand-in for the Getui SDK's main push service: it starts and stops, and talks to no push server.
// When it starts it hands the app a client id it makes up, as the SDK does once its server gave one.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.UUID;

public class SdkMainService extends Service {
	/** The action the app's receiver is declared for: the SDK's own prefix and the app's Getui id. */
	private static final String ACTION = "com.igexin.sdk.action.fangarden";
	/** The SDK's command of a client id (the receiver's GET_CLIENTID). */
	private static final int GET_CLIENTID = 10002;

	private final String clientId = UUID.randomUUID().toString().replace("-", "");

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		sendBroadcast(new Intent(ACTION).setPackage(getPackageName()).putExtra("action", GET_CLIENTID)
				.putExtra("clientid", clientId));
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
