// Plain stand-in for the Getui SDK's main push service: it starts and stops, and talks to no push server.
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SdkMainService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
