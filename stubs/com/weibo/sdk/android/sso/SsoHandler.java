// Plain stand-in for the Weibo SDK's single sign-on. No network: the sign-in is handed to the Weibo app
// (an activity taking ACTION_AUTHORIZE), started for result with REQUEST_CODE; the activity passes
// that result to authorizeCallBack.
package com.weibo.sdk.android.sso;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboException;

public class SsoHandler {
	public static final String ACTION_AUTHORIZE = "com.weibo.sdk.android.sso.AUTHORIZE";
	public static final int REQUEST_CODE = 32973;

	private Activity mActivity;
	private WeiboAuthListener mListener;

	public SsoHandler(Activity activity) {
		mActivity = activity;
	}

	public void authorize(WeiboAuthListener listener) {
		mListener = listener;
		try {
			mActivity.startActivityForResult(new Intent(ACTION_AUTHORIZE), REQUEST_CODE);
		} catch (ActivityNotFoundException e) {
			listener.onWeiboException(new WeiboException("no sign-in app", 0));
		}
	}

	/**
	 * A result with an access_token completes the sign-in; any other cancels it.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE || mListener == null) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra("access_token") != null) {
			mListener.onComplete(data.getExtras());
		} else {
			mListener.onCancel();
		}
	}
}
