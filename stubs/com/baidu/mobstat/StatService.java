// Plain stand-in for the Baidu analytics SDK's StatService: it sends and records nothing.
package com.baidu.mobstat;

import android.content.Context;
import android.support.v4.app.Fragment;

public class StatService {
	public static void onEvent(Context context, String eventId, String label, int acc) {
	}

	public static void onResume(Fragment fragment) {
	}

	public static void onPause(Fragment fragment) {
	}
}
