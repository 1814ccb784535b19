/*
 * Runs a download-then-install flow driven by intents sent to this same service. A plain start
 * carrying an UpdateInfo begins a background download unless one is already running; progress and
 * the end state go to a single notification under NOTIFY_ID. On success the file is written into a
 * PackageInstaller session, and its result comes back as an ACTION_STATUS start. A tap on the
 * finished notification starts ACTION_INSTALL, which repeats the install. mDownloading guards
 * against a second download and keeps progress notifications ongoing.
 */
package com.quaviro.fangarden.tfboys.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.RemoteViews;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.starapp.entity.UpdateInfo;
import com.quaviro.starapp.utils.SaveUtils;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version named by the "UpdateInfo" extra, showing the progress in a
 * notification. When done it asks the system installer to install it; the finished notification
 * offers the install again on a tap.
 */
public class UpdateService extends Service {
	/**
	 * One id for every notification of this service, so each new one replaces the last.
	 */
	private static final int NOTIFY_ID = 1545;
	private static final String ACTION_INSTALL = "update_install";
	private static final String ACTION_STATUS = "update_install_status";
	/**
	 * Carries the downloaded file's absolute path in ACTION_INSTALL intents.
	 */
	private static final String EXTRA_PATH = "update_path";

	private NotificationManager mNotifyManager;
	private boolean mDownloading = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null) {
			// START_NOT_STICKY: after a kill the system does not recreate the service unless
			// starts are still pending.
			return START_NOT_STICKY;
		}
		if (ACTION_INSTALL.equals(intent.getAction())) {
			install(new File(intent.getStringExtra(EXTRA_PATH)));
		} else if (ACTION_STATUS.equals(intent.getAction())) {
			// the installer needs the user's consent: show its confirm screen
			if (intent.getIntExtra(PackageInstaller.EXTRA_STATUS, 0) == PackageInstaller.STATUS_PENDING_USER_ACTION) {
				Intent confirm = (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT);
				confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(confirm);
			} else {
				// Any status other than pending user action, success or failure, ends the service.
				stopSelf();
			}
		} else if (!mDownloading) {
			UpdateInfo info = (UpdateInfo) intent.getSerializableExtra("UpdateInfo");
			if (info != null && !Utils.isEmpty(info.getUrl())) {
				mDownloading = true;
				download(info);
			}
		}
		return START_NOT_STICKY;
	}

	private void download(final UpdateInfo info) {
		final String title = getString(R.string.download_version, info.getNewVersion());
		showNotification(title, 0, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = SaveUtils.createHiddenPath(info.getUrl());
				boolean done = false;
				HttpURLConnection conn = null;
				InputStream in = null;
				OutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(info.getUrl()).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					// This is -1 when the server sends no length; the total > 0 check below then
					// leaves the notification at the initial 0%.
					int total = conn.getContentLength();
					in = conn.getInputStream();
					out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					int read, size = 0, percent = 0;
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
						size += read;
						// the notification is redrawn only when the percentage moves
						if (total > 0 && size * 100L / total > percent) {
							// size * 100L keeps the product in long, so files over about 21 MB do
							// not overflow int; for example, 3,000,000 of 12,000,000 bytes gives
							// 25.
							percent = (int) (size * 100L / total);
							showNotification(title, percent, null);
						}
					}
					out.close();
					in.close();
					conn.disconnect();
					done = true;
				} catch (IOException e) {
					Utils.close(out);
					Utils.close(in);
					if (conn != null) {
						conn.disconnect();
					}
					LogUtil.e("UpdateService download:" + e.getMessage());
				}
				// Cleared before the result is posted, so a new start can begin another download
				// while the final notification is up.
				mDownloading = false;
				final boolean ok = done;
				// the installer is handed the file on the main thread
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							Intent intent = new Intent(UpdateService.this, UpdateService.class);
							intent.setAction(ACTION_INSTALL);
							intent.putExtra(EXTRA_PATH, file.getAbsolutePath());
							// The finished notification, at 100%, carries an immutable
							// PendingIntent back to ACTION_INSTALL, and showNotification makes it
							// auto-cancel on tap; the install is also started right away.
							showNotification(getString(R.string.download_finish), 100, PendingIntent.getService(
									UpdateService.this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
							install(file);
						} else {
							// With no contentIntent and mDownloading already false, the failure
							// notice is neither ongoing nor tappable.
							showNotification(getString(R.string.download_failed), 0, null);
							stopSelf();
						}
					}
				});
			}
		}).start();
	}

	private void showNotification(String title, int percent, PendingIntent contentIntent) {
		// Each call builds a fresh notification from the public fields and a custom layout;
		// posting it under NOTIFY_ID replaces the one shown.
		Notification notification = new Notification();
		notification.icon = com.quaviro.mobile.R.drawable.ic_launcher;
		RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_dowloading);
		contentView.setTextViewText(R.id.tv_download_title, title);
		contentView.setTextViewText(R.id.tv_download_progress, percent + "%");
		contentView.setProgressBar(R.id.pb_download, 100, percent, false);
		notification.contentView = contentView;
		// A tappable notification auto-cancels; one without an intent stays ongoing only while
		// mDownloading is true.
		if (contentIntent != null) {
			notification.contentIntent = contentIntent;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
		} else if (mDownloading) {
			notification.flags |= Notification.FLAG_ONGOING_EVENT;
		}
		mNotifyManager.notify(NOTIFY_ID, notification);
	}

	/**
	 * Hands the file to the package installer in a session; its answer comes back to this service
	 * as ACTION_STATUS.
	 */
	private void install(File file) {
		PackageInstaller.Session session = null;
		OutputStream out = null;
		InputStream in = null;
		try {
			PackageInstaller installer = getPackageManager().getPackageInstaller();
			// MODE_FULL_INSTALL: the session holds the whole package, written as the single entry
			// update.apk with its known length.
			int sessionId = installer.createSession(new PackageInstaller.SessionParams(
					PackageInstaller.SessionParams.MODE_FULL_INSTALL));
			session = installer.openSession(sessionId);
			out = session.openWrite("update.apk", 0, file.length());
			in = new FileInputStream(file);
			byte[] buffer = new byte[8192];
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			in.close();
			// fsync makes sure the written bytes reach the session's storage before the stream
			// closes and the session is committed.
			session.fsync(out);
			out.close();
			Intent status = new Intent(this, UpdateService.class);
			status.setAction(ACTION_STATUS);
			// The session id serves as the request code, and the intent is mutable so that the
			// installer can fill in EXTRA_STATUS and, when consent is needed, EXTRA_INTENT.
			session.commit(PendingIntent.getService(this, sessionId, status,
					PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE).getIntentSender());
			session.close();
		} catch (IOException e) {
			// On failure the streams are closed and any opened session is abandoned, so no
			// half-filled session stays with the installer.
			Utils.close(in);
			Utils.close(out);
			if (session != null) {
				session.abandon();
			}
			LogUtil.e("UpdateService install:" + e.getMessage());
		}
	}
}
