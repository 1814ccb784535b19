// Plain stand-in for the Renren SDK client; it keeps the app keys, opens no session, no network.
package com.renn.rennsdk;

import android.content.Context;

public class RennClient {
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

	/**
	 * No session is ever opened by this stand-in, so there is nothing to close.
	 */
	public void logout() {
	}
}
