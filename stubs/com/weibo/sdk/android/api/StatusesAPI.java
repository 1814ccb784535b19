// Plain stand-in for the Weibo SDK's statuses API. No network: it keeps each status it is given in
// memory and answers with it as JSON; an expired token or a missing picture file is an error.
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.MyAccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StatusesAPI {
	private static final List<JSONObject> STATUSES = new ArrayList<JSONObject>();

	private MyAccessToken mToken;

	public StatusesAPI(MyAccessToken token) {
		mToken = token;
	}

	public void update(String content, RequestListener listener) {
		post(content, null, listener);
	}

	public void upload(String content, String file, RequestListener listener) {
		post(content, file, listener);
	}

	private void post(String content, String file, RequestListener listener) {
		if (mToken.getExpiresTime() != 0 && mToken.getExpiresTime() < System.currentTimeMillis()) {
			listener.onError(new WeiboException("expired_token", WeiboException.EXPIRED_TOKEN));
			return;
		}
		if (file != null && !new File(file).isFile()) {
			listener.onError(new WeiboException("file not found: " + file, 20006));
			return;
		}
		JSONObject status = new JSONObject();
		synchronized (STATUSES) {
			try {
				status.put("id", STATUSES.size() + 1);
				status.put("uid", mToken.getUid());
				status.put("text", content);
				if (file != null) {
					status.put("pic", file);
				}
			} catch (JSONException e) {
				listener.onError(new WeiboException(e.getMessage(), 0));
				return;
			}
			STATUSES.add(status);
		}
		listener.onComplete(status.toString());
	}
}
