package com.quaviro.tools.utils;

import android.util.Log;

/**
 * App log through android.util.Log under one tag. i, d and w print only while debugable; e always
 * prints.
 */
public class LogUtil {

	private static String sTag = "StarApp";
	private static boolean sDebugable = true;

	/** path names where a log file would go; logs go to logcat only. */
	public static void init(String tag, String path, boolean debugable) {
		if (tag != null) {
			sTag = tag;
		}
		sDebugable = debugable;
	}

	public static void i(String msg) {
		if (sDebugable) {
			Log.i(sTag, String.valueOf(msg));
		}
	}

	public static void d(String msg) {
		if (sDebugable) {
			Log.d(sTag, String.valueOf(msg));
		}
	}

	public static void w(String msg) {
		if (sDebugable) {
			Log.w(sTag, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		Log.e(sTag, String.valueOf(msg));
	}
}
