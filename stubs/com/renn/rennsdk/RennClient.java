// Plain stand-in for the Renren SDK client; it keeps the app keys, opens no session, no network.
// Signing in needs the Renren login page, which this stand-in does not have: login reports a
// cancelled sign-in, so isLogin stays false and putShare answers "not logged in".
package com.renn.rennsdk;

import android.app.Activity;
import android.content.Context;

public class RennClient {
	public interface LoginListener {
		void onLoginSuccess();

		void onLoginCanceled();
	}

	public interface CallBack {
		void onSuccess(String response);

		void onFailed(String errorCode, String errorMessage);
	}

	private static RennClient mInstance;
	private String mAppId;
	private String mApiKey;
	private String mSecretKey;

	private RennClient(Context context) {
	}

	public static synchronized RennClient getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new RennClient(context);
		}
		return mInstance;
	}

	public void init(String appId, String apiKey, String secretKey) {
		mAppId = appId;
		mApiKey = apiKey;
		mSecretKey = secretKey;
	}

	public boolean isLogin() {
		return false;
	}

	public void login(Activity activity, LoginListener listener) {
		listener.onLoginCanceled();
	}

	public void putShare(String comment, String url, CallBack callBack) {
		callBack.onFailed("NOT_LOGIN", "not logged in");
	}

	/**
	 * No session is ever opened by this stand-in, so there is nothing to close.
	 */
	public void logout() {
	}
}
