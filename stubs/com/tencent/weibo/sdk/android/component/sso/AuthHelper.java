// Plain stand-in for the Tencent Weibo SDK's sign-in. No network: the sign-in is handed to the Tencent
// Weibo app (an activity taking ACTION_AUTHORIZE) started for result; authorizeCallBack keeps the
// values it returns where TencentUtil.getSharePersistent reads them.
package com.tencent.weibo.sdk.android.component.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;

import com.tencent.weibo.sdk.android.api.util.TencentUtil;

public class AuthHelper {
	public static final String ACTION_AUTHORIZE = "com.tencent.weibo.sdk.android.AUTHORIZE";
	private static final String[] KEYS = { "ACCESS_TOKEN", "EXPIRES_IN", "OPEN_ID", "REFRESH_TOKEN",
			"CLIENT_ID", "AUTHORIZETIME" };

	/**
	 * @return false when no app takes the sign-in
	 */
	public static boolean auth(Activity activity, int requestCode) {
		try {
			activity.startActivityForResult(new Intent(ACTION_AUTHORIZE), requestCode);
			return true;
		} catch (ActivityNotFoundException e) {
			return false;
		}
	}

	/**
	 * @return true when the result holds an ACCESS_TOKEN, which is then stored with the other values
	 */
	public static boolean authorizeCallBack(Context context, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK || data == null || data.getStringExtra("ACCESS_TOKEN") == null) {
			return false;
		}
		for (String key : KEYS) {
			String value = data.getStringExtra(key);
			TencentUtil.saveSharePersistent(context, key, value == null ? "" : value);
		}
		return true;
	}
}
