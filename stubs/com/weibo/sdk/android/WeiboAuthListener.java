// Plain stand-in for the Weibo SDK's sign-in callback.
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {
	/**
	 * @param values access_token, expires_in (seconds) and uid
	 */
	void onComplete(Bundle values);

	void onCancel();

	void onWeiboException(WeiboException e);
}
