/*
 * Keeps at most one XmppManager per process in a static field, shared by every ServiceManager.
 * startService creates and starts it only when none exists, and stopService disconnects and drops
 * it. Both take the class lock, so concurrent calls cannot start two connections.
 */
package org.elderen.client;

import android.content.Context;

/**
 * Starts and stops the app's one XMPP push connection.
 */
public final class ServiceManager {

	private static XmppManager xmppManager;

	private final Context context;

	public ServiceManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public void startService() {
		synchronized (ServiceManager.class) {
			if (xmppManager == null) {
				xmppManager = new XmppManager(context);
				xmppManager.start();
			}
		}
	}

	public void stopService() {
		synchronized (ServiceManager.class) {
			if (xmppManager != null) {
				xmppManager.disconnect();
				xmppManager = null;
			}
		}
	}
}
