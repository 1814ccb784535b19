/*
 * Keeps one logged-in XMPP connection to the push server and shows the notifications it delivers.
 * start runs connect on a new thread. connect builds a plain connection with no TLS, no SASL and
 * no Smack auto-reconnect, registers the notification IQ provider and packet listener, logs in
 * with the device token, and publishes the connection under the object's lock. A failed connect or
 * a connection closed on error hands over to a single MyReconnectionThread. disconnect sets
 * stopped, which connect and startReconnectionThread check before doing anything.
 */
package org.elderen.client;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaviro.starapp.httputils.DeviceInfoUtils;
import com.quaviro.tools.elderen.client.NotificationIQ;
import com.quaviro.tools.elderen.client.NotificationIQProvider;
import com.quaviro.tools.elderen.client.XmppConstants;
import com.quaviro.tools.elderen.client.XmppUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.provider.ProviderManager;

/**
 * Connects and logs in to the XMPP push server, listens for notification
 * packets and reconnects through MyReconnectionThread when the link is lost.
 */
public class XmppManager {

	private static final String LOGTAG = XmppUtil.makeLogTag(XmppManager.class);

	private static final String XMPP_RESOURCE_NAME = "StarApp";

	private final Context context;

	private final Handler handler;

	private String xmppHost;

	private int xmppPort;

	/**
	 * Volatile because the start thread, the connection listener and disconnect all read and write
	 * it from different threads.
	 */
	private volatile XMPPConnection connection;

	private final ConnectionListener connectionListener;

	private final PacketListener notificationPacketListener;

	private final NotificationReceiver notificationReceiver;

	private Thread reconnection;

	/**
	 * Only disconnect sets this, and nothing clears it, so an instance cannot be started again
	 * after disconnect.
	 */
	private volatile boolean stopped = false;

	public XmppManager(Context context) {
		this.context = context;
		// Bound to the main looper, so work posted through getHandler runs on the UI thread
		// whichever thread built this object.
		this.handler = new Handler(Looper.getMainLooper());
		this.xmppHost = XmppUtil.getXmppHost();
		this.xmppPort = XmppUtil.getXmppPort();
		this.connectionListener = new PersistentConnectionListener();
		this.notificationPacketListener = new NotificationPacketListener(this);
		this.notificationReceiver = new NotificationReceiver();
		IntentFilter filter = new IntentFilter(XmppConstants.ACTION_SHOW_NOTIFICATION);
		// From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED limits the receiver to
		// broadcasts from this app.
		if (Build.VERSION.SDK_INT >= 33) {
			context.registerReceiver(notificationReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(notificationReceiver, filter);
		}
	}

	public Context getContext() {
		return context;
	}

	public Handler getHandler() {
		return handler;
	}

	public ConnectionListener getConnectionListener() {
		return connectionListener;
	}

	public void setXmppHost(String xmppHost) {
		this.xmppHost = xmppHost;
	}

	public void setXmppPort(int xmppPort) {
		this.xmppPort = xmppPort;
	}

	/** Connects and logs in off the calling thread. */
	public void start() {
		new Thread() {
			@Override
			public void run() {
				connect();
			}
		}.start();
	}

	/** Connects and logs in on the calling thread unless already logged in; on failure the reconnection thread tries again. */
	public void connect() {
		// Reads the volatile field once, so the null check and isAuthenticated test the same
		// connection.
		XMPPConnection current = connection;
		if (stopped || (current != null && current.isAuthenticated())) {
			return;
		}
		Log.d(LOGTAG, "XmppManager connect " + xmppHost + ":" + xmppPort);
		XMPPConnection conn = null;
		try {
			ConnectionConfiguration config = new ConnectionConfiguration(xmppHost, xmppPort);
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			config.setSASLAuthenticationEnabled(false);
			// Smack's own reconnection is off, so the only path back after a lost link is
			// startReconnectionThread.
			config.setReconnectionAllowed(false);
			conn = new XMPPConnection(config);
			conn.connect();
			// Registered after connect but before the packet listener and login, so notification
			// IQs that arrive after login parse into NotificationIQ and match the PacketTypeFilter
			// below.
			ProviderManager.getInstance().addIQProvider("notification",
					"elderen:iq:notification", new NotificationIQProvider());
			conn.addPacketListener(notificationPacketListener,
					new PacketTypeFilter(NotificationIQ.class));
			// The device token serves as both user name and password.
			String user = DeviceInfoUtils.getXmppDeviceToken();
			conn.login(user, user, XMPP_RESOURCE_NAME);
			// Shares the lock with synchronized disconnect. If disconnect ran while login was in
			// progress, stopped is now true and the new connection is closed instead of published.
			synchronized (this) {
				if (stopped) {
					conn.disconnect();
					return;
				}
				conn.addConnectionListener(connectionListener);
				connection = conn;
				XmppUtil.setXmppCon(true);
				// Success interrupts and forgets any reconnection thread, so a later failure can
				// start a new one.
				if (reconnection != null) {
					reconnection.interrupt();
					reconnection = null;
				}
			}
		} catch (Exception e) {
			Log.d(LOGTAG, "XmppManager connect failed: " + e);
			// Any step can throw, whether connect, login or provider setup, and the partly built
			// connection is closed before the retry.
			if (conn != null) {
				conn.disconnect();
			}
			XmppUtil.setXmppCon(false);
			startReconnectionThread();
		}
	}

	/** Stops reconnecting, leaves the server and stops showing notifications. */
	public synchronized void disconnect() {
		// Set first so that a connect still in progress and startReconnectionThread both refuse to
		// go on.
		stopped = true;
		if (reconnection != null) {
			reconnection.interrupt();
			reconnection = null;
		}
		context.unregisterReceiver(notificationReceiver);
		// Clearing the field before closing means connect no longer finds an authenticated
		// connection and returns early.
		final XMPPConnection conn = connection;
		connection = null;
		XmppUtil.setXmppCon(false);
		if (conn != null) {
			// The listener is removed first, so this intended close does not reach
			// connectionClosed or trigger a reconnect.
			conn.removeConnectionListener(connectionListener);
			// Closing runs on its own thread so the caller, often the UI thread, does not wait on
			// the network.
			new Thread() {
				@Override
				public void run() {
					conn.disconnect();
				}
			}.start();
		}
	}

	private synchronized void startReconnectionThread() {
		// Keeps at most one live reconnection thread and starts none after disconnect.
		if (stopped || (reconnection != null && reconnection.isAlive())) {
			return;
		}
		reconnection = new MyReconnectionThread(this);
		// Daemon, so a retry loop that is still waiting does not keep the VM from exiting.
		reconnection.setDaemon(true);
		reconnection.start();
	}

	private class PersistentConnectionListener implements ConnectionListener {

		@Override
		public void connectionClosed() {
			// A normal close only marks the link down; unlike an error, it starts no reconnection.
			Log.d(LOGTAG, "XmppManager connectionClosed");
			XmppUtil.setXmppCon(false);
		}

		@Override
		public void connectionClosedOnError(Exception e) {
			Log.d(LOGTAG, "XmppManager connectionClosedOnError: " + e);
			// Clearing the field lets the next connect proceed, because connect returns early
			// while the old connection still reports it is authenticated.
			connection = null;
			XmppUtil.setXmppCon(false);
			startReconnectionThread();
		}

		@Override
		public void reconnectingIn(int seconds) {
			Log.d(LOGTAG, "XmppManager reconnectingIn " + seconds);
		}

		@Override
		public void reconnectionFailed(Exception e) {
			Log.d(LOGTAG, "XmppManager reconnectionFailed: " + e);
		}

		@Override
		public void reconnectionSuccessful() {
			Log.d(LOGTAG, "XmppManager reconnectionSuccessful");
		}
	}
}
