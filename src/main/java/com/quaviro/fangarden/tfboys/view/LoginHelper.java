/*
 * Shows a prompt for one of three cases: login required, VIP upgrade, or re-login after a password
 * change. It then routes the user by the dialog answer. The constructor fixes the message and
 * mode, and showLoginHint builds the dialog once and reuses it. LoginDialogListener reads the same
 * two flags to choose the destination. showDailyNotify separately posts a notification that leads
 * to the same VIP web page.
 */
package com.quaviro.fangarden.tfboys.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.quaviro.fangarden.tfboys.R;
import com.quaviro.fangarden.tfboys.StarApp;
import com.quaviro.fangarden.tfboys.activity.HomeActivity;
import com.quaviro.fangarden.tfboys.activity.LogInActivity;
import com.quaviro.fangarden.tfboys.activity.WebViewActivity;
import com.quaviro.fangarden.tfboys.activity.YytLoginActivity;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.tools.openshare.BaseDialog;
import com.quaviro.tools.openshare.ShareAlertDialog;

public class LoginHelper {
    private Context mContext;

    private ShareAlertDialog mDialog;

    private String mMsg;

    /**
     * The VIP hint takes precedence over every other mode.
     */
    private boolean isVipHint = false;

    private boolean isPassModified = false;

    public LoginHelper(Context context, boolean bVip) {
        mContext = context;
        isVipHint = bVip;

        if (isVipHint) {
            mMsg = context.getString(R.string.vip_alert_1);
        } else {
            mMsg = context.getString(R.string.no_login);
        }
    }

    public LoginHelper(Context context, boolean bVip, boolean bPassModified) {
        mContext = context;
        isVipHint = bVip;
        // The password mode needs bVip false: (true, true) gives the VIP message and no logout.
        isPassModified = !bVip && bPassModified;

        if (isVipHint) {
            mMsg = context.getString(R.string.vip_alert_1);
        } else if (isPassModified) {
            mMsg = context.getString(R.string.password_modified);
            // Logout happens at construction, before any dialog is shown.
            FileController.getInstance().logOut();
        } else {
            mMsg = context.getString(R.string.no_login);
        }
    }

    public LoginHelper(Context context) {
        this(context, false);
    }

    public void showLoginHint() {
        // Built lazily once per helper, so the message chosen in the constructor stays fixed.
        if (mDialog == null) {
            //若是密码修改，自定义dialog
            if (isPassModified) {
                mDialog = new ShareAlertDialog(mContext, new LoginDialogListener(), 10, mMsg);
                // The password-changed dialog can't be dismissed by tapping outside it.
                mDialog.setCanceledOnTouchOutside(false);
            } else {
                mDialog = new ShareAlertDialog(mContext, new LoginDialogListener(), mMsg);
            }
        }
        mDialog.show();
    }

    private class LoginDialogListener implements BaseDialog.MyDialogListener {
        @Override
        public boolean onResult(boolean cancel) {
            // Cancel does nothing unless it is a password change shown from HomeActivity, where it
            // closes that activity and exits the app.
            if (cancel) {
                if (isPassModified && mContext instanceof HomeActivity) {
                    HomeActivity activity = (HomeActivity) mContext;
                    activity.finish();
                    StarApp.getMyApplication().exit();
                }
            } else if (isVipHint) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url_type", 2);
                mContext.startActivity(intent);
            } else if (isPassModified && mContext instanceof HomeActivity) {
                HomeActivity activity = (HomeActivity) mContext;
                Intent intent = new Intent(mContext, YytLoginActivity.class);
                intent.putExtra("PASS_MODIFIED", true);
                activity.startActivity(intent);
                activity.finish();
            } else {
                Intent intent = new Intent(mContext, LogInActivity.class);
                intent.putExtra("SHOW_LOGIN", true);
                mContext.startActivity(intent);
            }
            // True is returned in every case.
            return true;
        }
    }

    public void showDailyNotify() {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("url_type", 2);
        // FLAG_UPDATE_CURRENT lets repeated calls reuse the pending intent and refresh its extras.
        PendingIntent acvityIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new Notification();
        // The notification clears itself when tapped.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.contentIntent = acvityIntent;
        notification.tickerText = mContext.getString(R.string.vip_alert_2);
        notification.icon = R.drawable.ic_launcher;

        RemoteViews contentView = new RemoteViews(mContext.getPackageName(), R.layout.notification_push);
        contentView.setImageViewResource(R.id.notification_icon, R.drawable.ic_launcher);
        contentView.setTextViewText(R.id.notification_title, mContext.getString(R.string.vip_alert_2));
        notification.contentView = contentView;

        NotificationManager lNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        // The string resource id doubles as the notification id, so a repeat call replaces the
        // earlier notification rather than adding one.
        lNotificationManager.notify(R.string.vip_alert_2, notification);
    }
}
