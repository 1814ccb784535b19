// Plain stand-in for the Weibo SDK's error class: a message and the API's error code.
package com.weibo.sdk.android;

public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Error code of an expired access token.
	 */
	public static final int EXPIRED_TOKEN = 21327;

	private int mStatusCode;

	public WeiboException(String message, int statusCode) {
		super(message);
		mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return mStatusCode;
	}
}
