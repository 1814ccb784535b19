/*
 * Process-wide static holder for the XMPP host, port and connection flag, plus the single log tag
 * that the client classes use. Each setter logs its new value under that tag.
 */
package com.quaviro.tools.elderen.client;

import android.util.Log;

public class XmppUtil {
	private static final String TAG = "Elderen";
	private static String xmppHost;
	/**
	 * Stays 0 until setXmppPort is called.
	 */
	private static int xmppPort;

	private static boolean xmppCon = false;

	/**
	 * Returns the fixed tag no matter which class is passed.
	 */
	public static String makeLogTag(Class cls) {
		return TAG;
	}

	public static String getXmppHost() {
		return xmppHost;
	}

	public static void setXmppHost(String xmppHost) {
		Log.d(TAG, "XmppUtil setXmppHost:" + xmppHost);

		XmppUtil.xmppHost = xmppHost;
	}

	public static int getXmppPort() {
		return xmppPort;
	}

	public static void setXmppPort(int xmppPort) {
		Log.d(TAG, "XmppUtil setXmppPort:" + xmppPort);
		XmppUtil.xmppPort = xmppPort;
	}

	public static boolean isXmppCon() {
		return xmppCon;
	}

	public static void setXmppCon(boolean xmppCon) {
		Log.d(TAG, "XmppUtil setXmppCon:" + xmppCon);
		XmppUtil.xmppCon = xmppCon;
	}
}
