// Plain stand-in for the Weibo SDK's access token class; it only holds the values it is given.
package com.weibo.sdk.android;

public class MyAccessToken {
	private String mToken;
	private String mExpiresIn;
	private String mUid;
	private long mExpiresTime = 0;

	/**
	 * expiresIn is in seconds from now; an empty or "0" value leaves the expiry time at 0.
	 */
	public MyAccessToken(String token, String expiresIn, String uid) {
		mToken = token;
		mExpiresIn = expiresIn;
		mUid = uid;
		if (expiresIn != null && expiresIn.length() > 0 && !expiresIn.equals("0")) {
			mExpiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		}
	}

	public String getToken() {
		return mToken;
	}

	public String getmExpiresIn() {
		return mExpiresIn;
	}

	public String getUid() {
		return mUid;
	}

	public long getExpiresTime() {
		return mExpiresTime;
	}
}
