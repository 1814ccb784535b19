// Plain stand-in for the Tencent Weibo SDK's util class: it keeps the values in SharedPreferences.
package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class TencentUtil {
	private static final String SHARE_PERSISTENT = "TENCENT_SHARE";
	private static final String USER_TOKENS = "TENCENT_USER_TOKENS";
	private static final String[] KEYS = { "tencent_token", "tencent_expires_in",
			"tencent_open_uid", "tencent_refresh_token", "tencent_client_id",
			"tencent_authorizetime" };

	public static void saveSharePersistent(Context context, String key, String value) {
		context.getSharedPreferences(SHARE_PERSISTENT, 0).edit().putString(key, value).commit();
	}

	/**
	 * A value never stored comes back as "".
	 */
	public static String getSharePersistent(Context context, String key) {
		return context.getSharedPreferences(SHARE_PERSISTENT, 0).getString(key, "");
	}

	public static void clearSharePersistent(Context context) {
		context.getSharedPreferences(SHARE_PERSISTENT, 0).edit().clear().commit();
	}

	/**
	 * Keeps one account's Tencent values under its uid.
	 */
	public static void putTencentAccessToken(Context context, String token, String expiresIn,
			String openId, String refreshToken, String clientId, String authorizeTime, long uid) {
		String[] values = { token, expiresIn, openId, refreshToken, clientId, authorizeTime };
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_TOKENS, 0).edit();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i] + "_" + uid, values[i]);
		}
		editor.commit();
	}

	/**
	 * A value never stored comes back as "".
	 */
	public static HashMap<String, String> getTencentAccessToken(Context context, long uid) {
		SharedPreferences sp = context.getSharedPreferences(USER_TOKENS, 0);
		HashMap<String, String> map = new HashMap<String, String>();
		for (String key : KEYS) {
			map.put(key, sp.getString(key + "_" + uid, ""));
		}
		return map;
	}

	public static void clearUserTencentInfo(Context context, String uid) {
		SharedPreferences.Editor editor = context.getSharedPreferences(USER_TOKENS, 0).edit();
		for (String key : KEYS) {
			editor.remove(key + "_" + uid);
		}
		editor.commit();
	}
}
