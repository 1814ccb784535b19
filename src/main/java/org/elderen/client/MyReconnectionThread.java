/*
 * Reconnects an XMPP manager in a loop: each round refreshes the server address over HTTP, sleeps
 * for a delay that grows with the number of attempts, then calls connect. Interrupting the thread
 * ends the loop and reports the failure to the manager's connection listener through its handler.
 */
package org.elderen.client;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.quaviro.starapp.entity.ApnsServerInfo;
import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.starapp.httputils.HttpRequestConfig;
import com.quaviro.starapp.httputils.HttpRequestHelper;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.elderen.client.XmppUtil;

import org.json.JSONObject;

/**
 * A thread that will try to reconnect when the connection is lost.
 * 
 */
public class MyReconnectionThread extends Thread {

	private final XmppManager xmppManager;

	/**
	 * Count of rounds so far; it only grows, and it drives the longer delays chosen by waiting().
	 */
	private int waiting;

	private static final String LOGTAG = XmppUtil
			.makeLogTag(MyReconnectionThread.class);

	MyReconnectionThread(XmppManager xmppManager) {
		this.xmppManager = xmppManager;
		this.waiting = 0;
	}

	@Override
	public void run() {
		try {
			// The first few reconnection attempts should be quick, but if we
			// fail after several attempts then we should attempt to reconnect
			// only after a longer delay
			while (!isInterrupted()) {
				Log.d(LOGTAG, "MyReconnectionThread Trying to reconnect in "
						+ waiting() + " seconds");
				// Looked up before sleeping so the connect after the delay uses the newest host
				// and port.
				reGetHost();
				Thread.sleep(waiting() * 1000L);
				xmppManager.connect();
				waiting++;
			}
		} catch (InterruptedException e) {
			// Posted to the handler so the listener is called on that handler's thread, not on
			// this one.
			xmppManager.getHandler().post(new Runnable() {
				@Override
				public void run() {
					xmppManager.getConnectionListener().reconnectionFailed(e);
				}
			});
		}

		
	}
	
	void reGetHost(){
		RequestParams params = new RequestParams();
		params.put("device_token", DeviceInfoUtils.getXmppDeviceToken());
		HttpRequestConfig requestConfig = new HttpRequestConfig(2, 3, params);
		// With no valid network no request is made, and the previous host and port stay in use.
		if (UtilsHelper.isNetValid()) {
			String josn = HttpRequestHelper.getInstance().syncHttpRequest(
					requestConfig.mUrl, requestConfig.mAuthValue,
					requestConfig.mParams, requestConfig.isPost);
			try {
				JSONObject jsonObj = new JSONObject(josn);
				if (jsonObj.has("ip")) {
					ApnsServerInfo apns = new ApnsServerInfo(jsonObj);
					Log.d(LOGTAG, "MyReconnectionThread reGetHost:" + apns);
					// Both the shared XmppUtil values and this manager's copy are updated, so they
					// agree.
					XmppUtil.setXmppHost(apns.getIp());
					XmppUtil.setXmppPort(apns.getPort());
					xmppManager.setXmppHost(apns.getIp());
					xmppManager.setXmppPort(apns.getPort());
				}
			} catch (Exception e) {
				Log.d(LOGTAG, "MyReconnectionThread reGetHost exception:" + e);
				return;
			}
		}
	}

	/**
	 * Delay in seconds by round count: rounds 0–7 wait 10, 8–13 wait 60, 14–20 wait 300, and 21
	 * onward wait 600.
	 */
	private int waiting() {
		if (waiting > 20) {
			return 10 * 60;
		} else if (waiting > 13) {
			return 5 * 60;
		} else if (waiting > 7) {
			return 60;
		} else {
			return 10;
		}
	}

}
