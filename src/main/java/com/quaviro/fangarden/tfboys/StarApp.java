package com.quaviro.fangarden.tfboys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.fangarden.ViewMain;
import com.quaviro.starapp.StarAppMain;
import com.quaviro.starapp.StarAppParams;
import com.quaviro.starapp.acthelper.TaskHelper;
import com.quaviro.starapp.acthelper.YytOAuthHelper;
import com.quaviro.starapp.controller.FileController;
import com.quaviro.starapp.controller.UserDataController;
import com.quaviro.starapp.entity.ErrorInfo;
import com.quaviro.starapp.httputils.HttpUtils_2;
import com.quaviro.starapp.utils.UtilsHelper;
import com.quaviro.tools.utils.Utils;

import java.util.ArrayList;

/**
 * The application. On start it sets up the data layer, points every API host at one base address
 * (the Java system property starapp.host) and restores the saved login. It serves the app-wide
 * toasts, the keyboard, the member prompt and the jump to a user's page.
 */
public class StarApp extends Application {
	public static final String HOST_PROPERTY = "starapp.host";
	public static final String DEFAULT_HOST = "http://127.0.0.1:5000/";
	private static final String ACTIVITY_PACKAGE = "com.quaviro.fangarden.tfboys.activity.";

	private static StarApp sApp;

	public static StarApp getMyApplication() {
		return sApp;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sApp = this;
		// the app id the screens name ("10281004"); TopMsgHelper reads its admin key from it
		StarAppParams params = new StarAppParams();
		params.setApp_id("10281004");
		StarAppMain.init(this, params);
		setHosts(System.getProperty(HOST_PROPERTY, DEFAULT_HOST));
		new YytOAuthHelper(null, null).checkLogin();
	}

	/** Every host the requests are built on; base ends with "/". */
	private static void setHosts(String base) {
		HttpUtils_2.URL_HOST_TEST = base;
		HttpUtils_2.URL_ORDER_HOST = base;
		HttpUtils_2.URL_HOST_UPLOAD = base;
		HttpUtils_2.URL_HOST_UPLOAD_ORDER = base;
		HttpUtils_2.URL_HOST_ALIPAY = base;
		HttpUtils_2.URL_LIVE_HOST = base;
		HttpUtils_2.URL_HOST_RECHARGE = base + "mobile/";
		HttpUtils_2.URL_HOST_RECHARGE_BETA = base + "mobile/";
		HttpUtils_2.URL_RECHARGE_ORDER = base + "mobile/";
		HttpUtils_2.CABINET_PAY_WAP_URL = base + "servlet/WapTrade";
		HttpUtils_2.URL_MV_STATISTICS = base + "newvv";
		HttpUtils_2.URL_RECHARGE_MEMBER_WEB = base + "vip";
		HttpUtils_2.URL_RECHARGE_VIP_MEMBER_WEB = base + "vip/member";
	}

	public Context getContext() {
		return this;
	}

	// ---------------------------------- toasts ----------------------------------

	public void showOkToast(String text) {
		showToast(text, true);
	}

	public void showOkToast(int resId) {
		showToast(getString(resId), true);
	}

	public void showWarnToast(String text) {
		showToast(text, false);
	}

	public void showWarnToast(int resId) {
		showToast(getString(resId), false);
	}

	public void showNetNoneToast() {
		showWarnToast(R.string.net_none);
	}

	/**
	 * Shows why a request failed. result is what the task reported: an ErrorInfo (its message), a
	 * marker ("net_none", "net_failed", "net_empty_data"), another text, or a string resource id.
	 * Returns the ErrorInfo's error code, 0 for anything else.
	 */
	public long showErrorToast(Object result) {
		showToast(getErrorText(result), false);
		return ErrorInfo.getErrorCode(result);
	}

	// net_empty_data and net_failed are read from common R: tfboys R has no such strings
	private String getErrorText(Object result) {
		if (result instanceof ErrorInfo) {
			ErrorInfo info = (ErrorInfo) result;
			if (!Utils.isEmpty(info.getDisplay_message())) {
				return info.getDisplay_message();
			}
			if (!Utils.isEmpty(info.getError())) {
				return info.getError();
			}
		} else if (result instanceof Integer) {
			return getString((Integer) result);
		} else if (result instanceof String) {
			String text = (String) result;
			if (text.equals("net_none")) {
				return getString(R.string.net_none);
			} else if (text.equals("net_empty_data")) {
				return getString(com.quaviro.fangarden.common.R.string.net_empty_data);
			} else if (!text.equals("net_failed")) {
				return text;
			}
		}
		// "net_failed", no result, or an ErrorInfo without a message
		return getString(com.quaviro.fangarden.common.R.string.net_failed);
	}

	/** A success toast is green, a warning or error red. An empty text shows nothing. */
	private void showToast(String text, boolean ok) {
		if (Utils.isEmpty(text)) {
			return;
		}
		View root = LayoutInflater.from(this).inflate(R.layout.vw_toast, null);
		root.findViewById(R.id.ll_toast_layout).setBackgroundResource(
				ok ? R.drawable.alerttipbackground : R.drawable.alerterrorbackground);
		((TextView) root.findViewById(R.id.toast_text)).setText(text);
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
		toast.setView(root);
		toast.show();
	}

	// ---------------------------------- keyboard ----------------------------------

	/** Opens (the view takes the focus) or closes the keyboard of a text view. */
	public void ctrlInputSoft(View view, boolean show) {
		ViewMain.ctrlInputSoft(view, show);
	}

	public void showInputSoft(Activity activity, View view) {
		ViewMain.showInputSoft(activity, view);
	}

	// ---------------------------------- device ----------------------------------

	public boolean isNetValid() {
		return UtilsHelper.isNetValid();
	}

	/** True when external storage can be written; otherwise says so and returns false. */
	public boolean checkSdCard() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return true;
		}
		showWarnToast(R.string.no_sdcard);
		return false;
	}

	/** Where content starts below the title bar, in pixels. */
	public int getMarginTop() {
		return getResources().getDimensionPixelSize(R.dimen.title_height);
	}

	/** A dimension resource in pixels. */
	public int getDistance(int dimenId) {
		return getResources().getDimensionPixelSize(dimenId);
	}

	// ---------------------------------- screens ----------------------------------

	/**
	 * Opens a user's page: one's own page (StarInfoActivity) for the logged-in user who is not an
	 * artist, otherwise the profile page (PersonInfoActivity).
	 */
	public void gotoUserInfo(Context context, String nickName, long uid, boolean isArtist) {
		boolean own = !isArtist && UserDataController.getInstance().isSelf(uid);
		Intent intent = new Intent();
		intent.setClassName(context, ACTIVITY_PACKAGE + (own ? "StarInfoActivity" : "PersonInfoActivity"));
		intent.putExtra("person_id", uid);
		intent.putExtra("person_name", nickName);
		context.startActivity(intent);
	}

	/** Tells that a feature is for members; confirming opens the membership page. */
	public void showRechargeMemDlg(final Context context) {
		new AlertDialog.Builder(context)
				.setMessage(R.string.vip_alert_1)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClassName(context, ACTIVITY_PACKAGE + "RechargeMemberActivity");
						context.startActivity(intent);
					}
				})
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	/**
	 * The last screen has closed: stops what still runs for the app (pending requests, sound,
	 * pictures waiting to load).
	 */
	public void exit() {
		for (Context context : new ArrayList<Context>(TaskHelper.mTaskMap.keySet())) {
			TaskHelper.cancelTask(context);
		}
		UtilsHelper.releaseMedia();
		FileController.getInstance().closeCache();
	}
}
