// Plain stand-in for the Tencent Weibo SDK's request callback.
package com.tencent.weibo.sdk.android.network;

public interface HttpCallback {
	/**
	 * @param object the answer as a JSON string: "ret" 0 when done, else an error with "msg"
	 */
	void onResult(Object object);
}
