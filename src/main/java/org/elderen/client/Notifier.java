/*
 * Decides whether and how to show a system notification for a push item, then rebroadcasts the
 * item to the app. notify checks login and the master switches, checkIfShowNotification picks the
 * category, initAppNotification or initNotification build the Intent to open, and showNotification
 * posts it. Each category has a fixed id, so a new push replaces the previous notification of the
 * same kind instead of stacking.
 */
package org.elderen.client;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.keys.ParamKeys;

import com.quaviro.fangarden.activity.BaseFragmentActivity;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.ChatContactsActivity;
import com.quaviro.fangarden.tfboys.activity.MsgWallActivity;
import com.quaviro.fangarden.tfboys.activity.RechargeMemberActivity;
import com.quaviro.fangarden.tfboys.activity.RechargeWebViewActivity;
import com.quaviro.fangarden.tfboys.activity.SettingActivity;
import com.quaviro.fangarden.tfboys.activity.StarImageListActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsActivity;
import com.quaviro.fangarden.tfboys.activity.StarNewsDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarRouteActivity;
import com.quaviro.fangarden.tfboys.activity.StarRouteDetailActivity;
import com.quaviro.fangarden.tfboys.activity.StarVideoesActivity;
import com.quaviro.fangarden.tfboys.activity.ThumbPeriodsActivity;
import com.quaviro.mobile.R;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.PushController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.database.BoxInfoModel;
import com.quaviro.starapp.entity.PushItem;
import com.quaviro.starapp.task.ITaskListener;
import com.quaviro.tools.live.LiveListActivity;
import com.quaviro.tools.utils.LogUtil;
import com.quaviro.tools.utils.Utils;
import com.quaviro.tools.utils.ViewUtils;

/**
 * This class handles the updating of the Notification Manager for the cases
 * where a new notification is received.
 * 
 */
public class Notifier implements ITaskListener {
	/**
	 * Used both as the notification id and as the PendingIntent request code, one per category:
	 * chat, group message, app message and update.
	 */
	public static final int PUSH_CHAT_ID = 1541;
	public static final int PUSH_MSG_ID = 1542;
	public static final int PUSH_APP_ID = 1543;
	public static final int PUSH_UPDATE_ID = 1544;

	private Context mContext;
	private NotificationManager mNotifyManager;
	/**
	 * Overwritten on every showNotification call; it holds only the most recent notification.
	 */
	private Notification mNotification = null;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public Notifier(Context context) {
		this.mContext = context;
		this.mNotifyManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Shows a notification message in the notification bar.
	 */
	public void notify(PushItem item) {
		// When not logged in, the push is dropped entirely, neither shown nor rebroadcast, and a
		// login check is started with this object as its task listener.
		if (!UserDataController.getInstance().isLogin()) {
			new YytOAuthHelper(null, this).checkLogin();
			return;
		}

		LogUtil.d("Notifier notify():" + item);
		if (item != null) {
			// Update pushes are gated by the upgrade switch, all others by the master switch.
			if (item.isUpdate()) {
				if (PushController.getInstance().isUpgradeOn()) {
					checkIfShowNotification(mContext, item);
				}
			} else {
				if (PushController.getInstance().isAllOn()) {
					checkIfShowNotification(mContext, item);
				}
			}

			// The result is stored and broadcast whether or not a notification was shown, so open
			// screens see every push that passes the login check.
			PushController.getInstance().setPushResult(item);
			Intent push_intent = new Intent(BaseFragmentActivity.PUSH_MSG);
			push_intent.putExtra("push_data", item);
			mContext.sendBroadcast(push_intent);
		}

	}

	private void checkIfShowNotification(Context context, PushItem item) {
		if (item != null) {
			// Categories are tested in order and the first match wins; chat alerts are shown even
			// when empty, while group and app messages need a non-empty alert.
			if (item.isUpdate()) {
				Intent intent = new Intent();
				intent.setClass(context, SettingActivity.class);
				intent.putExtra("UpdateInfo",
						item.getDataUpdate());
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				showNotification(context, item.getAps_alert(), intent,
						PUSH_UPDATE_ID);
			} else if (item.isChat()
					&& PushController.getInstance().isChatOn()) {
				initNotification(context, item.getAps_alert(), PUSH_CHAT_ID);
			} else if (item.isGroupMsg()
					&& PushController.getInstance().isGroupMsgOn()
					&& !Utils.isEmpty(item.getAps_alert())) {
				initNotification(context, item.getAps_alert(), PUSH_MSG_ID);
			} else if (item.isAppMsg()
					&& PushController.getInstance().isAppOn()
					&& !Utils.isEmpty(item.getAps_alert())) {
				initAppNotification(context, item, PUSH_APP_ID);
			}

		}
	}

	private void initAppNotification(Context context, PushItem item, int id) {
		Intent intent = null;
		if (item != null) {
			BoxInfoModel itemInfo = item.getDataMsg();
			if (itemInfo != null) {
				String source = itemInfo.getSource();
				// A missing data item or an empty source shows nothing.
				if (!Utils.isEmpty(source)) {
					if (source.equals("newsMessage")) {
						// A positive id opens the detail screen for that item; a null, zero or
						// negative id falls back to a general screen. The same rule applies to
						// images and traces below.
						if ((itemInfo.getData_sid() != null && itemInfo
								.getData_sid() > 0)) {
							intent = new Intent(context,
									StarNewsDetailActivity.class);

							intent.putExtra("CONTENT_ITEM_ID",
									itemInfo.getData_sid());
						} else {
							intent = new Intent(context, StarNewsActivity.class);
						}
					} else if (source.equals("imageMessage")) {
						// VIP image content sends non-members to the recharge screen before any id
						// check.
						if (itemInfo != null && itemInfo.getIsVip() != null
								&& ParamKeys.TRUE_VALUE.equals(itemInfo.getIsVip().trim())
								&& !UserDataController.getInstance().isMember()) {
							intent = new Intent(context,
									RechargeMemberActivity.class);
						} else if ((itemInfo.getData_sid() != null && itemInfo
								.getData_sid() > 0)) {
							intent = new Intent(context,
									StarImageListActivity.class);
							intent.putExtra("package_id",
									itemInfo.getData_sid());
						} else {
							intent = new Intent(context,
									StarVideoesActivity.class);
						}
					} else if (source.equals("traceMessage")) {
						if ((itemInfo.getData_sid() != null && itemInfo
								.getData_sid() > 0)) {
							intent = new Intent(context,
									StarRouteDetailActivity.class);

							intent.putExtra("CONTENT_ITEM_ID",
									itemInfo.getData_sid());
						} else {
							intent = new Intent(context,
									StarRouteActivity.class);
						}
					} else if (source.equals("customMessage")) {
						// Custom messages get an Intent with no target component.
						intent = new Intent();
					} else if (source.equals("live")) {
						intent = new Intent(context, LiveListActivity.class);
					} else if (source.equals("status")) {
						intent = new Intent(context, MsgWallActivity.class);
						intent.putExtra("source", source);
					} else if (source.equals("thumb")) {
						intent = new Intent(context,
								ThumbPeriodsActivity.class);
					} else if (source.equals("vip")) {
						intent = new Intent(context,
								RechargeWebViewActivity.class);
					} else {
						// Unknown sources return here, so no notification is posted.
						return;
					}

					// is_push_data is added only when ViewUtils.checkMain returns false, while
					// is_push_data_first is always set.
					if (!ViewUtils.checkMain(context)) {
						intent.putExtra("is_push_data", true);
					}

					intent.putExtra("is_push_data_first",
							true);

					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					showNotification(context, item.getAps_alert(), intent, id);
				}

			}

		}
	}

	private void initNotification(Context context, String alert, int id) {
		Intent intent = new Intent(context, ChatContactsActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// 1542 equals PUSH_MSG_ID, so only group-message notifications pass list_type false to the
		// contacts screen.
		if (id == 1542) {
			intent.putExtra("list_type", false);
		}
		showNotification(context, alert, intent, id);
	}

	private void showNotification(Context context, String alert, Intent intent1,
			int id) {
		// With the category id as request code and FLAG_UPDATE_CURRENT, a second push of the same
		// category reuses the pending intent and replaces its extras, so tapping opens the latest
		// target.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, id,
				intent1, PendingIntent.FLAG_UPDATE_CURRENT);

		mNotification = new Notification();
		mNotification.icon = R.drawable.ic_launcher;
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;

		// A custom layout shows the launcher icon and the alert text as the title.
		RemoteViews contentView = new RemoteViews(context.getPackageName(),
				com.quaviro.fangarden.tfboys.R.layout.notification_push);
		contentView.setImageViewResource(com.quaviro.fangarden.tfboys.R.id.notification_icon,
				R.drawable.ic_launcher);
		contentView.setTextViewText(com.quaviro.fangarden.tfboys.R.id.notification_title, alert);
		mNotification.contentView = contentView;

		mNotification.icon = R.drawable.ic_launcher;
		mNotification.contentIntent = pendingIntent;
		mNotification.defaults |= Notification.DEFAULT_SOUND;

		// Posting under the same id replaces an earlier notification: two chat pushes leave one
		// notification showing the second alert.
		mNotifyManager.notify(id, mNotification);
	}

	@Override
	public void onTaskFinish(int status, int resultTag, Object result) {
		// request 1 is the APN bind; status 0 means success
		if (resultTag == 1) {
			if (status == 0 && result != null) {
				LogUtil.i("Notifier apn bind success  success.");
			} else {
				LogUtil.i("Notifier apn bind failed  failed.");

				// On failure the bind is retried only with a non-empty token and a valid network,
				// passing this object again so each further failure triggers another attempt.
				String access_token = UserDataController.getInstance()
						.getYytToken().yytToken;
				if (!Utils.isEmpty(access_token)
						&& Utils.isNetValid(StarApp.getMyApplication()
								.getContext()))
					TaskHelper.bindApns(mContext, this);
			}
		}
	}
}
